/*
 * Shows the steps of one step palette as icon items sorted by name and keeps at most one of them
 * selected. Each selection is reported to the owning palette panel. displayContents replaces all
 * items, and removeItems detaches the shared item listener before clearing them. Pressing an item
 * selects it and may open the panel's step context menu, while pressing the empty area clears the
 * selection. After releaseReferences, selections and popups are no longer reported to the panel.
 */
package filenet.vw.toolkit.design.palette;

import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWStepPaletteDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWPopupMenu;
import filenet.vw.toolkit.utils.table.VWQubbleSort;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * The icon view of the step palette window: the steps of one palette, sorted by name. A click
 * selects a step; a right click also shows the palette window's step menu.
 */
class VWIconViewPanel extends JPanel
{
	private VWStepPalettePanel m_stepPalettePanel = null;
	private VWStepPaletteItemUI m_selectedItem = null;
	/**
	 * One listener is shared by every item, so removeItems can detach that same instance from each
	 * one.
	 */
	private MouseAdapter m_itemMouseListener = null;

	public VWIconViewPanel(VWStepPalettePanel stepPalettePanel)
	{
		super(new FlowLayout(FlowLayout.LEFT, 20, 6));
		m_stepPalettePanel = stepPalettePanel;
		setBackground(SystemColor.text);

		m_itemMouseListener = new MouseAdapter()
		{
			public void mousePressed(MouseEvent event)
			{
				selectItem((VWStepPaletteItemUI)event.getSource());
				// The popup gesture fires on press on some platforms and on release on others, so
				// both handlers check for it.
				showPopup(event);
			}

			public void mouseReleased(MouseEvent event)
			{
				showPopup(event);
			}
		};

		// a click on the empty area clears the selection
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent event)
			{
				// A press on an item goes to that item's own listener, so this handler sees only
				// presses on the empty area.
				selectItem(null);
			}
		});
	}

	/**
	 * Shows the steps of the given palette in place of the current ones.
	 */
	public void displayContents(VWStepPaletteWrapper stepPaletteWrapper)
	{
		removeItems();
		try
		{
			VWStepPaletteDefinition stepPaletteDef = (stepPaletteWrapper != null) ? stepPaletteWrapper.getStepPaletteDefinition() : null;
			VWMapNode[] steps = (stepPaletteDef != null) ? stepPaletteDef.getSteps() : null;
			if(steps != null && steps.length > 0)
			{
				VWStepPaletteItemUI[] items = new VWStepPaletteItemUI[steps.length];
				for(int nIndex = 0; nIndex < steps.length; nIndex++)
					items[nIndex] = new VWStepPaletteItemUI(steps[nIndex], m_stepPalettePanel.getSessionInfo());
				VWQubbleSort.sort(items);

				for(int nIndex = 0; nIndex < items.length; nIndex++)
				{
					items[nIndex].addMouseListener(m_itemMouseListener);
					add(items[nIndex]);
				}
			}
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
		// removeItems only clears the field. This call also tells the palette panel that nothing
		// is selected, even when loading failed.
		selectItem(null);
		revalidate();
		repaint();
	}

	public void releaseReferences()
	{
		removeItems();
		m_itemMouseListener = null;
		m_stepPalettePanel = null;
	}

	private void removeItems()
	{
		Component[] components = getComponents();
		for(int nIndex = 0; nIndex < components.length; nIndex++)
			components[nIndex].removeMouseListener(m_itemMouseListener);
		removeAll();
		m_selectedItem = null;
	}

	private void selectItem(VWStepPaletteItemUI item)
	{
		if(m_selectedItem != null)
			m_selectedItem.setSelected(false);
		m_selectedItem = item;
		if(m_selectedItem != null)
			m_selectedItem.setSelected(true);
		// The panel is null after releaseReferences, and then the selection stays local.
		if(m_stepPalettePanel != null)
			m_stepPalettePanel.setSelectedUIItem(m_selectedItem);
	}

	private void showPopup(MouseEvent event)
	{
		if(!event.isPopupTrigger() || m_stepPalettePanel == null)
			return;
		VWPopupMenu menu = m_stepPalettePanel.getStepContextMenu();
		if(menu != null)
			menu.show(event.getComponent(), event.getX(), event.getY());
	}
}
