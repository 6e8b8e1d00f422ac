// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.projectWizard;

public interface ModuleBuilderListener {
  void moduleCreated(com.intellij.openapi.module.Module module);
}
