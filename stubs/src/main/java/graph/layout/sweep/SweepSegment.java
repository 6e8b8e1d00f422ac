// Stand-in for the host platform: only what the parts call.
package graph.layout.sweep;

/** A vertical extent of a sweep object on one side of the sweep line. */
public class SweepSegment {
  final boolean left;
  final double position;
  final double min;
  final double max;
  final SweepObject owner;

  public SweepSegment(boolean left, double position, double min, double max, SweepObject owner) {
    this.left = left;
    this.position = position;
    this.min = min;
    this.max = max;
    this.owner = owner;
  }
}
