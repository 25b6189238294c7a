package filenet.vw.toolkit.utils.uicontrols.textfield;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field whose text follows a mask: at most as many characters as the mask, each one
 * matching the mask's macro at its place ("#####" with '#' = "[0-9]" takes up to five digits).
 * Mask characters that are not macros must be typed as they are. The placeholder character
 * (the filler of empty places) is not shown: the text holds only what was typed.
 */
public class VWMaskField extends JTextField
{
    private String m_mask = null;
    private VWMaskMacros m_macros = null;

    public VWMaskField(String mask, VWMaskMacros macros, char placeholder)
    {
        // The field is as wide as the mask, in characters.
        super(mask.length());
        m_mask = mask;
        m_macros = macros;
        setDocument(new MaskDocument());
    }

    private boolean accepts(String text)
    {
        // Only a prefix of the mask is checked, so partial input passes. With mask "##-##", "12-"
        // and "12-3" pass, but "123" fails because place 2 must be '-'.
        if (text.length() > m_mask.length())
            return false;
        for (int i = 0; i < text.length(); i++)
        {
            char maskChar = m_mask.charAt(i);
            String expression = (m_macros == null) ? null : m_macros.getExpression(maskChar);
            String c = String.valueOf(text.charAt(i));
            // A macro place must match its expression; any other place must equal the mask
            // character.
            if (expression == null ? maskChar != text.charAt(i) : !c.matches(expression))
                return false;
        }
        return true;
    }

    /** Refuses the edits whose result does not follow the mask. */
    private class MaskDocument extends PlainDocument
    {
        public void insertString(int nOffset, String s, AttributeSet attributes) throws BadLocationException
        {
            if (s == null)
                return;
            String current = getText(0, getLength());
            String result = current.substring(0, nOffset) + s + current.substring(nOffset);
            if (accepts(result))
                super.insertString(nOffset, s, attributes);
            else
                java.awt.Toolkit.getDefaultToolkit().beep();
        }

        public void remove(int nOffset, int nLength) throws BadLocationException
        {
            String current = getText(0, getLength());
            // Removals are checked too: deleting '2' from "12-34" gives "1-34", which is refused.
            String result = current.substring(0, nOffset) + current.substring(nOffset + nLength);
            if (accepts(result))
                super.remove(nOffset, nLength);
            else
                java.awt.Toolkit.getDefaultToolkit().beep();
        }

        public void replace(int nOffset, int nLength, String s, AttributeSet attributes) throws BadLocationException
        {
            String inserted = (s == null) ? "" : s;
            String current = getText(0, getLength());
            String result = current.substring(0, nOffset) + inserted + current.substring(nOffset + nLength);
            // The whole result is checked at once. Checking the removal and the insertion
            // separately would refuse replacements that pass through an invalid middle state.
            if (!accepts(result))
            {
                java.awt.Toolkit.getDefaultToolkit().beep();
                return;
            }
            // The super methods skip this document's own checks, which the result has already
            // passed.
            if (nLength > 0)
                super.remove(nOffset, nLength);
            if (inserted.length() > 0)
                super.insertString(nOffset, inserted, attributes);
        }
    }
}
