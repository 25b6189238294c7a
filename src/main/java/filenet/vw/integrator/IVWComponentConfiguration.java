package filenet.vw.integrator;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * A configuration module of a component adaptor (Java, JMS...). The configuration console loads
 * the modules by class name, lists them by name, and asks the chosen one for the component
 * descriptor of a component queue and for the descriptors of the operations the component
 * offers.
 */
public interface IVWComponentConfiguration
{
	/**
	 * @return the name the module is listed under
	 */
	public String getName();

	/**
	 * @return the class name of the adaptor that runs the components this module configures
	 */
	public String getAdaptorClass();

	/**
	 * Lets the user edit a component descriptor.
	 *
	 * @param parent the owner of the module's dialog
	 * @param componentDescriptor the current descriptor (XML), or null for a new component
	 * @param classLoader the loader of the registered libraries
	 * @return the new descriptor, or null when the user cancelled
	 */
	public String getComponentDescriptor(Frame parent, String componentDescriptor, ClassLoader classLoader) throws Exception;

	/**
	 * @see #getComponentDescriptor(Frame, String, ClassLoader)
	 */
	public String getComponentDescriptor(Dialog parent, String componentDescriptor, ClassLoader classLoader) throws Exception;

	/**
	 * Lets the user choose operations of the component.
	 *
	 * @param parent the owner of the module's dialog
	 * @param componentDescriptor the component's descriptor (XML)
	 * @param classLoader the loader of the registered libraries
	 * @return one operation descriptor (XML) per operation chosen, or null
	 */
	public String[] getOperationDescriptors(Frame parent, String componentDescriptor, ClassLoader classLoader) throws Exception;
}
