/*
 * Plain public data carrier for one named field with its FValue, type code, flags, mode and
 * display text, built empty or with all nine values at once.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.portable.IDLEntity;

public final class Field
  implements IDLEntity
{
  public String name = null;
  public FValue value = null;
  public int fieldType = 0;
  public boolean isSystemField = false;
  public boolean isArray = false;
  public int mode = 0;
  public boolean altered = false;
  public boolean[] hasBeenAlteredArray = null;
  public String displayString = null;

  public Field()
  {
  }

  /**
   * Each argument is assigned as given, so the FValue and the boolean array are shared with the
   * caller rather than copied.
   */
  public Field(String name, FValue value, int fieldType, boolean isSystemField, boolean isArray, int mode, boolean altered, boolean[] hasBeenAlteredArray, String displayString)
  {
    this.name = name;
    this.value = value;
    this.fieldType = fieldType;
    this.isSystemField = isSystemField;
    this.isArray = isArray;
    this.mode = mode;
    this.altered = altered;
    this.hasBeenAlteredArray = hasBeenAlteredArray;
    this.displayString = displayString;
  }
}
