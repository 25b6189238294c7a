/*
 * Checks an expression string for syntax and type errors in one pass, without building a tree.
 * next() keeps one token of lookahead in m_kind, m_token and m_tokenStart. The grammar methods
 * descend from expression() to primary(), and each returns an Operand giving the value's type,
 * whether it is an array, and the field it names. The type-rule helpers combine operands. Type
 * errors are collected in m_errors while parsing goes on, and an operand of type 0 silences
 * further messages about it. A SyntaxError ends the run. compile() resets all state and must run
 * before the result getters mean anything.
 */
package filenet.vw.base.expr;

import filenet.vw.base.VWString;
import filenet.vw.base.exprcomp.IField;

import java.util.Locale;
import java.util.Vector;
import java.util.function.Function;

/**
 * Recursive-descent parser and type checker for workflow field expressions (data field values,
 * step parameters, assignments, route conditions, deadlines, time-outs...).
 *
 * <pre>
 * expression := or
 * or         := and { "or" and }
 * and        := not { "and" not }
 * not        := "not" not | comparison
 * comparison := additive [ ( "=" | "&lt;&gt;" | "&lt;" | "&lt;=" | "&gt;" | "&gt;=" ) additive ]
 * additive   := term { ( "+" | "-" ) term }
 * term       := unary { ( "*" | "/" ) unary }
 * unary      := ( "-" | "+" ) unary | primary
 * primary    := integer | float | string | "true" | "false" | "(" expression ")"
 *             | "{" expression { "," expression } "}"          an array
 *             | name "(" [ expression { "," expression } ] ")"  a function call
 *             | name [ "[" expression "]" ]                      a field, or an element of it
 * </pre>
 *
 * Strings are quoted with " or ', a doubled quote standing for itself. Keywords and function
 * names ignore case; field names are looked up as written. A whole expression written after
 * ":=" is an assignment target and must name a field that can be assigned to.
 * Types are the VWFieldType values: 1 integer, 2 string, 4 boolean, 8 float, 16 time,
 * 32 attachment, 64 participant, 128 xml.
 */
public class VWParser
{
    //=================================================
    // Private Constants
    //=================================================
    private static final int TYPE_ERROR       = 0;
    /**
     * Field types are single bits, as in the class comment. TYPE_ERROR (0) marks an operand whose
     * check already failed; operators given such an operand return 0 without a new message, so one
     * fault yields one message.
     */
    private static final int TYPE_INTEGER     = 1;
    private static final int TYPE_STRING      = 2;
    private static final int TYPE_BOOLEAN     = 4;
    private static final int TYPE_FLOAT       = 8;
    private static final int TYPE_TIME        = 16;
    private static final int TYPE_ATTACHMENT  = 32;
    private static final int TYPE_PARTICIPANT = 64;
    private static final int TYPE_XML         = 128;

    /** Function table pseudo type: an integer or a float; as a result, the wider argument type. */
    private static final int ARG_NUMBER = -1;
    /** Function table pseudo type: any value; as a result, the common type of the if values. */
    private static final int ARG_ANY    = -2;
    /** Function table pseudo type: an array of any type. */
    private static final int ARG_ARRAY  = -3;

    /**
     * Token kinds that next() stores in m_kind. TOKEN_END is set once the text is used up, with
     * m_token "".
     */
    private static final int TOKEN_END     = 0;
    private static final int TOKEN_INTEGER = 1;
    private static final int TOKEN_FLOAT   = 2;
    private static final int TOKEN_STRING  = 3;
    private static final int TOKEN_NAME    = 4;
    private static final int TOKEN_SYMBOL  = 5;

