// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Pass;
import com.intellij.refactoring.introduce.IntroduceTarget;

import java.util.List;
import java.util.function.Function;

/** The stand-in host shows no popup: the chooser passes on the first item, which the popup selects first. */
public class IntroduceTargetChooser {
  public static <T> void showChooser(Editor editor, List<? extends T> expressions, Pass<? super T> callback, Function<? super T, String> renderer) {
    if (!expressions.isEmpty()) callback.pass(expressions.get(0));
  }

  /** The stand-in passes on the item the popup would select first. */
  public static <T extends com.intellij.psi.PsiElement> void showChooser(Editor editor, List<? extends T> expressions, Pass<? super T> callback,
                                                                      Function<? super T, String> renderer, String title) {
    showChooser(editor, expressions, callback, renderer);
  }

  /** The stand-in passes on the item the popup would select first. */
  public static <T extends com.intellij.psi.PsiElement> void showChooser(Editor editor, List<? extends T> expressions, Pass<? super T> callback,
                                                                      Function<? super T, String> renderer, String title, int selection,
                                     com.intellij.util.NotNullFunction<com.intellij.psi.PsiElement, com.intellij.openapi.util.TextRange> ranger) {
    if (!expressions.isEmpty()) callback.pass(expressions.get(Math.max(0, selection)));
  }

  public static <T extends IntroduceTarget> void showIntroduceTargetChooser(Editor editor, List<T> targets, Pass<T> callback,
                                                                          String title, javax.swing.JComponent component,
                                                                          int selection) {
    showIntroduceTargetChooser(editor, targets, callback, title, selection);
  }

  public static <T extends IntroduceTarget> void showIntroduceTargetChooser(Editor editor, List<T> targets, Pass<T> callback,
                                                                          String title, int selection) {
    if (!targets.isEmpty()) callback.pass(targets.get(Math.max(0, selection)));
  }
}
