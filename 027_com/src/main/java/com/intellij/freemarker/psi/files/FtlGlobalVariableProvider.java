package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the variables a framework hands every template (the request and session of a servlet, Spring's macros, the
 * special ".vars"), and the special file names a template may include or import.
 */
public abstract class FtlGlobalVariableProvider {
  public static final ExtensionPointName<FtlGlobalVariableProvider> EP_NAME =
    new ExtensionPointName<>("com.intellij.freemarker.globalVariableProvider", FtlGlobalVariableProvider.class);

  @NotNull
  public List<? extends FtlVariable> getGlobalVariables(FtlFile file) {
    return Collections.emptyList();
  }

  /** Hands the global variables of the file to the processor; false once it asks to stop. */
  public boolean processGlobalVariables(FtlFile file, PsiScopeProcessor processor, ResolveState state, PsiElement place) {
    for (FtlVariable variable : getGlobalVariables(file)) {
      if (!processor.execute(variable, state)) return false;
    }
    return true;
  }

  /** The files that special names stand for in include and import paths, by name. */
  @NotNull
  public Map<String, FtlFile> getSpecialFileReferenceValues(@NotNull FtlFile file) {
    return Collections.emptyMap();
  }
}
