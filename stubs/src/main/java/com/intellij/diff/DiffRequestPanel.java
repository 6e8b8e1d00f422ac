// Stand-in for the host platform: only what the parts call.
package com.intellij.diff;

import com.intellij.diff.requests.DiffRequest;

/** A panel that shows one diff request; it keeps the request shown and its context hints. */
public class DiffRequestPanel {
  private final javax.swing.JPanel myComponent = new javax.swing.JPanel(new java.awt.BorderLayout());
  private final java.util.Map<com.intellij.openapi.util.Key<?>, Object> myHints = new java.util.HashMap<>();
  private DiffRequest myRequest;

  public javax.swing.JComponent getComponent() {
    return myComponent;
  }

  public void setRequest(DiffRequest request) {
    myRequest = request;
  }

  public DiffRequest getRequest() {
    return myRequest;
  }

  public <T> void putContextHints(com.intellij.openapi.util.Key<T> key, T value) {
    myHints.put(key, value);
  }
}
