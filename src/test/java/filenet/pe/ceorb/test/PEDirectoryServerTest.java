/*
 * Starts a PEServer and a PEDirectoryServerLauncher on one free loopback port, then drives the
 * directory service in two ways: through the command-line entry of PEDirectoryClientTest with its
 * printed output captured, and directly through the cemprpc stub that ORBServiceHelper returns.
 * The server, launcher, port, helper and stub are static and shared by every test; they are built
 * once before the class and stopped after it. Each test calls configure() before it queries the
 * directory. clientConfiguresThenAuthenticates expects the not-initialized error before its own
 * configure call.
 */
package filenet.pe.ceorb.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.pe.ceorb.FileNet_cemprpc.ClientConfigInfo;
import filenet.pe.ceorb.FileNet_cemprpc.ErrorNum;
import filenet.pe.ceorb.FileNet_cemprpc.RPCHeader;
import filenet.pe.ceorb.FileNet_cemprpc.RPCHeaderHolder;
import filenet.pe.ceorb.FileNet_cemprpc.UserInfo;
import filenet.pe.ceorb.FileNet_cemprpc.VWException;
import filenet.pe.ceorb.FileNet_cemprpc.cemprpc;
import filenet.pe.peorb.client.ORBServiceHelper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.ce.CEDirectory;
import standin.ce.PEDirectoryServerLauncher;
import standin.pe.PEServer;

/**
 * The PE Directory Server (CEMPRPC_Impl) served over CORBA on a loopback port, called by
 * PEDirectoryClientTest and through the cemprpc interface; its answers come from the directory of
 * the content-engine stand-in.
 */
public class PEDirectoryServerTest
{
    private static PEServer s_pe;
    private static PEDirectoryServerLauncher s_dir;
    /**
     * Free port shared by the PE server, the directory launcher, the helper and every client()
     * call, which passes it as /port.
     */
    private static int s_port;
    private static ORBServiceHelper s_helper;
    /**
     * CORBA stub for the directory interface, fetched once from s_helper and used by the tests
     * that skip the command-line client.
     */
    private static cemprpc s_svc;

    @BeforeClass
    public static void start() throws Exception
    {
        // JAAS login configuration read from the stubs folder, set before any server or login
        // runs.
        System.setProperty("java.security.auth.login.config", "stubs/jaas.conf.WSI");
        System.setProperty("filenet.ce.standin.store", "target/no-such-ce-store.xml");
        CEDirectory.reset();
        s_port = PEServer.freePort();
        s_pe = PEServer.start(s_port, 0, 1);
        // The launcher gets the same host and port as the PE server, as do the helper below and
        // every client() call.
        s_dir = PEDirectoryServerLauncher.start("localhost", s_port, false);
        // Held for the whole class: the helper's finalizer destroys the ORB the stub runs on.
        s_helper = new ORBServiceHelper("localhost", s_port, false);
        s_svc = s_helper.getCEMPRPC();
    }

    @AfterClass
    public static void stop()
    {
        // Stops in reverse order of start, the launcher before the PE server it was started
        // against.
        s_dir.stop();
        s_pe.stop();
    }

