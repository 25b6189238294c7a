/*
 * Makes sure a META-INF/application-client.xml declares a resource-ref for a JMS
 * QueueConnectionFactory and one for a Queue under the given names.
 * OC4JJMS_create_application_client_XML trims both names, rewrites the java:comp/env/jms/ prefix
 * to jms/, and asks PathUtils where the file lives. If the lookup fails, META-INF is created under
 * the first suitable class-path directory and the file is written there. If it succeeds, the file
 * is updated in place, unless its location string appears inside java.class.path. createFileInDir
 * fills the template for a new file, or merges missing entries into an existing one through
 * checkNode; either way it pretty-prints the result and overwrites the file.
 */
package filenet.vw.integrator.adaptors.jms;

import filenet.vw.api.VWResolver;
import filenet.vw.base.PathUtils;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.base.logging.Logger;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Node;

/**
* Provides a helper utility class to setup Oracle OAS3.
*/
public class OASHelper
{
	/** the class name */
	protected final static String m_className = "OASHelper";

	/**
	 * the logger instance
	 */
	protected static Logger logger = Logger.getLogger("filenet.vw.ComponentIntegrator");

	/**
	 * the application-client.xml template
	 */
	private static String APPCLIENT_XML_TEMPLATE = 
        "<application-client>"+
        "<resource-ref>"+
          "<res-ref-name>{0}</res-ref-name>"+
          "<res-type>javax.jms.QueueConnectionFactory</res-type>"+
          "<res-auth>Container</res-auth>"+
        "</resource-ref>"+
        "<resource-ref>"+
         "<res-ref-name>{1}</res-ref-name>"+
         "<res-type>javax.jms.Queue</res-type>"+
         "<res-auth>Container</res-auth>"+
        "</resource-ref>"+
      "</application-client>";

	/**
	 * Stripped from the start of a name; for example, "java:comp/env/jms/MyQCF" becomes
	 * "jms/MyQCF".
	 */
	private final static String OAS_PREFIX = "java:comp/env/jms/";


	/**
	 * Returns PathUtils' location string for the resource, or null when the lookup throws
	 * anything.
	 */
	private static String getCurrentPathNameForApplicationClientXML() {
		String m_method = "getCurrentPath";
		try {
			PathUtils p = new PathUtils();
			String s = p.getResourceLocation("META-INF"+File.separator+"application-client.xml");
			if (logger.isFinest())
				logger.finest(m_className, m_method,"Found META-INF/application-client.xml at "+s);
			return s;
		} catch (Throwable t) {
			if (logger.isFinest())
				logger.finest(m_className, m_method,t.getLocalizedMessage());
			return null;
		}
	}

	
	private static boolean bNeed2DeleteFile = true;

	/**
	 * Returns the distinct directory entries of java.class.path in order, skipping blank tokens,
	 * non-directories and any directory whose canonical path ends with WEB-INF. Example:
	 * "lib/a.jar:classes:classes" gives [classes]. Returns null when the property is unset or no
	 * entry qualifies.
	 */
	private static File[] getDirectoriesInClassPath() throws Exception {
		String myPath = System.getProperty("java.class.path");
		if (myPath == null)
			return null;

		String m_method = "getDirectoriesInClassPath";
		
		if (logger.isFinest())
			logger.finest(m_className, m_method, "Examining path="+myPath);

		Vector v = new Vector(1);
		
		StringTokenizer stmp = new StringTokenizer(myPath, File.pathSeparator);
		
		String token = myPath;
		
		if (stmp.countTokens() > 0)
		{
			while (stmp.hasMoreTokens())
			{
				token = stmp.nextToken();
				if (token != null)
					token = token.trim();
				if (token != null && token.length() > 0)
				{
					File aFile = new File(token);
					if (aFile.isDirectory() && !v.contains(aFile))
					{
						if (!aFile.getCanonicalPath().endsWith("WEB-INF"))
							v.add(aFile);
					}
				}
			}
		}
		else
		{
			v.add(myPath);
		}
		if (v.size() == 0)
			return null;
		
		return(File[]) v.toArray(new File[0]);
	}
	
