package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.XMLHelper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.xml.sax.SAXParseException;

/**
* Defines a collection of workflow definitions, one of which is the main workflow.
*
* @see filenet.vw.api.VWSession
*/
public final class VWWorkflowCollectionDefinition implements Serializable
{
    private static final long serialVersionUID = 119125L;

    static public String _get_FILE_DATE()
    { return "$Date:   09 Sep 2008 14:10:44  $"; }

    static public String _get_FILE_AUTHOR()
    { return "$Author:   pdevel  $"; }
 
    static public String _get_FILE_REVISION()
    { return "$Revision:   1.30  $"; }

    private String description = null;
    private String name = null;
    private String authorTool = null;
    private VWWorkflowDefinition[] workflows = null;
    private VWArrayHandler workflowsHandler = new VWArrayHandler();
    private VWWorkflowDefinition mainWorkflow = null;
    private String applicationSpaceName = "DefaultApplication";

    private Object originalPoolsNode = null;  // if we parsed an XPDL package *with* Pool definitions, we keep it around to persist it off again if we're asked
    private String[] packageAttributes = null; // keep track of any attributes of the original Package element to persist them off again
    private Object scenarioDefinitionsNode = null;  // keep any scenario definitions element to persist it off again
    private IVWCollectionExtension scenarioCollectionDefinition = null; //registered client holds application scenario objects

    private int source = WORKFLOW_COLLECTION_SOURCE_NEW;

    /**
     * Loading the XML parsing layer when the class loads moves that cost out of the first read.
     * Any failure here is ignored.
     */
    static
    {
	// Touch the XML parsing layer so it gets loaded up front
	try {XMLHelper.parseDocumentViaDOM(null, null, null, false);} catch (Exception E) {}
    }

    /** Source is newly created (not from PEP, and not from XPDL) */
    public final static int WORKFLOW_COLLECTION_SOURCE_NEW = 0;
    /** Source is PEP */
    public final static int WORKFLOW_COLLECTION_SOURCE_PEP = 1;
    /** Source is XPDL */
    public final static int WORKFLOW_COLLECTION_SOURCE_XPDL = 2;

    /**
     * Validation key for the API-level validation error warnings for the collection that are included on the IBPE-level validate.
     */
    public static final String COLLECTION_VALIDATION_KEY = "~CollectionKey";

    /**
     * Validate the workflow collection in the context of the specified session.  
     * 
	 * @param theSession session within which to validate workflow
	 * @param fixupSteps if true, when an invalid step reference (undefined subworkflow, invalid object store, undefined process) 
	 * 		  is encountered, the step will attempt to reset the reference based on existing object stores. If false, will not reset. 
     * @return a HashMap of VWValidationErrors, keyed by the workflow definition name, with a null validation errors entry for each workflow whose validate flag is off
     * @throws VWException
     */
    public HashMap validate(VWSession theSession, boolean fixupSteps) throws VWException
    {
		//execute collection validation before workflow validation
		HashMap retHashMap = new HashMap();
		Vector EDefVector = new Vector();
		VWValidationError[] theCollectionErrors = null;
		// A null main workflow and a main workflow whose name is no longer in the collection are
		// reported as the same error kind, 13. At most one of the two is ever added, so the
		// collection entry holds zero or one error.
		if (mainWorkflow == null)
		{
		    VWString theMessage = new VWString("vw.api.VWWorkflowCollectionDefinitionNullMainWorkflow", "The main workflow definition for this collection is null.");
		    VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_WORKFLOW_COLLECTION,
			VWValidationError.VALIDATION_LEVEL_ERROR, null, null,
			theMessage.toString(),
			null);		//no exception
		    EDefVector.addElement(theError);
		}
		else if (!isExistingWorkflowName(mainWorkflow.getName()))
		{
		    VWString theMessage = new VWString("vw.api.VWWorkflowCollectionDefinitionNoSuchMainWorkflow", "The main workflow definition reference for this collection is invalid.");
		    VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_WORKFLOW_COLLECTION,
			VWValidationError.VALIDATION_LEVEL_ERROR, null, null,
			theMessage.toString(),
			null);		//no exception
		    EDefVector.addElement(theError);
		}
		if (EDefVector.size() > 0)
		{
		    theCollectionErrors = new VWValidationError[EDefVector.size()];
		    EDefVector.copyInto(theCollectionErrors);
		}
		else
		{
		    theCollectionErrors = new VWValidationError[0];
		}
		// The collection entry is always present and never null, even when empty, while a
		// workflow's entry is null only when its validate flag is off. Callers can tell "not
		// validated" from "no errors" this way.
		retHashMap.put(COLLECTION_VALIDATION_KEY, theCollectionErrors);

		//execute collection workflow validation
		VWWorkflowDefinition[] workflows = getWorkflows();
		if (workflows != null)
		{
			for (int i = 0; i < workflows.length; i++)
			{
				// Null slots in the array are skipped and get no entry in the map.
				if (workflows[i] != null)
				{
					if (workflows[i].getValidateFlag())
					{
						//validate it
						VWValidationError[] theErrors = workflows[i].validate(theSession, fixupSteps);
						if (theErrors == null)
						{
							theErrors = new VWValidationError[0];
						}
						// Entries are keyed by workflow name, so a workflow named like
						// COLLECTION_VALIDATION_KEY would overwrite the collection-level errors.
						retHashMap.put(workflows[i].getName(), theErrors);
					}
					else
					{
						retHashMap.put(workflows[i].getName(), null);
					}
				}
			}
		}
		return retHashMap;
    }
