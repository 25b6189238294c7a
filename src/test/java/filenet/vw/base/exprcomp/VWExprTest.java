package filenet.vw.base.exprcomp;

import static org.junit.Assert.*;

import filenet.vw.base.expr.VWParser;
import filenet.vw.toolkit.utils.VWExpression;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The expression language that workflow validation compiles field expressions with. */
public class VWExprTest
{
    private static final Map<String, IField> FIELDS = new HashMap<String, IField>();

    static
    {
        field("Count", 1, false, true);
        field("Name", 2, false, true);
        field("Approved", 4, false, true);
        field("Amount", 8, false, true);
        field("Due", 16, false, true);
        field("Doc", 32, false, true);
        field("Reviewer", 64, false, true);
        field("Order", 128, false, true);
        field("F_Responses", 1, true, true);
        field("F_Trackers", 64, true, false);
    }

    private static void field(final String theName, final int theType, final boolean theIsArray, final boolean theCanAssign)
    {
        FIELDS.put(theName, new IField()
        {
            public String getName() { return theName; }
            public int getFieldType() { return theType; }
            public boolean isArray() { return theIsArray; }
            public boolean getCanAssign() { return theCanAssign; }
        });
    }

    /** Compiles; returns the type ("1", "2[]") or the first error. */
    private static String compile(String theExpr, boolean theReference)
    {
        VWParser parser = new VWParser(theExpr, FIELDS::get);
        String[] errors = parser.compile(theReference);
        if (errors != null)
            return errors[0];
        return parser.getResultType() + (parser.getResultIsArray() ? "[]" : "");
    }

    @Test
    public void eachKindOfExpressionHasItsType()
    {
        assertEquals("1", compile("42", false));
        assertEquals("8", compile("1.5e3", false));
        assertEquals("2", compile("'it''s'", false));
        assertEquals("4", compile("TRUE", false));
        assertEquals("16", compile("stringtotime(\"01/02/2003 10:00:00\", \"mm/dd/yyyy hh:tt:ss\")", false));
        assertEquals("2[]", compile("{\"a\", \"b,c\"}", false));
        assertEquals("8[]", compile("{1, 2.5}", false));
        assertEquals("8", compile("Count * 2 + Amount", false));
        assertEquals("2", compile("Name + \"!\"", false));
        assertEquals("4", compile("F_Responses[2] = 0 or not Approved and Count <> 3", false));
        assertEquals("4", compile("Reviewer = \"admin\"", false));
        assertEquals("16", compile("addminutes(Due, 5)", false));
        assertEquals("8", compile("if(Approved, Count, Amount)", false));
        assertEquals("2", compile("xpath(Order, \"/a\")", false));
        assertEquals("64[]", compile("F_Trackers", false));
        assertEquals("1", compile(":=F_Responses[1]", false));
    }

    @Test
    public void unknownNamesAreReportedWithTheirPosition()
    {
        assertEquals("Unknown field \"Nope\" at position 9.", compile("Count + Nope", false));
        assertEquals("Unknown function \"nope\" at position 1.", compile("nope(1)", false));
    }

    @Test
    public void typeMismatchesAreReported()
    {
        assertEquals("Operator + at position 7 cannot be applied to integer and string.", compile("Count + \"a\"", false));
        assertEquals("Operator and at position 10 needs boolean operands, found integer.", compile("Approved and Count", false));
        assertEquals("Argument 2 of the function addminutes at position 1 must be integer, found time.",
                compile("addminutes(Due, Due)", false));
        assertEquals("The array element at position 4 is string, the elements before it are integer.", compile("{1,\"a\"}", false));
        assertEquals("The field \"Name\" at position 1 is not an array, so it cannot be indexed.", compile("Name[1]", false));
    }

    @Test
    public void syntaxErrorsStopTheCompile()
    {
        assertEquals("Syntax error at position 8: unexpected end of expression.", compile("Count +", false));
        assertEquals("Syntax error at position 7: unexpected \"<\".", compile("1 < 2 < 3", false));
        assertEquals("The string starting at position 1 has no closing quote.", compile("'abc", false));
        assertEquals("The expression is empty.", compile("  ", false));
    }

    @Test
    public void onlyAssignableFieldsAreTargets()
    {
        assertEquals("1", compile("Count", true));
        assertEquals("The expression is not a field name, so it cannot be assigned to.", compile(":=Count + 1", false));
        assertEquals("Unknown field \"Nope\" at position 1.", compile(":=Nope", false));
        assertEquals("The field \"F_Trackers\" cannot be assigned to.", compile("F_Trackers", true));
    }

    @Test
    public void stringArraysSplitAtTheirOwnCommas()
    {
        assertArrayEquals(new String[] { "\"a,b\"", "\"c\"\"}\"", "f(1,2)" },
                VWExpression.stringToArray("{\"a,b\",\"c\"\"}\",f(1,2)}"));
        assertArrayEquals(new String[0], VWExpression.stringToArray("{}"));
    }
}
