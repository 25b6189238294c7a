/*
 * A modal wizard dialog that steps the user through panels stacked in a card layout. It tracks the
 * shown panel by index and enables Back, Next and Finish from that index, plus any per-button veto
 * the panel offers. Subclasses add panels with addWizardPanel, may set a summary panel, and
 * implement finish(). Next and Finish first run the current panel's validation, and Finish then
 * calls finish() on a separate thread, queuing cursor, summary and button updates back onto the
 * event thread. Cancel and window closing share one exit path that can ask for confirmation.
 */
package filenet.vw.apps.taskman.toolkit.dialog;

import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.IVWFrameInterface;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Base class for Task Manager Wizard UI interfaces (admin).
 *
 */
public abstract class VWTaskWizardDialog extends VWModalDialog implements ActionListener, IVWFrameInterface
{
	/**
	 * Panels in display order, created together with the card panel in getMainPanel. The index
	 * beside it must move in step with CardLayout next/previous, because the card names are never
	 * used to navigate.
	 */
	private List m_panelList = null;
	private int m_nPanelIndex = 0;
	/**
	 * When true, Cancel or closing the window beeps and asks for confirmation before hiding the
	 * dialog.
	 */
	private boolean m_bConfirmOnCancel = true;
	/**
	 * Set once the summary panel replaces the card panel; from then on updateButtonState leaves
	 * only Close usable.
	 */
	private boolean m_bSummaryDisplayed = false;

	/** Instructions */
   private JTextArea m_instructionsArea = null;
   /** Scroll pane containing instructions */
   private JScrollPane m_instructionsScrollPane = null;
   /** main panel */
   private JPanel m_mainPanel = null;
   /** summary panel */
   private IVWTaskWizardPanel m_summaryPanel;
   /** card layout */
   private CardLayout m_cardLayout = null;
   /** buttons */
   private JButton m_backButton = null;
   private JButton m_nextButton = null;
   private JButton m_finishButton = null;
   private JButton m_cancelButton = null;
   private JButton m_helpButton = null;
   private JButton m_closeButton = null;
   
	/**
	 * Identifiers accepted by setButtonVisible and setButtonText and passed to
	 * IVWTaskWizardControl.allowButtonToBeEnabled; the Close button has none.
	 */
	public static final int BUTTON_BACK = 0;
	public static final int BUTTON_NEXT = 1;
	public static final int BUTTON_FINISH = 2;
	public static final int BUTTON_CANCEL = 3;
	public static final int BUTTON_HELP = 4;

	/**
	 * A null size makes initLayout fall back to 650 by 400.
	 */
	public VWTaskWizardDialog(Frame parent, String title, Dimension size)
	{
		super(parent);
		setTitle(title);	
		initLayout(size);
		setLocationRelativeTo(parent);		
	}

	public VWTaskWizardDialog(Frame parent, String title)
	{
		this(parent, title, null);
	}

	public void addWizardPanel(IVWTaskWizardPanel panel)
	{
		// The card name is the panel count after adding, so the third panel is named "3".
		m_panelList.add(panel);
		m_mainPanel.add((JPanel)panel, "" + m_panelList.size());
		// Only the first panel is refreshed here; later panels are refreshed by moveNext or
		// moveBack when they become current.
		if(m_panelList.size() == 1)
		{
			panel.refresh();
			setInstructions(panel.getInstructions());
		}
		updateButtonState();
	}
	
	public void setWizardSummaryPanel(IVWTaskWizardPanel panel)
	{
		m_summaryPanel = panel;
	}
	
