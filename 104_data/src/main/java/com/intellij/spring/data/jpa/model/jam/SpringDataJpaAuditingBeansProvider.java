/*
 * Adds two implicit beans to a Spring annotation model when its configuration class carries
 * @EnableJpaAuditing. These are an auditingEntityListener of the auditing listener type and a
 * jpaMappingContext backed by the metamodel mapping context factory bean. Both are labelled with
 * the annotation as their origin. Models without a module, with a disposed module, or not based on
 * annotations get an empty set.
 */
package com.intellij.spring.data.jpa.model.jam;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.spring.contexts.model.LocalAnnotationModel;
import com.intellij.spring.contexts.model.LocalModel;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringImplicitBean;
import com.intellij.spring.model.custom.CustomLocalComponentsDiscoverer;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SpringDataJpaAuditingBeansProvider extends CustomLocalComponentsDiscoverer {

  private static final String ENABLE_JPA_AUDITING_ANNO = "org.springframework.data.jpa.repository.config.EnableJpaAuditing";
  private static final String AUDITING_ENTITY_LISTENER = "org.springframework.data.jpa.domain.support.AuditingEntityListener";
  private static final String JPA_MAPPING_CONTEXT = "org.springframework.data.jpa.xml.config.JpaMetamodelMappingContextFactoryBean";

  @SuppressWarnings("unchecked")
  @Override
  public @NotNull Collection<CommonSpringBean> getCustomComponents(@NotNull LocalModel model) {
    final Module module = model.getModule();
    // Only an annotation model exposes a configuration class to inspect, and a disposed module
    // cannot back new beans.
    if (module == null || module.isDisposed() || !(model instanceof LocalAnnotationModel)) return Collections.emptySet();
    final PsiClass psiClass = ((LocalAnnotationModel)model).getConfig();
    Collection<CommonSpringBean> beans = new SmartList<>();
    // CHECK_HIERARCHY lets the annotation count when it is reached through the class hierarchy
    // rather than declared directly.
    if (AnnotationUtil.isAnnotated(psiClass, ENABLE_JPA_AUDITING_ANNO, AnnotationUtil.CHECK_HIERARCHY)) {
      // Null results from create are dropped, so the returned collection holds only beans that
      // were actually built.
      ContainerUtil.addIfNotNull(beans, SpringImplicitBean.create(
          module, "@EnableJpaAuditing", AUDITING_ENTITY_LISTENER, "auditingEntityListener"));
      ContainerUtil.addIfNotNull(beans, SpringImplicitBean.create(
          module, "@EnableJpaAuditing", JPA_MAPPING_CONTEXT, "jpaMappingContext"));
     }
    return beans;
  }
}
