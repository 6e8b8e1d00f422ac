// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util;

import com.intellij.codeInsight.generation.ClassMember;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import java.util.ArrayList;
import java.util.List;

/** A dialog that lists class members to choose from; the chosen ones are the selected elements. */
public class MemberChooser<T extends ClassMember> extends DialogWrapper {
  private final List<T> myElements = new ArrayList<>();
  private final List<T> mySelected = new ArrayList<>();

  public MemberChooser(T[] elements, boolean allowEmptySelection, boolean allowMultiSelection, Project project) {
    super(project, true);
    myElements.addAll(List.of(elements));
  }

  public void setCopyJavadocVisible(boolean visible) {
  }

  /** Lists these members in place of the former ones (none chosen). */
  public void resetElements(T[] elements) {
    myElements.clear();
    myElements.addAll(List.of(elements));
    mySelected.clear();
  }

  /** Chooses these of the listed members. */
  public void selectElements(ClassMember[] elements) {
    mySelected.clear();
    for (ClassMember element : elements) {
      int index = myElements.indexOf(element);
      if (index >= 0) mySelected.add(myElements.get(index));
    }
  }

  public List<T> getSelectedElements() {
    return mySelected;
  }

  protected boolean areElementsSelected() {
    return !mySelected.isEmpty();
  }
}
