package filenet.vw.toolkit.design.mapui;

import filenet.vw.api.IVWPastable;
import filenet.vw.api.VWAssociationDefinition;
import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWException;
import filenet.vw.api.VWInstructionDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWRouteDefinition;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWTextAnnotationDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.mapui.resources.VWResource;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.utils.VWPopupMenu;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStepUtils;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.VWUIConstants;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeListener;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeSource;
import filenet.vw.toolkit.utils.event.VWPropertyChangeEvent;
import filenet.vw.toolkit.utils.mapui.IVWSelectWorkflowItem;
import filenet.vw.toolkit.utils.mapui.VWBaseAssociationUI;
import filenet.vw.toolkit.utils.mapui.VWBaseRouteUI;
import filenet.vw.toolkit.utils.mapui.VWBaseStepUI;
import filenet.vw.toolkit.utils.mapui.VWBaseTextAnnotationUI;
import filenet.vw.toolkit.utils.mapui.VWBaseWorkflowMapPane;
import filenet.vw.toolkit.utils.mapui.VWComponentStepUI;
import filenet.vw.toolkit.utils.mapui.VWGeneralStepUI;
import filenet.vw.toolkit.utils.mapui.VWLaunchStepUI;
import filenet.vw.toolkit.utils.mapui.VWMap;
import filenet.vw.toolkit.utils.mapui.VWMapCache;
import filenet.vw.toolkit.utils.mapui.VWMapNodeUIToolkit;
import filenet.vw.toolkit.utils.mapui.VWStepRouteColors;
import filenet.vw.toolkit.utils.mapui.VWSubmapStepUI;
import filenet.vw.toolkit.utils.mapui.VWSystemStepUI;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JViewport;

/**
 * A designer workflow map pane provides the main map display logic that integrates the 
 * components that display and work with the steps and routes in the workflow definition.
 * Each of these components provide capabilities to allow each of the objects that they
 * represent to be selected, moved and their properties to be displayed.
 */
public class VWDesignerWorkflowMapPane extends VWBaseWorkflowMapPane implements MouseListener, IVWPropertyChangeListener, ActionListener, DropTargetListener
{
	private static final long serialVersionUID = 7529L;
	private final static int SELECTOR_CURSOR_MODE = 0;
	private final static int ROUTE_SELECT_CURSOR_MODE = 1;
	private final static int ROUTE_DRAG_CURSOR_MODE = 2;
	private final static int STEP_SELECT_CURSOR_MODE = 3;
	private final static int ASSOCIATION_SELECT_CURSOR_MODE = 4;
	private final static int ASSOCIATION_DRAG_CURSOR_MODE = 5;
	private final static int TEXT_ANNOTATION_SELECT_CURSOR_MODE = 6;
	
	private Object m_srcOfDraggedItem = null;	// The step (route drag) or text annotation (association drag) to drag a new item from.		
	private VWStepRouteColors m_stepRouteColors = null; // Colors that are used to color the steps and routes.

	private int m_nCursorMode = SELECTOR_CURSOR_MODE;	// The current cursor mode, which is one of the *_CURSOR_MODE values.
	private VWDesignerDraggedRouteUI m_draggedRoute = null;	// The route ui object drawn while the user is dragging to draw a new route.
	private VWDesignerDraggedAssociationUI m_draggedAssociation = null;	// The association ui object drawn while the user is dragging to draw a new association.
	private boolean m_isEditable = false;			// True if the map pane is editable; false otherwise.
	private VWMapNodeUIToolkit m_vwMapNodeUIToolkit = null;	// Contains the factory used to create map ui objects, the class loader and any other utilities.
	private DropTarget m_dropTarget = null;			// The drop target logic used to handle the case steps are pasted from the clipboard to the map.
	private VWAuthPropertyData m_authPropertyData = null;	// A reference to the main authoring data object.
	private Point m_popupMenuLocation = null;
	private Cursor m_selectorCursor = null;	// The cursor used to select items.
	private Cursor m_stepSelectCursor = null;	// The cursor shown over a step.
	private Cursor m_routeDragCursor = null;	// The cursor shown while a route can be dragged.
	private Cursor m_routeSelectCursor = null;	// The cursor shown over a route.
    private Cursor m_textAnnotationSelectCursor = null;	// The cursor shown over a text annotation.
    private Cursor m_associationDragCursor = null;  // The cursor shown while an association can be dragged.
    private Cursor m_associationSelectCursor = null;	// The cursor shown over an association.
	
	private VWPopupMenu m_stepMenu = null;			// The context menu shown when the step option is selected
	private JMenuItem m_cutStepMenuItem = null;	// The cut step menu item
	private JMenuItem m_copyStepMenuItem = null;	// The copy step menu item
	private JMenuItem m_deleteStepMenuItem = null;	// The delete step menu item
    private JSeparator m_stepSeparator1 = null;
	
	private JMenuItem m_gotoMapMenuItem = null;	// The goto map menu item for a step that calls a single map.  
	private JMenu m_gotoMapMenu = null;			// The goto map menu for a step that calls more than one map.
	
	private JMenu m_changeStepTypeMenu = null;
	private ButtonGroup m_changeStepTypeGroup = null;	
	private JRadioButtonMenuItem m_generalStepMenuItem = null;
	private JRadioButtonMenuItem m_callStepMenuItem = null;
	private JRadioButtonMenuItem m_systemStepMenuItem = null;	// Only created in application mode 1. 
	private JRadioButtonMenuItem m_componentStepMenuItem = null;	// Only created in application mode 1. 

    private JSeparator m_stepSeparator2 = null;
	private JMenuItem m_addToStepPaletteMenuItem = null;	// The add to step palette menu item.
	private JMenuItem m_replaceInStepPaletteMenuItem = null;	// The replace in step palette menu item.
	
	private VWPopupMenu m_routeMenu = null;		// The context menu shown when the route option is selected.
	private JMenuItem m_deleteRouteMenuItem = null;	// The delete route menu item.
	
	private VWPopupMenu m_textAnnotationMenu = null;		// The context menu shown when the text annotation option is selected.
	private JMenuItem m_cutTextAnnotationMenuItem = null;
	private JMenuItem m_copyTextAnnotationMenuItem = null;
	private JMenuItem m_deleteTextAnnotationMenuItem = null;
	
	private VWPopupMenu m_associationMenu = null;		// The context menu shown when the association option is selected.
	private JMenuItem m_deleteAssociationMenuItem = null;	// The delete association menu item.
	
	private VWPopupMenu m_mapMenu = null;		// The context menu shown when the user is not over any items on the map.
	private JMenuItem m_pasteMenuItem = null;	// The paste menu item.
	
	private JSeparator m_mapSeparator1 = null;	// The first separator in the map menu.
	private JMenu m_mapsMenu = null;		// The maps menu (used to display a list of all the maps in the workflow). 
	private JMenu m_callerMapsMenu = null;	// The caller maps menu (used to display a list of all the maps that call the current map).
	
    private JSeparator m_mapSeparator2 = null;	// The second separator in the map menu.
	private JMenuItem m_newGeneralStepMenuItem = null;
	private JMenuItem m_newCallStepMenuItem = null;
	private JMenuItem m_newSystemStepMenuItem = null;	// Only created in application mode 1.
	private JMenuItem m_newComponentStepMenuItem = null;	// Only created in application mode 1.

    private JSeparator m_mapSeparator3 = null;	// The third separator in the map menu.
	private JMenuItem m_newTextAnnotationMenuItem = null;
	 
	/**
	 * Constructor.
	 *
	 * @param authPropertyData The main container for all the data being shared amongst the authoring components.
     * @param workflowPane The workflow pane that contains this map pane.
	 */
	public VWDesignerWorkflowMapPane(VWAuthPropertyData authPropertyData, VWDesignerWorkflowPane workflowPane)
	{
		super(workflowPane);
		
		try
		{	
			m_authPropertyData = authPropertyData;

			// If the size resource cannot be parsed, a default size of 725 by 425 is used.
			Dimension dim = VWStringUtils.stringToDimension(VWResource.s_authorWorkflowPaneDim);
			if (dim == null)
				setSize(725, 425);
			else
				setSize(dim);

			setName("m_workflowPane_VWDesignerWorkflowMapPane");	
			
			VWSessionInfo sessionInfo = workflowPane.getSessionInfo();		
			m_vwMapNodeUIToolkit = new VWMapNodeUIToolkit(sessionInfo.getExternalClassLoader(), workflowPane.getMapAttributes());
			m_stepRouteColors = new VWStepRouteColors();
				
			m_stepMenu = new VWPopupMenu();
			m_cutStepMenuItem = new JMenuItem(VWResource.s_cut);			
			m_cutStepMenuItem.addActionListener(this);
			m_stepMenu.add(m_cutStepMenuItem);
			m_copyStepMenuItem = new JMenuItem(VWResource.s_copy);			
			m_copyStepMenuItem.addActionListener(this);
			m_stepMenu.add(m_copyStepMenuItem);
			m_deleteStepMenuItem = new JMenuItem(VWResource.s_delete);			
			m_deleteStepMenuItem.addActionListener(this);
			m_stepMenu.add(m_deleteStepMenuItem);
			
			m_stepSeparator1 = new JSeparator();
			m_stepMenu.add(m_stepSeparator1);	
			
			m_gotoMapMenuItem = new JMenuItem(VWResource.s_gotoMapStr);
			m_gotoMapMenuItem.addActionListener(this);
			m_stepMenu.add(m_gotoMapMenuItem);			
			m_gotoMapMenu = new JMenu(VWResource.s_gotoMapStr);
			m_stepMenu.add(m_gotoMapMenu);			
			
			// Only add the change step type menu items when full BPM functionality is displayed.
			if(sessionInfo.getDisplayFullBPMFunctionality())
			{		
				m_changeStepTypeMenu = new JMenu(VWResource.s_changeStepTypeStr);
				m_changeStepTypeGroup = new ButtonGroup();
				
				m_generalStepMenuItem = new JRadioButtonMenuItem(VWResource.s_generalStepStr);			
				m_changeStepTypeGroup.add(m_generalStepMenuItem);
				m_changeStepTypeMenu.add(m_generalStepMenuItem);
				m_generalStepMenuItem.addActionListener(this);
				m_callStepMenuItem = new JRadioButtonMenuItem(VWResource.s_submapStepStr);
				m_changeStepTypeGroup.add(m_callStepMenuItem);
				m_changeStepTypeMenu.add(m_callStepMenuItem);
				m_callStepMenuItem.addActionListener(this);
				
				// System and component step items are only added in application mode 1.
				if (m_authPropertyData.getDesignerCoreData().getApplicationMode() == 1)
				{
					m_systemStepMenuItem = new JRadioButtonMenuItem(VWResource.s_systemStepStr);
					m_changeStepTypeGroup.add(m_systemStepMenuItem);
					m_changeStepTypeMenu.add(m_systemStepMenuItem);
					m_systemStepMenuItem.addActionListener(this);
					m_componentStepMenuItem = new JRadioButtonMenuItem(VWResource.s_componentStepStr);
					m_changeStepTypeGroup.add(m_componentStepMenuItem);
					m_changeStepTypeMenu.add(m_componentStepMenuItem);
					m_componentStepMenuItem.addActionListener(this);					
				}		
				
				m_stepMenu.add(m_changeStepTypeMenu);		
			}

			if (m_authPropertyData.getDesignerCoreData().getApplicationMode() == 1)
			{
				m_stepSeparator2 = new JSeparator();
				m_stepMenu.add(m_stepSeparator2);						
				
				m_addToStepPaletteMenuItem = new JMenuItem(VWResource.s_addToStepPaletteStr);				
				m_addToStepPaletteMenuItem.addActionListener(this);
				m_stepMenu.add(m_addToStepPaletteMenuItem);
				m_replaceInStepPaletteMenuItem = new JMenuItem(VWResource.s_replaceInStepPaletteStr);				
				m_replaceInStepPaletteMenuItem.addActionListener(this);
				m_stepMenu.add(m_replaceInStepPaletteMenuItem);				
			}				
			
			// Build the popup menu that is shown when the right mouse button is clicked on a route.
			m_routeMenu = new VWPopupMenu();
			m_deleteRouteMenuItem = new JMenuItem(VWResource.s_delete);			
			m_deleteRouteMenuItem.addActionListener(this);
			m_routeMenu.add(m_deleteRouteMenuItem);		
			
			m_textAnnotationMenu = new VWPopupMenu();
			m_cutTextAnnotationMenuItem = new JMenuItem(VWResource.s_cut);
			m_cutTextAnnotationMenuItem.addActionListener(this);
			m_textAnnotationMenu.add(m_cutTextAnnotationMenuItem);
			m_copyTextAnnotationMenuItem = new JMenuItem(VWResource.s_copy);
			m_copyTextAnnotationMenuItem.addActionListener(this);
			m_textAnnotationMenu.add(m_copyTextAnnotationMenuItem);
			m_deleteTextAnnotationMenuItem = new JMenuItem(VWResource.s_delete);
			m_deleteTextAnnotationMenuItem.addActionListener(this);
			m_textAnnotationMenu.add(m_deleteTextAnnotationMenuItem);
			
			m_associationMenu = new VWPopupMenu();
			m_deleteAssociationMenuItem = new JMenuItem(VWResource.s_delete);
			m_deleteAssociationMenuItem.addActionListener(this);
			m_associationMenu.add(m_deleteAssociationMenuItem);		
			
			// Build the popup menu that is shown when the right mouse button is clicked on the background of the map.
			m_mapMenu = new VWPopupMenu();
			m_pasteMenuItem = new JMenuItem(VWResource.s_paste);				
			m_pasteMenuItem.addActionListener(this);
			// The paste item is enabled from the shared clipboard state; copySelectedItems and
			// showMapContextMenu update it again later.
			m_pasteMenuItem.setEnabled(m_authPropertyData.getDesignerCoreData().getHasItemsInClipboard());
			m_mapMenu.add(m_pasteMenuItem);	
			
			m_mapSeparator1 = new JSeparator();
			m_mapMenu.add(m_mapSeparator1);
				
			m_mapsMenu = new JMenu(VWResource.s_mapsStr);
			m_mapMenu.add(m_mapsMenu);	
			m_callerMapsMenu = new JMenu(VWResource.s_callerMapsStr);
			m_mapMenu.add(m_callerMapsMenu);
					
			// Only add the new step menu items when full BPM functionality is displayed.
			if(sessionInfo.getDisplayFullBPMFunctionality())
			{				
				m_mapSeparator2 = new JSeparator();
				m_mapMenu.add(m_mapSeparator2);		
				
				m_newGeneralStepMenuItem = new JMenuItem(VWResource.s_newGeneralStepStr);
				m_newGeneralStepMenuItem.addActionListener(this);
				m_mapMenu.add(m_newGeneralStepMenuItem);
				m_newCallStepMenuItem = new JMenuItem(VWResource.s_newSubmapStepStr);
				m_newCallStepMenuItem.addActionListener(this);
				m_mapMenu.add(m_newCallStepMenuItem);
				
				// System and component step items are only added in application mode 1.
				if (m_authPropertyData.getDesignerCoreData().getApplicationMode() == 1)
				{
					m_newSystemStepMenuItem = new JMenuItem(VWResource.s_newSystemStepStr);
					m_newSystemStepMenuItem.addActionListener(this);
					m_mapMenu.add(m_newSystemStepMenuItem);
					m_newComponentStepMenuItem = new JMenuItem(VWResource.s_newComponentStepStr);
					m_newComponentStepMenuItem.addActionListener(this);
					m_mapMenu.add(m_newComponentStepMenuItem);					
				}					
								
				m_mapSeparator3 = new JSeparator();
				m_mapMenu.add(m_mapSeparator3);	
				m_newTextAnnotationMenuItem = new JMenuItem(VWResource.s_newTextAnnotationStr);
				m_newTextAnnotationMenuItem.addActionListener(this);
				m_mapMenu.add(m_newTextAnnotationMenuItem);
			}			
	
			// Create the drop target used to support pasting items dropped onto the workflow map pane.
			m_dropTarget = new DropTarget ( this, DnDConstants.ACTION_COPY, null );
						
			// This component wants to know when property change events are fired.
			m_authPropertyData.getPropertyChangeEventNotifier().addPropertyChangeListener(this);
		} 
		catch (Exception ex)
		{
		    VWDebug.logException(ex);
		}
	}
	
