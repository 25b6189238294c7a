/*
 * Holds one address line as a serializable bean and writes it back as an addressLine DOM element.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * One line of an address (UDDI v2 addressLine), with its optional key name and value.
 */
public class AddressLine implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private String value;
    private String keyName;
    private String keyValue;

    public AddressLine()
    {
    }

    /**
     * Copies a jUDDI address line.
     */
    public AddressLine(org.apache.juddi.datatype.AddressLine line)
    {
        // The jUDDI line value becomes this bean's value; the key name and key value carry over
        // unchanged.
        value = line.getLineValue();
        keyName = line.getKeyName();
        keyValue = line.getKeyValue();
    }

    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getKeyName() { return keyName; }
    public void setKeyName(String keyName) { this.keyName = keyName; }
    public String getKeyValue() { return keyValue; }
    public void setKeyValue(String keyValue) { this.keyValue = keyValue; }

    /**
     * Appends an addressLine element built in the parent's owner document. The keyName and
     * keyValue attributes are written only when non-null, and a null value leaves the element with
     * no text, as in <addressLine keyName="k"/>.
     */
    public void saveToXML(org.w3c.dom.Element parent)
    {
        org.w3c.dom.Element e = parent.getOwnerDocument().createElement("addressLine");
        if (keyName != null)
            e.setAttribute("keyName", keyName);
        if (keyValue != null)
            e.setAttribute("keyValue", keyValue);
        if (value != null)
            e.appendChild(parent.getOwnerDocument().createTextNode(value));
        parent.appendChild(e);
    }
}
