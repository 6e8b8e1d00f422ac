/*
 * Resolves the text given as the value or name of a Spring @PathVariable annotation to a path
 * variable in the URL of a request mapping on the enclosing method or its class. Resolution and
 * completion both go through processPathVariables, which looks at the method-level mapping first
 * and then the class-level one. For each mapping URL it gathers the references that the URL
 * expression carries and keeps only the MVCPathVariableReference ones. A URL may be a literal, a
 * reference to a constant or a concatenation, and each operand of a concatenation is handled in
 * turn. resolve picks the first variable whose text equals the attribute value and returns its
 * first non-null target.
 */
package com.intellij.spring.web.mvc.pathVariables;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.patterns.uast.UExpressionPattern;
import com.intellij.patterns.uast.UastPatterns;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.semantic.SemKey;
import com.intellij.spring.web.mvc.SpringMvcBundle;
import com.intellij.spring.web.mvc.jam.RequestMapping;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.CommonProcessors;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UDeclaration;
import org.jetbrains.uast.UExpression;
import org.jetbrains.uast.UMethod;
import org.jetbrains.uast.UPolyadicExpression;
import org.jetbrains.uast.UReferenceExpression;
import org.jetbrains.uast.UastContextKt;
import org.jetbrains.uast.UastLiteralUtils;
import org.jetbrains.uast.UastUtils;

