package filenet.vw.api;

import filenet.vw.base.VWString;

import java.io.Serializable;
import java.util.Vector;

/**
 * Class to represent an association between a text annotation and
 * a map element.
 * 
 */
public class VWAssociationDefinition implements Serializable, Cloneable
{
  private static final long serialVersionUID = 464L;
	public static String _get_FILE_DATE()
	{ return( "$Date:   09 Sep 2008 14:10:30  $" ); }
	public static String _get_FILE_AUTHOR()
	{ return( "$Author:   asmith  $" ); }
	public static String _get_FILE_REVISION()
	{ return( "$Revision:   1.8  $" ); }

    /**
     * The id of the target.
     */
	private int targetId;
    /** The type of the target 
     * 
     */
    private int targetType;
    /** The name of the association.
     * 
     */
    private String name;
    /**
     * The text annotation.
     */
    private VWTextAnnotationDefinition myTextAnnotation = null;

    /**
     * Kept only so toXPDL can write this node back out unchanged; when it is null the element is
     * self-closing.
     */
    private Object originalConnectorGraphicsInfosNode = null;
	/**
	 * Protected constructor of a VWAssociationDefinition object.
     * 
     * @param tad VWTextAnnotationDefinition - the text annotation
     * @param targetId @see getTargetId
     * @param targetType @see getTargetType
     * @throws VWException the exception
	 */
    protected VWAssociationDefinition( VWTextAnnotationDefinition tad, 
                                      int targetId, 
                                      int targetType )
        throws VWException
    {
        myTextAnnotation = tad;
		setTargetId(targetId);
        setTargetType(targetType);
    }

	/**
	 * Get a copy of the workflow element.
     * @see java.lang.Object#clone()
     * 
	 * @return an exact copy of the element.
	 */
	protected Object clone()
	{
		try
        {
            VWAssociationDefinition clonedAssociation = (VWAssociationDefinition)super.clone();
            return( clonedAssociation );
        }
		catch ( CloneNotSupportedException ex ) { }
		return( null );
	}

	/**
	 * Generates an XML representation of the VWAssociationDefinition object.
	 * 
	 * @param theBuffer
	 *            the StringBuffer to contain the XML.
     * @throws VWException the exception.
	 */
	public void toXML( StringBuffer theBuffer )
        throws VWException
    {
        final String ATTRIB_INDENT = "\t\t\t\t";

		if ( theBuffer == null )
		{
            throw ( new VWException( "vw.api.VWAssociationDefinitionNullBuffer", 
                                     "buffer parameter cannot be null." ) );
		}
        // When a name is present, it is appended with no newline or separator before it, straight
        // after the closing quote of TargetType.
        theBuffer.append( "\t\t\t<Association\n" );
        theBuffer.append( ATTRIB_INDENT + "TargetId=\"" +
                          VWXMLHandler.toXMLString( Integer.toString( targetId ) ) + "\"\n" );
        theBuffer.append( ATTRIB_INDENT + "TargetType=\"" +
                          VWXMLHandler.toXMLString( VWAssociationTargetType.typeToString( targetType ) ) + "\"" );
		if ( name != null )
		{
			theBuffer.append( ATTRIB_INDENT + "Name=\"" + 
                              VWXMLHandler.toXMLString( name ) + "\"" );
		}
		else
		{
			theBuffer.append( "\n" );
		}
		theBuffer.append( "/>\n" );
	}

	/**
	 * Generates an XPDL representation of the VWAssociationDefinition object.
	 *
     * @param indentA The indent.
     * @param theBuffer  The string buffer.
     * @throws VWException The exception.
	 */
	public void toXPDL( String indentA, StringBuffer theBuffer )
		throws VWException
	{
		// Validate the input parameters.
		if ( theBuffer == null )
            {
                throw ( new VWException( "vw.api.VWAssociationDefinitionXPDLNullBuffer", 
                                         "toXPDL buffer parameter cannot be null." ) );
            }
            
            // Requires the annotation to belong to a map inside a workflow collection; otherwise
            // this line throws NullPointerException.
            VWWorkflowDefinition wfdef = myTextAnnotation.getMap().getWorkflow();
            // The prefix has the form "Workflow<n>.Map<m>.", so ids are unique only within one
            // collection ordering.
            final String prefix = (  "Workflow" + wfdef.getWorkflowCollection().getWorkflowIndex( wfdef.getName() ) +
                                     ".Map" + wfdef.getMapIndex( myTextAnnotation.getMap().getName() ) + "." );
            theBuffer.append( indentA + "<Association Id=\"" + prefix + myTextAnnotation.getId() + "." + getTargetId() +
                              "." + getTargetType() +
                              "\" Source=\"" + prefix + "Artifact" + myTextAnnotation.getId() +
                              "\" Target=\"" + prefix + VWAssociationTargetType.typeToString( getTargetType() ) + getTargetId() + "\"" );
            if ( getName() != null )
            {
                theBuffer.append( " Name=\"" + VWXMLHandler.toXMLString( getName() ) + "\"" );
            }
            if ( originalConnectorGraphicsInfosNode == null )
            {
                theBuffer.append( "/>\n" );
            }
            else
            {
                theBuffer.append( ">\n" );
                VWXMLHandler.writeXMLNode( originalConnectorGraphicsInfosNode, VWXMLHandler.incXMLIndent( indentA ), theBuffer );
                theBuffer.append( indentA + "</Association>\n" );
            }
        }

