// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

/** A check box that can also show a third state, "don't care". */
public class ThreeStateCheckBox extends javax.swing.JCheckBox {
  public enum State { SELECTED, NOT_SELECTED, DONT_CARE }

  private State myState = State.NOT_SELECTED;
  private boolean myThirdStateEnabled = true;

  public ThreeStateCheckBox(String text) {
    super(text);
    // a click changes the selection before the action listeners hear of it
    addItemListener(e -> myState = isSelected() ? State.SELECTED : State.NOT_SELECTED);
  }

  public ThreeStateCheckBox() {
    this(null);
  }

  public State getState() {
    return myState;
  }

  public void setState(State state) {
    setSelected(state == State.SELECTED);
    myState = state;
  }

  public boolean isThirdStateEnabled() {
    return myThirdStateEnabled;
  }

  public void setThirdStateEnabled(boolean thirdStateEnabled) {
    myThirdStateEnabled = thirdStateEnabled;
  }
}
