package filenet.vw.apps.taskman;

import filenet.vw.toolkit.utils.uicontrols.textfield.VWMaskField;
import filenet.vw.toolkit.utils.uicontrols.textfield.VWMaskMacros;

/**
 * A text field that takes digits only, at most as many as its mask has '#' places (five, a port
 * number, by default). Text that does not fit is refused.
 */
public class VWTaskNumericProperty extends VWMaskField
{
    private static final String DEFAULT_MASK = "#####";

    public VWTaskNumericProperty(String text)
    {
        this(text, DEFAULT_MASK);
    }

    /**
     * @param text the initial value
     * @param mask one '#' for each digit allowed
     */
    public VWTaskNumericProperty(String text, String mask)
    {
        // The third argument is the mask field's fill character; the mask decides how many digits
        // fit.
        super(mask, createMacros(), ' ');
        setText(text);
    }

    private static VWMaskMacros createMacros()
    {
        VWMaskMacros macros = new VWMaskMacros();
        // Each '#' accepts one character matching [0-9], so "#####" takes up to five digits.
        macros.addMacro('#', "[0-9]");
        return macros;
    }
}