    /** The functions: name, result type, argument types. */
    private static final Object[][] FUNCTIONS =
    {
        { "if",             ARG_ANY,      new int[] { TYPE_BOOLEAN, ARG_ANY, ARG_ANY } },
        { "systemtime",     TYPE_TIME,    new int[] {} },
        { "stringtotime",   TYPE_TIME,    new int[] { TYPE_STRING, TYPE_STRING } },
        { "timetostring",   TYPE_STRING,  new int[] { TYPE_TIME, TYPE_STRING } },
        { "addseconds",     TYPE_TIME,    new int[] { TYPE_TIME, TYPE_INTEGER } },
        { "addminutes",     TYPE_TIME,    new int[] { TYPE_TIME, TYPE_INTEGER } },
        { "addhours",       TYPE_TIME,    new int[] { TYPE_TIME, TYPE_INTEGER } },
        { "adddays",        TYPE_TIME,    new int[] { TYPE_TIME, TYPE_INTEGER } },
        { "addmonths",      TYPE_TIME,    new int[] { TYPE_TIME, TYPE_INTEGER } },
        { "addyears",       TYPE_TIME,    new int[] { TYPE_TIME, TYPE_INTEGER } },
        { "userid",         TYPE_INTEGER, new int[] {} },
        { "strlen",         TYPE_INTEGER, new int[] { TYPE_STRING } },
        { "substr",         TYPE_STRING,  new int[] { TYPE_STRING, TYPE_INTEGER, TYPE_INTEGER } },
        { "upper",          TYPE_STRING,  new int[] { TYPE_STRING } },
        { "lower",          TYPE_STRING,  new int[] { TYPE_STRING } },
        { "trim",           TYPE_STRING,  new int[] { TYPE_STRING } },
        { "numbertostring", TYPE_STRING,  new int[] { ARG_NUMBER } },
        { "int",            TYPE_INTEGER, new int[] { ARG_NUMBER } },
        { "float",          TYPE_FLOAT,   new int[] { ARG_NUMBER } },
        { "abs",            ARG_NUMBER,   new int[] { ARG_NUMBER } },
        { "min",            ARG_NUMBER,   new int[] { ARG_NUMBER, ARG_NUMBER } },
        { "max",            ARG_NUMBER,   new int[] { ARG_NUMBER, ARG_NUMBER } },
        { "sizeof",         TYPE_INTEGER, new int[] { ARG_ARRAY } },
        { "xpath",          TYPE_STRING,  new int[] { TYPE_XML, TYPE_STRING } },
    };

    //=================================================
    // Private Data Members
    //=================================================
    private String                   m_text          = null;
    /**
     * When this is null, every name reads as an unknown field.
     */
    private Function<String, IField> m_fieldLookup   = null;
    /**
     * Index in m_text just past the current token; next() starts scanning from here.
     */
    private int                      m_pos           = 0;
    private int                      m_kind          = TOKEN_END;
    /**
     * For a string token this is the unquoted value with doubled quotes collapsed; for other
     * tokens it is the raw text.
     */
    private String                   m_token         = null;
    /**
     * Start index of the current token. Grammar methods copy it into a local "at" before calling
     * next(), which overwrites it.
     */
    private int                      m_tokenStart    = 0;
    /**
     * Subtracted in position(). compile() sets it just past a leading ":=" so that message
     * positions count from the text after it.
     */
    private int                      m_origin        = 0;
    /**
     * Created afresh by each compile(); addError() depends on that having happened.
     */
    private Vector<String>           m_errors        = null;
    /**
     * Set only when a compile() run ends with no messages; otherwise it stays 0 and
     * m_resultIsArray stays false.
     */
    private int                      m_resultType    = TYPE_ERROR;
    private boolean                  m_resultIsArray = false;

    /**
     * A value met while parsing: its type, whether it is an array, and the field it names when it
     * is a field reference.
     */
    private static final class Operand
    {
        /**
         * One of the TYPE_ constants, or 0 once checking this value has failed.
         */
        private int     m_type;
        private boolean m_isArray;
        /**
         * Non-null only for a field reference, an indexed element of one, or either of these in
         * parentheses; compile() uses it for the assignment check.
         */
        private IField  m_field;

        private Operand(int theType, boolean theIsArray, IField theField)
        {
            m_type = theType;
            m_isArray = theIsArray;
            m_field = theField;
        }
    }

    /** A syntax error: it ends the parse. */
    private static final class SyntaxError extends Exception
    {
        /**
         * The message is already formatted text; compile() catches it and appends it after any
         * type errors found earlier.
         */
        private SyntaxError(String theMessage)
        {
            super(theMessage);
        }
    }

    //=================================================
    // Public Methods
    //=================================================

    /**
     * @param theText the expression
     * @param theFieldLookup gives the field a name refers to, or null when there is none
     */
    public VWParser(String theText, Function<String, IField> theFieldLookup)
    {
        // Null text becomes empty, so compile() reports an empty expression instead of failing.
        m_text = (theText == null ? "" : theText);
        m_fieldLookup = theFieldLookup;
    }

