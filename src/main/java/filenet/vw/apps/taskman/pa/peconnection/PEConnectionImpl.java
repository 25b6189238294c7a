package filenet.vw.apps.taskman.pa.peconnection;

import filenet.pe.ceutils.ConnectionPoint;
import filenet.vw.base.VWDebug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Accesses the PE api through reflection on classes loaded by a given
 * class loader.
 */
public class PEConnectionImpl implements IPEConnection
{
	private ClassLoader m_classLoader = null;
	private Object m_session = null;
	private int m_region = -1;
	private String m_serverName = null;
	
	protected PEConnectionImpl(ClassLoader classLoader)
	{
		m_classLoader = classLoader;
	}

	public boolean isConnected()
	{
		// A non-null session means connected; connect and disconnect both reset it to null when
		// they fail, so this is only true after a full logon.
		return m_session != null;
	}

	public ConnectionPoint[] getConnectionPoints(String ceURL, String user, String password) throws Exception
	{
		ConnectionPoint[] result = null;
		try
		{
			// load the ConnectionPoints class
			Class connectionPoints = m_classLoader.loadClass("filenet.pe.ceutils.ConnectionPoints");
			// call the static GetConnectionPoints method
			Class[] paramTypes = new Class[]{ String.class, String.class, String.class };
			Object[] args = new Object[]{ ceURL, user, password };
			// Static method, so the receiver passed to invoke is ignored; the result is copied
			// into local ConnectionPoint objects because the loaded classes may come from another
			// class loader.
			Object[] cps = (Object[])connectionPoints.getMethod("GetConnectionPoints", paramTypes).invoke(connectionPoints, args);
			result = ConnectionPointWrapper.copy(cps);
		}
		catch (Exception e)
		{
			throwException(e);
		} 
		return result;
	}
			
	public void connect(String ceURL, String user, String password, String connectionPoint) throws Exception
	{
		// Only one session at a time; call disconnect before connecting again.
		if (m_session != null)
			throw new IllegalStateException("Already connected.");
		try
		{
			// create a new instance of VWSession
			m_session = m_classLoader.loadClass("filenet.vw.api.VWSession").newInstance();
			// set the bootstrap URI
			Class[] paramTypes = new Class[]{ String.class };
			Object[] args = new Object[]{ ceURL };
			Method setBootstrapCEURI = m_session.getClass().getMethod("setBootstrapCEURI", paramTypes);
			setBootstrapCEURI.invoke(m_session, args);
			// call logon on the session instance
			paramTypes = new Class[]{ String.class, String.class, String.class };
			args = new Object[]{ user, password, connectionPoint };
			Method logon = m_session.getClass().getMethod("logon", paramTypes);
			logon.invoke(m_session, args);
			// fetch and save the isolated region number
			m_region = ((Integer)m_session.getClass().getMethod("getIsolatedRegion", null).invoke(m_session, null)).intValue();
			m_serverName = (String)m_session.getClass().getMethod("getServerName", null).invoke(m_session, null);
		}
		catch (Exception e)
		{
			// Drop the partly built session so isConnected stays false and a later connect is
			// allowed.
			m_session = null;
			throwException(e);
		}
	}

	public void disconnect()
	{
		try
		{
			// call logoff
			Method logoff = m_session.getClass().getMethod("logoff", null);
			logoff.invoke(m_session, null);
			// Region and server name are reset only when logoff succeeds; otherwise they keep
			// their last values.
			m_region = -1;
			m_serverName = null;
		}
		catch (Exception e)
		{
			VWDebug.logException(e, "Exception while doing VWSession.logoff().");
		}
		// Cleared even when logoff fails, so the connection always counts as disconnected
		// afterwards.
		m_session = null;		
	}
	
	public PEExposedLogFields getLogFields(HashMap logNames) throws Exception
	{
		PEExposedLogFields fields = null;
		try
		{		
			fields  = new PEExposedLogFields();
			// fetch the event log names from the session
			Method fetchEventLogNames = m_session.getClass().getMethod("fetchEventLogNames", null);
			String[] eventLogNames = (String[])fetchEventLogNames.invoke(m_session, null);
			// loop through all event logs names
			for (int i=0; i<eventLogNames.length; i++)
			{
				// get specific event log by name
				if (logNames==null || logNames.containsKey(eventLogNames[i]))
				{
					Method fetchEventLog = m_session.getClass().getMethod("fetchEventLog", new Class[]{ String.class });
					Object log = fetchEventLog.invoke(m_session, (Object[])new String[]{ eventLogNames[i] });
					// fetch the log definition for the event log
					Object logDef = log.getClass().getMethod("fetchLogDefinition", null).invoke(log, null);
					// get all of its field definitions
					Object[] fieldDefs = (Object[])logDef.getClass().getMethod("getFields", null).invoke(logDef, null);
					// loop through the field definitions
					if (fieldDefs != null)
					{
						for (int j=0; j<fieldDefs.length; j++)
						{
							// get the field definition
							Object fieldDef = fieldDefs[j];
							// get the field type, compensating for simple type lists
							int fieldType = ((Integer)(fieldDef.getClass().getMethod("getFieldType", null).invoke(fieldDef, null))).intValue();
							// A field type of 256 is treated as type 16 before masking, so it
							// survives the simple-type check below.
							if (fieldType == 256)
								fieldType = 16;
							// Keeps only the low five bits; fields whose simple type is zero are
							// skipped.
							int fieldSimpleType = (fieldType & 0x1f);
							if (fieldSimpleType != 0)
							{
								// get little pieces of information for the field definition
								String name = (String)fieldDef.getClass().getMethod("getName", null).invoke(fieldDef, null);
								Integer length = (Integer)fieldDef.getClass().getMethod("getLength", null).invoke(fieldDef, null);
								Boolean system = (Boolean)fieldDef.getClass().getMethod("isSystemField", null).invoke(fieldDef, null);
								// construct the exposed log field and add it to ordered list
								PEExposedLogField field = new PEExposedLogField(name, fieldType, length.intValue(), system.booleanValue());
								fields.add(field);
							}
						}
					}
				}
			}
		} 
		catch (InvocationTargetException ex)
		{
			throwException(ex);
		} 
		return fields;
	}

	public String getServerName()
	{
		return m_serverName;
	}
	
	public int getIsolatedRegion()
	{
		return m_region;
	}
	
	/**
	 * Rethrows the underlying Exception of a reflective call so callers see the API error rather
	 * than the wrapper; a target that is an Error is not unwrapped.
	 */
	private void throwException(Exception ex) throws Exception
	{
		// unwrap the target exception of an invocation exception
		if (ex instanceof InvocationTargetException)
		{
			Throwable target = ((InvocationTargetException)ex).getTargetException();
			if (target instanceof Exception)
				throw (Exception)target;
		}
		// otherwise rethrow the original exception
		throw ex;
	}
}
