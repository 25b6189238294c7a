package filenet.vw.toolkit.utils.dialog.wizard;

/**
 * A page of a VWBaseWizardDialog.
 */
public interface IVWWizardPanel
{
    /** Throws, with a message for the user, when the page's entries are not complete. */
    public void checkForErrors() throws Exception;

    /** The anchor of the page in the wizard's help page. */
    public String getHelpTopic();

    /** The name under which the page is kept in the wizard's card layout. */
    public String getUniqueIdentifier();

    /** What the user is asked to do on this page. */
    public String getInstructions();

    /**
     * Shown in bold above the page.
     */
    public String getTitle();

    /** Called each time the page is shown. */
    public void initialize() throws Exception;

    /**
     * Called for each page when the wizard is released.
     */
    public void releaseResources();

    /** False when the page is skipped. */
    public boolean getDisplayState();

    /**
     * Read each time Back or Next looks for the next page, so a change takes effect on the next
     * move.
     */
    public void setDisplayState(boolean bState);

    /** True when the wizard may finish on this page. */
    public boolean getEnableFinishButton();
}
