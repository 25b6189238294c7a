package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWMapNode;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.event.IVWMapChangedListener;
import filenet.vw.toolkit.design.property.event.VWMapChangedEvent;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeListener;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeSource;
import filenet.vw.toolkit.utils.event.IVWTableActionListener;
import filenet.vw.toolkit.utils.event.VWPropertyChangeEvent;
import filenet.vw.toolkit.utils.event.VWTableActionEvent;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Base of the step properties pages that are one panel rather than tabs (the system instruction
 * steps and the read-only page). It listens to the authoring data's notifiers and hands each
 * event to the page: a selected step (performStepSelection), a new map definition (map event
 * 554), steps added to or removed from the map (101, 102), a property change with the items it
 * touched, and the table action 100 that ends table editing.
 */
public abstract class VWBaseStepPropertiesPanel extends JPanel implements IVWStepPropertiesPanel, ItemListener, IVWMapChangedListener,
	IVWPropertyChangeListener, IVWTableActionListener
{
	/**
	 * This is null before init and again after releaseReferences.
	 */
	protected VWAuthPropertyData m_authPropertyData = null;

	/**
	 * The controls are made before the listeners are registered, so no event reaches a page
	 * that is half built.
	 */
	public void init(VWAuthPropertyData authPropertyData)
	{
		try
		{
			m_authPropertyData = authPropertyData;

			initUIControls();

			m_authPropertyData.getSelectionChangeEventNotifier().addItemListener(this);
			m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener(this);
			m_authPropertyData.getPropertyChangeEventNotifier().addPropertyChangeListener(this);
			m_authPropertyData.getTableActionEventNotifier().addTableActionListener(this);
		}
		catch (Exception ex)
		{
			// If initUIControls throws, none of the four listeners has been registered.
			VWDebug.logException(ex);
		}
	}

	public void releaseReferences()
	{
		// Without init, or on a second call, the notifiers are skipped and only the components are
		// removed.
		if (m_authPropertyData != null)
		{
			m_authPropertyData.getSelectionChangeEventNotifier().removeItemListener(this);
			m_authPropertyData.getMapChangeEventNotifier().removeMapChangedListener(this);
			m_authPropertyData.getPropertyChangeEventNotifier().removePropertyChangeListener(this);
			m_authPropertyData.getTableActionEventNotifier().removeTableActionListener(this);
			m_authPropertyData = null;
		}

		// The page stays empty until init builds the controls again.
		removeAll();
	}

	// implement ItemListener: the selection change notifier's events
	public void itemStateChanged(ItemEvent event)
	{
		// Deselection events and items that are not map nodes are ignored.
		if (event.getStateChange() != ItemEvent.SELECTED)
			return;

		Object item = event.getItem();
		if (item instanceof VWMapNode)
			performStepSelection((VWMapNode) item);
	}

	// implement IVWMapChangedListener
	public void mapChanged(VWMapChangedEvent event)
	{
		// Any other map event ID is ignored.
		switch (event.getID())
		{
		case 101:
			performItemsAddedToMap();
			break;

		case 102:
			performItemsRemovedFromMap();
			break;

		case 554:
			performNewMapDefinition();
			break;
		}
	}

	// implement IVWPropertyChangeListener
	public void propertyChange(VWPropertyChangeEvent event)
	{
		try
		{
			Vector items = null;
			// A source that is not an IVWPropertyChangeSource gives null items, so
			// performPropertyChange must accept null.
			if (event.getSource() instanceof IVWPropertyChangeSource)
				items = ((IVWPropertyChangeSource) event.getSource()).getItemsChanged();

			// An exception thrown by the page is logged here and does not propagate back to the
			// notifier.
			performPropertyChange(event.getID(), items);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	// implement IVWTableActionListener
	public void tableActionPerformed(VWTableActionEvent event)
	{
		// Other table actions, such as copy or delete, are ignored by these pages.
		if (event.getID() == 100)
			performStopTableEditing();
	}

	// creates and lays out the page's controls
	protected abstract void initUIControls();

	// commits a table cell still being edited
	protected abstract void performStopTableEditing();

	// shows the properties of the selected step
	protected abstract void performStepSelection(VWMapNode mapNode);

	// another map definition is shown
	protected abstract void performNewMapDefinition();

	// steps were added to the current map
	protected abstract void performItemsAddedToMap();

	// steps were removed from the current map
	protected abstract void performItemsRemovedFromMap();

	// a property of the given items was changed
	protected abstract void performPropertyChange(int propertyChangeId, Vector vPropertyData);
}
