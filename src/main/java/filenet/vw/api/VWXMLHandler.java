/*
 * Parses workflow, XPDL and step palette documents into definition objects, and offers small
 * helpers for writing such XML back out. Each text-based entry point builds a DOM through
 * XMLHelper, then hands the root element to a parser picked by its ApiVersion attribute, or by an
 * XPDL Package root. The constants supply the preamble and tab indents that writers use. The
 * helpers escape text, convert booleans, read a node's text and serialize an element tree into a
 * caller-owned StringBuffer.
 */
package filenet.vw.api;

import filenet.vw.base.XMLHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class provides default handling of the creation and parsing
 * of XML business process documents.
 */
public final class VWXMLHandler
{
	/**
	 * The current version of the API, expressed as a string for parsing
	 * XML documents.
	 */
    protected static final String API_XML_VERSION	    		= "4.0";
	protected static final String DTDNAME_CUR		    		= "wfdef4.dtd";
    protected static final String XSDNAME_CUR					= "wfdef3.xsd";
    
    /**
     * protected XML preamble string.
     */
    protected static final String XMLDefinition = "<?xml version='1.0' encoding='UTF-8'?>\n<!DOCTYPE WorkFlowDefinition SYSTEM \"" + DTDNAME_CUR + "\">\n";
    /**
     * The start tag is left open after the Origin attribute, so a writer using XMLPreamble must
     * append any further attributes and then close the tag itself.
     */
    protected static final String XMLWorkflowElementStart = "<WorkFlowDefinition ApiVersion=\"" + API_XML_VERSION + "\"\nOrigin=\"JavaAPI\"\n";
    protected static final String XMLPreamble = XMLDefinition + XMLWorkflowElementStart; 

	protected static final String SP_XSDNAME_CUR						= "spdef4.dtd";

    protected static final String SP_XMLPreamble = "<?xml version='1.0' encoding='UTF-8'?>\n<!DOCTYPE StepPaletteDefinition SYSTEM \"" + SP_XSDNAME_CUR + "\">\n<StepPaletteDefinition ApiVersion=\"" + API_XML_VERSION + "\"\nOrigin=\"JavaAPI\"\n"; 

    protected static final int EVENT_UNKNOWN = -1;
    protected static final int EVENT_START = 0;
    protected static final int EVENT_END = 1;  
    
    // NOTE: the following initial indent can be adjusted up to prepare the
    // XML for transfer/display when parsing is not required.
    protected static final String BASE_INDENT			= "";
    protected static final String BUMP_INDENT			= "\t";

    protected static final String WORKFLOW_INDENT		= BASE_INDENT;
    /**
     * Indents nest by one tab per level. Workflow sits at the base, runtime IDs, fields and maps
     * one tab in, steps two, and routes and parameters three.
     */
    protected static final String RUNTIMEID_INDENT		= WORKFLOW_INDENT + BUMP_INDENT;
    protected static final String FIELD_INDENT			= WORKFLOW_INDENT + BUMP_INDENT;
    protected static final String MAP_INDENT			= WORKFLOW_INDENT + BUMP_INDENT;
    protected static final String STEP_INDENT			= MAP_INDENT + BUMP_INDENT;
    protected static final String ROUTE_INDENT			= STEP_INDENT + BUMP_INDENT;
    protected static final String PARAM_INDENT			= ROUTE_INDENT;
    
    protected static final String STEP_PALETTE_INDENT	= BASE_INDENT;
    
    /**
     * Returns a fixed revision-control keyword string, as do the two accessors that follow.
     */
    public static String _get_FILE_DATE()
    {
        return("$Date:   14 Oct 2008 15:21:10  $");
    }
    
    public static String _get_FILE_AUTHOR()
    {
        return("$Author:   pwdev  $");
    }
    
    public static String _get_FILE_REVISION()
    {
        return("$Revision:   1.152  $");
    }


    /**
     * Builds the string one tab per pass, so a count of zero or less yields "" and 3 yields three
     * tabs.
     */
    protected static String getXMLIndent(int indentCount)
    {
    	String indentStr = "";
    	for (int ii=0; ii<indentCount; ii++)
    	{
        	indentStr += "\t";
    	}
    	return indentStr;
    }
    
    protected static String incXMLIndent(String indent)
    {
    	indent += "\t";
    	return indent;
    }
    
