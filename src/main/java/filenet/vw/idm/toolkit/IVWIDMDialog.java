package filenet.vw.idm.toolkit;

import filenet.vw.api.VWException;

import java.awt.Container;

/**
 * A dialog of the document system that chooses, opens or adds an item.
 */
public interface IVWIDMDialog
{
    public int getMode();
    public IVWIDMItem getSelectedItem();
    public void setButtonText(String buttonText);
    public void setTitle(String title);
    /**
     * The chosen item is read from getSelectedItem once showDialog has returned.
     */
    public int showDialog(Container parent) throws VWException;
    public void setFilename(String fileName) throws VWException;
    public void setButtonMnemonic(String buttonMnemonic);
    public void setButtonTooltip(String buttonToolTip);
}
