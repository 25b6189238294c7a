/*
 * Reads, edits and writes an XML document of import/export options. Its root element carries three
 * boolean attributes, repeated include elements naming queues, rosters, logs or application
 * spaces, and a PEImport element holding a conflict-resolution mode. Generate builds a fresh
 * in-memory document with the mode set to merge, while Read parses an existing file once, at
 * construction. All getters and setters then work on the same wrapped DOM through the cached root
 * node. Changes reach disk only when flush serializes the tree back to the same file name.
 */
package filenet.vw.base;

import filenet.vw.base.logging.Logger;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;

import org.w3c.dom.Node;

public class VWImportExportOptions 
{
	/**
	 * Passed when the root is created and again when getIncludeNames searches for include elements
	 * by namespace.
	 */
	private static final String NAMESPACE = "http://filenet.com/vw/api/configuration/importexport/schema/1.0";
	
	private static final String ROOT = "PEImportExportOptions";

	private static final String ATTR_INCLUDE_SYSTEM_ADMIN = "includeSystemAdministration";
	private static final String ATTR_INCLUDE_USER_INFO = "includeUserInfo";
	private static final String ATTR_INCLUDE_REGION_PROPERTIES = "includeRegionProperties";
	private static final String ELEM_INCLUDE_QUEUE = "includeQueue";
	private static final String ELEM_INCLUDE_ROSTER = "includeRoster";
	private static final String ELEM_INCLUDE_LOG = "includeLog";
	private static final String ELEM_INCLUDE_APPSPACE = "includeApplicationSpace";

	
	private static final String ATTR_NAME = "name";
	private static final String ELEM_PEIMPORT = "PEImport";
	private static final String ATTR_CONFLICT_RESOLVE = "conflictResolve";
	
	public static final int OVERWRITE = 1;
	public static final int MERGE = 2;
	
	/**
	 * Indexed by the OVERWRITE and MERGE codes, so their order must match. Index 0 is rejected by
	 * the setter, but the getter returns 0 if a file stores "undefined".
	 */
	private static final String[] CONFLICT_RESOVLE_STR = 
		{
		 "undefined", 
		 "overwrite",
		 "merge",
		};

	// INCLUDE SECTIONS
	public static final int QUEUE = 0;
	public static final int ROSTER = 1;
	public static final int LOG = 2;
	public static final int APPLICATION_SPACE = 3;
	
	/**
	 * This array, ARRAY_OF_NAMES and NODE_NAMES are all indexed by the QUEUE to APPLICATION_SPACE
	 * codes, so the three must stay in the same order.
	 */
	private static final String[] INCLUDE_NODE_NAMES = 
	{
			ELEM_INCLUDE_QUEUE,
			ELEM_INCLUDE_ROSTER,
			ELEM_INCLUDE_LOG,
			ELEM_INCLUDE_APPSPACE
	};

	private static final String[] ARRAY_OF_NAMES = 
			{
					"ArrayOfQueueDefinition",
					"ArrayOfRosterDefinition",
					"ArrayOfLogDefinition",
					"ArrayOfApplicationSpaceDefinition"
			};
	
	/**
	 * The type is not range-checked, so a value outside 0 to 3 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getArrayOfNodeNameInSystemConfiguration(int type)
	{
		return ARRAY_OF_NAMES[type];
	}
	
	private static final String[] NODE_NAMES = 
			{
					"QueueDefinition",
					"RosterDefinition",
					"LogDefinition",
					"ApplicationSpaceDefinition"
			};
	
	public String getNodeNameInSystemConfiguration(int type)
	{
		return NODE_NAMES[type];
	}
	
	/**
	 * The same path serves as the source for Read and the target for flush.
	 */
	private String fileName;
	
	// END OF INCLUDE SECTION


	boolean isReading = false;
	
    /**
     * Holds the DOM for the object's whole life; every accessor reads and changes it in place.
     */
    private VWXMLWrapper m_vwXMLWrapper = null;
    private Node m_rootNode = null;
	
    public static VWImportExportOptions Generate(String fileName) throws Exception
    {
    	return new VWImportExportOptions(fileName, false);
    }
    
    public static VWImportExportOptions Read(String fileName) throws Exception
    {
    	return new VWImportExportOptions(fileName, true);
    }
    
    protected VWImportExportOptions(String fileName, boolean isReading) throws Exception
    {
    	this.fileName = fileName;
    	
    	this.isReading = isReading;
    	
    	// When reading, the stream is fully parsed here and closed before the constructor returns,
    	// so later calls never touch the file.
    	if (isReading)
    	{
    		FileInputStream inStream = null;
    		try 
    		{
    			inStream = new FileInputStream(fileName);
    			m_vwXMLWrapper = new VWXMLWrapper(inStream);
    		}
    		finally
    		{
    			// Close failures are swallowed so that they cannot hide an exception raised while
    			// parsing.
    			if (inStream != null)
    			{
    				try
    				{
    					inStream.close();
    				}
    				catch(Exception e)
    				{
    					// don't care
    				}
    			}
    		}
    	}
    	else
    	{
    		m_vwXMLWrapper = new VWXMLWrapper(ROOT, NAMESPACE);
    	}
		
		m_rootNode = m_vwXMLWrapper.getRootNode();
		
		// A new options file starts with the conflict mode set to merge; a file read from disk
		// keeps its stored value.
		if (!isReading)
			this.setImportConflictResolve(MERGE);
    }
    
