/*
 * Finds the path variables that a handler method's body can refer to by reading string literals
 * passed at that method's call sites. The provider is a single shared instance whose one searcher
 * climbs from the injection host to its enclosing method. It then searches references to that
 * method and hands every literal inside the call arguments to the shared path-variable parser,
 * which reports each variable to the processor.
 */
package com.intellij.spring.webflux.references;

import com.intellij.microservices.utils.pathVariables.PathVariablePsiElement;
import com.intellij.microservices.utils.pathVariables.usageReference.PathVariableDefinitionsSearcher;
import com.intellij.microservices.utils.pathVariables.usageReference.PathVariableUsageReferenceProvider;
import com.intellij.microservices.utils.pathVariables.usageReference.searchers.AnnotationParamSearcherUtils;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.search.searches.MethodReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

public class ServerRequestPathVariableReferenceProvider extends PathVariableUsageReferenceProvider {
  /**
   * Shared instance; the constructor is private, so this is the only way to get the provider.
   */
  public static final ServerRequestPathVariableReferenceProvider INSTANCE = new ServerRequestPathVariableReferenceProvider();

  /**
   * Built once and returned as the same array on every getSearchers call.
   */
  private static final PathVariableDefinitionsSearcher[] mySearchers = {
    new MyPathVariableDefinitionsSearcher()
  };

  private ServerRequestPathVariableReferenceProvider() {
  }

  @Override
  @NotNull
  protected PathVariableDefinitionsSearcher[] getSearchers() {
    return mySearchers;
  }

  private static class MyPathVariableDefinitionsSearcher extends PathVariableDefinitionsSearcher {

    @Override
    public boolean processDefinitions(@NotNull PsiLanguageInjectionHost host, @NotNull Processor<? super PathVariablePsiElement> processor) {
      // A host outside any method has no call sites to inspect, so no definitions are reported.
      final PsiMethod method = PsiTreeUtil.getParentOfType(host, PsiMethod.class);
      if (method != null) {
        // The third argument asks for strict signature matching, and the search is limited to the
        // method's resolve scope.
        MethodReferencesSearch.search(method, method.getResolveScope(), true).forEach(r -> {
          // A reference that is not inside a call expression, such as a method reference,
          // contributes nothing.
          PsiMethodCallExpression call = PsiTreeUtil.getParentOfType(r.getElement(), PsiMethodCallExpression.class);
          if (call != null) {
            for (PsiExpression arg : call.getArgumentList().getExpressions()) {
              // Literals are collected at any depth inside each argument, so a path nested in
              // another call or expression is still found.
              for (PsiLiteralExpression expression : PsiTreeUtil.findChildrenOfType(arg, PsiLiteralExpression.class)) {
                // Returning false from the lambda stops the reference search once the parser
                // reports false.
                if (!AnnotationParamSearcherUtils.processPathVariables(expression, processor)) return false;
              }
            }
          }
          return true;
        });
      }

      return true;
    }
  }
}
