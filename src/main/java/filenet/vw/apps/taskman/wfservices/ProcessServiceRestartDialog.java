package filenet.vw.apps.taskman.wfservices;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskNumericProperty;
import filenet.vw.apps.taskman.toolkit.dialog.VWTaskModalDialog;
import filenet.vw.apps.taskman.wfservices.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Confirmation dialog shown before restarting process services on one server or on a farm; the
 * delay field only appears when more than one server is given.
 */
public class ProcessServiceRestartDialog extends VWTaskModalDialog
{
	// default delay value (in seconds) between restart of successive servers
	public static int DEFAULT_DELAY = 30;
	
	// delay input field - static to allow to hold on to the value
	// between invocations
	private static VWTaskNumericProperty m_delay =
		new VWTaskNumericProperty(DEFAULT_DELAY + "");
	
	// the main panel which holds the interface elements
	private JPanel m_mainPanel = null;

	// the servers for which restart is attempted
	private VWServerNode[] m_servers = null;
	
	/**
	 * The servers array must hold at least one element, since the message panel reads servers[0]
	 * for a single server. More than one server selects the farm dialog size and adds the delay
	 * field.
	 */
	public static ProcessServiceRestartDialog getInstance(VWServerNode[] servers)
	{
		Dimension dim = null;
		
		if(servers.length > 1)
			dim = VWStringUtils.stringToDimension(VWResource.RestartProcessServiceFarmConfirmDialogDim);
		else
			dim = VWStringUtils.stringToDimension(VWResource.RestartingProcessServiceDialogDim);
		
		return new ProcessServiceRestartDialog(VWTaskCore.getInstance().getMainFrame(), 
				new JPanel(), VWResource.RestartProcessServiceConfirmDlgTitle, 
				3, dim, servers);
	}
	
	// set the delay value
	public static void setDelay(int delay)
	{
		// The field is static, so the value set here is what the next dialog instance shows.
		m_delay.setText(delay + "");
	}
	
	// get the delay value - falls back to DEFAULT_DELAY if the text is not a number
	public static int getDelay()
	{
		// A blank or non-numeric entry such as "abc" yields 30 rather than an error; negative
		// numbers parse and are returned as they are.
		int delay = DEFAULT_DELAY;
		
		try{
			delay = Integer.parseInt(m_delay.getText().trim());
		}
		catch(NumberFormatException e)
		{
			// log exception
			VWDebug.logException(e);
		}
				
		return delay;
	}
	
	/**
	 * Constructor.
	 * @param parent		parent frame
	 * @param contentPainel	content pane for dialog
	 * @param title			title for dialog 
	 * @param option		option dialog type (OK_CANCEL, YES_NO, etc)
	 * @param dim			dimension of the dialog
	 * @param servers		the servers corresponding to the service to be restarted
	 */
	private ProcessServiceRestartDialog(Frame parent, JPanel contentPainel,
			String title, int option, Dimension dim, VWServerNode[] servers)
	{
		// The content panel is passed to the superclass before it has a layout or children, so the
		// panel is filled in after construction.
		super(parent, contentPainel, title, option, null, dim);
		
		// save servers
		m_servers = servers;
		
		// layout data - in the middle
		contentPainel.setLayout(new BorderLayout(10, 10));
		// m_servers must be assigned before this call, because the message and delay panels read
		// its length.
		m_mainPanel = getMainPanel();
		
		// add main panel to the content panel
		contentPainel.add(m_mainPanel, BorderLayout.CENTER);
	}
	
