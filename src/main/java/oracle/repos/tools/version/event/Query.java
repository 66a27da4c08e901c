/*
 * Builds a SQL query over version associations joined to their object versions, one condition at a
 * time, and turns its rows into VersionEvent objects. A fresh Query holds the base select, which
 * ends in "and ". Each setter appends one condition, and the state field tells the next setter
 * whether a condition was just written and so needs an AND before it. execute runs the finished
 * text on the repository connection. It maps each row, read by the RESULTSET_* column indexes, to
 * an event with an action, name, label and user.
 */
package oracle.repos.tools.version.event;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.NlsUtil;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.naming.NamingService;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.cws.log.CWLog;

public class Query {
	/**
	 * The sixth column is the event date. For object versions in state 'I' it is DATE_CHANGED, or
	 * DATE_CREATED when DATE_CHANGED is null; for all other versions it is DATE_CREATED. The text
	 * ends in "and " so that the first appended condition completes the WHERE clause.
	 */
	private static final String SQLSearchBasis = "Select a.IRID, a.FROM_IVID, a.TO_IVID, a.EDGE_KIND, a.CREATED_BY, decode(o.state, 'I', nvl(a.DATE_CHANGED,a.DATE_CREATED), a.DATE_CREATED), a.BRANCH_ID, a.NOTES, a.EDGE_SEQUENCE, o.wastebasket from i$sdd_version_associations a, i$sdd_object_versions o where (a.to_ivid = o.ivid) and ";
	private static final String SQLObjectBasis = "a.IRID = ";
	private static final String SQLDateCutOff  = "a.DATE_CREATED > ";
	private static final String SQLBranchBasis = "a.BRANCH_ID = ";
	private static final String SQLDateStartPeriod = "a.DATE_CREATED >= ";
	private static final String SQLDateEndPeriod = "a.DATE_CREATED <= ";
	private static final String SQLTypeExcludeCO = "a.EDGE_KIND != 'C' AND a.EDGE_KIND != 'L'";
	private static final String SQLTypeExcludeTip = "a.EDGE_KIND != 'T'";
	/**
	 * Sorts on the same decode as the sixth column, so rows come back with the newest event date
	 * first.
	 */
	private static final String SQLOrderByDate = "ORDER BY decode(o.state, 'I', nvl(a.DATE_CHANGED,a.DATE_CREATED), a.DATE_CREATED) DESC";
	
	/**
	 * STATE_COMPLETE means the text ends in a condition, so the next one needs AND. STATE_WHERE (a
	 * fresh query) and STATE_AND (just after an opening parenthesis or OR) behave alike, because
	 * the setters test only for STATE_COMPLETE.
	 */
	private static final int STATE_COMPLETE = 0;	
	private static final int STATE_WHERE = 1;
	private static final int STATE_AND = 2;
	
	// RESULTSET_* associated to SQLSearchBasis
	private static final int RESULTSET_IRID = 1;
	private static final int RESULTSET_FROM_IVID = 2;
	private static final int RESULTSET_TO_IVID = 3;
	private static final int RESULTSET_EDGE_KIND = 4;
	private static final int RESULTSET_USER = 5;
	private static final int RESULTSET_DATE = 6;
	private static final int RESULTSET_BRANCH = 7;
	private static final int RESULTSET_NOTES = 8;
	private static final int RESULTSET_SEQUENCE = 9;
	private static final int RESULTSET_WASTEBASKET = 10;
	
	RepositoryConnection repCon;
	String queryString;
	int state;
	String format;
	
	Query(RepositoryConnection rc) {
		repCon = rc;
		queryString = SQLSearchBasis;
		state = STATE_WHERE;
		// The Oracle date format is read once here, so every TO_DATE written by setStartPeriod and
		// setEndPeriod uses the same pattern.
		format = VersionEvent.dateConvert.getOracleDateFormatString();
	}
	
	void setUserBasis() {
		
	}
	
	/**
	 * The IRID is written into the SQL text through the GID's string form, not as a bind
	 * parameter.
	 */
	void setObjectBasis(GID irid) {
		String s;
		if (state == STATE_COMPLETE)
			s = " AND ";
		else 
			s = " ";
		s = s + SQLObjectBasis + irid;
		queryString = queryString + s;
		state = STATE_COMPLETE;
	}
	
