/*
 * Lists the methods of the descriptor's target class and turns each selected reflection Method
 * into an XML operation descriptor string. Each constructor calls the superclass constructor and
 * then initialize, which sizes the window and reads jar_file_url and target_class from the
 * inherited m_xmlWrapper. initialize then builds the class-name and method-list panel and the
 * button panel, and calls initMethodList. OK and Cancel record 1 or 0 in m_nStatus and hide the
 * dialog; the caller then reads getStatus and, after OK, getOperationDescriptors. Every parameter
 * and return type is mapped to an integer type code, and a type with no code shows an error and
 * gives null for that method.
 */
package filenet.vw.integrator.adaptors.java;

import filenet.vw.base.VWDebug;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.integrator.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.w3c.dom.Node;

/**
* This class implements the select operations dialog.
*/
class VWJavaOperationsDialog extends VWJavaBaseDialog implements ActionListener, ListSelectionListener
{
	/**
	* Constructs a VWJavaOperationsDialog instance.
	*
	* @param parentFrame				the parent frame
	* @param componentDescriptor		the VWComponentIntegrator adaptor descriptor XML
	* @param classLoader				the class loader
	*/
	public VWJavaOperationsDialog(Frame parentFrame, String componentDescriptor, ClassLoader classLoader) throws Exception
	{
		// The superclass constructor runs first, so anything it sets up from componentDescriptor,
		// such as m_xmlWrapper, is ready when initialize reads it.
		super(parentFrame, componentDescriptor, classLoader);

		initialize();
	}

	/**
	* Constructs a VWJavaOperationsDialog instance.
	*
	* @param parent					the parent dialog
	* @param componentDescriptor		the VWComponentIntegrator adaptor descriptor XML
	* @param classLoader				the class loader
	*/
	public VWJavaOperationsDialog(Dialog parent, String componentDescriptor, ClassLoader classLoader) throws Exception
	{
		// Same sequence as the frame-parented constructor; only the owner window type differs.
		super(parent, componentDescriptor, classLoader);

		initialize();
	}

	/**
	* Get the selected operation descriptors.
	* @return the selected operation descriptors 
	*/
	public String[] getOperationDescriptors()
	{
		try
		{
			// The cast below requires the list to hold java.lang.reflect.Method objects; anything
			// else throws ClassCastException, which the catch turns into null.
			Object[] methods = m_methodList.getSelectedValues();
			if ((methods == null) || (methods.length <= 0))
				return null;

			String[] descriptors = new String[methods.length];
			// Output order follows the selection order. An element is null when its method has an
			// unsupported type, so callers must check each element as well as the array.
			for (int nIndex=0; nIndex<methods.length; nIndex++ )
				descriptors[nIndex] = getOperationDescriptor((Method)methods[nIndex]);
			return descriptors;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			// Any failure is logged and reported the same way as an empty selection.
			return null;
		}
	}

	/**
	* Get the status of the dialog.
	* @return the status of the dialog 
	*/
	public int getStatus()
	{
		// Set only by actionPerformed: 1 after OK, 0 after Cancel.
		return m_nStatus;
	}

	/**
	* Action event listener.
	*/
	public void actionPerformed(ActionEvent event)
	{
		Object object = event.getSource();
		// OK and Cancel only hide the dialog; the list selection is kept, so
		// getOperationDescriptors still works after OK.
		if (object.equals(m_okButton))
		{
			m_nStatus = 1;
			setVisible(false);
		}
		else if (object.equals(m_cancelButton))
		{
			m_nStatus = 0;
			setVisible(false);
		}
		else if (object.equals(m_helpButton))
		{
			VWHelp.displayPage("config/vwjavaoperationsdialog.htm");
		}
	}

