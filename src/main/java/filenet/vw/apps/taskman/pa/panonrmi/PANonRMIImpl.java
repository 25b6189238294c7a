package filenet.vw.apps.taskman.pa.panonrmi;

import filenet.pa.datacollector.PEEventLog;
import filenet.pa.sql.ExposedField;
import filenet.pa.sql.PAPEPartition;
import filenet.vw.api.VWException;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.List;

/**
 * This is a standalone version of the Process Analyzer admin object.  It loads
 * PAAdministrationNonRMI through a separate class loader and calls it via reflection.
 * 
 */
public class PANonRMIImpl implements IPANonRMI
{
	private ClassLoader m_classLoader = null;
	private Object m_paAdmin = null;

	/**
	 * The admin class is loaded by classLoader, and fnolapClassLoader is handed to its
	 * constructor.
	 */
	protected PANonRMIImpl(ClassLoader classLoader, ClassLoader fnolapClassLoader) throws Exception
	{
		m_classLoader = classLoader;
		Class paAdminClass = m_classLoader.loadClass("filenet.pa.admin.PAAdministrationNonRMI");
		m_paAdmin = paAdminClass.getConstructor(new Class[]{ClassLoader.class}).newInstance(new Object[]{fnolapClassLoader});
	}
	
	/**
	 * This simply calls getPEEventLogs on the standalone PAAdministrationNonRMI class
	 * and copies the objects (via reflection) onto classes visible to the client.
	 * 
	 */
	public PEEventLog[] getPEEventLogs() throws Exception
	{
		// Log objects come from the separate loader and are copied field by field into client
		// PEEventLog instances; a null result is passed through as null.
		Object[] arr = (Object[])execute("getPEEventLogs",null,null);
		if(arr==null)
			return null;
		PEEventLog[] logs = new PEEventLog[arr.length];
		for(int i=0; i<arr.length; i++)
		{
			Object log = arr[i];
			logs[i] = new PEEventLog((String)log.getClass().getMethod("getName",null).invoke(log,null),((Integer)log.getClass().getMethod("getRegion",null).invoke(log,null)).intValue());
		}
		return logs;
	}

	public boolean isPAPEPartitionEnabled() throws Exception
	{
		// Throws NullPointerException if the reflected call returns null.
		return ((Boolean)execute("isPAPEPartitionEnabled",null,null)).booleanValue();
	}
	
	/**
	 * This copies the selected and deselected partitions into objects (via reflection)
	 * visible to the PAAdministrationNonRMI object and then invokes the method
	 * via reflection.
	 * 
	 */
	public void updatePAPEPartitions(PAPEPartition[] selected, PAPEPartition[] deSelected) throws Exception
	{
		// handle selected partitions
		Object[] _selected = copyPAPEPartitionArray(selected);
		
		// handle deselected partitions
		Object[] _deSelected = copyPAPEPartitionArray(deSelected);
		
		//send them off.
		Class partitionArrayClass = _selected.getClass();
		// Both parameters use the array class taken from _selected, which comes from the separate
		// loader, so the method lookup matches its signature.
		Class[] paramTypes = new Class[]{partitionArrayClass,partitionArrayClass};
		Object[] args = new Object[]{_selected,_deSelected};
		execute("updatePAPEPartitions",paramTypes,args);
	}

	/**
	 * Rebuilds client partitions as PAPEPartition instances from the separate loader so the
	 * reflective call accepts them; a null source array throws NullPointerException, and an empty
	 * one yields an empty typed array.
	 */
	private Object[] copyPAPEPartitionArray(PAPEPartition[] source) throws Exception
	{
		Class partitionClass = m_classLoader.loadClass("filenet.pa.sql.PAPEPartition");
		Object[] target = (Object[])Array.newInstance(partitionClass,source.length);
		Class[] paramTypes = new Class[]{Integer.TYPE,String.class};
		Constructor c = partitionClass.getConstructor(paramTypes);
		for(int i=0; i<source.length; i++)
		{
			Object[] args = new Object[]{new Integer(source[i].getRegionId()),source[i].getEventLog()};
			target[i] = c.newInstance(args);
		}
		return target;
	}
	
	/**
	 * This simply calls getPAPEPartitions on the standalone PAAdministrationNonRMI class
	 * and copies the objects (via reflection) onto classes visible to the client.
	 * 
	 */
	public PAPEPartition[] getPAPEPartitions() throws Exception
	{
		Object[] arr = (Object[])execute("getPAPEPartitions",null,null);
		if(arr==null)
			return null;
		PAPEPartition[] partitions = new PAPEPartition[arr.length];
		for(int i=0; i<arr.length; i++)
		{
			Object p = arr[i];
			partitions[i] = new PAPEPartition(((Integer)p.getClass().getMethod("getRegionId",null).invoke(p,null)).intValue(),(String)p.getClass().getMethod("getEventLog",null).invoke(p,null));
		}
		return partitions;
	}
	
