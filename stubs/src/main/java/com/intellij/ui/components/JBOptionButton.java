// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components;

import java.util.function.Consumer;
import javax.swing.Action;
import javax.swing.JButton;

/** A button for an action, with more actions in a popup. */
public class JBOptionButton extends JButton {
  private Action[] myOptions;
  private Consumer<Object> myPopupHandler;

  public JBOptionButton(Action action, Action[] options) {
    super(action);
    myOptions = options;
  }

  public Action[] getOptions() {
    return myOptions;
  }

  public void setOptions(Action[] options) {
    myOptions = options;
  }

  public void setPopupHandler(Consumer<Object> handler) {
    myPopupHandler = handler;
  }
}
