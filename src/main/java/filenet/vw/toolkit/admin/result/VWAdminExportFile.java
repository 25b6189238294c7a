/*
 * Asks for an export file and a column delimiter, then writes the pane's result table to that file
 * as delimited text: a header line of column names, then one line per table row. The constructor
 * builds the form and shows the dialog. OK runs performOK, which checks the input, asks whether to
 * append to or replace an existing file, and then calls writeFile. Only model columns from the
 * model's start index on are written, in the table's current view order, and each value is
 * formatted by the shared field renderer.
 */
package filenet.vw.toolkit.admin.result;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.result.resources.VWResource;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;
import filenet.vw.toolkit.utils.table.VWFieldsCellRenderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Export to a File: asks for a file name and a column delimiter, then writes the result table to
 * the file, a line a row: the column names first, then the rows, each value as the table shows it
 * (in double quotes, its own quotes doubled, when it holds the delimiter or a quote). An existing file is appended to or replaced, as the user chooses.
 */
public class VWAdminExportFile extends VWModalDialog
{
    /**
     * Supplies the parent frame, the results table and the table model whose start index decides
     * which columns are exported.
     */
    private VWAdminResultPane m_resultPane = null;
    private JTextField m_fileNameField = new JTextField(30);
    private JTextField m_otherField = new JTextField(3);
    private JRadioButton[] m_delimiterButtons = null;
    /**
     * Each entry is the delimiter of the radio button at the same index. The fifth button (index
     * 4, equal to this array's length) is Other, whose delimiter is the text typed in
     * m_otherField.
     */
    private static final String[] s_delimiters = { ",", ";", " ", "\t" };

    public VWAdminExportFile(VWAdminResultPane resultPane)
    {
        super(resultPane.getParentFrame());
        m_resultPane = resultPane;
        setTitle(VWResource.s_exportTitle);

        JButton browseButton = new JButton(VWResource.s_browseDots);
        browseButton.addActionListener(e -> browse());
        JPanel filePanel = new JPanel(new BorderLayout(4, 4));
        filePanel.add(new JLabel(VWResource.s_saveExportFileAs), BorderLayout.NORTH);
        filePanel.add(m_fileNameField, BorderLayout.CENTER);
        filePanel.add(browseButton, BorderLayout.EAST);

        String[] names = { VWResource.s_comma, VWResource.s_semicolon, VWResource.s_space, VWResource.s_tab,
            VWResource.s_otherColon };
        m_delimiterButtons = new JRadioButton[names.length];
        ButtonGroup group = new ButtonGroup();
        JPanel delimiterPanel = new JPanel(new GridLayout(0, 2));
        delimiterPanel.setBorder(BorderFactory.createTitledBorder(VWResource.s_columnDelimeter));
        for (int i = 0; i < names.length; i++)
        {
            // Only the first button, comma, starts selected; the button group then keeps exactly
            // one button selected.
            m_delimiterButtons[i] = new JRadioButton(names[i], i == 0);
            group.add(m_delimiterButtons[i]);
            delimiterPanel.add(m_delimiterButtons[i]);
        }
        delimiterPanel.add(m_otherField);

        JButton okButton = new JButton(VWResource.s_OK);
        okButton.addActionListener(e -> performOK());
        JButton cancelButton = new JButton(VWResource.s_cancel);
        cancelButton.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);

