package filenet.ws.listener.uddi.api_v2.uddi_org;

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
import org.w3c.dom.Element;

/**
 * Bean for the UDDI v2 tModelInstanceDetails element: an optional array of tModelInstanceInfo
 * entries, mapped for Axis by the static TypeDesc below.
 */
public class TModelInstanceDetails
  implements Serializable
 {

  /**	default version unique ID */
  private static final long serialVersionUID = 464L;

  /**
   * Indicate which tModels used to describe information about this entity
   */
  private TModelInstanceInfo tModelInstanceInfo [];

  /**
   * Holds the object being compared while equals runs, so a cycle that reaches this object again
   * compares by identity instead of recursing forever.
   */
  private Object __equalsCalc = null;
  /**
   * Set while hashCode runs; a re-entrant call through a cyclic graph returns 0 instead of
   * overflowing the stack.
   */
  private boolean __hashCodeCalc = false;

  protected Element baseElement = null;

  /**
   * Builds the Axis type metadata once per class load; the class is resolved by name and cached in
   * tModelInstanceDetailsClass.
   */
  private static TypeDesc typeDesc = new TypeDesc(TModelInstanceDetails.tModelInstanceDetailsClass == null ? (TModelInstanceDetails.tModelInstanceDetailsClass = loadClass("filenet.ws.listener.uddi.api_v2.uddi_org.TModelInstanceDetails")) : TModelInstanceDetails.tModelInstanceDetailsClass);

  static
  {
    typeDesc.setXmlType(new QName ("urn:uddi-org:api_v2", "tModelInstanceDetails"));

    ElementDesc elemField = new ElementDesc();
    elemField.setFieldName("TModelInstanceInfo");
    elemField.setXmlName(new QName("urn:uddi-org:api_v2", "tModelInstanceInfo"));
    elemField.setXmlType(new QName("urn:uddi-org:api_v2", "tModelInstanceInfo"));
    // minOccurs 0 lets the element be absent, which leaves the array null after deserialization.
    elemField.setMinOccurs(0);
    typeDesc.addFieldDesc(elemField);
   }


  //  file revision info
  public static String _get_FILE_DATE()      { return "$Date:   15 Nov 2005 14:17:12  $"; }
  public static String _get_FILE_AUTHOR()    { return "$Author:   author1  $"; }
  public static String _get_FILE_REVISION()	 { return "$Revision:   1.2  $"; }

  static Class tModelInstanceDetailsClass;

  public TModelInstanceDetails()
   {
   }

  /**	return tModelInstanceInfo array setting
   * @return tModelInstanceInfo array		*/
  public TModelInstanceInfo [] getTModelInstanceInfo()  { return this.tModelInstanceInfo; }

  /**	set tModelInstanceInfo array setting
   * @param tModelInstanceInfo - tModelInstanceInfo array	 to set*/
  public void setTModelInstanceInfo(TModelInstanceInfo tModelInstanceInfo [])
   {
    this.tModelInstanceInfo = tModelInstanceInfo;
   }

  /**	return TModelInstanceInfo[index] setting
   * @param index - the array slot of the tModelInstanceInfo 
   * @return tModelInstanceInfo value		*/
  public TModelInstanceInfo getTModelInstanceInfo(int index)
   {
    return this.tModelInstanceInfo[index];
   }

  /**	set TModelInstanceInfo[index] array setting
   * @param index - the array slot in question
   * @param _tModelInstanceInfo - tModelInstanceInfo value to set	*/
  public void setTModelInstanceInfo(int index, TModelInstanceInfo _tModelInstanceInfo)
   {
    // The array must already be set and the index in range; this never grows the array.
    this.tModelInstanceInfo[index] = _tModelInstanceInfo;
   }

  /**	object equals 
   * @param obj - the comparable ovject
   * @return true if both objects are equal, false if not*/
  public synchronized boolean equals(Object obj)
   {
    // instanceof is already false for null, so the later null check never fires.
    if (!(obj instanceof TModelInstanceDetails))
    	return false;
    TModelInstanceDetails other = (TModelInstanceDetails) obj;
    if (obj == null) return false;
    if (this == obj) return true;
    // A compare already in progress on this object matches only the very same object.
    if (this.__equalsCalc != null)
     return (this.__equalsCalc == obj);
    this.__equalsCalc = obj;

    boolean _equals;
    // Two null arrays are equal; a null array never equals a non-null one, even an empty one.
    _equals = true &&
      ((this.tModelInstanceInfo==null && other.getTModelInstanceInfo()==null) 
       || (this.tModelInstanceInfo!=null &&
        Arrays.equals(this.tModelInstanceInfo, other.getTModelInstanceInfo())));
    // Cleared so the next, unrelated call compares fully again.
    this.__equalsCalc = null;
    return _equals;
   }

  /**	object hash code calculator
   * @return hash code built from the tModelInstanceInfo entries*/
  public synchronized int hashCode()
   {
    // Entries that are null or themselves arrays add nothing, so {a, null} and {a} hash the same;
    // an empty or null array gives 1.
    if (this.__hashCodeCalc)
    	return 0;
    this.__hashCodeCalc = true;
    int _hashCode = 1;
    if (getTModelInstanceInfo() != null) {
        for (int i=0; i<Array.getLength(getTModelInstanceInfo()); i++) {
            Object obj = Array.get(getTModelInstanceInfo(), i);
            if (obj != null &&
                !obj.getClass().isArray()) {
                _hashCode += obj.hashCode();
            }
        }
    }
    this.__hashCodeCalc = false;
    return _hashCode;
  }

  /**	Type metadata
   * @return Type metadata		*/
  public static TypeDesc getTypeDesc()
   {
    return typeDesc;
   }

  /**	Get Custom Serializer
   * @param mechType 	mechanism type
   * @param _javaType 	Java type
   * @param _xmlType 	XML type
   * @return bean serializer		*/
  public static Serializer getSerializer( String mechType, Class _javaType,  QName _xmlType)
   {
    return(new BeanSerializer(_javaType, _xmlType, typeDesc));
   }

  /**	Get Custom Deserializer
   * @param mechType 	mechanism type
   * @param _javaType 	Java type
   * @param _xmlType 	XML type
   * @return bean deserializer		*/
  public static Deserializer getDeserializer( String mechType, Class _javaType, QName _xmlType)
   {
    return(new BeanDeserializer(_javaType, _xmlType, typeDesc));
   }

  /**	convert TModelInstanceDetails object to XMl Document Object Model (DOM)
   * @param parent - parent  DOM element*/
  public void saveToXML(Element parent)
  {
    // Rebuilt on every call; the previous baseElement is replaced, not reused.
    baseElement = parent.getOwnerDocument().createElement("tModelInstanceDetails");
	// An empty or null array still writes an empty tModelInstanceDetails element; null slots are
	// skipped.
	if (tModelInstanceInfo != null && tModelInstanceInfo.length > 0)
	{
	  for (int i = 0; i<tModelInstanceInfo.length; i++)
		if (tModelInstanceInfo[i] != null)
		{tModelInstanceInfo[i].saveToXML(baseElement);}
	}
    parent.appendChild(baseElement);
  }

     /**
      * Turns a missing class into NoClassDefFoundError with the original exception as cause, since
      * a static initializer cannot throw the checked ClassNotFoundException.
      */
     static Class loadClass(String className)
     {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException x)
        {
            throw (NoClassDefFoundError)
                new NoClassDefFoundError().initCause(x);
        }
     }
}
