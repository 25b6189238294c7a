/*
 * Derives an eight-digit lowercase hex token from a user name by summing its uppercased character
 * codes, each shifted left by a position-dependent amount. The command-line entry point prints
 * that token for each argument, last argument first.
 */
package filenet.vw.base;

import java.util.Locale;

public class VWIMS 
{
    public static String _get_FILE_DATE() {
        return "$Date:   03 Aug 2005 17:03:40  $";
    }
    public static String _get_FILE_AUTHOR() {
        return "$Author:   jdoe  $";
    }
    public static String _get_FILE_REVISION() {
        return "$Revision:   1.5  $";
    }

    public static String getToken(String username)
    {
        String user_name = username.toUpperCase(Locale.ENGLISH);
        int x;
        char ch;
        int t;
        int h = 0;
        int ix = 24;

        for (x = 0 ; x < user_name.length();)
        {
            ch = user_name.charAt(x);
            t = (int)ch;
            // Shifts cycle 24, 23, ..., 0 and then back to 24, and int overflow wraps. For "AB",
            // 0x41<<24 plus 0x42<<23 gives 0x62000000, printed as "62000000".
            h += t<<ix;
            ix = (ix==0 ? 24 : ix-1);
            x++;
        }

        h &= 0xFFFFFFFF;
        String s = Integer.toHexString(h);

        // Need to PAD it with 0's if it's less than 8 characters long

        int needed0s = 8 - s.length();

        // An empty name leaves h at 0, so "0" is padded to "00000000".
        if (needed0s > 0)
        {
            StringBuffer buf = new StringBuffer();

            for (int i = 0; i < needed0s; i++)
                buf.append('0');

            buf.append(s);
            s = buf.toString();
        }

        return s;
    }

    public static void main(String argv[])
    {
        int i;
        String tok;

        for (i = argv == null ? 0 : argv.length; i-- > 0; )
        {
            tok = getToken(argv[i]);
            System.out.println(argv[i] + "=" + tok);
        }
    }
}
