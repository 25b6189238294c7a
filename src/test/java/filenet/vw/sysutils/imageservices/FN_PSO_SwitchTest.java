package filenet.vw.sysutils.imageservices;

import static org.junit.Assert.*;

import java.util.HashMap;

import org.junit.Test;

/** The PSO names job: the listing is read past its dashed header, one object a line. */
public class FN_PSO_SwitchTest
{
    @Test
    public void namesFollowTheDashedLineAndSkipShortLines()
    {
        // The perm_db9 line sits above the dashes and is ignored. broken_line has too few columns
        // and is skipped. Each name maps to its last column: perm_db0 gives perm_db0_a, not the
        // alternate perm_db0_b.
        String listing = "Object  Flag  Alternate  Current\r\n"
                + "perm_db9  [*]  never  read\r\n"
                + "------------------------------\r\n"
                + "perm_db0  [*]  perm_db0_b  perm_db0_a\r\n"
                + "sec_db0  [ ]  sec_db0_a  sec_db0_b\r\n"
                + "broken_line\r\n";
        HashMap names = FN_PSO_Switch.parsePSONames(listing);
        assertEquals(2, names.size());
        assertEquals("perm_db0_a", names.get("perm_db0"));
        assertEquals("sec_db0_b", names.get("sec_db0"));
    }
}
