package oracle.repos.tools.cwe.bcast.bcclient;

import java.util.StringTokenizer;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.tools.cws.bcast.bcclient.CWBroadcastLog;
import oracle.repos.tools.cws.bcast.bcclient.CWBroadcastLogItem;
import oracle.repos.tools.cws.bcast.bcclient.CWIBroadcastSvcUser;

/**
 * Stand-in for the tools framework's broadcast service, in process. new CWBroadcastSvc(user)
 * registers a user and closeDown() removes it again. broadcast(msg) hands msg to every registered
 * user. A message is text; each line "VERSION irid ivid" says that version ivid of object irid
 * changed, and parseMessage turns those lines into a CWBroadcastLog (null when there are none).
 */
public class CWBroadcastSvc
{
    private static Vector s_users = new Vector();

    private CWIBroadcastSvcUser m_user;

    public CWBroadcastSvc(CWIBroadcastSvcUser user)
    {
        m_user = user;
        s_users.addElement(user);
    }

    /**
     * Hands msg to every registered user, in the order they registered.
     */
    public static void broadcast(Object msg)
    {
        Vector users = (Vector)s_users.clone();
        for (int i = 0; i < users.size(); i++)
            ((CWIBroadcastSvcUser)users.elementAt(i)).handleBroadcastMsg(msg);
    }

    public CWBroadcastLog parseMessage(Object msg)
    {
        Vector entries = new Vector();
        StringTokenizer lines = new StringTokenizer(String.valueOf(msg), "\n");
        while (lines.hasMoreTokens())
        {
            StringTokenizer words = new StringTokenizer(lines.nextToken());
            if (words.countTokens() == 3 && words.nextToken().equals("VERSION"))
            {
                GID irid = new GID(words.nextToken());
                GID ivid = new GID(words.nextToken());
                entries.addElement(new CWBroadcastLogItem(new RID(irid, ivid)));
            }
        }
        return entries.isEmpty() ? null : new CWBroadcastLog(entries);
    }

    public void closeDown()
    {
        s_users.removeElement(m_user);
    }
}
