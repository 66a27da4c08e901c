package oracle.repos.tools.version.history;

import oracle.repos.services.GID;
import oracle.repos.services.diffmerge.CBinaryMerge;
import oracle.repos.tools.version.diffmerge.uiComponents.merge.MergeWindow;

/**
 * Automatic merge of a binary file. Its content cannot be combined, so the contributor's content
 * replaces the target checkout's and the merge association is recorded, in one activity; there
 * are never conflicts. The merged file is synchronized as the other merges' are.
 */
class BinaryMergeReadObject extends MergeReadObject
{
    BinaryMergeReadObject(GID irid, GID ividBase)
    {
        super(irid, ividBase);
    }

    void attemptAutomaticMerge(GID irid, GID ividBase, GID ividTarget, GID ividContrib,
                               MergeWindow frame) throws Exception
    {
        new CBinaryMerge(m_ro.getReposConnection()).mergeBinaryFiles(irid, ividTarget, ividContrib);
        m_ro.synchMerged(ividTarget);
    }
}