        JPanel main = new JPanel(new BorderLayout(6, 6));
        main.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        main.add(filePanel, BorderLayout.NORTH);
        main.add(delimiterPanel, BorderLayout.CENTER);
        main.add(buttons, BorderLayout.SOUTH);
        setContentPane(main);
        pack();
        setVisible(true);
    }

    private void browse()
    {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
            m_fileNameField.setText(chooser.getSelectedFile().getPath());
    }

    /**
     * Checks the file name and delimiter, asks whether to append to an existing file, and writes.
     */
    private void performOK()
    {
        String fileName = m_fileNameField.getText().trim();
        // The Other field's text is taken only when the Other button is selected; the loop
        // overwrites it when one of the first four buttons is selected. The Other text is not
        // trimmed, so a typed space counts as a delimiter.
        String delimiter = m_delimiterButtons[s_delimiters.length].isSelected() ? m_otherField.getText() : null;
        for (int i = 0; i < s_delimiters.length; i++)
            if (m_delimiterButtons[i].isSelected())
                delimiter = s_delimiters[i];
        boolean noDelimiter = delimiter == null || delimiter.length() == 0;
        if (fileName.length() == 0 || noDelimiter)
        {
            // The message depends on what is missing. A non-empty file name means only the
            // delimiter is missing; an empty name means both are missing or just the name is.
            VWMessageDialog.showOptionDialog(this, fileName.length() > 0 ? VWResource.s_exportNeedsDelimeter :
                noDelimiter ? VWResource.s_exportNeedsFileNameAndDelimeter : VWResource.s_exportNeedsFileName,
                VWResource.s_exportTitle, 1);
            return;
        }
        File file = new File(fileName);
        boolean bAppend = false;
        try
        {
            if (file.exists())
            {
                Object[] options = { VWResource.s_append, VWResource.s_replace, VWResource.s_cancel };
                int choice = JOptionPane.showOptionDialog(this, VWResource.s_exportFileExists.toString(fileName), VWResource.s_exportTitle,
                    JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
                // Choice 0 is Append and 1 is Replace. Cancel (2) or closing the question (-1)
                // returns without writing and leaves the dialog open.
                if (choice != 0 && choice != 1)
                    return;
                bAppend = choice == 0;
            }
            writeFile(file, bAppend, delimiter);
            // The dialog closes only after a successful write; on a security or write error it
            // stays open so the user can try again.
            setVisible(false);
        }
        catch (SecurityException ex)
        {
            VWDebug.logException(ex);
            VWMessageDialog.showOptionDialog(this, VWResource.s_fileSecurityErrMsg, VWResource.s_fileSecurityErrTitle, 1);
        }
        catch (IOException ex)
        {
            VWDebug.logException(ex);
            VWMessageDialog.showOptionDialog(this, VWResource.s_fileWriteErrMsg, VWResource.s_fileWriteErrTitle, 1);
        }
    }

    /**
     * Writes the column names and rows of the result table, from the model's first data column on,
     * in the order the table shows them.
     */
    private void writeFile(File file, boolean bAppend, String delimiter) throws IOException
    {
        JTable table = m_resultPane.getResultsTable();
        int startIndex = m_resultPane.getTableModel().getStartIndex();
        try (PrintWriter out = new PrintWriter(new FileWriter(file, bAppend)))
        {
            // Row -1 writes the header line of column names; rows 0 to getRowCount()-1 follow it.
            for (int row = -1; row < table.getRowCount(); row++)
            {
                StringBuffer line = new StringBuffer();
                boolean bFirst = true;
                for (int col = 0; col < table.getColumnCount(); col++)
                {
                    // Columns are visited in view order, so columns the user has moved keep their
                    // shown order. A column is skipped when its model index lies before the
                    // model's start index.
                    if (table.convertColumnIndexToModel(col) < startIndex)
                        continue;
                    Object value = row < 0 ? table.getColumnName(col) : table.getValueAt(row, col);
                    // Work object cells hold VWAdminFieldsTableData, so its current field value is
                    // formatted rather than the wrapper object.
                    if (value instanceof VWAdminFieldsTableData)
                        value = ((VWAdminFieldsTableData) value).getValue();
                    String text = VWFieldsCellRenderer.toString(value);
                    if (!bFirst)
                        line.append(delimiter);
                    bFirst = false;
                    // a value holding the delimiter or a quote is quoted, its quotes doubled
                    if (text != null && (text.contains(delimiter) || text.contains("\"")))
                        text = "\"" + text.replace("\"", "\"\"") + "\"";
                    // With delimiter ",", the value a,b is written as "a,b" and say "hi" as "say
                    // ""hi""". A null text leaves an empty field between the delimiters.
                    line.append(text == null ? "" : text);
                }
                out.println(line);
            }
            // PrintWriter records write errors instead of throwing them, so checkError is how a
            // failure surfaces. The IOException raised here reaches performOK's write-error
            // message.
            if (out.checkError())
                throw new IOException(file.getPath());
        }
    }
}
