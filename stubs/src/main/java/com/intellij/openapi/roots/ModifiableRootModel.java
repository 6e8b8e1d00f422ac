// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;

public interface ModifiableRootModel {
  default Project getProject() {
    return null;
  }

  default void setSdk(Sdk sdk) {
  }

  default <T> T getModuleExtension(Class<T> extensionClass) {
    return null;
  }
}
