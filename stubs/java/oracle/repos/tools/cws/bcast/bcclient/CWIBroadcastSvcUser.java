package oracle.repos.tools.cws.bcast.bcclient;

/**
 * Stand-in for the tools framework's broadcast listener: a user registered with the broadcast
 * service (CWBroadcastSvc) is handed every broadcast message.
 */
public interface CWIBroadcastSvcUser
{
    public void handleBroadcastMsg(Object msg);
}
