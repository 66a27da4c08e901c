/*
 * Runs a version compare for one repository object and then reports any failure in a dialog. The
 * constructor stores every identifier that either compare variant needs. construct() picks the
 * variant with bIsForms and passes those values to readObject.f.Compare along with the diff
 * registry, storing any Exception or Error instead of letting it escape. finished() reads what
 * construct() stored and shows a CWException alert, a plain message box or a fixed out-of-memory
 * alert.
 */
package oracle.repos.tools.version.history;

import java.awt.Frame;

import oracle.repos.services.GID;
import oracle.repos.services.diffmerge.typeAdapters.CDeltaReg;
import oracle.repos.tools.cws.alert.CWAlertData;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.cws.dialogs.CWMessageBox;
import oracle.repos.tools.version.diffmerge.SwingWorker;

class ReadObjectCompareWorker extends SwingWorker
{
    private final boolean bIsForms;
    private final GID irid;
    private final GID ividDelta;
    private final GID ividMain;
    private final GID srcIvid;
    private final GID srcScopeId;
    private final int srcScope;
    private final String srcPath;
    private final GID tgtIvid;
    private final GID tgtScopeId;
    private final int tgtScope;
    private final String tgtPath;
    private final Frame vf;
    private final ReadObject readObject;

    ReadObjectCompareWorker(ReadObject readObject, boolean bIsForms, GID irid, GID ividDelta, GID ividMain, GID srcIvid, GID srcScopeId, int srcScope, String srcPath, GID tgtIvid, GID tgtScopeId, int tgtScope, String tgtPath, Frame vf)
    {
        this.readObject = readObject;

        this.bIsForms = bIsForms;
        this.irid = irid;
        this.ividDelta = ividDelta;
        this.ividMain = ividMain;
        this.srcIvid = srcIvid;
        this.srcScopeId = srcScopeId;
        this.srcScope = srcScope;
        this.srcPath = srcPath;
        this.tgtIvid = tgtIvid;
        this.tgtScopeId = tgtScopeId;
        this.tgtScope = tgtScope;
        this.tgtPath = tgtPath;
        this.vf = vf;
    }

    public Object construct()
    {
        try
        {
            // The plain variant compares two versions of the same irid, ividDelta and ividMain.
            // The forms variant also passes a scope id, scope and path for each side, still using
            // irid on both.
            if (!this.bIsForms) {
                this.readObject.f.Compare(CDeltaReg.getRegistry(), this.irid, this.ividDelta, this.irid, this.ividMain);
            } else
                this.readObject.f.Compare(CDeltaReg.getRegistry(), this.irid, this.srcIvid, this.srcScopeId, this.srcScope, this.srcPath, this.irid, this.tgtIvid, this.tgtScopeId, this.tgtScope, this.tgtPath);
        }
        catch (Exception ex) {
            setException(ex);
        } catch (Error er) {
            // Errors are kept apart from exceptions so that finished() can single out
            // OutOfMemoryError.
            setError(er);
        }
        // The return value carries nothing; the outcome is conveyed only by the stored exception
        // or error.
        return null;
    }

    public void finished() {
        Exception ex = getException();
        Error er = getError();
        // At most one of the two is set, since the catch blocks are exclusive; with neither set,
        // finished() shows nothing.
        if (ex != null) {
            String strMsg;
            if ((ex instanceof CWException)) {
                CWException cwe = (CWException)ex;

                cwe.showAlert(this.vf, "");
            } else {
                strMsg = ex.toString();
                CWMessageBox cwMsgBox = new CWMessageBox(this.vf, strMsg, 1, 8);

                cwMsgBox.runDialog();
            }
        } else if (er != null) {
            String strMsg;
            // The out-of-memory alert is built from a fixed utility code and key rather than the
            // error text. It is parented to readObject.fm, while every other message here uses vf.
            if ((er instanceof OutOfMemoryError)) {
                CWAlertData cwad = new CWAlertData();
                cwad.setUtilityCode("CDR");
                cwad.setKey("3103");
                CWException cwe = new CWException(cwad);

                cwe.showAlert(this.readObject.fm, "");
            } else {
                strMsg = er.toString();
                CWMessageBox cwMsgBox = new CWMessageBox(this.vf, strMsg, 1, 8);

                cwMsgBox.runDialog();
            }
        }
    }
}
