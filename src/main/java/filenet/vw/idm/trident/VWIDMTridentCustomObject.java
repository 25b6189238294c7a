/*
 * Wraps a custom object as a browsable item with no children: both constructors fill the shared
 * item fields from the object and the library, and the item reports type 6. The instance getProp
 * and the static getProp each ask the object for exactly one named property and convert its value
 * through mapGetPropertyValue. save sends whatever getSaveProperties has collected to the wrapped
 * object. list returns null and initContents throws, so this item cannot be expanded.
 */
package filenet.vw.idm.trident;

import com.filenet.wcm.api.CustomObject;
import com.filenet.wcm.api.Properties;
import com.filenet.wcm.api.Property;
import com.filenet.wcm.toolkit.client.ui.WcmDlgItem;

import filenet.vw.api.VWException;
import filenet.vw.idm.toolkit.IVWIDMItem;

/**
 * Item of type 6 wrapping a CustomObject; id and label are both the object id.
 */
public class VWIDMTridentCustomObject extends VWIDMTridentItem 
{
    /**
     * Holds the same object as m_wcmObject, typed as CustomObject so getProp and save can call its
     * property methods; if it is null, the instance getProp throws before anything else runs.
     */
    CustomObject m_customObj = null;
    private final static String m_className = "VWIDMTridentCustomObject";
    
	protected VWIDMTridentCustomObject( CustomObject customObj, VWIDMTridentLibrary lib )
	{
		m_wcmObject =customObj;
		m_customObj = customObj;
		m_lib = lib;
		m_id = m_wcmObject.getId();
		m_label = m_id;
	}
	
	/**
	 * Same as the two-argument constructor, but also keeps the dialog item passed in from the
	 * caller.
	 */
	protected VWIDMTridentCustomObject( CustomObject customObj, VWIDMTridentLibrary lib, WcmDlgItem dlgItem )
	{
		m_wcmObject = customObj;
		m_customObj = customObj;
		m_lib = lib;
		m_dlgItem = dlgItem;
		m_id = m_wcmObject.getId();
		m_label = m_id;
	}

	public String getLibraryId()
	{
		return (m_lib).getId();
	}
	
	public String getLibraryLabel()
	{
		return (m_lib).getLabel();
	}
	
	public String getCanonicalName()
	{
		// The canonical name has the form "type:library:id", e.g. "6:<library>:<id>".
		return Integer.toString(6) + ":" + m_lib.toString() + ":" + m_id;	
	}
		
	/**
	 * No implementation
	 */
	public IVWIDMItem[] list( boolean dirOnly ) throws VWException
	{
		return null;
	}

	/**
	 * Returns null for a null property name; fails with an exception when no object is wrapped.
	 */
	public Object getProp( String propName ) throws VWException
	{
		// The method name used in log lines includes the property name, for example
		// "getProp:Title".
		String m_method = "getProp:" + propName;
        if( m_customObj == null )
        {
        	throw new VWException("idm.trident.IDMTridentCustomObject.getProp1", "No object is available.");
        }
        if( propName == null )
        	return null;
        
        try
        {
	        Object retVal = null;
        	// Only the first returned property is read, since exactly one name is requested.
        	Properties 		props = m_customObj.getProperties(new String[]{propName});
		    if( props != null ) {
		    	Property			prop = props.get(0);
		    	// A null first property leaves retVal null, so the caller gets null rather than an
		    	// exception.
		    	if( prop!= null )
		    		retVal = mapGetPropertyValue(prop.getValue(), propName, prop);
		    }
        	if( logger.isFinest() )
        		logger.finest(m_className, m_method, "value="+ ((retVal == null) ? "NULL" : retVal.toString())); 
        	return retVal;	        
        }
        catch( Exception e )
        {
        	logger.throwing(m_className, m_method, e);
        	throw new VWException("idm.trident.IDMTridentCustomObject.getProp2", "Failed to get property {0}.  {1}", propName, e.getMessage());
        }
		
	}
	
	/**
	 * Save the property changes to Brightspire
	 */
	public void save() throws VWException
	{
		String m_method = "save:"+ getId();
		Properties propsToSave = getSaveProperties();
		// A null result from getSaveProperties means nothing is written and no exception is
		// raised.
		if( propsToSave != null )
		{
	        try
	        {
	        	m_customObj.setProperties(propsToSave);	        
	        }
	        catch( Exception e )
	        {
        		logger.throwing(m_className, m_method, e);
        		// Any failure from setProperties is logged and rethrown as a VWException that
        		// carries the object id and the cause's message.
        		throw new VWException("idm.trident.IDMTridentCustomObject.save", "Failed to save object {0}.  {1}", getId(), e.getMessage());
	        }
		}
	}
	
   	public int getType()
	{
		// Matches the "6" prefix that getCanonicalName writes.
		return 6;
	}

   	/** Reads a property from the given custom object. */
   	public static Object getProp( CustomObject customObj, String propName ) throws VWException
        {	        
	        if( customObj == null )
	        {
	        	throw new VWException("idm.trident.IDMTridentCustomObject.getProp1", "No object is available.");
	        }
	        if( propName == null )
	        	return null;
	        // Built only after the null checks, because it calls customObj.getId().
	        String m_method = "getProp:" + propName+":"+customObj.getId();
	        try
	        {
		        Object retVal = null;
	        	Properties 		props = customObj.getProperties(new String[]{propName});
			    if( props != null ) {
			    	Property			prop = props.get(0);
		    		// Unlike the instance method, prop is used without a null check, so a null
		    		// first entry throws and is rethrown below as the getProp2 VWException.
		    		retVal = VWIDMTridentItem.mapGetPropertyValue(prop.getValue(), propName, prop);
			    }
	        	if( logger.isFinest() )
	        		logger.finest(m_className, m_method, "value="+ ((retVal == null) ? "NULL" : retVal.toString())); 
	        	return retVal;	        
	        }
	        catch( Exception e )
	        {
	        	logger.throwing(m_className, m_method, e);
	        	throw new VWException("idm.trident.IDMTridentCustomObject.getProp2", "Failed to get property {0}.  {1}", propName, e.getMessage());
	        }	
	}
	
	protected void initContents() throws VWException
	{
		// Contents cannot be loaded for this item type; any caller that tries gets this exception.
		throw new VWException("idm.trident.notImplemented", "Not implemented.");
	}
}
