package filenet.vw.apps.taskman.wfservices;

import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.apps.taskman.toolkit.dialog.VWTaskModalDialog;
import filenet.vw.apps.taskman.wfservices.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class ProcessServiceRestartUtil 
{
	// pointer to the node (will be set to the currently displayed process service node) that
	// corresponds to the logged in (control panel) server
	private VWWorkflowServicesNode m_serviceNode = null;
	
	// the message handle (can be set)
	private JTextArea m_message = null;

	// set to true if canceled
	private boolean m_bCanceled = false;
	
	// the restart thread
	private Thread m_restartThread = null;
	
	// the info dialog
	private VWTaskModalDialog	m_dialog = null;
	
	public ProcessServiceRestartUtil(VWWorkflowServicesNode serviceNode)
	{
		// set the service node
		m_serviceNode = serviceNode;
	}
	
	/**
	 * Restart the process service(s)
	 */
	public synchronized void restartProcessService(final int delayInSec, final VWServerNode[] servers)
	{
		// set the delay in ms
		final long delayInMSec = delayInSec * 1000;
		
		// a farm gets a cancel button, a single server gets none
		final int dialogOptions = (servers.length > 1) ? 4 : 0;
		
		// create the dialog panel and dialog and show it
		m_dialog = new VWTaskModalDialog(
				VWTaskCore.getInstance().getMainFrame(), 
				getMainPanel(),
				VWResource.RestartingProcessServiceDlgTitle,
				dialogOptions, null,
				VWStringUtils.stringToDimension(VWResource.RestartingProcessServiceDialogDim));	

		// create the runnable to show the dialog
		Runnable operation = new Runnable()
		{
			public void run() 
			{
				m_dialog.setVisible(true);
				// the cancel button only closes the dialog: pass it on so that the restart stops
				if (m_dialog.buttonSelected() == VWTaskModalDialog.CANCEL)
				{
					try
					{
						processButtonEvent(VWTaskModalDialog.CANCEL);
					}
					catch (Exception e)
					{
					}
				}
			}
		};

		// create the thread that shows the dialog
		final Thread t = new Thread()
		{
			public void run()
			{
				// laid out and shown on the event thread, where the messages are set too: showing it
				// here while a message is set there deadlocks both threads
				VWTaskUtil.performUIOperation(operation, true);
			}
		};
		// The modal dialog is shown from its own thread so that this method can go on to start the
		// restart thread.
		t.start();
		
		// create the runnable to restart the service (note this will be created on the current thread)
		Runnable restartRunner = new Runnable()
		{
			public void run()
			{
				try
				{
					if(servers.length == 1)
						// show the wait cursor for a single server
						VWTaskUtil.showWaitCursor(true, m_dialog);
					
					// Servers are restarted one at a time in array order; a cancel stops the loop
					// before the next server is handled.
					for(int i = 0; i < servers.length && !m_bCanceled; i++)
					{
						// Before each server after the first, the node is refreshed so that
						// isStarted reflects the current state. Servers that are not started are
						// skipped, but the title still advances.
						if(i != 0)
							// refresh this node (other than restart none of the other
							// servers are modified in here)
							m_serviceNode.refresh();
						
						// restart the service if it is started
						if(servers[i].isStarted())
						{
							// show message about which server is being restarted
							setMessage(VWResource.RestartingProcessServiceMsg.toString(servers[i].getName()));
							servers[i].start(false, true);
						
							// wait before the next server if not the last server of a farm
							if(i < servers.length-1 && servers.length > 1)
							{
								long startTime = System.currentTimeMillis();
								long timeDelayed = 0;
								
								// wait until the required delay is exceeded or canceled is signaled
								while(timeDelayed < delayInMSec && !m_bCanceled)
								{
									try
									{
										// show the delay status
										int remainingTimeSec = delayInSec - ((int)timeDelayed)/1000;
										setMessage(VWResource.RestartingProcessServiceDelayMsg.toString(new Integer(remainingTimeSec)));
										
										// sleep for one second
										Thread.sleep(1000);
									}
									catch(InterruptedException e)
									{
										// stop sleep
									}
									// get the new time
									timeDelayed = System.currentTimeMillis() - startTime;
								}
							}
						}
						
						// set the title to show where we are
						if(servers.length > 1)
							setTitle(VWResource.RestartingProcessServiceUpdateDlgTitle.toString(
									new Integer(i + 1), new Integer(servers.length)));
							
					}
					// do a full refresh
					m_serviceNode.refresh();
					m_serviceNode.nodeChanged();
					
				}
				catch (Exception e)
				{
					// Canceling interrupts this thread, so an exception raised after a cancel is
					// not reported.
					if(!m_bCanceled)
					{
						// report the error unless the restart was canceled
						m_serviceNode.displayError(e);
					}
				}
				finally
				{
					// reset cursor
					if(servers.length == 1)
						VWTaskUtil.showWaitCursor(false,  m_dialog);
				}
				
				// wait until the show thread has made the dialog visible
				while(t.isAlive() && !m_dialog.isVisible())
					Thread.yield();
				
				// close dialog now that all has finished
				m_dialog.setVisible(false);
				
				// update right panel
				VWTaskCore.getInstance().getContentPane().refreshContent();
			}
		};
		
		// create a thread to restart the service
		m_restartThread = new Thread(restartRunner);
		m_restartThread.setName(ProcessServiceRestartUtil.class.getName());
				
		// start the restart thread
		m_restartThread.start();
	}
	
	/**
	 * Process the button
	 */
	protected synchronized void processButtonEvent(int button) throws Exception
	{
		// Only button 4, the cancel option passed to the dialog, is handled; any other button is
		// ignored.
		if (button == 4)
		{
			// we were canceled
			m_bCanceled = true;

			// interrupt the process service restart
			m_restartThread.interrupt();
		} 
	}
	
	// set the message that is displayed in the dialog
	private void setMessage(final String msg)
	{
		// The status update is handed to VWTaskUtil.performUIOperation instead of setting the text
		// directly from the restart thread.
		Runnable operation = new Runnable()
		{
			public void run()
			{
				// set the dialog's message
				m_message.setText(msg);
			}
		};
		
		// do nothing about exception
		VWTaskUtil.performUIOperation(operation, false);
	}
	
	// set the title that is displayed in the dialog
	private void setTitle(final String title)
	{
		Runnable operation = new Runnable()
		{
			public void run()
			{
				// set the dialog's title
				m_dialog.setTitle(title);
			}
		};
		
		// do nothing about exception
		VWTaskUtil.performUIOperation(operation, false);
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

		// add information icon
		c.gridx = 0;
		c.gridy++;

		Icon icon = UIManager.getIcon("OptionPane.informationIcon");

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

		// create text area for the status message
		m_message = new JTextArea();
		m_message.setLineWrap(true);
		m_message.setWrapStyleWord(true);
		m_message.setEditable(false);
		
		m_message.setMargin(new Insets(0, 2, 0, 0));

		Color  mcol =   VWTaskCore.getInstance().getMainFrame().getContentPane().getBackground();	
		m_message.setBackground(mcol);
		m_message.setFont(new JLabel().getFont());
		
		c.gridx = 0;
		c.gridy ++;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.insets = new Insets(0, 0, 0, 0);
		
		p.add(m_message, c);
		
		return p;
	}
}
