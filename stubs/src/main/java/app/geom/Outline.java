// Stand-in for the host platform: only what the parts call.
package app.geom;

import java.util.ArrayList;
import java.util.List;

/**
 * A border line of a tree layout's subtrees: values over intervals of one axis (the x of a side
 * over its y span, or a y over an x span). A border read from the right or the bottom takes the
 * largest value over a span, one read from the left or the top the smallest.
 */
public class Outline {
  private final List<double[]> segments = new ArrayList<>();

  public Outline(double from, double to, double value) {
    segments.add(new double[] {from, to, value});
  }

  private Outline() {
  }

  public Outline copy(boolean flipAxis, boolean flipValues) {
    Outline copy = new Outline();
    for (double[] s : segments) {
      copy.segments.add(s.clone());
    }
    return copy;
  }

  /** Grows each interval by {@code before} at its start and {@code after} at its end. */
  public void widen(double before, double after, boolean all) {
    for (double[] s : segments) {
      s[0] -= before;
      s[1] += after;
    }
  }

  public void mergeMax(double from, double to, double value) {
    segments.add(new double[] {from, to, value});
  }

  public void mergeMin(double from, double to, double value) {
    segments.add(new double[] {from, to, value});
  }

  /** Sets the line back to one interval with one value. */
  public void restrict(double from, double to, double value) {
    segments.clear();
    segments.add(new double[] {from, to, value});
  }

  /** The value of the line's first interval. */
  public double getValue() {
    return segments.get(0)[2];
  }

  /** The largest value over the intervals that meet from..to; negative infinity where none does. */
  public double maxOver(double from, double to) {
    double v = Double.NEGATIVE_INFINITY;
    for (double[] s : segments) {
      if (s[0] <= to && from <= s[1]) {
        v = Math.max(v, s[2]);
      }
    }
    return v;
  }

  /** The smallest value over the intervals that meet from..to; positive infinity where none does. */
  public double minOver(double from, double to) {
    double v = Double.POSITIVE_INFINITY;
    for (double[] s : segments) {
      if (s[0] <= to && from <= s[1]) {
        v = Math.min(v, s[2]);
      }
    }
    return v;
  }

  /** Moves the line: its intervals by {@code along}, its values by {@code across}. */
  public void translate(double along, double across) {
    for (double[] s : segments) {
      s[0] += along;
      s[1] += along;
      s[2] += across;
    }
  }

  /** The line's intervals as {from, to, value}. */
  public List<double[]> segments() {
    return segments;
  }
}
