// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.hint;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.VisualPosition;
import com.intellij.ui.LightweightHint;
import java.awt.Point;

public class HintManagerImpl extends HintManager {
  public static Point getHintPosition(LightweightHint hint, Editor editor, VisualPosition position, short constraint) {
    return new Point();
  }

  public void showEditorHint(LightweightHint hint, Editor editor, Point p, int flags, int timeout, boolean reviveOnEditorChange, short position) {
  }
}
