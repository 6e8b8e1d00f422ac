/*
 * Finds Spring Integration's MessageChannel type on a module's classpath and uses it to test or
 * search Spring models for channel beans. The library generation is chosen by probing for a marker
 * class, and the channel type is then looked up in the package that generation uses.
 * hasMessageChannels, getMessageChannels and isMessageChannel all resolve the type through
 * getMessageChannelClass, so a module without it gives false or an empty list.
 */
package com.intellij.spring.integration.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.NotNullFactory;
import com.intellij.psi.PsiClass;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;
import com.intellij.spring.model.utils.SpringModelSearchers;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.spring.model.SpringModelSearchParameters.byClass;
import static com.intellij.spring.model.utils.SpringCommonUtils.findLibraryClass;

public final class SpringIntegrationUtil {
  private SpringIntegrationUtil() {
  }

  public static boolean hasMessageChannels(@Nullable final CommonSpringModel model) {
    if (model == null) return false;
    final PsiClass messageChannel = getMessageChannelClass(model.getModule());
    if (messageChannel == null) return false;
    // withInheritors makes beans whose class extends or implements the channel type match too, not
    // only beans declared with that exact type.
    final SpringModelSearchParameters.BeanClass searchParameters = byClass(messageChannel).withInheritors();
    return SpringModelSearchers.doesBeanExist(model, searchParameters);
  }

  @NotNull
  public static List<SpringBeanPointer> getMessageChannels(@NotNull Module module,
                                                           @NotNull final NotNullFactory<? extends CommonSpringModel> modelFactory) {
    final PsiClass messageChannel = getMessageChannelClass(module);
    if (messageChannel == null) return Collections.emptyList();
    final SpringModelSearchParameters.BeanClass searchParameters = byClass(messageChannel).withInheritors();
    // The factory is called only after the channel type resolves, so a module without the library
    // never builds a model.
    return SpringModelSearchers.findBeans(modelFactory.create(), searchParameters);
  }

  @Nullable
  public static PsiClass getMessageChannelClass(@Nullable final Module module) {
    if (module == null) return null;

    final PsiClass messageChannel;
    // The version probe decides the package: when the marker class exists, the channel type is
    // looked up under org.springframework.messaging; otherwise the older
    // org.springframework.integration name is used.
    if (isSpringIntegration4Used(module)) {
      messageChannel = findLibraryClass(module, "org.springframework.messaging.MessageChannel");
    }
    else {
      messageChannel = findLibraryClass(module, "org.springframework.integration.MessageChannel");
    }
    return messageChannel;
  }

  public static boolean isMessageChannel(@Nullable final Module module, @NotNull final SpringBeanPointer springBeanPointer) {
    final PsiClass messageChannel = getMessageChannelClass(module);
    if (messageChannel == null) return false;
    final PsiClass beanClass = springBeanPointer.getBeanClass();
    // The true argument makes the check walk the whole hierarchy, so indirect implementors of the
    // channel type also count.
    return InheritanceUtil.isInheritorOrSelf(beanClass, messageChannel, true);
  }

  public static boolean isSpringIntegration4Used(@Nullable Module module) {
    // The presence of this class is the sole test for version 4 or later.
    return findLibraryClass(module, "org.springframework.integration.IntegrationMessageHeaderAccessor") != null;
  }

  public static boolean isSpringIntegrationUsed(@Nullable Module module) {
    return findLibraryClass(module, "org.springframework.integration.channel.DirectChannel") != null;
  }
}
