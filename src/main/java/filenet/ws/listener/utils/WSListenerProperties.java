/*
 * Keeps a listener configuration file in memory as one Properties table that holds every stanza at
 * once. The table reloads whenever the file's modification time is newer than the last load or
 * save, and the public setters and stanza methods write the whole table back through save(). A key
 * may carry a ".stanza" suffix: reads try "name.STANZA" first and fall back to plain "name", and
 * writes store the suffixed key and, when needed, the plain key. Each load also applies default
 * options and decodes the stored user name and passwords into transient fields used to open a
 * VWSession. The WSRM methods turn stored values into Sandesha policy and properties text.
 */
package filenet.ws.listener.utils;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.base.PathUtils;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWConvertTwo;
import filenet.vw.base.logging.Logger;
import filenet.vw.toolkit.utils.VWCommandLineArgs;
import filenet.ws.utils.WSLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Extending Properties means the inherited Hashtable methods (keys, remove, put, putAll) see raw
 * keys from all stanzas, while the overridden getProperty and setProperty apply the stanza rules.
 */
public class WSListenerProperties extends Properties {
	private static final long serialVersionUID = 7460l;
	protected static String HOSTNAME = "localhost";
	/**
	 * Mask value passed to each VWCMConvertTwo built in adjustProperties.
	 */
	private final static int KEY_MASK = 0;
	
	public static String _get_FILE_DATE() {
		return "$Date:   10 Sep 2008 10:04:22  $";
	}

	public static String _get_FILE_AUTHOR() {
		return "$Author:   devuser  $";
	}

	public static String _get_FILE_REVISION() {
		return "$Revision:   1.52  $";
	}
   
   /**
    * Walks the stack of a fresh Exception, skipping every frame whose class is this class, and
    * returns the first outside frame as text such as "Caller.method(Caller.java:42)". Returns null
    * if no such frame exists or if the very first frame is already outside this class; save() uses
    * the result to stamp last.updated.
    */
   private String getCaller() {
      Exception ex = new Exception();
      StackTraceElement[] stacks = ex.getStackTrace();
      int len = stacks == null ? 0 : stacks.length, i = 0;
      for (i=0;i<len;i++) {
         StackTraceElement call = stacks[i];
         if (!call.getClassName().equals(this.getClass().getName())) {
            break;
         }
      }
      if (i<len && i>0) {
         return stacks[i].toString();
      }
      return null;
   }

	/**
	 * The caller and path are recorded before load() because load can reach setOptions and save,
	 * which read m_instantiator and m_fullPath. STANZA is also set first, so adjustProperties
	 * reads the stanza-specific credentials.
	 */
	private WSListenerProperties(String searchPath, String cpName) throws VWException {
	   m_instantiator = getCaller();
		m_fullPath = searchPath;
		STANZA = cpName;
		load();
		// The default stanza is the plain "cm.router" value, which is known only after the file
		// has loaded; in that case the first load ran with a null STANZA and read plain keys only.
		if (STANZA == null) {
			STANZA = getDefaultStanza();
		}
	}

	/**
	 * Only switches the lookup suffix: m_name, m_pw and the store passwords keep the values
	 * decoded at the last load until the file changes and reloads.
	 */
	public void setStanza(String stanza) {
		if (stanza == null) {
			stanza = getDefaultStanza();
		}
		STANZA = stanza;
	}
	public String getStanza() {
		return STANZA;		
	}
	/**
	 * super.getProperty skips the stanza lookup, so only the plain "cm.router" key defines the
	 * default stanza.
	 */
	private String getDefaultStanza() {
		return super.getProperty("cm.router");		
	}

	/**
	 * A null or blank path falls back to the JRE trust store; for example, java.home "/opt/jre"
	 * gives "/opt/jre/lib/security/cacerts".
	 */
	public String getStore(String s) {
		if (s != null && s.trim().length() != 0) {
			return s;
		}
		return new StringBuffer().append(System.getProperty("java.home")).append("/lib/security/cacerts").toString();
	}

	/**
	 * The value order must match JSSEPropertyNames. Blank entries remove the stanza key,
	 * autoAccept is stored as "true" or "false", and the next load passes cm.keystore.uid and
	 * cm.truststore.uid to getDString, throwing if that yields null.
	 */
	public void setJSSEOptions(String keystoreFile, String keystorePw, String truststoreFile, String truststorePw, boolean autoAccept) {
		setProperties(JSSEPropertyNames, new String[] { keystoreFile, keystorePw, truststoreFile, truststorePw, 
				new Boolean(autoAccept).toString() }, true);
	}

	/**
	 * Stanza lookup of cm.keystore, so a blank or missing entry resolves to the JRE cacerts path.
	 */
	public String getKeystoreFile() {
		return getStore(getProperty("cm.keystore"));
	}

	/**
	 * Both password getters return the values decoded during the most recent load, not the encoded
	 * text stored in the file.
	 */
	public String getKeystorePassword() {
		return m_keystorePw;
	}
	public String getTruststorePassword() {
		return m_truststorePw;
	}

	/**
	 * Returns false when no plain cm.router key exists, even if the stanza is null.
	 */
	private boolean isDefaultStanza(String stanza) {
		String defaultStanza = getDefaultStanza();
		return defaultStanza == null ? false : defaultStanza.equals(stanza);
	}

