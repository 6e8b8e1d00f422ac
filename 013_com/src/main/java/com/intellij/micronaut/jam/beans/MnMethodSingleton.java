/*
 * Represents a method carrying javax.inject.Singleton, or an annotation derived from it, as a
 * factory-method bean for the JAM framework. It declares the semantic keys and method meta for
 * such beans, plus a per-module function that lists the matching annotation names.
 */
package com.intellij.micronaut.jam.beans;

import com.intellij.jam.JamService;
import com.intellij.jam.model.util.JamAnnotationUtil;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiMethod;
import com.intellij.semantic.SemKey;
import com.intellij.util.Function;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class MnMethodSingleton extends MnFactoryMethodBean {
  public static final SemKey<JamMemberMeta<PsiMethod, MnMethodSingleton>> META_KEY = JamService.ALIASING_MEMBER_META_KEY
    .subKey("MnMethodSingleton");

  /**
   * A sub key of FACTORY_BEAN_JAM_KEY, kept apart from the key used for Bean-annotated methods so
   * singleton factory methods can be looked up on their own.
   */
  public static final SemKey<MnMethodSingleton> SINGLETON_JAM_KEY = FACTORY_BEAN_JAM_KEY.subKey("MnMethodSingleton");

  public static final JamMethodMeta<MnMethodSingleton> META =
    new JamMethodMeta<>(null, MnMethodSingleton.class, SINGLETON_JAM_KEY);

  private static final Function<Module, Collection<String>> ANNOTATIONS =
    module -> JamAnnotationUtil.getChildAnnotations(module, "javax.inject.Singleton");

  public MnMethodSingleton(@NotNull final String anno, @NotNull final PsiMethod psiMethod) {
    super(anno, psiMethod);
  }

  @NotNull
  public static Function<Module, Collection<String>> getMethodSingletonAnnotations() {
    return ANNOTATIONS;
  }
}