    public void setIncludeSystemAdministration(boolean b)
    {
		// Booleans are stored as the strings "true" and "false" in attributes of the root element.
		m_vwXMLWrapper.setNodeAttribute(m_rootNode, ATTR_INCLUDE_SYSTEM_ADMIN, b ? "true" : "false");
    }
    
    public boolean getIncludeSystemAdministration()
    {
		String bValue = VWXMLWrapper.getNodeAttribute(m_rootNode, ATTR_INCLUDE_SYSTEM_ADMIN);
		if (bValue != null)
		{
			// Boolean(String) yields true only for "true", ignoring case; any other text reads as
			// false.
			return (new Boolean(bValue)).booleanValue();
		}
		
		return false;
    }
    
    public void setIncludeUserInfo(boolean b)
    {
    	m_vwXMLWrapper.setNodeAttribute(m_rootNode, ATTR_INCLUDE_USER_INFO, b ? "true" : "false");
    }
    
    public boolean getIncludeUserInfo()
    {
		String bValue = VWXMLWrapper.getNodeAttribute(m_rootNode, ATTR_INCLUDE_USER_INFO);
		if (bValue != null)
		{
			return (new Boolean(bValue)).booleanValue();
		}
		
		return false;
    }
    
    public void setIncludeRegionProperties(boolean b)
    {
    	m_vwXMLWrapper.setNodeAttribute(m_rootNode, ATTR_INCLUDE_REGION_PROPERTIES, b ? "true" : "false");
    }
    
    /**
     * Unlike the other two flags, a missing attribute here means true.
     */
    public boolean getIncludeRegionProperties()
    {
		String bValue = VWXMLWrapper.getNodeAttribute(m_rootNode, ATTR_INCLUDE_REGION_PROPERTIES);
		if (bValue != null)
		{
			return (new Boolean(bValue)).booleanValue();
		}
		else
			return true;
    }
    
    /**
     * Adds an include element unless one of that type already has the same name. For example,
     * calling with QUEUE and "*" twice leaves a single includeQueue element. A null name never
     * matches an existing one, so it always adds a new element.
     */
    public void setInclude(int oType, String name) throws IllegalArgumentException
    {
    	if (oType >= INCLUDE_NODE_NAMES.length || oType < 0)
    		throw new IllegalArgumentException("Invalid includeXXX option");
    	
    	Node[] nNames = VWXMLWrapper.getNodesNamed(m_rootNode, INCLUDE_NODE_NAMES[oType]);
    	int nNodes = nNames == null ? 0 : nNames.length;

    	for (int i=0;i<nNodes;i++)
    	{
    		String nodeName = VWXMLWrapper.getNodeAttribute(nNames[i],ATTR_NAME);
    		if (nodeName != null && nodeName.equals(name))
    			return;
    	}
    	
    	Node n = m_vwXMLWrapper.createNodeNamed(m_rootNode,INCLUDE_NODE_NAMES[oType], null);
    	m_vwXMLWrapper.setNodeAttribute(n, ATTR_NAME, name);
    }
    
    /**
     * Falls back to OVERWRITE when the PEImport element is missing or holds an unrecognized value.
     * For example, "merge" matches index 2, which is MERGE.
     */
    public int getImportConflictResult()
    {
    	Node peImport = VWXMLWrapper.getNodeNamed(m_rootNode, ELEM_PEIMPORT);
    	if (peImport == null)
    		return OVERWRITE;

    	String s = VWXMLWrapper.getNodeAttribute(peImport,ATTR_CONFLICT_RESOLVE);
    	
    	for (int i=0;i<CONFLICT_RESOVLE_STR.length;i++)
    	{
    		if (CONFLICT_RESOVLE_STR[i].equals(s))
    			return i;
    	}
    	
    	return OVERWRITE;
    }
    
    public void setImportConflictResolve(int option) throws IllegalArgumentException
    {
    	// Only 1 and 2 pass this check. An existing PEImport element is reused, so repeated calls
    	// just overwrite its attribute.
    	if (option < OVERWRITE || option >= CONFLICT_RESOVLE_STR.length)
    		throw new IllegalArgumentException("Invalid includeXXX option");
    	
    	Node peImport = VWXMLWrapper.getNodeNamed(m_rootNode, ELEM_PEIMPORT);
    	if (peImport == null)
    		peImport = m_vwXMLWrapper.createNodeNamed(m_rootNode, ELEM_PEIMPORT, null);
    	
    	m_vwXMLWrapper.setNodeAttribute(peImport, ATTR_CONFLICT_RESOLVE, CONFLICT_RESOVLE_STR[option]);
    }
    
