package filenet.vw.toolkit.utils.dialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * Base class of the toolkit's modal dialogs: modal, hidden rather than disposed when closed, and
 * centred on its owner the first time it shows.
 */
public class VWModalDialog extends JDialog
{
    /** How the dialog was closed: 0 when the user confirmed it, 1 otherwise. */
    protected int m_nExitStatus = 1;

    /** The window that owns the dialog. */
    protected Container m_parent = null;

    /** Set once the dialog has been placed over its owner. */
    private boolean m_bPositioned = false;

    public VWModalDialog(Frame parent)
    {
        // Modal, so setVisible(true) returns only after the dialog is hidden again; getExitStatus
        // is read at that point.
        super(parent, true);
        m_parent = parent;
        // Hidden rather than disposed, so the dialog and its exit status outlive the close and the
        // dialog can be shown again.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        addClosingListener();
    }

    public VWModalDialog(Dialog parent)
    {
        super(parent, true);
        m_parent = parent;
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        addClosingListener();
    }

    /**
     * Returns 0 when the user confirmed the dialog, 1 when it was cancelled or closed.
     */
    public int getExitStatus()
    {
        return m_nExitStatus;
    }

    /**
     * Shows or hides the dialog; the first time it shows, it is centred on its owner (on the
     * screen when it has none).
     */
    public void setVisible(boolean bVisible)
    {
        // Centred only the first time, so a dialog the user moved stays where it was put when
        // shown again.
        if (bVisible && !m_bPositioned)
        {
            setLocationRelativeTo(getOwner());
            m_bPositioned = true;
        }
        super.setVisible(bVisible);
    }

    /**
     * Called when the user closes the dialog's window; subclasses add their checks and call this.
     * The window is hidden by its close operation.
     */
    public void windowClosing(WindowEvent event)
    {
    }

    /** Passes the window's closing event to windowClosing. */
    private void addClosingListener()
    {
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent event)
            {
                // Forwards to the overridable method; the listener runs before the close operation
                // hides the window.
                VWModalDialog.this.windowClosing(event);
            }
        });
    }

    /**
     * Returns the frame that holds the given container: the container itself when it is a frame,
     * else its nearest frame ancestor; null when it stands in no frame.
     */
    public static Frame getParentFrameUsingContainer(Container container)
    {
        // Starts at the container itself, so a Frame returns itself; a null container gives null.
        for (Component c = container; c != null; c = c.getParent())
        {
            if (c instanceof Frame)
                return (Frame) c;
        }
        return null;
    }
}
