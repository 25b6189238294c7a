package filenet.vw.apps.taskman.wfservices;

import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.apps.taskman.toolkit.dialog.VWTaskModalDialog;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Dialog telling the user that PA needs to be upgraded.
 */
public class VWLanguagePackDialog extends VWTaskModalDialog {

	// options
	private JCheckBox m_chkStartPA = null;
	
	/**
	 * Get the LanguagePackDialog instance.
	 * @return the dialog
	 */
	public static VWLanguagePackDialog getInstance () {
		
		// Reuses the upgrade database dialog size resource.
		String dimension = VWResource.UpgradeDatabaseDialogDim;
		Dimension size = VWStringUtils.stringToDimension (dimension);
		
		// Falls back to 680 x 650 when the resource does not parse into a dimension.
		if (size == null) {
			size = new Dimension (680, 650);
		}
				
		// Option type 3 is passed unchanged to VWTaskModalDialog.
		return new VWLanguagePackDialog (VWTaskCore.getInstance().getMainFrame(), new JPanel (), "", 
				3, size);
	}
	
	/**
	 * Indicates whether PA should be stopped after the upgrade.
	 * @return true if the stop PA checkbox is selected, false otherwise
	 */
	public boolean stopPAAfterUpgrade () {
		// Despite its name, this checkbox holds the stop PA choice shown by its label; it is null
		// until the constructor has built the panel.
		return m_chkStartPA.isSelected ();
	}
	
	/**
	 * Constructor (internal)
	 * @param parent the parent frame
	 * @param panel the underlying panel
	 * @param title the dialog title
	 * @param optionType the dialog option type
	 * @param size the dialog dimension
	 */
	private VWLanguagePackDialog (Frame parent, JPanel panel, String title, int optionType, Dimension size) {

		// The caller's panel is given to the base dialog first, then filled, so it shows the
		// content built here.
		super (parent, panel, title, optionType, null, size);
		panel.setLayout(new BorderLayout (10, 10));
		panel.add (getMainPanel (), BorderLayout.CENTER);
	}
	
	/**
	 * Get the main panel.
	 * @return the main panel
	 */
	private JPanel getMainPanel () {

		JPanel panel = new JPanel (new GridBagLayout ());
		
		// layout the panel.
        GridBagConstraints c = new GridBagConstraints ();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridx = 0;
        c.gridy = 0;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.insets = new Insets (5, 5, 5, 5);
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.0;
        c.weighty = 0.0;
        JLabel iconLabel = new JLabel (UIManager.getIcon ("OptionPane.informationIcon"));
        panel.add (iconLabel, c);
        
		// The message column takes all extra space while the icon keeps its own size.
		c.gridx ++;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;        		
		panel.add (getMessagePanel (), c);
		
		return panel;
	}
	
	/**
	 * Get the panel that contains the message to display to the user
	 * @return the panel containing the message
	 */
	private JPanel getMessagePanel () {
		
		JPanel panel = new JPanel (new BorderLayout ());
		
		JScrollPane scrollPane = new JScrollPane (getTextArea ());        
        // No scroll pane border, so the text looks like a plain message.
        scrollPane.setBorder (null);
		
		panel.add (scrollPane, BorderLayout.CENTER);
		
		// the stop PA checkbox
		m_chkStartPA = new JCheckBox (VWResource.StopPAAfterUpgradeCompleted);
		panel.add (m_chkStartPA, BorderLayout.SOUTH);
		
		return panel;
	}
	
    /**
     * Get the text area that will contain the description.
     * @return the description
     */
    private JTextArea getTextArea ()
    {
        JTextArea textArea = new JTextArea ();
        textArea.setLineWrap (true);
        textArea.setWrapStyleWord(true);
        textArea.setEditable (false);
        textArea.setBorder (BorderFactory.createEmptyBorder (4, 4, 4, 4));
        textArea.setText (VWResource.PANeedsToUpgradeMessage);
        // Matches the main frame background so the read-only text area does not look like an
        // input.
        Color bgColor = VWTaskCore.getInstance ().getMainFrame ().getContentPane ().getBackground ();
        textArea.setBackground (bgColor);
        
        // use the default label font
        JLabel labels = new JLabel ();
        Font defaultFont = labels.getFont ();
        textArea.setFont (defaultFont);

        return textArea;
    }
	
	public static String _get_FILE_DATE(){return "$Date:   17 May 2006 08:11:52  $"; }
	public static String _get_FILE_AUTHOR(){return "$Author:   devuser  $"; }
	public static String _get_FILE_REVISION(){return "$Revision:   1.0  $"; }	
}
