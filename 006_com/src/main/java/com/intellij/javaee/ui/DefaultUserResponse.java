package com.intellij.javaee.ui;

import com.intellij.javaee.UserResponse;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.openapi.project.Project;

/** The answers of the user of a project's editors to the questions a model edit asks (its defaults: nobody is asked). */
public class DefaultUserResponse implements UserResponse {
  private final Project myProject;

  public DefaultUserResponse(Project project) {
    myProject = project;
  }

  /** The answers of the user of the element's project. */
  public DefaultUserResponse(JavaeeModelElement element) {
    this(element.getPsiManager().getProject());
  }

  public Project getProject() {
    return myProject;
  }
}