    /**
     * Strips only the last character, so this undoes exactly one incXMLIndent. An empty indent
     * comes back empty rather than failing.
     */
    protected static String decXMLIndent(String indent)
    {
    	int length = indent.length();
    	if (length > 0)
    	{
    		indent = indent.substring(0, length-1);
    	}
    	return indent;
    }

    
    /**
     * Parses a workflow definition document without validation.
     */
    public static Document parseWorkflowDefinitionDocumentViaDOM(InputSource inSource) throws VWException, SAXException, IOException
    {
    	// Passes false, so the document is parsed without DTD validation whatever a caller asks
    	// for.
    	return XMLHelper.parseDocumentViaDOM(inSource, new VWResolver(), new VWXMLErrorHandler(), false);
    }
        
    /**
     * Each Map child of a WorkFlowDefinition root is parsed into wfdef, which is the only result
     * the caller gets. Every path returns null, including a wrong root tag or a root with no
     * children.
     */
    protected static VWMapDefinition parseXMLforPasteSteps(String theXML, VWWorkflowDefinition wfdef, boolean validate) throws IOException, SAXException, VWException, NumberFormatException
    {
    	Document doc = parseWorkflowDefinitionDocumentViaDOM(new InputSource(new StringReader(theXML)));
    	
	    Element wfele = doc.getDocumentElement();
	    wfele.normalize();
	    
        if (!wfele.getTagName().equals("WorkFlowDefinition"))
		{
			return null;
		}
		Node aNode;
		NodeList childNodes = wfele.getChildNodes();
		
		if(childNodes == null||childNodes.getLength()==0)
		    return null;
		
		for(int i = 0; i < childNodes.getLength(); i++)
		{
			aNode = childNodes.item(i);
			if (aNode.getNodeName().equals("Map"))
			{
				VWXML_CUR_parser.parseXMLMapDefinition(aNode, wfdef);
			}
		}
		return null;
    }
    
    
    /**
     * Picks the parser from ApiVersion: "4.0" goes to the current parser, and "3.0a", "2.0" and
     * "1.0" go to their own parsers. Any other non-empty value throws. DOM getAttribute returns ""
     * for a missing attribute, so an unversioned root returns null.
     */
    public static VWWorkflowDefinition parseXMLWorkFlow(Element wfele) throws IOException, SAXException, VWException, NumberFormatException
    {
    	String verStr;
    	
	    wfele.normalize();
	    
	    // check for correct version of workflow xml
    	verStr = wfele.getAttribute("ApiVersion");
    	if (verStr != null  &&  !verStr.equals(""))
    	{
        	if (verStr.equals(API_XML_VERSION))
        	{
        		return VWXML_CUR_parser.parseXMLWorkflow(wfele);
        	}
        	else if (verStr.equals("3.0a"))
        	{
        		return VWXML_30_parser.parseXMLWorkflow(wfele);
        	}
        	else if (verStr.equals("2.0"))
        	{
        		return VWXML_20_parser.parseXMLWorkflow(wfele);
        	}
        	else if (verStr.equals("1.0"))
        	{
        		return VWXML_10_parser.parseXMLWorkflow(wfele);
        	}
        	else
        	{
        		throw new VWException("vw.VWXMLHandler.VWBadXMLFileVersion", "The XML file contains an ApiVersion attribute, {0}, Which cannot be parsed by this version of the PW API.", verStr);
        	}
   		}
    	
    	return null; // no version specified
    }

    /**
     * The definition and the XPDLInfo are created fresh, and VWXPDL_20_parser fills the definition
     * in place before it is returned.
     */
    public static VWWorkflowDefinition parseXPDLWorkFlow(Element wfele) throws IOException, SAXException, VWException, NumberFormatException
    {
	    wfele.normalize();
	    
		VWWorkflowDefinition wfdef = new VWWorkflowDefinition(true);
		VWXPDL_20_parser.XPDLInfo xpdlInfo = new VWXPDL_20_parser.XPDLInfo();
		
		VWXPDL_20_parser.parseXPDLWorkflowProcess(wfele, wfdef, xpdlInfo);
		
	    return wfdef;
	}

    protected static VWWorkflowDefinition parseXMLWorkFlow(BufferedReader inputXML, boolean validate) throws IOException, SAXException, VWException, NumberFormatException
    {
    	Document doc = parseWorkflowDefinitionDocumentViaDOM(new InputSource(inputXML));
    	
	    Element wfele = doc.getDocumentElement();
	    
	    return parseXMLWorkFlow(wfele);
    }
    
