/*
 * A serializable bean that adds an array of WSDLPart objects to the inherited LogicalObject
 * fields, exposed through whole-array and indexed accessors. equals compares the parts element by
 * element through WSDLPart.equals, and hashCode sums their hashes. Both are guarded by a
 * per-instance flag against cycles in the object graph. The static block builds the Axis type
 * description that both factory methods hand to the bean serializer and deserializer.
 */
package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Arrays;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

public class WSDLMessage extends LogicalObject implements Serializable {
    /**
     * Stored and returned by reference, with no copy, so outside changes to the array or its parts
     * affect equality and hashing.
     */
    private WSDLPart[] messageParts;
    private Object __equalsCalc = null;
    private boolean __hashCodeCalc = false;
    private static TypeDesc typeDesc;
    static Class wsdlMessageClass;

    public WSDLMessage() {
    }

    public WSDLMessage(String[] classificationURIs, UserDefinedRelationship[] userDefinedRelationships, UserDefinedProperty[] userDefinedProperties, String bsrURI, String name, String namespace, String version, String description, String owner, String lastModified, String creationTimestamp, String lastModifiedBy, String document, WSDLPart[] messageParts) {
        super(classificationURIs, userDefinedRelationships, userDefinedProperties, bsrURI, name, namespace, version, description, owner, lastModified, creationTimestamp, lastModifiedBy, document);
        this.messageParts = messageParts;
    }

    public WSDLPart[] getMessageParts() {
        return this.messageParts;
    }

    public void setMessageParts(WSDLPart[] messageParts) {
        this.messageParts = messageParts;
    }

    public WSDLPart getMessageParts(int i) {
        return this.messageParts[i];
    }

    public void setMessageParts(int i, WSDLPart _value) {
        // Throws NullPointerException while no array is set and ArrayIndexOutOfBoundsException
        // outside its bounds; it never resizes the array.
        this.messageParts[i] = _value;
    }

    public synchronized boolean equals(Object obj) {
        if(!(obj instanceof WSDLMessage)) {
            return false;
        } else {
            WSDLMessage other = (WSDLMessage)obj;
            if(obj == null) {
                return false;
            } else if(this == obj) {
                return true;
            } else if(this.__equalsCalc != null) {
                // Re-entry during an ongoing comparison: true only for the object already under
                // comparison, which stops loops between objects that reference each other.
                return this.__equalsCalc == obj;
            } else {
                this.__equalsCalc = obj;
                // Arrays.equals calls WSDLPart.equals on each pair in order, locking each part in
                // turn while this object stays locked; two null slots count as equal, and arrays
                // of different length are unequal.
                boolean _equals = super.equals(obj) && (this.messageParts == null && other.getMessageParts() == null || this.messageParts != null && Arrays.equals(this.messageParts, other.getMessageParts()));
                this.__equalsCalc = null;
                return _equals;
            }
        }
    }

    public synchronized int hashCode() {
        if(this.__hashCodeCalc) {
            // A nested call during hashing returns 0 so cycles terminate.
            return 0;
        } else {
            this.__hashCodeCalc = true;
            int _hashCode = super.hashCode();
            if(this.getMessageParts() != null) {
                for(int i = 0; i < Array.getLength(this.getMessageParts()); ++i) {
                    Object obj = Array.get(this.getMessageParts(), i);
                    if(obj != null && !obj.getClass().isArray()) {
                        // Adds each non-null part's WSDLPart.hashCode, so reordering the parts
                        // does not change the sum.
                        _hashCode += obj.hashCode();
                    }
                }
            }

            this.__hashCodeCalc = false;
            return _hashCode;
        }
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType) {
        return new BeanSerializer(_javaType, _xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
        return new BeanDeserializer(_javaType, _xmlType, typeDesc);
    }

    // Resolves a class by name, reporting a missing class as NoClassDefFoundError.
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    static {
        // The TypeDesc is created inside the static block, before anything below uses it, and the
        // resolved Class is cached in wsdlMessageClass.
        typeDesc = new TypeDesc((wsdlMessageClass == null?(wsdlMessageClass = loadClass("filenet.ws.api.wsrr.serviceregistry_6_0.sdo.WSDLMessage")):wsdlMessageClass), true);
        typeDesc.setXmlType(new QName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSDLMessage"));
        ElementDesc elemField = new ElementDesc();
        elemField.setFieldName("messageParts");
        elemField.setXmlName(new QName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "messageParts"));
        elemField.setXmlType(new QName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSDLPart"));
        // messageParts become zero or more repeated child elements typed as WSDLPart, none of them
        // nil.
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
    }
}
