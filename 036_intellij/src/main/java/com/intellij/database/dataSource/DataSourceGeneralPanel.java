/*
 * Hosts the general settings page of a data source editor, placing a JDBC URL editor inside a
 * scroll pane and forwarding most calls straight to that editor. The URL editor calls generateName
 * whenever its parameters change, so the data source name follows them until the user types a name
 * of their own. The nested classes keep a chosen transaction isolation level and build a popup
 * listing the levels the database supports.
 */
package com.intellij.database.dataSource;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.url.template.UrlEditorModel;
import com.intellij.database.dataSource.url.ui.DynamicJdbcUrlEditor;
import com.intellij.database.run.actions.TransactionAction;
import com.intellij.database.run.ui.DescriptionPopup;
import com.intellij.database.view.DatabaseDialogsHelper;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataSourceGeneralPanel {
  private final DataSourceConfigurable myConfigurable;
  private JBScrollPane myRoot;
  /**
   * Last name produced from the URL parameters, before it was made unique; compared on the next
   * call to tell whether the current name is still a generated one.
   */
  private String myGeneratedName = "";
  private JComponent myPropsPanel;
  private final DynamicJdbcUrlEditor myUrlPanel;

  DataSourceGeneralPanel(@NotNull DataSourceConfigurable configurable) {
    myConfigurable = configurable;
    Runnable nameGenerator = this::generateName;
    // Must run before myPropsPanel and myRoot are used below, since it creates both.
    $$$setupUI$$$();
    myUrlPanel = new DynamicJdbcUrlEditor(configurable, nameGenerator);
    myPropsPanel.setLayout(new BorderLayout());
    myPropsPanel.add(myUrlPanel.getComponent(), BorderLayout.CENTER);
    myUrlPanel.getComponent().setBorder(JBUI.Borders.emptyBottom(12));
    DatabaseDialogsHelper.setupEnclosingScrollPane(myRoot);
    // Seeds myGeneratedName and fills in a name if the configurable's name is blank.
    generateName();
  }

  /**
   * The name is replaced only when the parameters yield a new name and the current name still
   * equals the unique form of the previous one, or when the name is blank. Example: previous
   * "db@localhost", current name "db@localhost", new "db@remote" gives the unique form of
   * "db@remote"; had the user typed "prod", it stays.
   */
  private void generateName() {
    String generatedName = myUrlPanel.generateNameFromParameters();
    // && binds tighter than ||, so a blank name is always filled regardless of the first two
    // checks.
    if (!Objects.equals(generatedName, myGeneratedName) && Objects.equals(myConfigurable.createUniqueName(myGeneratedName), myConfigurable.getNameValue())
        || StringUtil.isEmptyOrSpaces(myConfigurable.getNameValue())) {
      myConfigurable.setGeneratedName(myConfigurable.createUniqueName(generatedName));
    }
    // Updated even when the name was kept, so later changes compare against the latest parameters.
    myGeneratedName = generatedName;
  }

  public @NotNull JComponent getComponent() {
    return myRoot;
  }

  public void onActivity() {
    myUrlPanel.onActivity();
  }

  public void saveSettings(@NotNull LocalDataSource dataSource, boolean copyCredentials, boolean actual) {
    myUrlPanel.saveSettings(dataSource, copyCredentials, actual);
  }

  public void reset(@NotNull LocalDataSource dataSource, boolean resetCredentials) {
    myUrlPanel.reset(dataSource, resetCredentials);
  }

  public void requestUrlFocus() {
    myUrlPanel.requestUrlFocus();
  }

  public @NotNull String generateNameFromParameters() {
    return myConfigurable.createUniqueName(myUrlPanel.generateNameFromParameters());
  }

  public void setDriver(@Nullable DatabaseDriver driver) {
    // Keeps the URL currently typed and the URL-only mode while swapping the driver.
    myUrlPanel.setDriver(driver, myUrlPanel.getUrl(), myUrlPanel.isUrlOnly());
  }

  /**
   * Reports false when the auth panel shows no widget.
   */
  public boolean isPasswordChanged() {
    DatabaseAuthProvider.AuthWidget widget = myUrlPanel.getAuthPanel().getAuthWidget();
    return widget != null && widget.isPasswordChanged();
  }

  public @Nullable DatabaseDriver getActualDriver() {
    return myUrlPanel.getActualDriver();
  }

  public @Nullable DatabaseDriver getDriver() {
    return myUrlPanel.getDriver();
  }

  public @NotNull UrlEditorModel getUrlEditorModel() {
    return myUrlPanel.getEditorModel();
  }

  public void updateDriverLink() {
    myUrlPanel.updateDriverLink();
  }

  /**
   * Reloads the editor from the configurable's data source, credentials included, so it shows what
   * was just applied.
   */
  public void onApply() {
    myUrlPanel.reset(myConfigurable.getDataSource(), true);
  }

  public void hidePassword() {
    DatabaseAuthProvider.AuthWidget widget = myUrlPanel.getAuthPanel().getAuthWidget();
    if (widget != null) widget.hidePassword();
  }

  /**
   * Holds the isolation level picked in the popup, starting at DEFAULT; the action event is
   * ignored.
   */
  static class MyTxIsolationSelector extends DescriptionPopup.TxPopup.TxSelectorImpl implements DescriptionPopup.TxPopup.TxIsolationSelector {
    private TransactionAction.TxIsolation myIsolation = TransactionAction.TxIsolation.DEFAULT;

    @Override
    public boolean isSelected(@NotNull TransactionAction.TxIsolation isolation) {
      return myIsolation == isolation;
    }

    @Override
    public void select(@NotNull TransactionAction.TxIsolation isolation, AnActionEvent e) {
      myIsolation = isolation;
    }

    public @NotNull TransactionAction.TxIsolation getIsolation() {
      return myIsolation;
    }
  }

  /**
   * Transaction mode action whose popup offers only the isolation levels the given database
   * supports.
   */
  static class DataSourceTxModeAction extends TransactionAction.PreferencesTxModeAction {
    private final MyTxIsolationSelector mySelector;

    private final List<TransactionAction.TxIsolation> availableLevels;

    DataSourceTxModeAction(MyTxIsolationSelector selector, @NotNull Dbms id) {
      mySelector = selector;
      // Levels are worked out once here; a later change of database needs a new action.
      availableLevels = getAvailableLevels(id);
    }

    @Override
    public @NotNull MyTxIsolationSelector getSelector() {
      return mySelector;
    }

    @Override
    protected @NotNull TransactionAction.PreferencesUserActivityWrapper createActivityWrapper(@NotNull JComponent component) {
      return new MyUserActivityWrapper(component, mySelector);
    }

    @Override
    protected @Nullable DescriptionPopup.TxSettingsPopup createPopup(@NotNull TransactionAction.PreferencesUserActivityWrapper activityWrapper) {
      // Returns no popup when the wrapper is not the one made by createActivityWrapper, since the
      // popup needs its selector methods.
      MyUserActivityWrapper wrapper = ObjectUtils.tryCast(activityWrapper, MyUserActivityWrapper.class);
      return wrapper == null ? null : new DescriptionPopup.TxSettingsPopup(availableLevels, wrapper);
    }

    private static @NotNull List<TransactionAction.TxIsolation> getAvailableLevels(@NotNull Dbms id) {
      // Empty list when the database supports no isolation levels at all; otherwise each level is
      // checked on its own.
      return TransactionAction.TxIsolation.levelsSupported(id) ?
             ContainerUtil.filter(TransactionAction.TxIsolation.values(), isolation -> isolation.isSupported(id, null)) :
             ContainerUtil.emptyList();
    }
  }

  /**
   * Passes isolation queries and choices to the shared selector so the popup and the action see
   * the same level.
   */
  private static class MyUserActivityWrapper extends TransactionAction.PreferencesUserActivityWrapper
    implements DescriptionPopup.TxPopup.TxIsolationSelector {
    private final DescriptionPopup.TxPopup.TxIsolationSelector mySelector;

    MyUserActivityWrapper(@NotNull JComponent component,
                          @NotNull DescriptionPopup.TxPopup.TxIsolationSelector selector) {
      super(component);
      mySelector = selector;
    }

    @Override
    protected @NotNull DescriptionPopup.TxPopup.TxSelector getSelector() {
      return mySelector;
    }

    @Override
    public boolean isSelected(@NotNull TransactionAction.TxIsolation isolation) {
      return mySelector.isSelected(isolation);
    }

    @Override
    public void select(@NotNull TransactionAction.TxIsolation isolation, AnActionEvent e) {
      mySelector.select(isolation, e);
      // Called after the selector is updated so listeners read the new level.
      fireUpdate();
    }
  }

  @NotNull DynamicJdbcUrlEditor getUrlEditor() {
    return myUrlPanel;
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    myRoot = new JBScrollPane();
    myRoot.setHorizontalScrollBarPolicy(31);
    myPropsPanel = new JPanel();
    myPropsPanel.setLayout(new BorderLayout(0, 0));
    myRoot.setViewportView(myPropsPanel);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myRoot;
  }

}
