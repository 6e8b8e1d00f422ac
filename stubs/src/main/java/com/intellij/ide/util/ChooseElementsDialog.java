// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import java.util.ArrayList;
import java.util.List;
import javax.swing.Icon;

/** A dialog that lets the user choose some of the given elements. The stand-in shows no window: nothing is chosen. */
public class ChooseElementsDialog<T> extends DialogWrapper {
  private final List<T> myElements;

  public ChooseElementsDialog(Project project, List<? extends T> elements, String title, String description) {
    super(project);
    myElements = new ArrayList<>(elements);
  }
  public ChooseElementsDialog(Project project, List<? extends T> elements, String title, String description, boolean sort) {
    this(project, elements, title, description);
  }


  public List<T> getChosenElements() {
    return new ArrayList<>();
  }

  protected String getItemText(T item) {
    return String.valueOf(item);
  }

  protected Icon getItemIcon(T item) {
    return null;
  }
}
