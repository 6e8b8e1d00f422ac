// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.frameworkSupport;

/** The frameworks being added to a module, as the framework support dialog holds them. */
public interface FrameworkSupportModel {
  default com.intellij.openapi.project.Project getProject() {
    return null;
  }
}
