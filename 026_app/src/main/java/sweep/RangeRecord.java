/*
 * Holds one range as public mutable fields; the constructor sets both low and high to the given
 * top value and sets index to -1.
 */
package sweep;

/** Internal Representation of a range. */
class RangeRecord {
  public double x;
  public double y;
  public double width;
  public double height;

  public int index;
  public double low;
  public double high;
  public double weight;
  public int id;

  public RangeRecord(int id, double x, double y, double top, double w) {
    this.x = x;
    this.y = y;
    this.id = id;
    this.low = top;
    this.high = top;
    this.weight = w;
    this.index = -1;
  }
}
