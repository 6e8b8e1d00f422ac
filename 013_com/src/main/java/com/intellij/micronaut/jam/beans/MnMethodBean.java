/*
 * Represents a method carrying a Micronaut Bean annotation as a factory-method bean for the JAM
 * framework. It declares the semantic keys and the method meta under which such beans are
 * registered. It also exposes a per-module function that lists the annotation names
 * JamAnnotationUtil derives from io.micronaut.context.annotation.Bean.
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

public class MnMethodBean extends MnFactoryMethodBean {
  public static final SemKey<JamMemberMeta<PsiMethod, MnMethodBean>> META_KEY = JamService.ALIASING_MEMBER_META_KEY
    .subKey("MnMethodBean");

  /**
   * Derived from FACTORY_BEAN_JAM_KEY, so these beans sit under the factory-method bean key.
   */
  public static final SemKey<MnMethodBean> BEAN_JAM_KEY = FACTORY_BEAN_JAM_KEY.subKey("MnMethodBean");

  public static final JamMethodMeta<MnMethodBean> META = new JamMethodMeta<>(null, MnMethodBean.class, BEAN_JAM_KEY);

  private static final Function<Module, Collection<String>> ANNOTATIONS =
    module -> JamAnnotationUtil.getChildAnnotations(module, "io.micronaut.context.annotation.Bean");

  public MnMethodBean(@NotNull final String anno, @NotNull final PsiMethod psiMethod) {
    super(anno, psiMethod);
  }

  @NotNull
  public static Function<Module, Collection<String>> getMethodBeanAnnotations() {
    return ANNOTATIONS;
  }
}
