package filenet.vw.idm.panagon.com.sessshr;

/**
 * Stand-in for the document library's COM interface IFnSessShr (the library itself is not on this
 * machine): the members the wrappers and their callers use.
 */
public interface IFnSessShr
{
}
