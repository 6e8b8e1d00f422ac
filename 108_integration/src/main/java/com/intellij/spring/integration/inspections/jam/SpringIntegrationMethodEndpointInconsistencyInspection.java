/*
 * Reports inconsistent setups of annotated polling endpoints on methods. Each method's polling
 * endpoints are looked up through the semantic service. Each of an endpoint's pollers is checked
 * for conflicting scheduling attributes, more than one poller is flagged, and inbound channel
 * adapter endpoints also get checks on the method signature and on whether a poller exists.
 * Endpoint and poller problems are placed on the annotation's name reference, or on the whole
 * annotation if it has none. Signature problems are placed on the method name.
 */
package com.intellij.spring.integration.inspections.jam;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.semantic.SemService;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.integration.SpringIntegrationBundle;
import com.intellij.spring.integration.model.jam.SpringIntegrationJamInboundChannelAdapter;
import com.intellij.spring.integration.model.jam.SpringIntegrationJamPoller;
import com.intellij.spring.integration.model.jam.SpringIntegrationJamPollingMethodEndpoint;
import com.intellij.spring.model.utils.SpringModelSearchers;
import com.intellij.spring.model.utils.SpringModelUtils;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class SpringIntegrationMethodEndpointInconsistencyInspection extends SpringIntegrationJamModelInspectionBase {

  @Override
  protected void checkClass(@NotNull PsiClass aClass, ProblemsHolder holder) {
    final SemService semService = SemService.getSemService(aClass.getProject());
    for (PsiMethod psiMethod : aClass.getMethods()) {
      List<SpringIntegrationJamPollingMethodEndpoint> endpoints =
        semService.getSemElements(SpringIntegrationJamPollingMethodEndpoint.POLLING_ENDPOINT_JAM_KEY, psiMethod);
      for (SpringIntegrationJamPollingMethodEndpoint endpoint : endpoints) {
        checkPollingEndpoint(endpoint, psiMethod, holder);
      }
    }
  }

  /**
   * The order is: each poller on its own, then the poller count, then the checks that apply only
   * to adapters. One endpoint can therefore collect several separate problems.
   */
  private static void checkPollingEndpoint(SpringIntegrationJamPollingMethodEndpoint endpoint, PsiMethod psiMethod, ProblemsHolder holder) {
    List<SpringIntegrationJamPoller> pollers = endpoint.getPollers();
    for (SpringIntegrationJamPoller poller : pollers) {
      checkPoller(poller, holder);
    }
    // With two pollers, one extra problem is placed on the endpoint, added to whatever each
    // poller's own check reported.
    if (pollers.size() > 1) {
      registerProblem(endpoint, holder, SpringIntegrationBundle.message("SpringIntegrationMethodEndpointInconsistencyInspection.multiple.pollers"));
    }
    if (endpoint instanceof SpringIntegrationJamInboundChannelAdapter) {
      checkInboundChannelAdapterMethod(psiMethod, holder);
      // An adapter without a poller is accepted only if the method's Spring model has a bean under
      // the default poller metadata name.
      if (pollers.isEmpty()) {
        CommonSpringModel model = SpringModelUtils.getInstance().getSpringModel(psiMethod);
        if (SpringModelSearchers.findBean(model, "org.springframework.integration.context.defaultPollerMetadata") == null) {
          // no pollers & default poller isn't defined
          registerProblem(endpoint, holder, SpringIntegrationBundle.message("SpringIntegrationMethodEndpointInconsistencyInspection.no.poller"));
        }
      }
    }
  }

  /**
   * If the endpoint has no annotation there is nothing to point at, so the problem is silently
   * dropped.
   */
  private static void registerProblem(SpringIntegrationJamPollingMethodEndpoint endpoint, ProblemsHolder holder, final @Nls String message) {
    PsiAnnotation psiAnnotation = endpoint.getAnnotation();
    if (psiAnnotation == null) {
      return;
    }
    PsiElement nameReferenceElement = psiAnnotation.getNameReferenceElement();
    if (nameReferenceElement == null) {
      nameReferenceElement = psiAnnotation;
    }
    holder.registerProblem(nameReferenceElement, message);
  }

  /**
   * Each poller gets at most one conflict report. This is because only the first attribute set in
   * the order value, trigger, cron, fixedDelay decides which exclusions are tested. Blank or
   * whitespace-only strings count as unset.
   */
  private static void checkPoller(SpringIntegrationJamPoller poller, ProblemsHolder holder) {
    final PsiAnnotation psiAnnotation = (poller.getPsiElement().getPsiElement());
    if (psiAnnotation == null) {
      return;
    }
    PsiElement nameReferenceElement = psiAnnotation.getNameReferenceElement();
    if (nameReferenceElement == null) {
      nameReferenceElement = psiAnnotation;
    }
    // value excludes all six other attributes listed. For example, value plus maxMessagesPerPoll
    // gives one problem naming "value".
    if (!StringUtil.isEmptyOrSpaces(poller.getValue())) {
      if (!StringUtil.isEmptyOrSpaces(poller.getTrigger()) ||
          !StringUtil.isEmptyOrSpaces(poller.getTaskExecutor()) ||
          !StringUtil.isEmptyOrSpaces(poller.getMaxMessagesPerPoll()) ||
          !StringUtil.isEmptyOrSpaces(poller.getFixedDelay()) ||
          !StringUtil.isEmptyOrSpaces(poller.getFixedRate()) ||
          !StringUtil.isEmptyOrSpaces(poller.getCron())) {
        holder.registerProblem(nameReferenceElement, SpringIntegrationBundle.message("SpringIntegrationMethodEndpointInconsistencyInspection.mutually.exclusive.attrs", "value"));
      }
    }
    else if (!StringUtil.isEmptyOrSpaces(poller.getTrigger())) {
      if (!StringUtil.isEmptyOrSpaces(poller.getFixedDelay()) ||
          !StringUtil.isEmptyOrSpaces(poller.getFixedRate()) ||
          !StringUtil.isEmptyOrSpaces(poller.getCron())) {
        holder.registerProblem(nameReferenceElement, SpringIntegrationBundle.message("SpringIntegrationMethodEndpointInconsistencyInspection.mutually.exclusive.attrs", "trigger"));
      }
    }
    else if (!StringUtil.isEmptyOrSpaces(poller.getCron())) {
      if (!StringUtil.isEmptyOrSpaces(poller.getFixedDelay()) ||
          !StringUtil.isEmptyOrSpaces(poller.getFixedRate())) {
        holder.registerProblem(nameReferenceElement, SpringIntegrationBundle.message("SpringIntegrationMethodEndpointInconsistencyInspection.mutually.exclusive.attrs", "cron"));
      }
    }
    else if (!StringUtil.isEmptyOrSpaces(poller.getFixedDelay()) && !StringUtil.isEmptyOrSpaces(poller.getFixedRate())) {
      holder.registerProblem(nameReferenceElement, SpringIntegrationBundle.message("SpringIntegrationMethodEndpointInconsistencyInspection.mutually.exclusive.attrs", "fixedDelay"));
    }
  }

  /**
   * Both signature checks run independently, so a void method that takes parameters gets two
   * problems on its name. A method with no name identifier gets none.
   */
  private static void checkInboundChannelAdapterMethod(PsiMethod psiMethod, ProblemsHolder holder) {
    PsiElement psiIdentifier = psiMethod.getNameIdentifier();
    if (psiIdentifier == null) {
      return;
    }
    if (PsiType.VOID.equals(psiMethod.getReturnType())) {
      holder.registerProblem(psiIdentifier, SpringIntegrationBundle.message("SpringIntegrationMethodEndpointInconsistencyInspection.void.inbound.channel"));
    }
    if (!psiMethod.getParameterList().isEmpty()) {
      holder.registerProblem(psiIdentifier, SpringIntegrationBundle.message("SpringIntegrationMethodEndpointInconsistencyInspection.inbound.channel.adapter.with.params"));
    }
  }
}
