// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.actions.colors;

public class CssChooseColorIntention {

  public static void changeColorWithPicker(com.intellij.openapi.editor.Editor editor, java.awt.Color color, com.intellij.psi.css.browse.ColorDeclarationType type, com.intellij.psi.PsiElement element) {
  }
}
