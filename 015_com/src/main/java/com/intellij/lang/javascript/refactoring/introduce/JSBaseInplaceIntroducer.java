/*
 * Runs the in-place (editor template) flow for introducing a JavaScript variable, on top of the
 * platform's AbstractInplaceIntroducer. The constructor takes the handler's context and works out
 * the selected inner range relative to the expression, and what kind of string slice that
 * selection is. createFieldToStartTemplateOn runs the handler's refactoring in a write action and
 * stores range markers for the new variable, the expression and each occurrence. Later the
 * variable is found again from its marker through getVariable, and the expression through
 * restoreExpression, because markers follow document edits. performIntroduce hands the context
 * back to the handler to finish the work.
 */
package com.intellij.lang.javascript.refactoring.introduce;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSInheritedLanguagesHelper;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.JSStringTemplateExpression;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.introduce.inplace.AbstractInplaceIntroducer;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * S is the settings type that the handler reads and that getInplaceIntroduceSettings builds.
 */
public abstract class JSBaseInplaceIntroducer<S extends BaseIntroduceSettings>
  extends AbstractInplaceIntroducer<JSVariable, JSExpression>
{
  protected final JSBaseIntroduceHandler<? extends JSElement, S, ? extends JSBaseIntroduceDialog> myIntroduceHandler;
  /**
   * Not final: fixContext swaps in a rebuilt context when the original expression has become
   * invalid.
   */
  protected JSBaseIntroduceHandler.BaseIntroduceContext<S> myContext;
  /**
   * Kept from construction; supplies the fallback variable name and the replace-all flag.
   */
  protected final S myInitialSettings;

  /**
   * Set together with myVarFile in createFieldToStartTemplateOn; getVariable returns null until
   * myVarFile is set.
   */
  private @Nullable RangeMarker myVarMarker;
  private @Nullable PsiFile myVarFile;
  /**
   * Copied from the handler's result; when true, moveOffsetAfterVariable puts the caret after the
   * var statement.
   */
  protected boolean myIsIntroduceFromExpressionStatement;
  /**
   * Selection relative to the expression's text offset, or null when the descriptor has no range;
   * e.g. expression at 100 and selection 103..108 give 3..8.
   */
  protected final @Nullable TextRange myInnerRange;
  protected final SubstringKind myIntroducingForSubstring;

  /**
   * Start and End mean the selection begins just after the opening quote or ends just before the
   * closing one; Middle is any other slice; Template covers any partial slice of a string
   * template.
   */
  protected enum SubstringKind {
    None, Start, Middle, End, Template
  }

  @SuppressWarnings("unchecked")
  public JSBaseInplaceIntroducer(final Project project,
                                 final Editor editor,
                                 final JSExpression expr,
                                 final JSExpression[] occurrences,
                                 final FileType languageFileType,
                                 final JSBaseIntroduceHandler<? extends JSElement, S, ? extends JSBaseIntroduceDialog> introduceHandler,
                                 final JSBaseIntroduceHandler.BaseIntroduceContext<S> introduceContext) {
    super(project, editor, expr, null, occurrences, RefactoringBundle.message("introduce.variable.title"), languageFileType);
    myIntroduceHandler = introduceHandler;
    myContext = introduceContext;
    myInitialSettings = myContext.settings;
    myScope = myContext.scope;
    myInnerRange = introduceContext.expressionDescriptor.second == null ? null :
                   introduceContext.expressionDescriptor.second.shiftLeft(introduceContext.expressionDescriptor.first.getTextOffset());
    myIntroducingForSubstring = isIntroducingForSubstring(introduceContext);
  }

  /**
   * Example with literal 'hello world' at 10..23: selection 11..16 gives Start, 17..22 gives End,
   * 13..16 gives Middle, and 11..22 (the whole contents) gives None.
   */
  private @NotNull SubstringKind isIntroducingForSubstring(@NotNull JSBaseIntroduceHandler.BaseIntroduceContext<S> introduceContext) {
    JSExpression expr = introduceContext.expressionDescriptor.first;
    if (!(expr instanceof JSLiteralExpression)) return SubstringKind.None;
    TextRange introducedRange = introduceContext.expressionDescriptor.second;
    if (introducedRange == null) return SubstringKind.None;
    TextRange exprRange = expr.getTextRange();
    if (((JSLiteralExpression)expr).isQuotedLiteral() &&
        exprRange.getStartOffset()+1 == introducedRange.getStartOffset() &&
        exprRange.getEndOffset()-1 == introducedRange.getEndOffset()) {
      return SubstringKind.None;
    }
    // A selection of the whole literal, quotes included, counts as a plain expression.
    if (exprRange.equals(introducedRange)) return SubstringKind.None;

    if (!exprRange.contains(introducedRange)) return SubstringKind.None;

    // Checked before the Start/End tests, so templates never get those kinds.
    if (expr instanceof JSStringTemplateExpression) return SubstringKind.Template;

    return exprRange.getStartOffset()+1 == introducedRange.getStartOffset()
           ? SubstringKind.Start
           : exprRange.getEndOffset()-1 == introducedRange.getEndOffset() ? SubstringKind.End : SubstringKind.Middle;
  }

  protected String getActionName() {
    return myTitle;
  }

  @Override
  protected String @NotNull [] suggestNames(final boolean replaceAll, final @Nullable JSVariable variable) {
    String[] names =
      myScope.isValid() ? new BasicIntroducedEntityInfoProvider(myExpr, myOccurrences, myScope).suggestCandidateNames() : ArrayUtil.EMPTY_STRING_ARRAY;
    return names.length > 0 ? names : new String[]{myInitialSettings.getVariableName()};
  }

  @Override
  protected @Nullable
  JSVariable createFieldToStartTemplateOn(final boolean replaceAll, final String @NotNull [] names) {
    // A stale expression would break the refactoring, so the context is first rebuilt from the
    // marker and the current input name.
    if (!myContext.expressionDescriptor.first.isValid()) fixContext();
    JSBaseIntroduceHandler.IntroduceInfo info =
      WriteAction.compute(() -> myIntroduceHandler.doRefactoring(myProject, myEditor, myContext, false));
    // Returning null means no template is started.
    if (info == null || info.createdVariable == null) return null;
    myIsIntroduceFromExpressionStatement = info.isFromExpressionStatement;
    // The handler may replace the expression, so the marker is taken again from the new element.
    if (info.expression != null) {
      myExpr = info.expression;
      myExprMarker = createMarker(info.expression);
    }
    myVarMarker = myEditor.getDocument().createRangeMarker(info.createdVariable.getTextRange());
    myVarFile = info.createdVariable.getContainingFile();
    myOccurrences = info.occurrences.toArray(JSExpression.EMPTY_ARRAY);
    // Occurrence markers are rebuilt from the handler's final occurrence list, not from the ones
    // passed in.
    setOccurrenceMarkers(ContainerUtil.map(myOccurrences, occurrence -> createMarker(occurrence)));
    return info.createdVariable;
  }

  /**
   * Used by fixContext with the name currently typed in the template.
   */
  protected abstract S getInplaceIntroduceSettings(String valueName);

  @Override
  protected void performCleanup() {
    JSVariable variable = getVariable();
    if (variable != null) {
      // Calls the superclass restoreState directly, because this class overrides restoreState with
      // an empty body.
      super.restoreState(variable);
    }
  }

  @Override
  protected void performIntroduce() {
    final Runnable runnable = () -> myIntroduceHandler.performIntroduce(myContext);

    ApplicationManager.getApplication().runWriteAction(runnable);
  }

  /**
   * Builds a context whose descriptor range is the marker's absolute range, with myExpr added to
   * the occurrences if it is missing.
   */
  private void fixContext() {
    LOG.assertTrue(myExpr.isValid());
    myContext = new JSBaseIntroduceHandler.BaseIntroduceContext<>(
      Pair.create(myExpr, new TextRange(myExprMarker.getStartOffset(), myExprMarker.getEndOffset())),
      ensureExpressionInArray(getOccurrences(), myExpr),
      myContext.scope,
      getInplaceIntroduceSettings(getInputName())
    );
  }

  @Override
  protected void moveOffsetAfter(final boolean success) {
    super.moveOffsetAfter(success);
    moveOffsetAfterVariable();
  }

  protected void moveOffsetAfterVariable() {
    final JSVariable variable = getVariable();
    if (variable != null && myIsIntroduceFromExpressionStatement) {
      final JSVarStatement varStatement = variable.getStatement();
      if (varStatement != null) {
        myEditor.getCaretModel().moveToOffset(varStatement.getTextRange().getEndOffset());
      }
    }
  }

  /**
   * Compares by identity and returns the same array when found; otherwise prepends, e.g. [a, b]
   * with c gives [c, a, b].
   */
  private static JSExpression[] ensureExpressionInArray(final JSExpression[] occurrences, final JSExpression expr) {
    for (final Object o : occurrences) {
      if (expr == o) {
        return occurrences;
      }
    }
    final JSExpression[] result = new JSExpression[occurrences.length + 1];
    result[0] = expr;
    System.arraycopy(occurrences, 0, result, 1, occurrences.length);
    return result;
  }

  @Override
  protected PsiElement checkLocalScope() {
    final PsiElement element = super.checkLocalScope();
    // Falls back to the variable's file when the superclass finds nothing or finds a directory.
    return element != null && !(element instanceof PsiDirectory) ? element : myElementToRename.getContainingFile();
  }

  @Override
  protected SearchScope getReferencesSearchScope(VirtualFile file) {
    // Reference search is limited to the file that contains the variable.
    return new LocalSearchScope(myElementToRename.getContainingFile());
  }

  @Override
  public boolean isReplaceAllOccurrences() {
    // Fixed by the initial settings; the setter below ignores changes.
    return myInitialSettings.isReplaceAllOccurrences();
  }

  @Override
  public void setReplaceAllOccurrences(final boolean allOccurrences) {
  }

  @Override
  protected void saveSettings(@NotNull JSVariable variable) {
  }

  @Override
  protected JSVariable getVariable() {
    return myVarFile != null ? restoreDeclarationFromMarker(myVarFile, myVarMarker, JSVariable.class) : null;
  }

  /**
   * Takes the leaf at the marker start and skips forward over whitespace, then looks for the
   * nearest element of the class, itself included. If none is found, it skips whitespace backward
   * from that leaf and tries once more. It returns null when the marker is null or the file is
   * invalid.
   */
  public static @Nullable <T extends JSNamedElement> T restoreDeclarationFromMarker(@NotNull PsiFile varFile,
                                                                                    @Nullable RangeMarker varMarker,
                                                                                    @NotNull Class<T> elementClass) {
    if (varMarker == null || !varFile.isValid()) return null;
    final PsiFile file = varFile.getContainingFile();
    PsiElement elementAt = file.findElementAt(varMarker.getStartOffset());
    if (elementAt instanceof PsiWhiteSpace) {
      elementAt = PsiTreeUtil.skipWhitespacesForward(elementAt);
    }
    
    T variable = PsiTreeUtil.getParentOfType(elementAt, elementClass, false);
    if (variable != null) {
      return variable;
    }
    elementAt = PsiTreeUtil.skipWhitespacesBackward(elementAt);
    return PsiTreeUtil.getParentOfType(elementAt, elementClass, false);
  }

  @Override
  public JSExpression restoreExpression(@NotNull PsiFile containingFile, @NotNull JSVariable variable, @NotNull RangeMarker marker, String exprText) {
    if (exprText == null) return null;
    final PsiElement elementAt = containingFile.findElementAt(marker.getStartOffset());
    if (elementAt == null) return null;
    final PsiElement parent = elementAt.getParent();
    JSExpression expr = null;
    if (parent instanceof JSVarStatement) {
      final JSVariable[] variables = ((JSVarStatement)parent).getVariables();
      if (variables.length == 1) {
        expr = variables[0].getInitializer();
      }
    }
    else if (parent instanceof JSExpression) {
      expr = (JSExpression)parent;
    }
    JSExpression newExpression = null;
    if (expr instanceof JSReferenceExpression) {
      final JSReferenceExpression refExpr = (JSReferenceExpression)expr;
      final String referenceName = refExpr.getReferenceName();
      // A reference already named exprText is reused as it is.
      if (Comparing.strEqual(exprText, referenceName)) {
        newExpression = refExpr;
      }
      else if (refExpr.resolve() == variable || Comparing.strEqual(variable.getName(), referenceName)) {
        final JSExpression newReferenceExpression = (JSExpression)JSInheritedLanguagesHelper.createExpressionFromText(exprText, variable);
        newExpression = refExpr.replace(newReferenceExpression);
      }
    }
    LOG.assertTrue(newExpression == null || newExpression.isValid());
    return newExpression;
  }

  @Override
  protected void restoreState(@NotNull JSVariable psiField) {
  }

  protected boolean ensureValid() {
    return true;
  }

  /**
   * Rebuilds myExprMarker so it covers only the selected part when the user picked a slice of an
   * expression.
   */
  protected void restoreRangesForSubexpression() {
    if (isSubexpression()) {
      JSExpression expression = myExpr;
      // Unwraps parentheses until the text matches the originally selected text.
      while (expression instanceof JSParenthesizedExpression && !myExprText.equals(expression.getText())) {
        expression = ((JSParenthesizedExpression)expression).getInnerExpression();
      }

      // Falls back to myExpr when unwrapping yields no inner expression.
      final String baseExprText = ObjectUtils.coalesce(expression, myExpr).getText();
      assert baseExprText.length() >= myInnerRange.getEndOffset();
      if (myIntroducingForSubstring == SubstringKind.None) {
        if (myExpr.getParent() instanceof JSExpression) {
          // Replaces myExpr with an expression parsed from the slice, then moves up to the parent
          // and marks the child's range inside it; e.g. range in parent 4..9 and parent offset 50
          // give marker 54..59.
          String newExpressionText = myInnerRange.substring(baseExprText);
          JSExpression newExpression = JSPsiElementFactory.createJSExpression(newExpressionText, myExpr);
          myExpr = myExpr.replace(newExpression);
          TextRange rangeInParent = myExpr.getTextRangeInParent();

          final JSExpression parent = (JSExpression)myExpr.getParent();
          // Commits the document so the parent's offsets match the document when the marker is
          // created.
          PsiDocumentManager.getInstance(myProject).commitDocument(myEditor.getDocument());
          myExpr = parent;
          myExprMarker = myEditor.getDocument().createRangeMarker(rangeInParent.shiftRight(parent.getTextOffset()));
        }
        else {
          // With no expression parent, only the marker changes: expression start 20 and inner
          // range 3..8 give 23..28.
          TextRange exprRange = myExpr.getTextRange();

          TextRange innerRange = myInnerRange.shiftRight(exprRange.getStartOffset());
          myExprMarker = myEditor.getDocument().createRangeMarker(innerRange);
        }
      }
      else {
        PsiElement elementParent = myExpr.getParent();
        if (elementParent instanceof JSExpression) {
          JSExpression parent = (JSExpression)elementParent;
          // For a Middle slice the replacement goes one level higher, to the grandparent.
          if (myIntroducingForSubstring == SubstringKind.Middle) {
            parent = (JSExpression)parent.getParent();
          }

          JSExpression newExpression = JSPsiElementFactory.createJSExpression(baseExprText, parent);
          myExpr = parent.replace(newExpression);
          // The inner range is placed again at the new expression's text offset.
          myExprMarker = myEditor.getDocument().createRangeMarker(myInnerRange.shiftRight(myExpr.getTextOffset()));
        }
      }

      LOG.assertTrue(myExpr.isValid());
    }
    else {
      // Without an inner slice the whole expression is marked.
      myExprMarker = myEditor.getDocument().createRangeMarker(myExpr.getTextRange());
    }
  }

  private boolean isSubexpression() {
    if (myInnerRange == null) return false;

    // Selecting exactly a quoted literal's contents is not a subexpression; e.g. 'abc' has length
    // 5, so inner range 1..4 returns false.
    if (myExpr instanceof JSLiteralExpression && ((JSLiteralExpression)myExpr).isQuotedLiteral() &&
        myInnerRange.getStartOffset() == 1 &&
        myInnerRange.getEndOffset() == myExpr.getTextLength()-1) return false;

    return true;
  }
}
