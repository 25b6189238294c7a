package filenet.vw.apps.taskman.wfservices;

import java.util.HashMap;

/**
 * Manages a set of key-value String properties and
 * tracks whether they have unsaved changes.
 */
public class PEProperties implements Cloneable
{
	//
	// private data
	//
    private HashMap m_props = null;
    private boolean m_dirty = false;

    /**
     * Constructor.
     */
    public PEProperties(HashMap props) {
        m_props = props;
    }

    /**
     * Gets the value of a given property.
     * @param key property key for the desired property value
     * @return value of the specified property or "" if it does not exist
     */
    public String getProperty(String key) {
        String value = (String)m_props.get(key);
        return (value != null ? value : "");
    }

    /**
     * Sets the value of a given property.
     * @param key property key for which to set the value
     * @param value property value to set
     */
    public void setProperty(String key, String value) {
        // An existing key is rewritten only when the value differs; a new key is ignored when its
        // value is empty, so untouched blank fields do not mark the set dirty.
        if (m_props.containsKey(key)) {
            String oldValue = (String)m_props.get(key);
            if (oldValue == null && value == null) {
                return;
            }
            if (oldValue != null && oldValue.equals(value))
                return;
        }
        else {
            if (value.equals("")) {
                return;
            }
        }

        // set the value
        m_dirty = true;
        m_props.put(key, value);
    }

    /**
     * Adds all of the given properties, replacing the values
     * of existing properties with the same keys.
     */
    public void setProperties(HashMap props) {
        m_dirty = true;
    	m_props.putAll(props);
    }

    /**
     * Gets a value that indicates whether any unsaved
     * changes exist.
     * @return true if unsaved changes exist
     */
    public boolean isDirty() {
        return m_dirty;
    }

    /**
     * Clears the modified changes flag.
     */
    public void clearDirty() {
        m_dirty = false;
    }

    /**
     * Gets the properties.
     * @return the HashMap of all properties
     */
    public HashMap getProperties() {
    	return m_props;
    }
    
    /**
     * Gets the properties that are not in the filter.
     * @param filterKeys keys that should not get
     * returned because they are already represented
     * by a control on the main panel
     * @return a HashMap of properties not
     * included in the filter
     */
    public HashMap getAdvancedProperties(String[] filterKeys) {
    	HashMap advancedProps = (HashMap)m_props.clone();

    	if (filterKeys != null) {
    		for (int i = 0; i < filterKeys.length; i++) {
    			advancedProps.remove(filterKeys[i]);
    		}
    	}

    	return advancedProps;
    }

    /**
     * Overload of default clone for deep copy
     */
    public Object clone() {
        try {
            PEProperties props = (PEProperties)super.clone();
            props.m_props = (HashMap)m_props.clone();
            return props;
        }
        catch (CloneNotSupportedException e) {
            // this should never happen since we are cloneable
            throw new IllegalStateException();
        }
    }

    // version control
    public static String _get_FILE_DATE()  { return "$Date:   26 Jun 2006 12:24:44  $"; }
    public static String _get_FILE_AUTHOR()  { return "$Author:   devuser  $"; }
    public static String _get_FILE_REVISION()  { return "$Revision:   1.5  $"; }
}
