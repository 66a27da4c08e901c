package oracle.bali.ewt.selection;

/**
 * Stand-in for the widget library's selection of grid cells. The grid selects one cell at a
 * time, so a selection holds one cell; selections of the same cell are equal.
 */
public class TwoDSelection
{
    private Cell m_cell;

    public TwoDSelection(Cell cell)
    {
        m_cell = cell;
    }

    public Cell getSingleCell()
    {
        return m_cell;
    }

    public boolean equals(Object o)
    {
        return (o instanceof TwoDSelection) && m_cell.equals(((TwoDSelection)o).m_cell);
    }

    public int hashCode()
    {
        return m_cell.hashCode();
    }
}