//--------------------------------------------------------------------------------------------------------------------

    /**
     * Adds a workflow to the collection.  Note that the first workflow
     * added to a collection will be considered the "main" workflow by default,
     * unless the client program explicitly changes it using the 
     * <code>setMainWorkflowByName</code> method.
     *
     * @see filenet.vw.api.VWWorkflowCollectionDefinition#setMainWorkflowByName
     *
     * @param theWorkflow workflow to add
     * @exception filenet.vw.api.VWException
     */
    public void addWorkflow (VWWorkflowDefinition theWorkflow) throws VWException
    {
        if (theWorkflow == null)
            throw new VWException (	"vw.api.VWWorkflowCollectionDefinitionNullWorkflowAdd",
					"Cannot add a null workflow into a collection");
	
	if (theWorkflow.getName() == null)
	    throw new VWException ("vw.api.VWWorkflowCollectionDefinitionWorkflowAddWithNullName",
		"Cannot add a workflow that has a null name into a collection");
	
	// Names must be unique because lookup, removal and the main-workflow swap all locate a
	// workflow by its name field and take the first match.
	if (isExistingWorkflowName(theWorkflow.getName()) == true)
	    throw new VWException("vw.api.VWWorkflowCollectionDefinitionAddWorkflowAlreadyExists",
		"Cannot add workflow; a workflow named {0} already exists.",
		theWorkflow.getName());
	
	// The back link to this collection is set before the workflow enters the array, so the
	// workflow already belongs to the collection by the time it is reachable through it.
	theWorkflow.setWorkflowCollection(this);
	workflows = (VWWorkflowDefinition[])workflowsHandler.addElementToArray (workflows, theWorkflow);
	// Only the first workflow added becomes main; later additions never replace an existing main
	// workflow.
	if (mainWorkflow == null)
	    mainWorkflow = theWorkflow; // first workflow added becomes the "main" workflow
	return;
    }

    /**
     * Deletes a workflow from the collection by name.  If the workflow being deleted is presently
     * the "main" workflow for the collection, the main workflow designation will be passed to the
     * first workflow in the remaining collection.
     *
     * @see filenet.vw.api.VWWorkflowCollectionDefinition#setMainWorkflowByName
     *
     * @param theWorkflowName name of workflow to delete
     * @return workflow that was deleted
     * @exception filenet.vw.api.VWException
     */
    public VWWorkflowDefinition removeWorkflow (String theWorkflowName) throws VWException
    {
        if (theWorkflowName == null)
	    throw new VWException (	"vw.api.VWWorkflowCollectionDefinitionWorkflowDeleteWithNullName",
					"Cannot delete a workflow from a collection using a null name");
	
	int index = workflowsHandler.getIndexFromStringFieldValue(workflows, "name", theWorkflowName);
	if (index == -1)
	    throw new VWException ("vw.api.VWWorkflowCollectionDefinitionWorkflowNotFound",
		"No workflow found with name equal to \"{0}\" in workflow collection.",
		theWorkflowName);
	
	VWWorkflowDefinition wfdef = workflows[index];
	wfdef.setWorkflowCollection(null);
	// The workflows field is not reassigned with the handler's result here, so what the array
	// holds after this call depends wholly on deleteElementFromArray. If the removed workflow was
	// main, main passes to whatever now sits at index 0.
	workflowsHandler.deleteElementFromArray (workflows, index);
	if (mainWorkflow == wfdef)
	    mainWorkflow=workflows[0];
	return wfdef;
    }
//--------------------------------------------------------------------------------------------------------------------

    /**
     * Returns the collection name.
     * @return collection name
     */
    public String getName()	{ return name; }

    /**
     * Sets the name for the collection. Note that
     * this is just the collection name and does not correspond to
     * any of the workflow names.
     *
     * @param theName name of collection 
     */
    public void setName (String theName) throws VWException
    {
	name = theName;
	return;
    }
//--------------------------------------------------------------------------------------------------------------------

    /**
     * Returns the tool used to generate this collection (if any)
     * @return tool name
     */
    public String getAuthorTool() { return authorTool; }

    /**
     * Sets the name of the tool used to generate this collection. This
     * is optional.
     *
     * @param theAuthorTool authoring tool name
     */
    public void setAuthorTool (String theAuthorTool) throws VWException
    {
	authorTool = theAuthorTool;
	return;
    }
//--------------------------------------------------------------------------------------------------------------------

    /**
     * Gets the collection description.
     * @return collection description
     */
    public String getDescription() { return description; }

    /** 
     * Sets the collection description.
     * @param theDescription collection description
     */
    public void setDescription (String theDescription)	{ description = theDescription; return; }
