/*
 * Java form of a 22-value IDL enum. Each constant is a single shared instance that the constructor
 * registers in a static table at the index equal to its value. from_int uses that table to map a
 * 32-bit wire integer back to the same instance, so constants can be compared with ==. This
 * registration works because __size and __array are declared above the constants and are therefore
 * initialised before any constant's constructor runs.
 */
package filenet.pe.peorb.FileNet_PERPC;

public class FieldType implements org.omg.CORBA.portable.IDLEntity
{
  /**
   * Ordinal of this constant, in the range 0 to 21.
   */
  private int __value;
  /**
   * Must equal the number of constants; from_int uses it as the exclusive upper bound.
   */
  private static int __size = 22;
  /**
   * Slot i holds the constant whose value is i; for example, slot 5 holds DATE_TYPE.
   */
  private static FieldType[] __array = new FieldType [__size];

  public static final int _NOTHING_TYPE = 0;
  public static final FieldType NOTHING_TYPE = new FieldType(_NOTHING_TYPE);
  public static final int _INTEGER_TYPE = 1;
  public static final FieldType INTEGER_TYPE = new FieldType(_INTEGER_TYPE);
  public static final int _STRING_TYPE = 2;
  public static final FieldType STRING_TYPE = new FieldType(_STRING_TYPE);
  public static final int _BOOLEAN_TYPE = 3;
  public static final FieldType BOOLEAN_TYPE = new FieldType(_BOOLEAN_TYPE);
  public static final int _FLOAT_TYPE = 4;
  public static final FieldType FLOAT_TYPE = new FieldType(_FLOAT_TYPE);
  public static final int _DATE_TYPE = 5;
  public static final FieldType DATE_TYPE = new FieldType(_DATE_TYPE);
  public static final int _ATTACHMENT_TYPE = 6;
  public static final FieldType ATTACHMENT_TYPE = new FieldType(_ATTACHMENT_TYPE);
  public static final int _PARTICIPANT_TYPE = 7;
  public static final FieldType PARTICIPANT_TYPE = new FieldType(_PARTICIPANT_TYPE);
  public static final int _PARTICIPANT_STRUCT_TYPE = 8;
  public static final FieldType PARTICIPANT_STRUCT_TYPE = new FieldType(_PARTICIPANT_STRUCT_TYPE);
  public static final int _XML_TYPE = 9;
  public static final FieldType XML_TYPE = new FieldType(_XML_TYPE);
  public static final int _STRING_NULL_TYPE = 10;
  public static final FieldType STRING_NULL_TYPE = new FieldType(_STRING_NULL_TYPE);
  public static final int _WOBNUMBER_TYPE = 11;
  public static final FieldType WOBNUMBER_TYPE = new FieldType(_WOBNUMBER_TYPE);
  public static final int _STRING_ARRAY_NULL_TYPE = 12;
  public static final FieldType STRING_ARRAY_NULL_TYPE = new FieldType(_STRING_ARRAY_NULL_TYPE);
  public static final int _INTEGER_ARRAY_TYPE = 13;
  public static final FieldType INTEGER_ARRAY_TYPE = new FieldType(_INTEGER_ARRAY_TYPE);
  public static final int _STRING_ARRAY_TYPE = 14;
  public static final FieldType STRING_ARRAY_TYPE = new FieldType(_STRING_ARRAY_TYPE);
  public static final int _BOOLEAN_ARRAY_TYPE = 15;
  public static final FieldType BOOLEAN_ARRAY_TYPE = new FieldType(_BOOLEAN_ARRAY_TYPE);
  public static final int _FLOAT_ARRAY_TYPE = 16;
  public static final FieldType FLOAT_ARRAY_TYPE = new FieldType(_FLOAT_ARRAY_TYPE);
  public static final int _DATE_ARRAY_TYPE = 17;
  public static final FieldType DATE_ARRAY_TYPE = new FieldType(_DATE_ARRAY_TYPE);
  public static final int _ATTACHMENT_ARRAY_TYPE = 18;
  public static final FieldType ATTACHMENT_ARRAY_TYPE = new FieldType(_ATTACHMENT_ARRAY_TYPE);
  public static final int _PARTICIPANT_ARRAY_TYPE = 19;
  public static final FieldType PARTICIPANT_ARRAY_TYPE = new FieldType(_PARTICIPANT_ARRAY_TYPE);
  public static final int _XML_ARRAY_TYPE = 20;
  public static final FieldType XML_ARRAY_TYPE = new FieldType(_XML_ARRAY_TYPE);
  public static final int _MIXED_ARRAY_TYPE = 21;
  public static final FieldType MIXED_ARRAY_TYPE = new FieldType(_MIXED_ARRAY_TYPE);


  public int value()
  {
    return __value;
  }

  /**
   * For example, from_int(5) returns the DATE_TYPE instance, while -1 or 22 fails the range check
   * and throws BAD_PARAM.
   */
  public static FieldType from_int(int value)
  {
    if (value >= 0 && value < __size)
      return __array[value];
    else
      throw new org.omg.CORBA.BAD_PARAM();
  }

  /**
   * Stores this instance at its own ordinal. A value outside 0 to 21 throws
   * ArrayIndexOutOfBoundsException, and a second instance with an existing value replaces the
   * registered one.
   */
  protected FieldType(int value)
  {
    __value = value;
    __array[__value] = this;
  }
}