	public void updateButtonState()
	{
		if (!m_bSummaryDisplayed)
		{
			// At least one panel must have been added, because getCurrentPanel reads the list at
			// the current index.
			IVWTaskWizardPanel panel = getCurrentPanel();
			// A panel implementing IVWTaskWizardControl can veto each button on top of the
			// positional rule; with three panels at index 1, position allows Back and Next, while
			// Finish is allowed only at index 2.
			if (panel instanceof IVWTaskWizardControl)
			{
				IVWTaskWizardControl ctrl = (IVWTaskWizardControl)panel;
				m_backButton.setEnabled(m_nPanelIndex > 0 && ctrl.allowButtonToBeEnabled(BUTTON_BACK));
	      m_nextButton.setEnabled(m_nPanelIndex < m_panelList.size() - 1 && ctrl.allowButtonToBeEnabled(BUTTON_NEXT));
	      m_finishButton.setEnabled(m_nPanelIndex == m_panelList.size() - 1 && ctrl.allowButtonToBeEnabled(BUTTON_FINISH));
			}
			else
			{
				m_backButton.setEnabled(m_nPanelIndex > 0);
	      m_nextButton.setEnabled(m_nPanelIndex < m_panelList.size() - 1);
	      m_finishButton.setEnabled(m_nPanelIndex == m_panelList.size() - 1);
			}

			// Enter triggers Next when it is enabled, else Finish, else nothing.
			if (m_nextButton.isEnabled())
				getRootPane().setDefaultButton(m_nextButton);
			else if (m_finishButton.isEnabled())
				getRootPane().setDefaultButton(m_finishButton);
			else
				getRootPane().setDefaultButton(null);
		}
		else
		{
			// After the summary, Cancel is swapped for Close, which hides the dialog without any
			// confirmation.
			m_backButton.setEnabled(false);
			m_nextButton.setEnabled(false);
			m_finishButton.setEnabled(false);
			m_cancelButton.setVisible(false);
			m_closeButton.setVisible(true);
			getRootPane().setDefaultButton(m_closeButton);
		}
	}
	
	public void setConfirmOnCancel(boolean confirm)
	{
		m_bConfirmOnCancel = confirm;
	}

	public void setButtonVisible(int button, boolean visible)
	{
		// Unknown identifiers fall through the switch and change nothing; the same holds in
		// setButtonText.
		switch(button)
		{
			case BUTTON_BACK:
				m_backButton.setVisible(visible);				
				break;
			case BUTTON_NEXT:
				m_nextButton.setVisible(visible);
				break;
			case BUTTON_FINISH:
				m_finishButton.setVisible(visible);
				break;
			case BUTTON_CANCEL:
				m_cancelButton.setVisible(visible);
				break;
			case BUTTON_HELP:
				m_helpButton.setVisible(visible);
				break;
		}
	}

	public void setButtonText(int button, String text)
	{
		switch(button)
		{
			case BUTTON_BACK:
				m_backButton.setText(text);				
				break;
			case BUTTON_NEXT:
				m_nextButton.setText(text);
				break;
			case BUTTON_FINISH:
				m_finishButton.setText(text);
				break;
			case BUTTON_CANCEL:
				m_cancelButton.setText(text);
				break;
			case BUTTON_HELP:
				m_helpButton.setText(text);
				break;
		}
	}

	/***
	 * Wizard Finish button event.
	 * @throws Exception
	 */
	public abstract void finish() throws Exception;
	
	// interface implementation methods -- actionPerformed(), windowClosing()
	
	public void actionPerformed(ActionEvent event) 
	{
		try
		{
			// Exceptions from navigation and help are reported through VWTaskCore instead of
			// reaching the event thread; onFinish handles its own errors on the worker thread.
			Object object = event.getSource();
			
			if(object.equals(m_backButton)) 
			{
				moveBack();
			}
			else if(object.equals(m_nextButton)) 
			{
				moveNext();
			}
			else if(object.equals(m_finishButton)) 
			{
				onFinish();
			}
			else if(object.equals(m_closeButton)) 
			{
				setVisible(false);
			}
			else if(object.equals(m_cancelButton)) 
			{
				exitDialog();
			}
			else if(object.equals(m_helpButton)) 
			{
				showHelp();
			}
		}
		catch(Exception e) 
		{
			VWTaskCore.getInstance().displayError(e);
		}
	}

	public void windowClosing(WindowEvent event)
	{
		exitDialog();
	}
	
