package filenet.vw.toolkit.design.visio.model.mapping;

import filenet.vw.api.VWException;
import filenet.vw.apps.designer.VWDesignerCoreData;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWString;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.base.XMLHelper;
import filenet.vw.toolkit.design.visio.model.Shape;
import filenet.vw.toolkit.design.visio.resources.VWResource;
import filenet.vw.toolkit.utils.table.VWQubbleSort;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

public class VWMappingFileWrapper
{
	// XML 'preamble' string written at the head of the mapping file

	private static final String XML_PREAMBLE = "<?xml version='1.0' encoding='UTF-8'?>\n";
	private static final String INDENT_ONE = "\t";
	private static final String INDENT_TWO = "\t\t";
	private static final String INDENT_THREE = "\t\t\t";
	private static final String MAPPING_FILE_BASE_PATH = "filenet/vw/toolkit/design/visio/model/mapping/";
	private static final String DEFAULT_MAPPING_FILE_NAME = "visio_mapping";

	/** Core data pointer */
	private VWDesignerCoreData m_designerCoreData = null;

	/** Path to the currently loaded mapping file */
	private String m_filePath = null;

	/** Hash table of currently loaded VisioShape mapping items, hashed by the VisioShape name */
	private Hashtable m_mappingTable = null;
	
	/** Hash table of VisioShapes mapped to item */
	private Hashtable m_mappedShapesTable = null;

	/** A pointer to the VWMappingLists instance this VWMappingFileWrapper will use */
	private VWMappingLists m_mappingLists = null;

	/** 
	* Constructor
	* @param designerCoreData Pointer to the designer core data
	*/
	public VWMappingFileWrapper(VWDesignerCoreData designerCoreData)
	{
		m_designerCoreData = designerCoreData; 
	}

	/**
	 *  Returns whether or not this wrapper has been initialized
	 */
	public boolean isInitialized()
	{
		// The wrapper counts as initialized once a mapping file has parsed, because only
		// parseMappingFile creates this table.
		return (m_mappingTable != null);
	}

	/**
	 *  Loads the default mapping file use to map Visio shape names to PWS object names
	 *  <br>
	 *  First, checks for a file specific to the current user's locale (e.g. "visio_mapping_de_DE.xml").
	 *  Next, checks for a general language file (e.g. "visio_mapping_fr.xml").
	 *  Lastly, if no locale-specific mapping file is found, uses the default file ("visio_mapping_en_US.xml").
	 *
	 *  @throws VWException if there is a problem loading the mapping file
	 */
	public void loadDefaultMappingFile() throws VWException
	{
		ClassLoader externalClassLoader = m_designerCoreData.getSessionInfo().getExternalClassLoader();

		// Now load the mappings File

		String mappingFilePath = MAPPING_FILE_BASE_PATH + DEFAULT_MAPPING_FILE_NAME;

		InputStream inStream = getMappingResourceAsStream(externalClassLoader, mappingFilePath);

		loadShapeMappingFromStream(inStream);

		// Clearing the path makes getFileName report the default mapping name, and the resource is
		// not treated as a file that can be saved back.
		m_filePath = null;
	}

	/**
	 *  Load the mapping file.
	 *
	 *  @param filePath
	 *  @throws VWException
	 */
	public void loadShapeMappingFromFile(String filePath) throws VWException
	{
		try 
		{
			if (filePath != null)
			{
				File mappingFile = new File(filePath);

				// A path to a file that does not exist loads nothing, yet it is still recorded as
				// the current path below. This leaves the tables from any earlier load in place.
				if (mappingFile != null && mappingFile.exists())
				{
					FileInputStream inStream = new FileInputStream(filePath);
					
					loadShapeMappingFromStream(inStream);
				}

				m_filePath = filePath;
			}
		}
		catch (VWException ex)
		{
			throw ex;
		}
		catch (Exception ex) 
		{
			VWException theException = new VWException("vw.toolkit.design.visio.model.mapping.FileReadError", "{0}", ex.getMessage());
			theException.setCause(ex);
			throw theException;
		}
	}

	/**
	 *  Reset tracking table of which Visio shapes we have seen
	 */
	public void resetMappedShapes()
	{
		m_mappedShapesTable = new Hashtable();
	}
	
