package filenet.vw.toolkit.design.visio.model.mapping;

import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.apps.designer.VWDesignerCoreData;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.visio.model.DocumentObject;
import filenet.vw.toolkit.design.visio.model.Page;
import filenet.vw.toolkit.design.visio.model.Shape;
import filenet.vw.toolkit.design.visio.resources.VWResource;
import filenet.vw.toolkit.utils.VWFunctionStrings;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.util.Vector;

/**
 * Turns the selected pages of a Visio drawing into new workflows, following the shape mapping.
 * Each "Workflow Process" shape becomes a workflow holding the shapes within it; a page without
 * one goes to a workflow named after the drawing. The messages of the import (what was added,
 * what was left out) are collected for the summary page.
 */
public class VWMappingHelper
{
	/**
	 * This matches the spinner's starting value on the file page.
	 */
	private static final int DEFAULT_LOCATION_PADDING = 100;

	private VWDesignerCoreData m_designerCoreData = null;
	private boolean m_bShouldRenameNewWorkflows = true;
	private int m_nLocationPadding = DEFAULT_LOCATION_PADDING;
	private VWWorkflowCollectionDefinition m_newWorkflows = null;
	private Vector m_messages = null;

	public VWMappingHelper(VWDesignerCoreData designerCoreData)
	{
		m_designerCoreData = designerCoreData;
	}

	public boolean getShouldRenameNewWorkflows()
	{
		return m_bShouldRenameNewWorkflows;
	}

	public void setShouldRenameNewWorkflows(boolean bShouldRenameNewWorkflows)
	{
		m_bShouldRenameNewWorkflows = bShouldRenameNewWorkflows;
	}

	/**
	 * The pixels of the map that one unit (inch) of the drawing becomes.
	 */
	public int getLocationPadding()
	{
		return m_nLocationPadding;
	}

	public void setLocationPadding(int nLocationPadding)
	{
		m_nLocationPadding = nLocationPadding;
	}

	/**
	 * The workflows made by the last createWorkflowProcesses call.
	 */
	public VWWorkflowCollectionDefinition getNewWorkflows()
	{
		return m_newWorkflows;
	}

	/**
	 * Adds a summary message: level 1 is information, level 2 a warning.
	 */
	public void addMessage(int nLevel, String message)
	{
		// Before the first createWorkflowProcesses call there is no list, and messages are
		// dropped.
		if(m_messages != null)
			m_messages.addElement((nLevel == 2) ? VWResource.s_warningMarker.toString(message) : VWResource.s_infoMarker.toString(message));
	}

	/**
	 * Builds the workflows of the selected pages and returns the summary messages.
	 */
	public String[] createWorkflowProcesses(DocumentObject documentObject, VWMappingFileWrapper mappingFileWrapper)
	{
		// Fresh lists on each call, so showing the summary page again does not stack messages or
		// workflows.
		m_messages = new Vector();
		m_newWorkflows = new VWWorkflowCollectionDefinition();
		Vector processItems = new Vector();

		try
		{
			if(documentObject.getFileName() != null)
				m_newWorkflows.setName(documentObject.getFileName());
			if(documentObject.getSubject() != null)
				m_newWorkflows.setDescription(documentObject.getSubject());

			Vector pages = documentObject.getPages();
			for(int nIndex = 0; nIndex < pages.size(); nIndex++)
			{
				Page page = (Page)pages.elementAt(nIndex);
				if(page != null && page.isSelected())
					convertPage(documentObject, page, mappingFileWrapper, processItems);
			}

			// This runs after all pages, since one workflow can gather shapes from several pages.
			for(int nIndex = 0; nIndex < processItems.size(); nIndex++)
				((VWProcessItem)processItems.elementAt(nIndex)).rejustifyItems();
		}
		catch(Exception e)
		{
			// A failure stops the remaining pages and becomes a warning. Workflows built so far
			// stay in m_newWorkflows.
			VWDebug.logException(e);
			addMessage(2, e.getLocalizedMessage());
		}

		String[] messages = new String[m_messages.size()];
		m_messages.copyInto(messages);
		return messages;
	}

