package filenet.vw.apps.taskman.toolkit.dialog;

/**
 * A wizard page that can keep the wizard's Back, Next or Finish button disabled.
 */
public interface IVWTaskWizardControl
{
    /**
     * @param button one of the wizard dialog's BUTTON_ values
     * @return whether the page lets the button be enabled
     */
    public boolean allowButtonToBeEnabled(int button);
}