	/**
	 *  Add a Visio shape to the mapping table
	 *
	 *  @param shape
	 */
	public void addShape(Shape shape)
	{
		if ((shape != null) && (m_mappingTable != null))
		{
			VWMappingItem newMappingItem = null;
			
			String key = VWMappingItem.getCanonicalName(shape.getNameU(), shape.getText());

			// A shape whose key is already in m_mappedShapesTable is ignored, so repeated shapes
			// with the same name and text map to one item. m_mappedShapesTable must have been
			// created by parseMappingFile or resetMappedShapes first, or this line throws a
			// NullPointerException.
			if (!m_mappedShapesTable.containsKey(key))
			{
				if (m_mappingTable.containsKey(key))
				{
					newMappingItem = (VWMappingItem) m_mappingTable.get(key);
					// An item loaded from a file has no shape yet, and the first matching shape is
					// attached. Later shapes with the same key never replace it.
					if (newMappingItem.getVisioShape() == null)
						newMappingItem.setVisioShape(shape);
				}
				else
				{		
					newMappingItem = new VWMappingItem(shape);
					
					// Check to see if we have a mapping for just the name without the text
					if (m_mappingTable.containsKey(newMappingItem.getVisioShapeNameU()))
					{
						VWMappingItem mappingItem = (VWMappingItem) m_mappingTable.get(newMappingItem.getVisioShapeNameU());
						if ((mappingItem != null) && (mappingItem.isMapped()))
						{
							newMappingItem.setDesignerObjectName(mappingItem.getDesignerObjectName());
						}
					}
					
					// The new item is also added to m_mappingTable, so a later save writes it out
					// with the loaded mappings.
					m_mappingTable.put(newMappingItem.getName(), newMappingItem);
				}
			
				m_mappedShapesTable.put(newMappingItem.getName(), newMappingItem);
			}
		}
	}

	/**
	 * Look up what object this Shape is mapped to, if anything
	 * 
	 * @param shape Shape to check for
	 * 
	 * @return designerObjectName
	 */
	public String lookUpShape(Shape shape)
	{
		if ((shape != null) && (m_mappedShapesTable != null))
		{
			String key = VWMappingItem.getCanonicalName(shape.getNameU(), shape.getText());
			VWMappingItem mappingItem = (VWMappingItem) m_mappedShapesTable.get(key);
			if (mappingItem == null)
				return null;
			return mappingItem.getDesignerObjectName();
		}
		return null;
	}
	
	/**
	 *  Retrieve the VWMappingLists, created on first use.
	 *
	 *  @return The VWMappingLists associated with this VWMappingFileWrapper
	 *  @throws Exception if problem creating the mapping lists
	 *  @see filenet.vw.toolkit.design.visio.model.mapping.VWMappingLists
	 */
	public VWMappingLists getMappingLists() throws Exception
	{
		if (m_mappingLists == null)
		{
			m_mappingLists = new VWMappingLists();
		}

		return m_mappingLists;
	}

	/**
	 *  Get mapping items from the currently loaded mapping file. Returns 'null' if there
	 *  are no mapping items.
	 *
	 *  @return VWMappingItem[] array of mappings loaded from a file.
	 *  @throws VWException
	 */
	public VWMappingItem[] getMappingItems() throws VWException
	{
		try 
		{
			VWMappingItem[] mappingItems = null;

			// This returns only the items whose shapes were added since the last load or reset,
			// not every item loaded from the file. When there are none it returns null and not an
			// empty array.
			if (m_mappedShapesTable != null && !m_mappedShapesTable.isEmpty())
			{
				mappingItems = new VWMappingItem[m_mappedShapesTable.size()] ;
				int nIndex = 0;

				for (Enumeration myEnum = m_mappedShapesTable.elements(); myEnum.hasMoreElements();)
				{
					mappingItems[nIndex++] = (VWMappingItem)myEnum.nextElement();
				}
				
				VWQubbleSort.sort(mappingItems);
			}

			return mappingItems;
		}
		catch (Exception ex)
		{
			VWException theException = new VWException("vw.toolkit.design.visio.model.mapping.ErrorRetrievingMappingItems", "{0}", ex.getMessage());
			theException.setCause(ex);
			throw theException;
		}
	}

	/**
	 *  Return the 'file' name of the loaded mapping file. Return the default mapping file name
	 *  if none is loaded.
	 * 
	 *  @return String
	 */
	public String getFileName()
	{
		if (m_filePath != null && m_filePath.length() > 0)
		{
			// Only a backslash counts as a separator. A path with no backslash, such as one with
			// only forward slashes, returns the default mapping name and not the file name.
			int nIndex = m_filePath.lastIndexOf("\\");
			if ( nIndex != -1)
				return m_filePath.substring(nIndex+1, m_filePath.length());
		}

		return VWResource.s_defaultMapping;		
	}

