// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.ui.configuration;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootModel;

/** A module's roots as its settings page edits them. */
public interface ModuleConfigurationState {
  default Project getProject() {
    return null;
  }

  default ModifiableRootModel getModifiableRootModel() {
    return null;
  }

  default ModuleRootModel getCurrentRootModel() {
    return getModifiableRootModel();
  }
}
