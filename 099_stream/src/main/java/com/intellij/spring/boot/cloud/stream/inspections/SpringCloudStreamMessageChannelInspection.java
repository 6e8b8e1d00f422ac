/*
 * Reports channel references in Spring Cloud Stream code that resolve to no bean, or to a bean
 * that is not a message channel. For each method of the checked class, it asks the semantic
 * service for the channel-owner elements on that method and checks each of their channel
 * attributes. Only when a method has at least one owner does it also look at that method's
 * parameters for a reactive channel annotation. Problems from both checks go into the one supplied
 * holder, whose array is returned.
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

  @Override
  protected ProblemDescriptor @Nullable [] doCheckClass(final @NotNull UClass aClass, final @NotNull Module module, final @NotNull ProblemsHolder holder) {
    // Returns null rather than an empty array when the module is not Spring-enabled, so no class
    // in such a module is checked.
    if (!isSpringEnabledModule(module)) return null;
    SemService semService = SemService.getSemService(module.getProject());
    final UMethod[] methods = aClass.getMethods();
    for (final UMethod uMethod : methods) {
      // One method can yield several owner elements, and each is checked in turn.
      List<SpringCloudStreamChannelOwner> channelOwners = semService.getSemElements(SpringCloudStreamChannelOwner.JAM_KEY, uMethod.getJavaPsi());

      for (SpringCloudStreamChannelOwner channelOwner : channelOwners) {
        checkChannelOwner(channelOwner, module, holder);
      }
      
      // Parameters are examined only on methods that already have a channel owner, so an annotated
      // parameter on a method without one is never checked here.
      if(!channelOwners.isEmpty()) {
        for (UParameter parameter : uMethod.getUastParameters()) {
          PsiElement psiElement = parameter.getJavaPsi();
          // A parameter with no Java PSI cannot be looked up in the semantic service, so it is
          // skipped.
          if(psiElement == null) {
            continue;
          }
          
          ReactiveMessageChannelParameter channelParameter = semService.getSemElement(ReactiveMessageChannelParameter.PARAM_JAM_KEY, psiElement);
          if(channelParameter != null) {
            checkChannelAttribute(holder, channelParameter.getValueAttr(), module);
          }
        }
      }
    }
    return holder.getResultsArray();
  }

  /**
   * Sends each channel attribute the owner exposes through checkChannelAttribute, so owner
   * attributes and reactive parameter values are held to the same rules.
   */
  private static void checkChannelOwner(SpringCloudStreamChannelOwner sendTo, Module module, ProblemsHolder holder) {
    for (JamStringAttributeElement<SpringBeanPointer> channelAttribute : sendTo.getChannelAttributes()) {
      checkChannelAttribute(holder, channelAttribute, module);
    }
  }

  /**
   * Turns the attribute's PSI into its UAST source element so the problem is placed on the written
   * source; if either conversion gives null, nothing is reported.
   */
  private static void checkChannelAttribute(ProblemsHolder holder,
                                            JamStringAttributeElement<SpringBeanPointer> channelAttribute,
                                            Module module) {
    final UElement uElement = UastContextKt.toUElement(channelAttribute.getPsiElement());
    if (uElement == null) return;
    final PsiElement element = uElement.getSourcePsi();
    if (element == null) return;

    final SpringBeanPointer bean = channelAttribute.getValue();
    // Returning here keeps the type check below from running on an unresolved reference.
    if (bean == null) {
      holder.registerProblem(element, SpringCloudStreamBundle.message("spring.cloud.stream.message.channel.inspection.cannot.find.channel"));
      return;
    }

    // The check short-circuits: a bean whose model is a MessageChannel element passes without
    // consulting Spring Integration. Channels added by the bindings discoverer are such elements.
    if (!(bean.getSpringBean() instanceof MessageChannel || SpringIntegrationUtil.isMessageChannel(module, bean))) {
      holder.registerProblem(element, SpringCloudStreamBundle.message("spring.cloud.stream.message.channel.inspection.bean.must.be.message.channel"));
    }
  }
}
