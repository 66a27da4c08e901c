package oracle.repos.services;

/**
 * Stand-in for the repository's pair of ids: an object id (IRID) and a version id (IVID).
 * Callers also use it for a workarea (IVID null) and for "tip and common ancestor" answers.
 */
public class RID
{
    private GID m_irid;
    private GID m_ivid;

    public RID(GID irid, GID ivid)
    {
        m_irid = irid;
        m_ivid = ivid;
    }

    public GID getIRID()
    {
        return m_irid;
    }

    public GID getIVID()
    {
        return m_ivid;
    }

    public String toString()
    {
        return "(" + m_irid + "," + m_ivid + ")";
    }
}
