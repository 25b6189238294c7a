/*
 * Plain struct naming one work object by a double id, a byte sequence and a queue number;
 * WorkObjectIdHelper marshals the three fields in declaration order.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.portable.IDLEntity;

public final class WorkObjectId implements IDLEntity {

    public double uniqueID = 0.0;

    public byte[] wobNumber = null;

    public int queueId = 0;

    public WorkObjectId() {
    }

    public WorkObjectId(double _uniqueID, byte[] _wobNumber,
                    int _queueId) {

        uniqueID = _uniqueID;

        wobNumber = _wobNumber;

        queueId = _queueId;

    }

}
