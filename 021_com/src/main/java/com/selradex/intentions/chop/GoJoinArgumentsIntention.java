/*
 * Offers a low-priority intention that puts the arguments of a Go argument list onto one line. The
 * base class finds the list, checks whether the action applies and edits the text; this class
 * gives only the list type, the bundle-driven name and the arguments to join.
 */
package com.selradex.intentions.chop;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.codeInsight.intention.LowPriorityAction;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoJoinArgumentsIntention extends GoJoinListIntentionBase<GoArgumentList> implements LowPriorityAction {
  public GoJoinArgumentsIntention() {
    super(GoArgumentList.class);
  }

  @NotNull
  @IntentionFamilyName
  @Override
  public String getFamilyName() {
      return GoBundle.message("go.intention.join.arguments");
  }

  @NotNull
  @Override
  List<? extends PsiElement> getElements(@NotNull GoArgumentList list) {
      return GoPsiUtil.getArguments(list);
  }
}
