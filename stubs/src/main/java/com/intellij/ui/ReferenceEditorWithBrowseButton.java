// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.openapi.editor.Document;
import com.intellij.util.Function;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JButton;
import javax.swing.JPanel;

/** A text editor of a reference with a browse button beside it; a press of the button tells the listeners. */
public class ReferenceEditorWithBrowseButton extends JPanel {
  private final EditorTextField myEditorTextField;
  private final List<ActionListener> myListeners = new CopyOnWriteArrayList<>();

  public ReferenceEditorWithBrowseButton(ActionListener browseActionListener, EditorTextField editorTextField,
                                         Function<? super String, ? extends Document> factory) {
    super(new BorderLayout());
    myEditorTextField = editorTextField;
    if (browseActionListener != null) myListeners.add(browseActionListener);
    JButton button = new JButton("...");
    button.addActionListener(e -> {
      for (ActionListener listener : myListeners) listener.actionPerformed(new ActionEvent(this, e.getID(), e.getActionCommand()));
    });
    add(editorTextField, BorderLayout.CENTER);
    add(button, BorderLayout.EAST);
  }

  public EditorTextField getEditorTextField() {
    return myEditorTextField;
  }

  public void addActionListener(ActionListener listener) {
    myListeners.add(listener);
  }
}
