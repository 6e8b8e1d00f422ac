/*
 * Pairs each entry of the data sources and drivers dialog's side list with the object it stands
 * for and, made on demand, the Configurable page that edits it. The editor calls
 * createConfigurable, then getComponent, then isModified, apply and reset. removeConfigurable
 * disposes the page and drops the cached component and modified flag, so the next calls build
 * fresh ones. A side-list Place points back at its item under one key. ItemsVisitor dispatches
 * over the three kinds: data sources, drivers and the errors page.
 */
package com.intellij.database.view.ui;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.AbstractDatabaseConfigurable;
import com.intellij.database.dataSource.DataSourceConfigurable;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.dataSource.validation.DataSourceProblem;
import com.intellij.database.dataSource.validation.DataSourceProblemsProvider;
import com.intellij.database.dataSource.validation.DatabaseDriverValidator;
import com.intellij.database.psi.DbDataSourceImpl;
import com.intellij.openapi.options.Configurable;
import com.intellij.ui.navigation.Place;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JButton;
import javax.swing.JComponent;

/** An entry of the data sources and drivers dialog's side list: its object and the page that edits it, made when first shown. */
public abstract class SidePanelItem<T, C extends Configurable> {
  /**
   * The key under which a Place stores its item; getItem and setItem both use it.
   */
  private static final String ITEM_KEY = "DatabaseConfigEditor.item";

  protected final DatabaseConfigEditorImpl myEditor;
  private final T myObject;
  private C myConfigurable;
  private JComponent myComponent;
  private Place myPlace;
  /**
   * The cached answer of the page's isModified. Null means it has not been asked since the last
   * apply, reset or removal.
   */
  private Boolean myModified;
  private DataSourceProblem myProblem;

  protected SidePanelItem(@NotNull DatabaseConfigEditorImpl editor, @NotNull T object) {
    myEditor = editor;
    myObject = object;
  }

  public @NotNull T getObject() {
    return myObject;
  }

  public abstract @NotNull String getName();

  public @Nullable C getConfigurable() {
    return myConfigurable;
  }

  /** The page of the object, new. */
  protected abstract @Nullable C doCreateConfigurable();

  /** The object's page, made the first time. */
  public @Nullable C createConfigurable() {
    // A null result is not cached, so a later call tries doCreateConfigurable again.
    if (myConfigurable == null) myConfigurable = doCreateConfigurable();
    return myConfigurable;
  }

  public void removeConfigurable() {
    // After disposal the cleared fields make getComponent and isModified start over with whatever
    // page is made next.
    if (myConfigurable != null) myConfigurable.disposeUIResources();
    myConfigurable = null;
    myComponent = null;
    myModified = null;
  }

  /** The page's component, made once; a database page then shows its object. */
  public @Nullable JComponent getComponent() {
    if (myComponent == null && myConfigurable != null) {
      myComponent = myConfigurable.createComponent();
      // init runs once, right after the component is made, and only for database pages.
      if (myConfigurable instanceof AbstractDatabaseConfigurable<?> configurable) configurable.init();
    }
    return myComponent;
  }

  /** Whether the page has changes; kept until {@link #resetModifiedCache()}. */
  public boolean isModified() {
    if (myConfigurable == null) return false;
    // After an edit, the first call asks the page and stores true. Later calls return true without
    // asking until apply, reset or resetModifiedCache clears the cache.
    if (myModified == null) myModified = myConfigurable.isModified();
    return myModified;
  }

  public void resetModifiedCache() {
    myModified = null;
  }

  public void apply() {
    if (myConfigurable != null) myConfigurable.apply();
    // The cache is cleared even when there is no page, so the next isModified asks again.
    resetModifiedCache();
  }

  public void reset() {
    if (myConfigurable != null) myConfigurable.reset();
    resetModifiedCache();
  }

  /** A button that takes the page's changes back. */
  public @NotNull JComponent getResetComponent() {
    JButton button = new JButton(DatabaseBundle.message("action.DatabaseConfigEditor.reset.changes.text"));
    button.addActionListener(e -> {
      reset();
      // The editor is refreshed after the page has been reset.
      myEditor.refresh();
    });
    return button;
  }

  public @Nullable DataSourceProblem getDataSourceProblem() {
    return myProblem;
  }

  public void setDataSourceProblem(@Nullable DataSourceProblem problem) {
    myProblem = problem;
  }

  /** The item's place in the side list, new. */
  public @NotNull Place createPlace() {
    // Each call makes a new Place and points it at this item; getPlace returns only the latest
    // one.
    myPlace = new Place();
    setItem(myPlace, this);
    return myPlace;
  }

  public @Nullable Place getPlace() {
    return myPlace;
  }

  public static @Nullable SidePanelItem<?, ?> getItem(@Nullable Place place) {
    // Gives null for a null place, or when the value under the key is not a SidePanelItem.
    return place == null ? null : ObjectUtils.tryCast(place.getPath(ITEM_KEY), SidePanelItem.class);
  }