	/**
	 * This simply calls getExposedDataFields on the standalone PAAdministrationNonRMI class and
	 * copies the objects (via reflection) onto classes visible to the client.
	 * 
	 */
	public ExposedField[] getExposedDataFields() throws Exception
	{
		Object[] arr = (Object[])execute("getExposedDataFields",null,null);
		if(arr==null)
			return null;
		ExposedField[] fields = new ExposedField[arr.length];
		for(int i=0; i<arr.length; i++)
		{
			Object field = arr[i];
			Object objFieldType = field.getClass().getMethod("getType",null).invoke(field,null);
			// ExposedField$Type must come from the separate loader because the returned field
			// objects belong to it, not to the client's loader.
			Class fieldTypeClass = m_classLoader.loadClass("filenet.pa.sql.ExposedField$Type");
			String fieldType = (String)fieldTypeClass.getMethod("getName",null).invoke(objFieldType,null);
			// Every getter is looked up on the loaded object's own class, since its types differ
			// from the client ExposedField even with the same name.
			fields[i] = new ExposedField(
					(String)field.getClass().getMethod("getUniqueName",null).invoke(field,null),
					((Integer)field.getClass().getMethod("getDomainKey",null).invoke(field,null)).intValue(),
					(String)field.getClass().getMethod("getServiceName",null).invoke(field,null),
					((Integer)field.getClass().getMethod("getIsolatedRegion",null).invoke(field,null)).intValue(),
					(String)field.getClass().getMethod("get_FieldName",null).invoke(field,null),
					fieldType,
					((Boolean)field.getClass().getMethod("isMeasure",null).invoke(field,null)).booleanValue(),
					(List)field.getClass().getMethod("getRanges",null).invoke(field,null),
					((Integer)field.getClass().getMethod("getCubesValue",null).invoke(field,null)).intValue(),
					((Integer)field.getClass().getMethod("getCubeOptions",null).invoke(field,null)).intValue()
				);
		}
		return fields;
	}
	
	/**
	 * This simply calls exposeDataField on the standalone PAAdministrationNonRMI class.
	 * 
	 */
	public void exposeDataField(String uniqueName, String fieldName, int fieldType, int region, String serviceName, boolean bMeasure, int cubes, int cubeOptions, Object[] ranges) throws Exception
	{
		// Primitive parameters are declared with Integer.TYPE and Boolean.TYPE so getMethod finds
		// int and boolean signatures; the wrapped values are unboxed by invoke.
		Class[] paramTypes = new Class[]{String.class,String.class,Integer.TYPE,Integer.TYPE,String.class,Boolean.TYPE,Integer.TYPE,Integer.TYPE,Object[].class};
		Object[] args = new Object[]{uniqueName,fieldName,new Integer(fieldType),new Integer(region),serviceName,new Boolean(bMeasure),new Integer(cubes),new Integer(cubeOptions),ranges};
		execute("exposeDataField",paramTypes,args);
	}
	
	/**
	 * This simply calls disposeDataField on the standalone PAAdministrationNonRMI class.
	 * 
	 */
	public void disposeDataField(String name) throws Exception
	{
		execute("disposeDataField",new Class[]{String.class},new Object[]{name});
	}
	
	/**
	 * This simply calls updateDataField on the standalone PAAdministrationNonRMI class.
	 * 
	 */
	public void updateDataField(String uniqueNameOrig, String uniqueNameMod, String fieldName, int cubes, int cubeOptions) throws Exception
	{
		Class[] paramTypes = new Class[]{String.class,String.class,String.class,Integer.TYPE,Integer.TYPE};
		Object[] args = new Object[]{uniqueNameOrig,uniqueNameMod,fieldName,new Integer(cubes),new Integer(cubeOptions)};
		execute("updateDataField",paramTypes,args);
	}
	
	/**
	 * This simply calls exportUDF on the standalone PAAdministrationNonRMI class.
	 * 
	 */
	public String exportUDF(int region) throws Exception
	{
		return (String)execute("exportUDF",new Class[]{Integer.TYPE},new Object[]{new Integer(region)});
	}
	
	/**
	 * This simply calls importUDF on the standalone PAAdministrationNonRMI class.
	 * 
	 */
	public void importUDF(String xml, int region) throws Exception
	{
		execute("importUDF",new Class[]{String.class, Integer.TYPE},new Object[]{xml,new Integer(region)});
	}
	
	/**
	 * This simply calls changeAdjustedMeasuresSetting on the standalone PAAdministrationNonRMI class.
	 * 
	 */
	public void changeAdjustedMeasuresSetting(boolean bShowAdjustments) throws Exception
	{
		execute("changeAdjustedMeasuresSetting",new Class[]{Boolean.TYPE},new Object[]{new Boolean(bShowAdjustments)});
	}
	
	/**
	 * Null paramTypes and args select and invoke a no-argument method; failures are rethrown
	 * through throwException, so the null return after it is never reached.
	 */
	private Object execute(String methodName, Class[] paramTypes, Object[] args) throws Exception
	{
		try
		{
			Method method = m_paAdmin.getClass().getMethod(methodName,paramTypes);
			return method.invoke(m_paAdmin,args);
		}
		catch(Exception ex)
		{
			throwException(ex);
			return null;
		}
	}
	
	/**
	 * Unwraps reflection failures so callers see the admin object's own exception; missing classes
	 * and SQL errors become VWExceptions with the original as cause, and a target that is an Error
	 * other than NoClassDefFoundError leaves the InvocationTargetException thrown as is.
	 */
	private void throwException(Exception ex) throws Exception
	{
		if(ex instanceof InvocationTargetException)
		{
			Throwable target = ((InvocationTargetException)ex).getTargetException();
			if(target instanceof NoClassDefFoundError)
			{
				VWException vwEx = new VWException("filenet.vw.apps.taskman.pa.PANonRMIImpl.NoClassDefFoundError","Please verify the JDBC properties for connecting to the Process Analyzer database.");
				vwEx.setCause(target);
				throw vwEx;
			}
			else if(target instanceof SQLException)
			{
				VWException vwEx = new VWException("filenet.vw.apps.taskman.pa.PANonRMIImpl.SQLException","A database connection could not be established.  Please check the following properties and make corrections if necessary:\n\n- The database host \n- The database instance name (if you installed to a named instance) \n- The database port number \n- The database user name \n- The database password");
				vwEx.setCause(target);
				throw vwEx;
			}
			else if(target instanceof Exception)
				throw (Exception)target;
		}
		throw ex;
	}
}
