package oracle.repos.tools.cws.bcast.bcclient;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Stand-in for the update information of a broadcast message: its entries
 * (CWBroadcastLogItem), in message order.
 */
public class CWBroadcastLog
{
    private Vector m_entries;

    public CWBroadcastLog(Vector entries)
    {
        m_entries = entries;
    }

    public Enumeration getEntries()
    {
        return m_entries.elements();
    }
}
