package filenet.vw.api;

import java.util.Hashtable;

/**
 *  Describes a column of information to display in a list of 
 *  in-basket entries.
 *  <p>
 *  The information displayed for each column includes:<br>
 *  <ul>
 *  <li>Display name prompt</li>
 *  <li>Exposed field name (column)</li>
 *  <li>Sort capability</li>
 *  <li>Indexed field name</li>
 *  <li>Attributes</li>
 *  </ul>
 */
public class VWWorkBasketColumnDefinition extends VWMLABase 
                                          implements java.io.Serializable, 
                                                     java.lang.Cloneable, 
                                                     IVWtoXML
{
   /**
    * Fixed serial version keeps serialized instances compatible across builds; the parent link is
    * transient, so it is not serialized and must be restored with setMyWorkBasketDefinition after
    * deserialization.
    */
   private static final long serialVersionUID = 7440L;
   
   /**
    * Returns a fixed source-control keyword string; it reads no instance state.
    */
   public static String _get_FILE_DATE()
   {
      return "$Date:   02 Oct 2008 15:57:10  $";
   }
   
   public static String _get_FILE_AUTHOR()
   {
      return "$Author:   asmith  $";
   }
   
   public static String _get_FILE_REVISION()
   {
      return "$Revision:   1.17  $";
   }
   
   // Private members of this class.
   protected transient VWWorkBasketDefinition m_myWorkBasketDef = null; // parent
   /**
    * Null means no override, so getPrompt falls back to the field's prompt and then to the field's
    * name.
    */
   protected String m_prompt = null; // display name override
   private VWExposedFieldDefinition m_column = null; // field name
   private boolean m_bIsSortable = false; // true if can be sorted
   private String m_indexName = null; // index to use when querying
   /**
    * Holds the field name only until initColumnFromOrb resolves it; while m_column is null,
    * getName and getAuthoredName read this instead.
    */
   private String m_ORBColumnName = null; // ORB field name
   /**
    * -1 means no explicit type was set, so getType falls back to the field's type.
    */
   private int m_type = -1;
   /**
    * May be null; getAttributeInfo still wraps it in a new VWAttributeInfo.
    */
   protected Hashtable m_attributes = null; // attributes
   
   /**
    *  Constructor
    *  @param prompt The display name for the column.
    *  @param column The VWExposedFieldDefinition instance.
    *  @param workBasketDef The in-basket definition which owns this column definition.
    *  @exception VWException
    */
   protected VWWorkBasketColumnDefinition(String prompt, 
                                          VWExposedFieldDefinition column,
                                          VWWorkBasketDefinition workBasketDef) throws VWException
   {
      // Check for valid parent.
      if (workBasketDef == null)
         throw new VWException("vw.api.VWWorkBasketColumnDefErr","The in-basket definition object can not be null");
      
      // Set the parent in-basket definition.
      setMyWorkBasketDefinition(workBasketDef);

      // Set the inbaket column prompt
      m_prompt = prompt;
      
      // Set the exposed field definition.
      if (column == null)
         throw new VWException("vw.api.VWWorkBasketColumnDefErr", 
                               "The field definition object for column can not be null");
      // Assigned after the parent is set so that the following setHasChanged reaches the parent's
      // dirty flag.
      m_column = column;
      
      // The inbasket column definition has changed.
      setHasChanged(true);
   }

   /**
    *  Constructor used to create an instance from a scriptable object.
    */
   protected VWWorkBasketColumnDefinition(String prompt, 
                                          VWExposedFieldDefinition column,
                                          boolean bIsSortable,
                                          String indexName,
                                          VWAttributeInfo attributes) throws VWException
   {
      // This constructor has no parent and checks nothing, so the column may be null and the
      // setHasChanged calls made by setAttributeInfo record nothing.
      m_prompt = prompt;
      m_column = column;
      m_bIsSortable = bIsSortable;
      m_indexName = indexName;
      // The dirty flag this sets is lost, because there is no parent yet.
      setAttributeInfo(attributes);
   }

   /**
    *  Constructor used when only the ORB column name is known; the
    *  column is resolved later by <tt>initColumnFromOrb</tt>.
    */
   protected VWWorkBasketColumnDefinition(String prompt, 
		   								  String orbColumnName,
		   								  boolean bIsSortable,
		   								  String indexName,
		   								  VWAttributeInfo attributes) throws VWException
   {
      m_prompt = prompt;
      m_bIsSortable = bIsSortable;
      m_indexName = indexName;
      setAttributeInfo(attributes);
      // m_column stays null here; getName and getAuthoredName serve this name until
      // initColumnFromOrb runs.
      m_ORBColumnName = orbColumnName;
   }
   
   /**
    *  Sets the associated in-basket definition for this column
    *  and takes over its session.
    *  @param wbDef
    *  @exception VWException
    */
   protected void setMyWorkBasketDefinition(VWWorkBasketDefinition wbDef) throws VWException {
      // The link is stored even when it is null, but the session is only replaced for a non-null
      // parent; a null parent keeps the current session.
      m_myWorkBasketDef = wbDef;
      
      // If we have a valid parent (work basket) definition pass on
      // our session to match our parents.
      if (wbDef != null)
         super.setSession( wbDef.getSession() );
   }
   
      
   /**
    * Retrieves the name of the field that is the basis for the column. The 
    * exposed field can be an isPropertyField or a lookupField.<br>
    * Sample name of a lookupfield named, "LookupField1" is like, 
    * "LookUp.LookupField1.PropertyField3"  
    *
    * @return The name of the exposed field.
    */
   public String getName() throws VWException {
      // A resolved field takes precedence over the stored ORB name.
      if (m_column != null)
         return m_column.getName();
      else
         return translateStr(m_ORBColumnName);
   }

   /**
    * Retrieves the authored name of the field that is the basis for the column. The 
    * exposed field can be an isPropertyField or a lookupField.<br>
    * Sample name of a lookupfield named, "LookupField1" is like, 
    * "LookUp.LookupField1.PropertyField3"  
    *
    * @return The name of the exposed field.
    */
   public String getAuthoredName() throws VWException {
      if (m_column != null)
         return m_column.getAuthoredName();
      else
         return translateToAuthored(m_ORBColumnName);
   }
   
   /**
    *  Retrieves the column prompt.
    *  @return The prompt for the column.
    */
   public String getPrompt() throws VWException {
      // Fallback order: explicit prompt, then field prompt, then field name; for example, with no
      // override and no field prompt the field name is shown.
      String prompt = null;
      if (m_prompt != null)
         prompt = m_prompt;
      else if (m_column != null) {
         prompt = m_column.getPrompt();
         if (prompt == null)
            prompt = m_column.getName();
      }
      // Null stays null and is not passed to translateStr; with neither a prompt nor a field the
      // result is null.
      if (prompt != null)
         return translateStr(prompt);
      else
         return null;
   }
   
   /**
    *  Sets the column prompt.
    *  @param thePrompt The new in-basket column prompt.
    *  @exception VWException The prompt can not be null or empty.
    */
   public void setPrompt(String thePrompt) throws VWException {
      // Remove any leading and trailing spaces.
      if (thePrompt != null)
         thePrompt = thePrompt.trim();
      
      // Make sure the new prompt is valid.
      if (thePrompt == null || thePrompt.length() == 0)
         throw new VWException("vw.api.VWWorkBasketColumnDefinitionInvalidPrompt",
                               "Failed to set the in-bakest column prompt - it can not be null or empty");
      
      // If the there has been any update to the prompt, set dirty flag (if class didn't already indicate an update).
      if (!thePrompt.equals(m_prompt)) {
          // Setting the same prompt again leaves the parent's dirty flag untouched.
          m_prompt = thePrompt;
          setHasChanged(true);
      }
   }
   
   /**
    *  Returns <b>true</b> if this column is sortable, <b>false</b> otherwise.
    *  @return The in-basket sort flag.
    */
   public boolean isSortable() throws VWException {
      return m_bIsSortable;
   }
   
   /**
    *  Sets the sortable flag for this column.
    *  @param bIsSortable A <b>true</b> or <b>false</b> value, used to set the sortable setting.
    */
   public void setSortable(boolean bIsSortable) {
      // Unlike the other setters, this does not mark the parent as changed.
      m_bIsSortable = bIsSortable;
   }
   
   /**
    *  Retrieves the data type of the property. The values
    *  can be  String, Long, Float, Date and boolean.
    *  You can get similar information from FieldDefinition 
    *  instance retrieved using <tt>getColumn</tt>
    *  method.
    *
    * @return The type.
    */
   public int getType() throws VWException {
      // A type set through setType overrides the field's own type.
      if (m_type != -1)
         return m_type;
      else if (m_column != null)
         return m_column.getFieldType();
      else
         return -1;
   }
   
   /**
    *  Retrieves the definition of the field for this column.
    *  @return The VWExposedFieldDefinition instance.
    */
   public VWExposedFieldDefinition getColumn() throws VWException {
      return m_column;
   }
   
   /**
    *  Changes the column definition to the one supplied.
    *  @param column The new VWExposedFieldDefinition column
    *         definition to use.
    *  @exception VWException The column definition object can not be null.
    */
   public void setColumn(VWExposedFieldDefinition column) throws VWException {
      // Verify VWExposedFieldDefinition object is not null.
      if (column == null) {
         throw new VWException("vw.api.VWWorkBasketColumnDefNullColumn",
                               "The field definition object for in-basket column can not be null");
      }
      
      // Assign the new VWExposedFieldDefinition object to the column.
      m_column = column;
      
      // The inbasket column definition has changed.
      setHasChanged(true);
   }
   
   /**
    *  Retrieves the name of the index for this column.
    *  @return The index name.
    */
   public String getIndexName() throws VWException {
      // An index name made only of blanks is reported as no index; for example, "  " returns null.
      if (m_indexName != null && m_indexName.trim().length() == 0)
         return null;
      else
         return translateStr(m_indexName);
   }
   
   /**
    * Sets the name of the index to be used for this column.
    * The index must be defined in the VW data store and
    * must be valid (exists).
    * @param indexName The name of the index to use.
    * @exception VWException The index name may not exist in
    *                        this queue.
    */
   public void setIndexName(String indexName) throws VWException {
      // Check index name.
      if (indexName != null) {
         // Remove any leading or trailing blanks.
         indexName = indexName.trim();
         // Treat an empty string as a null string.
         if (indexName.length() == 0)
            indexName = null;
         else {
            // Only a non-blank name needs the parent and its queue definition for the existence
            // check; null or blank clears the index without them.
            if (m_myWorkBasketDef == null || m_myWorkBasketDef.m_myQueueDef == null)
               throw new VWException("vw.api.VWWorkBasketColumnDefinition.nullQueueOrWorkBasket",
                     "Failed to set the index name - the in-basket definition object and the queue definition objects can not be null");
            // Verify index is valid (for this queue).
            if (m_myWorkBasketDef.m_myQueueDef.getIndex(indexName) == null)
               throw new VWException("vw.api.VWWorkBasketColumnDefinition.IndexDoesNotExist",
                                     "Failed to set the index name - the index does not exist in the queue.");
         }
      }
      // Set the index name.
      m_indexName = indexName;
   }
   
   /**
    *  Retrieves the attribute information for this column
    *  definition. A new attribute information instance is
    *  returned even if there are no attributes defined.
    *  @return The attribute information class instance.
    *  @exception VWException 
    */
   public VWAttributeInfo getAttributeInfo() throws VWException {
      // A new wrapper is built on each call, so callers always get a non-null instance.
      return new VWAttributeInfo(m_attributes);
   }
   
   /**
    *  Sets the attribute information for this column
    *  definition.
    *  @param theAttributeInfo Attribute information that will replace any existing or no
    *         existing attributes.
    *  @exception VWException 
    */
   public void setAttributeInfo(VWAttributeInfo theAttributeInfo) throws VWException {
                            
      // If there are attributes to add ...
      if (theAttributeInfo != null) {
         // The table is shared with the supplied info object rather than copied, so later changes
         // to it show up in this column.
         Hashtable theAttributes = theAttributeInfo.attributes;
         // Set attributes to the attributes specified.
         m_attributes = theAttributes;
      }
      // Else remove all attributes ...
      else
         m_attributes = null;
      
      // The inbasket column definition has changed.
      setHasChanged(true);
   }
   
   /**
    *  Sets the attributes for this column.
    *  @param theAttributes Attributes that will replace any existing or no
    *         existing attributes.
    *  @exception VWException 
    */
   protected void setAttributes(Hashtable theAttributes) throws VWException {
      // Unlike setAttributeInfo, this does not mark the parent as changed.
      m_attributes = theAttributes;
   }
   
   /**
    *  Returns a string representation of the object.
    *  @return A string representation.
    */
   public String toString() {
      // Returns null when only an ORB column name is known.
      if (m_column != null)
         return m_column.getName();
      else
         return null;
   }
   
   /**
    *  Generates an XML representation of this class.
    *  @param theBuffer The StringBuffer object to use
    *         to build the XML representation.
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
    *                     if the column object has been updated.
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
         // The clone is shallow: parent, field and strings are shared. Only the attribute table is
         // duplicated, so adding or removing keys on the clone leaves the original's table alone,
         // although the values themselves are still shared.
         VWWorkBasketColumnDefinition workBasketColumnDef = (VWWorkBasketColumnDefinition) super.clone();
         if (m_attributes != null) 
            workBasketColumnDef.m_attributes = (Hashtable) m_attributes.clone();
         retObj = workBasketColumnDef;
      }
      catch (CloneNotSupportedException ex)
      {
      }
      // Null is returned only if cloning is refused; this class implements Cloneable.
      return retObj;
   }
   
   /**
    *  Resolves the column from the queue definition using the
    *  ORB column name, then clears the ORB column name.
    */
   protected void initColumnFromOrb() throws VWException
   {
	   // The ORB name is cleared only when a lookup was attempted; afterwards getName uses the
	   // resolved field, which may itself be null if the queue has no such field.
	   if (m_myWorkBasketDef.m_myQueueDef != null && m_ORBColumnName != null && m_ORBColumnName.length() > 0) {
		  m_column = m_myWorkBasketDef.m_myQueueDef.getExposedField(m_ORBColumnName);
		  m_ORBColumnName = null;
	   }
   }

   /**
    * The opening tag stays unclosed while attributes are appended. Prompt and IndexName are always
    * written, even when null, while Column is skipped when there is no resolved field.
    */
   protected void toXML(StringBuffer theBuffer,
                     String baseIndent) throws VWException {
      // Must not specify a null buffer for storing the XML
      // stream into.
      if (theBuffer == null)
         throw new VWException("vw.api.VWWorkBasketColumnDefinitionNullBuffer", 
                               "buffer parameter cannot be null.");
      
      // If base indent is null create one.
      if (baseIndent == null)
         baseIndent = "";
      
      String INDENT_0 = baseIndent;
      String INDENT_1 = INDENT_0 + "\t";
      String INDENT_2 = INDENT_1 + "\t"; // not currently used.
      
      // Create an XML element in the buffer representing this column definition.
      theBuffer.append(INDENT_0+"<"+"InBasketColumnDefinition"+"\n");
      
      // Prompt for the column definition.
      theBuffer.append(INDENT_1+"Prompt"+"=\""+VWXMLHandler.toXMLString(m_prompt)+"\"\n");

      // Index name for the column definition.
      theBuffer.append(INDENT_1+"IndexName"+"=\""+VWXMLHandler.toXMLString(m_indexName)+"\"\n");
      
      // Field name for the column.
      if (m_column != null)
         theBuffer.append(INDENT_1+"Column"+"=\""+VWXMLHandler.toXMLString(m_column.getName())+"\"\n");
      
      // Is sortable indicator.
      theBuffer.append(INDENT_1+"Sortable"+"=\""+m_bIsSortable+"\"");

      // This closes the opening tag only after Sortable, which is the last XML attribute.
      theBuffer.append(">\n");
      
      // Write attributes.
      VWAttributeInfo theAttributeInfo = getAttributeInfo();
      // Nested attributes are written one tab deeper than the element.
      theAttributeInfo.toXML(theBuffer, INDENT_1);
      
      theBuffer.append(INDENT_0+"</"+"InBasketColumnDefinition"+">\n");
   }
   
   /**
    * Clearing the table also empties any table still shared with the VWAttributeInfo that supplied
    * it.
    */
   protected void removeReferences()
   {
      m_prompt = null;
      m_myWorkBasketDef = null;
      m_column = null;
      m_indexName = null;
      if (m_attributes != null)
         m_attributes.clear();
      m_attributes = null;
   }
   
   /**
    * The value given here wins over the field's type in getType; -1 restores the fallback.
    */
   protected void setType(int type) {
	   m_type = type;
   }
}