	/**
	 * For two IRIDs g1 and g2 on a fresh query, this appends " ( a.IRID = g1 OR a.IRID = g2)". It
	 * leaves state at STATE_COMPLETE, so a later condition is joined with AND outside the
	 * parentheses.
	 */
	void setObjectBasis(Vector v) {
		Enumeration e;
		if (state == STATE_COMPLETE)
			queryString = queryString + " AND (";
		else
			queryString = queryString + " (";
		state = STATE_AND;
		// Takes only the first element, with no OR in front of it. The loop below puts OR before
		// each later element and resets state to STATE_AND, so setObjectBasis adds no AND inside
		// the parentheses.
		for (e = v.elements(); e.hasMoreElements(); ) {
			GID irid = (GID) e.nextElement();
			setObjectBasis(irid);
			state = STATE_COMPLETE;
			break;
		}
		for ( ; e.hasMoreElements(); ) {
			queryString = queryString + " OR";
			state = STATE_AND;
			GID irid = (GID) e.nextElement();
			setObjectBasis(irid);
		}
		queryString = queryString + ")"; 
	}
	
	/**
	 * The date text is appended as given, with no quoting or TO_DATE, so it must already be a
	 * valid SQL expression. The comparison is strict, so rows created exactly at the cut-off are
	 * left out.
	 */
	void setCutOffDate(String date) {
		String s=null;
		if (state == STATE_COMPLETE)
			s = " AND ";		
		else
			s = " ";
		s = s + SQLDateCutOff + " " + date;
		queryString = queryString + s;
		state = STATE_COMPLETE;		
	}
	
	/**
	 * The bound is inclusive. The date string is parsed by TO_DATE with the format taken in the
	 * constructor.
	 */
	void setStartPeriod(String date) {
		String s=null;
		if (state == STATE_COMPLETE) 
			s = " AND ";
		else 
			s = " ";
		// quotes inside the literal are doubled so the date cannot end it
		String quoted = date == null ? null : date.replace("'", "''");
		s = s + SQLDateStartPeriod + "TO_DATE('" + quoted + "','" + format + "') ";
		queryString = queryString + s;
		state = STATE_COMPLETE;		
	}
	
	/**
	 * Same as setStartPeriod but with an inclusive upper bound; calling both gives a closed date
	 * range.
	 */
	void setEndPeriod(String date) {
		String s=null;
		if (state == STATE_COMPLETE) 
			s = " AND ";
		else 
			s = " ";
		// quotes inside the literal are doubled so the date cannot end it
		String quoted = date == null ? null : date.replace("'", "''");
		s = s + SQLDateEndPeriod + "TO_DATE('" + quoted + "','" + format + "') ";
		queryString = queryString + s;
		state = STATE_COMPLETE;		
	}
	
	void setBranch(int branch_id) {
		String s;
		if (state == STATE_COMPLETE) 
			s = " AND ";
		else 
			s = " ";

		s = s + SQLBranchBasis + branch_id;
		
		queryString = queryString + s;
		state = STATE_COMPLETE;		
	}

	/**
	 * Drops edge kinds 'C' and 'L', which execute would otherwise turn into checkout and
	 * checkout-lock events.
	 */
	void setExcludeCO() {
		String s;
		if (state == STATE_COMPLETE) 
			s = " AND ";
		else 
			s = " ";
		s = s + SQLTypeExcludeCO;
		queryString = queryString + s;
		state = STATE_COMPLETE;		
	}
	
	void setExcludeTip() {
		String s;
		if (state == STATE_COMPLETE) 
			s = " AND ";
		else 
			s = " ";
		s = s + SQLTypeExcludeTip;
		queryString = queryString + s;
		state = STATE_COMPLETE;				
	}
	
	/**
	 * Call this last: any condition appended after it would follow the ORDER BY clause and break
	 * the statement.
	 */
	void setOrderByDate() {
		String s=" ";
		s = s + SQLOrderByDate;
		queryString = queryString + s;
		state = STATE_COMPLETE;
	}
	
	String getQueryString() { return queryString;}
	
