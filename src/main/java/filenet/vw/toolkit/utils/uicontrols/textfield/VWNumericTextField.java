package filenet.vw.toolkit.utils.uicontrols.textfield;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field that takes a number only: whole, or with up to the given number of decimals, and
 * negative when allowed.
 */
public class VWNumericTextField extends JTextField
{
    private int m_nDecimals = 0;
    private boolean m_bAllowNegative = false;

    /**
     * @param nColumns width of the field in characters
     * @param nDecimals number of digits allowed after the decimal point (0 for whole numbers)
     * @param bAllowNegative true to allow a leading minus sign
     */
    public VWNumericTextField(int nColumns, int nDecimals, boolean bAllowNegative)
    {
        super(nColumns);
        m_nDecimals = nDecimals;
        m_bAllowNegative = bAllowNegative;
        setDocument(new NumericDocument());
    }

    /**
     * The whole text must match, since String.matches anchors at both ends.
     */
    private boolean accepts(String text)
    {
        // With 2 decimals and negatives allowed this gives "-?[0-9]*(\.[0-9]{0,2})?". That takes
        // "", "-", "12." and "-.5", but refuses "1.234" and "1e5".
        String pattern = (m_bAllowNegative ? "-?" : "") + "[0-9]*" + (m_nDecimals > 0 ? "(\\.[0-9]{0," + m_nDecimals + "})?" : "");
        return text.matches(pattern);
    }

    private class NumericDocument extends PlainDocument
    {
        /**
         * Only insertions are checked; removals go through unchecked.
         */
        public void insertString(int nOffset, String s, AttributeSet attributes) throws BadLocationException
        {
            if (s == null)
                return;
            String current = getText(0, getLength());
            if (accepts(current.substring(0, nOffset) + s + current.substring(nOffset)))
                super.insertString(nOffset, s, attributes);
            else
                java.awt.Toolkit.getDefaultToolkit().beep();
        }
    }
}
