/*
 * Keeps a process canvas's Edit menu items in step with the workflow editor and passes their
 * commands to the canvas panel's workflow pane. The constructor builds the items, and the two mode
 * checks in createMenuItems decide which of them exist. It then registers for toolbar events, and
 * initializeMenu places whichever items exist into a caller's menu. Selection, deselection and
 * toolbar map events all recompute which items are enabled from the current map's editability, the
 * clipboard flag and the selected objects. releaseReferences undoes the toolbar registration and
 * clears every field, so the instance should not be used after it.
 */
package filenet.vw.toolkit.design.canvas.process;

import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWRouteDefinition;
import filenet.vw.apps.designer.VWDesignerCoreData;
import filenet.vw.toolkit.design.canvas.resources.VWResource;
import filenet.vw.toolkit.design.mapui.VWDesignerWorkflowMapPane;
import filenet.vw.toolkit.design.mapui.VWDesignerWorkflowPane;
import filenet.vw.toolkit.utils.VWStepUtils;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.event.IVWToolbarActionListener;
import filenet.vw.toolkit.utils.event.VWToolbarActionEvent;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

/**
 * The Edit menu class for the process canvas panel in the VWDesigner program.
 */
public class VWProcessEditMenu implements ActionListener, ItemListener, IVWToolbarActionListener
{
	private JMenuItem m_cutItem = null;
	private JMenuItem m_copyItem = null;
	private JMenuItem m_pasteItem = null;
	private JMenuItem m_deleteItem = null;
	/**
	 * The step type submenu, its group and its radio items are created only when the session
	 * displays full BPM functionality, and stay null otherwise.
	 */
	private JMenu m_changeStepTypeMenu = null;
	private ButtonGroup m_changeStepTypeMenuGroup = null;
	private JRadioButtonMenuItem m_changeGeneralStepTypeItem = null;
	private JRadioButtonMenuItem m_changeCallStepTypeItem = null;
	/**
	 * The system and component radio items also need application mode 1, so they can be null while
	 * the general and call items exist.
	 */
	private JRadioButtonMenuItem m_changeSystemStepTypeItem = null;
	private JRadioButtonMenuItem m_changeComponentStepTypeItem = null;
	/**
	 * The map items are gated by full BPM functionality, while the palette items below are gated
	 * by application mode 1 alone.
	 */
	private JMenuItem m_createMapItem = null;
	private JMenuItem m_deleteMapItem = null;
	private JMenuItem m_addToStepPaletteItem = null;
	private JMenuItem m_replaceInStepPaletteItem = null;
	/**
	 * Gives access to the workflow pane and the auth property data that most handlers read; it is
	 * set once in the constructor and nulled only by releaseReferences.
	 */
	private IVWProcessCanvasPanel m_processCanvasPanel = null;
	/**
	 * Supplies session info and application mode while menu items are built, and the clipboard
	 * flag that gates Paste.
	 */
	private VWDesignerCoreData m_designerCoreData = null;

	/**
	 * The constructor for the VWProcessEditMenu class.
	 * @param _processCanvasPanel The current instance of the process canvas panel
	 */
	public VWProcessEditMenu(IVWProcessCanvasPanel _processCanvasPanel)
	{
		super();

		m_processCanvasPanel = _processCanvasPanel;
		// The core data must be set before createMenuItems runs, because item creation reads its
		// session info and application mode.
		m_designerCoreData = m_processCanvasPanel.getAuthPropertyData().getDesignerCoreData();

		createMenuItems();
		// Registration comes after the items exist, so a toolbar event never finds the menu half
		// built.
		m_processCanvasPanel.getAuthPropertyData().getToolbarActionNotifier().addToolbarActionListener(this);
	}

