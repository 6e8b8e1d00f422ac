// Stand-in for the host platform: only what the parts call.
package app.table;

public class Binding {
  private final Object reference;
  private boolean marked;

  public Binding() {
    this(null);
  }

  public Binding(Object reference) {
    this.reference = reference;
  }

  public Object getReference() {
    return reference;
  }

  public boolean isMarked() {
    return marked;
  }

  public void setMarked(boolean marked) {
    this.marked = marked;
  }

  /** The binding of a connection at its first (inbound) or second item, kept by the session. */
  public static Binding forConnection(EditSession session, app.graph.Connection connection, boolean inbound) {
    return session.bindingOf(connection, inbound);
  }
}
