/*
 * Modal dialog that lists the maps of a VWMapCache under one of four filters and reports the map
 * the user chose. The filter combo's index picks the test in fillList: all maps, maps with a step
 * calling the current map, maps the cache marks editable, or maps it marks not editable. Go To,
 * Enter or a double-click records status 0 and hides the dialog; Cancel records 1; the caller then
 * reads getStatus and getMapName.
 */
package filenet.vw.toolkit.design.mapui.dialog;

import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.mapui.resources.VWResource;
import filenet.vw.toolkit.utils.VWStepUtils;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;
import filenet.vw.toolkit.utils.mapui.VWMap;
import filenet.vw.toolkit.utils.mapui.VWMapCache;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Lists the maps of the workflow - all of them, those whose steps call the current map, the
 * workflow's own (writeable) maps or the read-only inherited ones - and lets the user choose one
 * to go to.
 */
public class VWMapsDialog extends VWModalDialog implements ActionListener
{
	private static final long serialVersionUID = 1L;

	/** Status: the user chose a map to go to. */
	public static final int STATUS_GOTO = 0;
	/** Status: the dialog was closed without a choice. */
	public static final int STATUS_CANCEL = 1;

	/** Step types whose steps call another map. */
	private static final int[] MAP_CALLING_STEP_TYPES = { 9, 10, 11, 12 };

	/**
	 * The map that the callers filter looks for in other maps' steps.
	 */
	private String m_currentMapName = null;
	private VWMapCache m_mapCache = null;
	private JComboBox m_filterCombo = null;
	private JList m_mapList = null;
	private JButton m_gotoButton = null;
	private JButton m_cancelButton = null;

	public VWMapsDialog(Frame parent, String currentMapName, VWMapCache mapCache)
	{
		super(parent);
		m_currentMapName = currentMapName;
		m_mapCache = mapCache;
		setTitle(VWResource.s_mapsStr);
		createControls();
		Dimension dim = VWStringUtils.stringToDimension(VWResource.s_mapsDialogDim);
		if (dim != null)
			setSize(dim);
		else
			pack();
		// Filled after createControls because fillList reads the filter combo, whose selection
		// starts at All.
		fillList();
	}

	/** STATUS_GOTO when the user chose a map, else STATUS_CANCEL. */
	public int getStatus()
	{
		// Only an exit status of 0 counts as a choice; any other value reads as cancel.
		return (m_nExitStatus == 0) ? STATUS_GOTO : STATUS_CANCEL;
	}

	/** The name of the map chosen, or null. */
	public String getMapName()
	{
		// Taken from the live list selection, so it is null when nothing is selected, as after a
		// filter change refilled the list.
		VWMap map = (VWMap) m_mapList.getSelectedValue();
		return (map != null) ? map.getName() : null;
	}

	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		if (source == m_filterCombo)
		{
			// Refilling replaces the list's model, which clears the selection and so disables Go
			// To through the selection listener.
			fillList();
		}
		else if (source == m_gotoButton)
		{
			gotoSelectedMap();
		}
		else if (source == m_cancelButton)
		{
			m_nExitStatus = 1;
			setVisible(false);
		}
	}

	//==========================================================================
	// Private
	//==========================================================================
	private void createControls()
	{
		m_filterCombo = new JComboBox(new String[] { VWResource.s_allMapsStr, VWResource.s_callerMapsStr,
			VWResource.s_writeableMapsStr, VWResource.s_readOnlyInheritedMapsStr });
		m_filterCombo.addActionListener(this);

		m_mapList = new JList();
		m_mapList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_mapList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Go To is enabled only while a map is selected, so the Enter default button does
				// nothing until then.
				m_gotoButton.setEnabled(m_mapList.getSelectedValue() != null);
			}
		});
		m_mapList.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// A double-click with no selection is ignored by gotoSelectedMap.
				if (e.getClickCount() == 2)
					gotoSelectedMap();
			}
		});

		m_gotoButton = new JButton(VWResource.s_gotoMapStr);
		m_gotoButton.setEnabled(false);
		m_gotoButton.addActionListener(this);
		m_cancelButton = new JButton(VWResource.s_cancel);
		m_cancelButton.addActionListener(this);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(m_gotoButton);
		buttonPanel.add(m_cancelButton);

		JPanel panel = new JPanel(new BorderLayout(4, 4));
		panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		panel.add(m_filterCombo, BorderLayout.NORTH);
		panel.add(new JScrollPane(m_mapList), BorderLayout.CENTER);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(m_gotoButton);
	}

	private void gotoSelectedMap()
	{
		if (m_mapList.getSelectedValue() == null)
			return;
		m_nExitStatus = 0;
		setVisible(false);
	}

	/** Lists the maps the filter chooses. */
	private void fillList()
	{
		Vector shown = new Vector();
		// A null cache gives an empty list, so the filter cases that read m_mapCache never run
		// without one.
		Vector maps = (m_mapCache != null) ? m_mapCache.toVector() : new Vector();
		int nFilter = m_filterCombo.getSelectedIndex();
		for (int i = 0; i < maps.size(); i++)
		{
			VWMap map = (VWMap) maps.elementAt(i);
			boolean bShow;
			// Index 0 and -1 (no selection) both fall to the default and show every map.
			switch (nFilter)
			{
			case 1:
				// For example, with current map "Sub" this keeps each map that has a map-calling
				// step referencing "Sub".
				bShow = callsMap(map.getMapDefinition(), m_currentMapName);
				break;
			case 2:
				bShow = m_mapCache.isEditable(map.getName());
				break;
			case 3:
				bShow = !m_mapCache.isEditable(map.getName());
				break;
			default:
				bShow = true;
				break;
			}
			if (bShow)
				shown.addElement(map);
		}
		m_mapList.setListData(shown);
	}

	/** True when a step of the map calls the named map. */
	private static boolean callsMap(VWMapDefinition mapDef, String mapName)
	{
		try
		{
			// A null definition or step array yields false; the first step whose type is in
			// MAP_CALLING_STEP_TYPES and that references the name returns true at once.
			VWMapNode[] steps = (mapDef != null) ? mapDef.getSteps() : null;
			for (int i = 0; steps != null && i < steps.length; i++)
			{
				int nType = VWStepUtils.getStepType(steps[i]);
				for (int t = 0; t < MAP_CALLING_STEP_TYPES.length; t++)
				{
					if (nType == MAP_CALLING_STEP_TYPES[t] && VWStepUtils.isMapReferenced(mapName, steps[i]))
						return true;
				}
			}
		}
		catch (Exception ex)
		{
			// Any failure while reading steps is logged and the map counts as not calling the
			// named map.
			VWDebug.logException(ex);
		}
		return false;
	}
}
