/*
 * Offers a low-priority intention that joins the parameter declarations of a Go signature onto one
 * line. Each parameter declaration counts as one element, and the base class does all checks and
 * text edits.
 */
package com.selradex.intentions.chop;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.intellij.codeInsight.intention.LowPriorityAction;
import com.intellij.codeInspection.util.IntentionFamilyName;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoJoinParametersIntention extends GoJoinListIntentionBase<GoParameters> implements LowPriorityAction {
  
  public GoJoinParametersIntention() {
    super(GoParameters.class);
  }

  @NotNull
  @IntentionFamilyName
  @Override
  public String getFamilyName() {
      return GoBundle.message("go.intention.join.parameters");
  }

  @NotNull
  @Override
  List<GoParameterDeclaration> getElements(@NotNull GoParameters list) {
      return list.getParameterDeclarationList();
  }
}
