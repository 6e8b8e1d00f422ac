/*
 * Defines the database tool window's actions and their shared helpers. New data sources from the
 * add actions pass through onDataSourceCreated, which wraps them as PSI elements and opens the
 * data source dialog. Actions that work on selected data sources reduce each selected element to
 * its data source and count a data source only once, keyed by its unique id. The kind filter popup
 * reads and writes the set of hidden kind codes in the view options, then fires a change event for
 * the project. Recently used names are kept as string lists in per-project PropertiesComponent
 * storage.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.Dbms;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.console.JdbcDriverManager;
import com.intellij.database.console.session.DatabaseSession;
import com.intellij.database.console.session.DatabaseSessionManager;
import com.intellij.database.console.session.SessionsUtil;
import com.intellij.database.dataSource.AbstractDataSource;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicNode;
import com.intellij.database.psi.DataSourceManager;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbPsiFacadeImpl;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.database.view.DatabaseStructure;
import com.intellij.database.view.DatabaseView;
import com.intellij.database.view.DatabaseViewOptions;
import com.intellij.database.view.ui.DataSourceManagerDialog;
import com.intellij.execution.runners.ExecutionUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.DeleteProvider;
import com.intellij.ide.actions.DeleteAction;
import com.intellij.ide.actions.NonTrivialActionGroup;
import com.intellij.ide.ui.newItemPopup.NewItemPopupUtil;
import com.intellij.ide.ui.newItemPopup.NewItemSimplePopupPanel;
import com.intellij.ide.util.ElementsChooser;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AlwaysVisibleActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.Experiments;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.ListSeparator;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.Getter;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Setter;
import com.intellij.openapi.util.text.NaturalComparator;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.ui.popup.PopupState;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.Consumer;
import com.intellij.util.IconUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.EmptyIcon;

import icons.DatabaseIcons;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DatabaseViewActions {
  /**
   * The private constructor stops instantiation, so the class serves only as a holder of static
   * helpers and nested action classes.
   */
  private DatabaseViewActions() {}

  /**
   * Shorthand for a toggle with no follow-up runnable and no presentation updater.
   */
  public static @NotNull ToggleAction toggle(@Nls(capitalization = Nls.Capitalization.Title) @NotNull String name, @NotNull Getter<Boolean> getter, @NotNull Setter<Boolean> setter) {
    return toggle(name, getter, setter, null, null);
  }

  /**
   * Shorthand for a toggle with a follow-up runnable but no presentation updater.
   */
  public static @NotNull ToggleAction toggle(@Nls(capitalization = Nls.Capitalization.Title) @NotNull String name, @NotNull Getter<Boolean> getter, @NotNull Setter<Boolean> setter, @Nullable Runnable performer) {
    return toggle(name, getter, setter, performer, null);
  }

  /**
   * Builds a dumb-aware toggle that stores no state of its own: the selected state is read through
   * getter on every query, so a change made elsewhere to the backing value appears on the next
   * update.
   */
  public static @NotNull ToggleAction toggle(@Nls(capitalization = Nls.Capitalization.Title) @NotNull String name,
                                             @NotNull Getter<Boolean> getter,
                                             @NotNull Setter<Boolean> setter,
                                             @Nullable Runnable performer,
                                             @Nullable Consumer<Presentation> updater)
  {
    return new ToggleAction(name) {
      @Override
      public boolean isSelected(@NotNull AnActionEvent e) {
        return getter.get();
      }

      @Override
      public void setSelected(@NotNull AnActionEvent e, boolean state) {
        // The setter and performer run only when the requested state differs from the current
        // value, so a request that repeats the current state writes nothing and does not run
        // performer.
        if (getter.get() != state) {
          setter.set(state);
          if (performer != null) performer.run();
        }
      }

      @Override
      public void update(@NotNull AnActionEvent e) {
        // The base update runs first, so the optional updater sees the toggle's standard
        // presentation and can override text, icon or enablement.
        super.update(e);
        if (updater != null) updater.consume(e.getPresentation());
      }

      @Override
      public boolean isDumbAware() {
        // Returning true keeps the toggle usable while indexes are being built.
        return true;
      }
    };
  }

  /**
   * Gives the qualified name of the selected group node, or null when the selected PSI element is
   * not a DbGroup, including when nothing is selected; the add actions use it to place a new data
   * source in that group.
   */
  public static @Nullable String getDbGroupName(@NotNull AnActionEvent e) {
    PsiElement selection = e.getData(CommonDataKeys.PSI_ELEMENT);
    return selection instanceof DatabaseStructure.DbGroup ? ((DatabaseStructure.DbGroup)selection).getQualifiedName() : null;
  }

  /**
   * Wraps the newly created data source in a DbDataSource element bound to its manager and opens
   * the dialog on it with no credentials; the cast requires the facade to be a DbPsiFacadeImpl.
   */
  private static void onDataSourceCreated(@NotNull DbPsiFacade facade, @NotNull DataSourceManager<?> manager, @NotNull DasDataSource dataSource) {
    DbDataSource newElement = ((DbPsiFacadeImpl)facade).createDataSourceWrapperElement(dataSource, manager);
    DataSourceManagerDialog.showDialog(facade, newElement, null);
  }

  /**
   * Single-name form of the list version below.
   */
  public static void addToLRUNames(@NotNull Project project, int lruItems, @NotNull String key, @NotNull String name) {
    addToLRUNames(project, lruItems, key, Collections.singletonList(name));
  }

  /**
   * Keeps a deduplicated, oldest-first list of at most lruItems names under key. Example: stored
   * [a,b,c], names [b], lruItems 2: after dedup [a,b,c], after removal [a,c], after append
   * [a,c,b], and the sublist from max(0,3-2)=1 leaves [c,b]. lruItems 0 stores an empty list; a
   * negative lruItems makes the start index larger than the size, and subList throws.
   */
  public static void addToLRUNames(@NotNull Project project, int lruItems, @NotNull String key, @NotNull List<String> names) {
    PropertiesComponent props = PropertiesComponent.getInstance(project);
    // unique() removes any duplicates already stored and keeps each name's first position.
    List<String> list = JBIterable.of(props.getValues(key)).unique().addAllTo(new ArrayList<>());
    // Removing before appending moves a name that is used again to the newest end instead of
    // storing it twice.
    list.removeAll(names);
    list.addAll(names);
    // Takes only the tail, so the oldest entries at the front are dropped first.
    List<String> lru = list.subList(Math.max(0, list.size() - lruItems), list.size());
    props.setValues(key, ArrayUtilRt.toStringArray(lru));
  }

  /**
   * Returns the names in stored order, oldest first and newest last, as addToLRUNames wrote them.
   */
  public static @NotNull List<String> getLRUNames(@NotNull Project project, @NotNull String key) {
    return JBIterable.of(PropertiesComponent.getInstance(project).getValues(key)).toList();
  }

  /**
   * Builds the kind filter panel: a checkbox list in which a checked kind is shown in the view.
   * The kinds come from the meta models of all project data sources, or from the generic database
   * kinds when the project has no data sources.
   */
  private static @NotNull JComponent createKindChooser(@NotNull DatabaseView databaseView) {
    DatabaseViewOptions options = databaseView.getViewOptions();
    List<DbDataSource> dataSources = DbPsiFacade.getInstance(databaseView.getProject()).getDataSources();
    List<ObjectKind> kinds = new ArrayList<>();
    if (dataSources.isEmpty()) {
      ObjectKind.getDatabaseKinds().addAllTo(kinds);
    }
    else {
      // Meta models are deduplicated first and kinds second, so a kind shared by several models is
      // listed once.
      JBIterable.from(dataSources)
        .transform(DbImplUtil::getMetaModel).unique()
        .flatten(MetaModel::getKinds).unique()
        .addAllTo(kinds);
    }
    // Removes these three kinds so they cannot be toggled in the filter.
    kinds.removeAll(Arrays.asList(ObjectKind.NONE, ObjectKind.UNKNOWN_OBJECT, ObjectKind.ROOT));
    // Sorts by enum constant name, not by the capitalized display text, so the order on screen
    // follows the constant names.
    kinds.sort(Comparator.comparing(ObjectKind::name));

    ElementsChooser<ObjectKind> chooser = new ElementsChooser<>(kinds, true) {
      @Override
      protected String getItemText(@NotNull ObjectKind value) {
        return StringUtil.capitalizeWords(DbPresentation.getPresentableName(value, Dbms.UNKNOWN), true);
      }

      @Override
      protected Icon getItemIcon(@NotNull ObjectKind value) {
        return ObjectUtils.notNull(DbPresentation.getIcon(value), EmptyIcon.ICON_16);
      }
    };

    // HIDDEN_KINDS holds kind codes, so a kind starts checked exactly when its code is absent from
    // that set.
    for (ObjectKind kind : kinds) {
      chooser.setElementMarked(kind, !options.HIDDEN_KINDS.contains(kind.code()));
    }

    // Each mark change edits the shared options set in place and fires a change event for the
    // project, keeping the checkboxes and HIDDEN_KINDS in step.
    chooser.addElementsMarkListener((value, isMarked) -> {
      if (isMarked) options.HIDDEN_KINDS.remove(value.code()); else options.HIDDEN_KINDS.add(value.code());
      DatabaseViewOptions.fireChanged(databaseView.getProject());
    });
    // The chooser does not take focus, which matches the non-focusable popup that FilterAction
    // creates around this panel.
    chooser.setFocusable(false);
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.add(chooser);
    JPanel buttons = new JPanel();
    // The three buttons below act only on the chooser's marks: mark all, unmark all, and invert.
    JButton all = new JButton(DatabaseBundle.message("kinds.filter.all"));
    all.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        chooser.setAllElementsMarked(true);
      }
    });
    buttons.add(all);
    JButton none = new JButton(DatabaseBundle.message("kinds.filter.none"));
    none.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        chooser.setAllElementsMarked(false);
      }
    });
    buttons.add(none);
    JButton invert = new JButton(DatabaseBundle.message("kinds.filter.invert"));
    invert.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        chooser.invertSelection();
      }
    });
    buttons.add(invert);
    panel.add(buttons);
    return panel;
  }

  /**
   * Uses the IconUtil add icon when shown on a toolbar and the general add icon in menus;
   * visibility and enablement are not changed here.
   */
  public static class AddActionGroupPopup extends DefaultActionGroup implements DumbAware {
    @Override
    public void update(@NotNull AnActionEvent e) {
      e.getPresentation().setIcon(e.isFromActionToolbar() ? IconUtil.getAddIcon() : AllIcons.General.Add);
    }
  }

  /**
   * Hidden when the event carries no project; enablement is left unchanged.
   */
  public static class NewGroup extends DefaultActionGroup implements DumbAware {
    @Override
    public void update(@NotNull AnActionEvent e) {
      e.getPresentation().setVisible(e.getProject() != null);
    }
  }

  /**
   * Lists one create action per data source manager when shown as a menu, and shows the same list
   * as a speed-search popup when clicked as a button.
   */
  public static class AddDataSourcesGroup extends DefaultActionGroup implements DumbAware, AlwaysVisibleActionGroup {
    @Override
    public void update(@NotNull AnActionEvent e) {
      e.getPresentation().setEnabledAndVisible(e.getProject() != null);
    }

    @Override
    public boolean canBePerformed(@NotNull DataContext context) {
      return true;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Project project = e.getProject();
      if (project == null) return;
      // Builds the actions in standalone form, so each manager's submenu is flattened into
      // sections; the popup shows at most 20 rows at a time and keeps the event's place.
      JBPopup popup = JBPopupFactory.getInstance().createActionGroupPopup(
        getTemplateText(), new DefaultActionGroup(getActions(project, getDbGroupName(e), true)),
        e.getDataContext(), JBPopupFactory.ActionSelectionAid.SPEEDSEARCH, false, null, 20, null, e.getPlace()
      );
      popup.showInBestPositionFor(e.getDataContext());
    }

    @Override
    public AnAction @NotNull [] getChildren(@Nullable AnActionEvent e) {
      // The event may be null here; without a project the group falls back to its registered
      // children.
      Project project = e == null ? null : e.getProject();
      return project == null ? super.getChildren(e) : getActions(project, getDbGroupName(e), false).toArray(EMPTY_ARRAY);
    }

    /**
     * Asks each manager for its create action, passing a callback that puts the new data source
     * into groupName and then opens the dialog. groupName is read when the list is built, not when
     * the action runs. filterMap drops managers that return no action, and the registered children
     * are appended after the manager actions.
     */
    @NotNull List<AnAction> getActions(@NotNull Project project, final @Nullable String groupName, boolean standalone) {
      return JBIterable
        .from(DataSourceManager.getManagers(project))
        .filterMap((final @NotNull DataSourceManager<?> manager) -> {
          AnAction action = manager.getCreateDataSourceAction(e -> {
            ((AbstractDataSource)e).setGroupName(groupName);
            onDataSourceCreated(DbPsiFacade.getInstance(project), manager, e);
          });
          // In the standalone popup, a manager's group is inlined and followed by a separator,
          // giving flat sections instead of nested submenus; setPopup changes the manager's own
          // group object.
          if (standalone && action instanceof ActionGroup) {
            ActionGroup actionGroup = (ActionGroup)action;
            actionGroup.setPopup(false);
            return new DefaultActionGroup(actionGroup, Separator.getInstance());
          }
          return action;
        }).append(super.getChildren(null)).toList();
    }
  }

  /**
   * Callback shape for reporting a new local data source; onDataSourceCreated fits it because its
   * parameters are wider types.
   */
  public interface DataSourceFactory {
    void create(@NotNull DbPsiFacade facade, @NotNull DataSourceManager<LocalDataSource> manager, @NotNull LocalDataSource dataSource);
  }

  /**
   * This action and the three path-based ones below only bind onDataSourceCreated into their base
   * classes, so every data source they create ends in the same dialog.
   */
  static class AddDataSourceFromUrlAction extends AddDataSourceFromUrl {
    AddDataSourceFromUrlAction() {
      super(DatabaseViewActions::onDataSourceCreated);
    }
  }

  static class AddDataSourceFromPathAction extends AddDataSourceFromPath.FromDialog {
    AddDataSourceFromPathAction() {
      super(DatabaseViewActions::onDataSourceCreated);
    }
  }

  static class AddDataSourceHereAction extends AddDataSourceFromPath.Here {
    AddDataSourceHereAction() {
      super(DatabaseViewActions::onDataSourceCreated);
    }
  }

  static class AddDataSourceFromThatAction extends AddDataSourceFromPath.FromThat {
    AddDataSourceFromThatAction() {
      super(DatabaseViewActions::onDataSourceCreated);
    }
  }

  /**
   * Creates a new driver through createDefaultDatabaseDriver, passing it the already registered
   * drivers, and opens the dialog on that driver.
   */
  static class AddDriver extends DumbAwareAction {
    @Override
    public void update(@NotNull AnActionEvent e) {
      e.getPresentation().setEnabledAndVisible(e.getProject() != null);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Project project = e.getProject();
      if (project == null) return;

      Collection<? extends DatabaseDriver> existing = DatabaseDriverManager.getInstance().getDrivers();

      DatabaseDriver driver = DataSourceUiUtil.createDefaultDatabaseDriver(existing);
      DataSourceManagerDialog.showDialog(DbPsiFacade.getInstance(project), driver, null);
    }
  }

  /**
   * Like AddDriver, but also creates a data source from the new driver, wraps it against the
   * project's local data source manager, and opens the dialog on both.
   */
  static class AddDriverAndDataSource extends DumbAwareAction {
    @Override
    public void update(@NotNull AnActionEvent e) {
      e.getPresentation().setEnabledAndVisible(e.getProject() != null);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Project project = e.getProject();
      if (project == null) return;

      Collection<? extends DatabaseDriver> existing = DatabaseDriverManager.getInstance().getDrivers();

      DatabaseDriver driver = DataSourceUiUtil.createDefaultDatabaseDriver(existing);
      LocalDataSource dataSource = driver.createDataSource(null);

      LocalDataSourceManager defaultManager = LocalDataSourceManager.getInstance(project);
      DbPsiFacade facade = DbPsiFacade.getInstance(project);
      DbDataSource newElement = ((DbPsiFacadeImpl)facade).createDataSourceWrapperElement(dataSource, defaultManager);
      // Both items are passed together as Iconables, so one dialog holds the new data source and
      // its driver.
      DataSourceManagerDialog.showDialog(facade, JBIterable.<Iconable>of(newElement, driver), null);
    }
  }

  /**
   * Enabled whenever a database view is in context, but visible only in the view's popup, the main
   * menu or action search; for example, on a toolbar with a view it is enabled but hidden.
   */
  public static class ToolsPopupGroup extends NonTrivialActionGroup implements DumbAware {
    @Override
    public boolean canBePerformed(@NotNull DataContext context) {
      return true;
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      boolean enabled = e.getData(DatabaseView.DATABASE_VIEW_KEY) != null;
      boolean visible = enabled && ("DatabaseViewPopup".equals(e.getPlace()) || ActionPlaces.isMainMenuOrActionSearch(e.getPlace()));
      e.getPresentation().setEnabled(enabled);
      e.getPresentation().setVisible(visible);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      // The popup uses the same place string that update accepts, so the group stays visible when
      // it is updated inside its own popup.
      ListPopup popup = JBPopupFactory.getInstance().createActionGroupPopup(
        DatabaseBundle.message("group.DatabaseView.Tools.text"), this, e.getDataContext(),
        JBPopupFactory.ActionSelectionAid.ALPHA_NUMBERING, false, null, 20, null, "DatabaseViewPopup");
      popup.showInBestPositionFor(e.getDataContext());
    }
  }

  /**
   * Follows the same place rule as ToolsPopupGroup, and is also hidden when no action nodes can be
   * collected from the event.
   */
  public static class DiagnosticsGroup extends NonTrivialActionGroup implements DumbAware {
    @Override
    public boolean canBePerformed(@NotNull DataContext context) {
      return true;
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      ActionAvailability availability = checkAvailability(e);
      BasicElementActionFun.setAvailability(e, availability);
    }

    /**
     * The cheap checks for the view and the place run before the node collection, which can be
     * cancelled.
     */
    private static ActionAvailability checkAvailability(@NotNull AnActionEvent e) {
      DatabaseView databaseView = e.getData(DatabaseView.DATABASE_VIEW_KEY);
      if (databaseView == null) return ActionAvailability.ACTION_HIDDEN;
      String place = e.getPlace();
      if (!"DatabaseViewPopup".equals(place) && !ActionPlaces.isMainMenuOrActionSearch(place)) {
        return ActionAvailability.ACTION_HIDDEN;
      }

      // Computing the nodes may be cancelled during update; the cancellation is passed on so the
      // update is run again later.
      try {
        JBIterable<BasicNode> nodes = BasicElementActionFun.iterateActionNodes(e, true);
        if (nodes.isEmpty()) {
          return ActionAvailability.ACTION_HIDDEN;
        }
        else {
          return ActionAvailability.ACTION_ENABLED;
        }
      }
      catch (ProcessCanceledException pce) {
        throw pce;
      }
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      ListPopup popup = JBPopupFactory.getInstance().createActionGroupPopup(
        DatabaseBundle.message("group.DatabaseView.Diagnostics.text"), this, e.getDataContext(),
        JBPopupFactory.ActionSelectionAid.ALPHA_NUMBERING, false, null, 20, null, "DatabaseViewPopup");
      popup.showInBestPositionFor(e.getDataContext());
    }
  }

  /**
   * Delete requests go to the view's drop provider from the data context, not to the default
   * delete provider.
   */
  public static class DropAction extends DeleteAction {
    @Override
    protected @Nullable DeleteProvider getDeleteProvider(DataContext dataContext) {
      return DatabaseView.DROP_ELEMENT_PROVIDER.getData(dataContext);
    }
  }


  /**
   * Base for actions on the data sources behind the selected elements. Subclasses decide through
   * isEnabledFor which data sources qualify and get only those in performActionImpl.
   */
  abstract static class DataSourceActionBase extends DumbAwareAction {
    protected abstract boolean isEnabledFor(@NotNull Project project, @NotNull DbDataSource source);

    protected abstract void performActionImpl(@NotNull Project project, @NotNull List<DbDataSource> sources, @NotNull AnActionEvent e);

    @Override
    public void update(@NotNull AnActionEvent e) {
      Project project = getEventProject(e);
      // Keeps only database elements; other selected PSI elements are ignored.
      JBIterable<DbElement> elements = JBIterable.of(e.getData(LangDataKeys.PSI_ELEMENT_ARRAY)).filter(DbElement.class);
      boolean enabled = false;
      boolean strict = false;
      if (project != null && !elements.isEmpty()) {
        Set<String> visited = new HashSet<>();
        for (DbElement element : elements) {
          DbDataSource dataSource = element.getDataSource();
          // A data source reached through several of its child elements is checked once, keyed by
          // its unique id.
          if (!visited.add(dataSource.getUniqueId())) continue;
          // strict becomes true when at least one selected element is itself a data source rather
          // than an object inside one.
          strict |= element == dataSource;
          // After the first qualifying data source, isEnabledFor is no longer called, but the loop
          // continues so strict is still worked out.
          if (!enabled && isEnabledFor(project, dataSource)) enabled = true;
        }
      }
      // in popups, show only when a data source itself is selected
      boolean inPopup = ActionPlaces.isPopupPlace(e.getPlace());
      e.getPresentation().setEnabled(enabled);
      // Example: in a popup, selecting only a table hides the action even when its data source
      // qualifies; on a toolbar the action stays visible and is disabled when no data source
      // qualifies.
      e.getPresentation().setVisible(!inPopup || strict);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Project project = getEventProject(e);
      // The selection is read again and isEnabledFor is applied again here, so only qualifying,
      // distinct data sources reach performActionImpl; the list passed on may be empty.
      JBIterable<DbElement> elements = JBIterable.of(e.getData(LangDataKeys.PSI_ELEMENT_ARRAY)).filter(DbElement.class);
      if (project == null || elements.isEmpty()) return;

      List<DbDataSource> dataSources = new ArrayList<>();
      Set<String> visited = new HashSet<>();
      for (DbElement element : elements) {
        DbDataSource dataSource = element.getDataSource();
        if (!visited.add(dataSource.getUniqueId())) continue;
        if (!isEnabledFor(project, dataSource)) continue;
        dataSources.add(dataSource);
      }
      performActionImpl(project, dataSources, e);
    }
  }

  /**
   * Qualifies only data sources whose delegate is a LocalDataSource with at least one active
   * driver configuration.
   */
  static class DisconnectAction extends DataSourceActionBase {
    @Override
    protected boolean isEnabledFor(@NotNull Project project, @NotNull DbDataSource dataSource) {
      JdbcDriverManager manager = JdbcDriverManager.getDriverManager(project);
      LocalDataSource local = dataSource.getDelegate() instanceof LocalDataSource ? (LocalDataSource)dataSource.getDelegate() : null;
      return local != null && !manager.getActiveConfigurations(local).isEmpty();
    }

    @Override
    protected void performActionImpl(@NotNull Project project, @NotNull List<DbDataSource> dataSources, @NotNull AnActionEvent e) {
      for (DbDataSource dataSource : dataSources) {
        LocalDataSource localDataSource = DbImplUtil.getLocalDataSource(dataSource);
        // The introspection cache is cleared before the connections are closed.
        localDataSource.clearIntrospectionCache();
        List<DatabaseSession> sessions = DatabaseSessionManager.getSessions(project, localDataSource);
        // When the data source has no sessions, its driver is released directly; otherwise each
        // session is disconnected, one at a time.
        if (sessions.isEmpty()) {
          JdbcDriverManager.getDriverManager(project).releaseDriver(localDataSource, null);
        }
        else {
          for (DatabaseSession session : sessions) {
            SessionsUtil.disconnect(session);
          }
        }
      }
    }
  }


  /**
   * Enabled only for a single selected data source; in popups it is hidden otherwise, while
   * elsewhere it stays visible but disabled.
   */
  static class CopyAction extends DumbAwareAction {
    @Override
    public void update(@NotNull AnActionEvent e) {
      JBIterable<PsiElement> elements = JBIterable.of(e.getData(LangDataKeys.PSI_ELEMENT_ARRAY));
      boolean enabled = elements.size() == 1 && elements.first() instanceof DbDataSource;
      e.getPresentation().setEnabled(enabled);
      e.getPresentation().setVisible(enabled || !ActionPlaces.isPopupPlace(e.getPlace()));
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      // Needs a facade, exactly one selected DbDataSource and a database view in context; without
      // any of these it returns without changes.
      DbPsiFacade facade = e.getData(DatabaseDataKeys.DB_PSI_FACADE);
      if (facade == null) return;
      JBIterable<PsiElement> elements = JBIterable.of(e.getData(LangDataKeys.PSI_ELEMENT_ARRAY));
      PsiElement first = elements.first();
      if (elements.size() != 1 || !(first instanceof DbDataSource)) return;

      DbDataSource element = (DbDataSource)first;
      DatabaseView view = e.getData(DatabaseView.DATABASE_VIEW_KEY);
      if (view == null) return;

      // The copy gets a project-unique name derived from the original's name.
      String newName = DbUtil.generateUniqueDataSourceName(facade.getProject(), element.getName());
      DataSourceManager<DasDataSource> dbManager = facade.getDataSourceManager(element);
      // The manager copies the data source, then the stored credentials are copied into a new UI
      // credentials instance that is handed to the dialog together with the wrapped copy.
      DasDataSource dsCopy = dbManager.copyDataSource(newName, element.getDelegate());
      DatabaseCredentials credentials = DatabaseCredentials.newUIInstance();
      DatabaseCredentials.getInstance().copyAllCredentials(element.getDelegate(), dsCopy, credentials);
      DbDataSource newElement = ((DbPsiFacadeImpl)facade).createDataSourceWrapperElement(dsCopy, dbManager);
      DataSourceManagerDialog.showDialog(facade, newElement, credentials);
    }
  }

  /**
   * Moves the selected data sources into a group chosen from a popup, into the root, or into a
   * newly named group.
   */
  public static class MoveToGroup extends DataSourceActionBase {

    @Override
    public void update(@NotNull AnActionEvent e) {
      // Unlike the base class, this is hidden everywhere unless at least one selected element is
      // itself a data source.
      boolean disable = JBIterable.of(e.getData(LangDataKeys.PSI_ELEMENT_ARRAY)).filter(DbDataSource.class).isEmpty();
      if (disable) {
        e.getPresentation().setEnabledAndVisible(false);
        return;
      }
      super.update(e);
    }

    @Override
    protected boolean isEnabledFor(@NotNull Project project, @NotNull DbDataSource source) {
      // Only AbstractDataSource delegates qualify, since the group name setter used by assignGroup
      // is on that type.
      return source.getDelegate() instanceof AbstractDataSource;
    }

    @Override
    protected void performActionImpl(@NotNull Project project, @NotNull List<DbDataSource> dataSources, @NotNull AnActionEvent e) {
      JBIterable<AbstractDataSource> allDataSources = JBIterable.from(DbPsiFacade.getInstance(project).getDataSources())
        .map(ds -> ds.getDelegate())
        .filter(AbstractDataSource.class)
        .collect();
      // every group together with all of its parent groups
      List<String> groups = allDataSources
        .filterMap(ds -> ds.getGroupName())
        .flatMap(name -> JBIterable.generate(name, o -> {
          // Expands each group into itself and its parents: "a/b/c" yields "a/b/c", "a/b" and "a",
          // and stops when no slash is left. The TreeSet then removes duplicates and sorts the
          // names naturally.
          int idx = o.lastIndexOf("/");
          return idx < 0 ? null : o.substring(0, idx);
        }))
        .collect(new TreeSet<>(NaturalComparator.INSTANCE))
        .addAllTo(new ArrayList<>());
      // distinct instances, compared by identity so a group with the same name is not mistaken for them
      String newGroup = new String(DatabaseBundle.message("new.group"));
      String topGroup = new String(DatabaseBundle.message("root.group"));
      // Dispatches by reference: topGroup clears the group (null), newGroup asks for a name
      // prefilled with the first non-empty current group among the selected sources, and any other
      // value is used as the group name.
      Consumer<String> action = o -> {
        if (o == topGroup) assignGroup(project, null, dataSources);
        else if (o != newGroup) assignGroup(project, o, dataSources);
        else {
          String initial = JBIterable.from(dataSources)
            .filterMap(d -> StringUtil.nullize(((AbstractDataSource)d.getDelegate()).getGroupName()))
            .first();
          // A null name, as returned by a cancelled input dialog, leaves the groups unchanged.
          askForGroupName(project, initial, groupName -> {
            if (groupName != null) assignGroup(project, groupName, dataSources);
          });
        }
      };
      // With no existing groups there is nothing to choose from, so the code goes straight to the
      // naming prompt.
      if (groups.isEmpty()) {
        action.consume(newGroup);
        return;
      }
      else {
        // The new-group and root entries take indexes 0 and 1, ahead of the existing groups.
        groups.add(0, newGroup);
        groups.add(1, topGroup);
      }
      BaseListPopupStep<String> step = new BaseListPopupStep<String>(DatabaseBundle.message("move.to.group"), groups) {
        @Override
        public boolean isSpeedSearchEnabled() {
          return true;
        }

        @Override
        public @NotNull String getTextFor(@NlsSafe String value) {
          return value;
        }

        @Override
        public Icon getIconFor(String value) {
          return DatabaseIcons.ObjectGroup;
        }

        @Override
        public ListSeparator getSeparatorAbove(String value) {
          List<String> values = getValues();
          int index = values.indexOf(value);
          // Index 2 is the first existing group, so the separator divides the two special entries
          // from the real groups.
          return index == 2 ? new ListSeparator() : null;
        }

        @Override
        public PopupStep onChosen(String value, boolean finalChoice) {
          // The move runs later, after onChosen returns, and is skipped if the project has been
          // disposed by then.
          ApplicationManager.getApplication().invokeLater(() -> action.consume(value), ModalityState.current(), project.getDisposed());
          return FINAL_CHOICE;
        }
      };
      JBPopup popup = JBPopupFactory.getInstance().createListPopup(step, 20);
      DbUIUtil.showPopup(popup, null, e);
    }

    /**
     * An experiment flag selects either the lightweight popup or a modal input dialog; both pass
     * the entered name to consumer.
     */
    public static void askForGroupName(@NotNull Project project, @Nullable String initial, @NotNull Consumer<String> consumer) {
      if (Experiments.getInstance().isFeatureEnabled("show.create.new.element.in.popup")) {
        JBPopup popup = createLightWeightPopup(initial, consumer);
        popup.showCenteredInCurrentWindow(project);
      }
      else {
        String name = Messages.showInputDialog(project, null, DatabaseBundle.message("group.name.title"), null, initial, null, null,
                                               DatabaseBundle.message("group.name.message"));
        consumer.consume(name);
      }
    }

    /**
     * consumer is called only from the apply action, with the raw text, which may be empty;
     * closing the popup any other way never calls it.
     */
    private static JBPopup createLightWeightPopup(@Nullable String initial, @NotNull Consumer<String> consumer) {
      NewItemSimplePopupPanel contentPanel = new NewItemSimplePopupPanel();
      JTextField nameField = contentPanel.getTextField();
      nameField.setText(initial);
      JBPopup popup = NewItemPopupUtil.createNewItemPopup(DatabaseBundle.message("group.name.title.2"), contentPanel, nameField);
      popup.setAdText(DatabaseBundle.message("group.name.message"), SwingConstants.LEFT);
      contentPanel.setApplyAction(event -> {
        consumer.consume(nameField.getText());
        popup.closeOk(event);
      });
      return popup;
    }

    /**
     * Sets the group on each data source, or clears it when groupName is null, then refreshes the
     * view and selects them; each delegate must be an AbstractDataSource, which
     * performActionImpl's isEnabledFor filter ensures.
     */
    public static void assignGroup(@NotNull Project project, @Nullable String groupName, @NotNull List<DbDataSource> dataSources) {
      for (DbDataSource dataSource : dataSources) ((AbstractDataSource)dataSource.getDelegate()).setGroupName(groupName);
      DatabaseView.refreshViewAndSelect(project, dataSources);
    }
  }

  static class FilterAction extends DumbAwareAction {
    /**
     * Per-instance popup state, used to tell when this action's own popup has just closed.
     */
    private final PopupState<JBPopup> myPopupState = PopupState.forPopup();

    @Override
    public void update(@NotNull AnActionEvent e) {
      DatabaseView databaseView = e.getData(DatabaseView.DATABASE_VIEW_KEY);
      // The filter counts as active when any kind is hidden, and the icon then gets a live
      // indicator.
      boolean active = databaseView != null && !databaseView.getViewOptions().HIDDEN_KINDS.isEmpty();
      e.getPresentation().setEnabledAndVisible(databaseView != null);
      Icon icon = getTemplatePresentation().getIcon();
      e.getPresentation().setIcon(active ? ExecutionUtil.getLiveIndicator(icon) : icon);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      // If the popup was hidden just now, for example by the same click that triggered the action,
      // the action returns so the popup is not reopened at once.
      if (myPopupState.isRecentlyHidden()) return;
      DatabaseView databaseView = e.getData(DatabaseView.DATABASE_VIEW_KEY);
      if (databaseView == null) return;

      Project project = databaseView.getProject();
      JComponent chooser = createKindChooser(databaseView);
      JBPopup popup = JBPopupFactory.getInstance().createComponentPopupBuilder(chooser, null)
        .setFocusable(false)
        .setRequestFocus(false)
        .setResizable(true)
        .setMinSize(new Dimension(200, 200))
        .setDimensionServiceKey(project, "DatabaseViewActions_Filter", false)
        .createPopup();
      myPopupState.prepareToShow(popup);
      DbUIUtil.showPopup(popup, e.getData(CommonDataKeys.EDITOR), e);
    }
  }
}
