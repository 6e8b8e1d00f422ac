// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.util;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.util.containers.MultiMap;

import java.util.Set;

/** Finds the references that a move would break (the stand-in's code model resolves none, so it finds none). */
public final class RefactoringConflictsUtil {
  public static void checkUsedElements(PsiMember member, PsiElement scope, Set<PsiMember> membersToMove, Set<com.intellij.psi.PsiMethod> abstractMethods,
                                       PsiClass targetClass, PsiElement context, MultiMap<PsiElement, String> conflicts) {
  }
}