    /**
     * Parses and type checks the expression.
     *
     * @param theReference true when the expression must name a field that can be assigned to
     *        (an expression beginning with ":=" must in any case)
     * @return the error messages, or null when the expression compiled
     */
    public String[] compile(boolean theReference)
    {
        // Every piece of parse state is reset here, so one parser can compile more than once and
        // no earlier result survives.
        m_errors = new Vector<String>();
        m_resultType = TYPE_ERROR;
        m_resultIsArray = false;
        m_pos = 0;
        m_origin = 0;
        try
        {
            // Reads the first token: every grammar method expects the current token to be read
            // already.
            next();
            if (m_kind == TOKEN_END)
                throw new SyntaxError(new VWString("vw.base.expr.VWParserEmptyExpression",
                        "The expression is empty.").toString());

            // positions are counted from after a ":=" prefix, which callers add to what the user wrote
            boolean assignment = isSymbol(":=");
            if (assignment)
            {
                // m_pos is just past ":=" here, before any whitespace. With ":=a+b", m_origin is
                // 2, so the "+" at index 3 is reported as position 2, its place in "a+b".
                m_origin = m_pos;
                next();
            }

            // Anything left after the top-level expression is an error. In "a b" the name b is
            // still current, and this reports it as unexpected.
            Operand result = expression();
            if (m_kind != TOKEN_END)
                throw unexpected();

            // A result of type 0 already has messages, so the assignment check is skipped to avoid
            // a second message about the same fault.
            if ((theReference || assignment) && result.m_type != TYPE_ERROR)
            {
                // Literals, operator results and function calls carry no field. An indexed element
                // keeps its field, so "a[1]" can be a target.
                if (result.m_field == null)
                    addError(new VWString("vw.base.expr.VWParserNotReference",
                            "The expression is not a field name, so it cannot be assigned to."));
                else if (!result.m_field.getCanAssign())
                    addError(new VWString("vw.base.expr.VWParserFieldNotAssignable",
                            "The field \"{0}\" cannot be assigned to.", result.m_field.getName()));
            }

            // Any type error leaves the result getters at 0 and false, even though the parse
            // itself reached the end.
            if (m_errors.isEmpty())
            {
                m_resultType = result.m_type;
                m_resultIsArray = result.m_isArray;
            }
        }
        catch (SyntaxError e)
        {
            // Type errors found before the syntax error stay in the list, ahead of this message.
            m_errors.addElement(e.getMessage());
        }
        // Null, not an empty array, signals success.
        return (m_errors.isEmpty() ? null : m_errors.toArray(new String[m_errors.size()]));
    }

    /** The field type the compiled expression yields, 0 when it did not compile. */
    public int getResultType()
    {
        return m_resultType;
    }

    /** True when the compiled expression yields an array. */
    public boolean getResultIsArray()
    {
        return m_resultIsArray;
    }

    /**
     * Whether a name is a word of the language (and, or, not, true, false) or a function name,
     * which a field may not be named.
     */
    public static boolean isReservedName(String theName)
    {
        // Lower-casing with a fixed locale keeps the comparison from depending on the default
        // locale. The function table stores lower-case names, so any spelling such as "Upper"
        // matches.
        String word = theName.toLowerCase(Locale.ENGLISH);
        if (word.equals("and") || word.equals("or") || word.equals("not") || word.equals("true") || word.equals("false"))
            return true;
        for (int i = 0; i < FUNCTIONS.length; i++)
        {
            if (FUNCTIONS[i][0].equals(word))
                return true;
        }
        return false;
    }


    /**
     * Finds the delimiters of the outermost array in an array expression such as {"a","b,c"}:
     * for the opening brace, each comma between elements and the closing brace, the position
     * just after it. Delimiters inside quoted strings or nested brackets are skipped.
     *
     * @param theExpression the array expression
     * @return the positions, none when the expression holds no array
     */
    public static Integer[] getArrayDelimiterLocation(String theExpression)
    {
        Vector<Integer> locations = new Vector<Integer>();
        boolean started = false;
        int depth = 0;
        char quote = 0;

        // Trace of {"a","b,c"}: the brace at 0 adds 1, the comma at 4 adds 5, the comma at 7 is
        // inside quotes and is skipped, and the brace at 10 adds 11 and stops, giving [1, 5, 11].
        for (int i = 0; i < theExpression.length(); i++)
        {
            char c = theExpression.charAt(i);
            // a doubled quote inside a string ends it and starts it again, which keeps it inside
            if (quote != 0)
            {
                // Quotes are tracked even before the opening brace, so a brace inside a leading
                // string does not start the array.
                if (c == quote)
                    quote = 0;
            }
            else if (c == '"' || c == '\'')
                quote = c;
            else if (!started)
            {
                // Only the first brace outside quotes starts the array; text before it is ignored.
                // With no such brace the result is empty.
                if (c == '{')
                {
                    started = true;
                    depth = 1;
                    locations.addElement(Integer.valueOf(i + 1));
                }
            }
            else if (c == '{' || c == '(' || c == '[')
                depth++;
            else if (c == ')' || c == ']')
                depth--;
            else if (c == ',' && depth == 1)
                locations.addElement(Integer.valueOf(i + 1));
            else if (c == '}' && --depth == 0)
            {
                locations.addElement(Integer.valueOf(i + 1));
                // Text after the outer closing brace is not examined. An array never closed yields
                // only the opening and comma positions.
                break;
            }
        }
        return locations.toArray(new Integer[locations.size()]);
    }

    //=================================================
    // Grammar
    //=================================================

    private Operand expression() throws SyntaxError
    {
        // "or" binds loosest and associates to the left: "a or b or c" folds as (a or b) or c, one
        // logical() check per operator.
        Operand left = andExpression();
        while (isKeyword("or"))
        {
            // The operator's position must be saved before next() moves m_tokenStart to the right
            // operand.
            int at = m_tokenStart;
            next();
            left = logical("or", at, left, andExpression());
        }
        return left;
    }

