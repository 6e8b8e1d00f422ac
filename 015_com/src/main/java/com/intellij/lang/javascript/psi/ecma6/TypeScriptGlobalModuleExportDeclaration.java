package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.psi.PsiElement;
import java.util.Collection;
import org.jetbrains.annotations.NotNull;

/** {@code export as namespace A;}: a module's exports seen as the global namespace A. */
public interface TypeScriptGlobalModuleExportDeclaration extends JSElementBase {
  /** The modules (files or declarations) whose exports the name stands for. */
  @NotNull Collection<PsiElement> getModules();

  @Override
  default @NotNull JSNamespace getJSNamespace() {
    return JSNamedTypeFactory.buildJSNamespace(this);
  }
}