	//====================================================================
	// Private methods
	//====================================================================
	private void convertPage(DocumentObject documentObject, Page page, VWMappingFileWrapper mappingFileWrapper, Vector processItems) throws Exception
	{
		m_messages.addElement(VWResource.s_pageColon.toString(page.getNameU()));

		// sort the page's shapes by the designer object they are mapped to
		Vector processShapes = new Vector();
		Vector fieldList = new Vector();
		Vector stepList = new Vector();
		Vector startStepList = new Vector();
		Vector routeList = new Vector();
		Vector textAnnotationList = new Vector();
		Vector associationList = new Vector();
		double maxTop = 0;

		Vector shapes = page.getShapes();
		for(int nIndex = 0; nIndex < shapes.size(); nIndex++)
		{
			Shape shape = (Shape)shapes.elementAt(nIndex);
			String objectName = mappingFileWrapper.lookUpShape(shape);
			shape.setDesignerObjectName(objectName);
			// This is the top edge in drawing units, taken over every shape, mapped or not. pinY
			// 5, locPinY 0.5 and height 1 give 5.5.
			maxTop = Math.max(maxTop, shape.getPinY() - shape.getLocPinY() + shape.getHeight());

			// Skipped shapes also skip the off-page reference check below.
			if(objectName == null || VWStringUtils.compare(objectName, VWResource.s_nothing) == 0)
				continue;
			else if(VWStringUtils.compare(objectName, VWResource.s_workflowProcess) == 0)
				processShapes.addElement(shape);
			else if(VWStringUtils.compare(objectName, VWResource.s_start) == 0)
				startStepList.addElement(shape);
			else if(VWStringUtils.compare(objectName, VWResource.s_route) == 0)
				routeList.addElement(shape);
			else if(VWStringUtils.compare(objectName, VWResource.s_textAnnotation) == 0)
				textAnnotationList.addElement(shape);
			else if(VWStringUtils.compare(objectName, VWResource.s_association) == 0)
				associationList.addElement(shape);
			else if(VWStringUtils.compare(objectName, VWResource.s_dataField) == 0
				|| VWStringUtils.compare(objectName, VWResource.s_attachment) == 0
				|| VWStringUtils.compare(objectName, VWResource.s_workflowGroup) == 0
				|| VWStringUtils.compare(objectName, VWResource.s_xmlDataField) == 0)
				fieldList.addElement(shape);
			else if(VWStringUtils.compare(objectName, VWResource.s_general) == 0
				|| VWStringUtils.compare(objectName, VWResource.s_component) == 0
				|| VWStringUtils.compare(objectName, VWResource.s_system) == 0
				|| VWStringUtils.compare(objectName, VWResource.s_submap) == 0
				|| VWFunctionStrings.getActionType(objectName) != -1)
				stepList.addElement(shape);

			if(VWStringUtils.compare(shape.getNameU(), Shape.OFF_PAGE_REFERENCE) == 0)
				checkReferencedPage(documentObject, shape);
		}

		// the workflows of this page: one a process shape, or the drawing's workflow
		Vector pageProcessItems = new Vector();
		if(processShapes.size() == 0)
		{
			// Pages without a process shape all use the drawing's name, so getProcessItem merges
			// them into one workflow.
			String name = (documentObject.getFileName() != null) ? documentObject.getFileName() : page.getNameU();
			pageProcessItems.addElement(getProcessItem(name, null, processItems));
		}
		for(int nIndex = 0; nIndex < processShapes.size(); nIndex++)
		{
			Shape shape = (Shape)processShapes.elementAt(nIndex);
			// Process shapes with the same text, on any page, share one workflow.
			String name = (shape.getText() != null) ? shape.getText() : page.getNameU();
			pageProcessItems.addElement(getProcessItem(name, shape, processItems));
		}

		// each workflow takes the shapes within it, the rest go on to the next one
		int nPageHeight = (int)(maxTop * m_nLocationPadding);
		for(int nIndex = 0; nIndex < pageProcessItems.size(); nIndex++)
		{
			VWProcessItem processItem = (VWProcessItem)pageProcessItems.elementAt(nIndex);
			// pageProcessItems was filled in the same order as processShapes, so the indices
			// match. With no process shape there is one item, and its shape stays null.
			if(processShapes.size() > 0)
				processItem.setShape((Shape)processShapes.elementAt(nIndex));
			// Each set call returns the shapes not claimed, and only those go on to the next
			// workflow. A shape inside two process shapes goes to the earlier one, and shapes
			// outside all of them are not converted here.
			fieldList = processItem.setFields(fieldList, this);
			stepList = processItem.setSteps(stepList, this);
			startStepList = processItem.setStartSteps(startStepList);
			routeList = processItem.setRoutes(routeList);
			textAnnotationList = processItem.setTextAnnotations(textAnnotationList);
			associationList = processItem.setAssociations(associationList);
			processItem.convertShapes(this, nPageHeight);
		}
	}

