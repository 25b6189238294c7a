package filenet.vw.toolkit.utils;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.images.VWImageLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/*******************************************************************************
 *  This is a generic class for creating a simple splash window with an embedded
 *  image.  It supports all the basic stuff, plus showing the status (at startup)
 *  on the splash window.<br><br>
 ****************************************************************************** 
 */

public class VWSplashWindow extends JWindow implements Runnable
{	
	/**
	 * Must equal the length of IMAGE_NAMES; init() indexes the array up to NUM_IMAGES - 1.
	 */
	private static final int NUM_IMAGES = 2;
	/**
	 * Tried in this order, and the first name that yields an image wins. Only the last name logs a
	 * warning when no image is found.
	 */
	private static final String [] IMAGE_NAMES = { "applet_splash_screen", "splash_screen" };

	private ImageIcon m_splashIcon = null;
	private IVWSplashWindowListener m_listener = null;
    private int m_nSplashTimeInMilliseconds = 0;
	private Thread m_splasherThread = null;

	private JLabel m_iconLabel = null;
	private JLabel m_status = null;
	private JLabel m_message = null;

	/*******************************************************************************
	 *  Constructor for a window owned by the given frame.
	 ******************************************************************************* 
	 */
    public VWSplashWindow(Frame parent)
    {
    	super(parent);
		init();
    }

	/*******************************************************************************
	 *  Called by the splash window owner to start the splash window running.  Once this 
	 *  method is called, the owner's work code will be called by the thread of this class, 
	 *  to avoid any deadlock situations that may occur by waiting on the main thread.
	 *  
	 *  @param listener The object to call once the splash window is about to be shown.  This is
	 *  called by the thread of this class, to avoid any deadlock situation that may occur by
	 *  waiting on the main thread.
	 *  
	 *  @param nSplashTimeInMilliseconds The number of millisecond to show the splash window before
	 *         it goes away.
	 ******************************************************************************* 
	 */
    public void start(IVWSplashWindowListener listener, int nSplashTimeInMilliseconds)
    {
		// The window is shown before the thread starts, so it is already visible while the
		// listener's startProcessing() runs.
		show();
		
		m_listener = listener;
		m_nSplashTimeInMilliseconds = nSplashTimeInMilliseconds;
		
		// fire off a background thread (process) to do the waiting/status, and return control so that
		// the caller can do work on the main thread
		m_splasherThread = new Thread(this, "VWSplashWindow");
		m_splasherThread.start();
		
		// This will allow other threads, such as the splasher thread, to begin their execution.
		Thread.yield();
    }
    
	/*******************************************************************************
	 *  Sets the value of the status text shown on the splash window.
	 *  
	 *  @param status The value of the status label text.
	 ******************************************************************************* 
	 */
	public void setStatus(String status)
	{
		updateStatus(status, null);
	}

	/*******************************************************************************
	 *  Sets the value of the status text and message text shown on the splash window.
	 *  
	 *  @param status The value of the status label text.
	 *  
	 *  @param message The value of the message label text, showing detail about the status label text.
	 ******************************************************************************* 
	 */
	public void setStatus(String status, String message)
	{
		updateStatus(status, message);
	}
	
	/*******************************************************************************
	 *  Cleans up used resources.
	 ******************************************************************************* 
	 */
    public void releaseResources()
    {
		if (m_splasherThread != null) {
			try {
				// Blocks until run() returns, which is after startProcessing() finishes and the
				// full splash time has elapsed. Calling this from the thread that runs
				// startProcessing() would make that thread wait on itself forever.
				m_splasherThread.join();
			}
			catch (InterruptedException ex) {
				VWDebug.logException(ex);
			}
			finally {
				m_splasherThread = null;
			}
		}
		
		// Cleared only once the splasher thread has ended, so the listener still runs and its
		// setStatus() calls still work; any setStatus() call made after this method throws a
		// NullPointerException.
		m_splashIcon = null;
		m_listener = null;
		m_iconLabel = null;
		m_status = null;
		m_message = null;
		
		getContentPane().removeAll();
        removeAll();
        dispose();
    }

	/*******************************************************************************
	 *  This method calls m_listener.startProcessing(), waits for m_nSplashTimeInMilliseconds
	 *  milliseconds and then makes the splash window disappear.  The owner's work code
	 *  executes on the thread of this class, allowing the owner to run in parallel
	 *  with the splash window.
	 ****************************************************************************** 
	 */
    public void run()
    {
		try {
			// The sleep starts only after startProcessing() returns, so the total visible time is
			// the processing time plus the splash time.
			if (m_listener != null) m_listener.startProcessing();
            // A negative splash time makes sleep throw IllegalArgumentException. The generic catch
            // logs it and the window is still disposed.
            Thread.sleep(m_nSplashTimeInMilliseconds);
        }
        catch (InterruptedException iex) { } // do nothing
        catch (Exception ex) {
			VWDebug.logException(ex);
		}
        // Reached on every path, including interruption and failures, so the window always goes
        // away when the thread ends.
        dispose(); 
    }

