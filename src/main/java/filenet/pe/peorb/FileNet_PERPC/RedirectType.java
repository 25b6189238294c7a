/*
 * Defines four fixed redirect kinds as shared instances, each registered in a static table by its
 * int code so that from_int can map a decoded int back to the same instance.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * How unlockSaveAndRedirect moves a work object. Each value is also the index of its instance in __array.
 */
public class RedirectType implements org.omg.CORBA.portable.IDLEntity
{
  private        int __value;
  private static int __size = 4;
  /**
   * Declared before the constants so the table exists when their constructors run and store
   * themselves in it; moving it below them would fail during class initialization.
   */
  private static filenet.pe.peorb.FileNet_PERPC.RedirectType[] __array = new filenet.pe.peorb.FileNet_PERPC.RedirectType [__size];

  public static final int _UNLOCKSAVE_TYPE = 0;
  public static final RedirectType UNLOCKSAVE_TYPE = new RedirectType(_UNLOCKSAVE_TYPE);
  public static final int _REASSIGN_TYPE = 1;
  public static final RedirectType REASSIGN_TYPE = new RedirectType(_REASSIGN_TYPE);
  public static final int _DELEGATE_TYPE = 2;
  public static final RedirectType DELEGATE_TYPE = new RedirectType(_DELEGATE_TYPE);
  public static final int _RETURN_TYPE = 3;
  public static final RedirectType RETURN_TYPE = new RedirectType(_RETURN_TYPE);

  public int value ()
  {
    return __value;
  }

  public static filenet.pe.peorb.FileNet_PERPC.RedirectType from_int (int value)
  {
    if (value >= 0 && value < __size)
      return __array[value];
    else
      throw new org.omg.CORBA.BAD_PARAM ();
  }

  protected RedirectType (int value)
  {
    __value = value;
    __array[__value] = this;
  }
} // class RedirectType
