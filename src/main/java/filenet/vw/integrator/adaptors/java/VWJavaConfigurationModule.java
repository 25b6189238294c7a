package filenet.vw.integrator.adaptors.java;

import filenet.vw.integrator.IVWComponentConfiguration;
import filenet.vw.integrator.resources.VWResource;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Configuration module of the Java component, which the console's component queue panel loads by
 * name: the configuration dialog picks the JAR file and class, the operations dialog its methods.
 */
public class VWJavaConfigurationModule implements IVWComponentConfiguration
{
	public String getName()
	{
		return VWResource.s_javaAdaptorName;
	}

	public String getAdaptorClass()
	{
		// The adaptor is loaded by this name, so it must match the class.
		return "filenet.vw.integrator.adaptors.java.VWJavaAdaptor";
	}

	public String getComponentDescriptor(Frame parent, String componentDescriptor, ClassLoader classLoader) throws Exception
	{
		return getComponentDescriptor(new VWJavaConfigurationDialog(parent, componentDescriptor, classLoader));
	}

	public String getComponentDescriptor(Dialog parent, String componentDescriptor, ClassLoader classLoader) throws Exception
	{
		return getComponentDescriptor(new VWJavaConfigurationDialog(parent, componentDescriptor, classLoader));
	}

	/**
	 * Shows the modal dialog; null when the user cancels it.
	 */
	private String getComponentDescriptor(VWJavaConfigurationDialog dialog)
	{
		dialog.setVisible(true);
		// The dialog is modal, so setVisible returns only once it closes; the status is read
		// before dispose.
		String res = dialog.getStatus() == VWJavaBaseDialog.STATUS_OK ? dialog.getComponentDescriptor() : null;
		dialog.dispose();
		return res;
	}

	public String[] getOperationDescriptors(Frame parent, String componentDescriptor, ClassLoader classLoader) throws Exception
	{
		VWJavaOperationsDialog dialog = new VWJavaOperationsDialog(parent, componentDescriptor, classLoader);
		dialog.setVisible(true);
		// Cancelling the dialog returns null, meaning no operations.
		String[] res = dialog.getStatus() == VWJavaBaseDialog.STATUS_OK ? dialog.getOperationDescriptors() : null;
		dialog.dispose();
		return res;
	}
}
