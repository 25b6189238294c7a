package filenet.vw.toolkit.utils.dialog;

import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Message and confirmation boxes of the toolkit. The message kind is 1 for an error, 2 for
 * information, 3 for a warning and 4 for a yes/no question. The methods return 1 when the user
 * accepts (OK or Yes) and 2 (JOptionPane.CANCEL_OPTION) when the user refuses or closes the box.
 */
public class VWMessageDialog
{
    //==========================================================================
    // Constants
    //==========================================================================
    private static final int ERROR = 1;
    private static final int INFORMATION = 2;
    private static final int WARNING = 3;
    private static final int QUESTION = 4;

    private static final int ACCEPTED = 1;
    /**
     * JOptionPane.CANCEL_OPTION is 2.
     */
    private static final int REFUSED = JOptionPane.CANCEL_OPTION;

    //==========================================================================
    // Public methods
    //==========================================================================
    public static int showOptionDialog(Component parent, String message, int nKind)
    {
        return show(parent, message, null, nKind, toMessageType(nKind), null, null, 0, 0);
    }

    public static int showOptionDialog(Component parent, Object message, String title, int nKind)
    {
        return show(parent, message, title, nKind, toMessageType(nKind), null, null, 0, 0);
    }

    /**
     * Shows a message (a String, or a String[] shown as a list) at the given size; a zero size
     * lets the box size itself. helpPageOrIcon is a help page (String) that a Help button opens,
     * or the Icon to show, or null.
     */
    public static int showOptionDialog(Component parent, Object message, String title, int nKind, int nMessageType,
                                       Object helpPageOrIcon, int nWidth, int nHeight)
    {
        // A String is taken as the help page and an Icon as the icon; any other object is ignored.
        return show(parent, message, title, nKind, nMessageType,
                    (helpPageOrIcon instanceof String) ? (String) helpPageOrIcon : null,
                    (helpPageOrIcon instanceof Icon) ? (Icon) helpPageOrIcon : null, nWidth, nHeight);
    }

    /**
     * As above, with a help page that a Help button opens through VWHelp, and an icon.
     */
    public static int showOptionDialog(Component parent, Object message, String title, int nKind, int nMessageType,
                                       String helpPage, Icon icon, int nWidth, int nHeight)
    {
        return show(parent, message, title, nKind, nMessageType, helpPage, icon, nWidth, nHeight);
    }

    /**
     * Asks the user to confirm with OK or Cancel.
     */
    public static int showConfirmDialog(Component parent, String message, String title, int nKind)
    {
        Object[] options = { VWResource.s_ok, VWResource.s_cancel };
        int nChoice = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.OK_CANCEL_OPTION,
                                                   toMessageType(nKind), null, options, options[0]);
        // Only choice 0 (OK) accepts. Cancel (1) refuses, and so does closing the box, which gives
        // -1.
        return (nChoice == 0) ? ACCEPTED : REFUSED;
    }

    //==========================================================================
    // Private methods
    //==========================================================================
    private static int show(Component parent, Object message, String title, int nKind, int nMessageType,
                            final String helpPage, Icon icon, int nWidth, int nHeight)
    {
        Object body = message;
        // A String[] message is shown as a list that scrolls.
        if (message instanceof String[])
            body = new JScrollPane(new JList((String[]) message));
        else if (message != null && (nWidth > 0 || message.toString().length() > 300))
        {
            JTextArea textArea = new JTextArea(message.toString());
            textArea.setEditable(false);
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);
            // Non-opaque, so the text shows on the box's own background.
            textArea.setOpaque(false);
            body = new JScrollPane(textArea);
        }
        if (body instanceof JScrollPane)
            ((JScrollPane) body).setPreferredSize(new Dimension(nWidth > 0 ? nWidth - 120 : 380, nHeight > 0 ? Math.max(60, nHeight - 110) : 160));

        int nType = toMessageType(nKind);
        // Only ERROR_MESSAGE (0) to QUESTION_MESSAGE (3) replace the kind's type; any other value,
        // PLAIN_MESSAGE included, keeps the type of the kind.
        if (nMessageType >= JOptionPane.ERROR_MESSAGE && nMessageType <= JOptionPane.QUESTION_MESSAGE)
            nType = nMessageType;

        Object[] options;
        // Only a question gets Cancel.
        if (nKind == QUESTION)
            options = new Object[] { VWResource.s_ok, VWResource.s_cancel };
        else
            options = new Object[] { VWResource.s_ok };
        // Help goes last, so its index is options.length - 1.
        if (helpPage != null)
        {
            Object[] withHelp = new Object[options.length + 1];
            System.arraycopy(options, 0, withHelp, 0, options.length);
            withHelp[options.length] = VWResource.s_help;
            options = withHelp;
        }

        if (title == null)
            title = (nKind == ERROR) ? VWResource.s_error : (nKind == WARNING) ? VWResource.s_warning : "";

        while (true)
        {
            int nChoice = JOptionPane.showOptionDialog(parent, body, title, JOptionPane.DEFAULT_OPTION, nType, icon,
                                                       options, options[0]);
            // Help opens the page and shows the box again; only OK, Cancel or closing the box
            // return.
            if (helpPage != null && nChoice == options.length - 1)
            {
                VWHelp.displayPage(helpPage);
                continue;
            }
            return (nChoice == 0) ? ACCEPTED : REFUSED;
        }
    }

    private static int toMessageType(int nKind)
    {
        switch (nKind)
        {
            case ERROR: return JOptionPane.ERROR_MESSAGE;
            case INFORMATION: return JOptionPane.INFORMATION_MESSAGE;
            case WARNING: return JOptionPane.WARNING_MESSAGE;
            case QUESTION: return JOptionPane.QUESTION_MESSAGE;
            default: return JOptionPane.PLAIN_MESSAGE;
        }
    }
}
