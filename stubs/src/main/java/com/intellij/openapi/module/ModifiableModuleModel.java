// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.module;

public interface ModifiableModuleModel {
  default void renameModule(Module module, String newName) throws ModuleWithNameAlreadyExists {
  }
}