	/*******************************************************************************
	 *  Initialization routine.  
	 ******************************************************************************* 
	 */
    private void init()
    {
		int nWidth = 300;
		int nHeight = 200;
		
        try {
			JPanel panel = new JPanel(new BorderLayout(1, 1));
			panel.setBorder(BorderFactory.createBevelBorder(0));

			// try to get the splash icon from one of the possible images
			for (int nIndex = 0; nIndex < NUM_IMAGES; nIndex ++) {
				// Logging is enabled only for the last candidate, so a miss on an earlier name
				// stays silent when a later name succeeds.
				m_splashIcon = getSplashIcon(IMAGE_NAMES[nIndex], (nIndex == (NUM_IMAGES-1) ? true : false));
				if (m_splashIcon != null) break;
			}

			if (m_splashIcon != null) {
				// we got an image, go set it up
				m_iconLabel = new JLabel(m_splashIcon);
				nWidth = m_splashIcon.getIconWidth();
				// The extra 20 pixels leave room for the status and message labels below the
				// image. For example, a 400x250 image gives a 400x270 window.
				nHeight = m_splashIcon.getIconHeight() + 20;
			
				Image image = m_splashIcon.getImage();
				if (image != null) {
					// retrieve the background color from near the lower left corner
					int [] pixels = new int[1];
					// Samples the single pixel at x = 0, y = image height - 20 (nHeight includes
					// the +20). For a 250-pixel image that is row 230.
					PixelGrabber pg = new PixelGrabber(image, 0, nHeight - 40, 1, 1, pixels, 0, 1);
					if (pg.grabPixels()) {
						// The background is applied only when the full image has loaded. If the
						// grab is incomplete or fails, the panel keeps its default color.
						if ((pg.getStatus() & ImageObserver.ALLBITS) != 0)
							panel.setBackground(new Color(pixels[0]));
					}
				}
			}
			else {
				// no splash image available, set up a blank icon in case the owner
				// wants to set a different image later on
				m_iconLabel = new JLabel();
			}
			
			panel.add(m_iconLabel, BorderLayout.CENTER);

			JPanel statusPanel = new JPanel(new BorderLayout());
			statusPanel.setBackground(Color.white);
			
			m_status = new JLabel();
			m_status.setHorizontalAlignment(SwingConstants.CENTER);
			statusPanel.add(m_status, BorderLayout.NORTH);
			
			m_message = new JLabel();
			m_message.setHorizontalAlignment(SwingConstants.CENTER);
			statusPanel.add(m_message, BorderLayout.SOUTH);
			
			panel.add(statusPanel, BorderLayout.SOUTH);
			
			getContentPane().setLayout(new BorderLayout(10, 10));
			getContentPane().add(panel, BorderLayout.CENTER);
			setSize(nWidth, nHeight);
			
			Dimension screenDim =  Toolkit.getDefaultToolkit().getScreenSize();
			// Centers the window on the primary screen. If the window is wider than the screen,
			// the coordinate goes negative and the window is clipped on both sides.
			setLocation((screenDim.width - nWidth) / 2, (screenDim.height - nHeight) / 2);

			// The window is shown here, and start() shows it again. Any exception during setup is
			// only logged, so the object is still created, possibly with some labels left null.
			show();
		}
        catch (Exception ex) {
			VWDebug.logException(ex);		
		}
    }

	/*******************************************************************************
	 *  Helper function to get the splash screen icon, based on language and country.
	 *  
	 *  @param fileName The base name of the splash image, for example "applet_splash_screen".
	 *  
	 *  @param bLogMessage If the splash image is not found, log a message, if this is true.  
	 *         Passing true on the last possible image helps to prevent logging messages on failures
	 *         when more than one image is tried.
	 *  
	 *  @return Returns the splash image, or null if not found.
	 ******************************************************************************* 
	 */
	private ImageIcon getSplashIcon(String fileName, boolean bLogMessage)
	{
		Locale locale = Locale.getDefault();
		// Lookup order is language_country, then language alone, then the _en_US fallback. For
		// example, fr_CA tries splash_screen_fr_CA.jpg, then splash_screen_fr.jpg, then
		// splash_screen_en_US.jpg.
		m_splashIcon = VWImageLoader.createImageIconNoMessage(fileName + "_" + locale.getLanguage() + "_" + locale.getCountry() + ".jpg");
		if (m_splashIcon == null) {
			m_splashIcon = VWImageLoader.createImageIconNoMessage(fileName + "_" + locale.getLanguage() + ".jpg");
			if (m_splashIcon == null) {
				// default locale
				m_splashIcon = VWImageLoader.createImageIconNoMessage(fileName + "_en_US.jpg");
			}
			// The warning is printed only after all three locale variants have failed for this
			// base name.
			if (bLogMessage && m_splashIcon == null)
				System.out.println("[WARNING] Could not find " + fileName + " image file! Locale = " + locale);
		}
		return m_splashIcon;
	}

	/*******************************************************************************
	 *  Update the status and message labels, to show status and/or detail info.
	 *  
	 *  @param status The value of the status label text.
	 *  
	 *  @param message The value of the message label text, showing detail about the status label text.
	 ******************************************************************************* 
	 */
	private void updateStatus(String status, String message)
	{
		// A null value clears the label rather than leaving the old text in place. The method
		// throws if init() failed before this label was created, or after releaseResources().
		if (status != null)
			m_status.setText(status);
		else
			m_status.setText("");
			
		if (message != null)
			m_message.setText(message);
		else
			m_message.setText("");
	}
}
