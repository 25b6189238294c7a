/*
 * Evaluates by recursive descent with no syntax tree: evaluate makes a one-use parser, and each
 * grammar level calls the next tighter one (or, and, not, comparison, operand), computing values
 * while the shared cursor m_pos moves through the text. Properties are fetched from the item the
 * moment they are parsed, so a getProp failure comes out as the VWException of evaluate.
 */
package filenet.vw.idm.toolkit.expr;

import filenet.vw.api.VWException;
import filenet.vw.idm.toolkit.IVWIDMItem;

import java.util.Calendar;
import java.util.Date;

/**
 * Evaluates the condition of a workflow link against the properties of a document, to decide
 * whether the link may launch its workflow for that document.
 * <pre>
 * expression := or
 * or         := and { "or" and }
 * and        := not { "and" not }
 * not        := "not" not | comparison
 * comparison := operand [ ( "=" | "&lt;&gt;" | "!=" | "&lt;" | "&lt;=" | "&gt;" | "&gt;=" ) operand ]
 * operand    := number | string | "true" | "false" | "(" expression ")" | property
 * property   := name | "[" name "]"
 * </pre>
 * Strings are quoted with " or ', a doubled quote standing for itself; keywords ignore case. A
 * property is read from the document (IVWIDMItem.getProp). Numbers compare by value, dates by
 * time, other values by their text.
 */
public class VWIDMExprParser
{
    //==========================================================================
    // Members
    //==========================================================================
    private final String m_text;
    private final IVWIDMItem m_item;
    /**
     * Every parse method advances this cursor past what it recognised, and error() reports it.
     */
    private int m_pos = 0;

    private VWIDMExprParser(String text, IVWIDMItem item)
    {
        m_text = text;
        m_item = item;
    }

    //==========================================================================
    // Public methods
    //==========================================================================
    /**
     * True when the expression holds for the document.
     * @exception VWException when the expression is not well formed or is not a condition
     */
    public static boolean evaluate(String expression, IVWIDMItem item) throws VWException
    {
        VWIDMExprParser parser = new VWIDMExprParser(expression, item);
        Object value = parser.parseOr();
        parser.skipSpaces();
        // Parsing stops at the first text it cannot use, so anything left over is an error: 'a < b
        // < c' parses 'a < b' and then fails at the second '<', because comparisons do not chain.
        if (parser.m_pos < parser.m_text.length())
            throw parser.error();
        // A bare operand such as a property or 5 parses fine but is no condition, so it gets its
        // own error.
        if (!(value instanceof Boolean))
            throw new VWException("vw.idm.toolkit.expr.VWIDMExprParserNotCondition", "The expression is not a condition: {0}", expression);
        return ((Boolean) value).booleanValue();
    }

    //==========================================================================
    // Private methods
    //==========================================================================
    private Object parseOr() throws VWException
    {
        Object left = parseAnd();
        while (acceptWord("or"))
            left = Boolean.valueOf(toBoolean(parseAnd()) | toBoolean(left));
        return left;
    }

    private Object parseAnd() throws VWException
    {
        Object left = parseNot();
        while (acceptWord("and"))
            left = Boolean.valueOf(toBoolean(parseNot()) & toBoolean(left));
        return left;
    }

    private Object parseNot() throws VWException
    {
        // Not recurses into itself, so 'not a = b' negates the whole comparison 'a = b'.
        if (acceptWord("not"))
            return Boolean.valueOf(!toBoolean(parseNot()));
        return parseComparison();
    }

    private Object parseComparison() throws VWException
    {
        Object left = parseOperand();
        // Two-character operators are tried first so that '<=' is not read as '<' followed by '=';
        // the index picks the result below.
        String[] operators = { "<>", "!=", "<=", ">=", "=", "<", ">" };
        skipSpaces();
        for (int i = 0; i < operators.length; i++)
        {
            if (m_text.startsWith(operators[i], m_pos))
            {
                m_pos += operators[i].length();
                int c = compare(left, parseOperand());
                switch (i)
                {
                    case 0: case 1: return Boolean.valueOf(c != 0);
                    case 2: return Boolean.valueOf(c <= 0);
                    case 3: return Boolean.valueOf(c >= 0);
                    case 4: return Boolean.valueOf(c == 0);
                    case 5: return Boolean.valueOf(c < 0);
                    default: return Boolean.valueOf(c > 0);
                }
            }
        }
        return left;
    }

