package filenet.vw.toolkit.utils.table;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWSessionInfo;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a description cell: the cell becomes a button that opens the description dialog on the
 * cell's text; OK there stores the edited text, cancel leaves the cell as it was.
 */
public class VWDescriptionTableCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener
{
    private VWSessionInfo m_sessionInfo = null;
    private String m_caption = null;
    private JButton m_button = null;
    /**
     * Holds the value from the start of the edit and is replaced only when the dialog exits with
     * status 0.
     */
    private Object m_value = null;

    /**
     * @param sessionInfo The session information providing the dialog's parent frame.
     * @param caption The dialog's caption and accessibility text.
     * @param helperText The tool tip of the cell while it is being edited.
     */
    public VWDescriptionTableCellEditor(VWSessionInfo sessionInfo, String caption, String helperText)
    {
        m_sessionInfo = sessionInfo;
        m_caption = caption;
        m_button = new JButton();
        m_button.setHorizontalAlignment(JButton.LEFT);
        m_button.setBorderPainted(false);
        m_button.setToolTipText(helperText);
        m_button.addActionListener(this);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean bSelected, int nRow, int nColumn)
    {
        m_value = value;
        // A null value shows an empty button.
        m_button.setText(value == null ? "" : value.toString());
        return m_button;
    }

    public Object getCellEditorValue()
    {
        return m_value;
    }

    /**
     * Opens the description dialog on the cell's text and ends the edit.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            VWDescriptionDialog dialog = new VWDescriptionDialog(m_sessionInfo, m_value == null ? "" : m_value.toString(), m_caption);
            dialog.setVisible(true);
            // Any status other than 0 keeps the old value.
            if (dialog.getExitStatus() == 0)
                m_value = dialog.getStringValue();
            dialog.releaseResources();
            dialog.dispose();
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
        // Editing stops on every path, including a failure, so the table takes m_value (old or
        // new) and leaves edit mode.
        fireEditingStopped();
    }
}
