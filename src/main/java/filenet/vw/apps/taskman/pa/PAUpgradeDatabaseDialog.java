/*
 * Builds a modal question dialog whose panel holds a message label above a check box. getInstance
 * assembles the panel and hands it and the check box to the private constructor, which keeps the
 * box so stopPAAfterUpgrade can read it after the dialog closes. Callers show the dialog, check
 * buttonSelected, then read the check box.
 */
package filenet.vw.apps.taskman.pa;

import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.apps.taskman.toolkit.dialog.VWTaskModalDialog;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks whether the process analyzer database is to be upgraded (Yes is button 1) and whether the
 * analyzer stops once the upgrade is done.
 */
public class PAUpgradeDatabaseDialog extends VWTaskModalDialog
{
    private JCheckBox m_stopAfterUpgrade = null;

    private PAUpgradeDatabaseDialog(JPanel panel, JCheckBox stopAfterUpgrade)
    {
        // YES + NO is 1 + 2 = 3, so the base class adds only the Yes and No buttons. No help page
        // is passed, and the size comes from a resource string instead of pack.
        super(VWTaskCore.getInstance().getMainFrame(), panel, VWResource.ProcessAnalyzer, YES + NO, null,
                VWStringUtils.stringToDimension(VWResource.UpgradeDatabaseDialogDim));
        m_stopAfterUpgrade = stopAfterUpgrade;
    }

    /**
     * @return a new dialog
     */
    public static PAUpgradeDatabaseDialog getInstance()
    {
        JPanel panel = new JPanel(new BorderLayout(0, 8));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        panel.add(new JLabel(VWResource.PANeedsToUpgradeMessage), BorderLayout.NORTH);
        JCheckBox stop = new JCheckBox(VWResource.StopPAAfterUpgradeCompleted);
        panel.add(stop, BorderLayout.CENTER);
        return new PAUpgradeDatabaseDialog(panel, stop);
    }

    public boolean stopPAAfterUpgrade()
    {
        return m_stopAfterUpgrade.isSelected();
    }
}