    private Operand andExpression() throws SyntaxError
    {
        // "and" binds tighter than "or", so "a or b and c" groups as a or (b and c).
        Operand left = notExpression();
        while (isKeyword("and"))
        {
            int at = m_tokenStart;
            next();
            left = logical("and", at, left, notExpression());
        }
        return left;
    }

    private Operand notExpression() throws SyntaxError
    {
        // Recursion allows "not not a". logical() is given a null left operand, so only the single
        // operand is checked.
        if (isKeyword("not"))
        {
            int at = m_tokenStart;
            next();
            return logical("not", at, null, notExpression());
        }
        return comparison();
    }

    private Operand comparison() throws SyntaxError
    {
        // At most one comparison is taken. In "a < b < c" the second "<" is left unconsumed and
        // ends the parse as a syntax error.
        Operand left = additive();
        // next() reads "<=", ">=" and "<>" as single tokens, so "<" here never begins a longer
        // operator.
        if (isSymbol("=") || isSymbol("<>") || isSymbol("<") || isSymbol("<=") || isSymbol(">") || isSymbol(">="))
        {
            String operator = m_token;
            int at = m_tokenStart;
            next();
            Operand right = additive();
            // The right side is parsed before this check, so parsing continues past a failed left
            // side; either failure returns 0 silently.
            if (left.m_type == TYPE_ERROR || right.m_type == TYPE_ERROR)
                return error();

            boolean equality = operator.equals("=") || operator.equals("<>");
            boolean valid;
            // Examples: integer < float is valid; string < string and time < time are valid;
            // boolean = boolean is valid but boolean < boolean is not; participant = string is
            // valid, participant < string is not; time = string is not; any array is rejected.
            if (left.m_isArray || right.m_isArray)
                valid = false;
            else if (isNumber(left) && isNumber(right))
                valid = true;
            else if (left.m_type == right.m_type)
                valid = equality || left.m_type == TYPE_STRING || left.m_type == TYPE_TIME;
            else
                valid = equality && (isStringLike(left) && right.m_type == TYPE_STRING
                        || isStringLike(right) && left.m_type == TYPE_STRING);

            if (!valid)
            {
                addError(new VWString("vw.base.expr.VWParserBadComparison",
                        "Operator {0} at position {1} cannot compare {2} with {3}.", new Object[] { operator,
                        position(at), typeName(left.m_type, left.m_isArray), typeName(right.m_type, right.m_isArray) }));
                return error();
            }
            // A comparison always yields a plain boolean with no field.
            return new Operand(TYPE_BOOLEAN, false, null);
        }
        return left;
    }

    private Operand additive() throws SyntaxError
    {
        // Left-associative: "a - b - c" is (a - b) - c. Each step goes through arithmetic(), whose
        // result becomes the next left operand.
        Operand left = term();
        while (isSymbol("+") || isSymbol("-"))
        {
            String operator = m_token;
            int at = m_tokenStart;
            next();
            left = arithmetic(operator, at, left, term());
        }
        return left;
    }

    private Operand term() throws SyntaxError
    {
        // "*" and "/" bind tighter than "+" and "-" because additive() reaches them only through
        // term().
        Operand left = unary();
        while (isSymbol("*") || isSymbol("/"))
        {
            String operator = m_token;
            int at = m_tokenStart;
            next();
            left = arithmetic(operator, at, left, unary());
        }
        return left;
    }

    private Operand unary() throws SyntaxError
    {
        // A sign is read only where a term begins. A sign after an operand has already been
        // consumed as binary by additive(). Recursion allows "--1".
        if (isSymbol("-") || isSymbol("+"))
        {
            String operator = m_token;
            int at = m_tokenStart;
            next();
            Operand operand = unary();
            if (operand.m_type == TYPE_ERROR)
                return operand;
            // Only a single integer or float may take a sign. Strings, times and arrays are
            // reported here.
            if (!isNumber(operand))
            {
                addError(new VWString("vw.base.expr.VWParserBadOperand",
                        "Operator {0} at position {1} cannot be applied to {2}.",
                        operator, position(at), typeName(operand.m_type, operand.m_isArray)));
                return error();
            }
            // The type is kept and the field dropped, so "-a" cannot be an assignment target.
            return new Operand(operand.m_type, false, null);
        }
        return primary();
    }

