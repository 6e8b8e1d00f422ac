/*
 * JAM element for a class annotated with javax.ws.rs.Path; RSJamModel uses its meta to list
 * resource classes and client interfaces.
 */
package com.intellij.ws.rest.model.jam;

import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;

public abstract class RSJamPsiClassPath extends RSJamPath<PsiClass> {
  @Override
  @JamPsiConnector
  public abstract @NotNull PsiClass getPsiElement();

  public static final SemKey<RSJamPsiClassPath> CLASS_JAM_KEY = PATH_JAM_KEY.subKey("ClassPath");
  public static final JamClassMeta<RSJamPsiClassPath> META = new JamClassMeta<>(null, RSJamPsiClassPath.class, CLASS_JAM_KEY)
    .addAnnotation(PATH_ANNO_META);
}
