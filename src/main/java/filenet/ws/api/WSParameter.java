package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import javax.xml.namespace.QName;

import org.apache.axis.wsdl.symbolTable.BaseType;
import org.apache.axis.wsdl.symbolTable.DefinedElement;
import org.apache.axis.wsdl.symbolTable.DefinedType;
import org.apache.axis.wsdl.symbolTable.Parameter;
import org.apache.axis.wsdl.symbolTable.TypeEntry;
import org.apache.axis.wsdl.toJava.Utils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Wraps one Axis symbol-table Parameter of a binding operation and resolves it to either a defined
 * element or a type, never both, for building message templates.
 */
public class WSParameter extends WSTemplateBase
{
	public static String _get_FILE_DATE() {
		return "$Date:   10 Sep 2008 10:00:24  $";
	}

	public static String _get_FILE_AUTHOR() {
		return "$Author:   jdoe  $";
	}

	public static String _get_FILE_REVISION() {
		return "$Revision:   1.17  $";
	}
	
	protected static Logger logger = Logger.getLogger("filenet.ws.api");
	private static String m_className="WSParameter";
	/**
	 * The Web Service definition.
	 */
	private WSDefinition m_definition = null;

	/**
	 * The Web Service binding operation.
	 */
	private WSBindingOperation m_bindingOperation = null;
	
	/**
	 * The parameter.
	 */
	private Parameter m_parameter = null;
	
	private WSDefinedElement m_element = null;
	
	private WSType m_type = null;
	
	private String m_paramName = null;
	
	/**
	 * Each owned child is detached from its field before its own releaseReferences runs, so a
	 * cycle back into this object finds the field already null and stops. Any exception is
	 * swallowed and only logged at finest level.
	 */
	public void releaseReferences()
	{
		try
		{
			m_definition = null;
			if(m_bindingOperation != null)
			{
				WSBindingOperation bindingOperation = m_bindingOperation;
				m_bindingOperation = null;
				bindingOperation.releaseReferences();
				bindingOperation = null;
			}
			
			m_parameter = null;
			
			if( m_element != null )
			{
				WSDefinedElement element = m_element;
				m_element = null;
				element.releaseReferences();
				element = null;
			}
			
			if( m_type != null )
			{
				WSType type = m_type;
				m_type = null;
				type.releaseReferences();
				type = null;
			}
			
			m_paramName = null;
			
			super.releaseReferences();			
		}
		catch( Exception ex )
		{
			if(logger.isFinest() == true)
			{
				logger.throwing(m_className, "releaseReferences", ex);
			}
		}
	}
	
	/**
	 * Constructor
	 */
	public WSParameter(WSDefinition definition, WSBindingOperation bindingOperation, Parameter parameter)
	{
		m_definition = definition;
		m_bindingOperation = bindingOperation;
		m_parameter = parameter;
		
		// Without both a parameter and a definition, name, element and type all stay null and
		// initMembers later does nothing.
		if( (m_parameter != null) && (m_definition != null) )
		{
			QName qn = m_parameter.getQName();
			m_paramName = qn.toString();
			//
			// Get the type entry of the parameter.
			//
			TypeEntry typeEntry = m_parameter.getType();
			if( typeEntry != null )
			{
				// A DefinedElement goes to m_element; a DefinedType or BaseType goes to m_type.
				// Any other TypeEntry leaves both null, so the parameter contributes no members.
				if( typeEntry instanceof DefinedElement )
				{
					m_element = m_definition.getDefinedElement((DefinedElement)typeEntry);
				}
				else if( (typeEntry instanceof DefinedType) ||
						 (typeEntry instanceof BaseType) )
				{
					m_type = m_definition.getType(typeEntry);
				}
			}
		}
	}
	

	/**
	 * Get the name.
	 */
	public String getName()
	{
		String name = null;
		
		if( m_parameter != null )
		{
			name = m_parameter.getName();
		}
		
		return name;
	}
	
	/**
	 * Get the type
	 * @return the type
	 */
	public WSType getType()
	{
		return(m_type);
	}
	
	/**
	 * Get the display name.
	 */
	public String getDisplayName()
	{
		String name = null;		
		if( m_parameter != null )
		{
			name = m_parameter.getName();		
		}		
		return name;
	}
	
	/**
	 * Get the type
	 */
	public String getTypeName()
	{
		// Unlike the other getters this does not check m_parameter, so it needs a constructed
		// parameter.
		QName qname = Utils.getXSIType(m_parameter);
		return ( qname.getLocalPart() );
	}
	
	/**
	 * Get reference to Parameter 
	 */
	public Parameter getParameter()
	{
		return(m_parameter);
	}
	
	String getNamespace()
	{
		String nameSpace = null;
		if( (m_parameter != null) && (m_parameter.getQName() != null) )
		{
			nameSpace = m_parameter.getQName().getNamespaceURI();
		}
		return(nameSpace);
	}
	
	public String toString()
	{
		return(getName());
	}
	
	/**
     * Create the list of members.
     */
	protected void initMembers()
    {
		// Runs once; after m_members is set later calls are no-ops. If no qualifying member is
		// found m_members stays null and the work repeats on each call.
		if( (m_members == null) && (m_definition != null) )
		{
			//
			// We only want the immediate type of the parameter.
			//
			WSMember member = null;
			
			if(m_element != null)
			{
				//
				// It's a defined element.
				//
				member = m_definition.getMember(m_element);
				if (member == null) {
		        	member = m_definition.newMember(getNamespace(), m_element);
				}
			}
			else if(m_type != null)
			{
				//
				// It's a defined type.
				//
				member = m_definition.getMember(this);
				if (member == null) {
		        	member = m_definition.newMember(getNamespace(), this);
				}
			}
			
			//
			// Add the member to the list of members.
			//
			if( member != null )
			{
				// A member with no children that is not a base type, collection, enum or choice is
				// dropped, leaving m_members null.
				if( (member.isBaseType()) || (member.isCollectionElement()) || (member.isEnum()) ||
						(member.isChoice()) || (member.getMemberCount() > 0) )
				{	
					m_members = new WSMember[1];
					m_members[0] = member;
				}
			}
		}
	}
	
	/*
     * Add the list of members to the given template document and element.
     * @param doc The document.
     * @param element The element.
     */
    void addToTemplate(Document doc, Element e)
    {
    	// Members are built lazily here, so the template can be produced without an explicit init
    	// call.
    	initMembers();
    	if( (doc != null) && (e != null) && (m_members != null) )
    	{
    		if(m_members[0] != null)
    		{
    			m_members[0].addToTemplate(doc, e);
    		}
    	}
    }
    
    /**
     * Get the template name space.
     * @return The template name space.
     */
    protected String getTemplateNamespace()
    {
    	// Throws if m_definition is null, which releaseReferences sets.
    	return(m_definition.getDefinition().getTargetNamespace());
    }
    
    /**
     * Get the template root name.
     * @return The template root name.
     */
    protected String getTemplateRootName()
    {
    	if( m_bindingOperation != null )
		{
			return m_bindingOperation.getDisplayName();
		}
		return null;
    }
    
    /**
	 * Get reference to the Definition
	 */
	WSDefinition getDefinition()
	{
		return(m_definition);
	}
	
	boolean isPRC()
	{
		if( m_bindingOperation != null )
		{
			return m_bindingOperation.isSoapRPC();
		}
		return false;
	}
}