	/**
	 * The workflow of the given name made earlier in this import, or a new one.
	 */
	private VWProcessItem getProcessItem(String name, Shape shape, Vector processItems) throws Exception
	{
		for(int nIndex = 0; nIndex < processItems.size(); nIndex++)
		{
			VWProcessItem processItem = (VWProcessItem)processItems.elementAt(nIndex);
			if(VWStringUtils.compare(processItem.getName(), name) == 0)
			{
				// A reused workflow takes this page's shape, which makes it active again.
				processItem.setShape(shape);
				return processItem;
			}
		}

		VWWorkflowDefinition workflowDef = new VWWorkflowDefinition();
		workflowDef.setName(name);
		// The workflow is added to the collection as soon as it is made.
		m_newWorkflows.addWorkflow(workflowDef);
		addMessage(1, VWResource.s_addedWorkflow.toString(name));
		reportExistingWorkflow(name);

		VWProcessItem processItem = new VWProcessItem(shape, workflowDef);
		processItems.addElement(processItem);
		return processItem;
	}

	/**
	 * Tells whether a workflow of the same name in the open collection will be replaced, or under
	 * which name the new one will be added.
	 */
	private void reportExistingWorkflow(String name)
	{
		try
		{
			VWWorkflowCollectionDefinition collectionDef = m_designerCoreData.getProcessMenuHelper().getWorkflowCollectionDefinition();
			if(collectionDef == null || !collectionDef.isExistingWorkflowName(name))
				return;

			if(!m_bShouldRenameNewWorkflows)
			{
				addMessage(2, VWResource.s_replaceExistingWorkflow);
				return;
			}
			// This gives the first free name among "name1", "name2" and so on. Only the message is
			// made here; the workflow keeps its name.
			int nCounter = 1;
			String newName;
			do
			{
				newName = name + nCounter++;
			}
			while(collectionDef.isExistingWorkflowName(newName));
			addMessage(1, VWResource.s_renameNewWorkflow.toString(newName));
		}
		catch(Exception e)
		{
			// A failed lookup is only logged, and the import goes on without the message.
			VWDebug.logException(e);
		}
	}

	/**
	 * Warns when an off-page reference leads to a page that is not imported.
	 */
	private void checkReferencedPage(DocumentObject documentObject, Shape shape)
	{
		Vector pages = documentObject.getPages();
		for(int nIndex = 0; nIndex < pages.size(); nIndex++)
		{
			Page page = (Page)pages.elementAt(nIndex);
			// This warns once for each reference shape that points at an unselected page. A
			// reference without a page id gives no warning.
			if(page != null && shape.getReferencePageId() != null && shape.getReferencePageId().equals(page.getID()) && !page.isSelected())
				addMessage(2, VWResource.s_referencedPageNotSelected.toString(page.getNameU()));
		}
	}
}
