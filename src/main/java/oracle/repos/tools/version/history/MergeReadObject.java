package oracle.repos.tools.version.history;

import oracle.repos.services.GID;
import oracle.repos.tools.version.diffmerge.uiComponents.merge.MergeWindow;

/**
 * Automatic merge of two versions of one object against their common ancestor, run by the
 * viewer's merge worker. This default merge uses the delta manager of the object's type through
 * the viewer's ReadObject (m_ro, set by the worker), so the repository connection, the context
 * workarea and the synchronization of a mapped folder are the viewer's own. The subclasses merge
 * binary files, configurations and forms modules.
 */
class MergeReadObject
{
    ReadObject m_ro = null;                     // the viewer's ReadObject

    /**
     * The object and its common ancestor come again with attemptAutomaticMerge, so nothing is
     * kept here.
     */
    MergeReadObject(GID irid, GID ividBase)
    {
    }

    /**
     * Merges ividContrib into the checkout ividTarget: saved with a merge association when there
     * are no conflicts, otherwise the user may resolve them in frame.
     */
    void attemptAutomaticMerge(GID irid, GID ividBase, GID ividTarget, GID ividContrib,
                               MergeWindow frame) throws Exception
    {
        m_ro.attemptAutomaticMerge(irid, ividBase, ividTarget, ividContrib, frame);
    }
}
