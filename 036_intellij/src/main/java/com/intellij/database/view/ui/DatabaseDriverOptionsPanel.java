/*
 * Lets a driver's page pick the SQL dialect from a combo box that holds the IDs of the top-level
 * SQL dialects after one blank entry. The owner calls reset to show a driver's dialect and
 * saveData to write the choice back to the driver.
 */
package com.intellij.database.view.ui;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.util.SqlDialects;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.ui.components.JBLabel;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * The options tab of a driver's page: the SQL dialect its data sources' code is read in.
 */
public class DatabaseDriverOptionsPanel {
  private final DatabaseDriverConfigurable myConfigurable;
  private final ComboBox<String> myDialect = new ComboBox<>();
  private final JPanel myPanel = new JPanel(new BorderLayout());

  public DatabaseDriverOptionsPanel(@NotNull DatabaseDriverConfigurable configurable) {
    myConfigurable = configurable;
    // The blank first item stands for no dialect: reset selects it when the driver's dialect is
    // null, and saveData turns it back into null.
    myDialect.addItem("");
    for (SqlLanguageDialect dialect : SqlDialects.getTopLevelSqlDialects()) myDialect.addItem(dialect.getID());
    JPanel row = new JPanel(new BorderLayout(5, 0));
    row.add(new JBLabel(DatabaseBundle.message("DatabaseDriverOptionsPanel.dialect")), BorderLayout.WEST);
    row.add(myDialect, BorderLayout.CENTER);
    myPanel.add(row, BorderLayout.NORTH);
    myPanel.setBorder(DsUiDefaults.DEFAULT_PANEL_BORDER);
  }

  public @NotNull JComponent getComponent() {
    return myPanel;
  }

  public void reset(@NotNull DatabaseDriverImpl driver) {
    String dialect = driver.getSqlDialect();
    // A null dialect is shown as the blank entry rather than as a null selection, so what saveData
    // reads back is the same choice.
    myDialect.setSelectedItem(dialect == null ? "" : dialect);
  }

  public void saveData(@NotNull DatabaseDriverImpl driver) {
    String dialect = (String)myDialect.getSelectedItem();
    // getSelectedItem can be null when nothing is selected; both null and the blank entry clear
    // the driver's dialect.
    driver.setSqlDialect(dialect == null || dialect.isEmpty() ? null : dialect);
  }
}
