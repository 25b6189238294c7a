/*
 * Reads site preferences through a per-request data store to supply router connection points and a
 * simulator engine URL, and builds session info from the user credentials kept in that store. Both
 * preference readers look for a configuration object cached in the data store under one fixed key;
 * whichever runs first builds it from bootstrap preferences and stores it, and later calls reuse
 * it. getSessionInfoFromWorkplace checks that credentials and a session exist and normalizes the
 * session's remote server URL. It takes the user and password only outside container JAAS mode,
 * then calls getConfiguredConnectionPoints for the connection point array.
 */
package filenet.vw.soap.server;

import com.filenet.wcm.api.Session;
import com.filenet.wcm.apps.server.util.prefs.WcmSitePrefs;
import com.filenet.wcm.apps.server.util.prefs.WcmWorkplaceConfig;
import com.filenet.wcm.toolkit.server.util.WcmDataStore;
import com.filenet.wcm.toolkit.server.util.WcmServerCredentials;
import com.filenet.wcm.toolkit.server.util.prefs.WcmBootstrapPrefs;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.Configuration;

public class VWPreferencesHelper
{
   private static final Logger logger = Logger.getLogger("filenet.vw.soap.server");
   private static final String m_className = "VWPreferencesHelper";
    
   /**
    * Both preference readers use this key, so the configuration built by one of them is found by
    * the other on the same data store.
    */
   private static final String CONFIGURATION_KEY = "_myConfigurationKey";
    
   /**
     * Returns an array of connection point for the given applications.
     * Used for initialization.
     * @param application side and request are used to get the HttpContext for
     * the Router URLs
     */
    private static String[] getConfiguredConnectionPoints(javax.servlet.ServletContext application,
                                                          javax.servlet.http.HttpServletRequest request)
    throws VWException {
        String method = "getConfiguredConnectionPoints";
        // A one-element array, because site preferences give a single connection point.
        String[] rounterURLs = new String[1];
        try
        {
           logger.entering(m_className, method);
 
           WcmDataStore datastore = WcmDataStore.get(application, request);
           WcmWorkplaceConfig configuration = (WcmWorkplaceConfig)datastore.getValue(CONFIGURATION_KEY);
           // Null means nothing is cached yet. The configuration is built from the bootstrap
           // object store name, the application name and the default locale, then stored so the
           // next lookup skips this step.
           if( configuration == null ) {
              //get boot-strap preferences
              WcmBootstrapPrefs bootstrapPrefs = com.filenet.wcm.toolkit.server.util.prefs.WcmConfiguration.getBootstrapPrefs();

              configuration = new WcmWorkplaceConfig(
                                       datastore,
                                       bootstrapPrefs.getPrefsObjectStoreName(), 
                                       bootstrapPrefs.getApplicationName(), 
                                       java.util.Locale.getDefault());
              datastore.setValue(CONFIGURATION_KEY, configuration);
           }

           WcmSitePrefs sitePrefs = configuration.getSitePrefs();
           String routerURL = sitePrefs.getConnectionPoint();         
           // A null or empty connection point raises VWNoConnectionPointInSitePref. The first
           // catch below rethrows it unchanged rather than wrapping it, so callers can tell a
           // missing preference apart from other failures.
           if( routerURL == null || routerURL.length() <= 0 )
              //nothing defined in the side-preferences
              throw new VWNoConnectionPointInSitePref();
 
           rounterURLs[0] = routerURL; 

           if (logger.isFinest())
              logger.finest(m_className, method, "adding routerURL = " + rounterURLs[0]);

        }
        catch( VWNoConnectionPointInSitePref vwe ) {
           //forward any init problems to the client
           throw vwe;
        }
        catch( Exception ex ) {
            // Any other failure, including data store or configuration errors, reaches the caller
            // wrapped in a VWException.
            throw new VWException(ex);
        }
        finally {
           // Runs on both the normal and the exception path, so every entering trace gets a
           // matching exiting trace.
           logger.exiting(m_className, method);
        }
        return rounterURLs; 
      }