//--------------------------------------------------------------------------------------------------------------------

    /**
     * Retrieves a workflow from the collection by name.
     * Workflow names must be unique within a collection.
     *
     * @param theName name of workflow to retrieve
     * @return workflow definition
     * @exception filenet.vw.api.VWException
     */
    public VWWorkflowDefinition getWorkflow (String theName) throws VWException
    {
	int index = workflowsHandler.getIndexFromStringFieldValue(workflows, "name", theName);
	if (index == -1)
	    throw new VWException ("vw.api.VWWorkflowCollectionDefinitionWorkflowNotFound",
		"No workflow found with name equal to \"{0}\" in workflow collection.",
		theName);
	
	return workflows[index];
    }

    /**
     * Retrieves the workflows in the collection.
     *
     * @return array of workflow definition objects
     * @exception filenet.vw.api.VWException
     */
    public VWWorkflowDefinition[] getWorkflows() throws VWException
    {
        return (VWWorkflowDefinition[])workflowsHandler.getElements(workflows);
    }
    
    /**
     * Retrieves the index of a workflow in the collection by name.
     * Workflow names must be unique within a collection.
     *
     * @param theName name of workflow to retrieve
     * @return index of the workflow in the collection
     * @exception filenet.vw.api.VWException
     */
    public int getWorkflowIndex (String theName) throws VWException
    {
	int index = workflowsHandler.getIndexFromStringFieldValue(workflows, "name", theName);
	if (index == -1)
	    throw new VWException ("vw.api.VWWorkflowCollectionDefinitionWorkflowNotFound",
		"No workflow found with name equal to \"{0}\" in workflow collection.",
		theName);
	return index;
    }
//--------------------------------------------------------------------------------------------------------------------

    /**
     * Reads an XML representation of a workflow collection. This can
     * be a native XML workflow represented by a Stream.
     *
     * @param theStream input stream
     * @return workflow collection definition
     * @exception filenet.vw.api.VWException
     */
    static public VWWorkflowCollectionDefinition read (InputStream theStream) throws VWException
	{
		if (theStream == null)
			throw new VWException ("vw.api.VWWorkflowCollectionDefinitionNullInputStream",
				"InputStream parameter is null");

		VWWorkflowCollectionDefinition wfc = null;
		try
		{
			// The parser accepts either native XML or XPDL. A SAX error is wrapped with its line
			// number and system id, and a VWException passes through unchanged so it is not
			// wrapped twice.
			wfc = VWXMLHandler.parseXMLWorkFlowOrXPDL (theStream);
			return wfc;
		}
		catch (SAXParseException err)
		{
			// Had a parsing error (wrap & re-throw)
			VWString parsingError = new VWString ("vw.api.ParsingError","** Parsing error");
			VWString line = new VWString ("vw.api.Line","line");
			String errString = parsingError + ", " + line + " " + err.getLineNumber() + ", uri " + err.getSystemId() + "\n"
				+ "   " + err.getLocalizedMessage();

			VWException theException = new VWException ("vw.api.VWWorkflowCollectionDefinitionXMLReadParse",
					"XML Parsing error {0}.",
					errString);
			theException.setCause(err);
			throw theException;
		}
		catch (VWException ex1)
		{ throw ex1; } /* Re-throw */
		catch (Exception e2)
		{
			VWException theException = new VWException ("vw.api.VWWorkflowCollectionDefinitionXMLReadError_1",
				"{0}",
				e2.getLocalizedMessage());
			theException.setCause(e2);
			throw theException;
		}
	}
//--------------------------------------------------------------------------------------------------------------------

    /**
     * Reads an XML representation of a workflow collection. This can
     * be a native XML workflow represented by a File.
     *
     * @param theFileName full path of file name
     * @return workflow collection definition
     * @exception filenet.vw.api.VWException
     */
    static public VWWorkflowCollectionDefinition readFromFile (String theFileName) throws VWException
	{
		InputStream istream = null;
		try
		{
			istream = new FileInputStream(theFileName);
			return read(istream);
		}
		catch (VWException ex1)
		{ throw ex1; } /* Re-throw */
		catch (Exception e)
		{
			VWException theException = new VWException ("vw.api.VWWorkflowCollectionDefinitionXMLReadFromFileError",
					" Exception reading XML file: {0}.",
					e.getLocalizedMessage());
			theException.setCause(e);
			throw theException;
		}
		finally
		{
			// The stream is closed in every case, and errors on close are ignored so they cannot
			// hide the original exception.
			if (istream != null)
			{
				try {
					istream.close();
				}
				catch (Exception E) {}
			} 
		}
	}
//--------------------------------------------------------------------------------------------------------------------

    /**
     * Writes a representation of a workflow collection in its XPDL format.
     *
     * @param theStream output stream in which to write XPDL
     * @exception filenet.vw.api.VWException
     */
    public void write (OutputStream theStream) throws VWException
	{
    	if (theStream == null)
        	throw new VWException ("vw.api.VWWorkFlowDefinitionNullStream","output stream parameter is null");
		StringBuffer xpdlBuffer = new StringBuffer();
		toXPDL(xpdlBuffer);
		try
		{
			// Encoding is fixed to UTF-8 to match the encoding named in the XML declaration that
			// toXPDL writes.
			Writer out = new OutputStreamWriter(theStream, "UTF8");
			out.write(xpdlBuffer.toString());
			out.flush();
			// The source becomes XPDL only after the flush succeeds. The writer is flushed but not
			// closed, so the caller's stream stays open and is closed by the caller.
			setSource(WORKFLOW_COLLECTION_SOURCE_XPDL);  //set the collection source to be XPDL if write was successful.
		}
		catch (Exception ex)
		{
			VWException theException = new VWException ("vw.api.VWWorkflowCollectionDefinitionXPDLWriteError",
					" Exception writing XPDL: {0}.",
					ex.getLocalizedMessage());
			theException.setCause(ex);
			throw theException;
		}
	}
