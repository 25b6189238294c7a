/*
 * Runs a manual check of a workflow session over a SOAP router: it sets an audit file, logs on
 * through the router URL, prints the current user, the queue names and the fetched users, then
 * logs off; any exception along the way is only printed with its stack trace.
 */
package filenet.vw.soap.test;

import filenet.vw.api.VWSecurityList;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWUserInfo;

public class VWSOAPTest 
{
    public static void main(String[] args) 
    {
        try 
        {
                    VWSession ses = new VWSession();
            ses.setAuditState("c:\\vwsoap.txt", new Integer[] {new Integer(1)});
                    String serverURL = "http://localhost:8080/web/vwsoaprouter";
                    // The router URL is the servlet address with a query string appended.
                    String routerURL = serverURL+"?"+"pews";
            ses.logon("name","password", routerURL);
                    System.out.println("SOAP Working?");
            VWUserInfo userInfo = ses.fetchCurrentUserInfo();                
            System.out.println("Current User info is " + userInfo);

            System.out.println("Let's fetch queue names");            
            String[] qnames = ses.fetchQueueNames(23);
            // A null or empty array prints nothing.
            if ((qnames != null) && (qnames.length > 0))
            {
                for (int i=0; i < qnames.length; i++)
                {
                    System.out.println("queue names " + i + "=" + qnames[i]);                    
                }
            }
            
            VWSecurityList users = ses.fetchUsers(100, true);
            // next() is called only when the list is non-null, yet the print below runs either
            // way.
            if (users != null)
                users.next();
                        System.out.println("USERS = " + users);
            
                    ses.logoff();
                }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }
}
