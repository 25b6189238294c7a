/*
 * Compiles expressions against the signature of a workflow built once with typed fields, and
 * checks the type code or the first error message the compiler returns. Every test shares the
 * fields made in createWorkflow, and the validation test adds three more to the same definition.
 * Error positions are 1-based character columns in the expression text.
 */
package filenet.vw.base.exprcomp;

import static org.junit.Assert.*;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWValidationError;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.toolkit.utils.VWExpression;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** The expression language that workflow validation compiles field expressions with. */
public class VWExprTest
{
    private static VWWorkflowDefinition s_workflow;
    private static VWWorkflowSignature s_signature;

    @BeforeClass
    public static void createWorkflow() throws Exception
    {
        s_workflow = new VWWorkflowDefinition();
        // The type codes given here are the ones compile returns: Count is made with 1, the code
        // that "42" compiles to.
        s_workflow.createFieldUsingString("Count", "0", 1, false);
        s_workflow.createFieldUsingString("Name", "\"\"", 2, false);
        s_workflow.createFieldUsingString("Approved", "false", 4, false);
        s_workflow.createFieldUsingString("Amount", "0.0", 8, false);
        s_workflow.createFieldUsingString("Due", "systemtime()", 16, false);
        s_workflow.createFieldUsingString("Reviewer", "\"\"", 64, false);
        s_workflow.createFieldUsingString("Order", "\"<a/>\"", 128, false);
        // The true flag makes Responses an array whose elements have Count's code 1.
        s_workflow.createFieldUsingString("Responses", "{0,0}", 1, true);
        s_signature = s_workflow.getWorkflowSignature();
    }

    /** Compiles against the workflow's fields; returns the type ("1", "2[]") or the first error. */
    private static String compile(String theExpr, boolean theReference)
    {
        // A reference result compiles the expression as an assignment target instead of a value.
        VWCompiledExpr result = (theReference ? new VWCompiledRefExpr() : new VWCompiledExpr());
        String[] errors = VWExpr.compileVWExpr(theExpr, s_signature, null, null, null, true, result);
        if (errors != null)
            return errors[0];
        return result.getResultType() + (result.getResultIsArray() ? "[]" : "");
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
        // The integer 1 joins 2.5 in an array of code 8, whereas the {1,"a"} case below refuses a
        // string after integers.
        assertEquals("8[]", compile("{1, 2.5}", false));
        assertEquals("8", compile("Count * 2 + Amount", false));
        assertEquals("2", compile("Name + \"!\"", false));
        assertEquals("4", compile("Responses[2] = 0 or not Approved and Count <> 3", false));
        assertEquals("4", compile("Reviewer = \"admin\"", false));
        assertEquals("16", compile("addminutes(Due, 5)", false));
        assertEquals("8", compile("if(Approved, Count, Amount)", false));
        assertEquals("2", compile("xpath(Order, \"/a\")", false));
        // F_Trackers is not created in createWorkflow, yet it resolves as an array of code 64.
        assertEquals("64[]", compile("F_Trackers", false));
        // A leading := compiles what follows as a target; an element of Responses has the element
        // code 1.
        assertEquals("1", compile(":=Responses[1]", false));
    }

    @Test
    public void fieldValuesAreValidatedAgainstTheirType() throws Exception
    {
        VWFieldDefinition good = s_workflow.createFieldUsingString("Later", "addhours(Due, Count * 2)", 16, false);
        VWFieldDefinition unknown = s_workflow.createFieldUsingString("Total", "Count + Nope", 1, false);
        VWFieldDefinition wrong = s_workflow.createFieldUsingString("Flag", "Count > 1.5", 1, false);
        Vector errors = new Vector();
        // validate appends any errors to the vector, and the good field adds none.
        good.validate(null, errors);
        assertEquals(0, errors.size());
        unknown.validate(null, errors);
        wrong.validate(null, errors);
        assertEquals(2, errors.size());
        // In "Count + Nope" the name starts at column 9: five letters, a space, the plus, then a
        // space.
        assertTrue(((VWValidationError) errors.elementAt(0)).getMessage().endsWith("Unknown field \"Nope\" at position 9."));
        // Flag is made with code 1, but its comparison yields 4, so the value type is refused.
        assertTrue(((VWValidationError) errors.elementAt(1)).getMessage().contains("Incompatible value type found"));
    }

    @Test
    public void typeMismatchesAndUnknownFunctionsAreReported()
    {
        assertEquals("Unknown function \"nope\" at position 1.", compile("nope(1)", false));
        // Column 7 is the plus, because "Count" fills columns 1 to 5 and a space is column 6.
        assertEquals("Operator + at position 7 cannot be applied to integer and string.", compile("Count + \"a\"", false));
        // Approved takes columns 1 to 8, so "and" begins at column 10.
        assertEquals("Operator and at position 10 needs boolean operands, found integer.", compile("Approved and Count", false));
        assertEquals("Argument 2 of the function addminutes at position 1 must be integer, found time.",
                compile("addminutes(Due, Due)", false));
        // The brace is column 1, the digit 2 and the comma 3, so the string's opening quote is at
        // column 4.
        assertEquals("The array element at position 4 is string, the elements before it are integer.", compile("{1,\"a\"}", false));
        assertEquals("The field \"Name\" at position 1 is not an array, so it cannot be indexed.", compile("Name[1]", false));
    }

    @Test
    public void syntaxErrorsStopTheCompile()
    {
        // The end is reported one past the seven characters, at column 8.
        assertEquals("Syntax error at position 8: unexpected end of expression.", compile("Count +", false));
        // Comparisons do not chain: after "1 < 2", the second < at column 7 is unexpected.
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
        // F_Trackers compiles as a value above, but it is refused as a target.
        assertEquals("The field \"F_Trackers\" cannot be assigned to.", compile("F_Trackers", true));
    }

    @Test
    public void stringArraysSplitAtTheirOwnCommas()
    {
        // Only top-level commas split. The comma inside quotes and the one inside f(...) stay put.
        // A doubled quote stays inside its string, so the brace after it does not end the list.
        // The outer braces are dropped.
        assertArrayEquals(new String[] { "\"a,b\"", "\"c\"\"}\"", "f(1,2)" },
                VWExpression.stringToArray("{\"a,b\",\"c\"\"}\",f(1,2)}"));
        assertArrayEquals(new String[0], VWExpression.stringToArray("{}"));
    }
}