//--------------------------------------------------------------------------------------------------------------------

    /**
     * Writes a representation of a workflow collection as XPDL to a file.
     *
     * @param theFileName full path of file name
     * @exception filenet.vw.api.VWException
     */
    public void writeToFile (String theFileName) throws VWException 
	{
		OutputStream ostream = null;
		try
		{
			ostream = new FileOutputStream(theFileName);
			write(ostream);
		}
		catch (VWException ex1)
		{ throw ex1; } /* Re-throw */
		catch (Exception ex2)
		{
			VWException theException = new VWException ("vw.api.VWWorkflowCollectionDefinitionXPDLWriteToFileError",
					" Exception writing XPDL to file: {0}.",
					ex2.getLocalizedMessage());
			theException.setCause(ex2);
			throw theException;
		}
		finally
		{
			if (ostream != null)
			{
				try {
					ostream.close();
				}
				catch (Exception E) {}
			} 
		}
	}
//--------------------------------------------------------------------------------------------------------------------

    /**
     * Exports a representation of a workflow collection as XPDL.
     * The subworkflows are flattened into the collection.
     * @param theStream output stream in which to write XPDL
     * @param session the session under which the export is performed
     * @exception filenet.vw.api.VWException
     */
    public void export (OutputStream theStream, VWSession session) throws VWException
	{
		if (theStream == null)
			throw new VWException ("vw.api.VWWorkFlowDefinitionNullStream","output stream parameter is null");
		
		//copy minimal parts of the wfc into a new one
		VWWorkflowCollectionDefinition flatWFC = new VWWorkflowCollectionDefinition();
		
		//copy fields from this wfc
		flatWFC.authorTool = authorTool;
		flatWFC.description = description;
		flatWFC.name = name;
		flatWFC.applicationSpaceName = applicationSpaceName;		
		//pools and scenario definitions are passed along as well
		flatWFC.originalPoolsNode = originalPoolsNode;
		flatWFC.packageAttributes = packageAttributes;
		flatWFC.scenarioDefinitionsNode = scenarioDefinitionsNode;
		flatWFC.scenarioCollectionDefinition = scenarioCollectionDefinition;
		
		//first, get copies of the workflows
		VWWorkflowDefinition[] wfdefs = getWorkflows();
		if (wfdefs != null)
		{
			int wfCount = wfdefs.length;
			for (int i = 0; i < wfCount; i++)
			{
				flatWFC.addWorkflow(wfdefs[i].getFlattenedCopy(session));
				//keep the original workflow names, which the run-as-step
				//lookups below compare against
				flatWFC.workflows[i].name = wfdefs[i].name;
				
				//also keep the original workflow id
				flatWFC.workflows[i].originalId = wfdefs[i].originalId;
			}
			
			//then, look inside each workflow for steps that spawn other processes
			for (int i = 0; i < wfCount; i++)
			{
				VWMapDefinition[] maps = flatWFC.workflows[i].getMaps();
				if (maps != null)
				{
					for (int m = 0; m < maps.length; m++)
					{
						VWMapNode[] steps = maps[m].getSteps();
						if (steps != null)
						{
							for (int s = 0; s < steps.length; s++)
							{
								if (steps[s] instanceof VWCompoundStepDefinition)
								{
									VWInstructionDefinition[] instructions = ((VWCompoundStepDefinition)steps[s]).getInstructions();
									if (instructions != null)
									{
										for (int j = 0; j < instructions.length; j++)
										{
											// run-as-step instruction
											if (instructions[j].getAction() == 6)
											{
												VWSimpleInstruction inst = (VWSimpleInstruction)instructions[j];
												
												//the first param is the name of the workflow to run
												String[] params = inst.getParams();
												
												if (params != null && params.length > 0)
												{
													String wfName = params[0];
													
													//check if the workflow was already processed
													boolean found = false;
													VWWorkflowDefinition[] flatWorkflows = flatWFC.getWorkflows();
													// This compares against the names kept from the
													// originals, so a flattened copy that renamed itself
													// would still be recognised as present and would not
													// be fetched a second time.
													for (int k = 0; k < flatWorkflows.length; k++)
													{
														if (flatWorkflows[k].name.equals(wfName))
														{
															found = true;
														}
													}
													
													if (!found)
													{
														// add spawnable workflow to end of collection and increase count
														VWWorkflowDefinition referencedWF = session.fetchWorkflowDefinition(-1, wfName, true);
														if (referencedWF != null)
														{
															flatWFC.addWorkflow(referencedWF);
															// The count must grow only when a workflow was
															// really added; otherwise the outer loop would index
															// past the end of flatWFC.workflows.
															wfCount++;
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		StringBuffer xpdlBuffer = new StringBuffer();
		flatWFC.toXPDL(xpdlBuffer);
		try
		{
			Writer out = new OutputStreamWriter(theStream, "UTF8");
			out.write(xpdlBuffer.toString());
			out.flush();
		}
		catch (Exception ex)
		{
			VWException theException = new VWException ("vw.api.VWWorkflowCollectionDefinitionXPDLExportError",
					" Exception exporting XPDL: {0}.",
					ex.getLocalizedMessage());
			theException.setCause(ex);
			throw theException;
		}
	}
//--------------------------------------------------------------------------------------------------------------------

    /**
     * Exports a representation of a workflow collection as XPDL to a file.
     *
     * @param theFileName full path of file name
     * @param session the session under which the export is performed
     * @exception filenet.vw.api.VWException
     */
    public void exportToFile (String theFileName, VWSession session) throws VWException 
	{
		OutputStream ostream = null;
		try
		{
			ostream = new FileOutputStream(theFileName);
			export(ostream, session);
		}
		catch (VWException ex1)
		{ throw ex1; } /* Re-throw */
		catch (Exception ex2)
		{
			VWException theException = new VWException ("vw.api.VWWorkflowCollectionDefinitionXPDLExportToFileError",
					" Exception exporting XPDL to file: {0}.",
					ex2.getLocalizedMessage());
			theException.setCause(ex2);
			throw theException;
		}
		finally
		{
			if (ostream != null)
			{
				try {
					ostream.close();
				}
				catch (Exception E) {}
			} 
		}
	}
//--------------------------------------------------------------------------------------------------------------------

    /**
    Returns this VWWorkflowCollectionDefinition object's data as a String in XPDL format.
    @return      The generated XPDL String
    */
    public String asXPDLString() throws VWException
	{
		StringBuffer workflowXPDL = new StringBuffer();
		toXPDL(workflowXPDL);
		return workflowXPDL.toString();
	}

//--------------------------------------------------------------------------------------------------------------------
    /**
     * Appends the XPDL representation of this workflow collection to the buffer.
     *
     * @param theBuffer data buffer
     * @exception filenet.vw.api.VWException
     */
	public void toXPDL (StringBuffer theBuffer) throws VWException
	{
	if (theBuffer == null)
	    throw new VWException ("vw.api.VWWorkflowCollectionDefinitionXPDLNullBuffer",
		"toXPDL buffer parameter cannot be null.");

	//get proper indents for xml
	String indent1 = VWXMLHandler.getXMLIndent(1);
	String indent2 = VWXMLHandler.getXMLIndent(2);
	String indent3 = VWXMLHandler.getXMLIndent(3);
	
	//add the basic XML declaration
	theBuffer.append("<?xml version='1.0' encoding='UTF-8'?>\n");
	
	// Add the beginning of the Package element
	theBuffer.append("<Package Id=\"1\"");
	if (name != null) theBuffer.append(" Name=\"" + VWXMLHandler.toXMLString(getName()) + "\"");

	//add the namespace entries at a predetermined column, plus any other
	//namespace attributes of the original Package element
	theBuffer.append("\n" + indent1 + "xmlns=\"http://www.wfmc.org/2004/XPDL2.0alpha\"\n"
		+ indent1 + "xmlns:deprecated=\"http://www.wfmc.org/2002/XPDL1.0\"\n"
		+ indent1 + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n"
		+ indent1 + "xmlns:fn=\"http://www.filenet.com/ns/fnpe/2005/07/pe/schema/XPDLExtensions\"\n");		//$NON-NLS-1$
	if (packageAttributes != null)
	{
		for (int i = 0; i < packageAttributes.length; i++)
		{
			// Only extra namespace declarations from the original Package element are written
			// again. The default namespace, deprecated, xsi and fn are left out because they are
			// already written above, and a repeated attribute would make the XML invalid.
			if (packageAttributes[i].startsWith("xmlns:")
				&& !packageAttributes[i].startsWith("xmlns:deprecated=")
				&& !packageAttributes[i].startsWith("xmlns:xsi=")
				&& !packageAttributes[i].startsWith("xmlns:fn="))
			{
				theBuffer.append(indent1 + packageAttributes[i] + "\n");
			}
		}
	}
	theBuffer.append(indent1 + "xsi:schemaLocation=\"http://www.wfmc.org/2004/XPDL2.0alpha "
		+ "http://www.wfmc.org/standards/docs/TC-1025_bpmnxpdl_24.xsd\">\n");
	
	//write the package header
	theBuffer.append(indent1 + "<PackageHeader");
	if (authorTool != null)
	{
		//use custom namespace
		theBuffer.append(" fn:AuthorTool=\"" + VWXMLHandler.toXMLString(authorTool) + "\"");
	}
	if (applicationSpaceName != null)
	{
		theBuffer.append(" fn:ApplicationSpaceName=\"" + VWXMLHandler.toXMLString(applicationSpaceName) + "\"");
	}
	theBuffer.append(">\n");
	theBuffer.append(indent2 + "<XPDLVersion>2.0</XPDLVersion>\n"
		+ indent2 + "<Vendor>FileNet Corporation; Process Engine API; Version " +
		"4.0" + "</Vendor>\n"		//$NON-NLS-1$
		+ indent2 + "<Created>" + DateFormat.getDateTimeInstance().format(new Date()) + "</Created>\n");
	if (description != null)
 	{
		theBuffer.append(indent2 + "<Description>" + VWXMLHandler.toXMLString(getDescription()) +
				"</Description>\n");
 	}
	//write the vendor extension header
	theBuffer.append(indent2 + "<VendorExtensions>\n");
	theBuffer.append(indent3 + "<VendorExtension ToolId=\"FileNetPE\" "
		+ "schemaLocation=\"http://www.filenet.com/ns/fnpe/2005/07/pe/schema/XPDLExtensions\"/>\n");		//$NON-NLS-1$
	theBuffer.append(indent2 + "</VendorExtensions>\n");
	theBuffer.append(indent1 + "</PackageHeader>\n");
	
	//declare the PE types that are allowed
	theBuffer.append(indent1 + "<TypeDeclarations>\n");
	String[] fnTypes = {"attachment", "participant", "xml"};	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	for (int i = 0; i < fnTypes.length; i++)
	{
		theBuffer.append(indent2 + "<TypeDeclaration Id=\"" + fnTypes[i] +
						"\" Name=\"" + fnTypes[i] + "\">\n");
		theBuffer.append(indent3 + "<BasicType Type=\"STRING\"/>\n");
		theBuffer.append(indent2 + "</TypeDeclaration>\n");
	}
	theBuffer.append(indent1 + "</TypeDeclarations>\n");
	
	//put in the workflows
	VWWorkflowDefinition[] wfd = getWorkflows();
	// An empty collection gives a Package with only its header and type declarations and no
	// WorkflowProcesses element.
	if (wfd != null && wfd.length > 0)
	{
	    // First, write the partner link types listing.		
	    boolean foundPartnerLinkType = false;
	    Vector partnerLinkNamesVector = new Vector();
	    for (int i = 0; i < wfd.length; i++)
	    {
		VWPartnerLinkDefinition[] partnerLinks = wfd[i].getPartnerLinks();
		if (partnerLinks != null)
		{
		    for (int p = 0; p < partnerLinks.length; p++)
		    {
			if (foundPartnerLinkType == false)
			{
			    // first one, write the header
			    theBuffer.append(indent1 + "<PartnerLinkTypes>\n");
			    foundPartnerLinkType = true;
			}

			// Write out each partner link type once.
			// The first Role is the my side. The second Role is the partner side.
			
			String[] partnerLinkTypeInfo = partnerLinks[p].getPartnerLinkTypeInfo();

			// Partner link types are written once per name across all workflows, and the first
			// workflow that names a type decides its roles. A null info array is skipped.
			if (partnerLinkTypeInfo != null && partnerLinkNamesVector.indexOf(partnerLinkTypeInfo[0]) < 0)
		    	{
			    //Need to add the PL type to our list
			    partnerLinkNamesVector.add(partnerLinkTypeInfo[0]); // only one name
			    
			    theBuffer.append(indent2 + "<PartnerLinkType Id=\"" + partnerLinkTypeInfo[0] + "\" name=\"" + partnerLinkTypeInfo[0] + "\">\n");
			    
			    // First Role corresponds to myRole
			    if (partnerLinks[p].getMyPortType() != null || partnerLinks[p].getMyRole() != null)
			    {
				theBuffer.append(indent3 + "<Role portType=\"");
				if (partnerLinks[p].getMyPortType() != null)
				    theBuffer.append(VWXMLHandler.toXMLString(partnerLinks[p].getMyPortType()));
				theBuffer.append("\" Name=\"");
				if (partnerLinks[p].getMyRole() != null)
				    theBuffer.append(VWXMLHandler.toXMLString(partnerLinks[p].getMyRole()));
				theBuffer.append("\"/>\n");
			    }
			    // Second Role corresponds to partnerRole
			    if (partnerLinks[p].getPartnerPortType() != null || partnerLinks[p].getPartnerRole() != null)
			    {
				theBuffer.append(indent3 + "<Role portType=\"");
				if (partnerLinks[p].getPartnerPortType() != null)
				    theBuffer.append(VWXMLHandler.toXMLString(partnerLinks[p].getPartnerPortType()));
				theBuffer.append("\" Name=\"");
				if (partnerLinks[p].getPartnerRole() != null)
				    theBuffer.append(VWXMLHandler.toXMLString(partnerLinks[p].getPartnerRole()));
				theBuffer.append("\"/>\n");
			    }
			    theBuffer.append(indent2 + "</PartnerLinkType>\n");
			}
		    } // end for each partner link {p}
		}
	    }
	    if (foundPartnerLinkType)
	    {
		theBuffer.append(indent1 + "</PartnerLinkTypes>\n");
	    }

	    // We write out the pool definition that came from the parsed original XPDL, if any.
	    if (originalPoolsNode != null)
	    {
		VWXPDL_20_parser.writeXPDLPools(this, indent1, theBuffer);
	    }
	    
	    //add the artifacts
	    boolean foundArtifact = false;
	    boolean foundAssociation = false;
	    // Artifacts are collected in a separate buffer while associations go straight to the main
	    // buffer. This keeps Associations ahead of Artifacts in the output and needs only one pass
	    // over the annotations.
	    StringBuffer artifactsBuffer = new StringBuffer();
	    for (int i = 0; i < wfd.length; i++)
	    {
		VWMapDefinition[] maps = wfd[i].getMaps();
		if (maps != null)
		{
		    for (int m = 0; m < maps.length; m++)
		    {
			VWTextAnnotationDefinition[] tads = maps[m].getTextAnnotations();
			if (tads != null)
			{
			    for (int t = 0; t < tads.length; t++)
			    {
				foundArtifact = true;
				tads[t].toXPDL(indent2, artifactsBuffer);
				//while we're here, add the associations
				VWAssociationDefinition[] associations = tads[t].getAllAssociations();
				if (associations != null && associations.length > 0)
				{
				    if (!foundAssociation)
				    {
					theBuffer.append(indent1 + "<Associations>\n");
					foundAssociation = true;
				    }
				    for (int a = 0; a < associations.length; a++)
				    {
					associations[a].toXPDL(indent2, theBuffer);
				    }
				}
			    }
			}
		    }
		}
	    }
	    if (foundAssociation)
	    {
		theBuffer.append(indent1 + "</Associations>\n");
	    }
	    if (foundArtifact)
	    {
		theBuffer.append(indent1 + "<Artifacts>\n");
		theBuffer.append(artifactsBuffer);
		theBuffer.append(indent1 + "</Artifacts>\n");
	    }
	    
	    //add the workflow processes
	    theBuffer.append(indent1 + "<WorkflowProcesses>\n");
	    
	    //write them all
	    for (int i = 0; i < wfd.length; i++)
	    {
		wfd[i].toXPDL (indent2, theBuffer);
	    }

	    theBuffer.append(indent1 + "</WorkflowProcesses>\n");

	    //write text/client scenarios defined in the workflow
	    if (scenarioCollectionDefinition != null)
	    {
		scenarioCollectionDefinition.toXPDL(indent1, theBuffer);
	    }
	    else if (scenarioDefinitionsNode != null)
	    {
		VWXMLHandler.writeXMLNode(scenarioDefinitionsNode, indent1, theBuffer);
	    }
	}
	
	theBuffer.append("</Package>\n");
	
	}    
//--------------------------------------------------------------------------------------------------------------------

   /**
    Returns true if the specified name is the name of an existing workflow.
    @param theName workflow name to check
    @return true if there is already a workflow by that name in this collection, false if not
    @exception VWException
    */
    public boolean isExistingWorkflowName(String theName) throws VWException
    { 
	if (theName == null) return false;
	int index = workflowsHandler.getIndexFromStringFieldValue(workflows, "name", theName);
	if (index == -1) return false;
	return true;
    }
//--------------------------------------------------------------------------------------------------------------------

    /**
     * Generates an XML representation of a workflow collection. The buffer
     * passed in is appended to so that multiple collections can be represented
     * into one character stream.
     *
     * @param theBuffer data buffer
     * @exception filenet.vw.api.VWException
     */
    protected void toXML(StringBuffer theBuffer) throws VWException 
    {
	final String ATTRIB_INDENT = "\t\t";  // indentation for attributes
	if (theBuffer == null)
	    throw new VWException( "vw.api.VWWorkflowCollectionDefinitionNullBuffer",
				     "buffer parameter cannot be null.");

	// Add the beginning of the WorkflowCollection element
	theBuffer.append("\t<WorkflowCollection\n");
	if (name != null)
	    theBuffer.append(ATTRIB_INDENT + "Name=\"" + VWXMLHandler.toXMLString(name) + "\"\n");
	if (description != null)
	    theBuffer.append(ATTRIB_INDENT + "Description=\"" + VWXMLHandler.toXMLString(description) + "\"\n");
	if (authorTool != null)
	    theBuffer.append(ATTRIB_INDENT + "AuthorTool=\"" + VWXMLHandler.toXMLString(authorTool) + "\"\n");
	if (applicationSpaceName != null)
	    theBuffer.append(ATTRIB_INDENT + "ApplicationSpaceName=\"" + VWXMLHandler.toXMLString(applicationSpaceName) + "\"\n");
	theBuffer.append(" >\n");

	// Now, for each workflow in this collection, tell it to serialize itself
	VWWorkflowDefinition[] w = getWorkflows();
	if(w!=null)
	{
	    for (int i = 0; i < w.length; i++)
	    {
		// The transfer flag is read from the workflows field but the element written comes from
		// the array returned by getWorkflows; both are walked with the same index, so they must
		// stay in the same order.
		if (workflows[i].getTransferFlag())
			w[i].toXML_withNoXMLDeclaration(theBuffer);
	    }
	}
	theBuffer.append("\t</WorkflowCollection>\n");
    }
  //--------------------------------------------------------------------------------------------------------------------
    protected String asXMLString() throws VWException 
    {
	StringBuffer workflowCollXML = new StringBuffer();
	toXML(workflowCollXML);
	return workflowCollXML.toString();
    }
//--------------------------------------------------------------------------------------------------------------------

   /**
    * Retrieves the main workflow definition within a collection. 
    *
    * @return the main workflow for the collection
    */  
    public VWWorkflowDefinition getMainWorkflow()
    {
	// Main is set lazily to the first workflow when none is set yet, so this getter can change
	// state. For example, after removing every workflow and adding new ones the first one becomes
	// main on the next call.
	if (mainWorkflow == null && workflows != null && workflows.length > 0)
	    mainWorkflow = workflows[0];
	return mainWorkflow;
    }
//--------------------------------------------------------------------------------------------------------------------

   /**
    * Sets the workflow to be designated as the main
    * process and moves it to the front of the collection.
    * @param theName name of new main workflow for the collection
    * @exception filenet.vw.api.VWException
    */  
    public void setMainWorkflowByName(String theName) throws VWException
    {
	// Verify the workflow name specified exists in the collection's workflow list.
	if (theName == null || !isExistingWorkflowName(theName))
	{
	    throw new VWException ("vw.api.VWWorkflowCollectionDefinitionWorkflowNotFound2",
		"Cannot set the main workflow to \"{0}\" because there is no workflow with that name in the workflow collection.",
		((theName == null) ? "" : theName));
	}
    
	mainWorkflow = getWorkflow(theName);
	// The main workflow is kept at index 0 by swapping it with the current first entry. For [A, B,
	// C] with main C the result is [C, B, A]; the other positions do not shift.
	if (mainWorkflow != workflows[0])
	{
	    //get the index of the named wf
	    int index = workflowsHandler.getIndexFromStringFieldValue(workflows, "name", theName);
	    workflows[index] = workflows[0];
	    workflows[0] = mainWorkflow;
	}
    }
  //--------------------------------------------------------------------------------------------------------------------

   /**
    Gets the application space name.
    Corresponds to the ApplicationSpaceName package attribute.

    @return The applicationSpaceName value
    */ 
    public String getApplicationSpaceName() 
    { return applicationSpaceName; }
//--------------------------------------------------------------------------------------------------------------------

   /**
    Sets the application space name.
    Corresponds to the ApplicationSpaceName package attribute.

    @param newApplicationSpaceName The new applicationSpaceName value
    */
    public void setApplicationSpaceName(String newApplicationSpaceName) 
    { applicationSpaceName = newApplicationSpaceName; }

//--------------------------------------------------------------------------------------------------------------------

   /**
    Sets how this workflow collection was (most recently) obtained.
    @param newSource The new source value
    */
	protected void setSource(int newSource)
	throws VWException
	{
		// Only the three WORKFLOW_COLLECTION_SOURCE values are accepted; any other value throws
		// and leaves source as it was.
		switch (newSource)
		{
			case (WORKFLOW_COLLECTION_SOURCE_NEW):  //newly created
			case (WORKFLOW_COLLECTION_SOURCE_PEP):  //fetched from PE
			case (WORKFLOW_COLLECTION_SOURCE_XPDL):  //read from XPDL or XML
				source = newSource;
				break;
			default:
				throw new VWException ("vw.api.VWWorkflowCollectionDefinitionInvalidSource",
					"Invalid source.");
		}
	}

  //--------------------------------------------------------------------------------------------------------------------

   /**
    Returns an integer representing the source type that this collection was obtained from.
    @return The source value
    */
    public int getSource()
    { return source; }

  //--------------------------------------------------------------------------------------------------------------------

    protected void setOriginalPoolsNode(Object obj)
    {
	originalPoolsNode = obj;
    }

  //--------------------------------------------------------------------------------------------------------------------

    protected Object getOriginalPoolsNode()
    {
	return originalPoolsNode;
    }

    protected void setPackageAttributes(String[] pa)
    {
	packageAttributes = pa;
    }
  //--------------------------------------------------------------------------------------------------------------------

    protected void setScenarioDefinitionsNode(Object obj)
    {
	scenarioDefinitionsNode = obj;
    }

  //--------------------------------------------------------------------------------------------------------------------

    /**
     * Register a client extension object for the collection-level (XPDLExtensions schema) extension 
     * defined by the indicated type.  A registered scenario collection extension is written in place
     * of the originally parsed scenario definitions when the collection is persisted as XPDL.
     * 
     * @param nExtensionType The collection extension to register
     * @param collectionExtension The client extension collection to register
     * @return the originally parsed extension node for the given type, or null for an unknown type
     */
    public Object
	registerCollectionExtension(int nExtensionType, IVWCollectionExtension collectionExtension)
    {
	switch (nExtensionType)
	{
	    // Registering stores the extension and hands back the parsed node, which may be null, so
	    // the client can build its objects from it. Unknown types change nothing.
	    case COLLECTION_EXTENSION_SCENARIO_COLLECTION:
		scenarioCollectionDefinition = collectionExtension;
		return scenarioDefinitionsNode;
	    default:
		return null;
	}
    }

  //--------------------------------------------------------------------------------------------------------------------

    /**
     * Extension type for the collection containing associated scenario definitions
     */
    public static final int COLLECTION_EXTENSION_SCENARIO_COLLECTION = 0;
}
