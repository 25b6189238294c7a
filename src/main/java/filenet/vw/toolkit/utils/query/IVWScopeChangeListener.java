package filenet.vw.toolkit.utils.query;

/**
 * Told when the queue or roster that a query is about changes.
 */
public interface IVWScopeChangeListener
{
    /**
     * Called with the new scope; implementers rebuild whatever depends on the queue or roster.
     */
    public void scopeChanged(VWScopeChangeEvent event);
}
