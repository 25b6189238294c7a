package filenet.vw.integrator.adaptors.jms;

import filenet.vw.integrator.IVWComponentConfiguration;
import filenet.vw.integrator.resources.VWResource;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Configuration module of the JMS component, which the console's component queue panel loads by
 * name: the configuration dialog names the queue connection factory and the queue. The JMS
 * adaptor sends every step element whatever its operation, so there are no operations to import.
 */
public class VWJMSConfigurationModule implements IVWComponentConfiguration
{
	public String getName()
	{
		return VWResource.s_jmsAdaptorName;
	}

	public String getAdaptorClass()
	{
		return "filenet.vw.integrator.adaptors.jms.VWJMSAdaptor";
	}

	public String getComponentDescriptor(Frame parent, String componentDescriptor, ClassLoader classLoader) throws Exception
	{
		// The JMS dialog takes no class loader, so the one given is not passed on.
		return getComponentDescriptor(new VWJMSConfigurationDialog(parent, componentDescriptor));
	}

	public String getComponentDescriptor(Dialog parent, String componentDescriptor, ClassLoader classLoader) throws Exception
	{
		return getComponentDescriptor(new VWJMSConfigurationDialog(parent, componentDescriptor));
	}

	/**
	 * Shows the modal dialog; null when the user cancels it.
	 */
	private String getComponentDescriptor(VWJMSConfigurationDialog dialog)
	{
		dialog.setVisible(true);
		// Status is read before dispose; any status other than OK returns null.
		String res = dialog.getStatus() == VWJMSConfigurationDialog.STATUS_OK ? dialog.getComponentDescriptor() : null;
		dialog.dispose();
		return res;
	}

	public String[] getOperationDescriptors(Frame parent, String componentDescriptor, ClassLoader classLoader) throws Exception
	{
		// Always null: the JMS adaptor sends every step element, so there are no operations to
		// offer.
		return null;
	}
}
