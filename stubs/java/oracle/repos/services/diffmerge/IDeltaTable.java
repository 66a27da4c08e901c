package oracle.repos.services.diffmerge;

/**
 * Stand-in for the repository's delta services: a table of the content of one version (or of a
 * file on disk), of its differences from a base, or of a three-way consolidation.
 */
public interface IDeltaTable
{
    String getType();

    String getName();

    /**
     * Marks the table as the common base of a merge: its rows are numbered, so that the deltas
     * computed against it can be consolidated.
     */
    void makeBase(boolean bBase);

    boolean hasConflict();

    int countConflicts();
}
