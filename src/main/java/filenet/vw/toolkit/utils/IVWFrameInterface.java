package filenet.vw.toolkit.utils;

import java.awt.event.WindowEvent;

/**
 * Implemented by windows that want their closing request passed to them by a VWWindowAdapter.
 */
public interface IVWFrameInterface
{
    /**
     * Called when the user asks to close the window.
     */
    public void windowClosing(WindowEvent event);
}
