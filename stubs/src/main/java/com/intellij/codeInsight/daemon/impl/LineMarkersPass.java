// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.psi.PsiElement;

/** Makes the line marks of a file. */
public class LineMarkersPass {
  /** A mark that draws a separator line above the element's line (no icon). */
  public static <T extends PsiElement> LineMarkerInfo<T> createMethodSeparatorLineMarker(T element, EditorColorsManager colorsManager) {
    return new LineMarkerInfo<>(element, element.getTextRange(), null, null, null, null);
  }
}
