package filenet.vw.toolkit.utils;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Window in which the toolkit's panes are tried on their own (their main methods); closing it
 * ends the run.
 */
public class VWDriverFrame extends JFrame
{
    public VWDriverFrame()
    {
        super();
        getContentPane().setLayout(new BorderLayout());
        // Closing ends the JVM, so this frame suits only panes tried on their own.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    }
}
