/*
 * Single-method callback interface; implementers supply onActioned, which takes no arguments.
 */
package in.selriren.base.interfaces;

public interface AlertActionListener {

    void onActioned();
}
