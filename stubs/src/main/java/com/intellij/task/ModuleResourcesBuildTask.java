// Stand-in for the host platform: only what the parts call.
package com.intellij.task;

import com.intellij.openapi.module.Module;

/** Copies a module's resources to its output. */
public interface ModuleResourcesBuildTask extends ProjectTask {
  Module getModule();
}
