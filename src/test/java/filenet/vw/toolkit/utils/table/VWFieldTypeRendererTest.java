package filenet.vw.toolkit.utils.table;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The names the field type column shows: the localized name with "[]" for an array, and for a
 * value that is not a field type the fallback, which leaves only the array suffix.
 */
public class VWFieldTypeRendererTest
{
    @Test
    public void arrayOfAKnownTypeIsNamedWithBrackets()
    {
        // Type 2 renders as "String", so the array form only appends "[]" to the name.
        assertEquals("String[]", VWFieldTypeRenderer.typeToString(2, true));
    }

    @Test
    public void unknownTypeFallsBackToAnEmptyName()
    {
        // 3 is no field type here; the empty fallback name still takes the array suffix.
        assertEquals("", VWFieldTypeRenderer.typeToString(3, false));
        assertEquals("[]", VWFieldTypeRenderer.typeToString(3, true));
    }
}