	private static void create_application_client_XML(String qCF,
			String qName, File parentDir) throws Exception {
				
		// The log method label includes the arguments; getCanonicalPath here is the only call that
		// can throw out of this method.
		String m_method =  ("create_application_client_XML")+qCF+","+qName+","+parentDir.getCanonicalPath();
		
		try
		{
			File META_INF_DIR = new File(parentDir,"META-INF");
			if (!META_INF_DIR.exists())
			{
				if (!META_INF_DIR.mkdirs())
					logger.warning(m_className, m_method, "Failed to create"+META_INF_DIR.getCanonicalPath());
				else
				{
					if (logger.isFinest())
						logger.finest(m_className, m_method, "Created "+META_INF_DIR.getCanonicalPath());
				}
			}
			// Re-checked after mkdirs because a failed mkdirs only logs a warning; the file is
			// written only when META-INF exists and is a directory.
			boolean ok = 
				META_INF_DIR != null && 
				META_INF_DIR.exists() && 
				META_INF_DIR.isDirectory();
			
			if (ok)
				createFileInDir(qCF, qName, META_INF_DIR);
		} catch (Exception e) {
			// Errors are logged with throwing and not rethrown to the caller.
			logger.throwing(m_className,m_method,e);
		}
		logger.exiting(m_className,m_method);
	}

	/**
	 * Appends a resource-ref only when no existing resource-ref has the same res-ref-name. The
	 * first entry whose name matches decides the result: the same res-type adds nothing, and a
	 * different res-type logs a warning and still adds nothing.
	 */
	private static void checkNode(
			VWXMLWrapper xmlWrapper, 
			String res_ref_name, 
			String res_ref_type) 
	{
		String m_method = "checkNode:"+res_ref_name+","+res_ref_type;
		
		
	      Node[] resource_refs = 
		VWXMLWrapper.getNodesNamed(xmlWrapper.getRootNode(), "resource-ref");
	      int nRes = (resource_refs == null) ? 0 : resource_refs.length;
	      for (int i=0; i<nRes; i++) {
	    	  Node r = resource_refs[i];
		      String s = VWXMLWrapper.getNodeValue(r, "res-ref-name");
		      if (logger.isFinest())
		    	  logger.finest(m_className, m_method,"res-ref-name["+Integer.toString(i)+"]="+s);

		      if (s != null && s.equals(res_ref_name)) {
		    	  String t = VWXMLWrapper.getNodeValue(r, "res-type");
			      if (logger.isFinest())
			    	  logger.finest(m_className, m_method,"res-type["+Integer.toString(i)+"]="+t);
			      if (t != null && t.equals(res_ref_type))
			      {
			    	  if (logger.isFinest())
			    		  logger.finest(m_className, m_method,"Not adding");
			    	  return;
			      }
			      else
			      {
			    	  logger.warning(m_className, m_method, "Got a res-ref-name "+s+" that has res-type="+t+" instead of "+res_ref_type);
			    	  return;
			      }
		      }
	      }

	      if (logger.isFinest())
	    	  logger.finest(m_className, m_method,"adding");

	      // New entries go at the end of the root element, with res-auth Container, as in the
	      // template.
	      Node QCFResourceRefNode = 
	    	  xmlWrapper.createNodeNamed(xmlWrapper.getRootNode(), "resource-ref", null);
	      xmlWrapper.createNodeNamed(QCFResourceRefNode, "res-ref-name", res_ref_name);
	      xmlWrapper.createNodeNamed(QCFResourceRefNode, "res-type",     res_ref_type);
	      xmlWrapper.createNodeNamed(QCFResourceRefNode, "res-auth",     "Container");
		
	}

