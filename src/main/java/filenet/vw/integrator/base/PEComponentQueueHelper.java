/*
 * Builds a queue definition for an adaptor class and then either imports it through a VWSession or
 * only prints it. A template read once when the class loads holds _CM_ placeholders. Register
 * reflects over the adaptor's public declared methods and turns each accepted method into an
 * OperationDefinition fragment with an embedded operation descriptor. It then converts the queue
 * password with VWCapsule and substitutes every value into the template. The two type tables must
 * accept the same Java type names, because a method is kept only when the descriptor builder
 * accepts it. main parses the switches, sets verbose and xmlOnly, then calls Register once.
 */
package filenet.vw.integrator.base;

import filenet.vw.api.VWSession;
import filenet.vw.api.VWXMLConfiguration;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.base.XMLHelper;
import filenet.vw.integrator.resources.VWResource;
import filenet.vw.server.VWCapsule;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.regex.Matcher;

import org.w3c.dom.Node;

// Used to register a queue and encrypt password

public class PEComponentQueueHelper
{
    /**
     * Template text filled in by the static initialiser and shared by all instances; Register
     * never changes it, because each replaceAll produces a new string.
     */
    private static String QUEUE_DEF_XML = null;
    /**
     * The three PE values below are read only by getVWSession, so in xmlOnly mode they are never
     * used for a connection.
     */
    private String m_PEUser;
    private String m_PEPw;
    private String m_PERouter;
    /**
     * Created lazily by getVWSession and then reused for the life of this helper.
     */
    private VWSession m_vwSession;
    /**
     * When set, Register prints the completed XML before any import.
     */
    private boolean verbose;
    /**
     * When set, Register stops once the XML is built, so no session is ever opened.
     */
    private boolean xmlOnly;

    static
    {
        try
        {
            // The resource is resolved relative to this class's package; available() sizes the
            // buffer, one read() fills it, and the bytes are decoded as UTF-8.
            InputStream in = PEComponentQueueHelper.class.getResourceAsStream("queueDefTemplate.xml");
            int size = in.available();
            byte b[] = new byte[size];
            in.read(b);
            QUEUE_DEF_XML = new String(b, "UTF-8");
        }
        catch(Exception e)
        {
            // If the resource is missing or unreadable, QUEUE_DEF_XML stays null and the first
            // replaceAll in Register throws NullPointerException.
            e.printStackTrace();
        }
    }

    public static String _get_FILE_DATE()
    {
        return "$Date:   28 Jan 2008 15:36:44  $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   qdang  $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.4  $";
    }

    /**
     * Uses an exact, case-sensitive name match, so every overload of a listed name is taken: the
     * list {"run"} accepts both run(int) and run(String).
     */
    private boolean takeMethod(Method m, String Methods[])
    {
        int nMethods = Methods.length;
        for(int i = 0; i < nMethods; i++)
            if(m.getName().equals(Methods[i]))
                return true;

        return false;
    }

    /**
     * Maps a Class.getName() string to a numeric type code, treating a primitive, its wrapper and
     * their array forms alike: "int", "java.lang.Integer" and "[I" all give 1. Long and float
     * share 8 with double. Any other name, such as char, byte, Object or a multi-dimensional
     * array, gives -1, which callers read as unsupported.
     */
    private int getFieldType(String parameterTypeName)
    {
        if(parameterTypeName.equals("int"))
            return 1;
        if(parameterTypeName.equals("boolean"))
            return 4;
        if(parameterTypeName.equals("double"))
            return 8;
        if(parameterTypeName.equals("short"))
            return 1;
        if(parameterTypeName.equals("float"))
            return 8;
        if(parameterTypeName.equals("long"))
            return 8;
        if(parameterTypeName.equals("java.lang.Integer"))
            return 1;
        if(parameterTypeName.equals("java.lang.Boolean"))
            return 4;
        if(parameterTypeName.equals("java.lang.Double"))
            return 8;
        if(parameterTypeName.equals("java.lang.Short"))
            return 1;
        if(parameterTypeName.equals("java.lang.Float"))
            return 8;
        if(parameterTypeName.equals("java.lang.Long"))
            return 8;
        if(parameterTypeName.equals("java.util.Date"))
            return 16;
        if(parameterTypeName.equals("java.lang.String"))
            return 2;
        if(parameterTypeName.equals("filenet.vw.api.VWAttachment"))
            return 32;
        if(parameterTypeName.equals("filenet.vw.api.VWParticipant"))
            return 64;
        if(parameterTypeName.equals("[I"))
            return 1;
        if(parameterTypeName.equals("[Z"))
            return 4;
        if(parameterTypeName.equals("[D"))
            return 8;
        if(parameterTypeName.equals("[S"))
            return 1;
        if(parameterTypeName.equals("[F"))
            return 8;
        if(parameterTypeName.equals("[J"))
            return 8;
        if(parameterTypeName.equals("[Ljava.lang.Integer;"))
            return 1;
        if(parameterTypeName.equals("[Ljava.lang.Boolean;"))
            return 4;
        if(parameterTypeName.equals("[Ljava.lang.Double;"))
            return 8;
        if(parameterTypeName.equals("[Ljava.lang.Short;"))
            return 1;
        if(parameterTypeName.equals("[Ljava.lang.Float;"))
            return 8;
        if(parameterTypeName.equals("[Ljava.lang.Long;"))
            return 8;
        if(parameterTypeName.equals("[Ljava.util.Date;"))
            return 16;
        if(parameterTypeName.equals("[Ljava.lang.String;"))
            return 2;
        if(parameterTypeName.equals("[Lfilenet.vw.api.VWAttachment;"))
            return 32;
        return !parameterTypeName.equals("[Lfilenet.vw.api.VWParticipant;") ? -1 : 64;
    }