      /**
       * Get the simulator engine URL from preferences.
       * Used for initialization.
       *********************************************************/
      public static String getConfiguredSimEngUrl(javax.servlet.ServletContext application, 
                                                  javax.servlet.http.HttpServletRequest request) throws Exception {
        String method = "getConfiguredSimEngUrl";
        String simEngURL = null;
        
        try
        {
           logger.entering(m_className, method);
           WcmDataStore datastore = WcmDataStore.get(application, request);
           WcmWorkplaceConfig configuration = (WcmWorkplaceConfig)datastore.getValue(CONFIGURATION_KEY);
           if( configuration == null ) {
              //get boot-strap preferences
              WcmBootstrapPrefs bootstrapPrefs = com.filenet.wcm.toolkit.server.util.prefs.WcmConfiguration.getBootstrapPrefs();

              configuration = new WcmWorkplaceConfig(
                                       datastore,
                                       bootstrapPrefs.getPrefsObjectStoreName(), 
                                       bootstrapPrefs.getApplicationName(), 
                                       java.util.Locale.getDefault());
              datastore.setValue(CONFIGURATION_KEY, configuration);
           }

           WcmSitePrefs sitePrefs = configuration.getSitePrefs();
           simEngURL = "rmi://" + sitePrefs.getSimulatorEngineHost();         
           
           if( simEngURL != null && logger.isFinest() ) {
              logger.finest(m_className, method, "adding SimEngUrl = " + simEngURL);
           }
        }
        catch( Exception ex ) {
            // Exceptions pass through unwrapped, unlike getConfiguredConnectionPoints. The finally
            // block still logs the exit.
            throw ex;
        }
        finally {
           logger.exiting(m_className, method);
        }
        return simEngURL; 
      }
    
      public static VWSOAPSessionInfo getSessionInfoFromWorkplace(
         javax.servlet.ServletContext application,
         javax.servlet.http.HttpServletRequest request)
      throws Exception
      {
         final String m_method = "getSessionInfoFromWorkplace";

         WcmDataStore ds = WcmDataStore.get(application, request);
         // The credentials are read from the same data store under "global.userCredentials".
         // Without them no session info can be built, so the method logs and throws.
         WcmServerCredentials cred =
            (WcmServerCredentials)ds.getValue("global.userCredentials");

         if( cred == null )
         {
            VWException ve = new VWException( "VWSOAPSessionInfo.verifyCredentials1",
                                              "Credentials are not available." );
            logger.throwing( m_className, m_method, ve );
            throw ve;
         }

         // The session is needed only for its remote server URL, which becomes the CE URI.
         Session session = cred.getSession();
         if (session == null)
         {
             VWException ve = new VWException( "VWSOAPSessionInfo.verifyCredentials2",
                                               "Session not available." );
             logger.throwing( m_className, m_method, ve );
             throw ve;
         }

         String ceURI = Configuration.NormalizeCEURI(session.getRemoteServerUrl());

         String user = null;
         String password = null;
         boolean isContainerJAASMode = false;
         
         try {
            // If the credentials cannot report the JAAS mode, treat it as not set.
            isContainerJAASMode = cred.isContainerJAASMode();
         }
         catch (Exception ex) {         
            // false means we will do our original simple user authentication
            isContainerJAASMode = false;
         }
         
         // Outside JAAS mode the raw user id and password are passed on. In JAAS mode both stay
         // null, and VWSOAPSessionInfo receives null credentials.
         if (!isContainerJAASMode) {
            user = cred.getRawUserId();
            password = cred.getPassword();

            if( logger.isFinest() )
            {
               // Trace the normalized CEURI and user name for debugging
               logger.finest( m_className, m_method,
                              "CEURI=" + ceURI +
                              ",  User=" + user );
            } 
         }
         else {
            if ( logger.isFinest() ) {
               logger.finest( m_className, m_method, "Using ContainerJAASMode" );
            }                
         }
         
         if( logger.isFinest() )
         {
            logger.finest( m_className, m_method, "retrieving connection point from Site Preference" );
         }

         // now get the connection points ...
         String[] cps = VWPreferencesHelper.getConfiguredConnectionPoints(application, request);

         // By this point a missing connection point has already thrown out of
         // getConfiguredConnectionPoints, so cps holds exactly one non-empty entry.
         return new VWSOAPSessionInfo( user, password, ceURI, cps );
      }    
}
