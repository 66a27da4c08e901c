/*
 * Supplies the English strings for the version event views as a ListResourceBundle, in which each
 * two-element row pairs a key with a text, mnemonic letter, tooltip, title or help value. The keys
 * are grouped by prefixes such as PositionPanel, SettingsPanel, ReportPosition, VersionEvent,
 * Close and Help. Locale variants such as Resource_ja reuse the same keys with translated values,
 * so lookups go through ResourceBundle by key alone.
 */
package oracle.repos.tools.version.event.res;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle treats this as the base bundle for its name, so a locale with no
 * variant of its own, and any key a variant lacks, resolves here; a key missing from this table
 * too makes getString or getObject throw MissingResourceException.
 */
public class Resource extends java.util.ListResourceBundle
{
    /**
     * Row order does not matter, since ListResourceBundle copies the rows into a lookup map keyed
     * by the first element. Each mnemonic letter occurs in its own text, e.g. Left.mnemonic O is
     * the o in Move Left, Right.mnemonic V is the v in Move, and ExCO.mnemonic K is the k in
     * Checkouts; the three help keys hold the same numeric string.
     */
    static final Object[][]
    contents =
        { 
            {"PositionPanel.controlPanel.Right.text" ,"Move Right"},
            {"PositionPanel.controlPanel.Add.mnemonic" ,"A" },
            {"PositionPanel.controlPanel.Left.mnemonic" ,"O" },
            {"PositionPanel.controlPanel.Left.text" ,"Move Left"},
            {"PositionPanel.controlPanel.Remove.mnemonic" ,"M" },
            {"VersionEvent.DEFAULT_USER_STRING" ,"No user"},
            {"SettingsPanel.buttonPanel.StartDate.mnemonic" ,"S" },
            {"Rescan.mnemonic" ,"R" },
            {"ReportPosition.name.Title" ,"Name"},
            {"PositionPanel.controlPanel.Higher.mnemonic" ,"H" },
            {"SettingsPanel.summaryArea.Title" ,"Event History for:"},
            {"SettingsPanel.startDate.Title.mnemonic" ,"R" },
            {"SettingsPanel.help" ,"131230"},
            {"VersionEvent.ACTION_PURGE_STRING" ,"Purge Version"},
            {"VersionEvent.DEFAULT_LABEL_STRING" ,"No label"},
            {"PositionPanel.report.Title" ,"Report Key"},
            {"SettingsPanel.buttonPanel.StartDate.tooltips" ,"Start date"},
            {"ReportPosition.help" ,"131230"},
            {"ReportPosition.notes.Title" ,"Notes"},
            {"SettingsPanel.buttonPanel.EndDate.text" ,"End date"},
            {"SettingsPanel.buttonPanel.StartDate.text" ,"Start date"},
            {"PositionPanel.controlPanel.Add.text" ,"Add"},
            {"Rescan.text" ,"Rescan"},
            {"ReportPosition.action.Title" ,"Action"},
            {"PositionPanel.controlPanel.Lower.text" ,"Lower"},
            {"PositionPanel.controlPanel.Remove.text" ,"Remove"},
            {"PositionPanel.controlPanel.Lower.mnemonic" ,"L" },
            {"PositionPanel.controlPanel.Higher.text" ,"Higher"},
            {"VersionEvent.ACTION_BRANCH_STRING" ,"Branch"},
            {"SettingsPanel.buttonPanel.EndDate.mnemonic" ,"E" },
            {"VersionEvent.ACTION_CHECKOUTLOCK_STRING" ,"Check-out with lock"},
            {"VersionEvent.ACTION_CHECKOUT_STRING" ,"Check-out"},
            {"VersionEvent.ACTION_ROOT_STRING.Title" ,"Initial check-in"},
            {"ReportPosition.date.Title" ,"Date"},
            {"SettingsPanel.buttonPanel.ExCO.mnemonic" ,"K" },
            {"VersionEvent.ACTION_MERGE_STRING" ,"Merge"},
            {"VersionEvent.ACTION_SUCCESSOR_STRING" ,"Check-in"},
            {"SettingsPanel.endDate.Title.mnemonic" ,"D" },
            {"SettingsPanel.endDate.Title" ,"End Date"},
            {"VersionEvent.DEFAULT_NAME_STRING" ,"No name"},
            {"ReportPosition.user.Title" ,"User"},
            {"Close.mnemonic" ,"C" },
            {"VersionEvent.DEFAULT_NOTES_STRING" ,"No notes"},
            {"SettingsPanel.buttonPanel.EndDate.tooltips" ,"End date"},
            {"ReportPosition.branch.Title" ,"Branch"},
            {"PositionPanel.help" ,"131230"},
            {"SettingsPanel.buttonPanel.BadDateMessage" ,"Please ensure the start date is earlier than the end date."},
            {"SettingsPanel.buttonPanel.ExCO.text" ,"Exclude Checkouts"},
            {"PositionPanel.controlPanel.Right.mnemonic" ,"V" },
            {"SettingsPanel.startDate.Title" ,"Start Date"},
            {"SettingsPanel.buttonPanel.ExCO.tooltips" ,"Exclude Checkouts"},
            {"ReportPosition.label.Title" ,"Label"},
            {"Close.text" ,"Close"},
            {"Help.text" ,"Help"},
            {"Help.mnemonic" ,"H" },
        };
    /**
     * ListResourceBundle calls this when it first needs its lookup table and builds its map from
     * the result; the shared static array is handed back directly, not copied.
     */
    public Object[][] getContents() { return contents; }
}
