package oracle.repos.services.diffmerge;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;

/**
 * Stand-in for the repository's delta services: the merge of a binary file, whose content cannot
 * be combined. The contributor's stored content replaces the target checkout's, and the merge
 * is recorded, in one activity on the stand-in repository database (H2).
 */
public class CBinaryMerge
{
    private RepositoryConnection m_con;

    public CBinaryMerge(RepositoryConnection con)
    {
        m_con = con;
    }

    public void mergeBinaryFiles(GID irid, GID ividTarget, GID ividContrib) throws Exception
    {
        CDeltaMgr files = new CDeltaMgr(m_con, null, true);
        m_con.openActivity();
        try
        {
            IDeltaTable content = files.retrieveReposObject(irid, ividContrib, null);
            content.makeBase(true);
            // the contributor against itself: every row unchanged, so the result is its content
            files.saveAs(files.getDeltaInfo(content, content, false), irid, ividTarget);
            m_con.getVersionService().merge(irid, ividContrib, ividTarget, "merge result", "", false);
        }
        catch (Exception e)
        {
            m_con.abortActivity();
            throw e;
        }
        finally
        {
            files.cleanup();
        }
        m_con.closeActivity();
    }
}
