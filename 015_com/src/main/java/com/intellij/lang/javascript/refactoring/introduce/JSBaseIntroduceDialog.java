/*
 * Fills in the name and replace-all when it is created. The getters return the protected fields,
 * which subclasses may change, and the variable type is always null here.
 */
package com.intellij.lang.javascript.refactoring.introduce;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.psi.PsiElement;

/** The introduce settings asked of the user; the first suggested name and all occurrences until changed. */
public abstract class JSBaseIntroduceDialog extends DialogWrapper implements BaseIntroduceSettings {
  protected String myName;
  protected boolean myReplaceAll;

  protected JSBaseIntroduceDialog(Project project, JSExpression[] occurrences, JSExpression expression, PsiElement scope, String title) {
    super(project);
    setTitle(title);
    String[] names = new BasicIntroducedEntityInfoProvider(expression, occurrences, scope).suggestCandidateNames();
    // Null when no name could be suggested.
    myName = names.length > 0 ? names[0] : null;
    // Replace-all starts on only when there are at least two occurrences.
    myReplaceAll = occurrences.length > 1;
  }

  /**
   * Accepts the dialog as if OK were pressed, using the current values.
   */
  public void doSilentOK() {
    doOKAction();
  }

  @Override
  public boolean isReplaceAllOccurrences() {
    return myReplaceAll;
  }

  @Override
  public String getVariableName() {
    return myName;
  }

  @Override
  public String getVariableType() {
    return null;
  }
}
