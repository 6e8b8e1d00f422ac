/*
 * Checks each method that carries a stream listener or stream emitter model element for
 * conflicting input and output declarations, and reports each conflict on the method name.
 * doCheckClass resolves these elements through SemService and flags a method-level Input
 * annotation. It then asks checkMethodOutput whether SendTo or ReactiveOutput gives an output
 * destination; that method also reports bad destination values. Listener methods then go to
 * checkStreamListener and emitter methods to checkStreamEmitter, both of which count annotated
 * parameters with getAnnotatedParametersCount. Every problem goes into the one ProblemsHolder,
 * whose array doCheckClass returns.
 */
package com.intellij.spring.boot.cloud.stream.inspections;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.semantic.SemService;
import com.intellij.spring.boot.cloud.stream.SpringCloudStreamBundle;
import com.intellij.spring.boot.cloud.stream.model.jam.ReactiveOutput;
import com.intellij.spring.boot.cloud.stream.model.jam.SendTo;
import com.intellij.spring.boot.cloud.stream.model.jam.StreamEmitter;
import com.intellij.spring.boot.cloud.stream.model.jam.StreamListener;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UAnnotation;
import org.jetbrains.uast.UAnnotationKt;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UElementKt;
import org.jetbrains.uast.UMethod;
import org.jetbrains.uast.UParameter;
import org.jetbrains.uast.UastContextKt;

public class SpringCloudStreamInconsistencyInspection extends SpringCloudStreamInspectionBase {
  @Nullable
  @Override
  protected ProblemDescriptor[] doCheckClass(@NotNull UClass aClass,
                                             @NotNull Module module,
                                             @NotNull ProblemsHolder holder) {
    SemService semService = SemService.getSemService(module.getProject());
    for (UMethod uMethod : aClass.getMethods()) {
      PsiMethod psiMethod = uMethod.getJavaPsi();
      StreamListener streamListener = semService.getSemElement(StreamListener.JAM_KEY, psiMethod);
      StreamEmitter streamEmitter = null;
      // The emitter is looked up only when there is no listener, so a method that has both is
      // checked only as a listener.
      if (streamListener == null) {
        streamEmitter = semService.getSemElement(StreamEmitter.JAM_KEY, psiMethod);
      }
      if (streamListener == null && streamEmitter == null) continue;

      // Every problem below is anchored on the method's identifier, so a method without a source
      // anchor is skipped entirely.
      PsiElement psiIdentifier = UElementKt.getSourcePsiElement(uMethod.getUastAnchor());
      if (psiIdentifier == null) continue;

      // A flags value of 0 means only annotations declared directly on the method count, not
      // inherited ones.
      if (AnnotationUtil.isAnnotated(psiMethod, "org.springframework.cloud.stream.annotation.Input", 0)) {
        holder.registerProblem(psiIdentifier,
                               SpringCloudStreamBundle.message("spring.cloud.stream.inconsistency.inspection.input.at.stream.listener"));
      }
      // checkMethodOutput runs before the branch because it registers its own problems for both
      // kinds of method. A null or blank destination counts as no method-level output.
      final boolean hasMethodOutput = !StringUtil.isEmptyOrSpaces(checkMethodOutput(psiMethod, holder, semService));

      if (streamListener != null) {
        checkStreamListener(streamListener, hasMethodOutput, uMethod, psiIdentifier, holder);
      }
      else {
        checkStreamEmitter(hasMethodOutput, uMethod, psiIdentifier, holder);
      }
    }
    return holder.getResultsArray();
  }

