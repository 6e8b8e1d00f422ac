/*
 * Declares one callback that takes a module and returns a boolean.
 */
package com.intellij.frameworks.starters;

import com.intellij.openapi.module.Module;

public interface StarterModuleImportTask {
  boolean runAfterSetup(Module module);
}
