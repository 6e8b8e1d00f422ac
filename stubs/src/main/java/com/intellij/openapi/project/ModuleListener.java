// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.project;

import com.intellij.openapi.module.Module;
import com.intellij.util.Function;

import java.util.List;

/** Told when modules are added, removed or renamed. */
public interface ModuleListener {
  default void moduleAdded(Project project, Module module) {
  }

  default void moduleRemoved(Project project, Module module) {
  }

  default void modulesRenamed(Project project, List<Module> modules, Function<Module, String> oldNameProvider) {
  }
}
