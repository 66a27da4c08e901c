package oracle.repos.tools.version;

/**
 * Empty class with no fields or methods.
 */
class EmbeddedVEV$1
{
}
