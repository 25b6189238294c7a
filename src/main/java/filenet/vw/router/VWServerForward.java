/*
 * Forwards command calls from the router to one workflow server, found by an RMI Naming.lookup of
 * a URL, and acts as an IVWCommand remote object itself. The constructor connects at once through
 * connect, which retries failed lookups once a second until the router's CONNECT_RETRY_TIME runs
 * out. sendCommand picks the logon handle meant for this server's id and calls the remote
 * connection. It reconnects and retries transient failures within the same time window, and turns
 * server-side stale-state errors into a router region update plus an exception for the caller. The
 * connection field is shared between threads under this object's monitor, and cleanup unbinds the
 * name and clears the connection, server id and name.
 */
package filenet.vw.router;

import filenet.vw.api.VWException;
import filenet.vw.api.VWServerException;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.vw.rmi.VWUnicastRemoteObject;
import filenet.vw.server.IVWCommand;
import filenet.vw.server.VWCommandResult;
import filenet.vw.server.VWLogonCredentials;
import filenet.vw.server.VWLogonResult;
import filenet.vw.server.VWQueueMovedException;
import filenet.vw.server.VWStaleLogonException;
import filenet.vw.server.VWViewDoesNotExistException;
import filenet.vw.server.VWWorkSpaceTimeStampStaleException;
import filenet.vw.sysutils.VWRegistryTool;

import java.net.InetAddress;
import java.net.SocketException;
import java.net.URL;
import java.rmi.ConnectException;
import java.rmi.MarshalException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.ServerRuntimeException;

