/*
 * Moves process engine configuration between API objects and XML rooted at eProcessConfiguration.
 * Export wraps each supported object's toXML output in that root, groups user records into one
 * ArrayOfUserInfo, and then returns the text, appends it to a buffer or writes it as UTF-8. Import
 * checks its inputs, parses the XML into a DOM and walks system administration, then user records,
 * then system configuration. Each element goes to an importer that creates, fetches or rebuilds
 * the matching definition under replace or merge rules. Importers append to a shared progress log,
 * and every attribute parse reads the static apiVersion that importConfiguration sets first.
 */
package filenet.vw.api;

import filenet.vw.base.VWLocale;
import filenet.vw.base.VWString;
import filenet.vw.base.VWUDDIRegistryList;
import filenet.vw.base.VWWSRRRegistryList;
import filenet.vw.base.XMLHelper;
import filenet.vw.base.logging.Logger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.juddi.datatype.business.BusinessEntity;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * PE XML Configuration API class. This class imports and exports configuration
 * elements from the PE system in XML format.
 */
public final class VWXMLConfiguration
{     
	public static String _get_FILE_DATE(){return "$Date:   30 Sep 2008 14:19:40  $"; }
	public static String _get_FILE_AUTHOR(){return "$Author:   pwdev  $"; }
	public static String _get_FILE_REVISION(){return "$Revision:   1.81  $"; }

	/**
	 * Bits of the option that select the base mode. checkOption accepts a value only when these
	 * four bits equal IMPORT_REPLACE or IMPORT_MERGE, so 0x12 reads as merge, while 0x03, or 0x10
	 * on its own, is rejected.
	 */
	private static final int MASK_GROUP_1_OPTIONS = 0x0F;
	/**
	 * Base mode that rebuilds existing definitions from the document. It also overwrites scalar
	 * settings such as session timeout, MaxDBOperations and MaxInstructions, which merge mode
	 * leaves alone.
	 */
	public static final int IMPORT_REPLACE                         = 0x01;
	/**
	 * Base mode that keeps what the target already has and adds to it: security lists are unioned,
	 * booleans and logging bits are ORed, and existing attribute keys win.
	 */
	public static final int IMPORT_MERGE                           = 0x02;
	/**
	 * Bits for options that combine with either base mode; checkOption ignores them, so they never
	 * make an option invalid on their own.
	 */
	private static final int MASK_GROUP_2_OPTIONS = 0x000F0;
	/**
	 * When this bit is set, importConfiguration skips every ArrayOfUserInfo element. For example,
	 * 0x11 replaces the configuration but leaves user records untouched.
	 */
	public static final int IMPORT_EXCLUDE_USERINFO                = 0x00010;

	/**
	 * Object version string. This is set in the eProcessConfiguration
	 * root XML element, and validated during import.
	 */
	static private String apiVersion = null;

	/**
	 * Get a logger instance.
	 */
	private static Logger logger = Logger.getLogger("filenet.vw.api");

	/**
	 * Global vstring object (never changes)
	 */
	private static VWString vstrImportOverwrite = new VWString("vw.api.VWXMLConfiguration.ImportOverwrite",
															   "Overwrite"
		);

	/**
	 * Labels for the two base modes, shown in the header line of the progress log that the import
	 * methods return.
	 */
	private static VWString vstrImportMerge = new VWString("vw.api.VWXMLConfiguration.ImportMerge",
														   "Merge"
		);


	/**
	 * Attribute key that mergeAttributes and reviseXMLModelAttributes treat specially instead of
	 * copying the imported value straight through.
	 */
	public static final String ATTRINFO_CONFIG_ALLOW_USER_ENTER_WSDL = "F_AllowUserEnterWSDL";

	/**
	 * This method is used to create an XML configuration block
	 * and append it to a buffer.
	 *
	 * @param apiObjects the objects to be exported.
	 * @param buffer the buffer that receives the XML block.
	 *
	 * @throws VWException Thrown if the XML block cannot be created.
	 */
	public static void exportConfiguration(IVWtoXML[] apiObjects, StringBuffer buffer)
		throws VWException
	{
		// Any failure while building the block is rewrapped here under the write-to-file message
		// key, with the original kept as its cause. This includes the VWException that
		// makeXMLBlock raises for a null or empty array.
		try
		{

			// The block is built completely before anything is appended, so on failure the
			// caller's buffer is left as it was.
			buffer.append(makeXMLBlock(apiObjects));

		}
		catch(Exception ex)
		{
			VWException vwex = new VWException(
				"vw.api.VWXMLConfigurationXMLWriteToFileError",
				" Exception writing XML to file, {0}.",
				ex.getMessage()
				);
			vwex.setCause( ex );
			throw vwex;
		}
	}

	/**
	 * This method is used to create and write an XML configuration block
	 * to an output file.
	 *
	 * @param apiObjects the objects to be exported.
	 * @param outputFile The name of the file for output.
	 *
	 * @throws VWException Thrown if the file name is empty or the XML cannot be written.
	 */
	public static void exportConfigurationToFile(IVWtoXML[] apiObjects, String outputFile)
		throws VWException
	{
		// Checked before the stream is opened, so an empty name fails without creating any file.
		if ((outputFile == null) || (outputFile.length() < 1))
		{
			throw new VWException("vw.api.VWXMLConfigurationNullConfig",
								  "Configuration output file name is null or empty.");
		}
		OutputStream ostream = null;
		try
		{
			// Opening the stream creates or truncates the file before the XML is built. If
			// makeXMLBlock then fails, the target is left empty rather than holding its earlier
			// content.
			ostream = new FileOutputStream(outputFile);
			String buffer = makeXMLBlock(apiObjects);
			try
			{
				// UTF8 here matches the encoding declared in the header that makeXMLBlock writes;
				// any other charset would make the file disagree with its own declaration.
				Writer out = new OutputStreamWriter(ostream, "UTF8");
				out.write(buffer);
				// Flushing pushes the encoder's buffered characters into the stream. The writer
				// itself is not closed; the underlying stream is closed in the finally block
				// instead.
				out.flush();
			}
			catch(Exception writeEx)
			{
				VWException vwex = new VWException(
					"vw.api.VWXMLConfigurationXMLWriteError",
					" Exception writing XML, {0}.",
					writeEx.getMessage()
					);
				vwex.setCause( writeEx );
				throw vwex;
			}
		}
		catch(Exception ex)
		{
			// The VWException thrown by the inner catch lands here as well, so a write failure
			// reaches the caller wrapped twice. The write-to-file error is outermost, the write
			// error is its cause, and the original exception sits beneath that.
			VWException vwex = new VWException(
				"vw.api.VWXMLConfigurationXMLWriteToFileError",
				" Exception writing XML to file, {0}.",
				ex.getMessage()
				);
			vwex.setCause( ex );
			throw vwex;
		}
		finally
		{
			// Close errors are swallowed so they cannot replace an exception already in flight or
			// turn a finished write into a failure.
			if (ostream != null)
			{
				try
				{
					ostream.close();
				}
				catch (Exception e)
				{
				}
				;
			}
		}
	}

	/**
	 * Drives one import over a parsed document in a fixed order: system administration, then user
	 * records, then system configuration. When SystemConfiguration is absent, the root's direct
	 * children are imported instead. Administration is committed and user records are saved as
	 * they are processed. Configuration changes gather in one VWSystemConfiguration and are
	 * committed once at the end, so a failure there leaves the earlier steps in place.
	 */
	protected static void importConfiguration(VWSession session, Document doc, int option, StringBuffer progressLog) throws Exception
	{
		// Rejects any root other than eProcessConfiguration before anything on the server is
		// touched.
		Element configEle = doc.getDocumentElement();
		if(!validateConfigurationXML(doc, configEle))
		{
			throw new VWException("vw.api.VWXMLConfigurationInvalidXMLDocument",
								  "Invalid configuration XML document");
		}
		// Stored in the static field that every nested parseXMLModelAttributes call reads. DOM
		// returns an empty string for a missing attribute, which the next check rejects the same
		// way as null.
		apiVersion = configEle.getAttribute("ApiVersion");
		if((apiVersion == null) || (apiVersion.length() <= 0))
		{
			throw new VWException("vw.api.VWXMLConfigurationInvalidXMLDocument",
								  "Invalid configuration XML document");
		}
		if (logger.isFinest())
		{
			logger.finest("importConfiguration enter-- version="+apiVersion);
		}

		// system administration
		NodeList sysAdminList = configEle.getElementsByTagName("SystemAdministration");
		// getElementsByTagName searches all descendants, so a SystemAdministration element nested
		// anywhere under the root counts. Two of them abort the import before anything has been
		// changed.
		if (sysAdminList != null && sysAdminList.getLength() > 0)
		{
			if (sysAdminList.getLength() > 1)
			{
				throw new VWException("vw.api.VWXMLConfigurationMultipleSysAdmin",
									  "Multiple system administrations detected in XML document");
			}
			// The administration object is fetched fresh from the session, and
			// importSystemAdministration commits it itself, separately from the configuration
			// commit further down.
			VWSystemAdministration sysAdmin = session.fetchSystemAdministration();
			importSystemAdministration(session, sysAdmin, sysAdminList, option, progressLog);
		}

		// import user information
		if((option & IMPORT_EXCLUDE_USERINFO) == 0){
			NodeList userInfoList = configEle.getElementsByTagName("ArrayOfUserInfo");
			if (userInfoList != null && userInfoList.getLength() > 0)
			{
				VWString progLogMsg = new VWString("vw.api.VWXMLConfiguration.importConfigurationUserInfo",
												   "Import user information\n");
				progressLog.append(progLogMsg.toString());

				VWSystemAdministration sysAdmin = session.fetchSystemAdministration();
				// Every ArrayOfUserInfo in the document is processed, not just the first. Users
				// that cannot be fetched are filtered out by the parser, and the rest are saved
				// one at a time, so a failing save leaves earlier saves in place.
				for (int i = 0; i < userInfoList.getLength(); i++)
				{
					VWUserInfo[] userInfoRecords = parseXMLUserInfoRecords(userInfoList.item(i), sysAdmin, option, progressLog);
					if(userInfoRecords != null)
					{
						for(int ii = 0; ii < userInfoRecords.length; ii++)
						{
							userInfoRecords[ii].save();
						}
					}
				}
				progLogMsg = new VWString("vw.api.VWXMLConfiguration.importConfigurationUserInfoEnd",
										  "Import user information succeeded\n\n");
				progressLog.append(progLogMsg.toString());
			}
		}

		// system configuration
		NodeList sysConfigList = configEle.getElementsByTagName("SystemConfiguration");
		// Unlike the administration check, a second SystemConfiguration is detected only after
		// administration and user records have already been written.
		if (sysConfigList != null && sysConfigList.getLength() > 0)
		{
			if (sysConfigList.getLength() > 1)
			{
				throw new VWException("vw.api.VWXMLConfigurationMultipleSysConfig",
									  "Multiple system configurations detected in XML document");
			}
			// All configuration changes from the importers accumulate in this one object and reach
			// the server only through the commit that follows.
			VWSystemConfiguration sysConfig = session.fetchSystemConfiguration();
			importSystemConfiguration(sysConfig, sysConfigList, session, option, progressLog);
			// commit reports problems by returning an array of messages instead of throwing; a
			// null result means success.
			String[] errors = sysConfig.commit();
			if (errors != null)
			{
				// The messages are joined one per line after a fixed heading into a single
				// exception. Two errors, for example, give the heading followed by each message on
				// its own line.
				String error_str = "Errors occurred during commit:\n";
				for (int i=0; i < errors.length; i++)
				{
					error_str = error_str + errors[i] + "\n";
				}
				throw new VWException("vw.api.VWXMLConfigurationImportCommitError",
									  "{0}", error_str);
			}
		}
		else
		{
			// check if there are other valid elements
			NodeList otherNodes = configEle.getChildNodes();
			// Fallback for a root that holds definitions directly, such as bare QueueDefinition or
			// ArrayOfRosterDefinition elements. getChildNodes returns only direct children,
			// including whitespace text nodes. importConfigurationChildElements ignores every name
			// it does not know, including SystemAdministration and ArrayOfUserInfo, which were
			// handled above.
			if (otherNodes != null && otherNodes.getLength() > 0)
			{
				// The configuration is fetched and committed here even if none of the children
				// matched a known element name.
				VWSystemConfiguration sysConfig = session.fetchSystemConfiguration();
				importConfigurationChildElements(otherNodes, sysConfig, session, option, progressLog);
				String[] errors = sysConfig.commit();
				if (errors != null)
				{
					String error_str = "Errors occurred during commit:\n";
					for (int i=0; i < errors.length; i++)
					{
						error_str = error_str + errors[i] + "\n";
					}
					throw new VWException("vw.api.VWXMLConfigurationImportCommitError",
										  "{0}", error_str);
				}
			}
		}

		if (logger.isFinest())
		{
			logger.finest("importConfiguration --");
		}

	}

	/**
	 * Public entry point for XML held in a string. It validates its inputs, writes a header into a
	 * fresh progress log, parses the text and hands the document to the import driver. The log is
	 * returned only on success, so a caller that catches the exception gets no record of the steps
	 * that had already completed.
	 */
	public static String importConfiguration(VWSession session, String config, int option)
		throws VWException
	{
		// Session, input and option are checked before any parsing, so these errors carry their
		// own message keys rather than the generic import error.
		if (session == null)
		{
			throw new VWException("vw.api.VWXMLConfigurationNullSession",
								  "The VWSession is null.");
		}
		if ((config == null) || (config.length() < 1))
		{
			throw new VWException("vw.api.VWXMLConfigurationNullConfig",
								  "Configuration input is null or empty.");
		}
		// Only the low four bits are checked; bits from the second option group pass through
		// unvalidated.
		if(!checkOption(option))
		{
			throw new VWException("vw.api.VWXMLConfigurationInvalidOptoin",
								  "Invalid import option. Must specify IMPORT_MERGE or IMPORT_REPLACE combined with other options");
		}

		StringBuffer progressLog = new StringBuffer();
		VWString progLogMsg;
		try
		{
			if (logger.isFinest())
			{
				logger.finest("importConfigurationFromString enter-- option="+option);
			}

			progLogMsg = new VWString("vw.api.VWXMLConfiguration.importConfigurationFromString",
									  "Import option: {1}\n\n");
			// The header names Overwrite for IMPORT_REPLACE and Merge otherwise.
			progressLog.append(progLogMsg.toString((option == IMPORT_REPLACE)?vstrImportOverwrite:vstrImportMerge));

			// The string is read through a character reader, so any encoding named in its XML
			// declaration has no effect on how its characters are decoded.
			InputSource inSrc = new InputSource(new StringReader(config));
			// The text is parsed into a full DOM with this package's entity resolver and error
			// handler, so the whole configuration is held in memory for the length of the import.
			Document doc = XMLHelper.parseDocumentViaDOM(inSrc,
														 new VWResolver(),
														 new VWXMLErrorHandler(),
														 false);
			importConfiguration(session, doc, option, progressLog);
		}
		catch(Exception ex)
		{
			// Every exception, VWException included, is wrapped under the import-error key with
			// the original as its cause. Changes committed or saved before the failure are not
			// undone by this method.
			VWException vwex = new VWException(
				"vw.api.VWXMLConfigurationImportError",
				" Exception during configuration import, {0}.",
				ex.getMessage()
				);
			vwex.setCause( ex );
			throw vwex;
		}
		// The success footer is appended only after the driver has returned normally.
		progLogMsg = new VWString("vw.api.VWXMLConfiguration.importConfigurationFromStringEnd",
								  "\nImport configuration succeeded\n\n");
		progressLog.append(progLogMsg.toString());

		if (logger.isFinest())
		{
			logger.finest("importConfigurationFromString -- ");
		}
		return progressLog.toString();
	}

	/**
	 * Same flow as the string variant, but the XML is read from a named file, and the header and
	 * footer lines also name that file.
	 */
	public static String importConfigurationFromFile(VWSession session, String inputFile,  int option)
		throws VWException
	{
		if (session == null)
		{
			throw new VWException("vw.api.VWXMLConfigurationNullSession",
								  "The VWSession is null.");
		}
		if ((inputFile == null) || (inputFile.length() < 1))
		{
			throw new VWException("vw.api.VWXMLConfigurationNullConfig",
								  "Configuration input is null or empty.");
		}
		// Same mode check as the string variant, with a shorter message.
		if( !checkOption(option))
		{
			throw new VWException("vw.api.VWXMLConfigurationInvalidOptoin",
								  "Invalid import option.");
		}

		StringBuffer progressLog = new StringBuffer();
		FileInputStream in = null;
		VWString progLogMsg;
		try
		{
			if (logger.isFinest())
			{
				logger.finest("importConfigurationFromFile enter--, file= "+inputFile+" option="+option);
			}

			progLogMsg = new VWString("vw.api.VWXMLConfiguration.importConfigurationFromFile",
									  "Import configuration from file \"{0}\"\nImport option: {1}\n\n");
			progressLog.append(progLogMsg.toString(inputFile, (option == IMPORT_REPLACE)?vstrImportOverwrite:vstrImportMerge));

			in = new FileInputStream(inputFile);
			// The parser gets a byte stream, so it works out the encoding from the file's XML
			// declaration. Files written by exportConfigurationToFile declare UTF-8, which matches
			// how they were encoded.
			InputSource inSrc = new InputSource(in);
			Document doc = XMLHelper.parseDocumentViaDOM(inSrc,
														 new VWResolver(),
														 new VWXMLErrorHandler(),
														 false);
			importConfiguration(session, doc, option, progressLog);
		}
		catch(Exception ex)
		{
			VWException vwex = new VWException(
				"vw.api.VWXMLConfigurationImportFromFileError",
				" Exception during import from file, {0}.",
				ex.getMessage()
				);
			vwex.setCause( ex );
			throw vwex;
		}
		finally
		{
			// The input stream is closed on every path, success or failure, and close errors are
			// ignored.
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (Exception e)
				{
				}
				;
			}
		}
		// The footer repeats the file name given in the header.
		progLogMsg = new VWString("vw.api.VWXMLConfiguration.importConfigurationFromFileEnd",
								  "\nImport configuration from file \"{0}\" succeeded\n\n");
		progressLog.append(progLogMsg.toString(inputFile));

