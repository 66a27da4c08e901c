package oracle.repos.tools.cws.bcast.bcclient;

import oracle.repos.services.RID;

/**
 * Stand-in for one entry of a broadcast log: the object (IRID) and version (IVID) that changed.
 */
public class CWBroadcastLogItem
{
    private RID m_objectId;

    public CWBroadcastLogItem(RID objectId)
    {
        m_objectId = objectId;
    }

    public RID getObjectId()
    {
        return m_objectId;
    }
}
