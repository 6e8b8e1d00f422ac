/*
 * Finds the implementations of one interface method by running the implementer search on the
 * interface that encloses the method, then mapping each implementing type to its method with the
 * same name. Only deep searches on method specs inside a valid type spec give results. The queried
 * method itself is never reported, and the wrapped processor's result is passed back to the type
 * search.
 */
package com.selradex.go;

import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoTypeSpec;
import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.psi.search.searches.DefinitionsScopedSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

public class GoMethodInheritorsSearch extends QueryExecutorBase<GoNamedSignatureOwner, DefinitionsScopedSearch.SearchParameters> {
  public GoMethodInheritorsSearch() {
    super(true);
  }

  @Override
  public void processQuery(@NotNull DefinitionsScopedSearch.SearchParameters parameter,
                           @NotNull Processor<? super GoNamedSignatureOwner> processor) {
    if (!parameter.isCheckDeep()) return;
    GoNamedSignatureOwner o = ObjectUtils.tryCast(parameter.getElement(), GoMethodSpec.class);
    GoTypeSpec typeSpec = o != null ? PsiTreeUtil.getStubOrPsiParentOfType(o, GoTypeSpec.class) : null;
    if (typeSpec == null || !typeSpec.isValid()) return;
    
    GoInheritorsSearch.processTypeSpec(parameter, spec -> {
      GoNamedSignatureOwner method = GoGotoUtil.getSameNamedMethodOfTypeSpec(o, spec);
      return method == null || o == method || processor.process(method);
      }, typeSpec);
  }
}
