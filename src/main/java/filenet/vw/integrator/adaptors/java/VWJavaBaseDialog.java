package filenet.vw.integrator.adaptors.java;

import filenet.vw.base.VWDebug;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.integrator.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWKeyAdapter;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Base for the Java adaptor dialogs. Subclasses must create m_sourceFileTextField, m_methodList
 * and the OK button before initMethodList or getCustomClassLoader run, since both use them without
 * null checks.
 */
@SuppressWarnings("serial")
abstract class VWJavaBaseDialog extends VWModalDialog implements ActionListener
{
	public static final int STATUS_CANCEL = 0;
	public static final int STATUS_OK = 1;
	/**
	 * Starts as STATUS_CANCEL, so closing the dialog any way other than OK reports cancel.
	 */
	protected int m_nStatus = 0;	

	protected VWXMLWrapper m_xmlWrapper = null;
	protected ClassLoader m_customClassLoader = null;

	protected JTextField m_sourceFileTextField = null;
	protected JList m_methodList = null;

	protected JButton m_okButton = null;
	protected JButton m_cancelButton = null;
	protected JButton m_helpButton = null;

	/**
	 * Constructor used for when the parent is a frame.  It calls the super,
	 * creates the xml wrapper if the component descriptor is not null,
	 * and assigns the custom class loader.
	 *
	 * @param owner - the parent frame
	 * @param cdXML - the component descriptor xml
	 * @param customClassLoader - custom class loader associated with this adaptor
	 * @throws Exception
	 */
	public VWJavaBaseDialog(Frame owner, String cdXML, ClassLoader customClassLoader) throws Exception
	{
		super(owner);

		try
		{
			// An empty or null descriptor leaves m_xmlWrapper null, which a subclass can treat as
			// "nothing to preload".
			if (cdXML != null && cdXML.length() > 0)
				m_xmlWrapper = new VWXMLWrapper(cdXML);

			m_customClassLoader = customClassLoader;
			// Falling back to this class's loader keeps m_customClassLoader non-null, so it can
			// always serve as the parent in getCustomClassLoader.
			if (m_customClassLoader == null)
				m_customClassLoader = getClass().getClassLoader();
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
			// Rethrown after logging so a dialog whose descriptor failed to parse is never built
			// half-initialized.
			throw e;
		}
	}

	/**
	 * Constructor used for when the parent is a dialog.  It calls the super,
	 * creates the xml wrapper if the component descriptor is not null,
	 * and assigns the custom class loader.
	 *
	 * @param owner - the parent dialog
	 * @param cdXML - the component descriptor xml
	 * @param customClassLoader - custom class loader associated with this adaptor
	 * @throws Exception
	 */
	public VWJavaBaseDialog(Dialog owner, String cdXML, ClassLoader customClassLoader) throws Exception
	{
		super(owner);

		try
		{
			// Same rules as the Frame constructor: empty descriptor means no wrapper, and a null
			// loader falls back to this class's loader.
			if (cdXML != null && cdXML.length() > 0)
				m_xmlWrapper = new VWXMLWrapper(cdXML);

			m_customClassLoader = customClassLoader;
			if (m_customClassLoader == null)
				m_customClassLoader = getClass().getClassLoader();
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
			throw e;
		}
	}

	/**
	 * This method returns the integer status of this dialog
	 *
	 * @return int - VWJavaConfigurationDialog.STATUS_CANCEL or VWJavaConfigurationDialog.STATUS_OK
	 */
	public int getStatus()
	{
		return m_nStatus;
	}

	/**
	 * Must be overridden
	 *
	 * @param action - event information
	 */
	public abstract void actionPerformed(ActionEvent action);

	/**
	 * Returns a panel with the OK, Cancel and Help buttons on it.  It assigns
	 * the OK button as the default button for this dialog as well.
	 *
	 * @return a panel with the OK, Cancel and Help buttons on it
	 */
	protected JPanel getButtonPanel()
	{
		try
		{
			JPanel panel = new JPanel();
			panel.setLayout(new FlowLayout());

			m_okButton = new JButton(VWResource.s_ok);
			m_okButton.addActionListener(this);
			VWAccessibilityHelper.setAccessibility(m_okButton, this, VWResource.s_ok, VWResource.s_ok);
			m_okButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
			panel.add(m_okButton);

			VWAccessibilityHelper.setAccessibility(m_okButton, this, VWResource.s_ok, VWResource.s_ok);

			m_cancelButton = new JButton(VWResource.s_cancel);
			m_cancelButton.addActionListener(this);
			VWAccessibilityHelper.setAccessibility(m_cancelButton, this, VWResource.s_cancel, VWResource.s_cancel);
			m_cancelButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
			panel.add(m_cancelButton);

			VWAccessibilityHelper.setAccessibility(m_cancelButton, this, VWResource.s_cancel, VWResource.s_cancel);

			m_helpButton = new JButton(VWResource.s_help);
			m_helpButton.addActionListener(this);  
			VWAccessibilityHelper.setAccessibility(m_helpButton, this, VWResource.s_help, VWResource.s_help);
			m_helpButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
			panel.add(m_helpButton);

			VWAccessibilityHelper.setAccessibility(m_helpButton, this, VWResource.s_help, VWResource.s_help);

			// Enter in the dialog fires OK through the root pane, even while OK is disabled the
			// default button reference stays set.
			getRootPane().setDefaultButton(m_okButton);

			return panel;
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}

		// Null on failure, so a caller adding the result to a container must expect no panel.
		return null;
	}

