/*
 * A serializable bean that adds five string arrays to the inherited Document fields:
 * xsdTargetNamespaces, importedWSDLs, importedXSDs, includedXSDs and redefinedXSDs. Values come in
 * through the full constructor or the setters and go out through the getters, which share the
 * caller's array rather than copying it. equals and hashCode combine the inherited state with each
 * array. Both use per-instance flags to stop recursion when the object graph loops back. The
 * static typeDesc is built once when the class loads and drives the Axis bean serializer and
 * deserializer returned by the two factory methods.
 */
package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Arrays;

import javax.xml.namespace.QName;

import org.apache.axis.description.AttributeDesc;
import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

public class WSDLDocument extends Document implements Serializable {
    /**
     * Mapped as a repeated child element rather than an attribute, unlike the other four arrays;
     * see the static block.
     */
    private String[] xsdTargetNamespaces;
    private String[] importedWSDLs;
    private String[] importedXSDs;
    private String[] includedXSDs;
    private String[] redefinedXSDs;
    /**
     * Holds the object currently being compared while equals runs, and null otherwise; a nested
     * call on the same instance reads it to stop recursion.
     */
    private Object __equalsCalc = null;
    /**
     * True only while hashCode is running on this instance, so a nested call returns 0 instead of
     * recursing.
     */
    private boolean __hashCodeCalc = false;
    /**
     * Created in the field initializer, which runs before the static block below because it comes
     * first in the source; the static block needs it non-null. The true flag lets Axis fall back
     * to the parent class's description for inherited fields not listed here.
     */
    private static TypeDesc typeDesc = new TypeDesc((WSDLDocument.wsdlDocumentClass == null?(WSDLDocument.wsdlDocumentClass = loadClass("filenet.ws.api.wsrr.serviceregistry_6_0.sdo.WSDLDocument")):WSDLDocument.wsdlDocumentClass), true);
    /**
     * Caches the Class resolved by loadClass; it has no initializer, so the value set while
     * typeDesc is created is not overwritten afterwards.
     */
    static Class wsdlDocumentClass;

    public WSDLDocument() {
    }

    public WSDLDocument(String[] classificationURIs, UserDefinedRelationship[] userDefinedRelationships, UserDefinedProperty[] userDefinedProperties, String bsrURI, String name, String namespace, String version, String description, String owner, String lastModified, String creationTimestamp, String lastModifiedBy, String[] predecessors, String template, byte[] content, String encoding, String location, String contentSize, String[] xsdTargetNamespaces, String[] importedWSDLs, String[] importedXSDs, String[] includedXSDs, String[] redefinedXSDs) {
        // Passes the eighteen inherited values to Document's constructor before the subclass
        // arrays are set.
        super(classificationURIs, userDefinedRelationships, userDefinedProperties, bsrURI, name, namespace, version, description, owner, lastModified, creationTimestamp, lastModifiedBy, predecessors, template, content, encoding, location, contentSize);
        // Arrays are stored by reference, so later changes the caller makes to them show up here
        // and alter equals and hashCode.
        this.xsdTargetNamespaces = xsdTargetNamespaces;
        this.importedWSDLs = importedWSDLs;
        this.importedXSDs = importedXSDs;
        this.includedXSDs = includedXSDs;
        this.redefinedXSDs = redefinedXSDs;
    }

    public String[] getXsdTargetNamespaces() {
        return this.xsdTargetNamespaces;
    }

    public void setXsdTargetNamespaces(String[] xsdTargetNamespaces) {
        this.xsdTargetNamespaces = xsdTargetNamespaces;
    }

    /**
     * Indexed access goes straight to the array: it throws NullPointerException while the array is
     * null and ArrayIndexOutOfBoundsException outside 0 to length minus one.
     */
    public String getXsdTargetNamespaces(int i) {
        return this.xsdTargetNamespaces[i];
    }

    /**
     * Replaces one slot in place without growing the array, so the array must already exist and be
     * long enough.
     */
    public void setXsdTargetNamespaces(int i, String _value) {
        this.xsdTargetNamespaces[i] = _value;
    }

    public String[] getImportedWSDLs() {
        return this.importedWSDLs;
    }

    public void setImportedWSDLs(String[] importedWSDLs) {
        this.importedWSDLs = importedWSDLs;
    }

    public String[] getImportedXSDs() {
        return this.importedXSDs;
    }

    public void setImportedXSDs(String[] importedXSDs) {
        this.importedXSDs = importedXSDs;
    }

    public String[] getIncludedXSDs() {
        return this.includedXSDs;
    }

    public void setIncludedXSDs(String[] includedXSDs) {
        this.includedXSDs = includedXSDs;
    }

    public String[] getRedefinedXSDs() {
        return this.redefinedXSDs;
    }

    public void setRedefinedXSDs(String[] redefinedXSDs) {
        this.redefinedXSDs = redefinedXSDs;
    }

