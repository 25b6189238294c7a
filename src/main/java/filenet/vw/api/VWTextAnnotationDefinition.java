/*
 * Holds one text annotation on a workflow map: its message, id, name, position, size, background
 * colour, minimized flag and a list of associations that tie it to steps or routes of the owning
 * map. Associations are added through createAssociation, which first checks the target in the map,
 * or internalCreateAssociation, which skips that check. Both reject an association equal to one
 * already held. Removing or retrieving an association builds a probe and matches it by equals.
 * toXML and toXPDL serialize the annotation, and validate reports problems. toXPDL, validate and
 * the existence check in createAssociation all use the owning map, so a map must be set before
 * they run.
 */
package filenet.vw.api;

import filenet.vw.base.VWString;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class VWTextAnnotationDefinition implements Serializable, Cloneable, IVWPastable
{
   private static final long serialVersionUID = 464L;

   public static String _get_FILE_DATE()
   {
      return "$Date:   09 Sep 2008 14:10:44  $";
   }

   public static String _get_FILE_AUTHOR()
   {
       return "$Author:   pdeveloper  $";
   }

   public static String _get_FILE_REVISION()
   {
       return "$Revision:   1.18  $";
   }

   /**
    * Owning map, used to look up association targets, map and workflow names and the XPDL id.
    * clone sets it to null, so a clone needs setMap before those calls.
    */
   private VWMapDefinition myMap;
   /**
    * Raw Vector of VWAssociationDefinition in insertion order, which is the order toXML writes
    * them. The create methods keep it free of entries that are equal by equals.
    */
   private Vector associations = new Vector();
   
   /**
    * Stays -1 only until the constructor calls setId.
    */
   protected int id = -1;
   private Point location = null;
   private String message;
   private Dimension dim = null;
   private boolean minimized = false;
   private Color color = null;
   private String name = null;
   /**
    * Opaque object kept only to be handed back to VWXPDL_20_parser when graphics infos are
    * written.
    */
   private Object originalNodeGraphicsInfosNode = null;

   /**
    * Each field is set through its setter. The map comes first, so it is present before any later
    * use of the annotation.
    */
   protected VWTextAnnotationDefinition(VWMapDefinition map, int id, String message, Point location, Dimension dim, boolean minmzd)
      throws VWException
   {
      setMap(map);
      setId(id);
      setMessage(message);
      setLocation(location);
      setDimension(dim);
      setMinimized(minmzd);

      return;
   }
   
   /**
    * Object.clone copies the fields shallowly. The associations vector is then cloned so that
    * adding to or removing from the copy leaves the original list alone, but both lists hold the
    * same association objects. The location is copied because Point is mutable. The map link is
    * cleared on the copy.
    */
   protected Object clone()
   {
      
      Object obj;
      try {
         VWTextAnnotationDefinition clonedAnnotation = (VWTextAnnotationDefinition) super.clone();
         clonedAnnotation.associations = (Vector)this.associations.clone();
         clonedAnnotation.location = (this.location == null) ? null : (Point)this.location.clone();
         clonedAnnotation.dim = this.dim;
         clonedAnnotation.color = this.color;
         clonedAnnotation.myMap = null;
         obj = clonedAnnotation;
      } catch (CloneNotSupportedException ex) {
         obj = null;
      }
      return obj;
      
   }

	/**
	* Gets the annotation id.
	*
	* @return	a number representing the annotation id
	*
	* @exception	VWException
	*			For any problems encountered.
	*/
    public int getId()  throws VWException
    {
        return id;
    }

	/**
	* Sets the annotation id
	*
	* @param	id
	*			A number representing the annotation id.
	*
	* @exception	VWException
	*			For any problems encountered.
	*/
	protected void setId(int id) throws VWException
	{
		this.id = id;
	}
    
    public Point getLocation() throws VWException
	{
		return this.location;
	}
	
	public void setLocation(Point location) throws VWException
	{
		this.location = location;
	}
	
	public String getMessage() throws VWException
	{
		return this.message;
	}
	
	public void setMessage(String message) throws VWException
	{
		this.message = message;
	}
    
	public String getName() throws VWException
	{
		return this.name;
	}
	
	public void setName(String name) throws VWException
	{
		this.name = name;
	}
    
   /**
    * Writes a TextAnnotation element with one attribute per line, then each association as a child
    * element. Name, Message, the coordinate pair, the size pair and the RGB triple are each
    * omitted when null. Minimized is written only when true. For example, id 4 at (10,20) with no
    * other values gives Id="4", XCoordinate="10" and YCoordinate="20".
    */
   public void toXML(StringBuffer theBuffer)
      throws VWException
   {
      final String ATTRIB_INDENT = "\t\t\t";

      if( theBuffer == null )
      {
         throw new VWException("vw.api.VWTextAnnotationDefinitionNullBuffer", "buffer parameter cannot be null.");
      }

      theBuffer.append("\t\t<TextAnnotation\n");
      
      theBuffer.append(ATTRIB_INDENT + "Id=\"" + id + "\"\n");
      
      if( name != null )
      {
          theBuffer.append(ATTRIB_INDENT + "Name=\"" + VWXMLHandler.toXMLString(name) + "\"\n");
      }
      
      if( message != null )
      {
    	  theBuffer.append(ATTRIB_INDENT + "Message=\"" + VWXMLHandler.toXMLString(message) + "\"\n");
      }
      
      if ( getLocation() != null )
        {
        theBuffer.append(ATTRIB_INDENT + "XCoordinate=\"" + Integer.toString(getLocation().x) + "\"\n");
          theBuffer.append(ATTRIB_INDENT + "YCoordinate=\"" + Integer.toString(getLocation().y) + "\"\n");
        }
      if ( getDimension() != null )
        {
        theBuffer.append(ATTRIB_INDENT + "Width=\"" + Integer.toString(getDimension().width) + "\"\n");
        theBuffer.append(ATTRIB_INDENT + "Height=\"" + Integer.toString(getDimension().height) + "\"\n");
        }
      if ( getBgColor() != null )
        {
        theBuffer.append(ATTRIB_INDENT + "colorRed=\"" + Integer.toString(getBgColor().getRed()) + "\"\n");
        theBuffer.append(ATTRIB_INDENT + "colorGreen=\"" + Integer.toString(getBgColor().getGreen()) + "\"\n");
          theBuffer.append(ATTRIB_INDENT + "colorBlue=\"" + Integer.toString(getBgColor().getBlue()) + "\"\n");
        }
      if (minimized)
        {
        theBuffer.append(ATTRIB_INDENT + "Minimized=\"" + VWXMLHandler.booleanToString(minimized) + "\"\n");
        }
      
      // Closes the start tag, so the associations that follow become children of this element.
      theBuffer.append(" >\n");

      // Write the associations, if any.
      Enumeration Assns = associations.elements();
      while( Assns.hasMoreElements() )
      {
          VWAssociationDefinition element = (VWAssociationDefinition)Assns.nextElement();  
         element.toXML(theBuffer);
      }
      
      theBuffer.append("\t\t</TextAnnotation>\n");
      return;
   }
   
   /**
    * Writes an XPDL Artifact whose Id joins the workflow index, the map index and this id.
    * Workflow index 0, map index 2 and id 5 give "Workflow0.Map2.Artifact5". Graphics infos are
    * nested one indent level deeper than the element.
    */
   public void toXPDL(String indentA, StringBuffer theBuffer)
      throws VWException
   {
      String indentB = VWXMLHandler.incXMLIndent(indentA);
      String indentC = VWXMLHandler.incXMLIndent(indentB);
      VWXMLHandler.incXMLIndent(indentC);

      if (theBuffer == null)
      {
         throw new VWException("vw.api.VWTextAnnotationDefinitionXPDLNullBuffer",
               "toXPDL buffer parameter cannot be null.");
      }
      
      // get workflow and map index
      VWWorkflowDefinition wfdef = getMap().getWorkflow();

      // write the initial xml
      theBuffer.append(indentA);
      theBuffer.append("<Artifact");
      theBuffer.append(" Id=\"Workflow" + wfdef.getWorkflowCollection().getWorkflowIndex(wfdef.getName()) + ".Map" + wfdef.getMapIndex(getMap().getName()) + ".Artifact" + getId() + "\"");
      theBuffer.append(" ArtifactType=\"Annotation\"");
      // The message is written unconditionally, unlike in toXML.
      theBuffer.append(" TextAnnotation=\"" + VWXMLHandler.toXMLString(getMessage()) + "\"");
      
      // set name, if any
    	  if (getName() != null)
    	  {
    		  theBuffer.append(" Name=\"" + VWXMLHandler.toXMLString(getName()) + "\"");
    	  }

      // set workflow/map names for unconnected artifacts
      if (associations == null || associations.isEmpty())
      {
    	  theBuffer.append(" fn:workflow=\"" + VWXMLHandler.toXMLString(myMap.getWorkflow().getName()) + "\"");
    	  theBuffer.append(" fn:map=\"" + VWXMLHandler.toXMLString(myMap.getName()) + "\"");
      }
      
      theBuffer.append( ">\n");      
      
      VWXPDL_20_parser.writeXPDLNodeGraphicsInfos(getLocation(), getDimension(), getBgColor(), 
          minimized, getOriginalNodeGraphicsInfosNode(), indentB, theBuffer);

      
      // write the closing xml
      theBuffer.append(indentA + "</Artifact>\n");

      return;
   }

   /**
    * Gives, for example, "filenet.vw.api.VWTextAnnotationDefinition[3:Note]".
    */
   public String toString()
   {
      return getClass().getName() + "[" + id + ":" + message + "]";
   }
    
	/**
	 * Appends warning-level errors to the caller's vector, each tagged with the map name and this
	 * id: one for an empty or null message, one for a missing location. Each association then
	 * validates itself against the same map. If null is passed, a local vector collects the errors
	 * and the caller does not see them.
	 */
	public void validate(Vector EDefVector) throws VWException {
	    
		if(EDefVector == null)
	    	EDefVector = new Vector();        
		
		if( message == null || message.length() == 0 )
		{
			VWString theMessage = new VWString("vw.api.VWTextAnnotationDefinitionNoText","The Annotation contains no text.");
			VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_ANNOTATION, VWValidationError.VALIDATION_LEVEL_WARNING, null, null, theMessage.toString(), getMap().getName(), getId());
			EDefVector.addElement(theError);
		}
		
		if( location == null )
		{		
			VWString theMessage = new VWString("vw.api.VWTextAnnotationDefinitionNoLocation","The Annotation does not have a location set.");
			VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_ANNOTATION, VWValidationError.VALIDATION_LEVEL_WARNING, null, null, theMessage.toString(), getMap().getName(), getId());
			EDefVector.addElement(theError);
		}
        
        Enumeration Assns = associations.elements();
        while( Assns.hasMoreElements() )
        {
        	VWAssociationDefinition element = (VWAssociationDefinition)Assns.nextElement();  
        	element.validate(EDefVector, getMap(), id);
        }
        
    }

	/**
	* Gets the map that owns this TextAnnotation.
	*
	* @return	A VWMapDefinition object
	*/
	protected VWMapDefinition getMap()
	{
		return myMap;
	}

	/**
	* Sets the map that owns this TextAnnotation.
	*
	* @param	theMap
	*			A VWMapDefinition object
	*/
	protected void setMap( VWMapDefinition theMap )
	{
		myMap = theMap;
	}
	
	/**
	 * Target type 1 is a step and type 2 is a route; any other type is rejected. A target counts
	 * as missing when the map lookup throws any exception. A new association is then added only if
	 * no equal one exists, and it is returned.
	 */
	public VWAssociationDefinition createAssociation(int targetId, int targetType) throws VWException 
    {
		// Check for the existence of the target.
		switch( targetType )
		{
		case 1: // step
			try
			{
				myMap.getStep(targetId);
			}
			catch( Exception e )
			{
				throw new VWException("vw.api.VWTextAnnotationDefinitionBadTargetStep","Attempt to create association to  non-existent step");
			}
			break;
		case 2: // route
			try
			{
				myMap.getRoute(targetId);
			}
			catch( Exception e )
			{
				throw new VWException("vw.api.VWTextAnnotationDefinitionBadTargetRoute","Attempt to create association to non-existent route");
			}
			break;
		default:
			throw new VWException("vw.api.VWTextAnnotationDefinitionBadTargetType","Attempt to create association to invalid target type");
		}
		
		// Built before the scan so that it can be compared with existing entries by equals.
		VWAssociationDefinition newAss = new VWAssociationDefinition(this, targetId, targetType);

		Enumeration existingAssns = associations.elements();
		while( existingAssns.hasMoreElements() )
		{
			VWAssociationDefinition element = (VWAssociationDefinition)existingAssns.nextElement();			
			if( newAss.equals(element))
			{
				throw new VWException("vw.api.VWTextAnnotationDefinitionAssociationAlreadyExists","Attempt to create an association that already exists");
			}
		}
			
		associations.add(newAss);

		return newAss;
    }

	/**
	* Creates an association, without checking for existence of the target step or
	* route. Only checks if the association already exists.
	*
	* @param	targetId
	*			The association target ID.
	*
	* @param	targetType
	*			The association target type.
	*
	* @return	A VWAssociationDefinition object.
	*/
	protected VWAssociationDefinition internalCreateAssociation( int targetId, int targetType ) throws VWException
	{
		// Same duplicate rule as createAssociation. Because the target is not looked up, this also
		// works when myMap is null.
		VWAssociationDefinition newAss = new VWAssociationDefinition(this, targetId, targetType);

		Enumeration existingAssns = associations.elements();
		while( existingAssns.hasMoreElements() )
		{
			VWAssociationDefinition element = (VWAssociationDefinition)existingAssns.nextElement();
			if( newAss.equals(element))
			{
				throw new VWException("vw.api.VWTextAnnotationDefinitionAssociationAlreadyExists","Attempt to create an association that already exists");
			}
		}
			
		associations.add(newAss);

		return newAss;
	}

    /**
     * Vector.remove finds the entry through the probe's equals and removes only the first match. A
     * missing association is silently ignored.
     */
    public void deleteAssociation(int targetId, int targetType) throws VWException 
    {
	    VWAssociationDefinition assToDelete = new VWAssociationDefinition(this,targetId,targetType);
	    associations.remove(assToDelete);
    }
    
	public void deleteAllAssociations() throws VWException 
    {
       // Removes every association; the annotation itself stays on the map.
       associations.clear();
    }
    
    /**
     * Returns a new array that reflects the list at the time of the call. An empty list gives a
     * zero-length array, and changing the array does not change the list.
     */
    public VWAssociationDefinition[] getAllAssociations() throws VWException 
    {
		VWAssociationDefinition retVal[] = new VWAssociationDefinition[associations.size()];
		associations.copyInto(retVal);
		return retVal;
    }

	/**
	 * Finds the stored instance equal to the probe and returns that instance, not the probe. If no
	 * match exists, it throws with the target id and the type name.
	 */
	public VWAssociationDefinition getAssociation(int targetId, int targetType)
			throws VWException
	{
		VWAssociationDefinition assnToRetrieve = new VWAssociationDefinition(
				this, targetId, targetType);

		int idx = associations.indexOf(assnToRetrieve);
		if (idx == -1)
		{
			throw new VWException(
					"vw.api.VWTextAnnotation.AssociationNotFound",
					"No association found with target ID {0} and type {1}.",
					String.valueOf(targetId), VWAssociationTargetType
							.typeToString(targetType));
		}

		return (VWAssociationDefinition)associations.elementAt(idx);
		}

	public Dimension getDimension()
	{
		return dim;
	}

	public void setDimension(Dimension dim)
	{
		this.dim = dim;
	}
	
	public boolean isMinimized()
	{
		return minimized;
	}

	public void setMinimized(boolean minimized)
	{
		this.minimized = minimized;
	}

	public Color getBgColor()
	{
		return color;
	}

	public void setBgColor(Color color)
	{
		this.color = color;
	}
	
	/**
	 * Set so that toXPDL can pass the node back to VWXPDL_20_parser.writeXPDLNodeGraphicsInfos.
	 */
	protected void setOriginalNodeGraphicsInfosNode(Object obj){
		originalNodeGraphicsInfosNode = obj;
	}
	
	protected Object getOriginalNodeGraphicsInfosNode(){
		return originalNodeGraphicsInfosNode;
	}
	
}
