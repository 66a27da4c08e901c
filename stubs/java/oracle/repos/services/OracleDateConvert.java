package oracle.repos.services;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the repository's date conversion: turns a database date format model (for example
 * "DD-MON-YYYY HH24:MI:SS", as TO_DATE takes it) into a Java DateFormat. The default model is the
 * session's date format followed by its time format, read from the settings table of the
 * stand-in repository (H2) by the two static setters.
 */
public class OracleDateConvert
{
    private static String s_dateModel = "DD-MON-YYYY";
    private static String s_timeModel = "HH24:MI:SS";

    private static final String sSQL_SETTING =
        "select setting_value from i$sdd_settings where name = ?";

    // model tokens, longest first, and their SimpleDateFormat patterns
    private static final String[][] TOKENS = {
        {"YYYY", "yyyy"}, {"RRRR", "yyyy"}, {"MONTH", "MMMM"}, {"HH24", "HH"}, {"HH12", "hh"},
        {"MON", "MMM"}, {"DAY", "EEEE"}, {"YY", "yy"}, {"RR", "yy"}, {"MM", "MM"}, {"DD", "dd"},
        {"DY", "EEE"}, {"HH", "hh"}, {"MI", "mm"}, {"SS", "ss"}, {"AM", "a"}, {"PM", "a"}};

    private String m_model;
    private SimpleDateFormat m_format;

    public OracleDateConvert()
    {
        this(s_dateModel + " " + s_timeModel);
    }

    public OracleDateConvert(String dbFormatModel)
    {
        setOracleDateFormatString(dbFormatModel);
    }

    public static void setDefaultOracleDateFormat(Connection con)
    {
        String model = readSetting(con, "NLS_DATE_FORMAT");
        if (model != null)
            s_dateModel = model;
    }

    public static void setDefaultOracleTimeFormat(Connection con)
    {
        String model = readSetting(con, "NLS_TIME_FORMAT");
        if (model != null)
            s_timeModel = model;
    }

    public void setOracleDateFormatString(String dbFormatModel)
    {
        m_model = dbFormatModel;
        m_format = new SimpleDateFormat(toPattern(dbFormatModel), Locale.ENGLISH);
    }

    public String getOracleDateFormatString()
    {
        return m_model;
    }

    public DateFormat getOutDateFormat()
    {
        return m_format;
    }

    /**
     * Formats with the model, so TO_DATE reads the text back with the same model. Null gives null.
     */
    public String formatDateToDateString(Date date)
    {
        if (date == null)
            return null;
        return m_format.format(date);
    }

    /**
     * The value of a row of the settings table, null when there is none or it cannot be read.
     */
    public static String readSetting(Connection con, String name)
    {
        String value = null;
        try
        {
            PreparedStatement stmt = con.prepareStatement(sSQL_SETTING);
            stmt.setString(1, name);
            ResultSet rs = stmt.executeQuery();
            if (rs.next())
                value = rs.getString(1);
            stmt.close();
        }
        catch (SQLException e)
        {
            // the previous default stays
        }
        return value;
    }

    private static String toPattern(String model)
    {
        StringBuffer out = new StringBuffer();
        int i = 0;
        while (i < model.length())
        {
            char c = model.charAt(i);
            if (c == '"')
            {
                int end = model.indexOf('"', i + 1);
                if (end < 0)
                    end = model.length();
                out.append('\'').append(model.substring(i + 1, end).replace("'", "''")).append('\'');
                i = end + 1;
                continue;
            }
            String token = null;
            for (int t = 0; t < TOKENS.length && token == null; t++)
            {
                if (model.regionMatches(true, i, TOKENS[t][0], 0, TOKENS[t][0].length()))
                {
                    token = TOKENS[t][0];
                    out.append(TOKENS[t][1]);
                }
            }
            if (token != null)
                i += token.length();
            else
            {
                if (Character.isLetter(c))
                    out.append('\'').append(c).append('\'');
                else
                    out.append(c);
                i++;
            }
        }
        return out.toString();
    }
}
