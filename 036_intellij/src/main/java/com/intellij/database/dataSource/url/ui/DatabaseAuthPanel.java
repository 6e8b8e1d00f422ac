/*
 * Builds a panel where the user picks an authentication provider for a data source and edits that
 * provider's settings in a widget the provider supplies. The combo box lists the providers that
 * apply to the data source. Choosing one swaps the widget, and settings carry across through a
 * private working copy of the data source. validateAuthPanel rebuilds the grid only when the row
 * count or the widget's parent has changed. reset loads a data source into the working copy, the
 * combo box and the widget, and save writes the chosen provider id and the widget's settings back.
 */
package com.intellij.database.dataSource.url.ui;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.DatabaseAuthProvider;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.url.template.UrlEditorModelBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.SimpleListCellRenderer;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ObjectUtils;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.StringReader;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.DocumentListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseAuthPanel {
  private final Project myProject;
  private final LocalDataSource myDataSource;
  /**
   * Working copy of the data source, refilled by reset. On each provider switch the old widget
   * saves into it and the new widget resets from it, so edits survive switching providers.
   */
  private final LocalDataSource myAccumulator;
  private final DatabaseCredentials myCredentials;

  private JBLabel myAuthLabel;
  private ComboBox<DatabaseAuthProvider> myAuthComboBox;
  private JComponent myAuthPanel;

  private DatabaseAuthProvider.AuthWidget myWidget;
  /**
   * Null until addListeners runs. It is kept so that widgets created later in applyAuthProvider
   * get the same listener attached.
   */
  private DocumentListener myFieldsListener;

  public DatabaseAuthPanel(@NotNull Project project, LocalDataSource dataSource, DatabaseCredentials credentials) {
    myProject = project;
    myDataSource = dataSource;
    myAccumulator = myDataSource.copy(true);
    myCredentials = credentials;
    createAuthBox();
  }

  @NotNull
  public JComponent getComponent() {
    return myAuthPanel;
  }

  @NotNull
  public JComponent getPreferredFocusedComponent() {
    // Falls back to the combo box when the chosen provider supplies no widget.
    return myWidget == null ? myAuthComboBox : myWidget.getPreferredFocusedComponent();
  }

  /**
   * The fields listener is attached to the current widget now, and to each later widget through
   * myFieldsListener. authTypeListener gets null on every item event, and a selection change fires
   * both a deselect and a select event.
   */
  public void addListeners(DocumentListener fieldsListener, final UrlEditorModelBase.StateChangeListener authTypeListener) {
    myFieldsListener = fieldsListener;
    if (myWidget != null) myWidget.onChanged(myFieldsListener);
    myAuthComboBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        authTypeListener.stateChanged(null);
      }
    });
  }

  private void createAuthBox() {
    myAuthLabel = new JBLabel(DatabaseBundle.message("authentication.type"));
    // The model starts with no selection (null), so no widget exists until an item event or reset
    // selects a provider.
    myAuthComboBox = new ComboBox<DatabaseAuthProvider>(new CollectionComboBoxModel<DatabaseAuthProvider>(DatabaseAuthProvider.getApplicable(myDataSource), null));
    myAuthComboBox.setRenderer(new SimpleListCellRenderer<DatabaseAuthProvider>() {
      @Override
      public void customize(@NotNull JList<? extends DatabaseAuthProvider> list, DatabaseAuthProvider value, int index, boolean selected, boolean hasFocus) {
        setText(value == null ? "" : value.getDisplayName());
      }
    });
    myAuthPanel = new JPanel();
    // Runs with no widget yet: rowCount is 1 when more than one provider applies and 0 otherwise.
    validateAuthPanel();
    myAuthComboBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        // Reads the current selection rather than the event's item, so the deselect and select
        // events of one change both apply the newly selected provider.
        DatabaseAuthProvider item = (DatabaseAuthProvider)myAuthComboBox.getSelectedItem();
        if (item != null) applyAuthProvider(item);
      }
    });
  }

  private void applyAuthProvider(@NotNull DatabaseAuthProvider provider) {
    // The old widget must save into the working copy before it is replaced, and the new one resets
    // from it, so shared settings carry across switches. The false argument leaves credentials
    // alone.
    if (myWidget != null) myWidget.save(myAccumulator, true);
    myWidget = provider.createWidget(myProject, myCredentials, myDataSource);
    if (myWidget != null) myWidget.reset(myAccumulator, false);
    if (myFieldsListener != null && myWidget != null) myWidget.onChanged(myFieldsListener);
    validateAuthPanel();
  }

  private void validateAuthPanel() {
    GridLayoutManager layout = ObjectUtils.tryCast(myAuthPanel.getLayout(), GridLayoutManager.class);
    // The selector row shows only when at least two providers apply. With 1 provider and a widget,
    // rowCount is 1 and the widget goes in row 0. With 3 providers and a widget, rowCount is 2 and
    // the widget goes in row 1.
    boolean authVisible = myAuthComboBox.getItemCount() > 1;
    int rowCount = (authVisible ? 1 : 0) + (myWidget == null ? 0 : 1);
    // Skips the rebuild when the grid already has the right row count and the widget is already
    // inside this panel. A fresh JPanel does not use a GridLayoutManager, so the first call always
    // rebuilds.
    if (layout != null && layout.getRowCount() == rowCount &&
        (myWidget == null || myWidget.getComponent().getParent() == myAuthPanel)) {
      return;
    }
    myAuthPanel.removeAll();
    // Math.max keeps at least one row when neither the selector nor a widget is shown. Of the 6
    // columns, the label takes column 0, the combo box spans 5 from column 1 and the widget spans
    // all 6.
    myAuthPanel.setLayout(new GridLayoutManager(Math.max(rowCount, 1), 6));
    if (authVisible) {
      myAuthPanel.add(myAuthLabel, UrlPropertiesPanel.createLabelConstraints(0, 0, myAuthLabel.getPreferredSize().width));
      myAuthPanel.add(myAuthComboBox, UrlPropertiesPanel.createAlignedConstraints(0, 1, 5, 10));
    }
    if (myWidget != null) {
      myAuthPanel.add(myWidget.getComponent(), UrlPropertiesPanel.createSimpleConstraints(rowCount - 1, 0, 6));
    }
    myAuthPanel.revalidate();
    myAuthPanel.repaint();
  }

  public void save(@NotNull LocalDataSource dataSource, boolean copyCredentials) {
    DatabaseAuthProvider item = (DatabaseAuthProvider)myAuthComboBox.getSelectedItem();
    // When nothing is selected, the data source's default provider id is stored.
    dataSource.setAuthProviderId((item == null ? DatabaseAuthProvider.getDefault(dataSource) : item).getId());
    if (myWidget != null) myWidget.save(dataSource, copyCredentials);
  }

  public void reset(@NotNull LocalDataSource dataSource, boolean resetCredentials) {
    // Refills the working copy in place from a serialized copy of the given settings, so later
    // provider switches start from these values.
    myAccumulator.deserialize(myProject, new StringReader(dataSource.copySettings(myProject).toString()));
    validateAuthTypes(dataSource);
    // Selecting a different provider fires the item listener, which builds its widget from the
    // working copy. That widget is then reset from the data source itself. If the provider is
    // already selected, no event fires and the existing widget is reset.
    myAuthComboBox.setSelectedItem(getAuthProvider(dataSource));
    if (myWidget != null) myWidget.reset(dataSource, resetCredentials);
  }

  @NotNull
  protected DatabaseAuthProvider getAuthProvider(@NotNull LocalDataSource dataSource) {
    // An unknown or missing id falls back to the default provider.
    DatabaseAuthProvider item = DatabaseAuthProvider.get(dataSource.getAuthProviderId());
    return item == null ? DatabaseAuthProvider.getDefault(dataSource) : item;
  }

  public void validateAuthTypes(@NotNull LocalDataSource dataSource) {
    List<DatabaseAuthProvider> applicable = DatabaseAuthProvider.getApplicable(dataSource);
    DatabaseAuthProvider sel = (DatabaseAuthProvider)myAuthComboBox.getSelectedItem();
    // Rebuilds the model and keeps the current selection. If that provider no longer applies, or
    // nothing was selected, the default is selected, which fires the item listener.
    myAuthComboBox.setModel(new CollectionComboBoxModel<DatabaseAuthProvider>(applicable, sel));
    if (!applicable.contains(sel)) {
      myAuthComboBox.setSelectedItem(DatabaseAuthProvider.getDefault(dataSource));
    }
    validateAuthPanel();
  }

  @Nullable
  public DatabaseAuthProvider.AuthWidget getAuthWidget() {
    return myWidget;
  }

  public boolean isNeeded() {
    return myAuthComboBox.getItemCount() > 1 || myWidget != null;
  }
}
