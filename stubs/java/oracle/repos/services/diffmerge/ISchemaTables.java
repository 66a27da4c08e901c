package oracle.repos.services.diffmerge;

/**
 * Stand-in for the repository's delta services: what the delta services read of the repository
 * schema.
 */
public interface ISchemaTables
{
    /**
     * The element type name of a version, e.g. "PRIMARY_ACCESS_FILE"; null for an unknown one.
     */
    String GetObjectType(Number irid, Number ivid) throws Exception;
}
