// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.inline;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.ui.RefactoringDialog;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/** Asks whether to inline every usage or only the one invoked on. */
public class InlineOptionsDialog extends RefactoringDialog {
  protected final PsiElement myElement;
  protected boolean myInvokedOnReference;
  protected JRadioButton myRbInlineAll;
  protected JRadioButton myRbInlineThisOnly;

  protected InlineOptionsDialog(Project project, boolean canBeParent, PsiElement element) {
    super(project, canBeParent);
    myElement = element;
  }

  @Override
  protected void init() {
    myRbInlineAll = new JRadioButton(getInlineAllText());
    myRbInlineThisOnly = new JRadioButton(getInlineThisText());
    ButtonGroup group = new ButtonGroup();
    group.add(myRbInlineAll);
    group.add(myRbInlineThisOnly);
    myRbInlineThisOnly.setEnabled(myInvokedOnReference);
    (myInvokedOnReference && isInlineThis() ? myRbInlineThisOnly : myRbInlineAll).setSelected(true);
    super.init();
  }

  public boolean isInlineThisOnly() {
    return myRbInlineThisOnly != null && myRbInlineThisOnly.isSelected();
  }

  /**
   * This text and the three after it give null in this stub, while the platform declares them
   * abstract for each inline dialog to supply.
   */
  protected String getNameLabelText() {
    return null;
  }

  protected String getBorderTitle() {
    return null;
  }

  protected String getInlineAllText() {
    return null;
  }

  protected String getInlineThisText() {
    return null;
  }

  protected boolean isInlineThis() {
    return false;
  }

  protected boolean hasHelpAction() {
    return true;
  }

  protected boolean hasPreviewButton() {
    return true;
  }
}