	/** 
	* Value Changed listener.
	*/
	public void valueChanged(ListSelectionEvent event)
	{
		// Skips the interim events fired while a selection is still being dragged, so the button
		// state is set once per finished change.
		if (event.getValueIsAdjusting())
			return;
		// The OK button is enabled whenever the event reports a changed row index, that is,
		// getFirstIndex is not -1.
		if (event.getSource().equals(m_methodList))
			m_okButton.setEnabled(event.getFirstIndex() != -1);
	}

	/**
	* Initialize the dialog.
	* 
	*/
	private void initialize()
	{
		try
		{
			// Initialize dimension.
			Dimension dim = VWStringUtils.stringToDimension(VWResource.s_javaOperationsDialogDim);
			// Falls back to 600x350 when the resource string does not parse to a dimension.
			if (dim == null)
				dim = new Dimension(600,350);
			setSize(dim);

			// Initialize dialog flags.
			setTitle(VWResource.s_javaOperationsDialogTitle);
			// Keeps the dialog hidden until the caller shows it.
			setVisible(false);

			// Get the Java class name.
			String className = "";
			// With no wrapper, className stays empty, and the class label and its accessible text
			// are blank.
			if (m_xmlWrapper != null)
			{
				// Get the URL of the JAR file.
				String jarFileUrl = VWXMLWrapper.getNodeValue(m_xmlWrapper.getRootNode(), "jar_file_url");
				// m_sourceFileTextField is replaced only when the descriptor has a jar_file_url;
				// it is not added to any panel here.
				if (jarFileUrl != null)
					m_sourceFileTextField = new JTextField(jarFileUrl);

				// Get the target class name.
				className = VWXMLWrapper.getNodeValue(m_xmlWrapper.getRootNode(), "target_class");
			}

			// Lay out the content pane.
			getContentPane().setLayout(new BorderLayout(10,10));
			// getMainPanel creates m_methodList, so the panels are built before initMethodList is
			// called.
			getContentPane().add(getMainPanel(className), BorderLayout.CENTER);
			getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);

			// Initialize the method list.
			initMethodList(className);
		}
		catch (Exception ex)
		{
			// Errors are only logged, so construction still succeeds, possibly without some
			// components.
			VWDebug.logException(ex);
		}
	}

	/**
	* Returns the JPanel with the main dialog components.
	*/
	private JPanel getMainPanel(String className)
	{
		try
		{
			// Create the panel and border.
			JPanel panel = new JPanel(new GridBagLayout());
			panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
			// One constraints object is reused for every component; each block resets the fields
			// it needs, and any field it leaves alone carries over from the block before.
			GridBagConstraints gbCons = new GridBagConstraints();

			// Configure constraints to be used by all components.
			gbCons.insets = new Insets(4, 4, 4, 4);
			gbCons.gridwidth = 1;
			gbCons.anchor = GridBagConstraints.WEST;

			// Create the Java class label.
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0.0;
			gbCons.weighty = 0.0;
			JLabel label = new JLabel(VWResource.s_javaClass);
			panel.add(label, gbCons);
			VWAccessibilityHelper.setAccessibility(label, this, VWResource.s_javaClass, VWResource.s_javaClass);

			// Create the class name label.
			gbCons.gridx++;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1.0;
			JLabel sourceLabel = new JLabel();
			if (className != null)
				sourceLabel.setText(className);
			panel.add(sourceLabel, gbCons);
			VWAccessibilityHelper.setAccessibility(sourceLabel, this, className, className);

			// Create the available methods label.
			gbCons.gridx = 0;
			gbCons.gridy++;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0.0;
			gbCons.weighty = 0.0;
			label = new JLabel(VWResource.s_availableMethods);
			panel.add(label, gbCons);
			VWAccessibilityHelper.setAccessibility(label, this, VWResource.s_javaClass, VWResource.s_javaClass);

			// Create the method list.
			gbCons.gridwidth = 3;
			gbCons.gridy++;
			gbCons.fill = GridBagConstraints.BOTH;
			gbCons.weightx = 1.0;
			gbCons.weighty = 0.5;
			m_methodList = new JList();
			m_methodList.addListSelectionListener(this);
			panel.add(new JScrollPane(m_methodList), gbCons);
			// The list's accessible name and description reuse the available-methods label text,
			// and setLabelFor links that label to the list.
			VWAccessibilityHelper.setAccessibility(m_methodList, this, label.getText(), label.getText());
			VWAccessibilityHelper.setLabelFor(label, m_methodList);

			return panel;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			return null;
		}
	}

	/**
	* Get operation descriptor.
	*/
	private String getOperationDescriptor(Method method)
	{
		// Builds an fnpe_operation_descriptor document: the method name, an empty description, one
		// parameter node per argument, a return_value node unless the method returns void, then
		// Method.toString as the signature.
		try
		{
			// Create the operation descriptor.
			VWXMLWrapper xmlWrapper = new VWXMLWrapper("fnpe_operation_descriptor", "http://www.filenet.com/xml/schemas/FNPE/1.0.0");
			Node rootNode = xmlWrapper.getRootNode();

			// Add the name of the operation.
			xmlWrapper.createNodeNamed(rootNode, "name", method.getName());
			xmlWrapper.createNodeNamed(rootNode, "description", "");

			// Get the list of parameters.
			Class[] parameterTypes = method.getParameterTypes();
			// Arguments are named param1, param2, … in declaration order with mode 1; the return
			// value uses mode 2. Example: int f(String s, int[] a) gives param1 type 2, isarray
			// false; param2 type 1, isarray true; return_value type 1.
			for (int nIndex=0; nIndex<parameterTypes.length; nIndex++)
			{
				// Get the parameter type.
				int nType = getFieldType(parameterTypes[nIndex].getName());
				// One unmappable type aborts the whole descriptor. An error box is shown over the
				// parent Frame or Dialog, with no box for any other parent, and the method returns
				// null.
				if (nType == -1)
				{
					Container parent = getParent();
					if (parent instanceof Frame)
						JOptionPane.showMessageDialog((Frame)parent, VWResource.s_invalidParameterTypes.toString(method.getName()), VWResource.s_error, JOptionPane.ERROR_MESSAGE);
					else if (parent instanceof Dialog)
						JOptionPane.showMessageDialog((Dialog)parent, VWResource.s_invalidParameterTypes.toString(method.getName()), VWResource.s_error, JOptionPane.ERROR_MESSAGE);
					return null;
				}

				// Create the parameter descriptor node.
				Node parameter = xmlWrapper.createNodeNamed(rootNode, "parameter", null);
				xmlWrapper.createNodeNamed(parameter, "name", "param"+(nIndex+1));
				xmlWrapper.createNodeNamed(parameter, "type", Integer.toString(nType));
				xmlWrapper.createNodeNamed(parameter, "mode", Integer.toString(1));
				xmlWrapper.createNodeNamed(parameter, "isarray", String.valueOf(parameterTypes[nIndex].isArray()));
				xmlWrapper.createNodeNamed(parameter, "description", "");
			}

			// Get the return value.
			Class returnType = method.getReturnType();
			String returnTypeName = returnType.getName();
			// A void method's return Class is named "void", so it gets no return_value node.
			if ((returnTypeName != null) && (!returnTypeName.equals("void")))
			{
				// Get the parameter type.
				int nType = getFieldType(returnTypeName);
				if (nType == -1)
				{
					Container parent = getParent();
					if (parent instanceof Frame)
						JOptionPane.showMessageDialog((Frame)parent, VWResource.s_invalidParameterTypes.toString(method.getName()), VWResource.s_error, JOptionPane.ERROR_MESSAGE);
					else if (parent instanceof Dialog)
						JOptionPane.showMessageDialog((Dialog)parent, VWResource.s_invalidParameterTypes.toString(method.getName()), VWResource.s_error, JOptionPane.ERROR_MESSAGE);
					return null;
				}

				// Create the return value descriptor node.
				Node parameter = xmlWrapper.createNodeNamed(rootNode, "parameter", null);
				xmlWrapper.createNodeNamed(parameter, "name", "return_value");
				xmlWrapper.createNodeNamed(parameter, "type", Integer.toString(nType));
				xmlWrapper.createNodeNamed(parameter, "mode", Integer.toString(2));
				xmlWrapper.createNodeNamed(parameter, "isarray", String.valueOf(returnType.isArray()));
				xmlWrapper.createNodeNamed(parameter, "description", "");
			}

			// Add the signature of the operation.
			xmlWrapper.createNodeNamed(rootNode, "signature", method.toString());

			// Return the operation descriptor XML.
			return xmlWrapper.toString();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			return null;
		}
	}

	/**
	* Get the field type.
	*/
	private int getFieldType(String parameterTypeName)
	{
			 // Matches a Class.getName() string. Primitives and their wrappers share a code, and
			 // JVM array names such as "[I" (int[]) and "[Ljava.lang.String;" (String[]) take
			 // their element's code, because array-ness is recorded in isarray. Codes: int/short
			 // 1, String 2, boolean 4, double/float/long 8, Date 16, VWAttachment 32,
			 // VWParticipant 64. Everything else, including char, byte and multi-dimensional
			 // arrays, gives -1.
			 if (parameterTypeName.equals("int"))						return 1;
		else if (parameterTypeName.equals("boolean"))					return 4;
		else if (parameterTypeName.equals("double"))					return 8;
		else if (parameterTypeName.equals("short"))						return 1;
		else if (parameterTypeName.equals("float"))						return 8;
		else if (parameterTypeName.equals("long"))						return 8;
		else if (parameterTypeName.equals("java.lang.Integer"))			return 1;
		else if (parameterTypeName.equals("java.lang.Boolean"))			return 4;
		else if (parameterTypeName.equals("java.lang.Double"))			return 8;
		else if (parameterTypeName.equals("java.lang.Short"))			return 1;
		else if (parameterTypeName.equals("java.lang.Float"))			return 8;
		else if (parameterTypeName.equals("java.lang.Long"))			return 8;
		else if (parameterTypeName.equals("java.util.Date"))			return 16;
		else if (parameterTypeName.equals("java.lang.String"))			return 2;
		else if (parameterTypeName.equals("filenet.vw.api.VWAttachment"))		return 32;
		else if (parameterTypeName.equals("filenet.vw.api.VWParticipant"))		return 64;
		else if (parameterTypeName.equals("[I"))						return 1;
		else if (parameterTypeName.equals("[Z"))						return 4;
		else if (parameterTypeName.equals("[D"))						return 8;
		else if (parameterTypeName.equals("[S"))						return 1;
		else if (parameterTypeName.equals("[F"))						return 8;
		else if (parameterTypeName.equals("[J"))						return 8;
		else if (parameterTypeName.equals("[Ljava.lang.Integer;"))		return 1;
		else if (parameterTypeName.equals("[Ljava.lang.Boolean;"))		return 4;
		else if (parameterTypeName.equals("[Ljava.lang.Double;"))		return 8;
		else if (parameterTypeName.equals("[Ljava.lang.Short;"))		return 1;
		else if (parameterTypeName.equals("[Ljava.lang.Float;"))		return 8;
		else if (parameterTypeName.equals("[Ljava.lang.Long;"))			return 8;
		else if (parameterTypeName.equals("[Ljava.util.Date;"))			return 16;
		else if (parameterTypeName.equals("[Ljava.lang.String;"))		return 2;
		else if (parameterTypeName.equals("[Lfilenet.vw.api.VWAttachment;"))	return 32;
		else if (parameterTypeName.equals("[Lfilenet.vw.api.VWParticipant;"))	return 64;
		else															return -1;
	}
}
