/*
 * A two-row form: a free-text log path on the first row and a combo box of the eight levels from
 * OFF to ALL on the second. The setters load stored settings into the fields and the getters read
 * them back. setEnabled switches both controls together with the panel.
 */
package filenet.vw.apps.taskman.toolkit;

import filenet.vw.base.VWString;
import filenet.vw.base.logging.Level;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The log file and log level settings of a service the task manager starts.
 */
public class VWTaskLoggingPanel extends JPanel
{
	private static final Level[] LEVELS = { Level.OFF, Level.SEVERE, Level.WARNING, Level.INFO, Level.FINE,
			Level.FINER, Level.FINEST, Level.ALL };

	private JTextField m_logPath = new JTextField();
	private JComboBox m_logLevel = new JComboBox(LEVELS);

	public VWTaskLoggingPanel()
	{
		super(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(new VWString("vw.apps.taskman.toolkit.VWTaskLoggingPanel.Logging", "Logging").toString()));
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(4, 4, 4, 4);
		c.gridy = 0;
		add(new JLabel(new VWString("vw.apps.taskman.toolkit.VWTaskLoggingPanel.LogFile", "Log File").toString() + ":"), c);
		// Only the text field stretches: fill and weight are set just before it is added and reset
		// before the second row, so the level label and combo box keep their preferred width.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		add(m_logPath, c);
		c.gridy = 1;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		add(new JLabel(new VWString("vw.apps.taskman.toolkit.VWTaskLoggingPanel.LogLevel", "Log Level").toString() + ":"), c);
		add(m_logLevel, c);
	}

	public String getLogPath()
	{
		// Surrounding spaces are dropped; an empty field gives an empty string.
		return m_logPath.getText().trim();
	}

	public void setLogPath(String path)
	{
		m_logPath.setText(path);
	}

	public Level getLogLevel()
	{
		// Before any setLogLevel the combo box shows its first entry, OFF.
		return (Level)m_logLevel.getSelectedItem();
	}

	/**
	 * Selects the level; a level not in the list selects the entry with the same name.
	 */
	public void setLogLevel(Level level)
	{
		// Levels are matched by name rather than identity, so an equal-named Level instance from
		// elsewhere still selects its entry. A name with no match leaves the selection unchanged,
		// and a null level throws.
		for (int i = 0; i < LEVELS.length; i++)
			if (LEVELS[i].toString().equals(level.toString()))
				m_logLevel.setSelectedIndex(i);
	}

	public void setEnabled(boolean enabled)
	{
		// Enables the children as well; the panel's own enabled state does not reach them.
		super.setEnabled(enabled);
		m_logPath.setEnabled(enabled);
		m_logLevel.setEnabled(enabled);
	}
}