	/**
	 * Copies the selected items to the clipboard.  
	 * 
	 * @param bDeleteItems Set to true if all the selected items should be delete after being copied.
	 */ 
	public boolean copySelectedItems(boolean bDeleteItems)
	{
		try
		{
			StringBuffer xmlStream = new StringBuffer();
			copySelectedStepsToXML(bDeleteItems, xmlStream);
			// Annotations are copied only while they are shown, so hidden annotations are never
			// cut or copied.
			if(m_vwMapNodeUIToolkit.getMapAttribs().isTextAnnotationsVisible())
				copySelectedTextAnnotationsToXML(bDeleteItems, xmlStream);
			// xmlStream is never null at this point, so the clipboard is always overwritten, even
			// with an empty string.
			if (xmlStream != null)
				m_authPropertyData.getDesignerCoreData().setClipboardItems(xmlStream.toString());	
			m_pasteMenuItem.setEnabled(m_authPropertyData.getDesignerCoreData().getHasItemsInClipboard());
			return true;
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);
		}
		return false;	
	}
	
	/**
	 * Deletes all the selected items.  
	 */ 
	public boolean deleteSelectedItems()
	{
		try
		{
			// A null stream means the items are deleted without any XML being produced.
			copySelectedStepsToXML(true, null);
			if(m_vwMapNodeUIToolkit.getMapAttribs().isTextAnnotationsVisible())
				copySelectedTextAnnotationsToXML(true, null);
			return true;
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);
		}
		return false;
	}

	/**
	 * Pastes all the items from the clip board onto the map.
	 */
	public void pasteCopiedItems(Point pasteOrigin)
	{
		try
		{
			String xmlString = m_authPropertyData.getDesignerCoreData().getClipboardItems();
			// An empty or missing clipboard makes paste do nothing.
			if (xmlString != null && xmlString.length() > 0)
			{
				IVWPastable[] vwPastableItems = m_map.getMapDefinition().paste(xmlString);		
				updateMapAfterPaste(vwPastableItems, pasteOrigin);	
			}
		}
		catch (VWException ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);
		}
	}
	
	 /**
	  * Paints the map and, while the user is dragging, the route or association being drawn.
	  * 
	  * @param g The graphics context used for this drawing. 
	  */
	public void paintComponent (Graphics g)
	{
		super.paintComponent(g);
		
		// At most one drag line is painted, and a route drag takes precedence.
		if (m_draggedRoute != null)
		{
			m_draggedRoute.paintComponent(g);
		}
		else if (m_draggedAssociation != null)
		{
			m_draggedAssociation.paintComponent(g);
		}
	}
	
	/**
	 * Changes the type of the currently selected steps. Each step is replaced by a 
	 * step of the new type.
	 *
	 * @param newStepType The new type to convert the current step to.
	 */
	public void changeStepType(int newStepType)
	{
		try
		{
			Object[] mapObjects = getSelectedObjects();
			if (mapObjects != null && mapObjects.length > 0)
			{
				// Step UIs are replaced during conversion, so the selection is remembered by step
				// id. Non-step entries are marked -1 and skipped when reselecting.
				int[] selectedStepIDs = new int[mapObjects.length];
				// Holds the id of the first selected step that had focus, so focus is restored on
				// its replacement.
				int nFocusStepID = -1;
				for(int i = 0; i < mapObjects.length; i++)
				{
					if (mapObjects[i] instanceof VWMapNode)
					{
						VWMapNode mapNode = (VWMapNode)mapObjects[i];
						int nStepID = mapNode.getStepId();
						selectedStepIDs[i] = nStepID;
						VWBaseStepUI stepUI = findStep(mapNode);
						if (nFocusStepID == -1 && stepUI != null && stepUI.hasFocus())
							nFocusStepID = nStepID;
						
						switch(newStepType)
						{
							case 7:
								changeToGeneralStep(mapNode);
								break;
								
							case 9:
								changeToCallStep(mapNode);
								break;
								
							case 11:
								changeToSystemStep(mapNode);
								break;
								
							case 13:
								changeToComponentStep(mapNode);
								break;
						}						
					}
					else
						selectedStepIDs[i] = -1;
				}
				
				// Now reselect all the new replacement steps and restore the focus.
				clearAllSelectedItems(false);
				for(int i = 0; i < selectedStepIDs.length; i++)
				{					
					int nStepID = selectedStepIDs[i];
					if (nStepID == -1)
						continue;
					VWBaseStepUI stepUI = findStep(m_map.getMapDefinition().getStep(nStepID));
					stepUI.setSelect(true);
					if (nStepID == nFocusStepID)
						stepUI.setFocus(true);
				}
				notifySelectListeners(true);
			}
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);						
		}
	}
	
	/**
	 * Removes references that this object has on other objects.
	 */
	public void removeReferences()
	{
		m_srcOfDraggedItem = null;
		m_stepRouteColors = null;
	
		m_draggedRoute = null;
		m_draggedAssociation = null;
		
		m_vwMapNodeUIToolkit = null;

		// Every listener is detached and every reference nulled so the pane and its menus can be
		// collected. Items that exist only in some modes are null-checked.
		m_dropTarget.removeDropTargetListener(this);
		m_dropTarget = null;
		
		m_authPropertyData.getPropertyChangeEventNotifier().removePropertyChangeListener(this);
		m_authPropertyData = null;
		m_popupMenuLocation = null;
		
		m_selectorCursor = null;
		m_routeDragCursor = null;
		m_routeSelectCursor = null;
		m_stepSelectCursor = null;
		
		m_stepMenu.removeAll();
		m_stepMenu = null;
		m_cutStepMenuItem.removeActionListener(this);
		m_cutStepMenuItem.removeAll();
		m_cutStepMenuItem = null;
		m_copyStepMenuItem.removeActionListener(this);
		m_copyStepMenuItem.removeAll();
		m_copyStepMenuItem = null;
		m_deleteStepMenuItem.removeActionListener(this);
		m_deleteStepMenuItem.removeAll();
		m_deleteStepMenuItem = null;
   		m_stepSeparator1.removeAll();
   		m_stepSeparator1 = null;
		m_gotoMapMenu.removeAll();
		m_gotoMapMenu = null;
		m_gotoMapMenuItem.removeActionListener(this);
		m_gotoMapMenuItem.removeAll();
		m_gotoMapMenuItem = null;
		
		if(m_changeStepTypeMenu != null)
			m_changeStepTypeMenu.removeAll();
		m_changeStepTypeMenu = null;
		
		m_changeStepTypeGroup = null;	
		
		if(m_generalStepMenuItem != null)
		{
			m_generalStepMenuItem.removeActionListener(this);
			m_generalStepMenuItem.removeAll();
			m_generalStepMenuItem = null;
		}
		if(m_callStepMenuItem != null)
		{
			m_callStepMenuItem.removeActionListener(this);
			m_callStepMenuItem.removeAll();
			m_callStepMenuItem = null;
		}
		if(m_systemStepMenuItem != null)
		{	
			m_systemStepMenuItem.removeActionListener(this);
			m_systemStepMenuItem.removeAll();
			m_systemStepMenuItem = null;
		}
		if(m_componentStepMenuItem != null)
		{
			m_componentStepMenuItem.removeActionListener(this);
			m_componentStepMenuItem.removeAll();
			m_componentStepMenuItem = null;
		}
		if(m_stepSeparator2 != null)
		{
			m_stepSeparator2.removeAll();
			m_stepSeparator2 = null;
		}
		if(m_addToStepPaletteMenuItem != null)
		{
			m_addToStepPaletteMenuItem.removeAll();
			m_addToStepPaletteMenuItem = null;
		}
		if(m_replaceInStepPaletteMenuItem != null)
		{
			m_replaceInStepPaletteMenuItem.removeAll();
			m_replaceInStepPaletteMenuItem = null;
		}
		m_routeMenu.removeAll();
		m_routeMenu = null;
		m_deleteRouteMenuItem.removeActionListener(this);
		m_deleteRouteMenuItem.removeAll();
		m_deleteRouteMenuItem = null;
		
		m_textAnnotationMenu.removeAll();
		m_textAnnotationMenu = null;
		m_cutTextAnnotationMenuItem.removeActionListener(this);
		m_cutTextAnnotationMenuItem.removeAll();
		m_cutTextAnnotationMenuItem = null;
		m_copyTextAnnotationMenuItem.removeActionListener(this);
		m_copyTextAnnotationMenuItem.removeAll();
		m_copyTextAnnotationMenuItem = null;
		m_deleteTextAnnotationMenuItem.removeAll();
		m_deleteTextAnnotationMenuItem = null;
		
		m_associationMenu.removeAll();
		m_associationMenu = null;
		m_deleteAssociationMenuItem.removeAll();
		m_deleteAssociationMenuItem = null;
		
		m_mapMenu.removeAll();
		m_mapMenu = null;
		m_pasteMenuItem.removeActionListener(this);
		m_pasteMenuItem.removeAll();
		m_pasteMenuItem = null;
		
		m_mapSeparator1.removeAll();
		m_mapSeparator1 = null;
		m_mapsMenu.removeAll();
		m_mapsMenu = null;
		m_callerMapsMenu.removeAll();
		m_callerMapsMenu = null;
        if(m_mapSeparator2 != null)
        {
    		m_mapSeparator2.removeAll();
    		m_mapSeparator2 = null;
        }
        if(m_newGeneralStepMenuItem != null)
		{
        	m_newGeneralStepMenuItem.removeActionListener(this);
        	m_newGeneralStepMenuItem.removeAll();
        	m_newGeneralStepMenuItem = null;
		}
        if(m_newCallStepMenuItem != null)
		{
        	m_newCallStepMenuItem.removeActionListener(this);
        	m_newCallStepMenuItem.removeAll();
        	m_newCallStepMenuItem = null;	 
		}
        if(m_newSystemStepMenuItem != null)
		{
        	m_newSystemStepMenuItem.removeActionListener(this);
        	m_newSystemStepMenuItem.removeAll();
        	m_newSystemStepMenuItem = null;		 
		}
        if(m_newComponentStepMenuItem != null)
		{
        	m_newComponentStepMenuItem.removeActionListener(this);
        	m_newComponentStepMenuItem.removeAll();
        	m_newComponentStepMenuItem = null;			 
		}
        if(m_mapSeparator3 != null)
        {
        	m_mapSeparator3.removeAll();
        	m_mapSeparator3 = null;
        }
		if(m_newTextAnnotationMenuItem != null)
		{
			m_newTextAnnotationMenuItem.removeActionListener(this);
			m_newTextAnnotationMenuItem.removeAll();
			m_newTextAnnotationMenuItem = null;
		}
	}
	
	/**
	 * Updates the display after a change to the workflow map.
	 *
	 * @param map The new selected cached map. If this parameter is null then everything is cleared and nothing is displayed.
	 */
	public void setMapDefinition(VWMap map)
	{	
		if (map != null)
		{
		    String mapName = map.getName();
			m_isEditable = m_workflowPane.getMapCache().isEditable(mapName);			
			setBackground(m_colorManager.getColor(m_isEditable ? 1000 : 1001));
			try 
			{
			   if(m_isEditable)
			   { 
				    m_dropTarget.addDropTargetListener(this);
			   }
			   else
			   {
			        m_dropTarget.removeDropTargetListener(this);
			   }
			}
			catch(TooManyListenersException tmlex)
			{			
			}			
			m_map = map;		
			// All UI lists are replaced before they are rebuilt, so items from the previous map
			// never remain.
			m_steps = new Vector<>();
			m_routes = new Vector<>();			
			m_textAnnotations = new Vector<>();
			m_associations = new Vector<>();
			setIsDirty(false);			
			
			if (m_map.getMapDefinition() == null)
				VWDebug.logWarning("The workflow map pane is set to display a null workflow map definition.");
			else
			{
				try
				{
					createStepUI();
					createRouteUI();	
					createTextAnnotationUI();										
				}
				catch(Exception ex)
				{
				    VWDebug.logException(ex);
					VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);
				}				
			}
		}	
		else
		{
			m_map = null;
			m_steps = new Vector<>();
			m_routes = new Vector<>();			
			m_textAnnotations = new Vector<>();
			m_associations = new Vector<>();
		}

		// These run even when map is null, so listeners and bounds are refreshed for the cleared
		// display.
		notifySelectListeners(true);
		recalculateBounds(0);
		repaint();
	}
	
	/**
	 * Returns array of map names that call the current map.
	 */
	public String[] getParentMapNames()
	{
		return ((VWDesignerWorkflowPane)m_workflowPane).getCallerMaps(m_map.getName());
	}
		 
	/**
     * Subscribe to the mouse clicked event, this wil tell us when we can
     * notify the selection listeners of an empty selection.
     *
     * @param event The event that triggered this mouse clicked event.
     */
    public void mouseClicked(MouseEvent event)
    {
        // A click that leaves nothing focused tells listeners the selection is empty.
        super.mouseClicked(event);
		if (getItemWithFocus() == null)
	        notifySelectListeners(false, false);
    }
    
	/**
	 * Subscribe to the mouse pressed event, this wil tell us when we can start dragging a 
	 * new route or association, or otherwise hand the event to the base pane.
	 *
	 * @param event The event that triggered this mouse pressed event.
	 */
	public void mousePressed(MouseEvent event)
	{
		// The drag modes are entered only by mouseMoved, which also sets m_srcOfDraggedItem to the
		// step or annotation under the edge.
		if (m_nCursorMode == ROUTE_DRAG_CURSOR_MODE)
		{
			m_draggedRoute = new VWDesignerDraggedRouteUI((VWBaseStepUI)m_srcOfDraggedItem);
		}
		
		else if (m_nCursorMode == ASSOCIATION_DRAG_CURSOR_MODE)
		{
			m_draggedAssociation = new VWDesignerDraggedAssociationUI((VWBaseTextAnnotationUI)m_srcOfDraggedItem);
		}
		
		else 
		{
			super.mousePressed(event);
			// Popups are checked on both press and release because the popup trigger differs by
			// platform.
			if(!((VWDesignerWorkflowPane)m_workflowPane).getViewOnly() && event.isPopupTrigger())
				showPopup(event);
		}
	}
	
	/**
	 * Subscribe to the mouse released event, this wil tell us when a dragged route or
	 * association should be created at its target, or otherwise hand the event to the base pane.
	 *
	 * @param event The event that triggered this mouse released event.
	 */	
	public void mouseReleased(MouseEvent event)
	{
		if (m_draggedRoute != null)
		{
			Point point = event.getPoint();				
						
			// Close the route the user drew at the first step under the mouse.
			for (int nIndex = 0; nIndex < m_steps.size(); nIndex++)
			{
				VWBaseStepUI destStep = (VWBaseStepUI) m_steps.elementAt(nIndex);						
				try
				{
					// A new route cannot end at its own source step or at the start step.
					if(destStep.contains(point) && destStep != m_draggedRoute.getSrcStep() && (destStep.getMapNode() != m_map.getMapDefinition().getStartStep()))
					{
						createNewRoute(m_draggedRoute.getSrcStep(), destStep);		
						break;
					}
				}
				catch (VWException ex)
				{
				    VWDebug.logException(ex);
					VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);
				}							
			}
			// The drag state is cleared whether or not a target was found, so releasing over empty
			// space just discards the line.
			repaint(m_draggedRoute.getBounds());
			m_draggedRoute = null;
			setCursorMode(SELECTOR_CURSOR_MODE);
		}
		else if (m_draggedAssociation != null)
		{
			Point point = event.getPoint();				
			boolean bFoundTarget = false;
			// Close the association at the first step under the mouse, otherwise at the first route.
			for (int nIndex = 0; nIndex < m_steps.size(); nIndex++)
			{
				VWBaseStepUI destStep = (VWBaseStepUI) m_steps.elementAt(nIndex);						
				try
				{
					if(destStep.contains(point))
					{
						createNewAssociation(m_draggedAssociation.getSourceTextAnnotation(), destStep);		
						bFoundTarget = true;
						break;
					}
				}
				catch (VWException ex)
				{
				    VWDebug.logException(ex);
					VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);
				}							
			}
			if(!bFoundTarget)
			{
				for (int nIndex = 0; nIndex < m_routes.size(); nIndex++)
				{
					VWBaseRouteUI destRoute = (VWBaseRouteUI) m_routes.elementAt(nIndex);						
					try
					{
						if(destRoute.contains(point))
						{
							createNewAssociation(m_draggedAssociation.getSourceTextAnnotation(), destRoute);		
							bFoundTarget = true;
							break;
						}
					}
					catch (VWException ex)
					{
					    VWDebug.logException(ex);
						VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);
					}							
				}
			}
			repaint(m_draggedAssociation.getBounds());
			m_draggedAssociation = null;
			setCursorMode(SELECTOR_CURSOR_MODE);
		}
		else 
		{
			super.mouseReleased(event);
			if (!((VWDesignerWorkflowPane)m_workflowPane).getViewOnly() && event.isPopupTrigger())
				showPopup(event);
		}
	}
	
	/**
	 * Subscribe to the mouse dragged event, this wil tell us when the route or association
	 * being drawn needs to follow the mouse.
	 *
	 * @param event The event that triggered this mouse dragged event.
	 */	
	public void mouseDragged(MouseEvent event)
	{
		// Drag lines follow the mouse only on an editable map; otherwise the base pane handles the
		// drag.
		if (m_draggedRoute != null && m_isEditable)
		{
			Point point = event.getPoint();
			
			// Repaint the old and the new area of the dragged route.
			repaint(m_draggedRoute.getBounds());
			m_draggedRoute.mouseDragged(point);
			repaint(m_draggedRoute.getBounds());
		}
		else if (m_draggedAssociation != null && m_isEditable)
		{
			Point point = event.getPoint();
			
			// Repaint the old and the new area of the dragged association.
			repaint(m_draggedAssociation.getBounds());
			m_draggedAssociation.mouseDragged(point);
			repaint(m_draggedAssociation.getBounds());
		}
		else 
			super.mouseDragged(event);
	}	

	/**
	 * Subscribe to the mouse moved event, this wil tell us when we can change the cursor 
	 * to one of our custom cursors, either one that allows the user to draw a new route or
	 * association, or one of the select cursors.
	 *
	 * @param event The event that triggered this mouse moved event.
	 */		
	public void mouseMoved (MouseEvent event)
	{
		boolean bChangeCursor = false;
		Point point = event.getPoint ();
		int newCursorMode = SELECTOR_CURSOR_MODE;
	
		// m_srcOfDraggedItem is cleared on every move so that a drag never starts from an item the
		// pointer has left.
		m_srcOfDraggedItem = null;
		
		// The loop does not stop at the first hit, so when items overlap the last matching step
		// decides the mode. For a single step, being near its edge wins over being inside it.
		for (int nIndex = 0; nIndex < m_steps.size(); nIndex++)
		{
			VWBaseStepUI step = (VWBaseStepUI)m_steps.elementAt(nIndex);				
			// Route and association dragging is offered only on an editable map that is not
			// view-only.
			if(m_isEditable && !((VWDesignerWorkflowPane)m_workflowPane).getViewOnly() && step.isPointNearEdge(point))					
			{
				newCursorMode = ROUTE_DRAG_CURSOR_MODE;
				m_srcOfDraggedItem = step;
				bChangeCursor = true;	
			}			
			else if(step.contains(point))
			{
				newCursorMode = STEP_SELECT_CURSOR_MODE;
				bChangeCursor = true;
			}					
		} 
		if(!bChangeCursor)
		{
			for (int nIndex = 0; nIndex < m_routes.size(); nIndex++)
			{
				VWBaseRouteUI route = (VWBaseRouteUI)m_routes.elementAt(nIndex);
				if (route.contains(point))
				{
					newCursorMode = ROUTE_SELECT_CURSOR_MODE;
					bChangeCursor = true;
				}			
			}
		}
		
		boolean bShowTextAnnotations = m_vwMapNodeUIToolkit.getMapAttribs().isTextAnnotationsVisible();
		// Annotations and associations are checked only if no step or route matched and
		// annotations are visible.
		if(!bChangeCursor && bShowTextAnnotations)
		{
			for (int nIndex = 0; nIndex < m_textAnnotations.size(); nIndex++)
			{
				VWBaseTextAnnotationUI textAnnotation = (VWBaseTextAnnotationUI)m_textAnnotations.elementAt(nIndex);
				if (m_isEditable && !((VWDesignerWorkflowPane)m_workflowPane).getViewOnly() && textAnnotation.isPointNearEdge(point))
				{
					newCursorMode = ASSOCIATION_DRAG_CURSOR_MODE;
					m_srcOfDraggedItem = textAnnotation;
					bChangeCursor = true;
				}
				else if (textAnnotation.contains(point))
				{
					newCursorMode = TEXT_ANNOTATION_SELECT_CURSOR_MODE;
					bChangeCursor = true;
				}			
			}
			
		}
		
		if(!bChangeCursor && bShowTextAnnotations)
		{
			for (int nIndex = 0; nIndex < m_associations.size(); nIndex++)
			{
				VWBaseAssociationUI association = (VWBaseAssociationUI)m_associations.elementAt(nIndex);
				if (association.contains(point))
				{
					newCursorMode = ASSOCIATION_SELECT_CURSOR_MODE;
					bChangeCursor = true;
				}			
			}
		}
	
		// Only change if something has changed.
		if (newCursorMode != m_nCursorMode)
			setCursorMode(newCursorMode);
	}
	
    /**
     * This is called whenever a property being watch changes. It repaints only the regions
     * of the items that changed.
     * 
     * @param event The property changed event object.
     */
    public void propertyChange(VWPropertyChangeEvent event)
    {
    	IVWPropertyChangeSource source;
    	Object object;

		try
		{
	    	object = event.getSource();	    	
	    	if(object instanceof IVWPropertyChangeSource)
	    	{	    		    	
		    	source = (IVWPropertyChangeSource)object;
		    	switch(event.getID())
		    	{
			    	// For these events, changed steps reload their images and repaint, and changed
			    	// routes repaint.
			    	case 501:
			    	case 503:
			    		Vector items = source.getItemsChanged();
			    		for(int i = 0; i < items.size(); i++)
			    		{
			    			object = items.elementAt(i);
				    		if (object instanceof VWMapNode)
				    		{
				    			VWBaseStepUI stepUI = findStep((VWMapNode)object);
				    			if (stepUI != null)
				    			{
				    				stepUI.reloadStepImages();
				    				invalidStepRegion(stepUI); 
				    			}	    					    			
				    		}
				    		else if (object instanceof VWRouteDefinition)
				    		{
				    			VWBaseRouteUI routeUI = findRoute((VWRouteDefinition)object);
				    			if (routeUI != null)
				    				repaint(routeUI.getBounds());			    			
				    		}		    			
			    		}			    			
			    		break;
			    		
			    	// For this event only the next routes of each changed step are repainted.
			    	case 502:
			    		items = source.getItemsChanged();
			    		for(int i = 0; i < items.size(); i++)
			    		{
			    			object = items.elementAt(i);
				    		if (object instanceof VWMapNode)
				    		{
				    			VWMapNode mapNode = (VWMapNode)object;
				    			VWRouteDefinition[] routeDefs = mapNode.getNextRoutes();
				    			if (routeDefs!= null)
				    			{
				    				for(int j = 0; j < routeDefs.length; j++)
				    				{
				    		    		VWBaseRouteUI routeUI = findRoute(routeDefs[j]);
				    	    			if (routeUI != null)
				    	    				repaint(routeUI.getBounds());
				    				}
				    			}	    					    			
				    		}		    	
			    		}	    			
			    		break;
			    		
			    	// For this event a changed step and its incoming routes are repainted.
			    	case 524:
		    		items = source.getItemsChanged();
			    		for(int i = 0; i < items.size(); i++)
		    			{
			    			VWStepDefinition stepDef;
			    			VWRouteDefinition[] routeDefs;
			    			object = items.elementAt(i);
				    		if (object instanceof VWStepDefinition)
				    		{
				    			stepDef = (VWStepDefinition)object;
				    			VWBaseStepUI stepUI = findStep(stepDef);
				    			if (stepUI != null)
				    				invalidStepRegion(stepUI);			    			
				    			routeDefs = stepDef.getPreviousRoutes();
				    			if (routeDefs!= null)
				    			{
				    				for(int j = 0; j < routeDefs.length; j++)
				    				{
				    		    		VWBaseRouteUI routeUI = findRoute(routeDefs[j]);
				    	    			if (routeUI != null)
				    	    				repaint(routeUI.getBounds());
				    				}
				    			}	    					    			
				    		}		    	
		    			}
			    		break;
			    		
			    	// For this event changed text annotations are invalidated.
			    	case 572:
			    		items = source.getItemsChanged();
			    		for(int nIndex = 0; nIndex < items.size(); nIndex++)
			    			{
				    			object = items.elementAt(nIndex);
					    		if (object instanceof VWTextAnnotationDefinition)
					    		{
					    			VWBaseTextAnnotationUI TextAnnotationUI = findTextAnnotation((VWTextAnnotationDefinition)object);
					    			if (TextAnnotationUI != null)
					    				invalidateTextAnnotationRegion(TextAnnotationUI);
					    		}		    	
			    			}
			    		break;
			    		
			    	// For this event changed associations are repainted.
			    	case 577:
			    		items = source.getItemsChanged();
			    		for(int nIndex = 0; nIndex < items.size(); nIndex++)
			    		{
				    		object = items.elementAt(nIndex);
				    		if (object instanceof VWAssociationDefinition)
				    		{
				    			VWBaseAssociationUI associationUI = findAssociation((VWAssociationDefinition)object);
				    			if (associationUI != null)
				    				repaint(associationUI.getBounds());
				    		}		    	
		    			}
		    		break;
		    	}
	    	}
		}
		catch(Exception ex)
		{
		    VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);
		}		
    }	
    
	/**
	 * Handles all popup menu events. 
	 * 
	 * @param event The event that contains information of the action performed
	 */
	public void actionPerformed(ActionEvent event)
	{
	    Object src = event.getSource();
		
		// Cut copies and then deletes; copy leaves the items in place. Both use the step and
		// annotation menus.
		if (src == m_cutStepMenuItem || (src == m_cutTextAnnotationMenuItem))
		{
			copySelectedItems(true);
		}
		else if (src == m_copyStepMenuItem || src == m_copyTextAnnotationMenuItem)
		{
			copySelectedItems(false);			
		}
		else if (src == m_deleteRouteMenuItem || src == m_deleteStepMenuItem || src == m_deleteAssociationMenuItem || src == m_deleteTextAnnotationMenuItem)
		{
			deleteSelectedItems();
		}
		else if (src == m_generalStepMenuItem)
		{
		    changeStepType(7);			    			    
		}
		else if (src == m_callStepMenuItem)
		{
			changeStepType(9);			    				    
		}
		else if (src == m_systemStepMenuItem)
		{
			changeStepType(11);
		}
		else if (src == m_componentStepMenuItem)
		{
			changeStepType(13);
		}
		else if (src == m_gotoMapMenuItem)
		{
			performGotoMapAction();
		}
		else if (src.equals(m_addToStepPaletteMenuItem))
		{
			performAddToStepPaletteAction();
		}
		else if (src.equals(m_replaceInStepPaletteMenuItem))
		{
			performReplaceInStepPaletteAction();
		}
		
		else if (src == m_pasteMenuItem)
		{
			pasteCopiedItems(m_popupMenuLocation);
		}
		else if (src == m_newGeneralStepMenuItem)
		{
		    performNewStep(7);
		}
		else if (src == m_newCallStepMenuItem)
		{
		    performNewStep(9);
		}
		else if (src == m_newSystemStepMenuItem)
		{
		    performNewStep(11);
		}
		else if (src == m_newComponentStepMenuItem)
		{
		    performNewStep(13);
		}
		else if (src == m_newTextAnnotationMenuItem)
		{
			createNewTextAnnotation(m_popupMenuLocation);
		}
		else if (src instanceof JMenuItem)
		{
			JMenuItem menuItem = (JMenuItem)src;							
			String mapName = menuItem.getText();							
			// The main map is shown under a localized label and is mapped back to the internal
			// name "Workflow". Read-only maps are shown with a label wrapper, which is removed by
			// matching against every cached map name.
			if (VWStringUtils.compare(mapName, VWResource.s_mainMapLabel.toString("Workflow")) == 0) 		
				mapName = "Workflow";	
			else
			{
				VWMapCache mapCache = m_workflowPane.getMapCache();
				if (mapCache != null)
				{
					String[] mapNames = mapCache.getMapNames();
					for (int i = 0; i < mapNames.length; i++)
					{
						if (VWStringUtils.compare(mapName, VWResource.s_readOnlyLabel.toString(mapNames[i])) == 0)
						{
							mapName = mapNames[i];
							break;
						}
					}
				}
			}
			if (mapName != null)
				m_workflowPane.getToolbarActionNotifier().notifyToolbarAction(this, 503, mapName);    			
		}
	}
	
	/**
	 * Called when a drag enters this components drop target. The drag is accepted only
	 * if the map is editable.
	 *
	 * @param dtde The drop target drag event context that holds all the information we need.
	 */	
	public void dragEnter(DropTargetDragEvent dtde)
	{	
		// Drops are accepted only on an editable map and only as a copy.
		if (m_isEditable)
			dtde.acceptDrag(DnDConstants.ACTION_COPY);
		else
			dtde.rejectDrag();
	}	
	
	/**
	 * Called when a drag of an object in this components drop target is being dragged over 
	 * this component. Right now nothing is done.
	 *
	 * @param dtde The drop target drag event context that holds all the information we need.
	 */		
	public void dragOver(DropTargetDragEvent dtde)
	{
	}
	
	/**
	 * Called when the drop action is being changed.
	 *
	 * @param dtde The drop target drag event context that holds all the information we need.
	 */		
	public void dropActionChanged(DropTargetDragEvent dtde)
	{
	}
	
	/**
	 * Called when a drag exits this components drop target.
	 *
	 * @param dte The drop target event context that holds all the information we need.
	 */			
	public void dragExit(DropTargetEvent dte)
	{	
	}
	
	/**
	 * Called when a drop occurs on this components drop target. String data is pasted
	 * onto the map at the drop location; any other data flavor is rejected.
	 *
	 * @param dtde The drop target drag event context that holds all the information we need.
	 */		
	public void drop(DropTargetDropEvent dtde)
	{
		String xmlString = null;
		
		try
		{
			Transferable tr = dtde.getTransferable();		
			if (tr != null && tr.isDataFlavorSupported(DataFlavor.stringFlavor)) 
			{	
				try
				{
					// The drop has to be accepted before the transfer data is read.
					dtde.acceptDrop (DnDConstants.ACTION_COPY);
					xmlString = (String)tr.getTransferData(DataFlavor.stringFlavor);
				}
				catch (IllegalStateException ex)
				{
				    VWDebug.logException(ex);
					VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);
				}
				
				// Paste the items now.
				try
				{
					if (xmlString != null && xmlString.length() > 0)
					{
						IVWPastable[] vwPastableItems = m_map.getMapDefinition().paste(xmlString);			
						updateMapAfterPaste(vwPastableItems, dtde.getLocation());	
					}
				}
				catch (VWException ex)
				{
				    VWDebug.logException(ex);
					VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);
				}				
				// The drop is reported complete even if the paste failed, because the error has
				// already been shown to the user.
				dtde.getDropTargetContext().dropComplete(true);
			}
			else 
			{
			    // Only string data, the XML form produced by copy, can be pasted.
			    VWDebug.logInfo("Drag rejected - Unsupported data flavor");
				dtde.rejectDrop();
			}
		}
		catch (IOException ex)
		{
		    VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);
		}
		catch (UnsupportedFlavorException ex)
		{
		    VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);		    
		}
	}
	
	/**
	 * Creates a component that will be used to draw the step key shape on the map. A step 
	 * ui component is created for each step in the map node.  The list of created components
	 * are stored in an class protected member called m_steps.
	 */
	private void createStepUI() throws Exception
	{
		VWMapNode[] vwMapNodes = m_map.getMapDefinition().getSteps();
		if (vwMapNodes != null)
		{
			for (int nIndex = 0; nIndex < vwMapNodes.length; nIndex++)
			{				
				VWBaseStepUI stepUI = null;
				
				// The paired type codes are the normal and start variants of each step kind. The
				// start variants pass true to the UI constructor.
				switch(VWStepUtils.getStepType(vwMapNodes[nIndex]))
				{
					case 0:
						stepUI = new VWLaunchStepUI((VWStepDefinition)vwMapNodes[nIndex], m_vwMapNodeUIToolkit);
						// The launch step gets the focus when a map is loaded.
						stepUI.setFocus(true);
						break;
						
					case 1:
					case 3:
					case 5:
						stepUI = new VWGeneralStepUI((VWStepDefinition)vwMapNodes[nIndex], m_vwMapNodeUIToolkit);
						break;
						
					case 2:
					case 4:
					case 6:
						stepUI = new VWGeneralStepUI((VWStepDefinition)vwMapNodes[nIndex], true, m_vwMapNodeUIToolkit);
						break;
											
					case 9:
						stepUI = new VWSubmapStepUI((VWCompoundStepDefinition)vwMapNodes[nIndex], m_vwMapNodeUIToolkit);
						break;
						
					case 10:
						stepUI = new VWSubmapStepUI((VWCompoundStepDefinition)vwMapNodes[nIndex], true, m_vwMapNodeUIToolkit);
						break;
											
					case 11:
						stepUI = new VWSystemStepUI((VWCompoundStepDefinition)vwMapNodes[nIndex], m_vwMapNodeUIToolkit);
						break;
						
					case 12:
						stepUI = new VWSystemStepUI((VWCompoundStepDefinition)vwMapNodes[nIndex], true, m_vwMapNodeUIToolkit);
						break;
											
					case 13:
						stepUI = new VWComponentStepUI((VWCompoundStepDefinition)vwMapNodes[nIndex], m_vwMapNodeUIToolkit);
						break;
						
					case 14:
						stepUI = new VWComponentStepUI((VWCompoundStepDefinition)vwMapNodes[nIndex], true, m_vwMapNodeUIToolkit);
						break;
				}												
						
				if (stepUI != null)
				{
					m_steps.addElement(stepUI);
					stepUI.addFocusListener(this );
				}				
			}
		}
		else 
			VWDebug.logError("The map does not have any steps.  It should minimally have a launch step or start step.");
	}
	
	/**
	 * Creates the route components for the next routes of every step in the map and links
	 * them to their source and destination steps. The created components are stored in m_routes.
	 */
	private void createRouteUI() throws Exception
	{	
		VWMapNode[] vwMapNodes = m_map.getMapDefinition().getSteps();
		if (vwMapNodes != null)
		{
			for (int nIndex = 0; nIndex < vwMapNodes.length; nIndex++)
			{
				VWRouteDefinition[] vwRoutes = vwMapNodes[nIndex].getNextRoutes();
				if (vwRoutes != null)
				{
					VWBaseStepUI prevStep = findStep(vwMapNodes[nIndex]);
					for (int nRouteIndex = 0; nRouteIndex < vwRoutes.length; nRouteIndex++)
					{
						VWBaseRouteUI routeUI = null;
						
						VWBaseStepUI nextStep = findStep(vwRoutes[nRouteIndex].getDestinationStep());
						// When the reverse route already exists, style 2 is used instead of 1 so
						// that the pair of routes can be drawn apart.
						if(nextStep.hasARouteToStep(prevStep))	
							routeUI = new VWBaseRouteUI(vwRoutes[nRouteIndex], prevStep, nextStep, false, 2, m_stepRouteColors, m_workflowPane.getMapAttributes());	
						else						
							routeUI = new VWBaseRouteUI(vwRoutes[nRouteIndex], prevStep, nextStep, false, 1, m_stepRouteColors, m_workflowPane.getMapAttributes());
						routeUI.addFocusListener(this);				
						prevStep.addNextRoute(routeUI, nextStep);
						nextStep.addPrevRoute(routeUI, prevStep);	
						repaint(routeUI.getBounds());
						m_routes.addElement(routeUI);				
					}
				}
			}
		}
	}
	
	/**
	 * Create the text annotation to be displayed on the map as well as their associations.
	 */
	private void createTextAnnotationUI() throws Exception
	{
		VWTextAnnotationDefinition[] vwTextAnnotations = m_map.getMapDefinition().getTextAnnotations();
		if (vwTextAnnotations != null)
		{
			for (int nIndex = 0; nIndex < vwTextAnnotations.length; nIndex++)
			{
				VWBaseTextAnnotationUI textAnnotationUI = new VWBaseTextAnnotationUI(vwTextAnnotations[nIndex], m_stepRouteColors, m_workflowPane.getMapAttributes());
				textAnnotationUI.addFocusListener(this );
				m_textAnnotations.addElement(textAnnotationUI);
				
				// create associations
				VWAssociationDefinition[] vwAssociations = vwTextAnnotations[nIndex].getAllAssociations();
				if(vwAssociations != null)
				{
					for ( int nAssociationIndex = 0; nAssociationIndex < vwAssociations.length; nAssociationIndex++)
					{
						VWBaseAssociationUI associationUI = null;
						switch(vwAssociations[nAssociationIndex].getTargetType())
						{
							case 1:
								VWBaseStepUI stepUI = findStep(m_map.getMapDefinition().getStep(vwAssociations[nAssociationIndex].getTargetId()));
								if(stepUI != null)
								{
									associationUI = new VWBaseAssociationUI(vwAssociations[nAssociationIndex], textAnnotationUI, stepUI, m_stepRouteColors, m_workflowPane.getMapAttributes());
									textAnnotationUI.addAssociation(associationUI, stepUI);
									stepUI.addAssociation(associationUI, textAnnotationUI);
								}
								break;
							case 2:
								VWBaseRouteUI routeUI = findRoute(vwAssociations[nAssociationIndex].getTargetId());
								if(routeUI != null)
								{
									associationUI = new VWBaseAssociationUI(vwAssociations[nAssociationIndex], textAnnotationUI, routeUI, m_stepRouteColors, m_workflowPane.getMapAttributes());
									textAnnotationUI.addAssociation(associationUI, routeUI);
									routeUI.addAssociation(associationUI, textAnnotationUI);
								}
								break;								
						}
						if(associationUI != null)
						{
							associationUI.addFocusListener(this);
							repaint(associationUI.getBounds());
							m_associations.addElement(associationUI);	
						}						
					}
				}
			}
		}
	}
		
	/**
	 * Changes the currently shown cursor to the cursor of the given mode.
	 *
	 * @param newCursorMode The mode of the cursor to change to.
	 */	
	private void setCursorMode(int newCursorMode)
	{
		Cursor cursor = getCursor();
		
		switch(newCursorMode)
		{
			case STEP_SELECT_CURSOR_MODE:
				cursor = getStepSelectCursor();
				m_nCursorMode = STEP_SELECT_CURSOR_MODE;
				break;
				
			case ROUTE_SELECT_CURSOR_MODE:
				cursor = getRouteSelectCursor();
				m_nCursorMode = ROUTE_SELECT_CURSOR_MODE;
				break;
			
			case ROUTE_DRAG_CURSOR_MODE:
				cursor = getRouteDragCursor();
				m_nCursorMode = ROUTE_DRAG_CURSOR_MODE;
				break;
				
			case TEXT_ANNOTATION_SELECT_CURSOR_MODE:
				cursor = getTextAnnotationSelectCursor();
				m_nCursorMode = TEXT_ANNOTATION_SELECT_CURSOR_MODE;
				break;
			
			case ASSOCIATION_DRAG_CURSOR_MODE:
				cursor = getAssociationDragCursor();
				m_nCursorMode = ASSOCIATION_DRAG_CURSOR_MODE;
				break;
				
			case ASSOCIATION_SELECT_CURSOR_MODE:
				cursor = getAssociationSelectCursor();
				m_nCursorMode = ASSOCIATION_SELECT_CURSOR_MODE;
				break;
				
			default:
				cursor = getSelectorCursor();
				m_nCursorMode = SELECTOR_CURSOR_MODE;
		}
		setCursor(cursor);
	}
	
	/**
	 * Shows the context menu based on what is underneath the user's right mouse click.
	 * This may show a map, step, route, text annotation or association context menu.
	 *
	 * @param event The mouse event used to get the point where the context menu should be shown.
	 */	
	private void showPopup(MouseEvent event)
	{		
		m_popupMenuLocation = event.getPoint();
		IVWSelectWorkflowItem item =  null;	
		// Context menus depend on the item under the pointer; an empty spot gets the map menu.
		if ((item = getItemAtLocation(m_popupMenuLocation)) != null)
		{
			if (item instanceof VWBaseStepUI)
			{
				showStepContextMenu(event, (VWBaseStepUI)item);
			}
			else if (item instanceof VWBaseRouteUI)
			{
				if (m_routeMenu != null)
				{
					m_deleteRouteMenuItem.setVisible(m_isEditable);			
					m_routeMenu.show(event.getComponent(), event.getX(), event.getY());	
				}
			}
			else if (item instanceof VWBaseTextAnnotationUI)
			{
				// When annotations are hidden the map menu is shown first, and then the annotation
				// menu as well.
				if(!m_vwMapNodeUIToolkit.getMapAttribs().isTextAnnotationsVisible())
					showMapContextMenu(event);		
				if(m_textAnnotationMenu != null)
				{
					// As for steps, copy stays offered on a read-only map; cut and delete do not.
					m_cutTextAnnotationMenuItem.setVisible(m_isEditable);
					m_deleteTextAnnotationMenuItem.setVisible(m_isEditable);
					m_textAnnotationMenu.show(event.getComponent(), event.getX(), event.getY());
				}
			}
			else if (item instanceof VWBaseAssociationUI)
			{
				if(!m_vwMapNodeUIToolkit.getMapAttribs().isTextAnnotationsVisible())
					showMapContextMenu(event);	
				if(m_associationMenu != null)
				{
					m_associationMenu.setVisible(m_isEditable);
					if (m_isEditable)
						m_associationMenu.show(event.getComponent(), event.getX(), event.getY());
				}
			}
		}
		else
			showMapContextMenu(event);		
	}

	/**
	 * Shows the step context menu set up for the type of the given step. Nothing is
	 * shown for a launch step.
	 *
	 * @param event The mouse event used to get the point where the context menu should be shown.
	 * @param stepUI The step that the context menu is being created for.
	 */	
	private void showStepContextMenu(MouseEvent event, VWBaseStepUI stepUI)
	{
		if (m_stepMenu != null)
		{
			int stepType = stepUI.getStepType();
			// No step menu is shown for the launch step (type 0).
			if (stepType != 0)
			{
				switch(stepType)
				{
					case 1:
					case 3:
					case 5:
						setupGeneralStepContextMenu(false);
						break;
					
					case 2:
					case 4:
					case 6:
						setupGeneralStepContextMenu(true);
						break;
								
					case 9:
						setupCallStepContextMenu(false, stepUI.getMapNode());
						break;
						
					case 10:
						setupCallStepContextMenu(true, stepUI.getMapNode());
						break;
					
					case 11:
						setupSystemStepContextMenu(false, stepUI.getMapNode());
						break;
						
					case 12:		
						setupSystemStepContextMenu(true, stepUI.getMapNode());
						break;
									
					case 13:
						setupComponentStepContextMenu(false, stepUI.getMapNode());
						break;
						
					case 14:
						setupComponentStepContextMenu(true, stepUI.getMapNode());
						break;
				}		
				if (m_changeStepTypeMenu != null)				
					m_changeStepTypeMenu.setVisible(m_isEditable);
				
				m_stepMenu.show(event.getComponent(), event.getX(), event.getY());
			}
		}	
	}
	
	/**
	 * Builds the general step context menu.
	 *
	 * @param startStep True if the selected step is a start step; false otherwise.
	 */
	private void setupGeneralStepContextMenu(boolean startStep)
	{
		m_cutStepMenuItem.setVisible(!startStep && m_isEditable);
		m_copyStepMenuItem.setVisible(!startStep);
		m_deleteStepMenuItem.setVisible(!startStep && m_isEditable);		
		
        m_stepSeparator1.setVisible(false);        
		m_gotoMapMenuItem.setVisible(false);
		m_gotoMapMenu.setVisible(false);
        if(m_stepSeparator2 != null)
            m_stepSeparator2.setVisible(!startStep);
		
        if (m_generalStepMenuItem != null)
        {
			m_generalStepMenuItem.removeActionListener(this);		
		    m_generalStepMenuItem.setSelected(true);
			m_generalStepMenuItem.addActionListener(this);	        	
        }
	}

	/**
	 * Builds the call step context menu.
	 *
	 * @param startStep True if the selected step is a start step; false otherwise.
	 * @param mapNode The map node selected.  This is needed to determine if there is a called map.
	 */
	private void setupCallStepContextMenu(boolean startStep, VWMapNode mapNode)
	{
		Object[] obj = getSelectedObjects();
					
		m_cutStepMenuItem.setVisible(!startStep && m_isEditable);
		m_copyStepMenuItem.setVisible(!startStep && m_isEditable);
		m_deleteStepMenuItem.setVisible(!startStep && m_isEditable);
		
		boolean bEnableGotoMap = false;
		// Goto map is offered only for a single selection whose step calls a map.
		if (obj.length == 1 && VWStepUtils.getCalledMapName(mapNode) != null)
		{
		    bEnableGotoMap = true;
		}
        m_stepSeparator1.setVisible(!startStep && m_isEditable && bEnableGotoMap);
		m_gotoMapMenuItem.setVisible(bEnableGotoMap);
		m_gotoMapMenu.setVisible(false);		
        if(m_stepSeparator2 != null)
            m_stepSeparator2.setVisible(!startStep && m_isEditable);
		
		if (m_callStepMenuItem != null)
		{
			m_callStepMenuItem.removeActionListener(this);			
			m_callStepMenuItem.setSelected(true);
			m_callStepMenuItem.addActionListener(this);		
		}
	}

	/**
	 * Builds the system step context menu.
	 *
	 * @param startStep True if the selected step is a start step; false otherwise.
	 * @param mapNode The map node selected.  This is needed to determine if there is a single
	 * or multiple call maps.
	 */
	private void setupSystemStepContextMenu(boolean startStep, VWMapNode mapNode)
	{
		Object[] objs = getSelectedObjects();
		
		m_cutStepMenuItem.setVisible(!startStep && m_isEditable);
		m_copyStepMenuItem.setVisible(!startStep && m_isEditable);
		m_deleteStepMenuItem.setVisible(!startStep && m_isEditable);
		
		String[] callMapNames = VWStepUtils.getCalledMapNames(mapNode);		
		// One called map uses the single menu item. Several called maps use a submenu rebuilt from
		// the current names each time.
		if (objs.length == 1 && callMapNames != null)
		{
			m_stepSeparator1.setVisible(!startStep && m_isEditable);
			int size = callMapNames.length;
			if (size == 1)
			{
				m_gotoMapMenuItem.setVisible(true);
				m_gotoMapMenu.setVisible(false);
			}
			else
			{
				m_gotoMapMenuItem.setVisible(false);
				m_gotoMapMenu.setVisible(true);
				m_gotoMapMenu.removeAll();
				for(int i = 0; i < size; i++)
				{
					JMenuItem menuItem = new JMenuItem(callMapNames[i]);
					menuItem.addActionListener(this);
					m_gotoMapMenu.add(menuItem);
				}
			}		
		}
		else
		{
		    m_stepSeparator1.setVisible(false);
			m_gotoMapMenuItem.setVisible(false);
			m_gotoMapMenu.setVisible(false);
		}
        if(m_stepSeparator2 != null)
		    m_stepSeparator2.setVisible(!startStep && m_isEditable);
		
		if (m_systemStepMenuItem != null)
		{
			m_systemStepMenuItem.removeActionListener(this);			    			
			m_systemStepMenuItem.setSelected(true);
			m_systemStepMenuItem.addActionListener(this);		
		}		
	}

	/**
	 * Builds the component step context menu.
	 *
	 * @param startStep True if the selected step is a start step; false otherwise.
	 * @param mapNode The map node selected.
	 */
	private void setupComponentStepContextMenu(boolean startStep, VWMapNode mapNode)
	{
		m_cutStepMenuItem.setVisible(!startStep && m_isEditable);
		m_copyStepMenuItem.setVisible(!startStep && m_isEditable);
		m_deleteStepMenuItem.setVisible(!startStep && m_isEditable);
		
        m_stepSeparator1.setVisible(false);
		m_gotoMapMenuItem.setVisible(false);
		m_gotoMapMenu.setVisible(false);		
        if(m_stepSeparator2 != null)
            m_stepSeparator2.setVisible(!startStep && m_isEditable);
		
		if (m_componentStepMenuItem != null)
		{
			m_componentStepMenuItem.removeActionListener(this);			
			m_componentStepMenuItem.setSelected(true);
			m_componentStepMenuItem.addActionListener(this);		
		}
	}
	
	/**
	 * Shows the context menu that is displayed when the user right clicks on the map.
	 *
	 * @param event The mouse event used to get the point where the context menu should be shown.
	 */	
	private void showMapContextMenu(MouseEvent event)
	{
		try
		{		
			if (m_mapMenu != null)
			{
				if (m_pasteMenuItem != null && m_authPropertyData != null)
					m_pasteMenuItem.setEnabled(m_authPropertyData.getDesignerCoreData().getHasItemsInClipboard());

				String[] mapNames = ((VWDesignerWorkflowPane)m_workflowPane).getMaps();
				if (mapNames != null)
				{
					int mapNameSize = mapNames.length;
					// The maps submenu is enabled only when there is more than one map, since a
					// lone map has nowhere else to go.
					if(mapNameSize > 1)
					{
						m_mapsMenu.setEnabled(true);
						m_mapsMenu.removeAll();
						for (int i = 0; i < mapNameSize; i++)
						{
							JMenuItem menuItem = new JMenuItem(mapNames[i]);
							menuItem.addActionListener(this);
							m_mapsMenu.add(menuItem);
						}					
					}	
					else
						m_mapsMenu.setEnabled(false);
				}
				else
					m_mapsMenu.setEnabled(false);
				
				String[] callerMapNames = getParentMapNames();
				if (callerMapNames != null)
				{
					int callerMapNameSize = callerMapNames.length;
					// An empty or null caller list leaves the caller maps submenu disabled.
					if(callerMapNameSize > 0)
					{
						m_callerMapsMenu.setEnabled(true);
						m_callerMapsMenu.removeAll();
						for (int i = 0; i < callerMapNameSize; i++)
						{
							JMenuItem menuItem = new JMenuItem(callerMapNames[i]);
							menuItem.addActionListener(this);
							m_callerMapsMenu.add(menuItem);
						}					
					}
					else
						m_callerMapsMenu.setEnabled(false);
				}
				else
					m_callerMapsMenu.setEnabled(false);
				
				m_pasteMenuItem.setVisible(m_isEditable);			
				m_mapSeparator1.setVisible(m_isEditable);
                if(m_mapSeparator2 != null)
                    m_mapSeparator2.setVisible(m_isEditable);
                if(m_newGeneralStepMenuItem != null)
	                m_newGeneralStepMenuItem.setVisible(m_isEditable);
                if(m_newCallStepMenuItem != null)
                   	m_newCallStepMenuItem.setVisible(m_isEditable);
                if(m_newSystemStepMenuItem != null)
                	m_newSystemStepMenuItem.setVisible(m_isEditable);
                if(m_newComponentStepMenuItem != null)
                	m_newComponentStepMenuItem.setVisible(m_isEditable);
                
                // The new text annotation item and its separator appear only when the map is
                // editable and annotations are visible.
                boolean bShowTextAnnotations = m_vwMapNodeUIToolkit.getMapAttribs().isTextAnnotationsVisible();
                if(m_mapSeparator3 != null)
                	m_mapSeparator3.setVisible(m_isEditable && bShowTextAnnotations);
                if(m_newTextAnnotationMenuItem != null)
                	m_newTextAnnotationMenuItem.setVisible(m_isEditable && bShowTextAnnotations);
				m_mapMenu.show(event.getComponent(), event.getX(), event.getY());
			}
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}		
	}

	/**
	 * Adds a new step UI to the list of steps, gives it the selection and shows it on the display.
	 *
	 * @param stepUI The new step UI to add.
	 * @param loc The point where this step UI should be shown.
	 */
	private void addNewStepUI(VWBaseStepUI stepUI, Point loc)
	{
		m_steps.addElement(stepUI);
		// The existing comments describe the focus hand-off. The bounds are recalculated
		// afterwards so scrolling covers the new step.
		focusGained(new FocusEvent(stepUI, FocusEvent.FOCUS_GAINED));	// Temporarily set the focus, so the item that had the focus previously can lose it only once.
		stepUI.setFocus(false);	// Reset back to false.
		mouseClicked(new MouseEvent(this, MouseEvent.MOUSE_CLICKED, 0, 0, loc.x, loc.y, 1, false));	// Now set it back so only one focus event is sent.	
		stepUI.addFocusListener(this);
		recalculateBounds(0);
		repaint(stepUI.getBounds());
		setIsDirty(true);
	}
	
	/**
	 * Creates a new general step in the map definition and shows it on the display.
	 *  
	 * @param loc The position the new step is to appear on the screen.
	 */
	private VWBaseStepUI createNewGeneralStep(Point loc) 
	{	
		VWBaseStepUI step = null;
		clearAllSelectedItems(false);
		try
		{
			if(m_map.getMapDefinition() != null)
			{			
				// The new step's name gets its step id appended after a space, so repeated new
				// steps have distinct names.
				VWStepDefinition vwStep = m_map.getMapDefinition().createStep(VWResource.s_newStepStr);
				if(vwStep != null)
				{
					vwStep.setLocation(loc);
					vwStep.setName(vwStep.getName() + " " + vwStep.getStepId());
					VWStepUtils.setStepType(vwStep, new Integer(VWUIConstants.ATTRINFO_VALUE_GENERAL_STEP));
					step = new VWGeneralStepUI(vwStep, m_vwMapNodeUIToolkit);
					Object[] steps = new Object[1];
					steps[0] = vwStep;
					notifyOfItemsAdded(steps);
					addNewStepUI(step, loc);
				}
			}
		}
		catch (Exception ex)
		{
		    VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);
		}
		return step;
	}
	
	/**
	 * Creates a general step UI for an existing step definition and shows it on the display.
	 * 
	 * @param vwStep The step definition object to add to the workflow map pane.
	 */
	private VWBaseStepUI createNewGeneralStep(VWStepDefinition vwStep) 
	{		
		VWBaseStepUI step = null;
		try
		{
			if(m_map.getMapDefinition() != null)
			{
				if(vwStep != null)
				{	
					Point loc = vwStep.getLocation();
					// Step id 0 is passed as the start flag to the UI constructor.
					step = new VWGeneralStepUI(vwStep, vwStep.getStepId() == 0, m_vwMapNodeUIToolkit);
					Object[] steps = new Object[1];
					steps[0] = vwStep;
					notifyOfItemsAdded(steps);
					addNewStepUI(step, loc);
				}
			}
		}
		catch (Exception ex)
		{
		    VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);
		}
		return step;
	}
	
	/**
	 * Creates a new system step in the map definition and shows it on the display.
	 *  
	 * @param loc The position the new step is to appear on the screen.
	 */
	private VWBaseStepUI createNewSystemStep(Point loc) 
	{	
		VWBaseStepUI step = null;
		clearAllSelectedItems(false);
		try
		{
			if(m_map.getMapDefinition() != null)
			{			
				VWCompoundStepDefinition vwStep = m_map.getMapDefinition().createCompoundStep(VWResource.s_newStepStr);
				if(vwStep != null)
				{
					vwStep.setLocation(loc);
					vwStep.setName(vwStep.getName() + " " + vwStep.getStepId());
					VWStepUtils.setStepType(vwStep, new Integer(VWUIConstants.ATTRINFO_VALUE_SYSTEM_STEP));
					step = new VWSystemStepUI(vwStep, m_vwMapNodeUIToolkit);
					Object[] steps = new Object[1];
					steps[0] = vwStep;
					notifyOfItemsAdded(steps);
					addNewStepUI(step, loc);	
				}
			}
		}
		catch (Exception ex)
		{
		    VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);
		}
		return step;
	}
	
	/**
	 * Creates a system step UI for an existing step definition and shows it on the display.
	 * 
	 * @param vwStep The step definition object to add to the workflow map pane.
	 */
	private VWBaseStepUI createNewSystemStep(VWCompoundStepDefinition vwStep) 
	{		
		VWBaseStepUI step = null;
		try
		{
			if(m_map.getMapDefinition() != null)
			{
				if(vwStep != null)
				{	
					Point loc = vwStep.getLocation();
					step = new VWSystemStepUI(vwStep, vwStep.getStepId() == 0, m_vwMapNodeUIToolkit);
					Object[] steps = new Object[1];
					steps[0] = vwStep;
					notifyOfItemsAdded(steps);
					addNewStepUI(step, loc);
				}
			}
		}
		catch (Exception ex)
		{
		    VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);
		}
		return step;
	}

	/**
	 * Creates a new call step in the map definition and shows it on the display.
	 *  
	 * @param loc The position the new step is to appear on the screen.
	 */
	private VWBaseStepUI createNewCallStep(Point loc) 
	{	
		VWBaseStepUI step = null;
		clearAllSelectedItems(false);
		try
		{
			if(m_map.getMapDefinition() != null)
			{			
				VWCompoundStepDefinition vwStep = m_map.getMapDefinition().createCompoundStep(VWResource.s_newStepStr);
				if(vwStep != null)
				{
					vwStep.setLocation(loc);
					vwStep.setName(vwStep.getName() + " " + vwStep.getStepId());
					vwStep.createCallInstruction(null);						
					VWStepUtils.setStepType(vwStep, new Integer(VWUIConstants.ATTRINFO_VALUE_SUBMAP_STEP));
					step = new VWSubmapStepUI(vwStep, m_vwMapNodeUIToolkit);

					Object[] steps = new Object[1];
					steps[0] = vwStep;
					notifyOfItemsAdded(steps);
					addNewStepUI(step, loc);
				}
			}
		}
		catch (Exception ex)
		{
		    VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);
		}
		return step;
	}
	
	/**
	 * Creates a call step UI for an existing step definition and shows it on the display.
	 * 
	 * @param vwStep The step definition object to add to the workflow map pane.
	 */
	private VWBaseStepUI createNewCallStep(VWCompoundStepDefinition vwStep) 
	{		
		VWBaseStepUI step = null;
		try
		{
			if(m_map.getMapDefinition() != null)
			{
				if(vwStep != null)
				{						
					Point loc = vwStep.getLocation();
					step = new VWSubmapStepUI(vwStep, vwStep.getStepId() == 0, m_vwMapNodeUIToolkit);
					Object[] steps = new Object[1];
					steps[0] = vwStep;
					notifyOfItemsAdded(steps);
					addNewStepUI(step, loc);
				}
			}
		}
		catch (Exception ex)
		{
		    VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);
		}
		return step;
	}

	/**
	 * Creates a new component step in the map definition and shows it on the display.
	 *  
	 * @param loc The position the new step is to appear on the screen.
	 */
	private VWBaseStepUI createNewComponentStep(Point loc) 
	{		
		VWCompoundStepDefinition vwStep = null;

		clearAllSelectedItems(false);

		try
		{
			if(m_map.getMapDefinition() == null)
				return null;
			
			vwStep = m_map.getMapDefinition().createCompoundStep(VWResource.s_newStepStr);
			if(vwStep == null)
				return null;
			
			vwStep.setLocation(loc);
			vwStep.setName(vwStep.getName() + " " + vwStep.getStepId());						
			VWStepUtils.setStepType(vwStep, new Integer(VWUIConstants.ATTRINFO_VALUE_COMPONENT_STEP));

			// The new definition is handed to the overload that builds the UI, so both paths share
			// one way of adding the UI.
			return createNewComponentStep(vwStep);
		}
		catch (Exception ex)
		{
		    VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);
		}
		return null;
	}	
	
	/**
	 * Creates a component step UI for an existing step definition and shows it on the display.
	 * 
	 * @param vwStep The step definition object to add to the workflow map pane.
	 */
	private VWBaseStepUI createNewComponentStep(VWCompoundStepDefinition vwStep) 
	{		
		VWBaseStepUI step = null;
		try
		{
			if(m_map.getMapDefinition() != null)
			{
				if(vwStep != null)
				{						
					Point loc = vwStep.getLocation();
					step = new VWComponentStepUI(vwStep, vwStep.getStepId() == 0, m_vwMapNodeUIToolkit);
					Object[] steps = new Object[1];
					steps[0] = vwStep;
					notifyOfItemsAdded(steps);
					addNewStepUI(step, loc);
				}
			}
		}
		catch (Exception ex)
		{
		    VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);
		}
		return step;
	}
	
	/**
	 * Call this routine after the user drags the new route to the destination step. The route
	 * is only created if the source step has no route to the destination step yet. 
	 *
	 * @param srcStep The source step to start drawing from.
	 * @param destStep The destination step to end the drawing.
	 * @throws VWException An error occurred in the API when trying to create the route.
	 */
	private void createNewRoute(VWBaseStepUI srcStep, VWBaseStepUI destStep) throws VWException
	{		
		// Duplicate routes between the same two steps in the same direction are never created.
		if (!srcStep.hasARouteToStep(destStep))
		{
			VWBaseRouteUI routeUI = null;
			clearAllSelectedItems(false);
			// If the opposite route already exists, this route uses style 2.
			if(destStep.hasARouteToStep(srcStep))
				routeUI = new VWBaseRouteUI(srcStep.getMapNode().createRoute(destStep.getMapNode().getStepId()), srcStep, destStep, true, 2, m_stepRouteColors, m_workflowPane.getMapAttributes());
			else
				routeUI = new VWBaseRouteUI(srcStep.getMapNode().createRoute(destStep.getMapNode().getStepId()), srcStep, destStep, true, 1, m_stepRouteColors, m_workflowPane.getMapAttributes());
			routeUI.addFocusListener(this);				
			srcStep.addNextRoute(routeUI, destStep);
			destStep.addPrevRoute(routeUI, srcStep);
		    repaint(routeUI.getBounds());
			m_routes.addElement(routeUI);			
			Object[] routes = new Object[1];
			routes[0] = routeUI.getRouteDefinition();			
			notifyOfItemsAdded(routes);
			notifySelectListeners(true);
		}	
	}
	
	/**
	 * Return the route component that has the given route ID.
	 *  
	 * @param nRouteId The route ID to locate.
	 */
	private VWBaseRouteUI findRoute(int nRouteId)
	{
		for (int nIndex = 0; nIndex < m_routes.size(); nIndex++)
		{
			if(((VWBaseRouteUI) m_routes.elementAt(nIndex)).getRouteDefinition().getRouteId() == nRouteId)
				return (VWBaseRouteUI) m_routes.elementAt(nIndex);
		}
		return null;
	}
	
	/**
	 * Creates  a new text annotation on the map at the specified location.
	 * 
	 * @param location The position where the text annotation is to appear.
	 */
	private VWBaseTextAnnotationUI createNewTextAnnotation(Point location)
	{
		VWTextAnnotationDefinition vwTextAnnotation = null;
		VWBaseTextAnnotationUI textAnnotationUI = null;
		try
		{		
			clearAllSelectedItems(false);
			if(m_map.getMapDefinition() != null)
			{
				vwTextAnnotation = m_map.getMapDefinition().createTextAnnotation(null);
				if(vwTextAnnotation != null)
				{
					vwTextAnnotation.setLocation(location);
					textAnnotationUI = new VWBaseTextAnnotationUI(vwTextAnnotation, m_stepRouteColors, m_vwMapNodeUIToolkit.getMapAttribs());
					Object[] textAnnotations = new Object[1];
					textAnnotations[0] = vwTextAnnotation;
					notifyOfItemsAdded(textAnnotations);
					m_textAnnotations.addElement(textAnnotationUI);	
					// This uses the same focus hand-off as addNewStepUI so that the previous focus
					// owner loses focus only once.
					focusGained(new FocusEvent(textAnnotationUI, FocusEvent.FOCUS_GAINED));	// Temporarily set the focus, so the item that had the focus previously can lose it only once.
					textAnnotationUI.setFocus(false);	// Reset back to false.
					mouseClicked(new MouseEvent(this, MouseEvent.MOUSE_CLICKED, 0, 0, location.x, location.y, 1, false));	// Now set it back so only one focus event is sent.	
					textAnnotationUI.addFocusListener(this);
					recalculateBounds(0);
				    repaint(textAnnotationUI.getBounds());
					setIsDirty(true);
				}
			}
		}
		catch (Exception ex)
		{
		    VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);
		}
		return textAnnotationUI;
	}
	
	/**
	 * Creates an association from a text annotation to a step or a route on the map.
	 * 
	 * @param srcTextAnnotation The text annotation source of the association.
	 * @param targetUI The target step or route of the association.
	 */
	private void createNewAssociation(VWBaseTextAnnotationUI srcTextAnnotation, Object targetUI) throws VWException
	{
		VWBaseAssociationUI associationUI = null;
		VWBaseStepUI targetStep = null;
		VWBaseRouteUI targetRoute = null;
		if(targetUI instanceof VWBaseStepUI)
		{
			targetStep = (VWBaseStepUI) targetUI;
			// Only one association is allowed from an annotation to a given step or route. A
			// repeated drag does nothing.
			if(!srcTextAnnotation.hasAnAnnotationToItem(targetStep))
			{
				// The target type passed in is 1 for a step target and 2 for a route target,
				// matching the switches on getTargetType elsewhere.
				VWAssociationDefinition associationDefinition = srcTextAnnotation.getDefinition().createAssociation(targetStep.getMapNode().getStepId(), 1);
				associationUI = new VWBaseAssociationUI(associationDefinition, srcTextAnnotation, targetStep, m_stepRouteColors, m_workflowPane.getMapAttributes());
				srcTextAnnotation.addAssociation(associationUI, targetStep);
				targetStep.addAssociation(associationUI, srcTextAnnotation);
			}
		}
		else if(targetUI instanceof VWBaseRouteUI)
		{
			targetRoute = (VWBaseRouteUI) targetUI;
			if(!srcTextAnnotation.hasAnAnnotationToItem(targetRoute))
			{
				VWAssociationDefinition associationDefinition = srcTextAnnotation.getDefinition().createAssociation(targetRoute.getRouteDefinition().getRouteId(), 2);
				associationUI = new VWBaseAssociationUI(associationDefinition, srcTextAnnotation, targetRoute, m_stepRouteColors, m_workflowPane.getMapAttributes());
				srcTextAnnotation.addAssociation(associationUI, targetRoute);
				targetRoute.addAssociation(associationUI, srcTextAnnotation);
			}			
		}
		if(associationUI != null)
		{
			// The selection is cleared before the new association takes focus, so it becomes the
			// only selected item.
			clearAllSelectedItems(false);
			m_associations.addElement(associationUI);
			Object[] associations = new Object[1];
			associations[0] = associationUI.getDefinition();			
			notifyOfItemsAdded(associations);
			associationUI.setFocus(true);	
			associationUI.addFocusListener(this);
			repaint(associationUI.getBounds());
			notifySelectListeners(true);
			setIsDirty(true);
		}		
	}
	
	/**
	 * Copies the selected steps as xml and optionally deletes them.
	 * 
	 * @param bDeleteSelected True if the selected steps should be deleted. 
	 * @param xmlStream If not null, then append the selected steps as xml to this stream.
	 */ 
	private void copySelectedStepsToXML(boolean bDeleteSelected, StringBuffer xmlStream)
	{	
		Vector selectedSteps = new Vector<VWBaseStepUI>();
		try
		{			
			for (int nIndex = 0; nIndex < m_steps.size(); nIndex++)
			{
				VWBaseStepUI step = (VWBaseStepUI)m_steps.elementAt(nIndex);
				int stepType = step.getStepType();
				// Launch steps (type 0) and start steps are excluded from copying and deleting.
				if (step.getSelect() && (stepType != 0) && 
				   !VWStepUtils.isStartStep(stepType)) 
				{
					if (xmlStream != null)
						step.getMapNode().toXML(xmlStream);
					if (bDeleteSelected)
						selectedSteps.addElement(step);
				}
			}	
			
			if (bDeleteSelected)
				deleteSelectedSteps(selectedSteps);
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);
			// This only clears the local reference. Text already appended to the caller's buffer
			// stays there.
			xmlStream = null;
			selectedSteps.removeAllElements();
		}
	}
	
	/**
	 * Deletes the steps passed in as a parameter together with their routes and associations,
	 * and then deletes the selected routes.
	 * 
	 * @param selectedSteps The steps to be deleted. 
	 */ 
	private void deleteSelectedSteps(Vector selectedSteps)
	{
		VWBaseStepUI stepUI;
		VWBaseRouteUI routeUI;
		VWBaseAssociationUI associationUI;
		Object[] items;
		
		try
		{
		    if (selectedSteps == null)
		        return;
		    
			Vector removedItems = new Vector<Object>();

			for (int nIndex = 0; nIndex < selectedSteps.size(); nIndex++)
			{
				stepUI = (VWBaseStepUI)selectedSteps.elementAt(nIndex);
				// The selection and type are checked again so that a launch or start step is never
				// deleted, even if a caller passes one in.
				if(stepUI.getSelect() && (stepUI.getStepType() != 0) && !stepUI.isStartStep())
				{
					m_steps.removeElement(stepUI);
					removedItems.addElement(stepUI.getMapNode());
					m_map.getMapDefinition().deleteStep(stepUI.getMapNode().getStepId());
					invalidStepRegion(stepUI);
					stepUI.removeFocusListener(this);

					// Delete the prev routes; unlink those whose source step is not deleted as well.
					for (Enumeration e = stepUI.getPrevRoutes(); e.hasMoreElements();) 
					{
						routeUI = (VWBaseRouteUI)e.nextElement();
						if (!selectedSteps.contains(routeUI.getSrcStep())) 
						{	
							stepUI.removePrevRoute(routeUI);
							routeUI.getSrcStep().removeNextRoute(routeUI);
						}
						m_routes.removeElement(routeUI);
						removedItems.addElement(routeUI.getRouteDefinition());
						routeUI.removeFocusListener(this);

						// Delete any associations associated with this route
						for (Enumeration myEnum = routeUI.getAssociations(); myEnum.hasMoreElements();)
						{
							associationUI = (VWBaseAssociationUI)myEnum.nextElement();
							associationUI.getSourceTextAnnotation().removeAssociation(associationUI);
							m_associations.removeElement(associationUI);
							removedItems.addElement(associationUI.getDefinition());
						}
					}
					
					// Delete the next routes; unlink those whose destination step is not deleted as well.
					for (Enumeration e = stepUI.getNextRoutes(); e.hasMoreElements();) 
					{
						routeUI = (VWBaseRouteUI)e.nextElement();
						if (!selectedSteps.contains(routeUI.getDestStep())) 
						{	
							stepUI.removeNextRoute(routeUI);
							routeUI.getDestStep().removePrevRoute(routeUI);
						}
						m_routes.removeElement(routeUI);
						removedItems.addElement(routeUI.getRouteDefinition());
						routeUI.removeFocusListener(this);

						// Delete any associations associated with this route
						for (Enumeration myEnum = routeUI.getAssociations(); myEnum.hasMoreElements();)
						{
							associationUI = (VWBaseAssociationUI)myEnum.nextElement();
							associationUI.getSourceTextAnnotation().removeAssociation(associationUI);
							m_associations.removeElement(associationUI);
							removedItems.addElement(associationUI.getDefinition());
						}
					}

					// Delete any associations associated with this step
					for (Enumeration myEnum = stepUI.getAssociations(); myEnum.hasMoreElements();)
					{
						associationUI = (VWBaseAssociationUI)myEnum.nextElement();
						associationUI.getSourceTextAnnotation().removeAssociation(associationUI);
						m_associations.removeElement(associationUI);
						removedItems.addElement(associationUI.getDefinition());
					}
				}
			}
			// Second pass: routes selected on their own, whose steps stay. They are deleted from
			// the source node's definition and unlinked from both ends.
			for (int nIndex = 0; nIndex < m_routes.size(); nIndex++)
			{
				routeUI = (VWBaseRouteUI)m_routes.elementAt(nIndex);
				if(routeUI.getSelect())
				{
					m_routes.removeElementAt(nIndex);
					// The next route has moved into the removed slot, so the index steps back to
					// avoid skipping it.
					nIndex--;	// The next route has moved into the removed slot.
					removedItems.addElement(routeUI.getRouteDefinition());
					routeUI.getSrcStep().getMapNode().deleteRoute(routeUI.getRouteDefinition().getRouteId());
					routeUI.removeFocusListener(this);
					routeUI.getSrcStep().removeNextRoute(routeUI);
					routeUI.getDestStep().removePrevRoute(routeUI);
					
					// Delete any associations associated with this route
					for (Enumeration myEnum = routeUI.getAssociations(); myEnum.hasMoreElements();)
					{
						associationUI = (VWBaseAssociationUI)myEnum.nextElement();
						associationUI.getSourceTextAnnotation().removeAssociation(associationUI);
						m_associations.removeElement(associationUI);
						removedItems.addElement(associationUI.getDefinition());
					}
					
					repaint(routeUI.getBounds());
				}
			}
			if(!removedItems.isEmpty())
			{
				items = new Object[removedItems.size()];
				removedItems.copyInto(items);
				notifyOfItemsRemoved(items);
				notifySelectListeners(false);	
			}
			m_dragItems = null;
			recalculateBounds(0);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);
		}
	}

	/**
	 * Copies the selected text annotations as xml and optionally deletes them.
	 * 
	 * @param bDeleteSelected True if the selected text annotations should be deleted. 
	 * @param xmlStream If not null, then append the selected text annotations as xml to this stream.
	 */ 
	private void copySelectedTextAnnotationsToXML(boolean bDeleteSelected, StringBuffer xmlStream)
	{	
		Vector selectedTextAnnotations = new Vector<VWBaseTextAnnotationUI>();
		try
		{			
			for (int nIndex = 0; nIndex < m_textAnnotations.size(); nIndex++)
			{
				VWBaseTextAnnotationUI textAnnotationUI = (VWBaseTextAnnotationUI)m_textAnnotations.elementAt(nIndex);
				if (textAnnotationUI.getSelect()) 
				{
					if (xmlStream != null)
						textAnnotationUI.getDefinition().toXML(xmlStream);
					if (bDeleteSelected)
						selectedTextAnnotations.addElement(textAnnotationUI);
				}
			}
			
			if (bDeleteSelected)
				deleteSelectedTextAnnotations(selectedTextAnnotations);
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);
			xmlStream = null;
			selectedTextAnnotations.removeAllElements();
		}
	}
	
	/**
	 * Deletes the text annotations passed in as a parameter together with their associations,
	 * and then deletes the selected associations.
	 * 
	 * @param selectedTextAnnotations The text annotations to be deleted. 
	 */ 
	private void deleteSelectedTextAnnotations(Vector selectedTextAnnotations)
	{
		VWBaseTextAnnotationUI textAnnotationUI;
		VWBaseAssociationUI associationUI;
		Object[] items;
		
		try
		{
		    if (selectedTextAnnotations == null)
		        return;
		    
			Vector removedItems = new Vector<Object>();

			for (int nIndex = 0; nIndex < selectedTextAnnotations.size(); nIndex++)
			{
				textAnnotationUI = (VWBaseTextAnnotationUI)selectedTextAnnotations.elementAt(nIndex);
				if(textAnnotationUI.getSelect())
				{
					m_textAnnotations.removeElement(textAnnotationUI);
					removedItems.addElement(textAnnotationUI.getDefinition());
					m_map.getMapDefinition().deleteTextAnnotation(textAnnotationUI.getDefinition().getId());
					invalidateTextAnnotationRegion(textAnnotationUI);
					textAnnotationUI.removeFocusListener(this);

					// Delete any associations from this Text Annotation.
					for (Enumeration myEnum = textAnnotationUI.getAssociations(); myEnum.hasMoreElements();) 
					{
						associationUI = (VWBaseAssociationUI)myEnum.nextElement();
						switch(associationUI.getDefinition().getTargetType())
						{
							case 1:
								VWBaseStepUI stepUI = (VWBaseStepUI) associationUI.getTargetItem();
				    			stepUI.removeAssociation(associationUI);
								break;
							case 2:
								VWBaseRouteUI routeUI = (VWBaseRouteUI) associationUI.getTargetItem();
				    			routeUI.removeAssociation(associationUI);

								break;
						}
						m_associations.removeElement(associationUI);
						removedItems.addElement(associationUI.getDefinition());
						associationUI.removeFocusListener(this);
					}			
				}
			}		
			
			// Now delete the remaining associations that are selected.
			for (int nIndex = m_associations.size() - 1; nIndex >= 0; nIndex--)
			{
				associationUI = (VWBaseAssociationUI) m_associations.elementAt(nIndex);
				
				if(associationUI.getSelect())
				{
					m_associations.removeElementAt(nIndex);
					removedItems.addElement(associationUI.getDefinition());
					associationUI.getSourceTextAnnotation().removeAssociation(associationUI);
					// The association definition is removed through its source annotation by
					// target id and type. A deleted annotation above removes its associations with
					// the annotation itself.
					associationUI.getSourceTextAnnotation().getDefinition().deleteAssociation(associationUI.getDefinition().getTargetId(), associationUI.getDefinition().getTargetType());
					associationUI.removeFocusListener(this);
					
					switch(associationUI.getDefinition().getTargetType())
					{
						case 1:
							VWBaseStepUI stepUI = (VWBaseStepUI) associationUI.getTargetItem();
	    					stepUI.removeAssociation(associationUI);
							break;
						case 2:
		    				VWBaseRouteUI routeUI = (VWBaseRouteUI) associationUI.getTargetItem();
	    					routeUI.removeAssociation(associationUI);
							break;
					}					
					repaint(associationUI.getBounds());
				}
			}			

			if(!removedItems.isEmpty())
			{
				items = new Object[removedItems.size()];
				removedItems.copyInto(items);
				notifyOfItemsRemoved(items);
				notifySelectListeners(false);
			}
			m_dragItems = null;
			recalculateBounds(0);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);
		}
	}
	
	/**
	 * Loads in the step select cursor.
	 *
	 * @return The step select cursor.
	 */	
	private Cursor getStepSelectCursor()
	{
		// Cursors are loaded lazily on first use and then cached.
		if (m_stepSelectCursor == null)
			m_stepSelectCursor = loadCursor("images/stepselectcursor.gif");
		return m_stepSelectCursor;
	}
	
	/**
	 * Loads in the route drag cursor.
	 *
	 * @return The route drag cursor.
	 */	
	private Cursor getRouteDragCursor()
	{
		if (m_routeDragCursor == null)
			m_routeDragCursor = loadCursor("images/routedragcursor.gif");
		return m_routeDragCursor;
	}
	
	/**
	 * Loads in the route select cursor.
	 *
	 * @return The route select cursor.
	 */	
	private Cursor getRouteSelectCursor()
	{
		if (m_routeSelectCursor == null)
			m_routeSelectCursor = loadCursor("images/routeselectcursor.gif");
		return m_routeSelectCursor;
	}
	
	/**
	 * Loads in the text annotation select cursor.
	 *
	 * @return The text annotation select cursor.
	 */	
	private Cursor getTextAnnotationSelectCursor()
	{
		if (m_textAnnotationSelectCursor == null)
			m_textAnnotationSelectCursor = loadCursor("images/textAnnotationSelectCursor.gif");
		return m_textAnnotationSelectCursor;
	}
	
	/**
	 * Loads in the association drag cursor.
	 *
	 * @return The association drag cursor.
	 */	
	private Cursor getAssociationDragCursor()
	{
		if (m_associationDragCursor == null)
			m_associationDragCursor = loadCursor("images/associationDragCursor.gif");
		return m_associationDragCursor;
	}	
	
	/**
	 * Loads in the association select cursor.
	 *
	 * @return The association select cursor.
	 */	
	private Cursor getAssociationSelectCursor()
	{
		if (m_associationSelectCursor == null)
			m_associationSelectCursor = loadCursor("images/associationSelectCursor.gif");
		return m_associationSelectCursor;
	}		
	
	/**
	 * Loads in the selector cursor.
	 *
	 * @return The cursor used to select items.
	 */	
	private Cursor getSelectorCursor()
	{
		if (m_selectorCursor == null)
			m_selectorCursor = loadCursor("images/selectorcursor.gif");
		return m_selectorCursor;
	}

	/**
	 * Load in the cursor image from the file specified in the parameter.
	 * 
	 * @param filePath The path of the cursor image, relative to this class.
	 */
	private Cursor loadCursor(String filePath)
	{
		try
		{
			// The path is resolved relative to this class. On any failure null is returned and the
			// error is logged.
			URL url = VWDesignerWorkflowMapPane.class.getResource(filePath);
			Image image = Toolkit.getDefaultToolkit().getImage(url);
			// The cursor hotspot is the top-left pixel of the image.
			return Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(0,0), "");
			
		}
		catch(Exception ex)
		{
		    VWDebug.logException(ex);
		}
		return null;
	}
	
	/**
	 * Replaces the existing step UI with the new step UI. This is used when we change a step to 
	 * a different type. 
	 * 
	 * @param newStepUI The step to replace the existing step with.
	 */
	private void replaceStepUI(VWBaseStepUI newStepUI)
	{
		try
		{
			int nStepID = newStepUI.getMapNode().getStepId();
			for(int i = 0; i < m_steps.size(); i++)
			{
				VWBaseStepUI oldStepUI =  (VWBaseStepUI)m_steps.elementAt(i);
				if (oldStepUI == newStepUI)
					continue;
				
				if (oldStepUI.getMapNode().getStepId() == nStepID)
				{
					oldStepUI.replace(newStepUI);
					m_steps.removeElement(oldStepUI);
					Object[] removedStepUI = new Object[1];
					removedStepUI[0] = oldStepUI.getMapNode();
					notifyOfItemsRemoved(removedStepUI);						
					break;
				}
			}
		}
		catch (Exception ex)
		{
		    VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);
		}		
	}
	
	/**
	 * Change the type specified in the parameter to a general step type.
	 * 
	 * @param mapNode The current map node object.
	 * @return The step UI object that has replaced this step.
	 */ 
	private VWBaseStepUI changeToGeneralStep(VWMapNode mapNode)
	{
		VWStepDefinition newMapNode = null;
		VWBaseStepUI newStepUI = null;
		
		try
		{
			int oldStepType = VWStepUtils.getStepType(mapNode);
			// Converting to the type the step already has does nothing and returns null.
			if (mapNode == null || VWStepUtils.isGeneralStep(oldStepType) || 
				VWStepUtils.isStartGeneralStep(oldStepType))
			{
				return null;
			}
			
			newMapNode = (VWStepDefinition)m_map.getMapDefinition().changeStepType(mapNode.getStepId());
			VWStepUtils.setStepType(newMapNode, new Integer(VWUIConstants.ATTRINFO_VALUE_GENERAL_STEP));			
			
			newStepUI = createNewGeneralStep(newMapNode);
			replaceStepUI(newStepUI);
		}
		catch (Exception ex)
		{
		    VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);
		}		
		return newStepUI;
	}
	
	/**
	 * Change the type specified in the parameter to a call step type.
	 * 
	 * @param mapNode The current map node object.
	 * @return The step UI object that has replaced this step.
	 */ 
	private VWBaseStepUI changeToCallStep(VWMapNode mapNode)
	{
		VWCompoundStepDefinition newMapNode = null;
		VWBaseStepUI newStepUI = null;
		
		try
		{
			// Compound step types (system, component) are reused in place: their instructions and
			// UI attribute fields are cleared. Any other type is converted through the map
			// definition.
			VWAttributeInfo vwAttributeInfo = null;
			int oldStepType = VWStepUtils.getStepType(mapNode);
			if (mapNode == null || oldStepType == 9 || 
				oldStepType == 10)
			{
				return null;
			}
			
			if (!(oldStepType == 11 || 
				oldStepType == 12 || 
				oldStepType == 13 || 
				oldStepType == 14))			
			{
				newMapNode = (VWCompoundStepDefinition)m_map.getMapDefinition().changeStepType(mapNode.getStepId());
			}
			else
			{
				if (mapNode instanceof VWCompoundStepDefinition)
				{
					newMapNode = (VWCompoundStepDefinition)mapNode;
					VWInstructionDefinition[] instructionDefs = newMapNode.getInstructions();
					if (instructionDefs != null)
					{
						int size = instructionDefs.length;
						for (int i = 0; i < size; i++)
							newMapNode.deleteInstruction(instructionDefs[i].getInstructionId());			
					}
				}	
				
				vwAttributeInfo = mapNode.getAttributeInfo();
				if (vwAttributeInfo != null)
				{
					vwAttributeInfo.deleteField("UI_IconName");
					vwAttributeInfo.deleteField("UI_StartIconName");	
					vwAttributeInfo.deleteField("UI_StepPropertiesPanelClass");
				}				
			}	

			if (newMapNode != null)
			{				
				// The call instruction is created only after the old instructions are cleared, so
				// the step ends up with just this one.
				VWStepUtils.setStepType(newMapNode, new Integer(VWUIConstants.ATTRINFO_VALUE_SUBMAP_STEP));	
				newMapNode.createCallInstruction(null);						
				newStepUI = createNewCallStep(newMapNode);
				replaceStepUI(newStepUI);
			}
		}
		catch (Exception ex)
		{
		    VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);
		}		
		return newStepUI;
	}
	
	/**
	 * Change the type specified in the parameter to a system step.
	 * 
	 * @param mapNode The current map node object.
	 * @return The step UI object that has replaced this step.
	 */ 
	private VWBaseStepUI changeToSystemStep(VWMapNode mapNode)
	{
		VWCompoundStepDefinition newMapNode = null;
		VWBaseStepUI newStepUI = null;
		VWAttributeInfo vwAttributeInfo = null;
		
		try
		{
			
			int oldStepType = VWStepUtils.getStepType(mapNode);
			if (mapNode == null || oldStepType == 11 || 
				oldStepType == 12)
			{
				return null;
			}
			
			if (!(oldStepType == 9 || oldStepType == 10 || 
				oldStepType == 13 || 
				oldStepType == 14))
			{
				newMapNode = (VWCompoundStepDefinition)m_map.getMapDefinition().changeStepType(mapNode.getStepId());
			}
			else
			{
				if (mapNode instanceof VWCompoundStepDefinition)
				{
					newMapNode = (VWCompoundStepDefinition)mapNode;
					VWInstructionDefinition[] instructionDefs = newMapNode.getInstructions();
					if (instructionDefs != null)
					{
						int size = instructionDefs.length;
						for (int i = 0; i < size; i++)
							newMapNode.deleteInstruction(instructionDefs[i].getInstructionId());			
					}
				}	
				
				vwAttributeInfo = mapNode.getAttributeInfo();
				if (vwAttributeInfo != null)
				{
					vwAttributeInfo.deleteField("UI_IconName");
					vwAttributeInfo.deleteField("UI_StartIconName");	
					vwAttributeInfo.deleteField("UI_StepPropertiesPanelClass");
				}	
			}
			
			// Unlike the call and component conversions, there is no null check on newMapNode
			// here.
			VWStepUtils.setStepType(newMapNode, new Integer(VWUIConstants.ATTRINFO_VALUE_SYSTEM_STEP));
			newStepUI = createNewSystemStep(newMapNode);
			replaceStepUI(newStepUI);
		}
		catch (Exception ex)
		{
		    VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);
		}		
		return newStepUI;
	}
	
	/**
	 * Change the type specified in the parameter to a component step.
	 * 
	 * @param mapNode The current map node object.
	 * @return The step UI object that has replaced this step.
	 */ 
	private VWBaseStepUI changeToComponentStep(VWMapNode mapNode)
	{
		VWCompoundStepDefinition newMapNode = null;
		VWBaseStepUI newStepUI = null;
		VWAttributeInfo vwAttributeInfo = null;
		
		try
		{
			int oldStepType = VWStepUtils.getStepType(mapNode);
			if (mapNode == null)
			{
				return null;
			}
			
			if (oldStepType == 13 || 
				oldStepType == 14)				
			{
				return null;
			}
			
			// Call and system steps are already compound and are reused in place after clearing
			// instructions and UI fields.
			if (!(oldStepType == 11 || oldStepType == 12 || 
				oldStepType == 9 || 
				oldStepType == 10))
			{
				newMapNode = (VWCompoundStepDefinition)m_map.getMapDefinition().changeStepType(mapNode.getStepId());
			}
			else
			{
				if (mapNode instanceof VWCompoundStepDefinition)
				{
					newMapNode = (VWCompoundStepDefinition)mapNode;
					VWInstructionDefinition[] instructionDefs = newMapNode.getInstructions();
					if (instructionDefs != null)
					{
						int size = instructionDefs.length;
						for (int i = 0; i < size; i++)
							newMapNode.deleteInstruction(instructionDefs[i].getInstructionId());			
					}
				}	
				
				vwAttributeInfo = mapNode.getAttributeInfo();
				if (vwAttributeInfo != null)
				{
					vwAttributeInfo.deleteField("UI_IconName");
					vwAttributeInfo.deleteField("UI_StartIconName");	
					vwAttributeInfo.deleteField("UI_StepPropertiesPanelClass");
				}	
			}	
			
			if (newMapNode != null)
			{
				VWStepUtils.setStepType(newMapNode, new Integer(VWUIConstants.ATTRINFO_VALUE_COMPONENT_STEP));					
				newStepUI = createNewComponentStep(newMapNode);
				replaceStepUI(newStepUI);
			}
		}
		catch (Exception ex)
		{
		    VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);
		}		
		return newStepUI;
	}	
	
	/**
	 * Performs the goto map action of displaying the selected map in the designer.
	 */	 
	private void performGotoMapAction()
	{
		Object[] objs = getSelectedObjects();
		// Goto map uses the called map of the first selected object, which is cast to a map node.
		int size = objs.length;
		String mapName = null;
		if (size > 0)
		{
			mapName = VWStepUtils.getCalledMapName((VWMapNode)objs[0]);
			m_workflowPane.getToolbarActionNotifier().notifyToolbarAction(this, 503, mapName);
		}
	}
	
	/**
	 * Adds all the selected steps to the step palette.
	 */
	protected void performAddToStepPaletteAction()
	{	
		for (int nIndex = 0; nIndex < m_steps.size(); nIndex++)
		{				
			VWBaseStepUI step = (VWBaseStepUI)m_steps.elementAt(nIndex);
			// Launch steps are never added to the palette; the second argument chooses between
			// adding and replacing.
			if (step.getSelect() && (step.getStepType() != 0))
				((VWDesignerWorkflowPane)m_workflowPane).addStepToPalette(step.getMapNode(), false);
		}
	}
	
	/**
	 * Replaces all the selected steps in the step palette.
	 */
	protected void performReplaceInStepPaletteAction()
	{
		for (int nIndex = 0; nIndex < m_steps.size(); nIndex++)
		{				
			VWBaseStepUI step = (VWBaseStepUI)m_steps.elementAt(nIndex);
			if (step.getSelect() && step.getStepType() != 0)
				((VWDesignerWorkflowPane)m_workflowPane).addStepToPalette(step.getMapNode(), true);
		}
	}
	
	/**
	 * Performs the new step action of adding either a new general, call, system or component step,
	 * as specified by the type parameter, at the location of the popup menu.
	 */
	private void performNewStep(int stepType)
	{
	    switch(stepType)
	    {
	        case 7:
	        	createNewGeneralStep(m_popupMenuLocation);
	            break;
	            
	        case 9:
	        	createNewCallStep(m_popupMenuLocation);
	            break;
	            
	        case 11:
	        	createNewSystemStep(m_popupMenuLocation);
	            break;
	            
	        case 13:
	        	createNewComponentStep(m_popupMenuLocation);
	            break;
	    }
	}
	
	/**
	 * Updates the current map with the just pasted items. 
	 * 
	 * @param vwPastableItems The objects that were pasted from the clipboard.
	 * @param pasteOrigin The point specified is the top left point of the bounding
	 * 					  box for all the components being pasted.
	 */
	private void updateMapAfterPaste(IVWPastable[] vwPastableItems, Point pasteOrigin)
	{
		try
		{
			// The wait cursor set here is always reset by the finally block, even when the
			// empty-buffer exception is thrown.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			if (vwPastableItems == null || vwPastableItems.length <= 0)		
				throw new VWException("vw.toolkit.design.mapui.EmptyPasteBuffer", "No items were retrieved from the clipboard.");

			// deltaPt first collects the smallest x and y over all pasted steps and annotations,
			// which is the top-left corner of their bounding box. It is then turned into the
			// offset that moves that corner onto pasteOrigin. Example: items at (100,50) and
			// (40,80) give a corner of (40,50). With an origin of (200,200) the offset is
			// (160,150).
			Point deltaPt = new Point(0, 0);
			
			Vector newVWItems = new Vector<Object>();
			Vector newSteps = new Vector<VWBaseStepUI>();
			Vector newTextAnnotations = new Vector<VWBaseTextAnnotationUI>();
			clearAllSelectedItems(false);
			for (int nIndex = 0; nIndex < vwPastableItems.length; nIndex++)
			{
				if (vwPastableItems[nIndex] instanceof VWMapNode)
				{
					VWMapNode vwMapNode = (VWMapNode)vwPastableItems[nIndex];
					VWBaseStepUI stepUI = null;
					// Launch and start step types are never pasted, so a map keeps at most the
					// start step it already has.
					switch(VWStepUtils.getStepType(vwMapNode))
					{
						case 0:
						case 2:
						case 4:
						case 6:
						case 10:
						case 12:
						case 14:
							VWDebug.logError("Pasting launch/start step is not allowed.");
							break;
							
						case 1:
						case 3:
						case 5:
							stepUI = new VWGeneralStepUI((VWStepDefinition)vwMapNode, m_vwMapNodeUIToolkit);
							break;		
			
						case 9:
							stepUI = new VWSubmapStepUI((VWCompoundStepDefinition)vwMapNode, m_vwMapNodeUIToolkit);
							break;		
												
						case 11:
							stepUI = new VWSystemStepUI((VWCompoundStepDefinition)vwMapNode, m_vwMapNodeUIToolkit);
							break;		

						case 13:			
							stepUI = new VWComponentStepUI((VWCompoundStepDefinition)vwMapNode, m_vwMapNodeUIToolkit);
							break;	
					}					
					if (stepUI != null)
					{
						Point stepLoc = stepUI.getLocation();
						if (nIndex == 0)
							deltaPt.setLocation(stepLoc);
						else
						{
							if (stepLoc.x < deltaPt.x)
								deltaPt.x = stepLoc.x;
							if (stepLoc.y < deltaPt.y)
								deltaPt.y = stepLoc.y;
						}
						m_steps.addElement(stepUI);
						newSteps.addElement(stepUI);
						newVWItems.addElement(vwMapNode);
						stepUI.addFocusListener(this);
						stepUI.setSelect(true);
					}
				}
				else if (vwPastableItems[nIndex] instanceof VWTextAnnotationDefinition)
				{
					VWTextAnnotationDefinition vwTextAnnotation = (VWTextAnnotationDefinition)vwPastableItems[nIndex];
					VWBaseTextAnnotationUI textAnnotationUI = new VWBaseTextAnnotationUI(vwTextAnnotation, m_stepRouteColors, m_vwMapNodeUIToolkit.getMapAttribs());
					Point locPt = textAnnotationUI.getLocation();
					if (nIndex == 0)
						deltaPt.setLocation(locPt);
					else
					{
						if (locPt.x < deltaPt.x)
							deltaPt.x = locPt.x;
						if (locPt.y < deltaPt.y)
							deltaPt.y = locPt.y;
					}
					m_textAnnotations.addElement(textAnnotationUI);
					newTextAnnotations.addElement(textAnnotationUI);
					newVWItems.addElement(vwTextAnnotation);
					textAnnotationUI.addFocusListener(this);
					textAnnotationUI.setSelect(true);
				}
			}

			// Now move the pasted items to the position they will appear at on this map
			// and create their routes and associations.
			if (pasteOrigin == null)
			{
				if (getParent() instanceof JViewport)
				{
					JViewport viewport = (JViewport)getParent();
					pasteOrigin = viewport.getViewPosition();		
				}
				else
					pasteOrigin = new Point(0, 0);
			}
			
			deltaPt.x = pasteOrigin.x - deltaPt.x;
			deltaPt.y = pasteOrigin.y - deltaPt.y;

			// Only the first pasted step, or if there is none the first pasted annotation, gets
			// the focus.
			boolean bSetFocusItem = false;
			for(int nIndex = 0; nIndex < newSteps.size(); nIndex++)
			{
				VWBaseStepUI stepUI = (VWBaseStepUI)newSteps.elementAt(nIndex);
				if (stepUI != null)
				{
					Point stepLoc = stepUI.getLocation();
					stepLoc.translate(deltaPt.x, deltaPt.y);
					stepUI.setLocation(stepLoc);
					if (nIndex == 0)
					{
						stepUI.setFocus(true);
						bSetFocusItem = true;
					}
					
					// Now paste in the new routes for each of the pasted steps.
					VWRouteDefinition[] vwRoutes = stepUI.getMapNode().getNextRoutes();
					if (vwRoutes != null)
					{
						for (int rIndex = 0; rIndex < vwRoutes.length; rIndex++)
						{
							VWBaseStepUI nextStepUI = findStep(vwRoutes[rIndex].getDestinationStep());
							VWBaseRouteUI routeUI = null;
							if(nextStepUI.hasARouteToStep(stepUI))	
								routeUI = new VWBaseRouteUI(vwRoutes[rIndex], stepUI, nextStepUI, false, 2, m_stepRouteColors, m_workflowPane.getMapAttributes());
							else						
								routeUI = new VWBaseRouteUI(vwRoutes[rIndex], stepUI, nextStepUI, false, 1, m_stepRouteColors, m_workflowPane.getMapAttributes());
						
							stepUI.addNextRoute(routeUI, nextStepUI);
							nextStepUI.addPrevRoute(routeUI, stepUI);	
							m_routes.addElement(routeUI);
							newVWItems.addElement(vwRoutes[rIndex]);
							repaint(routeUI.getBounds());
							routeUI.addFocusListener(this);
							routeUI.setSelect(true);
						}
					}
				}
			}
			// Associations are built after the pasted routes are in m_routes, so route targets
			// resolve to the new route UIs.
			for(int nIndex = 0; nIndex < newTextAnnotations.size(); nIndex++)
			{
				VWBaseTextAnnotationUI textAnnotationUI = (VWBaseTextAnnotationUI)newTextAnnotations.elementAt(nIndex);
				if (textAnnotationUI != null)
				{
					Point locPt = textAnnotationUI.getLocation();
					locPt.translate(deltaPt.x, deltaPt.y);
					textAnnotationUI.setLocation(locPt);
					if (!bSetFocusItem && nIndex == 0)
					{
						textAnnotationUI.setFocus(true);
						bSetFocusItem = true;
					}
					VWAssociationDefinition[] vwAssociations = textAnnotationUI.getDefinition().getAllAssociations();
					if(vwAssociations != null)
					{
						for(int nAssociationIndex = 0; nAssociationIndex < vwAssociations.length; nAssociationIndex++)
						{
							VWBaseAssociationUI associationUI = null;
							switch(vwAssociations[nAssociationIndex].getTargetType())
							{
								case 1:
									VWBaseStepUI stepUI = findStep(m_map.getMapDefinition().getStep(vwAssociations[nAssociationIndex].getTargetId()));
									if(stepUI != null)
									{
										associationUI = new VWBaseAssociationUI(vwAssociations[nAssociationIndex], textAnnotationUI, stepUI, m_stepRouteColors, m_workflowPane.getMapAttributes());
										textAnnotationUI.addAssociation(associationUI, stepUI);
										stepUI.addAssociation(associationUI, textAnnotationUI);
									}
									break;
								case 2:
									VWBaseRouteUI routeUI = findRoute(vwAssociations[nAssociationIndex].getTargetId());
									if(routeUI != null)
									{
										associationUI = new VWBaseAssociationUI(vwAssociations[nAssociationIndex], textAnnotationUI, routeUI, m_stepRouteColors, m_workflowPane.getMapAttributes());
										textAnnotationUI.addAssociation(associationUI, routeUI);
										routeUI.addAssociation(associationUI, textAnnotationUI);
									}
									break;								
							}
							if(associationUI != null)
							{
								m_associations.addElement(associationUI);
								newVWItems.addElement(vwAssociations[nAssociationIndex]);
								repaint(associationUI.getBounds());
								associationUI.addFocusListener(this);
								associationUI.setSelect(true);
							}
						}
					}
				}
			}

			// Listeners get one combined notification for every pasted step, route, text
			// annotation and association.
			Object[] items = new Object[newVWItems.size()];		
			newVWItems.copyInto(items);			

			notifyOfItemsAdded(items);
			notifySelectListeners(true);
			recalculateBounds(0);
		}	
		catch (VWException ex)
		{
		    VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), VWResource.s_error, 1);
		}
		finally
		{
			setCursorMode(SELECTOR_CURSOR_MODE);
		}
	}

}
