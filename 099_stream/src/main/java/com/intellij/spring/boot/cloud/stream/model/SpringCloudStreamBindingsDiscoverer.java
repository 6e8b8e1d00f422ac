/*
 * Adds beans to an annotation-based local Spring model whose configuration class carries
 * EnableBinding. Each class listed in that annotation becomes a custom component, followed by the
 * MessageChannel elements declared on its members. Each guard returns an empty list: a missing or
 * disposed module, a model that is not annotation-based, a module lacking the Spring facet or the
 * Stream library, or a config without the annotation.
 */
package com.intellij.spring.boot.cloud.stream.model;

import com.intellij.jam.JamService;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.spring.boot.cloud.stream.library.SpringCloudStreamLibraryUtil;
import com.intellij.spring.boot.cloud.stream.model.jam.EnableBinding;
import com.intellij.spring.boot.cloud.stream.model.jam.MessageChannel;
import com.intellij.spring.contexts.model.LocalAnnotationModel;
import com.intellij.spring.contexts.model.LocalModel;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.custom.CustomLocalComponentsDiscoverer;
import com.intellij.spring.model.jam.stereotype.CustomSpringComponent;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.util.SmartList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SpringCloudStreamBindingsDiscoverer extends CustomLocalComponentsDiscoverer {
  @Override
  public @NotNull Collection<CommonSpringBean> getCustomComponents(final @NotNull LocalModel localModel) {
    final Module module = localModel.getModule();
    // The null test comes first so that isDisposed is never called on null, and the instanceof
    // test guards the cast below.
    if (module == null || module.isDisposed() || !(localModel instanceof LocalAnnotationModel)) {
      return Collections.emptyList();
    }

    if (!SpringCommonUtils.hasSpringFacet(module) || 
        !SpringCloudStreamLibraryUtil.hasSpringCloudStream(module)) {
      return Collections.emptyList();
    }

    // The cast assumes an annotation model's config is a PsiClass.
    final PsiClass config = (PsiClass) ((LocalAnnotationModel) localModel).getConfig();
    final EnableBinding enableBinding = EnableBinding.CLASS_META.getJamElement(config);
    if (enableBinding == null) {
      return Collections.emptyList();
    }

    final List<PsiClass> bindingsClasses = enableBinding.getValue();
    final List<CommonSpringBean> result = new SmartList<>();
    // Each interface's component is placed just before its channels. For example, two listed
    // interfaces with two channel methods each give six beans.
    for (PsiClass interfaceClass : bindingsClasses) {
      result.add(new CustomSpringComponent(null, interfaceClass));
      result.addAll(getMessageChannels(interfaceClass));
    }
    return result;
  }

  private static @NotNull List<MessageChannel> getMessageChannels(@NotNull PsiClass interfaceClass) {
    return JamService.getJamService(interfaceClass.getProject()).getAnnotatedMembersList(interfaceClass, MessageChannel.JAM_KEY, false, true, false, true);
  }
  
}
