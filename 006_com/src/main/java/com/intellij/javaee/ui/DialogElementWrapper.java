package com.intellij.javaee.ui;

import com.intellij.openapi.project.Project;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ElementPresentationManager;

/** The element that an edit dialog's tab edits: an existing element, edited in place. */
public class DialogElementWrapper<T extends DomElement> {
  private final Project myProject;
  private final T myElement;

  public DialogElementWrapper(Project project, T element) {
    myProject = project;
    myElement = element;
  }

  public Project getProject() {
    return myProject;
  }

  /** The element the tab's controls edit. */
  public T getElement() {
    return myElement;
  }

  /** The element the dialog leaves in the model once it is closed with OK. */
  public T getCreatedElement() {
    return myElement;
  }

  /** "Edit" and the element's type name. */
  public String getDialogTitle() {
    return "Edit " + ElementPresentationManager.getTypeNameForObject(getElement());
  }
}