	/**
	 * This method initializes the menus in this class.
	 * @param editMenu The menu to add items to
	 */
    public void initializeMenu(JMenu editMenu)
    {
    	// Each item is added only if createMenuItems built it, so the menu's contents follow the
    	// same mode checks.
    	if (m_cutItem != null)
    	{
    		editMenu.add(m_cutItem);
    	}
    	if (m_copyItem != null)
    	{
    		editMenu.add(m_copyItem);
    	}
    	if (m_pasteItem != null)
    	{
    		editMenu.add(m_pasteItem);
    	}
    	if (m_deleteItem != null)
    	{
    		editMenu.add(m_deleteItem);
    	}
    	if (m_changeStepTypeMenu != null)
    	{
    		editMenu.add(new JSeparator());
    		
            // The submenu starts disabled again here, and only a selection or map change handler
            // re-enables it.
            m_changeStepTypeMenu.setEnabled(false);
            editMenu.add(m_changeStepTypeMenu);
    	}
    	
		// This separator is added unconditionally, even when neither map item exists.
		editMenu.add(new JSeparator());
    	if (m_createMapItem != null)
    	{
    		editMenu.add(m_createMapItem);
    	}
    	if (m_deleteMapItem != null)
    	{
    		editMenu.add(m_deleteMapItem);
    	}
    	if (m_addToStepPaletteItem != null)
    	{
    		editMenu.add(new JSeparator());
    		editMenu.add(m_addToStepPaletteItem);
    	}
    	if (m_replaceInStepPaletteItem != null)
    	{
    		editMenu.add(m_replaceInStepPaletteItem);
    	}
    }

    /**
	 * A method to release resources used by this class.
	 */
	public void releaseReferences()
	{
		m_cutItem = null;
		m_copyItem = null;
		m_pasteItem = null;
		m_deleteItem = null;

    	if (m_changeStepTypeMenu != null)
    	{
			// The submenu's children are detached before removeAll so the radio items do not keep
			// a reference back to this menu.
			Component[] items = m_changeStepTypeMenu.getMenuComponents();
			if (items != null)
			{
		        for(int nIndex = 0; nIndex < items.length; nIndex++) 
		        {
			        if (items[nIndex] instanceof JMenuItem)
			        {
				        ((JMenuItem) items[nIndex]).removeActionListener(this);
			        }
		        }
			}
    		
    		m_changeStepTypeMenu.removeAll();
    		m_changeStepTypeMenu = null;
    	}
		m_changeStepTypeMenuGroup = null;
		m_changeGeneralStepTypeItem = null;
		m_changeCallStepTypeItem = null;
		m_changeSystemStepTypeItem = null;
		m_changeComponentStepTypeItem = null;
    	
		m_createMapItem = null;
		m_deleteMapItem = null;
    	m_addToStepPaletteItem = null;
    	m_replaceInStepPaletteItem = null;

		// The notifier is reached through the canvas panel, so the listener must be removed before
		// that field is nulled.
		if (m_processCanvasPanel != null)
		{
			m_processCanvasPanel.getAuthPropertyData().getToolbarActionNotifier().removeToolbarActionListener(this);
		}
		m_processCanvasPanel = null;
		m_designerCoreData = null;
	}

	/**
	 * This method handles action events in this class.
	 * @param event The action event to handle
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Sources are matched by identity against the stored items, so after releaseReferences no
		// branch matches.
		final Object object = event.getSource();

		if (object == m_cutItem) 
        {
			performCutItemAction();
        }
        else if (object == m_copyItem) 
        {
			performCopyItemAction();
        }
        else if (object == m_pasteItem) 
        {
			performPasteItemAction();
        }
        else if (object == m_deleteItem) 
        {
			performDeleteItemAction();
        }
		else if (object == m_createMapItem)
		{
			performCreateMapAction();
		}
		else if (object == m_deleteMapItem)
		{
			performDeleteMapAction();
		}
    	else if (object == m_addToStepPaletteItem) 
        {
			performAddToStepPaletteItemAction();
        }
    	else if (object == m_replaceInStepPaletteItem) 
        {
			performReplaceInStepPaletteItemAction();
        }
	}

	/**
	 * This method handles item state change events in this class.
	 * @param event The ItemEvent to handle
	 */
	public void itemStateChanged(ItemEvent event)
	{
		final Object src = event.getSource();
		VWDesignerWorkflowPane workflowPane = m_processCanvasPanel.getWorkflowPane();
		
		// Item events from the active map pane report selection changes on the canvas, not clicks
		// on a menu item.
		if (workflowPane != null && src == workflowPane.getActiveMapPane())
		{
			switch (event.getStateChange())
			{
			case ItemEvent.SELECTED:
				performSelectObjectAction();
				break;
				
			case ItemEvent.DESELECTED:
				performDeselectObjectAction();
				break;
				
			default:
				break;
			}
		}
		else if ((event.getStateChange() == ItemEvent.SELECTED) && isChangeStepTypeMenuGroup(src))
		{
			// Only SELECTED is acted on, so the DESELECTED event that the button group sends to
			// the previously chosen radio item does not trigger a second change.
			performChangeStepTypeAction(src);
		}
	}

