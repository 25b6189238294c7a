/*
 * Serves a CORBA servant, built on the cemprpcPOA skeleton, that answers directory requests from a
 * PE client by querying CE: it authenticates users, expands groups, looks up user or group info,
 * lists realm names, and formats numbers and dates. setConfig must succeed first. It decodes the
 * service user's credentials, stores the URL, user and password, and calls becomeAlive, which logs
 * that user in through JAAS and sets alive; until then authenticate, expandGroup, getUserInfo and
 * getDomains throw ERR_LITTLE_PIPE_ORB_NOT_CONFIGURED. Each CE query runs a helper object's run()
 * with a subject pushed on UserContext and popped in a finally block, and each directory call adds
 * its count and elapsed milliseconds to statistics under the shared updateLock. Tracing goes to
 * specialLogger whenever forceTrace or the logger's finest level is on; forceTrace switches itself
 * off after a countdown of calls.
 */
package filenet.pe.ceorb.server;

import com.filenet.api.constants.FilteredPropertyType;
import com.filenet.api.property.PropertyFilter;
import com.filenet.api.security.Group;
import com.filenet.api.security.Realm;
import com.filenet.api.util.UserContext;

import filenet.pe.ceorb.FileNet_cemprpc.ConfigInfo;
import filenet.pe.ceorb.FileNet_cemprpc.ErrorNum;
import filenet.pe.ceorb.FileNet_cemprpc.RPCHeaderHolder;
import filenet.pe.ceorb.FileNet_cemprpc.UserInfo;
import filenet.pe.ceorb.FileNet_cemprpc.VWException;
import filenet.pe.ceorb.FileNet_cemprpc.cemprpcPOA;
import filenet.pe.peorb.client.ORBServiceHelper;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWConvertTwo;
import filenet.vw.base.VWString;
import filenet.vw.base.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;

public class CEMPRPC_Impl extends cemprpcPOA
{
    /**
     * Turns a client's credential token into a VWAuthItem holding a name and password, using the
     * VWConvertTwo parent; the two overrides only delegate to it, and getKey supplies the key
     * text.
     */
    final class VWCrypto extends VWConvertTwo
    {
        /**
         * Set from the constructor argument; authenticate and setConfig both construct this class
         * with 0.
         */
        int KEY_MASK = 0;

        protected VWCrypto(int mask)
        {
            this.KEY_MASK = mask;
        }

        /**
         * Returns the same literal for every key argument; the argument takes no part in the
         * result.
         */
        protected String getKey(int key)
        {
            return "MIIBCTCBtAIBADBPMQswCQYDeQQGEwJV6s4fUzEQMA4GA1UECBMHRmxvcmlkYTEYMBYGA1UEChMPRXllcyBvbiBUaGUgV2ViMRQwEgYDVQQDFAt3d3cuZXR3Lm5ldDBcMA0GCSqGSIb3DQEBAQUAA0sAMEgCQQCeojtjnHqg0GTxp+XZ56RaSe1iZWpumXjU6Sx7v1FdXzsY1oLOQa090Jtnu1WsQRHh0yDS+45oncjKm1zCIZAgMBAAGgADANBgkqhkiG9w0BAQQFAANBAFBj9g+NiUh8YWPrFGntgf4miUdwqUshptjJy4PjdsD*3ugy5avvuh3GPpGh2aYXIjHpJXTUBQyzxSEIINYtc";
        }

        protected String getEString(String name, String password)
                throws Exception
        {
            return super.getEString(name, password);
        }

        /**
         * authenticate and setConfig both call this; they catch any exception it throws, leaving
         * the decoded name and password null.
         */
        protected VWAuthItem getDString(String cipher)
                throws Exception
        {
            return super.getDString(cipher);
        }
    }

    /**
     * Static, so one lock covers every instance; it guards the per-operation counters and timers
     * and serializes writes to the timings and debug text files.
     */
    static final Object updateLock = new Object();

    /**
     * Passed as the class tag on every specialLogger.log call in this class.
     */
    static final String m_className = "CEMPRPC_Impl";

    protected static Logger logger = Logger.getLogger("filenet.pe.ceorb.server");

    /**
     * Per-instance sink for all trace lines; each call site first tests forceTrace or
     * logger.isFinest().
     */
    private SpecialLogger specialLogger = new SpecialLogger();

    private static final long serialVersionUID = 464L;

    /**
     * This accessor and the next two return fixed version-control keyword strings, with no
     * dependence on instance state.
     */
    public static String _get_FILE_DATE()
    {
        return "$Date:   26 Mar 2008 16:58:36  $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   jdoe  $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.43  $";
    }

    /**
     * ORB helper supplied at construction; shutdown destroys its ORB only when it is non-null, and
     * main passes null.
     */
    private ORBServiceHelper m_orbSvc = null;
    /**
     * CE connection URL; only setConfig assigns it, just before becomeAlive, and every helper
     * object receives it as its first argument.
     */
    private String cempURL = null;
    /**
     * Name of the service user decoded by setConfig; compared against each new configuration to
     * decide whether to reconnect.
     */
    private String cempServiceUser = null;
    /**
     * Service user's password as a char array; setConfig turns it back into a String to compare it
     * with a newly decoded password.
     */
    private char[] cempServicePassword = null;
    /**
     * False until every stage of becomeAlive succeeds; setConfig clears it when the URL, user or
     * password changes, and the directory methods refuse to run while it is false.
     */
    boolean alive = false;
    /**
     * Static and starting true, so the first calls are traced whatever the logger level;
     * maybeDisableSmartTrace turns it off and setConfig turns it back on after a configuration
     * change.
     */
    protected static boolean forceTrace = true;
    /**
     * Countdown of calls still traced by force. Starting at 10, calls one to ten take it down to
     * 0, and the eleventh call sets forceTrace to false before it logs anything.
     */
    protected static int traceThisMany = 10;
    /**
     * Name of the JAAS login configuration entry used both for the service user's login and for
     * each user login in authenticate.
     */
    private String JAAS_Selector = "FileNetP8";
    /**
     * Revision text parsed in the constructor; it is logged with each request and must equal the
     * client's PEIDLVersion in setConfig.
     */
    private String littlePipeVersion = null;
    /**
     * Login context of the service user, created by becomeAlive; authenticate declares its own
     * local context with the same name, so this one is never replaced by a user login.
     */
    LoginContext lc = null;
    /**
     * Subject obtained from the service login; it is pushed on UserContext around every CE query
     * except the credential check inside authenticate.
     */
    private Subject serviceSubject = null;
    /**
     * Property filter built in becomeAlive after the service login succeeds.
     */
    private PropertyFilter pf = null;

    // These attributes are for measuring performance
    private long authenticate_timer = 0L;
    /**
     * Each counter and timer pair holds the number of calls and their summed milliseconds for one
     * operation; the finally blocks update both under updateLock, so calls that fail inside the
     * timed section are counted too.
     */
    private long authenticate_counter = 0L;
    private long expandGroup_timer = 0L;
    private long expandGroup_counter = 0L;
    private long getUserInfo_timer = 0L;
    private long getUserInfo_counter = 0L;
    private long getDomains_timer = 0L;
    private long getDomains_counter = 0L;
    private long setConfig_timer = 0L;
    private long setConfig_counter = 0L;

    /**
     * Prints a title and call count, and for a non-zero count also the total and average seconds;
     * for example, a counter of 4 and a timer of 2000 ms print 2.0 and 0.5. The guard skips a zero
     * count, whose double division would print NaN.
     */
    private void writeStat(String title, long counter, long timer, PrintStream p)
    {
        p.println(title);
        p.print("  count   = ");
        p.println(counter);
        if (counter > 0L)
        {
            p.print("  tot sec = ");
            p.println((double) timer / 1000.0D);
            p.print("  avg sec = ");
            double d = (double) timer / counter;
            p.println(d / 1000.0D);
        }
    }

