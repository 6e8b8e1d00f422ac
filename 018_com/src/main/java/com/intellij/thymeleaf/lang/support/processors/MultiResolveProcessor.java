/*
 * Resolves a Thymeleaf expression reference by collecting every variable, method, package and
 * class that the processor callbacks receive and whose name matches the reference text. The
 * constructor captures that text as the hint. It also decides the mode: method-call mode when the
 * reference is the method name of its enclosing call, and property mode otherwise. In method-call
 * mode only methods can match, and they are filtered by argument count. Every callback returns
 * true and only adds to a shared set, which getResults turns into an array.
 */
package com.intellij.thymeleaf.lang.support.processors;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiEllipsisType;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.infos.CandidateInfo;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.thymeleaf.lang.psi.ThymeleafReference;
import com.intellij.thymeleaf.lang.psi.ThymesELMethodCallExpression;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.support.ThymeleafElementProcessor;
import com.intellij.util.containers.hash.HashSet;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class MultiResolveProcessor extends ThymeleafElementProcessor {

  @NotNull
  private final String myHintName;

  private ThymesELMethodCallExpression myMethodResolve;

  @NotNull
  private final Set<ResolveResult> myResults = new HashSet<ResolveResult>();

  public MultiResolveProcessor(@NotNull ThymeleafReference reference) {
    // The hint is the reference's full text, and every callback compares names against it exactly.
    myHintName = reference.getText();

    PsiElement element = reference.getElement();
    ThymesELMethodCallExpression methodCallExpression =
      PsiTreeUtil.getParentOfType(element, ThymesELMethodCallExpression.class);
    // Method mode applies only when the reference is the method part of its nearest enclosing
    // call. In foo(bar), the reference bar finds foo(...) as its parent but is not its method
    // element, so bar resolves in property mode.
    if (methodCallExpression != null &&
        element.equals(methodCallExpression.getMethod())) {
      myMethodResolve = methodCallExpression;
    }
  }

  @NotNull
  public ResolveResult[] getResults() {
    // Matches are stored in a hash set, so the order of the returned array is unspecified.
    return myResults.toArray(ResolveResult.EMPTY_ARRAY);
  }

  @Override
  public boolean processVariable(@NotNull PsiVariable variable, @NotNull PsiSubstitutor substitutor) {
    // In method-call mode variables never match, even when the name is equal.
    if (!isMethodResolve() && variable.getName().equals(myHintName)) {
      myResults.add(new CandidateInfo(variable, substitutor));
    }
    return true;
  }

  protected boolean isMethodResolve() {
    return myMethodResolve != null;
  }

  @Override
  public boolean processMethod(@NotNull PsiMethod psiMethod, @NotNull PsiSubstitutor substitutor) {
    PsiParameterList parameterList = psiMethod.getParameterList();

    if (isMethodResolve()) { // method call
      if (psiMethod.getName().equals(myHintName)) {

        List<ThymesElExpression> parameterExpressions = myMethodResolve.getParameterList().getElExpressionList();
        // Arity must match exactly unless the last parameter is varargs. For example, m(String,
        // Object...) accepts one, or three or more, arguments through the branch below.
        if (parameterExpressions.size() == parameterList.getParametersCount()) {
          myResults.add(new CandidateInfo(psiMethod, substitutor));
        }
        else {
          // Example for m(String, Object...), where the count is 2: one argument gives 1 <= 1 and
          // matches, while zero arguments gives 1 <= 0 and does not.
          int parametersCount = parameterList.getParametersCount();
          // The parametersCount > 0 guard keeps the index parametersCount - 1 from becoming -1 for
          // a no-argument method.
          if (parametersCount > 0 &&
                  parametersCount - 1 <= parameterExpressions.size() &&
                  parameterList.getParameters()[parametersCount - 1].getType() instanceof PsiEllipsisType) {
            myResults.add(new CandidateInfo(psiMethod, substitutor));
          }
        }
      }
    }
    else if (myHintName.equals(PropertyUtilBase.getPropertyNameByGetter(psiMethod)) ||
            myHintName.equals(psiMethod.getName()) && parameterList.getParametersCount() == 0) {
      myResults.add(new CandidateInfo(psiMethod, substitutor));
    }
    return true;
  }

  @Override
  public boolean processPackage(@NotNull PsiPackage psiPackage) {
    // Packages and classes are compared by short name and recorded with an empty substitutor.
    if (myHintName.equals(psiPackage.getName()))
      myResults.add(new CandidateInfo(psiPackage, PsiSubstitutor.EMPTY));
    return true;
  }

  @Override
  public boolean processClass(@NotNull PsiClass psiClass) {
    if (myHintName.equals(psiClass.getName())) {
      myResults.add(new CandidateInfo(psiClass, PsiSubstitutor.EMPTY));
    }

    return true;
  }
}
