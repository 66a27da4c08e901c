package oracle.repos.services.diffmerge;

/**
 * Stand-in for the repository's delta services: what the delta managers tell a progress display
 * while they read versions.
 */
public interface IProgress
{
    void setNote(String text);
}
