/*
 * Builds a modal list of a queue's exposed fields, drawn by name through VWFieldListRenderer, from
 * which the user picks one field or several. reinitialize must run before each showing: it refills
 * the list and resets the result and exit status. OK copies the list selection into
 * m_selectedFields and sets the exit status to 0, while cancel only hides the dialog. Callers
 * should therefore read getSelectedFields only after a status of 0.
 */
package filenet.vw.toolkit.utils.query;

import filenet.vw.api.VWExposedFieldDefinition;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Lets the user choose exposed fields of a queue (one, or several), leaving out those already
 * chosen. getExitStatus is 0 when the user confirmed a choice.
 */
public class VWExposedFieldSelectionDialog extends VWModalDialog
{
    private DefaultListModel m_listModel = new DefaultListModel();
    /**
     * The list and its model are shared: reinitialize fills the model, and onOK reads the list's
     * selection.
     */
    private JList m_list = new JList(m_listModel);
    /**
     * Stays null until OK confirms a non-empty selection in the current showing.
     */
    private VWExposedFieldDefinition[] m_selectedFields = null;

    public VWExposedFieldSelectionDialog(VWSessionInfo sessionInfo)
    {
        // Without the flag, the user may select several fields.
        this(sessionInfo, false);
    }

    /**
     * @param bSingleSelection true when the user chooses one field only
     */
    public VWExposedFieldSelectionDialog(VWSessionInfo sessionInfo, boolean bSingleSelection)
    {
        super(sessionInfo.getParentFrame());
        setTitle(VWResource.s_searchFields);
        // MULTIPLE_INTERVAL_SELECTION lets the user pick any set of rows, including rows that are
        // not next to each other.
        m_list.setSelectionMode(bSingleSelection ? ListSelectionModel.SINGLE_SELECTION : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_list.setCellRenderer(new VWFieldListRenderer());
        JButton okButton = new JButton(VWResource.s_ok);
        okButton.addActionListener(e -> onOK());
        JButton cancelButton = new JButton(VWResource.s_cancel);
        // Cancel leaves m_selectedFields and the exit status as reinitialize set them (null and
        // 1).
        cancelButton.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        JPanel main = new JPanel(new BorderLayout(4, 4));
        main.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        main.add(new JScrollPane(m_list), BorderLayout.CENTER);
        main.add(buttons, BorderLayout.SOUTH);
        setContentPane(main);
        setSize(320, 360);
        setLocationRelativeTo(sessionInfo.getParentFrame());
    }

    /**
     * Lists the queue's fields that are not among those already chosen.
     */
    public void reinitialize(VWQueueDefinition queueDef, VWExposedFieldDefinition[] alreadySelected)
    {
        m_listModel.removeAllElements();
        // Clearing the result here keeps a choice from an earlier showing from being returned for
        // this one.
        m_selectedFields = null;
        m_nExitStatus = 1;
        try
        {
            // A null queue, or null fields, leaves the list empty.
            VWExposedFieldDefinition[] fields = (queueDef == null) ? null : queueDef.getFields();
            for (int i = 0; fields != null && i < fields.length; i++)
                if (!contains(alreadySelected, fields[i]))
                    m_listModel.addElement(fields[i]);
        }
        catch (Exception ex)
        {
            // If getFields fails, the error is only logged and the list stays empty.
            VWDebug.logException(ex);
        }
    }

    /** The fields the user chose. */
    public VWExposedFieldDefinition[] getSelectedFields()
    {
        return m_selectedFields;
    }

    private void onOK()
    {
        List chosen = m_list.getSelectedValuesList();
        // OK with nothing selected returns without closing, so the dialog stays open and the
        // status stays 1.
        if (chosen.isEmpty())
            return;
        // Copies the selection, in list order, into a typed array.
        m_selectedFields = (VWExposedFieldDefinition[]) new Vector(chosen).toArray(new VWExposedFieldDefinition[chosen.size()]);
        m_nExitStatus = 0;
        setVisible(false);
    }

    private static boolean contains(VWExposedFieldDefinition[] fields, VWExposedFieldDefinition field)
    {
        // Compares by name through VWStringUtils.compare rather than by object identity, so a
        // separate definition with the same name still counts as chosen. A null array gives false,
        // and null entries are skipped.
        for (int i = 0; fields != null && i < fields.length; i++)
            if (fields[i] != null && VWStringUtils.compare(fields[i].getName(), field.getName()) == 0)
                return true;
        return false;
    }
}