	// create message panel 
	private JPanel getMainPanel()
	{
		JPanel p = new JPanel(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridx = c.gridy = 0;
		c.gridheight = c.gridwidth = 1;
		c.insets = new Insets(5, 5, 5, 5);
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		c.weighty = 0;

		// add question icon
		c.gridx = 0;
		// Moving to row 1 leaves row 0 empty; the icon and the message share row 1.
		c.gridy++;

		Icon icon = UIManager.getIcon("OptionPane.questionIcon");

		JLabel label = new JLabel(icon);
		p.add(label, c);
		
		// add message panel
		c.gridx = 1;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 0.0;
		p.add(getMessagePanel(), c);

		// add filler for the rest of the panel's space
		c.gridx = 0;
		c.gridy++;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(0, 0, 0, 0);
		// The weighted filler in the last row takes up the spare height, so the icon and the
		// message stay pinned to the top.
		p.add(Box.createHorizontalStrut(0), c);

		return p;
	}

	// create the panel with the appropriate text message
	private JPanel getMessagePanel()
	{
		JPanel p = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;

		// create text area for confirmation message
		JTextArea textArea;
		textArea = new JTextArea();
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setEditable(false);
		
		textArea.setMargin(new Insets(0, 2, 0, 0));
		// A farm gets a generic message; a single server gets a message built from its name.
		if (m_servers.length > 1)
			textArea.setText(VWResource.RestartFarmProcessConfirmServiceMsg);
		else
			textArea.setText(VWResource.RestartProcessServiceConfirmMsg.toString(m_servers[0].getName()));
		// Painting the read-only text area with the frame background makes it look like a label,
		// and the label font below completes that look.
		Color  mcol =   VWTaskCore.getInstance().getMainFrame().getContentPane().getBackground();	
		textArea.setBackground(mcol);
		textArea.setFont(new JLabel().getFont());
		
		c.gridx = 0;
		// gridy starts at RELATIVE (-1), so this increment puts the text area in row 0.
		c.gridy ++;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.insets = new Insets(0, 0, 0, 0);
		
		p.add(textArea, c);
		
		// delay panel only for a farm
		if(m_servers.length > 1)
		{
			// add delay panel
			c.gridx = 0;
			c.gridy ++;
			c.weightx = 1.0;
			c.weighty = 0.0;
			// The 30 pixel top inset separates the delay row from the wrapped message text.
			c.insets = new Insets(30, 0, 0, 0);
			p.add(getDelayPanel(), c);			
		}		
		
		return p;
	}
	
	// create delay panel
	private JPanel getDelayPanel()
	{
		// create the panel and the constraints objects
		JPanel p = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		
		// create label and add it to the panel
		c.gridx = 0;
		c.gridy ++;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.insets = new Insets(0, 2, 0, 0);
		JLabel l = new JLabel(VWResource.RestartProcessServiceDelayMsg + ":");
		p.add(l, c);
		
		// add delay input field
		c.gridx = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.insets = new Insets(0, 15, 0, 0);
		
		// Only the width is fixed at 50 pixels; the height keeps the field's own preferred value.
		m_delay.setPreferredSize(new Dimension(50, m_delay.getPreferredSize().height));
		p.add(m_delay, c);
		
		// add filler for the rest of the panel's space
		c.gridx = 2;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.insets = new Insets(0, 0, 0, 0);
		p.add(Box.createHorizontalStrut(0), c);	
		
		return p;
	}
	
	// perform validation of some panel property
	protected void performValidation() throws Exception
	{
		// m_delay is created statically, so this check always runs, even for a single server whose
		// dialog shows no delay field. Only a blank entry is rejected here; non-numeric text
		// passes and getDelay falls back to 30.
		if(m_delay != null)
		{
			if(m_delay.getText().trim().equals(""))
			{
				// NEED TO DEFINE THE ERROR TEXT IN THE RESOURCES
				throw new VWException("filenet.vw.apps.taskman.wfservices.RestartFarmServersDialog", "A value must be entered for the Delay property."); 
			}
		}
	}

	public static String _get_FILE_DATE()
	{
		return "$Date:   09 Oct 2006 12:05:10  $"; //$NON-NLS-1$ 
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   devuser  $"; //$NON-NLS-1$  
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.1  $"; //$NON-NLS-1$  
	}
	
}
