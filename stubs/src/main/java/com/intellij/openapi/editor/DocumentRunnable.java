// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;

public abstract class DocumentRunnable implements Runnable {
  private final Document myDocument;
  private final Project myProject;

  public DocumentRunnable(Document document, Project project) {
    myDocument = document;
    myProject = project;
  }
}
