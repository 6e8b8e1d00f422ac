// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.ui.newItemPopup;

import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.BorderLayout;
import java.awt.event.InputEvent;
import java.util.function.Consumer;

/** A popup's panel with one text field; its apply action runs when the text is confirmed. */
public class NewItemSimplePopupPanel extends JPanel {
  private final JTextField myTextField = new JTextField();
  private Consumer<? super InputEvent> myApplyAction;

  public NewItemSimplePopupPanel() {
    super(new BorderLayout());
    add(myTextField, BorderLayout.CENTER);
    myTextField.addActionListener(e -> {
      if (myApplyAction != null) myApplyAction.accept(null);
    });
  }

  public JTextField getTextField() {
    return myTextField;
  }

  public void setApplyAction(Consumer<? super InputEvent> applyAction) {
    myApplyAction = applyAction;
  }
}
