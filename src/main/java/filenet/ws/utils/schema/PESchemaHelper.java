package filenet.ws.utils.schema;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.base.logging.Logger;
import filenet.vw.toolkit.utils.VWCommandLineArgs;
import filenet.ws.listener.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.HashMap;

/**
 * PE Specific SchemaLoader.
 * This class will cache xml schemas in the temp folder.
 */
public class PESchemaHelper implements ISchemaLoader
{
	protected static Logger logger = Logger.getLogger("filenet.ws.utils.schema");
	protected static final String m_className = "PESchemaHelper";

	// ////// PUBLIC BOOTSTRAP METHODS FOR CREATING SCHEMA HELPER ///////////////////

	/**
	 * Factory Method to get a schema from the version of PE sharing the vwSession.
	 * 
	 * @param schemaFileName
	 *            - the file name the xsd for this schema.
	 * @param soapAddress
	 *            - the address that forms the base for the xsd schemaFileName.
	 *            If the soapAddress contains the substring "P8BPMWSBroker" the returned schema URLs point
	 *            to the P8BPMWSBroker xsds instead of the locally cached ones.
	 * @return - returns a valid WSSchemaUtilsEx intance.
	 * @exception VWException
	 */
	static public WSSchemaUtilsEx GetSchemaFromServer(VWSession vwSession, String schemaFileName, String soapAddress) throws VWException
	{
		PESchemaHelper h = new PESchemaHelper(vwSession, soapAddress);

		return h.getSchemaFromServer(schemaFileName);
	}

	/**
	 * Factory to get schema from text.
	 * 
	 * @param schemaText
	 * @param soapAddress
	 * @return - returns an WSSchemaUtilsEx for the schemaText.
	 * @throws VWException
	 */
	static public WSSchemaUtilsEx GetSchemaFromText(VWSession vwSession, String schemaText, String soapAddress) throws VWException
	{
		PESchemaHelper h = new PESchemaHelper(vwSession, soapAddress);
		WSSchemaUtilsEx ws = h.getSchemaFromText(schemaText);
		ws.setFromServer(false);

		return ws;
	}

	static public WSSchemaUtilsEx GetSchemaFromURL(VWSession vwSession, URL url) throws VWException
	{
		return new WSSchemaUtilsEx(url.toString(), null, false);
	}

	/**
	 * Internal class to manage temp files to cache the various schemas a used by
	 * PE.
	 */
	private static class SchemaFileCache
	{
		protected static void DeleteFileObject(File fObject, boolean force) throws Exception
		{
			String m_method = "DeleteFileObject";

			String path = fObject.getCanonicalPath();
			if (fObject.isDirectory())
			{
				File[] fContents = fObject.listFiles();
				// listFiles returns null on I/O error; that is treated as an empty directory and
				// the delete below simply reports failure.
				int nChildren = (fContents == null) ? 0 : fContents.length;

				if (nChildren > 0)
				{
					// if not set to force delete, throw an exception if not empty
					if (!force)
					{
						logger.finest(m_className, m_method, path + " directory is not empty.  No deletion was done..");
						throw new Exception(path + " directory not empty. ");
					}

					// directory is empty or forced.
					for (int i = 0; i < nChildren; i++)
						DeleteFileObject(fContents[i], force);
				}
			}

			boolean ok = fObject.delete();

			if (logger.isFinest())
				logger.finest(m_className, m_method, path + " removed" + (ok ? "" : " NOT") + " OK");
		}

		// //// Non-static members /////////////////////////////////

		// Maps FileName to XSD URL.

		private HashMap FileCache = new HashMap();
		private File TempDir = null;

		private void initTempDir() throws Exception
		{
			// Create a session directory, next to a unique temp file name, to hold the cached files.
			if (this.TempDir != null)
				return;

			// createTempFile only reserves a unique name; the file is deleted at once and that
			// name plus the xsd marker becomes the session directory, so two processes never share
			// a cache folder.
			File fTempDir = File.createTempFile("PESchema", null);
			String sTempDir = fTempDir.getCanonicalPath();
			fTempDir.delete();
			this.TempDir = new File(sTempDir + Constants._XSD_);
			TempDir.mkdirs();
			// deleteOnExit only removes an empty directory, so files left inside survive exit
			// unless EmptyCache runs first.
			TempDir.deleteOnExit();// Clean up that session directory on EXIT!
		}

