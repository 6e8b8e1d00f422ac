/*
 * Defines an extension point through which plugins turn Go import paths into packages, directories
 * or resolve results, and supply quick fixes and install actions for unresolved imports. Every
 * method has a default, so an implementation overrides only what it handles, and the defaults
 * return null or ThreeState.UNSURE. The string resolve taking a ResolveState pulls out a context
 * element and delegates to the deprecated PsiElement overload. That overload builds an import spec
 * in the context's file and calls the deprecated spec overload, so a resolver that overrides only
 * resolve(GoImportSpec) still takes part.
 */
package com.selradex.psi.impl.imports;

import com.selradex.psi.GoImportSpec;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.util.ThreeState;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoImportResolver {
  /**
   * Implementations are registered under this extension point name, and callers obtain them
   * through it.
   */
  ExtensionPointName<GoImportResolver> EP_NAME = ExtensionPointName.create("com.selradex.importResolver");

  @Deprecated
  @Nullable
  default PsiDirectory resolve(@NotNull GoImportSpec spec) {
    return null;
  }

  @Deprecated
  @Nullable
  default Collection<GoPackage> resolve(@NotNull String importPath,
                                        @NotNull Project project,
                                        @Nullable Module module,
                                        @Nullable PsiElement context) {
    // Without a context element there is no file in which to build an import spec, so the result
    // falls through to null.
    if (context != null) {
      // The spec is created in the context's containing file with the requested path and null as
      // its third argument, then handed to the spec overload.
      PsiDirectory resolve = resolve(GoElementFactory.createImportSpec(context.getContainingFile(), importPath, null));
      if (resolve != null) {
        // A resolved directory is converted into the packages it holds for the given module.
        return GoPackage.in(resolve, module);
      }
    }
    return null;
  }

  @Nullable
  default Collection<GoPackage> resolve(@NotNull String importPath,
                                        @NotNull Project project,
                                        @Nullable Module module,
                                        @Nullable ResolveState resolveState) {
    // Only the context element taken from the resolve state is passed on; the resolve state itself
    // goes no further down the chain.
    return resolve(importPath, project, module, GoPsiImplUtil.getContextElement(resolveState));
  }

  default ResolveResult @Nullable [] resolve(@NotNull GoImportReference reference) {
    return null;
  }

  @NotNull
  default ThreeState supportsCanonicalImportPath(@NotNull Project project, @Nullable Module module) {
    // UNSURE lets a resolver decline to answer either way unless it overrides this.
    return ThreeState.UNSURE;
  }

  @NotNull
  default ThreeState supportsRelativeImportPaths(@NotNull Project project, @Nullable Module module) {
    return ThreeState.UNSURE;
  }

  @Nullable
  default List<LocalQuickFix> getUnresolvedQuickFixes(@NotNull GoImportReference reference) {
    return null;
  }

  @Nullable
  default List<NotificationAction> getInstallPackageActions(@NotNull String importPath,
                                                            @NotNull Project project,
                                                            @NotNull Notification notification) {
    return null;
  }
}
