/*
 * Produces SQL DDL for elements selected in the database view and puts it on the clipboard, in a
 * console or in a generator window. Copying "from DB" asks the live database through a
 * DefinitionProvider over a session. It works in batches when the data source URL is bound to one
 * database, and all batches append to one shared StringBuilder. The other actions script from the
 * introspected model through ScriptGenerators, grouping the selection by model and working out
 * which schemata to expand. Each action's update method uses getElements and
 * checkActionScriptableStatus to decide visibility and enablement, and actionPerformed repeats the
 * same selection lookup before doing the work.
 */
package com.intellij.database.actions;

import com.google.common.collect.ImmutableMap;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.DatabaseNotifications;
import com.intellij.database.console.session.DatabaseSessionManager;
import com.intellij.database.console.session.SessionsUtil;
import com.intellij.database.dataSource.AsyncUtil;
import com.intellij.database.dataSource.DataSourceSchemaMapping;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.connection.DGDepartment;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dialects.AbstractDefinitionProvider;
import com.intellij.database.dialects.DefinitionProvider;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasSchemaChild;
import com.intellij.database.model.ModelFun;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicMultiDatabaseRoot;
import com.intellij.database.model.basic.BasicNode;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicSchemaObject;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.script.generator.CustomScriptingOptions;
import com.intellij.database.script.generator.DefaultScriptingOptions;
import com.intellij.database.script.generator.ScriptCategory;
import com.intellij.database.script.generator.ScriptGenerators;
import com.intellij.database.script.generator.ScriptingOptionStatic;
import com.intellij.database.script.generator.ScriptingOptions;
import com.intellij.database.script.generator.ScriptingResult;
import com.intellij.database.script.generator.ScriptingSingleModelTaskBuilder;
import com.intellij.database.script.generator.UtilKt;
import com.intellij.database.script.generator.ui.ScriptGeneratorTool;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.util.SearchPath;
import com.intellij.database.util.TreePattern;
import com.intellij.database.view.DatabaseStructure;
import com.intellij.database.view.DatabaseView;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.ide.CopyPasteManager;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.ex.ProgressIndicatorEx;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GenerateSqlActions {
  /**
   * Clipboard scripts use the default options; only console scripts get the custom set below.
   */
  private static final ScriptingOptions SCRIPTING_OPTIONS_FOR_CLIPBOARD = DefaultScriptingOptions.INSTANCE;
  /**
   * Console scripts turn on both CREATE_OR_REPLACE and CREATE_IF_NOT_EXISTS, so the generated
   * statements are written in those forms.
   */
  private static final ScriptingOptions SCRIPTING_OPTIONS_FOR_CONSOLE = new CustomScriptingOptions(ImmutableMap.of(
    ScriptingOptionStatic.CREATE_OR_REPLACE, true,
    ScriptingOptionStatic.CREATE_IF_NOT_EXISTS, true
  ));

  /**
   * Reads the database view selection, passing a predicate that accepts
   * DatabaseStructure.FamilyGroup groups. With scriptableOnly it keeps only schema children and
   * elements whose delegate is a BasicElement.
   */
  private static @NotNull JBIterable<DbElement> getElements(AnActionEvent e, boolean scriptableOnly){
    JBIterable<DbElement> result = DatabaseView.getSelectedElements(e.getDataContext(), group -> group instanceof DatabaseStructure.FamilyGroup);
    return scriptableOnly ? result.filter(GenerateSqlActions::isDbElementScriptable) : result;
  }

  /**
   * The first element fixes the data source, namespace path and project for this call. An empty
   * list or a data source that is not local yields an already completed stage and appends nothing.
   */
  public static CompletionStage<Void> generateDbDdl(@NotNull DefinitionProvider provider,
                                                    @NotNull List<DbElement> objects,
                                                    @NotNull ErrorHandler handler,
                                                    @NotNull StringBuilder builder,
                                                    boolean markDb) {
    DbElement first = ContainerUtil.getFirstItem(objects);
    LocalDataSource dataSource = first == null ? null : DbImplUtil.getMaybeLocalDataSource(first.getDataSource());
    if (dataSource == null) return CompletableFuture.completedFuture(null);

    ObjectPath path = ObjectPaths.of(DasUtil.getNamespace(first));
    List<DbElement> rest = new ArrayList<>();
    List<DbElement> current;
    // For a URL bound to one database, elements outside the first element's namespace bound go to
    // rest and are handled by a later recursive call. Example: catalogs A, A, B give current = [A,
    // A] and rest = [B].
    if (JdbcUrlParserUtil.isDatabaseBounded(dataSource)) {
      current = new ArrayList<>();
      for (DbElement object : objects) {
        (JdbcUrlParserUtil.outOfBounds(dataSource, path, ObjectPaths.of(object)) ? rest : current).add(object);
      }
    }
    else {
      // Without a bound every element is loaded in one batch on one connection.
      current = objects;
    }

    Project project = first.getProject();
    SearchPath searchPath = SearchPath.of(path);
    // The session is opened with the first element's namespace as search path. The next batch is
    // composed only after this one completes, so appends to the shared builder never overlap and
    // each batch's text follows the previous one.
    return DatabaseSessionManager.facade(project, dataSource, null, searchPath, false, handler, DGDepartment.CODE_GENERATION).runAsync(
      SessionsUtil.function(connection -> {
        // A header is written when more batches follow or the caller asked for one. Each recursive
        // call passes markDb = true, so in the A, A, B example both "-- Database A" and "--
        // Database B" appear.
        if (!rest.isEmpty() || markDb) builder.append("-- Database ").append(DasUtil.getCatalog(first)).append("\n");
        provider.load(current, connection, builder);
        return null;
      })).thenComposeAsync((r)->rest.isEmpty() ? CompletableFuture.completedFuture(null) : generateDbDdl(provider, rest, handler, builder, true));
  }

  /**
   * The checks run in a fixed order. First it returns HIDDEN when no basic element passes the
   * predicate. Next it returns DISABLED if any data source or database is selected (this is tested
   * on the unfiltered input). Then DISABLED when the elements do not share exactly one model.
   * Last, ENABLED only if at least one schema or schema object remains.
   */
  public static ActionStatus checkActionScriptableStatus(@NotNull JBIterable<DbElement> dbElements,
                                                         @Nullable Predicate<BasicElement> applicabilityPredicate) {
    JBIterable<DbElement> unwantedElements = dbElements.filter(element -> {
      return element instanceof DbDataSource || element.getDelegate() instanceof BasicDatabase;
    });
    JBIterable<BasicElement> basicElements = dbElements.filterMap(GenerateSqlActions::toBasicElement);

    if (applicabilityPredicate != null) {
      basicElements = basicElements.filter(applicabilityPredicate::test);
    }

    if (basicElements.isEmpty()) {
      return ActionStatus.HIDDEN;
    }
    if (unwantedElements.isNotEmpty()) {
      return ActionStatus.DISABLED;
    }
    // unique().single() gives null both when the selection spans several models and when there is
    // none, so a cross-model selection ends in DISABLED below.
    BasicModel model = basicElements
      .map(basicElement -> basicElement.getModel())
      .unique()
      .single();
    if (model == null) {
      return ActionStatus.DISABLED;
    }
    JBIterable<BasicElement> scriptableElements = basicElements.filter(GenerateSqlActions::isBasicElementScriptable);
    return scriptableElements.isNotEmpty() ? ActionStatus.ENABLED : ActionStatus.DISABLED;
  }

  @Nullable
  private static BasicElement toBasicElement(@Nullable DbElement element){
    if (element == null) return null;
    Object delegate = element.getDelegate();
    return delegate instanceof BasicElement
      ? (BasicElement)delegate
      : (element instanceof BasicElement ? (BasicElement)element : null);
  }

  /**
   * Schema children count as scriptable directly; other elements only through a BasicElement
   * delegate.
   */
  private static boolean isDbElementScriptable(@Nullable DbElement element) {
    if (element == null) return false;
    if (element instanceof DasSchemaChild) return true;

    Object delegate = element.getDelegate();
    return delegate instanceof BasicElement;
  }

  /**
   * Only schemas and schema objects are scriptable; databases, roots and other basic elements are
   * not.
   */
  private static boolean isBasicElementScriptable(@Nullable BasicElement element) {
    if (element == null) return false;

    return element instanceof BasicSchemaObject || element instanceof BasicSchema;
  }

  @NotNull
  private static String doGenerateDDL(@NotNull Collection<DbElement> selectedElements, boolean forConsole) {
    List<BasicElement> basicElements = new ArrayList<>(selectedElements.size());
    List<DbElement> unknownElements = new ArrayList<>(selectedElements.size());

    Project project = null;
    TreePattern scope = null;
    for (DbElement element : selectedElements) {
      if (project == null) {
        project = element.getProject();
      }

      Object delegate = element.getDelegate();
      if (delegate instanceof BasicElement) {
        basicElements.add((BasicElement)delegate);
      }
      else if (delegate instanceof LocalDataSource) {
        LocalDataSource localDataSource = (LocalDataSource)delegate;
        DasModel model = localDataSource.getModel();
        if (model instanceof BasicModel) {
          // Each such data source overwrites scope, so the last one in iteration order supplies
          // the scope used for every model.
          scope = localDataSource.getIntrospectionScope();
          basicElements.add(((BasicModel)model).getRoot());
        }
      }
      else {
        unknownElements.add(element);
      }
    }

    return doGenerateDDLUsingScriptingService(project, scope, basicElements, unknownElements, forConsole);
  }

  @NotNull
  private static String doGenerateDDLUsingScriptingService(Project project,
                                                           @Nullable TreePattern scope,
                                                           @NotNull Collection<BasicElement> selectedElements,
                                                           Collection<DbElement> unknown, boolean forConsole) {
    Map<BasicModel, List<BasicElement>> groupedByModels = ModelFun.groupByModel(selectedElements);

    StringBuilder builder = new StringBuilder();
    for (Map.Entry<BasicModel, List<BasicElement>> entry : groupedByModels.entrySet()) {
      BasicModel model = entry.getKey();
      // A mutable copy of the group is handed on to the per-model overload.
      Collection<BasicElement> elements = new ArrayList<>(entry.getValue());

      String text = doGenerateDDLUsingScriptingService(project, scope, model, elements, forConsole);
      if (text.length() > 0) {
        if (builder.length() > 0) builder.append("\n\n");
        builder.append(text);
      }
    }

    // Unknown elements are not scripted; each adds an "Unexpected:" line naming its delegate's
    // simple class name.
    for (DbElement element : unknown) {
      if (builder.length() > 0) builder.append("\n\n");
      builder.append("Unexpected: ").append(element.getDelegate().getClass().getSimpleName());
    }

    return builder.toString();
  }

  @NotNull
  private static String doGenerateDDLUsingScriptingService(@NotNull Project project,
                                                           @Nullable TreePattern scope,
                                                           @NotNull BasicModel model,
                                                           @NotNull Iterable<? extends BasicElement> selectedElements,
                                                           boolean forConsole) {
    JBIterable<? extends BasicElement> selection = JBIterable.from(selectedElements);

    // Databases of the selected roots that fall within the introspection scope.
    JBIterable<BasicDatabase> visibleDatabasesOfRoot = selection
      .filter(BasicMultiDatabaseRoot.class)
      .flatten(BasicMultiDatabaseRoot::getDatabases)
      .filter(BasicDatabase.class)
      .filter(nextDb -> scope == null || DataSourceSchemaMapping.matches(scope, nextDb));

    // Surrogate-named schemas are skipped, and every schema must also match the scope when one is
    // set.
    JBIterable<BasicSchema> databasesSchemata = visibleDatabasesOfRoot
      // Add database level schemata
      // Do not re-filter for database-specific schemata
      .append(selection
                .filter(BasicDatabase.class)
                .filter(db -> !visibleDatabasesOfRoot.contains(db))
              )
      .flatten(BasicDatabase::getSchemas)
      .filter(BasicSchema.class)
      .filter(schema -> !schema.isNameSurrogate())
      .filter(schema -> scope == null || DataSourceSchemaMapping.matches(scope, schema));

    // Schemas selected directly are kept only if not already reached through a database, which
    // avoids listing a schema twice.
    JBIterable<BasicSchema> explicitSchemata = selection
      .filter(BasicSchema.class)
      .filter(schema -> !databasesSchemata.contains(schema));

    List<BasicSchema> schemata = databasesSchemata.append(explicitSchemata).toList();
    // A current schema is set only when exactly one schema results. Selecting two schemas, or a
    // database holding two, leaves it null.
    BasicSchema schema = schemata.size() == 1 ? schemata.get(0) : null;

    ScriptingSingleModelTaskBuilder taskBuilder = new ScriptingSingleModelTaskBuilder(model, ScriptCategory.CREATE_COMPLETE);

    // Selected elements whose schema is already expanded are skipped, since its major objects are
    // already in the task. A lone table from an unselected schema is added on its own.
    JBIterable.from(schemata)
      .flatten(UtilKt::getScriptableMajorObjects)
      .append(
        selection.filter(element -> !schemata.contains(element.getSchema()))
      )
      .addAllTo(taskBuilder.getElements());

    taskBuilder.setCurrentSchema(schema);
    // The options are chosen by destination: the console set or the clipboard defaults.
    taskBuilder.setOptions(forConsole ? SCRIPTING_OPTIONS_FOR_CONSOLE : SCRIPTING_OPTIONS_FOR_CLIPBOARD);

    // The script is produced in this call and its text returned; an empty text is filtered by the
    // caller.
    ScriptingResult result = ScriptGenerators.INSTANCE.makeScript(project, taskBuilder.build());
    return result.getScriptText();
  }

  /**
   * Copies DDL as loaded from the live database, through the DefinitionProvider found for the data
   * source, instead of generating it from the model.
   */
  static class CopyDdlFromDbAction extends DumbAwareAction {
    @Override
    public void update(@NotNull AnActionEvent e) {
      // The action is visible when the selection has objects of the first element's data source.
      // It is enabled only if the provider supports at least one of them.
      @NotNull JBIterable<DbElement> objects = getObjects(e.getDataContext());
      JBIterable<DbElement> supported = filterSupported(objects);
      boolean visible = !objects.isEmpty();
      boolean enabled = visible && !supported.isEmpty();
      e.getPresentation().setEnabled(enabled);
      e.getPresentation().setVisible(visible);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      // Only objects the provider supports are passed on to loading. Loading runs as a background
      // task with a progress indicator, and the outcome is handled on the EDT.
      @NotNull JBIterable<DbElement> objects = getObjects(e.getDataContext());
      DbElement first = objects.first();
      DefinitionProvider provider = getProvider(first);
      if (provider == null || first == null) return;
      ErrorHandler handler = new ErrorHandler();
      StringBuilder builder = new StringBuilder();
      ProgressIndicatorEx indicator = AsyncUtil.createBackgroundIndicator(
        first.getProject(), DatabaseBundle.message("action.DatabaseView.CopyDdlFromDbAction.loading.sources")
      );
      AsyncUtil.runTask(() -> generateDbDdl(provider, objects.filter(provider::isSupported).toList(), handler, builder, false)
        .whenCompleteAsync((s, throwable) -> {
          // On failure the throwable is recorded in the handler, and a notification is shown only
          // if the handler then reports errors.
          if (throwable != null) {
            AsyncUtil.addUnhandledError(handler, throwable, DbImplUtil.getMaybeLocalDataSource(first.getDataSource()));
            if (handler.hasErrors()) {
              DatabaseNotifications.DATABASE_EXECUTION_GROUP.createNotification(handler.getSummary(), MessageType.ERROR).notify(e.getProject());
            }
          } else {
            // On success the whole builder, which holds every batch, is copied at once.
            CopyPasteManager.getInstance().setContents(new StringSelection(builder.toString()));
          }
        }, AsyncUtil.getEdtExecutor()), indicator);
    }

    @NotNull
    JBIterable<DbElement> filterSupported(@NotNull JBIterable<DbElement> objects) {
      DefinitionProvider provider = getProvider(objects.first());
      return provider == null ? JBIterable.empty() : objects.filter(provider::isSupported);
    }

    @Nullable
    DefinitionProvider getProvider(@Nullable DbElement first) {
      if (first == null) return null;
      LocalDataSource localDataSource = DbImplUtil.getMaybeLocalDataSource(first.getDataSource());
      if (localDataSource == null) return null;
      return AbstractDefinitionProvider.find(localDataSource);
    }

    @NotNull
    JBIterable<DbElement> getObjects(DataContext context) {
      JBIterable<DbElement> objects = DatabaseView.getSelectedElementsNoGroups(context, false);
      DbElement first = objects.first();
      if (first == null) return JBIterable.empty();
      DbDataSource dataSource = first.getDataSource();
      return objects.filter(element -> element != dataSource && element.getDataSource() == dataSource);
    }
  }

  static class CopyDdlAction extends DumbAwareAction {
    @Override
    public void update(@NotNull AnActionEvent e) {
      // Enabled when any selected element's DBMS is not Mongo. On a toolbar the action stays
      // visible while disabled.
      boolean enabled = getElements(e, false).find(it -> !it.getDataSource().getDbms().isMongo()) != null;
      e.getPresentation().setEnabled(enabled);
      e.getPresentation().setVisible(enabled || e.isFromActionToolbar());
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      // Duplicates are removed before generation so no element is scripted twice.
      Collection<DbElement> objects = getElements(e, false).unique().toList();
      if (objects.isEmpty()) return;

      String ddl = doGenerateDDL(objects, false);
      CopyPasteManager.getInstance().setContents(new StringSelection(ddl));
    }
  }

  static class OpenDdlInConsoleAction extends DumbAwareAction {
    @Override
    public void update(@NotNull AnActionEvent e) {
      // Uses only scriptable elements, and the action is hidden whenever it is not enabled.
      boolean enabled = getElements(e, true).find(it -> !it.getDataSource().getDbms().isMongo()) != null;
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      List<DbElement> elements = getElements(e, true).unique().toList();
      // An empty script opens nothing; otherwise the text is passed to openInConsole together with
      // the first element.
      String ddl = doGenerateDDL(elements, true);
      if (StringUtil.isEmpty(ddl)) return;

      DbUIUtil.openInConsole(elements.get(0), ddl);
    }
  }

  public static class SqlActionsGroup extends DefaultActionGroup {
    @Override
    public void update(@NotNull AnActionEvent e) {
      // Only in the "EditorPopup" place does the group check the selection; everywhere else it is
      // always shown and enabled. The status's enabled flag drives both visibility and enablement.
      ActionStatus status = "EditorPopup".equals(e.getPlace())
                                       ? GenerateSqlActions.checkActionScriptableStatus(getElements(e, false), null)
                                       : ActionStatus.ENABLED;
      e.getPresentation().setEnabledAndVisible(status.enabled);
    }
  }

  static class ShowSqlGeneratorAction extends DumbAwareAction  {
    @Override
    public void update(@NotNull AnActionEvent e) {
      // Visibility follows the status unless the event comes from a toolbar, where the action
      // always stays visible.
      ActionStatus status = checkActionScriptableStatus(getElements(e, false), null);
      e.getPresentation().setVisible(status.visible || e.isFromActionToolbar());
      e.getPresentation().setEnabled(status.enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      // The selection is recomputed here. The generator opens only when all elements share one
      // project and one model and at least one schema or schema object is selected.
      JBIterable<DbElement> dbElements = getElements(e, false);
      JBIterable<BasicElement> basicElements = dbElements.filterMap(element -> GenerateSqlActions.toBasicElement(element));
      JBIterable<BasicElement> scriptableElements = basicElements.filter(element -> isBasicElementScriptable(element));
      Project project = dbElements.map(element -> element.getProject()).unique().single();
      BasicModel model = basicElements.map(basicElement -> basicElement.getModel()).unique().single();

      if (project != null && model != null && !scriptableElements.isEmpty())
        ScriptGeneratorTool.INSTANCE.show(project, model, scriptableElements);
    }
  }
}
