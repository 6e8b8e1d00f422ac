/*
 * Supplies the choices offered for message-channel bean references in Spring Cloud Stream
 * annotation attributes. getVariants finds the module of the annotated value and builds a search
 * scope over that module, its dependencies and libraries. Within that scope it collects beans
 * declared by @Input and @Output methods through findBoundChannels. It adds the message channels
 * that Spring Integration reports for the module and returns the merged set. One shared INSTANCE
 * is used as the converter for StreamListener's value and target attributes.
 */
package com.intellij.spring.boot.cloud.stream.model.jam;

import com.intellij.ide.projectView.impl.ProjectRootsUtil;
import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.integration.util.SpringIntegrationUtil;
import com.intellij.spring.model.BeanService;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.jam.converters.SpringBeanReferenceJamConverter;
import com.intellij.spring.model.utils.SpringModelUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

public class SpringCloudStreamMessageChannelReferenceConverter extends SpringBeanReferenceJamConverter {
  public static final SpringCloudStreamMessageChannelReferenceConverter INSTANCE = new SpringCloudStreamMessageChannelReferenceConverter();

  private SpringCloudStreamMessageChannelReferenceConverter() {
    super(null);
  }

  @Override
  public Collection<SpringBeanPointer> getVariants(JamStringAttributeElement<SpringBeanPointer> context) {
    final PsiAnnotationMemberValue valuePsi = context.getPsiElement();
    if (valuePsi != null) {
      final Module module = ModuleUtilCore.findModuleForPsiElement(valuePsi);
      if (module != null) {
        // The scope takes in test sources only when the annotation itself sits in a test source
        // file.
        final boolean inTests = ProjectRootsUtil.isInTestSource(valuePsi.getContainingFile());
        final GlobalSearchScope findScope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module, inTests);

        // The LinkedHashSet drops a bean found by more than one lookup and keeps the order of the
        // lookups: @Input channels first, then @Output channels, then Spring Integration channels.
        final Set<SpringBeanPointer> result = new LinkedHashSet<>();

        result.addAll(findBoundChannels(Input.METHOD_META, "org.springframework.cloud.stream.annotation.Input", findScope));
        result.addAll(findBoundChannels(Output.METHOD_META, "org.springframework.cloud.stream.annotation.Output", findScope));
        // The Spring model is handed over as a supplier, so it is built only if the call asks for
        // it.
        result.addAll(SpringIntegrationUtil.getMessageChannels(module, () -> getSpringModel(valuePsi)));

        return result;
      }
    }

    // An annotation value with no PSI element, or one outside any module, yields no variants.
    return Collections.emptyList();
  }

  /**
   * Looks up the JAM method elements for the given meta and annotation within the scope. It skips
   * any whose bean resolves to SpringModel.UNKNOWN and wraps each remaining element as a Spring
   * bean pointer.
   */
  private static Collection<SpringBeanPointer> findBoundChannels(JamMethodMeta<? extends MessageChannel> meta,
                                                                 String annotation,
                                                                 GlobalSearchScope findScope) {
    final SpringModelUtils modelUtils = SpringModelUtils.getInstance();
    final BeanService beansService = BeanService.getInstance();
    return JamService.getJamService(findScope.getProject()).getJamMethodElements(meta, annotation, findScope).stream()
      .filter(jamElement -> modelUtils.getSpringModelByBean(jamElement) != SpringModel.UNKNOWN)
      .map(beansService::createSpringBeanPointer)
      .collect(Collectors.toList());
  }
}
