// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;

/** A method's signature that knows its method: its parameter types are the method's, substituted. */
public class MethodSignatureBackedByPsiMethod extends MethodSignatureBase {
  private final PsiMethod myMethod;
  private final PsiSubstitutor mySubstitutor;

  protected MethodSignatureBackedByPsiMethod(PsiMethod method) {
    this(method, PsiSubstitutor.EMPTY);
  }

  protected MethodSignatureBackedByPsiMethod(PsiMethod method, PsiSubstitutor substitutor) {
    myMethod = method;
    mySubstitutor = substitutor;
  }

  public static MethodSignatureBackedByPsiMethod create(PsiMethod method, PsiSubstitutor substitutor) {
    return new MethodSignatureBackedByPsiMethod(method, substitutor);
  }

  public PsiMethod getMethod() {
    return myMethod;
  }

  @Override
  public String getName() {
    return myMethod.getName();
  }

  @Override
  public PsiType[] getParameterTypes() {
    PsiParameterList list = myMethod.getParameterList();
    PsiParameter[] parameters = list == null ? new PsiParameter[0] : list.getParameters();
    PsiType[] types = new PsiType[parameters.length];
    // Each type is only substituted; this stub never erases types for a raw substitutor, unlike
    // the platform, which erases a raw signature's parameter types.
    for (int i = 0; i < parameters.length; i++) types[i] = mySubstitutor.substitute(parameters[i].getType());
    return types;
  }
}
