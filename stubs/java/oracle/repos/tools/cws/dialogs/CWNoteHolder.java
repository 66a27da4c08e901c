package oracle.repos.tools.cws.dialogs;

import oracle.repos.services.GID;
import oracle.repos.tools.uiutil.NoteHolder;

/**
 * Stand-in for the tools framework's note holder, passed between the version tools and the
 * check-out and check-in dialogs. It is the project's uiutil NoteHolder (notes, lock, synch, OK,
 * folder mapping) plus the copy-version-dependencies choice, the check-in branch (by name as the
 * caller proposes it, by id as the user chose it), the version label or automatic labelling,
 * "check out again after check in", whether the checkout holds no changes, and the checkout and
 * workarea that a check-in is for.
 */
public class CWNoteHolder extends NoteHolder
{
    private boolean m_versionDependency;
    private String m_ciBranch;
    private GID m_ciBranchGID;
    private boolean m_autoLabel;
    private String m_versionLabel;
    private boolean m_coAfterCI;
    private boolean m_ciUnchanged;
    private GID m_ivid;
    private GID m_workareaID;

    /**
     * Notes of a checkout made without notes are null; they are kept as "".
     */
    public void setText(String notes)
    {
        super.setText((notes == null) ? "" : notes);
    }

    public void setVersionDependency(boolean state)
    {
        m_versionDependency = state;
    }

    public boolean isVersionDependency()
    {
        return m_versionDependency;
    }

    /**
     * The name of the branch proposed for the check-in ("None" when there is none).
     */
    public void setCIBranch(String branch)
    {
        m_ciBranch = branch;
    }

    public String getCIBranch()
    {
        return m_ciBranch;
    }

    /**
     * The id of the branch chosen for the check-in.
     */
    public void setCIBranchGID(GID branch)
    {
        m_ciBranchGID = branch;
    }

    public GID getCIBranchGID()
    {
        return m_ciBranchGID;
    }

    public void setAutoLabel(boolean state)
    {
        m_autoLabel = state;
    }

    public boolean isAutoLabel()
    {
        return m_autoLabel;
    }

    public void setVersionLabel(String label)
    {
        m_versionLabel = label;
    }

    public String getVersionLabel()
    {
        return m_versionLabel;
    }

    public void setCOAfterCI(boolean state)
    {
        m_coAfterCI = state;
    }

    public boolean isCOAfterCI()
    {
        return m_coAfterCI;
    }

    /**
     * True when the checkout holds the same content as the version it was checked out from.
     */
    public void setCIUnchanged(boolean state)
    {
        m_ciUnchanged = state;
    }

    public boolean isCIUnchanged()
    {
        return m_ciUnchanged;
    }

    /**
     * The checkout to check in.
     */
    public void setIvid(GID ivid)
    {
        m_ivid = ivid;
    }

    public GID getIvid()
    {
        return m_ivid;
    }

    public void setWorkareaID(GID workarea)
    {
        m_workareaID = workarea;
    }

    public GID getWorkareaID()
    {
        return m_workareaID;
    }
}
