// Stand-in for the host platform: only what the parts call.
package com.intellij.diff.tools.dir;

import com.intellij.diff.DiffContext;
import com.intellij.diff.FrameDiffTool;
import com.intellij.ide.diff.DiffElement;
import com.intellij.ide.diff.DirDiffSettings;
import com.intellij.openapi.diff.impl.dir.DirDiffPanel;
import com.intellij.openapi.diff.impl.dir.DirDiffTableModel;

/** The folder diff: a viewer whose panel holds the table model comparing the two trees. */
public class DirDiffTool {
  public static FrameDiffTool.DiffViewer createViewer(DiffContext context, DiffElement<?> src, DiffElement<?> trg,
                                                      DirDiffSettings settings, String helpID) {
    DirDiffPanel panel = new DirDiffPanel(new DirDiffTableModel(src, trg));
    return new FrameDiffTool.DiffViewer() {
      @Override
      public javax.swing.JComponent getComponent() {
        return panel;
      }
    };
  }
}
