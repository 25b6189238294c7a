package filenet.vw.base.exprcomp;

import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.base.expr.VWParser;

/**
 * Compiles workflow field expressions: checks their syntax and types against the fields that
 * are in scope and reports the type the expression yields. The language is described in
 * {@link VWParser}.
 */
public class VWExpr
{
    /**
     * Compiles an expression.
     *
     * @param theExpr the expression; one beginning with ":=" is an assignment target
     * @param theSignature the signature of the workflow whose fields the expression may name
     * @param theBaseSignature the signature of the base workclass, whose fields are in scope
     *        too, or null
     * @param theMapFields the variables of the map, searched before the workflow fields, or null
     * @param theLocalFields the local variables, searched first, or null
     * @param theNeedArrayInfo true when the caller needs to know whether the result is an array;
     *        when false the result is reported as not an array
     * @param theResult receives the result type; a {@link VWCompiledRefExpr} asks for an
     *        expression that names a field that can be assigned to
     * @return the error messages, or null when the expression compiled
     */
    public static String[] compileVWExpr(String theExpr, VWWorkflowSignature theSignature,
            VWWorkflowSignature theBaseSignature, IField[] theMapFields, IField[] theLocalFields,
            boolean theNeedArrayInfo, VWCompiledExpr theResult)
    {
        // Lookup order sets precedence when names clash: local variables hide map variables, which
        // hide workflow fields, which hide base workclass fields.
        VWParser parser = new VWParser(theExpr, name -> {
            IField field = findField(theLocalFields, name);
            if (field == null)
                field = findField(theMapFields, name);
            if (field == null)
                field = findField(theSignature, name);
            if (field == null)
                field = findField(theBaseSignature, name);
            return field;
        });

        // The mode comes from the class of theResult, not its state: only a VWCompiledRefExpr asks
        // for an assignable reference.
        String[] errors = parser.compile(theResult instanceof VWCompiledRefExpr);
        // The result is recorded even when errors come back, so theResult never keeps the outcome
        // of an earlier compile.
        theResult.setResult(parser.getResultType(), theNeedArrayInfo && parser.getResultIsArray());
        return errors;
    }

    private static IField findField(IField[] theFields, String theName)
    {
        if (theFields != null)
        {
            for (int i = 0; i < theFields.length; i++)
            {
                // Null entries are skipped and the first match wins, so a later entry of the same
                // name is never found.
                if (theFields[i] != null && theName.equals(theFields[i].getName()))
                    return theFields[i];
            }
        }
        return null;
    }

    private static IField findField(VWWorkflowSignature theSignature, String theName)
    {
        if (theSignature == null)
            return null;
        // a signature without the field may answer null or throw
        try
        {
            return theSignature.getField(theName);
        }
        catch (Exception e)
        {
            // Any exception counts as "not found", so the search moves on to the next scope
            // instead of failing.
            return null;
        }
    }
}
