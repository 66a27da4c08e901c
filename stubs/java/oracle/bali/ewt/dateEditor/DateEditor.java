package oracle.bali.ewt.dateEditor;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Stand-in for the widget library's date editor: a text field holding a date, shown and typed
 * in the editor's date format. It starts at the current date and time. A typed date that does
 * not parse is dropped when the field loses the focus, and the last good date comes back.
 */
public class DateEditor extends JFormattedTextField
{
    private DateFormat m_format;

    public DateEditor()
    {
        setColumns(18);
        setDateFormat(DateFormat.getDateTimeInstance());
        setValue(new Date());
    }

    public void setDateFormat(DateFormat format)
    {
        m_format = format;
        setFormatterFactory(new DefaultFormatterFactory(new DateFormatter(format)));
    }

    public Date getDate()
    {
        return (Date)getValue();
    }

    public void setDate(Date date)
    {
        setValue(date);
    }

    public String getDateString()
    {
        return m_format.format(getDate());
    }
}
