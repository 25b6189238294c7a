/*
 * Modeless dialog that prints a set of workflow definitions on a worker thread, optionally
 * preceded by a collection properties page, and shows a progress bar and the name of the item
 * being printed. printWorkflows stores the job, resets the display, shows the dialog and starts
 * the thread. run disables the owner window, prints each item, and finally enables and clicks the
 * button. That one button is both cancel and close: while printing it sets a flag the loop checks,
 * and once m_bCanClose is set it posts a window-closing event. Hiding the dialog re-enables the
 * owner.
 */
package filenet.vw.apps.designer;

import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.apps.designer.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.IVWPrintable;
import filenet.vw.toolkit.utils.VWPrinter;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWModelessDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

@SuppressWarnings("serial")
public class VWPrintProgressDialog extends VWModelessDialog implements ActionListener, Runnable
{
	private static final int WINDOW_WIDTH = 400;
	private static final int WINDOW_HEIGHT = 150;

	private JLabel m_workflowNameLabel = null;
	private JProgressBar m_progressBar = null;
	private JButton m_cancelButton = null;
	/**
	 * Set by the button while printing. The multi-workflow loop in run reads it before each
	 * workflow.
	 */
	private boolean m_bUserCanceled = false;
	/**
	 * This becomes true only in run's finally block, and it switches the button from cancel to
	 * close.
	 */
	private boolean m_bCanClose = false;
	private VWPrintableWorkflowCollectionProperty m_collPrintable = null;
	private VWWorkflowDefinition[] m_wflDefs = null;
	/**
	 * Whether the next print call shows a print dialog. It is cleared after the first print, so
	 * only the first job prompts.
	 */
	private boolean m_bDisplayPrintDialog = false;
	private VWPrinter m_vwPrinter = null;

	private VWDesignerCoreData m_designerCoreData = null;

	public VWPrintProgressDialog(VWDesignerCoreData designerCoreData)
	{
		super(designerCoreData.getParentFrame(), null);
		m_designerCoreData = designerCoreData;

		setTitle(VWResource.s_printProgressDialogTitle);
		Dimension dim = VWStringUtils.stringToDimension(VWResource.s_printProgressDialogDim);
		if ( dim == null )
			setSize(WINDOW_WIDTH, WINDOW_HEIGHT);
		else
			setSize(dim.width, dim.height);
		setLocationRelativeTo(designerCoreData.getParentFrame());

		createControls();
	}

	public void setVisible(boolean bVisible)
	{
		super.setVisible(bVisible);
		// This pairs with run, which disables the owner window while printing.
		if ( bVisible == false )
			getOwner().setEnabled(true);
	}
	
	public void printWorkflows(VWPrintableWorkflowCollectionProperty collPrintable, VWWorkflowDefinition[] wflDefs, boolean bDisplayPrintDialog)
	{
		m_collPrintable = collPrintable;
		m_wflDefs = wflDefs;
		m_bDisplayPrintDialog = bDisplayPrintDialog;
		// The printer is fetched with a null name and is used for the collection page; the
		// per-workflow printers are fetched inside run.
		m_vwPrinter = m_designerCoreData.getTabbedCanvasPanel().getVWPrinter(null);
		m_workflowNameLabel.setText(null);
		m_progressBar.setValue(0);
		m_bUserCanceled = false;
		m_bCanClose = false;

		setVisible(true);

		// Print on a worker thread so the dialog can show the progress.
		Thread printerThread = new Thread(this, "VWPrintProgressDialog");
		printerThread.start();
	}

