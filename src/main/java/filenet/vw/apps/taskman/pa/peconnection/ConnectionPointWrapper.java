/*
 * Rebuilds connection points from objects loaded by another class loader. Their classes differ
 * from this loader's ConnectionPoint, so a cast would fail, and each public field is read by
 * reflection instead.
 */
package filenet.vw.apps.taskman.pa.peconnection;

import filenet.pe.ceutils.ConnectionPoint;

/**
 * Copies connection points made by another class loader into this loader's ConnectionPoint.
 */
class ConnectionPointWrapper
{
    static ConnectionPoint[] copy(Object[] cps) throws Exception
    {
        if (cps == null)
            return null;
        ConnectionPoint[] result = new ConnectionPoint[cps.length];
        for (int i = 0; i < cps.length; i++)
        {
            // A missing field raises NoSuchFieldException and a null element a
            // NullPointerException; either one reaches the caller.
            Class c = cps[i].getClass();
            result[i] = new ConnectionPoint((String)c.getField("Name").get(cps[i]), (String)c.getField("DNSName").get(cps[i]),
                    c.getField("BrokerPort").getInt(cps[i]), c.getField("IsolatedRegionNumber").getInt(cps[i]),
                    (String)c.getField("CEURI").get(cps[i]));
        }
        return result;
    }
}
