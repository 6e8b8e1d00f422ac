/*
 * Registers four higher-priority reference providers on Java string literals tied to the JSF flow
 * API. The flow id passed to FlowBuilder.id and the node id passed to the view-creating builder
 * methods become self-references to fake elements standing for the flow or node, so these literals
 * act as renameable declarations. The document argument of viewNode becomes a path reference to a
 * file, and a FlowScoped annotation value becomes a FlowPsiReference that resolves to the named
 * flow and completes flow names.
 */
package com.intellij.jsf.flows.references;

import com.intellij.jsf.flows.FlowsCommonUtils;
import com.intellij.openapi.paths.PathReferenceManager;
import com.intellij.openapi.paths.PathReferenceProvider;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PsiMethodPattern;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import static com.intellij.patterns.PsiJavaPatterns.literalExpression;
import static com.intellij.patterns.PsiJavaPatterns.psiExpression;
import static com.intellij.patterns.PsiJavaPatterns.psiMethod;

public class FlowReferenceContributor extends PsiReferenceContributor {
  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    PsiMethodPattern id = psiMethod().withName("id").definedInClass("javax.faces.flow.builder.FlowBuilder");
    // Index 1 matches the second argument of id, which is the flow id.
    registrar.registerReferenceProvider(literalExpression().and(psiExpression().methodCallParameter(1, id)), new PsiReferenceProvider() {
      @NotNull
      @Override
      public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
        List<PsiReference> refs = new ArrayList<>();
        // The fake element comes from FlowsCommonUtils, and the reference points straight at it,
        // so resolving needs no lookup.
        refs.add(getRenameableSelfReference((PsiLiteralExpression)element, FlowsCommonUtils.getOrCreateFlowFakeElement((PsiLiteralExpression)element)));
        return refs.toArray(PsiReference.EMPTY_ARRAY);
      }
    }, PsiReferenceRegistrar.HIGHER_PRIORITY);
    // The accepted method names come from FlowsCommonUtils.VIEW_CREATE_METHODS, and index 0
    // selects their first argument, the node id.
    PsiMethodPattern viewNode = psiMethod().withName(FlowsCommonUtils.VIEW_CREATE_METHODS).definedInClass("javax.faces.flow.builder.FlowBuilder");
    registrar.registerReferenceProvider(literalExpression().and(psiExpression().methodCallParameter(0, viewNode)), new PsiReferenceProvider() {
      @NotNull
      @Override
      public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
        List<PsiReference> refs = new ArrayList<>();
        refs.add(getRenameableSelfReference((PsiLiteralExpression)element, FlowsCommonUtils.getOrCreateNodeFakeElement((PsiLiteralExpression)element)));
        return refs.toArray(PsiReference.EMPTY_ARRAY);
      }
    }, PsiReferenceRegistrar.HIGHER_PRIORITY);
    PsiMethodPattern flowView = psiMethod().withName("viewNode").definedInClass("javax.faces.flow.builder.FlowBuilder");
    registrar.registerReferenceProvider(literalExpression().and(psiExpression().methodCallParameter(1, flowView)), new PsiReferenceProvider() {
      @NotNull
      @Override
      public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
        // The second argument of viewNode is treated as a soft path reference using only the
        // default path providers, since no extra providers are passed.
        return PathReferenceManager.getInstance().createReferences(element, true, new PathReferenceProvider[0]);
      }
    }, PsiReferenceRegistrar.HIGHER_PRIORITY);
    ElementPattern flowReference = literalExpression().annotationParam("javax.faces.flow.FlowScoped");
    registrar.registerReferenceProvider(flowReference, new PsiReferenceProvider() {
      @NotNull
      @Override
      public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
        // The literal is resolved by flow name through FlowPsiReference, so unknown names stay
        // soft and are not flagged.
        return new PsiReference[]{new FlowPsiReference(element)};
      }
    }, PsiReferenceRegistrar.HIGHER_PRIORITY);
  }

  /**
   * An Immediate reference always resolves to the given fake element. The override lets a rename
   * of that element rewrite the literal that declares it.
   */
  private static PsiReferenceBase.Immediate<PsiLiteralExpression> getRenameableSelfReference(PsiLiteralExpression element, FakePsiElement flowElement) {
    return new PsiReferenceBase.Immediate<PsiLiteralExpression>(element, flowElement) {
      @Override
      public PsiElement handleElementRename(@NotNull final String newElementName) throws IncorrectOperationException {
        // Only the text inside the reference range is replaced through the literal's manipulator,
        // so the surrounding quotes survive the rename.
        return ElementManipulators.handleContentChange(myElement, getRangeInElement(), newElementName);
      }
    };
  }
}
