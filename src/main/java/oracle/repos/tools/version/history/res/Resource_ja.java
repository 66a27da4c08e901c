/*
 * Supplies the Japanese display strings for the version history viewer as a Java resource bundle,
 * which ResourceBundle.getBundle picks by the "_ja" suffix when the requested locale is Japanese.
 * Each entry pairs a dot-separated key with a value. The key groups it by screen area and by kind:
 * text, tooltip, mnemonic, accelerator, or a digit-only ".help" string. Callers read the values
 * with getString. The bundle builds its key map from the array returned by getContents the first
 * time a key is looked up, so the order of the rows here does not matter.
 */
package oracle.repos.tools.version.history.res;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle supplies the lookup logic, so this class only has to provide the key/value
 * array. If a key is missing here, lookup goes on to the parent bundle when the loader set one. If
 * no bundle in the chain has the key, getString throws MissingResourceException. Every value is a
 * String, so getString works for every key, including the ".help" and ".mnemonic" entries. Callers
 * that need a number or a character have to convert the string themselves, for example "500003" or
 * "F".
 */
public class Resource_ja extends ListResourceBundle {
    /**
     * Returns the shared static array itself rather than a copy. ListResourceBundle reads it once,
     * on its first lookup, to fill a HashMap. After that, getObject and getString answer from that
     * map, not from this method. If the same key appeared twice in the array, the later row would
     * replace the earlier one without any error.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Each inner array must have exactly two elements: a String key and a non-null value.
     * ListResourceBundle casts element 0 to String and throws NullPointerException if either
     * element is null. Mnemonic rows hold the letter shown in brackets in the matching text row,
     * for example "ファイル(F)" with "F" and "印刷(P)" with "P". Accelerator rows hold display strings
     * such as "Ctrl+Q" or "[Ctrl]+[-]". The progress-bar and status messages end in dots because
     * they are shown while an operation is still running. The final trailing comma is legal in a
     * Java array initializer and adds no element. "RO.ConfigConflict" contains the placeholders
     * {0} and {1} and two "\n" line breaks. getString returns it with the braces unchanged, so the
     * caller has to fill them in, for example with java.text.MessageFormat.
     */
    static final Object[][] contents = {

        {"VHV.title", "Version History Viewer"},
        {"VHV.help", "131204"},
        {"VHV.name", "Version History Viewer"},
        {"VHV.merge_disabled", "マージは利用できません(代わりにCommand Line Toolからマージを利用してください)。"},

        // Configuration dialog
        {"Configs.title", "このバージョンがインクルードされているコンフィグレーション"},
        {"Configs.help", "500001"},
        {"Configs.name.text", "コンフィグレーション"},
        {"Configs.noconfigs.text", "(コンフィグレーションなし)"},
        {"Configs.panel.version.text", "バージョン・ラベルを表示"},
        {"Configs.panel.version.tooltip", "バージョン・ラベルを表示"},

        // Workarea dialog
        {"WorkareaDialog.title", "このバージョンがインクルードされているワークエリア"},    
        {"WorkareaDialog.help", "500002"},
        {"WorkareaDialog.name.text", "ワークエリア"},
        {"WorkareaDialog.noworkareas.text", "(ワークエリアなし)"},

        // Properties dialog
        {"Properties.title", "バージョン・プロパティ"},
        {"Properties.panel.panelleft.Version.text", "バージョン名:"},
        {"Properties.panel.panelleft.Status.text", "ステータス:"},
        {"Properties.panel.panelleft.Who.text", "作成者:"},
        {"Properties.panel.panelleft.Date.text", "作成日:"},
        {"Properties.helpsource", "500003"},
        {"Properties.name.text", "注記"},
        {"Properties.CI.text", "チェックイン済"},
        {"Properties.CO.text", "チェックアウト済"},
        {"Properties.Lock.text", "ロック付きでチェックアウト済"},
        {"Properties.help", "500003"},
        
        // COProperties dialog
        {"COProperties.title", "チェックアウト・プロパティ"},
        {"COProperties.name.text", "注記"},
        {"COProperties.CI.text", "CHECK IN"},
        {"COProperties.CO.text", "CHECK OUT"},
        {"COProperties.panel.panelleft.Version.text", "元の名前:"},
        {"COProperties.panel.panelleft.Status.text", ""},
        {"COProperties.panel.panelleft.Who.text", "作成者:"},
        {"COProperties.panel.panelleft.Date.text", "日付:"},
        {"COProperties.help", "500005"},
        
        // Progress Bar messages
        {"PB.FindingVersions.text", "バージョンの検索中.."},
        {"PB.FindingRoot.text", "ルートの検索中.."},
        {"PB.CreatingBranches.text", "ブランチの作成中.."},
        {"PB.CreatingNodes.text", "メイン・ノードの作成中.."},

        // Menubar
        {"Menubar.Filemenu.text", "ファイル(F)"},
        {"Menubar.Filemenu.mnemonic", "F"},
        {"Menubar.Filemenu.Print.text", "印刷(P)"},
        {"Menubar.Filemenu.Print.help", "123143"},
        {"Menubar.Filemenu.Print.mnemonic", "P"},
        {"Menubar.Filemenu.Exit.text", "終了(X)"},
        {"Menubar.Filemenu.Exit.help", "123201"},
        {"Menubar.Filemenu.Exit.accel", "Ctrl+Q"},
        {"Menubar.Filemenu.Exit.mnemonic", "x"},
        {"Menubar.Viewmenu.text", "表示(V)"},
        {"Menubar.Viewmenu.mnemonic", "V"},
        {"Menubar.Viewmenu.Status.text", "ステータス・バー(S)"},
        {"Menubar.Viewmenu.Status.help", "98311"},
        {"Menubar.Viewmenu.Status.mnemonic", "S"},
        {"Menubar.Viewmenu.Toolbar.text", "ツールバー(T)"},
        {"Menubar.Viewmenu.Toolbar.help", "98309"},
        {"Menubar.Viewmenu.Toolbar.mnemonic", "T"},
        {"Menubar.Editmenu.text", "編集(E)"},
        {"Menubar.Editmenu.mnemonic", "E"},
        {"Menubar.Editmenu.Requery.text", "再問合せ(R)"},
        {"Menubar.Editmenu.Requery.help", "98312"},
        {"Menubar.Editmenu.Requery.mnemonic", "R"},
        {"Menubar.Optionsmenu.text", "オプション(O)"},
        {"Menubar.Optionsmenu.mnemonic", "O"},
        {"Menubar.Optionsmenu.ZoomMin.text", "最小に縮小(O)"},    
        {"Menubar.Optionsmenu.ZoomMin.help", "500006"},
        {"Menubar.Optionsmenu.ZoomMin.accel", "[Ctrl]+[-]"},
        {"Menubar.Optionsmenu.ZoomMin.mnemonic", "o"},
        {"Menubar.Optionsmenu.ZoomDef.text", "デフォルトに拡大縮小(D)"},
        {"Menubar.Optionsmenu.ZoomDef.help", "500006"},
        {"Menubar.Optionsmenu.ZoomDef.accel", "[Ctrl]+[=]"},
        {"Menubar.Optionsmenu.ZoomDef.mnemonic", "D"},
        {"Menubar.Optionsmenu.ZoomMax.text", "最大に拡大(Z)"},    
        {"Menubar.Optionsmenu.ZoomMax.help", "500006"},
        {"Menubar.Optionsmenu.ZoomMax.accel", "[Ctrl]+[+]"},
        {"Menubar.Optionsmenu.ZoomMax.mnemonic", "Z"},
        {"Menubar.Optionsmenu.NotesAll.text", "すべての注記を表示(A)"},
        {"Menubar.Optionsmenu.NotesAll.help", "500006"},
        {"Menubar.Optionsmenu.NotesAll.mnemonic", "A"},
        {"Menubar.Optionsmenu.NotesMajor.text", "主要なノード注記を表示(M)"},
        {"Menubar.Optionsmenu.NotesMajor.help", "500006"},
        {"Menubar.Optionsmenu.NotesMajor.mnemonic", "M"},
        {"Menubar.Optionsmenu.NotesHide.text", "注記を非表示(H)"},
        {"Menubar.Optionsmenu.NotesHide.help", "500006"},
        {"Menubar.Optionsmenu.NotesHide.mnemonic", "H"},
        {"Menubar.Optionsmenu.HideInsignificant.text", "重要でないノードを非表示(I)"},
        {"Menubar.Optionsmenu.HideInsignificant.help", "500006"},
        {"Menubar.Optionsmenu.HideInsignificant.mnemonic", "I"},
        {"Menubar.Optionsmenu.Colour.text", "ノード・カラー(N)..."},
        {"Menubar.Optionsmenu.Colour.help", "500006"},
        {"Menubar.Optionsmenu.Colour.mnemonic", "N"},
        {"Menubar.Versionmenu.mnemonic", "r"},
        {"Menubar.Versionmenu.text", "バージョン(R)"},
        {"Menubar.Versionmenu.CI.text", "チェックイン(I)..."},
        {"Menubar.Versionmenu.CI.help", "131237"},
        {"Menubar.Versionmenu.CI.mnemonic", "i"},
        {"Menubar.Versionmenu.CO.text", "チェックアウト(O)..."},
        {"Menubar.Versionmenu.CO.help", "131236"},
        {"Menubar.Versionmenu.CO.mnemonic", "o"},
        {"Menubar.Versionmenu.Revoke.text", "チェックアウトを元に戻す(U)..."},
        {"Menubar.Versionmenu.Revoke.help", "141101"},
        {"Menubar.Versionmenu.Revoke.mnemonic", "U"},
        {"Menubar.Versionmenu.ComparePrev.text", "以前のバージョンとの比較(C)"},
        {"Menubar.Versionmenu.ComparePrev.help", "98634"},
        {"Menubar.Versionmenu.ComparePrev.mnemonic", "C"},
        {"Menubar.Helpmenu.text", "ヘルプ(H)"},
        {"Menubar.Helpmenu.mnemonic", "H"},
        {"Menubar.Helpmenu.HelpVHV.text", "ヘルプ・トピック(H)"},    
        {"Menubar.Helpmenu.HelpVHV.help", "98410"},
        {"Menubar.Helpmenu.HelpVHV.mnemonic", "H"},
        {"Menubar.Helpmenu.About.text", "バージョン情報(A)"},
        {"Menubar.Helpmenu.About.help", "131172"},
        {"Menubar.Helpmenu.About.mnemonic", "A"},

        // Toolbar buttons
        {"ToolBar.chooseNode.tooltip", "ノード・カラーを選択"},
        {"ToolBar.notesNone.tooltip", "注記を非表示"},
        {"ToolBar.notesMajor.tooltip", "主要なノード注記を表示"},
        {"ToolBar.notesAll.tooltip", "すべての注記を表示"},
        {"ToolBar.infoDialog.tooltip", "バージョン・プロパティ"},
        {"ToolBar.showStatus.tooltip", "ステータス・バーを表示"},
        {"ToolBar.co.tooltip", "チェックアウト"},
        {"ToolBar.revokeCO.tooltip", "チェックアウトを元に戻す"},
        {"ToolBar.ci.tooltip", "チェックイン"},
        {"ToolBar.workareaDialog.tooltip", "インクルードされたワークエリア..."},
        {"ToolBar.configsDialog.tooltip", "インクルードされたコンフィグレーション..."},
        {"ToolBar.Refresh.tooltip", "再問合せ"},
        {"ToolBar.slider.tooltip", "拡大縮小スライダ"},
        {"ToolBar.hideInsignificant.tooltip", "重要でないノードを非表示"},

        // Status Panel labels
        {"StatusPanel.versionLabel.text", "バージョン・ラベル"},
        {"StatusPanel.versionLabel.tooltip", "バージョン・ラベル"},
        {"StatusPanel.statusLabel.text", "ステータス"},
        {"StatusPanel.statusLabel.tooltip", "ステータス"},
        {"StatusPanel.branchLabel.text", "ブランチ"},
        {"StatusPanel.branchLabel.tooltip", "ブランチ"},
        {"StatusPanel.dateLabel.text", "作成日"},
        {"StatusPanel.dateLabel.tooltip", "作成日"},
        {"StatusPanel.coNotesLabel.text", "チェックアウトの注記"},
        {"StatusPanel.coNotesLabel.tooltip", "チェックアウトの注記"},
        {"StatusPanel.notesLabel.text", "注記"},
        {"StatusPanel.notesLabel.tooltip", "注記"},
        
        // Status Panel messages
        {"StatusPanel.MES_MERGING.text", "マージしています..."},
        {"StatusPanel.MES_CHECKING_IN.text", "チェックインしています..."},
        {"StatusPanel.MES_CHECKING_OUT.text", "チェックアウトしています..."},
        {"StatusPanel.MES_REVOKING.text", "チェックアウトを元に戻しています..."},
        {"StatusPanel.MES_REFRESHING.text", "リフレッシュしています..."},
        {"StatusPanel.MES_COMPARING.text", "比較しています..."},    
        {"StatusPanel.MES_CHECKED_IN.text", "チェックイン済"},
        {"StatusPanel.MES_CHECKED_OUT.text", "チェックアウト済"},
        {"StatusPanel.MES_CHECKED_OUT_LOCK.text", "ロック済"},    
        {"StatusPanel.MES_OPERATION_NOTIMPLEMENTED.text", "インプリメントされていません"},
        {"StatusPanel.MES_OPERATION_COMPLETE.text", "実行されました"},
        {"StatusPanel.MES_OPERATION_FAILED.text", "操作は失敗しました"},
        
        // Popup Menu
        {"PopMenu.Refresh.text", "ノードをリフレッシュ(R)"},
        {"PopMenu.Refresh.mnemonic", "R"},
        {"PopMenu.CI.text", "チェックイン(I)..."},
        {"PopMenu.CI.mnemonic", "I"},
        {"PopMenu.CO.text", "チェックアウト(O)..."},
        {"PopMenu.CO.mnemonic", "O"},
        {"PopMenu.Revoke.text", "チェックアウトを元に戻す(U)..."},
        {"PopMenu.Revoke.mnemonic", "U"},
        {"PopMenu.VerProp.text", "バージョン・プロパティ(V)..."},
        {"PopMenu.VerProp.mnemonic", "V"},
        {"PopMenu.COProps.text", "チェックアウト・プロパティ(P)..."},
        {"PopMenu.COProps.mnemonic", "P"},
        {"PopMenu.InclConfigs.text", "インクルードされているコンフィグレーション(F)..."},
        {"PopMenu.InclConfigs.mnemonic", "F"},
        {"PopMenu.InclWork.text", "インクルードされているワークエリア...(W)"},
        {"PopMenu.InclWork.mnemonic", "W"},
        {"PopMenu.Mark.text", "ノードをマーク(N)"},
        {"PopMenu.Mark.mnemonic", "N"},
        {"PopMenu.CompMark.text", "マーク・ノードと比較(C)"},
        {"PopMenu.CompMark.mnemonic", "C"},
        {"PopMenu.MergeMark.text", "マーク・ノードにマージ(M)"},
        {"PopMenu.MergeMark.mnemonic", "M"},
        {"PopMenu.CompPrev.text", "以前のバージョンとの比較(P)"},
        {"PopMenu.CompPrev.mnemonic", "P"},
        {"PopMenu.ShowSuccess.text", "後続ノードを表示(S)"},
        {"PopMenu.ShowSuccess.mnemonic", "S"},
        {"PopMenu.HideSuccess.text", "後続ノードを非表示(H)"},
        {"PopMenu.HideSuccess.mnemonic", "H"},

        // Mode Buttons
        {"ModeButtons.middle.Major.tooltip", "主ノード(M)"},
        {"ModeButtons.middle.Major.text", "主ノード"},
        {"ModeButtons.middle.Major.mnemonic", "M"},    
        {"ModeButtons.top.Leaf.tooltip", "リーフ・ノード"},    
        {"ModeButtons.top.Leaf.text", "リーフ・ノード(L)"},    
        {"ModeButtons.top.Leaf.mnemonic", "L"},
        {"ModeButtons.bottom.CO.tooltip", "チェックアウト済(C)"},
        {"ModeButtons.bottom.CO.text", "チェックアウト済"},
        {"ModeButtons.bottom.CO.mnemonic", "C"},

        // Checkin and merge messages
        {"RO.ObjectHasNoBranchError", "ブランチへのチェックインが完了していないオブジェクトをチェックインしようとしました。"},
        {"RO.TargetCheckout", "ターゲットは現在のワークエリア環境にチェックアウトしてください"},
        {"RO.MergeCancelled", "マージ操作はキャンセルされました"},
        {"RO.ResolveManually", "このマージは矛盾があります。それらを手動で解決しますか?"},
        {"RO.CheckinMergeNotPossible", "ブランチ先に既に存在している、チェックインできないオブジェクトひとつです。"},

        // OK and Help buttons of the dialogs
        {"Properties.c.Ok.text", "OK"},
        {"Properties.c.Ok.mnemonic", "O"},
        {"Properties.c.Help.text", "ヘルプ(H)"},
        {"Properties.c.Help.mnemonic", "H"},
        {"COProperties.c.Ok.text", "OK"},
        {"COProperties.c.Ok.mnemonic", "O"},
        {"COProperties.c.Help.text", "ヘルプ(H)"},
        {"COProperties.c.Help.mnemonic", "H"},
        {"Configs.panel.Ok.text", "OK"},
        {"Configs.panel.Ok.mnemonic", "O"},
        {"Configs.panel.Help.text", "ヘルプ(H)"},
        {"Configs.panel.Help.mnemonic", "H"},
        {"WorkareaDialog.panel.Ok.text", "OK"},
        {"WorkareaDialog.panel.Ok.mnemonic", "O"},
        {"WorkareaDialog.panel.Help.text", "ヘルプ(H)"},
        {"WorkareaDialog.panel.Help.mnemonic", "H"},

        // conflicts of a configuration merge
        {"RO.ConfigConflict", "ターゲット: {0}\nコントリビュータ: {1}\nターゲットのバージョンを保持しますか?"},
        {"RO.NoVersion", "バージョンなし"},

    };
}
