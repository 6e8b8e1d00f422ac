/*
 * Reports an indexed `for` loop whose index walks an array in sequence, when the dialect supports
 * `for-of`, and offers a quick fix that rewrites it as a `for-of` loop. The visitor gets the index
 * variable and collection expression from JSConvertLoopsUtils and registers a problem only when
 * `containsOnlyIndexedAccessToCollection` accepts the loop body. The fix runs the same analysis
 * again on the stored statement. It then rewrites accesses in the body to an item variable and
 * drops any existing item assignment. Finally it builds a `for-of` statement from text and moves
 * the edited body into it.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFixOnPsiElement;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSForStatement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class ES6ConvertIndexedForToForOfInspection extends JSInspection {
  @Override
  @NotNull
  protected PsiElementVisitor createVisitor(@NotNull final ProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSForStatement(@NotNull JSForStatement node) {
        // Without `for-of` support the fix would produce a statement the current dialect does not
        // accept, so the loop is not reported at all.
        if (!DialectDetector.hasFeature(node, JSLanguageFeature.FOR_OF)) return;
        Pair<PsiElement, JSExpression> params = JSConvertLoopsUtils.getSequentiallyIteratedArrayIndexedFor(node, false);
        if (params == null) return;
        final PsiElement indexVariable = params.first;
        JSExpression collectionExpression = params.second;
        PsiElement firstChild = node.getFirstChild();
        // The highlight range is relative to the start of the statement, so offset 0 lands on
        // `for` only when the keyword is the statement's first child.
        if (PsiUtilCore.getElementType(firstChild) != JSTokenTypes.FOR_KEYWORD) return;
        // highlight only the 'for' keyword
        TextRange range = TextRange.from(0, firstChild.getTextLength());
        // The quick fix holds the whole statement, and `invoke` relies on that when it casts
        // `startElement` back to JSForStatement.
        if (JSConvertLoopsUtils.containsOnlyIndexedAccessToCollection(node.getBody(), collectionExpression, indexVariable)) {
          holder.registerProblem(
            node, range, JavaScriptBundle.message("js.convert.indexed.for.to.for.of.inspection.text"),
            new ES6ConvertIndexedForToForOfInspectionQuickFix(node)
          );
        }
      }
    };
  }

  private static class ES6ConvertIndexedForToForOfInspectionQuickFix extends LocalQuickFixOnPsiElement {
    protected ES6ConvertIndexedForToForOfInspectionQuickFix(@NotNull PsiElement element) {
      super(element);
    }

    @Override
    public void invoke(@NotNull Project project, @NotNull PsiFile file, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
      assert startElement instanceof JSForStatement;
      JSForStatement forStatement = (JSForStatement)startElement;
      // The file may have changed since the problem was reported, so the loop is analysed again
      // and the fix does nothing once it no longer matches.
      Pair<PsiElement, JSExpression> params = JSConvertLoopsUtils.getSequentiallyIteratedArrayIndexedFor(forStatement, false);
      if (params == null) return;
      final PsiElement indexVariable = params.first;
      JSExpression collectionExpression = params.second;
      // The resolved element, not the expression text, is what the helpers below use to find
      // element accesses and an existing item declaration in the body.
      PsiElement resolved = JSConvertLoopsUtils.resolveCollectionReference(collectionExpression);
      if (resolved == null) return;
      JSStatement body = forStatement.getBody();
      if (body == null) return;
      JSVarStatement itemAssignment = JSConvertLoopsUtils.findCollectionItemAssignment(body, resolved, indexVariable);
      // The item assignment is null when the body declares no item variable; the name helper
      // receives it either way, together with the loop.
      String itemVariableName = JSConvertLoopsUtils.getItemVariableName(itemAssignment, forStatement);
      JSVarStatement.VarKeyword keyword = JSChangeUtil.getVariableKeyword(startElement);
      // The header text is built before the body is edited, since those edits can invalidate the
      // collection expression; keyword `let`, name `item` and collection `arr` give `for (let item
      // of arr) {}`.
      String forInText = String.format("for (%s %s of %s) {}", keyword.getText(), itemVariableName, collectionExpression.getText());
      // The pointer tracks the loop across the body rewrite and reformatting, which can leave the
      // plain `forStatement` reference invalid.
      SmartPsiElementPointer<JSForStatement> forPointer = SmartPointerManager.createPointer(forStatement);
      JSConvertLoopsUtils.replacePropertyAccessExpressions(body, resolved, indexVariable, itemVariableName);
      if (itemAssignment != null) {
        JSConvertLoopsUtils.removeItemAssignmentAndReformat(file, itemAssignment);
      }
      forStatement = forPointer.getElement();
      if (forStatement == null) return;
      body = forStatement.getBody();
      if (body == null) return;
      // The empty block in the generated statement is only a placeholder, and the edited original
      // body replaces it.
      JSForInStatement forInStatement = JSPsiElementFactory.createJSStatement(forInText, forStatement, JSForInStatement.class);
      JSStatement forInStatementBody = forInStatement.getBody();
      assert forInStatementBody != null;
      forInStatementBody.replace(body);
      // The new statement already carries the edited body, so swapping it in last finishes the
      // change in one replacement.
      forStatement.replace(forInStatement);
    }

    @Nls
    @NotNull
    @Override
    public String getText() {
      return JavaScriptBundle.message("js.convert.indexed.for.to.for.of.text");
    }

    @NotNull
    @Override
    public String getFamilyName() {
      return JavaScriptBundle.message("js.convert.indexed.for.to.for.of.family.name");
    }
  }
}
