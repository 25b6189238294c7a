package filenet.vw.toolkit.utils.event;

/**
 * Told when a button of an expression toolbar is pressed.
 */
public interface IVWExpressionToolbarActionListener
{
    /**
     * Called for each press; the ID says which button and the data carries its text.
     */
    public void expressionToolbarActionPerformed(VWExpressionToolbarActionEvent event);
}