	/**
	 * Refreshes first so the removal applies to the latest file contents, then drops each key
	 * ending in ".stanza". For example, "r1" removes "cm.uid.r1" but keeps "cm.uid" and
	 * "cm.uid.xr1". Refresh and save failures are ignored, so a failed save leaves memory and file
	 * out of step.
	 */
	public void cleanupStanza(String stanza) {
		if (stanza == null) {
			return;
		}
		try {
			refresh();
		} catch (Exception exr) {
			// no-op
		}
		boolean isDefaultStanza = false;
		for (Enumeration e = keys(); e.hasMoreElements(); ) {
			String key = (String) e.nextElement();
			if ((isDefaultStanza && Constants.isListenerProperty(key))|| key.endsWith(".".concat(stanza))) {
				remove(key);
			}
		}
		try {
			save();
		} catch (Exception exs) {
			// no-op
		}
	}
	/**
	 * For example, renaming "r1" to "r2" turns "cm.uid.r1" into "cm.uid.r2". lastIndexOf cuts only
	 * the trailing suffix, so an earlier occurrence of the old name in the key stays. If the old
	 * stanza was the default, the plain cm.router follows it. The STANZA field itself is not
	 * changed.
	 */
	public void renameStanza(String oldStanza, String newStanza) {
		if (oldStanza == null || newStanza == null) {
			return;
		}
		try {
			refresh();
		} catch (Exception exr) {
			// no-op
		}
		if (isDefaultStanza(oldStanza)) {
			super.setProperty("cm.router", newStanza);
		}
		for (Enumeration e = keys(); e.hasMoreElements(); ) {
			String key = (String) e.nextElement();
			if (key.endsWith(".".concat(oldStanza))) {
				String value = (String) remove(key);
				int index = key.lastIndexOf(".".concat(oldStanza));
				String newKey = new StringBuffer().append(key.substring(0, index)).append(".").append(newStanza).toString();
				super.setProperty(newKey, value);
			}
		}
		try {
			save();
		} catch (Exception exs) {
			// no-op
		}
	}
	
	public String getTruststoreFile() {
		return getStore(getProperty("cm.truststore"));
	}
	/**
	 * new Boolean gives true only for "true" in any letter case; any other stored text, or no
	 * value, yields false.
	 */
	public boolean getCertificatesAutoAccept() {
		boolean res = false;
		String s = getProperty("cm.certificates.autoaccept", null);
		if (s != null) {
			try {
				res =  new Boolean(s);
			} catch (Exception e) {
				// no-op
			}
		}
		return res;
	}
	
   /**
    * Overrides the Properties two-argument lookup. The default is used only when both
    * "name.STANZA" and plain "name" are missing.
    */
   public String getProperty(String name, String def) {
   	try {
   		refresh();
   	} catch (Throwable t) {
         // no-op
      }
   	String value = getStanzaProperty(name);
   	if (value == null) {
   		value = def;
   	}
   	return value;
   }
   
   /**
    * With STANZA "r1" and name "cm.uid", tries "cm.uid.r1" and then "cm.uid". With a null STANZA
    * the key formed is already the plain name, so the second lookup is skipped.
    */
   protected String getStanzaProperty(String name) {
   	try {
   		refresh();
   	} catch (Throwable t) {
         // no-op
      }
   	String m_method = "getStanzaProperty:" + name;
   	String propName =  formStanzaPropertyName(name);
   	String value = super.getProperty(propName);
   	if (value == null && STANZA != null) {
   		propName = name;
   		value = super.getProperty(name);
   	}
    if (logger.isFinest()) {
       logger.finest(m_className, m_method, propName + "=" + value);
    }         
    return value;
   }
   
   
   /**
    * A null STANZA yields the bare name, so every stanza method then works on plain keys.
    */
   private String formStanzaPropertyName(String name) {
   	return new StringBuffer().append(name).append((STANZA == null ? "" : ".".concat(STANZA))).toString();
   }
   
	/**
	 * Use only if you are interested in the stanza value only
	 * @param name - property name
	 * @return name.<STANZA> property value
	 */
	private String getStanzaPropertyOnly(String name) {
		try {
			refresh();
		} catch (Throwable t) {
         // no-op
      }
		return super.getProperty(formStanzaPropertyName(name));
	}

   /**
    * Because this override applies the stanza rules, code inside the class uses super.getProperty
    * wherever it needs a raw key lookup.
    */
   public String getProperty(String name) {
   	try {
   		refresh();
   	} catch (Throwable t) {
         // no-op
      }
   	return getStanzaProperty(name);
   }

   /**
    * Looks up only the exact key given, with no stanza suffix and no fallback.
    */
   public String getPropertyNoStanza(String name, String defaultValue) {
	   try {
		   refresh();
	   } catch (Throwable t) {
		   // no-op
	   }
	   String val = super.getProperty(name);
	   if (val == null) {
		   val = defaultValue;
	   }
	   return val;
   }

