package filenet.vw.toolkit.utils;

import filenet.sim.toolkit.console.resources.VWSIMResource;
import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepProcessorInfo;
import filenet.vw.api.VWUserInfo;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.Container;
import java.net.URL;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JApplet;
import javax.swing.JOptionPane;

public class VWOpenItem
{
    /**
     * The index of each PREFS_ constant is its priority: getOpenItemInfo tries m_webAppPrefs from
     * index 0 upward, so the current default web application wins over user, region and system
     * preferences, in that order.
     */
    private static final int PREFS_CURRENT = 0;
    private static final int PREFS_USER = 1;
    private static final int PREFS_REGION = 2;
    private static final int PREFS_SYSTEM = 3;
    /**
     * PREFS_COUNT is the length of m_webAppPrefs and must stay one past the highest PREFS_ index.
     */
    private static final int PREFS_COUNT = 4;

    private VWSessionInfo m_sessionInfo = null;
    /**
     * Filled lazily by initializeOpenItemInfo and kept until releaseReferences, so server-side
     * changes to the preferences are not re-read by this instance.
     */
    private Integer[] m_webAppPrefs = null;
    /**
     * Maps a web application id (Integer) to its VWOpenItemInfo, built from the system and region
     * attributes.
     */
    private Hashtable m_settings = null;



    // CONSTRUCTORS