    private Operand primary() throws SyntaxError
    {
        // Saved before any token is consumed, so messages point at the start of the primary.
        int at = m_tokenStart;
        switch (m_kind)
        {
            case TOKEN_INTEGER:
                next();
                return new Operand(TYPE_INTEGER, false, null);

            case TOKEN_FLOAT:
                next();
                return new Operand(TYPE_FLOAT, false, null);

            case TOKEN_STRING:
                next();
                return new Operand(TYPE_STRING, false, null);

            case TOKEN_NAME:
                String name = m_token;
                String word = name.toLowerCase(Locale.ENGLISH);
                // A bare logical keyword where an operand belongs, as in "a + not b" or "a = and",
                // ends the parse.
                if (word.equals("and") || word.equals("or") || word.equals("not"))
                    throw unexpected();
                // The name is consumed first so that the token after it decides between a call, a
                // field and an indexed field.
                next();
                if (word.equals("true") || word.equals("false"))
                    return new Operand(TYPE_BOOLEAN, false, null);
                // Function names go on lower-cased; field names keep the case they were written
                // in.
                if (isSymbol("("))
                    return functionCall(word, at);
                return fieldReference(name, at);

            case TOKEN_SYMBOL:
                if (isSymbol("("))
                {
                    next();
                    // The inner operand is returned unchanged, field included, so "(a)" still
                    // counts as an assignable reference.
                    Operand inner = expression();
                    expect(")");
                    return inner;
                }
                if (isSymbol("{"))
                    return array(at);
                // Any other symbol, and TOKEN_END, falls through. For example "a +" reports an
                // unexpected end of expression.
                break;
        }
        throw unexpected();
    }

    private Operand array(int at) throws SyntaxError
    {
        // Consumes "{"; "at" is its position.
        next();
        if (isSymbol("}"))
        {
            next();
            addError(new VWString("vw.base.expr.VWParserEmptyArray",
                    "The array at position {0} needs at least one element to give its type.", position(at)));
            return error();
        }

        // The element type is folded with common(). {1, 2.5} gives a float array, while {1, "x"}
        // reports the string element. After the first failure, later elements are still parsed for
        // syntax but no longer compared, so only one mixed-type message appears.
        int type = TYPE_ERROR;
        boolean first = true;
        boolean failed = false;
        while (true)
        {
            int elementAt = m_tokenStart;
            Operand element = expression();
            if (element.m_type == TYPE_ERROR)
                failed = true;
            else if (element.m_isArray)
            {
                addError(new VWString("vw.base.expr.VWParserNestedArray",
                        "The array element at position {0} is itself an array.", position(elementAt)));
                failed = true;
            }
            else if (first)
                type = element.m_type;
            else if (!failed && common(type, element.m_type) == TYPE_ERROR)
            {
                addError(new VWString("vw.base.expr.VWParserMixedArray",
                        "The array element at position {0} is {1}, the elements before it are {2}.",
                        position(elementAt), typeName(element.m_type, false), typeName(type, false)));
                failed = true;
            }
            else if (!failed)
                type = common(type, element.m_type);
            first = false;

            // Only "}" ends the loop; any other token must be ",", or expect() throws. A trailing
            // comma, as in "{1,}", fails when primary() meets "}".
            if (isSymbol("}"))
                break;
            expect(",");
        }
        // Consumes "}"; the loop breaks only while it is current.
        next();
        // An array literal is never a field, so it cannot be an assignment target.
        return (failed ? error() : new Operand(type, true, null));
    }

