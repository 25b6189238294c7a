package filenet.ws.listener.uddi.api_v2.uddi_org;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;

import org.apache.axis.types.NMToken;

/**
 *  An Enumeration type.
 *
 */
public class URLType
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
  public static String _get_FILE_DATE()      { return "$Date:   20 Nov 2006 11:47:50  $"; }
  public static String _get_FILE_AUTHOR()    { return "$Author:   author2  $"; }
  public static String _get_FILE_REVISION()	 { return "$Revision:   1.1  $"; }

  /**
   * Declared before the constants, so it exists when their constructors register them during class
   * initialization.
   */
  private static HashMap _table_ = new HashMap();

  // protected
  /**	default constructer of URLType enumeration value 
   * @param value - the default value
   */
  protected URLType(NMToken value)
   {
    _value_ = value;
    // A second instance with an equal token replaces the first in the table, and fromValue then
    // returns only the later one.
    _table_.put(_value_,this);
   }

  /**
   * 	Enumerated token "mailto"
   */
  public static final NMToken _mailto = new NMToken("mailto");

  /**
   * 	Enumerated token "http"
   */
  public static final NMToken _http = new NMToken("http");

  /**
   * 	Enumerated token "https"
   */
  public static final NMToken _https = new NMToken("https");

  /**
   * 	Enumerated token "ftp"
   */
  public static final NMToken _ftp = new NMToken("ftp");

  /**
   * 	Enumerated token "fax"
   */
  public static final NMToken _fax = new NMToken("fax");

  /**
   * 	Enumerated token "phone"
   */
  public static final NMToken _phone = new NMToken("phone");

  /**
   * 	Enumerated token "other"
   */
  public static final NMToken _other = new NMToken("other");

  /**
   * 	Enumerated value for token _mailto
   */
  public static final URLType mailto = new URLType(_mailto);

  /**
   * 	Enumerated value for token _http
   */
  public static final URLType http = new URLType(_http);

  /**
   * 	Enumerated value for token _https
   */
  public static final URLType https = new URLType(_https);

  /**
   * 	Enumerated value for token _ftp
   */
  public static final URLType ftp = new URLType(_ftp);

  /**
   * 	Enumerated value for token _fax
   */
  public static final URLType fax = new URLType(_fax);

  /**
   * 	Enumerated value for token _phone
   */
  public static final URLType phone = new URLType(_phone);

  /**
   * 	Enumerated value for token _other
   */
  public static final URLType other = new URLType(_other);

  /**	return NMToken value
   * @return the NMToken value*/
  public NMToken getValue()
   {
    return _value_;
   }

  /**	get URLType object from nmtoken value
   * @param value - the nm token value
   * @return the URLType object*/
  public static URLType fromValue(NMToken value)
        throws IllegalStateException
   {
    URLType enumeration = (URLType)
       _table_.get(
        value);
    // Only the seven listed tokens are accepted; lookup is by exact, case-sensitive token, so
    // "HTTP" fails.
    if (enumeration==null) throw new IllegalStateException();
    return enumeration;
   }

  /**	get URLType object from string value
   * @param value - the nm token value
   * @return the URLType object*/
  public static URLType fromString(String value)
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
   * @return the URLType object for the stored value
   * @throws ObjectStreamException - I/O exception*/
  public Object readResolve() throws ObjectStreamException
   {return fromValue(_value_);}
}
