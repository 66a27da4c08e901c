package oracle.repos.services.diffmerge;

/**
 * Stand-in for the repository's delta services: one row of a CDeltaList, a line of a file or a
 * named property of an object.
 * In a list read from the repository or from disk, strValue holds the content and cDelta is '='.
 * In a delta (IDeltaMgr.getDeltaInfo) strBase holds the base's text and strValue the other
 * table's text, and cDelta tells the difference: '=' unchanged, '+' inserted, '-' deleted,
 * '*' changed.
 * In a consolidation (IDeltaMgr.consolidate) strValue is the target's text, strOther the
 * contributor's and strBase the common ancestor's; the rows of one group (nGroup) share cDelta:
 * '=' unchanged, '<' change taken from the target, '>' change taken from the contributor,
 * '!' conflict, resolved by cChoice ('<' target, '>' contributor, 'B' both, ' ' not yet chosen,
 * which keeps the target).
 */
public class CDeltaRow
{
    public char cDelta = '=';
    public CDeltaList dlMembers = null;
    public String strKey;
    public String strBase;
    public String strValue;
    public String strOther;
    int iBase = -1;
    public int nGroup;
    public char cChoice = ' ';

    CDeltaRow(String key, String value)
    {
        strKey = key;
        strValue = value;
    }

    CDeltaRow(char delta, String key, String base, String value)
    {
        cDelta = delta;
        strKey = key;
        strBase = base;
        strValue = value;
    }
}
