// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

/** Binds a value of the DOM (through its wrapper) to a text panel: reset shows the value, commit writes the text back. */
public class BaseControl<Bound extends javax.swing.JComponent, Value> extends DomUIControl {
  private final DomWrapper<Value> myDomWrapper;
  private TextPanel myBoundPanel;

  public static final java.awt.Color ERROR_FOREGROUND = java.awt.Color.RED;

  public BaseControl(DomWrapper<Value> domWrapper) {
    myDomWrapper = domWrapper;
  }

  public DomWrapper<Value> getDomWrapper() {
    return myDomWrapper;
  }

  /** Shows and edits the value in the panel, which is reset to the value at once. */
  @Override
  public void bind(javax.swing.JComponent component) {
    myBoundPanel = component instanceof TextPanel panel ? panel : null;
    reset();
  }

  @Override
  public javax.swing.JComponent getComponent() {
    return myBoundPanel;
  }

  @Override
  public void reset() {
    if (myBoundPanel == null) return;
    Object value = myDomWrapper.getValue();
    myBoundPanel.setText(value == null ? "" : value.toString());
  }

  @Override
  @SuppressWarnings("unchecked")
  public void commit() {
    if (myBoundPanel == null) return;
    String text = myBoundPanel.getText();
    Object value = myDomWrapper.getValue();
    if (text.equals(value == null ? "" : value.toString())) return;
    fireCommitted(false);
    myDomWrapper.setValue((Value)text);
    fireCommitted(true);
  }
}