	/**
	 * Wizard Finish button handler. 
	 */
	private void onFinish()
	{
		// Captured so the queued runnables can set the wait cursor on this dialog.
		final Component thisComponent = this;

		final Runnable finishAction = new Runnable()
		{
			public void run()
			{
				// do this in a try/finally, so that we can always reset the finish button.
				try
				{
					boolean bPassedValidation = true;

					try
					{
						// A validation failure is shown with displayError(e, false) and skips
						// finish(); the outer finally still re-evaluates the buttons, which
						// re-enables Finish.
						validateCurrentPanel();
					}
					catch(Exception e)
					{
						bPassedValidation = false;
						VWTaskCore.getInstance().displayError(e, false);
					}

					if(bPassedValidation)
					{
						try
						{
							// Cursor changes are queued with invokeLater because this code runs on
							// the worker thread, while finish() itself runs on that worker thread.
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									VWTaskUtil.showWaitCursor(true, thisComponent);
								}
							});
							finish();
							// Only reached when finish() returned normally: the summary is shown
							// if one was set, otherwise the dialog hides.
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									if (m_summaryPanel != null)
										displaySummaryPanel();
									else
										setVisible(false);
								}
							});
						}
						catch(Exception e)
						{
							VWTaskCore.getInstance().displayError(e);
						}
						finally
						{
							// The wait cursor is cleared whether finish() succeeded or threw.
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									VWTaskUtil.showWaitCursor(false, thisComponent);
								}
							});
						}
					}
				}
				finally
				{
					// Queued last, so the button state reflects the outcome; after a summary it
					// keeps navigation disabled and leaves only Close.
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							updateButtonState();
						}
					});
				}
			}
		};

		// run finish() on a separate thread so the AWT event thread is not blocked
		getRootPane().setDefaultButton(null);
		// Disabling Finish and clearing the default button before the thread starts keeps clicks
		// and Enter presses from starting another run while this one is in progress.
		m_finishButton.setEnabled(false);
		new Thread(finishAction).start();
	}

	private void initLayout(Dimension size)
	{
		try
		{
			if (size == null)
				size = new Dimension(650, 400);

			setSize(size.width, size.height);
			setVisible(false);
			// Closing is left to windowClosing, which goes through exitDialog and its
			// confirmation.
			setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

			// Instructions go north, the card panel in the center and the buttons south;
			// displaySummaryPanel later swaps the center component.
			getContentPane().setLayout(new BorderLayout(4, 4));          
		  	
		  	m_instructionsArea = new JTextArea(2, 2);
		   m_instructionsArea.setEditable(false);
		   m_instructionsArea.setLineWrap(true);
		   m_instructionsArea.setWrapStyleWord(true);
		   m_instructionsArea.setMargin(new Insets(1,1,1,1));
		   m_instructionsScrollPane = new JScrollPane(m_instructionsArea);

		   getContentPane().add(m_instructionsScrollPane, BorderLayout.NORTH);
			getContentPane().add(getMainPanel(), BorderLayout.CENTER);
			getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
		}
		catch(Exception e) 
		{
			// Layout failures are only logged, so the dialog may open partly built.
			VWDebug.logException(e);
		}
	}
	
	private JPanel getMainPanel()
	{
		// The card layout, card panel, list and index are created together on first call;
		// addWizardPanel depends on this having run from the constructor.
		if (m_mainPanel == null)
		{
			m_cardLayout = new CardLayout();
        m_mainPanel = new JPanel(m_cardLayout);
        m_panelList = new ArrayList();
        m_nPanelIndex = 0;
		}
		return m_mainPanel;
	}

	private JPanel getButtonPanel()
	{
		JPanel panel = null;
		
		panel = new JPanel(new FlowLayout());

		// Back and Finish start disabled, and Close stays hidden until the summary is displayed.
		m_backButton = new JButton(VWResource.Back);
      panel.add(m_backButton);
      m_backButton.setEnabled(false);
      m_backButton.addActionListener(this);

      m_nextButton = new JButton(VWResource.Next);
      panel.add(m_nextButton);
      m_nextButton.addActionListener(this);

      m_finishButton = new JButton(VWResource.Finish);
      panel.add(m_finishButton);
      m_finishButton.setEnabled(false);
      m_finishButton.addActionListener(this);
      
      m_cancelButton = new JButton(VWResource.Cancel);
      panel.add(m_cancelButton);
      m_cancelButton.addActionListener(this);

      m_closeButton = new JButton(VWResource.Close);
      m_closeButton.setVisible(false);
      panel.add(m_closeButton);
      m_closeButton.addActionListener(this);

      m_helpButton = new JButton(VWResource.Help + "...");
      panel.add(m_helpButton);
      m_helpButton.addActionListener(this);

      return panel;
	}

	/***
	 * Validates the current wizard panel, throws an exception on validation failure.
	 * @throws Exception
	 */
	private void validateCurrentPanel() throws Exception
	{
		getCurrentPanel().performValidation();
	}
	
	/***
	 * Returns the current Wizard panel.
	 * @return current Wizard panel.
	 */
	private IVWTaskWizardPanel getCurrentPanel()
   {
		// With no panels added, ArrayList.get throws IndexOutOfBoundsException.
		return (IVWTaskWizardPanel)m_panelList.get(m_nPanelIndex);
   }
	
	/***
	 * Moves to the previous Wizard panel.
	 */
	private void moveBack() 
	{
    	// Going back skips validation of the panel being left; the previous panel is refreshed
    	// before its instructions are read.
    	if (m_panelList != null && m_nPanelIndex > 0)
    	{
       	m_cardLayout.previous(m_mainPanel);
       	m_nPanelIndex--;
       	
       	IVWTaskWizardPanel panel = getCurrentPanel();
       	panel.refresh();
       	setInstructions(panel.getInstructions());
       	updateButtonState();
       	updateButtonFocus();
    	}
	}

	/***
	 * Moves to the next Wizard panel.
	 * @throws Exception
	 */
	private void moveNext() throws Exception 
	{
		// At the last panel Next does nothing; when validation fails the index and card stay put,
		// but focus is still updated.
		if (m_panelList != null && m_nPanelIndex < m_panelList.size() - 1)
   	{
      	boolean bPassedValidation = true;
      	try
      	{
      		validateCurrentPanel();
      	}
      	catch(Exception e)
      	{
      		bPassedValidation = false;
      		VWTaskCore.getInstance().displayError(e, false);
      	}
      	
      	if(bPassedValidation)
      	{
         		// The card and the index advance together by exactly one step, which keeps them
         		// pointing at the same panel.
         		m_cardLayout.next(m_mainPanel);
         		m_nPanelIndex++;
         		IVWTaskWizardPanel panel = getCurrentPanel();
         		panel.refresh();
         		setInstructions(panel.getInstructions());
         		updateButtonState();
      	}
      	updateButtonFocus();
      }
	}

	/***
	 * Displays the Wizard Summary panel (after Wizard finish button pushed).
	 */
	private void displaySummaryPanel()
	{
		if (m_summaryPanel == null)
			return;

		// The card panel is removed and the summary placed in the center; the flag then switches
		// updateButtonState into its Close-only branch.
		getContentPane().remove(m_mainPanel);
   	getContentPane().add((JPanel)m_summaryPanel, BorderLayout.CENTER);
   	m_bSummaryDisplayed = true;
		updateButtonState();
		m_closeButton.requestFocus();
	}
	
	/***
	 * Updates the enabled button to have focus.
	 */
	private void updateButtonFocus()
	{
		// Focus goes to Next, then Finish, then Back, matching the default-button order used in
		// updateButtonState.
		if (m_nextButton.isEnabled())
      	m_nextButton.requestFocus();
		else if (m_finishButton.isEnabled())
			m_finishButton.requestFocus();
		else if (m_backButton.isEnabled())
      	m_backButton.requestFocus();
	}
	
	/***
	 * Updates the Wizard instructions area.
	 * @param instructions
	 */
   private void setInstructions(String instructions) 
   {
      // Null instructions hide both the text area and its scroll pane; any non-null text shows
      // them again.
      if(instructions != null)
      { 
      	 m_instructionsArea.setText(instructions);
      	 m_instructionsScrollPane.setVisible(true);
      	 m_instructionsArea.setVisible(true);
      }
      else
      {
      	 m_instructionsScrollPane.setVisible(false);
      	 m_instructionsArea.setVisible(false);
      }
   }
   
   /***
    * Launches the Wizard context sensitive help viewer.
    */
	private void showHelp()
	{
		// The help page comes from whichever panel is current.
		VWHelp.displayPage(getCurrentPanel().getHelpPath());
	}
	
	private void exitDialog()
	{
		try
		{
			// If the user declines the confirmation, the method returns and the dialog stays open;
			// errors while confirming are only logged.
			if(m_bConfirmOnCancel)
			{
				Toolkit.getDefaultToolkit().beep();
				if(!VWTaskCore.getInstance().displayConfirmation(VWResource.CancelMessage))
					return;	
			}
			setVisible(false);
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
	}
}
