package filenet.vw.integrator.adaptors.java;

import filenet.vw.api.VWException;
import filenet.vw.api.VWParameter;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWWorkObject;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.base.logging.Logger;
import filenet.vw.integrator.IVWAdaptor;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;

/**
 * The Java component's adaptor: it loads the target class that the component descriptor names
 * (from its JAR file when one is given) and, for each step element, calls the method whose
 * signature the step's operation descriptor holds. The step's parameters are the method's
 * arguments in order; a return value is written to the parameter that follows them.
 */
public class VWJavaAdaptor implements IVWAdaptor
{
	protected final static String m_className = "VWJavaAdaptor";
	protected static Logger logger = Logger.getLogger("filenet.vw.ComponentIntegrator");

	/**
	 * Set by init; execute must not be called before it.
	 */
	private Class m_targetClass = null;
	/**
	 * Created on the first call to an instance method and shared by all later calls until stop.
	 */
	private Object m_target = null;
	/**
	 * Keyed by the signature string; only methods that were found are cached.
	 */
	private HashMap m_methods = new HashMap();

	//==========================================================================
	// IVWAdaptor
	//==========================================================================

	public void init(String component_descriptor) throws Exception
	{
		final String m_method = "init";
		logger.entering(m_className, m_method);
		VWXMLWrapper doc = new VWXMLWrapper(component_descriptor);
		String jarFile = VWXMLWrapper.getNodeValue(doc.getRootNode(), "jar_file_url");
		String className = VWXMLWrapper.getNodeValue(doc.getRootNode(), "target_class");
		if (className == null || className.length() == 0)
			throw new VWException("vw.integrator.adaptors.java.NoTargetClass", "The component descriptor names no Java class.");

		ClassLoader loader = getClass().getClassLoader();
		if (jarFile != null && jarFile.length() > 0)
		{
			// Text with ":/" at index 2 or later is a URL ("file:/opt/a.jar" has it at 4);
			// "C:/lib/a.jar" has it at 1 and is read as a file path.
			URL url = jarFile.indexOf(":/") > 1 ? new URL(jarFile) : new File(jarFile).toURI().toURL();
			loader = new URLClassLoader(new URL[] { url }, loader);
		}
		// true initializes the class, so its static initializers run here in init, not at the
		// first call.
		m_targetClass = Class.forName(className, true, loader);
		logger.exiting(m_className, m_method);
	}

	public void execute(VWStepElement se, String signature) throws Exception
	{
		final String m_method = "execute";
		logger.entering(m_className, m_method);
		Method method = getMethod(signature);
		Class[] types = method.getParameterTypes();
		boolean hasResult = method.getReturnType() != void.class;

		VWParameter[] params = se.getParameters(255, VWWorkObject.FIELD_USER_DEFINED);
		// The method's arguments plus one more parameter for a return value: int f(int, String)
		// needs 3 parameters.
		if (params.length < types.length + (hasResult ? 1 : 0))
			throw new VWException("vw.integrator.adaptors.java.TooFewParameters",
					"The step has {0} parameters; the method {1} needs {2}.", Integer.valueOf(params.length), signature,
					Integer.valueOf(types.length + (hasResult ? 1 : 0)));

		Object[] args = new Object[types.length];
		// Parameters beyond those the method needs are ignored.
		for (int i = 0; i < types.length; i++)
			args[i] = toJava(params[i].getValue(), types[i]);

		Object target = null;
		if (!Modifier.isStatic(method.getModifiers()))
		{
			// The target class needs a no-argument constructor.
			if (m_target == null)
				m_target = m_targetClass.getDeclaredConstructor().newInstance();
			target = m_target;
		}
		Object result = method.invoke(target, args);
		if (hasResult)
			se.setParameterValue(params[types.length].getName(), toPE(result), true);
		logger.exiting(m_className, m_method);
	}

	public void stop() throws Exception
	{
		// The next execute builds a new instance; the class and method cache are kept.
		m_target = null;
	}

	//==========================================================================
	// methods and values
	//==========================================================================

	/**
	 * The public method of the target class whose Method.toString() is the signature.
	 */
	private Method getMethod(String signature) throws VWException
	{
		Method m = (Method) m_methods.get(signature);
		if (m != null)
			return m;
		// getMethods lists public methods only, inherited ones included.
		Method[] methods = m_targetClass.getMethods();
		for (int i = 0; i < methods.length; i++)
			if (methods[i].toString().equals(signature))
			{
				m_methods.put(signature, methods[i]);
				return methods[i];
			}
		throw new VWException("vw.integrator.adaptors.java.MethodNotFound", "The class {0} has no method {1}.",
				m_targetClass.getName(), signature);
	}

	/**
	 * A field value in the type of the method's parameter: process engine integers and floats
	 * become the method's number type, arrays are converted element by element.
	 */
	protected static Object toJava(Object value, Class type)
	{
		if (value == null)
			return null;
		if (type.isArray())
		{
			// A non-array value for an array parameter is passed unchanged.
			if (!value.getClass().isArray())
				return value;
			int n = Array.getLength(value);
			Object res = Array.newInstance(type.getComponentType(), n);
			for (int i = 0; i < n; i++)
				Array.set(res, i, toJava(Array.get(value, i), type.getComponentType()));
			return res;
		}
		// Strings, booleans, dates and the like are passed unchanged.
		if (!(value instanceof Number))
			return value;
		Number n = (Number) value;
		// Narrowing truncates: 3.7 becomes 3 for an int, and values beyond the short range wrap.
		if (type == int.class || type == Integer.class)
			return Integer.valueOf(n.intValue());
		if (type == short.class || type == Short.class)
			return Short.valueOf(n.shortValue());
		if (type == long.class || type == Long.class)
			return Long.valueOf(n.longValue());
		if (type == float.class || type == Float.class)
			return Float.valueOf(n.floatValue());
		if (type == double.class || type == Double.class)
			return Double.valueOf(n.doubleValue());
		return value;
	}

	/**
	 * A method's result as a field value: short becomes an integer field, long and float a float
	 * field, arrays element by element.
	 */
	protected static Object toPE(Object value)
	{
		if (value == null)
			return null;
		if (value.getClass().isArray())
		{
			Class c = value.getClass().getComponentType();
			// int and short arrays become Integer arrays; long, float and double arrays, and Long
			// and Float arrays, become Double arrays; boolean[] becomes Boolean[]; anything else
			// keeps its type.
			Class t = c == int.class || c == short.class || c == Short.class ? Integer.class
					: c == long.class || c == float.class || c == double.class || c == Long.class || c == Float.class ? Double.class
					: c == boolean.class ? Boolean.class : c;
			int n = Array.getLength(value);
			Object res = Array.newInstance(t, n);
			for (int i = 0; i < n; i++)
				Array.set(res, i, toPE(Array.get(value, i)));
			return res;
		}
		if (value instanceof Short)
			return Integer.valueOf(((Short) value).intValue());
		// Longs beyond 2^53 lose precision as doubles.
		if (value instanceof Long || value instanceof Float)
			return Double.valueOf(((Number) value).doubleValue());
		return value;
	}
}