    /**
     * The root counts as XPDL when its name equals the namespace prefix that XMLHelper derives
     * from it, followed by "Package". In that case the XPDL parser builds the whole collection.
     * Otherwise the root is read as business process XML and wrapped as the only workflow in a new
     * collection.
     */
    protected static VWWorkflowCollectionDefinition parseXMLWorkFlowOrXPDL(InputStream inStream) throws IOException, SAXException, VWException, NumberFormatException
    {
    	Document doc = parseWorkflowDefinitionDocumentViaDOM(new InputSource(inStream));
    	
	    Element wfele = doc.getDocumentElement();
	    wfele.normalize();
	    
	    String nodeName = wfele.getNodeName();	    
		String namespacePrefix = XMLHelper.getNamespaceFromNodeName(nodeName);
		
	    // Check if this is an XPDL process or a Business Process XML
	    if (nodeName != null && nodeName.equals(namespacePrefix + "Package"))
	    {
			// This is an XPDL document
	    	return VWXPDL_20_parser.parseXPDLDocument(wfele, namespacePrefix);
	    }
	    
	    VWWorkflowDefinition wfdef = parseXMLWorkFlow(wfele);
	    // An unversioned workflow root gives null here too, so no collection is built.
	    if (wfdef == null)
	    {
	    	return null;
	    }
	    
	    VWWorkflowCollectionDefinition wfc = new VWWorkflowCollectionDefinition();
	    wfc.addWorkflow(wfdef);
	    wfc.setSource(1);
	    
	    return wfc;
    } 
    
    /**
     * Step palettes accept only the current ApiVersion. Any other non-empty value throws, and a
     * missing one returns null.
     */
    public static VWStepPaletteDefinition parseXMLStepPalette(Element spele) throws IOException, SAXException, VWException, NumberFormatException
    {
    	String verStr;
    	
	    spele.normalize();
	    
	    // check for correct version of workflow xml
    	verStr = spele.getAttribute("ApiVersion");
    	if (verStr != null  &&  !verStr.equals(""))
    	{
        	if (verStr.equals(API_XML_VERSION))
        	{
        		return VWXML_CUR_parser.parseXMLStepPalette(spele);
        	}
        	else
        	{
        		throw new VWException("vw.VWXMLHandler.VWBadXMLFileVersion", "The XML file contains an ApiVersion attribute, {0}, Which cannot be parsed by this version of the PW API.", verStr);
        	}
   		}
    	
    	return null; // no version specified
    }

    protected static VWStepPaletteDefinition parseXMLStepPalette(BufferedReader inputXML, boolean validate) throws IOException, SAXException, VWException, NumberFormatException
    {
    	// Unlike the workflow reader, this one uses the step palette resolver and forwards the
    	// caller's validate flag.
    	Document doc = XMLHelper.parseDocumentViaDOM(new InputSource(inputXML), new VWSPResolver(), new VWXMLErrorHandler(), validate);
    	
	    Element spele = doc.getDocumentElement();
	    
	    return parseXMLStepPalette(spele);	    
    }
       
    /*
     * Returns the value of the first text child of the given node.
     */
    static String getXMLString(Node aNode)
    {
    	// Only direct children are searched. CDATA sections have their own node type and are
    	// skipped, so a node holding only CDATA or only elements returns null.
    	NodeList childNodes = aNode.getChildNodes();
    	Node childNode;

		if (childNodes == null)
		{
			return null;
		}
		for (int ix=0; ix < childNodes.getLength(); ix++)
		{
			childNode = childNodes.item(ix);
			if (childNode.getNodeType() == Node.TEXT_NODE)
			{
				return childNode.getNodeValue();
			}
		}
		return null;
    }

