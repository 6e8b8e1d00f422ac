/*
 * Models a class annotated with javax.inject.Singleton, or with an annotation that
 * JamAnnotationUtil derives from it, as a stereotype bean for the JAM framework. It declares the
 * semantic keys and class meta for such classes and a per-module function listing the matching
 * annotation names. The annotation lookup, alias target and equality all come from
 * MnStereotypeElement.
 */
package com.intellij.micronaut.jam.beans;

import com.intellij.jam.JamService;
import com.intellij.jam.model.util.JamAnnotationUtil;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;
import com.intellij.util.Function;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class MnSingleton extends MnStereotypeElement {

  public static final SemKey<JamMemberMeta<PsiClass, MnSingleton>> META_KEY = JamService.ALIASING_MEMBER_META_KEY
    .subKey("MnSingleton");

  public static final SemKey<MnSingleton> SINGLETON_JAM_KEY =
    JamPsiMemberMicronautBean.PSI_MEMBER_BEAN_JAM_KEY.subKey("MnSingleton");

  public static final JamClassMeta<MnSingleton> META =
    new JamClassMeta<>(null, MnSingleton.class, SINGLETON_JAM_KEY);

  private static final Function<Module, Collection<String>> ANNOTATIONS =
    module -> JamAnnotationUtil.getChildAnnotations(module, "javax.inject.Singleton");

  /**
   * Fixes the annotation name to javax.inject.Singleton; the other constructor accepts any name,
   * such as one derived from it.
   */
  public MnSingleton(@NotNull final PsiClass psiClass) {
    super("javax.inject.Singleton", psiClass);
  }

  public MnSingleton(@NotNull final String anno, @NotNull final PsiClass psiClass) {
    super(anno, psiClass);
  }

  @NotNull
  public static Function<Module, Collection<String>> getSingletonAnnotations() {
    return ANNOTATIONS;
  }

}