	/**
	 *  Save the mapping file
	 *
	 *  @param filePath The file to save the mappings into
	 */
	public void saveShapeMappingToFile(String filePath) throws VWException
	{
		if (m_mappingTable != null)
		{
			OutputStream outStream = null;

			try
			{
				outStream = new FileOutputStream(filePath);

				StringBuffer buffer = new StringBuffer(XML_PREAMBLE);

				buffer.append("<Mappings>\n");

				// The keys are sorted so that each save writes the Map entries in the same order,
				// whatever order the Hashtable holds them in.
				String[] keys = new String[m_mappingTable.size()];
				int nIndex = 0;
				
				for (Enumeration myEnum = m_mappingTable.keys(); myEnum.hasMoreElements();)
				{
					keys[nIndex++] = (String)myEnum.nextElement();
				}
				
				VWQubbleSort.sort(keys);

				for (nIndex = 0; nIndex < keys.length; nIndex++)
				{
					VWMappingItem mappingItem = (VWMappingItem) m_mappingTable.get(keys[nIndex]);

					// Each value is escaped before it goes between the tags, so characters such as
					// '<' or '&' in a shape name or text do not break the XML.
					String visioShape = getSafeXMLString(mappingItem.getVisioShapeNameU());
					String shapeText = getSafeXMLString(mappingItem.getVisioShapeText());
					String fnObjectName = getSafeXMLString(mappingItem.getDesignerObjectName());

					buffer.append(INDENT_ONE + "<Map>\n");

					buffer.append(INDENT_TWO + "<Visio>\n");
					buffer.append(INDENT_THREE + "<Name>" + visioShape + "</" + "Name" + ">\n");
					
					// The Text element is written only when the shape text is not empty, so a
					// shape known only by name is saved without one.
					if (shapeText != null && shapeText.length() > 0)
						buffer.append(INDENT_THREE + "<Text>" + shapeText + "</" + "Text" + ">\n");

					buffer.append(INDENT_TWO + "</Visio>\n");

					buffer.append(INDENT_TWO + "<Designer>\n");					
					buffer.append(INDENT_THREE + "<Name>" + fnObjectName + "</" + "Name" + ">\n");

					buffer.append(INDENT_TWO + "</Designer>\n");
					
					buffer.append(INDENT_ONE + "</Map>\n");
					
					// The modified flag is cleared while the buffer is being built, before
					// anything is written. If the write below fails, the items are already marked
					// as not modified.
					mappingItem.setIsModified(false);
				}

				buffer.append("</Mappings>");

				// The content is encoded as UTF-8 to match the encoding named in XML_PREAMBLE and
				// the UTF-8 reader used when loading.
				Writer out = new OutputStreamWriter(outStream, "UTF8");

				out.write(buffer.toString());
				out.flush();
				
				// The path is stored only after the flush succeeds, so a failed save keeps the
				// previous file name.
				m_filePath = filePath;
			}
			catch (Exception ex)
			{
				VWException theException = new VWException("vw.toolkit.design.visio.model.mapping.VWMappingFileWrapper.ErrorWritingToFile", "Exception writing XML to file: {0}.", ex.getLocalizedMessage());
				theException.setCause(ex);
				throw theException;
			}
			finally
			{
				if (outStream != null)
				{
					try
					{
						outStream.close();
					}
					catch (Exception ex)
					{
					}
				}
			}
		}
	}

	/**
	 *  Search for a the appropriate name mapping depending on the user's locale. <br>
	 *  Uses the default name if no locale-specific mapping file is found.
	 */
	private InputStream getMappingResourceAsStream(ClassLoader classLoader, String filePath)
	{
		Locale locale = m_designerCoreData.getSessionInfo().getBrowserLocale();

		// The lookup goes from most specific to least. For a de_DE locale it tries
		// visio_mapping_de_DE.xml, then visio_mapping_de.xml, and last visio_mapping_en_US.xml. If
		// none is found it returns null, which loadShapeMappingFromStream turns into a
		// VWException.
		InputStream inStream = classLoader.getResourceAsStream(filePath + "_" + locale.getLanguage() + "_" + locale.getCountry() + ".xml");
		if (inStream == null)
			inStream = classLoader.getResourceAsStream(filePath + "_" + locale.getLanguage() + ".xml");
		if (inStream == null)
			inStream = classLoader.getResourceAsStream(filePath + "_en_US.xml");

		if (inStream == null)
		{
			VWDebug.logWarning("[WARNING] Could not find " + filePath + " mapping file! Locale = " + locale);
		}

		return inStream;
	}

