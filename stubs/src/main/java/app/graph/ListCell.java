// Stand-in for the host platform: only what the parts call.
package app.graph;

public class ListCell {
  public final Object value;

  public ListCell(Object value) {
    this.value = value;
  }
}
