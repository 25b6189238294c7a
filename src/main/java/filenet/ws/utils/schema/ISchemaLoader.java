package filenet.ws.utils.schema;

import filenet.vw.api.VWException;

import java.net.URL;

/**
 * Finds the schemas a schema imports or includes, and stores schema text where the
 * schema reader can read it from.
 */
public interface ISchemaLoader
{
	/**
	 * Returns where a schema named by another schema can be read.
	 * @param contextURL the location of the schema naming it
	 * @param fileName the name it gives (schemaLocation)
	 * @return URL
	 * @throws VWException
	 */
	public URL GetSchema(String contextURL, String fileName) throws VWException;

	/**
	 * Returns the name a schema location is kept under.
	 */
	public String NormalizePath(String contextURL, String path);

	/**
	 * Stores schema text and returns where it can be read.
	 */
	public URL StoreSchema(String schema) throws VWException;
}