  private static void checkStreamListener(StreamListener streamListener,
                                          boolean hasMethodOutput,
                                          UMethod uMethod,
                                          PsiElement psiIdentifier,
                                          ProblemsHolder holder) {
    // The inbound channel name comes from the listener annotation itself; a blank name counts as
    // absent.
    final boolean hasMethodInput = !StringUtil.isEmptyOrSpaces(streamListener.getInboundChannelName());
    final int inputParamsCount = getAnnotatedParametersCount(uMethod, "org.springframework.cloud.stream.annotation.Input");
    final int outputParamsCount;
    // When the annotation names the input, any Input or Output parameter annotation conflicts with
    // it, and each conflict is reported separately.
    if (hasMethodInput) {
      if (inputParamsCount != 0) {
        holder.registerProblem(psiIdentifier,
                               SpringCloudStreamBundle.message("spring.cloud.stream.inconsistency.inspection.invalid.input.values"));
      }
    
      outputParamsCount = getAnnotatedParametersCount(uMethod, "org.springframework.cloud.stream.annotation.Output");
      if (outputParamsCount != 0) {
        holder.registerProblem(psiIdentifier,
                               SpringCloudStreamBundle.message(
                                 "spring.cloud.stream.inconsistency.inspection.invalid.input.value.with.output.method.param"));
      }
    }
    else if (inputParamsCount == 0) {
      holder.registerProblem(psiIdentifier,
                             SpringCloudStreamBundle.message("spring.cloud.stream.inconsistency.inspection.no.input.destination"));
      outputParamsCount = getAnnotatedParametersCount(uMethod, "org.springframework.cloud.stream.annotation.Output");
    }
    else {
      outputParamsCount = getAnnotatedParametersCount(uMethod, "org.springframework.cloud.stream.annotation.Output");
    }
    boolean isVoid = PsiType.VOID.equals(uMethod.getReturnType());
    // A method-level output destination excludes Output parameters and needs a non-void return to
    // carry the result.
    if (hasMethodOutput) {
      if (outputParamsCount != 0) {
        holder.registerProblem(psiIdentifier,
                               SpringCloudStreamBundle.message("spring.cloud.stream.inconsistency.inspection.invalid.output.values"));
      }
      if (isVoid) {
        holder.registerProblem(psiIdentifier,
                               SpringCloudStreamBundle.message(
                                 "spring.cloud.stream.inconsistency.inspection.output.on.void.method"));
      }
    }
    else if (!isVoid) {
      if (outputParamsCount == 0) {
        holder.registerProblem(psiIdentifier,
                               SpringCloudStreamBundle.message(
                                 "spring.cloud.stream.inconsistency.inspection.no.output.on.non.void.method"));
      }
      else if (outputParamsCount > 1) {
        holder.registerProblem(psiIdentifier,
                               SpringCloudStreamBundle.message("spring.cloud.stream.inconsistency.inspection.multiple.outputs"));
      }
    }

    final boolean hasCondition = !StringUtil.isEmptyOrSpaces(streamListener.getCondition());
    // A condition is accepted only on void listener methods.
    if (!isVoid && hasCondition) {
      holder.registerProblem(psiIdentifier,
                             SpringCloudStreamBundle.message(
                               "spring.cloud.stream.inconsistency.inspection.condition.on.non.void.method"));
    }

    final int paramsCount = uMethod.getUastParameters().size();
    // With no Input or Output parameters, Payload parameters must be unambiguous. For example,
    // (@Payload a, b) has 1 annotated parameter out of 2 and is reported, and two Payload
    // parameters are reported even when every parameter is annotated.
    if (inputParamsCount == 0 && outputParamsCount == 0) {
      final int payloadParamsCount = getAnnotatedParametersCount(uMethod, "org.springframework.messaging.handler.annotation.Payload");
      if (payloadParamsCount > 0) {
        final int annotatedParamsCount = getAnnotatedParametersCount(uMethod);
        if (annotatedParamsCount != paramsCount || payloadParamsCount > 1) {
          holder.registerProblem(psiIdentifier,
                                 SpringCloudStreamBundle.message(
                                   "spring.cloud.stream.inconsistency.inspection.ambiguous.method.arguments"));
        }
      }
    }
    else {
      // In the declarative style with more than one parameter, every parameter must be counted as
      // Input or Output. For example, (@Input a, b) gives 1 + 0 != 2 and is reported. A single
      // parameter is never checked here.
      if (paramsCount > 1 && inputParamsCount + outputParamsCount != paramsCount) {
        holder.registerProblem(psiIdentifier,
                               SpringCloudStreamBundle.message(
                                 "spring.cloud.stream.inconsistency.inspection.invalid.declarative.params"));
      }
      // A condition is always reported on a declarative listener, whatever the return type.
      if (hasCondition) {
        holder.registerProblem(psiIdentifier,
                               SpringCloudStreamBundle.message(
                                 "spring.cloud.stream.inconsistency.inspection.condition.on.declarative.method"));
      }
    }
  }

