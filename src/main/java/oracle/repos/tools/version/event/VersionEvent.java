/*
 * Holds one version-history event for a repository object: its ids, user, notes, date, action code
 * and label, with default strings read from a resource bundle in the constructor. Labels come from
 * the static ReadLabel in labels, which must be assigned before setLabel or a branch or merge
 * getActionString runs. A lookup that misses is refreshed once and retried. Dates are formatted
 * through two static converters that every event shares.
 */
package oracle.repos.tools.version.event;

import java.util.Date;

import oracle.repos.services.GID;
import oracle.repos.services.OracleDateConvert;
import oracle.repos.services.version.ReadLabel;
import oracle.repos.tools.cws.international.CWResourcePicker;

class VersionEvent
{
	/**
	 * Codes stored in action; getActionString turns each into display text, and any value outside
	 * 0 to 6 falls through to the successor text.
	 */
	public static final int ACTION_SUCCESSOR =0;
	public static final int ACTION_ROOT = 1;
	public static final int ACTION_CHECKOUT = 2;
	public static final int ACTION_CHECKOUTLOCK = 3;
	public static final int ACTION_BRANCH = 4;
	public static final int ACTION_MERGE = 5;
	public static final int ACTION_PURGE = 6;	

	/**
	 * dateConvert is shared by all events, so setDateFormat here and in VEventView change the
	 * format for every event. shortDateConvert always uses the short DD-MON-YY form.
	 */
	public static OracleDateConvert dateConvert=new OracleDateConvert();
	public static OracleDateConvert shortDateConvert=new OracleDateConvert("DD-MON-YY");
	/**
	 * Never assigned in this class, so it stays null until set from outside, and any findLabel
	 * call made before that throws a NullPointerException.
	 */
	public static ReadLabel labels;

	String label,name;
	GID irid,from_ivid,ivid;
	Date date;
	int action;
	String user,notes,rootAction;
	GID branch_id, sequence;
	CWResourcePicker m_rp = null;

	public VersionEvent()
	{
		m_rp = new CWResourcePicker(VersionEvent.class);

		name = m_rp.getString("VersionEvent.DEFAULT_NAME_STRING");
		label = m_rp.getString("VersionEvent.DEFAULT_LABEL_STRING");
		user = m_rp.getString("VersionEvent.DEFAULT_USER_STRING");
		notes = m_rp.getString("VersionEvent.DEFAULT_NOTES_STRING");
		action = ACTION_SUCCESSOR;
		rootAction = m_rp.getString("VersionEvent.ACTION_ROOT_STRING.Title");
		// Branch and sequence start as GID 0 and date starts null, while irid, ivid and from_ivid
		// stay null until their setters run.
		branch_id = new GID(0L);
		sequence = new GID(0L);
		date=null;
	}

	public void setBranch(GID br_id) {
		branch_id=br_id;
	}
	public GID getBranch() {
		return branch_id;
	}

	public void setNotes(String n) {
		notes=n;
	}

	public String getNotes() {
		return notes;
	}

	public void setName(String n) {
		name=n;
	}

	public String getName() {
		return name;
	}
	public void setSequence(GID s) {
		sequence=s;
	}
	public GID getSequence() {
		return sequence;
	}
	public void setIrid(GID g) {
		irid=g;
	}
	public GID getIrid() {
		return irid;
	}
	public void setIvid(GID g) {
		ivid=g;
	}
	public GID getIvid() {
		return ivid;
	}
	public void setFromIvid(GID g) {
		from_ivid=g;
	}
	public GID getFromIvid() {
		return from_ivid;
	}

	public void setUser(String u) {
		user=u;
	}

	public String getUser() {
		return user;
	}
	public void setLabel(GID irid,GID ivid){
		label=labels.findLabel(irid,ivid);
		// Refresh labels that are missing or still marked as checked out
		if (label==null || label.indexOf("CO") > 0) {
			labels.refreshSpecificLabel(irid,ivid);
			label=labels.findLabel(irid,ivid);
		}
	}

	public String getLabel() {
		return label;
	}

	public void setAction(int n) {
		action=n;
	}

	public int getAction() {
		return action;
	}

	public String getActionString() {
		String actionString;

		switch(action)
		{
			case ACTION_CHECKOUT:
				actionString = m_rp.getString("VersionEvent.ACTION_CHECKOUT_STRING");
				break;
			case ACTION_CHECKOUTLOCK:
				actionString = m_rp.getString("VersionEvent.ACTION_CHECKOUTLOCK_STRING");
				break;
			case ACTION_BRANCH:
				actionString = m_rp.getString("VersionEvent.ACTION_BRANCH_STRING");
				// Branch and merge look up from_ivid, the version the event came from, and append
				// " from <label>" only if a label is found after at most one refresh.
				String branchLabel=labels.findLabel(irid,from_ivid);
				if (branchLabel==null) {
					labels.refreshSpecificLabel(irid,from_ivid);
					branchLabel=labels.findLabel(irid,from_ivid);
			}
				if (branchLabel!=null)
					actionString+=" from "+branchLabel;
				break;
			case ACTION_MERGE:
				actionString = m_rp.getString("VersionEvent.ACTION_MERGE_STRING");
				String mergeLabel=labels.findLabel(irid,from_ivid);
					if (mergeLabel==null) {
								labels.refreshSpecificLabel(irid,from_ivid);
								mergeLabel=labels.findLabel(irid,from_ivid);
					}
				if (mergeLabel!=null)
					actionString+=" from "+mergeLabel;
				break;
			case ACTION_PURGE:
				actionString = m_rp.getString("VersionEvent.ACTION_PURGE_STRING");
				break;
			case ACTION_ROOT:
				// Root text comes from the ACTION_ROOT_STRING.Title resource read in the
				// constructor, not a fresh lookup.
				actionString = rootAction;
				break;
			case ACTION_SUCCESSOR:
			default:
				actionString = m_rp.getString("VersionEvent.ACTION_SUCCESSOR_STRING");
				break;
		}// end switch

		return actionString;
	}

	public void setDate(Date d) {
		date=d;
	}
	/**
	 * Replaces the shared dateConvert format string, so it changes the format for every event.
	 */
	public void setDateFormat(String format) {
		dateConvert.setOracleDateFormatString(format);
	}
	public String getDate() {
		return dateConvert.formatDateToDateString(date);
	}

	public String getShortDate() {
		// Always uses DD-MON-YY, whatever setDateFormat has set on dateConvert.
		return shortDateConvert.formatDateToDateString(date);
	}
}
