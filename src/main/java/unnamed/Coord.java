/*
 * Plain mutable holder for a row, a column and an active flag.
 */
package unnamed;

public final class Coord
{
  public int row;
  public int column;
  public boolean active;

  public Coord()
  {
  }

  public Coord(int row, int column, boolean active)
  {
    this.row = row;
    this.column = column;
    this.active = active;
  }
}
