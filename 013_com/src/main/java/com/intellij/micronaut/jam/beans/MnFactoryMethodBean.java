/*
 * Presents a factory method as a bean by holding the method through a PsiAnchor, together with an
 * optional annotation name. The name selects a shared JamAnnotationMeta from a lazily filled map,
 * and getAnnotation uses that meta to look the annotation up on the current method on each call.
 * Equality and hashing use only the name and the anchor.
 */
package com.intellij.micronaut.jam.beans;

import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.psi.PsiAnchor;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.semantic.SemKey;
import com.intellij.util.containers.ConcurrentFactoryMap;

import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MnFactoryMethodBean extends JamPsiMethodMicronautBean {
  /**
   * The map builds a meta the first time a name is asked for and returns that same instance
   * afterwards, so every bean with one annotation name shares one meta.
   */
  private static final Map<String, JamAnnotationMeta> annotationMetaMap =
    ConcurrentFactoryMap.createMap(JamAnnotationMeta::new);
  public static final SemKey<MnFactoryMethodBean> FACTORY_BEAN_JAM_KEY = PSI_MEMBER_BEAN_JAM_KEY.subKey("MnMethodBean");

  private final PsiAnchor myPsiMethodAnchor;
  @Nullable
  private final String myAnno;
  @Nullable
  private JamAnnotationMeta myMeta;

  public MnFactoryMethodBean(@Nullable String anno, @NotNull PsiMethod psiMethod) {
    // A null name leaves myMeta null, so getAnnotation then always returns null.
    if (anno != null) myMeta = annotationMetaMap.get(anno);
    myPsiMethodAnchor = PsiAnchor.create(psiMethod);
    myAnno = anno;
  }

  @Override
  public boolean isValid() {
    PsiElement element = myPsiMethodAnchor.retrieve();
    return element != null && element.isValid();
  }

  @Override
  public @NotNull PsiMethod getPsiElement() {
    // Callers unsure whether the method still exists can call isValid first, which uses the same
    // anchor but returns false instead.
    return (PsiMethod)JamCommonUtil.retrieveOrThrow(myPsiMethodAnchor);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    MnFactoryMethodBean that = (MnFactoryMethodBean)o;

    if (!Objects.equals(myAnno, that.myAnno)) return false;
    if (!Objects.equals(myPsiMethodAnchor, that.myPsiMethodAnchor)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Built from the same two fields as equals; with a null name the first term is 0, so the
    // result is 31 times 0 plus the anchor's hash.
    int result = myAnno != null ? myAnno.hashCode() : 0;
    result = 31 * result + (myPsiMethodAnchor != null ? myPsiMethodAnchor.hashCode() : 0);
    return result;
  }

  @Override
  public @Nullable PsiAnnotation getAnnotation() {
    return myMeta == null ? null : myMeta.getAnnotation(getPsiElement());
  }
}
