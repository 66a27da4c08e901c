package oracle.repos.tools.version.history;

import oracle.repos.services.GID;
import oracle.repos.tools.version.diffmerge.uiComponents.merge.MergeWindow;

/**
 * Automatic merge of a forms module. Each side (common ancestor, target and contributor) is read
 * in the scope and with the path the user gave in the FormsInfoDialog; the merge itself is the
 * viewer's forms merge (ReadObject.attemptAutomaticMerge with scopes and paths).
 */
class FormsMergeReadObject extends MergeReadObject
{
    private GID m_cmnIvid, m_cmnScopeId, m_tgtIvid, m_tgtScopeId, m_srcIvid, m_srcScopeId;
    private int m_cmnScope, m_tgtScope, m_srcScope;
    private String m_cmnPath, m_tgtPath, m_srcPath;

    FormsMergeReadObject(GID irid, GID ividBase,
                         GID cmnIvid, GID cmnScopeId, int cmnScope, String cmnPath,
                         GID tgtIvid, GID tgtScopeId, int tgtScope, String tgtPath,
                         GID srcIvid, GID srcScopeId, int srcScope, String srcPath)
    {
        super(irid, ividBase);
        m_cmnIvid = cmnIvid;
        m_cmnScopeId = cmnScopeId;
        m_cmnScope = cmnScope;
        m_cmnPath = cmnPath;
        m_tgtIvid = tgtIvid;
        m_tgtScopeId = tgtScopeId;
        m_tgtScope = tgtScope;
        m_tgtPath = tgtPath;
        m_srcIvid = srcIvid;
        m_srcScopeId = srcScopeId;
        m_srcScope = srcScope;
        m_srcPath = srcPath;
    }

    /**
     * The versions of the three sides are those of the FormsInfoDialog, not ividBase, ividTarget
     * and ividContrib.
     */
    void attemptAutomaticMerge(GID irid, GID ividBase, GID ividTarget, GID ividContrib,
                               MergeWindow frame) throws Exception
    {
        m_ro.attemptAutomaticMerge(irid, m_cmnIvid, m_cmnScopeId, m_cmnScope, m_cmnPath,
                                   m_tgtIvid, m_tgtScopeId, m_tgtScope, m_tgtPath,
                                   m_srcIvid, m_srcScopeId, m_srcScope, m_srcPath, frame);
    }
}
