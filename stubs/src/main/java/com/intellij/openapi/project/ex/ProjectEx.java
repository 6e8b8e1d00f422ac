// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.project.ex;

import com.intellij.openapi.project.Project;

/** A project whose name may be changed. */
public interface ProjectEx extends Project {
  default void setProjectName(String name) {
  }
}
