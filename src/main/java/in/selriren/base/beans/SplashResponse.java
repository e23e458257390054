/*
 * Holds a version check answer with getters only.
 */
package in.selriren.base.beans;

public class SplashResponse {
    /**
     * The Double wrapper lets a missing version read as null, and unboxing it to a double then
     * throws.
     */
    private Double version;
    private String url;
    /**
     * This int reads 0 when the field is absent.
     */
    private int flexible_update;

    public Double getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public int getFlexible_update() {
        return flexible_update;
    }
}
