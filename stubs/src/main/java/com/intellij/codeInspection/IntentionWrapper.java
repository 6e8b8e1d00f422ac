// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

/** An intention action run as a quick fix in the file. */
public class IntentionWrapper implements LocalQuickFix {
  private final IntentionAction myAction;

  public IntentionWrapper(IntentionAction action) {
    myAction = action;
  }

  @Override
  public String getFamilyName() {
    return myAction.getFamilyName();
  }

  @Override
  public String getName() {
    return myAction.getText();
  }

  public IntentionAction getAction() {
    return myAction;
  }

  /** Each action as a quick fix. */
  public static LocalQuickFix[] wrapToQuickFixes(IntentionAction[] actions, PsiFile file) {
    return wrapToQuickFixes(java.util.Arrays.asList(actions), file).toArray(new LocalQuickFix[0]);
  }

  /** Each action as a quick fix. */
  public static List<LocalQuickFix> wrapToQuickFixes(List<? extends IntentionAction> actions, PsiFile file) {
    List<LocalQuickFix> fixes = new ArrayList<>();
    for (IntentionAction action : actions) fixes.add(new IntentionWrapper(action));
    return fixes;
  }
}
