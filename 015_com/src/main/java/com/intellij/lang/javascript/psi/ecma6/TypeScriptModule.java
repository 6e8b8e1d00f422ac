package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSExecutionScope;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A namespace or module declaration: `namespace A {}`, `module "a" {}`, `declare global {}`. */
public interface TypeScriptModule extends JSPsiElementBase, JSExecutionScope {
  /** A module named by a string, `module "a"`. */
  boolean isExternal();

  /** A namespace named by a name, `namespace A`. */
  boolean isInternal();

  @Override
  default @NotNull com.intellij.lang.javascript.psi.JSNamespace getJSNamespace() {
    return com.intellij.lang.javascript.psi.types.JSNamedTypeFactory.buildJSNamespace(this);
  }

  /** {@code declare global {}}: it adds to the global scope. */
  boolean isGlobalScopeAugmentation();

  /** A declaration that adds to a module declared elsewhere. */
  boolean isAugmentation();

  /** Whether the namespace has values at run time (not only types). */
  boolean isInstantiated();

  /** `declare module "a";`, with no body. */
  boolean isShorthandAmbientModule();

  /** The module's name without its quotes, null for an internal one. */
  @Nullable String getExternalModuleText();

  /**
   * Whether the element's declarations may be exported without an `export` written: where they stand in an ambient
   * context, a declaration file or an ambient module (`declare module "a" {}`).
   */
  static boolean isImplicitExportAvailable(@NotNull PsiElement element) {
    if (com.intellij.lang.javascript.ecmascript6.TypeScriptUtil.isDefinitionFile(element.getContainingFile())) return true;
    TypeScriptModule module = com.intellij.psi.util.PsiTreeUtil.getContextOfType(element, TypeScriptModule.class, true);
    for (; module != null; module = com.intellij.psi.util.PsiTreeUtil.getContextOfType(module, TypeScriptModule.class, true)) {
      if (module.isExternal() || com.intellij.lang.typescript.psi.TypeScriptPsiUtil.isAmbientDeclaration(module)) return true;
    }
    return false;
  }
}
