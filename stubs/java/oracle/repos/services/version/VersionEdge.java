package oracle.repos.services.version;

import java.util.Date;

import oracle.repos.services.GID;

/**
 * Stand-in for one version association of an object (a row of i$sdd_version_associations):
 * kind "R" initial version (from = to), "N" successor, "B" first version on a branch, "C" / "L"
 * check-out / locked check-out (to = the checked-out version), "M" merge (from = contributor).
 */
public class VersionEdge
{
    private String m_kind;
    private GID m_from;
    private GID m_to;
    private GID m_branchId;
    private GID m_branchSeq;
    private String m_notes;
    private String m_user;
    private Date m_date;

    VersionEdge(String kind, GID from, GID to, GID branchId, GID branchSeq, String notes,
                String user, Date date)
    {
        m_kind = kind;
        m_from = from;
        m_to = to;
        m_branchId = branchId;
        m_branchSeq = branchSeq;
        m_notes = (notes == null) ? "" : notes;
        m_user = user;
        m_date = date;
    }

    public String getKind()
    {
        return m_kind;
    }

    public GID getFrom()
    {
        return m_from;
    }

    public GID getTo()
    {
        return m_to;
    }

    public GID getBranchId()
    {
        return m_branchId;
    }

    /**
     * The place of the to version on its branch (1, 2, ...); null for a check-out.
     */
    public GID getBranchSeq()
    {
        return m_branchSeq;
    }

    /**
     * The version's notes; "" for a version without notes (the database keeps "" as null).
     */
    public String getNotes()
    {
        return m_notes;
    }

    public String getUser()
    {
        return m_user;
    }

    /**
     * When the association was made, or when its version was checked in.
     */
    public Date getDate()
    {
        return m_date;
    }
}
