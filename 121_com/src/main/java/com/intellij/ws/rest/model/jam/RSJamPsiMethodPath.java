/*
 * JAM element for a method annotated with javax.ws.rs.Path. It can reach the @Path element of its
 * containing class, which it returns as its parent path.
 */
package com.intellij.ws.rest.model.jam;

import com.intellij.jam.JamService;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RSJamPsiMethodPath extends RSJamPath<PsiMethod> {
  @Override
  @JamPsiConnector
  public abstract @NotNull PsiMethod getPsiElement();

  @Nullable
  @Override
  public RSJamPsiClassPath getParentPath() {
    // A method outside any class has no containing class, and in that case there is no parent.
    PsiClass psiClass = getPsiElement().getContainingClass();
    // The parent comes from a JAM lookup with the same class meta that RSJamModel queries, so the
    // result may be null when the containing class has no @Path element.
    return psiClass != null ? JamService.getJamService(psiClass.getProject()).getJamElement(psiClass, RSJamPsiClassPath.META): null;
  }

  public static final SemKey<RSJamPsiMethodPath> METHOD_JAM_KEY = PATH_JAM_KEY.subKey("MethodPath");
  public static final JamMethodMeta<RSJamPsiMethodPath> META = new JamMethodMeta<>(null, RSJamPsiMethodPath.class, METHOD_JAM_KEY)
    .addAnnotation(PATH_ANNO_META);

}