	/**
	 * The events, newest first, or null when there are none. A failed query or name lookup throws.
	 */
	Vector execute() throws CWException {
		// Runs the SQL as plain text on a new Statement and builds one VersionEvent per row. The
		// statement is closed on every path.
		Statement stmt = null;
		ResultSet rs = null;
		Vector v = null;
		try {
			NamingService ns = new NamingService(repCon) ;

			Runtime.getRuntime().gc();
			
			stmt = repCon.getConnection().createStatement();
			stmt.execute(queryString);
			rs = stmt.getResultSet();
			while (rs.next()) {
				GID irid =  GID.fromResultSet(rs, RESULTSET_IRID);
				GID from_ivid =  GID.fromResultSet(rs, RESULTSET_FROM_IVID);
				GID to_ivid =  GID.fromResultSet(rs, RESULTSET_TO_IVID);
				String edge_kind =  rs.getString(RESULTSET_EDGE_KIND);
				Date date =  new Date(rs.getTimestamp(RESULTSET_DATE).getTime());	// keeps the time of day
				GID branch =  GID.fromResultSet(rs, RESULTSET_BRANCH);
				GID sequence =  GID.fromResultSet(rs, RESULTSET_SEQUENCE);
				String wastebasket =  rs.getString(RESULTSET_WASTEBASKET);
				
				String notes, user;
				
				// A SQLException while converting the text is traced and replaced by a
				// placeholder, so one unreadable value does not abort the whole result.
				try {
					notes = NlsUtil.getString(rs, RESULTSET_NOTES);
				} catch (SQLException ex) {
					if (CWLog.TRACE_LEVEL_5) CWLog.trace(5, this, "Handle error:"+ex);
					notes = "[Unconverted String]";
				}

				try {
					user = NlsUtil.getString(rs, RESULTSET_USER);
				} catch (SQLException ex) {
					if (CWLog.TRACE_LEVEL_5) CWLog.trace(5, this, "Handle error:"+ex);
					user = "[Unconverted String]";
				}
				
				if (v == null) {
					v = new Vector();
				}
				VersionEvent ve = new VersionEvent();
				ve.setIrid(irid);
				ve.setIvid(to_ivid);
				ve.setFromIvid(from_ivid);
				// A version in the wastebasket ('Y') is reported as a purge whatever its edge
				// kind. Otherwise the edge kind chooses the action, and a kind not listed here
				// leaves the action unset.
				if (wastebasket.equals("Y")) {
					ve.setAction(VersionEvent.ACTION_PURGE);
				} else if (edge_kind.equals("N")) {
					ve.setAction(VersionEvent.ACTION_SUCCESSOR);					
				} else if (edge_kind.equals("B")) {
					ve.setAction(VersionEvent.ACTION_BRANCH);
				} else if (edge_kind.equals("M")) {
					ve.setAction(VersionEvent.ACTION_MERGE);
				} else if (edge_kind.equals("C")) {
					ve.setAction(VersionEvent.ACTION_CHECKOUT);
				} else  if (edge_kind.equals("L")) {
					ve.setAction(VersionEvent.ACTION_CHECKOUTLOCK);
				} else if (edge_kind.equals("R")) {
					ve.setAction(VersionEvent.ACTION_ROOT);
				} 
				ve.setBranch(branch);
				ve.setDate(date);
				ve.setNotes(notes);
				// The name is looked up for each row through the naming service, keyed on the
				// version the edge leads to. A ReposServiceException from this lookup is traced
				// and rethrown.
				String crn = ns.getCRNFromIVID(to_ivid,"VLABEL");
				ve.setName(crn);
				ve.setLabel(ve.getIrid(), ve.getIvid());
				ve.setUser(user);
				ve.setSequence(sequence);
				v.addElement(ve);
			}
			try {
				rs.close();
				stmt.close();
			} catch (SQLException e) {
				if (CWLog.TRACE_LEVEL_5) CWLog.trace(5, this, "SQL close error "+e.getMessage());
				throw e;
			}
						
		} catch (SQLException e) {
			// Any SQLException, including one from closing, is traced and rethrown as a
			// CWException that carries only the message.
			if (CWLog.TRACE_LEVEL_5) CWLog.trace(5, this, "SQL connection, statement error "+e.getMessage());
			throw new CWException(e.getMessage());
		} catch ( ReposServiceException err)
		{
			if (CWLog.TRACE_LEVEL_5) CWLog.trace(5, this, "ReposServiceError:"+err.getMessage());
			throw err;
		} finally {
			try {
				// Closing again here releases the statement even when a row or a lookup throws; a
				// close error at this point is ignored.
				if (stmt != null) stmt.close();
			} catch (SQLException e) {
			}
		}
		return v;
	}
}
