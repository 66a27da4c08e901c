/*
 * Records the checkouts of one item as three parallel Vectors of users, target GIDs and in-context
 * flags, where the same index in each describes one checkout, plus summary flags for locks,
 * in-context checkouts and staleness. Entries are added with addCO or addConfigurationCO, read
 * back as numbered lines by calling startIter and then cicoInfoline until it returns null, and
 * looked up by zero-based index with getCOIvid and getCOContext. Adding a checkout clears the old
 * flag; markOld and clear set it again.
 */
package oracle.repos.tools.version.history;

import java.util.Enumeration;
import java.util.Vector;

import oracle.repos.services.GID;

class Cicolist
{
  public Cicolist()
  {
    checkouts = 0;
    locks = false;
    old = true;
    inContextCO = false;
    configuration = false;
    users = new Vector();
    tos = new Vector();
    inContext = new Vector();
  }

  public void addCO( String user, GID to, boolean inCont, String notes )
  {
    users.addElement( user );
    tos.addElement( to );
    inContext.addElement( new Boolean( inCont ));
    if ( inCont )
    {
      inContextCO = true;
      // Only the notes of the most recently added in-context checkout are kept.
      inContextCONotes = notes;
    }
    checkouts++;
    old = false;
  }

  public void addConfigurationCO( GID to )
  {
    // Configuration checkouts are ignored until setConfiguration has been called, and clear leaves
    // that flag as it is.
    if ( !configuration )
    {
      return;
    }
    users.addElement( "No Workarea" );
    tos.addElement( to );
    inContext.addElement( new Boolean( true ));

    inContextCO = true;
    checkouts++;
    old = false;
  }

  public void addLock()
  {
    locks = true;
  }

  public void clear()
  {
    users.removeAllElements();
    tos.removeAllElements();
    inContext.removeAllElements();
    checkouts = 0;
    locks = false;
    num = 0;
    old = true;
    inContextCO = false;
    inContextCONotes = null;
  }

  public void markOld()
  {
    old = true;
  }

  public boolean isOld()
  {
    return old;
  }

  public void setConfiguration()
  {
    configuration = true;
  }

  public boolean isConfiguration()
  {
    return configuration;
  }

  public boolean isLocked()
  {
    return locks;
  }

  public boolean isInContextCO()
  {
    return inContextCO;
  }

  public String getInContextCONotes()
  {
    return inContextCONotes;
  }

  public int getCheckouts()
  {
    return checkouts;
  }

  // Methods for iterating over contents.

  public void startIter()
  {
    // startIter must run before cicoInfoline, which reads users_enum and num.
    users_enum = users.elements();
    num = 0;
  }

  public String cicoInfoline()
  {
    if ( users_enum.hasMoreElements())
    {
      // num is pre-incremented, so lines are numbered from 1: the second user gives "2. name", one
      // more than its Vector index.
      return ("" + ++num +". " + users_enum.nextElement());
    }
    else
    {
      return null;
    }
  }

  public GID getCOIvid( int index )
  {
    return (GID) tos.elementAt( index ); // Internal error if the index is out of bounds
  }

  public boolean getCOContext( int index )
  {
    return ((Boolean) inContext.elementAt( index )).booleanValue();
  }

  int checkouts = 0;
  int num = 0;
  boolean old = true;
  boolean locks = false;
  boolean inContextCO = false;
  String inContextCONotes;
  boolean configuration = false;
  Enumeration users_enum = null, tos_enum = null;
  Vector users, tos, inContext;
}