  public static void setItem(@Nullable Place place, @Nullable SidePanelItem<?, ?> item) {
    if (place != null) place.putPath(ITEM_KEY, item);
  }

  public static @Nullable Object getObject(@Nullable SidePanelItem<?, ?> item) {
    return item == null ? null : item.getObject();
  }

  /** The visitor's answer for this kind of item: whether to go on. */
  public abstract boolean accept(@NotNull ItemsVisitor visitor);

  /** Visits each kind of item; an item kind it does not take lets the walk go on. */
  public abstract static class ItemsVisitor implements Processor<SidePanelItem<?, ?>> {
    @Override
    public boolean process(SidePanelItem<?, ?> item) {
      // Double dispatch: the item calls the visit overload for its own kind, and the result says
      // whether the walk goes on.
      return item.accept(this);
    }

    boolean visit(@NotNull DataSourceItem item) {
      return true;
    }

    boolean visit(@NotNull DriverItem item) {
      return true;
    }

    boolean visit(@NotNull ErrorsItem item) {
      return true;
    }
  }

  /** A data source; a local one is edited on its page, and its driver's missing files are its problems. */
  public static class DataSourceItem extends SidePanelItem<DbDataSourceImpl, Configurable> implements DataSourceProblemsProvider {
    public DataSourceItem(@NotNull DatabaseConfigEditorImpl editor, @NotNull DbDataSourceImpl dataSource) {
      super(editor, dataSource);
    }

    @Override
    public @NotNull String getName() {
      return getObject().getName();
    }

    /** The local data source as its page edits it, else as saved; none for another kind. */
    public @Nullable LocalDataSource extractActualLocalDataSource() {
      // While a page exists, its temporary copy is used, so unsaved edits count.
      if (getConfigurable() instanceof DataSourceConfigurable configurable) return configurable.getTempDataSource();
      return ObjectUtils.tryCast(getObject().getDelegate(), LocalDataSource.class);
    }

    public boolean isGlobal() {
      LocalDataSource dataSource = extractActualLocalDataSource();
      // A data source that is not local is neither global nor imported.
      return dataSource != null && dataSource.isGlobal();
    }

    public boolean isImported() {
      LocalDataSource dataSource = extractActualLocalDataSource();
      return dataSource != null && dataSource.isImported();
    }

    @Override
    protected @Nullable Configurable doCreateConfigurable() {
      LocalDataSource dataSource = ObjectUtils.tryCast(getObject().getDelegate(), LocalDataSource.class);
      // Only local data sources get a page. Others get null, which createConfigurable tries again
      // on each call.
      if (dataSource == null) return null;
      DataSourceConfigurable configurable =
        new DataSourceConfigurable(LocalDataSourceManager.getInstance(myEditor.getProject()), dataSource, myEditor.getProject());
      configurable.setController(myEditor);
      return configurable;
    }

    @Override
    public void collectProblems(@NotNull Consumer<? super DataSourceProblem> consumer) {
      LocalDataSource dataSource = extractActualLocalDataSource();
      // The check uses the driver of the copy being edited, so a driver change not yet applied is
      // the one checked. A source that is not local reports nothing.
      if (dataSource != null) DatabaseDriverValidator.findDriverFilesProblems(dataSource.getDatabaseDriver(), consumer, myEditor, dataSource);
    }

    @Override
    public boolean accept(@NotNull ItemsVisitor visitor) {
      return visitor.visit(this);
    }
  }

  /** A driver, edited on its page. */
  public static class DriverItem extends SidePanelItem<DatabaseDriver, DatabaseDriverConfigurable> {
    public DriverItem(@NotNull DatabaseConfigEditorImpl editor, @NotNull DatabaseDriver driver) {
      super(editor, driver);
    }

    @Override
    public @NotNull String getName() {
      return getObject().getName();
    }

    @Override
    protected @Nullable DatabaseDriverConfigurable doCreateConfigurable() {
      // Only a DatabaseDriverImpl gets a page; any other driver gets none.
      DatabaseDriverImpl driver = ObjectUtils.tryCast(getObject(), DatabaseDriverImpl.class);
      return driver == null ? null : new DatabaseDriverConfigurable(myEditor.getProject(), driver, myEditor);
    }

    @Override
    public boolean accept(@NotNull ItemsVisitor visitor) {
      return visitor.visit(this);
    }
  }

  /** The page that lists every item's problems. */
  public static class ErrorsItem extends SidePanelItem<DataSourceErrorsConfigurable, DataSourceErrorsConfigurable> {
    public ErrorsItem(@NotNull DatabaseConfigEditorImpl editor, @NotNull DataSourceErrorsConfigurable configurable) {
      super(editor, configurable);
    }

    @Override
    public @NotNull String getName() {
      return getObject().getDisplayName();
    }

    @Override
    protected @NotNull DataSourceErrorsConfigurable doCreateConfigurable() {
      // The object is itself the page, so the same instance is returned each time.
      return getObject();
    }

    @Override
    public boolean accept(@NotNull ItemsVisitor visitor) {
      return visitor.visit(this);
    }
  }
}
