// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.resolve;

import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.infos.CandidateInfo;
import com.intellij.psi.infos.MethodCandidateInfo;
import com.intellij.psi.scope.PsiScopeProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the methods a call may resolve to. The stand-in keeps every method added, takes those whose parameter count
 * fits the known arguments (all where they are not known), and reports a static problem where every method kept has
 * one.
 */
public class JavaMethodResolveHelper {
  public enum ErrorType {
    NONE, STATIC, RESOLVE
  }

  private final PsiElement myArgumentList;
  private final PsiType[] myArgumentTypes;
  private final List<CandidateInfo> myCandidates = new ArrayList<>();

  /**
   * The containing file is dropped here, and the helper keeps no resolve processor of its own.
   */
  public JavaMethodResolveHelper(PsiElement argumentList, PsiFile containingFile, PsiType[] argumentTypes) {
    myArgumentList = argumentList;
    myArgumentTypes = argumentTypes;
  }

  public void addMethod(PsiMethod method, PsiSubstitutor substitutor, boolean staticError) {
    if (myArgumentTypes != null && method.getParameterList().getParametersCount() != myArgumentTypes.length) return;
    myCandidates.add(createCandidateInfo(method, substitutor, staticError, myArgumentList, false, myArgumentList, myArgumentTypes,
                                         LanguageLevel.HIGHEST, false));
  }

  /**
   * Every candidate is marked accessible, with no type arguments, at the highest language level,
   * and the varargs flag goes unused; the platform's helper works these out for each method.
   */
  protected MethodCandidateInfo createCandidateInfo(PsiMethod method, PsiSubstitutor substitutor, boolean staticProblem,
                                                    PsiElement currentFileContext, boolean accessProblem, PsiElement argumentList,
                                                    PsiType[] argumentTypes, LanguageLevel level, boolean varargs) {
    return new MethodCandidateInfo(method, substitutor, accessProblem, staticProblem, argumentList, currentFileContext, argumentTypes,
                                   PsiType.EMPTY_ARRAY, level);
  }

  protected List<CandidateInfo> getCandidates() {
    return new ArrayList<>(myCandidates);
  }

  public List<JavaMethodCandidateInfo> getMethods() {
    List<JavaMethodCandidateInfo> result = new ArrayList<>();
    for (CandidateInfo candidate : getCandidates()) {
      result.add(new JavaMethodCandidateInfo((PsiMethod)candidate.getElement(), candidate.getSubstitutor()));
    }
    return result;
  }

  public ErrorType getResolveError() {
    List<CandidateInfo> candidates = getCandidates();
    if (candidates.isEmpty()) return ErrorType.RESOLVE;
    for (CandidateInfo candidate : candidates) {
      if (!(candidate instanceof MethodCandidateInfo) || ((MethodCandidateInfo)candidate).isStaticsScopeCorrect()) return ErrorType.NONE;
    }
    return ErrorType.STATIC;
  }

  /**
   * Does nothing in this stub, whereas the platform's helper passes the event on to the resolve
   * processor it wraps.
   */
  public void handleEvent(PsiScopeProcessor.Event event, Object associated) {
  }
}
