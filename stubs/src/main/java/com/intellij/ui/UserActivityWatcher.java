// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.openapi.Disposable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;
import java.awt.Component;
import java.awt.Container;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells its listeners when the user edits a text, presses a button or picks in a combo box of the registered components. */
public class UserActivityWatcher {
  /** A client property: the watcher leaves the component (and what it holds) out. */
  public static final String DO_NOT_WATCH = "UserActivityWatcher.DO_NOT_WATCH";

  private final List<UserActivityListener> myListeners = new CopyOnWriteArrayList<>();

  public void addUserActivityListener(UserActivityListener listener) {
    myListeners.add(listener);
  }

  public void addUserActivityListener(UserActivityListener listener, Disposable parentDisposable) {
    addUserActivityListener(listener);
  }

  protected void fireUIChanged() {
    for (UserActivityListener listener : myListeners) listener.stateChanged();
  }

  public void register(Component component) {
    if (component instanceof JTextComponent) {
      ((JTextComponent)component).getDocument().addDocumentListener(new DocumentListener() {
        @Override
        public void insertUpdate(DocumentEvent e) {
          fireUIChanged();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
          fireUIChanged();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
          fireUIChanged();
        }
      });
    }
    else if (component instanceof AbstractButton) {
      ((AbstractButton)component).addItemListener(e -> fireUIChanged());
    }
    else if (component instanceof JComboBox) {
      ((JComboBox<?>)component).addActionListener(e -> fireUIChanged());
    }
    if (component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) register(child);
    }
  }
}
