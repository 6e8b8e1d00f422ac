// Stand-in for the host platform: only what the parts call.
package app.table;

/** A view's edit, open until it is ended. */
public class Transaction {
  private int ended;

  public void end() {
    ended++;
  }

  public int endCount() {
    return ended;
  }
}