    /**
     * Runs PEDirectoryClientTest.doStuff with "/host localhost /port <s_port>" in front of the
     * given arguments and returns all it printed to System.out. For example, client("/rpc",
     * "getRealmNames") passes six arguments, with the four fixed ones first. System.out is
     * restored in finally, so a throwing doStuff still leaves the console as it was, and the
     * exception propagates without any output returned.
     */
    private static String client(String... args)
    {
        String[] all = new String[args.length + 4];
        System.arraycopy(new String[] { "/host", "localhost", "/port", Integer.toString(s_port) }, 0, all, 0, 4);
        System.arraycopy(args, 0, all, 4, args.length);
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            new PEDirectoryClientTest().doStuff(all);
        } finally {
            System.setOut(old);
        }
        return buf.toString();
    }

    /**
     * Builds a new holder for each call, wrapping an RPCHeader made from a ClientConfigInfo with
     * the version text 1.10; a Holder is the CORBA in/out parameter form, so the server side may
     * replace its value.
     */
    private static RPCHeaderHolder header()
    {
        return new RPCHeaderHolder(new RPCHeader(new ClientConfigInfo("1.10")));
    }

    /**
     * Sends setConfig through the command-line client with the admin account and the
     * content-engine web service URI, so the directory service has its configuration before the
     * tests query it.
     */
    private static void configure()
    {
        client("/rpc", "setConfig", "/user", "PEAdmin", "/password", "peadmin1", "/uri", "http://localhost:9080/wsi/FNCEWS40MTOM");
    }

    @Test
    public void clientConfiguresThenAuthenticates()
    {
        // Before this test's setConfig, the service answers with the not-initialized VWException
        // text instead of realm names.
        String out = client("/rpc", "getRealmNames");
        assertTrue(out, out.contains("VWException text=PE Directory Server Not Initialized"));
        configure();
        out = client("/rpc", "authenticate", "/user", "alice", "/password", "alice1", "/realm", "o=sample");
        assertTrue(out, out.contains("shortName   = alice"));
        assertTrue(out, out.contains("objectClass = 3 (USER)"));
        // A wrong password for a known user and an unknown user both give the same Login Exception
        // prefix, so the output cannot tell the two cases apart.
        out = client("/rpc", "authenticate", "/user", "alice", "/password", "wrong");
        assertTrue(out, out.contains("VWException text=Login Exception: "));
        out = client("/rpc", "authenticate", "/user", "nobody", "/password", "x");
        assertTrue(out, out.contains("VWException text=Login Exception: "));
    }

    @Test
    public void groupExpansionFollowsNestedGroupsOnce() throws Exception
    {
        configure();
        // Expands Reviewers in o=sample with flag value 0; each member comes back as a user
        // (objectClass 3) in domain o=sample.
        UserInfo[] members = s_svc.expandGroup(header(), "Reviewers", "o=sample", (short) 0);
        TreeSet<String> names = new TreeSet<String>();
        for (UserInfo u : members) {
            names.add(u.shortName);
            assertEquals(3, u.objectClass);
            assertEquals("o=sample", u.domain);
        }
        // Set equality alone would still pass with repeated names, because the TreeSet collapses
        // them; comparing the array length to 3 as well rules duplicates out.
        assertEquals(new TreeSet<String>(Arrays.asList("alice", "bob", "carol")), names);
        assertEquals(3, members.length);

        // a group that contains itself through another group
        CEDirectory.PrincipalRec auditors = null;
        // Finds the live Auditors record in the first realm of the shared directory and edits it
        // in place.
        for (CEDirectory.PrincipalRec p : CEDirectory.get().realms.get(0).principals)
            if (p.shortName.equals("Auditors"))
                auditors = p;
        auditors.memberGroups.add("Reviewers");
        try {
            // Even with the cycle, the expansion must stop and still return the same three users.
            assertEquals(3, s_svc.expandGroup(header(), "Reviewers", "o=sample", (short) 0).length);
        } finally {
            // Removed in finally so the shared directory is left as it was found for the other
            // tests, even when the assertion fails.
            auditors.memberGroups.remove("Reviewers");
        }
    }

    @Test
    public void userInfoFallsBackToGroupsAndMapsErrors() throws Exception
    {
        configure();
        // An empty realm still finds the group Partners, which is reported with objectClass 2.
        assertEquals(2, s_svc.getUserInfo(header(), "Partners", "").objectClass);
        // A distinguished name is accepted as the user name, and the domain comes back as
        // o=partners.
        UserInfo dave = s_svc.getUserInfo(header(), "cn=dave,o=partners", "");
        assertEquals("dave", dave.shortName);
        assertEquals("o=partners", dave.domain);
        // A user without an e-mail address gets an empty string, not null.
        assertEquals("", s_svc.getUserInfo(header(), "bob", "o=sample").email);
        // Domains come back in directory order, o=sample first and o=partners second.
        assertEquals(Arrays.asList("o=sample", "o=partners"), Arrays.asList(s_svc.getDomains(header())));
        try {
            s_svc.getUserInfo(header(), "nobody", "");
            fail("unknown name");
        } catch (VWException e) {
            // Errors are checked by the tuple the VWException carries, compared with the ErrorNum
            // constants.
            assertEquals(ErrorNum.ERR_NAME_NOT_FOUND, e.theErrorTuple);
        }
        try {
            s_svc.getUserInfo(header(), "alice", "o=nowhere");
            fail("unknown realm");
        } catch (VWException e) {
            assertEquals(ErrorNum.ERR_REALM_NOT_FOUND, e.theErrorTuple);
        }
        try {
            // expandGroup on a user name gives the same not-found tuple as an unknown name does.
            s_svc.expandGroup(header(), "alice", "o=sample", (short) 0);
            fail("a user is no group");
        } catch (VWException e) {
            assertEquals(ErrorNum.ERR_NAME_NOT_FOUND, e.theErrorTuple);
        }
    }
}