	/* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
	public String toString()
	{
        return getClass().getName() + "[" + targetId + ":" + targetType + "]";
	}
	
	/**
	 * Appends validation errors instead of throwing. Only step (1) and route (2) targets are
	 * checked, and a null map skips every check.
	 */
	public void validate( Vector EDefVector, 
                   VWMapDefinition map,
                   int id )
		throws VWException
	{
        VWString theMessage;
        VWValidationError theError;
        
		if(EDefVector == null)
        {
            // A fresh vector replaces a null argument but is never returned, so errors found in
            // that case are lost to the caller.
            EDefVector = new Vector();
		}
		
        if( map != null )
        {
    		switch(targetType)
            {
                case 1:		// step
                    try
                    {
                        map.getStep(targetId);
                    }
                    catch(Exception e)
                    {
                        theMessage = new VWString("vw.api.VWAssociationDefinitionNoSuchNode",
                                                  "The Annotation has a reference to a step (id = {0}) which does not exist in map {1}.",
                                                  String.valueOf( targetId ),
                                                  map.getName() );
                        theError = new VWValidationError( VWValidationError.VALIDATION_TYPE_ANNOTATION,
                                                          VWValidationError.VALIDATION_LEVEL_WARNING, null, null,
                                                          theMessage.toString(), map.getName(), id );
                        EDefVector.addElement(theError);
                    }
                    break;
                    
                case 2:		// route
                    try
                    {
                        map.getRoute(targetId);
                    }
                    catch(Exception e)
                    {
                        theMessage = new VWString("vw.api.VWAssociationDefinitionNoSuchRoute",
                                                  "The Annotation has a reference to a route (id = {0}) which does not exist in map {1}.",
                                                  String.valueOf( targetId ),
                                                  map.getName() );
                        theError = new VWValidationError( VWValidationError.VALIDATION_TYPE_ANNOTATION,
                                                          VWValidationError.VALIDATION_LEVEL_WARNING, null, null,
                                                          theMessage.toString(), map.getName(), id );
                        EDefVector.addElement(theError);
                    }
                    break;
            } // switch targetType
        } // if map
	}

	/**
	 * Get property -- The Id of the target association.
     * @return the target id.
	 */
	public int getTargetId()
	{
		return( targetId );
	}

	/**
	 * Set property -- The Id of the target association.
     * @param targetId The target id.
     * @throws VWException all exceptions.
	 */
	protected void setTargetId( int targetId ) throws VWException
	{
		this.targetId = targetId;
	}
    
    /**
     * Get property -- The type of the target association.
     * @return the target type.
     */
    public int getTargetType()
    {
        return( targetType );
    }

    /**
     * Set property -- The type of the target association.
     * @param targetType The target type.
     * @throws VWException all exceptions.
     */
    protected void setTargetType( int targetType ) throws VWException
    {
        if ( VWAssociationTargetType.isValid( targetType ) )
        {
            this.targetType = targetType;
        }
        else
        {
            throw ( new VWException( "vw.api.VWAssociationDefinitionInvalidTargetType", 
                                     "target type {0} is invalid.", 
                                     String.valueOf( targetType ) ) );
        }
    }

	/* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
	public boolean equals( Object obj )
	{
		// Exact class match, so a subclass instance never equals a base instance. Identity is
		// compared for the annotation.
		if ( obj != null && obj.getClass().equals( this.getClass() ) )
		{
			VWAssociationDefinition assn = (VWAssociationDefinition)obj;
			
			return( assn.getTargetId() == targetId &&
                    assn.getTargetType() == targetType &&
                    assn.getTextAnnotation() == myTextAnnotation);
		}
		return( false );
	}

    /**
     * Get property -- The name of the association.
     * @return the name.
     */
    public String getName()
    {
        return( name );
    }

    /**
     * Set property -- The name of the association.
     * @param name The name.
     * @throws VWException all exceptions
     */
    public void setName( String name ) throws VWException
    {
        this.name = name;
    }

    /**
     * Get property -- the text annotation.
     * @return the text annotation.
     */
    public VWTextAnnotationDefinition getTextAnnotation()
    {
        return( myTextAnnotation );
    }

	protected void setOriginalConnectorGraphicsInfosNode( Object obj )
	{
		originalConnectorGraphicsInfosNode = obj;
	}

	protected Object getOriginalConnectorGraphicsInfosNode()
	{
		return( originalConnectorGraphicsInfosNode );
	}
}
