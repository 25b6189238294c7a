package filenet.vw.api;

/**
 * An object a paste into a map can give back: a step (VWMapNode) or a text annotation.
 */
public interface IVWPastable
{
}
