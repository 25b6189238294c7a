/*
 * Holds a fixed revision string as an interface constant.
 */
package filenet.pe.peorb.FileNet_PERPC;

public interface VERSION
{
	public String value = "$Revision:   1.95  $";
}
