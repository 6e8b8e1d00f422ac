/*
 * Interface for objects that expose a segment list, accept new segments, and return their edge
 * view.
 */
package app.table;

public interface PathHolder {
  SegmentList getSegments();

  void setSegments(SegmentSpec segments);

  EdgeView getEdge();
}
