// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.highlighting;

import com.intellij.openapi.project.Project;

/** The project's cache of DOM problems; the stand-in keeps none. */
public class DomElementAnnotationsManager {
  public static DomElementAnnotationsManager getInstance(Project project) {
    return new DomElementAnnotationsManager();
  }

  public void dropAnnotationsCache() {
  }
}
