// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

public class CompletionUtil {
  /** The element of the original file; the stand-in completes in the file itself, so it is the element. */
  public static <T extends com.intellij.psi.PsiElement> T getOriginalOrSelf(T element) {
    return element;
  }

  public static com.intellij.psi.PsiElement getTargetElement(com.intellij.codeInsight.lookup.LookupElement lookupElement) {
    return lookupElement.getPsiElement();
  }

  public static final String DUMMY_IDENTIFIER_TRIMMED = "IntellijIdeaRulezzz";

  /** The shortcut text of the action; the stand-in has no keymap, so the action's id. */
  public static String getActionShortcut(String actionId) {
    return actionId;
  }

  /** The element of the original file; the stand-in completes in the file itself, so it is the element. */
  public static <T extends com.intellij.psi.PsiElement> T getOriginalElement(T element) {
    return element;
  }
}
