package com.intellij.lang.aspectj.highlight.analysis;

import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiNameIdentifierOwner;

public class AnnotationUtil {
  private AnnotationUtil() {
  }

  /**
   * True when two same-named members do not clash: a member with itself, or a private inter-type member, which is
   * private to its aspect and so is not seen beside the target's own members.
   */
  public static boolean nonIntersecting(PsiMember member1, PsiMember member2) {
    return member1 == member2 || isPrivateInterType(member1) || isPrivateInterType(member2);
  }

  private static boolean isPrivateInterType(PsiMember member) {
    if (!(member instanceof PsiInterTypeDeclaration)) return false;
    PsiModifierList modifiers = member.getModifierList();
    return modifiers != null && modifiers.hasModifierProperty(PsiModifier.PRIVATE);
  }

  /** The range a member's problem is shown on: its problem target or name, else the whole member. */
  public static TextRange memberRange(PsiMember member) {
    PsiElement target = member instanceof PsiInterTypeDeclaration ? ((PsiInterTypeDeclaration) member).getProblemTarget() : null;
    if (target == null && member instanceof PsiNameIdentifierOwner) target = ((PsiNameIdentifierOwner) member).getNameIdentifier();
    if (target == null && member instanceof PsiClass) target = ((PsiClass) member).getNameIdentifier();
    return (target != null ? target : member).getTextRange();
  }

  /** A tooltip link with the given text that leads to the element. */
  public static String link(PsiElement element, String text) {
    PsiFile file = element.getContainingFile();
    String path = file == null ? "" : file.getName();
    return "<a href=\"#navigation/" + path + ":" + element.getTextRange().getStartOffset() + "\">" + text + "</a>";
  }

  /** An error on the range with a plain message and a tooltip that may hold links. */
  public static Annotation createErrorAnnotation(AnnotationHolder holder, TextRange range, String message, String tooltip) {
    Annotation annotation = holder.createErrorAnnotation(range, message);
    annotation.setTooltip(tooltip);
    return annotation;
  }
}
