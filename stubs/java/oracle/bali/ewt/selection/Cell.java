package oracle.bali.ewt.selection;

/**
 * Stand-in for the widget library's grid cell address: a column and a row. Two cells are equal
 * when both numbers are.
 */
public class Cell
{
    public int column;
    public int row;

    public Cell(int column, int row)
    {
        this.column = column;
        this.row = row;
    }

    public boolean equals(Object o)
    {
        return (o instanceof Cell) && ((Cell)o).column == column && ((Cell)o).row == row;
    }

    public int hashCode()
    {
        return column * 31 + row;
    }
}