    private Object parseOperand() throws VWException
    {
        skipSpaces();
        if (m_pos >= m_text.length())
            throw error();
        char ch = m_text.charAt(m_pos);
        if (ch == '(')
        {
            m_pos++;
            Object value = parseOr();
            skipSpaces();
            if (m_pos >= m_text.length() || m_text.charAt(m_pos) != ')')
                throw error();
            m_pos++;
            return value;
        }
        if (ch == '"' || ch == '\'')
        {
            StringBuffer buffer = new StringBuffer();
            for (m_pos++; m_pos < m_text.length(); m_pos++)
            {
                if (m_text.charAt(m_pos) == ch)
                {
                    // A doubled quote skips the first copy and appends the second, so 'it''s'
                    // yields it's.
                    if (m_pos + 1 < m_text.length() && m_text.charAt(m_pos + 1) == ch)
                        m_pos++;
                    else
                    {
                        m_pos++;
                        return buffer.toString();
                    }
                }
                buffer.append(m_text.charAt(m_pos));
            }
            throw error();
        }
        if (ch == '[')
        {
            // The name is everything up to the first ']', trimmed, so spaces and keywords are
            // allowed: '[ Doc Title ]' reads Doc Title.
            int end = m_text.indexOf(']', m_pos);
            if (end < 0)
                throw error();
            String name = m_text.substring(m_pos + 1, end).trim();
            m_pos = end + 1;
            return m_item.getProp(name);
        }
        int start = m_pos;
        // A leading '-' or '.' starts a number too, with no exponent; '-' or '1.2.3' fails in
        // Double.valueOf and becomes a syntax error.
        if (Character.isDigit(ch) || ch == '-' || ch == '.')
        {
            m_pos++;
            while (m_pos < m_text.length() && (Character.isDigit(m_text.charAt(m_pos)) || m_text.charAt(m_pos) == '.'))
                m_pos++;
            try
            {
                return Double.valueOf(m_text.substring(start, m_pos));
            }
            catch (NumberFormatException e)
            {
                throw error();
            }
        }
        while (m_pos < m_text.length() && (Character.isLetterOrDigit(m_text.charAt(m_pos)) || m_text.charAt(m_pos) == '_'))
            m_pos++;
        if (start == m_pos)
            throw error();
        String name = m_text.substring(start, m_pos);
        // Boolean.valueOf ignores case, so TRUE is a literal; a property with such a name needs
        // brackets.
        if (name.equalsIgnoreCase("true") || name.equalsIgnoreCase("false"))
            return Boolean.valueOf(name);
        return m_item.getProp(name);
    }

    private static int compare(Object left, Object right)
    {
        if (left == null || right == null)
            return (left == right) ? 0 : (left == null ? -1 : 1);
        // Numbers of different classes compare by double value, so an integer property holding 3
        // equals the literal 3.
        if (left instanceof Number && right instanceof Number)
            return Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue());
        if (toDate(left) != null && toDate(right) != null)
            return toDate(left).compareTo(toDate(right));
        // Otherwise the texts compare case-sensitively: a number 10 against the string '9'
        // compares '10.0' with '9', which is less.
        return left.toString().compareTo(right.toString());
    }

    private static Date toDate(Object value)
    {
        if (value instanceof Date)
            return (Date) value;
        if (value instanceof Calendar)
            return ((Calendar) value).getTime();
        return null;
    }

    private boolean toBoolean(Object value) throws VWException
    {
        if (value instanceof Boolean)
            return ((Boolean) value).booleanValue();
        // A non-boolean under and, or or not is a syntax error, not the not-a-condition error.
        throw error();
    }

    private boolean acceptWord(String word)
    {
        skipSpaces();
        int end = m_pos + word.length();
        // The word must not run on into a letter or digit, so 'order' is not read as 'or'.
        if (m_text.regionMatches(true, m_pos, word, 0, word.length())
                && (end == m_text.length() || !Character.isLetterOrDigit(m_text.charAt(end))))
        {
            m_pos = end;
            return true;
        }
        return false;
    }

    private void skipSpaces()
    {
        while (m_pos < m_text.length() && Character.isWhitespace(m_text.charAt(m_pos)))
            m_pos++;
    }

    private VWException error()
    {
        return new VWException("vw.idm.toolkit.expr.VWIDMExprParserSyntax", "Syntax error at position {0} of the expression: {1}", Integer.toString(m_pos), m_text);
    }
}