    /**
     * Synchronized on this instance so two threads comparing at once do not overwrite each other's
     * __equalsCalc guard.
     */
    public synchronized boolean equals(Object obj) {
        if(!(obj instanceof WSDLDocument)) {
            return false;
        } else {
            WSDLDocument other = (WSDLDocument)obj;
            if(obj == null) {
                return false;
            } else if(this == obj) {
                return true;
            } else if(this.__equalsCalc != null) {
                // Reached only when a comparison involving this object loops back into it: it
                // answers true for the object already being compared, treating that pair as equal
                // for now, and false for any other object.
                return this.__equalsCalc == obj;
            } else {
                // Set before super.equals so the guard also covers recursion through the inherited
                // fields.
                this.__equalsCalc = obj;
                // Each array must be null on both sides or equal element by element in order via
                // Arrays.equals; for example null against an empty array is unequal, and {"a","b"}
                // against {"b","a"} is unequal.
                boolean _equals = super.equals(obj) && ((this.xsdTargetNamespaces == null && other.getXsdTargetNamespaces() == null || this.xsdTargetNamespaces != null && Arrays.equals(this.xsdTargetNamespaces, other.getXsdTargetNamespaces())) && (this.importedWSDLs == null && other.getImportedWSDLs() == null || this.importedWSDLs != null && Arrays.equals(this.importedWSDLs, other.getImportedWSDLs())) && (this.importedXSDs == null && other.getImportedXSDs() == null || this.importedXSDs != null && Arrays.equals(this.importedXSDs, other.getImportedXSDs())) && (this.includedXSDs == null && other.getIncludedXSDs() == null || this.includedXSDs != null && Arrays.equals(this.includedXSDs, other.getIncludedXSDs())) && (this.redefinedXSDs == null && other.getRedefinedXSDs() == null || this.redefinedXSDs != null && Arrays.equals(this.redefinedXSDs, other.getRedefinedXSDs())));
                // Cleared so the next top-level comparison starts without a guard.
                this.__equalsCalc = null;
                return _equals;
            }
        }
    }

    public synchronized int hashCode() {
        if(this.__hashCodeCalc) {
            // Breaks cycles: a nested call made during hashing contributes 0.
            return 0;
        } else {
            this.__hashCodeCalc = true;
            // Starts from the inherited hash, then adds every non-null, non-array element of the
            // five arrays; int addition wraps silently on overflow.
            int _hashCode = super.hashCode();
            if(this.getXsdTargetNamespaces() != null) {
                // Because elements are summed, order does not matter: {"a","b"} and {"b","a"} both
                // add 97 + 98 = 195, which stays consistent with equals since equal arrays always
                // give equal sums.
                for(int i = 0; i < Array.getLength(this.getXsdTargetNamespaces()); ++i) {
                    Object obj = Array.get(this.getXsdTargetNamespaces(), i);
                    if(obj != null && !obj.getClass().isArray()) {
                        _hashCode += obj.hashCode();
                    }
                }
            }

            if(this.getImportedWSDLs() != null) {
                for(int i = 0; i < Array.getLength(this.getImportedWSDLs()); ++i) {
                    Object obj = Array.get(this.getImportedWSDLs(), i);
                    if(obj != null && !obj.getClass().isArray()) {
                        _hashCode += obj.hashCode();
                    }
                }
            }

            if(this.getImportedXSDs() != null) {
                for(int i = 0; i < Array.getLength(this.getImportedXSDs()); ++i) {
                    Object obj = Array.get(this.getImportedXSDs(), i);
                    if(obj != null && !obj.getClass().isArray()) {
                        _hashCode += obj.hashCode();
                    }
                }
            }

            if(this.getIncludedXSDs() != null) {
                for(int i = 0; i < Array.getLength(this.getIncludedXSDs()); ++i) {
                    Object obj = Array.get(this.getIncludedXSDs(), i);
                    if(obj != null && !obj.getClass().isArray()) {
                        _hashCode += obj.hashCode();
                    }
                }
            }

            if(this.getRedefinedXSDs() != null) {
                for(int i = 0; i < Array.getLength(this.getRedefinedXSDs()); ++i) {
                    Object obj = Array.get(this.getRedefinedXSDs(), i);
                    if(obj != null && !obj.getClass().isArray()) {
                        _hashCode += obj.hashCode();
                    }
                }
            }

            // Reset so later calls compute the hash again rather than returning 0.
            this.__hashCodeCalc = false;
            return _hashCode;
        }
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * mechType is ignored; the serializer and the deserializer share the one typeDesc, so a
     * mapping change in the static block affects writing and reading alike.
     */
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
            // initCause keeps the ClassNotFoundException as the cause, and the cast restores the
            // NoClassDefFoundError type that initCause returns as Throwable.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    static {
        typeDesc.setXmlType(new QName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSDLDocument"));
        AttributeDesc attrField = new AttributeDesc();
        // The four reference arrays are written as attributes in no namespace, each typed with the
        // registry schema's refs type rather than xsd:string.
        attrField.setFieldName("importedWSDLs");
        attrField.setXmlName(new QName("", "importedWSDLs"));
        attrField.setXmlType(new QName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "refs"));
        typeDesc.addFieldDesc(attrField);
        attrField = new AttributeDesc();
        attrField.setFieldName("importedXSDs");
        attrField.setXmlName(new QName("", "importedXSDs"));
        attrField.setXmlType(new QName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "refs"));
        typeDesc.addFieldDesc(attrField);
        attrField = new AttributeDesc();
        attrField.setFieldName("includedXSDs");
        attrField.setXmlName(new QName("", "includedXSDs"));
        attrField.setXmlType(new QName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "refs"));
        typeDesc.addFieldDesc(attrField);
        attrField = new AttributeDesc();
        attrField.setFieldName("redefinedXSDs");
        attrField.setXmlName(new QName("", "redefinedXSDs"));
        attrField.setXmlType(new QName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "refs"));
        typeDesc.addFieldDesc(attrField);
        ElementDesc elemField = new ElementDesc();
        // xsdTargetNamespaces is the only field here mapped as an element: optional, repeatable
        // without limit and not nillable, with xsd:string items in the registry namespace.
        elemField.setFieldName("xsdTargetNamespaces");
        elemField.setXmlName(new QName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "xsdTargetNamespaces"));
        elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
    }
}