	/**
	 * Always overwrites application-client.xml in parentDir with either merged or fresh content.
	 */
	private static void createFileInDir(
			String qCF, 
			String qName, 
			File parentDir) 
		throws Exception, FileNotFoundException, IOException 
	{
		String m_method =  ("createFileInDir:")+qCF+","+qName+","+parentDir.getCanonicalPath();
		
		logger.entering(m_className,m_method);
		
		File appFile = new File(parentDir, "application-client.xml");
			
		String s = null;
		
		// An existing file is parsed and merged so its other entries are kept; otherwise the
		// template is filled with {0} = qCF and {1} = qName.
		if (appFile.exists())
		{
			if (logger.isFinest())
				logger.finest(m_className,m_method, "Found an existing one..");
			
			VWXMLWrapper xmlWrapper = 
				new VWXMLWrapper(
						new FileInputStream(appFile), 
						new VWResolver());
			checkNode(xmlWrapper, qCF, "javax.jms.QueueConnectionFactory");
			checkNode(xmlWrapper, qName, "javax.jms.Queue");
			s = xmlWrapper.toString();
		}
		else
			s = MessageFormat.format(APPCLIENT_XML_TEMPLATE,qCF,qName);
		
		// Both branches go through the same pretty-formatting before writing.
		s = VWStringUtils.xmlPrettyFormat(s);
		
		FileWriter w = null;
		
		try
		{
			// FileWriter truncates the existing file and uses the platform default encoding.
			w = new FileWriter(appFile);
			w.write(s);
		}
		finally
		{
			// The writer is closed in finally; an exception from close is ignored.
			if (w != null)
				try {w.close();} catch (Exception e) {};
		}
		if (bNeed2DeleteFile)
		{
			if (logger.isFinest())
				logger.finest(m_className,m_method, "marked filed to be deleted on exit");
		}
		logger.exiting(m_className,m_method);
	}

	/**
	 * Create a file application-client.xml to define the
	 * QueueConnectionFactory and Queue names.
	 * 
	 * @param qCF the JNDI name for the Queue Connection Factory
	 * @param qName the JNDI name of the Q
	 * @exception Exception if a file could not be created
	 */
	protected static void OC4JJMS_create_application_client_XML(String qCF, String qName)
		throws Exception
	{
		String m_method =  "OC4JJMS_create_application_client_XML";
		
		// Null or blank names make this return without writing anything.
		if (qCF == null || qName == null)
			return;
		
		qCF = qCF.trim();
		qName = qName.trim();
		
		if ((qCF.length() == 0) || qName.length() == 0)
			return;
		
		
		logger.entering(m_className,m_method);
		
		// indexOf == 0 means the name starts with the prefix, so only a leading prefix is
		// rewritten.
		if (qCF.indexOf(OAS_PREFIX) == 0)
			qCF = "jms/"+qCF.substring(OAS_PREFIX.length());
		if (qName.indexOf(OAS_PREFIX) == 0)
			qName = "jms/"+qName.substring(OAS_PREFIX.length());
		
		if (logger.isFinest())
			logger.finest(m_className,m_method,qCF+","+qName);
		
		
		// See if META-INF/application-client.xml is locatable
		String curName = OASHelper.getCurrentPathNameForApplicationClientXML();
		
		if (curName == null)
		{
			// we need to create a file somewhere
			File[] dirs = OASHelper.getDirectoriesInClassPath();
			
			if (dirs == null || dirs.length == 0)
				return;
			
			// Only the first qualifying class-path directory is used.
			File parentDir = dirs[0];
			
			OASHelper.create_application_client_XML(qCF, qName, parentDir);
			
		}
		else
		{
			if (logger.isFinest())
				logger.finest(m_className,m_method,"Got "+curName);
			
			String classpath = System.getProperty("java.class.path");
			
			// Substring test: when the located path text appears in the class path, the file is
			// left alone; otherwise the file's own directory, META-INF, is passed to
			// createFileInDir.
			if (classpath.indexOf(curName) >= 0)
			{
				if (logger.isFinest())
					logger.finest(m_className,m_method,"it's from a jar file!");
			}
			else
			{
				File parentDir = new File(curName).getParentFile();
				OASHelper.createFileInDir(qCF, qName, parentDir);
			}
			
		}
		
		
		
	}

	
    /** TEST METHOD **/
    public static void main(String[] args)
    {
        try {
        	
        	// With two or more arguments, the first two are used as factory and queue names;
        	// otherwise sample prefixed names are used.
        	if (args.length >= 2)
        		OASHelper.OC4JJMS_create_application_client_XML(args[0], args[1]);
            else
            	OASHelper.OC4JJMS_create_application_client_XML("java:comp/env/jms/MyQCF", "java:comp/env/jms/MyQ");
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }	
}
