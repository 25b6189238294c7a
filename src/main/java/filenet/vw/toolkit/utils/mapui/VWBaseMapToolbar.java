package filenet.vw.toolkit.utils.mapui;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

/**
 * The toolbar above a workflow map: a list of the workflow's maps; choosing one shows it in the
 * workflow pane.
 */
public class VWBaseMapToolbar extends JToolBar implements ActionListener
{
	private static final long serialVersionUID = 1L;

	protected VWBaseWorkflowPane m_workflowPane = null;
	protected JComboBox m_mapCombo = null;
	/**
	 * Set while the code fills or selects the combo itself, so the action events those changes
	 * fire do not show a map.
	 */
	private boolean m_bUpdating = false;

	public VWBaseMapToolbar(VWBaseWorkflowPane workflowPane)
	{
		m_workflowPane = workflowPane;
		setFloatable(false);
		m_mapCombo = new JComboBox();
		m_mapCombo.setName("m_mapCombo_VWBaseMapToolbar");//$NON-NLS-1$
		m_mapCombo.addActionListener(this);
		add(new JLabel(VWResource.s_colon.toString(VWResource.s_map)));
		add(m_mapCombo);
	}

	/** Fills the map list with the given <code>VWMap</code> objects. */
	public void initMapCombo(Vector maps)
	{
		m_bUpdating = true;
		try
		{
			// A null list gives an empty combo. Events fired by the new model are ignored through
			// m_bUpdating.
			m_mapCombo.setModel(new DefaultComboBoxModel(maps == null ? new Vector() : maps));
		}
		finally
		{
			m_bUpdating = false;
		}
	}

	/** Selects the map in the list, which shows it in the workflow pane. */
	public void selectMap(VWMap map)
	{
		if (map == null)
			return;
		m_bUpdating = true;
		try
		{
			m_mapCombo.setSelectedItem(map);
		}
		finally
		{
			m_bUpdating = false;
		}
		// Shown here because the action event from setSelectedItem was ignored. This also shows
		// the map when it was already selected.
		showMap(map);
	}

	public void actionPerformed(ActionEvent event)
	{
		if (!m_bUpdating && event.getSource() == m_mapCombo)
			showMap((VWMap) m_mapCombo.getSelectedItem());
	}

	private void showMap(VWMap map)
	{
		try
		{
			if (map != null && m_workflowPane != null)
				m_workflowPane.showMap(map);
		}
		catch (Exception ex)
		{
			// A map that fails to show is only logged, so the toolbar stays usable.
			VWDebug.logException(ex);
		}
	}
}