    public VWOpenItem(VWSession vwSession, Container parentContainer, JApplet parentApplet)
    {
        try
        {
            // If construction fails, m_sessionInfo stays null and every open method returns
            // without doing anything.
            m_sessionInfo = new VWSessionInfo(parentContainer, parentApplet, vwSession);
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    public VWOpenItem(VWSessionInfo vwSessionInfo)
    {
        try
        {
            m_sessionInfo = new VWSessionInfo(vwSessionInfo);
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
        }
    }



    // PUBLIC METHODS


    public void openStepProcessor(String queueName, String wob, String stepName, VWStepProcessorInfo stepInfo)
    {
        try
        {
            // Quick check to ensure we have what we need.
            if (m_sessionInfo == null) return;

            if (queueName == null)
            {
                JOptionPane.showMessageDialog(m_sessionInfo.getParentFrame(), 
                                              VWResource.s_missingQueueName, 
                                              VWResource.s_unableToOpenStepProcessor, 
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }

            if (wob == null)
            {
                JOptionPane.showMessageDialog(m_sessionInfo.getParentFrame(), 
                                              VWResource.s_missingWOBNumber, 
                                              VWResource.s_unableToOpenStepProcessor, 
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }

            // An empty step name keeps the encode calls and the URL template from receiving null.
            if (stepName == null) stepName = "";


            // Try to use the step processor passed in if it's valid.        
            if (!verifyProcessorInfo(stepInfo))
            {
                // The given step processor info is not valid or NULL.

                // Attempt to use the default step processor if one exists.
                stepInfo = fetchDefaultStepProcessor();

                // stepInfo can still be null here. That skips the custom and web paths and goes
                // straight to the installed step processor.
                if (stepInfo != null)
                {
                    JOptionPane.showMessageDialog(m_sessionInfo.getParentFrame(), 
                                                  VWResource.s_stepProcessorInformationInvalid, 
                                                  VWResource.s_usingDefaultStepProcessor, 
                                                  JOptionPane.WARNING_MESSAGE);
                }
            }


            // Runtime info and the default size must be set before verifyLogon, which returns
            // early on failure.
            m_sessionInfo.setRuntimeInfo(queueName, wob);
            m_sessionInfo.setRequestedSize(725, 600);

            // Logon and setup any session related information.
            if (!m_sessionInfo.verifyLogon(null)) return;


            if (stepInfo != null)
            {
                // Setup any information needed in order to successfully
                // launch the selected step processor.
                m_sessionInfo.setRequestedSize(stepInfo.getWidth(), stepInfo.getHeight());


                // If we are a client application, as opposed to an applet,
                // then attempt to launch the step processor using the
                // installed class info.
                String appName = stepInfo.getApplicationName();
                // A failed launch of the named application is not final; control falls through to
                // the applet path.
                if (stepInfo.getAppType() == 64 && 
                    appName != null && appName.length() > 0)
                {
                    if (launchApplication(stepInfo.getApplicationName(), false)) return;
                }


                // Assume we're an applet so set the page according to the
                // currently active web application and the step processors
                // location for that application.

                JApplet parentApplet = m_sessionInfo.getParentApplet();
                if (parentApplet != null && parentApplet.isActive())
                {
                    // Type 1 asks getOpenItemInfo for an entry that is valid for step processors;
                    // the launch variant passes 0.
                    VWOpenItemInfo itemInfo = getOpenItemInfo(stepInfo, 1);
                    if (itemInfo != null)
                    {
                        // The template is filled as {0} base URL, {1} step processor location, {2}
                        // queue, {3} work object number, {4} step name.
                        Object[] parameters = new Object[5];

                        // Prepare the parameters for the message format routine.
                        parameters[0] = itemInfo.getBaseURL();
                        parameters[1] = stepInfo.getLocation(itemInfo.getWebAppId());
                        switch(itemInfo.getWebAppId())
                        {
                            // Ids 2, 3 and 100 take standard form encoding (the one-argument
                            // URLEncoder.encode uses the platform default charset); every other id
                            // uses encodeLabel. Values are encoded before formatting so the
                            // template text itself is left untouched.
                            case VWSession.WEBAPP_WEB_WORKFLO:
                            case VWSession.WEBAPP_OPEN_CLIENT:
                            case VWSession.WEBAPP_CUSTOM: parameters[2] = URLEncoder.encode(queueName);
                                      parameters[3] = URLEncoder.encode(wob);
                                      parameters[4] = URLEncoder.encode(stepName);
                                      break;

                            default:  parameters[2] = VWUrlEncodingUtils.encodeLabel(queueName);
                                      parameters[3] = VWUrlEncodingUtils.encodeLabel(wob);
                                      parameters[4] = VWUrlEncodingUtils.encodeLabel(stepName);
                                      break;
                        }

                        // Format the template code.
                        String pageURL = MessageFormat.format(itemInfo.getSpUrlTemplate(), parameters);

                        // Actually display the page.
                        if (displayFromApplet(pageURL)) return;
                    }
                }
            }


            // If we get here then lets use plan "C"
            // by starting the one we know is installed.
            JOptionPane.showMessageDialog(m_sessionInfo.getParentFrame(), 
                                          VWResource.s_stepProcessorAndDefaultStepProcessorInformationInvalid, 
                                          VWResource.s_usingInstalledStepProcessor, 
                                          JOptionPane.WARNING_MESSAGE);
            // Reached when no valid processor was found, the custom launch failed, there is no
            // active applet, or the URL could not be shown.
            launchApplication("filenet.vw.apps.steps.tabbed.VWTabbedStepApplication", false);
        }
        catch(Exception ex)
       {
            VWDebug.logException(ex);
        }
    }


    public void openLaunchStepProcessor(VWStepProcessorInfo launchStepInfo, String docId, String subject, String attachmentId)
    {
        try
        {
            // Quick check to ensure we have what we need.
            if (m_sessionInfo == null) return;

            if (docId == null)
            {
                JOptionPane.showMessageDialog(m_sessionInfo.getParentFrame(), 
                                              VWResource.s_missingWorkClassID, 
                                              VWResource.s_unableToOpenLaunchStepProcessor, 
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }

            // Optional values become empty strings so they encode and format as empty fields.
            if (subject == null) subject = "";
            if (attachmentId == null) attachmentId = "";


            // Try to use the step processor passed in if it's valid.        
            if (!verifyProcessorInfo(launchStepInfo))
            {
                // The given step processor info is not valid or NULL.

                // Attempt to use the default launch step processor if one exists.
                launchStepInfo = fetchDefaultLaunchStepProcessor();

                if (launchStepInfo != null)
                {
                    JOptionPane.showMessageDialog(m_sessionInfo.getParentFrame(), 
                                                  VWResource.s_launchStepProcessorInformationInvalid, 
                                                  VWResource.s_usingDefaultLaunchStepProcessor, 
                                                  JOptionPane.WARNING_MESSAGE);
                }
            }


            // Launch info and the default 500 x 600 size must be set before verifyLogon, which
            // returns early on failure.
            m_sessionInfo.setLaunchInfo(docId, attachmentId, subject);
            m_sessionInfo.setRequestedSize(500, 600);

            // Logon and setup any session related information.
            if (!m_sessionInfo.verifyLogon(null)) return;


            if (launchStepInfo != null)
            {
                // Setup any information needed in order to successfully
                // launch the selected launch step processor.
                m_sessionInfo.setRequestedSize(launchStepInfo.getWidth(), launchStepInfo.getHeight());


                // If we are a client application, as opposed to an applet,
                // then attempt to launch the launch step processor using 
                // the installed class info.
                String appName = launchStepInfo.getApplicationName();
                if (launchStepInfo.getAppType() == 64 && 
                    appName != null && appName.length() > 0)
                {
                    if (launchApplication(launchStepInfo.getApplicationName(), false)) return;
                }


                // Assume we're an applet so set the page according to the
                // currently active web application and the launch step
                // processors location for that application.

                JApplet parentApplet = m_sessionInfo.getParentApplet();
                if (parentApplet != null && parentApplet.isActive())
                {
                    // Type 0 asks for an entry that is valid for launch step processors.
                    VWOpenItemInfo itemInfo = getOpenItemInfo(launchStepInfo, 0);
                    if (itemInfo != null)
                    {
                        // Six slots: {0} base URL, {1} location, {2} work class id, {3} subject,
                        // {4} attachment id, {5} always empty.
                        Object[] parameters = new Object[6];

                        // Prepare the parameters for the message format routine.
                        parameters[0] = itemInfo.getBaseURL();
                        parameters[1] = launchStepInfo.getLocation(itemInfo.getWebAppId());
                        switch(itemInfo.getWebAppId())
                        {
                            case VWSession.WEBAPP_WEB_WORKFLO:
                            case VWSession.WEBAPP_OPEN_CLIENT:
                            case VWSession.WEBAPP_CUSTOM: parameters[2] = URLEncoder.encode(docId);
                                      parameters[3] = URLEncoder.encode(subject);
                                      parameters[4] = URLEncoder.encode(attachmentId);
                                      break;

                            default:  parameters[2] = VWUrlEncodingUtils.encodeLabel(docId);
                                      parameters[3] = VWUrlEncodingUtils.encodeLabel(subject);
                                      parameters[4] = VWUrlEncodingUtils.encodeLabel(attachmentId);
                                      break;
                        }
                        parameters[5] = "";	// Placeholder for the pentity ID

                        // Format the template code.
                        String pageURL = MessageFormat.format(itemInfo.getLspUrlTemplate(), parameters);

                        // Actually display the page.
                        if (displayFromApplet(pageURL)) return;
                    }
                }
            }


            // If we get here then lets use plan "C"
            // by starting the one we know is installed.
            JOptionPane.showMessageDialog(m_sessionInfo.getParentFrame(), 
                                          VWResource.s_launchStepProcessorAndDefaultLaunchStepProcessorInformationInvalid, 
                                          VWResource.s_usingInstalledLaunchStepProcessor, 
                                          JOptionPane.WARNING_MESSAGE);
            // Reached on the same failures as in openStepProcessor.
            launchApplication("filenet.vw.apps.launchers.tabbed.VWTabbedLaunchStepApplication", false);
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
        }
    }


    public void openStatusTracker(String queueName, String wob)
    {
        // Tracker mode 0 is the default for the two-argument form.
        openStatusTracker(queueName, wob, 0);
    }


    /**
     * queueName and wob are passed on unchecked, null included.
     */
    public void openStatusTracker(String queueName, String wob, int trackerMode)
    {
        try
        {
            // Quick check to ensure we have what we need.
            if (m_sessionInfo == null) return;

            m_sessionInfo.setRuntimeInfo(queueName, wob);
            m_sessionInfo.setTrackerMode(trackerMode);


            // Logon and setup session information.
            if (!m_sessionInfo.verifyLogon(null)) return;


            // Instead of going through any association, attempt to launch
            // the one we know the user more than likely has installed.
            launchApplication("filenet.vw.apps.tracker.VWTrackerApplication", false);
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
        }
    }


    public void openPWM()
    {
        try
        {
            // Quick check to ensure we have what we need.
            if (m_sessionInfo == null) return;


            // Logon and setup any session related information.
            if (!m_sessionInfo.verifyLogon(null)) return;


            // Instead of going through any association, attempt to launch
            // the one we know the user more than likely has installed.
            launchApplication("filenet.vw.apps.manager.VWWorkflowManagerApplication", true);
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
        }
    }


    public void openProcessAdministrator()
    {
        try
        {
            // Quick check to ensure we have what we need.
            if (m_sessionInfo == null) return;


            // Logon and setup any session related information.
            // Pass in the PW Administrator group to ensure the
            // user we're using has access to the PW Administrator.
            if (!m_sessionInfo.verifyLogon(VWResource.s_pwAdministratorGroup)) return;


            // Instead of going through any association, attempt to launch
            // the one we know the user more than likely has installed.
            launchApplication("filenet.vw.apps.admin.VWAdminApplication", true);
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
        }
    }


    public void openSimulationConsole()
    {
        try
        {
            // Quick check to ensure we have what we need.
            if (m_sessionInfo == null) return;


            // Logon and setup session information.
            // Pass in the Simulation Console group to ensure the
            // user we're using has access to the Simulation Console.
            if (!m_sessionInfo.verifyLogon(VWSIMResource.s_poConsoleGroup)) return;


            // Instead of going through any association, attempt to launch
            // the one we know the user more than likely has installed.
            launchApplication("filenet.sim.apps.console.VWSIMConsoleApplication", true);
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
        }
    }


    public void releaseReferences()
    {
        if (m_sessionInfo != null)
        {
            // After this, every open method returns immediately because m_sessionInfo is null.
            m_sessionInfo.logoff();
            m_sessionInfo = null;
        }

        m_webAppPrefs = null;
        m_settings = null;
    }




    // PRIVATE METHODS

    private VWStepProcessorInfo fetchDefaultStepProcessor()
    {
        try
        {
            VWStepProcessorInfo[] stepProcessorArray = m_sessionInfo.getSession().fetchStepProcessors(2);
            if (stepProcessorArray != null)
            {
                for(int ii = 0; ii < stepProcessorArray.length; ii++)
                {
                    // The first entry that is both marked default and valid is returned. Array
                    // order decides between several defaults.
                    if (stepProcessorArray[ii].isDefaultType() && verifyProcessorInfo(stepProcessorArray[ii]))
                        return stepProcessorArray[ii];
                }

                // Also return null here because we couldn't find the one we wanted.
                return null;
            }

            // Return null here because one doesn't exist.
            return null;
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
            return null;
        }
    }

    private VWStepProcessorInfo fetchDefaultLaunchStepProcessor()
    {
        try
        {
            VWStepProcessorInfo[] launchStepProcessorArray = m_sessionInfo.getSession().fetchStepProcessors(1);
            if (launchStepProcessorArray != null)
            {
                for(int ii = 0; ii < launchStepProcessorArray.length; ii++)
                {
                    if (launchStepProcessorArray[ii].isDefaultType() && verifyProcessorInfo(launchStepProcessorArray[ii]))
                        return launchStepProcessorArray[ii];
                }

                // Also return null here because we couldn't find the one we wanted.
                return null;
            }

            // Return null here because one doesn't exist.
            return null;
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
            return null;
        }
    }


    /**
     * An info is usable only with at least one location and a width and height of at least 1.
     */
    private boolean verifyProcessorInfo(VWStepProcessorInfo processorInfo)
    {
        try
        {
            if (processorInfo == null) return false;

            Hashtable locations = processorInfo.getLocations();
            if (locations == null || locations.isEmpty()) return false;

            if (processorInfo.getWidth() < 1) return false;

            if (processorInfo.getHeight() < 1) return false;

            return true;
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
            // Treat the info as valid when it can't be checked.
            return true;
        }
    }


    private boolean launchApplication(String className, boolean bSingleton)
    {
        try
        {
            if (m_sessionInfo == null) return false;
            // The emptiness check runs before trimming, so an all-blank name gets past it, then
            // fails in loadClass and the method returns false.
            if (className == null || className.length() <= 0) return false;

            Container parentContainer = m_sessionInfo.getParentContainer();

            className = className.trim();
            if (bSingleton && (parentContainer instanceof IVWAppLauncher))
            {
                IVWAppLauncher appLauncher = (IVWAppLauncher)parentContainer;
                if (appLauncher.hasChildClass(className))
                {
                    // When bringing the running instance to the front fails, a new instance is
                    // created below.
                    if (appLauncher.bringChildAppToFront(className))
                        return true;
                }
            }


            ClassLoader  loader = this.getClass().getClassLoader();
            // The class is resolved through this class's loader and needs a public no-argument
            // constructor.
            Object object = loader.loadClass(className).newInstance();
            if (object == null) return false;

            // Objects that do not implement IVWLaunchableApp are created but never initialized or
            // registered, and the method still reports success.
            if (object instanceof IVWLaunchableApp)
            {
                ((IVWLaunchableApp)object).init(m_sessionInfo);
                if (parentContainer instanceof IVWAppLauncher)
                    ((IVWAppLauncher)parentContainer).registerApplication((IVWLaunchableApp)object);
            }

            return true;
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
            return false;
        }
    }


    private boolean displayFromApplet(String pageURL)
    {
        try
        {
            // Quick check to ensure we have what we need.
            if (m_sessionInfo == null) return false;


            // A template that formats into an invalid URL throws here, and the method returns
            // false.
            URL completeURL = new URL(pageURL);

            JApplet parentApplet = m_sessionInfo.getParentApplet();
            if (parentApplet == null || !parentApplet.isActive()) return false;

            // "_blank" asks the browser to open the page in a new window.
            parentApplet.getAppletContext().showDocument(completeURL, "_blank");

            return true;
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
            return false;
        }
    }


    private VWOpenItemInfo getOpenItemInfo(VWStepProcessorInfo stepProcInfo, int nType)
    {
        try
        {
            // Either field being null triggers initialization. Initialization only creates the
            // missing one, so existing entries are kept and added to.
            if (m_webAppPrefs == null || m_settings == null)
                initializeOpenItemInfo();


            // Look for the web application indicated by the user preferences.
            for(int nIndex = 0; nIndex < m_webAppPrefs.length; nIndex++)
            {
                Integer key = m_webAppPrefs[nIndex];
                if (key != null)
                {
                    VWOpenItemInfo itemInfo = (VWOpenItemInfo)m_settings.get(key);
                    if (itemInfo != null && itemInfo.isValid(nType))
                    {
                        // An entry is skipped when this processor has no location for its web
                        // application, even if the entry itself is valid.
                        String location = stepProcInfo.getLocation(itemInfo.getWebAppId());
                        if (location == null || location.length() <= 0) continue;

                        return itemInfo;
                    }
               }
            }


            // Look for any web application config entry the queue knows about.
            Enumeration keys = m_settings.keys();
            if (keys != null)
            {
                while(keys.hasMoreElements())
                {
                    VWOpenItemInfo itemInfo = (VWOpenItemInfo)m_settings.get((Integer)keys.nextElement());
                    if (itemInfo != null && itemInfo.isValid(nType))
                    {
                        String location = stepProcInfo.getLocation(itemInfo.getWebAppId());
                        if (location == null || location.length() <= 0) continue;

                        return itemInfo;
                    }
                }
            }

            // Return null here because we failed to find a settings entry for the queue.
            return null;
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
            return null;
        }
    }


    private void initializeOpenItemInfo()
    {
        try
        {
            if (m_webAppPrefs == null) m_webAppPrefs = new Integer[PREFS_COUNT];
            if (m_settings == null) m_settings = new Hashtable();


            // First get any web application settings
            // from the user information on IMS.
            VWUserInfo userInfo = m_sessionInfo.getSession().fetchCurrentUserInfo();
            if (userInfo != null)
            {
                Object value = userInfo.getFieldValue("F_WebApp");
                // The user's F_WebApp field fills only the PREFS_USER slot.
                setWebAppId(PREFS_USER, value);
            }


            // Next get any web application settings
            // from the system level attributes on IMS.
            initializeUsingAttributes(1);


            // Finally, get any web application settings
            // from the region level attributes on IMS.
            initializeUsingAttributes(2);


            // Now get the default web application if there is one.
            // The BaseURL is acquired from the applets containing HTML page.
            Integer webAppId = new Integer(m_sessionInfo.getSession().getDefaultWebApplication());
            VWOpenItemInfo itemInfo = (VWOpenItemInfo)m_settings.get(webAppId);
            if (itemInfo != null)
            {
                String baseURL = VWHelp.getBaseURL(m_sessionInfo.getParentApplet());
                if (baseURL != null && baseURL.length() > 0)
                    itemInfo.setBaseURL(baseURL);

                setWebAppId(PREFS_CURRENT, webAppId);
            }
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
        }
    }


    private void setWebAppId(int nIndex, Object value)
    {
        try
        {
            // There has to be a web application id.
            if (value == null) return;

            // A string is trimmed and parsed. Blank, non-numeric or "-1" values leave the slot
            // unchanged. For example, " 3 " stores 3.
            if (value instanceof String)
            {
                String strValue = ((String)value).trim();
                if (strValue.length() > 0)
                {
                    try
                    {
                        int nWebAppId = Integer.parseInt(strValue);
                        if (nWebAppId != -1)
                            m_webAppPrefs[nIndex] = new Integer(nWebAppId);
                    } 
                    catch(NumberFormatException ex) { }
                }
            }
            else if (value instanceof Integer)
            {
                // A later call for the same slot overwrites the earlier value.
                m_webAppPrefs[nIndex] = (Integer)value;
            }
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
        }
    }


    private void initializeUsingAttributes(int nType)
    {
        try
        {
            VWAttributeInfo vwAttributeInfo = m_sessionInfo.getSession().fetchAttributes(nType);
            if (vwAttributeInfo != null)
            {
                String[] names = vwAttributeInfo.getAttributeNames();
                if (names != null)
                {
                    for(int nIndex = 0; nIndex < names.length; nIndex++)
                    {
                        String name = names[nIndex];
                        // The F_WebApp prefix is tested first, so such names never reach
                        // getIdFromKey. With several F_WebApp names at one level, the last one
                        // read wins.
                        if (name.startsWith("F_WebApp"))
                        {
                            // Type 2 holds the region level attributes.
                            if (nType == 2)
                            {
                                setWebAppId(PREFS_REGION, vwAttributeInfo.getFieldValue(name));
                            } 
                            else
                            {
                                setWebAppId(PREFS_SYSTEM, vwAttributeInfo.getFieldValue(name));
                            }
                        }
                        else
                        {
                            VWOpenItemInfo itemInfo = null;
                            Integer webAppId = getIdFromKey(name);
                            if (webAppId != null)
                            {
                                // An entry is created for any name that carries a numeric id, even
                                // if its prefix matches none of the three settings below.
                                if (!m_settings.containsKey(webAppId))
                                { 
                                    itemInfo = new VWOpenItemInfo(webAppId);
                                    m_settings.put(webAppId, itemInfo);
                                }

                                itemInfo = (VWOpenItemInfo)m_settings.get(webAppId);
                                if (itemInfo != null)
                                {
                                    if (name.startsWith("F_WebServer"))
                                    {
                                        itemInfo.setBaseURL((String)vwAttributeInfo.getFieldValue(name));
                                    }
                                    else if (name.startsWith("F_LSPTemplate"))
                                    {
                                        itemInfo.setLspUrlTemplate((String)vwAttributeInfo.getFieldValue(name));
                                    }
                                    else if (name.startsWith("F_SPTemplate"))
                                    {
                                        itemInfo.setSpUrlTemplate((String)vwAttributeInfo.getFieldValue(name));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
        }
    }


    /**
     * Returns the second dot-separated token as an Integer. For example, "F_SPTemplate.3" gives 3
     * and "F_SPTemplate.3.x" also gives 3. A name with no dot gives null, and a non-numeric second
     * token throws, which is logged and gives null.
     */
    private Integer getIdFromKey(String key)
    {
        try
        {
            if (key == null || key.length() <= 0) return null;

            StringTokenizer st = new StringTokenizer(key, ".");
            if (!st.hasMoreTokens()) return null;

            String token = st.nextToken();

            if (!st.hasMoreTokens()) return null;

            token = st.nextToken();

            return Integer.valueOf(token);
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
            return null;
        }
    }
}
