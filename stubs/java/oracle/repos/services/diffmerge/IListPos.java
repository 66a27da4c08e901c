package oracle.repos.services.diffmerge;

/**
 * Stand-in for the repository's delta services: a position in a CDeltaList, handed out by
 * getFirstRow and nextRow and read back by getDeltaRow.
 */
public interface IListPos
{
}
