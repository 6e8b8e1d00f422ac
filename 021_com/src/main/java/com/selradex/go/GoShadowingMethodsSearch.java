/*
 * Walks the embedding types of a method's receiver type and reports the methods that shadow it.
 * processQuery gives up on anything but a valid method declaration whose receiver resolves to a
 * type spec. It then builds the search scope and starts the recursive walk. process() asks the
 * inheritance index for the types embedding a type spec and reports those that declare the method.
 * It recurses into those that only promote it. One visited set is shared by the whole walk, and a
 * false from the processor ends every level at once.
 */
package com.selradex.go;

import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.DefinitionsScopedSearch;
import com.intellij.util.Processor;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoTypeSpec;
import com.selradex.stubs.index.GoTypeSpecInheritanceIndex;
import com.selradex.util.GoUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Finds the methods that shadow a method: the same-named methods that the types embedding the method's receiver type
 * declare themselves, through any depth of embedding.
 */
public class GoShadowingMethodsSearch extends QueryExecutorBase<GoMethodDeclaration, DefinitionsScopedSearch.SearchParameters> {
  public static final GoShadowingMethodsSearch SHADOWING_METHODS_SEARCH = new GoShadowingMethodsSearch();

  private GoShadowingMethodsSearch() {
    // True makes QueryExecutorBase run processQuery inside a read action.
    super(true);
  }

  @Override
  public void processQuery(DefinitionsScopedSearch.SearchParameters parameters, Processor<? super GoMethodDeclaration> processor) {
    PsiElement element = parameters.getElement();
    if (!(element instanceof GoMethodDeclaration) || !element.isValid()) return;
    GoMethodDeclaration method = (GoMethodDeclaration)element;
    GoTypeSpec typeSpec = method.resolveTypeSpec();
    if (typeSpec == null) return;
    // The scope is the Go path use scope of the receiver's type spec, which intersectIfNeeded may
    // narrow by the search's own parameters.
    GlobalSearchScope scope = GoGotoUtil.intersectIfNeeded(parameters, GoUtil.goPathUseScope(typeSpec));
    process(method, typeSpec, scope, processor, new HashSet<>());
  }

  private static boolean process(GoMethodDeclaration method, GoTypeSpec typeSpec, GlobalSearchScope scope,
                                 Processor<? super GoMethodDeclaration> processor, Set<GoTypeSpec> visited) {
    for (GoTypeSpec embedding : GoTypeSpecInheritanceIndex.find(typeSpec, scope, method)) {
      // The set is shared down the recursion, so a type reached by two paths, or again through a
      // cycle, is handled once.
      if (!visited.add(embedding)) continue;
      GoNamedSignatureOwner shadowing = GoGotoUtil.getSameNamedMethodOfTypeSpec(method, embedding);
      // A type that declares the method shadows it; one that only promotes it passes the search on to its own embedders.
      if (shadowing instanceof GoMethodDeclaration && shadowing != method && embedding.equals(((GoMethodDeclaration)shadowing).resolveTypeSpec())) {
        // Example: A embeds B, and B embeds T. B only promotes T.Read, so the walk recurses into
        // B's embedders. A declares Read, so A.Read is reported. A false here returns false up
        // through every recursive call.
        if (!processor.process((GoMethodDeclaration)shadowing)) return false;
      }
      else if (!process(method, embedding, scope, processor, visited)) {
        return false;
      }
    }
    // No embedders, or all of them processed without a stop.
    return true;
  }
}
