package oracle.repos.tools.version.history.test;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.tools.version.history.VHistoryView;

/**
 * Shows the full Version History Viewer, with menus, connected to a repository.
 * usage: VHistoryTest connectstring oid [ivid]
 */
public class VHistoryTest
{
    public static void main (String[] args) throws Exception
    {
        if (args.length < 2 || args.length > 3)
        {
            System.out.println("usage: VHistoryTest connectstring oid [ivid]");
            System.exit(1);
        }
        RepositoryConnection con = new RepositoryConnection(args[0], null, null);
        GID ivid = (args.length == 3) ? new GID(args[2]) : null;

        VHistoryView.showVHistoryView(new GID(args[1]), ivid, con);
        System.exit(0);
    }
}
