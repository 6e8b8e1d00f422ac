package com.intellij.database.dataSource;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.dialects.DatabaseErrorHandler;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.util.List;

/**
 * The data source settings' test-connection row: the button that tests the settings as they stand, what the last test
 * gave (its summary, and a link for each fix it offers) and a widget of the page's own under it.
 */
public class DataSourceTestConnectionPanel {
  /** What a test gave: whether it failed, its summary and the fixes it offers. */
  public static final class Status {
    public final boolean failed;
    public final @Nls String summary;
    public final @NotNull List<DatabaseErrorHandler.Fix> fixes;

    public Status(boolean failed, @Nls String summary, @NotNull List<DatabaseErrorHandler.Fix> fixes) {
      this.failed = failed;
      this.summary = summary;
      this.fixes = fixes;
    }
  }

  private final DataSourceConfigurable myConfigurable;
  private final JPanel myPanel = new JPanel(new GridLayoutManager(3, 1));
  private final JLabel myStatusLabel = new JLabel();
  private final JPanel myFixesPanel = new JPanel();
  private @Nullable Status myStatus;
  private @Nullable JComponent myWidget;

  public DataSourceTestConnectionPanel(@NotNull DataSourceConfigurable configurable) {
    myConfigurable = configurable;
    JButton test = new JButton(DatabaseBundle.message("DataSourceTestConnectionPanel.test.connection"));
    test.addActionListener(e -> myConfigurable.testConnection(true));
    myPanel.add(test, cell(0));
    myPanel.add(myStatusLabel, cell(1));
    myPanel.add(myFixesPanel, cell(2));
  }

  private static @NotNull GridConstraints cell(int row) {
    return new GridConstraints(row, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                               GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null);
  }

  public @NotNull JPanel getComponent() {
    return myPanel;
  }

  /** Puts the page's widget (the URL's inspections) under the test's status. */
  public void setWidget(@NotNull JComponent widget) {
    myWidget = widget;
    myFixesPanel.add(widget);
  }

  public @Nullable Status getState() {
    return myStatus;
  }

  /** Shows what the last test gave; none clears it (the settings changed since). */
  public void setState(@Nullable Status status) {
    myStatus = status;
    myStatusLabel.setText(status == null ? "" : status.summary);
    myFixesPanel.removeAll();
    if (myWidget != null) myFixesPanel.add(myWidget);
    if (status == null) return;
    for (DatabaseErrorHandler.Fix fix : status.fixes) {
      JButton link = new JButton(fix.getName());
      link.addActionListener(e -> DataSourceUiUtil.applyFix(myConfigurable.getProject(), fix, myConfigurable.getController()));
      myFixesPanel.add(link);
    }
  }
}
