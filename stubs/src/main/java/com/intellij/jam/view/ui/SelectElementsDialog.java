// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.view.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import java.util.ArrayList;
import java.util.List;

/** A dialog that lets the user tick some of the given elements; all are ticked at first. */
public class SelectElementsDialog<T> extends DialogWrapper {
  private final List<T> mySelected;

  public SelectElementsDialog(Project project, List<T> elements, String title, String columnTitle) {
    super(project);
    mySelected = new ArrayList<>(elements);
    setTitle(title);
  }

  /** Called when the ticked elements change. */
  protected void onSelectionChanged() {
  }

  public List<T> getSelectedItems() {
    return mySelected;
  }
}
