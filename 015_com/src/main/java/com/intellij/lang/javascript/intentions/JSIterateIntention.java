/*
 * Offers, in ES6 or TypeScript code, to turn an expression statement whose value is iterable into
 * a loop by running a live template over it. isAvailable finds the expression from the selection
 * or the caret, checks that the matching template exists and is active, and records the action
 * text. invoke repeats the same lookup, selects the expression's range and runs the template. The
 * async flag from the type check chooses between the "itera" and "iter" templates. myText is state
 * shared between isAvailable, which writes it, and getText, which reads it.
 */
package com.intellij.lang.javascript.intentions;

import com.intellij.codeInsight.template.impl.InvokeTemplateAction;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.impl.TemplateSettings;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSArrayType;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.HashSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSIterateIntention extends JavaScriptIntention {
  /**
   * Starts as the plain label and is overwritten by every successful isAvailable, so getText shows
   * the label from the last availability check.
   */
  @IntentionName private String myText = JavaScriptBundle.message("js.iterate");

  @Override
  public void invoke(@NotNull final Project project, final Editor editor, @NotNull final PsiElement element) throws IncorrectOperationException {
    final SelectionModel model = editor.getSelectionModel();

    // invoke relies on isAvailable having succeeded for the same editor state; the asserts state
    // that precondition rather than handle a null.
    Pair<JSExpression, Boolean> iterationExpressionInfo = getIterableExpression(editor, element.getContainingFile());
    assert iterationExpressionInfo != null;

    TextRange range = iterationExpressionInfo.first.getTextRange();
    // Any selection the user made is replaced by the exact range of the found expression before
    // the template is invoked.
    model.setSelection(range.getStartOffset(), range.getEndOffset());

    TemplateImpl template = getTemplate(iterationExpressionInfo.second);
    assert template != null;

    new InvokeTemplateAction(template, editor, project, new HashSet<>()).perform();
  }

  @NotNull
  @Override
  @IntentionFamilyName
  public String getFamilyName() {
    return JavaScriptBundle.message("js.iterate");
  }

  @Nullable
  private static TemplateImpl getTemplate(boolean isAsync) {
    // Looks the template up by key in the "JavaScript" group; null means no such template exists,
    // which isAvailable treats as unavailable.
    return TemplateSettings.getInstance().getTemplate(isAsync ? "itera" : "iter", "JavaScript");
  }

  @Override
  @NotNull
  @IntentionName
  public String getText() {
    return myText;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    // Other dialects never get this intention.
    if (!DialectDetector.isES6(element) &&
        !DialectDetector.isTypeScript(element)) return false;

    Pair<JSExpression, Boolean> iterationExpressionInfo = getIterableExpression(editor, element.getContainingFile());
    if (iterationExpressionInfo == null || iterationExpressionInfo.first == null) return false;

    TemplateImpl template = getTemplate(iterationExpressionInfo.second);
    if (template == null || template.isDeactivated()) return false;

    myText = iterationExpressionInfo.second ? JavaScriptBundle.message("js.iterate.async") : JavaScriptBundle.message("js.iterate");

    return true;
  }

  @Nullable
  private static JSExpression getCommonExpression(PsiElement elementAtStart, PsiElement elementAtEnd) {
    // Only one level above the common parent is tried, so a selection that spans two siblings
    // inside a non-expression node finds nothing.
    PsiElement societyElement = PsiTreeUtil.findCommonParent(elementAtStart, elementAtEnd);
    if (societyElement instanceof JSExpression) {
      return (JSExpression)societyElement;
    }
    if (societyElement != null && societyElement.getParent() instanceof JSExpression) {
      return (JSExpression)societyElement.getParent();
    }

    return null;
  }

  @Nullable
  private static Pair<JSExpression, Boolean> getIterableExpression(Editor editor, PsiFile file) {
    SelectionModel model = editor.getSelectionModel();

    if (model.hasSelection()) {
      PsiElement elementAtStart = file.findElementAt(model.getSelectionStart());
      // The selection end is exclusive, so stepping back one character gives the leaf holding the
      // last selected character.
      PsiElement elementAtEnd = file.findElementAt(model.getSelectionEnd() - 1);

      // Selection edges are trimmed: a start on whitespace or a comment moves forward, an end
      // moves backward; running off the file yields no result.
      if (elementAtStart == null || elementAtStart instanceof PsiWhiteSpace || elementAtStart instanceof PsiComment) {
        elementAtStart = PsiTreeUtil.skipWhitespacesAndCommentsForward(elementAtStart);
        if (elementAtStart == null) return null;
      }
      if (elementAtEnd == null || elementAtEnd instanceof PsiWhiteSpace || elementAtEnd instanceof PsiComment) {
        elementAtEnd = PsiTreeUtil.skipWhitespacesAndCommentsBackward(elementAtEnd);
        if (elementAtEnd == null) return null;
      }

      JSExpression societyElement = getCommonExpression(elementAtStart, elementAtEnd);
      PsiElement parent = societyElement == null ? null : societyElement.getParent();
      // Only an expression that forms a whole expression statement qualifies; selecting a
      // subexpression such as a call argument gives nothing.
      if (!(parent instanceof JSExpressionStatement)) return null;

      return getIterableExpression(societyElement);
    }

    PsiElement e = file.findElementAt(editor.getCaretModel().getOffset());
    while (e instanceof PsiWhiteSpace) e = e.getPrevSibling();
    if (e instanceof JSExpressionStatement) {
      JSExpression statementExpression = ((JSExpressionStatement) e).getExpression();
      // If the caret lands on the statement node itself, the search restarts from the last child
      // of its expression so the upward walk begins inside it.
      e = statementExpression == null ? null : statementExpression.getLastChild();
    }
    while ((e = PsiTreeUtil.getParentOfType(e, JSExpression.class, true)) != null) {
      PsiElement parent = e.getParent();
      // A callee is skipped: with the caret on "getItems" in "getItems();" the reference's parent
      // is the call, so the loop climbs to the call and tests its type instead.
      if (parent instanceof JSCallExpression) continue;
      // Any other parent stops the search, so the caret must sit in an expression that is the
      // statement itself or reaches it only through calls.
      if (!(parent instanceof JSExpressionStatement)) return null;
      Pair<JSExpression, Boolean> result = getIterableExpression((JSExpression)e);
      if (result != null) return result;
    }

    return null;
  }

  @Nullable
  private static Pair<JSExpression, Boolean> getIterableExpression(@Nullable JSExpression expression) {
    if (expression == null) return null;

    JSType type = JSResolveUtil.getExpressionJSType(expression);
    // Arrays and strings are iterable without awaiting.
    if (type instanceof JSArrayType || type instanceof JSStringType) {
      return Pair.create(expression, false);
    }
    else if (type != null && JSTypeUtils.isIterableCollectionType(type)) {
      if (type instanceof JSGenericTypeImpl) {
        // A generic type is unwrapped to its base so that, for example, "AsyncGenerator<number>"
        // is matched by the name "AsyncGenerator".
        type = ((JSGenericTypeImpl)type).getType();
      }
      if (type instanceof JSNamedType) {
        String qualifiedType = ((JSNamedType)type).getQualifiedName().getQualifiedName();
        if ("AsyncIterableIterator".equals(qualifiedType) ||
            "AsyncGenerator".equals(qualifiedType) ||
            "AsyncIterable".equals(qualifiedType)
           ) {
          return Pair.create(expression, true);
        }
      }


      // Every other iterable collection type is treated as synchronous.
      return Pair.create(expression, false);
    }
    // Unknown or non-iterable types give no result.
    return null;
  }

}