	/**
	 * 
	 * Throws exception if the value is not unique for the given key.
	 * Do not check if the value is equal to the value of the same key.
	 * 
	 * @param name
	 * @param value
	 * @throws VWException for not unique <value, key>
	 */
	public void checkUniqueProperty(String name, String value) throws VWException {
		// Unlike most readers here, a refresh failure propagates. Example: name
		// "listener.base.url" with STANZA "r1" compares every key starting with that prefix,
		// skipping "listener.base.url.r1" and the plain key, and throws if, say,
		// "listener.base.url.r2" holds the same value.
		refresh();
		String myKey = formStanzaPropertyName(name);
		String[] keys = getStanzaKeysForAPrefix(name);
		int nKeys = keys == null ? 0: keys.length;
		for (int i=0; i<nKeys; i++) {
			if (!myKey.equals(keys[i]) && !keys[i].equals(name)) {
				String v = super.getProperty(keys[i]);
				if (value.equals(v)) {
				   VWException vwe = new VWException("ws.listener.notUniqueProperty", 
						"The given value {0} is not unique for {1} of {2}.  Please choose a unique value for this property.",new Object[] { value, name, STANZA });
				   throw vwe;
				}
			}
		}
	}
	/**
	 * Null arrays or arrays of different lengths are ignored without error. Per item, a blank
	 * value removes only the stanza key. Otherwise the plain key is seeded when absent, is
	 * overwritten when the current stanza is the default, and the stanza key is set. Example:
	 * STANZA "r1" as default writes both "cm.keystore" and "cm.keystore.r1". A single save covers
	 * all items.
	 */
	public synchronized void setProperties(String[] names, String[] values, boolean needRefresh) {
		if (names == null || values == null) {
			return;
		}
		if (names.length != values.length) {
			return;
		}
		int nItems = names.length;
		if (needRefresh) {
			try {
				refresh();
			} catch (Exception e) {
				// no-op
			}
		}
		for (int i=0; i<nItems; i++) {
			String name = names[i];
			String value = values[i];
			String newName = formStanzaPropertyName(name);
			if (value == null || value.trim().length() == 0) {
				remove(newName);
				continue;
			}
			value = value.trim();
			if (super.getProperty(name) == null && STANZA != null) {
				super.setProperty(name, value);  // setting it w/o stanza.
			}
			// if the value for non-stanza property is different from the value
			// to set, and it's the default stanza, then we have to update.
			String defStanza = getDefaultStanza();
			if (STANZA != null && defStanza != null && STANZA.equals(defStanza)) {
				super.setProperty(name, value);  // override the non-stanza value cause the default stanza is the one we're overrding
			}
			super.setProperty(newName, value);
		}
		try {
			save();
		} catch (Exception exs) {
			// no-op
		}
	}
   /**
    * Follows the same per-key rules as setProperties but saves on each call and returns the
    * previous stanza-key value. Any failure, including refresh or save, is swallowed and yields
    * null. Properties.load and putAll go through put, so they bypass this override.
    */
   public synchronized Object setProperty(String name, String value) {
   	String newName = formStanzaPropertyName(name);
   	try {
   		refresh();
	   	if (value == null || value.trim().length() == 0) { 
	   		remove(newName);   // if clobbering a property, then remove any stanza counterpart
            save();
	   		return null;
	   	}
	   	value = value.trim();
	   	if (super.getProperty(name) == null && STANZA != null) {
	   		super.setProperty(name, value);  // setting it w/o stanza.
	   	}
	   	// if the value for non-stanza property is different from the value
	   	// to set, and it's the default stanza, then we have to update.
	   	String defStanza = getDefaultStanza();
	   	if (STANZA != null && defStanza != null && STANZA.equals(defStanza)) {
	   		super.setProperty(name, value);  // override the non-stanza value cause the default stanza is the one we're overrding
	   	}
	   	
	   	Object obj = super.setProperty(newName, value);
         save();
	   	return obj;
   	} catch (Exception e) {
   		// no-op
   	}
   	return null;
   }
   // use with caution.  None of the stanza manipulation is used with the following function
   private synchronized Object setPropertyNoStanza(String name, String value) {
	   String newName = name;
	   try {
		   if (value == null || value.trim().length() == 0) { 
			   remove(newName);
	           save();
			   return null;
		   }
		   value = value.trim();
		   return super.setProperty(name, value);
	   } catch (Exception e) {
		   // no-op
	   }
	   return null;
   }

   /**
    * Precedence is JVM system property, then the stored stanza or plain value, then the default,
    * and the winner is written to the plain key. For example, with nothing stored and
    * -Dfilenet.ws.listener.tracing=true, the plain key becomes "true".
    */
   private void setOption(String propName, String defaultVal) {
      String val = getStanzaProperty(propName);
      val = System.getProperty(propName, val == null ? defaultVal : val);
      super.setProperty(propName, val);
   }
   /**
    * save() always writes last.updated, so its presence means this class has saved the file
    * before; defaults are thus applied only on the first load of a file that lacks it. The save
    * inside also updates lastModified, so the next refresh does not reread this write.
    */
   private void setOptions() {
      try {
         if (super.getProperty("last.updated") != null) {
            return;
         }
        setOption("filenet.ws.listener.tracing", "false");
        setOption("filenet.ws.listener.tracefilesize", "5000000");
        setOption("filenet.ws.request.tracing", "false");
        setOption("filenet.ws.request.tracefilesize", "5000000");
        setOption("filenet.ws.request.cache.timeout", "4");
        setOption("filenet.ws.listener.cache.timeout", "4");
        
        setOption("filenet.wsrm.client.listener.host", "localhost");
        setOption("filenet.wsrm.inactivity.timeout", "600000");
        setOption("filenet.wsrm.base.retransmission.interval", "3000");
        setOption("filenet.wsrm.acknowledgement.interval", "200");
      
      // WSLoggerFileName is resolved to an absolute path in the static initializer.
      setOption("filenet.ws.request.tracefile", WSLoggerFileName);
      setOption("filenet.ws.listener.tracefile", WSLoggerFileName);
      
      setOption("att.handler", "filenet.vw.idm.trident.WSSession");
      save();
      } catch (Throwable t) {
         // no-op
      }
   }

