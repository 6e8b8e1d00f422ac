// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.refactoring;

import com.intellij.openapi.project.Project;

public interface NamesValidator {
  default boolean isKeyword(String name, Project project) {
    return false;
  }

  default boolean isIdentifier(String name, Project project) {
    return false;
  }
}
