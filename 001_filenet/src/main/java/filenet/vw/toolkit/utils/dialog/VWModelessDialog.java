package filenet.vw.toolkit.utils.dialog;

import filenet.vw.toolkit.utils.VWSessionInfo;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Base class of the toolkit's modeless dialogs. The owner is the window that holds the given
 * container; the session information is kept for the subclasses.
 */
public class VWModelessDialog extends JDialog
{
    /** The session information of the program that opened the dialog (may be null). */
    protected VWSessionInfo m_sessionInfo = null;

    private boolean m_bPositioned = false;

    public VWModelessDialog(Container parent, VWSessionInfo sessionInfo)
    {
        super(ownerOf(parent), Dialog.ModalityType.MODELESS);
        m_sessionInfo = sessionInfo;
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
    }

    /**
     * Shows or hides the dialog; the first time it shows, it is centred on its owner.
     */
    public void setVisible(boolean bVisible)
    {
        if (bVisible && !m_bPositioned)
        {
            setLocationRelativeTo(getOwner());
            m_bPositioned = true;
        }
        super.setVisible(bVisible);
    }

    private static Window ownerOf(Container parent)
    {
        if (parent == null)
            return null;
        if (parent instanceof Frame || parent instanceof Dialog)
            return (Window) parent;
        return SwingUtilities.getWindowAncestor(parent);
    }
}
