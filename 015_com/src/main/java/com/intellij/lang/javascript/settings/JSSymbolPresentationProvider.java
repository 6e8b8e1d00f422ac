/*
 * Supplies the quote string and the type separator used when JavaScript symbols are presented.
 * getProvider looks up a project service implementation. It falls back to DEFAULT, a double quote
 * and ": ", when there is no project, the element is invalid or no service is registered. The
 * static helpers combine that lookup with the call for a given element.
 */
package com.intellij.lang.javascript.settings;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JSSymbolPresentationProvider {
  /**
   * Ignores the context and returns fixed strings.
   */
  JSSymbolPresentationProvider DEFAULT = new JSSymbolPresentationProvider() {
    @NotNull
    @Override
    public String getQuote(@Nullable PsiElement context) {
      return "\"";
    }

    @NotNull
    @Override
    public String getTypeSeparator(@Nullable PsiElement context) {
      return ": ";
    }
  };

  @NotNull
  static JSSymbolPresentationProvider getProvider(@Nullable PsiElement context) {
    // An invalid element is treated like no element, so its project is never queried.
    return getProvider(context != null && context.isValid() ? context.getProject() : null);
  }

  @NotNull
  static JSSymbolPresentationProvider getProvider(@Nullable Project project) {
    if (project == null) {
      return DEFAULT;
    }
    JSSymbolPresentationProvider provider = ServiceManager.getService(project, JSSymbolPresentationProvider.class);
    // A project without the service registered still gets the DEFAULT provider, never null.
    return provider == null ? DEFAULT : provider;
  }

  @NotNull
  String getQuote(@Nullable PsiElement context);

  @NotNull
  String getTypeSeparator(@Nullable PsiElement context);

  static String getDefaultQuote(@Nullable PsiElement context) {
    return getProvider(context).getQuote(context);
  }

  static String getDefaultTypeSeparator(@Nullable PsiElement context) {
    return getProvider(context).getTypeSeparator(context);
  }
}
