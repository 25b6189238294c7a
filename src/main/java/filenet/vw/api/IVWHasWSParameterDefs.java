package filenet.vw.api;

/**
 * An instruction that carries web service parameter definitions: invoke, receive and reply.
 */
public interface IVWHasWSParameterDefs
{
}
