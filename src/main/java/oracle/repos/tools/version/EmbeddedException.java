/*
 * Builds repository alert exceptions that each carry one alert, keyed by a numeric resource id
 * under the utility code CDR. Each nested subclass fixes its own id, such as 3120 for a failed
 * connection or 3103 for running out of memory, so callers throw a type rather than a number. The
 * two check-in state errors also pass message parameters.
 */
package oracle.repos.tools.version;

import oracle.repos.tools.cws.alert.CWAlertData;
import oracle.repos.tools.cws.alert.CWException;

/**
 *  <pre>
 *  Embedded exception class with sub-class for each different type of exception
 *  that can occur in an embedded environment.
 *  </pre>
 */
 
class EmbeddedException extends CWException
{
	//	constants
	public static final int JDBC_ERROR = 17054;
	public static final int JDK_ERROR = 17055;
	public static final int DISPATCH_ERROR = 17065;

	/**
	 * The id becomes the alert key as a decimal string, so 3122 gives the key "3122".
	 */
	EmbeddedException(int dwResID) {
		CWAlertData alertData = new CWAlertData();
			
		alertData.setKey(Integer.toString(dwResID));
		alertData.setUtilityCode("CDR");
		addAlert(alertData);
	}

	/**
	 * A null parameter array leaves the alert without message parameters.
	 */
	EmbeddedException(int dwResID, String[] MsgParam) {
		CWAlertData alertData = new CWAlertData();
			
		alertData.setKey(Integer.toString(dwResID));
		alertData.setUtilityCode("CDR");
		if (MsgParam != null) {
			alertData.setMsgParams(MsgParam);
		}
		addAlert(alertData);
	}

	public static void raise(int dwResID) throws EmbeddedException {
		throw new EmbeddedException(dwResID);
	}

	/**
	 * The string is not put in the alert; the exception thrown here always carries key 0.
	 */
	public static void raise(String str) throws EmbeddedException {
		throw new EmbeddedException(0);
	}

	static class ReposConnection extends EmbeddedException {
		ReposConnection() {
			super(3120);
		}
	}

	static class SetWorkarea extends EmbeddedException {
		SetWorkarea() {
			super(3121);
		}
	}

	static class HostFrameReparenting extends EmbeddedException {
		HostFrameReparenting() {
			super(3122);
		}
	}

	static class DiffCompare extends EmbeddedException {
		DiffCompare() {
			super(3123);
		}
	}

	static class MainParameter extends EmbeddedException {
		MainParameter() {
			super(3124);
			}
	}

	static class GetDManager extends EmbeddedException {
		GetDManager() {
			super(3125);
		}
	}

	static class DeltaRetrieve extends EmbeddedException {
		DeltaRetrieve() {
			super(3126);
		}
	}

	static class GetDelta extends EmbeddedException {
		GetDelta() {
			super(3127);
		}
	}

	static class MergeHeterogenous extends EmbeddedException {
		MergeHeterogenous() {
			super(3128);
		}
	}

	static class CommonAncestor extends EmbeddedException {
		CommonAncestor() {
			super(3129);
		}
	}

	static class MergeView extends EmbeddedException {
		MergeView() {
			super(3130);
		}
	}

	static class SaveMerge extends EmbeddedException {
		SaveMerge() {
			super(3131);
		}
	}

	static class Consolidate extends EmbeddedException {
		Consolidate() {
			super(3132);
		}
	}

	static class MergeAssociation extends EmbeddedException {
		MergeAssociation() {
			super(3133);
		}
	}

	static class MemoryError extends EmbeddedException {
		MemoryError() {
			super(3103);
		}
	}

	/**
	 * Check-in and check-out errors take the caller's parameter array and use ids 1019 and 1020.
	 */
	static class NotCheckedInError extends EmbeddedException {
		NotCheckedInError(String[] msgParam) {
			super(1019, msgParam);
		}
	}

	static class NotCheckedOutError extends EmbeddedException {
		NotCheckedOutError(String[] msgParam) {
			super(1020, msgParam);
		}
	}
}
