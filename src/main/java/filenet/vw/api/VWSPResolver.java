package filenet.vw.api;

/**
 * Resolves the DTD of step palette documents (spdef*.dtd); see VWResolver.
 */
public final class VWSPResolver extends VWResolver
{
}
