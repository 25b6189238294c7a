package filenet.vw.toolkit.utils.query;

import filenet.vw.toolkit.utils.table.VWFieldsCellEditor;

import java.awt.Frame;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Tells the user that a date and time could not be read, with an example of each form that is
 * accepted.
 */
public class VWDateTimeErrDialog extends JDialog
{
    public VWDateTimeErrDialog(Frame parent, String title, String message, int nMessageType)
    {
        super(parent, title, true);
        StringBuffer text = new StringBuffer(message);
        Date now = new Date();
        // Each accepted format is applied to the current time, so the user sees one example line
        // for each form.
        for (int i = 0; i < VWFieldsCellEditor.s_dateTimeFormatters.length; i++)
            text.append("\n    ").append(VWFieldsCellEditor.s_dateTimeFormatters[i].format(now));
        JOptionPane pane = new JOptionPane(text.toString(), nMessageType == JOptionPane.OK_OPTION ? JOptionPane.ERROR_MESSAGE : nMessageType);
        setContentPane(pane);
        // Any button press sets the pane's value, and hiding the modal dialog returns control to
        // the code that showed it.
        pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, e -> setVisible(false));
        pack();
        setLocationRelativeTo(parent);
    }
}
