/*
 * Two-step wizard dialog that prunes an isolated region. The first panel takes a region number and
 * the second shows a warning with that number. The finish button, relabelled Prune, asks the PA
 * node's administration object to prune the region and then logs an info message. The confirmation
 * panel's refresh and finish both read the region through RegionInputPanel.getRegion, which parses
 * the text field. They depend on that field holding a whole number.
 */
package filenet.vw.apps.taskman.pa;

import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskNumericProperty;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardControl;
import filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardPanel;
import filenet.vw.apps.taskman.toolkit.dialog.VWTaskWizardDialog;
import filenet.vw.base.VWString;
import filenet.vw.base.logging.Level;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class PAPruneRegionDialog extends VWTaskWizardDialog
{

    PANode m_node = null;
    
    RegionInputPanel m_regionInputPanel = null;
    ConfirmationPanel m_confirmPanel = null;


    public PAPruneRegionDialog(PANode node)
    {
        super(VWTaskCore.getInstance().getMainFrame(), 
              VWResource.PruneIsolatedRegion, 
              VWStringUtils.stringToDimension(VWResource.PruneRegionDialogDim));

        // Cancel closes the dialog without a confirmation prompt.
        super.setConfirmOnCancel(false);

        m_node = node;

        // set name of finish button
        setButtonText(2, VWResource.Prune);

        m_regionInputPanel = new RegionInputPanel();
        // Panels are added in page order: region input first, confirmation second.
        addWizardPanel(m_regionInputPanel);

        ConfirmationPanel m_confirmPanel = new ConfirmationPanel();
        addWizardPanel(m_confirmPanel);
    }

    public void finish() throws Exception
    {
        // Parses the field again; a non-numeric value throws NumberFormatException out of finish.
        m_node.getPAAdministration().pruneIsolatedRegion(m_regionInputPanel.getRegion());

        // Written only after pruneIsolatedRegion returns without an exception; {0} is filled with
        // the region, for example 4 gives "...for region 4.".
        m_node.writeMessage(Level.INFO, new VWString("filenet.vw.apps.taskman.pa.PAPruneRegionDialog.PruneRegionInitiated", "Prune isolated region initiated for region {0}.").toString(new Integer(m_regionInputPanel.getRegion())));

    }

    public class RegionInputPanel extends JPanel implements IVWTaskWizardPanel, IVWTaskWizardControl, KeyListener
    {
        public JTextField m_region = null;

        /**
         * Region Input panel.
         */
        public RegionInputPanel()
        {
            initLayout();
        }

        public int getRegion() throws NumberFormatException
        {
            // Trims before parsing, so " 12 " gives 12. Blank or non-digit text throws
            // NumberFormatException.
            return Integer.parseInt(m_region.getText().trim());
        }

        public void performValidation() throws Exception
        {
        }

        public String getInstructions()
        {
            return null;
        }

        public String getHelpPath()
        {
            return "taskmanager" + File.separator + "pa.htm";
        }

        public void refresh()
        {
        }

        public boolean allowButtonToBeEnabled(int button)
        {
            // Only button index 1 is gated; whitespace-only text counts as empty.
            if (button == 1)
            {
                return (m_region.getText().trim().length() > 0);
            }

            return true;
        }

        public void keyReleased(KeyEvent evt)
        {
            // On key release the field's text already includes the keystroke, so the button state
            // updated here sees the current value.
            updateButtonState();
        }

        public void keyPressed(KeyEvent evt)
        {
        }

        public void keyTyped(KeyEvent evt)
        {
        }

        private void initLayout()
        {
            setLayout(new GridBagLayout());

            GridBagConstraints c = new GridBagConstraints();
	        c.anchor = GridBagConstraints.NORTHWEST;
	        c.fill = GridBagConstraints.HORIZONTAL;
            c.gridx = 0;
            // GridBagConstraints.RELATIVE is -1, so this increment puts the row at gridy 0.
            c.gridy++;
            c.weightx = 0.0;
            c.weighty = 0.0;
            c.insets = new Insets(0, 10, 0, 0);
            add(new JLabel(VWResource.IsolatedRegion + ":"), c);

            c.gridx = 1;
            c.weightx = 0.0;
            c.weighty = 0.0;
            c.insets = new Insets(0, 10, 0, 0);
            m_region = new VWTaskNumericProperty("");
            m_region.setColumns(5);
            m_region.addKeyListener(this);
            add(m_region, c);

            c.gridx = 2;
            // The strut takes all spare width with weightx 1.0, keeping the label and field at the
            // left.
            c.weightx = 1.0;
            c.weighty = 0.0;
            c.insets = new Insets(0, 0, 0, 0);
            add(Box.createHorizontalStrut(0), c);
        }
    }

    public class ConfirmationPanel extends JPanel implements IVWTaskWizardPanel
    {
        JTextField m_region = null;
        public ConfirmationPanel()
        {

            initLayout();
        }

        public void performValidation() throws Exception
        {
        }

        public String getInstructions()
        {
            return null;
        }

        public String getHelpPath()
        {
            return "taskmanager" + File.separator + "pa.htm";
        }

        public void refresh()
        {
            // Shows the parsed value, so an entry of "007" appears as "7".
            m_region.setText(Integer.toString(m_regionInputPanel.getRegion()));
        }

        /**
         * Builds three rows (warning message, region display and a filler). The filler's weighty
         * 1.0 takes the extra height so the content stays at the top.
         */
        private void initLayout()
        {
            setLayout(new GridBagLayout());

            GridBagConstraints c = new GridBagConstraints();
	        c.anchor = GridBagConstraints.NORTHWEST;
	         c.fill = GridBagConstraints.HORIZONTAL;
            c.gridx = 0;
            c.gridy++;
            c.weightx = 1.0;
            c.weighty = 0.0;
            c.insets = new Insets(10, 5, 0, 5);
            add(getMessagePanel(), c);

            c.gridx = 0;
            // The row index goes 0, 1, 2 as each component is added.
            c.gridy++;
            c.weightx = 1.0;
            c.weighty = 0.0;
            c.insets = new Insets(30, 5, 0, 5);
            add(getRegionPanel(), c);

            c.gridx = 0;
            c.gridy++;
            c.weightx = 1.0;
            c.weighty = 1.0;
            c.insets = new Insets(0, 0, 0, 0);
            c.fill = GridBagConstraints.BOTH;
            add(Box.createHorizontalStrut(0), c);

        }

        private JPanel getMessagePanel()
        {
            JPanel panel = new JPanel(new GridBagLayout());

            GridBagConstraints c = new GridBagConstraints();
	        c.anchor = GridBagConstraints.NORTHWEST;
	        c.fill = GridBagConstraints.HORIZONTAL;
            c.gridx = 0;
            c.gridy++;
            c.weightx = 0.0;
            c.weighty = 0.0;
            c.insets = new Insets(0, 0, 0, 0);
            JLabel warningIcon = new JLabel(UIManager.getIcon("OptionPane.warningIcon"), JLabel.LEFT);
            panel.add(warningIcon, c);

            c.gridx = 1;
            c.weightx = 1.0;
            c.weighty = 0.0;
            c.insets = new Insets(0, 10, 0, 0);
            JTextArea message = new JTextArea(2, 2);
            // Read-only, word-wrapped, with the panel background and a label font, so the long
            // warning wraps.
            message.setEditable(false);
            message.setBackground(getBackground());
            message.setLineWrap(true);
            message.setWrapStyleWord(true);
            message.setFont(new JLabel().getFont());
            message.setText(VWResource.PruneIsolatedRegionConfirmMsg);

            panel.add(message, c);

            return panel;
        }

        private JPanel getRegionPanel()
        {
            JPanel panel = new JPanel(new GridBagLayout());

            GridBagConstraints c = new GridBagConstraints();
	        c.anchor = GridBagConstraints.NORTHWEST;
	        c.fill = GridBagConstraints.HORIZONTAL;
            c.gridx = 0;
            c.gridy++;
            c.weightx = 0.0;
            c.weighty = 0.0;
            c.insets = new Insets(0, 42, 0, 0);
            panel.add(new JLabel(VWResource.IsolatedRegion + ":"), c);

            c.gridx = 1;
            c.weightx = 0.0;
            c.weighty = 0.0;
            c.insets = new Insets(0, 10, 0, 0);
            m_region = new JTextField();
            // Read-only and borderless, showing the region number in label font.
            m_region.setEditable(false);
            m_region.setColumns(5);
            m_region.setFont(new JLabel().getFont());
            m_region.setBorder(null);
            panel.add(m_region, c);

            c.gridx = 2;
            c.weightx = 1.0;
            c.weighty = 0.0;
            c.insets = new Insets(0, 0, 0, 0);
            panel.add(Box.createHorizontalStrut(1), c);

            return panel;
        }

    }

}
