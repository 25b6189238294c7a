package filenet.vw.apps.taskman;

import filenet.vw.apps.taskman.resources.VWResource;

/**
 * Names of the task manager's commands. A command's name is also its menu and button text, so
 * the names come from the resources.
 */
public class VWTaskActionCommand
{
    /**
     * The values are resource texts, so two commands whose texts are equal cannot be told apart by
     * name.
     */
    public static final String NEW = VWResource.New;
    public static final String START = VWResource.Start;
    public static final String STOP = VWResource.Stop;
    public static final String DELETE = VWResource.Delete;
    public static final String REFRESH = VWResource.Refresh;
    public static final String HELP = VWResource.Help;
    public static final String APPLY = VWResource.Apply;
    public static final String RESET = VWResource.Reset;
    public static final String OK = VWResource.OK;
    public static final String CANCEL = VWResource.Cancel;
}
