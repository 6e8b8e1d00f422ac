package com.intellij.docker.deployment.ui;

import com.intellij.openapi.ui.TextFieldWithBrowseButton;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A text field with a browse button whose value is edited elsewhere (a dialog); its listeners hear when that value
 * changes.
 */
class DockerTextFieldWithBrowseButton extends TextFieldWithBrowseButton {
  private final List<ChangeListener> myChangeListeners = new CopyOnWriteArrayList<>();

  public void addChangeListener(ChangeListener listener) {
    myChangeListeners.add(listener);
  }

  protected void fireStateChanged() {
    ChangeEvent event = new ChangeEvent(this);
    for (ChangeListener listener : myChangeListeners) {
      listener.stateChanged(event);
    }
  }
}
