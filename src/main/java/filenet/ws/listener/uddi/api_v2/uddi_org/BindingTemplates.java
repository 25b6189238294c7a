/*
 * Wraps a list of UDDI v2 binding templates as an Axis bean whose single field is the
 * bindingTemplate array. The static typeDesc describes that field as optional repeated
 * bindingTemplate elements in the urn:uddi-org:api_v2 namespace, and getSerializer and
 * getDeserializer build Axis bean (de)serializers from it. saveToXML writes a bindingTemplates
 * element into a DOM tree by hand, asking each non-null template to append itself. equals and
 * hashCode are synchronized and guarded against reentrant calls the same way as in Address.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

public class BindingTemplates implements java.io.Serializable {
    private static final long serialVersionUID = 464L;
    
	/**
	 * Element built by the latest saveToXML call; it is null before the first call.
	 */
	protected org.w3c.dom.Element baseElement = null;
    private filenet.ws.listener.uddi.api_v2.uddi_org.BindingTemplate [] bindingTemplate;

    /**
     * Guards for equals and hashCode: set while either runs on this instance and reset when it
     * ends, so a nested call returns early.
     */
    private java.lang.Object __equalsCalc = null;
    private boolean __hashCodeCalc = false;

    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(filenet.ws.listener.uddi.api_v2.uddi_org.BindingTemplates.class);

    /**
     * Checkin file information.
     * 
     */
    
	public static String _get_FILE_DATE() {
		return "$Date:   15 Nov 2005 14:17:06  $";
	}

	public static String _get_FILE_AUTHOR() {
		return "$Author:   rroe  $";
	}

	public static String _get_FILE_REVISION() {
		return "$Revision:   1.2  $";
	}    
    
    public BindingTemplates() {
    }

    /**
     * Gets the bindingTemplate value for this BindingTemplates.
     * 
     * @return bindingTemplate
     */
    public filenet.ws.listener.uddi.api_v2.uddi_org.BindingTemplate[] getBindingTemplate() {
        return bindingTemplate;
    }


    /**
     * Sets the bindingTemplate value for this BindingTemplates.
     * 
     * @param bindingTemplate
     */
    public void setBindingTemplate(filenet.ws.listener.uddi.api_v2.uddi_org.BindingTemplate[] bindingTemplate) {
        this.bindingTemplate = bindingTemplate;
    }

    /**
     * Reads and writes the array directly: null throws NullPointerException, an index outside
     * 0..length-1 throws ArrayIndexOutOfBoundsException, and the array is never resized.
     */
    public filenet.ws.listener.uddi.api_v2.uddi_org.BindingTemplate getBindingTemplate(int i) {
        return this.bindingTemplate[i];
    }

    public void setBindingTemplate(int i, filenet.ws.listener.uddi.api_v2.uddi_org.BindingTemplate _value) {
        this.bindingTemplate[i] = _value;
    }

    /**
     * Equal when both arrays are null or Arrays.equals holds, so a null array and an empty one
     * differ. A comparison with obj already in progress on this instance answers by identity.
     */
    public synchronized boolean equals(java.lang.Object obj) {
		if (!(obj instanceof filenet.ws.listener.uddi.api_v2.uddi_org.BindingTemplates))
			return false;
		filenet.ws.listener.uddi.api_v2.uddi_org.BindingTemplates other = (filenet.ws.listener.uddi.api_v2.uddi_org.BindingTemplates) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        _equals = true && 
            ((this.bindingTemplate==null && other.getBindingTemplate()==null) || 
             (this.bindingTemplate!=null &&
              java.util.Arrays.equals(this.bindingTemplate, other.getBindingTemplate())));
        __equalsCalc = null;
        return _equals;
    }

    /**
     * Starts at 1 and adds each non-null, non-array template's hash, so a null or empty list
     * hashes to 1. A reentrant call during the sum returns 0.
     */
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = 1;
        if (getBindingTemplate() != null) {
            for (int i=0;
                 i<java.lang.reflect.Array.getLength(getBindingTemplate());
                 i++) {
                java.lang.Object obj = java.lang.reflect.Array.get(getBindingTemplate(), i);
                if (obj != null &&
                    !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    static {
        // The only field is an ElementDesc with minOccurs 0, so Axis accepts a bindingTemplates
        // element with no children.
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:uddi-org:api_v2", "bindingTemplates"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("bindingTemplate");
        elemField.setXmlName(new javax.xml.namespace.QName("urn:uddi-org:api_v2", "bindingTemplate"));
        elemField.setXmlType(new javax.xml.namespace.QName("urn:uddi-org:api_v2", "bindingTemplate"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // Both factories ignore mechType and wrap the shared typeDesc for the Java and XML types
        // Axis passes in.
        return 
          new  org.apache.axis.encoding.ser.BeanSerializer(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }
    
    /**
     * Saves the object as xml node.
     * 
     * @param parent the parent node.
     */
    public void saveToXML(org.w3c.dom.Element parent) { 
    	
    	// The element is created from the parent's owner document and appended even when there are
    	// no templates, so a null or empty array still yields an empty bindingTemplates element.
    	this.baseElement = parent.getOwnerDocument().createElement("bindingTemplates");
    	
    	if (bindingTemplate != null && bindingTemplate.length > 0) { 
    		
    		for (int i=0;i<bindingTemplate.length;i++) {
    			if (bindingTemplate[i] != null) {
    				// Each template appends its own child to this element; null slots are skipped.
    				bindingTemplate[i].saveToXML(this.baseElement);
    			}
    		}
    	}
    	
    	
    	parent.appendChild(this.baseElement);
    }
    
}
