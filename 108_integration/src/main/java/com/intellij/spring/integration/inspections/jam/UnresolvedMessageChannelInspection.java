/*
 * Flags channel references in Spring Integration annotations that either don't resolve to a bean
 * or resolve to a bean that is not a message channel. For each method, every channel-owning
 * endpoint has its channel attributes checked. If the endpoint is a polling one, the error channel
 * attribute of each of its pollers is checked too. After the methods, the class-level publisher
 * element, if present, has its value attribute checked the same way. Every path ends in
 * checkChannelAttribute, which uses the class's module to decide whether a bean is a message
 * channel.
 */
package com.intellij.spring.integration.inspections.jam;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.semantic.SemService;
import com.intellij.spring.integration.SpringIntegrationBundle;
import com.intellij.spring.integration.model.jam.EnablePublisherComponent;
import com.intellij.spring.integration.model.jam.SpringIntegrationJamMethodEndpoint;
import com.intellij.spring.integration.model.jam.SpringIntegrationJamPoller;
import com.intellij.spring.integration.model.jam.SpringIntegrationJamPollingMethodEndpoint;
import com.intellij.spring.integration.util.SpringIntegrationUtil;
import com.intellij.spring.model.SpringBeanPointer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UnresolvedMessageChannelInspection extends SpringIntegrationJamModelInspectionBase {

  @Override
  protected void checkClass(@NotNull PsiClass aClass, ProblemsHolder holder) {
    // The module is looked up once and shared by every attribute check in this class.
    final Module module = ModuleUtilCore.findModuleForPsiElement(aClass);
    final SemService semService = SemService.getSemService(aClass.getProject());
    for (PsiMethod psiMethod : aClass.getMethods()) {
      List<SpringIntegrationJamMethodEndpoint> endpoints =
        semService.getSemElements(SpringIntegrationJamMethodEndpoint.CHANNEL_OWNER_JAM_KEY, psiMethod);
      for (SpringIntegrationJamMethodEndpoint endpoint : endpoints) {
        checkMethodEndpoint(endpoint, module, holder);
      }
    }
    // This runs after the method loop, whether or not any method had endpoints.
    final EnablePublisherComponent publisher = getEnablePublisher(JamService.getJamService(aClass.getProject()), aClass);
    if (publisher != null) {
      JamStringAttributeElement<SpringBeanPointer> valueAttr = publisher.getValueAttr();
      checkChannelAttribute(holder, valueAttr, module);
    }
  }

  private static void checkMethodEndpoint(SpringIntegrationJamMethodEndpoint methodEndpoint, Module module, ProblemsHolder holder) {
    for (JamStringAttributeElement<SpringBeanPointer> attributeElement : methodEndpoint.getChannelAttributes()) {
      checkChannelAttribute(holder, attributeElement, module);
    }
    if (methodEndpoint instanceof SpringIntegrationJamPollingMethodEndpoint) {
      final List<SpringIntegrationJamPoller> pollers = ((SpringIntegrationJamPollingMethodEndpoint)methodEndpoint).getPollers();
      for (SpringIntegrationJamPoller poller : pollers) {
        checkChannelAttribute(holder, poller.getErrorChannelAttribute(), module);
      }
    }
  }

  /**
   * The two problems exclude each other. An attribute whose value resolves to no bean gets "cannot
   * find channel". A resolved bean that isn't a message channel in the module gets the type
   * problem instead.
   */
  private static void checkChannelAttribute(ProblemsHolder holder,
                                            JamStringAttributeElement<SpringBeanPointer> attributeElement,
                                            Module module) {
    final PsiElement psiElement = attributeElement.getPsiElement();
    // An attribute with no PSI element has no place to show a problem, so it is skipped.
    if (psiElement == null) {
      return;
    }
    final SpringBeanPointer springBeanPointer = attributeElement.getValue();
    if (springBeanPointer == null) {
      holder.registerProblem(psiElement, SpringIntegrationBundle.message("UnresolvedMessageChannelWarningInspection.cannot.find.channel"));
    }
    else if (!SpringIntegrationUtil.isMessageChannel(module, springBeanPointer)) {
      holder.registerProblem(psiElement, SpringIntegrationBundle.message("UnresolvedMessageChannelWarningInspection.bean.must.be.message.channel"));
    }
  }

  /**
   * Returns null when the class has no publisher element, which makes checkClass skip the
   * value-attribute check.
   */
  @Nullable
  private static EnablePublisherComponent getEnablePublisher(@NotNull JamService jamService, @NotNull PsiClass psiClass) {
    return jamService.getJamElement(psiClass, EnablePublisherComponent.META);
  }
}
