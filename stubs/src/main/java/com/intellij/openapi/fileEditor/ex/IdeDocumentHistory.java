// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor.ex;

/** The editor's back/forward history of places. */
public class IdeDocumentHistory {
  public static IdeDocumentHistory getInstance(com.intellij.openapi.project.Project project) {
    return new IdeDocumentHistory();
  }

  public void includeCurrentPlaceAsChangePlace() {
  }
}