	/**
	 *  Retrieve Visio mapping names from the supplied stream.
	 */
	private void loadShapeMappingFromStream(InputStream inStream) throws VWException
	{
		if (inStream == null)
		{
			throw new VWException("vw.toolkit.design.visio.model.mapping.NullInputStream", "The InputStream parameter is null.");
		}

		try
		{
			InputStreamReader isr = new InputStreamReader(inStream, "UTF8");
			BufferedReader bufferedReader = new BufferedReader(isr);
			InputSource inputSource = new InputSource(bufferedReader);
					
			parseMappingFile(inputSource);
		}
		catch (VWException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			VWException theException = new VWException("vw.toolkit.design.visio.model.mapping.ErrorReadingFile", "Exception reading mapping file, {0}.", ex.getLocalizedMessage());
			theException.setCause(ex);
			throw theException;
		}
		finally
		{
			// The stream is always closed here, including streams opened by
			// loadShapeMappingFromFile, so callers must not reuse it.
			if (inStream != null)
			{
				try
				{
					inStream.close();
				}
				catch (Exception ex)
				{
				}
			}
		}
	}

	/**
	 *  Parse the Visio name mapping file into m_mappingTable
	 *
	 *  @param inputSource
	 */
	private void parseMappingFile(InputSource inputSource) throws VWException
	{
		try 
		{
			// Initialize the XML Wrapper
			VWXMLWrapper xmlWrapper = new VWXMLWrapper(inputSource, null);

			if (xmlWrapper != null)
			{
				Node documentNode = xmlWrapper.getRootNode();

				if (documentNode == null || "Mappings".compareTo(documentNode.getNodeName()) != 0) 
				{
					throw new VWException("vw.toolkit.design.visio.model.mapping.NoMappingTag", "'Mappings' tag not found.");
				}

				// Both tables are replaced before the Map entries are read, so a successful load
				// discards every earlier mapping and all shapes tracked so far. A file without a
				// 'Mappings' root throws before this point and leaves the old tables as they were.
				m_mappingTable = new Hashtable();
				m_mappedShapesTable = new Hashtable();
				
				Node[] childNodes = VWXMLWrapper.getNodesNamed(documentNode, "Map");
				if (childNodes != null)
				{
					for (int i=0; i<childNodes.length; i++) 
					{
						String visioShapeName = null;
						String shapeText = null;
						String designerObjectName = null;

						Node visioNode = VWXMLWrapper.getNodeNamed(childNodes[i], "Visio");
						if (visioNode != null) 
						{
							visioShapeName = VWXMLWrapper.getNodeValue(visioNode, "Name");
							shapeText = VWXMLWrapper.getNodeValue(visioNode, "Text");
						}

						Node designerNode = VWXMLWrapper.getNodeNamed(childNodes[i], "Designer");
						if (designerNode != null)
						{
							designerObjectName = VWXMLWrapper.getNodeValue(designerNode, "Name");
							// The name read from the file is passed through the mapping lists
							// before it is stored, so the item keeps the value lookupItem returns,
							// not the raw text.
							designerObjectName = getMappingLists().lookupItem(designerObjectName);
						}	

						// A Map entry with no Visio Name is skipped. Entries whose canonical name
						// is the same overwrite each other, and the last one in the file wins.
						if (visioShapeName != null)
						{
							VWMappingItem mappingItem = new VWMappingItem(visioShapeName, shapeText, designerObjectName);
							m_mappingTable.put(mappingItem.getName(), mappingItem);
						}
					}
				}
			}
		}
		catch (SAXParseException saxEx) 
		{ 
			// A SAX error is reported with its line number and system id, so a bad mapping file
			// can be traced to the exact place.
			VWString parsingError = new VWString("vw.toolkit.design.visio.model.mapping.parsingError", "** Parsing error");
			VWString line = new VWString("vw.toolkit.design.visio.model.mapping.line", "line");

			String errString = parsingError + ", "+ line +" " + saxEx.getLineNumber() 
				+ ", uri " + saxEx.getSystemId() + "\n   " + saxEx.getMessage();
			VWException theException = new VWException("vw.toolkit.design.visio.model.mapping.MappingReadParse", "Mapping file parsing error {0}.", errString);
			theException.setCause(saxEx);
			throw theException;
		}
		catch (VWException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			VWException theException = new VWException("vw.toolkit.design.visio.model.mapping.XMLReadError_2", "{0}", ex.getMessage());
			theException.setCause(ex);
			throw theException;
		}
	}

	/**
	 *  Return a safe XML string from the given string, escaping it if needed.
	 *  
	 *  @param tmpString  The string that may or may not need to be encoded.
	 *  @return String  The safe XML string not specific to any element in the XML
	 */
	private String getSafeXMLString(String tmpString)
	{
		tmpString = XMLHelper.toXMLString(tmpString);
		return tmpString.toString();
	}
}
