/*
 * Defines the two tags of a CORBA union that holds either an int or an error: LONG_TYPE, with
 * value 0, and EXCEPTION_TYPE, with value 1. Each tag is built once, and from_int turns a tag
 * number read from the wire back into that shared instance.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * The branches of longOrVWExeption. Each value is also the index of its instance in __array.
 */
public class longOrVWExeptionType implements org.omg.CORBA.portable.IDLEntity
{
  private        int __value;
  private static int __size = 2;
  /**
   * __array is declared before the constants below because each constructor stores itself into it,
   * and Java runs static initialisers in text order.
   */
  private static filenet.pe.peorb.FileNet_PERPC.longOrVWExeptionType[] __array = new filenet.pe.peorb.FileNet_PERPC.longOrVWExeptionType [__size];

  public static final int _LONG_TYPE = 0;
  public static final longOrVWExeptionType LONG_TYPE = new longOrVWExeptionType(_LONG_TYPE);
  public static final int _EXCEPTION_TYPE = 1;
  public static final longOrVWExeptionType EXCEPTION_TYPE = new longOrVWExeptionType(_EXCEPTION_TYPE);

  public int value ()
  {
    return __value;
  }

  public static filenet.pe.peorb.FileNet_PERPC.longOrVWExeptionType from_int (int value)
  {
    // Only 0 and 1 are valid numbers; any other value, including a negative one, throws BAD_PARAM.
    if (value >= 0 && value < __size)
      return __array[value];
    else
      throw new org.omg.CORBA.BAD_PARAM ();
  }

  protected longOrVWExeptionType (int value)
  {
    __value = value;
    __array[__value] = this;
  }
} // class longOrVWExeptionType
