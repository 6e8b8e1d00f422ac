// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.diff.impl.dir;

import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataProvider;

/** The folder diff's panel; it gives its table model as data. */
public class DirDiffPanel extends javax.swing.JPanel implements DataProvider {
  public static final DataKey<DirDiffTableModel> DIR_DIFF_MODEL = DataKey.create("DIR_DIFF_MODEL");
  private final DirDiffTableModel myModel;

  public DirDiffPanel(DirDiffTableModel model) {
    myModel = model;
  }

  @Override
  public Object getData(String dataId) {
    return DIR_DIFF_MODEL.is(dataId) ? myModel : null;
  }
}
