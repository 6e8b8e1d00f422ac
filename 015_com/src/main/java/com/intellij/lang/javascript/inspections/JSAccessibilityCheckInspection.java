/*
 * Reports JavaScript references that resolve to a symbol the resolver marks as not accessible,
 * reusing the generic reference-inspection visitor. The visitor first filters a reference,
 * resolves it, and continues only if the first result carries a private- or protected-member
 * problem key. It then hands the node to the language-specific reference checker, which reports
 * through the anonymous reporter into the inspection's ProblemsHolder. The nested quick fix
 * rewrites or removes the visibility tag in the target's JSDoc comment by editing the document
 * text directly.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.lang.javascript.JSAnalysisHandlersFactory;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.JSCallLikeExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTag;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.refactoring.JSVisibilityUtil;
import com.intellij.lang.javascript.validation.JSProblemReporter;
import com.intellij.lang.javascript.validation.JSReferenceChecker;
import com.intellij.lang.javascript.validation.JSReferenceInspectionVisitor;
import com.intellij.lang.javascript.validation.JSReferenceProblemReporter;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSAccessibilityCheckInspection extends JSInspection {
  @NotNull
  @Override
  protected PsiElementVisitor createVisitor(@NotNull final ProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new JSReferenceInspectionVisitor(new JSProblemReporter<Void>() {
      @Override
      @Nullable
      public Void registerProblem(final PsiElement referenceNameElement,
                                  @Nullable final TextRange rangeWithinElement,
                                  @NotNull @InspectionMessage final String message,
                                  @Nullable final ProblemHighlightType highlightType,
                                  final LocalQuickFix... fixes) {
        // Fixes are first passed to the reference problem reporter helper, then the same array is
        // given to the holder.
        JSReferenceProblemReporter.registerFixes(referenceNameElement, fixes);
        // A null highlight type falls back to LIKE_UNKNOWN_SYMBOL, so the reporter accepts callers
        // that leave the type unset.
        holder.registerProblem(
          referenceNameElement,
          message,
          highlightType != null ? highlightType : ProblemHighlightType.LIKE_UNKNOWN_SYMBOL,
          rangeWithinElement, fixes);
        return null;
      }
    }) {
      @Override
      public void visitJSReferenceExpression(final JSReferenceExpression node) {
        // References the base visitor does not accept are skipped before any resolving work is
        // done.
        if (!isAcceptable(node)) return;
        // The false argument is the incomplete-code flag of multi-resolve, so only full resolution
        // results are inspected.
        ResolveResult[] resolveResults = node.multiResolve(false);
        // Only inaccessible symbols go on to the checker; unresolved or accessible references are
        // left to other inspections.
        if (!isSymbolNotAccessible(resolveResults)) return;
        // The checker comes from the handlers factory for this element's dialect and reports
        // through the visitor's reporter.
        JSReferenceChecker referenceChecker = JSAnalysisHandlersFactory.forElement(node).getReferenceChecker(myReporter);
        // A reference used as a call or constructor callee goes through call checking, with a flag
        // telling whether it is a new expression; any other reference is checked as a plain
        // reference expression.
        final JSCallLikeExpression callExpression = JSUnresolvedVariableInspection.getCallIfMethodExpression(node);
        if (callExpression != null) {
          referenceChecker.checkCallReferences(node, callExpression instanceof JSNewExpression);
        }
        else {
          referenceChecker.checkRefExpression(node);
        }
      }
    };
  }

  /**
   * Looks only at the first resolve result: an empty array or a first result that is not a
   * JSResolveResult returns false; otherwise the result depends on its resolve problem key
   * matching one of the two private- or protected-member message keys.
   */
  public static boolean isSymbolNotAccessible(ResolveResult @NotNull [] resolveResults) {
    if (resolveResults.length == 0) return false;
    final ResolveResult resolveResult = resolveResults[0];
    if (!(resolveResult instanceof JSResolveResult)) return false;

    String problemMessageKey = ((JSResolveResult)resolveResult).getResolveProblemKey();
    return problemMessageKey == "javascript.jsdoc.private.member.is.not.accessible.message" ||
           problemMessageKey == "javascript.jsdoc.protected.member.is.not.accessible.message";
  }

  /**
   * Changes the visibility stated in the JSDoc of the start element to the access type given at
   * construction.
   */
  public static class SetJSDocElementVisibilityFix extends LocalQuickFixAndIntentionActionOnPsiElement {
    private final JSAttributeList.AccessType myNewVisibility;

    public SetJSDocElementVisibilityFix(@NotNull final PsiElement element, final JSAttributeList.AccessType newVisibility) {
      super(element);
      myNewVisibility = newVisibility;
    }

    @Override
    public void invoke(@NotNull final Project project,
                       @NotNull final PsiFile file,
                       @Nullable final Editor editor,
                       @NotNull final PsiElement startElement,
                       @NotNull final PsiElement endElement) {
      // Nothing happens when the element has no doc comment or the comment is not a JSDoc comment.
      final PsiComment docComment = JSDocumentationUtils.findDocComment(startElement);
      if (!(docComment instanceof JSDocComment)) return;

      final JSDocTag[] tags = ((JSDocComment)docComment).getTags();
      for (JSDocTag tag : tags) {
        final String name = tag.getName();

        // Only the first private, protected or public tag is touched; later visibility tags in the
        // same comment stay as they are.
        if ("private".equals(name) || "protected".equals(name) || "public".equals(name)) {
          final Document document = PsiDocumentManager.getInstance(project).getDocument(docComment.getContainingFile());
          if (document != null) {
            // A keyword for the new access type replaces the tag's whole text range with an at
            // sign plus that keyword, for example the text @protected; a null keyword deletes the
            // tag text instead.
            final String newVisibility = JSVisibilityUtil.getJSDocVisibilityKeyword(myNewVisibility);

            if (newVisibility != null) {
              document.replaceString(tag.getTextRange().getStartOffset(), tag.getTextRange().getEndOffset(), '@' + newVisibility);
            }
            else document.deleteString(tag.getTextRange().getStartOffset(), tag.getTextRange().getEndOffset());
            // The document is committed right after the text edit so the PSI reflects the change.
            PsiDocumentManager.getInstance(project).commitDocument(document);
          }
          // The loop stops after the first visibility tag even when no document was found, so at
          // most one tag is ever changed.
          break;
        }
      }
    }

    @NotNull
    @Override
    public String getText() {
      // Falls back to the word element when the start element is gone or is not a named JS
      // element.
      String jsElementName = "element";
      final PsiElement startElement = getStartElement();

      if (startElement instanceof JSNamedElement) {
        jsElementName = ((JSNamedElement)startElement).getName();
      }

      String visibilityName = JSVisibilityUtil.getJSDocVisibilityKeyword(myNewVisibility);
      // An access type without a JSDoc keyword is shown as default, matching the fix's deletion of
      // the tag in that case.
      if (visibilityName == null) visibilityName = "default";

      return JavaScriptBundle.message("javascript.fix.set.element.visibility", jsElementName, visibilityName);
    }

    @NotNull
    @Override
    public String getFamilyName() {
      // Unlike getText, the family name has no element or visibility in it, so fixes for different
      // elements group together.
      return JavaScriptBundle.message("javascript.fix.visibility.family");
    }
  }
}
