/*
 * Performs the merge of one repository object and then reports any failure. construct() takes one
 * of four paths. When readObject.fm is in merge mode, it shows fm and starts an interactive
 * three-way merge, in a plain or a forms variant. Otherwise a binary file goes to mergeBinaryFiles
 * and anything else to readObject.attemptAutomaticMerge, again plain or forms. Exceptions and
 * errors are stored, not thrown, and finished() refreshes the history graph before showing any
 * stored failure and hiding fm.
 */
package oracle.repos.tools.version.history;

import oracle.repos.services.GID;
import oracle.repos.services.diffmerge.typeAdapters.CDeltaReg;
import oracle.repos.tools.cws.alert.CWAlertData;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.cws.dialogs.CWMessageBox;
import oracle.repos.tools.version.diffmerge.SwingWorker;

class ReadObjectMergeWorker extends SwingWorker
{
    private final boolean bIsForms;
    private final GID irid;
    private final GID ividBase;
    private final GID ividContrib;
    private final GID cmnIvid;
    private final GID cmnScopeId;
    private final int cmnScope;
    private final String cmnPath;
    private final GID tgtIvid;
    private final GID tgtScopeId;
    private final int tgtScope;
    private final String tgtPath;
    private final GID srcIvid;
    private final GID srcScopeId;
    private final int srcScope;
    private final String srcPath;
    private final boolean binaryFile;
    private final VHistoryView v;
    private final ReadObject readObject;

    ReadObjectMergeWorker(ReadObject readObject, boolean bIsForms, GID irid, GID ividBase, GID ividContrib, GID cmnIvid, GID cmnScopeId, int cmnScope, String cmnPath, GID tgtIvid, GID tgtScopeId, int tgtScope, String tgtPath, GID srcIvid, GID srcScopeId, int srcScope, String srcPath, boolean binaryFile, VHistoryView v)
    {
        this.readObject = readObject;

        this.bIsForms = bIsForms;
        this.irid = irid;
        this.ividBase = ividBase;
        this.ividContrib = ividContrib;
        this.cmnIvid = cmnIvid;
        this.cmnScopeId = cmnScopeId;
        this.cmnScope = cmnScope;
        this.cmnPath = cmnPath;
        this.tgtIvid = tgtIvid;
        this.tgtScopeId = tgtScopeId;
        this.tgtScope = tgtScope;
        this.tgtPath = tgtPath;
        this.srcIvid = srcIvid;
        this.srcScopeId = srcScopeId;
        this.srcScope = srcScope;
        this.srcPath = srcPath;
        this.binaryFile = binaryFile;
        this.v = v;
    }

    public Object construct()
    {
        try
        {
            // Merge mode is tested first, so binaryFile is consulted only outside merge mode.
            if (this.readObject.fm.getMergeMode()) {
                this.readObject.fm.setVisible(true);
                // In the plain variant the target version comes from fm.getCOIvidTarget(), not
                // from a constructor argument. The cmn, tgt and src fields feed only the forms
                // variants, and ividBase and ividContrib feed only the plain ones.
                if (!this.bIsForms)
                    this.readObject.fm.merge(CDeltaReg.getRegistry(), this.irid, this.ividBase, this.irid, this.readObject.fm.getCOIvidTarget(), this.irid, this.ividContrib, null);
                else
                    this.readObject.fm.merge(CDeltaReg.getRegistry(), this.irid, this.cmnIvid, this.cmnScopeId, this.cmnScope, this.cmnPath, this.irid, this.tgtIvid, this.tgtScopeId, this.tgtScope, this.tgtPath, this.irid, this.srcIvid, this.srcScopeId, this.srcScope, this.srcPath, null);
            }
            else if (this.binaryFile) {
                this.readObject.fm.mergeBinaryFiles();
            } else if (!this.bIsForms)
                this.readObject.attemptAutomaticMerge(this.irid, this.ividBase, this.readObject.fm.getCOIvidTarget(), this.ividContrib, this.readObject.fm);
            else
                this.readObject.attemptAutomaticMerge(this.irid, this.cmnIvid, this.cmnScopeId, this.cmnScope, this.cmnPath, this.tgtIvid, this.tgtScopeId, this.tgtScope, this.tgtPath, this.srcIvid, this.srcScopeId, this.srcScope, this.srcPath, this.readObject.fm);
        }
        catch (Exception ex) {
            setException(ex);
        } catch (Error er) {
            setError(er);
        }
        return null;
    }

    public void finished() {
        // The graph is refreshed on every outcome, success or failure, and before any dialog
        // appears.
        this.v.refreshGraph();
        Exception ex = getException();
        Error er = getError();
        // As in construct(), at most one of ex and er is set; on success nothing is shown and fm
        // keeps the visibility construct() gave it.
        if (ex != null) {
            String strMsg;
            if ((ex instanceof CWException)) {
                CWException cwe = (CWException)ex;

                cwe.showAlert(this.readObject.fm, "");
            } else {
                strMsg = ex.toString();
                CWMessageBox cwMsgBox = new CWMessageBox(this.readObject.fm, strMsg, 1, 8);

                cwMsgBox.runDialog();
            }
            // A failure hides fm after its message is raised, so the merge window does not stay
            // open; the error branch below does the same.
            this.readObject.fm.setVisible(false);
        } else if (er != null) {
            String strMsg;
            // Out of memory gets a fixed alert built from a utility code and key instead of the
            // error text, parented to fm like the other messages.
            if ((er instanceof OutOfMemoryError)) {
                CWAlertData cwad = new CWAlertData();
                cwad.setUtilityCode("CDR");
                cwad.setKey("3103");
                CWException cwe = new CWException(cwad);

                cwe.showAlert(this.readObject.fm, "");
            } else {
                strMsg = er.toString();
                CWMessageBox cwMsgBox = new CWMessageBox(this.readObject.fm, strMsg, 1, 8);

                cwMsgBox.runDialog();
            }
            this.readObject.fm.setVisible(false);
        }
    }
}
