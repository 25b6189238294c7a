/*
 * Holds three raw byte arrays, name, key and token, and renders them as text on demand: name is
 * decoded as UTF-8 while key and token are hex-encoded.
 */
package filenet.pe.peorb.client;

import filenet.vw.base.StringUtils;

public class IdTypeFlagsHolder
{
  public static String _get_FILE_DATE() {
    return "$Date:   05 Sep 2006 11:21:44  $";
  }
  public static String _get_FILE_AUTHOR() {
    return "$Author:   jdoe  $";
  }
  public static String _get_FILE_REVISION() {
    return "$Revision:   1.2  $";
  }

  public byte[] name = null;
  public byte[] key = null;
  public byte[] token = null;

  private String m_desc = null;
  public String toString()
  {
    // The description is built on the first call only, so later changes to the fields are not
    // reflected; if building throws, for example on a null name, the exception's message is stored
    // instead.
    if (m_desc == null)
    {
      try
      {
        m_desc = "[IdTypeFlags] name=" + new String(name, "UTF-8") +
                 "\nkey=" + StringUtils.hexEncode(key) +
                 "\ntoken=" + StringUtils.hexEncode(token);
      }
      catch (Exception e)
      {
        m_desc = e.getLocalizedMessage();
      }
    }
    return m_desc;
  }
}
