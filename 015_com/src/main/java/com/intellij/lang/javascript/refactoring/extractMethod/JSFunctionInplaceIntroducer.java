/*
 * Runs function extraction through the in-place introduce flow. Names are suggested and made
 * unique first. Then createFieldToStartTemplateOn performs the whole extraction in one write
 * command under the first name and hands the template the new declaration, which getVariable
 * returns from then on. performIntroduce and saveSettings do nothing, because the code is already
 * changed by then. Replace-all is read from the settings, and calls to its setter have no effect.
 * restoreExpression and restoreUsedScope find the expression and the scope again after the
 * document has changed.
 */
package com.intellij.lang.javascript.refactoring.extractMethod;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.introduce.inplace.AbstractInplaceIntroducer;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

/** In-place extract function: the function is made with the suggested name, which the template then lets the user change. */
public class JSFunctionInplaceIntroducer extends AbstractInplaceIntroducer<JSNamedElement, JSExpression> {
  private final JSExtractFunctionHandler myHandler;
  private final DefaultJSExtractFunctionSettings mySettings;
  private final JSExtractFunctionHandler.ContextInfo myContextInfo;
  private final JSExtractFunctionHandler.IntroductionScope myIntroductionScope;
  /**
   * Null until createFieldToStartTemplateOn runs, and stays null if doRefactoring gives no result.
   */
  private JSNamedElement myFunction;

  public JSFunctionInplaceIntroducer(JSExtractFunctionHandler handler, DefaultJSExtractFunctionSettings settings,
                                     JSExtractFunctionHandler.ContextInfo contextInfo, JSExtractFunctionHandler.IntroductionScope scope,
                                     JSExpression[] occurrences) {
    // The base class gets the fragment's expression only when an expression is extracted; for
    // statements it gets null, and there is no initial variable.
    super(contextInfo.project, contextInfo.editor, contextInfo.isExpression ? contextInfo.myCodeFragment.getExpression().first : null,
          null, occurrences, JavaScriptBundle.message("javascript.extract.method.title"), contextInfo.file.getFileType());
    myHandler = handler;
    mySettings = settings;
    myContextInfo = contextInfo;
    myIntroductionScope = scope;
  }

  /** The given name, else the suggested names, each made unique in the scope. */
  @Override
  protected String[] suggestNames(boolean replaceAll, JSNamedElement variable) {
    String[] names = mySettings.getMethodName() != null ? new String[]{mySettings.getMethodName()}
                                                        : JSExtractFunctionHandler.suggestNames(myContextInfo.myCodeFragment);
    for (int i = 0; i < names.length; i++) {
      String name = names[i];
      // The counter is appended to the original name each time rather than to the last try. For
      // example, if "calc" and "calc1" conflict, the name becomes "calc2", never "calc12".
      for (int n = 1; JSExtractFunctionHandler.findConflictingElementInScope(name, myIntroductionScope.parent, mySettings.makeStatic(), null) != null; n++) {
        name = names[i] + n;
      }
      names[i] = name;
    }
    return names;
  }

  /** Extracts the function under the first name and gives its declaration, the template's variable. */
  @Override
  protected JSNamedElement createFieldToStartTemplateOn(boolean replaceAll, String[] names) {
    // Must be set before doRefactoring, which reads the method name from these settings.
    mySettings.setMethodName(names[0]);
    Ref<JSExtractFunctionHandler.Result> result = Ref.create();
    // The Ref carries the result out of the lambda, and the write command makes the extraction one
    // undoable step.
    WriteCommandAction.runWriteCommandAction(myProject, JavaScriptBundle.message("javascript.extract.method.title"), null,
                                             () -> result.set(myHandler.doRefactoring(myContextInfo, mySettings, myOccurrences)));
    myFunction = result.get() == null ? null : result.get().getDeclaration();
    return myFunction;
  }

  /**
   * Nothing left to do: the extraction already happened in createFieldToStartTemplateOn.
   */
  @Override
  protected void performIntroduce() {
  }

  @Override
  protected JSNamedElement getVariable() {
    return myFunction;
  }

  @Override
  protected void saveSettings(JSNamedElement variable) {
  }

  @Override
  public boolean isReplaceAllOccurrences() {
    return mySettings.isReplaceAllOccurrences();
  }

  /**
   * Ignored, so replace-all always follows the settings.
   */
  @Override
  public void setReplaceAllOccurrences(boolean allOccurrences) {
  }

  @Override
  public JSExpression restoreExpression(PsiFile containingFile, JSNamedElement variable, RangeMarker marker, String exprText) {
    // Starts at the innermost expression at the marker's start and climbs to enclosing expressions
    // until one reaches the marker's end. For `a + b`, the reference `a` ends too early, so the
    // binary expression is taken. The result is null if no expression reaches the end.
    JSExpression expression = PsiTreeUtil.getParentOfType(containingFile.findElementAt(marker.getStartOffset()), JSExpression.class);
    while (expression != null && expression.getTextRange().getEndOffset() < marker.getEndOffset()) {
      expression = PsiTreeUtil.getParentOfType(expression, JSExpression.class);
    }
    return expression;
  }

  /** The scope this introduction used, among the scopes of a new context; null where it is gone. */
  public JSExtractFunctionHandler.IntroductionScope restoreUsedScope(List<JSExtractFunctionHandler.IntroductionScope> scopes) {
    // Matches by identity of the parent element, which must still be valid, and returns the
    // matching scope object from the new list.
    return ContainerUtil.find(scopes, scope -> scope.parent == myIntroductionScope.parent && scope.parent.isValid());
  }
}