   /**
    * Runs after every load that reads the file. Any VWException thrown here is wrapped again by
    * load().
    */
   private void adjustProperties() throws VWException {
		String m_method = "adjustProperties";
		setOptions();
      
		m_router = getStanzaProperty("cm.router");
		m_pw = getStanzaProperty("cm.uid");
		m_name = getStanzaProperty("cm.name");
		
		// A cm.name of "-1" marks cm.uid as an encoded token carrying both user name and password;
		// any other name leaves both values as stored.
		if (m_pw != null && m_name != null) {
			if (m_name.equals("-1")) {
				try {
					// decode the stored user name and password
					VWCMConvertTwo converter = new VWCMConvertTwo(KEY_MASK);
					VWAuthItem item = converter.getDString(m_pw);
					if (item == null) {
					   VWException vwe = new VWException("vw.integrator.base.VWCMInvalidUserNamePassword", "User name or password is invalid.");
					   logger.throwing(m_className, m_method, vwe);
					   throw vwe;
					}
					m_name = item.getName();
					m_pw = item.getPassword();
					// A stored password of two double-quote characters stands for an empty
					// password.
					if (m_pw != null && m_pw.compareTo("\"\"") == 0) {
						m_pw = "";
					}
				} catch(VWException vwex) {
					throw vwex;
				} catch( Exception e ) {
					logger.throwing(m_className, m_method, e);
				    throw new VWException(e);
				}
			}
		}
		// The keystore password is read only when both name and router are known; the truststore
		// password below is read unconditionally.
		if (m_name != null && m_router != null) {
			m_keystorePw = getStanzaProperty("cm.keystore.uid");
		}
		if( m_keystorePw != null ) {
			// decode the stored keystore password
			try {
				VWCMConvertTwo converter = new VWCMConvertTwo(KEY_MASK);
				VWAuthItem item = converter.getDString(m_keystorePw);
				if (item == null) {
				   VWException vwe = new VWException("vw.integrator.base.VWCMInvalidKeystorePassword", "Keystore password is invalid.");
				   logger.throwing(m_className, m_method, vwe);
				   throw vwe;
				}
				m_keystorePw = item.getPassword();
				if (m_keystorePw != null && m_keystorePw.compareTo("\"\"") == 0) {
					m_keystorePw = "";
				}
			} catch(VWException vwex) {
				throw vwex;
			} catch( Exception e ) {
				logger.throwing(m_className, m_method, e);
			    throw new VWException(e);
			}
		}
		
		m_truststorePw = getStanzaProperty("cm.truststore.uid");
		if( m_truststorePw != null ) {
			// decode the stored truststore password
			try {
				VWCMConvertTwo converter = new VWCMConvertTwo(KEY_MASK);
				VWAuthItem item = converter.getDString(m_truststorePw);
				if (item == null) {
				   VWException vwe = new VWException("vw.integrator.base.VWCMTruststorePassword", "Truststore password is invalid.");
				   logger.throwing(m_className, m_method, vwe);
				   throw vwe;
				}
				m_truststorePw = item.getPassword();
				if (m_truststorePw != null && m_truststorePw.compareTo("\"\"") == 0) {
					m_truststorePw = "";
				}
			} catch(VWException vwex) {
				throw vwex;
			} catch( Exception e ) {
				logger.throwing(m_className, m_method, e);
			    throw new VWException(e);
			}
		}
   }

   /**
    * The file found on the search path (or as a system class-loader resource when there is no
    * path) only points elsewhere: its router.path must name an existing directory, and the
    * returned path is that directory plus the same file name. For example, router.path=/opt/cfg
    * gives "/opt/cfg/P8BPMWSBroker.properties". The system property
    * filenet.ws.listener.properties.location adds one more directory to search.
    */
   private static String getPath(PathUtils searchPath, boolean checkExistence) throws VWException {
      InputStream inStream = null;
      String m_method = "getPath";
      try {
         String dir = System.getProperty("filenet.ws.listener.properties.location");
         if (dir != null) {
            if (searchPath == null) {
               searchPath = new PathUtils();
            }
            searchPath.addPath(dir);
         }
         if (searchPath == null) {
            inStream = ClassLoader.getSystemResourceAsStream("P8BPMWSBroker.properties");         	
         } else {
            inStream = searchPath.getResourceAsStreamFromDirectory("P8BPMWSBroker.properties");
         }
         if (inStream == null) {
            throw new VWException("filenet.ws.listener.utils.WSListenerProperties.FileNotFoundInSearchPath", "{0} is not found in search path.", "P8BPMWSBroker.properties");
         }
         Properties routerProps = new Properties();
         routerProps.load(inStream);
         inStream.close();
         inStream = null;
         
         String routerPath = routerProps.getProperty("router.path");
         if (routerPath == null) {
            throw new VWException("filenet.ws.listener.utils.WSListenerProperties.noRouterPath", "Missing {0} property", "router.path");
         }
         File f = new File(routerPath);
         if (!f.exists() || !f.isDirectory()) {
            throw new VWException( "filenet.ws.listener.utils.WSListenerProperties.InvalidDirectory", "{0} is not a valid directory.", routerPath);
         }
         String routerFullPath = routerPath + File.separator + "P8BPMWSBroker.properties";
         if (checkExistence) {
            f = new File(routerFullPath);
            if (!f.exists()) {
               throw new VWException( "filenet.ws.listener.utils.WSListenerProperties.FileNotFound", "{0} is not found.", routerFullPath);
            }
         }
         if (logger.isFinest()) {
            logger.finest(m_className, "getPath", routerFullPath);
         }         
         return routerFullPath;
      } catch (VWException vwe) {
         logger.throwing(m_className, "getPath", vwe);
         throw vwe;
      } catch (Exception e) {
         logger.throwing(m_className, "getPath", e);
         throw new VWException(e);
      }
   }

