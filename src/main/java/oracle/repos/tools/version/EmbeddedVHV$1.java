package oracle.repos.tools.version;

/**
 * Empty class with no fields or methods.
 */
class EmbeddedVHV$1
{
}