    private Operand functionCall(String theName, int at) throws SyntaxError
    {
        // Arguments are parsed before the name is looked up, so an unknown function's arguments
        // are still checked for syntax and type.
        Vector<Operand> arguments = new Vector<Operand>();
        next();
        if (!isSymbol(")"))
        {
            arguments.addElement(expression());
            while (isSymbol(","))
            {
                next();
                arguments.addElement(expression());
            }
        }
        expect(")");

        Object[] function = null;
        // theName is already lower-cased, and so are the table names, so this matches regardless
        // of how the call was written.
        for (int i = 0; i < FUNCTIONS.length; i++)
        {
            if (FUNCTIONS[i][0].equals(theName))
                function = FUNCTIONS[i];
        }
        if (function == null)
        {
            addError(new VWString("vw.base.expr.VWParserUnknownFunction",
                    "Unknown function \"{0}\" at position {1}.", theName, position(at)));
            return error();
        }

        int[] parameters = (int[]) function[2];
        // The count is checked before any argument type. A wrong count is reported even when some
        // arguments already failed.
        if (parameters.length != arguments.size())
        {
            addError(new VWString("vw.base.expr.VWParserArgumentCount",
                    "The function {0} at position {1} takes {2} argument(s), found {3}.", new Object[] { theName,
                    position(at), String.valueOf(parameters.length), String.valueOf(arguments.size()) }));
            return error();
        }

        boolean failed = false;
        for (int i = 0; i < parameters.length; i++)
        {
            Operand argument = arguments.elementAt(i);
            boolean valid;
            // This argument's failure was already reported, so it only marks the call as failed.
            if (argument.m_type == TYPE_ERROR)
            {
                failed = true;
                continue;
            }
            else if (parameters[i] == ARG_ANY)
                valid = true;
            else if (parameters[i] == ARG_ARRAY)
                valid = argument.m_isArray;
            else if (parameters[i] == ARG_NUMBER)
                valid = isNumber(argument);
            else
                valid = !argument.m_isArray && argument.m_type == parameters[i];

            if (!valid)
            {
                addError(new VWString("vw.base.expr.VWParserBadArgument",
                        "Argument {0} of the function {1} at position {2} must be {3}, found {4}.", new Object[] {
                        String.valueOf(i + 1), theName, position(at), typeName(parameters[i], false),
                        typeName(argument.m_type, argument.m_isArray) }));
                failed = true;
            }
        }
        if (failed)
            return error();

        // Pseudo types in the result slot are resolved from the arguments below.
        int result = ((Integer) function[1]).intValue();
        // The result is folded from integer through the argument types: abs(3) is integer, while
        // min(1, 2.0) is float. The arguments were already checked as numbers, so common() cannot
        // give 0 here.
        if (result == ARG_NUMBER)
        {
            result = TYPE_INTEGER;
            for (int i = 0; i < arguments.size(); i++)
                result = common(result, arguments.elementAt(i).m_type);
        }
        else if (result == ARG_ANY)
        {
            // if(condition, value, value): both values must be of one type
            Operand first = arguments.elementAt(1);
            // Indexes 1 and 2 exist because the count check required the three parameters of "if".
            // if(c, 1, 2.5) is float; if(c, "a", 1) is reported.
            Operand second = arguments.elementAt(2);
            result = common(first.m_type, second.m_type);
            if (result == TYPE_ERROR || first.m_isArray != second.m_isArray)
            {
                addError(new VWString("vw.base.expr.VWParserIfMismatch",
                        "The values of the function {0} at position {1} differ in type: {2} and {3}.", new Object[] {
                        theName, position(at), typeName(first.m_type, first.m_isArray),
                        typeName(second.m_type, second.m_isArray) }));
                return error();
            }
            return new Operand(result, first.m_isArray, null);
        }
        // Every other function yields a single value that is not a field.
        return new Operand(result, false, null);
    }

    private Operand fieldReference(String theName, int at) throws SyntaxError
    {
        // The name is looked up exactly as written. An unknown name is reported, but parsing goes
        // on so that any index after it is still consumed.
        IField field = (m_fieldLookup == null ? null : m_fieldLookup.apply(theName));
        if (field == null)
            addError(new VWString("vw.base.expr.VWParserUnknownField",
                    "Unknown field \"{0}\" at position {1}.", theName, position(at)));

        // Without an index the operand is the whole field, array flag included.
        if (!isSymbol("["))
            return (field == null ? error() : new Operand(field.getFieldType(), field.isArray(), field));

        // The index is parsed even for an unknown or non-array field, so the token stream stays in
        // step and later syntax errors are still found.
        int indexAt = m_tokenStart;
        next();
        Operand index = expression();
        expect("]");
        // An unknown field was already reported above, so no further message is added.
        if (field == null)
            return error();
        if (!field.isArray())
        {
            addError(new VWString("vw.base.expr.VWParserNotArray",
                    "The field \"{0}\" at position {1} is not an array, so it cannot be indexed.",
                    theName, position(at)));
            return error();
        }
        // The index must be one integer: a float or an array index is reported, and an index
        // already failed is not reported again.
        if (index.m_type != TYPE_ERROR && (index.m_isArray || index.m_type != TYPE_INTEGER))
        {
            addError(new VWString("vw.base.expr.VWParserBadIndex",
                    "The array index at position {0} must be an integer, found {1}.",
                    position(indexAt), typeName(index.m_type, index.m_isArray)));
            return error();
        }
        // An element is a single value of the field's type. It keeps the field, so it can be
        // assigned to.
        return new Operand(field.getFieldType(), false, field);
    }

    //=================================================
    // Type rules
    //=================================================

    private Operand logical(String theOperator, int at, Operand theLeft, Operand theRight)
    {
        // Serves both binary operators and "not" (null left). Each operand is checked separately,
        // so "1 and 2" yields two messages.
        Operand[] operands = { theLeft, theRight };
        boolean failed = false;
        for (int i = 0; i < operands.length; i++)
        {
            Operand operand = operands[i];
            if (operand == null)
                continue;
            if (operand.m_type == TYPE_ERROR)
                failed = true;
            else if (operand.m_isArray || operand.m_type != TYPE_BOOLEAN)
            {
                addError(new VWString("vw.base.expr.VWParserNotBoolean",
                        "Operator {0} at position {1} needs boolean operands, found {2}.",
                        theOperator, position(at), typeName(operand.m_type, operand.m_isArray)));
                failed = true;
            }
        }
        // The result is 0 if either operand failed, whether or not this call added the message.
        return (failed ? error() : new Operand(TYPE_BOOLEAN, false, null));
    }

