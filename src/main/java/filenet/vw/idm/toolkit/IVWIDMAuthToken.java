package filenet.vw.idm.toolkit;

import filenet.vw.api.VWSession;

/**
 * The credentials and session token saved when a user logs on, from which later sessions are made.
 */
public interface IVWIDMAuthToken
{
    public boolean hasToken();
    public String getToken();
    public String getUserName();
    public String getPassword();
    public String getGroup();
    public void setRouterURL(String routerURL);
    public String getRouterURL();
    public VWSession getAuthVWSession(String routerURL);
    /**
     * The internal user name is kept apart from getUserName, so the two may differ.
     */
    public void setInternalUserName(String userName);
    public String getInternalUserName();
}
