/*
 * Holds one UDDI v2 address (its lines, use type, sort code and tModel key) as an Axis bean,
 * filled either through setters or by copying a jUDDI Address. The static block fills typeDesc,
 * and getSerializer and getDeserializer hand it to Axis: useType, sortCode and tModelKey travel as
 * XML attributes, and addressLine travels as repeated child elements in the urn:uddi-org:api_v2
 * namespace. saveToXML writes the same data into a DOM tree by hand, asking each non-null line to
 * append itself. equals and hashCode are synchronized and use two guard fields to stop reentrant
 * calls on the same instance.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

public class Address implements java.io.Serializable {
    private static final long serialVersionUID = 464L;

	
	/**
	 * Element built by the latest saveToXML call; it is null until then and replaced on every
	 * call.
	 */
	protected org.w3c.dom.Element baseElement = null;
	
    private filenet.ws.listener.uddi.api_v2.uddi_org.AddressLine [] addressLine;

    private java.lang.String useType;

    private java.lang.String sortCode;

    private filenet.ws.listener.uddi.api_v2.uddi_org.TModelKey tModelKey;

    /**
     * While equals runs this holds the object being compared, and while hashCode runs the flag
     * below is true; both are reset at the end, so a nested call on the same instance returns
     * early instead of recursing.
     */
    private java.lang.Object __equalsCalc = null;
    private boolean __hashCodeCalc = false;

    /**
     * Per-class Axis metadata shared by every instance; the static block fills it before any
     * serializer built from it is used.
     */
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(filenet.ws.listener.uddi.api_v2.uddi_org.Address.class);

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
    
    
    public Address() {
    }

    /**
     * anAddress must not be null. The array is sized to the whole vector, so a slot whose element
     * is null or not a jUDDI AddressLine stays null. For example, [line, null, line] gives length
     * 3 with slot 1 null. A null or empty vector leaves addressLine null rather than empty, and a
     * null key leaves tModelKey null.
     */
    public Address(org.apache.juddi.datatype.Address anAddress) {
    	
    	java.util.Vector lines = anAddress.getAddressLineVector();
    	
    	if (lines != null && lines.size() > 0) {
    		
    		this.addressLine = new filenet.ws.listener.uddi.api_v2.uddi_org.AddressLine[lines.size()];
    		
    		Object obj = null; 
    		for (int i=0; i<lines.size();i++) {
    			obj = lines.get(i);
    			if (obj != null && obj instanceof org.apache.juddi.datatype.AddressLine) {
    				this.addressLine[i] = new filenet.ws.listener.uddi.api_v2.uddi_org.AddressLine
	    				((org.apache.juddi.datatype.AddressLine)obj);
    			}
    		}
    	}
    	
    	this.useType = anAddress.getUseType();
    	
    	this.sortCode = anAddress.getSortCode();
    	
    	if (anAddress.getTModelKey() != null)
    		this.tModelKey = new filenet.ws.listener.uddi.api_v2.uddi_org.TModelKey(anAddress.getTModelKey());
    	
    }
    
    /**
     * Gets the addressLine value for this Address.
     * 
     * @return addressLine
     */
    public filenet.ws.listener.uddi.api_v2.uddi_org.AddressLine[] getAddressLine() {
        return addressLine;
    }


    /**
     * Sets the addressLine value for this Address.
     * 
     * @param addressLine
     */
    public void setAddressLine(filenet.ws.listener.uddi.api_v2.uddi_org.AddressLine[] addressLine) {
        this.addressLine = addressLine;
    }

    /**
     * Indexed access goes straight to the array, so it throws NullPointerException while
     * addressLine is null and ArrayIndexOutOfBoundsException outside 0..length-1; the indexed
     * setter never grows the array.
     */
    public filenet.ws.listener.uddi.api_v2.uddi_org.AddressLine getAddressLine(int i) {
        return this.addressLine[i];
    }

    public void setAddressLine(int i, filenet.ws.listener.uddi.api_v2.uddi_org.AddressLine _value) {
        this.addressLine[i] = _value;
    }


    /**
     * Gets the useType value for this Address.
     * 
     * @return useType
     */
    public java.lang.String getUseType() {
        return useType;
    }


    /**
     * Sets the useType value for this Address.
     * 
     * @param useType
     */
    public void setUseType(java.lang.String useType) {
        this.useType = useType;
    }


    /**
     * Gets the sortCode value for this Address.
     * 
     * @return sortCode
     */
    public java.lang.String getSortCode() {
        return sortCode;
    }


    /**
     * Sets the sortCode value for this Address.
     * 
     * @param sortCode
     */
    public void setSortCode(java.lang.String sortCode) {
        this.sortCode = sortCode;
    }


    /**
     * Gets the tModelKey value for this Address.
     * 
     * @return tModelKey
     */
    public filenet.ws.listener.uddi.api_v2.uddi_org.TModelKey getTModelKey() {
        return tModelKey;
    }


    /**
     * Sets the tModelKey value for this Address.
     * 
     * @param tModelKey
     */
    public void setTModelKey(filenet.ws.listener.uddi.api_v2.uddi_org.TModelKey tModelKey) {
        this.tModelKey = tModelKey;
    }

    /**
     * Equal when each field pair is both null or equal by equals; lines are compared with
     * Arrays.equals, so their order and count matter. A comparison with obj that is already in
     * progress on this instance answers by identity instead of recursing.
     */
    public synchronized boolean equals(java.lang.Object obj) {
		if (!(obj instanceof filenet.ws.listener.uddi.api_v2.uddi_org.Address))
			return false;
		filenet.ws.listener.uddi.api_v2.uddi_org.Address other = (filenet.ws.listener.uddi.api_v2.uddi_org.Address) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        _equals = true && 
            ((this.addressLine==null && other.getAddressLine()==null) || 
             (this.addressLine!=null &&
              java.util.Arrays.equals(this.addressLine, other.getAddressLine()))) &&
            ((this.useType==null && other.getUseType()==null) || 
             (this.useType!=null &&
              this.useType.equals(other.getUseType()))) &&
            ((this.sortCode==null && other.getSortCode()==null) || 
             (this.sortCode!=null &&
              this.sortCode.equals(other.getSortCode()))) &&
            ((this.tModelKey==null && other.getTModelKey()==null) || 
             (this.tModelKey!=null &&
              this.tModelKey.equals(other.getTModelKey())));
        __equalsCalc = null;
        return _equals;
    }

    /**
     * Starts at 1 and adds the hashes of non-null, non-array lines and of the non-null strings and
     * key. An empty address hashes to 1, and one with only useType "x" hashes to 1 + 120 = 121; a
     * reentrant call returns 0.
     */
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = 1;
        if (getAddressLine() != null) {
            for (int i=0;
                 i<java.lang.reflect.Array.getLength(getAddressLine());
                 i++) {
                java.lang.Object obj = java.lang.reflect.Array.get(getAddressLine(), i);
                if (obj != null &&
                    !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
        if (getUseType() != null) {
            _hashCode += getUseType().hashCode();
        }
        if (getSortCode() != null) {
            _hashCode += getSortCode().hashCode();
        }
        if (getTModelKey() != null) {
            _hashCode += getTModelKey().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    static {
        // The first three fields are AttributeDescs, so Axis writes them as attributes of the
        // address element. addressLine is an ElementDesc with minOccurs 0, so an address without
        // lines is accepted.
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:uddi-org:api_v2", "address"));
        org.apache.axis.description.AttributeDesc attrField = new org.apache.axis.description.AttributeDesc();
        attrField.setFieldName("useType");
        attrField.setXmlName(new javax.xml.namespace.QName("", "useType"));
        attrField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(attrField);
        attrField = new org.apache.axis.description.AttributeDesc();
        attrField.setFieldName("sortCode");
        attrField.setXmlName(new javax.xml.namespace.QName("", "sortCode"));
        attrField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(attrField);
        attrField = new org.apache.axis.description.AttributeDesc();
        attrField.setFieldName("TModelKey");
        attrField.setXmlName(new javax.xml.namespace.QName("", "tModelKey"));
        attrField.setXmlType(new javax.xml.namespace.QName("urn:uddi-org:api_v2", "tModelKey"));
        typeDesc.addFieldDesc(attrField);
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("addressLine");
        elemField.setXmlName(new javax.xml.namespace.QName("urn:uddi-org:api_v2", "addressLine"));
        elemField.setXmlType(new javax.xml.namespace.QName("urn:uddi-org:api_v2", "addressLine"));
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
        // mechType is ignored; the serializer is built for whatever Java and XML types Axis
        // passes, using the shared typeDesc.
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
        // Mirrors getSerializer, reading values back into the fields named in typeDesc.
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
    	
    	// The element is created from the parent's owner document, so parent must already belong
    	// to one. Attributes are set only for non-null values, and the key is written as its
    	// getValue() string.
    	this.baseElement = parent.getOwnerDocument().createElement("address");
    	
    	if (this.useType != null)
    		this.baseElement.setAttribute("useType", this.useType);
    	
    	if (this.sortCode != null)
    		this.baseElement.setAttribute("sortCode", this.sortCode);
    	
    	if (this.tModelKey != null)
    		this.baseElement.setAttribute("tModelKey", this.tModelKey.getValue());
    	
    	// Null slots, such as those the jUDDI constructor leaves, are skipped; each line appends
    	// its own child to this element.
    	if (this.addressLine != null && this.addressLine.length > 0) { 
    		
    		for (int i=0;i<this.addressLine.length;i++) {
    			if (this.addressLine[i] != null) {
    				this.addressLine[i].saveToXML(this.baseElement);
    			}
    		}
    	}
    	
    	// Appended only after its attributes and lines are in place, so parent receives the
    	// finished element.
    	parent.appendChild(this.baseElement);
    }
}
