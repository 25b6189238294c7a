/*
 * Defines the two tags of a CORBA union that holds either a boolean or an error: BOOL_TYPE, with
 * value 0, and EXCEPTION_TYPE, with value 1. Each tag is built once, and from_int turns a tag
 * number read from the wire back into that shared instance.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * The branches of boolOrVWExeption. Each value is also the index of its instance in __array.
 */
public class boolOrVWExeptionType implements org.omg.CORBA.portable.IDLEntity
{
  private        int __value;
  private static int __size = 2;
  /**
   * __array is declared before the constants below because each constructor stores itself into it,
   * and Java runs static initialisers in text order.
   */
  private static filenet.pe.peorb.FileNet_PERPC.boolOrVWExeptionType[] __array = new filenet.pe.peorb.FileNet_PERPC.boolOrVWExeptionType [__size];

  public static final int _BOOL_TYPE = 0;
  public static final boolOrVWExeptionType BOOL_TYPE = new boolOrVWExeptionType(_BOOL_TYPE);
  public static final int _EXCEPTION_TYPE = 1;
  public static final boolOrVWExeptionType EXCEPTION_TYPE = new boolOrVWExeptionType(_EXCEPTION_TYPE);

  public int value ()
  {
    return __value;
  }

  public static filenet.pe.peorb.FileNet_PERPC.boolOrVWExeptionType from_int (int value)
  {
    // Only 0 and 1 are valid numbers; any other value, including a negative one, throws BAD_PARAM.
    if (value >= 0 && value < __size)
      return __array[value];
    else
      throw new org.omg.CORBA.BAD_PARAM ();
  }

  protected boolOrVWExeptionType (int value)
  {
    __value = value;
    __array[__value] = this;
  }
} // class boolOrVWExeptionType
