/*
 * Lets the user create a local data source by entering a JDBC URL in a dialog whose driver combo
 * tracks the typed text. The dialog loads all drivers sorted by name. Each edit of the URL field
 * selects the matching driver, and clipboard text that starts with "jdbc:" is pre-filled. Two
 * flags separate the code's own combo changes from the user's. On OK the chosen driver is looked
 * up by name, and a later UI event creates the data source, sets its URL and hands it to the
 * factory, which first stamps the group name.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.psi.DataSourceManager;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DbImplUtil;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.ide.CopyPasteManager;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.NaturalComparator;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.UIUtil;

import icons.DatabaseIcons;

import java.awt.datatransfer.DataFlavor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AddDataSourceFromUrl extends DumbAwareAction {
  private final DatabaseViewActions.DataSourceFactory myFactory;

  public AddDataSourceFromUrl(@NotNull DatabaseViewActions.DataSourceFactory factory) {
    super(DatabaseBundle.message("data.source.from.url.text"), null, DatabaseIcons.Connector);
    myFactory = factory;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    // Enabled only when there is a project, because actionPerformed needs one to build the dialog.
    e.getPresentation().setEnabledAndVisible(e.getProject() != null);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    if (project == null) return;

    newDataSourceFromInput(project, myFactory, DatabaseViewActions.getDbGroupName(e));
  }

  public static void newDataSourceFromInput(@NotNull final Project project, final @NotNull DatabaseViewActions.DataSourceFactory factory,
                                            @Nullable final String groupName) {
    // Wraps the caller's factory so every created data source gets the group name before the
    // original factory sees it; a null groupName is passed through unchanged.
    DatabaseViewActions.DataSourceFactory realFactory = (facade, dataSourceManager, dataSource) -> {
      dataSource.setGroupName(groupName);
      factory.create(facade, dataSourceManager, dataSource);
    };

    // The MyDialog constructor runs setup(), so these overrides are already called (for drivers,
    // clipboard and first match) before the initializer block below sets the title and label.
    new MyDialog(project, realFactory) {
      {
        setTitle(DatabaseBundle.message("data.source.from.url.title"));
        getNameLabel().setText(UIUtil.replaceMnemonicAmpersand(DatabaseBundle.message("data.source.from.url.url")));
      }

      @Override
      protected boolean useClipboardText(@NotNull String str) {
        return str.startsWith("jdbc:");
      }

      @Nullable
      @Override
      protected DatabaseDriver selectDriver(@NotNull String url) {
        List<DatabaseDriver> drivers = new ArrayList<>();
        for (DatabaseDriver driver : myDrivers) {
          if (driver.matchesUrl(url)) drivers.add(driver);
        }
        // With no matching driver this returns the first item of an empty list, which is null; one
        // or more matches go to DbImplUtil.disambiguate.
        if (drivers.size() < 1) return ContainerUtil.getFirstItem(drivers);
        return disambiguate(url, JBIterable.from(drivers));
      }

      private @Nullable DatabaseDriver disambiguate(@NotNull String url, JBIterable<DatabaseDriver> drivers) {
        return DbImplUtil.disambiguate(url, drivers);
      }

      @NotNull
      @Override
      protected Collection<? extends DatabaseDriver> getDatabaseDrivers() {
        return DatabaseDriverManager.getInstance().getDrivers();
      }
    }.show();
  }

  /**
   * Base dialog that reuses the file-template dialog's name field as the URL input and its kind
   * combo as the driver chooser. Subclasses supply the driver list, the clipboard test and URL
   * matching.
   */
  abstract static class MyDialog extends CreateFileFromTemplateDialog {
    private final DatabaseViewActions.DataSourceFactory myFactory;
    protected final List<DatabaseDriver> myDrivers = new ArrayList<>();
    protected final DbPsiFacade myFacade;
    protected final DataSourceManager<LocalDataSource> myDataSourceManager;
    /**
     * Set once the user changes the combo; after that, a URL that matches no driver no longer
     * clears the user's choice.
     */
    private boolean myKindUserEdited;
    /**
     * True only while the URL listener changes the combo, so the item listener can ignore those
     * changes.
     */
    private boolean myUpdating;

    MyDialog(@NotNull Project project, @NotNull DatabaseViewActions.DataSourceFactory factory) {
      super(project);
      myFactory = factory;
      myFacade = DbPsiFacade.getInstance(project);
      myDataSourceManager = LocalDataSourceManager.getInstance(project);
      // Called from the constructor, so the abstract hooks run before any subclass field
      // initializers.
      setup();
    }

    private void setup() {
      getKindLabel().setText(UIUtil.replaceMnemonicAmpersand(DatabaseBundle.message("new.data.source.driver")));

      myDrivers.addAll(getDatabaseDrivers());
      // Natural ordering compares digit runs as numbers, so a name ending in "2" sorts before one
      // ending in "10".
      myDrivers.sort(Comparator.comparing(DatabaseDriver::getName, NaturalComparator.INSTANCE));
      for (DatabaseDriver d : myDrivers) {
        // The driver name is both the display text and the key; setSelectedName and doOKAction
        // find drivers by it, and with duplicate names only the first is ever found.
        getKindCombo().addItem(d.getName(), d.getIcon(0), d.getName());
      }
      setTemplateKindComponentsVisible(true);
      getNameField().getDocument().addDocumentListener(new DocumentAdapter() {
        @Override
        protected void textChanged(@NotNull DocumentEvent e) {
          myUpdating = true;
          try {
            DatabaseDriver driver = selectDriver(getNameField().getText());
            if (driver != null) getKindCombo().setSelectedName(driver.getName());
            else if (!myKindUserEdited) getKindCombo().getComboBox().setSelectedItem(null);
          }
          finally {
            myUpdating = false;
          }
        }
      });
      String maybeUrl = StringUtil.trim(CopyPasteManager.getInstance().getContents(DataFlavor.stringFlavor));
      if (maybeUrl != null && useClipboardText(maybeUrl)) {
        // setText fires the document listener above, so a pasted URL also preselects its driver.
        getNameField().setText(maybeUrl);
      }
      // Registered after the clipboard pre-fill, so the selection made during setup is never
      // counted as a user edit.
      getKindCombo().getComboBox().addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
          if (!myUpdating) {
            myKindUserEdited = true;
          }
        }
      });
    }

    @Nullable
    @Override
    protected ValidationInfo doValidate() {
      // An empty driver selection blocks OK; doOKAction relies on this to find a non-null driver.
      if (getKindCombo().getComboBox().getSelectedItem() == null) {
        return new ValidationInfo(DatabaseBundle.message("data.source.from.url.no.driver"));
      }
      return super.doValidate();
    }

    protected abstract boolean useClipboardText(@NotNull String str);

    @Nullable
    protected abstract DatabaseDriver selectDriver(@NotNull String url);

    @NotNull
    protected abstract Collection<? extends DatabaseDriver> getDatabaseDrivers();

    @Override
    protected void doOKAction() {
      String driverName = getKindCombo().getSelectedName();
      // The name comes from a combo filled from myDrivers, and validation forbids no selection, so
      // the lookup is expected to succeed.
      DatabaseDriver driver = Objects.requireNonNull(ContainerUtil.find(myDrivers, o -> Objects.equals(driverName, o.getName())));
      String url = buildUrlForDriver(driver);

      // invokeLater queues the creation to run after this method returns, so super.doOKAction
      // closes the dialog first.
      ApplicationManager.getApplication().invokeLater(() -> {
        LocalDataSource info = driver.createDataSource(null);
        info.setUrlSmart(url);
        myFactory.create(myFacade, myDataSourceManager, info);
      });
      super.doOKAction();
    }

    /**
     * Hook for turning the typed text into the stored URL; by default the field text is used
     * unchanged.
     */
    protected @NotNull String buildUrlForDriver(@NotNull DatabaseDriver driver) {
      return getNameField().getText();
    }
  }
}
