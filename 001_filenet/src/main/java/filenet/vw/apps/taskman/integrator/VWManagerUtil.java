package filenet.vw.apps.taskman.integrator;

public class VWManagerUtil
{
}
