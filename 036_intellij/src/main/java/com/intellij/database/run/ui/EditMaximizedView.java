package com.intellij.database.run.ui;

import com.intellij.openapi.actionSystem.DataKey;

/** The grid's maximized view of one cell's value: it shows the value in a viewer of its kind. */
public class EditMaximizedView {
  public static final DataKey<EditMaximizedView> EDIT_MAXIMIZED_KEY = DataKey.create("EditMaximizedView");

  private final Object myViewer;

  public EditMaximizedView(Object viewer) {
    myViewer = viewer;
  }

  public Object getViewer() {
    return myViewer;
  }
}
