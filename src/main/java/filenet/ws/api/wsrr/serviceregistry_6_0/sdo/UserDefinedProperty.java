/*
 * Holds a name and value string pair for a registry object, with no checks on either, so empty,
 * null or repeated names are stored as given.
 */
package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

import java.io.Serializable;

/**
 * Axis bean for a name/value property the user puts on a registry object.
 */
@SuppressWarnings("serial")
public class UserDefinedProperty implements Serializable {
    private String name;
    private String value;

    public UserDefinedProperty() {
    }

    /**
     * Order is name first, then value; both are Strings, so swapping them still compiles.
     */
    public UserDefinedProperty(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
