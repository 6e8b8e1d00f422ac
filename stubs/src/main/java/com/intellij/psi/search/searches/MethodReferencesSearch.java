// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search.searches;

import com.intellij.psi.*;
import com.intellij.psi.impl.PsiElementFinderImpl;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Query;

import java.util.ArrayList;
import java.util.List;

/**
 * The calls of a method in the project's Java code: the files the host's finder reads under the modules' content roots
 * (those the scope holds) and the Java files made from text, or the elements of a local scope. A call counts where its
 * name is the method's and it resolves to the method or to one that overrides it (a method of the same name and
 * parameter types in a class that inherits the method's class).
 */
public class MethodReferencesSearch {
  public static Query<PsiReference> search(PsiMethod method, SearchScope scope, boolean strictSignatureSearch) {
    return consumer -> {
      for (PsiCallExpression call : calls(scope)) {
        PsiElement element = call instanceof PsiMethodCallExpression m ? m.getMethodExpression() : PsiTreeUtil.getChildOfType(call, PsiTypeElement.class);
        String name = call instanceof PsiMethodCallExpression m ? m.getMethodExpression().getReferenceName() : method.isConstructor() ? method.getName() : null;
        PsiMethod resolved = call.resolveMethod();
        if (element == null || !method.getName().equals(name) || !method.equals(resolved) && !overrides(resolved, method)) continue;
        if (!consumer.process(new PsiReferenceBase.Immediate<>(element, new com.intellij.openapi.util.TextRange(0, element.getTextLength()), method))) return false;
      }
      return true;
    };
  }

  private static boolean overrides(PsiMethod resolved, PsiMethod method) {
    PsiClass subClass = resolved == null ? null : resolved.getContainingClass();
    PsiClass baseClass = method.getContainingClass();
    if (method.isConstructor() || subClass == null || baseClass == null || !subClass.isInheritor(baseClass, true)) return false;
    PsiParameter[] params = resolved.getParameterList().getParameters(), baseParams = method.getParameterList().getParameters();
    if (params.length != baseParams.length) return false;
    for (int i = 0; i < params.length; i++) {
      if (!params[i].getType().getCanonicalText().equals(baseParams[i].getType().getCanonicalText())) return false;
    }
    return true;
  }

  private static List<PsiCallExpression> calls(SearchScope scope) {
    List<PsiElement> roots = new ArrayList<>();
    if (scope instanceof LocalSearchScope local) roots.addAll(List.of(local.getScope()));
    else {
      for (PsiElementFinder finder : host.Registry.<PsiElementFinder>extensions("com.intellij.java.elementFinder")) {
        if (!(finder instanceof PsiElementFinderImpl impl)) continue;
        for (PsiJavaFileImpl file : impl.files()) {
          if (!(scope instanceof GlobalSearchScope global) || global.contains(file.getVirtualFile())) roots.add(file);
        }
      }
      roots.addAll(PsiJavaFileImpl.madeFiles());
    }
    List<PsiCallExpression> result = new ArrayList<>();
    for (PsiElement root : roots) result.addAll(PsiTreeUtil.findChildrenOfType(root, PsiCallExpression.class));
    return result;
  }
}
