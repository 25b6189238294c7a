package filenet.vw.idm.panagon.com.fnnfo;

/**
 * Stand-in for the document library's COM interface IFnPagingDual (the library itself is not on this
 * machine): the members the wrappers and their callers use.
 */
public interface IFnPagingDual
{
}