	public void actionPerformed(ActionEvent event)
	{
		try
		{
			Object source = event.getSource();
			if ( source.equals(m_cancelButton) )
			{
				// Once printing has ended, the click closes the window through a WINDOW_CLOSING
				// event. Before that it only requests cancellation, which takes effect before the
				// next workflow in the loop.
				if ( m_bCanClose )
					Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
				else
					m_bUserCanceled = true;
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	public void run()
	{
		try
		{
			int nRowIndex;
			getOwner().setEnabled(false);

			boolean bContinue = true;
			
			// The current printable is swapped for the collection page and restored after
			// printing. The page counts as one progress step, so with 3 workflows the maximum is
			// 4.
			if (m_collPrintable != null)
			{
				IVWPrintable vwPrintable = m_vwPrinter.getCurrentPrintable();
				m_vwPrinter.setupPrintable(m_collPrintable);
				m_progressBar.setMinimum(0);
				m_progressBar.setMaximum(m_wflDefs.length+1);

				m_workflowNameLabel.setText(VWResource.s_packagePropertiesDialogTitle);
				Thread.yield();
				// If this print returns false, no workflow is printed.
				bContinue = m_vwPrinter.print(m_bDisplayPrintDialog);
				m_bDisplayPrintDialog = false;
				m_progressBar.setValue(m_progressBar.getValue()+1);
				m_vwPrinter.setupPrintable(vwPrintable);
			}
			else
			{
				m_progressBar.setMinimum(0);
				m_progressBar.setMaximum(m_wflDefs.length);
			}
				
			if (bContinue)
			{
				// Any count other than one goes through the cancellable loop, and a false result
				// from any print stops it.
				if ( m_wflDefs.length != 1 )
				{
					for (nRowIndex = 0; nRowIndex < m_wflDefs.length; ++nRowIndex)
					{
						if (m_bUserCanceled == true)
							break;

						m_workflowNameLabel.setText(m_wflDefs[nRowIndex].getName());
						m_vwPrinter = m_designerCoreData.getTabbedCanvasPanel().getVWPrinter(m_wflDefs[nRowIndex].getName());
						Thread.yield();
		
						if (m_vwPrinter.print(m_bDisplayPrintDialog) == false)
							break;
		
						m_bDisplayPrintDialog = false;
						m_progressBar.setValue(m_progressBar.getValue()+1);
					}
				}
				else
				{
					// With exactly one workflow the cancel flag is never checked again, so the
					// button is disabled during that print.
					m_cancelButton.setEnabled(false);
					m_workflowNameLabel.setText(m_wflDefs[0].getName());
					m_vwPrinter = m_designerCoreData.getTabbedCanvasPanel().getVWPrinter(m_wflDefs[0].getName());
					Thread.yield();
					m_vwPrinter.print(m_bDisplayPrintDialog);						
					m_progressBar.setValue(m_progressBar.getValue()+1);
				}
			}
		}
		catch(Exception ex)
		{
			// Errors are only written to standard output; the finally block still closes the
			// dialog.
			System.out.println("Exception in VWPrintProgressDialog::run - " + ex.getMessage());
		}
		finally
		{
			// enable cancel button and click it
			m_bCanClose = true;
			m_cancelButton.setEnabled(true);
			// The click runs actionPerformed with m_bCanClose already true, so it posts the close
			// event.
			m_cancelButton.doClick();
		}
	}

	private void createControls()
	{
        getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(createMainPanel(), BorderLayout.CENTER);
		getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
	}

	private JPanel createMainPanel()
    {
        try
        {
            // On failure this builder and createButtonPanel log the exception and return null.
            JPanel mainPanel = new JPanel(new GridBagLayout());
            GridBagConstraints gbCons = new GridBagConstraints();

            gbCons.gridx = gbCons.gridy = 0;
            gbCons.anchor = GridBagConstraints.CENTER;
            gbCons.gridwidth = gbCons.gridheight = 1;
            gbCons.fill = GridBagConstraints.NONE;
            gbCons.weightx = 0.0;
            gbCons.weighty = 0.0;
            gbCons.insets = new Insets(6, 6, 6, 6);

            mainPanel.add(new JLabel(VWResource.s_printing), gbCons);

            ++gbCons.gridx;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            gbCons.weightx = 1.0;
            gbCons.gridwidth = GridBagConstraints.REMAINDER;
            m_workflowNameLabel = new JLabel();
            mainPanel.add(m_workflowNameLabel, gbCons);

            gbCons.gridx = 0;
            ++gbCons.gridy;
            m_progressBar = new JProgressBar(JProgressBar.HORIZONTAL);
			mainPanel.add(m_progressBar, gbCons);

            return mainPanel;
        }

        catch (Exception ex)
        {
            VWDebug.logException(ex);
            return null;
        }
    }

    private JPanel createButtonPanel()
    {
        try
        {
            JPanel buttonPanel = new JPanel(new GridBagLayout());
            GridBagConstraints gbCons = new GridBagConstraints();

            gbCons.gridx = gbCons.gridy = 0;
            gbCons.anchor = GridBagConstraints.CENTER;
            gbCons.gridwidth = gbCons.gridheight = 1;
            gbCons.fill = GridBagConstraints.NONE;
            gbCons.weightx = 0.0;
            gbCons.weighty = 0.0;
            gbCons.insets = new Insets(6, 6, 6, 6);

            m_cancelButton = new JButton(VWResource.s_close);
			m_cancelButton.setName("m_cancelButton_VWPrintProgressDialog");
            m_cancelButton.addActionListener(this);
            buttonPanel.add(m_cancelButton, gbCons);

            return buttonPanel;
        }

        catch (Exception ex)
        {
            VWDebug.logException(ex);
            return null;
        }
    }
}