    /**
     * Appends one block of statistics for all five operations, headed by the current time and the
     * reason given by ping or shutdown. Holding updateLock keeps the counters from changing
     * mid-report and keeps concurrent reports from interleaving; any failure is only traced.
     */
    private void writeStats(String reason)
    {
        try
        {
            synchronized (CEMPRPC_Impl.updateLock)
            {
                // A relative name opened with append set to true, so the file sits in the
                // process's working directory and grows with each report.
                FileOutputStream out = new FileOutputStream("PEDirectoryServerTimings.txt", true);
                PrintStream p = new PrintStream(out);
                p.print(new StringBuffer().append(Calendar.getInstance().getTime()).append("******* reason=").toString());
                p.println(reason);

                writeStat("Authenticate", authenticate_counter,
                        authenticate_timer, p);
                writeStat("Expand Group", expandGroup_counter, expandGroup_timer,
                        p);
                writeStat("Get User Info", getUserInfo_counter, getUserInfo_timer,
                        p);
                writeStat("Get Domains", getDomains_counter, getDomains_timer,
                        p);
                writeStat("Set Config", setConfig_counter, setConfig_timer, p);
                p.println("***************************");

                // Closing the PrintStream flushes it and closes the underlying FileOutputStream.
                p.close();
            }
        }
        catch (Throwable t) {
            // Statistics are diagnostic only, so a failed write is traced and never passed on to
            // the caller.
            if (forceTrace || logger.isFinest())
        {
            specialLogger.log(CEMPRPC_Impl.m_className, "writeStats", new StringBuffer().append("error writing stats and counters: ").append(t.toString()).toString());
        }
        }
    }

    /**
     * Stores the ORB helper and derives the version string but does not connect to CE; setConfig
     * must follow before directory calls succeed.
     */
    protected CEMPRPC_Impl(ORBServiceHelper svc)
            throws VWException
    {
        m_orbSvc = svc;
        littlePipeVersion = "$Revision:   1.10  $";
        // "$Revision:" takes ten characters, so substring(10, length - 1) removes it and the
        // closing dollar sign, and trim leaves "1.10"; the length test makes sure those bounds
        // exist.
        if (littlePipeVersion.length() > 12) {
            littlePipeVersion = littlePipeVersion.substring(10, littlePipeVersion.length() - 1).trim();
        }
    }

    /**
     * Connects the service user in four stages: create the JAAS login context, log in, take the
     * subject and build the property filter, then query all realm names as a test. Each stage
     * wraps its failure in a VWException with its own ErrorNum, and alive is set only after the
     * last stage, so any failure leaves it as it was.
     */
    protected void becomeAlive()
            throws VWException
    {
        String m_method = "becomeAlive";

        try
        {
            // The handler answers JAAS callbacks with the stored service user, password and URL
            // that setConfig assigned just before this call.
            UserPasswordCallbackHandler cbh = new UserPasswordCallbackHandler(cempServiceUser, cempServicePassword, cempURL);
            if (forceTrace || logger.isFinest())
            {
                specialLogger.log(m_className, m_method, new StringBuffer().append("Callback Handler for our Service User=")
                        .append(cempServiceUser).append("  password=").append("***").append("  cempURL=")
                        .append(cempURL).toString());
            }

            // JAAS looks up the JAAS_Selector entry here; any problem, such as a missing
            // configuration, becomes ERR_CANT_CREATE_JAAS_CONTEXT.
            lc = new LoginContext(JAAS_Selector, cbh);
            if (forceTrace || logger.isFinest())
            {
                specialLogger.log(m_className, m_method, "PE Directory Server has a login context for the Service User");
            }
        }
        catch (Throwable t)
        {
            VWException thisException = new VWException(ErrorNum.ERR_CANT_CREATE_JAAS_CONTEXT,
                    new StringBuffer().append("PE Directory Server can't create JAAS login context: ").append(t.getMessage()).toString());
            // Attaching the original throwable lets rootCause append its message chain when the
            // exception is traced.
            thisException.initCause(t);
            if (forceTrace || logger.isFinest())
            {
                specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(rootCause(thisException)).toString());
            }
            throw thisException;
        }

        String theMessage;

