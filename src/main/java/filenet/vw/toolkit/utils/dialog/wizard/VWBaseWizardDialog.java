/*
 * Runs a modal wizard one page at a time. initialize builds the header, the card panel and the
 * buttons, lets the subclass fill m_panelList and m_mainPanel, and then shows the first displayed
 * page. Every button press reaches actionPerformed. Next and Finish first run the current page's
 * checkForErrors, and moving between pages goes through nextShown, which skips null or hidden
 * pages. showPanel initializes the page before it switches the card, and then works out which
 * buttons are enabled. releaseResources frees each page and disposes the window.
 */
package filenet.vw.toolkit.utils.dialog.wizard;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Base of the toolkit's wizards: a page at a time (subclasses add the pages in addPanels, to
 * m_panelList and m_mainPanel), with the page's title and instructions above it and Back, Next,
 * Finish, Cancel and Help below. A page's errors (checkForErrors) keep the user on it; pages
 * whose display state is off are skipped. getExitStatus is 0 after Finish.
 */
public abstract class VWBaseWizardDialog extends VWModalDialog implements ActionListener
{
    //==========================================================================
    // Members
    //==========================================================================
    /** The pages, in order. */
    protected IVWWizardPanel[] m_panelList = null;
    /** The card panel that holds the pages under their unique identifiers. */
    protected JPanel m_mainPanel = null;

    /**
     * Index in m_panelList of the page on screen, kept in step with the visible card; -1 until a
     * page has been shown.
     */
    private int m_nCurrentPanel = -1;
    private JLabel m_titleLabel = null;
    private JLabel m_instructionsLabel = null;
    private JButton m_backButton = null;
    private JButton m_nextButton = null;
    private JButton m_finishButton = null;
    private JButton m_cancelButton = null;
    private JButton m_helpButton = null;

