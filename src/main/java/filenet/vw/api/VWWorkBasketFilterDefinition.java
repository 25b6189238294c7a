package filenet.vw.api;

import java.util.Hashtable;

/**
 *  The VWWorkBasketFilterDefinition class describes an in-basket
 *  filter for an in-basket.
 *  <p>
 *  The description of the in-basket filter consist mainly of the
 *  name, description and search criteria information.
 *  <p>
 *  The search criteria information consists of the name of the 
 *  exposed field (property or lookup field), and the operator
 *  or comparison operation.
 */
public class VWWorkBasketFilterDefinition extends VWMLABase 
                                          implements java.io.Serializable, 
                                                     java.lang.Cloneable, 
                                                     IVWtoXML
{
   // Constants for the in-basket filter operations.
   /** Equal operation. */
   public final static int OPERATOR_EQUAL = 0;
   /** Not equal operation. */
   public final static int OPERATOR_NOT_EQUAL = 1;
   /** Greater than operation. */
   public final static int OPERATOR_GREATER_THAN = 2;
   /** Greater than or equal operation. */
   public final static int OPERATOR_GREATER_THAN_OR_EQUAL = 3;
   /** Less than operation. */
   public final static int OPERATOR_LESS_THAN = 4;
   /** Less than or equal operation. */
   public final static int OPERATOR_LESS_THAN_OR_EQUAL = 5;
   /** Like operation. */
   public final static int OPERATOR_LIKE = 6;
   /** Not Like operation. */
   public final static int OPERATOR_NOT_LIKE = 7;
   // Some extra operations not exposed publicly.
   protected final static int OPERATOR_NULL = 8;
   /**
    * Values 8 and 9 are rejected by validateOperator, so they can only be set through the
    * scriptable constructor.
    */
   protected final static int OPERATOR_NOT_NULL = 9;
   
   /**
    * Fixed serial version keeps serialized filters compatible; the parent link is transient and is
    * not serialized.
    */
   private static final long serialVersionUID = 7449L;
   
   public static String _get_FILE_DATE()
   {
      return "$Date:   09 Oct 2008 16:09:50  $";
   }
   
   public static String _get_FILE_AUTHOR()
   {
      return "$Author:   bjones  $";
   }
   
   public static String _get_FILE_REVISION()
   {
      return "$Revision:   1.30  $";
   }
   
   // Private members of this class.
   protected transient VWWorkBasketDefinition m_myWorkBasketDef = null; // parent
   /**
    * Also the key setName checks for uniqueness among the parent's filters.
    */
   protected String m_name = null; // name of the in-basket
   private String m_description = null; // description
   private String m_prompt = null; // prompt for display in a list
   private VWExposedFieldDefinition m_searchField = null; // exposed field
   /**
    * Reset to OPERATOR_EQUAL whenever the search field is cleared.
    */
   private int m_operator = OPERATOR_EQUAL; // comparison operator for field/value
   private String m_orbFieldName = null; // ORB field name
   /**
    * -1 means unset; setSearchField sets it from the field and resets it when the field is
    * cleared.
    */
   private int m_type = -1;
   protected Hashtable m_attributes = null; // attributes
   
   /**
    *  Constructor used to create an instance for the in-basket filter definition.
    *  <p>
    *  The in-baske filter must be assigned a unique name.
    *  In addition, the in-basket filter definition must also
    *  have a parent work basket definition.
    *  
    *  @param name The name of the in-basket filter.
    *  @param workBasketDef The in-basket definition for the new filter definition.
    *  @exception VWException
    */
   protected VWWorkBasketFilterDefinition(String name, 
                                          VWWorkBasketDefinition workBasketDef) throws VWException
   {
      // Check for valid parent.
      if (workBasketDef == null)
         throw new VWException("vw.api.VWWorkBasketFilterDefErr", 
                               "The in-basket definition object can not be null");

      // Make sure the filter name is valid.
      if (name == null || name.trim().length() == 0)
         throw new VWException("vw.api.VWWorkBasketFilterDefNameErr",
                               "The in-basket name can not be null or empty");
      
      // Set the parent in-basket definition.
      setMyWorkBasketDefinition(workBasketDef);

      // Set the in-basket filter name.
      setName(name);
      
      // The inbasket filter definition has changed.
      setHasChanged(true);
   }
   
   /**
    *  Constructor used to create an instance from a scriptable object
    */
   protected VWWorkBasketFilterDefinition(String name, 
                                          String description,
                                          String prompt,
                                          String searchFieldName,
                                          int _operator,
                                          VWAttributeInfo attributes) throws VWException
   {
      // This constructor skips the name rules and operator validation that setName and setOperator
      // enforce, and it has no parent.
      m_name = name;
      m_description = description;
      m_prompt = prompt;
      // Stays unresolved until initSearchFieldFromORB looks it up; until then getSearchField
      // returns null.
      m_orbFieldName = searchFieldName;
      m_operator = _operator;
      // The dirty flag this sets is lost, because there is no parent yet.
      setAttributeInfo(attributes);
   }
   
   /**
    *  Sets the associated in-basket definition for this filter
    *  and takes over its session.
    *  <p>
    *  This method is used internally.
    *  @param wbDef In-basket definition object.
    *  @exception VWException
    */
   protected void setMyWorkBasketDefinition(VWWorkBasketDefinition wbDef) throws VWException {
      // Stored even when null; the session is only taken from a non-null parent.
      m_myWorkBasketDef = wbDef;
      
      // If we have a valid parent (work basket) definition pass on
      // our session to match our parents.
      if (wbDef != null)
         super.setSession( wbDef.getSession() );
   }
   
   /**
    *  Retrieves the name of an in-basket filter as defined in
    *  a queue.
    *  @return The in-basket filter name.
    */
   public String getName() throws VWException 
   {
      // Translated for display; getAuthoredName returns the stored form instead.
      return translateStr(m_name);
   }
   
   /**
    *  Retrieves the name of an in-basket filter as defined in
    *  a queue and any characters not in the ISO Latin-1 range 
    *  are kept as escape sequence characters.
    *  @return The in-basket filter name.
    */
   public String getAuthoredName() throws VWException 
   {
      return translateToAuthored(m_name);
   }
      
   /**
    *  Sets the name of the in-basket filter.
    *  @param theName The new name for the in-basket filter. The
    *                 name must be unique within the scope of the
    *                 current queue.
    *  @exception VWException Thrown if the in-basket name is either
    *             null, zero length, exceeds the allowed number of
    *             characters for an in-basket filter or another
    *             filter with the name already exists.
    */
   public void setName(String theName) throws VWException 
   {
      // Strip off any leading or trailing spaces.
      if (theName != null)
         theName = theName.trim();
      
      // The name must not be null or zero length; an unchanged name is ignored.
      if (theName == null || theName.length() == 0)
         throw new VWException("vw.api.VWWorkBasketFilterDefinitionInvalidName",
                               "The in-basket filter name is invalid, (null or zero length).");
      else if (theName.equals(m_name))
         return;
      
      // The inbasket name can not exceed the number of allowed characters.
      if (theName.length() > 128)
         throw new VWException("vw.api.VWWorkBasketFilterDefinitionNameTooLong",
                               "The in-basket filter name can not exceed 128 characters).");
      
      // The checks run in this order: trim, empty, unchanged, length over 128 (129 characters
      // fail), leading '~', then uniqueness. The unchanged test comes before uniqueness so that
      // setting a name to itself is not reported as a duplicate.
      if (theName.startsWith("~"))
         throw new VWException("vw.api.VWWorkBasketFilterDefinitionName.InvalidSartChar",
                               "The in-basket filter name can not start with '~'.");
      
      // Make sure the in-basket filter name is unique within the parent in-basket definition.
      if (m_myWorkBasketDef.getWorkBasketFilterDefinition(theName) != null)
         throw new VWException("vw.api.VWWorkBasketFilterDefinition.work basketFilterAlreadyExists",
                               "An in-basket filter definition with that name already exists.");
            
      // Assigned only after every check passes, so a rejected rename leaves the old name in place.
      m_name = theName;

      // The inbasket filter definition has changed.
      setHasChanged(true);
   }
   
   /** Retrieves the description for the in-basket filter definition.
    * @return The description for the in-basket filter.
    */
   public String getDescription() throws VWException {
      if (m_description != null)
         return translateStr(m_description);
      else
         return null;
   }
   
   /**
    * Sets the description for the in-basket filter selection object.
    * @param description The new description for the in-basket filter.
    */
   public void setDescription(String description) throws VWException {
      // Nothing is validated: null and empty are accepted, and toXML omits a null description.
      m_description = description;

      // The inbasket filter definition has changed.
      setHasChanged(true);
   }
   
   /** Gets the prompt for the in-basket filter.
    * @return The prompt for the in-basket filter.
    */
   public String getPrompt() throws VWException {
      if (m_prompt != null)
         return translateStr(m_prompt);
      else
         return null;
   }
   
   /**
    *  Sets the prompt for the in-basket filter.
    *  @param label The new prompt for the in-basket filter definition.
    */
   public void setPrompt(String label) throws VWException {
      m_prompt = label;
      
      // The inbasket filter definition has changed.
      setHasChanged(true);
   }
   
   /**
    *  Retrieves the data type of the property. The values
    *  can be  String, Long, Float, Date and boolean.
    *  You can get similar information from FieldDefinition 
    *  instance retrieved using <tt>getSearchField</tt>
    *  method.
    *
    * @return The type.
    */
   public int getType() throws VWException {
      // Set explicitly or cached by setSearchField; otherwise the field's type, or -1 when there
      // is no field.
      if (m_type != -1)
         return m_type;
      else if (m_searchField != null)
         return m_searchField.getFieldType();
      else
         return -1;
   }

   /**
    *  Retrieve the filter field definition.
    *  @return The exposed field definition for the filter.
    */
   public VWExposedFieldDefinition getSearchField() throws VWException {
      return m_searchField;
   }
   
   /**
    *  Updates the search field portion of a filter.
    *  @param field A VWExposedFieldDefinition object representing
    *               the new search field.
    *  @param operator The operator to use with the new search
    *         field.
    *  @exception VWException Thrown if the operator is not
    *             supported for the search field type.
    */
   public void setSearchField(VWExposedFieldDefinition field, int operator)
      throws VWException {
      // Clearing the field also resets the operator and the cached type, so a later field starts
      // from OPERATOR_EQUAL.
      if (field == null) {
         m_searchField = null;
         m_operator = OPERATOR_EQUAL;
         m_type = -1;
         setHasChanged(true);
      }
      else if (validateOperator(field.getFieldType(), operator)) {
         // validateOperator throws rather than returning false, so an unsupported operator leaves
         // field, operator and type unchanged.
         m_searchField = field;
         m_operator = operator;
         // The type is cached from the field at this moment and wins over the field in getType
         // afterwards.
         m_type = m_searchField.getFieldType();
         setHasChanged(true);
      }
   }
   
   /** 
    *  Gets the filter operator.
    *  @return The operator.
    */
   public int getOperator() throws VWException {
      return m_operator;
   }
   
   /**
    *  Sets the operator for the filter.
    *  @param op The operator to set. Must be one of the
    *            OPERATOR_* constants.
    *  @exception VWException Thrown if the operator type
    *             is not valid constant.
    */
   public void setOperator(int op) throws VWException {
      // The field type decides which operators are valid, so the search field must be set before
      // the operator.
      if (m_searchField == null) {
         throw new VWException("vw.api.VWWorkBasketFilterDefinition.CantSetOperator.searchFieldIsNull",
                               "Failed to set the operator - the current search field is null");
      }
      
      // An invalid operator throws from validateOperator and leaves the current operator in place.
      if (validateOperator(m_searchField.getFieldType(), op)) {
         m_operator = op;
         setHasChanged(true);
      }
   }
   
   /**
    *  Retrieves the attribute information for this filter
    *  definition. A new attribute information instance is
    *  returned even if there are no attributes defined.
    *  @return The attribute information class instance.
    *  @exception VWException 
    */
   public VWAttributeInfo getAttributeInfo() throws VWException {
      // A new wrapper is built on each call, never null.
      return new VWAttributeInfo(m_attributes);
   }
   
   /**
    *  Sets the attribute information for this filter
    *  definition.
    *  @param theAttributeInfo Attribute information that will replace any existing or no
    *         existing attributes.
    *  @exception VWException 
    */
   public void setAttributeInfo(VWAttributeInfo theAttributeInfo) throws VWException {
                           
      // If there are attributes to add ...
      if (theAttributeInfo != null) {
         // The table is shared with the supplied info object, not copied.
         Hashtable theAttributes = theAttributeInfo.attributes;
         // Set attributes to the attributes specified.
         m_attributes = theAttributes;
      }
      // Else remove all attributes ...
      else
         m_attributes = null;

      // The inbasket filter definition has changed.
      setHasChanged(true);
   }

   /**
    *  Sets the attributes for this filter definition.
    *  @param theAttributes Attributes that will be associated
    *         with the in-basket filter.
    */
   protected void setAttributes(Hashtable theAttributes) throws VWException {
      // Unlike setAttributeInfo, this does not mark the parent as changed.
      m_attributes = theAttributes;
   }
   
   /**
    *  Returns a string representation.
    *  @return A string representation of the in-basket filter.
    */
   public String toString() {
      // Null after removeReferences.
      return m_name;
   }
   
   /**
    *  Generates an XML string representation for the filter.
    *  @param theBuffer The StringBuffer object used to produce
    *         the XML string representation.
    *  @exception VWException
    */
   public void toXML(StringBuffer theBuffer) throws VWException 
   {
      toXML(theBuffer, null);
   }
   
   /**
    *  This method is used to set the
    *  dirty flag for our parent (inbasket) definition.
    *  @param theNewValue A <b>true</b> or
    *                     <b>false</b> value to indicate
    *                     if the filter object has been updated.
    *  @exception VWException
    */
   protected void setHasChanged(boolean theNewValue) throws VWException 
   {
      // The dirty state lives only in the parent; without a parent, changes are not recorded
      // anywhere.
      if (m_myWorkBasketDef != null)
         m_myWorkBasketDef.setHasChanged(theNewValue);
   }
   
   protected Object clone()
   {
      Object retObj = null;
      try
      {
         // The clone is shallow: parent, search field and strings are shared, and only the
         // attribute table is duplicated.
         VWWorkBasketFilterDefinition workBasketFilterDef = (VWWorkBasketFilterDefinition) super.clone();
         if (m_attributes != null) 
            workBasketFilterDef.m_attributes = (Hashtable) m_attributes.clone();
         retObj = workBasketFilterDef;
      }
      catch (CloneNotSupportedException ex)
      {
      }
      return retObj;
   }

   /**
    *  Resolves the search field from the queue definition using the
    *  ORB field name, then clears the ORB field name.
    */
   protected void initSearchFieldFromORB() throws VWException
   {
	   // The lookup goes through the parent's queue definition, so both must be set before this is
	   // called; the result may be null if the queue has no such field.
	   if (m_orbFieldName != null && m_orbFieldName.length() > 0) {
		   m_searchField = m_myWorkBasketDef.m_myQueueDef.getExposedField(m_orbFieldName);
		   m_orbFieldName = null;
	   }
   }
   
   protected void toXML(StringBuffer theBuffer,
                     String baseIndent) throws VWException {
      // Must not specify a null buffer for storing the XML
      // stream into.
      if (theBuffer == null)
         throw new VWException("vw.api.VWWorkBasketFilterDefinitionNullBuffer",
                               "buffer parameter cannot be null.");
      
      // If base indent is null create one.
      if (baseIndent == null)
         baseIndent = "";

      // Attributes sit one tab deeper than the element line.
      String INDENT_0 = baseIndent;
      String INDENT_1 = INDENT_0 + "\t";
      
      // Create an XML element in the buffer representing this filter definition.
      theBuffer.append(INDENT_0+"<"+"InBasketFilterDefinition"+"\n");
      
      // The in-basket name.
      theBuffer.append(INDENT_1+"Name"+"=\""+VWXMLHandler.toXMLString(m_name)+"\"\n");
      
      // The in-basket description.
      if (m_description != null)
         theBuffer.append(INDENT_1+"Description"+"=\""+VWXMLHandler.toXMLString(m_description)+"\"\n");
      
      // The in-basket prompt.
      if (m_prompt != null)
         theBuffer.append(INDENT_1+"Prompt"+"=\""+VWXMLHandler.toXMLString(m_prompt)+"\"\n");
      
      // The in-basket search field
      if (m_searchField != null)
         theBuffer.append(INDENT_1+"SearchField"+"=\""+VWXMLHandler.toXMLString(m_searchField.getName())+"\"\n");
      
      // The in-basket filter operator.
      theBuffer.append(INDENT_1+"Operator"+"=\""+getOperator()+"\"");

      // Operator is always written, as its integer value, while Description, Prompt and
      // SearchField are skipped when null.
      theBuffer.append(">\n");
      
      // Write attributes.
      VWAttributeInfo theAttributeInfo = getAttributeInfo();
      // getAttributeInfo never returns null, so this test always passes.
      if (theAttributeInfo != null) {
         theAttributeInfo.toXML(theBuffer, INDENT_1);
      }
      
      theBuffer.append(INDENT_0+"</"+"InBasketFilterDefinition"+">\n");
   }
   
   /**
    *  This method removes references.
    */
   protected void removeReferences() {
      // Clears links so a removed filter holds no parent, field or attributes; a shared attribute
      // table is emptied too.
      m_name = null;
      m_description = null;
      // No longer have a parent.
      m_myWorkBasketDef = null;
      m_prompt = null;
      m_searchField = null;
      if (m_attributes != null)
         m_attributes.clear();
      m_attributes = null;
   }
   
   /**
    *  Validate that an operator is supported for a field type.
    *  A <b>true</b> value is returned if the operator is supported.
    *  Otherwise, a VWException is thrown.
    */
   protected static boolean validateOperator(int fieldType, int operator)
      throws VWException {
      // The result is only ever true when this method returns; invalid input throws instead.
      boolean bValid = false;
      
      // Type 2 allows the six comparisons plus like and not like, type 4 allows only equal and not
      // equal, and every other type, including unknown ones, allows the six comparisons but no
      // like.
      switch (fieldType) {
        // Strings support all comparison operators, including like
        // and not like.
        case VWFieldType.FIELD_TYPE_STRING:
           if (operator == OPERATOR_EQUAL ||
               operator == OPERATOR_NOT_EQUAL ||
               operator == OPERATOR_GREATER_THAN ||
               operator == OPERATOR_GREATER_THAN_OR_EQUAL ||
               operator == OPERATOR_LESS_THAN ||
               operator == OPERATOR_LESS_THAN_OR_EQUAL ||
               operator == OPERATOR_LIKE ||
               operator == OPERATOR_NOT_LIKE) {
              bValid = true;
           }
           break;
         // booleans can only be equal and not equal.
         case VWFieldType.FIELD_TYPE_BOOLEAN:
           if (operator == OPERATOR_EQUAL ||
               operator == OPERATOR_NOT_EQUAL) {
              bValid = true;
           }
           break;
        // Operators 8 and 9 fail here as well as in the named cases, so no field type accepts
        // them.
        default:
           if (operator == OPERATOR_EQUAL ||
               operator == OPERATOR_NOT_EQUAL ||
               operator == OPERATOR_GREATER_THAN ||
               operator == OPERATOR_GREATER_THAN_OR_EQUAL ||
               operator == OPERATOR_LESS_THAN ||
               operator == OPERATOR_LESS_THAN_OR_EQUAL) {
              bValid = true;
           }
           break;
      }
      
      // If not valid throw exception.
      if (bValid == false) {
         // The localized type name makes the error message readable, for example showing the name
         // of the field type rather than a bare number.
         String typeName = VWFieldType.getLocalizedDefinitionString(fieldType);
         throw new VWException("vw.api.VWWorkBasketFilterDefinition.InvalidOperator",
                               "Operator ({0}) is not valid for field type {1}",
                               Integer.toString(operator), typeName);
      }
      
      return bValid;
   }
   
   /**
    * Overrides the type reported by getType until setSearchField sets it again.
    */
   protected void setType(int type) {
	   m_type = type;
   }
}