    /**
     * Does the same lookup as getFieldType but returns the type name written into the definition
     * XML. It must accept exactly the names getFieldType accepts. For example, "java.lang.Long"
     * gives "float", "[Ljava.util.Date;" gives "time", and an unknown name gives null.
     */
    private String getFieldTypeInString(String parameterTypeName)
    {
        if(parameterTypeName.equals("int"))
            return "int";
        if(parameterTypeName.equals("boolean"))
            return "boolean";
        if(parameterTypeName.equals("double"))
            return "float";
        if(parameterTypeName.equals("short"))
            return "int";
        if(parameterTypeName.equals("float"))
            return "float";
        if(parameterTypeName.equals("long"))
            return "float";
        if(parameterTypeName.equals("java.lang.Integer"))
            return "int";
        if(parameterTypeName.equals("java.lang.Boolean"))
            return "boolean";
        if(parameterTypeName.equals("java.lang.Double"))
            return "float";
        if(parameterTypeName.equals("java.lang.Short"))
            return "int";
        if(parameterTypeName.equals("java.lang.Float"))
            return "float";
        if(parameterTypeName.equals("java.lang.Long"))
            return "float";
        if(parameterTypeName.equals("java.util.Date"))
            return "time";
        if(parameterTypeName.equals("java.lang.String"))
            return "string";
        if(parameterTypeName.equals("filenet.vw.api.VWAttachment"))
            return "attachment";
        if(parameterTypeName.equals("filenet.vw.api.VWParticipant"))
            return "participant";
        if(parameterTypeName.equals("[I"))
            return "int";
        if(parameterTypeName.equals("[Z"))
            return "boolean";
        if(parameterTypeName.equals("[D"))
            return "float";
        if(parameterTypeName.equals("[S"))
            return "int";
        if(parameterTypeName.equals("[F"))
            return "float";
        if(parameterTypeName.equals("[J"))
            return "float";
        if(parameterTypeName.equals("[Ljava.lang.Integer;"))
            return "int";
        if(parameterTypeName.equals("[Ljava.lang.Boolean;"))
            return "boolean";
        if(parameterTypeName.equals("[Ljava.lang.Double;"))
            return "float";
        if(parameterTypeName.equals("[Ljava.lang.Short;"))
            return "int";
        if(parameterTypeName.equals("[Ljava.lang.Float;"))
            return "float";
        if(parameterTypeName.equals("[Ljava.lang.Long;"))
            return "float";
        if(parameterTypeName.equals("[Ljava.util.Date;"))
            return "time";
        if(parameterTypeName.equals("[Ljava.lang.String;"))
            return "string";
        if(parameterTypeName.equals("[Lfilenet.vw.api.VWAttachment;"))
            return "attachment";
        return !parameterTypeName.equals("[Lfilenet.vw.api.VWParticipant;") ? null : "participant";
    }