    //==========================================================================
    // Public methods
    //==========================================================================
    public VWBaseWizardDialog(Frame parent)
    {
        super(parent);
    }

    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        // Back skips the error check, so the user can always leave an incomplete page going
        // backwards.
        if (source == m_backButton)
            showPanel(nextShown(m_nCurrentPanel, -1));
        else if (source == m_nextButton)
        {
            // When no later page is displayed, nextShown gives -1 and showPanel ignores it, so
            // nothing moves.
            if (checkCurrent())
                showPanel(nextShown(m_nCurrentPanel, 1));
        }
        else if (source == m_finishButton)
        {
            // performFinishAction runs only after the current page passes its check. When it
            // returns false the dialog stays open and the exit status stays 1.
            if (checkCurrent() && performFinishAction())
            {
                m_nExitStatus = 0;
                setVisible(false);
            }
        }
        else if (source == m_cancelButton)
            setVisible(false);
        else if (source == m_helpButton)
        {
            // The topic is appended to the help page as is; for example, page "wizard.htm" with
            // topic "#step2" gives "wizard.htm#step2", and a null topic gives the bare page.
            String topic = (current() == null) ? null : current().getHelpTopic();
            VWHelp.displayPage(getHelpPage() + (topic == null ? "" : topic));
        }
    }

    public void releaseResources()
    {
        // Null pages are skipped. Clearing the list afterwards makes current return null and
        // nextShown return -1.
        for (int i = 0; m_panelList != null && i < m_panelList.length; i++)
            if (m_panelList[i] != null)
                m_panelList[i].releaseResources();
        m_panelList = null;
        dispose();
    }

    //==========================================================================
    // Protected methods
    //==========================================================================
    /**
     * Builds the dialog with the icon beside the page title, lets the subclass add its pages and
     * shows the first one.
     */
    protected void initialize(ImageIcon icon)
    {
        // Any exception here, including one from the subclass's addPanels, is only logged, which
        // can leave the dialog partly built.
        try
        {
            setTitle(getDialogTitle());
            m_titleLabel = new JLabel();
            m_titleLabel.setFont(m_titleLabel.getFont().deriveFont(Font.BOLD));
            m_instructionsLabel = new JLabel();
            JPanel text = new JPanel(new BorderLayout(2, 2));
            text.add(m_titleLabel, BorderLayout.NORTH);
            text.add(m_instructionsLabel, BorderLayout.CENTER);
            JPanel header = new JPanel(new BorderLayout(8, 0));
            header.setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 8));
            header.add(text, BorderLayout.CENTER);
            if (icon != null)
                header.add(new JLabel(icon), BorderLayout.EAST);
            JPanel north = new JPanel(new BorderLayout());
            north.add(header, BorderLayout.CENTER);
            north.add(new JSeparator(), BorderLayout.SOUTH);

            // showPanel switches cards by getUniqueIdentifier, so pages must be added to this
            // panel under that name.
            m_mainPanel = new JPanel(new CardLayout());
            m_mainPanel.setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 8));

            m_backButton = createButton(VWResource.s_back);
            m_nextButton = createButton(VWResource.s_next);
            m_finishButton = createButton(VWResource.s_finish);
            m_cancelButton = createButton(VWResource.s_cancel);
            m_helpButton = createButton(VWResource.s_help);
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttons.add(m_backButton);
            buttons.add(m_nextButton);
            buttons.add(m_finishButton);
            buttons.add(m_cancelButton);
            buttons.add(m_helpButton);
            JPanel south = new JPanel(new BorderLayout());
            south.add(new JSeparator(), BorderLayout.NORTH);
            south.add(buttons, BorderLayout.CENTER);

            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(north, BorderLayout.NORTH);
            getContentPane().add(m_mainPanel, BorderLayout.CENTER);
            getContentPane().add(south, BorderLayout.SOUTH);

            // For example, "640,480" gives 640 by 480. Only the width is tested: a width of 0 or
            // less falls back to 600 by 400.
            Dimension dim = VWStringUtils.stringToDimension(getDialogDimensionString());
            setSize((dim.width > 0) ? dim : new Dimension(600, 400));
            setLocationRelativeTo(getOwner());

            // This must come after the labels and buttons exist, because showPanel writes to them.
            addPanels();
            // Starting from -1 with step 1 tests index 0 first. When no page is displayed the
            // result is -1 and no page is shown.
            showPanel(nextShown(-1, 1));
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    /** Adds the pages to m_panelList and m_mainPanel. */
    protected abstract void addPanels();

    /** The "width,height" resource of the dialog. */
    protected abstract String getDialogDimensionString();

    protected abstract String getDialogTitle();

    /** The help page; the current page's help topic is appended to it. */
    protected abstract String getHelpPage();

    /** Does what the wizard is for; false keeps the wizard open. */
    protected abstract boolean performFinishAction();

    //==========================================================================
    // Private methods
    //==========================================================================
    private IVWWizardPanel current()
    {
        // Null before the first page is shown, after releaseResources, or when the index is out of
        // range.
        return (m_panelList == null || m_nCurrentPanel < 0 || m_nCurrentPanel >= m_panelList.length) ? null : m_panelList[m_nCurrentPanel];
    }

    /** The next page in the direction that is shown, or -1. */
    private int nextShown(int nFrom, int nStep)
    {
        if (m_panelList == null)
            return -1;
        // Walks from nFrom + nStep. For example, with 4 pages and page 2 hidden, from 1 forward it
        // tests 2 and then returns 3; from 3 forward it starts at 4, which is out of range, and
        // gives -1.
        for (int i = nFrom + nStep; i >= 0 && i < m_panelList.length; i += nStep)
            if (m_panelList[i] != null && m_panelList[i].getDisplayState())
                return i;
        return -1;
    }

    private boolean checkCurrent()
    {
        try
        {
            // When there is no current page, the check counts as passed.
            if (current() != null)
                current().checkForErrors();
            return true;
        }
        catch (Exception ex)
        {
            // The exception's localized message is shown under the wizard's title, and the user
            // stays on the page.
            VWMessageDialog.showOptionDialog(this, ex.getLocalizedMessage(), getDialogTitle(), 1);
            return false;
        }
    }

    private void showPanel(int nIndex)
    {
        if (nIndex < 0)
            return;
        try
        {
            IVWWizardPanel panel = m_panelList[nIndex];
            // If the page's initialize throws, m_nCurrentPanel and the visible card stay as they
            // were; the error is logged and shown.
            panel.initialize();
            m_nCurrentPanel = nIndex;
            ((CardLayout) m_mainPanel.getLayout()).show(m_mainPanel, panel.getUniqueIdentifier());
            m_titleLabel.setText(panel.getTitle());
            m_instructionsLabel.setText(panel.getInstructions());
            // On the last displayed page Next is off, Finish is on and Enter triggers Finish. On
            // other pages Finish is on only when the page allows it.
            boolean bLast = nextShown(nIndex, 1) < 0;
            // Back is enabled only when an earlier displayed page exists.
            m_backButton.setEnabled(nextShown(nIndex, -1) >= 0);
            m_nextButton.setEnabled(!bLast);
            m_finishButton.setEnabled(bLast || panel.getEnableFinishButton());
            getRootPane().setDefaultButton(bLast ? m_finishButton : m_nextButton);
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
            VWMessageDialog.showOptionDialog(this, ex.getLocalizedMessage(), getDialogTitle(), 1);
        }
    }

    private JButton createButton(String text)
    {
        JButton button = new JButton(text);
        // Every button reports to this dialog, and actionPerformed tells them apart by source.
        button.addActionListener(this);
        return button;
    }
}
