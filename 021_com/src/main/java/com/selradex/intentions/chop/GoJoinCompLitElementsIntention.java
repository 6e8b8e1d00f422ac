/*
 * Offers a low-priority intention that joins the elements of a composite literal value onto one
 * line. The base class locates the enclosing literal value, decides availability and rewrites the
 * gaps, using the element list returned here.
 */
package com.selradex.intentions.chop;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoLiteralValue;
import com.intellij.codeInsight.intention.LowPriorityAction;
import com.intellij.codeInspection.util.IntentionFamilyName;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoJoinCompLitElementsIntention extends GoJoinListIntentionBase<GoLiteralValue> implements LowPriorityAction {
  public GoJoinCompLitElementsIntention() {
    super(GoLiteralValue.class);
  }

  @NotNull
  @IntentionFamilyName
  @Override
  public String getFamilyName() {
      return GoBundle.message("go.intention.join.composite.literal.elements");
  }

  @NotNull
  @Override
  List<GoElement> getElements(@NotNull GoLiteralValue list) {
      return list.getElementList();
  }
}