  private static void checkStreamEmitter(boolean hasMethodOutput, UMethod uMethod, PsiElement psiIdentifier, ProblemsHolder holder) {
    // Emitter methods get their output either from the method-level destination or from Output
    // parameters, never from both.
    final int outputParamsCount = getAnnotatedParametersCount(uMethod, "org.springframework.cloud.stream.annotation.Output");
    if (hasMethodOutput) {
      if (outputParamsCount != 0) {
        holder.registerProblem(psiIdentifier,
                               SpringCloudStreamBundle.message("spring.cloud.stream.inconsistency.inspection.invalid.output.values"));
      }
    }
    else {
      // Without a method-level destination, at least one Output parameter is required.
      if (outputParamsCount == 0) {
        holder.registerProblem(psiIdentifier,
                               SpringCloudStreamBundle.message(
                                 "spring.cloud.stream.inconsistency.inspection.no.output.destination"));
      }
      // Without a method-level destination, a non-void return is reported. A void method must have
      // Output on every parameter: for example, void m(@Output a, b) gives 1 != 2 and is reported.
      if (!PsiType.VOID.equals(uMethod.getReturnType())) {
        holder.registerProblem(psiIdentifier,
                               SpringCloudStreamBundle.message(
                                 "spring.cloud.stream.inconsistency.inspection.no.output.on.non.void.method"));
      }
      else if (outputParamsCount != uMethod.getUastParameters().size()) {
        holder.registerProblem(psiIdentifier,
                               SpringCloudStreamBundle.message(
                                 "spring.cloud.stream.inconsistency.inspection.no.output.on.void.method.param"));
      }
    }
  }

  /**
   * Counts parameters that directly carry the named annotation on their Java PSI form. Parameters
   * with no Java PSI counterpart are not counted.
   */
  private static int getAnnotatedParametersCount(UMethod uMethod, String annotationName) {
    int count = 0;
    for (UParameter uParameter : uMethod.getUastParameters()) {
      PsiParameter psiParameter = UElementKt.getAsJavaPsiElement(uParameter, PsiParameter.class);
      if (psiParameter != null && AnnotationUtil.isAnnotated(psiParameter, annotationName, 0)) {
        count++;
      }
    }
    return count;
  }

  /**
   * Counts parameters that have at least one annotation with source PSI, whatever its name.
   * checkStreamListener compares this with the total parameter count.
   */
  private static int getAnnotatedParametersCount(UMethod uMethod) {
    int count = 0;
    for (UParameter uParameter : uMethod.getUastParameters()) {
      if (uParameter.getUAnnotations().stream().anyMatch(uAnnotation -> uAnnotation.getSourcePsi() != null)) {
        count++;
      }
    }
    return count;
  }

  /**
   * Returns the output destination from SendTo, or else from ReactiveOutput, or null when neither
   * is present. Problems are reported on the annotation's name element.
   */
  private static String checkMethodOutput(PsiMethod psiMethod, ProblemsHolder holder, SemService semService) {
    SendTo sendTo = semService.getSemElement(SendTo.JAM_KEY, psiMethod);
    if (sendTo != null) {
      List<String> values = sendTo.getValues();
      // An empty SendTo is reported and yields null, so the caller treats the method as having no
      // output.
      if (values.isEmpty()) {
        PsiElement elementToReport = UAnnotationKt.getNamePsiElement((UAnnotation)UastContextKt.toUElement(sendTo.getAnnotation(), UAnnotation.class));
        if (elementToReport != null) {
          holder.registerProblem(elementToReport,
                                 SpringCloudStreamBundle.message(
                                   "spring.cloud.stream.inconsistency.inspection.no.output.value"));
        }
        return null;
      }
      // Several destinations are reported, but the first one is still returned, so the method
      // still counts as having an output.
      if (values.size() > 1) {
        PsiElement elementToReport = UAnnotationKt.getNamePsiElement((UAnnotation)UastContextKt.toUElement(sendTo.getAnnotation(), UAnnotation.class));
        if (elementToReport != null) {
          holder.registerProblem(elementToReport,
                                 SpringCloudStreamBundle.message(
                                   "spring.cloud.stream.inconsistency.inspection.multiple.destinations"));
        }
      }
      return values.get(0);
    }

    // ReactiveOutput is consulted only when the method has no SendTo.
    final ReactiveOutput output = semService.getSemElement(ReactiveOutput.JAM_KEY, psiMethod);
    if (output != null) {
      String value = output.getValue();
      // A missing or blank value is reported. The caller then treats the method as having no output.
      if (StringUtil.isEmptyOrSpaces(value)) {
        PsiElement elementToReport = UAnnotationKt.getNamePsiElement((UAnnotation)UastContextKt.toUElement(output.getAnnotation(), UAnnotation.class));
        if (elementToReport != null) {
          holder.registerProblem(elementToReport,
                                 SpringCloudStreamBundle.message(
                                   "spring.cloud.stream.inconsistency.inspection.no.output.value"));
        }
      }
      return value;
    }
    return null;
  }
}
