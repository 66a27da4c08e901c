package oracle.repos.services.diffmerge;

/**
 * Stand-in for the repository's delta services: the delta manager of one kind of content. It
 * reads versions into delta tables, computes differences, consolidates three-way merges and
 * saves a result into a version.
 */
public interface IDeltaMgr
{
    /**
     * Scope types of the forms variant of retrieveReposObject: the version itself, the version
     * that a workarea (scope id) holds, the version that a configuration version (scope id) holds.
     */
    int SCOPE_VERSION = 0;
    int SCOPE_WORKAREA = 1;
    int SCOPE_CONFIGURATION = 2;

    IDeltaTable retrieveReposObject(Number irid, Number ivid, IProgress pd) throws Exception;

    IDeltaTable retrieveReposObject(Number irid, Number ivid, String path, int scopeType,
                                    Number scopeIvid, IProgress pd) throws Exception;

    IDeltaTable retrieveOSObject(String fileName) throws Exception;

    /**
     * The rows of other aligned with those of base, each marked with its difference; with
     * bIgnoreSpace, texts that differ only in white space count as equal.
     */
    IDeltaTable getDeltaInfo(IDeltaTable base, IDeltaTable other, boolean bIgnoreSpace)
        throws Exception;

    /**
     * Merges two deltas against the same base (the target's and the contributor's).
     */
    IDeltaTable consolidate(IDeltaTable ver1Delta, IDeltaTable ver2Delta) throws Exception;

    /**
     * Writes the result of a consolidation into the checked-out version ivid.
     */
    void saveAs(IDeltaTable result, Number irid, Number ivid) throws Exception;

    void cleanup();

    /**
     * True when both sides of a conflict can be kept (lines of a file), false when only one can
     * (a property has one value).
     */
    boolean combinable();
}
