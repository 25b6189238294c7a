/*
 * Prints, for one library or for every configured library, each document class's name and id, its
 * property descriptions and its workflow links. The main method parses the command line, stores
 * the shared static factory, then for each library builds an instance, calls showThem and then
 * logoff. A constructor logs on only when a user name is given. The constructor that takes a
 * library ID reads the static factory, so main must set the factory first. The process exits with
 * status 0 on success or after showing help, and with 1 after printing the stack trace of any
 * exception.
 */
package filenet.vw.idm.test.testtool;

import filenet.vw.idm.toolkit.IVWIDMDocClass;
import filenet.vw.idm.toolkit.IVWIDMFactory;
import filenet.vw.idm.toolkit.IVWIDMLibrary;
import filenet.vw.idm.toolkit.IVWIDMLink;
import filenet.vw.idm.toolkit.IVWIDMPropertyDescription;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

// --------------------
// class DocClassInfo
// --------------------
/**
 * This test tool uses the IDM toolkit API to get all the document
 * class information for a library or all the libraries.
 */
public class DocClassInfo
{
    // Define a factory to create the top level IDM objects
    public static IVWIDMFactory m_idmFactory = null;

    /**
     * Library ID, used both to look up the library and in the message shown when it has no
     * document classes.
     */
    private String m_library = null;

    /**
     * A null user name means the constructors skip logon.
     */
    private String m_userName = null;

    private String m_pw = "";

    private String m_group = "";

    /**
     * Set by either constructor; showThem and logoff both act through it.
     */
    private IVWIDMLibrary m_IDMLibrary = null;

    // constructor
    public DocClassInfo(String libraryID, String name, String pw, String group) throws Exception
    {
    	m_library = libraryID;
    	m_userName = name;
    	m_pw = pw;
    	m_group = group;

        // Depends on main having set m_idmFactory; if the factory is still null this line throws
        // NullPointerException.
        m_IDMLibrary = m_idmFactory.getIDMLibrary(m_library); // throws ex
        // Logs on only when a user name was supplied; the password and group may be empty strings.
        if (m_userName != null) {
            m_IDMLibrary.logon(m_userName, m_pw, m_group);
        }
    }

    // constructor
    public DocClassInfo(IVWIDMLibrary lib, String name, String pw, String group) throws Exception
    {
        // The ID is taken from the library object so that messages still name the library.
        m_library = lib.getId();
        m_userName = name;
        m_pw = pw;
        m_group = group;

        m_IDMLibrary = lib;
        if (m_userName != null) {
            m_IDMLibrary.logon(m_userName, m_pw, m_group);
        }
    }

    // showThem
    public void showThem() throws Exception {
        // A null result prints a message and returns, while an empty array just prints nothing.
        IVWIDMDocClass[] docClasses = m_IDMLibrary.docClasses();
        if (docClasses == null) {
            System.out.println("No document class is found for " + m_library);
            return;
        }

        int nDocClasses = docClasses.length;

        for (int i = 0; i < nDocClasses; i++) {
            IVWIDMDocClass aDocClass = docClasses[i];
            System.out.println("-----------------------------------------------------------------------");
            System.out.println("DocClass name= " + aDocClass.getName() + ", id=" + aDocClass.getId());

            IVWIDMPropertyDescription[] propDescs = aDocClass.getPropertyDescriptions();
            if (propDescs != null) {
                int nPropDescs = propDescs.length;

                System.out.println("\nProperty Descriptions information: "
                        + nPropDescs + " propertie(s).");
                for (int p = 0; p < nPropDescs; p++) {
                    IVWIDMPropertyDescription propDesc = propDescs[p];
                    // Lines are numbered from 0; the property name is shown as the id and the
                    // label as the display name.
                    System.out.println("[" + p + "]: id=" + propDesc.getName()
                            + ", display name=" + propDesc.getLabel()
                            + ", type desc=" + propDesc.getTypeIDDesc());
                }                
            }

            // Each link returned is printed through its toString; a null result leaves out the
            // links section for that class.
            IVWIDMLink[] links = aDocClass.getWorkflowLinks(-1, -1);
            if (links != null) {
                int nLinks = links.length;
                System.out.println("\nWorkflow Links Information: " + nLinks + " link(s).");
                for (int l = 0; l < nLinks; l++) {
                    System.out.println("[" + l + "]:" + links[l].toString());
                }
            }
        }
    }

    /**
     * Ends the library session; main calls it right after showThem for each library.
     */
    public void logoff() throws Exception {
        m_IDMLibrary.logoff();
    }

    // PrintUsage
    protected static void PrintUsage()
    {
        System.out.println("This program displays the document class for a library or all the libraries..");
        System.out.println("Usage:");
        System.out.println("For Panagon Web WorkFlo:");
        System.out
                .println("java filenet.vw.idm.test.testtool.DocClassInfo /webApp=WEB_WORKFLO /idmPort=xxxx /hostName=Webserver running IDMIntegeration service [/library=libraryID /name=userName to logon /pw=pw /group=group]");
        System.out.println("\nNote that these information could be put into a file in this format:");
        System.out.println("webApp=WEB_WORKFLO");
        System.out.println("idmPort=xxxx");
        System.out.println("hostName=WebServerName");
        System.out.println("library=libId");
        System.out.println("name=username");
        System.out.println("pw=Pw");
        System.out.println("group=group");                
        System.out.println("then run: java filenet.vw.idm.test.testtool.DocClassInfo /inputfile=<filename>.");
    }

    // main
    public static void main(String[] args)
    {
        try
        {
            VWCommandLineArgs c = new VWCommandLineArgs(args);

            // With /h or /? the tool prints usage and exits with 0 before any factory is created.
            if ((c.isPresent("h")) || (c.isPresent("?")))
            {
                PrintUsage();
                System.exit(0);
            }

            // Get a factory to create the top-level IDM objects
            m_idmFactory = VWIDMBaseFactory.instance(c);

            // With no name the tool makes no logon; the password and group default to empty
            // strings.
            String name = c.getParameter("name", null);
            String pw = c.getParameter("pw", "");
            String group = c.getParameter("group", "");
            // This parameter has no default, so when it is absent the null value selects the
            // all-libraries branch.
            String library = c.getParameter("library");
            
            if (library != null) {
                DocClassInfo docClass = new DocClassInfo(library, name, pw, group);
                docClass.showThem();
                docClass.logoff();
            }
            else {
                // A null array means no libraries are configured, and the tool exits with 0.
                IVWIDMLibrary[] libs = m_idmFactory.getLibraries();
                if (libs == null) {
                    System.out.println("No libraries configured.");
                    System.exit(0);
                }

                int nLibs = libs.length;
                // Libraries are handled in array order; an exception from any of them jumps to the
                // catch and skips the rest.
                for (int i=0; i<nLibs; i++) {
                    DocClassInfo docClass = new DocClassInfo(libs[i], name, pw, group);
                    docClass.showThem();
                    docClass.logoff();
                }
            }
            
            System.exit(0);
        }
        catch (Exception e)
        {
            // Dump the stack trace
            e.printStackTrace();
            // Exit status 1 marks a failed run to the calling shell.
            System.exit(1);
        }

    }
}
