/*
 * Edits one database driver in a settings page through a working copy, so the original stays
 * untouched until apply. The panels built in createComponent (name, general, options, advanced)
 * write into whichever driver saveDriver is given, and reset loads a driver's values back into
 * them. getTempTarget refreshes the copy from the panels only when the controller's modification
 * count has changed, and isModified compares that refreshed copy with the original. apply saves
 * the panels into both drivers and then passes the original to the driver manager.
 */
package com.intellij.database.view.ui;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.AbstractDatabaseConfigurable;
import com.intellij.database.dataSource.DataSourceConfigurable;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.DatabaseNameComponent;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.ui.components.JBTabbedPane;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseDriverConfigurable extends AbstractDatabaseConfigurable<DatabaseDriverImpl> {
  private final DatabaseDriverImpl myDriver;
  /**
   * Working copy made in the constructor; panel edits land here first, and isModified compares it
   * against myDriver.
   */
  private final DatabaseDriverImpl myTempDriver;
  /**
   * Controller modification count at the last refresh of myTempDriver; it starts at 0, so the
   * first getTempTarget call saves unless the count is still 0.
   */
  private long myLastSaveStamp;
  private DatabaseNameComponent myNameComponent;
  private DatabaseDriverGeneralPanel myGeneralPanel;
  private DatabaseDriverOptionsPanel myOptionsPanel;
  private AdvancedPropertiesPanel myAdvancedPanel;
  private JBTabbedPane myTabbedPane;

  DatabaseDriverConfigurable(@NotNull Project project, @NotNull DatabaseDriverImpl driver, @NotNull DatabaseConfigEditor editorController) {
    super(project, driver);
    setController(editorController);
    myDriver = driver;
    myTempDriver = driver.copy(null, true);
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myNameComponent.getPreferredFocusedComponent();
  }

  @Override
  public @Nls String getDisplayName() {
    // Before createComponent runs there is no name component, so the title comes from the working
    // copy.
    return myNameComponent == null ? myTempDriver.getName() : myNameComponent.getNameValue();
  }

  @Override
  public @Nullable String getHelpTopic() {
    return "reference.tools.datasource.properties";
  }

  @Override
  public @Nullable JComponent createComponent() {
    JPanel rootPanel = new JPanel(new BorderLayout(0, 5));
    // Every panel field stays null until this method runs, which is why saveDriver, reset and the
    // helpers below check for null.
    myNameComponent = new DatabaseNameComponent(this, myController, false);
    myTabbedPane = new JBTabbedPane();
    myTabbedPane.setTabComponentInsets(null);
    rootPanel.add(myNameComponent.getComponent(), BorderLayout.NORTH);
    rootPanel.add(myTabbedPane, BorderLayout.CENTER);
    myGeneralPanel = new DatabaseDriverGeneralPanel(this, myTempDriver);
    myOptionsPanel = new DatabaseDriverOptionsPanel(this);
    myAdvancedPanel = new AdvancedPropertiesPanel(myProject, myDriver.getDriverProperties(), this, myController);
    myTabbedPane.addTab(DatabaseBundle.message("database.driver.settings.general.tab"), myGeneralPanel.getComponent());
    myTabbedPane.addTab(DatabaseBundle.message("database.driver.settings.options.tab"), myOptionsPanel.getComponent());
    myTabbedPane.addTab(DatabaseBundle.message("database.driver.settings.advanced.tab"), myAdvancedPanel.getComponent());
    DataSourceConfigurable.initTabbedPane(myTabbedPane, myController);
    return rootPanel;
  }

  @Override
  public void beforeShowNotify() {
    super.beforeShowNotify();
    // The shared tab setup in DataSourceConfigurable picks which tab opens, so this page behaves
    // like the data source page.
    myTabbedPane.setSelectedIndex(DataSourceConfigurable.getDefaultTabIndex(myTabbedPane, myController));
  }

  @Override
  public @NotNull DatabaseDriverImpl getTempTarget() {
    // Example: last stamp 3 and count now 5 saves the panels into the copy and stores 5; a second
    // call at count 5 returns the copy unchanged.
    long curStamp = myController.getModificationTracker().getModificationCount();
    if (curStamp != myLastSaveStamp) {
      myLastSaveStamp = curStamp;
      saveDriver(myTempDriver);
    }
    return myTempDriver;
  }

  public @NotNull DatabaseDriverImpl getTempDriver() {
    return getTempTarget();
  }

  private boolean isNewDriver() {
    // A driver absent from the manager's driver list is treated as new.
    return !DatabaseDriverManager.getInstance().getDrivers().contains(myDriver);
  }

  @Override
  public void apply() throws ConfigurationException {
    // The copy is saved first so it matches what the original receives; the manager is updated
    // only after myDriver holds the panel values.
    saveDriver(myTempDriver);
    saveDriver(myDriver);
    DatabaseDriverManager.getInstance().updateDriver(myDriver);
  }


  private void saveDriver(DatabaseDriverImpl driver) {
    // Each step writes one panel's values; a panel not yet built contributes nothing, so calling
    // this before createComponent leaves the driver as it was.
    if (myNameComponent != null) {
      myNameComponent.save(driver);
    }
    if (myGeneralPanel != null) {
      myGeneralPanel.saveData(driver);
    }
    if (myOptionsPanel != null) {
      myOptionsPanel.saveData(driver);
    }
    if (myAdvancedPanel != null) {
      myAdvancedPanel.saveProperties(driver.getDriverProperties());
      driver.setJrePath(myAdvancedPanel.getJrePath());
      driver.setVmOptions(myAdvancedPanel.getVmOptions());
      driver.setVmEnv(myAdvancedPanel.getVmEnv());
    }
  }

  /**
   * reset runs inside the controller's bulkUpdate; the cast throws ClassCastException if the
   * controller is not a SettingsEditor.
   */
  public void resetFromTemp() {
    ((SettingsEditor) myController).bulkUpdate(() -> reset(myTempDriver));
  }

  @Override
  public void reset(@NotNull DatabaseDriverImpl driver) {
    if (myNameComponent != null) {
      myNameComponent.reset(driver, null);
    }
    if (myGeneralPanel != null) {
      myGeneralPanel.reset(driver);
    }
    if (myOptionsPanel != null) {
      myOptionsPanel.reset(driver);
    }
    if (myAdvancedPanel != null) {
      myAdvancedPanel.setProperties(driver.getDriverProperties());
      myAdvancedPanel.setVmOptions(driver.getVmOptions());
      myAdvancedPanel.setVmEnv(driver.getVmEnv());
      myAdvancedPanel.setJrePath(driver.getJrePath());
    }
  }

  @Override
  public boolean isModified() {
    // A new driver always reports modified, even when nothing was edited.
    if (isNewDriver()) {
      return true;
    }
    // getTempDriver first copies any pending panel edits into the working copy, so the comparison
    // sees the current UI state.
    return !getTempDriver().equalConfiguration(myDriver);
  }

  public @NotNull DatabaseDriverImpl getDriver() {
    return myDriver;
  }

  public void addNewUrlTemplate(@NotNull String template) {
    // Does nothing before createComponent; otherwise it switches to the General tab and then adds
    // the template there.
    if (myGeneralPanel != null && myTabbedPane != null) {
      myTabbedPane.setSelectedComponent(myGeneralPanel.getComponent());
      myGeneralPanel.addNewUrlTemplate(template);
    }
  }

  public void focusDriverClassSelector() {
    // Ignored until the panels exist.
    if (myGeneralPanel != null) {
      myGeneralPanel.focusDriverClassSelector();
    }
  }
}
