package filenet.ws.listener.uddi.api_v2.uddi_org;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;

import org.apache.axis.types.NMToken;

/**
 *  An Enumeration type.
 *
 */
public class Truncated
  implements Serializable

 {

  /**	default version unique ID */
  private static final long serialVersionUID = 464L;

  /**
   * Each instance is registered in _table_ by this token; that table is what makes identity
   * equality hold.
   */
  private NMToken _value_;


  //  file revision info
  public static String _get_FILE_DATE()      { return "$Date:   20 Nov 2006 11:47:48  $"; }
  public static String _get_FILE_AUTHOR()    { return "$Author:   author2  $"; }
  public static String _get_FILE_REVISION()	 { return "$Revision:   1.1  $"; }

  /**
   * Declared before the constants, so it exists when their constructors register them during class
   * initialization.
   */
  private static HashMap _table_ = new HashMap();

  // protected
  /**	default constructer of Truncated enumeration value 
   * @param value - the default value
   */
  protected Truncated(NMToken value)
   {
    _value_ = value;
    // A second instance with an equal token replaces the first in the table, and fromValue then
    // returns only the later one.
    _table_.put(_value_,this);
   }

  /**
   * 	Enumerated token "true"
   */
  public static final NMToken _value1 = new NMToken("true");

  /**
   * 	Enumerated token "false"
   */
  public static final NMToken _value2 = new NMToken("false");

  /**
   * 	Enumerated value for token _value1
   */
  public static final Truncated value1 = new Truncated(_value1);

  /**
   * 	Enumerated value for token _value2
   */
  public static final Truncated value2 = new Truncated(_value2);

  /**	return NMToken value
   * @return the NMToken value*/
  public NMToken getValue()
   {
    return _value_;
   }

  /**	get Truncated object from nmtoken value
   * @param value - the nm token value
   * @return the Truncated object*/
  public static Truncated fromValue(NMToken value)
        throws IllegalStateException
   {
    Truncated enumeration = (Truncated)
       _table_.get(
        value);
    // Any token other than "true" or "false" is rejected rather than given a new instance.
    if (enumeration==null) throw new IllegalStateException();
    return enumeration;
   }

  /**	get Truncated object from string value
   * @param value - the nm token value
   * @return the Truncated object*/
  public static Truncated fromString(String value)
        throws IllegalStateException
   {
    try
     {
      // Any failure, including a string that is not a legal NMToken, is reported as the same
      // IllegalStateException.
      return fromValue(new NMToken(value));
     }
    catch (Exception e)
     {
      throw new IllegalStateException();
     }
   }

  /**	object equals 
   * @param obj - the comparable ovject
   * @return true if both objects are equal, false if not*/
  public boolean equals(Object obj) {return (obj == this);}

  /**	object has code 
   * @return the hash code object*/
  public int hashCode() { return toString().hashCode();}

  /**	object to string
   * @return string of object*/
  public String toString() {return _value_.toString();}

  /**	read object resolve
   * @return the Truncated object for the stored value
   * @throws ObjectStreamException - I/O exception*/
  public Object readResolve() throws ObjectStreamException
   {return fromValue(_value_);}
}