/**

* VWServerForward stores the relevant information about a particular server
*
*/
public class VWServerForward extends VWUnicastRemoteObject implements IVWCommand
{
/**
 * Remote stub returned by Naming.lookup for serverURLString; it is null before a successful
 * lookup, after a failed connect and after cleanup. It is read and replaced under this object's
 * monitor, and sendCommand copies it to a local before calling out.
 */
protected IVWCommand theConnection;

protected String server;
/**
 * Id of the server this forwarder serves; sendCommand matches it against the caller's serverIds to
 * pick a logon handle, and writes it into logon results; cleanup sets it to -1.
 */
protected int serverId;
protected InetAddress ipAddress;
protected URL serverURL;
protected VWRouter theService;
protected String serverURLString;

protected String name;
/**
 * Set to false while the router updates its region after a queue-moved, stale-workspace or
 * unknown-view error, and back to true once the update returns.
 */
protected boolean live = true;
/**
 * Static, so shared by every instance: it counts constructions plus sendCommand calls across all
 * forwarders.
 */
private static int useCount = 0;
protected boolean logStats = false;
protected long startTime;
protected long lastUsed;

/**
 * Wrap limit for the timeUsedCount and commandUsedCount ring indexes.
 */
private static int MAX_STATS_COUNT = 100; // how many stats you remember at a time
protected long timeUsed[];
protected int timeUsedCount = 0;

protected String commandsUsed[];
protected int commandUsedCount = 0;

Logger logger = null;
protected static String m_className = VWServerForward.class.getName();

/**
*
* Constructor VWServerForward
*
* @param the name of the service. Used to identify the server.
* @param the number of the server or ServerID
* @param url string of the server.
* @param the service forward routine that is creating this object.
*/
public VWServerForward(
              String boundName,
              int aServerId,
              String aServerURL,
              VWRouter aServiceRouter
              ) throws RemoteException, VWException
{
 String method = "VWServerForward";
 useCount++;
 serverURLString = aServerURL;
 serverId = aServerId;

 theService = aServiceRouter;
 name = boundName;
 // The logger must be assigned before connect runs, since connect logs on every path.
 logger = aServiceRouter.getLogger();
 if (logger.isFinest())
    logger.finer(m_className, method, "VWServerForward construct: name"+boundName+ " id "+serverId+ " server url "+serverURLString);
   
 // Looks up the server before the constructor returns, so a server that stays unreachable past
 // CONNECT_RETRY_TIME makes construction fail with VWConnectToServerException.
 connect(System.currentTimeMillis());
}

/**
*
* connect to the primary server
*
* @throws RemoteException, VWException
*/

private synchronized void connect(long retrytime) throws RemoteException, VWException
{
 // The deadline is measured from retrytime, not from entry: retrylast starts equal to it, so the
 // first lookup always runs, and each failure moves retrylast to now. From the constructor
 // retrytime is the current time, so the whole window is available; from sendCommand it is the
 // start of that call, so a reconnect gets only what is left. With a 30000 ms window and a
 // reconnect 25000 ms into the call, lookups stop after about 5000 ms more.
 String method = "connect";
 if (logger.isFinest())
    logger.finest(m_className, method, "VWServerForward connect: Enter "+serverURLString);
      
  boolean retrycall = true; // loop until connection is made or RETRY TIME expired
  long retrylast = retrytime;
  Exception lastException = null;

  // Cleared first so a failed lookup leaves no stale stub behind; sendCommand then sees null and
  // reconnects on its next pass.
  theConnection  = null;
  while (((retrylast - retrytime) < theService.CONNECT_RETRY_TIME ) && retrycall)
  {
        try
        {
          // Cleared before each attempt so a successful lookup ends the loop; only the retry
          // branches set it back to true.
          retrycall = false;
          theConnection = (IVWCommand) Naming.lookup(serverURLString);
          if (theConnection != null && logger.isFinest() )
             logger.finer(m_className, method, "VWServerForward connect: Name lookup found "+serverURLString);
           
        }
        catch (RemoteException e)
        {
            logger.fine(m_className, method, "VWServerForward connect: RemoteException"+e.getMessage());
            retrylast = System.currentTimeMillis();
            // Gives up at once, without waiting out the window, while the router is still being
            // built or is shutting down.
            if (((retrylast - retrytime ) >=  theService.CONNECT_RETRY_TIME
                 ) ||
                 theService.isConstructing()||
                 theService.isStopping())
            {
                logger.fine (m_className, method, "VWServerForward connection: Throw RemoteException "+e.getMessage());
                     throw new VWConnectToServerException(e.getLocalizedMessage());
            }
            else
            {
                retrycall = true;
                try
                {
                   // One-second pause between lookups; an interrupt only cuts the pause short.
                   Thread.sleep(1000);
                }
                catch (Exception e1)
                {
                }
            }
        }

        catch (NotBoundException e)
        {
            logger.fine(m_className, method, "VWServerForward connect: NotBoundException "+e.getMessage());
            retrylast = System.currentTimeMillis();
            if (((retrylast - retrytime ) >=  theService.CONNECT_RETRY_TIME
                 ) ||
                 theService.isConstructing()||
                 theService.isStopping())
            {
                logger.fine (m_className, method, "VWServerForward connection: Throw "+e.getMessage());
                     throw new VWConnectToServerException(e.getLocalizedMessage());
            }
            else
            {
                retrycall = true;
                try
                {
                   Thread.sleep(1000);
                }
                catch (Exception e1)
                {
                }
            }
        }
        catch (Exception e)
        {
            // Any other lookup failure, such as a malformed URL, is thrown without retry.
            logger.log(Level.FINEST, m_className, method, "VWServerForward connect: Throw "+e.getLocalizedMessage(), e);                    
                    
            throw new VWConnectToServerException(e.getLocalizedMessage() );
        }
   }
   if (lastException != null && theConnection == null)
   {   
        logger.log(Level.FINEST, m_className, method, "VWServerForward connection: Throw Last Exception "+lastException.getMessage(), lastException);                    

        if (lastException instanceof VWException) throw (VWException) lastException;
        else if (lastException instanceof RemoteException ) throw (RemoteException) lastException;
        throw new VWException ("vw.router.VWServerForwardConnectFailed2 ", "VWRouter Exception connect failed to server {0}", lastException.getMessage() );
   }

   if (logger.isFinest())
   logger.finest(m_className, method, "VWServerForward connect: Exit ");
}

/**
*
* SendCommand
*
* @param RPCnumber - the RPC number being called
* @param command- Actual Command RPC parameters in bytes
* @param viewId
* @param logonHandles- null if this is a logon command and an array of logon handles if not logon
* @param serverIds- this is the array of serverIds that the logonhandles correspond to this is set to null if it is not logon command
* @returns byte[]- the result of the command
* @throws RemoteException, VWException
*/
public byte[] sendCommand(
        int RPCnumber,
        byte[] command,
        int viewId,
        byte[][] logonHandles,
        int[] serverIds
        ) throws RemoteException, VWException
{
 String method = "sendCommand";
 if (logger.isFinest())
    logger.finer(m_className, method, "VWServerForward sendCommand: "+name+ " Enter. RPC = " +  new Integer(RPCnumber).toString());
 
 // Recorded before any work, so getLastUsedTime also reflects calls that fail.
 lastUsed = System.currentTimeMillis();
    
 long beginTime = lastUsed;
 long endTime = lastUsed;
         
        
 useCount++;
 boolean logonFlag = false;

 byte []result = null;
 // this the server id associated with this route
 // client passes in an array of server handles
 byte[][] handles = null;
 // A non-null serverIds array marks the call as a logon, whose result is later decoded and given
 // this server's id.
 if (serverIds != null)
 {
        // this is a logon
        logonFlag = true;
        if (logger.isFinest())
        {
                logger.finer(m_className, method, "VWServerForward sendCommand "+name+ ": Logon to be performed. ServerId handles present.");
           
        }
 }
 if (logonHandles != null && serverIds != null)
 {
         if (logger.isFinest())
         {
             logger.finest(m_className, method, "VWServerForward sendCommand "+name+ ": logon handles present. Router will try to find a match for serverid.");
         }
         // Sends only the handle at the index whose id equals serverId, as a one-element array; if
         // no id matches, handles stays null, and with duplicate ids the last match wins. For
         // serverIds {3, 7} and serverId 7, handles becomes {logonHandles[1]}.
         for (int i = 0; i< serverIds.length; i++)
         {
                if (serverIds[i]==serverId)
                {
                        // we found it
                        handles = new byte[1][];
                        handles[0] = logonHandles[i];

                      if (logger.isFinest())
                      {

                        logger.finest(m_className, method, "VWServerForward sendCommand "+name+ ":logon handle found server match. "+logonHandles[i]);
                      }
                }
         }
 }
 else
 {
        // Without a serverIds list the handles are forwarded unchanged, whether null or not.
        handles = logonHandles;
 }
  // returns null is a transient failure
  // throws exception is a persistant failure

 boolean retrycall = true; // loop until connection is made or RETRY TIME expired
 boolean lasttime = false;
 long retrytime = System.currentTimeMillis();
 long retrylast = System.currentTimeMillis();
 // Keeps calling while inside the window and a retry is wanted; lasttime forces one more pass
 // after a reconnect even when the window has just closed.
 while (((retrylast - retrytime) < theService.CONNECT_RETRY_TIME && retrycall) || lasttime)
 {
       try
       {
          retrycall = false;
 	  lasttime = false;
          if (handles != null)
          {
           if (logger.isFinest())
          logger.finer(m_className, method, "VWServerForward sendCommand "+name+"|"+serverURLString+"|"+serverId+" : handles are NOT null, Refresh logon will be performed.");
          }
          if (logger.isFinest())
          logger.finest(m_className, method, "VWServerForward sendCommand "+name+"|"+serverURLString+"|"+serverId+"Calling Server");
         IVWCommand conn;
         // The null check, the reconnect and the read happen under the monitor so they cannot
         // interleave with connect or cleanup; the remote call itself runs on the local copy
         // without holding the lock.
         synchronized (this)
         {
            if (theConnection == null )
               connectRetry(retrytime);
            conn = theConnection;
         }
         // Assume the handles exist, and dispatch the command
         if (handles != null)
         {
         // the connections forwards null or non null handles
             result = conn.sendCommand(RPCnumber, command, viewId, handles, null) ;
         }
         else
         {
             // Both branches pass null for serverIds, so the remote server never receives the
             // caller's id list.
             result = conn.sendCommand(RPCnumber, command, viewId, (byte[][])null, null) ;
         }
         if (logonFlag == true && result != null )
         {
               if (logger.isFinest())
               logger.finest(m_className, method, "VWServerForward sendCommand"+name+": refresh logon performed :add the server id to results "+serverId);
            
               // For logons the result is decoded, stamped with this server's id and re-encoded at
               // the end, so the logon result returned to the caller carries that id.
               VWCommandResult cresult = VWCommandResult.fromBytes(result, RPCnumber);
               VWLogonResult lresult = cresult.logonResult;
               lresult.setServerId(serverId);
               VWLogonCredentials lcreds = lresult.getLogonCredentials();
               long ctime = lcreds.getInitTimeStamp();
               // A client init timestamp that differs from the router's own is taken as a
               // reinitialized region, and the router's primary region is updated with the
               // client's timestamp. A failed update is only logged, so the logon result is still
               // returned.
               long rtime = theService.serviceCredentials.getInitTimeStamp();
               if (logger.isFinest())
               logger.finest(m_className, method, "VWServerForward sendCommand "+name+" : client time stamp "+ctime+"router time stamp "+rtime);
               //check to see if the time stampes are different of router and client
               //orchestrate the region reset
               if (ctime != rtime)
               {
                  if (logger.isFinest())
                  logger.finer(m_className, method, "VWServerForward sendCommand "+name+"... Detect reinitialized of region.  Update configuration information.");
               
                  rtime = theService.serviceCredentials.getInitTimeStamp();                
                  try
                  {
                         theService.update(theService.primaryRegion, ctime);

                  }
                  catch (Exception e)
                  {
                         if (logger.isFinest())
                         logger.finer(m_className, method, "VWServerForward sendCommand "+name+" ... Update configuration information FAILED. Restart VWRouter.");

                  }
               }        
               result = cresult.toBytes(RPCnumber);
         }
         if (logStats)
         {
            endTime = System.currentTimeMillis();
            timeUsed[timeUsedCount] = endTime - beginTime;
            updateTimeUsedCount();
         }
         if (logger.isFinest())
          logger.finest(m_className, method, "VWServerForward sendCommand "+name+" : returned result "+result);
          
      }
      catch (RemoteException ce)
      {
         logger.fine(m_className, method, "VWServerForward sendCommand "+name+ ": RemoteException "+ce.getMessage());
         retrylast = System.currentTimeMillis();
         // A RemoteException after the window has run out goes to the caller unchanged.
         if ((retrylast - retrytime ) >=  theService.CONNECT_RETRY_TIME )
         {
                logger.fine(m_className, method, "VWServerForward sendCommand "+name+":Throw RemoteException Retrys Failed "+ ce.getMessage());
                  
                throw ce;
         }
         // Any other remote failure is retried at once, with no pause. Connection, socket,
         // server-runtime and marshal failures also trigger a reconnect and set lasttime, so the
         // attempt after the reconnect runs even if the window has since closed.
         retrycall = true;
         // this is an exception encountered during failover... retry 
         if (ce.detail instanceof ConnectException ||
             ce.detail instanceof SocketException ||
             ce.detail instanceof ServerRuntimeException ||
             ce.detail instanceof MarshalException
               )
         {
                connectRetry(retrytime);
                lasttime = true;
         }
      }
      catch (VWServerException e)
      {
         // Only server-side exceptions are handled here; any other VWException from the call
         // leaves sendCommand directly, without retry.
         logger.fine(m_className, method, "VWServerForward sendCommand "+name+":RPC = " + new Integer(RPCnumber).toString() +" Log message returned to user:: "+ e.getMessage());
       
         // Stale logons are given this server's id and returned to the caller without retry.
         if(e instanceof VWStaleLogonException)
         {
                // reinitialize the client
               // leave retrycall at false
               logger.fine(m_className, method, "VWServerForward sendCommand "+name+": Stale Logon Message returned to user");
               ((VWStaleLogonException)e).setServerId(serverId);
               throw e;
         }
         else if(e instanceof VWQueueMovedException)
         {
              logger.fine(m_className, method, "VWCommandResult send: VWQueueMovedException. RPC= " + new Integer(RPCnumber).toString() + ":" + e.getTuple());

              // isLive reports false while the router refreshes the isolated region; the caller
              // then gets a stale-logon exception carrying the original tuple.
              live = false;
              // Update the router to the new queue boundaries 
              theService.update(theService.getIsolatedRegion());
              live = true;
              // throw back a 'stale logon' to just force the reinitialization of
              // the connection
              VWStaleLogonException st = new VWStaleLogonException
                    (
                      "The Queue has moved. RPC= " + new Integer(RPCnumber).toString(),
                      e.getTuple()
                    );
               throw st;
         }
         else if (e instanceof VWWorkSpaceTimeStampStaleException)
         {
              logger.fine(m_className, method, "VWServerForward send: VWWorkSpaceTimeStampStaleException. RPC= " + new Integer(RPCnumber).toString() + ":" + e.getTuple());

              live = false;
              theService.update(theService.getIsolatedRegion());
              live = true;
              // throw back a 'stale logon' to just force the reinitialization of
              // the connection
              VWStaleLogonException st = new VWStaleLogonException
                    (
                      "The Workspace timestamp is stale. RPC= " + new Integer(RPCnumber).toString(),
                      e.getTuple()
                    );
               throw st;
         }
         else if (e instanceof VWViewDoesNotExistException)
         {
              // Same pattern, but the update is called with 0, and the caller gets a new
              // VWViewDoesNotExistException instead of a stale logon.
              logger.fine(m_className, method, "VWServerForward send: VWViewDoesNotExistException. RPC= " + new Integer(RPCnumber).toString() + " : " + e.getTuple());
          
              // Indicate this queue is suspect.  Probably a new initialize of the region with
              // different numbers for the view ids.
              live = false;
              // Update the router to the new queue boundaries
              theService.update(theService.getIsolatedRegion(),0);              
              live = true;
              VWViewDoesNotExistException ve = new VWViewDoesNotExistException
                   (
                        "The view id has changed for this queue.",
                        e.getTuple()
                    );
               throw ve;
         }
         else
         {
           // all the rest are BAD... just throw it all the way back
           throw e;
         }
      }
      // A null result counts as a transient failure: the call reconnects and retries until the
      // window is spent, then fails with a VWException.
      if (result == null)
      {
          if (logger.isFinest())
          logger.finer(m_className, method, "VWServerForward sendCommand "+name+": Result null but try again");
          retrylast = System.currentTimeMillis();
          if ((retrylast - retrytime ) >=  theService.CONNECT_RETRY_TIME)
          {
                logger.fine(m_className, method, "VWServerForward sendCommand "+name+": Throw error. Result is null - bad connection");

                throw new VWException ("vw.router.VWServerForwardsendCommandBadConnection ", "Result returned is null. Possibly a bad connection. Reset router." );
          }
          retrycall = true;
          connectRetry(retrytime);
          lasttime = true;
      }
   }
   if (result == null)
   {
       if (logger.isFinest())
      logger.finest(m_className, method, "VWServerForward sendCommand "+name+": Exit result null"); 
   }
   else
   {
      if (logger.isFinest())
      logger.finest(m_className, method, "VWServerForward sendCommand "+name+": Exit result not null"); 
   }
   
  if (logger.isFinest())
  logger.finer(m_className, method, "VWServerForward sendCommand "+name+": Enter Exit. RPC = " + new Integer(RPCnumber).toString() );
 
  return result;
}

/**
 * Runs connect with the caller's window start, under this object's monitor because connect is
 * synchronized, and throws VWConnectToServerException once the window from retrytime is spent.
 */
public void connectRetry (long retrytime)  throws VWException, RemoteException
{
    connect(retrytime); 
}

/**
*
* cleanup
*
* @throws RemoteException
*/
protected synchronized void cleanup() throws RemoteException
{
   String method = "cleanup";
   if (logger.isFinest())
   logger.finest(m_className, method, "VWServerForward cleanup: Enter ");
      
   try
   {
      // Unbinds from the router's port, or from 32771 when the router port is 0.
      int aPort = (theService.routerPort == 0) ? 32771 : theService.routerPort;
       if (logger.isFinest())
        logger.finest(m_className, method, "VWServerForward cleanup: port "+aPort);

      VWRegistryTool.unbind(name, aPort);
      if (logger.isFinest())
      logger.finest(m_className, method, "VWServerForward cleanup: unbound "+name);

   }
   catch (Exception e)
   {
        if (logger.isFinest())
        logger.finest(m_className, method, "VWServerForward cleanup: unbound failed "+name);
        // Unbind failures are logged and not thrown, so the fields below are still reset.
        logger.log(Level.FINEST, m_className, method, "VWServerForward cleanup: Exception  not thrown "+e.getMessage(), e);

   }
   // After this, serverId matches no caller's id and theConnection is null, so a later sendCommand
   // reconnects to serverURLString and finds no logon handle in a serverIds list.
   serverId = -1;
   theConnection = null;
   name=null;
}

public int getServerId()
{
   return serverId;
}

public InetAddress getServerAddress()
{
  return ipAddress;
}

// you can call the actual command object directly
public IVWCommand getCommandObject()
{
  // May be null after a failed connect or after cleanup.
  return theConnection;
}

public boolean isLive()
{
  return (live);
}

public int getUseCount()
{
  // Static total shared by all instances, not this forwarder's own count.
  return useCount;
}

public void putName(String aName)
{
 name = aName;
}
public String getName()
{
 return name;
}

public String getURLString()
{
 return serverURLString;
}

public long getFirstUsed()
{
 return startTime;
}
/**
  *
  * getLastUsedTime
  *
  * @returns long
  */
public long getLastUsedTime()
{
        return lastUsed;
}

/**
 *
 * updateTimeUsedCount
 *
 */
private void updateTimeUsedCount()
{
         // The index is compared before it is incremented, so the values it takes run 0 through
         // 101 before wrapping: at 100 the test fails and the index becomes 101, and at 101 the
         // test passes and the index becomes 0.
         if (timeUsedCount++ > MAX_STATS_COUNT) timeUsedCount = 0;
}

/**
 *
 * updateCommandUsedCount
 *
 */
private void updateCommandUsedCount()
{
 // Same wrap rule as updateTimeUsedCount, applied to commandUsedCount.
 if (commandUsedCount++ > MAX_STATS_COUNT) commandUsedCount = 0;
}

}
