package filenet.vw.toolkit.admin.content;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.IVWConfigActionListener;
import filenet.vw.toolkit.admin.VWConfigActionEvent;
import filenet.vw.toolkit.admin.VWConfigBaseNode;
import filenet.vw.toolkit.admin.VWConfigPerformer;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWDriverFrame;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * Container class for the configuration content view pane.
 */
public class VWConfigContentPane 
            extends JComponent 
            implements IVWConfigActionListener
{
	public static final int ICON_VIEW 		= 0;
	public static final int PROPERTY_VIEW 	= 1;
	public static final int LIST_VIEW 		= 2;
	
	private VWConfigContentViewPane m_contentView = null;
	
	/**
	 * constructor
	 */
	public VWConfigContentPane()
	{
		setDoubleBuffered(true);
		setLayout(new BorderLayout());
		// The view is built here but only added to this container in init, so nothing shows until
		// init is called.
		m_contentView = new VWConfigContentViewPane();
	}
	
	public static void main(String args[])
	{
		VWDriverFrame frame = null;
		VWConfigContentPane panel = null;
		
		try 
		{	
			//create the frame
			frame = new VWDriverFrame();
			// Falls back to 400 by 300 when the resource string does not parse into a dimension.
			Dimension dim = VWStringUtils.stringToDimension(VWResource.ContentPaneDim);
			if(dim == null)
			{
				dim = new Dimension(400,300);
			}
			frame.setSize(dim.width,dim.height);
			
			//create panel
			panel = new VWConfigContentPane();
			frame.add(panel,BorderLayout.CENTER);
	          
			// display the frame
			frame.setVisible(true);
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
		
	/**
	 * init this object
	 * @param node - configuration node
	 * @param viewMode - view mode
	 */
	public void init(VWConfigBaseNode node, int viewMode, VWConfigPerformer performer)
	{
		// Calling init more than once re-adds the same view, which Swing moves rather than
		// duplicates.
		m_contentView.init(node, viewMode, performer);
		add(m_contentView,BorderLayout.CENTER);		
	}
	
	/**
	 * set the bounds of this object and of the content view
	 */
	public void setBounds(int x, int y, int width, int height) 
	{
		super.setBounds(x,y,width, height);
		// The inner view gets the same bounds as this pane, so it always fills it without waiting
		// for a layout pass.
		m_contentView.setBounds(x,y,width, height);
	}
	/**
	 * set the new view mode
	 * @param node
	 * @param viewMode
	 */
	public void setViewMode(VWConfigBaseNode node, int viewMode)
	{
		m_contentView.setViewMode(node, viewMode);
	}
	
	/**
	 * refresh the content view pane
	 */
	public void refreshContent()
	{
		m_contentView.refreshContent();
	}
	
	/**
	 * refresh the node passed
	 */
	public void refreshContent(VWConfigBaseNode bNode)
	{
		m_contentView.refreshContent(bNode);
	}
	
	///////////////////////////////////////////////////////////////////////////
	//     IVWConfigActionListener implementation
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Called by listened objects to fire the actions specified by the actionevent param
	 */	
	public void configActionPerformed(VWConfigActionEvent evt)
	{
		m_contentView.configActionPerformed(evt);
	}

   /**
    * add a configuration action listener to the content view
    *
    * @param cal listener to add
    */
   public void addConfigActionListener(IVWConfigActionListener cal) 
   {
   		m_contentView.addConfigActionListener(cal);
   }
         
    /**
     * release the resources
     */
   public void releaseResources()
   {  	   
		// The null check makes a second call a no-op; every other delegating method assumes the
		// view is still set and fails once this has run.
		if(m_contentView != null)
		{
			m_contentView.releaseResources();
			m_contentView = null;
		}

	   // Runs even when the view was already released, so the pane is emptied on every call.
	   removeAll();
   }
	
}