    private Operand arithmetic(String theOperator, int at, Operand theLeft, Operand theRight)
    {
        // Operands that already failed return 0 without another message.
        if (theLeft.m_type == TYPE_ERROR || theRight.m_type == TYPE_ERROR)
            return error();
        // Only the type is worked out: integer with float gives float, and 1 / 2 is typed integer.
        if (isNumber(theLeft) && isNumber(theRight))
            return new Operand(common(theLeft.m_type, theRight.m_type), false, null);
        // + also joins strings
        if (theOperator.equals("+") && !theLeft.m_isArray && !theRight.m_isArray
                && theLeft.m_type == TYPE_STRING && theRight.m_type == TYPE_STRING)
            return new Operand(TYPE_STRING, false, null);

        // Everything else lands here, for example time + integer, string - string, or any array
        // operand.
        addError(new VWString("vw.base.expr.VWParserBadOperands",
                "Operator {0} at position {1} cannot be applied to {2} and {3}.", new Object[] { theOperator,
                position(at), typeName(theLeft.m_type, theLeft.m_isArray), typeName(theRight.m_type, theRight.m_isArray) }));
        return error();
    }

    /** The type two values share: the type itself, float for an integer with a float, else 0. */
    private static int common(int theFirst, int theSecond)
    {
        // Only the type codes are compared; callers check array flags themselves. For example
        // common(1, 8) is 8, common(8, 8) is 8, and common(2, 16) is 0.
        if (theFirst == theSecond)
            return theFirst;
        if ((theFirst == TYPE_INTEGER || theFirst == TYPE_FLOAT) && (theSecond == TYPE_INTEGER || theSecond == TYPE_FLOAT))
            return TYPE_FLOAT;
        return TYPE_ERROR;
    }

    private static boolean isNumber(Operand theOperand)
    {
        // An array of numbers is not a number.
        return !theOperand.m_isArray && (theOperand.m_type == TYPE_INTEGER || theOperand.m_type == TYPE_FLOAT);
    }

    /** Types whose values compare for equality with a string: participants, attachments, xml. */
    private static boolean isStringLike(Operand theOperand)
    {
        // The array flag is not consulted; comparison() rejects arrays before calling this.
        return theOperand.m_type == TYPE_PARTICIPANT || theOperand.m_type == TYPE_ATTACHMENT || theOperand.m_type == TYPE_XML;
    }

    /**
     * Names used inside messages; an array type adds "[ ]", as in "integer[ ]". Codes without a
     * case appear as "type" and the number.
     */
    private static String typeName(int theType, boolean theIsArray)
    {
        String name;
        switch (theType)
        {
            case TYPE_INTEGER:     name = "integer";     break;
            case TYPE_STRING:      name = "string";      break;
            case TYPE_BOOLEAN:     name = "boolean";     break;
            case TYPE_FLOAT:       name = "float";       break;
            case TYPE_TIME:        name = "time";        break;
            case TYPE_ATTACHMENT:  name = "attachment";  break;
            case TYPE_PARTICIPANT: name = "participant"; break;
            case TYPE_XML:         name = "xml";         break;
            case ARG_NUMBER:       name = "a number";    break;
            case ARG_ARRAY:        name = "an array";    break;
            default:               name = "type " + theType;
        }
        return (theIsArray ? name + "[ ]" : name);
    }

    //=================================================
    // Tokens and errors
    //=================================================

