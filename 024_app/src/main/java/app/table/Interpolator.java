/*
 * Linear blend between two fixed values by a fraction that starts at 0; getValue and currentValue
 * return the same result.
 */
package app.table;

final class Interpolator implements Blendable {

  private final double start;
  private final double end;
  private double fraction;

  public Interpolator(double start, double end) {
    this.fraction = 0;
    this.start = start;
    this.end = end;
  }

  public void setFraction(double d) {
    this.fraction = d;
  }

  public double getValue() {
    // Example: start 10, end 20, fraction 0.25 gives 7.5 + 5 = 12.5; fractions outside 0..1
    // extrapolate.
    return ( 1 - this.fraction) * this.start + this.fraction * this.end;
  }

  public double currentValue() {
    return ( 1 - this.fraction) * this.start + this.fraction * this.end;
  }
}
