/*
 * Flags `for-in` loops over an iterable collection, in dialects that support `for-of`, and offers
 * a quick fix converting them to `for-of`. The visitor resolves the iteration variable, then
 * resolves a reference collection to its named declaration; other expressions are used as they
 * are. It checks that the element type is an iterable collection and reports only when the fix
 * says it is available. The highlight covers the loop header rather than the body.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.intentions.JSConvertToForEachIntention;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ES6ConvertToForOfInspection extends JSInspection {

  @NotNull
  @Override
  protected PsiElementVisitor createVisitor(@NotNull final ProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSForInStatement(@NotNull final JSForInStatement node) {
        if (node.isForEach() || !DialectDetector.hasFeature(node, JSLanguageFeature.FOR_OF)) return;
        PsiElement iterationVariable = JSConvertToForEachIntention.resolveForInLoopIterationVariable(node);
        if (iterationVariable == null) return;
        JSExpression collectionExpression = node.getCollectionExpression();
        PsiElement maybeArray = null;
        // A reference is replaced by its resolved declaration so its type can be read. An
        // unresolved, invalid or unnamed target ends the check.
        if (collectionExpression instanceof JSReferenceExpression) {
          PsiElement resolved = ((JSReferenceExpression)collectionExpression).resolve();
          if (resolved != null && resolved.isValid() && resolved instanceof JSNamedElement) maybeArray = resolved;
        } else {
          maybeArray = collectionExpression;
        }
        if (maybeArray == null) return;
        JSType elementType = JSResolveUtil.getElementJSType(maybeArray);
        if (elementType == null || !JSTypeUtils.isIterableCollectionType(elementType)) return;

        ES6ConvertForInToForOfQuickFix fix = new ES6ConvertForInToForOfQuickFix(node);
        // Availability is checked with a null editor, so only the project and file drive the
        // decision.
        if (!fix.isAvailable(node.getProject(), null, node.getContainingFile())) return;

        JSStatement loopStatement = node.getBody();
        // When `getBody` is null, the first `JSStatement` descendant stands in for the body.
        if (loopStatement == null) loopStatement = PsiTreeUtil.findChildOfType(node, JSStatement.class);
        final TextRange textRange;
        // A null range makes `registerProblem` highlight the whole loop node.
        if (loopStatement == null) textRange = null;
        else {
          // Offsets are relative to the node, and the range stops one character before the body.
          // Example: in `for (x in a) {`, the body starts at 13, so the range is 0 to 12, covering
          // `for (x in a)`.
          int endOffset = loopStatement.getStartOffsetInParent() - 1;
          Document document = PsiDocumentManager.getInstance(holder.getProject()).getDocument(session.getFile());
          if (document != null) {
            int lineNumber = document.getLineNumber(loopStatement.getTextRange().getStartOffset() - 1);
            int currentLineNumber = document.getLineNumber(node.getTextRange().getStartOffset());
            // When the character before the body lies on a later line than the loop start, the
            // range ends at the end of the preceding line instead. The check `lineNumber > 0`
            // keeps `lineNumber - 1` valid, and subtracting the node start turns the document
            // offset back into a node-relative one.
            if (lineNumber > currentLineNumber && lineNumber > 0) endOffset = document.getLineEndOffset(lineNumber - 1) - node.getTextRange().getStartOffset();
          }
          textRange = new TextRange(0, endOffset);
        }
        holder.registerProblem(node, textRange,
                               JavaScriptBundle.message("js.convert.for.in.to.for.of.inspection.text"), fix);
      }
    };
  }
}
