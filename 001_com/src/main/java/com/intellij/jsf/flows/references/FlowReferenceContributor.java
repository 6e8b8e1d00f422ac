/*
 * Attaches references to string literals in JSF flow code so that they resolve, navigate and
 * rename. Four providers are registered, each matched by a PSI pattern: the flow id passed to
 * FlowBuilder.id, the node id passed to the view-creating FlowBuilder methods, the view path
 * passed to FlowBuilder.viewNode, and the value of a @FlowScoped annotation. Flow ids and node ids
 * resolve to fake elements obtained from FlowsCommonUtils. Each is wrapped in a self reference
 * whose rename edits the literal text in place.
 */
package com.intellij.jsf.flows.references;

import com.intellij.jsf.flows.FlowsCommonUtils;
import com.intellij.openapi.paths.PathReferenceManager;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.ElementManipulator;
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

import org.jetbrains.annotations.NotNull;

public class FlowReferenceContributor extends PsiReferenceContributor {
  @Override
  public void registerReferenceProviders(@NotNull final PsiReferenceRegistrar registrar) {
    // flow definition
    registrar.registerReferenceProvider(
      PsiJavaPatterns.literalExpression().and(PsiJavaPatterns.psiExpression().methodCallParameter(1, 
        PsiJavaPatterns.psiMethod().withName("id").definedInClass("javax.faces.flow.builder.FlowBuilder"))
      ), new PsiReferenceProvider() {
      @NotNull
      public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull ProcessingContext context) {
        // The cast holds because the pattern only admits literal expressions.
        final PsiLiteralExpression literalExpression = (PsiLiteralExpression) element;

        return new PsiReference[] {
          getRenameableSelfReference(literalExpression, FlowsCommonUtils.getOrCreateFlowFakeElement(literalExpression))
        };
      }
    }, PsiReferenceRegistrar.HIGHER_PRIORITY);

    // flow node
    registrar.registerReferenceProvider(
      PsiJavaPatterns.literalExpression().and(PsiJavaPatterns.psiExpression().methodCallParameter(0,
        PsiJavaPatterns.psiMethod().withName(FlowsCommonUtils.VIEW_CREATE_METHODS).definedInClass("javax.faces.flow.builder.FlowBuilder"))
      ), new PsiReferenceProvider() {
      @NotNull
      public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull ProcessingContext context) {
        final PsiLiteralExpression literalExpression = (PsiLiteralExpression) element;

        return new PsiReference[] {
          getRenameableSelfReference(literalExpression, FlowsCommonUtils.getOrCreateNodeFakeElement(literalExpression))
        };
      }
    }, PsiReferenceRegistrar.HIGHER_PRIORITY);

    // view node definition
    registrar.registerReferenceProvider(
      PsiJavaPatterns.literalExpression().and(PsiJavaPatterns.psiExpression().methodCallParameter(1,
        PsiJavaPatterns.psiMethod().withName("viewNode").definedInClass("javax.faces.flow.builder.FlowBuilder"))
      ), new PsiReferenceProvider() {
      @NotNull
      public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull ProcessingContext context) {
        // The second argument is the soft flag, so a view path that does not resolve is not
        // flagged as an error.
        return PathReferenceManager.getInstance().createReferences(element, true);
      }
    }, PsiReferenceRegistrar.HIGHER_PRIORITY);

    // @FlowScoped
    registrar.registerReferenceProvider(PsiJavaPatterns.literalExpression().annotationParam("javax.faces.flow.FlowScoped"), new PsiReferenceProvider() {
      @NotNull
      public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull ProcessingContext context) {
        // FlowPsiReference receives the matched element as is, without a cast to a literal.
        return new PsiReference[] {new FlowPsiReference(element)};
      }
    }, PsiReferenceRegistrar.HIGHER_PRIORITY);
  }

  /**
   * Builds a reference that resolves directly to the given fake element, so resolving it needs no
   * lookup.
   */
  private static PsiReferenceBase.Immediate<PsiLiteralExpression> getRenameableSelfReference(final PsiLiteralExpression element, final FakePsiElement fakeElement) {
    return new PsiReferenceBase.Immediate<PsiLiteralExpression>(element, fakeElement) {
      public PsiElement handleElementRename(@NotNull final String newElementName) throws IncorrectOperationException {
        final ElementManipulator<PsiLiteralExpression> manipulator = ElementManipulators.getManipulator(myElement);
        // Renaming rewrites only the text inside the reference range and keeps the surrounding
        // quotes, so "a" renamed to b becomes "b".
        return manipulator.handleContentChange(myElement, getRangeInElement(), newElementName);
      }
    };
  }

}
