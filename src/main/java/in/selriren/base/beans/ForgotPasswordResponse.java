/*
 * The password field has no setter, so only deserialisation can fill it.
 */
package in.selriren.base.beans;

public class ForgotPasswordResponse {
    private String password;

    public String getPassword() {
        return password;
    }
}
