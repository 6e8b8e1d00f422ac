/*
 * A project service that owns one TypeScript tool window manager, which is built in the
 * constructor and disposed together with the service. The static lookups return that manager only
 * when the TypeScript tool window is enabled or creation is forced, and return null otherwise.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TypeScriptToolWindowProvider implements Disposable {

  @NotNull
  private final JSLanguageServiceToolWindowManager myToolWindow;

  /**
   * Equivalent to passing forceCreate as false, so it returns null whenever the tool window is
   * disabled.
   */
  public static JSLanguageServiceToolWindowManager getToolWindow(@NotNull Project project) {
    return getToolWindow(project, false);
  }

  @Nullable
  public static JSLanguageServiceToolWindowManager getToolWindow(@NotNull Project project, boolean forceCreate) {
    final TypeScriptToolWindowProvider provider = ServiceManager.getService(project, TypeScriptToolWindowProvider.class);
    // forceCreate only bypasses the enabled check. The manager already exists from the
    // constructor, so nothing new is built.
    return !TypeScriptCompilerSettings.isTypeScriptToolWindowEnable() && !forceCreate ? null : provider.getToolWindow();
  }

  public TypeScriptToolWindowProvider(@NotNull Project project) {
    myToolWindow = new TypeScriptLanguageServiceToolWindowManager(project);
  }

  @NotNull
  public JSLanguageServiceToolWindowManager getToolWindow() {
    return myToolWindow;
  }

  @Override
  public void dispose() {
    // The manager is released when this service is disposed.
    Disposer.dispose(myToolWindow);
  }

}
