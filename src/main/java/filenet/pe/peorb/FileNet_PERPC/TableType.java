/*
 * Models a closed set of three table kinds as shared singleton instances that register themselves
 * as they are created. from_int maps a wire integer back to the same object, and value() gives the
 * integer to send.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * The kind of table a call reads. Each value is also the index of its instance in __array.
 */
public class TableType implements org.omg.CORBA.portable.IDLEntity
{
  private        int __value;
  private static int __size = 3;
  /**
   * Declared before the constants so that it exists when their constructors store into it.
   */
  private static filenet.pe.peorb.FileNet_PERPC.TableType[] __array = new filenet.pe.peorb.FileNet_PERPC.TableType [__size];

  public static final int _QUEUE_TYPE = 0;
  public static final TableType QUEUE_TYPE = new TableType(_QUEUE_TYPE);
  public static final int _ROSTER_TYPE = 1;
  public static final TableType ROSTER_TYPE = new TableType(_ROSTER_TYPE);
  public static final int _LOGTYPE = 2;
  public static final TableType LOGTYPE = new TableType(_LOGTYPE);

  public int value ()
  {
    return __value;
  }

  public static filenet.pe.peorb.FileNet_PERPC.TableType from_int (int value)
  {
    if (value >= 0 && value < __size)
      return __array[value];
    else
      throw new org.omg.CORBA.BAD_PARAM ();
  }

  protected TableType (int value)
  {
    __value = value;
    __array[__value] = this;
  }
} // class TableType
