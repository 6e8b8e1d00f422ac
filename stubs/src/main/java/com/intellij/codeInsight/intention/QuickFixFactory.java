// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.intention;

import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;

/** The host's Java quick fixes; the stand-in edits no code, so each is a named fix on its element that changes nothing. */
public class QuickFixFactory {
  private static final QuickFixFactory INSTANCE = new QuickFixFactory();

  public static QuickFixFactory getInstance() {
    return INSTANCE;
  }

  private static LocalQuickFixAndIntentionActionOnPsiElement fix(PsiElement element, String name) {
    return new LocalQuickFixAndIntentionActionOnPsiElement(element) {
      @Override
      public String getFamilyName() {
        return name;
      }
    };
  }

  public LocalQuickFixAndIntentionActionOnPsiElement createImplementMethodsFix(PsiClass aClass) {
    return fix(aClass, "Implement methods");
  }

  public LocalQuickFixAndIntentionActionOnPsiElement createAddMethodFix(PsiMethod method, PsiClass toClass) {
    return fix(toClass, "Add method");
  }

  /**
   * The method text and exceptions go unused here; the platform adds a method built from that
   * text, with those exceptions in its throws list.
   */
  public LocalQuickFixAndIntentionActionOnPsiElement createAddMethodFix(String methodText, PsiClass toClass, String... exceptions) {
    return fix(toClass, "Add method");
  }

  public LocalQuickFixAndIntentionActionOnPsiElement createModifierListFix(PsiModifierListOwner owner, String modifier,
                                                                          boolean shouldHave, boolean showContainingClass) {
    // showContainingClass is ignored here; in the platform it puts the containing class's name
    // into the fix's text.
    return fix(owner, (shouldHave ? "Make " : "Make not ") + modifier);
  }

  public LocalQuickFixAndIntentionActionOnPsiElement createExtendsListFix(PsiClass aClass, PsiClassType typeToExtendFrom, boolean toAdd) {
    return fix(aClass, toAdd ? "Add to extends list" : "Remove from extends list");
  }

  public LocalQuickFixAndIntentionActionOnPsiElement createMethodThrowsFix(PsiMethod method, PsiClassType exceptionClass,
                                                                          boolean shouldThrow, boolean showContainingClass) {
    return fix(method, shouldThrow ? "Add exception" : "Remove exception");
  }

  /**
   * fixWholeHierarchy is ignored here; in the platform it also changes the related methods in the
   * hierarchy.
   */
  public LocalQuickFixAndIntentionActionOnPsiElement createMethodReturnFix(PsiMethod method, PsiType toReturn, boolean fixWholeHierarchy) {
    return fix(method, "Change return type");
  }

  public LocalQuickFixAndIntentionActionOnPsiElement createMethodParameterTypeFix(PsiMethod method, int index, PsiType newType,
                                                                                 boolean fixWholeHierarchy) {
    return fix(method, "Change parameter type");
  }

  public LocalQuickFixAndIntentionActionOnPsiElement createRemoveUnusedParameterFix(PsiParameter parameter) {
    return fix(parameter, "Remove parameter");
  }

  public LocalQuickFixAndIntentionActionOnPsiElement createAddDefaultConstructorFix(PsiClass aClass) {
    return fix(aClass, "Add constructor");
  }

  public LocalQuickFixAndIntentionActionOnPsiElement createMakeClassInterfaceFix(PsiClass aClass, boolean makeInterface) {
    return fix(aClass, makeInterface ? "Make interface" : "Make class");
  }
}
