/*
 * Supplies the captions, field labels, error messages and dialog sizes for the Java and JMS
 * component configuration screens of the integrator. Each entry gives VWString a dotted key and a
 * default English text. The String entries call toString once, during class initialization, and
 * keep that text. The VWString entries at the end stay unresolved because their text holds a {0}
 * placeholder that a caller fills. The class has no methods and no entry reads another, so the
 * order of the declarations has no effect.
 */
package filenet.vw.integrator.resources;

import filenet.vw.base.VWString;

/**
 * User-visible texts of the component integrator's configuration dialogs and tools.
 */
public class VWResource
{
	/**
	 * Every key starts with this class's package and class name, followed by a short suffix. This
	 * keeps these keys distinct from the same suffixes, such as cancel or description, that other
	 * resource classes use.
	 */
	public final static String s_availableMethods = new VWString("vw.integrator.resources.VWResource.availableMethods", "Available methods").toString();
	public final static String s_availableMethodsList = new VWString("vw.integrator.resources.VWResource.availableMethodsList", "Available methods list").toString();
	public final static String s_browse = new VWString("vw.integrator.resources.VWResource.browse", "Browse").toString();
	public final static String s_cancel = new VWString("vw.integrator.resources.VWResource.cancel", "Cancel").toString();
	public final static String s_description = new VWString("vw.integrator.resources.VWResource.description", "Description").toString();
	public final static String s_error = new VWString("vw.integrator.resources.VWResource.error", "Error").toString();
	public final static String s_eventDescription = new VWString("vw.integrator.resources.VWResource.eventDescription", "Event Description").toString();
	public final static String s_events = new VWString("vw.integrator.resources.VWResource.events", "Events").toString();
	public final static String s_help = new VWString("vw.integrator.resources.VWResource.help", "Help").toString();
	public final static String s_jarFilePath = new VWString("vw.integrator.resources.VWResource.jarFilePath", "JAR file path:").toString();
	public final static String s_jarFilePathTextField = new VWString("vw.integrator.resources.VWResource.jarFilePathTextField", "JAR file path text field").toString();
	/**
	 * The Java and JMS adaptors each have a name and a one-sentence description under separate
	 * keys, so each text can be translated on its own.
	 */
	public final static String s_javaAdaptorDescription = new VWString("vw.integrator.resources.VWResource.javaAdaptorDescription", "This component calls the methods of a Java class.").toString();
	public final static String s_javaAdaptorName = new VWString("vw.integrator.resources.VWResource.javaAdaptorName", "Java Component").toString();
	public final static String s_javaClass = new VWString("vw.integrator.resources.VWResource.javaClass", "Java class:").toString();
	public final static String s_javaClassComboBox = new VWString("vw.integrator.resources.VWResource.javaClassComboBox", "Java class combo box").toString();
	/**
	 * Holds two numbers joined by a comma. They are stored as text, not as ints, so a locale can
	 * replace them through a key just like a caption. Any reader must split the text at the comma
	 * and parse each half.
	 */
	public final static String s_javaConfigDialogDim = new VWString("vw.integrator.resources.VWResource.javaConfigDialogDim", "560,300").toString();
	public final static String s_javaConfigDialogTitle = new VWString("vw.integrator.resources.VWResource.javaConfigDialogTitle", "Java Component Configuration").toString();
	public final static String s_javaOperationsDialogDim = new VWString("vw.integrator.resources.VWResource.javaOperationsDialogDim", "500,400").toString();
	public final static String s_javaOperationsDialogTitle = new VWString("vw.integrator.resources.VWResource.javaOperationsDialogTitle", "Select Java Methods").toString();
	public final static String s_jmsAdaptorDescription = new VWString("vw.integrator.resources.VWResource.jmsAdaptorDescription", "This component writes the step element to a JMS queue.").toString();
	public final static String s_jmsAdaptorName = new VWString("vw.integrator.resources.VWResource.jmsAdaptorName", "JMS Component").toString();
	public final static String s_jmsConfigDialogDim = new VWString("vw.integrator.resources.VWResource.jmsConfigDialogDim", "480,220").toString();
	public final static String s_jmsConfigDialogTitle = new VWString("vw.integrator.resources.VWResource.jmsConfigDialogTitle", "JMS Component Configuration").toString();
	public final static String s_name = new VWString("vw.integrator.resources.VWResource.name", "Name").toString();
	public final static String s_ok = new VWString("vw.integrator.resources.VWResource.ok", "OK").toString();
	public final static String s_parameters = new VWString("vw.integrator.resources.VWResource.parameters", "Parameters").toString();
	public final static String s_queueConnectionFactory = new VWString("vw.integrator.resources.VWResource.queueConnectionFactory", "Queue connection factory").toString();
	public final static String s_queueName = new VWString("vw.integrator.resources.VWResource.queueName", "Queue name").toString();
	public final static String s_selectJarFile = new VWString("vw.integrator.resources.VWResource.selectJarFile", "Select JAR File").toString();
	/**
	 * For example, the argument "Queue name" gives "Queue name:". Some labels, such as
	 * s_jarFilePath and s_javaClass, already end in a colon in their own text.
	 */
	public final static VWString s_colon = new VWString("vw.integrator.resources.VWResource.colon", "{0}:");
	public final static VWString s_copyOf = new VWString("vw.integrator.resources.VWResource.copyOf", "Copy of {0}");
	/**
	 * With the argument "Browse" this gives "Browse...", with the three dots after whatever
	 * caption is passed in.
	 */
	public final static VWString s_ellipse = new VWString("vw.integrator.resources.VWResource.ellipse", "{0}...");
	public final static VWString s_errorDuringClassIntrospection = new VWString("vw.integrator.resources.VWResource.errorDuringClassIntrospection", "Error while inspecting the class: {0}");
	public final static VWString s_errorReadingFile = new VWString("vw.integrator.resources.VWResource.errorReadingFile", "Error reading the file: {0}");
	/**
	 * {0} takes the method being reported, and the sentence says its parameter types are ones the
	 * Process Engine does not support.
	 */
	public final static VWString s_invalidParameterTypes = new VWString("vw.integrator.resources.VWResource.invalidParameterTypes", "The method {0} has parameter types that the Process Engine does not support.");
	/**
	 * {0} names the property that is missing a value; with s_queueName as the argument the text
	 * reads "Enter a value for Queue name.".
	 */
	public final static VWString s_invalidPropertyValue = new VWString("vw.integrator.resources.VWResource.invalidPropertyValue", "Enter a value for {0}.");
}
