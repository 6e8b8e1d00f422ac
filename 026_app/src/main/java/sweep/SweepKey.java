package sweep;

import app.util.Comparisons;
import app.util.Sortable;

/**
 * Base class for sweep keys, ordered by their position value and then by their type.
 */
abstract class SweepKey implements Comparable, Sortable {
  private byte type;
  private double value;
  static final byte TYPE_START = 0;
  static final byte TYPE_POINT = 1;
  static final byte TYPE_END = 2;
  /**
   * These two types are ignored by the tie break in compareTo.
   */
  static final byte TYPE_ALL = 3;
  static final byte TYPE_NONE = 4;

  protected SweepKey(byte type, double value) {
    this.type = type;
    this.value = value;
  }

  /**
   * Set the numeric value for this key's position.
   * @param value the new position value.
   */
  public void setValue(double value) {
    this.value = value;
  }

  /**
   * Set the key type.
   * @param type the new type.
   */
  public void setType(byte type) {
    this.type = type;
  }

  /**
   * Compare two keys by value and, for equal values, by type.
   */
  public int compareTo(Object o) {
    SweepKey other = (SweepKey) o;
    // Value decides first, so the type only breaks ties.
    int result = Comparisons.compare(value, other.getValue());

    if (result != 0)
      return result;
    else
      switch(getType()) {
      case SweepKey.TYPE_START:
        switch(other.getType()) {
        case SweepKey.TYPE_START:
          result = 0;
          break;
        case SweepKey.TYPE_POINT:
          result = -1;
          break;
        case SweepKey.TYPE_END:
          result = -1;
          break;
        }
        break;
      case SweepKey.TYPE_POINT:
        switch(other.getType()) {
        case TYPE_START:
          result = 1;
          break;
        case TYPE_POINT:
          result = 0;
          break;
        case TYPE_END:
          result = -1;
          break;
        }
        break;
      case SweepKey.TYPE_END:
        switch(other.getType()) {
        case TYPE_START:
          result = 1;
          break;
        case TYPE_POINT:
          result = 1;
          break;
        case TYPE_END:
          result = 0;
          break;
        }
      }

    return result;
  }

  /**
   * The position value of the key.
   * @return the value.
   */
  public double getValue() {
    return value;
  }

  /**
   * The key type.
   * @return the type.
   */
  public byte getType() {
    return type;
  }
}
