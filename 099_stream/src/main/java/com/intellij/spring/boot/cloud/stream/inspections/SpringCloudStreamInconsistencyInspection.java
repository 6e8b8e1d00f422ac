/*
 * Reports inconsistent Spring Cloud Stream handler declarations in a class. For each method it
 * looks up a StreamListener model, and a StreamEmitter model only when there is none; methods with
 * neither are skipped. For a matched method it reports an Input annotation on the method itself.
 * It then resolves the output destination from SendTo or ReactiveOutput, which may report problems
 * on those annotations, and hands the result to the listener or emitter rules. Those rules compare
 * the destinations with the counts of Input, Output and Payload parameters and with the return
 * type, and they report each problem at the method's name.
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
  protected ProblemDescriptor[] doCheckClass(@NotNull UClass aClass, @NotNull Module module, @NotNull ProblemsHolder holder) {
    SemService semService = SemService.getSemService(module.getProject());
    for (UMethod uMethod : aClass.getMethods()) {
      PsiMethod psiMethod = uMethod.getJavaPsi();

      // A method seen as a listener is never also checked as an emitter, because the emitter
      // lookup is skipped.
      StreamListener streamListener = semService.getSemElement(StreamListener.JAM_KEY, psiMethod);
      StreamEmitter streamEmitter = null;
      if (streamListener == null) {
        streamEmitter = semService.getSemElement(StreamEmitter.JAM_KEY, psiMethod);
      }
      if (streamListener != null || streamEmitter != null) {
        // Problems are anchored at the method's name; a method with no source anchor is skipped
        // entirely, including its output checks.
        PsiElement psiIdentifier = UElementKt.getSourcePsiElement(uMethod.getUastAnchor());
        if (psiIdentifier == null) continue;

        if (AnnotationUtil.isAnnotated(psiMethod, "org.springframework.cloud.stream.annotation.Input", 0)) {
          holder.registerProblem(psiIdentifier, SpringCloudStreamBundle.message("spring.cloud.stream.inconsistency.inspection.input.at.stream.listener"));
        }
        // A null, empty or blank destination counts as no method output; the call runs before the
        // branch, so its problems are reported for listeners and emitters alike.
        boolean hasMethodOutput = !StringUtil.isEmptyOrSpaces(checkMethodOutput(psiMethod, holder, semService));
        if (streamListener != null) {
          checkStreamListener(streamListener, hasMethodOutput, uMethod, psiIdentifier, holder);
        } else {
          checkStreamEmitter(hasMethodOutput, uMethod, psiIdentifier, holder);
        }
      }
    }
    return holder.getResultsArray();
  }

  /**
   * Applies the listener rules. An inbound channel in the annotation rules out Input and Output
   * parameters, and without one at least one Input parameter is needed. A method-level output
   * rules out Output parameters and a void return, and a non-void method without one needs exactly
   * one Output parameter. Each rule adds its own problem, so one method can get several.
   */
  private static void checkStreamListener(StreamListener streamListener, boolean hasMethodOutput, UMethod uMethod, PsiElement psiIdentifier,
                                          ProblemsHolder holder) {
    boolean hasMethodInput = !StringUtil.isEmptyOrSpaces(streamListener.getInboundChannelName());
    int inputParamsCount = getAnnotatedParametersCount(uMethod, "org.springframework.cloud.stream.annotation.Input");
    int outputParamsCount = getAnnotatedParametersCount(uMethod, "org.springframework.cloud.stream.annotation.Output");
    if (hasMethodInput) {
      if (inputParamsCount != 0) {
        holder.registerProblem(psiIdentifier, SpringCloudStreamBundle.message("spring.cloud.stream.inconsistency.inspection.invalid.input.values"));
      }
      if (outputParamsCount != 0) {
        holder.registerProblem(psiIdentifier, SpringCloudStreamBundle.message("spring.cloud.stream.inconsistency.inspection.invalid.input.value.with.output.method.param"));
      }
    }
    else {
      if (inputParamsCount == 0) {
        holder.registerProblem(psiIdentifier, SpringCloudStreamBundle.message("spring.cloud.stream.inconsistency.inspection.no.input.destination"));
      }
    }

    boolean isVoid = PsiType.VOID.equals(uMethod.getReturnType());
    if (hasMethodOutput) {
      if (outputParamsCount != 0) {
        holder.registerProblem(psiIdentifier, SpringCloudStreamBundle.message("spring.cloud.stream.inconsistency.inspection.invalid.output.values"));
      }
      if (isVoid) {
        holder.registerProblem(psiIdentifier, SpringCloudStreamBundle.message("spring.cloud.stream.inconsistency.inspection.output.on.void.method"));
      }
    }
    else {
      if (!isVoid) {
        if (outputParamsCount == 0) {
          holder.registerProblem(psiIdentifier, SpringCloudStreamBundle.message("spring.cloud.stream.inconsistency.inspection.no.output.on.non.void.method"));
        }
        else if (outputParamsCount > 1) {
          holder.registerProblem(psiIdentifier, SpringCloudStreamBundle.message("spring.cloud.stream.inconsistency.inspection.multiple.outputs"));
        }
      }
    }
    // A condition is reported on non-void methods, and also on methods that use Input or Output
    // parameters.
    boolean hasCondition = !StringUtil.isEmptyOrSpaces(streamListener.getCondition());
    if (!isVoid && hasCondition) {
      holder.registerProblem(psiIdentifier, SpringCloudStreamBundle.message("spring.cloud.stream.inconsistency.inspection.condition.on.non.void.method"));
    }
    int paramsCount = uMethod.getUastParameters().size();
    // With no Input or Output parameters, the use of Payload must be unambiguous. For example,
    // three parameters with one Payload, one other annotated and one bare give 2 annotated of 3
    // and are reported, and so are two Payload parameters. Methods with no Payload parameter pass
    // this check.
    if (inputParamsCount == 0 && outputParamsCount == 0) {
      int payloadParamsCount = getAnnotatedParametersCount(uMethod, "org.springframework.messaging.handler.annotation.Payload");
      if (payloadParamsCount > 0) {
        int annotatedParamsCount = getAnnotatedParametersCount(uMethod);
        if (annotatedParamsCount != paramsCount || payloadParamsCount > 1) {
          holder.registerProblem(psiIdentifier, SpringCloudStreamBundle.message("spring.cloud.stream.inconsistency.inspection.ambiguous.method.arguments"));
        }
      }
    }
    else {
      // With more than one parameter, every parameter must carry Input or Output. For example, two
      // parameters with one Input give 1 of 2 and are reported, while a single parameter is never
      // reported here.
      if (paramsCount > 1 && inputParamsCount + outputParamsCount != paramsCount) {
        holder.registerProblem(psiIdentifier, SpringCloudStreamBundle.message("spring.cloud.stream.inconsistency.inspection.invalid.declarative.params"));
      }
      if (hasCondition) {
        holder.registerProblem(psiIdentifier, SpringCloudStreamBundle.message("spring.cloud.stream.inconsistency.inspection.condition.on.declarative.method"));
      }
    }
  }

  /**
   * An emitter with a method-level output must have no Output parameters. Without one it needs at
   * least one Output parameter, a void return, and Output on every parameter.
   */
  private static void checkStreamEmitter(boolean hasMethodOutput,
                                         UMethod uMethod,
                                         PsiElement psiIdentifier,
                                         ProblemsHolder holder) {
    int outputParamsCount = getAnnotatedParametersCount(uMethod, "org.springframework.cloud.stream.annotation.Output");
    if (hasMethodOutput) {
      if (outputParamsCount != 0) {
        holder.registerProblem(psiIdentifier, SpringCloudStreamBundle.message("spring.cloud.stream.inconsistency.inspection.invalid.output.values"));
      }
    }
    else {
      if (outputParamsCount == 0) {
        holder.registerProblem(psiIdentifier, SpringCloudStreamBundle.message("spring.cloud.stream.inconsistency.inspection.no.output.destination"));
      }
      // A non-void method is reported here without the parameter-count check, so at most one of
      // these two problems appears.
      if (!PsiType.VOID.equals(uMethod.getReturnType())) {
        holder.registerProblem(psiIdentifier, SpringCloudStreamBundle.message("spring.cloud.stream.inconsistency.inspection.no.output.on.non.void.method"));
      }
      else if (outputParamsCount != uMethod.getUastParameters().size()) {
        holder.registerProblem(psiIdentifier, SpringCloudStreamBundle.message("spring.cloud.stream.inconsistency.inspection.no.output.on.void.method.param"));
      }
    }
  }

  /**
   * Counts the UAST parameters whose Java form carries the given annotation directly; parameters
   * with no Java PSI form are skipped and not counted.
   */
  private static int getAnnotatedParametersCount(UMethod uMethod, final String annotationName) {
    int count = 0;
    for (UParameter uParameter : uMethod.getUastParameters()) {
      PsiParameter psiParameter = UElementKt.getAsJavaPsiElement(uParameter, PsiParameter.class);
      if (psiParameter == null) continue;

      if (AnnotationUtil.isAnnotated(psiParameter, annotationName, 0)) {
        count++;
      }
    }
    return count;
  }

  /**
   * Counts parameters that have at least one annotation with a source element, whatever its name;
   * the Payload check uses it to see whether every parameter is annotated.
   */
  private static int getAnnotatedParametersCount(UMethod uMethod) {
    int count = 0;
    for (UParameter uParameter : uMethod.getUastParameters()) {
      if (uParameter.getAnnotations().stream().anyMatch(uAnnotation -> uAnnotation.getSourcePsi() != null)) {
        count++;
      }
    }
    return count;
  }

  /**
   * Returns the method's output destination. A SendTo model takes precedence over ReactiveOutput,
   * and null means no destination was found or its value is missing. Problems go on the
   * annotation's name and are skipped when that name element cannot be found.
   */
  private static String checkMethodOutput(PsiMethod psiMethod, ProblemsHolder holder, SemService semService) {
    SendTo sendTo = semService.getSemElement(SendTo.JAM_KEY, psiMethod);
    if (sendTo != null) {
      List<String> values = sendTo.getValues();
      if (values.isEmpty()) {
        PsiElement elementToReport = UAnnotationKt.getNamePsiElement(UastContextKt.toUElement(sendTo.getAnnotation(), UAnnotation.class));
        if (elementToReport != null) {
          holder.registerProblem(elementToReport, SpringCloudStreamBundle.message("spring.cloud.stream.inconsistency.inspection.no.output.value"));
        }
        return null;
      }
      // Several SendTo destinations are reported, but the first one is still returned, so the
      // method counts as having an output.
      if (values.size() > 1) {
        PsiElement elementToReport =
          UAnnotationKt.getNamePsiElement(UastContextKt.toUElement(sendTo.getAnnotation(), UAnnotation.class));
        if (elementToReport != null) {
          holder.registerProblem(elementToReport, SpringCloudStreamBundle.message("spring.cloud.stream.inconsistency.inspection.multiple.destinations"));
        }
      }
      return values.get(0);
    }

    ReactiveOutput output = semService.getSemElement(ReactiveOutput.JAM_KEY, psiMethod);
    if (output != null) {
      String value = output.getValue();
      // A ReactiveOutput without a value is reported, and null is returned, which the caller
      // treats as no method output.
      if (value == null) {
        PsiElement elementToReport = UAnnotationKt.getNamePsiElement(UastContextKt.toUElement(output.getAnnotation(), UAnnotation.class));
        if (elementToReport != null) {
          holder.registerProblem(elementToReport, SpringCloudStreamBundle.message("spring.cloud.stream.inconsistency.inspection.no.output.value"));
        }
      }
      return value;
    }
    return null;
  }
}
