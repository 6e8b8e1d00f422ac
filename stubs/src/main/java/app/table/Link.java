// Stand-in for the host platform: only what the parts call.
package app.table;

public class Link {
  private boolean marked;

  public boolean isMarked() {
    return marked;
  }

  public void setMarked(boolean marked) {
    this.marked = marked;
  }
}