        try
        {
            if (forceTrace || logger.isFinest())
            {
                specialLogger.log(m_className, m_method, "PE Directory Server Attempting a 'Service User' login");
            }
            // The two expired-account clauses come before LoginException because both are
            // subclasses of it; in the other order the generic clause would take them and they
            // would lose their specific ErrorNum.
            lc.login();
        }
        catch (javax.security.auth.login.AccountExpiredException aee)
        {
            theMessage = new StringBuffer().append("Connectted to CE, but Service User account has expired: ").append(aee.getMessage()).toString();
            if (forceTrace || logger.isFinest())
            {
                specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(theMessage).toString());
            }
            throw new VWException(ErrorNum.ERR_EXPIRED_ACCOUNT, theMessage);
        }
        catch (javax.security.auth.login.CredentialExpiredException cee)
        {
            theMessage = new StringBuffer().append("Connectted to CE, but Service User has expired credentials: ").append(cee.getMessage()).toString();
            if (forceTrace || logger.isFinest())
            {
                specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(theMessage).toString());
            }
            throw new VWException(ErrorNum.ERR_EXPIRED_CREDENTIALS, theMessage);
        }
        catch (javax.security.auth.login.LoginException fle)
        {
            theMessage = new StringBuffer().append("Connectted to CE, but Service User LoginException: ").append(fle.getMessage()).toString();
            if (forceTrace || logger.isFinest())
            {
                specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(theMessage).toString());
            }
            throw new VWException(ErrorNum.ERR_AUTHENTICATION_FAILED, theMessage);
        }
        catch (Throwable t)
        {
            theMessage = new StringBuffer().append("Service User Authentication Failed: ").append(t.getMessage()).toString();
            VWException thisException = new VWException(ErrorNum.ERR_AUTHENTICATION_FAILED, theMessage);
            thisException.initCause(t);
            if (forceTrace || logger.isFinest())
            {
                specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(rootCause(thisException)).toString());
            }
            throw thisException;
        }

        try
        {
            // After a successful login the context's subject holds the principals and credentials
            // that are later pushed on UserContext for CE queries.
            this.serviceSubject = lc.getSubject();
            if (forceTrace || logger.isFinest())
            {
                specialLogger.log(m_className, m_method, new StringBuffer().append("PE Directory Server Service User Logon Subject = ").append(this.serviceSubject.toString()).toString());
            }

            // The filter takes properties of every FilteredPropertyType, with 1 as its first
            // argument, and drops the ClassDescriptions property.
            pf = new PropertyFilter();
            pf.addIncludeType(1, null, null, FilteredPropertyType.ANY);
            pf.addExcludeProperty("ClassDescriptions");
        }
        catch (Throwable t)
        {
            String theMessage2;
            // A VWException keeps its text in theErrorTxt, while other throwables report through
            // getMessage; the same choice recurs in every wrapping catch below.
            if ((t instanceof VWException))
                theMessage2 = ((VWException) t).theErrorTxt;
            else {
                theMessage2 = t.getMessage();
            }
            VWException thisException = new VWException(ErrorNum.ERR_PROBLEM_GETTING_JAAS_SUBJECT,
                    new StringBuffer().append("PE Directory Server Initialization: Service User authentication: problem getting subject or property filter: ").append(theMessage2).toString());
            thisException.initCause(t);
            if (forceTrace || logger.isFinest())
            {
                specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(rootCause(thisException)).toString());
            }
            throw thisException;
        }

        try
        {
            if (forceTrace || logger.isFinest())
            {
                specialLogger.log(m_className, m_method, "PE Directory Server Service User login verification will now get all realm names as a test to verify the credentials");
            }
            // A login alone does not prove the subject can talk to CE, so a real query is made and
            // success of the call is the test.
            GetAllRealmNames garn = new GetAllRealmNames(cempURL);
            // Popping in finally keeps the thread's UserContext from keeping the service subject
            // when run() throws; every later push follows this pattern.
            UserContext.get().pushSubject(this.serviceSubject);
            try {
                String[] allRealmNames = (String[]) garn.run();
            } finally {
                UserContext.get().popSubject();
            }
            if (forceTrace || logger.isFinest())
            {
                specialLogger.log(m_className, m_method, "PE Directory Server Service User connection is good: we've logged in and successfully retrieved realm information");
            }
        }
        catch (Throwable t)
        {
            String theMessage2;
            if ((t instanceof VWException))
                theMessage2 = ((VWException) t).theErrorTxt;
            else {
                theMessage2 = t.getMessage();
            }
            // A failed test query leaves the server unconfigured, reported with the same code the
            // directory methods use while alive is false.
            VWException thisException = new VWException(ErrorNum.ERR_LITTLE_PIPE_ORB_NOT_CONFIGURED,
                    new StringBuffer().append("Check the PE 'Service User' logon credentials - the PE Directory Server can't communicate with CE: ").append(theMessage2).toString());
            thisException.initCause(t);
            if (forceTrace || logger.isFinest())
            {
                specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(rootCause(thisException)).toString());
            }
            throw thisException;
        }
        // The only place alive becomes true, reached only after all four stages succeed.
        this.alive = true;
    }

    /**
     * Maps null to an empty string so callers can test length() without a null check.
     */
    private String nullCheck(String in)
    {
        if (in == null)
            return "";
        return in;
    }

    /**
     * Builds the subject part of error texts; with a null realm and the name user1 it returns
     * "Name=user1, Realm=<not specified>".
     */
    private String infoForException(String realmName, String shortName)
    {
        String realmToReport = nullCheck(realmName);
        if (realmToReport.length() == 0)
            realmToReport = "<not specified>";
        return new StringBuffer().append("Name=").append(nullCheck(shortName))
                .append(", Realm=").append(realmToReport).toString();
    }

    /**
     * Joins the text of a throwable and each of its causes with ", caused by ", recursing until
     * getCause returns null. VWException text comes from theErrorTxt, other exceptions from
     * getMessage, and other throwables fall back to toString when their message is null; a
     * VWException "A" caused by an exception "B" gives "A, caused by B".
     */
    private String rootCause(Throwable throwable)
    {
        String myText;
        if ((throwable instanceof VWException))
            myText = ((VWException) throwable).theErrorTxt;
        else if ((throwable instanceof Exception))
            myText = ((Exception) throwable).getMessage();
        else {
            myText = throwable.getMessage();
            if (myText == null) {
                myText = throwable.toString();
            }
        }
        Throwable myCause = throwable.getCause();
        if (myCause == null)
            return myText;
        return new StringBuffer().append(myText).append(", caused by ").append(rootCause(myCause)).toString();
    }

    /**
     * Called at the start of each directory request and ping; it counts traceThisMany down to zero
     * and, on the first call after that, turns forceTrace off.
     */
    private void maybeDisableSmartTrace()
    {
        if (traceThisMany <= 0)
            forceTrace = false;
        else
            traceThisMany -= 1;
    }

    /**
     * Writes a final statistics block and then destroys the ORB; every throwable is traced and
     * swallowed, so shutdown never fails to its caller.
     */
    public void shutdown()
    {
        try
        {
            if (forceTrace || logger.isFinest())
            {
                specialLogger.log(m_className, "shutdown", "Shutting Down PE Directory Server");
            }
            writeStats("shutdown");
            if (m_orbSvc != null)
                m_orbSvc.destroyORB();
        }
        catch (Throwable t)
        {
            if (forceTrace || logger.isFinest())
            {
                specialLogger.log(m_className, "shutdown", new StringBuffer().append("Ignoring throwable: \n").append(t.getMessage()).append("\n").append(t.getStackTrace()).toString());
            }
        }
    }

    /**
     * Needs no configuration, so it answers even before setConfig; each ping also appends a
     * statistics block and echoes the caller's message back.
     */
    public String ping(RPCHeaderHolder myHeaderHolder, String pingMessage)
    {
        maybeDisableSmartTrace();
        if (forceTrace || logger.isFinest())
        {
            specialLogger.log(m_className, "ping", new StringBuffer().append("ping was called: Client RPC Header Version: ").append(myHeaderHolder.value.clientConfig.PEIDLVersion).append(" Server RPC Header Version: ").append(this.littlePipeVersion).toString());
        }
        writeStats("ping");
        return new StringBuffer().append("Hello from PEDirectoryServer - the 'PE to CE' ORB Server - You said: ").append(pingMessage).toString();
    }

    /**
     * Checks a user's name and password against CE and returns that user's UserInfo. It decodes
     * the credential bytes, requires alive, logs in with a new LoginContext, confirms the login
     * with a realm query under the user's own subject, then calls getUserInfo, which queries under
     * the service subject. Each failure maps to its own ErrorNum.
     */
    public UserInfo authenticate(RPCHeaderHolder myHeaderHolder, byte[] orb_in_credentials, String orb_in_realmName)
            throws VWException
    {
        String m_method = "authenticate";
        maybeDisableSmartTrace();
        if (forceTrace || logger.isFinest())
        {
            specialLogger.log(m_className, "authenticate", new StringBuffer().append("Client RPC Header Version: ").append(myHeaderHolder.value.clientConfig.PEIDLVersion).append("\nServer RPC Header Version: ").append(this.littlePipeVersion).toString());
        }

        // The bytes become a String through the platform's default charset before decoding.
        String newToken = new String(orb_in_credentials);
        if (forceTrace || logger.isFinest())
        {
            specialLogger.log(m_className, m_method, new StringBuffer().append("Entering authenticate: credentials=").append("***").append(", realm=").append(orb_in_realmName).toString());
        }

        // A decoding failure is only traced; the name and password stay null and are passed on to
        // the login handler unchanged.
        VWCrypto myCrypto = new VWCrypto(0);
        String orb_in_name = null;
        char[] orb_in_password = null;
        VWAuthItem myAuth = null;

        try {
            myAuth = myCrypto.getDString(newToken);
            orb_in_name = myAuth.getName();
            orb_in_password = myAuth.getPassword().toCharArray();
        } catch (Exception e) {
            if (forceTrace || logger.isFinest())
            {
                specialLogger.log(m_className, m_method, new StringBuffer().append("Decryption Exception=").append(e).toString());
            }
        }
        if (forceTrace || logger.isFinest())
        {
            specialLogger.log(m_className, m_method, new StringBuffer().append("Decrypted User=").append(orb_in_name).toString());
        }
        // Decoding and this check sit before the timed section, so requests rejected here do not
        // reach the authenticate statistics.
        if (!this.alive)
        {
            String theMessage = "PE Directory Server Not Initialized";
            if (forceTrace || logger.isFinest())
            {
                specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(theMessage).toString());
            }
            throw new VWException(ErrorNum.ERR_LITTLE_PIPE_ORB_NOT_CONFIGURED, theMessage);
        }
        // thisCall is assigned first inside the try, so the finally block always measures from the
        // start of the timed section.
        long thisCall = 0L;
        try {
            thisCall = System.currentTimeMillis();

            // This local shadows the lc field, leaving the service user's login context untouched.
            LoginContext lc = null;

            try
            {
                UserPasswordCallbackHandler cbh = new UserPasswordCallbackHandler(orb_in_name, orb_in_password, cempURL);
                if (forceTrace || logger.isFinest())
                {
                    specialLogger.log(m_className, m_method, new StringBuffer().append("Callback Handler for user=").append(orb_in_name).append(", password=").append("***").append(", cempURL=").append(cempURL).toString());
                }

                lc = new LoginContext(this.JAAS_Selector, cbh);
                if (forceTrace || logger.isFinest())
                {
                    specialLogger.log(m_className, m_method, new StringBuffer().append("We have a new login context for ").append(orb_in_name).toString());
                }
            }
            catch (Throwable t)
            {
                VWException thisException = new VWException(ErrorNum.ERR_CANT_CREATE_LOGIN_CONTEXT,
                        new StringBuffer().append("Can't create login context for ").append(infoForException(orb_in_realmName, orb_in_name)).append(": ").append(t.getMessage()).toString());
                thisException.initCause(t);
                if (forceTrace || logger.isFinest())
                {
                    specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(rootCause(thisException)).toString());
                }
                throw thisException;
            }

            String theMessage;

            try
            {
                if (forceTrace || logger.isFinest())
                {
                    specialLogger.log(m_className, m_method, new StringBuffer().append("Now attempting the login for ").append(orb_in_name).toString());
                }
                lc.login();
                Subject mySubject = lc.getSubject();

                // Queries realm names while the user's subject is pushed, so the user's
                // credentials, not only the login module, are checked against CE; a failure here
                // goes to the last catch as ERR_LOGIN_PROBLEM.
                GetAllRealmNames garn = new GetAllRealmNames(cempURL);
                UserContext.get().pushSubject(mySubject);
                try {
                    garn.run();
                } finally {
                    UserContext.get().popSubject();
                }

                if (forceTrace || logger.isFinest())
                {
                    specialLogger.log(m_className, m_method, new StringBuffer().append("Login has succeeded (no exceptions, fetched realm names) for ").append(orb_in_name).append("\n Subject=").append(lc.getSubject()).toString());
                }
            }
            catch (javax.security.auth.login.AccountExpiredException aee)
            {
                // Same clause order as in becomeAlive: the expired-account types must be caught
                // before their LoginException supertype.
                theMessage = new StringBuffer().append("Expired Account Exception: ").append(aee.getMessage()).toString();
                if (forceTrace || logger.isFinest())
                {
                    specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(theMessage).toString());
                }
                throw new VWException(ErrorNum.ERR_EXPIRED_ACCOUNT, theMessage);
            }
            catch (javax.security.auth.login.CredentialExpiredException cee)
            {
                theMessage = new StringBuffer().append("Credential Expired Exception: ").append(cee.getMessage()).toString();
                if (forceTrace || logger.isFinest())
                {
                    specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(theMessage).toString());
                }
                throw new VWException(ErrorNum.ERR_EXPIRED_CREDENTIALS, theMessage);
            }
            catch (javax.security.auth.login.LoginException fle)
            {
                theMessage = new StringBuffer().append("Login Exception: ").append(fle.getMessage()).toString();
                if (forceTrace || logger.isFinest())
                {
                    specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(theMessage).toString());
                }
                throw new VWException(ErrorNum.ERR_AUTHENTICATION_FAILED, theMessage);
            }
            catch (Throwable t)
            {
                String theMessage3;
                if ((t instanceof VWException))
                    theMessage3 = ((VWException) t).theErrorTxt;
                else {
                    theMessage3 = t.getMessage();
                }
                VWException thisException = new VWException(ErrorNum.ERR_LOGIN_PROBLEM,
                        new StringBuffer().append("Login problem (unexpected exception): ").append(theMessage3).toString());
                thisException.initCause(t);

                if (forceTrace || logger.isFinest())
                {
                    specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(rootCause(thisException)).toString());
                }
                throw thisException;
            }
            UserInfo userInfo = null;
            if (forceTrace || logger.isFinest())
            {
                specialLogger.log(m_className, m_method, new StringBuffer().append("Getting user info for ").append(orb_in_name).toString());
            }
            try
            {
                // The nested call runs its own maybeDisableSmartTrace and adds to the getUserInfo
                // statistics, so one authenticate moves both counters. Its VWExceptions, including
                // not found and duplicate name, are rewrapped as ERR_PROBLEM_GETUSERINFO.
                userInfo = getUserInfo(myHeaderHolder, orb_in_name, orb_in_realmName);
            }
            catch (Throwable t)
            {
                VWException thisException = new VWException(ErrorNum.ERR_PROBLEM_GETUSERINFO,
                        new StringBuffer().append("Problem calling getUserInfo during authenticate request for ").append(infoForException(orb_in_realmName, orb_in_name)).append(": ").append(rootCause(t)).toString());
                thisException.initCause(t);
                if (forceTrace || logger.isFinest())
                {
                    specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(rootCause(thisException)).toString());
                }
                throw thisException;
            }
            if (userInfo == null)
            {
                theMessage = new StringBuffer().append("User Not Found in CE: ").append(infoForException(orb_in_realmName, orb_in_name)).toString();
                if (forceTrace || logger.isFinest())
                {
                    specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(theMessage).toString());
                }
                throw new VWException(ErrorNum.ERR_PROBLEM_GETUSERINFO, theMessage);
            }
            return userInfo;
        } finally {
            synchronized (CEMPRPC_Impl.updateLock)
            {
                this.authenticate_counter += 1L;
                // Adds this call's elapsed time: timer minus start plus now equals timer plus (now
                // minus start); with a timer of 500, a start of 1000 and an end of 1250, the timer
                // becomes 750.
                this.authenticate_timer = (this.authenticate_timer - thisCall + System.currentTimeMillis());
            }
        }
    }

    /**
     * Returns the members of a named group. It looks up the realm when one is given, then the
     * group, which can also supply the realm, requires both, and fetches members; every CE query
     * runs under the service subject.
     */
    public UserInfo[] expandGroup(RPCHeaderHolder myHeaderHolder, String orb_in_groupName, String orb_in_realmName, short ignoreBadMember)
            throws VWException
    {
        String m_method = "expandGroup";
        maybeDisableSmartTrace();
        if (forceTrace || logger.isFinest())
        {
            specialLogger.log(m_className, m_method, new StringBuffer().append("Client RPC Header Version: ").append(myHeaderHolder.value.clientConfig.PEIDLVersion).append("\nServer RPC Header Version: ").append(this.littlePipeVersion).toString());
        }
        if (forceTrace || logger.isFinest())
        {
            specialLogger.log(m_className, m_method, new StringBuffer().append("Entering expandGroup name=").append(orb_in_groupName).append(", realm=").append(orb_in_realmName).toString());
        }
        if (!this.alive)
        {
            String theMessage = "PE Directory Server Not Initialized";
            specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(theMessage).toString());
            throw new VWException(ErrorNum.ERR_LITTLE_PIPE_ORB_NOT_CONFIGURED, theMessage);
        }

        long thisCall = 0L;
        try {
            thisCall = System.currentTimeMillis();

            // A null realm becomes empty, meaning not specified; the realm lookup is then skipped
            // and the realm can come from GetGroup instead.
            orb_in_realmName = nullCheck(orb_in_realmName);

            Realm myRealm = null;
            if (orb_in_realmName.length() > 0)
            {
                try
                {
                    GetRealmObject gro = new GetRealmObject(cempURL, orb_in_realmName);
                    UserContext.get().pushSubject(this.serviceSubject);
                    try {
                        myRealm = (Realm) gro.run();
                    } finally {
                        UserContext.get().popSubject();
                    }
                }
                catch (Throwable t)
                {
                    String theMessage2;
                    if ((t instanceof VWException))
                        theMessage2 = ((VWException) t).theErrorTxt;
                    else {
                        theMessage2 = t.getMessage();
                    }
                    VWException thisException = new VWException(ErrorNum.ERR_PROBLEM_GETTING_REALM,
                            new StringBuffer().append("Problem getting Realm object for ").append(infoForException(orb_in_realmName, orb_in_groupName)).append(": ").append(theMessage2).toString());
                    thisException.initCause(t);
                    if (forceTrace || logger.isFinest())
                    {
                        specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(rootCause(thisException)).toString());
                    }
                    throw thisException;
                }
                // A lookup that returns null is reported as ERR_REALM_NOT_FOUND, distinct from a
                // lookup that throws, which becomes ERR_PROBLEM_GETTING_REALM.
                if (myRealm == null)
                {
                    String theMessage = new StringBuffer().append("Realm not found for ").append(infoForException(orb_in_realmName, orb_in_groupName)).toString();
                    if (forceTrace || logger.isFinest())
                    {
                        specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(theMessage).toString());
                    }
                    throw new VWException(ErrorNum.ERR_REALM_NOT_FOUND, theMessage);
                }
            }
            // An empty or null group name skips the lookup and leaves myGroup null, so the check
            // below throws ERR_NAME_NOT_FOUND.
            orb_in_groupName = nullCheck(orb_in_groupName);
            Group myGroup = null;
            if (orb_in_groupName.length() > 0)
            {
                GetGroup gg = null;
                try
                {
                    gg = new GetGroup(cempURL, myRealm, orb_in_groupName, orb_in_realmName);
                    UserContext.get().pushSubject(this.serviceSubject);
                    try {
                        myGroup = (Group) gg.run();
                    } finally {
                        UserContext.get().popSubject();
                    }
                }
                catch (Throwable t)
                {
                    String theMessage2;
                    if ((t instanceof VWException))
                        theMessage2 = ((VWException) t).theErrorTxt;
                    else {
                        theMessage2 = t.getMessage();
                    }
                    VWException thisException = new VWException(ErrorNum.ERR_PROBLEM_GROUP_EXPANSION,
                            new StringBuffer().append("Problem with group expansion for ").append(infoForException(orb_in_realmName, orb_in_groupName)).append(": ").append(theMessage2).toString());
                    thisException.initCause(t);
                    if (forceTrace || logger.isFinest())
                    {
                        specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(rootCause(thisException)).toString());
                    }
                    throw thisException;
                }
                // With no realm given, the realm is taken from the theRealm field the GetGroup
                // helper exposes after run().
                if (myRealm == null) {
                    myRealm = gg.theRealm;
                }
            }
            if (myGroup == null) {
                throw new VWException(ErrorNum.ERR_NAME_NOT_FOUND,
                        new StringBuffer().append("Group not found: ").append(infoForException(orb_in_realmName, orb_in_groupName)).toString());
            }
            // Both are required because GetGroupMembers takes the realm and the group.
            if (myRealm == null) {
                throw new VWException(ErrorNum.ERR_REALM_NOT_FOUND,
                        new StringBuffer().append("Realm not found: ").append(infoForException(orb_in_realmName, orb_in_groupName)).toString());
            }
            UserInfo[] members = null;
            try
            {
                GetGroupMembers ggm = new GetGroupMembers(cempURL, myRealm, myGroup);
                UserContext.get().pushSubject(this.serviceSubject);
                try {
                    members = (UserInfo[]) ggm.run();
                } finally {
                    UserContext.get().popSubject();
                }
            }
            catch (Throwable t)
            {
                String theMessage2;
                if ((t instanceof VWException))
                    theMessage2 = ((VWException) t).theErrorTxt;
                else {
                    theMessage2 = t.getMessage();
                }
                VWException thisException = new VWException(ErrorNum.ERR_PROBLEM_GROUP_EXPANSION,
                        new StringBuffer().append("Problem with group expansion for ").append(infoForException(orb_in_realmName, orb_in_groupName)).append(": ").append(theMessage2).toString());
                thisException.initCause(t);
                if (forceTrace || logger.isFinest())
                {
                    specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(rootCause(thisException)).toString());
                }
                throw thisException;
            }
            // A null array throws ERR_NO_MEMBERS_FOUND, while an empty array is returned as it is.
            if (members == null)
            {
                String theMessage = new StringBuffer().append("No members found for ").append(infoForException(orb_in_realmName, orb_in_groupName)).toString();
                if (forceTrace || logger.isFinest())
                {
                    specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(theMessage).toString());
                }
                throw new VWException(ErrorNum.ERR_NO_MEMBERS_FOUND, theMessage);
            }
            if (forceTrace || logger.isFinest())
            {
                specialLogger.log(m_className, m_method, new StringBuffer().append("returning ").append(members.length).append(" members").toString());
            }
            // The per-member listing depends on forceTrace alone, so the finest logger level does
            // not enable it.
            if (forceTrace)
            {
                for (int i = 0; i < members.length; i++)
                {
                    specialLogger.log(m_className, m_method, new StringBuffer().append("  member[").append(i).append("]=").append(members[i].shortName).append(", (dn= ").append(members[i].dn).append(")").toString());
                }
            }
            return members;
        } finally {
            synchronized (CEMPRPC_Impl.updateLock)
            {
                this.expandGroup_counter += 1L;
                this.expandGroup_timer = (this.expandGroup_timer - thisCall + System.currentTimeMillis());
            }
        }
    }

    /**
     * Resolves a name to UserInfo, trying it first as a user and then as a group. An optional
     * realm is looked up first; a duplicate-name flag from either helper raises
     * ERR_DUPLICATE_NAME, and when neither finds the name, ERR_NAME_NOT_FOUND is thrown after the
     * statistics are recorded.
     */
    public UserInfo getUserInfo(RPCHeaderHolder myHeaderHolder, String orb_in_name, String orb_in_realmName)
            throws VWException
    {
        String m_method = "getUserInfo";
        maybeDisableSmartTrace();
        if (forceTrace || logger.isFinest())
        {
            specialLogger.log(m_className, m_method, new StringBuffer().append("Client RPC Header Version: ").append(myHeaderHolder.value.clientConfig.PEIDLVersion).append("\nServer RPC Header Version: ").append(this.littlePipeVersion).toString());
        }
        if (forceTrace || logger.isFinest())
        {
            specialLogger.log(m_className, m_method, new StringBuffer().append("Entering getUserInfo name=").append(orb_in_name).append(", realm=").append(orb_in_realmName).toString());
        }
        if (!this.alive)
        {
            String theMessage = "PE Directory Server Not Initialized";
            if (forceTrace || logger.isFinest())
            {
                specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(theMessage).toString());
            }
            throw new VWException(ErrorNum.ERR_LITTLE_PIPE_ORB_NOT_CONFIGURED, theMessage);
        }
        long thisCall = 0L;
        try {
            thisCall = System.currentTimeMillis();

            orb_in_realmName = nullCheck(orb_in_realmName);

            Realm myRealm = null;
            if (orb_in_realmName.length() > 0)
            {
                try
                {
                    GetRealmObject gro = new GetRealmObject(cempURL, orb_in_realmName);
                    UserContext.get().pushSubject(this.serviceSubject);
                    try {
                        myRealm = (Realm) gro.run();
                    } finally {
                        UserContext.get().popSubject();
                    }
                }
                catch (Throwable t)
                {
                    String theMessage2;
                    if ((t instanceof VWException))
                        theMessage2 = ((VWException) t).theErrorTxt;
                    else {
                        theMessage2 = t.getMessage();
                    }
                    // Unlike expandGroup, a failed realm lookup here is reported as
                    // ERR_PROBLEM_GETUSERINFO.
                    VWException thisException = new VWException(ErrorNum.ERR_PROBLEM_GETUSERINFO,
                            new StringBuffer().append("Problem calling getUserInfo for ").append(infoForException(orb_in_realmName, orb_in_name)).append(" (unexpected exception while calling CE): ").append(theMessage2).toString());
                    thisException.initCause(t);
                    if (forceTrace || logger.isFinest())
                    {
                        specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(rootCause(thisException)).toString());
                    }
                    throw thisException;
                }
                if (myRealm == null)
                {
                    String theMessage = new StringBuffer().append("Realm not found for ").append(infoForException(orb_in_realmName, orb_in_name)).toString();
                    if (forceTrace || logger.isFinest())
                    {
                        specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(theMessage).toString());
                    }
                    throw new VWException(ErrorNum.ERR_REALM_NOT_FOUND, theMessage);
                }
            }
            boolean tryGroup = false;
            UserInfo userInfo = null;

            GetUserInfo gui = null;
            try
            {
                if (forceTrace || logger.isFinest())
                {
                    specialLogger.log(m_className, m_method, new StringBuffer().append("Looking for user=").append(orb_in_name).append(", realm=").append(orb_in_realmName).toString());
                }
                // myRealm is null when no realm name was given; the helper also receives the realm
                // name string.
                gui = new GetUserInfo(cempURL, myRealm, orb_in_name, orb_in_realmName);
                UserContext.get().pushSubject(this.serviceSubject);
                try {
                    userInfo = (UserInfo) gui.run();
                } finally {
                    UserContext.get().popSubject();
                }
                if (userInfo != null)
                {
                    if (forceTrace || logger.isFinest())
                    {
                        specialLogger.log(m_className, m_method, new StringBuffer().append("Found the user ").append(orb_in_name).append("; returning userInfo").toString());
                    }
                    return userInfo;
                }
                // The helper's duplicateName flag decides the next step: when set, the group
                // search is skipped and the check after this block throws; otherwise a missing
                // user may still be a group.
                if (gui.duplicateName) {
                    tryGroup = false;
                } else {
                    tryGroup = true;
                    if (forceTrace || logger.isFinest())
                        specialLogger.log(m_className, m_method, "Not a duplicate name and not found so far - maybe it's a group?");
                }
            }
            catch (Throwable t)
            {
                // Errors from the user lookup are traced and dropped so that the group lookup
                // still gets a chance unless the duplicate flag is set.
                if (forceTrace || logger.isFinest())
                {
                    specialLogger.log(m_className, m_method, new StringBuffer().append("Ignoring throwable message=").append(rootCause(t)).toString());
                }
                if (gui.duplicateName)
                    tryGroup = false;
                else {
                    tryGroup = true;
                }
            }
            // Placed after the try and catch so that it covers both a null user result and a
            // swallowed lookup error.
            if (gui.duplicateName)
            {
                String theMessage = new StringBuffer().append("Name must be unique: Duplicate Name found for ").append(orb_in_name).toString();
                if (forceTrace || logger.isFinest())
                {
                    specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(theMessage).toString());
                }
                throw new VWException(ErrorNum.ERR_DUPLICATE_NAME, theMessage);
            }
            // Unlike the user lookup, errors from the group lookup are not swallowed; they become
            // ERR_PROBLEM_GETUSERINFO.
            if (tryGroup)
            {
                if (forceTrace || logger.isFinest())
                {
                    specialLogger.log(m_className, m_method, new StringBuffer().append("Looking for group=").append(orb_in_name).append(", realm=").append(orb_in_realmName).toString());
                }
                GetGroupInfo ggi = null;

                try
                {
                    ggi = new GetGroupInfo(cempURL, myRealm, orb_in_name, orb_in_realmName);
                    UserContext.get().pushSubject(this.serviceSubject);
                    try {
                        userInfo = (UserInfo) ggi.run();
                    } finally {
                        UserContext.get().popSubject();
                    }
                }
                catch (Throwable t)
                {
                    String theMessage2;
                    if ((t instanceof VWException))
                        theMessage2 = ((VWException) t).theErrorTxt;
                    else {
                        theMessage2 = t.getMessage();
                    }
                    VWException thisException = new VWException(ErrorNum.ERR_PROBLEM_GETUSERINFO,
                            new StringBuffer().append("Problem calling getUserInfo for ").append(infoForException(orb_in_realmName, orb_in_name)).append(" (unexpected exception while calling CE): ").append(theMessage2).toString());
                    thisException.initCause(t);
                    if (forceTrace || logger.isFinest())
                    {
                        specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(rootCause(thisException)).toString());
                    }
                    throw thisException;
                }
                if (userInfo != null)
                {
                    if (forceTrace || logger.isFinest())
                    {
                        specialLogger.log(m_className, m_method, new StringBuffer().append("Found the Group named ").append(orb_in_name).append(" - returning userInfo").toString());
                    }
                    return userInfo;
                }
                // A null group result together with the duplicate flag means the name is not
                // unique; without the flag, control leaves the try and reaches the not-found
                // throw.
                if (ggi.duplicateName)
                {
                    String theMessage = new StringBuffer().append("Name must be unique: Duplicate Group Name found for ").append(orb_in_name).toString();
                    if (forceTrace || logger.isFinest())
                    {
                        specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(theMessage).toString());
                    }
                    throw new VWException(ErrorNum.ERR_DUPLICATE_NAME, theMessage);
                }
            }
        } finally {
            synchronized (CEMPRPC_Impl.updateLock)
            {
                this.getUserInfo_counter += 1L;
                this.getUserInfo_timer = (this.getUserInfo_timer - thisCall + System.currentTimeMillis());
            }
        }
        // Reached when neither lookup returned info and no duplicate was reported; the finally
        // block above has already counted the call.
        String theMessage = new StringBuffer().append("Group or User Not Found for ").append(infoForException(orb_in_realmName, orb_in_name)).toString();
        if (forceTrace || logger.isFinest())
        {
            specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(theMessage).toString());
        }
        throw new VWException(ErrorNum.ERR_NAME_NOT_FOUND, theMessage);
    }

    /**
     * Returns every realm name CE reports, queried under the service subject. Only the query is
     * timed; a null result throws ERR_NO_REALMS_FOUND, while an empty array is returned as it is.
     */
    public String[] getDomains(RPCHeaderHolder myHeaderHolder)
            throws VWException
    {
        String m_method = "getDomains";
        maybeDisableSmartTrace();
        if (forceTrace || logger.isFinest())
        {
            specialLogger.log(m_className, m_method, new StringBuffer().append("Client RPC Header Version: ").append(myHeaderHolder.value.clientConfig.PEIDLVersion).append("\nServer RPC Header Version: ").append(this.littlePipeVersion).toString());
        }
        if (forceTrace || logger.isFinest())
        {
            specialLogger.log(m_className, m_method, "Entering getDomains");
        }
        if (!this.alive)
        {
            String theMessage = "PE Directory Server Not Initialized";
            if (forceTrace || logger.isFinest())
            {
                specialLogger.log(m_className, m_method, theMessage);
            }
            throw new VWException(ErrorNum.ERR_LITTLE_PIPE_ORB_NOT_CONFIGURED, theMessage);
        }

        GetAllRealmNames garn = null;
        String[] allRealmNames = null;

        long thisCall = 0L;
        try {
            thisCall = System.currentTimeMillis();
            try
            {
                garn = new GetAllRealmNames(cempURL);
                UserContext.get().pushSubject(this.serviceSubject);
                try {
                    allRealmNames = (String[]) garn.run();
                } finally {
                    UserContext.get().popSubject();
                }
            }
            catch (Throwable t)
            {
                String theMessage2;
                if ((t instanceof VWException))
                    theMessage2 = ((VWException) t).theErrorTxt;
                else {
                    theMessage2 = t.getMessage();
                }
                VWException thisException = new VWException(ErrorNum.ERR_PROBLEM_GETTING_REALM,
                        new StringBuffer().append("Problem getting Realms from CE: ").append(theMessage2).toString());
                thisException.initCause(t);
                if (forceTrace || logger.isFinest())
                {
                    specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(rootCause(thisException)).toString());
                }
                throw thisException;
            }
        } finally {
            synchronized (CEMPRPC_Impl.updateLock)
            {
                this.getDomains_counter += 1L;
                this.getDomains_timer = (this.getDomains_timer - thisCall + System.currentTimeMillis());
            }
        }
        // Checked after the finally block, so a null result is still counted in the getDomains
        // statistics.
        if (allRealmNames == null)
        {
            String theMessage = "No CE Realms were found";
            if (forceTrace || logger.isFinest())
            {
                specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(theMessage).toString());
            }
            throw new VWException(ErrorNum.ERR_NO_REALMS_FOUND, theMessage);
        }
        if (forceTrace || logger.isFinest())
        {
            specialLogger.log(m_className, m_method, new StringBuffer().append("returning ").append(allRealmNames.length).append(" realms").toString());
        }
        return allRealmNames;
    }

    /**
     * Applies the client's CE connection settings. It checks that the protocol versions match,
     * decodes the service credentials and compares them with the stored ones; on a change it
     * clears alive and restarts forced tracing, and whenever alive is false it stores the new
     * values and calls becomeAlive. Every failure after the version check is rewrapped as
     * ERR_PROBLEM_CONFIGURING_CE_CONNECTION.
     */
    public void setConfig(RPCHeaderHolder myHeaderHolder, ConfigInfo configinfo)
            throws VWException
    {
        String m_method = "setConfig";
        maybeDisableSmartTrace();
        if (forceTrace || logger.isFinest())
        {
            specialLogger.log(m_className, m_method, new StringBuffer().append("Client RPC Header Version: ").append(myHeaderHolder.value.clientConfig.PEIDLVersion).append(", Server RPC Header Version: ").append(this.littlePipeVersion).toString());
        }
        if (forceTrace || logger.isFinest())
        {
            specialLogger.log(m_className, m_method, new StringBuffer().append("setConfig uri=").append(configinfo.uri).toString());
        }
        // The strings must match exactly. This throw sits before the try, so it is neither
        // rewrapped nor counted in the setConfig statistics.
        if (!this.littlePipeVersion.equals(myHeaderHolder.value.clientConfig.PEIDLVersion))
        {
            String theMessage = new StringBuffer().append("Misconfiguration - Protocol version mismatch between PE and PE.jar:\nPE is at ").append(myHeaderHolder.value.clientConfig.PEIDLVersion).append(", and PE.jar is at ").append(this.littlePipeVersion).toString();
            if (forceTrace || logger.isFinest())
            {
                specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(theMessage).toString());
            }
            throw new VWException(ErrorNum.ERR_LITTLE_PIPE_ORB_NOT_CONFIGURED, theMessage);
        }
        if (forceTrace || logger.isFinest())
        {
            specialLogger.log(m_className, m_method, "Configuring PE to CE Connection...");
        }
        long thisCall = 0L;
        try {
            thisCall = System.currentTimeMillis();
            String newToken = new String(configinfo.credentials);
            if (forceTrace || logger.isFinest())
            {
                specialLogger.log(m_className, m_method, new StringBuffer().append("Service User credentials=").append("***").toString());
            }
            // If decoding fails, myAuth and orb_in_name stay null, the comparison below throws,
            // and the outer catch reports ERR_PROBLEM_CONFIGURING_CE_CONNECTION.
            VWCrypto myCrypto = new VWCrypto(0);
            String orb_in_name = null;
            char[] orb_in_password = null;
            VWAuthItem myAuth = null;
            try {
                myAuth = myCrypto.getDString(newToken);
                orb_in_name = myAuth.getName();
                orb_in_password = myAuth.getPassword().toCharArray();
            } catch (Exception e2) {
                if (forceTrace || logger.isFinest())
                {
                    specialLogger.log(m_className, m_method, new StringBuffer().append("Decryption Exception during config=").append(e2).toString());
                }
            }
            if (forceTrace || logger.isFinest())
            {
                specialLogger.log(m_className, m_method, new StringBuffer().append("Old uri = ").append(this.cempURL).append(", new uri = ").append(configinfo.uri).toString());
            }
            if (forceTrace || logger.isFinest())
            {
                specialLogger.log(m_className, m_method, new StringBuffer().append("Old Service User = ").append(this.cempServiceUser).append(", new user = ").append(orb_in_name).toString());
            }
            // Null when no password has been stored yet; since cempURL is then null too, the first
            // setConfig always counts as a change.
            String tmpServicePassword = this.cempServicePassword == null ? null : new String(this.cempServicePassword);
            // Any single difference is enough; the same URL and user with a new password gives
            // true.
            boolean connectionConfigChanged = (!configinfo.uri.equals(this.cempURL)) || (!orb_in_name.equals(this.cempServiceUser)) || (!myAuth.getPassword().equals(tmpServicePassword));

            if (connectionConfigChanged)
            {
                // Clearing alive forces the branch below to reconnect even if the old connection
                // was working.
                this.alive = false;

                // Start "smart trace"
                traceThisMany = 10;
                // The countdown is reset on every change. If tracing had already stopped, it is
                // turned back on and the debug file is deleted and reopened in append mode,
                // leaving a fresh file whose first line marks the restart.
                if (!forceTrace)
                {
                    forceTrace = true;
                    synchronized (CEMPRPC_Impl.updateLock)
                    {
                        File theOldTraceFile = new File("PEDirectoryServerConnectionDebug.txt");
                        theOldTraceFile.delete();
                        FileOutputStream out = new FileOutputStream("PEDirectoryServerConnectionDebug.txt", true);
                        PrintStream p = new PrintStream(out);
                        p.println(new StringBuffer().append(Calendar.getInstance().getTime()).append(": ").append(m_className).append(": ").append(m_method).append(": Smart Trace Started").toString());
                        p.close();
                    }
                }
                if (forceTrace || logger.isFinest())
                {
                    specialLogger.log(m_className, m_method, "Connection Config info (URL, Service User, or password) has been changed");
                }
            }
            // Unchanged settings on a live connection need nothing; a server that is not alive,
            // for example after a failed becomeAlive, retries even with unchanged values.
            if (this.alive)
            {
                if (forceTrace || logger.isFinest())
                {
                    specialLogger.log(m_className, m_method, "Connection is already alive, Connection Config is the same, so skipping reconfiguration");
                }
            }
            else {
                if (forceTrace || logger.isFinest()) {
                    specialLogger.log(m_className, m_method, "Connection not alive; try to become alive");
                }
                // The new values are stored before becomeAlive, so after a failed login the next
                // identical setConfig sees no change but, with alive still false, tries again.
                this.cempURL = configinfo.uri;
                this.cempServiceUser = orb_in_name;
                this.cempServicePassword = orb_in_password;
                becomeAlive();
            }
        }
        catch (Throwable t)
        {
            String theMessage;
            if ((t instanceof VWException))
                theMessage = ((VWException) t).theErrorTxt;
            else {
                theMessage = t.getMessage();
            }
            // Also wraps VWExceptions from becomeAlive, taking their theErrorTxt into the new
            // message and keeping them as the cause.
            VWException thisException = new VWException(ErrorNum.ERR_PROBLEM_CONFIGURING_CE_CONNECTION, new StringBuffer().append("Problem configuring PE to CE connection: ").append(theMessage).toString());
            thisException.initCause(t);
            if (forceTrace || logger.isFinest())
            {
                specialLogger.log(m_className, m_method, new StringBuffer().append("Throwing: ").append(rootCause(thisException)).toString());
            }
            throw thisException;
        }
        finally {
            synchronized (CEMPRPC_Impl.updateLock)
            {
                this.setConfig_counter += 1L;
                this.setConfig_timer = (this.setConfig_timer - thisCall + System.currentTimeMillis());
            }
        }
    }

    /**
     * Static cache shared by both formatter getters. Number keys look like locale_pattern and date
     * keys carry a "date:" prefix, so the two kinds never collide; callers only ever receive
     * clones, never the cached objects.
     */
    private static Hashtable Formatter_Cache = new Hashtable(5);

    /**
     * Message templates for the two formatter failures, with {0} filled by the locale and {1} by
     * the pattern.
     */
    private static VWString VWSTR_NoDecimalFormatter_Msg = new VWString("cemprpcImp.failedToGetDecimalFormat", "Failed to instantiate a number formatter for {0}, pattern={1}.");
    private static VWString VWSTR_NoDateFormatter_Msg = new VWString("cemprpcImp.failedToGetDateFormat", "Failed to instantiate a date formatter for {0}, pattern={1}.");

    /**
     * Returns a DecimalFormat for a locale string and pattern, built and cached on first use. The
     * whole locale string goes to the Locale constructor as its language; if NumberFormat yields
     * something other than a DecimalFormat, nothing is cached and ERR_NO_DECIMALFORMATTER_FOUND is
     * thrown. An invalid pattern makes applyPattern throw IllegalArgumentException, which is not
     * caught here.
     */
    private static DecimalFormat GetNumberFormatter(String locale, String pattern) throws VWException
    {
        String key = new StringBuffer().append(locale).append("_").append(pattern).toString();
        DecimalFormat formatter = (DecimalFormat) Formatter_Cache.get(key);

        if (formatter == null)
        {
            NumberFormat numFormat = NumberFormat.getInstance(new Locale(locale));
            if ((numFormat != null) && ((numFormat instanceof DecimalFormat)))
            {
                formatter = (DecimalFormat) numFormat;
                formatter.applyPattern(pattern);
                Formatter_Cache.put(key, formatter);
            }
        }

        if (formatter == null) {
            throw new VWException(ErrorNum.ERR_NO_DECIMALFORMATTER_FOUND,
                    VWSTR_NoDecimalFormatter_Msg.toString(locale, pattern));
        }
        // Returning a clone means the caller can neither change the cached instance nor share its
        // mutable state with concurrent calls.
        return (DecimalFormat) formatter.clone();
    }

    /**
     * Returns a SimpleDateFormat for a locale string and pattern, cached under the date-prefixed
     * key and handed out as a clone. The SimpleDateFormat constructor throws
     * IllegalArgumentException for an invalid pattern, and that exception propagates to the
     * caller.
     */
    private static SimpleDateFormat GetDateFormatter(String locale, String pattern)
            throws VWException
    {
        String key = new StringBuffer().append("date:").append(locale).append("_").append(pattern).toString();
        SimpleDateFormat formatter = (SimpleDateFormat) Formatter_Cache.get(key);

        if (formatter == null)
        {
            formatter = new SimpleDateFormat(pattern, new Locale(locale));
            if (formatter != null) {
                Formatter_Cache.put(key, formatter);
            }
        }

        if (formatter == null) {
            throw new VWException(ErrorNum.ERR_NO_DATEFORMATTER_FOUND,
                    VWSTR_NoDateFormatter_Msg.toString(locale, pattern));
        }
        return (SimpleDateFormat) formatter.clone();
    }

    /**
     * Needs no CE connection; the trace method name carries the locale and pattern, so each logged
     * result shows which formatter produced it.
     */
    public String formatInteger(String locale, String pattern, int intVal)
            throws VWException
    {
        String m_method = new StringBuffer().append("formatInteger:").append(locale).append(",").append(pattern).toString();

        DecimalFormat formatter = GetNumberFormatter(locale, pattern);
        String res = formatter.format(intVal);
        if (forceTrace || logger.isFinest()) {
            specialLogger.log(m_className, m_method, res);
        }
        return res;
    }

    public String formatDouble(String locale, String pattern, double doubleVal)
            throws VWException
    {
        String m_method = new StringBuffer().append("formatDouble:").append(locale).append(",").append(pattern).toString();

        DecimalFormat formatter = GetNumberFormatter(locale, pattern);
        String res = formatter.format(doubleVal);
        if (forceTrace || logger.isFinest()) {
            specialLogger.log(m_className, m_method, res);
        }
        return res;
    }

    /**
     * Treats timeSeconds as seconds since the Unix epoch and formats it with the cached pattern in
     * the JVM's default time zone.
     */
    public String formatDate(String locale, String pattern, int timeSeconds)
            throws VWException
    {
        String m_method = new StringBuffer().append("formatDate:").append(locale).append(",").append(pattern).append(",").append(timeSeconds).toString();

        SimpleDateFormat formatter = GetDateFormatter(locale, pattern);
        // The multiplication by 1000 is done in long arithmetic; 2,000,000,000 seconds becomes
        // 2,000,000,000,000 ms, which would overflow an int.
        Long l = new Long(timeSeconds);
        Long l2 = new Long(1000L);
        Long l3 = new Long(l.longValue() * l2.longValue());
        String res = formatter.format(new Date(l3.longValue()));
        if (forceTrace || logger.isFinest()) {
            specialLogger.log(m_className, m_method, res);
        }
        return res;
    }

    /**
     * Standalone check of the formatting methods: it builds an instance with a null ORB helper,
     * which formatting allows because those methods never check alive, prints one date, then
     * formats 500.59 for every locale the JVM lists. Any exception ends the run and prints its
     * stack trace.
     */
    public static void main(String[] args)
    {
        try
        {
            Locale[] availableLocales = Locale.getAvailableLocales();
            // Guards against a null array so the loop bound is always valid.
            int nLocales = availableLocales == null ? 0 : availableLocales.length;

            CEMPRPC_Impl obj = new CEMPRPC_Impl(null);

            String mask = "###,##.##";
            String dateMask = "mm/dd/yyyy hh:tt:ss";

            String s = obj.formatDate("en_us", dateMask, (int) (new Date().getTime() / 1000));
            System.out.println(new StringBuffer().append(mask).append("=").append(s).toString());

            for (int i = 0; i < nLocales; i++)
            {
                Locale loc = availableLocales[i];
                System.out.println(new StringBuffer().append(loc).append(", language=").append(loc.getLanguage()).toString());

                // loc.toString() gives strings such as en_US, which GetNumberFormatter passes
                // whole to new Locale.
                s = obj.formatDouble(loc.toString(), mask, 500.59D);
                System.out.println(new StringBuffer().append(mask).append(" (of 500.59)=").append(s).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
