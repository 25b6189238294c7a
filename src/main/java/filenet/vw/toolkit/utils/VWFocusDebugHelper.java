/*
 * Toggles one shared PropertyChangeListener on the current KeyboardFocusManager that reports each
 * new focus owner's class, name and, for buttons, its text to both the logger and standard output.
 * The static enabled flag makes repeated enable or disable calls no-ops. The listener is built
 * once on first enable and reused across later enable and disable cycles.
 */
package filenet.vw.toolkit.utils;

import filenet.vw.base.logging.Logger;

import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * helper class to enable / disable logging
 * for focus related events
 */
public class VWFocusDebugHelper {
	
	protected static Logger logger = Logger.getLogger("filenet.vw.toolkit.utils.VWFocusDebugHelper");
	/**
	 * Shared by both methods; it keeps the listener from being added twice to the focus manager.
	 */
	static boolean enabled = false;
	static String m_className = "FocusDebugHelper";
	/**
	 * Created lazily and kept after disable, so the same instance can be removed and added again.
	 */
	private static PropertyChangeListener propChangeListener = null;
	
	/**
	 * enables the additional focus logging
	 */
	static void enableFocusHelper(){
		if(enabled){
			logger.finest(m_className, "propertyenableFocusListener", "FocusDebugHelper already enabled");
			System.out.println("FocusDebugHelper already enabled");
			return;
		}
		enabled = true;
		if(propChangeListener == null){
			propChangeListener = new PropertyChangeListener()
			{
        			public void propertyChange(PropertyChangeEvent e){

	            			// The level is checked per event, so enabling while the logger is not
	            			// at finest registers the listener but reports nothing.
	            			if(logger.isFinest())
	            			{
		            			String prop = e.getPropertyName();

		            			// Other focus manager properties are ignored; only focus owner
		            			// changes are reported.
		            			if("focusOwner".equals(prop))
		            			{
		                			Object obj = e.getNewValue();
		                			// A null owner (focus left the application) or a non-Swing
		                			// component produces no output.
		                			if(obj != null && obj instanceof JComponent)
		                			{
		                    				JComponent comp = (JComponent)obj;
								System.out.println("Focus owner class = " + comp.getClass().getName());
		                    				logger.finest(m_className, "propertyChange", "Focus owner class = " + comp.getClass().getName());
								System.out.println("Focus owner class = " + comp.getClass().getName());
		                    				logger.finest(m_className, "propertyChange", "Focus owner text = " + comp.getName());
		                    				if(comp instanceof JButton)
		                    				{
		                        				logger.finest(m_className, "propertyChange", "Focus owner JButton = " + ((JButton)comp).getText() + "\n");
								System.out.println("Focus owner JButton = " + ((JButton)comp).getText() + "\n");
		                    				}
		                			}	                			
		            			}
		            			
            				}
               			}
           		 };
		}
    		// Registered on whichever manager is current now; disable removes it from whichever
    		// manager is current then.
    		KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    		focusManager.addPropertyChangeListener(propChangeListener);
		logger.finest(m_className, "propertyenableFocusListener", "FocusDebugHelper enabled");
		System.out.println("FocusDebugHelper enabled");
	}
	
	/**
	 * disables the additional focus logging
	 */
	static void disableFocusHelper(){
		if(enabled == false){
			logger.finest(m_className, "propertyenableFocusListener", "FocusDebugHelper already disabled");
			System.out.println();
			return;
		}
		KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		if(propChangeListener != null)
			focusManager.removePropertyChangeListener(propChangeListener);
		enabled = false;
		logger.finest(m_className, "propertyenableFocusListener", "FocusDebugHelper disabled");
		System.out.println("FocusDebugHelper disabled");
	}
	
}