   /**
    * Stamps last.updated with the time, the calling frame and the creating frame, then writes the
    * whole table for all stanzas. The file's new modification time is recorded so that the
    * following load() sees no change and skips rereading it.
    */
   private void save() throws VWException {
		FileOutputStream outStream = null;
		String m_method = "save";

		try {
			String updateInfo = new StringBuffer().append(dateFormat.format(new Date())).append(" at ").append(getCaller()).append(
					", object created by ").append(m_instantiator).toString();
			super.setProperty("last.updated", updateInfo);
			outStream = new FileOutputStream(m_fullPath);
			store(outStream, "P8BPM WS Listener/WS Request Properties");
			outStream.close();
			outStream = null;
			// get file date/time after store
			File f = new File(m_fullPath);
			lastModified = f.lastModified();
		} catch (Throwable e) {
			logger.throwing(m_className, "save", e);
			throw new VWException(e);
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
					outStream = null;
				} catch (Exception ex) {
					// no-op
				}
			}
		}
	}
   
   /**
    * Rereads only when the file is newer than lastModified. Since load merges with putAll, keys
    * deleted from the file by another writer stay in memory.
    */
   public synchronized void refresh() throws VWException {
   	load();
   }

	public synchronized VWSession getVWSession() throws VWException {
		return getVWSession(m_router);
	}
	
   /**
    * A null or empty cpName is replaced by m_router before the refresh. A missing router or user
    * name throws; the password may be null. The CE URI comes from a stanza lookup of
    * filenet.pe.bootstrap.ceuri.
    */
   public synchronized VWSession getVWSession(String cpName) throws VWException {
   	if (cpName == null || cpName.length() == 0) {
   		cpName = m_router;
   	}
   	refresh();
      if (cpName == null || m_name == null || cpName.length() == 0 || m_name.length() == 0) {
         throw new VWException("filenet.ws.listener.utils.WSListenerProperties.MissingParameters", "Missing required parameters.");
      }
      return VWSessionManager.getVWSession(m_name, m_pw, cpName, getProperty("filenet.pe.bootstrap.ceuri"));
   }

   public String getUserName() {
      return m_name;
   }

   public String getPassword() {
      return m_pw;
   }

   /**
    * A missing file or one not newer than lastModified leaves the table unchanged. lastModified is
    * updated before reading, so a failed read is not retried until the file changes again. New
    * values overwrite matching keys, then adjustProperties refreshes the decoded fields.
    */
   private synchronized void load() throws VWException {
		String m_method = "load";
		FileInputStream inStream = null;

		try {
			File f = new File(m_fullPath);
			if (!f.exists()) {
				return;
			}
			if (f.lastModified() <= lastModified) {
				return;
			}
			lastModified = f.lastModified();
			inStream = new FileInputStream(m_fullPath);
			Properties props = new Properties();
			props.load(inStream);
			putAll(props);
         adjustProperties();
		} catch (Exception e) {
         logger.throwing(m_className, "load",e);
			throw new VWException(e);
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
					inStream = null;
				} catch (Exception e) {
					// no-op
				}
			}
		}
	}
   /**
    * Equivalent to instance(searchPath, null), so the stanza comes from the plain cm.router key.
    */
   public static WSListenerProperties instance(PathUtils searchPath) throws Exception { 
   	return instance(searchPath, null);
   }
   /**
    * Uses getPath with its existence check, so a missing target file fails here rather than
    * producing an empty table.
    */
   public static WSListenerProperties instance(PathUtils searchPath, String cpName) throws VWException {
      String routerFullPath = getPath(searchPath, true);
      return instanceFromFileName(routerFullPath, cpName);
   }
   
   /**
    * No existence check: if the file is missing, load returns early, the table stays empty, no
    * defaults are applied, and the first save creates the file.
    */
   public static WSListenerProperties instanceFromFileName(String fullPath, String cpName) throws VWException { 
   	return new WSListenerProperties(fullPath, cpName);
   }
   
   public String getFullPath() {
    	return m_fullPath;
    }
   /**
    * Plain prefix match over raw keys, so the unsuffixed key is included; returns an empty array,
    * never null.
    */
   private String[] getStanzaKeysForAPrefix(String prefix) {
   	Enumeration e = keys();
   	Vector v = new Vector();
   	for (; e.hasMoreElements(); ) {
   		String key = (String) e.nextElement();
   		if (key.startsWith(prefix)) {
   			v.add(key);
   		}
   	}
   	return  (String[]) v.toArray(new String[0]);
   }
   
   /**
    * Returns full key names such as "listener.base.url.r1", not stanza names, whose raw value
    * equals baseURL exactly; this does not refresh first.
    */
   public String[] getStanzasForListenerBaseURL(String baseURL) {
   	String[] keys = getStanzaKeysForAPrefix("listener.base.url");
   	int nKeys = keys == null ? 0 : keys.length;
   	Vector v = new Vector();
   	for (int i=0; i<nKeys; i++) {
   		String value = super.getProperty(keys[i]);
   		if (value != null && value.equals(baseURL)) {
   			v.add(keys[i]);
   		}
   	}
   	return (String[]) v.toArray(new String[0]);
   }
   
   public String getRealBaseURL() {
       String baseURL = getProperty("listener.base.url");
       String listenerLocalHost = getProperty("listener.local.host");
       if (listenerLocalHost == null) {
    	   return baseURL;
       }
       String m_method = "getRealBaseURL:" + baseURL + ":" + listenerLocalHost;
       try {
    	   URL url = new URL(baseURL);
    	   StringBuffer buf = new StringBuffer();
    	   buf.append(url.getProtocol()).append("://").append(listenerLocalHost);
    	   buf.append(url.getPath());
    	   String query = url.getQuery();
    	   if (query != null) {
    		   buf.append("?").append(query);
    	   }
    	   String newBaseURL = buf.toString();
    	   try {
    		   url = new URL(newBaseURL);
    		   return newBaseURL;
    	   } catch (MalformedURLException e) {
    		   logger.severe(m_className, m_method, newBaseURL.concat(" is not valid!"));
    		   return baseURL;
    	   }
       } catch (Throwable t) {
    	   return baseURL;
       }
   }
   
   public String toString() {
   	return new StringBuffer().append("WSListenerProperties:").append(m_fullPath).append(super.toString()).toString();
   }
	/**
	 * Derives stanza names from keys starting with cm.router: "cm.router.r1" gives "r1", and the
	 * plain "cm.router" gives "", which getStanzaProperties treats as the default set.
	 */
	private String[] getStanzas() {
		String[] keys = getStanzaKeysForAPrefix("cm.router");
		int nKeys = keys == null ? 0 : keys.length;
		for (int i = 0; i < nKeys; i++) {
         keys[i] = keys[i].substring("cm.router".length());
         if (keys[i].length()>0 && keys[i].charAt(0)=='.') {
				keys[i] = keys[i].substring(1);
			}
		}
      return keys;
	}
	/**
	 * An empty or null stanza selects the keys that Constants.isListenerProperty accepts;
	 * otherwise it selects the keys ending in ".stanza". super.get copies raw values without
	 * stanza fallback.
	 */
	private Properties getStanzaProperties(String stanza) {
		try {
			refresh();
		} catch (Throwable t) {
			// no-op
		}
		Properties props = new Properties();
		Enumeration e = keys();
		boolean isDefault = (stanza == null || stanza.length() == 0);
		if (!isDefault) {
			stanza = ".".concat(stanza);
		}
		for (; e.hasMoreElements();) {
			boolean addIt = false;
			String key = (String) e.nextElement();
			if (isDefault) {
				//	only these listener properties can be generic
				if (Constants.isListenerProperty(key)) {
					addIt = true;
				}
			} else {
				if (key.endsWith(stanza)) {
					addIt = true;
				}
			}
			if (addIt) {
				props.put(key, super.get(key));
			}
		}
		return props;
	}

	/**
	 * @return the configured client listener port, or 32767 if it is unset or 0
	 */
	public String getDynamicClientListenerPort() {
		String m_method = "getDynamicClientListenerPort";
		String portStr = getProperty("filenet.wsrm.client.listener.port");
		
		// A stored "0" counts as unset, the same as a missing value.
		if (portStr == null || "0".equals(portStr)) {
			return "32767";
		}
		return portStr;
	}

	/**
	 * The order must match the parameters of WSRMSetProperties, which passes values positionally
	 * to setProperties.
	 */
	private static String[] WSRMPropertyNames = 
		new String[] {
			"filenet.wsrm.client.listener.port",
			"filenet.wsrm.inactivity.timeout", 
			"filenet.wsrm.base.retransmission.interval", 
			"filenet.wsrm.acknowledgement.interval" 
			};

	/**
	 * Filled by MessageFormat with {0} as the stanza and {1} to {3} as the three WSRM intervals.
	 * MessageFormat treats a single quote as an escape, so any apostrophe added to this text must
	 * be doubled.
	 */
	private static String WSRM_WSRMPOLICY_XML_CONTENTS_TEMPLATE = 
		   "<!-- WSRMPolicy.xml for {0} -->\n" +
		   "<wsdl:definitions\n" +
		   "targetNamespace=\"urn:sandesha.policy\"\n" +
		   "xmlns:tns=\"example.com\"\n" +
		   "xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\"\n" +
		   "xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2004/09/policy\"\n" +
		   "xmlns:wsrm=\"http://schemas.xmlsoap.org/ws/2005/02/rm/policy\"\n" +
		   "xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">\n" +	   	
		   "    <wsp:UsingPolicy wsdl:required=\"true\"/>\n" +
		   "    <wsp:Policy wsu:Id=\"MyPolicy\">\n" +
		   "        <wsrm:RMAssertion>\n" +
		   "            <wsrm:InactivityTimeout Milliseconds=\"{1}\"/>\n" +
		   "            <wsrm:BaseRetransmissionInterval Milliseconds=\"{2}\"/>\n" +
		   "            <wsrm:ExponentialBackoff/>\n" +
		   "            <wsrm:AcknowledgementInterval Milliseconds=\"{3}\"/>\n" +
		   "        </wsrm:RMAssertion>\n" +
		   "        <!-- omitted assertions -->\n" +
		   "    </wsp:Policy>\n" +
		   "    <!-- omitted elements -->\n" +
		   "    <wsdl:binding name=\"MyBinding\" type=\"tns:MyPortType\">\n" +
		   "        <wsp:PolicyReference URI=\"#MyPolicy\"/>\n" +
		   "        <!-- omitted elements -->\n" +
		   "    </wsdl:binding>\n" +
		   "</wsdl:definitions>   \n"; 


	// Contents handed to the Sandesha PropertyLoader as its properties resource.
	private static String WSRM_SANDESHA_PROPERTIES_CONTENTS_TEMPLATE = 
	   "# Sandesha.properties for {0}.\n" +
	   "# This is the port in which client side listener listens.\n" +
	   "CLIENT_LISTENER_PORT = {1}\n\n" +
	   "# This is the SimpleAxisServerImpl running port. Only for testing purposes.\n" +
	   "SIMPLE_AXIS_SERVER_PORT = 8080\n\n" +
	   "# Any number of handlers can be included as shown below for the response path of the Sender.\n" +
	   "responseHandler1 = filenet.ws.listener.axis.rm.AddressingHandler\n" +
	   "responseHandler2 = org.apache.sandesha.ws.rm.handlers.RMServerRequestHandler\n\n" +
	   "# If there are additional handlers that needs to be included in the Senders request path\n" +
	   "# then use the following configuration.\n" +
	   "# requestHandler1 = package.name.DummyHandler\n\n" +
	   "# These are the handlers for the Listener's request path. Listener's request path is used to\n" +
	   "# retrieve asynchronous responses and other RM protocol messages and hence the handlers we put here\n" +
	   "# should be the RESPONSE handlers with respect to normal invocation.\n" +
	   "listenerRequestHandler1 = filenet.ws.listener.axis.rm.AddressingHandler\n" +
	   "listenerRequestHandler2 = org.apache.sandesha.ws.rm.handlers.RMServerRequestHandler\n\n" +
	   "# Define the strategy for executing web service invokes.\n" +
	   "# This impl uses the apache axis thread pool and configures\n" +
	   "# it to the given size.\n" +
	   "invokeStrategy=org.apache.sandesha.server.ThreadPoolInvokeStrategy:threadPoolSize=10\n\n" +	   		
	   "# Define the invoke handler that will execute the web service invokes.\n" +
	   "# This impl simply delegates to the handler specified by the \"invoker\" param.\n" +
	   "# invokeHandler=org.apache.sandesha.server.DelegateInvokeHandler:invoker=org.apache.axis.providers.java.MsgProvider\n" +
	   "invokeHandler=filenet.ws.listener.axis.rm.WSDelegateInvokeHandler:invoker=filenet.ws.listener.axis.rm.WSRMMsgProvider\n";
	   

	
	/**
	 * Fills {0} with the current stanza and {1} with the client listener port, which defaults to
	 * 32767 when unset or zero.
	 */
	private String wsrmSandeshaPropertiesFile() throws VWException {
		String m_method = "WSRMSandeshaPropertiesFile";
		String stanza = getStanza();
		String port = getDynamicClientListenerPort();

		if (logger.isFinest()) {
			logger.finest(m_className, "WSRMSandeshaPropertiesFile", stanza + "=" + port);
		}

		return MessageFormat.format(WSRM_SANDESHA_PROPERTIES_CONTENTS_TEMPLATE, stanza, port);
	}
	
	/**
	 * The interval values come from stanza lookups; setOptions seeds them with defaults on a
	 * file's first load, and a missing value is formatted as "null".
	 */
	private String wsrmPolicyXMLFile() throws VWException {
		String m_method = "WSRMPolicyXMLFile";
		return MessageFormat.format(WSRM_WSRMPOLICY_XML_CONTENTS_TEMPLATE, 
				getStanza(),
				getProperty("filenet.wsrm.inactivity.timeout"),
				getProperty("filenet.wsrm.base.retransmission.interval"),
				getProperty("filenet.wsrm.acknowledgement.interval")
				);
	}	

	/**
	 * Blank arguments remove the corresponding stanza keys, and the whole set is saved once.
	 */
	public void WSRMSetProperties(String clientListenerPort, 
			String inactivityTimeout,
			String baseRetransmissionInterval,
			String acknowledgementInterval) throws VWException {
		String[] values = new String[] { 
				clientListenerPort, 
				inactivityTimeout, 
				baseRetransmissionInterval,
				acknowledgementInterval
				};
		setProperties(WSRMPropertyNames, values, true);
	
	}

	/**
	 * Reflection avoids a compile-time dependency on Sandesha, and each loader's static
	 * setResourceString is invoked independently, so one failing does not block the other.
	 * Failures are only logged. Because the text reflects current values, this should run after
	 * WSRMSetProperties.
	 */
	public void WSRMSandeshaSettings() {
		String m_method = "WSRMSandeshaSettings";

		try {
			Class PolicyLoaderCls = Class.forName("org.apache.sandesha.util.PolicyLoader");
			Method m = PolicyLoaderCls.getMethod("setResourceString", String.class);
			String s = wsrmPolicyXMLFile();
			m.invoke(null, s);
		} catch (Throwable t) {
			logger.throwing(m_className, "WSRMSandeshaSettings", t);
		}
		
		try {
			Class PropertyLoaderCls = Class.forName("org.apache.sandesha.util.PropertyLoader");
			Method m = PropertyLoaderCls.getMethod("setResourceString", String.class);
			String s = wsrmSandeshaPropertiesFile();
			m.invoke(null, s);
		} catch (Throwable t) {
			logger.throwing(m_className, "WSRMSandeshaSettings", t);
		}
	}
	
	/**
	 * Lists each stanza's keys under a header line; the empty-named section holds the generic
	 * listener properties.
	 */
	public String printMe() {
		StringBuffer buf = new StringBuffer();
		String[] stanzas = getStanzas();
		Properties p;
		int nStanzas = stanzas == null ? 0 : stanzas.length;
		for (int i = 0; i < nStanzas; i++) {
			buf.append("---------- ").append(stanzas[i]).append("------------\n");
			p = getStanzaProperties(stanzas[i]);
			buf.append(p);
		}
		
		return buf.toString();
	}
	/**
	 * Exits the JVM with status 1 after printing.
	 */
	private static void printUsage() {
		System.out.println("optional: /merge <propertyFile to merge>");
		System.exit(1);
	}
	/**
	 * The instance comes from the default search path. With /merge, the other file is merged in
	 * memory, and the setProperty call that follows saves the whole table, so the merged keys are
	 * written to the real file.
	 */
	public static void main(String[] args) {
		try {
			VWCommandLineArgs c = new VWCommandLineArgs(args);
			if(c.isPresent("h")) {
				printUsage();
			}
			WSListenerProperties props = WSListenerProperties.instance(null, null);

			String propFile2 = c.getParameter("merge");
			if (propFile2 != null) {
				Properties p2 = new Properties();
				p2.load(new FileInputStream(propFile2));
				props.putAll(p2);
				props.putAll(p2);
				props.setProperty("__mergeFile__", propFile2);
			}
			System.out.println(props.printMe());
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}
   
	public static String getLocalListenerHost(String listenerURL) {
		int hostStart = listenerURL.indexOf("//");
		if (hostStart != -1) {
			hostStart = hostStart +2;
			int hostEnd = listenerURL.indexOf("/", hostStart);
			if (hostEnd != -1) {
				return listenerURL.substring(hostStart, hostEnd);
			}
		}
		return null;
	}
	

	/**
	 * Suffix appended to every stanza lookup and write; null means plain keys only.
	 */
	private String STANZA = null;
	/**
	 * The order must match the arguments of setJSSEOptions.
	 */
	private static String[] JSSEPropertyNames  = new String[] {"cm.keystore", "cm.keystore.uid", "cm.truststore", "cm.truststore.uid", "cm.certificates.autoaccept"};
	protected static Logger logger = Logger.getLogger("filenet.ws.listener.utils.properties");
	private static final String m_className = "WSListenerProperties";
	private static String WSLoggerFileName = null;

	static {
		// Falls back to the raw default name if resolving the absolute path throws.
		try {
			WSLoggerFileName = new File(WSLogger.DEFAULT_FILENAME).getAbsolutePath();	
		} catch(Exception e) {
			WSLoggerFileName = WSLogger.DEFAULT_FILENAME;
		}
	}
	/**
	 * Format of the timestamp written into last.updated by save().
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
	private String m_fullPath = null;
	// modification time of the properties file when it was last loaded or saved
	private long lastModified = 0L;
	/**
	 * Decoded credentials filled by adjustProperties; transient keeps them out of serialized form.
	 */
	transient private String m_name = null;
	transient private String m_pw = null;
	transient private String m_router = null;
	transient private String m_keystorePw = null;
	transient private String m_truststorePw = null;
   /**
    * Stack frame that created this object, recorded by the constructor for the last.updated stamp.
    */
   transient private String m_instantiator = null;
	/**
	 * Converts passwords to appropriate format to be stored in properties
	 */
	final class  VWCMConvertTwo extends VWConvertTwo {
      int KEY_MASK = 0;
		protected VWCMConvertTwo(int mask) {
			KEY_MASK = mask;
		}
		/**
		 * The id argument is ignored, so every id gets the same string.
		 */
		protected String getKey(int id) {
			// key used to encode and decode the stored passwords
         return "MIIBCTCBtAIBADBPMQswCQYDeQQGEwJV6s4fUzEQMA4GA1UECBMHRmxvcmlkYTEYMBYGA1UEChMPRXllcyBvbiBUaGUgV2ViMRQwEgYDVQQDFAt3d3cuZXR3Lm5ldDBcMA0GCSqGSIb3DQEBAQUAA0sAMEgCQQCeojtjnHqg0GTxp+XZ56RaSe1iZWpumXjU6Sx7v1FdXzsY1oLOQa090Jtnu1WsQRHh0yDS+45oncjKm1zCIZAgMBAAGgADANBgkqhkiG9w0BAQQFAANBAFBj9g+NiUh8YWPrFGntgf4miUdwqUshptjJy4PjdsD*3ugy5avvuh3GPpGh2aYXIjHpJXTUBQyzxSEIINYtc";
		}
		/**
		 * Redeclaring these inherited protected methods in this nested class lets the enclosing
		 * class call them, since it sits outside the superclass's package.
		 */
		protected String getEString(String name, String password) throws Exception { return super.getEString(name, password); }
		protected VWAuthItem getDString(String token) throws Exception { return super.getDString(token); }
	}
}
