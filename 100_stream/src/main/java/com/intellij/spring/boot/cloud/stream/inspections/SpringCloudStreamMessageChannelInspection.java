/*
 * Checks that channel references in stream annotations and reactive channel parameters resolve to
 * beans that are message channels. doCheckClass runs only for Spring-enabled modules and collects
 * every channel-owner model element of each method. It passes each owner's channel attributes to
 * checkChannelAttribute, and for methods with at least one owner it also checks each reactive
 * channel parameter's value attribute. checkChannelAttribute reports a reference that does not
 * resolve, or a bean that is neither a MessageChannel model element nor recognized as a channel by
 * SpringIntegrationUtil.
 */
package com.intellij.spring.boot.cloud.stream.inspections;

import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiElement;
import com.intellij.semantic.SemService;
import com.intellij.spring.boot.cloud.stream.SpringCloudStreamBundle;
import com.intellij.spring.boot.cloud.stream.model.jam.MessageChannel;
import com.intellij.spring.boot.cloud.stream.model.jam.ReactiveMessageChannelParameter;
import com.intellij.spring.boot.cloud.stream.model.jam.SpringCloudStreamChannelOwner;
import com.intellij.spring.integration.util.SpringIntegrationUtil;
import com.intellij.spring.model.SpringBeanPointer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UElement;
import org.jetbrains.uast.UMethod;
import org.jetbrains.uast.UParameter;
import org.jetbrains.uast.UastContextKt;

public class SpringCloudStreamMessageChannelInspection extends SpringCloudStreamInspectionBase {
  @Nullable
  @Override
  protected ProblemDescriptor[] doCheckClass(@NotNull UClass aClass, @NotNull Module module, @NotNull ProblemsHolder holder) {
      // For modules without Spring, null is returned and no problems are collected.
      if (!isSpringEnabledModule(module)) return null;
      SemService semService = SemService.getSemService(module.getProject());
      for (UMethod uMethod : aClass.getMethods()) {
        final List<SpringCloudStreamChannelOwner> channelOwners =
          semService.getSemElements(SpringCloudStreamChannelOwner.STREAM_CHANNEL_OWNER_JAM_KEY, uMethod.getJavaPsi());
        for (SpringCloudStreamChannelOwner channelOwner : channelOwners) {
          checkChannelOwner(channelOwner, module, holder);
        }
        // Parameters are examined only on methods that own at least one channel.
        if (!channelOwners.isEmpty()) {
          for (UParameter uParameter : uMethod.getUastParameters()) {
            PsiElement parameter = uParameter.getJavaPsi();
            // Parameters with no Java PSI form cannot be looked up in SemService, so they are
            // skipped.
            if (parameter == null) continue;
            final ReactiveMessageChannelParameter channelParameter =
              semService.getSemElement(ReactiveMessageChannelParameter.PARAM_JAM_KEY, parameter);
            if (channelParameter != null) {
              checkChannelAttribute(holder, channelParameter.getValueAttr(), module);
            }
          }
        }
      }
    return holder.getResultsArray();
  }

  private static void checkChannelOwner(SpringCloudStreamChannelOwner channelOwner, Module module, ProblemsHolder holder) {
    for (JamStringAttributeElement<SpringBeanPointer> attributeElement : channelOwner.getChannelAttributes()) {
      checkChannelAttribute(holder, attributeElement, module);
    }
  }

  private static void checkChannelAttribute(ProblemsHolder holder, JamStringAttributeElement<SpringBeanPointer> attributeElement, Module module) {
    // Problems are highlighted on the source element of the attribute. If no UAST or source
    // element can be found, the attribute is skipped without a report.
    UElement anchor = UastContextKt.toUElement(attributeElement.getPsiElement());
    if (anchor == null) return;
    PsiElement elementToHighlight = anchor.getSourcePsi();
    if (elementToHighlight == null) return;
    SpringBeanPointer valueBean = attributeElement.getValue();
    // A null value means the channel name did not resolve to any Spring bean.
    if (valueBean == null) {
      holder.registerProblem(elementToHighlight,
                             SpringCloudStreamBundle.message("spring.cloud.stream.message.channel.inspection.cannot.find.channel"));
    } else {
      final Object bean = valueBean.getSpringBean();
      // The attribute is accepted if either check recognizes the bean as a message channel, and
      // reported only when both fail.
      if (bean instanceof MessageChannel) return;
      if (SpringIntegrationUtil.isMessageChannel(module, valueBean)) return;
      holder.registerProblem(elementToHighlight,
                             SpringCloudStreamBundle.message("spring.cloud.stream.message.channel.inspection.bean.must.be.message.channel"));
    }
  }
}
