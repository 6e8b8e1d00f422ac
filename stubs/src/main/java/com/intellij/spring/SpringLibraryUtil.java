// Stand-in for the host platform: only what the parts call.
package com.intellij.spring;

import com.intellij.openapi.project.Project;

public class SpringLibraryUtil {
  public static boolean hasSpringLibrary(Project project) {
    return false;
  }
}
