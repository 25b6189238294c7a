/*
 * Header struct wrapping the client configuration sent with a call; clientConfig stays null until
 * set.
 */
package filenet.pe.ceorb.FileNet_cemprpc;

import org.omg.CORBA.portable.IDLEntity;

public final class RPCHeader implements IDLEntity
{
    public ClientConfigInfo clientConfig = null;

    public RPCHeader()
    {
    }

    public RPCHeader(ClientConfigInfo _clientConfig)
    {
        this.clientConfig = _clientConfig;
    }
}
