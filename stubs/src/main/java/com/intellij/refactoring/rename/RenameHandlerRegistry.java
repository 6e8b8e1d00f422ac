// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.rename;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.extensions.ExtensionPointName;

public class RenameHandlerRegistry {
  private static final ExtensionPointName<RenameHandler> EP_NAME = ExtensionPointName.create("com.intellij.renameHandler");

  public static RenameHandlerRegistry getInstance() {
    return new RenameHandlerRegistry();
  }

  /** The first registered rename handler that takes the context, or null. */
  public RenameHandler getRenameHandler(DataContext dataContext) {
    for (RenameHandler handler : EP_NAME.getExtensionList()) {
      if (handler.isAvailableOnDataContext(dataContext)) return handler;
    }
    return null;
  }
}
