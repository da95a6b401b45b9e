/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.dataengine.grant;

/** The user logged in. */
public class LogUser {

    private String userName;
    private String userFullName;
    private String userDesc;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }
}
