package filenet.vw.toolkit.utils;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Passes the window closing event of a frame or dialog to its IVWFrameInterface.
 */
public class VWWindowAdapter extends WindowAdapter
{
    private IVWFrameInterface m_frame = null;

    public VWWindowAdapter(IVWFrameInterface frame)
    {
        m_frame = frame;
    }

    public void windowClosing(WindowEvent event)
    {
        // Without a frame the closing event is ignored.
        if (m_frame != null)
            m_frame.windowClosing(event);
    }
}