    /**
     * Builds the descriptor document for one method. It holds the name, one parameter per
     * argument, an optional return_value entry, and the signature from Method.toString(). It
     * returns null when any argument or return type has no code, or on any exception; Register
     * reads null as "skip this method".
     */
    private String getOperationDescriptor(Method method)
    {
        try
        {
            VWXMLWrapper xmlWrapper = new VWXMLWrapper("fnpe_operation_descriptor", "http://www.filenet.com/xml/schemas/FNPE/1.0.0");
            Node rootNode = xmlWrapper.getRootNode();
            xmlWrapper.createNodeNamed(rootNode, "name", method.getName());
            xmlWrapper.createNodeNamed(rootNode, "description", "");
            Class parameterTypes[] = method.getParameterTypes();
            int nType;
            for(int nIndex = 0; nIndex < parameterTypes.length; nIndex++)
            {
                nType = getFieldType(parameterTypes[nIndex].getName());
                if(nType == -1)
                {
                    System.out.println(VWResource.s_invalidParameterTypes.toString(method.getName()));
                    return null;
                }
                Node parameter = xmlWrapper.createNodeNamed(rootNode, "parameter", null);
                // Parameter names are 1-based, so the first argument is param1.
                xmlWrapper.createNodeNamed(parameter, "name", (new StringBuffer()).append("param").append(nIndex + 1).toString());
                xmlWrapper.createNodeNamed(parameter, "type", Integer.toString(nType));
                // Mode 1 is used for arguments and 2 for the return value, matching "in" and "out"
                // in appendOperationDefinition.
                xmlWrapper.createNodeNamed(parameter, "mode", Integer.toString(1));
                // isarray comes from the Class itself, while the type code is the element's, so an
                // int[] argument gives type 1 with isarray true.
                xmlWrapper.createNodeNamed(parameter, "isarray", String.valueOf(parameterTypes[nIndex].isArray()));
                xmlWrapper.createNodeNamed(parameter, "description", "");
            }

            Class returnType = method.getReturnType();
            String returnTypeName = returnType.getName();
            // A void method gets no return_value entry.
            if(returnTypeName != null && !returnTypeName.equals("void"))
            {
                nType = getFieldType(returnTypeName);
                if(nType == -1)
                {
                    System.out.println(VWResource.s_invalidParameterTypes.toString(method.getName()));
                    return null;
                }
                Node parameter = xmlWrapper.createNodeNamed(rootNode, "parameter", null);
                xmlWrapper.createNodeNamed(parameter, "name", "return_value");
                xmlWrapper.createNodeNamed(parameter, "type", Integer.toString(nType));
                xmlWrapper.createNodeNamed(parameter, "mode", Integer.toString(2));
                xmlWrapper.createNodeNamed(parameter, "isarray", String.valueOf(returnType.isArray()));
                xmlWrapper.createNodeNamed(parameter, "description", "");
            }
            xmlWrapper.createNodeNamed(rootNode, "signature", method.toString());
            return xmlWrapper.toString();
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
        }
        return null;
    }

    /**
     * Builds a name from the first letter of the type name, the base name, "Arr" for arrays, and
     * the index when it is positive. For example, ("Param", "int", 2, true) gives "iParamArr2" and
     * ("Ret", "string", 0, false) gives "sRet".
     */
    private String formParamName(String baseName, String sType, int index, boolean isArray)
    {
        return (new StringBuffer()).append(sType.charAt(0)).append(baseName).append(isArray ? "Arr" : "").append(index <= 0 ? "" : Integer.toString(index)).toString();
    }

