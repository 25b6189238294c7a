package filenet.vw.apps.taskman.toolkit.dialog;

/**
 * A page of a VWTaskWizardDialog.
 */
public interface IVWTaskWizardPanel
{
    /** Reads the page's values again before it is shown. */
    public void refresh();

    /** @return the text shown above the page */
    public String getInstructions();

    /** @return the help page of the page */
    public String getHelpPath();

    /** Checks the page's values before the wizard moves on. */
    public void performValidation() throws Exception;
}
