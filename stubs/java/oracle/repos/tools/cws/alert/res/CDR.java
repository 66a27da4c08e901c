/*
 * Supplies alert texts that CWExceptionData finds by the bundle name res.CDR and the raw alert
 * key, so the keys stay unpadded: key "3120" matches here, while the alert's code reads
 * "CDR-03120".
 */
package oracle.repos.tools.cws.alert.res;

import java.util.ListResourceBundle;

/**
 * Stand-in message catalog of the version tools' utility code "CDR": the alert texts by message
 * number, as EmbeddedException, EmbeddedComponent and ReadObject raise them. {0}, {1}, ... are
 * the alert's message parameters.
 */
public class CDR extends ListResourceBundle
{
    static final Object[][] contents =
        {
            {"0", "The embedded tool failed"},
            {"1019", "The object {0} is not checked in"},
            {"1020", "The object {0} is not checked out"},
            {"1616", "Could not connect to the repository"},
            {"1617", "Could not set the workarea"},
            {"1621", "Could not get the delta manager for the object type"},
            {"3103", "Not enough memory to complete the operation"},
            {"3112", "The version {0} is not checked out"},
            {"3120", "Could not connect to the repository"},
            {"3121", "Could not set the workarea"},
            {"3122", "Could not place the window inside the host window"},
            {"3123", "The comparison failed"},
            {"3124", "Wrong command or wrong number of parameters"},
            {"3125", "Could not get the delta manager for the object type"},
            {"3126", "Could not read the object version for comparison"},
            {"3127", "Could not get the differences"},
            {"3128", "Only versions of objects of the same type can be merged"},
            {"3129", "The versions have no common ancestor"},
            {"3130", "Could not open the merge window"},
            {"3131", "Could not save the merge result"},
            {"3132", "Could not consolidate the merge"},
            {"3133", "Could not record the merge association"},
            {"14069", "The version history of this object has no root version"},
            {"17054", "Database access error"},
            {"17055", "Java runtime error"},
            {"17065", "Unknown command or wrong number of parameters for the embedded tool"},
            {"22300", "Compare and merge are not available for this object"},
        };

    public Object[][] getContents()
    {
        return contents;
    }
}
