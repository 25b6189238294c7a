package filenet.vw.idm.panagon.launch;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWParameter;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.base.RetryManager;
import filenet.vw.idm.panagon.VWPanagonFactoryProperties;
import filenet.vw.idm.panagon.api.OleDate;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.IVWIDMFactory;
import filenet.vw.idm.toolkit.IVWIDMLibrary;
import filenet.vw.idm.toolkit.IVWIDMLink;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.ntutil.EventLog;
import filenet.vw.ntutil.KernelFunctions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The actual work done of launching the workflow.
 */
public final class LaunchThread extends Thread
    {
    /**
     * Flag to tell the thread to stop
     */
    private volatile boolean stopMe = false;

    /**
     * CAT's launch parameters
     */
    private LaunchParams m_params = null;

    /**
     * The library that is being worked on 
     */
    private Library m_lib = null;

    /**
     * my process & thread ID (as a formatted string)
     */
    private String myPIDStr = null;

    /**
     * The ID of the library 
     */
    private String m_libId = null;
    
    /** The PID taken from the launch parameters.
     */
    private String m_launchPID = null;
        
    /**
     * The name of the log file to write to 
     */
    private String m_debugFile = null;

    /**
     * The level of debugging to perform
     */
    private int m_debugLevel = 0;
    
    /**
     * Set when the thread is done.
     */
    private volatile boolean stopped = false;
    
    /**
     * Retrieve a formatted process & thread ID. 
     */
    public static String getPIDStr()
    {
        StringBuffer buf = new StringBuffer();
        
        buf.append(" pid=");
        buf.append(Integer.toString(KernelFunctions.GetCurrentProcessId()));
        buf.append(", tid=");
        buf.append(Integer.toString(KernelFunctions.GetCurrentThreadId()));
        return(buf.toString());
    }
    
    /**
     * Set up the thread parameters.
     */
    private void setParameters(Library lib, LaunchParams params)
    {
        m_lib = lib;
        m_params = params;
        if (m_lib != null)
            m_libId = m_lib.id;
        
        if (m_params != null) {
            m_debugLevel = m_params.debugLevel;
            m_launchPID = m_params.pid;
            m_debugFile = m_params.debugFile;
        }
        myPIDStr = getPIDStr();
    }
    
    public LaunchThread (ThreadGroup group, Library lib, LaunchParams params)
    {
        // The thread takes the library id as its name, or "nolib" when there is no library.
        super(group, (lib != null) ? lib.id : "nolib");
        setParameters(lib, params);
    }

    public static String _get_FILE_DATE()
    {
        return("$Date:   03 Apr 2006 11:12:24  $");
    }

    public static String _get_FILE_AUTHOR()
    {
        return("$Author:   jdoe  $");
    }

    public static String _get_FILE_REVISION()
    {
        return("$Revision:   1.13  $");
    }

    protected static String g_debugFile = null;
    protected static int g_debugLevel = -1;
    
    protected static void setGlobalDebugLevel(int level)
    {
        g_debugLevel = level;
    }
    
    protected static void setGlobalDebugFile(String file)
    {
        g_debugFile = file;
    }
    
    private static String gSem = "TEST";
    static void gTrace(String pidStr, String x)
    {
        // Nothing is written unless main has set both a positive level and a file. Each line
        // opens, appends to and closes the file.
        if ((g_debugLevel > 0) && (g_debugFile != null)) {
                // The lock is the interned literal "TEST", so any other code that synchronizes on
                // that same literal shares this lock.
                synchronized (gSem) {
            PrintWriter outFile = null;
            try {
                outFile = new PrintWriter(new FileOutputStream(g_debugFile, true));
                outFile.println(gDateFormatter.format(new Date()) + pidStr + " VWLaunch(JAVA) " + x);
                outFile.flush();
                outFile.close();
                outFile = null;
            }
            catch (Exception e) {
            }
                }
        }
    }

    protected static SimpleDateFormat gDateFormatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.S");
    protected void trace(String x)
    {
        // m_debugFile is not checked; a null file name makes the open throw, and the exception is
        // swallowed.
        if (m_debugLevel > 0) {
            try {
                PrintWriter outFile = null;
                outFile = new PrintWriter(new FileOutputStream(m_debugFile, true));    // appends
                outFile.println(gDateFormatter.format(new Date()) + myPIDStr + " VWLaunch(Java) [" + m_lib.id + "] " + x);
                outFile.flush();
                outFile.close();
                outFile = null;
            }
            catch (Exception e) {
            }
        }
    }
       
    /**
     * The sequence number of the last processed document ID: e.g., {12345678-1234-1234-1234-123456789ABC}.12345
     *
     */
    private String lastSequence = null;

    private static final int CSEVENT_ADD = 0x00000019;
    private static final int CSEVENT_CHECKIN = 0x0000001A;
    
    public void run()
    {
              
        // 900000 ms is 15 minutes of no start-file events before the library is released.
        long TOO_LONG = 900000;          // inactivity period: 15 minutes
        long SLEEP_INTERVAL = 200;      // how long to sleep in 'polling' mode
        
        trace("LaunchThread Starting, startFile=" + m_lib.startFile + ", stopFile=" + m_lib.doneFile);
        long inactivePeriod = 0;
        while (!stopMe && !this.isInterrupted())
        {
            try {
                File startFile = new File(m_lib.startFile);
                File doneFile = null;
                            
                if (startFile.exists())            // an inter-process event has occurred
                {
                    inactivePeriod = 0;

                    LaunchResult res = null;
                    try {
                        trace("Got an event, let's do something about it..");
                        LaunchEventInfo eventInfo = new LaunchEventInfo(m_lib.startFile, m_params);
                        // The start file is deleted only after LaunchEventInfo has read it. If
                        // that read throws, the file stays and the same event is picked up again
                        // on the next poll.
                        startFile.delete();

                        String thisSequence = ridOfColons(eventInfo.docId) + "." + eventInfo.sequence;
                        // Only the single most recent sequence is remembered. An event repeated
                        // right after itself is rejected, but A, B, A would process A twice.
                        boolean seenThis = ((lastSequence != null) && lastSequence.equals(thisSequence));
                        
                        String doneFileName = m_lib.doneFile + "." + thisSequence;
                        doneFile = new File(doneFileName);
                        // The done file name carries the sequence, so an old result from an
                        // earlier event with the same sequence must go before this one is written.
                        if (doneFile.exists()) {       // remove a stale done file
                            doneFile.delete();
                        }
                        
                        if (seenThis) {
                            String s = "Sequence " + thisSequence + " was processed previously.";
                            res = new LaunchResult(-1, s);
                            trace(s);
                        }
                        else {                            
                            // lastSequence is recorded before the launch runs, so an event that
                            // fails or times out is still treated as seen if it is delivered again
                            // right away.
                            lastSequence = thisSequence;
                        
                            if (eventInfo.hasRouters)                    // if we have routers
                            {
                                // kick off a new sub-thread 
                                // (we need tighter control over how long we're willing to wait)  
                                LaunchLinkThread t = new LaunchLinkThread (eventInfo.docId, eventInfo.id, eventInfo.user);
                                long start = new Date().getTime();
                                trace("Starting a sub-thread..");
                                t.start();
                                long now = start;                            
                                // Polls every 100 ms for up to 300000 ms (5 minutes). The
                                // assignment to now inside the condition refreshes the clock on
                                // each pass, so the loop ends even if the sub-thread never
                                // finishes.
                                while (!t.isDone() && ((now = new Date().getTime()) - start < 300000))    // while not done and not expired (5 minutes)
                                    Thread.sleep(100);                                
                                // done is set once launch returns or throws, so this branch is
                                // reached only when the sub-thread has not finished before the
                                // timeout.
                                if (!t.isDone())
                                {
                                    // The sub-thread timed out: interrupt it and the whole thread group,
                                    // and signal the interruption by creating the interrupt file.
                                    
                                    t.interrupt();
                                    trace("sub-thread was interrupted.");
                                    ThreadGroup myGroup = this.getThreadGroup();
                                    // Interrupts every thread in the group, including this one and
                                    // the other library threads. The interrupt file created next
                                    // is what makes main leave its wait loop and ask all threads
                                    // to stop.
                                    myGroup.interrupt();    
                                    res = new LaunchResult(-1, "Interrupted");
                                    // An absent interruptFile attribute reads as "".
                                    if (m_params.interruptFile != null && m_params.interruptFile.length() > 0) {
                                        File f = new File(m_params.interruptFile);
                                        f.createNewFile();

                                        // Leaving the loop skips writing the done file for this event.
                                        // The caller sees the interrupt file instead of a result.
                                        break;    // exit from this thread
                                    }
                                    // Without an interrupt file main cannot be told, so the thread
                                    // stays and writes the result to the done file.
                                }
                                else {
                                    trace("sub-thread finishes normally.");
                                    res = t.getLaunchResult();    
                                } 
                            }
                            else
                            {
                                String s = "No routers configured for auto launching.  Please use the eProcess Services Administrator MMC snapin to configure a router.";
                                res = new LaunchResult(-1, s);
                                log.LogEvent(-536870910L, s, 1);
                                trace(s);
                            }
                        }                        
                    }
                    catch (Exception e) {        // got exception on top-level thread, report it in the done file
                        String s = "(VWLaunch-Java) EXCEPTION: " + e.getMessage();
                        trace("Got exception! ex=" + s);
                        log.LogEvent(-536870910L, s, 1);
                        res = new LaunchResult(-1, e.getMessage());
                    }
                    
                    // doneFile stays null when the exception came before its name was built, for
                    // example while reading the event. In that case no result is written, although
                    // the exception was logged.
                    if (doneFile != null) {
                        String s = "NO MESSAGE";
                        if (res != null) {
                            s = res.getDescription();
                        }
                        
                        FileWriter fw = null;
                        try {
                            fw = new FileWriter(doneFile);
                            fw.write(s);
                        }
                        catch (Exception e) {
                        }
                        finally
                        {
                            if (fw != null) {
                                try {
                                    fw.close();
                                    fw = null;
                                }
                                catch (Exception ce) {
                                }
                            }
                        }
                        trace("Writing " + s + " to " + doneFile.getAbsoluteFile());
                    }
                }                
                // Sleeping 200 ms per pass, with inactivePeriod counting up to 900000 ms, gives
                // 4500 idle passes before the library session is released. Any event resets the
                // count.
                sleep(SLEEP_INTERVAL);
                inactivePeriod += SLEEP_INTERVAL;
                
                // After 15 minutes without events the library is logged off. getLibrary logs on
                // again on the next launch, because m_idmLib is null.
                if (inactivePeriod >= TOO_LONG) {            // we've been sleeping a long time
                    if (m_idmLib != null) {            // logoff/release the library
                        trace("Logging off library..");
                        m_idmLib.logoff();
                        m_idmLib = null;
                    }
                    inactivePeriod = 0;
                }
            }
            catch (Exception e) {
            }
        }
        cleanup();
        trace("LaunchThread Terminated..");
        stopped = true;        
    }
    
    /**
     * Tell this thread to stop work
     */
    public void stopWork()
    {
        trace("LaunchThread for " + m_libId + " stopping..");
        stopMe = true;
    }
        
    
    
    //////////////////////////////////////////////////////////////////////////////
    //LAUNCH CODE
    //////////////////////////////////////////////////////////////////////////////
    
    private IVWIDMLibrary m_idmLib = null;
    private static Object syncObj = new Integer(99);    
    private static IVWIDMFactory m_vwIDMFactory = null;
    private EventLog log = new EventLog();
    
    private boolean getLibrary() throws Exception
    {
        if (m_idmLib != null) {                // already logged on.
            trace("getLibrary:  use current obj.");
            return(true);
        }
        trace("getLibrary: getting a new one.");
        
        // handle the general case where we loop here until we get something or time out (fatal)
        RetryManager retry = new RetryManager(30000);
        
        do
        {
            try {
                // The factory is static and shared by all library threads, so it is created once
                // under syncObj. The idmPort taken from the first thread's params is the one every
                // later thread uses.
                synchronized (syncObj) {     // synchronize on shared static var so we only do this once                
                    if (m_vwIDMFactory == null) {
                        VWPanagonFactoryProperties factoryProperties = new VWPanagonFactoryProperties();
                        factoryProperties.setProperty("idmPort", new Integer( m_params.idmPort )); 
                        m_vwIDMFactory = VWIDMBaseFactory.instance("WEB_WORKFLO");
                        m_vwIDMFactory.setProperties(factoryProperties);
                    }
                }
                // Reached only if VWIDMBaseFactory.instance returned null. In that case the method
                // returns false at once instead of retrying.
                if (m_vwIDMFactory == null) {
                    return(false);
                }
                m_idmLib = m_vwIDMFactory.getIDMLibrary(m_lib.id);            // get the library
                trace("getLibrary: got one");
                retry.stop();        // don't come back here
            }
            catch (Exception e) {
                m_idmLib = null;
            }
        }
        while (retry.again());
        
        // logon runs only once the library object was obtained. A logon exception drops the
        // library object, so the next launch gets it again, and propagates to launch.
        if (retry.getStatus())
        {
            try {
                m_idmLib.logon(m_lib.name, m_lib.pw, "");
            }
            catch (Exception e) {
                m_idmLib = null;
                throw e;
            }
            trace("getLibrary: logged on OK");
            return(true);
        }
        
        String s = "(VWLaunch.getLibrary) Unable to retrieve info for " + m_lib.id + ".  EXCEPTION=" + retry.toString();
        trace(s);
        log.LogEvent(-536870910L, s, 1);
        return(false);
    }

    private boolean isAttachmentArrayEmpty(VWParameter parameter) {
        VWAttachment[] attachmentArray = null;
        
        try {
            attachmentArray = (VWAttachment[]) parameter.getValue();
            
            if (attachmentArray == null) {
                return true;
            }
            
            // A one-item array whose only attachment has a null name is treated as empty, so the
            // document replaces that placeholder instead of being appended after it.
            if (attachmentArray.length == 1 && attachmentArray[0].getAttachmentName() == null) {
                return true;
            }
            
            return false;
        } catch (Exception ex) {
            trace("EXCEPTION in isAttachmentArrayEmpty EX=" + ex.getMessage());
        }
        
        // On an exception the array counts as not empty. The caller then reads the value itself
        // and may fail on it.
        return(false);
    }
    
    /* checkAndAdjustDate -- checks for and converts any OleDate
     * to a Date.  This works if the object passed in is a date.
     * It also works if the object is an array of dates -- however,
     * an array with null items is not handled.
     */
    private Object checkAndAdjustDate(Object obj)
    {
        if (obj == null) {
            return(obj);
        }
        
        if (obj instanceof OleDate) {        // got a scalar date: convert to Date
            return(((OleDate) obj).getTime());
        }
        if (obj instanceof OleDate[]) {    // got an array of date's
            int len = Array.getLength(obj);
            Date[] res = new Date[len];    
            // A null element in an OleDate array throws here. setWorkflowFields catches that per
            // field and records it in the field info.
            for (int i=0; i<len; i++) {    // convert each to Date   (assumes no null items)
                res [i] = ((OleDate) Array.get(obj, i)).getTime();
            }        
            return(res);
        }
        return(obj);
    }
    
    
    /** Appends a description of an arbitrary Object to the buffer.
     *  eg:  an Integer -> java.lang.Integer:2, an array -> class:len=3,item[0]=...,etc.
     */
    private void ObjectToString(Object obj, StringBuffer buf)
    {
        if (obj == null) {
            buf.append("NULL");
            return;
        }
        String className = obj.getClass().getName();
        if (obj.getClass().isArray()) {
            int len = Array.getLength(obj);
            buf.append(className).append(":len=").append(len);
            for (int i=0; i<len; i++) {
                buf.append(",item[").append(i).append("]=");
                ObjectToString(Array.get(obj, i), buf);
            }
        }
        else {
            buf.append(obj.getClass().getName()).append(":").append(obj);
        }
    }
    
    
    /** Returns the description of an arbitrary Object built by ObjectToString.
     */
    private String asString(Object obj)
    {
        StringBuffer buf = new StringBuffer();
        ObjectToString(obj, buf);
        return(buf.toString());
    }

    
    /* Transfer properties from a document to a workflow.
     * This handles the "doc_", "docid_" but not "doclist" stuff
     */
    private String setWorkflowFields(VWStepElement m_vwStepElement, IVWIDMDocument doc, String author)
    {
        StringBuffer fieldInfo = new StringBuffer();
        trace("setWorkfowFields ENTER");
        
        VWParameter[] params = null;
        Hashtable h = new Hashtable();
        Object[] propValues = null;
        String[] propNames = null;
        try {
            // Get the parameter names for the launched workflow.
            // eg: launched workflow has customer_number, customer_name, and doc_DocumentTitle
            // result: h has entries <customer_number, VWParam> and <DocumentTitle, VWParam>
            // or h has entries <docid_<route_property>, VWParam> if map is by route property
            params = m_vwStepElement.getParameters(19, 1);
            if ((params != null) && (params.length>0)) {
                int nParams = params.length;

                // Get a list of parameters we're interested in, along with the
                // name of the route field
                for (int j=0; j<nParams; j++)
                {
                    String paramName = params[j].getName();       // test_customer_number
                    // s is only used for prefix tests. The original case of paramName is kept for
                    // substring and as the key.
                    String s = paramName.toLowerCase();
                    
                    if (s.equalsIgnoreCase("doc_author")) {
                        m_vwStepElement.setParameterValue(paramName, author, true);
                        fieldInfo.append(",").append(paramName).append(" = ").append(author);
                    }
                    else {
                        if (s.startsWith("doc_")) {    // "doc_DocTime", "doc_DocTitle", "doc_DocumentTitle", etc
                            // Strips the 4-character "doc_" prefix, so doc_DocumentTitle maps to
                            // the document property DocumentTitle. A bare "doc_" leaves an empty
                            // name and is skipped.
                            String propName = paramName.substring(4);
                            if (propName.length() > 0) {
                                h.put(propName, params[j]);    // add to h: <DocumentTitle, VWParam>
                            }
                        }
                        else if (s.startsWith("docid_")) {    // map to an arbitrary property not in our set e.g., docid_MyProp
                            if ( ! s.equalsIgnoreCase("docid_") ) {    // ignore the bare "docid_"
                                // docid_ parameters keep their full name as the key, so the
                                // document property asked for is the whole "docid_..." name.
                                h.put(paramName, params[j]);
                            }
                        }
                    }
                }
                int nProps = h.size();
                if (nProps > 0)        // we actually found some props in workflow: "doc_" or "docid_" props matching doc props
                {
                    // Build arrays of property names, to bulk retrieve values
                    propNames = (String[]) h.keySet().toArray(new String[0]);        // all propNames (DocumentTitle...)
                    trace("setWorkflowFiels, propNames = " + asString(propNames));
                    
                    // Retrieve all values in one call, then do the sets
                    try {
                        propValues = doc.getProps(propNames);
                        trace("setWorkflowFiels, propValues = " + asString(propValues));
                        
                        if (propValues == null) {
                            fieldInfo.append(", ").append("doc has no values for corr. props.");
                        }
                        else {
                            // now parse them one at a time
                            // loop over property names set by: String[] propNames = (String[])h.keySet().toArray(new String[0])
                            for (int k=0; k<nProps; k++) {
                                Object propValue = propValues[k];
                                VWParameter param = (VWParameter) h.get(propNames[k]);        // get VW parameter corr. to this prop
                                String paramName = param.getName();    // paramName of workflow field, eg: customer_number
                                if (propValue != null) {
                                    try {
                                        // Convert any OleDate into a Date.
                                    	propValue = checkAndAdjustDate(propValue);
                                        
                                        // check if we got a single value, yet user set up a parameter array 
                                        // E.g., doc_Prop2=Prop2, got propValue = "a String"
                                        Class propValueClass = propValue.getClass();
                                        // A single value for an array parameter is wrapped in a
                                        // one-element array of the value's own runtime class.
                                        if (param.isArray() && !propValueClass.isArray()) {
                                            Object propValueArray = Array.newInstance(propValueClass, 1);
                                            Array.set(propValueArray, 0, propValue);
                                            propValue = propValueArray;
                                        }
                                        // check if we got an array for a parameter that is not an array: use the first item
                                        else if (!param.isArray() && propValueClass.isArray()) {
                                        	// An array value for a scalar parameter keeps only the
                                        	// first item. An empty array throws, and that is
                                        	// recorded for this field only.
                                        	propValue = Array.get(propValue, 0);
                                        }
								
                                        m_vwStepElement.setParameterValue(paramName, propValue, true);
                                        fieldInfo.append(", ").append(paramName).append(" = [");
                                        
                                        fieldInfo.append(asString(propValue)).append("]\n");
                                    }
                                    catch (Exception ex) {
                                        fieldInfo.append(", ").append(paramName).append((new StringBuffer()).append(" got EX=").append(ex.getMessage()).toString());
                                    }
                                }
                                else {    // we got a NULL property value
                                    fieldInfo.append(", ").append(paramName).append(" = NULL\n");
                                }
                            }
                        }
                    }
                    catch (Exception e) {
                        fieldInfo.append(", FAILED to set properties, EX=");
                        fieldInfo.append(e.getMessage());
                        fieldInfo.append("\n");
                    }
                }   
            }
        }
        catch (Exception e) {
        }
        finally {
            params = null;
            propValues = null;
            propNames = null;
        }
        
        String s = fieldInfo.toString();
        trace("setWorkflowFields EXIT, result=" + s);
        return(s);
    }
    
    /** Launch the workflow of one link for the document by dispatching it.
     */
    private boolean launchLink(IVWIDMLink link, IVWIDMDocument doc, VWSession vwSession, String author, StringBuffer info) throws Exception
    {
        String attDesc = "";
        String fieldInfo = "";
        
        try {
            trace("launchLink (E)...");
            
            // construct the workflow
            VWStepElement m_vwStepElement = vwSession.createWorkflow(link.getVWVersion());
            m_vwStepElement.setParameterValue("F_Subject", link.getSubject(), true);
            fieldInfo = setWorkflowFields(m_vwStepElement, doc, author);
            
            // if the workflow uses a main attachment, add the document
            if (m_vwStepElement.hasParameterName("F_MAINATTACHMENT")) { 
                VWAttachment[] tempAttachArray = null;
                VWAttachment[] attachArray = null;
                VWParameter mainAttachmentParameter = null;
                // F_MAINATTACHMENT holds the name of the attachment parameter, not the attachment.
                // The loop below finds the parameter with that name among the attachment
                // parameters.
                String mainAttachmentParameterName = (String) m_vwStepElement.getParameterValue("F_MAINATTACHMENT");
                
                VWParameter[] attachmentParameters = m_vwStepElement.getParameters(32, 3);
                if (attachmentParameters != null) {
                    for (int i = 0; i < attachmentParameters.length; i++) {    // get the param corr. to main Attachment
                        if (attachmentParameters[i].getName().equals(mainAttachmentParameterName)) {
                            mainAttachmentParameter = attachmentParameters[i];
                        }
                    }
                }
                
                if (mainAttachmentParameter != null) {    // if main attachment is found
                    VWAttachment mainAttachment = doc.getVWAttachment();            // get the doc to become an attachment
                    if (mainAttachmentParameter.isArray()) {                        // if attachment is of type Attachment[]
                        if (isAttachmentArrayEmpty(mainAttachmentParameter)) {      // check if the array is empty
                            tempAttachArray = new VWAttachment[1];                  // if so, the attachment is the only item
                            tempAttachArray[0] = mainAttachment;
                        }
                        else {                                                      // get any existing array
                            attachArray = (VWAttachment[]) mainAttachmentParameter.getValue();            
                            // The existing attachments keep their order and the document is
                            // appended last. For example, two existing attachments give a
                            // three-item array with the document at index 2.
                            tempAttachArray = new VWAttachment[attachArray.length + 1];    // create a new, bigger array
                            for (int i = 0; i < attachArray.length; i++) {                // copy the existing and append
                                tempAttachArray[i] = attachArray[i];
                            }
                            tempAttachArray[attachArray.length] = mainAttachment;
                        }
                        m_vwStepElement.setParameterValue(mainAttachmentParameterName, tempAttachArray, true);    // set the main attachment to be the expanded array
                    }
                    else {
                        m_vwStepElement.setParameterValue(mainAttachmentParameterName, mainAttachment, true);        // single value: set it
                    }
                    attDesc = ", Main Attachment = " + doc.getCanonicalName();
                }
            }
            
            
            // dispatch the workflow
            m_vwStepElement.doDispatch();
            info.append("SUCCESSFUL").append(attDesc).append(fieldInfo).append(".");
            String s = info.toString();
            trace(s);
            trace("launchLink (X) OK...");
             
            log.LogEvent(1610612737L, s, 4);
            return(true);
        }
        catch (Exception e) {
            info.append("EXCEPTION ex=");
            info.append(e.getMessage());
            String s = info.toString();
            trace(s);
            log.LogEvent(-536870910L, s, 1);
            // The exception is rethrown after it is logged, so launch records result code 3 for
            // this link and goes on to the next link.
            throw(e);
        }
    }
	
    /**
     * Not implemented: always returns null.
     */
    public String retryLaunch(String docId, int eventCode, String author, String linkIds)
    {
        return(null);
    }
    
    
    /**
     * Private class so that we can timeout on launch
     */
    class LaunchLinkThread extends Thread
    {
        String m_docId = null;
        int m_eventCode = 0;
        String m_author = null;
        boolean done = false;
        LaunchResult result = null;
        public LaunchLinkThread(String docId, int eventCode, String author)
        {
            m_docId = docId;
            m_eventCode = eventCode;
            m_author = author;
        }
    
        /**
         * Do the launch work in a thread
         */
        public void run()
        {
            try {
                result = launch(m_docId, m_eventCode, m_author);
                // done is a plain field read from another thread without synchronization, so the
                // waiting thread may see the update late.
                done = true;
            }
            catch (Exception e) {
                // report the failure as the result
                result = new LaunchResult(LaunchResult.EXCEPTION_ENCOUNTERED, e.getMessage());
                done = true;
            }
        }
        
        /**
         * Tell whether launch work is done or not
         */
        public boolean isDone()
        {
            return(done);
        }
        
        /**
         * Return the launch results
         */
        public LaunchResult getLaunchResult()
        {
            return(result);
        }
    }
    
    /* ridOfColons
     *
     * docId's are normally like this: {12345678-1234-1234-1234-123456789ABC}.12345
     * But versioned docId's are like:  {12345678-1234-1234-1234-123456789ABC}:0.12345
     * For Panagon-IDM the format is  {12345678-1234-1234-1234-123456789ABC}:0
     *
     */ 
    protected String ridOfColons(String docId)
    {
        // Everything from the first colon on is dropped. The sequence comment shows {…}:0.12345
        // becoming {…}, which loses the ".12345" as well.
        int k = docId.indexOf((int)':');
        if (k != -1) {
            return (docId.substring(0, k));
        }
        return(docId);
    }

    /**
     *  Launch a workflow by dispatching it.  
     *  
     *  eventCode is either CSEvent_ADD or CSEvent_CHECKIN.
     */
    public LaunchResult launch(String docId, int eventCode, String author) throws Exception
    {
        try {
            StringBuffer result = null;
            String s = null;        
            boolean didLaunch = false;
            
            trace("launch: docId=" + docId + ", eventCode=" + Integer.toString(eventCode) + ", author=" + author);
            String eventTypeStr = "Document Add";            
            int eventType = 0;
            
            if (eventCode == CSEVENT_ADD) {                // convert the CAT event to one understood by the Router 
                eventType = 2;
            }
            else if (eventCode == CSEVENT_CHECKIN) {
                // Any ":0" in the id counts as version 0, and a version-0 checkin is routed as an
                // add (eventType 2).
                if (docId.indexOf(":0") != -1) {
                    eventType = 2;        // version 0 is treated as an add
                }
                else {
                    eventType = 1;
                    eventTypeStr = "Document Checkin";
                }
            }
            else {                        // unknown event: we can't really do anything
                // Unknown CAT event codes give result -1 without touching the library.
                return(new LaunchResult(LaunchResult.UNAPPLICABLE_EVENT));
            }
            
            // now get the link corr. to event, retrieve (isoReg, wfDocId) pairs
            
                    // get the document
            IVWIDMDocument doc = null;
            IVWIDMLink[] links = null;
            try {
                // if we have a major/minor version, handle appropriately:
                // an add uses the docId without version, a checkin looks for the next version
                int k = docId.indexOf((int) ':');            // versioned automation involved
                if (k != -1)            // docId is either ...E9BB.2  OR ...E9BB:0.2
                {
                    if (eventType == 2) {
                        // For an add, the version suffix is removed and the bare document id is
                        // used.
                        docId = docId.substring(0,k);        // remove version: get docId...E9BB.2   (add, sweep, new doc)
                    }
                    else {
                        try {
                            String sVersion = docId.substring(k+1);        // get string portion of version (1)
                            // For a checkin, the document looked up is the next version: ":1"
                            // becomes ":2". If the suffix is not an integer, the id is left
                            // unchanged.
                            int version = Integer.parseInt(sVersion);    // get minor version (1) (for 'ch3ckin')
                            version++;
                            String newDocId = docId.substring(0,k) + ":" + Integer.toString(version);
                            docId = newDocId;                            // eg...E9BB:2       (looking for version 2 - the checkin)
                        }
                        catch (Exception e) {    // bad version: ignore it
                        }
                    }
                }
                trace("launch: retrieving document..." + docId);
                // Result code 1 tells the caller the library was unavailable and the launch should
                // be retried later.
                if ((m_idmLib == null) && !getLibrary())            // log on to IDM library, if necessary
                {
                    trace("launch: cannot get the library -- retry later.");
                    return(new LaunchResult(LaunchResult.UNABLE_TO_RETRIEVE_LIBRARY));
                }
                RetryManager retryMgr = new RetryManager(5000);
                // loop on getDocument if it wasn't found immediately
                do {
                    try {
                        // The docDelay sleep comes before every attempt, including the first, so
                        // each lookup waits at least that long.
                        Thread.sleep(m_params.docDelay);    // the document may only become available after a delay
                        doc = m_idmLib.getDocument(docId);        
                        retryMgr.stop();    // if nothing  thrown, we know we don't need to come back
                        if (doc == null) {
                            return(new LaunchResult(LaunchResult.FAIL_TO_RETRIEVE_DOC));
                        }
                    }
                    catch (Exception e) {
                        String exMsg = e.getMessage();
                        trace("launch: ex. retrieving doc, ex=" + exMsg);
                        if (exMsg != null) {
                            // Only an error message containing "80041633" is retried within the
                            // 5000 ms window. An exception with a null message is also retried,
                            // and any other message gives code 2 at once.
                            if (exMsg.indexOf("80041633") == -1) {    // any other error: give up
                                return(new LaunchResult(LaunchResult.FAIL_TO_RETRIEVE_DOC, e.getMessage()));
                            }
                        }
                    }				
                } while (retryMgr.again());
                if (!retryMgr.getStatus())
                {
                    return(new LaunchResult(LaunchResult.FAIL_TO_RETRIEVE_DOC));
                }
                
                // construct info to be used
                trace("launch: retrieving links for " + eventTypeStr);                
                
                // A null link array gives result -2, while an empty array falls through to code 4
                // (nothing launched).
                links = doc.getWorkflowLinksForLaunch(eventType, -2);
                if (links == null) {
                    trace("launch: EXIT with NO LINKs (check condition)");
                    return(new LaunchResult(LaunchResult.NOLINKS));
                }
                int nLinks = links.length;
                trace("launch: got some links.." + Integer.toString(nLinks));
                // launch the links
                LaunchResult res = null;
                for (int i=0; i<links.length; i++)            // for each link...
                {
                    StringBuffer buf = new StringBuffer();
                    try {        // set up a string buffer for diagnostic info
                        int linkRegion = links[i].getIsolatedRegion();
                        String vwVersion = links[i].getVWVersion();
                        buf.append(m_lib.id + " AUTO launch workflow for doc=");
                        buf.append(docId);
                        buf.append(", for event=");
                        buf.append(eventTypeStr);
                        buf.append(",\n using linkId=");
                        buf.append(links[i].getId());
                        buf.append(", linkName=");
                        buf.append(links[i].getName());
                        buf.append(", workflow docId=");
                        buf.append(links[i].getWflDocID());
                        buf.append(", ir=");
                        buf.append(links[i].getIsolatedRegion());
                        buf.append(", expression=[");
                        buf.append(links[i].getExpression());
                        buf.append("]");
                        buf.append(", VW Version=[");
                        buf.append(vwVersion);
                        buf.append("]");
                        trace(buf.toString());
                        
                                    // find the router for this region and version
                                CPInfo r = m_params.findCP(linkRegion, vwVersion);
                                trace("after finding CPInfo..");
                                if (r != null)                            // if we have a router that handles this
                                {
                                    buf.append(", via router ");
                                    buf.append(r.url);
                                    buf.append(":  ");
                                    // Only one thread at a time uses a given router's session,
                                    // since several libraries may share the same CPInfo.
                                    synchronized(r) {    // exclusive access to router
                                        try {
                                            buf.append("\n with CS User=");
                                            buf.append(m_lib.name);
                                            buf.append(", VW User=");
                                            buf.append(r.name);                                        
                                            didLaunch = launchLink(links[i], doc, r.getVWSession(), author, buf);
                                        }
                                        catch (Exception e) {
                                            trace("Exception in launchLink? " + e.getMessage());
                                            res = new LaunchResult(LaunchResult.EXCEPTION_ENCOUNTERED, e.getMessage());
                                        }
                                    }
                                }
                                else	// no router:  log this
                                {
                                    buf.append("SKIPPED (NO ROUTER AVAILABLE FOR REGION ");
                                    buf.append(linkRegion).append(")");
                                    s = buf.toString();
                                    
                                    log.LogEvent(-536870910L, s, 1);
                                    trace(s);
                                }
                    }
                    catch (Exception e) {
                        trace("Got Exception:" + e.getMessage());
                        // res keeps the first failure. Later links are still tried, but any
                        // failure makes the whole result that error, even if another link was
                        // launched.
                        if (res == null) {        // if didn't get an xception from above, set xception
                            res = new LaunchResult(LaunchResult.EXCEPTION_ENCOUNTERED, e.getMessage());
                        }
                    }
                }
                
                if (res != null) {
                    return(res);
                }
                
                // didn't get an exception: return proper codes
                if (didLaunch) {
                    return(new LaunchResult(LaunchResult.OK));
                }
                else {
                    return(new LaunchResult(LaunchResult.SKIPPED));
                }
            }
            catch (Exception e) {
                throw e;
            }
            finally {                // these may be null if exception occurred above
                doc = null;
                links = null;
            }
        }
        finally {                                        // attempt garbage collection 
            // Runs after every launch path, including early returns and exceptions.
            System.gc();
            System.runFinalization();
        }
    }
    
    
    private static void releaseIDM()
    {
        try {
            synchronized (syncObj) {
                if (m_vwIDMFactory != null) {
                    m_vwIDMFactory.release();
                }
                m_vwIDMFactory = null;
            }
        }
        catch (Exception e) {
        }
    }
    
    public void cleanup()
    {
        trace("cleanup(E)");
        try {            
            // Dropping m_lib makes later calls to trace throw inside its try, which suppresses
            // their output; this is why "cleanup(X)" and "LaunchThread Terminated.." are never
            // written.
            m_params = null;        // cleanup anything non null
            m_lib = null;
            trace("cleanup(X)");
        }
        catch (Exception e) {
            trace("Launch.cleanup got exception: " + e.getMessage());
        }
    }
    
    public static void main(String[] args)
    {
        String myPIDStr = null;
        ThreadGroup libraryThreads = new ThreadGroup("libraries");    // collect the various library threads into a group
        
        try
        {
            if ((args == null) || (args.length == 0)) {
                System.out.println("Expecting file name");
                System.exit(1);
            }
            File inputFile = new File(args[0]);
            if (inputFile.exists())
            {
                LaunchParams launchParams = new LaunchParams(args[0]);
                if ((launchParams != null) && launchParams.isValid())
                {
                    setGlobalDebugLevel(launchParams.debugLevel);
                    setGlobalDebugFile(launchParams.debugFile);                    
                    myPIDStr = getPIDStr();

                    gTrace(myPIDStr, "Launch params = " + launchParams.toString());
                        
                    MemoryMonitor aMemoryMonitor = null;
                    
                    File exitFile = new File(launchParams.exitFile);
                    File interruptFile = null;
                    if (launchParams.interruptFile != null) {
                        interruptFile = new File(launchParams.interruptFile);
                    }
                    
                    Vector v = launchParams.getLibraryList();                    
                    int nLibs = v.size();                                            
                    // With no libraries, main returns without waiting and the IDM factory is never
                    // created.
                    if (nLibs > 0)                        // if we have at least one library to examine
                    {
                        gTrace(myPIDStr, "Number of threads = " + Integer.toString(nLibs));
                                                
                        LaunchThread[] threads = new LaunchThread[nLibs];        // create an array of threads                        
                        for (int i=0; i<nLibs; i++)        // create one thread for each library
                        {
                            threads[i] = new LaunchThread(libraryThreads, (Library) v.get(i), launchParams);
                            threads[i].start();                            
                        }
                        gTrace(myPIDStr, "Waiting to exit... " + launchParams.exitFile + ", or interrupt..." + launchParams.interruptFile);
                        // Polls every 100 ms. The exit file and the interrupt file both lead to
                        // the same shutdown.
                        while (true)            // loop 'forever': when an 'exit' notification is received, notify the others and stop
                        {
                            if (exitFile.exists())
                                break;
                            if ((interruptFile != null) && interruptFile.exists()) {
                                gTrace(myPIDStr, "Time to interrupt..." + launchParams.interruptFile);
                                break;
                            }
                            Thread.sleep(100);
                        }
                        if (exitFile.exists())
                            gTrace(myPIDStr, "Time to exit.." + launchParams.exitFile);
                        for (int i=0; i<nLibs; i++) {
                            threads[i].stopWork();
                        }
                    
                        for (int i=0; i<nLibs; i++) {        // wait for library threads to complete
                            // Busy-waits with no sleep until each thread's volatile stopped flag
                            // is set; a library thread that never leaves its loop keeps main
                            // spinning here forever, because stopped is only set after cleanup at
                            // the end of run.
                            while (!threads[i].stopped)
                                ;
                        }

                        // aMemoryMonitor is never assigned, so this never runs.
                        if (aMemoryMonitor != null) {        // stop memory monitor
                            aMemoryMonitor.stopWork();
                        }

                        launchParams.release();                // dispose of memory
                        gTrace(myPIDStr, "release IDM Factory..");
                        releaseIDM();
                    }
                }
            }
            else
            {
                System.out.println("File " + args[0] + " does not exist.");
                System.exit(3);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.exit(100);
        }
    }    
}