class MVCRequestMappingReference extends PsiReferenceBase<PsiLanguageInjectionHost>
  implements EmptyResolveMessageProvider {

  /**
   * Matches UAST expressions passed as the "value" or "name" parameter of PathVariable, so only
   * those attribute strings get this reference.
   */
  final static UExpressionPattern<UExpression, ?> PATTERN = UastPatterns.uExpression()
    .annotationParams("org.springframework.web.bind.annotation.PathVariable", PsiJavaPatterns.string().oneOf("value", "name"));

  /**
   * UAST form of the annotation value; its source PSI is where the search for the enclosing method
   * starts.
   */
  private final UExpression myULiteral;

  MVCRequestMappingReference(UExpression uExpression, @NotNull PsiLanguageInjectionHost element) {
    super(element);
    myULiteral = uExpression;
  }

  @Override
  @Nullable
  public PsiElement resolve() {
    // getValue() is the text inside the host range and is compared to each variable name with
    // case-sensitive equals.
    final MVCPathVariableReference pathVariableReference = findPathVariableReference(getValue(), myULiteral.getSourcePsi());
    if (pathVariableReference == null) return null;
    // If every result has a null element the method returns null, and the annotation is shown
    // using getUnresolvedMessagePattern.
    for (ResolveResult result : pathVariableReference.multiResolve(false)) {
      PsiElement element = result.getElement();
      if (element != null) return element;
    }
    return null;
  }

  @Nullable
  static MVCPathVariableReference findPathVariableReference(@NotNull String tokenName,
                                                            @NotNull PsiElement context) {
    // The find processor stops the walk at the first match, so a method-level variable with the
    // same name wins over a class-level one.
    final CommonProcessors.FindProcessor<MVCPathVariableReference> processor =
      new CommonProcessors.FindProcessor<>() {
        @Override
        protected boolean accept(MVCPathVariableReference variableReference) {
          return variableReference.getValue().equals(tokenName);
        }
      };
    processPathVariables(context, processor);

    return processor.getFoundValue();
  }

  @Override
  public @NotNull Object[] getVariants() {
    // Names are not de-duplicated, so a name found at both method and class level is offered
    // twice.
    final CommonProcessors.CollectProcessor<MVCPathVariableReference> collectProcessor = new CommonProcessors.CollectProcessor<>();
    processPathVariables(myULiteral.getSourcePsi(), collectProcessor);
    final List<String> urlVariants = new SmartList<>();
    for (MVCPathVariableReference pathVariableReference : collectProcessor.getResults()) {
      urlVariants.add(pathVariableReference.getValue());
    }
    return ArrayUtilRt.toStringArray(urlVariants);
  }

  @Override
  public @NotNull String getUnresolvedMessagePattern() {
    return SpringMvcBundle.message("MVCRequestMappingReference.cannot.resolve.path.variable.in.request.mapping");
  }

  /**
   * If there is no containing method, or the processor asks to stop during the method pass, the
   * class mapping is never visited.
   */
  static void processPathVariables(final PsiElement sourcePsi, final Processor<MVCPathVariableReference> processor) {
    final UMethod uMethod = UastUtils.findContaining(sourcePsi, UMethod.class);
    if (!processModifierListOwner(processor, uMethod, RequestMapping.METHOD_JAM_KEY)) return;
    final UClass uClass = UastUtils.getContainingUClass(uMethod);
    processModifierListOwner(processor, uClass, RequestMapping.CLASS_JAM_KEY);
  }

  /**
   * Returns false to stop the walk: when the owner or its Java PSI is missing, or when the
   * processor returns false. Returns true when there is no mapping, or when every variable has
   * been passed on.
   */
  private static <T extends PsiMember> boolean processModifierListOwner(final Processor<MVCPathVariableReference> processor,
                                                                        @Nullable UDeclaration uModifierOwner,
                                                                        SemKey<? extends RequestMapping<T>> jamKey) {
    if (uModifierOwner == null) return false;
    final PsiElement psiElement = uModifierOwner.getJavaPsi();
    if (psiElement == null) return false;
    final RequestMapping<? extends PsiMember> requestMapping =
      JamService.getJamService(psiElement.getProject()).getJamElement(jamKey, psiElement);
    // A member without a mapping annotation is not a failure, so the caller still goes on to the
    // class.
    if (requestMapping == null) return true;
    final List<JamStringAttributeElement<String>> mappingUrls = requestMapping.getMappingUrls();
    for (JamStringAttributeElement<String> urlAttribute : mappingUrls) {
      final PsiAnnotationMemberValue psiElementToProcess = urlAttribute.getPsiElement();
      if (psiElementToProcess == null) continue;
      final PsiReference[] referencesForUrlPsiElement =
        getReferencesForUrlPsiElement(UastContextKt.toUElement(psiElementToProcess, UExpression.class));
      for (PsiReference mvcRequestMappingReference : referencesForUrlPsiElement) {
        // The URL may carry other reference kinds; only path variables are passed to the
        // processor.
        if (mvcRequestMappingReference instanceof MVCPathVariableReference) {
          if (!processor.process((MVCPathVariableReference)mvcRequestMappingReference)) return false;
        }
      }
    }
    return true;
  }

  /**
   * For "/users/" + BASE + "/{id}" the concatenation is split and each operand is handled by a
   * recursive call, so both literals and the constant add their variables.
   */
  private static PsiReference @NotNull [] getReferencesForUrlPsiElement(UExpression uExpression) {
    // Null when the attribute PSI has no UAST expression form.
    if (uExpression == null) return EMPTY_ARRAY;
    // A literal already carries its references on its injection host, so those are returned as
    // they are.
    final PsiElement sourceInjectionHost = UastLiteralUtils.getSourceInjectionHost(uExpression);
    if (sourceInjectionHost != null) {
      return sourceInjectionHost.getReferences();
    }
    if (uExpression instanceof UReferenceExpression) {
      return MVCPathVariableReferenceKt.createMVCPathVariableReferencesForReferenceExpression((UReferenceExpression)uExpression);
    }
    else if (uExpression instanceof UPolyadicExpression) {
      final List<PsiReference> references = new SmartList<>();
      final List<UExpression> operands = ((UPolyadicExpression)uExpression).getOperands();
      for (UExpression operand : operands) {
        ContainerUtil.addAll(references, getReferencesForUrlPsiElement(operand));
      }
      return references.toArray(PsiReference.EMPTY_ARRAY);
    }
    else {
      return EMPTY_ARRAY;
    }
  }
}