		// //// CONSTRUCTOR DESTRUCTOR /////////////////
		protected SchemaFileCache()
		{
		}

		public synchronized void EmptyCache()
		{
			// The map is cleared even if the delete below fails, so later lookups refetch rather
			// than point into a half-deleted directory.
			FileCache.clear();
			try
			{
				if (TempDir != null)
				{
					DeleteFileObject(TempDir, true);
					// Removes the parent only if it is empty; the result is ignored because that
					// parent is normally the shared system temp folder.
					TempDir.getParentFile().delete();
					// Resetting to null lets the next store create a new session directory.
					TempDir = null;
				}
			}
			catch (Exception e)
			{
				logger.throwing(m_className, "EmptyCache", e);
			}
		}

		protected void finalize()
		{
			EmptyCache();
		}

		// /// SHARED USER API ///////////////////////////////

		public synchronized URL existLocally(String path)
		{
			// The cached URL is converted to a path via its string form, so the existence check
			// depends on how File reads a "file:" URL string; an entry that fails it is evicted
			// and refetched.
			URL f = (URL) FileCache.get(path);
			if (f != null && new File(f.toString()).exists())
				return f;

			// A lookup and the following store are separate calls, so callers racing on the same
			// path can both miss and both store.
			synchronized (FileCache)
			{
				FileCache.remove(path);
			}

			return null;
		}

		public synchronized URL storeLocally(String path, String text) throws Exception
		{
			String m_method = "FileCache.storeLocally".intern();

			OutputStreamWriter out = null;
			try
			{
				this.initTempDir();

				File newFile = new File(this.TempDir, path);
				String basePath = this.TempDir.getCanonicalPath();
				// The canonical target must sit strictly under the cache directory; appending a
				// separator keeps a sibling such as "PESchema123xsdX" from passing the prefix
				// test, and "../" segments in path are caught after canonicalisation.
				if (!newFile.getCanonicalPath().startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator))
					throw new Exception(path + " resolves outside the schema cache directory.");
				newFile.getParentFile().mkdirs();

				out = new OutputStreamWriter(new FileOutputStream(newFile), "UTF-8");
				out.write(text);

				URL res = newFile.toURL();

				synchronized (FileCache)
				{
					FileCache.put(path, res);
				}

				if (logger.isFinest())
					logger.finest(m_className, m_method, path + ">>" + res.toString());

				return res;
			}
			finally
			{
				try
				{
					if (out != null)
						out.close();
				}
				catch (Exception fe)
				{
				}// ignore exception on close
			}
		}

