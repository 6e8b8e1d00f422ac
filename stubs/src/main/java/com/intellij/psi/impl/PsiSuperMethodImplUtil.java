// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl;

import com.intellij.psi.HierarchicalMethodSignature;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PsiSuperMethodImplUtil {
  /** The method's signature: its parameter types (the stand-in's types carry no generics to erase). */
  public static HierarchicalMethodSignature getHierarchicalMethodSignature(PsiMethod method) {
    PsiParameterList list = method.getParameterList();
    PsiParameter[] parameters = list == null ? new PsiParameter[0] : list.getParameters();
    PsiType[] types = new PsiType[parameters.length];
    for (int i = 0; i < parameters.length; i++) types[i] = parameters[i].getType();
    return new HierarchicalMethodSignature(types);
  }

  /** The signatures of the class's methods, its supers' included. */
  public static Collection<HierarchicalMethodSignature> getVisibleSignatures(PsiClass aClass) {
    List<HierarchicalMethodSignature> signatures = new ArrayList<>();
    for (PsiMethod method : aClass.getAllMethods()) signatures.add(method.getHierarchicalMethodSignature());
    return signatures;
  }
}
