// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.hint;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.VisualPosition;
import com.intellij.ui.LightweightHint;
import java.awt.Point;

/**
 * No hint is ever shown here, getHintPosition gives (0, 0) and performCurrentQuestionAction always
 * returns false, unlike IntelliJ.
 */
public class HintManagerImpl extends HintManager {
  public static Point getHintPosition(LightweightHint hint, Editor editor, VisualPosition position, short constraint) {
    return new Point();
  }

  public void showEditorHint(LightweightHint hint, Editor editor, Point p, int flags, int timeout, boolean reviveOnEditorChange, short position) {
  }

  public HintManagerImpl() {
  }

  public HintManagerImpl(com.intellij.openapi.project.ProjectManager projectManager) {
  }

  public void showQuestionHint(Editor editor, Point p, int offset1, int offset2, com.intellij.ui.LightweightHint hint, QuestionAction action, short constraint) {
  }

  public boolean performCurrentQuestionAction() {
    return false;
  }
}
