/*
 * Publishes a list of workflows behind a modal progress dialog. Showing the dialog starts a worker
 * thread that passes each workflow to publish, which forwards it to the registry manager. Each
 * outcome and the progress count are handed to the Swing event thread. The close button stays
 * disabled until the loop ends, and its enabled state tells windowClosing whether the window may
 * close. The protected constructor builds only the window, leaving manager and registry item null
 * for subclasses that override publish.
 */
package filenet.vw.toolkit.utils.ws;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;
import filenet.vw.toolkit.utils.resources.VWResource;
import filenet.vw.toolkit.utils.ws.base.VWUDDIRegistryItem;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Modal dialog that publishes the selected web service workflows to a registry, one after the
 * other on a thread of its own, and shows how each went; it can be closed when all are done.
 */
public class VWUDDIProcessMonitorDialog extends VWModalDialog implements ActionListener, Runnable
{
    private VWUDDIRegistryManager m_manager = null;
    private VWUDDIRegistryItem m_registryItem = null;
    private VWWSWorkflow[] m_workflows = null;

    private JProgressBar m_progressBar = null;
    private JTextArea m_resultArea = null;
    private JButton m_closeButton = null;
    private Thread m_thread = null;

    /**
     * @param nTask the task: the workflows are published
     */
    public VWUDDIProcessMonitorDialog(Frame parent, VWUDDIRegistryManager manager, VWUDDIRegistryItem registryItem,
                                      VWWSWorkflow[] workflows, int nTask, String title)
    {
        this(parent, workflows, title);
        // These are set after the shared constructor and read only by publish, which runs later on
        // the worker thread.
        m_manager = manager;
        m_registryItem = registryItem;
    }

    protected VWUDDIProcessMonitorDialog(Frame parent, VWWSWorkflow[] workflows, String title)
    {
        super(parent);
        m_workflows = workflows;
        setTitle(title);
        setSize(450, 300);
        setResizable(true);

        // The range matches the workflow count, so each finished workflow adds one; with four
        // workflows, the bar is half full after the second.
        m_progressBar = new JProgressBar(0, workflows.length);
        m_resultArea = new JTextArea();
        m_resultArea.setEditable(false);
        m_closeButton = new JButton(VWResource.s_close);
        // The button stays disabled until run has gone through every workflow; windowClosing reads
        // its enabled state as the done flag.
        m_closeButton.setEnabled(false);
        m_closeButton.addActionListener(this);
        VWAccessibilityHelper.setAccessibility(m_closeButton, this, VWResource.s_close, VWResource.s_close);

        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(m_closeButton);
        JPanel panel = new JPanel(new BorderLayout(4, 4));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(m_progressBar, BorderLayout.NORTH);
        panel.add(new JScrollPane(m_resultArea), BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(panel, BorderLayout.CENTER);
    }

    /**
     * Starts the publishing when the dialog is first shown.
     */
    public void setVisible(boolean bVisible)
    {
        // The thread field is set on the first show, so hiding and showing the dialog again does
        // not publish a second time.
        if (bVisible && m_thread == null)
        {
            m_thread = new Thread(this);
            // The thread starts before super.setVisible because showing a modal dialog blocks
            // until the dialog is hidden.
            m_thread.start();
        }
        super.setVisible(bVisible);
    }

    /**
     * Publishes the workflows; the dialog can be closed when the last is done.
     */
    public void run()
    {
        for (int i = 0; i < m_workflows.length; i++)
        {
            String result;
            try
            {
                publish(m_workflows[i]);
                result = VWResource.s_workflowPublished.toString(m_workflows[i].getName());
            }
            catch (Exception e)
            {
                // The exception is caught for each workflow, so one failure is reported and the
                // remaining workflows are still published.
                VWDebug.logException(e);
                result = VWResource.s_workflowNotPublished.toString(m_workflows[i].getName(), e.getLocalizedMessage());
            }
            // Copies go into final locals for the anonymous Runnable, since the loop variable i
            // keeps changing.
            final String line = result;
            // The count is one past the index: after the first workflow (i = 0), the bar shows 1.
            final int nDone = i + 1;
            // The text area and progress bar are changed only on the event thread.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    m_resultArea.append(line + "\n");
                    m_progressBar.setValue(nDone);
                }
            });
        }
        // This is queued after every per-workflow update, so the button is enabled only once the
        // last line has been appended.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                m_closeButton.setEnabled(true);
            }
        });
    }

    /**
     * Publishes one workflow to the registry.
     */
    protected void publish(VWWSWorkflow workflow) throws Exception
    {
        m_manager.publishWorkflow(m_registryItem, workflow);
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == m_closeButton)
            setVisible(false);
    }

    /**
     * The window cannot be closed while publishing goes on.
     */
    public void windowClosing(java.awt.event.WindowEvent event)
    {
        // While publishing runs, closing the window does nothing; once it has ended, closing hides
        // the dialog.
        if (!m_closeButton.isEnabled())
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        else
            setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    public void releaseResources()
    {
        // The references are dropped so the manager, registry item and workflows are not held
        // after the window is disposed.
        m_manager = null;
        m_registryItem = null;
        m_workflows = null;
        dispose();
    }
}
