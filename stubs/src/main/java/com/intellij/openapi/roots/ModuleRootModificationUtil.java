// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.libraries.Library;

public final class ModuleRootModificationUtil {
  private ModuleRootModificationUtil() {
  }

  /** Makes the module depend on the library: an entry of the library in the module's roots. */
  public static void addDependency(Module module, Library library) {
    addDependency(module, library, DependencyScope.COMPILE, false);
  }

  public static void addDependency(Module module, Library library, DependencyScope scope, boolean exported) {
    ModuleRootManager.getInstance(module).addOrderEntry(new LibraryOrderEntry() {
      @Override
      public Library getLibrary() {
        return library;
      }

      @Override
      public String getLibraryName() {
        return library.getName();
      }

      @Override
      public String getPresentableName() {
        return library.getName();
      }

      @Override
      public com.intellij.openapi.vfs.VirtualFile[] getFiles(OrderRootType type) {
        return library.getFiles(type);
      }

      @Override
      public DependencyScope getScope() {
        return scope;
      }

      @Override
      public boolean isExported() {
        return exported;
      }
    });
  }

  /** Lets the task change the module's roots model, then commits it. */
  public static void updateModel(Module module, com.intellij.util.Consumer<? super ModifiableRootModel> task) {
    ModifiableRootModel model = ModuleRootManager.getInstance(module).getModifiableModel();
    task.consume(model);
    model.commit();
  }
}