	/**
	 * This method handles toolbar action events in this class.
	 * @param event The toolbar action event to handle
	 */
	public void toolbarActionPerformed(VWToolbarActionEvent event)
	{
		final int id = event.getID();
		
		// Ids 500 and 501 mirror the Create Map and Delete Map menu items, while 502 only
		// refreshes which items are enabled.
		switch (id)
		{
		case 500:
			performCreateMapAction();
			break;
			
		case 501:
			performDeleteMapAction();
			break;

		case 502:
			performChangeMapAction();
			break;

		default:
			break;
		}
	}

	/**
     * Create the Edit menu item components.
     */
    private void createMenuItems()
    {
    	// The platform's menu shortcut mask makes X, C and V use the usual Ctrl or Command
    	// combinations.
    	final int nMenuShortcutKeyMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
    	
		m_cutItem = new JMenuItem(VWResource.s_menuCut_withHK);
    	if (m_cutItem != null)
    	{
    		m_cutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, nMenuShortcutKeyMask));
    		m_cutItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuCutNMonic));
    		m_cutItem.addActionListener(this);
            // Cut, copy, paste and delete start disabled, and the selection handlers enable them
            // later.
            m_cutItem.setEnabled(false);
    	}
		m_copyItem = new JMenuItem(VWResource.s_menuCopy_withHK);
    	if (m_copyItem != null)
    	{
    		m_copyItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, nMenuShortcutKeyMask));
    		m_copyItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuCopyNMonic));
    		m_copyItem.addActionListener(this);
            m_copyItem.setEnabled(false);
    	}
		m_pasteItem = new JMenuItem(VWResource.s_menuPaste_withHK);
    	if (m_pasteItem != null)
    	{
    		m_pasteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, nMenuShortcutKeyMask));
    		m_pasteItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuPasteNMonic));
    		m_pasteItem.addActionListener(this);
            m_pasteItem.setEnabled(false);
    	}
		m_deleteItem = new JMenuItem(VWResource.s_menuDelete_withHK);
    	if (m_deleteItem != null)
    	{
    		// The Delete accelerator combines the Delete key with the shortcut mask, so a bare
    		// Delete key press does not trigger this item.
    		m_deleteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, nMenuShortcutKeyMask));
    		m_deleteItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuDeleteNMonic));
    		m_deleteItem.addActionListener(this);
            m_deleteItem.setEnabled(false);
    	}
    	
    	if (m_designerCoreData.getSessionInfo().getDisplayFullBPMFunctionality())
    	{
    		m_changeStepTypeMenu = new JMenu(VWResource.s_menuChangeStepType_withHK);
               if (m_changeStepTypeMenu != null)
               {
            	   m_changeStepTypeMenu.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuChangeStepTypeNMonic));
        	   
            	   m_changeStepTypeMenuGroup = new ButtonGroup();
        	   
            	   m_changeGeneralStepTypeItem = new JRadioButtonMenuItem(VWResource.s_menuGeneralStep_withHK);
            	   if (m_changeGeneralStepTypeItem != null)
            	   {
            		   m_changeGeneralStepTypeItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuGeneralStepNMonic));
            		   m_changeGeneralStepTypeItem.addItemListener(this);
	                   // Selecting before the item joins the group is harmless, because
	                   // isChangeStepTypeMenuGroup returns false for it at this point and no step
	                   // type change is sent; the group ends with one item always chosen.
	                   m_changeGeneralStepTypeItem.setSelected(true);

	                   m_changeStepTypeMenu.add(m_changeGeneralStepTypeItem);
                	   m_changeStepTypeMenuGroup.add(m_changeGeneralStepTypeItem);
            	   }
        	   
            	   m_changeCallStepTypeItem = new JRadioButtonMenuItem(VWResource.s_menuSubmapStep_withHK);
            	   if (m_changeCallStepTypeItem != null)
            	   {
            		   m_changeCallStepTypeItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuSubmapStepNMonic));
            		   m_changeCallStepTypeItem.addItemListener(this);

            		   m_changeStepTypeMenu.add(m_changeCallStepTypeItem);
            		   m_changeStepTypeMenuGroup.add(m_changeCallStepTypeItem);
            	   }
        	   
            	   // These items are only available if the application mode settings allow
            	   if (m_designerCoreData.getApplicationMode() == 1)
            	   {
            		   m_changeSystemStepTypeItem = new JRadioButtonMenuItem(VWResource.s_menuSystemStep_withHK);
            		   if (m_changeSystemStepTypeItem != null)
            		   {
            			   m_changeSystemStepTypeItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuSystemStepNMonic));
            			   m_changeSystemStepTypeItem.addItemListener(this);

                		   m_changeStepTypeMenu.add(m_changeSystemStepTypeItem);
                		   m_changeStepTypeMenuGroup.add(m_changeSystemStepTypeItem);
            		   }
            	   
            		   m_changeComponentStepTypeItem = new JRadioButtonMenuItem(VWResource.s_menuComponentStep_withHK);
            		   if (m_changeComponentStepTypeItem != null)
            		   {
            			   m_changeComponentStepTypeItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuComponentStepNMonic));
            			   m_changeComponentStepTypeItem.addItemListener(this);

                		   m_changeStepTypeMenu.add(m_changeComponentStepTypeItem);
                		   m_changeStepTypeMenuGroup.add(m_changeComponentStepTypeItem);
            		   }
            	   }
               }
               // The submenu stays disabled until a selected step or a map change enables it.
               m_changeStepTypeMenu.setEnabled(false);

    		// Create Map is left enabled from the start, while Delete Map waits for
    		// performChangeMapAction to confirm that the current map is editable.
    		m_createMapItem = new JMenuItem(VWResource.s_menuCreateMap_withHK);
    		if (m_createMapItem != null)
    		{
            	m_createMapItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuCreateMapNMonic));
            	m_createMapItem.addActionListener(this);
    		}
    	
    		m_deleteMapItem = new JMenuItem(VWResource.s_menuDeleteCurrentMap_withHK);
    		if (m_deleteMapItem != null)
    		{
            	m_deleteMapItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuDeleteCurrentMapNMonic));
            	m_deleteMapItem.addActionListener(this);
            	m_deleteMapItem.setEnabled(false);
    		}
    	}
    	
    	// These items are only available if the application mode settings allow
    	if (m_designerCoreData.getApplicationMode() == 1)
    	{
    		m_addToStepPaletteItem = new JMenuItem(VWResource.s_menuAddToStepPalette_withHK);
    		if (m_addToStepPaletteItem != null)
    		{
            	m_addToStepPaletteItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuAddToStepPaletteNMonic));
            	m_addToStepPaletteItem.addActionListener(this);
                m_addToStepPaletteItem.setEnabled(false);
    		}
        	
    		m_replaceInStepPaletteItem = new JMenuItem(VWResource.s_menuReplaceInStepPalette_withHK);
    		if (m_replaceInStepPaletteItem != null)
    		{
            	m_replaceInStepPaletteItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuReplaceInStepPaletteNMonic));
            	m_replaceInStepPaletteItem.addActionListener(this);
                m_replaceInStepPaletteItem.setEnabled(false);
    		}
    	}
    }

    /**
     * This method performs the cut item action.
     */
	private void performCutItemAction()
	{
		// The true argument marks this as a cut, whereas copy passes false.
		m_processCanvasPanel.getWorkflowPane().copySelectedItems(true);
		// Copying can fill the clipboard, so the enabled states are refreshed to let Paste reflect
		// the new clipboard flag.
		performChangeMapAction();
	}
	
	/**
     * This method performs the copy item action.
     */
	private void performCopyItemAction()
	{
		m_processCanvasPanel.getWorkflowPane().copySelectedItems(false);
		performChangeMapAction();
	}
	
	/**
     * This method performs the paste item action.
     */
	private void performPasteItemAction()
	{
		m_processCanvasPanel.getWorkflowPane().pasteCopiedItems(null);
	}
	
	/**
     * This method performs the delete item action.
     */
	private void performDeleteItemAction()
	{
		m_processCanvasPanel.getWorkflowPane().deleteSelectedItems();
	}

	/**
	 * This method determines if the specified source object is part of the
	 * ChangeStepTypeMenuGroup.
	 * @param src The source object to check
	 * @return true if the object is a menu item in the ChangeStepTypeMenuGroup
	 */
	private boolean isChangeStepTypeMenuGroup(Object src)
	{
		// The group is scanned by identity, so the result is false for any non menu item source,
		// or when the group was never created because full BPM functionality is off.
		boolean bFound = false;
		
		if (src instanceof JMenuItem)
		{
			JMenuItem groupMenuItem = null;
			
			if (m_changeStepTypeMenuGroup != null)
			{
				Enumeration e = m_changeStepTypeMenuGroup.getElements();
				if (e != null)
				{
					while (e.hasMoreElements()) 
					{
						groupMenuItem = (JMenuItem)e.nextElement();
						if (groupMenuItem == src)
						{
							bFound = true;
							break;
						}
					}
				}
			}
		}
		
		return bFound;
	}
	
	/**
     * This method performs the Changing Step Type action.
     */
	private void performChangeStepTypeAction(Object src)
	{
		// Each radio item maps to a fixed step type code passed to the active map pane, which is
		// cast to the designer map pane type.
		if (src == m_changeGeneralStepTypeItem)
		{
			((VWDesignerWorkflowMapPane)m_processCanvasPanel.getWorkflowPane().getActiveMapPane()).changeStepType(7);
		}
		else if (src == m_changeCallStepTypeItem)
		{
			((VWDesignerWorkflowMapPane)m_processCanvasPanel.getWorkflowPane().getActiveMapPane()).changeStepType(9);
		}
		else if (src == m_changeSystemStepTypeItem)
		{
			((VWDesignerWorkflowMapPane)m_processCanvasPanel.getWorkflowPane().getActiveMapPane()).changeStepType(11);
		}
		else if (src == m_changeComponentStepTypeItem)
		{
			((VWDesignerWorkflowMapPane)m_processCanvasPanel.getWorkflowPane().getActiveMapPane()).changeStepType(13);
		}
	}
	
	/**
	 * This method performs the create map action.
	 */
	private void performCreateMapAction()
	{
		// Create the new map
		if (m_processCanvasPanel.getWorkflowPane() != null)
		{
			// With no workflow pane the request is silently ignored, both from the menu and from
			// toolbar id 500.
			m_processCanvasPanel.getWorkflowPane().newMap();
		}
	}
	
	/**
	 * This method performs the delete current map action.
	 */
	private void performDeleteMapAction()
	{
		// Delete the current map
		if (m_processCanvasPanel.getWorkflowPane() != null)
		{
			m_processCanvasPanel.getWorkflowPane().deleteCurrentMap();
		}
	}

	/**
	 * This method performs the addToStepPalette action.
	 */
	private void performAddToStepPaletteItemAction()
	{
		m_processCanvasPanel.getWorkflowPane().addSelectedStepsToStepPalette();
	}

	/**
	 * This method performs the replaceInStepPalette action.
	 */
	private void performReplaceInStepPaletteItemAction()
	{
		m_processCanvasPanel.getWorkflowPane().replaceSelectedStepsInStepPalette();
	}

	/**
     * This method performs the change map action.
     */
	private void performChangeMapAction()
	{
		// Shared by cut, copy and toolbar id 502. Without an editable current map, or after
		// releaseReferences, the flag stays false and the map-level items are disabled.
		boolean bIsEditable = false;

		if (m_processCanvasPanel != null)
		{
			bIsEditable = m_processCanvasPanel.getAuthPropertyData().isCurrentMapEditable();
		}
	    	
		if (m_deleteMapItem != null)
		{
			m_deleteMapItem.setEnabled(bIsEditable);
		}
    	if (m_changeStepTypeMenu != null)
    	{
    		m_changeStepTypeMenu.setEnabled(bIsEditable);
    	}

		// Paste needs both an editable current map and items in the clipboard. The paste item is
		// null after releaseReferences.
		if (m_pasteItem != null)
		{
			m_pasteItem.setEnabled(bIsEditable && m_designerCoreData.getHasItemsInClipboard());
		}
	}

	/**
     * This method performs the deselect object action.
     */
	private void performDeselectObjectAction()
	{
		boolean bIsEditable = false;

		if (m_processCanvasPanel != null)
		{
			bIsEditable = m_processCanvasPanel.getAuthPropertyData().isCurrentMapEditable();
		}
	    	
		// With nothing selected only Paste can stay enabled, and only while the map is editable
		// and the clipboard holds items.
		m_cutItem.setEnabled(false);
		m_copyItem.setEnabled(false);
		m_pasteItem.setEnabled(bIsEditable && m_designerCoreData.getHasItemsInClipboard());
		m_deleteItem.setEnabled(false);
    	if (m_changeStepTypeMenu != null)
    	{
    		m_changeStepTypeMenu.setEnabled(false);
    	}
    	if (m_addToStepPaletteItem != null)
    	{
    		m_addToStepPaletteItem.setEnabled(false);
    	}
    	if (m_replaceInStepPaletteItem != null)
    	{
    		m_replaceInStepPaletteItem.setEnabled(false);
    	}
	}

	/**
     * This method performs the select object action.
     */
	private void performSelectObjectAction()
	{
    	// bEnable drives Delete, bEnableBuffer drives Cut and Copy, bEnableStepPaletteBuffer
    	// drives the palette items, and bLaunchStep records a selected node of step type 0.
    	boolean bEnable = false;
    	boolean bEnableBuffer = false;
    	boolean bEnableStepPaletteBuffer = false;
    	boolean bLaunchStep = false;

    	VWDesignerWorkflowPane workflowPane = m_processCanvasPanel.getWorkflowPane();
    	
    	Object[] objArray = null;
    	
    	if (workflowPane != null)
    	{
    		objArray = workflowPane.getSelectedObjects();
    	}
    	
    	// A null selection leaves every flag false, so Cut, Copy, Delete and the palette items are
    	// all disabled.
    	if (objArray != null)
    	{
    		bEnable = true;
    		bEnableBuffer = true;
        	bEnableStepPaletteBuffer = true;
        	
    		int len = objArray.length;
    		if (len > 0)
    		{
	        	// The single object rules apply only when exactly one object is selected. A lone
	        	// route definition disables cut, copy and the palette items but keeps delete, and
	        	// a lone node of step type 0, 2, 4, 6, 10, 12 or 14 disables delete, cut and copy.
	        	if (len == 1)
	        	{
	        		if (objArray[0] instanceof VWRouteDefinition)
	    			{
            			bEnableBuffer = false;
            			bEnableStepPaletteBuffer = false;
            			if (m_changeStepTypeMenu != null)
            			{
            	    		m_changeStepTypeMenu.setEnabled(false);
            			}
	    			}
	        		
					if (objArray[0] instanceof VWMapNode)
					{
						// For example, a single node of step type 4 clears bEnable and
						// bEnableBuffer, yet the palette items stay enabled because bLaunchStep is
						// still false.
						int stepType = VWStepUtils.getStepType((VWMapNode)objArray[0]);
			        	switch (stepType)
			        	{
					    case 0:
				    	case 2:
					    case 4:
				    	case 6:
					    case 10:
			    		case 12:
				    	case 14:
			    			bEnable = false;
	            			bEnableBuffer = false;
	            			break;
	            			
						default:
			        		break;
			        	}
					}
	        	}
    		
				if (m_designerCoreData.getSessionInfo().getDisplayFullBPMFunctionality())
				{
					VWMapNode mapNode = null;
					int stepType;
			    	
					// Each selected node overwrites the radio choice, so with several nodes the
					// last matched type is shown, unless a type 0 node ends the loop first.
					for (int i = 0; i < len; i++)
		        	{
						if (objArray[i] instanceof VWMapNode)
						{
							mapNode = (VWMapNode)objArray[i];

							stepType = VWStepUtils.getStepType(mapNode);
				        	switch (stepType)
				        	{
				        		case 0:
				        			// A type 0 node turns the submenu off, even if an earlier node
				        			// in the selection had turned it on.
				        			m_changeStepTypeMenu.setEnabled(false);
			            			bLaunchStep = true;
				        			break;
				        			
				        		case 1:
				        		case 2:
				        		case 3:
				        		case 4:
				        		case 5:
				        		case 6:
		    						m_changeStepTypeMenu.setEnabled(m_processCanvasPanel.getAuthPropertyData().isCurrentMapEditable());
		        					// The listener is detached around setSelected so that
		        					// mirroring the node's type in the radio group does not fire
		        					// itemStateChanged and send a real step type change back to
		        					// the map.
		        					m_changeGeneralStepTypeItem.removeItemListener(this);
			    					m_changeGeneralStepTypeItem.setSelected(true);
		        					m_changeGeneralStepTypeItem.addItemListener(this);
				        			break;

				        		case 9:
				        		case 10:
				        			m_changeStepTypeMenu.setEnabled(m_processCanvasPanel.getAuthPropertyData().isCurrentMapEditable());
		        					m_changeCallStepTypeItem.removeItemListener(this);
			    					m_changeCallStepTypeItem.setSelected(true);
		        					m_changeCallStepTypeItem.addItemListener(this);
				        			break;

				        		case 11:
				        		case 12:
				        			m_changeStepTypeMenu.setEnabled(m_processCanvasPanel.getAuthPropertyData().isCurrentMapEditable());
				        			// The system and component items exist only in application
				        			// mode 1, so step types 11 to 14 leave the radio group
				        			// unchanged when they are null.
				        			if (m_changeSystemStepTypeItem != null)
				        			{
			        					m_changeSystemStepTypeItem.removeItemListener(this);
				    					m_changeSystemStepTypeItem.setSelected(true);
			        					m_changeSystemStepTypeItem.addItemListener(this);
				        			}
				        			break;
				        			
				        		case 13:
				        		case 14:
				        			m_changeStepTypeMenu.setEnabled(m_processCanvasPanel.getAuthPropertyData().isCurrentMapEditable());
				        			if (m_changeComponentStepTypeItem != null)
				        			{
			        					m_changeComponentStepTypeItem.removeItemListener(this);
				    					m_changeComponentStepTypeItem.setSelected(true);
			        					m_changeComponentStepTypeItem.addItemListener(this);
				        			}
				        			break;
				        			
								default:
					        		break;
				        	}
						}
				    	
		            	// Stopping at the first type 0 node keeps later nodes from re-enabling the
		            	// submenu.
		            	if (bLaunchStep)
		            	{
		            		break;
		            	}
		        	}
				}
    		}
    	}
    	
		boolean bIsEditable = false;

		if (m_processCanvasPanel != null)
		{
			bIsEditable = m_processCanvasPanel.getAuthPropertyData().isCurrentMapEditable();
		}

        // Cut and Delete also need an editable map, while Copy does not, so an object on a
        // read-only map can still be copied.
        m_cutItem.setEnabled(bEnableBuffer && bIsEditable);
		m_copyItem.setEnabled(bEnableBuffer);
		m_pasteItem.setEnabled(bIsEditable && m_designerCoreData.getHasItemsInClipboard());
		m_deleteItem.setEnabled(bEnable && bIsEditable);
	        	
    	if (m_addToStepPaletteItem != null)
    	{
    		// Any selected node of step type 0 disables both palette items, whatever the other
    		// selected objects are.
    		m_addToStepPaletteItem.setEnabled((bLaunchStep == false) && bEnableStepPaletteBuffer);
    	}

    	if (m_replaceInStepPaletteItem != null)
    	{
    		m_replaceInStepPaletteItem.setEnabled((bLaunchStep == false) && bEnableStepPaletteBuffer);
    	}
	}
}
