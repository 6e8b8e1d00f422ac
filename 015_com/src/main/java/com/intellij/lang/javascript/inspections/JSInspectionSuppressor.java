package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.SuppressionUtil;
import com.intellij.lang.javascript.psi.JSSuppressionHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Inspections suppressed in JavaScript by a {@code //noinspection Id} comment before a statement or a class. */
public final class JSInspectionSuppressor {
  private static final Pattern NO_INSPECTION = Pattern.compile("//\\s*noinspection\\s+(.+)");

  private JSInspectionSuppressor() {
  }

  /** Whether a comment naming the tool stands before the nearest holder around the element. */
  public static boolean isSuppressedForElement(@NotNull PsiElement element, @NotNull String toolId) {
    return isSuppressedForElement(element, toolId, JSSuppressionHolder.class);
  }

  /** Whether a comment naming the tool stands before the nearest holder of the class around the element. */
  public static boolean isSuppressedForElement(@NotNull PsiElement element, @NotNull String toolId,
                                               @NotNull Class<? extends PsiElement> holderClass) {
    PsiElement holder = PsiTreeUtil.getParentOfType(element, holderClass, false);
    if (holder == null) return false;
    return isSuppressionComment(PsiTreeUtil.skipWhitespacesBackward(holder), toolId) || isSuppressionComment(holder.getFirstChild(), toolId);
  }

  /** Whether the element is a line comment "noinspection" naming the tool (or ALL). */
  private static boolean isSuppressionComment(@Nullable PsiElement element, @NotNull String toolId) {
    Matcher matcher = element == null ? null : NO_INSPECTION.matcher(element.getText().trim());
    return matcher != null && matcher.matches() && SuppressionUtil.isInspectionToolIdMentioned(matcher.group(1).trim(), toolId);
  }

  /** The class of the nearest holder around the element (the holder type itself where there is none). */
  public static @NotNull Class<? extends JSSuppressionHolder> getHolderClass(@Nullable PsiElement element) {
    JSSuppressionHolder holder = PsiTreeUtil.getParentOfType(element, JSSuppressionHolder.class, false);
    return holder != null ? holder.getClass() : JSSuppressionHolder.class;
  }

  /** The holder class given, where a holder of it is around the element; else the class of the nearest holder. */
  public static @NotNull Class<? extends JSSuppressionHolder> getHolderClass(@Nullable PsiElement element,
                                                                             @NotNull Class<? extends JSSuppressionHolder> holderClass) {
    return PsiTreeUtil.getParentOfType(element, holderClass, false) != null ? holderClass : getHolderClass(element);
  }
}
