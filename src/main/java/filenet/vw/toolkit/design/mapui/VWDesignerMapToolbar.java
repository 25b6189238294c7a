package filenet.vw.toolkit.design.mapui;

import filenet.vw.toolkit.design.mapui.resources.VWResource;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.utils.mapui.VWBaseMapToolbar;
import filenet.vw.toolkit.utils.mapui.VWMap;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

/**
 * The designer's toolbar above the workflow map: the map list, and buttons that create a submap,
 * delete the current one (when it is the workflow's own) and go to a map through the maps dialog.
 * The create and delete buttons are off while the pane is view only.
 */
public class VWDesignerMapToolbar extends VWBaseMapToolbar
{
	private static final long serialVersionUID = 1L;

	private VWDesignerWorkflowPane m_designerWorkflowPane = null;
	private VWAuthPropertyData m_authPropertyData = null;
	/**
	 * Starts true, so create and delete stay off until setViewOnly(false) is called and the
	 * property data is set.
	 */
	private boolean m_bViewOnly = true;
	private JButton m_newMapButton = null;
	private JButton m_deleteMapButton = null;
	private JButton m_gotoMapButton = null;

	public VWDesignerMapToolbar(VWDesignerWorkflowPane workflowPane)
	{
		super(workflowPane);
		m_designerWorkflowPane = workflowPane;

		addSeparator();
		m_newMapButton = addButton(VWResource.s_createSubmap);
		m_deleteMapButton = addButton(VWResource.s_deleteCurrentSubmap);
		m_gotoMapButton = addButton(VWResource.s_gotoMapStr);
		// The buttons must exist before this runs, since updateButtons uses them without checks.
		updateButtons();
	}

	/** The data of the workflow shown, which tells whether the current map may be edited. */
	public void setAuthPropertyData(VWAuthPropertyData authPropertyData)
	{
		m_authPropertyData = authPropertyData;
		updateButtons();
	}

	public void setViewOnly(boolean bViewOnly)
	{
		m_bViewOnly = bViewOnly;
		updateButtons();
	}

	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		if (source == m_newMapButton)
			m_designerWorkflowPane.newMap();
		else if (source == m_deleteMapButton)
			m_designerWorkflowPane.deleteCurrentMap();
		else if (source == m_gotoMapButton)
			m_designerWorkflowPane.showGotoMapDialog();
		else
			super.actionPerformed(event);
		// Runs after every action, the base toolbar's map changes included, so Delete follows the
		// map now shown.
		updateButtons();
	}

	private JButton addButton(String text)
	{
		JButton button = new JButton(text);
		button.setFocusable(false);
		button.addActionListener(this);
		add(button);
		return button;
	}

	/** Delete is offered for the workflow's own maps but the main map. */
	private void updateButtons()
	{
		// New needs an editable pane and workflow data.
		boolean bEditable = !m_bViewOnly && m_authPropertyData != null;
		m_newMapButton.setEnabled(bEditable);

		boolean bCanDelete = false;
		if (bEditable && m_mapCombo.getSelectedItem() instanceof VWMap && m_authPropertyData.getWorkflowDefinition() != null)
		{
			String mapName = ((VWMap) m_mapCombo.getSelectedItem()).getName();
			// The map named "Workflow" is never offered for deletion, nor is a map the cache does
			// not mark editable.
			bCanDelete = !"Workflow".equals(mapName) && m_authPropertyData.getMapCache().isEditable(mapName);
		}
		m_deleteMapButton.setEnabled(bCanDelete);
	}
}
