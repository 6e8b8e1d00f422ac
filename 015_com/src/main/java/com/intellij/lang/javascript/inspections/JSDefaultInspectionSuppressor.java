/*
 * Decides whether a JavaScript inspection is suppressed for an element and builds the
 * comment-based suppression fixes offered for it. Suppression is looked up at the element's
 * closest suppression holder and at its enclosing class. The fixes mirror those two levels,
 * dropping the statement-level fix when the closest holder is itself a class.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.analysis.AnalysisBundle;
import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInspection.InspectionSuppressor;
import com.intellij.codeInspection.InspectionsBundle;
import com.intellij.codeInspection.SuppressQuickFix;
import com.intellij.lang.javascript.highlighting.JSFixFactory;
import com.intellij.lang.javascript.psi.JSSuppressionHolder;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSDefaultInspectionSuppressor implements InspectionSuppressor {
  public static final JSDefaultInspectionSuppressor INSTANCE = new JSDefaultInspectionSuppressor();

  @Override
  public boolean isSuppressedFor(@NotNull PsiElement element, @NotNull String toolId) {
    // The first check uses the element's closest holder; the second is limited to JSClass holders,
    // so a suppression placed on an enclosing class also applies.
    return JSInspectionSuppressor.isSuppressedForElement(element, toolId) ||
           JSInspectionSuppressor.isSuppressedForElement(element, toolId, JSClass.class);
  }

  @Override
  public SuppressQuickFix @NotNull [] getSuppressActions(@Nullable PsiElement element, @NotNull String toolId) {
    final HighlightDisplayKey key = HighlightDisplayKey.findById(toolId);
    // Fixes need a registered display key; with assertions enabled, an unknown tool id fails here
    // and the id becomes the message.
    assert (key != null) : toolId;
    List<SuppressQuickFix> result = new ArrayList<>();
    final Class<? extends JSSuppressionHolder> closestHolderClass = JSInspectionSuppressor.getHolderClass(element);
    // If the closest holder is a JSClass, the statement fix would target the same class as the
    // class-level fix added below, so only that one is offered.
    if (!moreSpecificSuppressionExists(closestHolderClass)) {
      result.add(JSFixFactory.getInstance().suppressByCommentFix(key, closestHolderClass, AnalysisBundle.message("suppress.inspection.statement")));
    }

    result.add(JSFixFactory.getInstance().suppressByCommentFix(key, JSInspectionSuppressor.getHolderClass(element, JSClass.class), InspectionsBundle.message("suppress.inspection.class")));

    return result.toArray(SuppressQuickFix.EMPTY_ARRAY);
  }

  private static boolean moreSpecificSuppressionExists(final Class<? extends JSSuppressionHolder> closestHolderClass) {
    // True when the holder class is JSClass or any subtype of it.
    return JSClass.class.isAssignableFrom(closestHolderClass);
  }

}
