package filenet.vw.toolkit.design.property;

import filenet.vw.api.VWAssociationDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWRouteDefinition;
import filenet.vw.api.VWTextAnnotationDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.mapui.IVWMapItemsListener;
import filenet.vw.toolkit.utils.mapui.VWMapItemsEvent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * Property pane.
 * 
 */
public class VWDesignerPropertyPane extends JPanel implements IVWMapItemsListener, ItemListener
{
	/**
	 * shared property data.
	 */
	protected VWAuthPropertyData m_authPropertyData = null;

	/**
	 * scroll pane.
	 */
	protected JScrollPane m_scrollPane = null;

	/**
	 * property panel.
	 */
	private VWPropertyPanel m_propertyPanel = null;

	/**
	 * Initialize.
	 * 
	 * @param authPropertyData The authPropertyData.
	 */
	public void init(VWAuthPropertyData authPropertyData)
	{
		try
		{
			m_authPropertyData = authPropertyData;

			// Registers this pane with the shared data before the child panel is built, so the
			// panel's init can already reach it.
			m_authPropertyData.setWorkflowPropertyPane(this);

			setLayout(new BorderLayout());

			m_propertyPanel = new VWPropertyPanel();
			m_propertyPanel.init(m_authPropertyData);

			m_scrollPane = new JScrollPane(m_propertyPanel);
			add(m_scrollPane, BorderLayout.CENTER);

		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Adds a WorkFlowProperties Window Listener
	 * 
	 * @param listener The window listener to add.
	 */
	public void addWorkflowPropertiesWindowListener(WindowListener listener)
	{
		if (m_propertyPanel != null)
			m_propertyPanel.addWorkflowPropertiesWindowListener(listener);
	}

	/**
	 * Shows Workflow Properties
	 */
	public void showWorkflowProperties()
	{
		if (m_propertyPanel != null)
			m_propertyPanel.showWorkflowProperties();
	}

	/**
	 * Shows inherited Workflow Information
	 * 
	 * @param bShow The show flag.
	 */
	public void showInheritedWorkflowInformation(boolean bShow)
	{
		if (m_propertyPanel != null)
			m_propertyPanel.showInheritedWorkflowInformation(bShow);
	}

	/**
	 * fireTableActionNotification.
	 * 
	 * @param nEventId The event ID.
	 */
	public void fireTableActionNotification(int nEventId)
	{
		if (m_authPropertyData != null)
			m_authPropertyData.getTableActionEventNotifier().notifyTableAction(nEventId);
	}

	/**
	 * getIsDirty.
	 * 
	 * @return True when data has been changed.
	 */
	public boolean getIsDirty()
	{
		boolean bResult = false;

		if (m_authPropertyData != null)
			bResult = m_authPropertyData.getIsDirty();

		return bResult;
	}

	/**
	 * setIsDirty.
	 * 
	 * @param bIsDirty The dirty status indicator.
	 */
	public void setIsDirty(boolean bIsDirty)
	{
		// Only sets the flag; passing false does not clear it.
		if (m_authPropertyData != null && bIsDirty)
			m_authPropertyData.setDirty();
	}

	/**
	 * Set the preferred size
	 * 
	 * @param preferredSize The preferred size.
	 */
	public void setPreferredSize(Dimension preferredSize)
	{
		// The caller's Dimension is changed in place: the scroll bar sizes are subtracted from it
		// after the outer pane has been given it.
		JScrollBar scrollBar = null;

		super.setPreferredSize(preferredSize);

		if (m_propertyPanel != null && m_scrollPane != null)
		{
			scrollBar = m_scrollPane.getVerticalScrollBar();
			if (scrollBar != null)
				preferredSize.width -= scrollBar.getWidth();

			scrollBar = m_scrollPane.getHorizontalScrollBar();
			if (scrollBar != null)
				preferredSize.height -= scrollBar.getHeight();

			m_propertyPanel.setPreferredSize(preferredSize);
		}
	}

	/**
	 * Handle item state event
	 * 
	 * @param nStateChange
	 * @param items
	 */
	public void handleItemStateEvent(int nStateChange, Object[] items)
	{
		// A null first item or a pane not yet initialised is ignored; items must not be empty,
		// because items[0] is read without a length check.
		if (items[0] == null || m_propertyPanel == null)
			return;

		// If Workflow Definition, Call showWorkflowProperties().
		if (items[0] instanceof VWWorkflowDefinition)
		{
			// A workflow item alone does nothing; with extras, items[1] must be an Integer error
			// type and items[2] a String name, or the casts throw.
			if (items.length > 1)
			{
				int errorType = ((Integer) items[1]).intValue();
				String name = (String) items[2];
				m_propertyPanel.showWorkflowProperties(true, errorType, name);
			}
		}
		else if (items[0] instanceof VWMapNode || items[0] instanceof VWRouteDefinition || items[0] instanceof VWTextAnnotationDefinition
				|| items[0] instanceof VWAssociationDefinition)
		{
			// A String second item is the map name, and the map-changed toolbar action is sent
			// before the selection change.
			if (items.length > 1 && items[1] instanceof String)
			{
				String mapName = items[1].toString();
				// 503: map changed toolbar action
				m_authPropertyData.getToolbarActionNotifier().notifyToolbarAction(this, 503, mapName);
			}

			// Selection listeners such as the deadline panel are told before the matching panel is
			// shown.
			m_authPropertyData.getSelectionChangeEventNotifier().notifySelectionChange(nStateChange, items[0]);

			// Panels: 1 step, 2 route, 3 text annotation, 4 association.
			if (items[0] instanceof VWMapNode)
				m_propertyPanel.showPanel(1);
			else if (items[0] instanceof VWRouteDefinition)
				m_propertyPanel.showPanel(2);

			// Show Text Annotation or Association.
			if (items[0] instanceof VWTextAnnotationDefinition)
				m_propertyPanel.showPanel(3);
			else if (items[0] instanceof VWAssociationDefinition)
				m_propertyPanel.showPanel(4);
		}
	}

	/**
	 * Release references.
	 */
	public void releaseReferences()
	{
		if (m_scrollPane != null)
		{
			// Called before the child panel releases its own references; afterwards init must be
			// called again before use.
			m_scrollPane.removeAll();
			m_scrollPane = null;
		}

		if (m_propertyPanel != null)
		{
			m_propertyPanel.releaseReferences();
			m_propertyPanel = null;
		}

		m_authPropertyData = null;
	}

	/**
	 * Items were added to the map.
	 * 
	 * @param event The map items event.
	 */
	public void itemsAdded(VWMapItemsEvent event)
	{
		if (m_authPropertyData != null)
			m_authPropertyData.getMapChangeEventNotifier().notifyItemsAdded(event.getItems());
	}

	/**
	 * Items were removed from the map.
	 * 
	 * @param event The map items event.
	 */
	public void itemsRemoved(VWMapItemsEvent event)
	{
		if (m_authPropertyData != null)
			m_authPropertyData.getMapChangeEventNotifier().notifyItemsRemoved(event.getItems());
	}

	/**
	 * Item state changed
	 * 
	 * @param event The item event.
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent event)
	{
		ItemSelectable itemSel = null;
		Object[] items = null;

		itemSel = event.getItemSelectable();
		if (itemSel == null)
			return;

		items = itemSel.getSelectedObjects();
		if (items == null)
		{
			// no selection: empty panel
			m_propertyPanel.showPanel(0);
			return;
		}

		handleItemStateEvent(event.getStateChange(), items);
	}
}
