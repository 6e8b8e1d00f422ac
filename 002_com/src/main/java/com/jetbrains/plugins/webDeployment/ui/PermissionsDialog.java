package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsContexts;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.Component;
import java.awt.GridLayout;

/** The Unix permissions of remote files, as read, write and execute boxes for the owner, group and others. */
public final class PermissionsDialog {
  private PermissionsDialog() {
  }

  /** The permissions of one file or folder. */
  public static class Single extends DialogWrapper {
    private final JCheckBox[] myBoxes = new JCheckBox[9];
    private final JPanel myPanel = new JPanel(new GridLayout(3, 3));

    public Single(@NotNull Component parent, @NlsContexts.DialogTitle String title, int permissions) {
      super(parent, false);
      setTitle(title);
      String[] names = {"r", "w", "x"};
      for (int i = 0; i < 9; i++) {
        myBoxes[i] = new JCheckBox(names[i % 3]);
        myBoxes[i].setSelected(permissions != -1 && (permissions & (1 << (8 - i))) != 0);
        myPanel.add(myBoxes[i]);
      }
      init();
    }

    /** The chosen mode, such as 0755. */
    public int getPermissions() {
      int result = 0;
      for (int i = 0; i < 9; i++) {
        if (myBoxes[i].isSelected()) result |= 1 << (8 - i);
      }
      return result;
    }

    @Override
    protected @Nullable JComponent createCenterPanel() {
      return myPanel;
    }
  }
}
