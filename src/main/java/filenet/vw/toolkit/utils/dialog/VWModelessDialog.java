package filenet.vw.toolkit.utils.dialog;

import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.util.prefs.Preferences;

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

    /**
     * Set by the first showing or by either updateWindowPosition, so later showings keep the place
     * that was set.
     */
    private boolean m_bPositioned = false;

    public VWModelessDialog(Container parent, VWSessionInfo sessionInfo)
    {
        // ownerOf is static because it must run before the super constructor; a null owner gives
        // an ownerless dialog.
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

    /**
     * Places the dialog where it was when it was last hidden (saveWindowPosition); false when
     * nothing was saved.
     */
    public boolean updateWindowPosition(String locationKey, String sizeKey)
    {
        // One node is shared by the toolkit's windows, so each dialog needs its own pair of keys.
        Preferences prefs = getPreferences();
        String location = prefs.get(locationKey, null);
        String size = prefs.get(sizeKey, null);
        if (location == null || size == null)
            return false;
        // Both values are pairs as saveWindowPosition writes them, e.g. "120,80" and "500,300";
        // the location comes back in the width and height fields.
        Dimension pos = VWStringUtils.stringToDimension(location);
        Dimension dim = VWStringUtils.stringToDimension(size);
        // A size of zero or less is rejected, and the dialog is then centred on its first showing.
        if (dim.width <= 0 || dim.height <= 0)
            return false;
        setSize(dim);
        setLocation(pos.width, pos.height);
        m_bPositioned = true;
        return true;
    }

    /**
     * Gives the dialog the size; mode 0 centres it on its owner (on the screen when it has none).
     */
    public void updateWindowPosition(int nWidth, int nHeight, int nMode)
    {
        setSize(nWidth, nHeight);
        setLocationRelativeTo(getOwner());
        // Marks the dialog as placed, so the first setVisible does not centre it again.
        m_bPositioned = true;
    }

    /**
     * Saves where the dialog is and its size, for updateWindowPosition.
     */
    public void saveWindowPosition(String locationKey, String sizeKey)
    {
        Point p = getLocation();
        Preferences prefs = getPreferences();
        // Written as "x,y" and "width,height", the form updateWindowPosition reads back.
        prefs.put(locationKey, p.x + "," + p.y);
        prefs.put(sizeKey, getWidth() + "," + getHeight());
    }

    /** The settings the toolkit's windows keep their places in. */
    private static Preferences getPreferences()
    {
        // A per-user node named after VWSessionInfo's package.
        return Preferences.userNodeForPackage(VWSessionInfo.class);
    }

    private static Window ownerOf(Container parent)
    {
        if (parent == null)
            return null;
        // A Frame or Dialog parent owns the dialog itself; any other container gives its window
        // ancestor, or null when it has none.
        if (parent instanceof Frame || parent instanceof Dialog)
            return (Window) parent;
        return SwingUtilities.getWindowAncestor(parent);
    }
}
