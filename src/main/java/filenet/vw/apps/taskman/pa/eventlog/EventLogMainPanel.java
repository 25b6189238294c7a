/*
 * Frames the event log configuration with two radio buttons, "process all events" and "process
 * specific event logs", above the event log tree panel. resetProperties reads from the server
 * whether partitioning is enabled, sets the radios to match and rebuilds or empties the tree.
 * Toggling a radio resets the tree panel for the chosen mode. applyProperties pushes tree changes
 * only when specific logs are chosen, and refresh locks controls while the node is started.
 */
package filenet.vw.apps.taskman.pa.eventlog;

import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.pa.PANode;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class EventLogMainPanel extends VWToolbarBorder
{
	JRadioButton m_processAllEventsRadio = null;
	JRadioButton m_processSpecificEventsRadio = null;
	EventLogConfigPanel m_eventLogConfigPanel = null;
	PANode m_node = null;
	boolean m_bPartitioned = false;

	/**
	 * Constructor for EventLogMainPanel.
	 */
	public EventLogMainPanel(PANode node)
	{
		// The client panel is a GridBagLayout panel, and every row below is added to it.
		super(VWResource.EventLogConfiguration, 0, new VWTaskTabPanel(new GridBagLayout()));
		m_node = node;

		JPanel panel = getClientPanel();

		ButtonGroup bg = new ButtonGroup();
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = 1;
		c.insets = new Insets(5, 15, 0, 5);
		c.weighty = 0.0;
		c.weightx = 0.0;

		c.gridx = 0;
		// The first increment moves gridy from RELATIVE (-1) to row 0, and each later increment
		// starts a new row.
		c.gridy++;
		m_processAllEventsRadio = new JRadioButton(VWResource.ProcessAllEvents);
		bg.add(m_processAllEventsRadio);
		m_processAllEventsRadio.setBorder(null);
		m_processAllEventsRadio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				updateEventLogConfigState();
			}
		});
		panel.add(m_processAllEventsRadio, c);

		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		// The zero-width strut in column 1 takes the spare horizontal weight, so the radio stays
		// at its preferred width.
		panel.add(Box.createHorizontalStrut(0), c);

		c.insets = new Insets(5, 15, 0, 5);
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_processSpecificEventsRadio = new JRadioButton(VWResource.ProcessSpecificEvents);
		bg.add(m_processSpecificEventsRadio);
		m_processSpecificEventsRadio.setBorder(null);
		m_processSpecificEventsRadio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				updateEventLogConfigState();
			}
		});
		panel.add(m_processSpecificEventsRadio, c);

		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		panel.add(Box.createHorizontalStrut(0), c);

		c.insets = new Insets(7, 15, 15, 100);
		c.weighty = 1.0;
		c.weightx = 1.0;
		c.gridx = 0;
		c.gridy++;
		// The tree panel spans both columns and takes all vertical weight, so it grows with the
		// frame.
		c.gridwidth = 2;
		m_eventLogConfigPanel = new EventLogConfigPanel(m_node);
		panel.add(m_eventLogConfigPanel, c);
	}

	/**
	 * Update any controls to the correct state.
	 */
	public void refresh()
	{
		// A started node disables everything; while partitioned, the all-events radio also stays
		// disabled. For example, partitioned and stopped leaves only the specific radio and the
		// tree enabled.
		boolean started = m_node.isStarted();
		m_processAllEventsRadio.setEnabled((!m_bPartitioned)&&(!started));
		m_processSpecificEventsRadio.setEnabled(!started);
		m_eventLogConfigPanel.setEnabled(!started);
	}

	/**
	 * Apply the properties.
	 * 
	 * @return true if the properties were applied and false to indicate that
	 *         the event was canceled.
	 */
	public boolean applyProperties() throws Exception
	{
		// With the all-events radio chosen nothing is sent; false from the tree panel means the
		// user declined the removal confirmation.
		if (m_processSpecificEventsRadio.isSelected())
		{
			if (!m_eventLogConfigPanel.applyProperties())
				return false;

			// Once specific event logs are applied, processing all events
			// can no longer be chosen.
			m_processAllEventsRadio.setEnabled(false);
		}
		return true;
	}

	/**
	 * Reset the properties.
	 */
	public void resetProperties()
	{
		try
		{
			// Failures from reading the flag or rebuilding the tree are reported through the node
			// instead of thrown.
			m_bPartitioned = m_node.getPANonRMI().isPAPEPartitionEnabled();
			m_processSpecificEventsRadio.setSelected(m_bPartitioned);
			m_processAllEventsRadio.setSelected(!m_bPartitioned);
			m_eventLogConfigPanel.resetProperties(m_bPartitioned);
			refresh();
		}
		catch (Exception e)
		{
			m_node.displayError(e);
		}
	}

	private void updateEventLogConfigState()
	{
		try
		{
			// Choosing specific logs rebuilds the tree from server data, while choosing all events
			// empties the panel and clears its cache; no partition is written here.
			m_eventLogConfigPanel.resetProperties(m_processSpecificEventsRadio.isSelected());
		}
		catch (Exception e)
		{
			m_node.displayError(e);
		}
	}
}