	/**
	 * Escapes the five XML markup characters as entities. Newline, carriage return and tab become
	 * numeric references so they survive the whitespace normalization XML parsers apply to
	 * attribute values. A null input gives "".
	 */
	static String toXMLString(String buf)
	{
		if (buf == null)
		{
			return "";
		}
		
		// see if there are any special characters
		char ch;
		boolean specialChar = false;
		// This first pass only detects whether escaping is needed, so strings with no special
		// characters come back as the same instance without a new buffer. For example, "a<b"
		// becomes "a&lt;b", while "ab" is returned unchanged.
		for(int i=0; i<buf.length() && !specialChar; i++)
		{
			ch = buf.charAt(i);
			switch( ch )
			{
			default:
	            break;
			
	        case '&':	// 38
	        case '\"':	// 34
	        case '\'':	// 39
	        case '<':  // 60
	        case '>':  // 62
	        
	        case '\n':
	        case '\r':
	        case '\t':

	            specialChar = true;
	            break;
	            
			} // end switch
		} // end for
		
		if (!specialChar)
		{
			return buf;
		}
		
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<buf.length(); i++)
		{
			ch = buf.charAt(i);
			switch( ch )
			{
			default:
				sb.append(buf.charAt(i));
	            break;
	
			case '&':	// 38
				sb.append("&amp;");
				break;
				
	        case '\"':	// 34
				sb.append("&quot;");
				break;
				
	        case '\'':	// 39
				sb.append("&apos;");
				break;
				
	        case '<':  // 60
				sb.append("&lt;");
				break;
				
	        case '>':  // 62
				sb.append("&gt;");
				break;
	
	        case '\n':  // 10
	        	sb.append("&#10;");
	        	break;
	        	
	        case '\r':
	        	sb.append("&#13;");
	        	break;
	        	
	        case '\t':  // 09
	        	sb.append("&#09;");
	        	break;
	        	
			} // end switch
		} // end for
		
		return sb.toString();
	}
	
	static String booleanToString(boolean val)
	{
		if(val)
		{
			return "true";
		}
		else
		{
			return "false";
		}
	}
	
	/**
	 * Null and "" map to false. "TRUE" and "False" are accepted because matching ignores case, and
	 * anything else, such as "yes", throws.
	 */
	static boolean stringToBoolean(String val) throws VWException
	{
		if(val == null||val.equals(""))
		{
			return false;
		}
		else if (val.equalsIgnoreCase("true"))
		{
		    return true;
		}
		else if (val.equalsIgnoreCase("false"))
		{
			return false;
		}
		else
		{
			throw new VWException("vw.api.VWBooleanTypeBadString", "String form of the boolean type is invalid: {0}", val);
		}
	}
	
	/**
	 * Writes only elements and their attributes. Text, comment and other non-element children are
	 * dropped. For example, an element A with attribute x=1 and only text "hi" under indent ""
	 * becomes an open tag <A x="1"> and then a closing </A>, each on its own line, with nothing
	 * between them.
	 */
	static void writeXMLNode(Object node, String indentA, StringBuffer theBuffer)
	{
		Element ele;
		NamedNodeMap nnm;
		Node aNode = (Node) node;
		Node attributeNode;
		Node childNode;
		NodeList childNodes;
		int attributeCount;
		int nodeType;
		int numChilds;
		
		nodeType = aNode.getNodeType();
		// A non-element root writes nothing at all.
		if (nodeType != Element.ELEMENT_NODE)
		{
			return;
		}
		
		ele = (Element)aNode;
	    
	    // append first part of node to string
	    theBuffer.append(indentA + "<" + ele.getNodeName());
	    
	    // append any attributes
	    nnm = ele.getAttributes();
	    attributeCount = nnm.getLength();
	    for (int ii=0; ii<attributeCount; ii++)
	    {
	    	attributeNode = nnm.item(ii);
		    // Attribute values go through toXMLString, so quotes and newlines in them cannot break
		    // the quoted value.
		    theBuffer.append(" " + attributeNode.getNodeName() + "=\"" + toXMLString(attributeNode.getNodeValue()) + "\"");
	    }
	    
	    childNodes = ele.getChildNodes();
	    // The open-and-close form is chosen whenever any child node exists, even a whitespace text
	    // node. The self-closing form is used only when there are no children.
	    if (childNodes != null  &&  (numChilds = childNodes.getLength()) != 0)
	    {
		    theBuffer.append(">\n");
		    
	    	for (int ii = 0; ii < numChilds; ii++)
	    	{
	    		childNode = childNodes.item(ii);
	    		nodeType = childNode.getNodeType();
		    	if (nodeType == Element.ELEMENT_NODE)
		    	{
		    		// Each nested element gets one more tab than its parent, and the recursion
		    		// depth follows the depth of the tree.
		    		writeXMLNode(childNode, incXMLIndent(indentA), theBuffer);
		    	}
	    	}

	    	theBuffer.append(indentA + "</" + ele.getNodeName() + ">\n");
		}
	    else
	    {
			theBuffer.append("/>\n");
	    }
	    
	    return;
	}
	
}

// end of VWXMLHandler class
