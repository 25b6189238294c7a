package filenet.vw.api;

/**
 * A named, typed value of a workflow: a field definition or a step parameter.
 */
public interface IVWField
{
}
