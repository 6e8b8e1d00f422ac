// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.libraries.Library;

public final class ModuleRootModificationUtil {
  private ModuleRootModificationUtil() {
  }

  /** Makes the module depend on the library; the stand-in's modules keep no library dependencies. */
  public static void addDependency(Module module, Library library) {
    addDependency(module, library, DependencyScope.COMPILE, false);
  }

  public static void addDependency(Module module, Library library, DependencyScope scope, boolean exported) {
  }

  /** Lets the task change the module's roots model, then commits it. */
  public static void updateModel(Module module, com.intellij.util.Consumer<? super ModifiableRootModel> task) {
    ModifiableRootModel model = ModuleRootManager.getInstance(module).getModifiableModel();
    task.consume(model);
    model.commit();
  }
}
