package filenet.pe.peorb.client;

/**
 * Pairs a CORBA system exception class with the table of minor codes CORBAExceptionHelper looks up
 * for it.
 */
class CORBAExceptionTaxonomy
{
	Class exceptionClass;
	MinorCodeDescription[] table;

	CORBAExceptionTaxonomy(Class exceptionClass, MinorCodeDescription[] table)
	{
		// Both references are kept as given; the table array is not copied, so later changes to it
		// show through.
		this.exceptionClass = exceptionClass;
		this.table = table;
	}
}