    /**
     * Appends an opening OperationDefinition element and its parameter list to buf but leaves the
     * element open. Register must then append the ModelAttributes and the closing tag, in that
     * order. Method names are appended without escaping.
     */
    private void appendOperationDefinition(Method method, StringBuffer buf)
    {
        try
        {
            buf.append("<OperationDefinition\nName=\"").append(method.getName()).append("\"\nDescription=\"\">");
            buf.append("\n<ArrayOfParameterDefinition>\n");
            Class parameterTypes[] = method.getParameterTypes();
            for(int nIndex = 0; nIndex < parameterTypes.length; nIndex++)
            {
                // Register calls this only after getOperationDescriptor has accepted every type,
                // and both tables accept the same names. On that path sType is never null, so this
                // early return, which would leave buf half written, is not reached.
                String sType = getFieldTypeInString(parameterTypes[nIndex].getName());
                if(sType == null)
                {
                    System.out.println(VWResource.s_invalidParameterTypes.toString(method.getName()));
                    return;
                }
                boolean isArray = parameterTypes[nIndex].isArray();
                buf.append("<Parameter Name=\"").append(formParamName("Param", sType, nIndex + 1, isArray)).append("\"\nDescription=\"\"\nValueExpr=\"\"\nType=\"").append(sType).append("\"\nIsArray=\"").append(isArray).append("\"\nMode=\"in\"/>\n");
            }

            Class returnType = method.getReturnType();
            String returnTypeName = returnType.getName();
            if(returnTypeName != null && !returnTypeName.equals("void"))
            {
                // No null check here, because the return type was already accepted by
                // getOperationDescriptor on Register's path.
                String sType = getFieldTypeInString(returnTypeName);
                boolean isArray = returnType.isArray();
                // Index 0 drops the number, so the name comes out as, for example, "sRet" or
                // "iRetArr".
                buf.append("<Parameter Name=\"").append(formParamName("Ret", sType, 0, isArray)).append("\"\nDescription=\"\"\nValueExpr=\"\"\nType=\"").append(sType).append("\"\nIsArray=\"").append(isArray).append("\"\nMode=\"out\"/>\n");
            }
            buf.append("\n</ArrayOfParameterDefinition>\n");
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    /**
     * Opens the session only on first use; Register calls this only when xmlOnly is off.
     */
    private void getVWSession() throws Exception
    {
        if(m_vwSession == null)
            m_vwSession = new VWSession(m_PEUser, m_PEPw, m_PERouter);
    }

    protected void setVerbose(boolean b)
    {
        verbose = b;
    }

    protected void setXmlOnly(boolean b)
    {
        xmlOnly = b;
    }

    /**
     * verbose starts true, so a direct caller sees the XML unless it calls setVerbose(false).
     */
    public PEComponentQueueHelper(String PEUser, String PEPw, String PERouter)
    {
        m_vwSession = null;
        verbose = true;
        xmlOnly = false;
        m_PEUser = PEUser;
        m_PEPw = PEPw;
        m_PERouter = PERouter;
    }

    /**
     * A null Methods array means every public declared method is offered; otherwise only exact
     * name matches are. A method with an unsupported type is skipped after a printed message and
     * is not treated as an error.
     */
    public void Register(String Queue, String QueueUser, String QueuePw, String JAASContext, String AdaptorClassName, String Methods[])
        throws Exception
    {
        boolean takeAll = Methods == null;
        // loadClass throws ClassNotFoundException for an unknown name, which ends Register before
        // any XML is built.
        Class importClass = getClass().getClassLoader().loadClass(AdaptorClassName);
        StringBuffer opBuf = new StringBuffer();
        if(importClass != null)
        {
            // getDeclaredMethods includes static methods but not inherited ones, so public methods
            // of a superclass are never offered.
            Method methods[] = importClass.getDeclaredMethods();
            for(int nIndex = 0; nIndex < methods.length; nIndex++)
                if(Modifier.isPublic(methods[nIndex].getModifiers()))
                {
                    Method m = methods[nIndex];
                    if(takeAll || takeMethod(m, Methods))
                    {
                        String s = getOperationDescriptor(m);
                        if(s != null)
                        {
                            appendOperationDefinition(m, opBuf);
                            // The descriptor XML is escaped with XMLHelper.toXMLString so it can
                            // sit inside the Val attribute. This append also closes the element
                            // opened by appendOperationDefinition.
                            opBuf.append("\n<ModelAttributes><ModelAttribute Name=\"F_OperationDescriptor\"").append("\nType=\"string\"\nIsArray=\"false\">\n<Value Val=\"").append(XMLHelper.toXMLString(s)).append("\"/>\n</ModelAttribute></ModelAttributes></OperationDefinition>");
                        }
                    }
                }

        }
        // The plain queue password is replaced by VWCapsule's getStr result before it reaches the
        // _CM_EncPassword_ placeholder, so only that form appears in the XML and in the verbose
        // output.
        VWCapsule vwCapsule = new VWCapsule(QueuePw);
        QueuePw = vwCapsule.getStr();
        String s = QUEUE_DEF_XML;
        // Each value is quoted for replaceAll, so a '$' or '\' in any value is copied as is.
        s = s.replaceAll("_CM_QueueName_", Matcher.quoteReplacement(Queue));
        s = s.replaceAll("_CM_AdaptorClass_", Matcher.quoteReplacement(AdaptorClassName));
        s = s.replaceAll("_CM_UserName_", Matcher.quoteReplacement(QueueUser));
        s = s.replaceAll("_CM_EncPassword_", Matcher.quoteReplacement(QueuePw));
        s = s.replaceAll("_CM_JAASContext_", Matcher.quoteReplacement(JAASContext));
        s = s.replaceAll("_CM_OperationDescription_", Matcher.quoteReplacement(opBuf.toString()));
        // In xmlOnly mode main forces verbose on, so the XML is printed even though nothing is
        // imported.
        if(verbose)
            System.out.println(s);
        if(xmlOnly)
        {
            return;
        } else
        {
            getVWSession();
            VWXMLConfiguration.importConfiguration(m_vwSession, s, 1);
            System.out.println((new StringBuffer()).append("Done registering ").append(Queue).append(" with ").append(AdaptorClassName).toString());
            return;
        }
    }

    /**
     * Prints the switches and exits with status 1, so nothing after a printUsage call in main
     * runs.
     */
    private static void printUsage()
    {
        System.out.println("PEComponentQueueHelper\n\t/PEuser PEUser\n\t/PEpw  PEPw\n\t/PErouter routername\n\t/queue queueName\n\t[/user username]\n\t[/pw pw ]\n\t/JAAS jassContextName\n\t/class  className \n\t[/methods name1,name2,name3,....]\n\t[/merge]\n\t[/verbose]\n\t[/xmlOnly]");
        System.out.println("\nThe first 3 parameters are required to obtain a VWSession, unless xmlOnly is specified.");
        System.out.println("\nThe default values of username and pw are PEUser and PEPw.\nEven if xmlOnly is specified, these values need to be present.");
        System.out.println("\nThe default if merge is not specified is replace the queue definition.");
        System.out.println("\nUse methods to specify the list of the method names.  If not specified, the default is to import all the public methods.  Note that only methods containing parameters of types supported by PE such as boolean, int, Date, String, VWAttachment, VWParticipant.  If the methods containing any non-acceptable types, it will not be available as a queue method.");
        System.out.println("\nUse xmlOnly to produce the XML that will be used for reconfiguring the queue.");
        System.exit(1);
    }

    public static void main(String args[])
    {
        try
        {
            VWCommandLineArgs c = new VWCommandLineArgs(args);
            if(c.isPresent("H") || c.isPresent("h") || c.isPresent("?"))
                printUsage();
            String PEUser = c.getParameter("PEuser");
            String PEPw = c.getParameter("PEpw");
            String PERouter = c.getParameter("PErouter");
            String queue = c.getParameter("queue");
            // user and pw fall back to the PE credentials, and JAAS falls back to CELogin.
            String user = c.getParameter("user", PEUser);
            String pw = c.getParameter("pw", PEPw);
            String JAAS = c.getParameter("JAAS", "CELogin");
            String adaptorClass = c.getParameter("class");
            String _methods = c.getParameter("methods");
            boolean xmlOnly = c.isPresent("xmlOnly");
            // xmlOnly implies verbose, because printing the XML is the only output of that mode.
            boolean verbose = c.isPresent("verbose") || xmlOnly;
            String methods[] = null;
            // The list is split on commas with no trimming, so "a, b" yields " b", which matches
            // no method name.
            if(_methods != null)
                methods = _methods.split(",");
            // Without xmlOnly all three PE switches are required; with it only user and pw are.
            // queue and class are required in both cases, so /xmlOnly with /user, /pw, /queue and
            // /class passes even with no PE switches.
            if(!xmlOnly && (PEUser == null || PEPw == null || PERouter == null) || xmlOnly && (user == null || pw == null) || queue == null || adaptorClass == null)
                printUsage();
            PEComponentQueueHelper aQueueHelper = new PEComponentQueueHelper(PEUser, PEPw, PERouter);
            aQueueHelper.setVerbose(verbose);
            aQueueHelper.setXmlOnly(xmlOnly);
            aQueueHelper.Register(queue, user, pw, JAAS, adaptorClass, methods);
        }
        catch(Exception e)
        {
            // Any failure, such as an unknown class or a failed import, is printed here and main
            // then returns normally.
            e.printStackTrace();
        }
    }
}
