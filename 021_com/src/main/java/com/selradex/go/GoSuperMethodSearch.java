package com.selradex.go;

import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.searches.DefinitionsScopedSearch;
import com.intellij.util.Processor;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoTypeSpec;

import java.util.List;

/**
 * Finds the interface methods that a method implements: the same-named methods of the interfaces that the method's
 * receiver type implements.
 */
public class GoSuperMethodSearch extends QueryExecutorBase<GoNamedSignatureOwner, DefinitionsScopedSearch.SearchParameters> {
  public static final GoSuperMethodSearch GO_SUPER_METHOD_SEARCH = new GoSuperMethodSearch();

  private GoSuperMethodSearch() {
    super(true);
  }

  @Override
  public void processQuery(DefinitionsScopedSearch.SearchParameters parameters, Processor<? super GoNamedSignatureOwner> processor) {
    PsiElement element = parameters.getElement();
    if (!(element instanceof GoMethodDeclaration) || !element.isValid()) return;
    GoMethodDeclaration method = (GoMethodDeclaration)element;
    GoTypeSpec typeSpec = method.resolveTypeSpec();
    if (typeSpec == null) return;
    // Only this method is looked up, so only interfaces that hold a method of its name and arity come up.
    GoGotoSuperHandler.GoSuperSearch.processMethodOwners(parameters, spec -> {
      GoNamedSignatureOwner superMethod = GoGotoUtil.getSameNamedMethodOfTypeSpec(method, spec);
      return superMethod == null || processor.process(superMethod);
    }, typeSpec, List.of(method));
  }
}