    /** Reads the next token into m_kind, m_token and m_tokenStart. */
    private void next() throws SyntaxError
    {
        // The skipped whitespace is not part of any token, so m_tokenStart points at the token's
        // first character.
        int length = m_text.length();
        while (m_pos < length && Character.isWhitespace(m_text.charAt(m_pos)))
            m_pos++;
        m_tokenStart = m_pos;
        if (m_pos >= length)
        {
            m_kind = TOKEN_END;
            m_token = "";
            return;
        }

        char c = m_text.charAt(m_pos);
        // A number may start with "." when a digit follows, so ".5" is a float while a lone "." is
        // a symbol error.
        if (Character.isDigit(c) || (c == '.' && m_pos + 1 < length && Character.isDigit(m_text.charAt(m_pos + 1))))
        {
            m_kind = TOKEN_INTEGER;
            skipDigits();
            // "3." is a float with no fraction digits, because skipDigits() may skip nothing.
            if (m_pos < length && m_text.charAt(m_pos) == '.')
            {
                m_kind = TOKEN_FLOAT;
                m_pos++;
                skipDigits();
            }
            // An exponent counts only if a digit follows the "e" and optional sign: "1.5e-3" is
            // one float, while in "2e" the "e" becomes a separate name token.
            if (m_pos < length && (m_text.charAt(m_pos) == 'e' || m_text.charAt(m_pos) == 'E'))
            {
                int mark = m_pos + 1;
                if (mark < length && (m_text.charAt(mark) == '+' || m_text.charAt(mark) == '-'))
                    mark++;
                if (mark < length && Character.isDigit(m_text.charAt(mark)))
                {
                    m_kind = TOKEN_FLOAT;
                    m_pos = mark;
                    skipDigits();
                }
            }
            m_token = m_text.substring(m_tokenStart, m_pos);
        }
        else if (c == '"' || c == '\'')
        {
            StringBuilder value = new StringBuilder();
            m_pos++;
            while (true)
            {
                // Running out of text inside a string ends the whole parse. The position is that
                // of the opening quote.
                if (m_pos >= length)
                    throw new SyntaxError(new VWString("vw.base.expr.VWParserUnterminatedString",
                            "The string starting at position {0} has no closing quote.", position(m_tokenStart)).toString());
                char d = m_text.charAt(m_pos++);
                if (d != c)
                    value.append(d);
                else if (m_pos < length && m_text.charAt(m_pos) == c)
                {
                    value.append(c);
                    m_pos++;
                }
                else
                    break;
            }
            m_kind = TOKEN_STRING;
            m_token = value.toString();
        }
        else if (Character.isLetter(c) || c == '_')
        {
            // Names may contain digits and underscores after the first character.
            // Character.isLetter also accepts letters outside ASCII.
            while (m_pos < length && (Character.isLetterOrDigit(m_text.charAt(m_pos)) || m_text.charAt(m_pos) == '_'))
                m_pos++;
            m_kind = TOKEN_NAME;
            m_token = m_text.substring(m_tokenStart, m_pos);
        }
        else
        {
            // Two-character operators are tried first, so "<=" is one token, not "<" then "=". On
            // the last character the empty pair matches nothing.
            String pair = (m_pos + 1 < length ? m_text.substring(m_pos, m_pos + 2) : "");
            if (pair.equals(":=") || pair.equals("<>") || pair.equals("<=") || pair.equals(">="))
                m_pos += 2;
            else if ("+-*/=<>()[]{},".indexOf(c) >= 0)
                m_pos++;
            else
                throw new SyntaxError(new VWString("vw.base.expr.VWParserBadCharacter",
                        "Syntax error at position {0}: the character \"{1}\" is not allowed here.",
                        position(m_pos), String.valueOf(c)).toString());
            m_kind = TOKEN_SYMBOL;
            m_token = m_text.substring(m_tokenStart, m_pos);
        }
    }

    private void skipDigits()
    {
        // May skip nothing; callers rely on that for forms such as "3.".
        while (m_pos < m_text.length() && Character.isDigit(m_text.charAt(m_pos)))
            m_pos++;
    }

    private boolean isSymbol(String theSymbol)
    {
        // The kind is checked too, so a quoted "(" string never acts as a parenthesis.
        return m_kind == TOKEN_SYMBOL && m_token.equals(theSymbol);
    }

    private boolean isKeyword(String theKeyword)
    {
        // Keywords ignore case, so "OR" and "Or" act as "or".
        return m_kind == TOKEN_NAME && m_token.equalsIgnoreCase(theKeyword);
    }

    private void expect(String theSymbol) throws SyntaxError
    {
        // A missing expected symbol ends the whole compile; on success the symbol is consumed.
        if (!isSymbol(theSymbol))
            throw new SyntaxError(new VWString("vw.base.expr.VWParserExpected",
                    "Syntax error at position {0}: expected \"{1}\", found {2}.",
                    position(m_tokenStart), theSymbol, describeToken()).toString());
        next();
    }

    private SyntaxError unexpected()
    {
        // Returned rather than thrown so that callers write "throw unexpected()", letting the
        // compiler see that the branch ends.
        return new SyntaxError(new VWString("vw.base.expr.VWParserUnexpected",
                "Syntax error at position {0}: unexpected {1}.", position(m_tokenStart), describeToken()).toString());
    }

    private String describeToken()
    {
        if (m_kind == TOKEN_END)
            return new VWString("vw.base.expr.VWParserEndOfExpression", "end of expression").toString();
        // Shows the raw source of the current token, quotes included for strings, since m_pos sits
        // just past it.
        return "\"" + m_text.substring(m_tokenStart, m_pos) + "\"";
    }

    /** The position shown to the user: the first character is 1. */
    private String position(int theIndex)
    {
        // With m_origin 0, index 0 shows as "1"; after ":=" the shift set in compile() applies.
        return String.valueOf(theIndex - m_origin + 1);
    }

    private void addError(VWString theMessage)
    {
        // Records a type error without stopping the parse; callers then return error() so that
        // later checks stay silent.
        m_errors.addElement(theMessage.toString());
    }

    private static Operand error()
    {
        // A new operand each call: type 0, not an array, no field, so it can never pass the
        // assignment check.
        return new Operand(TYPE_ERROR, false, null);
    }
}
