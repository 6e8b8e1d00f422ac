// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.ui;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.ui.SimpleTextAttributes;

public class OrderEntryAppearanceService {
  public static OrderEntryAppearanceService getInstance() {
    return new OrderEntryAppearanceService();
  }

  /** A library, shown as its name (in the error style where its roots are missing). */
  public CellAppearanceEx forLibrary(Project project, Library library, boolean hasInvalidRoots) {
    return component -> component.append(library.getName(), hasInvalidRoots ? SimpleTextAttributes.ERROR_ATTRIBUTES
                                                                              : SimpleTextAttributes.REGULAR_ATTRIBUTES);
  }

  /** A module, shown as its name. */
  public CellAppearanceEx forModule(Module module) {
    return component -> component.append(module.getName());
  }
}
