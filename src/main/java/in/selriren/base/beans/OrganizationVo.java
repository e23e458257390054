/*
 * Holds an organisation's id, name and inetAddress behind getters only, so deserialisation
 * supplies its values.
 */
package in.selriren.base.beans;

public class OrganizationVo {
    private int id;
    private String name;
    private String inetAddress;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getInetAddress() {
        return inetAddress;
    }
}
