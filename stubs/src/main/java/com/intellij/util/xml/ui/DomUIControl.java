// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

/** A form control over a DOM value: bound to a component, committed and reset with its form. */
public abstract class DomUIControl implements CommittablePanel, Highlightable {
  private final java.util.List<CommitListener> myListeners = new java.util.ArrayList<>();

  public abstract void bind(javax.swing.JComponent component);

  public void addCommitListener(CommitListener listener) {
    myListeners.add(listener);
  }

  /** Tells the listeners of a commit; the subclass calls it around its own. */
  protected void fireCommitted(boolean after) {
    for (CommitListener listener : new java.util.ArrayList<>(myListeners)) {
      if (after) listener.afterCommit(this);
      else listener.beforeCommit(this);
    }
  }
}