		if (logger.isFinest())
		{
			logger.finest("importConfigurationFromFile -- ");
		}
		return progressLog.toString();
	}

	/**
	*
	* Create an XML configuration snippet block for all of the passed in records.
	*
	*/
	public static String makeXMLBlock(IVWtoXML[] apiObjects)
		throws VWException
	{
		// A null or empty array is rejected. An array holding only nulls or unsupported types
		// still passes and yields a root element with no children.
		if ((apiObjects == null) || (apiObjects.length <= 0))
		{
			throw new VWException("vw.api.VWXMLConfigurationInvalidObject",
								  "An invalid object was passed in to export.");
		}
		StringBuffer tmpSBuf = new StringBuffer();
		// The header declares UTF-8. exportConfigurationToFile writes with the matching encoding;
		// anyone who stores the text from this method some other way must do the same for it to
		// re-import.
		tmpSBuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");

		// The root carries a default namespace and ApiVersion 4.0, the only version
		// parseXMLModelAttributes accepts, so a block built here can be fed back to the import
		// methods.
		tmpSBuf.append("<eProcessConfiguration");
		tmpSBuf.append(" xmlns=\"http://filenet.com/vw/api/configuration/1.0\"\n");

		// the api version string
		tmpSBuf.append("ApiVersion=\"4.0\">\n");

		//
		// System Configuration
		//
		// user info records are collected into a separate element within eProcessConfiguration
		if (apiObjects != null)
		{
			// First pass: each supported configuration type writes its own XML in array order and
			// null entries are skipped. Any other IVWtoXML type is dropped without notice, and
			// user records are only noted here so the second pass can group them.
			boolean bContainsUserInfo = false;

			for (int i = 0; i < apiObjects.length; i++)
			{
				if (apiObjects[i] != null){
					if ((apiObjects[i] instanceof VWSystemConfiguration) ||
						(apiObjects[i] instanceof VWSystemAdministration) ||
						(apiObjects[i] instanceof VWLogDefinition) ||
						(apiObjects[i] instanceof VWQueueDefinition) ||
						(apiObjects[i] instanceof VWRosterDefinition) ||
						(apiObjects[i] instanceof VWApplicationSpaceDefinition)||
						(apiObjects[i] instanceof VWStepProcessorInfoDefinition))
					{
						(apiObjects[i]).toXML(tmpSBuf);
					}
					else if(apiObjects[i] instanceof VWUserInfo)
					{
						bContainsUserInfo = true;
					}
				}
			}
			//
			// User Info Records
			//
			if(bContainsUserInfo)
			{
				// The second pass gathers every VWUserInfo into one ArrayOfUserInfo, indented one
				// tab. For [queueDef, userA, rosterDef, userB] the output is the queue, the
				// roster, then one array holding userA and userB.
				tmpSBuf.append("<ArrayOfUserInfo>\n");
				for (int i = 0; i < apiObjects.length; i++)
				{
					if (apiObjects[i] instanceof VWUserInfo)
					{
						((VWUserInfo)apiObjects[i]).toXML(tmpSBuf, "\t");
					}
				}
				tmpSBuf.append("</ArrayOfUserInfo>\n");
			}
		}

		// The closing tag is written even when no object produced any output.
		tmpSBuf.append("</eProcessConfiguration>\n");
		return tmpSBuf.toString();
	}


	/**
	 *
	 * Export a Hashtable object into XML as a list of key/value pairs.
	 * Hashtable pairs are assumed to have the same type, such as Integer.
	 *
	 * @param theTable the Hashtable to convert.
	 * @param keyType the type of the Hashtable key, such as String or Integer, must be one of VWFieldType.
	 * @param theBuffer a StringBuffer for output.
	 * @param elementName the XML name to use for this element.
	 * @param baseIndent a String representing the base indentation for this element, used to nest XML elements
	 * 	     with many tabs (\t).
	 *
	 * @throws VWException An input parameter is invalid.
	 */
	protected static void hashtableToXML(Hashtable theTable,
										 int       keyType,
										 StringBuffer theBuffer,
										 String elementName,
										 String baseIndent)
		throws VWException
	{
		// A null buffer is an error, but a null or empty table is not: in that case the method
		// writes nothing, not even an empty element.
		if (theBuffer == null)
		{
			throw new VWException("vw.api.VWAttributeInfoNullBuffer",
								  "buffer parameter cannot be null.");
		}

		// do nothing if we have no Hashtable
		if ((theTable == null) || (theTable.size() == 0))
		{
			return;
		}

		// A null indent counts as no indent, so a top-level caller may pass null.
		if (baseIndent == null)
		{
			baseIndent = "";
		}

		// the buffer indentation
		String INDENT_0 = baseIndent;
		// Each nesting level adds one tab: the element sits at the base indent, its attribute
		// lines one deeper, and its Value children two deeper.
		String INDENT_1 = INDENT_0 + "\t";
		String INDENT_2 = INDENT_1 + "\t";
		String INDENT_3 = INDENT_2 + "\t";

		// Hashtable enumeration order is unspecified, so the order of the emitted elements can
		// change between runs; readers should not depend on it.
		Enumeration theKeys = theTable.keys();

		// do the key, value pairs of the hashtable
		while (theKeys.hasMoreElements())
		{
			// get the key and value
			Object nextKey   = theKeys.nextElement();
			Object nextValue = theTable.get(nextKey);

			// Each entry becomes one element whose start tag stays open across the attribute lines
			// until the IsArray line closes it.
			theBuffer.append(INDENT_0 + "<" + elementName + "\n");

			// determine the type of the value [array or not]
			boolean bIsArray = nextValue.getClass().isArray();
			// The Type attribute holds the code that VWFieldType assigns to the value.
			// parseXMLHashtable reads it back to choose how to convert each Value, and that method
			// accepts only the int, string, boolean, float and time codes.
			String  sType    = Integer.toString(VWFieldType.getVWFieldType(nextValue));

			// generate the key's name atribute
			theBuffer.append(INDENT_1 + "Name" + "=" + "\"" + VWXMLHandler.toXMLString(nextKey.toString()) + "\"" + "\n");

			// generate the key's type attribute
			theBuffer.append(INDENT_1 + "KeyType" + "=" + "\"" + Integer.toString(keyType) + "\"" + "\n");

			// generate the value's type attribute
			theBuffer.append(INDENT_1 + "Type" + "=" + "\"" + VWXMLHandler.toXMLString(sType) + "\"" + "\n");

			// generate the value's IsArray attribute
			theBuffer.append(INDENT_1 + "IsArray" + "=" + "\"" + VWXMLHandler.booleanToString(bIsArray) + "\"" +
							 ">" + "\n");

			// A scalar produces exactly one Value child. Dates are written as UTC strings through
			// VWXMLUtil so the time branch of parseXMLHashtable can turn them back into dates;
			// every other value is written with toString.
			if (!bIsArray)
			{
				// it is a scalar value
				if(nextValue instanceof java.util.Date)
				{
					theBuffer.append(INDENT_2
									 + "<" + "Value" + ">"
									 +VWXMLHandler.toXMLString(VWXMLUtil.convertDateToUTCString((Date)nextValue))
									 + "</" + "Value" + ">" + "\n");
				}
				else
					theBuffer.append(INDENT_2
									 + "<" + "Value" + ">"
									 +VWXMLHandler.toXMLString(nextValue.toString())
									 + "</" + "Value" + ">" + "\n");
			}
			else
			{
				// it is an array value
				int arrayCount = ((Object[])nextValue).length;

				// An array value is cast to Object[] and written as one Value child per element,
				// with the same Date rule. So a key K mapped to String[]{"a","b"} becomes
				// IsArray="true" with two Value children in array order.
				for (int i=0; i < arrayCount; i++)
				{
					if(((Object[])nextValue)[i] instanceof java.util.Date)
					{
						theBuffer.append(INDENT_2
										 + "<" + "Value" + ">"
										 +VWXMLHandler.toXMLString(VWXMLUtil.convertDateToUTCString((Date)((Object[])nextValue)[i]))
										 + "</" + "Value" + ">" + "\n");
					}
					else
						theBuffer.append(INDENT_2
										 + "<" + "Value" + ">"
										 +VWXMLHandler.toXMLString((((Object[])nextValue)[i]).toString())
										 + "</" + "Value" + ">" + "\n");
				}
			}

			// close the field element
			theBuffer.append(INDENT_0 + "</" + elementName + ">" + "\n");
		}
	}

	/**
	 * Applies the single SystemAdministration element to the fetched administration object and
	 * then commits it. Replace mode copies the session timeout and statistics interval.
	 * System-wide flags are copied in replace mode and combined by mergeSystemWideFlags in merge
	 * mode. ModelAttributes children are merged key by key or set as a whole.
	 */
	protected static void importSystemAdministration(VWSession session, VWSystemAdministration sysAdmin, NodeList sysAdminList, int option, StringBuffer progressLog)
		throws Exception
	{
		// An empty list is a no-op: nothing is logged and nothing is committed.
		if (sysAdminList.getLength() == 0)
		{ //No system administration info exists under the eProcessConfiguration Node
			return;
		}

		// A null administration object fails only after the empty-list check, so a caller with
		// nothing to import may pass null.
		if(sysAdmin == null)
		{
			throw new VWException("vw.api.VWXMLConfigurationSysAdminNull",
								  "The SystemAdministration object is null.");
		}

		if (logger.isFinest())
		{
			logger.finest("importSystemAdministration enter-- ");
		}
		VWString progLogMsg = new VWString("vw.api.VWXMLConfiguration.importSystemAdministration",
										   "Import system administration\n");
		progressLog.append(progLogMsg.toString());

		// get the system administration element
		Element SystemAdminEle = (Element) sysAdminList.item(0);

		// import session timeout
		if((option & MASK_GROUP_1_OPTIONS) == IMPORT_REPLACE)
		{
			// Both numeric settings are read only in replace mode; merge keeps the server's
			// values. A non-numeric value throws NumberFormatException, which aborts the import
			// before the commit.
			String str = SystemAdminEle.getAttribute("SessionTimeOut");
			if(str != null && str.length() >0)
			{
				int sessionTimeOut = Integer.parseInt(str);
				sysAdmin.setSessionTimeOut(sessionTimeOut);
			}
		}

		//Import Statistics Consolidation interval
		if((option & MASK_GROUP_1_OPTIONS) == IMPORT_REPLACE)
		{
			// Same replace-only rule and parse behaviour as the session timeout.
			String str = SystemAdminEle.getAttribute("StatisticsConsolidationInterval");
			if(str != null && str.length() >0)
			{
				int theInterval = Integer.parseInt(str);
				sysAdmin.setStatisticsConsolidationInterval(theInterval);
			}
		}

		//Import System Wide flags
		String str = SystemAdminEle.getAttribute("SystemWideFlags");
		// An absent flags attribute leaves the server's flags untouched in both modes.
		if (str != null && str.length() > 0)
		{
			int theSourceFlags = Integer.parseInt(str);
			int resultFlags;
			// In merge mode the document's flags are combined with the current ones rather than
			// copied. A merge can add certain flags and clear certain disable flags, but every
			// other target bit is kept.
			if((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
			{
				int targetFlags = sysAdmin.getSystemWideFlags();
				resultFlags = mergeSystemWideFlags(theSourceFlags, targetFlags);
			}
			else
			{
				resultFlags = theSourceFlags;
			}
			sysAdmin.setSystemFlags(resultFlags);
		}

		// import the model attributes
		NodeList childNodes = SystemAdminEle.getChildNodes();
		// Only ModelAttributes children are read; text nodes and any other elements under
		// SystemAdministration are skipped.
		int numChilds = childNodes.getLength();
		// The settings changed above are committed below even when the element has no child nodes.
		if (childNodes != null && numChilds > 0)
		{
			VWUserInfo[] userInfoRecords = null;
			for (int i = 0; i < numChilds; i++)
			{
				Node aNode = childNodes.item(i);
				String nodeName = aNode.getNodeName();
				if(nodeName.equals("ModelAttributes"))
				{
					Hashtable attributes = parseXMLModelAttributes(aNode, apiVersion);
					// Merge hands the parsed table to mergeAttributes, which keeps existing keys;
					// replace sets the parsed table as the whole attribute set.
					if((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
					{
						VWAttributeInfo theAttributeInfo = mergeAttributes(session, sysAdmin.getAttributeInfo(), attributes);
						sysAdmin.setAttributeInfo(theAttributeInfo);
					}
					else
					{
						sysAdmin.setAttributes(attributes);
					}
				}
			}
		}
		// Committed here, so administration changes are committed before user records or the
		// system configuration are imported.
		sysAdmin.commit ();
		progLogMsg = new VWString("vw.api.VWXMLConfiguration.importSystemAdministrationEnd",
								  "Import system administration succeeded\n\n");
		progressLog.append(progLogMsg.toString());
		if(logger.isFinest())
		{
			logger.finest("importSystemAdministration -- ");
		}

	}

	/**
	 * Applies the SystemConfiguration element's own attributes to the buffered configuration
	 * object, then hands its children to importConfigurationChildElements. Nothing is committed
	 * here; importConfiguration commits after this returns.
	 */
	protected static void importSystemConfiguration(VWSystemConfiguration sysConfig, NodeList sysConfigList, VWSession session, int option, StringBuffer progressLog) throws Exception
	{
		if(sysConfigList.getLength() == 0)
		{//No system Configuration info exists under the eProcessConfiguration Node
			return;
		}

		if(sysConfig == null)
		{
			throw new VWException("vw.api.VWXMLConfigurationSysConfigNull",
								  "The SystemConfiguration object is null.");
		}
		if (logger.isFinest())
		{
			logger.finest("importSystemConfiguration enter-- option="+option);
		}
		// Computed once because almost every attribute below branches on it.
		boolean bReplace = ((option & MASK_GROUP_1_OPTIONS) == IMPORT_REPLACE);

		Element systemConfigEle = (Element) sysConfigList.item(0);
		String nodeName = systemConfigEle.getNamespaceURI();

		//Import MaxDBOperation
		if( bReplace )
		{
			// MaxDBOperations and MaxInstructions follow the same rule as the administration
			// numbers: they are set only in replace mode, and a non-numeric value aborts the
			// import.
			String str = systemConfigEle.getAttribute("MaxDBOperations");
			if(str != null && str.length() >0)
			{
				int maxDBOperation = Integer.parseInt(str);
				sysConfig.setMaxDBOperations(maxDBOperation);
			}
		}

		//Import MaxInstructions
		if( bReplace )
		{
			String str = systemConfigEle.getAttribute("MaxInstructions");
			if(str != null && str.length() >0)
			{
				int maxInstructions = Integer.parseInt(str);
				sysConfig.setMaxInstructions(maxInstructions);
			}
		}

		//Import Logging state
		String str = systemConfigEle.getAttribute("LoggingState");
		// Logging state is a bit set. Replace clears the state to 0 and then writes the imported
		// bits; merge ORs them into the current bits. With current 0b0101 and imported 0b0010,
		// merge gives 0b0111 and replace gives 0b0010.
		if(str != null && str.length() >0)
		{
			int loggingState = Integer.parseInt(str);
			if( bReplace )
			{
				sysConfig.setLoggingState(0, true);
			}
			else
			{
				loggingState = loggingState | sysConfig.getLoggingState();
			}
			sysConfig.setLoggingState(loggingState, true);
		}

		//import statistic collection
		str = systemConfigEle.getAttribute("StatisticsCollection");
		if(str != null && str.length() >0)
		{
			// In merge mode a boolean from the document can switch collection on but not off,
			// because it is ORed with the current value; replace copies it as given.
			boolean bStatisticCollection = VWXMLHandler.stringToBoolean(str);
			if( !bReplace )
			{
				bStatisticCollection = (bStatisticCollection | sysConfig.getStatisticsCollection());
			}
			sysConfig.setStatisticsCollection(bStatisticCollection);
		}

		//Import Track Attachment
		str = systemConfigEle.getAttribute("TrackingAttachment");
		if(str != null && str.length() >0)
		{
			boolean bTrackingAttachment = VWXMLHandler.stringToBoolean(str);
			if( !bReplace )
			{
				// Same OR rule for attachment tracking: in merge mode the result is true if either
				// side is true.
				bTrackingAttachment = (bTrackingAttachment | sysConfig.getTrackAttachmentReferences());
			}
			sysConfig.setTrackAttachmentReferences(bTrackingAttachment);
		}

		//Import other child nodes
		NodeList childNodes = systemConfigEle.getChildNodes();

		// Children of SystemConfiguration go through the same dispatcher used for a root without
		// that element, so both layouts import the same definitions.
		importConfigurationChildElements(childNodes, sysConfig, session, option, progressLog);
		if(logger.isFinest())
		{
			logger.finest("importSystemConfiguration -- ");
		}
	}

	/**
	 * Dispatches a list of sibling nodes to the matching importer by element name, buffering all
	 * changes in sysConfig for the caller to commit. Names it does not recognise, text nodes and
	 * comments are skipped without a log line.
	 */
	protected static void importConfigurationChildElements(NodeList childNodes, VWSystemConfiguration sysConfig, VWSession session, int option, StringBuffer progressLog) throws Exception
	{
		int numChilds = childNodes.getLength();
		if ((childNodes != null) && (numChilds > 0))
		{
			// Only the last ArrayOfApplicationSpaceDefinition seen is kept, because this variable
			// is overwritten for each one.
			Node appSpaceNode = null;
			for(int i=0; i < numChilds; i++)
			{
				Node aNode = childNodes.item(i);
				String nodeName = aNode.getNodeName();
				// ModelAttributes at this level are the configuration-wide attributes.
				if(nodeName.equals("ModelAttributes"))
				{
					Hashtable attributes = parseXMLModelAttributes(aNode, apiVersion);
					// Merge folds the parsed table into the current attributes. Replace first runs
					// reviseXMLModelAttributes, which rekeys the UDDI region entity to the current
					// server's and makes sure the WSDL-entry flag is present, and then replaces
					// the whole attribute set.
					if((option&MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
					{
						VWAttributeInfo theAttributeInfo = mergeAttributes(session, sysConfig.getAttributeInfo(), attributes);
						sysConfig.setAttributeInfo(theAttributeInfo);
					}
					else
					{
						Hashtable revisedAttributes = reviseXMLModelAttributes(session, attributes);
						sysConfig.setAttributes(revisedAttributes);
					}
				}
				else if(nodeName.equals("LogDefinition"))
				{
					importXMLLogDefinition(aNode, sysConfig, session, option, progressLog);
				}
				else if(nodeName.equals("ArrayOfLogDefinition"))
				{
					importXMLLogDefinitionArray(aNode, sysConfig, session, option, progressLog);
				}
				else if(nodeName.equals("QueueDefinition"))
				{
					importXMLQueueDefinition(aNode, sysConfig, session, option, progressLog);
				}
				else if(nodeName.equals("ArrayOfQueueDefinition"))
				{
					importXMLQueueDefinitionArray(aNode, sysConfig, session, option, progressLog);
				}
				else if(nodeName.equals("RosterDefinition"))
				{
					importXMLRosterDefinition(aNode, sysConfig, session, option, progressLog);
				}
				else if(nodeName.equals("ArrayOfRosterDefinition"))
				{
					importXMLRosterDefinitionArray(aNode,sysConfig, session, option, progressLog);
				}
				else if(nodeName.equals("ArrayOfApplicationSpaceDefinition"))
				{
					// Holding the node until the loop ends lets a queue that appears later in the
					// same list still be found by a role's InBasket reference.
					appSpaceNode = aNode;
				}
				else if(nodeName.equals("StepProcessorInfoDefinition"))
				{
					// Single and array step processor elements both end up in
					// importXMLStepProcessorInfoDefinition, one definition at a time.
					importXMLStepProcessorInfoDefinition(aNode, sysConfig, option, progressLog);
				}
				else if(nodeName.equals("ArrayOfStepProcessorInfoDefinition"))
				{
					importXMLStepProcessorInfoDefinitionArray(aNode, sysConfig, option, progressLog);
				}
			}
			// application spaces are imported last, after the queues their roles refer to
			if(appSpaceNode != null)
			{
				importXMLApplicationSpaceDefinitionArray(appSpaceNode,sysConfig, session, option, progressLog);
			}
		}
	}

	/**
	 * Reconciles the exposed fields of a table (a log, queue or roster) with an
	 * ArrayOfExposedFieldDefinition element. Fields are matched by name, and mandatory system
	 * fields from the document are skipped. Fields new to the table, and replaced fields after
	 * their deletion, are created together in one createFieldDefinitions call.
	 */
	protected static void importXMLExposedFieldDefinitionArray(Node aExposedFieldNode, VWTableDefinition aTblDef, int option)
		throws VWException
	{
		// import ExposedFieldDefinitions
		VWExposedFieldDefinition[] importedExposedFieldDefs = parseXMLExposedFieldDefinitionArray(aExposedFieldNode);
		// The whole element is parsed before any change is made, and the parser throws on the
		// first malformed field, so one bad definition leaves the table untouched.
		if (importedExposedFieldDefs != null && importedExposedFieldDefs.length > 0)
		{
			// Collects the definitions to create; a field changed in place, such as a widened
			// string, is not added here.
			Vector colObjects = new Vector();
			VWExposedFieldDefinition theOrigExposedFieldDefs[] = aTblDef.getFields();
			// All matching and collecting run only when the table already reports fields; when it
			// reports none, nothing is collected and no field is created.
			if(theOrigExposedFieldDefs!= null && theOrigExposedFieldDefs.length > 0)
			{
				// Replace mode first deletes every index that is not a mandatory system index. The
				// table then keeps its mandatory indexes plus whatever an ArrayOfIndexDefinition
				// element adds.
				if((option & MASK_GROUP_1_OPTIONS) == IMPORT_REPLACE)
				{
					//delete all the non-mandantory index defs
					VWIndexDefinition theOrigIndexDefs[] = aTblDef.getIndexes();
					if(theOrigIndexDefs!= null && theOrigIndexDefs.length > 0)
					{
						for(int i = 0; i < theOrigIndexDefs.length; i++)
						{
							if(!theOrigIndexDefs[i].isMandatorySystemIndex())
							{
								aTblDef.deleteIndexDefinition(theOrigIndexDefs[i].getName());
							}
						}
					}
				}

				// For each imported field, a linear scan over the existing fields finds the one
				// with the same name, if there is one.
				for(int i= 0; i < importedExposedFieldDefs.length; i++)
				{
					String name = importedExposedFieldDefs[i].getName();
					boolean bFound = false;
					int foundIndex = 0;
					for(int j = 0; j < theOrigExposedFieldDefs.length; j++)
					{
						if(name.equals(theOrigExposedFieldDefs[j].getName()))
						{
							bFound = true;
							foundIndex = j;
							break;
						}
					}
					// Mandatory system fields from the document are never created, deleted or
					// altered here, whether or not the table has them.
					if(importedExposedFieldDefs[i].isMandatorySystemField())
					{
						continue;
					}
					if(bFound)
					{
						if((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
						{
							// In merge mode the types must agree, with one exception. An imported
							// TIME64 over an existing TIME deletes the field and recreates it as
							// TIME64, and an imported TIME over an existing TIME64 keeps TIME64.
							// Any other mismatch throws and stops the whole import.
							if(importedExposedFieldDefs[i].getFieldType() != theOrigExposedFieldDefs[foundIndex].getFieldType())
							{
								if(importedExposedFieldDefs[i].getFieldType() == VWFieldType.FIELD_TYPE_TIME64 &&
								   theOrigExposedFieldDefs[foundIndex].getFieldType() == VWFieldType.FIELD_TYPE_TIME)
								{
									//delete the original field definition
									aTblDef.deleteFieldDefinition(name);
									colObjects.add(importedExposedFieldDefs[i]);
								}
								else if(importedExposedFieldDefs[i].getFieldType() == VWFieldType.FIELD_TYPE_TIME &&
										theOrigExposedFieldDefs[foundIndex].getFieldType() == VWFieldType.FIELD_TYPE_TIME64)
								{
									//do nothing
								}
								else
								{
									throw new VWException(
										"vw.api.VWXMLConfigurationExpFieldMismatch",
										"The type of exposed field {0} does not match existing exposed field type.",
										name
										);
								}
							}
							// String fields keep the longer length, changed on the existing
							// definition in place: existing 32 with imported 64 gives 64, while
							// existing 64 with imported 32 stays 64.
							if(importedExposedFieldDefs[i].getFieldType()
							== VWFieldType.FIELD_TYPE_STRING)
							{
								// string field: keep the longer length
								if(importedExposedFieldDefs[i].getLength() >
								   theOrigExposedFieldDefs[foundIndex].getLength())
								{
									theOrigExposedFieldDefs[foundIndex].setLength(importedExposedFieldDefs[i].getLength());
								}
							}
						}
						else
						{
							// Replace deletes the existing field and queues the imported
							// definition for creation, so its type and length come entirely from
							// the document.
							aTblDef.deleteFieldDefinition(name);
							colObjects.add(importedExposedFieldDefs[i]);
						}
					}
					else
					{
						// A name the table does not have is created in either mode.
						colObjects.add(importedExposedFieldDefs[i]);
					}
				}
			}
			// Every collected definition is flagged as changed and created in one batch after all
			// the deletions above have been issued.
			int sz = colObjects.size();
			if(sz > 0)
			{
				VWExposedFieldDefinition [] newDefs = new VWExposedFieldDefinition[sz];
				colObjects.copyInto(newDefs);
				for(int i = 0; i < newDefs.length; i++)
					newDefs[i].setHasChanged(true);
				aTblDef.createFieldDefinitions(newDefs);
			}
		}
	}

	/**
	 * Reconciles a table's indexes with an ArrayOfIndexDefinition element. The parser has already
	 * dropped mandatory system indexes, and existing system indexes are left alone in both modes.
	 * For a matching index, merge unions the field names and replace deletes and recreates it;
	 * unmatched names are created.
	 */
	protected static void importXMLIndexDefinitionArray(Node aIndexNode, VWTableDefinition aTblDef, int option)
		throws VWException
	{
		// import IndexDefinitions
		VWIndexDefinition[] importedIndexDefs = parseXMLIndexDefinitionArray(aIndexNode, aTblDef);
		// A null result means the element held only mandatory system indexes, or none at all, and
		// the table is left as it is.
		if (importedIndexDefs != null && importedIndexDefs.length > 0)
		{
			// As with fields, matching and collecting run only when the table already reports
			// indexes.
			Vector colObjects = new Vector();
			VWIndexDefinition theOrigIndexDefs[] = aTblDef.getIndexes();
			if(theOrigIndexDefs != null && theOrigIndexDefs.length > 0)
			{
				for(int i= 0; i < importedIndexDefs.length; i++)
				{
					String name = importedIndexDefs[i].getName();
					boolean bFound = false;
					int foundIndex = 0;
					for(int j = 0; j < theOrigIndexDefs.length; j++)
					{
						if(name.equals(theOrigIndexDefs[j].getName()))
						{
							bFound = true;
							foundIndex = j;
							break;
						}
					}
					if(bFound)
					{
						// An existing system index is never merged, deleted or recreated by an
						// import.
						if(!theOrigIndexDefs[foundIndex].isSystemIndex())
						{
							// Merge keeps the existing field order and appends the imported names
							// it lacks: existing [A, B] with imported [B, C] becomes [A, B, C].
							if((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
							{
								String [] origFieldNames = theOrigIndexDefs[foundIndex].getFieldNames();
								String [] importedFieldNames = importedIndexDefs[i].getFieldNames();
								Vector newFields = new Vector(Arrays.asList(origFieldNames));
								for(int importIndex = 0; importedFieldNames != null && importIndex < importedFieldNames.length; importIndex++)
								{
									boolean found = false;
									for(int origIndex = 0; origFieldNames != null && origIndex < origFieldNames.length; origIndex++)
									{
										if(importedFieldNames[importIndex].equals(origFieldNames[origIndex]))
										{
											found = true;
											break;
									   	}
									}
									if(!found)
									{
										newFields.add(importedFieldNames[importIndex]);
									}
								}
								// The merged list is written onto the existing index object in
								// place, so that index is not added to colObjects.
								theOrigIndexDefs[foundIndex].setFieldNames((String[])newFields.toArray(new String[0]));
							}
							else
							{
								// Replace deletes the index by name and recreates it from the
								// document, taking its field list and system flag as given there.
								aTblDef.deleteIndexDefinition(name);
								colObjects.add(importedIndexDefs[i]);
							}
						}
					}
					else
					{
						colObjects.add(importedIndexDefs[i]);
					}
				}
			}
			int sz = colObjects.size();
			if(sz > 0)
			{
				VWIndexDefinition [] newDefs = new VWIndexDefinition[sz];
				colObjects.copyInto(newDefs);
				for(int i = 0; i < newDefs.length; i++)
					newDefs[i].setHasChanged(true);
				// New and replaced indexes are flagged as changed and created in one batch.
				aTblDef.createIndexDefinitions(newDefs);
			}
		}
	}
	/**
	 * Imports one LogDefinition element into sysConfig. A log that does not exist is created; an
	 * existing one is edited in place in merge mode or built anew with constructDefaultLogDef in
	 * replace mode. Fields, indexes and read and write security then come from the children, and
	 * the result is passed to updateLogDefinition.
	 */
	protected static void importXMLLogDefinition(Node aLogNode, VWSystemConfiguration sysConfig, VWSession session, int option, StringBuffer progressLog)
		throws VWException,
			   SAXException,
			   NumberFormatException
	{
		if (aLogNode == null)
		{
			throw new VWException(
				"vw.api.VWXMLConfigurationNullNode",
				"DOM Node parameter is null");
		}

		// The cast assumes the node is an element; the array variant passes only LogDefinition
		// elements.
		Element logDefElem = (Element) aLogNode;

		// get the Log definition's name and description
		String sLogName     = logDefElem.getAttribute("Name");
		// The description is copied in both modes, so a merge with no Description attribute sets
		// it to the empty string that DOM returns.
		String sDesc        = logDefElem.getAttribute("Description");
		VWLogDefinition aLogDef = null;
		if(logger.isFinest())
		{
			logger.finest("importXMLLogDefinition enter -- log name="+sLogName+" option="+option);
		}

		VWString progLogMsg = new VWString("vw.api.VWXMLConfiguration.importXMLLogDefinition",
										   "Import event log \"{0}\"\n");
		progressLog.append(progLogMsg.toString(sLogName));

		if(sysConfig.getLogDefinition(sLogName)==null)
			aLogDef    = sysConfig.createLogDefinition(sLogName);
		else
		{
			// In replace mode the imported content is applied to the definition returned by
			// constructDefaultLogDef, not to the existing one.
			if((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
				aLogDef = sysConfig.getLogDefinition(sLogName);
			else
				aLogDef = sysConfig.constructDefaultLogDef(sLogName);
		}
		aLogDef.setDescription(sDesc);

		int i;
		NodeList childNodes = logDefElem.getChildNodes();
		int childNodeCount = childNodes.getLength();
		for(i = 0; i < childNodeCount; i++)
		{
			Node aChildNode = childNodes.item(i);
			String nodeName = aChildNode.getNodeName();
			// Children are handled in document order; unknown names are ignored.
			if (nodeName.equals("ArrayOfExposedFieldDefinition"))
			{
				importXMLExposedFieldDefinitionArray(aChildNode, aLogDef, option);
			}
			else if (nodeName.equals("ArrayOfIndexDefinition"))
			{
				importXMLIndexDefinitionArray(aChildNode, aLogDef, option);
			}
			else if(nodeName.equals("ReadSecurity"))
			{
				// parseXMLSecurityList keeps only names that resolve to users and may return null.
				// Merge unions the imported names with the current list, imported names first;
				// replace sets the parsed list as it is, null included.
				String[] readSecurity = parseXMLSecurityList(aChildNode, session, progressLog);
				if((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
				{
					readSecurity = mergeArrays(readSecurity, aLogDef.getReadSecurity());
				}
				aLogDef.setReadSecurity(readSecurity);
			}
			else if(nodeName.equals("WriteSecurity"))
			{
				String [] writeSecurity= parseXMLSecurityList(aChildNode, session, progressLog);
				if((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
				{
					writeSecurity = mergeArrays(writeSecurity, aLogDef.getWriteSecurity());
				}
				aLogDef.setWriteSecurity(writeSecurity);
			}
		}
		// The definition is flagged as changed before it goes back to sysConfig, which holds it
		// until importConfiguration commits.
		aLogDef.setHasChanged(true);
		sysConfig.updateLogDefinition(aLogDef);
		progLogMsg = new VWString("vw.api.VWXMLConfiguration.importXMLLogDefinitionEnd",
								  "Import event log \"{0}\" succeeded\n");
		progressLog.append(progLogMsg.toString(sLogName));
		if(logger.isFinest())
		{
			logger.finest("importXMLLogDefinition -- log name="+sLogName);
		}
	}

	/**
	 * Imports each LogDefinition under an ArrayOfLogDefinition element in document order; an
	 * element with no children is a no-op. getElementsByTagName also finds LogDefinition elements
	 * nested deeper than the direct children.
	 */
	protected static void importXMLLogDefinitionArray(Node arrayNode, VWSystemConfiguration sysConfig, VWSession session, int option, StringBuffer progressLog)
		throws VWException,
			   SAXException,
			   NumberFormatException
	{
		if (arrayNode == null)
		{
			throw new VWException("vw.api.VWXMLConfigurationNullNode",
								  "DOM Node parameter is null");
		}
		// A node with a different name is rejected rather than searched.
		if (!arrayNode.getNodeName().equals("ArrayOfLogDefinition"))
		{
			throw new VWException("vw.api.VWXMLConfigurationInvalidNode",
								  "Node parameter is not ArrayOfLogDefinition");
		}

		// do nothing if there are no child nodes
		if (!arrayNode.hasChildNodes())
		{
			return;
		}
		NodeList logDefNodeList = ((Element) arrayNode).getElementsByTagName(
			"LogDefinition");
		if (logDefNodeList == null)
		{
			return;
		}

		int childNodeCount = logDefNodeList.getLength();
		VWLogDefinition[] arrayOfLogDef = new VWLogDefinition[childNodeCount];

		// import each log definition in the node list
		for (int i = 0; i < childNodeCount; i++)
		{
			importXMLLogDefinition(logDefNodeList.item(i), sysConfig, session, option, progressLog);
		}
	}

	/**
	 * Recreates one operation of a queue from an OperationDefinition element without consulting
	 * the option. An existing operation with the same name is deleted and recreated in both modes,
	 * so merge mode does not merge operation parameters.
	 */
	protected static void importXMLOperationDefinition(Node aOpDefNode, VWQueueDefinition theQueue, int option)
		throws Exception
	{
		if (aOpDefNode == null)
		{
			throw new VWException("vw.api.VWXMLConfigurationNullNode", "DOM Node parameter is null");
		}
		Element opDefElem = (Element)aOpDefNode;
		String sOpName = opDefElem.getAttribute("Name");
		String sOpDesc = opDefElem.getAttribute("Description");
		if(logger.isFinest())
		{
			logger.finest("importXMLOperationDefinition enter -- name="+sOpName);
		}
		VWParameterDefinition[] arrayParamDef=null;
		Hashtable attributes = null;
		NodeList childNodes = opDefElem.getChildNodes();
		int childNodeCount = childNodes.getLength();
		// Children are parsed before the queue is touched, so a malformed parameter or attribute
		// list leaves the existing operation in place.
		for(int i = 0; i < childNodeCount; i++)
		{
			Node aChildNode = childNodes.item(i);
			String nodeName = aChildNode.getNodeName();
			if(nodeName.equals("ArrayOfParameterDefinition"))
			{
				arrayParamDef = parseXMLParameterDefinitionArray(aChildNode);
			}
			else if(nodeName.equals("ModelAttributes"))
			{
				attributes = parseXMLModelAttributes(aChildNode, apiVersion);
			}
		}
		VWOperationDefinition aOpDef = null;
		try
		{
			// A VWException from the lookup is treated the same as a missing operation.
			aOpDef = theQueue.getOperation(sOpName);
		}
		catch (VWException e)
		{
		}
		;
		// an existing operation is replaced by the imported one
		if(aOpDef!=null)
		{
			theQueue.deleteOperation(sOpName);
		}
		// Parameters are added to the new operation in document order.
		aOpDef = theQueue.createOperation(sOpName);
		aOpDef.setDescription(sOpDesc);
		if(arrayParamDef != null)
		{
			for(int j = 0; j < arrayParamDef.length; j++)
			{
				aOpDef.createParameter(arrayParamDef[j]);
			}
		}
		// Without a ModelAttributes child, the new operation keeps whatever attributes
		// createOperation gave it.
		if(attributes != null)
		{
			aOpDef.setAttributes(attributes);
		}
		if(logger.isFinest())
		{
			logger.finest("importXMLOperationDefinition -- ");
		}
	}

	/**
	 * Imports every OperationDefinition under an ArrayOfOperationDefinition element into the given
	 * queue, in document order.
	 */
	protected static void importXMLOperationDefinitionArray(Node arrayOperationNode, VWQueueDefinition queueDef, int option)
		throws Exception
	{
		if (arrayOperationNode == null)
		{
			throw new VWException("vw.api.VWXMLConfigurationNullNode",
								  "DOM Node parameter is null");
		}
		if (!arrayOperationNode.getNodeName().equals("ArrayOfOperationDefinition"))
		{
			throw new VWException("vw.api.VWXMLConfigurationInvalidNode", "Node parameter is not ArrayOfRosterDefinition");
		}
		// do nothing if there are no child nodes
		if (!arrayOperationNode.hasChildNodes())
		{
			return;
		}
		NodeList opDefNodeList = ((Element) arrayOperationNode).getElementsByTagName("OperationDefinition");
		if (opDefNodeList == null)
		{
			return;
		}
		int childNodeCount = opDefNodeList.getLength();
		// import each operation definition in the node list
		for (int i = 0; i < childNodeCount; i++)
		{
			importXMLOperationDefinition(opDefNodeList.item(i), queueDef, option);
		}
	}

	/**
	 * Imports one QueueDefinition element. The queue is created, edited in place (merge) or
	 * rebuilt with constructDefaultQueueDef (replace). Attributes, fields, indexes, operations,
	 * model attributes and security come from the element, inbaskets are handled last, and the
	 * queue is passed to updateQueueDefinition for the caller's commit.
	 */
	protected static void importXMLQueueDefinition(Node aQueueNode, VWSystemConfiguration sysConfig, VWSession session, int option, StringBuffer progressLog) throws Exception
	{
		if (aQueueNode == null)
		{
			throw new VWException("vw.api.VWXMLConfigurationNullNode", "DOM Node parameter is null");
		}

		Element queueDefElem = (Element) aQueueNode;

		// get the queue definition's name
		String sQueueName = queueDefElem.getAttribute("Name");
		if(logger.isFinest())
		{
			logger.finest("importXMLQueueDefinition enter-- queue name="+sQueueName+", option="+option);
		}

		VWString progLogMsg = new VWString("vw.api.VWXMLConfiguration.importXMLQueueDefinition",
										   "Import queue \"{0}\"\n");
		progressLog.append(progLogMsg.toString(sQueueName));

		// Type defaults to 1 when the attribute is absent. It is used only when creating or
		// rebuilding the queue, so a merged queue keeps its own type.
		int queueType = 1;
		String sQueueType =queueDefElem.getAttribute("Type");
		if (sQueueType != null && sQueueType.length() > 0)
		{
			queueType = Integer.parseInt(sQueueType);
		}
		VWQueueDefinition aQueueDef = null;
		if(sysConfig.getQueueDefinition(sQueueName)==null)
		{
			aQueueDef = sysConfig.createQueueDefinition(sQueueName,
														 queueType);
		}
		else
		{
			if((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
				aQueueDef = sysConfig.getQueueDefinition(sQueueName);
			else
				aQueueDef = sysConfig.constructDefaultQueueDef(sQueueName, queueType);
		}

		// IsConnectorQueue is applied only when present, so in merge mode an absent attribute
		// keeps the current setting.
		String str = queueDefElem.getAttribute("IsConnectorQueue");
		if(str != null && str.length() > 0)
		{
			boolean bIsConnectorQueue = VWXMLHandler.stringToBoolean(str);
			aQueueDef.setIsConnectorQueue(bIsConnectorQueue);
		}

		// The description is overwritten in both modes, with the empty string when the attribute
		// is missing.
		String sDesc        = queueDefElem.getAttribute("Description");
		aQueueDef.setDescription( sDesc );

		//Import serverId
		str = queueDefElem.getAttribute("ServerId");
		// Negative server ids are ignored; 0 and above are applied in both modes.
		if(str!=null && str.length() > 0)
		{
			int serverId = Integer.parseInt(str);
			if(serverId >= 0 && aQueueDef != null)
			{
				aQueueDef.setServerId(serverId);
			}
		}

		NodeList childNodes = queueDefElem.getChildNodes();
		int childNodeCount = childNodes.getLength();
		// If there are several ArrayOfInBasketDefinition children, only the last is kept.
		Node aWorkBasketArrayNode = null;
		for(int i = 0; i < childNodeCount; i++)
		{
			Node aChildNode = childNodes.item(i);
			String nodeName = aChildNode.getNodeName();
			if (nodeName.equals("ArrayOfExposedFieldDefinition"))
			{
				importXMLExposedFieldDefinitionArray(aChildNode, aQueueDef, option);
			}
			else if (nodeName.equals("ArrayOfIndexDefinition"))
			{
				importXMLIndexDefinitionArray(aChildNode, aQueueDef, option);
			}
			else if(nodeName.equals("ArrayOfOperationDefinition"))
			{
				importXMLOperationDefinitionArray(aChildNode, aQueueDef, option);
			}
			else if(nodeName.equals("ArrayOfInBasketDefinition"))
			{
				// inbaskets are imported after the other child elements
				aWorkBasketArrayNode = aChildNode;
			}
			else if (nodeName.equals("ModelAttributes"))
			{
				Hashtable attributes = parseXMLModelAttributes(aChildNode, apiVersion);
				if((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
				{
					VWAttributeInfo theAttributeInfo = mergeAttributes(session, aQueueDef.getAttributeInfo(), attributes);
					aQueueDef.setAttributeInfo(theAttributeInfo);
				}
				else
				{
					aQueueDef.setAttributes(attributes);
				}
			}
			else if(nodeName.equals("ReadSecurity"))
			{
				String [] readSecurity =parseXMLSecurityList(aChildNode, session, progressLog);
				if((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
				{
					readSecurity = mergeArrays(readSecurity, aQueueDef.getReadSecurity());
				}
				aQueueDef.setReadSecurity(readSecurity);
			}
			else if(nodeName.equals("WriteSecurity"))
			{
				String [] writeSecurity = parseXMLSecurityList(aChildNode, session, progressLog);
				if((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
				{
					writeSecurity = mergeArrays(writeSecurity, aQueueDef.getWriteSecurity());
				}
				aQueueDef.setWriteSecurity(writeSecurity);
			}
		}

		// Inbaskets come last because their column and filter importers look up exposed fields and
		// indexes on this queue, which the field and index arrays in the loop may have just
		// created.
		if(aWorkBasketArrayNode != null)
		{
			importXMLWorkBasketDefinitionArray(aWorkBasketArrayNode, aQueueDef, session, option, progressLog);
		}

		// sysConfig keeps the updated queue, including its inbaskets, until importConfiguration
		// commits.
		aQueueDef.setHasChanged(true);
		sysConfig.updateQueueDefinition(aQueueDef);
		progLogMsg = new VWString("vw.api.VWXMLConfiguration.importXMLQueueDefinitionEnd",
								  "Import queue \"{0}\" succeeded\n\n");
		progressLog.append(progLogMsg.toString(sQueueName));
		if(logger.isFinest())
		{
			logger.finest("importXMLQueueDefinition --");
		}
	}

	/**
	 * Imports each QueueDefinition found under an ArrayOfQueueDefinition element, in document
	 * order; an empty element is a no-op.
	 */
	protected static void importXMLQueueDefinitionArray(Node arrayNode, VWSystemConfiguration sysConfig, VWSession session, int option, StringBuffer progressLog)
		throws Exception
	{
		if (arrayNode == null)
		{
			throw new VWException(
				"vw.api.VWXMLConfigurationNullNode",
				"DOM Node parameter is null");
		}
		if (!arrayNode.getNodeName().equals("ArrayOfQueueDefinition"))
		{
			throw new VWException(
				"vw.api.VWXMLConfigurationInvalidNode",
				"Node parameter is not ArrayOfQueueDefinition");
		}
		// do nothing if there are no child nodes
		if (!arrayNode.hasChildNodes())
		{
			return;
		}
		NodeList queueDefNodeList = ((Element) arrayNode).getElementsByTagName("QueueDefinition");
		if (queueDefNodeList == null)
		{
			return;
		}

		int childNodeCount = queueDefNodeList.getLength();

		// import each queue definition in the node list
		for (int i = 0; i < childNodeCount; i++)
		{
			importXMLQueueDefinition(queueDefNodeList.item(i), sysConfig, session, option, progressLog);
		}
	}

	/**
	 * Imports one RosterDefinition element with the same create, merge or rebuild rule as queues,
	 * using constructDefaultRosterDef for replace. Rosters take fields, indexes, server id and
	 * read, write and create security; no ModelAttributes child is read here.
	 */
	protected static void importXMLRosterDefinition(Node aRosterNode, VWSystemConfiguration sysConfig, VWSession session, int option, StringBuffer progressLog)
		throws VWException,
			   SAXException,
			   NumberFormatException
	{
		if (aRosterNode == null)
		{
			throw new VWException(
				"vw.api.VWXMLConfigurationNullNode",
				"DOM Node parameter is null");
		}

		Element rosterDefElem = (Element) aRosterNode;
		String sRosterName = rosterDefElem.getAttribute("Name");

		// get the roster definition's description
		String sDesc        = rosterDefElem.getAttribute("Description");
		if(logger.isFinest())
		{
			logger.finest("importXMLRosterDefinition enter -- name="+sRosterName);
		}
		VWString progLogMsg = new VWString("vw.api.VWXMLConfiguration.importXMLRosterDefinition",
										   "Import roster \"{0}\"\n");
		progressLog.append(progLogMsg.toString(sRosterName));
		VWRosterDefinition aRosterDef = null;
		if(sysConfig.getRosterDefinition(sRosterName) == null)
			aRosterDef = sysConfig.createRosterDefinition(sRosterName);
		else
		{
			if((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
				aRosterDef = sysConfig.getRosterDefinition(sRosterName);
			else
				aRosterDef = sysConfig.constructDefaultRosterDef(sRosterName);
		}
		
		// The description is overwritten in both modes.
		aRosterDef.setDescription(sDesc);

		// Same server id rule as queues: negative values are ignored.
		String str = rosterDefElem.getAttribute("ServerId");
		if(str!=null && str.length() > 0)
		{
			int serverId = Integer.parseInt(str);
			if(serverId >= 0 && aRosterDef != null)
			{
				aRosterDef.setServerId(serverId);
			}
		}

		NodeList childNodes = rosterDefElem.getChildNodes();
		int childNodeCount = childNodes.getLength();
		for(int i = 0; i < childNodeCount; i++)
		{
			Node aChildNode = childNodes.item(i);
			String nodeName = aChildNode.getNodeName();
			if (nodeName.equals("ArrayOfExposedFieldDefinition"))
			{
				importXMLExposedFieldDefinitionArray(aChildNode, aRosterDef, option);
			}
			else if (nodeName.equals("ArrayOfIndexDefinition"))
			{
				importXMLIndexDefinitionArray(aChildNode, aRosterDef, option);
			}
			else if(nodeName.equals("ReadSecurity"))
			{
				String [] readSecurity= parseXMLSecurityList(aChildNode, session, progressLog);
				if((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
					readSecurity = mergeArrays(readSecurity, aRosterDef.getReadSecurity());
				aRosterDef.setReadSecurity(readSecurity);
			}
			else if(nodeName.equals("WriteSecurity"))
			{
				String[] writeSecurity = parseXMLSecurityList(aChildNode, session, progressLog);
				if((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
					writeSecurity = mergeArrays(writeSecurity, aRosterDef.getWriteSecurity());
				aRosterDef.setWriteSecurity(writeSecurity);
			}
			else if(nodeName.equals("CreateSecurity"))
			{
				// Create security follows the same merge rule as read and write security.
				String [] createSecurity = parseXMLSecurityList(aChildNode, session, progressLog);
				if((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
					createSecurity = mergeArrays(createSecurity, aRosterDef.getCreateSecurity());
				aRosterDef.setCreateSecurity(createSecurity);
			}
		}

		aRosterDef.setHasChanged(true);
		sysConfig.updateRosterDefinition(aRosterDef);
		progLogMsg = new VWString("vw.api.VWXMLConfiguration.importXMLRosterDefinitionEnd",
								  "Import roster \"{0}\" succeeded\n\n");
		progressLog.append(progLogMsg.toString(sRosterName));
		if(logger.isFinest())
		{
			logger.finest("importXMLRosterDefinition --");
		}
	}

	/**
	 * Imports each RosterDefinition under an ArrayOfRosterDefinition element in document order; an
	 * empty element is a no-op.
	 */
	protected static void importXMLRosterDefinitionArray(Node arrayNode, VWSystemConfiguration sysConfig, VWSession session, int option, StringBuffer progressLog)
		throws VWException,
			   SAXException,
			   NumberFormatException
	{
		if (arrayNode == null)
		{
			throw new VWException("vw.api.VWXMLConfigurationNullNode",
								  "DOM Node parameter is null");
		}
		if (!arrayNode.getNodeName().equals("ArrayOfRosterDefinition"))
		{
			throw new VWException("vw.api.VWXMLConfigurationInvalidNode",
								  "Node parameter is not ArrayOfRosterDefinition");
		}
		// do nothing if there are no child nodes
		if (!arrayNode.hasChildNodes())
		{
			return;
		}
		NodeList rosterDefNodeList = ((Element) arrayNode).getElementsByTagName("RosterDefinition");
		if (rosterDefNodeList == null)
		{
			return;
		}

		int childNodeCount = rosterDefNodeList.getLength();
		VWRosterDefinition[] arrayOfRosterDef = new VWRosterDefinition[childNodeCount];

		// import each roster definition in the node list
		for (int i = 0; i < childNodeCount; i++)
		{
			importXMLRosterDefinition(rosterDefNodeList.item(i), sysConfig, session, option, progressLog);
		}
	}

	/**
	 * Imports one ApplicationSpaceDefinition element with its roles, attributes and write
	 * security. Unlike the other importers, merge here fills only blank scalar fields on an
	 * existing space. Replace builds a new VWApplicationSpaceDefinition with id 0 instead of
	 * asking sysConfig for a default one.
	 */
	protected static void importXMLApplicationSpaceDefinition(Node anAppSpaceNode, VWSystemConfiguration sysConfig, VWSession session, int option, StringBuffer progressLog)
		throws Exception
	{
		if (anAppSpaceNode == null)
		{
			throw new VWException("vw.api.VWXMLConfigurationNullNode",
								  "DOM Node parameter is null");
		}
		Element appSpaceDefElem = (Element) anAppSpaceNode;

		// get the appSpace definition's name and description
		String sAppSpaceName = appSpaceDefElem.getAttribute("Name");
		String sDesc        = appSpaceDefElem.getAttribute("Description");
		if(logger.isFinest())
		{
			logger.finest("importXMLRosterDefinition enter -- name="+sAppSpaceName);
		}
		// bMerge is true only when the space already exists and the option is merge; a new space
		// is filled as in replace mode even during a merge.
		boolean bMerge = false;
		VWString progLogMsg = new VWString("vw.api.VWXMLConfiguration.importXMLApplicationSpaceDefinition",
										   "Import applicaition space \"{0}\"\n");
		progressLog.append(progLogMsg.toString(sAppSpaceName));
		VWApplicationSpaceDefinition anAppSpaceDef = null;
		if(sysConfig.getApplicationSpaceDefinition(sAppSpaceName) == null)
			anAppSpaceDef = sysConfig.createApplicationSpaceDefinition(sAppSpaceName);
		else
		{
			if((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
			{
				anAppSpaceDef = sysConfig.getApplicationSpaceDefinition(sAppSpaceName);
				bMerge = true;
			}
			else
			{
				// The replacement space is constructed here rather than fetched, and the role
				// importer then works on this new object.
				anAppSpaceDef = new VWApplicationSpaceDefinition(0,
																 sAppSpaceName,
																 null);
			}
		}
		// In merge mode the description is taken from the document only when the current one is
		// null or blank; otherwise the current text wins.
		if(!bMerge || anAppSpaceDef.getDescription() == null || anAppSpaceDef.getDescription().trim().length() == 0)
			anAppSpaceDef.setDescription(sDesc);

		NodeList childNodes = appSpaceDefElem.getChildNodes();
		int childNodeCount = childNodes.getLength();
		for(int i = 0; i < childNodeCount; i++)
		{
			Node aChildNode = childNodes.item(i);
			String nodeName = aChildNode.getNodeName();
			// Roles are imported into this space object before the space is handed to sysConfig.
			if(nodeName.equals("ArrayOfRoleDefinition"))
			{
				importXMLRoleDefinitionArray(aChildNode, anAppSpaceDef, sysConfig, session, option, progressLog);
			}
			else if(nodeName.equals("ModelAttributes"))
			{
				Hashtable attributes = parseXMLModelAttributes(aChildNode, apiVersion);
				if(bMerge)
				{
					VWAttributeInfo theAttributeInfo = mergeAttributes(session, anAppSpaceDef.getAttributeInfo(), attributes);
					anAppSpaceDef.setAttributeInfo(theAttributeInfo);
				}
				else
				{
					anAppSpaceDef.setAttributes(attributes);
				}
			}
			else if(nodeName.equals("WriteSecurity"))
			{
				String [] writeSecurity=parseXMLSecurityList(aChildNode, session, progressLog);
				if(bMerge)
				{
					writeSecurity = mergeArrays(writeSecurity, anAppSpaceDef.getWriteSecurity());
				}
				// Write security is stored straight into the field rather than through a setter.
				anAppSpaceDef.m_writeSecurity = writeSecurity;
			}
		}
		// sysConfig holds the space until importConfiguration commits.
		anAppSpaceDef.setHasChanged(true);
		sysConfig.updateApplicationSpaceDefinition(anAppSpaceDef);
		progLogMsg = new VWString("vw.api.VWXMLConfiguration.importXMLApplicationSpaceDefinitionEnd",
								  "Import application space \"{0}\" succeeded\n\n");
		progressLog.append(progLogMsg.toString(sAppSpaceName));
		if(logger.isFinest())
		{
			logger.finest("importXMLApplicationSpaceDefinition --");
		}
	}


	/**
	 * Imports each ApplicationSpaceDefinition under the array element in document order; an empty
	 * element is a no-op.
	 */
	protected static void importXMLApplicationSpaceDefinitionArray(Node arrayNode, VWSystemConfiguration sysConfig, VWSession session, int option, StringBuffer progressLog)
		throws Exception
	{
		if (arrayNode == null)
		{
			throw new VWException("vw.api.VWXMLConfiguration.ApplicationSpaceDefNullNode",
								  "DOM Node parameter is null");
		}
		if (!arrayNode.getNodeName().equals("ArrayOfApplicationSpaceDefinition"))
		{
			throw new VWException("vw.api.VWXMLConfiguration.ApplicationSpaceDefInvalidNode",
								  "Node parameter is not ArrayOfApplicationSpaceDefinition");
		}
		// do nothing if there are no child nodes
		if (!arrayNode.hasChildNodes())
		{
			return;
		}
		NodeList asDefNodeList = ((Element) arrayNode).getElementsByTagName("ApplicationSpaceDefinition");
		if (asDefNodeList == null)
		{
			return;
		}

		int childNodeCount = asDefNodeList.getLength();

		// import each application space definition in the node list
		for (int i = 0; i < childNodeCount; i++)
		{
			importXMLApplicationSpaceDefinition(asDefNodeList.item(i), sysConfig, session, option, progressLog);
		}
	}

	/**
	 * Imports one RoleDefinition into an application space. A missing role is created; an existing
	 * one is edited in place in merge mode, or reset and refilled in replace mode. Merge fills
	 * only a blank description and home page, while participants, attributes and InBasket
	 * references come from the children.
	 */
	protected static void importXMLRoleDefinition(Node aRoleNode, VWApplicationSpaceDefinition appSpaceDef, VWSystemConfiguration sysConfig, VWSession session, int option, StringBuffer progressLog)
		throws Exception
	{
		if (aRoleNode == null)
		{
			throw new VWException("vw.api.VWXMLConfiguration.RoleDefinitoinNullNode",
								  "DOM Node parameter is null");
		}

		Element roleDefElem = (Element) aRoleNode;

		// get the role definition's name and description
		String sRoleName = roleDefElem.getAttribute("Name");
		String sDesc        = roleDefElem.getAttribute("Description");
		if(logger.isFinest())
		{
			logger.finest("importXMLRoleDefinition enter -- name="+sRoleName);
		}

		VWString progLogMsg = new VWString("vw.api.VWXMLConfiguration.importXMLRoleDefinition",
										   "Import role definition \"{0}\"\n");
		progressLog.append(progLogMsg.toString(sRoleName));
		boolean bMerge = false;
		VWRoleDefinition roleDef = null;
		if(appSpaceDef.getRoleDefinition(sRoleName) == null)
			roleDef = appSpaceDef.createRoleDefinition(sRoleName);
		else
		{
			if((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
			{
				roleDef = appSpaceDef.getRoleDefinition(sRoleName);
				bMerge = true;
			}
			else
			{
				// Replace keeps the existing role object and calls reset on it rather than
				// creating a new one.
				roleDef = appSpaceDef.getRoleDefinition(sRoleName);
				roleDef.reset();
			}
		}
		// The role is linked back to its space in every case, including roles that were just
		// created or reset.
		roleDef.setMyApplicationSpaceDefinition(appSpaceDef);
		if(!bMerge || roleDef.getDescription() == null || roleDef.getDescription().trim().length() == 0)
			roleDef.setDescription(sDesc);

		// The home page is written only when the attribute is present and non-empty, so in replace
		// mode a missing HomePageURL keeps whatever reset left.
		if(!bMerge || roleDef.getHomePageURL() == null || roleDef.getHomePageURL().trim().length() == 0)
		{
			String homePageURL = roleDefElem.getAttribute("HomePageURL");
			if(homePageURL != null && homePageURL.length() >0)
			{
				roleDef.setHomePageURL(homePageURL);
			}
		}

		NodeList childNodes = roleDefElem.getChildNodes();
		int childNodeCount = childNodes.getLength();
		for(int i = 0; i < childNodeCount; i++)
		{
			Node aChildNode = childNodes.item(i);
			String nodeName = aChildNode.getNodeName();
			// InBasket references resolve only against queue definitions that sysConfig already
			// holds; importXMLWorkBasketReferenceArray logs and skips the ones that do not
			// resolve.
			if(nodeName.equals("InBaskets"))
			{
				importXMLWorkBasketReferenceArray(aChildNode, roleDef, sysConfig, option, progressLog);
			}
			else if(nodeName.equals("RoleParticipants"))
			{
				// Participant names go through the same user check as security lists; merge unions
				// them with the current names.
				String [] participants = parseXMLSecurityList(aChildNode, session, progressLog);
				if(bMerge)
					participants = mergeArrays(participants, roleDef.getRoleParticipantNames());
				roleDef.setRoleParticipantByNames(participants);
			}
			else if(nodeName.equals("ModelAttributes"))
			{
				Hashtable attributes = parseXMLModelAttributes(aChildNode, apiVersion);
				if(bMerge)
				{
					VWAttributeInfo theAttributeInfo = mergeAttributes(session, roleDef.getAttributeInfo(), attributes);
					roleDef.setAttributeInfo(theAttributeInfo);
				}
				else
				{
					roleDef.setAttributes(attributes);
				}
			}
		}
		// The role is flagged and written back into the space object, which the space importer
		// then hands to sysConfig.
		roleDef.setHasChanged(true);
		appSpaceDef.updateRoleDefinition(roleDef);
		progLogMsg = new VWString("vw.api.VWXMLConfiguration.importXMLRoleDefinitionEnd",
								  "Import role definition \"{0}\" succeeded\n");
		progressLog.append(progLogMsg.toString(roleDef));
		if(logger.isFinest())
		{
			logger.finest("importXMLRoleDefinition --");
		}
	}

	/**
	 * Imports each RoleDefinition under an ArrayOfRoleDefinition element into the given space, in
	 * document order.
	 */
	protected static void importXMLRoleDefinitionArray(Node arrayNode, VWApplicationSpaceDefinition appSpaceDef, VWSystemConfiguration sysConfig, VWSession session, int option, StringBuffer progressLog)
		throws Exception
	{
		if (arrayNode == null)
		{
			throw new VWException("vw.api.VWXMLConfiguration.RoleDefinitionNullNode",
								  "DOM Node parameter is null");
		}
		if (!arrayNode.getNodeName().equals("ArrayOfRoleDefinition"))
		{
			throw new VWException(
				"vw.api.VWXMLConfiguration.RoleDefinitionInvalidNode",
				"Node parameter is not ArrayOfRoleDefinition");
		}
		// do nothing if there are no child nodes
		if (!arrayNode.hasChildNodes())
		{
			return;
		}
		NodeList roleDefNodeList = ((Element) arrayNode).getElementsByTagName("RoleDefinition");
		if (roleDefNodeList == null)
		{
			return;
		}

		int childNodeCount = roleDefNodeList.getLength();

		// import each role definition in the node list
		for (int i = 0; i < childNodeCount; i++)
		{
			importXMLRoleDefinition(roleDefNodeList.item(i), appSpaceDef, sysConfig, session, option, progressLog);
		}
	}

	/**
	 * Turns the InBasket children of a role into references to existing inbasket definitions, each
	 * identified by Name and QueueName. A reference whose queue or inbasket cannot be found, or
	 * whose QueueName is blank, is logged and skipped. A reference with a blank Name is skipped
	 * without a log line.
	 */
	protected static void importXMLWorkBasketReferenceArray(Node arrayNode, VWRoleDefinition roleDef, VWSystemConfiguration sysConfig, int option, StringBuffer progressLog)
		throws Exception
	{
		if (arrayNode == null)
		{
			throw new VWException("vw.api.VWXMLConfiguration.RoleDefinitionNullNode",
								  "DOM Node parameter is null");
		}
		if (!arrayNode.getNodeName().equals("InBaskets"))
		{
			throw new VWException("vw.api.VWXMLConfiguration.RoleDefinitionInvalidNode",
								  "Node parameter is not InBaskets");
		}
		// do nothing if there are no child nodes
		if (!arrayNode.hasChildNodes())
		{
			return;
		}
		NodeList roleDefNodeList = ((Element) arrayNode).getElementsByTagName("InBasket");
		if (roleDefNodeList == null)
		{
			return;
		}

		int childNodeCount = roleDefNodeList.getLength();
		// Collects the resolved definitions in document order.
		Vector workBasketsVector = new Vector();
		// collect the referenced inbasket definitions from their queue definitions
		for (int i = 0; i < childNodeCount; i++)
		{
			if(roleDefNodeList.item(i) != null)
			{
				Element workBasketRefElem = (Element) roleDefNodeList.item(i);
				String sWorkBasketName = workBasketRefElem.getAttribute("Name");
				String sQueueName = workBasketRefElem.getAttribute("QueueName");
				if(sWorkBasketName != null && sWorkBasketName.trim().length() > 0)
				{
					if(sQueueName != null && sQueueName.trim().length() > 0)
					{
						VWQueueDefinition queueDef = sysConfig.getQueueDefinition(sQueueName);
						if(queueDef != null)
						{
							VWWorkBasketDefinition wbDef = queueDef.getWorkBasketDefinition(sWorkBasketName);
							if(wbDef != null)
							{
								workBasketsVector.add(wbDef);
							}
							else
							{
								if(logger.isFinest())
								{
									logger.finest("importXMLWorkBasketReferenceArray Inbasket = " + sWorkBasketName + " for role -- the Inbasket definition from queue definition = " + sQueueName+ " dese not exist");
								}
								VWString progLogMsg = new VWString("vw.api.VWXMLConfiguration.importXMLWorkBasketReferenceArray.cantFindInBasketDef",
																   "Failed to import Inbasket \"{0}\" for role - the Inbasket definition from the queue definition \"{1}\" does not exist\n");
								progressLog.append(progLogMsg.toString(sWorkBasketName, sQueueName));
							}
						}
						else
						{
							if(logger.isFinest())
							{
								logger.finest("importXMLWorkBasketReferenceArray Inbasket = " + sWorkBasketName + " for role -- the queue definition = " + sQueueName + " does not exist");
							}
							VWString progLogMsg = new VWString("vw.api.VWXMLConfiguration.importXMLWorkBasketReferenceArray.cantFindQueueDef",
															   "Failed to import Inbasket \"{0}\" for role - the queue definition \"{1}\" does not exist\n");
							progressLog.append(progLogMsg.toString(sWorkBasketName, sQueueName));
						}
					}
					else
					{
						if(logger.isFinest())
						{
							logger.finest("importXMLWorkBasketReferenceArray Inbasket = " + sWorkBasketName + " for role -- missing the queue definitoin name");
						}
						VWString progLogMsg = new VWString("vw.api.VWXMLConfiguration.importXMLWorkBasketReferenceArray.missingQueueDefName",
														   "Failed to import Inbasket \"{0}\" for role - missing the queue definition name\n");
						progressLog.append(progLogMsg.toString(sWorkBasketName));
					}
				}
			}
		}
		// The role's references are set only when at least one resolved, so a list where nothing
		// resolves leaves the role's current references unchanged. With (Q1, Inbox) found and (Q9,
		// Inbox) missing its queue, the role gets the one reference and the log gets one failure
		// line.
		if(workBasketsVector.size()>0){
			VWWorkBasketDefinition [] wbDefRefs = new VWWorkBasketDefinition[workBasketsVector.size()];
			workBasketsVector.toArray(wbDefRefs);
			roleDef.setWorkBasketDefinitions(wbDefRefs);
		}
	}

	/**
	 * Imports one InBasketDefinition into a queue. An existing inbasket stays the same object in
	 * both modes and is reset first in replace mode. Merge fills only a blank description, index
	 * name and filter string. Filter arrays, column arrays and ModelAttributes follow; nothing is
	 * written back here, because the inbasket lives inside queueDef, which
	 * importXMLQueueDefinition updates afterwards.
	 */
	protected static void importXMLWorkBasketDefinition(Node aWorkBasketNode, VWQueueDefinition queueDef, VWSession session, int option, StringBuffer progressLog)
		throws Exception
	{
		if(aWorkBasketNode == null)
		{
			throw new VWException("vw.api.VWXMLConfiguration.InBasketDefNullNode",
								  "DOM Node parameter is null");
		}

		Element wrokBasketDefElem = (Element) aWorkBasketNode;

		// get the inbasket definition's name and description
		String sWorkBasketName = wrokBasketDefElem.getAttribute("Name");
		String sDesc        = wrokBasketDefElem.getAttribute("Description");
		if(logger.isFinest())
		{
			logger.finest("importXMLWorkBasketDefinition enter -- name="+sWorkBasketName);
		}

		VWString progLogMsg = new VWString("vw.api.VWXMLConfiguration.importXMLWorkBasketDefinition",
										   "Import Inbasket \"{0}\"\n");
		progressLog.append(progLogMsg.toString(sWorkBasketName));
		boolean bMerge = false;
		VWWorkBasketDefinition aWorkBasketDef = null;
		if(queueDef.getWorkBasketDefinition(sWorkBasketName) == null)
			aWorkBasketDef = queueDef.createWorkBasketDefinition(sWorkBasketName);
		else
		{
			aWorkBasketDef = queueDef.getWorkBasketDefinition(sWorkBasketName);
			if((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
			{
				bMerge = true;
			}
			else
			{
				aWorkBasketDef.reset();
			}
		}

		if(!bMerge || aWorkBasketDef.getDescription() == null || aWorkBasketDef.getDescription().trim().length() == 0)
			aWorkBasketDef.setDescription(sDesc);

		// The index name is applied only when the queue already has an index with that name. If
		// the setter rejects the name, the rejection is logged and the import continues.
		if(!bMerge || aWorkBasketDef.getIndexName() == null || aWorkBasketDef.getIndexName().trim().length() == 0)
		{
			String sIndexName = wrokBasketDefElem.getAttribute("IndexName");
			if(sIndexName != null)
			{
				sIndexName = sIndexName.trim();
			}
			if(sIndexName != null && queueDef != null && queueDef.getIndex(sIndexName) != null)
			{
				try
				{
					aWorkBasketDef.setIndexName(sIndexName);
				}
				catch(VWException ex)
				{
					if(logger.isFinest())
					{
						logger.finest("Failed to import index name -- "+ex.getLocalizedMessage());
					}
					progLogMsg = new VWString("vw.api.VWXMLConfiguration.importXMLWorkBasketDefinition.failedToImportIndexName",
											  "Failed to import index name \"{0}\" -- "+ex.getLocalizedMessage() + "\n");
					progressLog.append(progLogMsg.toString(sIndexName));
				}
			}
		}
		// The document's QueueFilterString attribute feeds setQueryFilterString, under the same
		// blank-only rule in merge mode.
		if(!bMerge || aWorkBasketDef.getQueryFilterString() == null || aWorkBasketDef.getQueryFilterString().trim().length() == 0)
		{
			String sFilterString = wrokBasketDefElem.getAttribute("QueueFilterString");
			if(sFilterString != null)
			{
				aWorkBasketDef.setQueryFilterString(sFilterString);
			}
		}

		NodeList childNodes = wrokBasketDefElem.getChildNodes();
		int childNodeCount = childNodes.getLength();
		for(int i = 0; i < childNodeCount; i++)
		{
			Node aChildNode = childNodes.item(i);
			String nodeName = aChildNode.getNodeName();
			// Filters and columns are resolved against this inbasket's queue, so any field they
			// name must already exist there.
			if(nodeName.equals("ArrayOfInBasketFilterDefinition"))
			{
				importXMLWorkBasketFilterDefinitionArray(aChildNode, aWorkBasketDef, session, option, progressLog);
			}
			if(nodeName.equals("ArrayOfInBasketColumnDefinition"))
			{
				importXMLWorkBasketColumnDefinitionArray(aChildNode, aWorkBasketDef, session, option, progressLog);
			}
			else if(nodeName.equals("ModelAttributes"))
			{
				Hashtable attributes = parseXMLModelAttributes(aChildNode, apiVersion);
				if(bMerge)
				{
					VWAttributeInfo theAttributeInfo = mergeAttributes(session, aWorkBasketDef.getAttributeInfo(), attributes);
					aWorkBasketDef.setAttributeInfo(theAttributeInfo);
				}
				else
				{
					aWorkBasketDef.setAttributes(attributes);
				}
			}
		}
		aWorkBasketDef.setHasChanged(true);
		progLogMsg = new VWString("vw.api.VWXMLConfiguration.importXMLWorkBasketDefinition.successful",
								  "Import Inbasket \"{0}\" succeeded\n");
		progressLog.append(progLogMsg.toString(sWorkBasketName));
		if(logger.isFinest())
		{
			logger.finest("importXMLWorkBasketDefinition --");
		}
	}

	/**
	 * Imports each InBasketDefinition under the array element into the given queue, in document
	 * order.
	 */
	protected static void importXMLWorkBasketDefinitionArray(Node arrayNode, VWQueueDefinition queueDef, VWSession session, int option, StringBuffer progressLog)
		throws Exception
	{
		if (arrayNode == null)
		{
			throw new VWException("vw.api.VWXMLConfiguration.InBasketArrayNullNode",
								  "DOM Node parameter is null");
		}
		if (!arrayNode.getNodeName().equals("ArrayOfInBasketDefinition"))
		{
			throw new VWException("vw.api.VWXMLConfiguration.InBasketArrayInvalidNode",
								  "Node parameter is not ArrayOfInBasketDefinition");
		}
		// do nothing if there are no child nodes
		if (!arrayNode.hasChildNodes())
		{
			return;
		}
		NodeList asDefNodeList = ((Element) arrayNode).getElementsByTagName("InBasketDefinition");
		if (asDefNodeList == null)
		{
			return;
		}

		int childNodeCount = asDefNodeList.getLength();

		for (int i = 0; i < childNodeCount; i++)
		{
			importXMLWorkBasketDefinition(asDefNodeList.item(i), queueDef, session, option, progressLog);
		}
	}


	/**
	 * Imports one InBasketFilterDefinition. A new filter, and in replace mode an existing one, is
	 * made with createWorkBasketFilterDefinition; merge edits the existing filter and fills only a
	 * blank description and prompt. The search field is looked up among the queue's fields by name
	 * and paired with the Operator attribute. Failures to resolve or apply it are logged, not
	 * thrown.
	 */
	protected static void importXMLWorkBasketFilterDefinition(Node aWorkBasketFilterNode, VWWorkBasketDefinition wbDef, VWSession session, int option, StringBuffer progressLog)
		throws Exception
	{
		if(aWorkBasketFilterNode == null)
		{
			throw new VWException("vw.api.VWXMLConfiguration.InBasketFilterDefNullNode",
								  "DOM Node parameter is null");
		}

		Element wrokBasketFilterDefElem = (Element) aWorkBasketFilterNode;

		// get the filter definition's name and description
		String sWorkBasketFilterName = wrokBasketFilterDefElem.getAttribute("Name");
		String sDesc        = wrokBasketFilterDefElem.getAttribute("Description");
		if(logger.isFinest())
		{
			logger.finest("importXMLWorkBasketFilterDefinition enter -- name="+sWorkBasketFilterName);
		}
		boolean bMerge = false;
		VWWorkBasketFilterDefinition aWorkBasketFilterDef = null;
		if(wbDef.getWorkBasketFilterDefinition(sWorkBasketFilterName) == null)
			aWorkBasketFilterDef = wbDef.createWorkBasketFilterDefinition(sWorkBasketFilterName);
		else
		{
			if((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
			{
				aWorkBasketFilterDef = wbDef.getWorkBasketFilterDefinition(sWorkBasketFilterName);
				bMerge = true;
			}
			else
			{
				aWorkBasketFilterDef = wbDef.createWorkBasketFilterDefinition(sWorkBasketFilterName);

			}
		}
		if(!bMerge || aWorkBasketFilterDef.getDescription() == null || aWorkBasketFilterDef.getDescription().trim().length() == 0)
			aWorkBasketFilterDef.setDescription(sDesc);

		if(!bMerge || aWorkBasketFilterDef.getPrompt() == null || aWorkBasketFilterDef.getPrompt().trim().length() == 0)
		{
			String sPrompt = wrokBasketFilterDefElem.getAttribute("Prompt");
			if(sPrompt != null)
			{
				aWorkBasketFilterDef.setPrompt(sPrompt);
			}
		}

		if(!bMerge || aWorkBasketFilterDef.getSearchField() == null && aWorkBasketFilterDef != null)
		{
			// The operator starts from the filter's current value, so a missing Operator attribute
			// keeps it.
			int operator = aWorkBasketFilterDef.getOperator();
			String  str = wrokBasketFilterDefElem.getAttribute("Operator");
			if(str != null && str.length() > 0)
			{
				operator = Integer.parseInt(str);
			}

			String searchFieldName = wrokBasketFilterDefElem.getAttribute("SearchField");
			if(searchFieldName != null && searchFieldName.trim().length() > 0)
			{
				// A search field name the queue does not know is logged and skipped, and the
				// filter gets no new search field.
				VWExposedFieldDefinition searchField = wbDef.m_myQueueDef.getField(searchFieldName);
				if(searchField == null)
				{
					if(logger.isFinest())
					{
						logger.finest("importXMLWorkBasketFilterDefinition Inbasket filter definition = " + sWorkBasketFilterName + " -- failed to import search field name = " + searchFieldName + ", the exposed field definition for the search field does not exist");
					}
					VWString progLogMsg = new VWString("vw.api.VWXMLConfiguration.importXMLWorkBasketFilterDefinition.failedToImportSearchFieldName",
													   "Import Inbasket filter definition \"{0}\" - failed to import search field name \"{1}\", the exposed field definition for the search field does not exist\n");
					progressLog.append(progLogMsg.toString(sWorkBasketFilterName, searchFieldName));
				}
				else
				{
					// setSearchField rejects an operator that does not suit the field's type; that
					// VWException is logged and the import goes on.
					try
					{
						aWorkBasketFilterDef.setSearchField(searchField, operator);
					}
					catch(VWException ex)
					{
						if(logger.isFinest())
						{
							logger.finest("importXMLWorkBasketFilterDefinition Inbasket filter definition = " + sWorkBasketFilterName + " -- failed to import search field (" + searchFieldName + ") and operator ( " + operator + "), the operator can not be applied to the search field type");
						}
						VWString progLogMsg = new VWString("vw.api.VWXMLConfiguration.importXMLWorkBasketFilterDefinition.failedToImportSearchFieldAndOperator",
														   "Import Inbasket filter definition \"{0}\" - failed to import search field ({1}} and operator ({2}), the operator can not be applied to the search field type\n");
						progressLog.append(progLogMsg.toString(sWorkBasketFilterName, searchFieldName, Integer.toString(operator)));
					}
				}
			}
		}

		NodeList childNodes = wrokBasketFilterDefElem.getChildNodes();
		int childNodeCount = childNodes.getLength();
		for(int i = 0; i < childNodeCount; i++)
		{
			Node aChildNode = childNodes.item(i);
			String nodeName = aChildNode.getNodeName();
			// Only ModelAttributes children are read here.
			if(nodeName.equals("ModelAttributes"))
			{
				Hashtable attributes = parseXMLModelAttributes(aChildNode, apiVersion);
				if(bMerge)
				{
					VWAttributeInfo theAttributeInfo = mergeAttributes(session, aWorkBasketFilterDef.getAttributeInfo(), attributes);
					aWorkBasketFilterDef.setAttributeInfo(theAttributeInfo);
				}
				else
				{
					aWorkBasketFilterDef.setAttributes(attributes);
				}
			}
		}
		aWorkBasketFilterDef.setHasChanged(true);

		if(logger.isFinest())
		{
			logger.finest("importXMLWorkBasketFilterDefinition --");
		}
	}

	/**
	 * Imports each InBasketFilterDefinition under the array element into the given inbasket, in
	 * document order.
	 */
	protected static void importXMLWorkBasketFilterDefinitionArray(Node arrayNode, VWWorkBasketDefinition wbDef, VWSession session, int option, StringBuffer progressLog)
		throws Exception
	{
		if (arrayNode == null)
		{
			throw new VWException("vw.api.VWXMLConfiguration.InBasketFilterArrayNullNode",
								  "DOM Node parameter is null");
		}
		if (!arrayNode.getNodeName().equals("ArrayOfInBasketFilterDefinition"))
		{
			throw new VWException("vw.api.VWXMLConfiguration.InBasketFilterArrayInvalidNode",
								  "Node parameter is not ArrayOfInBasketDefinition");
		}
		// do nothing if there are no child nodes
		if (!arrayNode.hasChildNodes())
		{
			return;
		}
		NodeList asDefNodeList = ((Element) arrayNode).getElementsByTagName("InBasketFilterDefinition");
		if (asDefNodeList == null)
		{
			return;
		}

		int childNodeCount = asDefNodeList.getLength();

		for (int i = 0; i < childNodeCount; i++)
		{
			importXMLWorkBasketFilterDefinition(asDefNodeList.item(i), wbDef, session, option, progressLog);
		}
	}

	/**
	 * Imports one InBasketColumnDefinition whose Column attribute names an exposed field of the
	 * inbasket's queue. If Column is empty or the field is missing, the column is skipped with a
	 * log line. Otherwise the column is created, or in merge mode the existing column gets its
	 * prompt filled if blank; index name, sortability and attributes follow.
	 */
	protected static void importXMLWorkBasketColumnDefinition(Node aWorkBasketColumnNode, VWWorkBasketDefinition wbDef, VWSession session, int option, StringBuffer progressLog)
		throws Exception
	{
		if(aWorkBasketColumnNode == null)
		{
			throw new VWException("vw.api.VWXMLConfiguration.InBaskettColumnDefNullNode",
								  "DOM Node parameter is null");
		}

		Element wrokBasketColumnDefElem = (Element) aWorkBasketColumnNode;

		// get the column definition's name and prompt
		String sColumnName 		= wrokBasketColumnDefElem.getAttribute("Column");
		String sPrompt        = wrokBasketColumnDefElem.getAttribute("Prompt");
		if(logger.isFinest())
		{
			logger.finest("importXMLWorkBasketColumnDefinition enter -- name="+sColumnName);
		}
		VWExposedFieldDefinition column = null;
		if(sColumnName != null && sColumnName.length() > 0)
		{
			column = wbDef.m_myQueueDef.getExposedField(sColumnName);
		}

		if(column != null)
		{
			boolean bMerge = false;
			VWWorkBasketColumnDefinition aWorkBasketColumnDef = null;
			// Columns are looked up by exposed field name; replace mode creates the column again
			// rather than resetting the existing one.
			if(wbDef.getWorkBasketColumnDefinition(sColumnName) == null)
			{
				aWorkBasketColumnDef = wbDef.createWorkBasketColumnDefinition(sPrompt, column);
			}
			else
			{
				if((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
				{
					aWorkBasketColumnDef = wbDef.getWorkBasketColumnDefinition(sColumnName);
					// The prompt is written directly into the field, and only when the current
					// prompt is null or empty.
					if(aWorkBasketColumnDef.m_prompt == null || aWorkBasketColumnDef.m_prompt.length() == 0)
					{
						aWorkBasketColumnDef.m_prompt = sPrompt;
					}
					bMerge = true;
				}
				else
				{
					aWorkBasketColumnDef = wbDef.createWorkBasketColumnDefinition(sPrompt, column);
				}
			}

			// Same index-name rule as inbaskets: applied only if the queue has the index, with a
			// rejected name logged rather than thrown.
			if(!bMerge || aWorkBasketColumnDef.getIndexName() == null || aWorkBasketColumnDef.getIndexName().trim().length() == 0)
			{
				String sIndexName = wrokBasketColumnDefElem.getAttribute("IndexName");
				if(sIndexName != null)
				{
					sIndexName = sIndexName.trim();
				}
				if(sIndexName != null && wbDef != null && wbDef.m_myQueueDef != null && wbDef.m_myQueueDef.getIndex(sIndexName) != null)
				{
					try
					{
						aWorkBasketColumnDef.setIndexName(sIndexName);
					}
					catch(VWException ex)
					{
						if(logger.isFinest())
						{
							logger.finest("Failed to import index name -- "+ex.getLocalizedMessage());
						}
						VWString progLogMsg = new VWString("vw.api.VWXMLConfiguration.importXMLWorkBasketColumnDefinition.failedToImportIndexName",
														   "Failed to import index name \"{0}\" -- "+ex.getLocalizedMessage() + "\n");
						progressLog.append(progLogMsg.toString(sIndexName));
					}
				}
			}

			// Sortable is applied only outside merge. Boolean.parseBoolean yields true only for
			// "true" in any letter case, so any other non-empty value turns sorting off.
			if(!bMerge)
			{
				String str = wrokBasketColumnDefElem.getAttribute("Sortable");
				if(str != null && str.length() > 0)
				{
					boolean bSortable = Boolean.parseBoolean(str);
					aWorkBasketColumnDef.setSortable(bSortable);
				}
			}

			NodeList childNodes = wrokBasketColumnDefElem.getChildNodes();
			int childNodeCount = childNodes.getLength();
			for(int i = 0; i < childNodeCount; i++)
			{
				Node aChildNode = childNodes.item(i);
				String nodeName = aChildNode.getNodeName();
				if(nodeName.equals("ModelAttributes"))
				{
					Hashtable attributes = parseXMLModelAttributes(aChildNode, apiVersion);
					if(bMerge)
					{
						VWAttributeInfo theAttributeInfo = mergeAttributes(session, aWorkBasketColumnDef.getAttributeInfo(), attributes);
						aWorkBasketColumnDef.setAttributeInfo(theAttributeInfo);
					}
					else
					{
						aWorkBasketColumnDef.setAttributes(attributes);
					}
				}
			}
			aWorkBasketColumnDef.setHasChanged(true);
		}
		else
		{
			if(logger.isFinest())
			{
				logger.finest("importXMLWorkBasketColumnDefinition Inbasket column definition = " + sColumnName + " -- failed to import Inbasket column definition.  The exposed field for the column definition does not exist");
			}
			VWString progLogMsg = new VWString("vw.api.VWXMLConfiguration.importXMLWorkBasketColumnDefinition.failedToImportColumnDefinition",
											   "Failed to import Inbasket column definition \"{0}\" - the exposed field for the column definition does not exist\n");
			progressLog.append(progLogMsg.toString(sColumnName));

		}
		if(logger.isFinest())
		{
			logger.finest("importXMLWorkBasketColumnDefinition --");
		}
	}


	/**
	 * Imports each InBasketColumnDefinition under the array element into the given inbasket, in
	 * document order.
	 */
	protected static void importXMLWorkBasketColumnDefinitionArray(Node arrayNode, VWWorkBasketDefinition wbDef, VWSession session, int option, StringBuffer progressLog)
		throws Exception
	{
		if (arrayNode == null)
		{
			throw new VWException("vw.api.VWXMLConfiguration.InBasketColumnArrayNullNode",
								  "DOM Node parameter is null");
		}
		if (!arrayNode.getNodeName().equals("ArrayOfInBasketColumnDefinition"))
		{
			throw new VWException("vw.api.VWXMLConfiguration.InBasketColumnArrayInvalidNode",
								  "Node parameter is not ArrayOfInBasketDefinition");
		}
		// do nothing if there are no child nodes
		if (!arrayNode.hasChildNodes())
		{
			return;
		}
		NodeList asDefNodeList = ((Element) arrayNode).getElementsByTagName("InBasketColumnDefinition");
		if (asDefNodeList == null)
		{
			return;
		}

		int childNodeCount = asDefNodeList.getLength();

		for (int i = 0; i < childNodeCount; i++)
		{
			importXMLWorkBasketColumnDefinition(asDefNodeList.item(i), wbDef, session, option, progressLog);
		}
	}

	/**
	 * Sets the server id of an existing queue or roster named by a ServerIdConfig element, without
	 * consulting the option. Type must be exactly "queue" or "roster". Any other type, an unknown
	 * name, a negative id or a missing ServerId leaves everything unchanged.
	 */
	protected static void importXMLServerIdConfig(Node serverIdConfigNode, VWSystemConfiguration sysConfig, int option)
		throws VWException
	{
		if (serverIdConfigNode == null)
		{
			throw new VWException(
				"vw.api.VWXMLConfigurationNullNode",
				"DOM Node parameter is null");
		}

		Element serverIdConfigElem = (Element) serverIdConfigNode;
		// get the Serverid configration
		String str = serverIdConfigElem.getAttribute("ServerId");
		// A ServerId that is present but not numeric throws NumberFormatException.
		if(str != null && str.length() > 0)
		{
			int iServerId = Integer.parseInt(serverIdConfigElem.getAttribute("ServerId"));

			if(iServerId < 0)
			{
				return;
			}
			String sName = serverIdConfigElem.getAttribute("Name");
			String sType = serverIdConfigElem.getAttribute("Type");
			if(sType.equals("queue"))
			{
				VWQueueDefinition aQueueDef = sysConfig.getQueueDefinition(sName);
				if(aQueueDef !=null)
				{
					aQueueDef.setServerId(iServerId);
				}
			}
			else if(sType.equals("roster"))
			{
				VWRosterDefinition aRosterDef = sysConfig.getRosterDefinition(sName);
				if(aRosterDef !=null)
				{
					aRosterDef.setServerId(iServerId);
				}
			}
		}
	} // method importXMLServerIdConfig

	/**
	 * Applies every ServerIdConfig under an ArrayOfServerIdConfig element in document order.
	 */
	protected static void importXMLServerIdConfigArray(Node arrayServerIdConfNode, VWSystemConfiguration sysConfig, int option)
		throws Exception
	{
		if (arrayServerIdConfNode == null)
		{
			throw new VWException("vw.api.VWXMLConfigurationNullNode",
								  "DOM Node parameter is null");
		}
		if (!arrayServerIdConfNode.getNodeName().equals("ArrayOfServerIdConfig"))
		{
			throw new VWException("vw.api.VWXMLConfigurationInvalidNode",
								  "Node parameter is not ArrayOfServerIdConfig");
		}
		// do nothing if there are no child nodes
		if (!arrayServerIdConfNode.hasChildNodes())
		{
			return;
		}
		NodeList serverIdConfigNodeList = ((Element) arrayServerIdConfNode).getElementsByTagName("ServerIdConfig");
		if (serverIdConfigNodeList == null)
		{
			return;
		}

		int childNodeCount = serverIdConfigNodeList.getLength();

		// import each server id configuration in the node list
		for (int i = 0; i < childNodeCount; i++)
		{
			importXMLServerIdConfig(serverIdConfigNodeList.item(i), sysConfig, option);
		}
	} // method importXMLServerIdConfigArray

	/**
	 * import a XML node into a StepProcessorInfoDefinition object
	 * @param aSPInfoNode XML node to be imported
	 * @param sysConfig the system configuration that the node will be added to
	 */
	protected static void importXMLStepProcessorInfoDefinition(Node aSPInfoNode, VWSystemConfiguration sysConfig, int option, StringBuffer progressLog)
		throws VWException,
			   SAXException,
			   NumberFormatException
	{
		if (aSPInfoNode == null)
		{
			throw new VWException("vw.api.VWXMLConfigurationNullNode",
								  "DOM Node parameter is null");
		}

		Element SPInfoDefElem = (Element) aSPInfoNode;

		// get the properties of the step processor info definition
		String sSPInfoName = SPInfoDefElem.getAttribute("Name");
		if(logger.isFinest())
		{
			logger.finest("importXMLStepProcessorInfoDefinition enter -- name="+sSPInfoName+" option="+option);
		}
		// Definitions are matched by name. Merge leaves an existing definition wholly untouched
		// and only adds new ones; replace edits the existing definition in place after a
		// type-family check. The same lookup also feeds the id and default-type handling below.
		int foundIndex = -1;
		boolean found = false;
		NodeList childNodes = SPInfoDefElem.getChildNodes();
		int childNodeCount = childNodes.getLength();
		Hashtable theLocations = null;
		// Locations are parsed before the existing definitions are consulted, so a malformed
		// ArrayOfLocation aborts the import before anything is changed.
		for(int i = 0; i < childNodeCount; i++)
		{
			Node aChildNode = childNodes.item(i);
			String nodeName = aChildNode.getNodeName();
			if(nodeName.equals("ArrayOfLocation"))
			{
				// location keys are integers
				theLocations = parseXMLHashtable(aChildNode, VWFieldType.FIELD_TYPE_INT, "Location");
			}
		}

		// The default-type handling below changes the processor type of entries in this array.
		VWStepProcessorInfoDefinition [] spiDefs = sysConfig.getStepProcessorInfoDefinitions();
		boolean bImportMerge = (option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE;
		for(int i = 0; spiDefs != null && i < spiDefs.length; i++)
		{
			if(spiDefs[i].getName().equals(sSPInfoName))
			{
				found = true;
				foundIndex = i;
				break;
			}
		}
		// Merge returns here, without a log line, when the name already exists.
		if(found && bImportMerge)
		{
			return;
		}

		VWStepProcessorInfoDefinition aSPInfoDef = null;

		// Id and Type default to -1 when absent, which the later checks treat as not given.
		String str = SPInfoDefElem.getAttribute("Id");
		int iSPInfoId = -1;
		if(str != null && str.length() >0)
		{
			iSPInfoId = Integer.parseInt(str);
		}

		String sType = SPInfoDefElem.getAttribute("Type");
		int iSPInfoType = -1;
		if(sType != null && sType.length() >0)
		{
			iSPInfoType = Integer.parseInt(sType);
		}

		// Replacing across type families is refused: an existing type of 1 or 4 cannot be replaced
		// by 2 or 8, nor 2 or 8 by 1 or 4. Existing 4 with imported 2, for example, throws.
		if(found && !bImportMerge)
		{
			// types 1/4 and 2/8 cannot replace each other
			int targetType = spiDefs[foundIndex].getProcessorType();
			boolean bMisMatchedType = false;
			if((targetType == 1 || targetType == 4)
			   && (iSPInfoType == 2 || iSPInfoType == 8))
			{
				bMisMatchedType = true;
			}
			if((targetType == 2 || targetType == 8)
			   && (iSPInfoType == 1 || iSPInfoType == 4))
			{
				bMisMatchedType = true;
			}
			if(bMisMatchedType)
			{
				throw new VWException("vw.api.VWXMLConfigurationImportSPDefConflicatedType",
									  "Conflicting step processor info definition type for {0}", sSPInfoName
					);
			}
		}

		// An existing definition is edited in place. A new one gets the document's name, and gets
		// its Id only when that Id is positive and no current definition already uses it;
		// otherwise it keeps the id createStepProcessorInfoDefinition gave it.
		if(found)
		{
			aSPInfoDef = spiDefs[foundIndex];
		}
		else
		{
			aSPInfoDef = sysConfig.createStepProcessorInfoDefinition();
			aSPInfoDef.setName(sSPInfoName);
			if(iSPInfoId>0)
			{
				boolean bFoundId = false;
				for(int i = 0; spiDefs != null && i < spiDefs.length; i++)
				{
					if(spiDefs[i].getId() == iSPInfoId)
					{
						bFoundId = true;
						break;
					}
				}
				if(!bFoundId)
				{
					aSPInfoDef.setId(iSPInfoId);
				}
			}
		}

		// The type is changed only when the document gives a positive value.
		if(iSPInfoType>0)
		{
			if(bImportMerge)
			{
				if(!found)
				{
					// on merge a new definition never takes over the default type (1 -> 4, 2 -> 8)
					if((iSPInfoType & 1) == 1)
					{
						// For example, imported 1 becomes 4 and imported 2 becomes 8, while 4 or 8
						// passes through unchanged.
						iSPInfoType = iSPInfoType & (~1);
						iSPInfoType = iSPInfoType | 4;
					}
					else if((iSPInfoType & 2) == 2)
					{
						iSPInfoType = iSPInfoType & (~2);
						iSPInfoType = iSPInfoType | 8;
					}
					aSPInfoDef.setProcessorType(iSPInfoType);
				}
			}
			else
			{
				// on replace the current holder of the default type is demoted
				boolean bReplaceDefaultType= false;
				// If the imported type has bit 1, the first current definition whose type is
				// exactly 1 is set to 4 before the imported one takes the type; bit 2 demotes an
				// exact 2 to 8 in the same way. Only one holder is demoted, and it may be the very
				// definition being replaced, which is then set again just below.
				if((iSPInfoType & 1) == 1)
				{
					bReplaceDefaultType = true;
					for(int i = 0; spiDefs != null && i < spiDefs.length; i++)
					{
						if(spiDefs[i].getProcessorType() == 1)
						{
							spiDefs[i].setProcessorType(4);
							break;
						}
					}
				}
				else if((iSPInfoType & 2) == 2)
				{
					bReplaceDefaultType = true;
					for(int i = 0; spiDefs != null && i < spiDefs.length; i++)
					{
						if(spiDefs[i].getProcessorType() ==  2)
						{
							spiDefs[i].setProcessorType(8);
							break;
						}
					}
				}
				// An existing definition takes the imported type only when that type carries bit 1
				// or 2. Replacing an existing type-1 definition with imported type 4 therefore
				// keeps type 1.
				if(!found || bReplaceDefaultType)
				{
					aSPInfoDef.setProcessorType(iSPInfoType);
				}
			}
		}
		// The application name is overwritten in every case, with the empty string if the
		// attribute is missing.
		String sAppName = SPInfoDefElem.getAttribute("ApplicationName");
		aSPInfoDef.setApplicationName(sAppName);

		// parse the application type attribute
		str = SPInfoDefElem.getAttribute("AppType");
		// The remaining numeric attributes are optional and applied only when present; any that is
		// present but not a number throws NumberFormatException.
		if(str != null && str.length() >0)
		{
			int iAppType = Integer.parseInt(str);
			aSPInfoDef.setAppType(iAppType);
		}

		// parse the default applet width attribute
		str = SPInfoDefElem.getAttribute("Width");
		if(str != null && str.length() >0)
		{
			int iWidth = Integer.parseInt(str);
			aSPInfoDef.setWidth(iWidth);
		}

		// parse the default applet height attribute
		str = SPInfoDefElem.getAttribute("Height");
		if(str != null && str.length() >0)
		{
			int iHeight = Integer.parseInt(str);
			aSPInfoDef.setHeight(iHeight);
		}

		// parse the default web app id attribute
		str = SPInfoDefElem.getAttribute("DefaultWebAppId");
		if(str != null && str.length() >0)
		{
			int iDefaultWebId = Integer.parseInt(str);
			aSPInfoDef.setDefaultWebAppId(iDefaultWebId);
		}

		str = SPInfoDefElem.getAttribute("IsolatedRegionWebAppId");
		if(str != null && str.length() >0)
		{
			int iIsolatedRegionWebAppId = Integer.parseInt(str);
			aSPInfoDef.setIsolatedRegionWebAppId(iIsolatedRegionWebAppId);
		}

		// Locations are set in every case, to null when the element had no ArrayOfLocation child.
		aSPInfoDef.setLocations(theLocations);
		// Flagged as changed; sysConfig holds the definition until importConfiguration commits.
		aSPInfoDef.setHasChanged(true);
		VWString progLogMsg = new VWString("vw.api.VWXMLConfiguration.importXMLStepProcessorInfoDefinition",
										   "Import step processor info \"{0}\", type: {1} succeeded\n");
		progressLog.append(progLogMsg.toString(sSPInfoName, sType));
		if(logger.isFinest())
		{
			logger.finest("importXMLStepProcessorInfoDefinition -- name="+sSPInfoName+" type="+sType+", applicationName="+sAppName);
		}
	}

	/**
	 * Imports each StepProcessorInfoDefinition under the array element in document order; an empty
	 * element is a no-op.
	 */
	protected static void importXMLStepProcessorInfoDefinitionArray(Node arraySPInfoNode, VWSystemConfiguration sysConfig, int option, StringBuffer progressLog)
		throws VWException,
			   SAXException,
			   NumberFormatException
	{
		if (arraySPInfoNode == null)
		{
			throw new VWException("vw.api.VWXMLConfigurationNullNode",
								  "DOM Node parameter is null");
		}
		if (!arraySPInfoNode.getNodeName().equals("ArrayOfStepProcessorInfoDefinition"))
		{
			throw new VWException("vw.api.VWXMLConfigurationInvalidNode",
								  "Node parameter is not ArrayOfRosterDefinition");
		}
		// do nothing if there are no child nodes
		if (!arraySPInfoNode.hasChildNodes())
		{
			return;
		}
		NodeList SPInfoDefNodeList = ((Element) arraySPInfoNode).getElementsByTagName("StepProcessorInfoDefinition");
		if (SPInfoDefNodeList == null)
		{
			return;
		}

		int childNodeCount = SPInfoDefNodeList.getLength();

		// import each step processor info definition in the node list
		for (int i = 0; i < childNodeCount; i++)
		{
			importXMLStepProcessorInfoDefinition(SPInfoDefNodeList.item(i), sysConfig, option, progressLog);
		}
	}

	/**
	 * Parses XML with the same resolver and error handler as the import methods and returns only
	 * the root element, without checking the root's name.
	 */
	protected static Element parseXMLConfiguration(InputSource inputSrc) throws IOException,
		SAXException,
		VWException,
		NumberFormatException
	{
		Document doc = XMLHelper.parseDocumentViaDOM(inputSrc,
													 new VWResolver(),
													 new VWXMLErrorHandler(),
													 false);
		return doc.getDocumentElement();
	}


	// Helper static methods to parse XML input
	/**
	 * @param inputXML
	 * @return The dom element of input configuration file
	 */
	protected static Element parseXMLConfiguration(BufferedReader inputXML)
		throws IOException,
			   SAXException,
			   VWException,
			   NumberFormatException
	{
		// Reader variant; because the input is a character stream, any encoding declared in the
		// XML has no effect.
		return parseXMLConfiguration(new InputSource(inputXML));
	}

	/**
	 * Builds one exposed field definition from an ExposedFieldDefinition element. Length and
	 * SourceType must be integers that are present, and Type must be a name that
	 * VWFieldType.stringToType accepts. Any failure, including a node that is not an element, is
	 * rethrown as one VWException naming the field.
	 */
	protected static VWExposedFieldDefinition parseXMLExposedFieldDefinition(Node aEPDefNode)
		throws VWException
	{
		VWExposedFieldDefinition aFieldDefinitions = null;
		String efdName = "";
		try
		{
			Element efdElm = (Element) aEPDefNode;
			if(logger.isFinest())
			{
				logger.finest("parseXMLExposedFieldDefinition enter --");
			}
			efdName = efdElm.getAttribute("Name");
			int efdType = VWFieldType.stringToType(efdElm.getAttribute("Type"));
			int efdLength = Integer.parseInt(efdElm.getAttribute("Length"));
			boolean bIsSystemField = VWXMLHandler.stringToBoolean(efdElm.getAttribute("IsSystemField"));

			boolean bIsMandatorySystemField = VWXMLHandler.stringToBoolean(efdElm.getAttribute("IsMandatorySystemField"));
			String sSourceName = efdElm.getAttribute("SourceName");

			int iSourceType = Integer.parseInt(efdElm.getAttribute("SourceType"));
			aFieldDefinitions = new VWExposedFieldDefinition(efdName, efdType, efdLength, bIsSystemField, sSourceName, iSourceType);
			// The mandatory flag is set after construction because this constructor takes only the
			// system-field flag.
			aFieldDefinitions.setMandatorySystemField(bIsMandatorySystemField);
			if(logger.isFinest())
			{
				logger.finest("parseXMLExposedFieldDefinition -- name="+efdName+", type="+efdType+", isSystemField="+bIsSystemField);
			}
		}
		catch(Exception ex)
		{
			VWException vwex = new VWException(
				"vw.api.VWXMLConfigurationParseFieldDefinitionWithName",
				"Invalid field defintion XML. Failed to parse field {0}",
				efdName
				);
			vwex.setCause( ex );
			throw vwex;
		}
		return aFieldDefinitions;
	}

	/**
	 * Parses every ExposedFieldDefinition descendant of the node in document order, and the first
	 * bad definition aborts the whole array. An element with none yields an empty array, not null.
	 */
	protected static VWExposedFieldDefinition[] parseXMLExposedFieldDefinitionArray(
		Node arrayOfEPDefNode)
		throws VWException
	{
		VWExposedFieldDefinition[] arrayOfFieldDefinitions = null;
		NodeList exposeFieldDefList = ((Element) arrayOfEPDefNode).getElementsByTagName(
			"ExposedFieldDefinition");
		if (exposeFieldDefList != null)
		{
			int listSize = exposeFieldDefList.getLength();
			arrayOfFieldDefinitions = new VWExposedFieldDefinition[listSize];
			for (int j = 0; j < listSize; j++)
			{
				arrayOfFieldDefinitions[j] = parseXMLExposedFieldDefinition(
					exposeFieldDefList.item(j)
					);
			}
		}
		return arrayOfFieldDefinitions;
	}


	/**
	 *
	 * This method is used to convert an XML "Hashtable" snippet
	 * to a Java Hashtable object.  The "Hashtable" snippet is assumed to be
	 * of a specific XML vocabulary.
	 *
	 * @param tableNode the XML "Hashtable" DOM node to convert.
	 * @param keyType the type of the Hashtable key, such as String or Integer, must be one of VWFieldType.
	 * @param elementTag the child element tag in the XML "Hashtable" snippet.
	 *
	 * @return The Java "Hashtable" object.
	 *
	 */
	protected static Hashtable parseXMLHashtable(Node tableNode, int keyType, String elementTag)
		throws VWException
	{
		// create a new Hashtable object
		Hashtable theTable = new Hashtable();
		// Reads each element named elementTag beneath tableNode, in the format hashtableToXML
		// writes. The Name attribute is converted by keyType, the Type attribute chooses how each
		// Value text converts, and IsArray decides whether the entry holds an Object[] or a single
		// value.
		try
		{

			// Descendants, not just children, are matched, so a nested table that uses the same
			// tag would be read into this one too.
			NodeList childNodes = ((Element) tableNode).getElementsByTagName(elementTag);
			int childNodeCount = childNodes.getLength();

			for (int i = 0; i < childNodeCount; i++)
			{
				Element aTableElem = (Element) childNodes.item(i);

				String sKeyVal = aTableElem.getAttribute("Name"); // key name, form (String) is depending on keyType

				// field types: 1 integer, 2 string, 4 boolean, 8 double, 16 date
				Object oKeyVal = null;
				// The key is converted by the caller's keyType; for example, Name="3" with integer
				// keys becomes Integer 3. An unsupported keyType, or a Name that does not parse,
				// fails the whole table.
				switch (keyType)
				{
					case VWFieldType.FIELD_TYPE_INT:
						oKeyVal = new Integer(sKeyVal);
						break;
					case VWFieldType.FIELD_TYPE_STRING:
						oKeyVal = (sKeyVal != null) ? new String(sKeyVal) : null;
						break;
					case VWFieldType.FIELD_TYPE_BOOLEAN:
						oKeyVal = new Boolean(sKeyVal);
						break;
					case VWFieldType.FIELD_TYPE_FLOAT:
						oKeyVal = new Double(sKeyVal);
						break;
					case VWFieldType.FIELD_TYPE_TIME:
						oKeyVal = VWXMLUtil.convertUTCStringToDate(sKeyVal);
						break;
					default:
						throw new VWException(
							"vw.api.VWSimpleTypeBadString",
							"integer form of the field type is invalid: {0}",
							String.valueOf(keyType));
				} ;
				// Type is required: a missing or non-numeric value fails the parse.
				int iType = Integer.parseInt(aTableElem.getAttribute("Type"));

				boolean bIsArray = VWXMLHandler.stringToBoolean(aTableElem.getAttribute("IsArray"));

				NodeList valList = aTableElem.getElementsByTagName("Value");
				int valListSize = valList.getLength();

				Object[] colVal = new Object[valListSize];
				for (int j = 0; j < valListSize; j++)
				{
					Element valElem = (Element) valList.item(j);
					String valueStr = getNodeStringValue(valElem);

					Object oValue = null;
					// Each Value text is converted by the entry's Type with the same five cases as
					// the key; any other Type code throws.
					switch (iType)
					{
						case VWFieldType.FIELD_TYPE_INT:
							oValue = new Integer(valueStr);
							break;
						case VWFieldType.FIELD_TYPE_STRING:
							oValue = (valueStr != null) ? new String(valueStr) : null;
							break;
						case VWFieldType.FIELD_TYPE_BOOLEAN:
							oValue = new Boolean((valueStr));
							break;
						case VWFieldType.FIELD_TYPE_FLOAT:
							oValue = new Double(valueStr);
							break;
						case VWFieldType.FIELD_TYPE_TIME:
							oValue = VWXMLUtil.convertUTCStringToDate(valueStr);
							break;
						default:
							throw new VWException(
								"vw.api.VWSimpleTypeBadString",
								"integer form of the field type is invalid: {0}",
								String.valueOf(iType));
					} ;
					colVal[j] = oValue;
				}
				// An array entry stores all converted values as Object[], while a scalar entry
				// stores the first value and needs at least one Value element. A duplicate key
				// overwrites the earlier entry.
				if (bIsArray)
				{
					theTable.put(oKeyVal, colVal);
				}
				else
				{
					theTable.put(oKeyVal, colVal[0]);
				}
			}
		}
		catch(VWException ex)
		{
			// A VWException passes through unchanged so its own message survives; any other
			// exception is wrapped with the element tag in the message.
			throw ex;
		}
		catch(Exception ex)
		{
			VWException vwex = new VWException(
				"vw.api.VWXMLConfigurationParseHashtable",
				"Failed to parse {0} hashtable XML",
				elementTag
				);
			vwex.setCause( ex );
			throw vwex;
		}

		return theTable;
	}

	/**
	 * Parses the IndexDefinition descendants of the node and skips mandatory system indexes
	 * entirely. Each index that is kept needs a FieldNames element whose Value texts give the
	 * field names in order. The result is null, not an empty array, when no index is kept.
	 */
	protected static VWIndexDefinition[] parseXMLIndexDefinitionArray(Node arrayOfIndexDefNode, VWTableDefinition tblDef)
		throws VWException
	{
		VWIndexDefinition[] arrayOfIndexDefinitions = null;

		NodeList indexDefList = ((Element) arrayOfIndexDefNode).getElementsByTagName("IndexDefinition");
		if (indexDefList != null)
		{
			Vector colIndexDef = new Vector();
			int listSize = indexDefList.getLength();
			for (int j = 0; j < listSize; j++)
			{
				Element idxElm = (Element) indexDefList.item(j);
				String idxName = idxElm.getAttribute("Name");
				boolean bIsSystemIndex = VWXMLHandler.stringToBoolean(idxElm.getAttribute("IsSystemIndex"));
				boolean bIsMandatorySystemIndex = VWXMLHandler.stringToBoolean(idxElm.getAttribute("IsMandatorySystemIndex"));
				if(!bIsMandatorySystemIndex)
				{
					NodeList fieldNames = idxElm.getElementsByTagName("FieldNames");
					Element fieldNamesElm = (Element) fieldNames.item(0);
					NodeList fieldNameList = ((Element) fieldNames.item(0)).getElementsByTagName(
						"Value");
					int fieldNameListSize = fieldNameList.getLength();
					String [] theFieldNames = new String[fieldNameListSize];
					for (int k = 0; k < fieldNameListSize; k++)
					{
						Element valueNode = (Element) fieldNameList.item(k);
						theFieldNames[k] = getNodeStringValue(
							valueNode
							);
					}
					// The index is constructed against tblDef, the table being imported into.
					VWIndexDefinition aIndexDefinition = new VWIndexDefinition(idxName, theFieldNames, bIsSystemIndex, tblDef);

					aIndexDefinition.setMandatorySystemIndex(bIsMandatorySystemIndex);;
					colIndexDef.add(aIndexDefinition);
				}
			}
			int vectorSize = colIndexDef.size();
			if(vectorSize>0)
			{
				arrayOfIndexDefinitions= new VWIndexDefinition[vectorSize];
				colIndexDef.copyInto(arrayOfIndexDefinitions);
			}
		}
		return arrayOfIndexDefinitions;
	}

	/**
	 * @param aNode the root node of the attributes
	 * @param verStr the ApiVersion of the XML document
	 * @return A hashtable of model attributes
	 */
	protected static Hashtable parseXMLModelAttributes(Node aNode, String verStr)
		throws VWException,
			   SAXException,
			   NumberFormatException
	{
		// Only version 4.0, the one makeXMLBlock writes, is understood, and parsing itself is done
		// by VWXML_CUR_parser. Any other version string is rejected with a message that names it.
		if (verStr.equals("4.0"))
		{
			return VWXML_CUR_parser.parseXMLModelAttributes(aNode);
		}
		else
		{
			throw new VWException(
				"vw.api.VWXMLConfigurationBadAPIVersion",
				"The XML file contains an ApiVersion attribute, {0}, Which cannot be parsed by this version of the PW API.",
				verStr);
		}
	}

	/**
	 * Builds one parameter definition from its element. Type and Mode are names converted by their
	 * type classes, and IsArray is read as a boolean string.
	 */
	protected static VWParameterDefinition parseXMLParameterDefinition(Node aParamDefNode)
		throws VWException,
			   SAXException
	{
		if (aParamDefNode == null)
		{
			throw new VWException("vw.api.VWXMLConfigurationNullNode",
								  "DOM Node parameter is null");
		}

		Element paramDefElem = (Element) aParamDefNode;

		String sParamName = paramDefElem.getAttribute("Name");
		String sParamDesc = paramDefElem.getAttribute("Description");
		int iParamType = VWFieldType.stringToType(paramDefElem.getAttribute("Type"));
		int iMode = VWModeType.stringToType(paramDefElem.getAttribute("Mode"));
		boolean isArray = VWXMLHandler.stringToBoolean(paramDefElem.getAttribute("IsArray"));
		return new VWParameterDefinition(sParamName,
																		iMode, iParamType, isArray, sParamDesc);
	}

	/**
	 * Returns null when the element has no children, otherwise one definition per Parameter
	 * descendant, in document order.
	 */
	protected static VWParameterDefinition[] parseXMLParameterDefinitionArray(Node arrayParamDefNode)
		throws VWException,
			   SAXException
	{
		if (arrayParamDefNode == null)
		{
			throw new VWException("vw.api.VWXMLConfigurationNullNode",
								  "DOM Node parameter is null");
		}
		if (!arrayParamDefNode.getNodeName().equals("ArrayOfParameterDefinition"))
		{
			throw new VWException("vw.api.VWXMLConfigurationInvalidNode",
								  "Node parameter is not ArrayOfParameterDefinition");
		}
		// do nothing if there are no child nodes
		if (!arrayParamDefNode.hasChildNodes())
		{
			return null;
		}
		NodeList paramDefNodeList = ((Element) arrayParamDefNode).getElementsByTagName("Parameter");
		if (paramDefNodeList == null)
		{
			return null;
		}

		int childNodeCount = paramDefNodeList.getLength();
		VWParameterDefinition[] arrayOfParameterDef = new VWParameterDefinition[childNodeCount];

		// retrieve the parameter definition array by parsing the node list
		for (int i = 0; i < childNodeCount; i++)
		{
			arrayOfParameterDef[i] = parseXMLParameterDefinition(paramDefNodeList.item(i));
		}
		return arrayOfParameterDef;
	}

	/**
	 * Reads the Value texts under a security element as user names and keeps the ones the session
	 * resolves to user information. A name whose lookup throws is logged with the reason and
	 * dropped. The result is null, not empty, when nothing is kept, so replace mode then sets a
	 * null list.
	 */
	protected static String[] parseXMLSecurityList(Node aSecurityNode, VWSession session, StringBuffer progressLog)
		throws VWException,
			   SAXException
	{
		NodeList securityNodeList = ((Element) aSecurityNode).getElementsByTagName("Value");
		int listSize = securityNodeList.getLength();
		String [] securityList = null;
		Vector securityCol = new Vector();
		for (int i = 0; i < listSize; i++)
		{
			Node valueNode = securityNodeList.item(i);
			String userName = getNodeStringValue(valueNode);
			VWUserInfo userInfo = null;
			try
			{
				userInfo = session.fetchUserInfo(userName);
			}
			catch(Exception ex)
			{
				VWString progLogMsg = new VWString("vw.api.VWXMLConfiguration.parseXMLSecurityListSkipUser",
												   "    Import security: skip user \"{0}\" due to the following reason\n");
				progressLog.append(progLogMsg.toString(userName));
				progressLog.append("    " + ex.getLocalizedMessage() + "\n");
			}
			// For Values userA and userB where fetching userB throws, the result is [userA] and
			// the log gains two lines about userB.
			if(userInfo != null)
			{
				securityCol.add(userName);
			}
		}
		if(securityCol != null && securityCol.size() > 0)
		{
			securityList = new String[securityCol.size()];
			securityCol.copyInto(securityList);
		}
		return securityList;
	}

	/**
	 * Builds a detached step processor definition from its element, with strict parsing. Id, Type,
	 * AppType, Width, Height, DefaultWebAppId and IsolatedRegionWebAppId must all be integers that
	 * are present, or NumberFormatException is thrown. Locations come from an ArrayOfLocation
	 * child with integer keys, or stay null.
	 */
	protected static VWStepProcessorInfoDefinition parseXMLStepProcessorInfoDefinition(Node aSPInfoNode)
		throws VWException,
			   SAXException,
			   NumberFormatException
	{
		if (aSPInfoNode == null)
		{
			throw new VWException("vw.api.VWXMLConfigurationNullNode",
								  "DOM Node parameter is null");
		}

		Element SPInfoDefElem = (Element) aSPInfoNode;

		// get the properties of the step processor info definition
		String sSPInfoName = SPInfoDefElem.getAttribute("Name");
		int iSPInfoId = Integer.parseInt(SPInfoDefElem.getAttribute("Id"));
		int iSPInfoType = Integer.parseInt(SPInfoDefElem.getAttribute("Type"));
		String sAppName = SPInfoDefElem.getAttribute("ApplicationName");
		int iAppType = Integer.parseInt(SPInfoDefElem.getAttribute("AppType"));
		boolean bIsDefaultType = VWXMLHandler.stringToBoolean(SPInfoDefElem
												 .getAttribute("IsDefaultType"));
		int iWidth = Integer.parseInt(SPInfoDefElem.getAttribute("Width"));
		int iHeight = Integer.parseInt(SPInfoDefElem.getAttribute("Height"));
		Integer iDefaultWebAppId = Integer.parseInt(
			SPInfoDefElem.getAttribute("DefaultWebAppId"));
		Integer iIsolatedRegionWebAppId = Integer.parseInt(
			SPInfoDefElem.getAttribute("IsolatedRegionWebAppId"));
		Hashtable theLocations = null;
		NodeList childNodes = SPInfoDefElem.getChildNodes();
		int childNodeCount = childNodes.getLength();
		for(int i = 0; i < childNodeCount; i++)
		{
			Node aChildNode = childNodes.item(i);
			String nodeName = aChildNode.getNodeName();
			if(nodeName.equals("ArrayOfLocation"))
			{
				theLocations = parseXMLHashtable(aChildNode, VWFieldType.FIELD_TYPE_INT, "Location");
			}
		}
		VWStepProcessorInfoDefinition aSPInfoDef = new VWStepProcessorInfoDefinition(
			iSPInfoId,
			iSPInfoType,
			sSPInfoName,
			iAppType,
			theLocations,
			iWidth,
			iHeight,
			sAppName);

		return aSPInfoDef;
	} // parseXMLstepProcesorInfoDefinition

	/**
	 * Array counterpart: returns null for an element with no children, otherwise one definition
	 * per StepProcessorInfoDefinition descendant.
	 */
	protected static VWStepProcessorInfoDefinition[]
		parseXMLStepProcessorInfoDefinitionsArray(Node arraySPInfoNode)
		throws VWException,
			   SAXException,
			   NumberFormatException
	{
		if (arraySPInfoNode == null)
		{
			throw new VWException("vw.api.VWXMLConfigurationNullNode",
								  "DOM Node parameter is null");
		}
		if (!arraySPInfoNode.getNodeName().equals("ArrayOfStepProcessorInfoDefinition"))
		{
			throw new VWException("vw.api.VWXMLConfigurationInvalidNode",
								  "Node parameter is not ArrayOfRosterDefinition");
		}
		// do nothing if there are no child nodes
		if (!arraySPInfoNode.hasChildNodes())
		{
			return null;
		}

		NodeList SPInfoDefNodeList = ((Element) arraySPInfoNode).getElementsByTagName("StepProcessorInfoDefinition");
		if (SPInfoDefNodeList == null)
		{
			return null;
		}

		// retrieve the step processor info definition array by parsing the node list
		int childNodeCount = SPInfoDefNodeList.getLength();
		VWStepProcessorInfoDefinition[] arrayOfSPInfoDef = new VWStepProcessorInfoDefinition[childNodeCount];
		for (int i = 0; i < childNodeCount; i++)
		{
			arrayOfSPInfoDef[i] = parseXMLStepProcessorInfoDefinition(SPInfoDefNodeList.item(i));
		}
		return arrayOfSPInfoDef;

	} // parseXMLstepProcesorInfoDefinitionsArray

	/**
	 * Applies one UserInfo element to the user's existing record, fetched by UserName through the
	 * administration object, and returns it for the caller to save. A user that cannot be fetched
	 * is logged and null is returned. Replace overwrites email, locale, notification flags, proxy
	 * and listed fields, while merge fills only what is empty.
	 */
	protected static VWUserInfo parseXMLUserInfoRecord(Node aNode, VWSystemAdministration sysAdmin, int option, StringBuffer progressLog)
		throws VWException,
			   SAXException
	{
		if (aNode == null)
		{
			throw new VWException("vw.api.VWXMLConfigurationNullNode",
								  "DOM Node parameter is null");
		}

		Element anElement = (Element) aNode;
		String userDomain = anElement.getAttribute("UserDomain");
		String userName = anElement.getAttribute("UserName");
		VWUserInfo userInfo = null;
		boolean bUserExist = false;
		try
		{
			userInfo = sysAdmin.fetchUserInfo(
				userName
				);
			// A null result is turned into an exception so that it takes the same skip-and-log
			// path as a failed fetch.
			if(userInfo == null)
			{
				throw new VWException("vw.api.VWXMLConfigurationNullUserInfo",
									  "Unable to fetch/create UserInfo record for user \"{0}\".",
									  userName);
			}
			bUserExist = true;
		}
		catch(VWException ex)
		{
			VWString progLogMsg = new VWString("vw.api.VWXMLConfiguration.parseXMLUserInfoRecordSkipUser",
											   "    Import user Information: skip user \"{0}\" due to the following reason\n");
			progressLog.append(progLogMsg.toString(userName));
			progressLog.append("    " + ex.getLocalizedMessage() + "\n");
		}
		if(bUserExist){
			boolean bImportReplace = (option & MASK_GROUP_1_OPTIONS) == IMPORT_REPLACE;
			String  emailAddress = anElement.getAttribute("EmailAddress");
			// Replace sets the email in every case, even to the empty string when the attribute is
			// missing; merge sets it only when the current address is null or empty.
			if(bImportReplace || userInfo.getEMailAddress() == null || userInfo.getEMailAddress().length() <= 0 )
				userInfo.setEMailAddress(emailAddress);
			String prefLocStr = anElement.getAttribute("PreferredLocale");
			// The locale needs a non-empty attribute; merge applies it only when the user has no
			// preferred locale.
			if(prefLocStr != null && !prefLocStr.equals("") && (bImportReplace || userInfo.getPreferredLocale()== null))
				userInfo.setPreferredLocale(VWLocale.parseLocale(prefLocStr));
			String notificationFlagsStr = anElement.getAttribute("NotificationFlags");
			if(notificationFlagsStr != null && notificationFlagsStr.length() > 0)
			{
				int notificationFlags = Integer.parseInt(notificationFlagsStr);
				// Merge applies the flags only when the imported value is positive and the current
				// value is 0: current 0 with imported 6 gives 6, but current 3 with imported 6
				// stays 3. Replace sets them as given.
				if(bImportReplace || (notificationFlags > 0 && userInfo.getNotificationFlags() == 0))
					userInfo.setNotificationFlags(notificationFlags);
			}

			String proxyUserDomain = anElement.getAttribute("ProxyUserDomain");
			String proxyUserName = anElement.getAttribute("ProxyUserName");
			if(proxyUserName != null && proxyUserName.length() > 0)
			{
				try
				{
					String currentProxyUserName = userInfo.getProxyUserName();
					// Replace sets the proxy when the current one is empty or differs by exact
					// string comparison; merge sets it only when none is present.
					if(bImportReplace)
					{
						if(currentProxyUserName == null || currentProxyUserName.length() == 0 || currentProxyUserName.compareTo(proxyUserName) != 0)
							userInfo.setProxyUserNameByDomain(proxyUserDomain,proxyUserName);
					}
					else if(currentProxyUserName == null || currentProxyUserName.length() == 0)
					{
						userInfo.setProxyUserNameByDomain(proxyUserDomain,proxyUserName);
					}
				}
				catch(Exception ex)
				{
					// If setting the proxy throws, the proxy name is cleared and the reason
					// logged; the rest of the record still imports.
					userInfo.setProxyUserName(null);
					VWString progLogMsg = new VWString("vw.api.VWXMLConfiguration.parseXMLUserInfoRecordSkipProxyUser",
													   "    Import user Information \"{0}\": skip proxy user \"{1}\" due to the following reason\n");
					progressLog.append(progLogMsg.toString(userName, proxyUserName));
					progressLog.append("    " + ex.getLocalizedMessage() + "\n");
				}
			}
			else
			{
				if (anElement.hasAttribute("ProxyUserName")) {
				}
				// In replace mode a missing or empty ProxyUserName removes any current proxy.
				if(bImportReplace){
					// an empty proxy user clears the current one
					String currentProxyUserName = userInfo.getProxyUserName();
					if (currentProxyUserName != null && currentProxyUserName.length() > 0) {
						userInfo.setProxyUserNameByDomain(proxyUserDomain, null);
					}
				}
			}

			Hashtable fields = null;
			NodeList childNodes = anElement.getChildNodes();
			int childNodeCount = childNodes.getLength();
			for(int i = 0; i < childNodeCount; i++)
			{
				Node aChildNode = childNodes.item(i);
				String nodeName = aChildNode.getNodeName();
				// Fields use string keys. Merge skips keys already in the user's fields table and
				// replace overwrites each listed key; keys not in the document are untouched in
				// both modes.
				if(nodeName.equals("Fields"))
				{
					// field keys are strings
					fields = parseXMLHashtable(aChildNode, VWFieldType.FIELD_TYPE_STRING, "Field");
					Enumeration fieldKeys = fields.keys();
					while(fieldKeys.hasMoreElements())
					{
						String key = (String)fieldKeys.nextElement();
						if(!bImportReplace && userInfo.fieldsHash != null && userInfo.fieldsHash.containsKey(key))
							continue;
						userInfo.setFieldValue(key, fields.get(key));
					}
				}
			}
		}
		// Null when the user was skipped above.
		return userInfo;
	}

	/**
	 * Parses every UserInfo descendant and drops skipped users, so the result may be an empty
	 * array; null is returned only when the element has no children.
	 */
	protected static VWUserInfo[] parseXMLUserInfoRecords(Node arrayNode, VWSystemAdministration sysAdmin, int option, StringBuffer progressLog)
		throws VWException,
			   SAXException
	{
		if (arrayNode == null)
		{
			throw new VWException("vw.api.VWXMLConfigurationNullNode",
								  "DOM Node parameter is null");
		}
		if (!arrayNode.getNodeName().equals("ArrayOfUserInfo"))
		{
			throw new VWException(
				"vw.api.VWXMLConfigurationInvalidNode",
				"Node parameter is not ArrayOfUserInfo");
		}
		// do nothing if there are no child nodes
		if (!arrayNode.hasChildNodes())
		{
			return null;
		}
		NodeList nodeList = ((Element) arrayNode).getElementsByTagName("UserInfo");
		if (nodeList == null)
		{
			return null;
		}

		int nodeCount = nodeList.getLength();
		Vector userInfoList = new Vector();

		for (int i = 0; i < nodeCount; i++)
		{
			VWUserInfo aUserInfo = parseXMLUserInfoRecord(nodeList.item(i),
														  sysAdmin, option, progressLog);
			if(aUserInfo != null)
			{
				userInfoList.add(aUserInfo);
			}
		}
		int listSz = userInfoList.size();
		VWUserInfo arrayOfUserInfo[] = new VWUserInfo[listSz];
		userInfoList.copyInto(arrayOfUserInfo);
		return arrayOfUserInfo;
	}

	/**
	 * Utility to get the string contained within a text node.
	 *
	 * @param aNode, a Text node (non-expandable entity).
	 *
	 * @return the <code>String</code> value portion of the Text node, or <code>null</code>
	 * if an invalid parameter is passed in.
	 */
	protected static String getNodeStringValue(Node aNode)
	{
		if (aNode != null)
		{
			// Returns the first direct child of type TEXT_NODE. Text split across several text
			// nodes, for instance by an XML comment inside the element, yields only its first
			// piece, and an element with no text child yields null.
			NodeList childNodes = aNode.getChildNodes();
			if (childNodes == null)
			{
				return null;
			}
			for (int i = 0; i < childNodes.getLength(); i++)
			{
				Node childNode = childNodes.item(i);
				short nodeType = childNode.getNodeType();
				if (nodeType == Node.TEXT_NODE)
				{
					return childNode.getNodeValue();
				}
			}
		}
		return null;
	}

	/**
	 * Union of two lists: array1's entries come first, in order and with any duplicates they
	 * contain, then each array2 entry not equal to an array1 entry is appended. Null arrays count
	 * as empty, so [u1, u2] and [u2, u3] give [u1, u2, u3], and two nulls give an empty array.
	 * Call sites pass the imported list as array1.
	 */
	protected static String[] mergeArrays(Object[] array1, Object[] array2)
	{
		Vector result = new Vector();
		int i;
		for(i = 0; array1 != null && i < array1.length; i++)
		{
			result.add(array1[i]);
		}
		for(i = 0; array2 != null && i < array2.length; i++)
		{
			boolean found = false;
			for(int j = 0; array1 != null && j < array1.length; j++)
			{
				if(array2[i].equals(array1[j]))
				{
					found = true;
					break;
				}
			}
			if(!found)
			{
				result.add(array2[i]);
			}
		}
		return (String[])result.toArray(new String[0]);
	}

	/**
	 * Folds imported model attributes into an existing VWAttributeInfo key by key and returns the
	 * same object. UDDI and F_WSRRRegistries lists are merged as lists and stored back as XML. The
	 * WSDL-entry flag keeps its current value or becomes "0", and any other key is added only when
	 * absent, so existing values win.
	 */
	protected static VWAttributeInfo mergeAttributes(VWSession session, VWAttributeInfo ainfo, Hashtable attributes)
		throws Exception
	{
		Enumeration keys = attributes.keys();
		while(keys != null && keys.hasMoreElements())
		{
			String key = (String)keys.nextElement();
			boolean found = false;
			int foundIndex = 0;
			// Attribute names are re-read for each key, so keys added earlier in this loop count
			// as existing for later ones.
			String anames[] = ainfo.getAttributeNames();
			if(anames != null)
			{
				for(int k = 0; k < anames.length; k++)
				{
					if(anames[k].equals(key))
					{
						found = true;
						foundIndex = k;
						break;
					}
				}

			}
			if(key.compareTo("F_UDDIRegistries") == 0){
				//Registry Merge
				VWUDDIRegistryList currentRegistryList = null;
				// With no current UDDI list, one is built from the session with the default region
				// business entity, and the imported registries are merged into that default list.
				if(!found)
				{
					currentRegistryList = new VWUDDIRegistryList(session);
					currentRegistryList.setDefaultRegionBusinessEntity();
				}
				else
				{
					String currentValue = (String)ainfo.getFieldValue(key);
					currentRegistryList = new VWUDDIRegistryList(ainfo, currentValue, session);
				}

				// Merge in the F_UDDIRegistries list that is coming from this file
				String importedValue = (String)attributes.get(key);
				// The imported list is built without a session; only the current list is tied to
				// the live session.
				VWUDDIRegistryList importedRegistryList = new VWUDDIRegistryList(ainfo, importedValue, null);
				currentRegistryList.mergeRegistrList(importedRegistryList);
				// The merged list is serialised back to XML and stored as the attribute's value.
				ainfo.setFieldValue(key, currentRegistryList.toXML());
			}else
			if(key.compareTo("F_WSRRRegistries") == 0){
				//Registry Merge
				VWWSRRRegistryList currentRegistryList = null;
				if(!found)
				{
					// This branch mirrors the UDDI one but adds no default region entity.
					currentRegistryList = new VWWSRRRegistryList(session);
				}
				else
				{
					String currentValue = (String)ainfo.getFieldValue(key);
					currentRegistryList = new VWWSRRRegistryList(ainfo, currentValue, session);
				}

				// Merge in the F_WSRRRegistries list that is coming from this file
				String importedValue = (String)attributes.get(key);
				VWWSRRRegistryList importedRegistryList = new VWWSRRRegistryList(ainfo, importedValue, null);
				currentRegistryList.mergeRegistryList(importedRegistryList);
				ainfo.setFieldValue(key, currentRegistryList.toXML());
			}else
			if(key.compareTo(ATTRINFO_CONFIG_ALLOW_USER_ENTER_WSDL) == 0){
				// keep an existing value; otherwise default to disabled
				if(!found)
				{
					// The imported value is ignored for this key: an existing flag is kept, and a
					// missing one is set to "0".
					ainfo.setFieldValue(key, "0");
				}
			}else
			{
				// Every other key is copied only when the target lacks it.
				if(!found){
					ainfo.setFieldValue(key, attributes.get(key));
				}
			}
		}

		return ainfo;
	}

	/**
	 * Prepares imported model attributes for replace mode and returns the same table, changed in
	 * place. A UDDI registry list has its region business entity rekeyed to the current server's
	 * default region. The WSDL-entry flag is added when absent, taken from that list's allow flag,
	 * or "0" when there is no list.
	 */
	protected static Hashtable reviseXMLModelAttributes(VWSession session, Hashtable attributes)
		throws Exception
	{
		Enumeration keys = attributes.keys();
		boolean bEnabledWSDL = false;
		boolean bFound = false;
		while(keys != null && keys.hasMoreElements())
		{
			String key = (String)keys.nextElement();
			// Records whether the document already carries the WSDL-entry flag; if it does, the
			// flag is left as given.
			if(key.compareTo(ATTRINFO_CONFIG_ALLOW_USER_ENTER_WSDL) == 0)
			{
				bFound = true;
			}
			if(key.compareTo("F_UDDIRegistries") == 0){
				String importedValue = (String)attributes.get(key);
				VWUDDIRegistryList importedRegistryList = new VWUDDIRegistryList(null, importedValue, null);
				if(importedRegistryList != null)
				{
					bEnabledWSDL = importedRegistryList.getAllowUserEnterWSDL();
					// Only a list that names a region business entity is rewritten; otherwise the
					// imported XML is kept unchanged.
					BusinessEntity oBusinessEntity = importedRegistryList.getRegionBusinessEntity();
					if(oBusinessEntity != null)
					{
						// use the business key of the current region for the imported region entity
						VWUDDIRegistryList currentRegistryList = new VWUDDIRegistryList(session);
						currentRegistryList.setDefaultRegionBusinessEntity();
						BusinessEntity currentRegionBusiness = currentRegistryList.getRegionBusinessEntity();
						// The imported entity takes the business key of the region entity that a
						// fresh list for this session reports by default. The whole list is then
						// serialised back into the table under the same key.
						oBusinessEntity.setBusinessKey(currentRegionBusiness.getBusinessKey());
						String xmlValue = importedRegistryList.toXML();
						attributes.put(key, xmlValue);
					}
				}
			}
		}
		// For example, attributes holding only F_UDDIRegistries whose list allows user-entered
		// WSDL gain F_AllowUserEnterWSDL = "1", and attributes with no registry list gain "0".
		if(!bFound)
		{
			attributes.put(ATTRINFO_CONFIG_ALLOW_USER_ENTER_WSDL
						  ,(bEnabledWSDL)?"1":"0");
		}
		return attributes;
	}

	/**
	*   validateConfigurationXML -- check that the root element is eProcessConfiguration
	*/
	protected static boolean validateConfigurationXML(Document doc, Element documentElement)
	{
		if(documentElement == null)
			documentElement = doc.getDocumentElement();

		// getNodeName includes any prefix, so a root written as prefix:eProcessConfiguration is
		// rejected even if its namespace is the one makeXMLBlock writes.
		if (!documentElement.getNodeName().equals("eProcessConfiguration"))
		{
			return false;
		}

		return true;
	}

	private static boolean checkOption(int option)
	{
		// Keeps the low four bits and accepts exactly 1 or 2: 0x11 gives 1 and passes, 0x13 gives
		// 3 and fails, and 0x10 gives 0 and fails.
		int baseOption = option&MASK_GROUP_1_OPTIONS;
		if((baseOption == IMPORT_REPLACE) || (baseOption == IMPORT_MERGE))
		{
			return true;
		}
		return false;
	}

	private static int mergeSystemWideFlags(int sourceFlag, int targetFlag)
	{
		// Starts from the target flags and changes only the ten flags named below; any other
		// target bit passes through. Six flags are set when the source has them, and four
		// disable-style flags are cleared when the target has them but the source does not.
		int result = targetFlag;
		// these flags are added when set in the source
		if((sourceFlag & VWSystemAdministration.SYSTEM_WIDE_LOOP_DETECTION) == VWSystemAdministration.SYSTEM_WIDE_LOOP_DETECTION) {
			result |= VWSystemAdministration.SYSTEM_WIDE_LOOP_DETECTION;
		}

		if((sourceFlag & VWSystemAdministration.SYSTEM_WIDE_REMOVE_EXPIRED_TIMERS) == VWSystemAdministration.SYSTEM_WIDE_REMOVE_EXPIRED_TIMERS) {
			result |= VWSystemAdministration.SYSTEM_WIDE_REMOVE_EXPIRED_TIMERS;
		}

		if((sourceFlag & VWSystemAdministration.SYSTEM_WIDE_DELETE_PARENT) == VWSystemAdministration.SYSTEM_WIDE_DELETE_PARENT) {
			result |= VWSystemAdministration.SYSTEM_WIDE_DELETE_PARENT;
		}

		if((sourceFlag & VWSystemAdministration.SYSTEM_WIDE_FLAG_CONSISTENT_RETURN) == VWSystemAdministration.SYSTEM_WIDE_FLAG_CONSISTENT_RETURN) {
			result |= VWSystemAdministration.SYSTEM_WIDE_FLAG_CONSISTENT_RETURN;
		}

		if((sourceFlag & VWSystemAdministration.SYSTEM_WIDE_FLAG_ENABLE_RULES) == VWSystemAdministration.SYSTEM_WIDE_FLAG_ENABLE_RULES) {
			result |= VWSystemAdministration.SYSTEM_WIDE_FLAG_ENABLE_RULES;
		}

		if((sourceFlag & VWSystemAdministration.SYSTEM_WIDE_FLAG_ALLOW_ASYNC_RULES) == VWSystemAdministration.SYSTEM_WIDE_FLAG_ALLOW_ASYNC_RULES) {
			result |= VWSystemAdministration.SYSTEM_WIDE_FLAG_ALLOW_ASYNC_RULES;
		}

		// these flags are cleared when set in the target but not in the source
		if((targetFlag & VWSystemAdministration.SYSTEM_WIDE_DISABLE_STATISTICS) == VWSystemAdministration.SYSTEM_WIDE_DISABLE_STATISTICS)
		{
			if((sourceFlag & VWSystemAdministration.SYSTEM_WIDE_DISABLE_STATISTICS) == 0)
			{
				// XOR clears the bit here because the bit is set in the target, result was copied
				// from the target, and the OR steps above cannot clear it. Example: a target with
				// DISABLE_STATISTICS and LOOP_DETECTION and a source with only ENABLE_RULES give
				// LOOP_DETECTION and ENABLE_RULES.
				result = result ^ VWSystemAdministration.SYSTEM_WIDE_DISABLE_STATISTICS;
			}
		}
		if((targetFlag & VWSystemAdministration.SYSTEM_WIDE_DISABLE_NOTIFICATION) == VWSystemAdministration.SYSTEM_WIDE_DISABLE_NOTIFICATION)
		{
			if((sourceFlag & VWSystemAdministration.SYSTEM_WIDE_DISABLE_NOTIFICATION) == 0)
			{
				result = result ^ VWSystemAdministration.SYSTEM_WIDE_DISABLE_NOTIFICATION;
			}
		}
		if((targetFlag & VWSystemAdministration.SYSTEM_WIDE_DISABLE_TERMINATE) == VWSystemAdministration.SYSTEM_WIDE_DISABLE_TERMINATE)
		{
			if((sourceFlag & VWSystemAdministration.SYSTEM_WIDE_DISABLE_TERMINATE) == 0)
			{
				result = result ^ VWSystemAdministration.SYSTEM_WIDE_DISABLE_TERMINATE;
			}
		}
		if((targetFlag & VWSystemAdministration.SYSTEM_WIDE_FLAG_NO_ANALYSIS_ENG) == VWSystemAdministration.SYSTEM_WIDE_FLAG_NO_ANALYSIS_ENG)
		{
			if((sourceFlag & VWSystemAdministration.SYSTEM_WIDE_FLAG_NO_ANALYSIS_ENG) == 0)
			{
				result = result ^ VWSystemAdministration.SYSTEM_WIDE_FLAG_NO_ANALYSIS_ENG;
			}
		}
		return result;
	}
} // class VWXMLConfiguration
