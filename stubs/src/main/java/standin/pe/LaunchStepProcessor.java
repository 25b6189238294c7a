package standin.pe;

import filenet.vw.api.VWStepElement;
import filenet.vw.toolkit.utils.IVWLaunchableApp;
import filenet.vw.toolkit.utils.IVWParameterConstants;
import filenet.vw.toolkit.utils.VWSessionInfo;

import javax.swing.JOptionPane;

/**
 * Stand-in for the launch step processor program, which is not part of this source: the
 * stand-in engine registers it as the default launch step processor (a Java application by
 * class name), so a program that opens the launch step processor (the designer's Launch) loads
 * it. It launches the workflow named in the session information (workflow version or name) and
 * dispatches the launch step at once, with no form, then says so.
 */
public class LaunchStepProcessor implements IVWLaunchableApp
{
	public void init(VWSessionInfo sessionInfo)
	{
		String workflow = sessionInfo.getProperty(IVWParameterConstants.WORKFLOW_DEFINITION_DOCID);
		String text;
		try {
			VWStepElement launch = sessionInfo.getSession().createWorkflow(workflow);
			launch.doDispatch();
			text = "Launched " + launch.getWorkClassName() + ": work object " + launch.getWorkObjectNumber();
		} catch (Exception e) {
			text = "Launch of " + workflow + " failed: " + e.getMessage();
		}
		System.out.println(text);
		JOptionPane.showMessageDialog(sessionInfo.getParentFrame(), text);
	}
}
