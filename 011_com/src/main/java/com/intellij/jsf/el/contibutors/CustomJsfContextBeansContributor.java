/*
 * Collects EL variables from every registered CustomJsfContextBeansProvider extension for one
 * file, caching the combined list on that file. Each provider appends into the same list, and a
 * file without a module gets nothing.
 */
package com.intellij.jsf.el.contibutors;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.source.jsp.el.impl.CustomJsfContextBeansProvider;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CustomJsfContextBeansContributor extends JsfElVariablesContributor {

  @Override
  public Collection<PsiVariable> getVariables(@Nullable Module module, @NotNull PsiFile psiFile) {
    // Without a module nothing is computed or cached, and the empty immutable list is returned.
    if (module == null) return Collections.emptyList();
    return CachedValuesManager.getCachedValue(psiFile, () -> {
      List<PsiVariable> vars = new ArrayList<>();
      // Providers run in extension order and all append into one list, so a variable added by two
      // providers appears twice.
      for (CustomJsfContextBeansProvider provider : CustomJsfContextBeansProvider.EP_NAME.getExtensionList()) {
        provider.addVars(vars, psiFile);
      }

      // Invalidated by edits to the file or by any out-of-code-block modification in the project.
      return CachedValueProvider.Result.create(vars, psiFile, PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
    });
  }

}
