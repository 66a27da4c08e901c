/*
 * Japanese counterpart of Resource, which ResourceBundle.getBundle picks for a Japanese locale
 * through the _ja suffix. It carries the same keys as the base table, so no lookup has to fall
 * back to the English strings. Labels that have a mnemonic repeat its Latin letter in parentheses,
 * e.g. Move Right becomes 右に移動(V) to match Right.mnemonic V, while the separate mnemonic keys keep
 * the base bundle's letters unchanged.
 */
package oracle.repos.tools.version.event.res;

import java.util.ListResourceBundle;

/**
 * Loaded as a child of Resource, so any key added to the base table but not here would show its
 * English value in a Japanese locale.
 */
public class Resource_ja extends java.util.ListResourceBundle
{
    /**
     * Tooltips and plain titles such as 開始日 carry no letter, while StartDate.text 開始日(S) and
     * startDate.Title 開始日(R) show one word taking different letters from their own mnemonic keys;
     * the help values keep the base bundle's numeric string.
     */
    static final Object[][]
    contents =  { 
            {"PositionPanel.controlPanel.Right.text" ,"右に移動(V)"},
            {"PositionPanel.controlPanel.Add.mnemonic" ,"A" },
            {"PositionPanel.controlPanel.Left.mnemonic" ,"O" },
            {"PositionPanel.controlPanel.Left.text" ,"左に移動(O)"},
            {"PositionPanel.controlPanel.Remove.mnemonic" ,"M" },
            {"VersionEvent.DEFAULT_USER_STRING" ,"ユーザーなし"},
            {"SettingsPanel.buttonPanel.StartDate.mnemonic" ,"S" },
            {"Rescan.mnemonic" ,"R" },
            {"ReportPosition.name.Title" ,"名前"},
            {"PositionPanel.controlPanel.Higher.mnemonic" ,"H" },
            {"SettingsPanel.summaryArea.Title" ,"イベント・ヒストリの対象:"},
            {"SettingsPanel.startDate.Title.mnemonic" ,"R" },
            {"SettingsPanel.help" ,"131230"},
            {"VersionEvent.ACTION_PURGE_STRING" ,"バージョンの除去"},
            {"VersionEvent.DEFAULT_LABEL_STRING" ,"ラベルなし"},
            {"PositionPanel.report.Title" ,"レポート・キー"},
            {"SettingsPanel.buttonPanel.StartDate.tooltips" ,"開始日"},
            {"ReportPosition.help" ,"131230"},
            {"ReportPosition.notes.Title" ,"注記"},
            {"SettingsPanel.buttonPanel.EndDate.text" ,"終了日(E)"},
            {"SettingsPanel.buttonPanel.StartDate.text" ,"開始日(S)"},
            {"PositionPanel.controlPanel.Add.text" ,"追加(A)"},
            {"Rescan.text" ,"再走査(R)"},
            {"ReportPosition.action.Title" ,"アクション"},
            {"PositionPanel.controlPanel.Lower.text" ,"下位(L)"},
            {"PositionPanel.controlPanel.Remove.text" ,"削除(M)"},
            {"PositionPanel.controlPanel.Lower.mnemonic" ,"L" },
            {"PositionPanel.controlPanel.Higher.text" ,"上位(H)"},
            {"VersionEvent.ACTION_BRANCH_STRING" ,"ブランチ"},
            {"SettingsPanel.buttonPanel.EndDate.mnemonic" ,"E" },
            {"VersionEvent.ACTION_CHECKOUTLOCK_STRING" ,"ロック付きチェックアウト"},
            {"VersionEvent.ACTION_CHECKOUT_STRING" ,"チェックアウト"},
            {"VersionEvent.ACTION_ROOT_STRING.Title" ,"初期チェックイン"},
            {"ReportPosition.date.Title" ,"日付"},
            {"SettingsPanel.buttonPanel.ExCO.mnemonic" ,"K" },
            {"VersionEvent.ACTION_MERGE_STRING" ,"マージ"},
            {"VersionEvent.ACTION_SUCCESSOR_STRING" ,"チェックイン"},
            {"SettingsPanel.endDate.Title.mnemonic" ,"D" },
            {"SettingsPanel.endDate.Title" ,"終了日(D)"},
            {"VersionEvent.DEFAULT_NAME_STRING" ,"名前なし"},
            {"ReportPosition.user.Title" ,"ユーザー"},
            {"Close.mnemonic" ,"C" },
            {"VersionEvent.DEFAULT_NOTES_STRING" ,"注記なし"},
            {"SettingsPanel.buttonPanel.EndDate.tooltips" ,"終了日"},
            {"ReportPosition.branch.Title" ,"ブランチ"},
            {"PositionPanel.help" ,"131230"},
            {"SettingsPanel.buttonPanel.BadDateMessage" ,"開始日が終了日よりも前であることを確認してください。"},
            {"SettingsPanel.buttonPanel.ExCO.text" ,"チェックアウトを除外(K)"},
            {"PositionPanel.controlPanel.Right.mnemonic" ,"V" },
            {"SettingsPanel.startDate.Title" ,"開始日(R)"},
            {"SettingsPanel.buttonPanel.ExCO.tooltips" ,"チェックアウトを除外"},
            {"ReportPosition.label.Title" ,"ラベル"},
            {"Close.text" ,"クローズ(C)"},
            {"Help.text" ,"ヘルプ(H)"},
            {"Help.mnemonic" ,"H" },
        };
    /**
     * Returns the shared static array itself, from which ListResourceBundle builds its lookup map
     * on first use.
     */
    public Object[][] getContents() { return contents; }
}