	/**
	 * This method loads the class specified and fills the list box with all of
	 * the public methods found that do not start with "PECM".  When the list
	 * gains focus with nothing selected, the first method is selected.
	 *
	 * @param className - name of the class to introspect
	 */
	protected void initMethodList(String className)
	{
		try
		{
			if (className == null)
				return;

			// Input is trimmed first, so a blank or whitespace-only name silently leaves the list
			// unchanged.
			className = className.trim();
			if (className.length() > 0)
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				// A new loader is made on every call when a source file is set, so each selection
				// reloads classes from the current file.
				ClassLoader customClassLoader = getCustomClassLoader();
				if (customClassLoader != null)
				{
					// Accepts jar entry form, e.g. "a/b/C.class" becomes "a.b.C" before loading.
					className = changeStringToClassName(className);
					Class clazz = customClassLoader.loadClass(className);
					if (clazz != null)
					{
						DefaultListModel listModel = new DefaultListModel();
						// Only methods declared by the class itself are listed; inherited public
						// methods are not.
						Method[] methods = clazz.getDeclaredMethods();

						for (int i=0; i<methods.length; i++)
						{
							// Names starting with "PECM" are excluded even when public.
							if (Modifier.isPublic(methods[i].getModifiers()) && !methods[i].getName().startsWith("PECM"))
								listModel.addElement(methods[i]);
						}

						m_methodList.setModel(listModel);
                        // A new listener is added on each successful load, so repeated selections
                        // stack listeners; each one only selects index 0 when nothing is selected,
                        // so stacking does not change the result.
                        m_methodList.addFocusListener(new FocusAdapter() {
                            @Override
                            public void focusGained(FocusEvent event)
                            {
                                Object source = event.getSource();
                                if (source != null && source instanceof JList)
                                {
                                    JList list = (JList)source;
                                    if (list.getModel().getSize() > 0)
                                    {
                                        int[] selection = list.getSelectedIndices();
                                        if (selection == null || selection.length == 0)
                                            list.setSelectedIndex(0);
                                    }
                                }
                            }
                        });
					}
				}
			}
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
			String message = VWResource.s_errorDuringClassIntrospection.toString(e.getLocalizedMessage());
			JOptionPane.showMessageDialog(m_parent, message, VWResource.s_error, JOptionPane.ERROR_MESSAGE);
			// On any load failure the list is emptied and OK is disabled and unfocusable, so a
			// class that failed to load cannot be confirmed.
			m_methodList.setModel(new DefaultListModel());
			m_okButton.setEnabled(false);
			m_okButton.setFocusable(false);
		}
		finally
		{
			// Runs on every path, including the early returns, so the wait cursor never sticks.
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * If there is a valid file selected, a class loader is returned that can
	 * load classes from that file.  If there is no file selected, the current class
	 * loader is returned.
	 *
	 * @return ClassLoader
	 */
	protected ClassLoader getCustomClassLoader()
	{
		try
		{
			// An empty field skips the URL loader and returns the stored loader.
			String sourceFile = m_sourceFileTextField.getText().trim();
			if (sourceFile != null && sourceFile.length() > 0)
			{
				File file = new File(sourceFile);
				URL[] urls = new URL[1];
				urls[0] = file.toURL();

				// Delegates to m_customClassLoader first, so a class also visible there is loaded
				// from it rather than the selected file.
				return new URLClassLoader(urls, m_customClassLoader);
			}
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}

		return m_customClassLoader;
	}

	/**
	 * Return a string like yada.yada.GoodStuff from a string like yada/yada/GoodStuff.class
	 *
	 * @param clazz - ex. yada/yada/Output.class
	 *
	 * @return String - ex. yada.yada.Output
	 */
	protected String changeStringToClassName(String clazz)
	{
		if (clazz != null && clazz.length() > 0)
		{
			clazz = clazz.replace('/', '.');
			if (clazz.endsWith(".class"))
				clazz = clazz.substring(0, clazz.length() - 6);

			return clazz;
		}

		// Null and empty input both give null, which callers use to skip writing target_class.
		return null;
	}

	/**
	 * Return a string like yada/yada/GoodStuff.class from a string like yada.yada.GoodStuff
	 *
	 * @param clazz - ex. yada.yada.Output
	 *
	 * @return String - ex. yada/yada/Output.class
	 */
	protected String changeClassNameToString(String clazz)
	{
		if (clazz != null && clazz.length() > 0)
		{
			clazz = clazz.replace('.', '/');
			// Idempotent on the suffix: "a.b.C" becomes "a/b/C.class", and an already suffixed
			// name does not get a second one.
			if (!clazz.endsWith(".class"))
				clazz += ".class";

			return clazz;
		}

		return null;
	}
}
