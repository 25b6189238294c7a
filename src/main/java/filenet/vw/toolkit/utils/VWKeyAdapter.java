package filenet.vw.toolkit.utils;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

/**
 * Shared key adapter for focusable labels and buttons: Enter presses a button, and Ctrl+C copies
 * the text of a label to the clipboard.
 */
public class VWKeyAdapter extends KeyAdapter
{
    /** The one adapter that components share. */
    public static final VWKeyAdapter s_keyAdapter = new VWKeyAdapter();

    /**
     * Only Enter on a button and Ctrl+C on a label are handled. Other keys and components are
     * neither acted on nor consumed.
     */
    public void keyPressed(KeyEvent event)
    {
        Object source = event.getSource();
        if (event.getKeyCode() == KeyEvent.VK_ENTER && source instanceof AbstractButton)
        {
            ((AbstractButton) source).doClick();
            // Consumed so the button's own key handling does not act on the same Enter.
            event.consume();
        }
        else if (event.getKeyCode() == KeyEvent.VK_C && event.isControlDown() && source instanceof JLabel)
        {
            String text = ((JLabel) source).getText();
            if (text != null)
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
            // Consumed even when the label has no text, so Ctrl+C on a label is always treated as
            // handled.
            event.consume();
        }
    }
}