		public synchronized URL storeTemporarily(String text) throws Exception
		{
			String m_method = "FileCache.storeTemporarily".intern();

			OutputStreamWriter out = null;
			try
			{
				this.initTempDir();
				// Unnamed schemas get a fresh "MAIN..._xsd" file each call and are never entered
				// in the path map, so repeated stores do not collide.
				File newFile = File.createTempFile("MAIN", "_xsd", this.TempDir);
				newFile.getParentFile().mkdirs();
				out = new OutputStreamWriter(new FileOutputStream(newFile), "UTF-8");
				out.write(text);

				URL res = newFile.toURL();
				if (logger.isFinest())
					logger.finest(m_className, m_method, res.toString());

				return res;
			}
			finally
			{
				try
				{
					if (out != null)
						out.close();
				}
				catch (Exception fe)
				{
				}// ignore exception on close
			}
		}
	}// end SchemaFileCache

	static protected SchemaFileCache G_SCHEMAFILECACHE = new SchemaFileCache();

	// /// PUBLIC UTILITIES ///

	static public void ClearCache()
	{
		// Locks the cache object itself, as lookups and stores do, so clearing cannot
		// interleave with a store.
		synchronized (G_SCHEMAFILECACHE)
		{
			G_SCHEMAFILECACHE.EmptyCache();
		}
	}

	// /// NON-STATIC MEMBERS ///////////////////////////////

	private VWSession m_vwSession = null;
	private String m_schema = null;
	boolean fromServer = false;

	private String m_rootContext = "";

	private String m_curSchemaText = null;

	private String P8BPMWSBrokerServerXSDPath = null;

	// /// INSTANCE METHODS ////////////////////////////////

	protected PESchemaHelper(VWSession vwSession, String soapAddress)
	{
		this.m_vwSession = vwSession;

		if (soapAddress != null)
		{
			int i = soapAddress.indexOf("P8BPMWSBroker");
			if (i > 0)
				this.P8BPMWSBrokerServerXSDPath = soapAddress.substring(0, i + "P8BPMWSBroker".length()) + Constants._XSD_;

		}
	}

	protected WSSchemaUtilsEx getSchemaFromServer(String serverFileName) throws VWException
	{
		if (serverFileName != null && serverFileName.trim().length() > 0)
		{
			// Backslashes become slashes so the split below and the root context use one
			// separator. A blank name keeps any earlier m_schema, which then becomes the bare file
			// name on a repeat call.
			m_schema = serverFileName.replace('\\', '/');
		}

		if (m_schema != null)
		{
			this.fromServer = true;
			int lastSlash = m_schema.lastIndexOf('/');

			if (lastSlash != -1)
			{
				m_rootContext = m_schema.substring(0, lastSlash);
				m_schema = m_schema.substring(lastSlash + 1);
			}

			// Reached when the name had a double slash before the file part; only one trailing
			// slash is dropped.
			if (m_rootContext.endsWith("/"))
				m_rootContext = m_rootContext.substring(0, m_rootContext.lastIndexOf('/'));

			m_rootContext = m_rootContext.trim();

			// A null contextURL is fine because GetSchema resolves the name against m_rootContext
			// only.
			URL initialSchemaURL = GetSchema(null, m_schema);
			return new WSSchemaUtilsEx(m_curSchemaText, initialSchemaURL.toString(), this, false);
		}
		else
			throw new VWException("filenet.ws.utils.schema.PESchemaHelper.NoServerSchemaFileSpecified", "No server schema file was specified.");
	}

	protected WSSchemaUtilsEx getSchemaFromText(String schemaText) throws VWException
	{
		return new WSSchemaUtilsEx(schemaText, null, this, false);
	}

	/**
	 * Gets schema associated with fileName, fetching it from the server and
	 * caching it locally if it is not already cached.
	 * 
	 * @param contextURL
	 * @param fileName
	 * @return
	 * @throws VWException
	 */
	public URL GetSchema(String contextURL, String fileName) throws VWException
	{
		String m_method = "GetSchema:" + fileName;

		try
		{
			String path = null;

			// Names already carrying the xsd marker are treated as cache-relative and skip the
			// root context entirely.
			if (fileName.startsWith(Constants._XSD_))
				path = fileName.substring(Constants._XSD_.length());
			else
			{
				String origFileName = fileName;

				if (fileName.startsWith("./"))
					fileName = fileName.substring(2);

				boolean wantParentDir = fileName.startsWith("../");

				if (wantParentDir)
				{
					// Strips only the two dots and keeps the leading slash, so the remainder can
					// be appended straight after the parent context, e.g. "a/b" with "../c.xsd"
					// gives "a/c.xsd".
					fileName = fileName.substring(2);

					int lastSlash = m_rootContext.lastIndexOf('/');
					if (lastSlash == -1)
					{
						// With a one-level context such as "a", "../x.xsd" leaves path as
						// "/x.xsd"; with an empty context there is no parent, so this is rejected.
						if (m_rootContext.length() > 0)
							path = fileName;
						else
							throw new VWException("filenet.ws.utils.schema.PESchemaHelper.GetSchema.InvalidFileName", "{0} is invalid.  Already at the root level.", origFileName);
					}
					else
						path = m_rootContext.substring(0, lastSlash) + fileName;
				}
				else
					path = m_rootContext + "/" + fileName;
			}

			URL res = G_SCHEMAFILECACHE.existLocally(path);

			if (res == null)
			{
				// m_curSchemaText is only refreshed on a cache miss, so after a hit it still holds
				// the text of an earlier fetch or null.
				m_curSchemaText = this.m_vwSession.fetchFileFromServer(path, 1);
				res = G_SCHEMAFILECACHE.storeLocally(path, m_curSchemaText);
			}

			// The schema is still fetched and cached locally first, so a missing server file fails
			// here even when the broker URL is what gets returned.
			if (P8BPMWSBrokerServerXSDPath != null)
			{
				String s = P8BPMWSBrokerServerXSDPath + path;
				res = new URL(s);
			}

			return res;
		}
		catch (VWException vwex)
		{
			throw vwex;// already preprocessed.
		}
		catch (Exception e)
		{
			VWException vwex = new VWException("filenet.ws.utils.schema.PESchemaHelper.GetSchemaFailure", "Failed to get schema for {0}. ex={1}", fileName, e.getLocalizedMessage());
			vwex.setCause(e);
			throw vwex;
		}
	}

	/**
	 * Returns the part of contextURL starting at the xsd marker, or path
	 * unchanged if contextURL does not contain the marker.
	 */
	public String NormalizePath(String contextURL, String path)
	{
		// contextURL must be non-null; for "file:/tmp/x" plus the marker plus "a.xsd" this returns
		// the marker plus "a.xsd", which GetSchema then treats as cache-relative.
		int i = contextURL.indexOf(Constants._XSD_);
		if (i != -1)
			return contextURL.substring(i);
		else if (logger.isFinest())
			logger.finest(m_className, "NormalizePath", path);

		return path;
	}

	public URL StoreSchema(String schema) throws VWException
	{
		try
		{
			return G_SCHEMAFILECACHE.storeTemporarily(schema);
		}
		catch (Exception e)
		{
			VWException vwex = new VWException("filenet.ws.utils.schema.PESchemaHelper.GetSchemaFailure", "Failed to store temporary schema. Ex={0}", e.getLocalizedMessage());
			vwex.setCause(e);
			throw vwex;
		}
	}
	//////////////////////////////////////// INSTANCE BOOTSTRAP STUFF /////////////////////////////////

	public static void main(String[] args)
	{
		VWSession ses = null;
		try
		{
			VWCommandLineArgs c = new VWCommandLineArgs(args);

			String ceURI = c.getParameter("ceURI", "http://ce.example:9080/wsi/FNCEWS40DIME/");
			String cp = c.getParameter("cp", "pe_cp_600");
			String username = c.getParameter("username", "PEAdmin");
			String password = c.getParameter("password", "<password>");
			String soapAddress = c.getParameter("soapAddress");

			ses = new VWSession();
			ses.setBootstrapCEURI(ceURI);
			ses.logon(username, password, cp);

			int nItems = c.getIntParameter("nItems", 1);
			for (int i = 1; i <= nItems; i++)
			{
				String item = c.getParameter("schemaFileName" + i);

				if (item != null)
				{
					System.out.println("----------- GETTING and VALIDATING " + item + " ---------");

					WSSchemaUtilsEx ws = null;

					try
					{
						try
						{
							// Anything that parses as a URL is loaded directly; only a
							// MalformedURLException-style failure falls back to fetching the name
							// from the server.
							URL url = new URL(item);
							ws = GetSchemaFromURL(ses, url);
						}
						catch (Exception e)
						{
							ws = GetSchemaFromServer(ses, item, soapAddress);
						}

						if (soapAddress != null)
						{
							String mainSchema = ws.getMainSchema();
							System.out.println("MAIN SCHEMA");
							System.out.println(mainSchema);

						}
						else
						{
							System.out.println("*** VALIDATING Schema:\n" + ws.validate().toString());
						}

						String elements[] = ws.getSchemaElements();
						int nElements = (elements == null) ? 0 : elements.length;
						System.out.println("--- getSchemaElements returned " + nElements);

						for (int n = 0; n < nElements; n++)
						{
							System.out.println("\nElement [" + n + "]\t" + elements[n]);

							String schemaName = ("TEST" + n);

							System.out.println("\ngetXMLTemplate=[" + ws.getXMLTemplate(schemaName, elements[n]) + "]");

							String schemas[] = ws.getSchemas();

							int nSchemas = (schemas == null) ? 0 : schemas.length;
							for (int s = 0; s < nSchemas; s++)
							{
								System.out.println("getExpressionTemplate=[" + ws.getExpressionTemplate(schemaName, schemas[s], elements[n]) + "]");
							}
						}
					}
					catch (Exception e)
					{

						e.printStackTrace();
					}

				}
			}

			System.out.println("Press a Key..");
			System.in.read();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Runs after errors too, so the session cache directory is removed before exit.
		ClearCache();
	}
}