    /**
     * Serializes the whole tree from the root and replaces any existing file rather than
     * appending, encoded as UTF-8 with a trailing line break.
     */
    public void flush() throws Exception
    {
    	String contents = m_vwXMLWrapper.toXML(m_rootNode);
		
    	PrintWriter writer = null;
    	
		try
		{
			writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(this.fileName, false), "UTF-8"));
			writer.println(contents);
		}
		finally
		{
			if (writer != null)
			{
				try
				{
					writer.close();
				}
				catch(Exception e)
				{
					// don't care
				}
			}
		}
    }
    
    /**
     * Returns null when no element of the type exists. A "*" name short-circuits to a one-element
     * array meaning everything. Names are checked in document order, so a nameless element throws
     * before a later "*" is reached. For example, elements named "A", then "*", yield {"*"}.
     */
    public String []getIncludeNames(int oType) throws IllegalArgumentException
    {
    	if (oType >= INCLUDE_NODE_NAMES.length || oType < 0)
    		throw new IllegalArgumentException("Invalid includeXXX option");
    	
    	Vector v = new Vector();
   	
    	VWXMLWrapper.getAllNodesNamed(m_rootNode, NAMESPACE, INCLUDE_NODE_NAMES[oType], v);
    	
    	int nItems = v.size();
    	if (nItems == 0)
    		return null;
    	
    	String res[] = new String[nItems];
    	for (int i=0;i<nItems;i++)
    	{
    		Node n = (Node)v.get(i);
    		String s = VWXMLWrapper.getNodeAttribute(n, ATTR_NAME);
    		if (s != null && s.equals("*"))
    			return new String[] { "*" };
    		
    		if (s == null)
    			throw new IllegalArgumentException("Invalid option=" + INCLUDE_NODE_NAMES[oType]);
    			
    		res[i] = s;
    	}
    	
    	return res;
    }
    
    /**
     * Ends the JVM with status 1, so main never continues past a help request or a missing file
     * name.
     */
    private static void printUsage()
    {
    	System.out.println("/fileName=XYZ [/writing]");
    	System.exit(1);
    }

    public static void main(String argv[])
    {	
    	try
    	{
    		VWCommandLineArgs c = new VWCommandLineArgs(argv);
    		if (c.help())
    		{
    			printUsage();
    		}

    		boolean isWriting = c.isPresent("writing");
    		
    		String fileName = c.getParameter("fileName");
    		if (fileName == null)
    			printUsage();
    		
    		// With /writing, main writes a sample file that includes every queue, roster and
    		// application space. Otherwise it reads the file and prints each setting.
    		if (isWriting)
    		{
    			VWImportExportOptions options = VWImportExportOptions.Generate(fileName);
    			
    			options.setIncludeSystemAdministration(false);
    			options.setIncludeUserInfo(true);
    			options.setIncludeRegionProperties(true);
    			options.setInclude(VWImportExportOptions.QUEUE, "*");
    			options.setInclude(VWImportExportOptions.ROSTER, "*");
    			options.setInclude(VWImportExportOptions.APPLICATION_SPACE, "*");
    			options.setImportConflictResolve(VWImportExportOptions.MERGE);
    			
    			options.flush();
    		}
    		else
    		{
    			VWImportExportOptions options = VWImportExportOptions.Read(fileName);
    			
    			System.out.println("includeSystemAdmin = " + options.getIncludeSystemAdministration());
    			System.out.println("includeUserInfo = "+ options.getIncludeUserInfo());
    			System.out.println("includeRegionProperties = " + options.getIncludeRegionProperties());
    			
    			String []queues = options.getIncludeNames(VWImportExportOptions.QUEUE);
    			System.out.println("Queues = " + (queues == null ? "NONE" : Logger.asString(queues)));
    			
    			String []rosters = options.getIncludeNames(VWImportExportOptions.ROSTER);
    			System.out.println("Rosters = " + (rosters == null ? "NONE" : Logger.asString(rosters)));
    			
    			String []logs = options.getIncludeNames(VWImportExportOptions.LOG);
    			System.out.println("Logs = " + (logs == null ? "NONE" : Logger.asString(logs)));
    			
    			String []appSpaces = options.getIncludeNames(VWImportExportOptions.APPLICATION_SPACE);
    			System.out.println("AppSpaces = " + (appSpaces == null ? "NONE" : Logger.asString(appSpaces)));
    			
    			// Prints the numeric code: 1 for overwrite, 2 for merge.
    			System.out.println("PEImport conflictResolve=" + options.getImportConflictResult());
    		}
    	}
    	catch(Exception e)
    	{
    		// Any failure, such as an unreadable file or a nameless include element, is only
    		// printed, and main returns normally.
    		e.printStackTrace();
    	}
    }	
}
