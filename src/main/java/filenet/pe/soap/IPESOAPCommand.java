package filenet.pe.soap;

import filenet.vw.api.VWException;

/**
 * Sends one process engine command, serialized, to the SOAP router and returns the serialized
 * result.
 */
public interface IPESOAPCommand
{
    /**
     * cmd carries the serialized command; the returned bytes are its serialized result.
     */
    public byte[] sendCommand(String rpc, byte[] cmd) throws VWException;
}
