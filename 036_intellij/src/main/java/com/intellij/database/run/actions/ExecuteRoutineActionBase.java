/*
 * Generates and runs a CALL script for one database routine. Subclasses build an ActionData in
 * getActionData. update shows the action only when that data has a routine, a data source and a
 * RoutineExecutionHelper registered for the DBMS. actionPerformed gets an owner, either straight
 * from the data or through a console runner the user picks. perform then builds the script, can
 * show it for editing, asks the DBMS helper for a DataRequest and hands it to a RequestRunner.
 * ActionData.onFinished runs once the request is processed, or at once when perform stops early,
 * so per-run resources such as MyData's session client get released.
 */
package com.intellij.database.run.actions;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.DbmsExtension;
import com.intellij.database.actions.PerformActionBase;
import com.intellij.database.console.DatabaseRunners;
import com.intellij.database.console.client.VisibleDatabaseSessionClient;
import com.intellij.database.console.session.DatabaseSessionManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.connection.DGDepartment;
import com.intellij.database.dataSource.connection.DatabaseDepartment;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.intentions.RunQueryInConsoleIntentionAction;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicRoutine;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbRoutine;
import com.intellij.database.run.ScriptingClientDataConsumer;
import com.intellij.database.script.PersistenceConsoleProvider;
import com.intellij.database.script.generator.CustomScriptingOptions;
import com.intellij.database.script.generator.ScriptCategory;
import com.intellij.database.script.generator.ScriptGenerators;
import com.intellij.database.script.generator.ScriptingOptionStatic;
import com.intellij.database.script.generator.ScriptingSingleModelTask;
import com.intellij.database.script.generator.ScriptingSingleModelTaskBuilder;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.util.SearchPath;
import com.intellij.database.view.DatabaseView;
import com.intellij.database.view.ui.DatabasePreviewDialog;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsActions;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ExecuteRoutineActionBase extends PerformActionBase {
  /**
   * Label suppliers picked by routine kind in getText; they are read only when the action is
   * shown, not at construction.
   */
  private final Supplier<@NlsActions.ActionText String> myProcedureText;
  private final Supplier<@NlsActions.ActionText String> myFunctionText;

  protected ExecuteRoutineActionBase(@NotNull Supplier<@NlsActions.ActionText String> procedureText,
                                     @NotNull Supplier<@NlsActions.ActionText String> functionText
  ) {
    myProcedureText = procedureText;
    myFunctionText = functionText;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    Presentation presentation = e.getPresentation();
    ActionData actionData = getActionData(e);
    BasicRoutine routine = actionData.routine;
    // The identity check against DISABLED comes first, but a null routine or a false isAvailable
    // also hides the action; subclasses may narrow isAvailable further.
    boolean available = actionData != ActionData.DISABLED && routine != null && isAvailable(e, actionData);
    presentation.setEnabledAndVisible(available);
    if (available) {
      presentation.setText(getText(routine));
      Icon icon = getIcon(e, routine);
      if (icon != null) {
        presentation.setIcon(icon);
      }
    }
  }

  protected @Nullable Icon getIcon(@NotNull AnActionEvent e, @Nullable BasicRoutine routine) {
    return null;
  }

  /**
   * A procedure gets the procedure label and a function gets the function label; any other kind,
   * or a null routine, falls back to the template presentation text.
   */
  protected @NlsActions.ActionText String getText(@Nullable BasicRoutine routine) {
    DasRoutine.Kind kind = routine != null ? routine.getRoutineKind() : null;
    if (kind == DasRoutine.Kind.PROCEDURE) return myProcedureText.get();
    if (kind == DasRoutine.Kind.FUNCTION) return myFunctionText.get();
    return getTemplatePresentation().getText();
  }

  /**
   * Yields a routine only when exactly one DbRoutine is selected; with none or with two or more it
   * returns null.
   */
  protected static @Nullable DbRoutine getDbRoutine(@NotNull AnActionEvent e) {
    Set<DbRoutine> elements = DatabaseView.getSelectedElements(e.getDataContext(), DbRoutine.class);
    return elements.size() == 1 ? ContainerUtil.getFirstItem(elements) : null;
  }

  protected boolean isAvailable(@NotNull AnActionEvent e, @NotNull ActionData data) {
    // Uses the same helper lookup as doPerformAction and perform, so an enabled action normally
    // finds a helper when it runs.
    return data.routine != null && data.dataSource != null && RoutineExecutionHelper.EP.forDbms(data.dataSource.getDbms()) != null;
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    doPerformAction(e, getActionData(e));
  }

  /**
   * By default the request goes to the owner's message bus data producer; subclasses can return a
   * different runner that gets the same owner and data.
   */
  protected @NotNull RequestRunner getExecutor(@NotNull DataRequest.OwnerEx console, @NotNull ActionData actionData) {
    return new SimpleRequestRunner(console);
  }

  private void doPerformAction(@NotNull AnActionEvent e, @NotNull ActionData data) {
    // actionPerformed may receive DISABLED or partially filled data, so this method returns
    // without doing anything when either field is null.
    if (data.dataSource == null || data.routine == null) return;
    Dbms dbms = data.dataSource.getDbms();
    BasicRoutine routine = data.routine;
    BasicModel model = routine.getModel();

    RoutineExecutionHelper provider = RoutineExecutionHelper.EP.forDbms(dbms);
    if (provider == null) return;
    // The owner's own search path only sets the current database and schema for script generation;
    // the preview dialog is always requested on this path.
    withOwner(e, data, owner -> perform(routine, model, data.dataSource.getProject(), owner, owner.getSearchPath(), DbImplUtil.getLocalDataSource(data.dataSource), data, true, getExecutor(owner, data)));
  }

  public static void perform(@NotNull BasicRoutine routine,
                             @NotNull BasicModel model,
                             @NotNull Project project,
                             @NotNull DataRequest.OwnerEx owner,
                             @Nullable SearchPath searchPath,
                             @NotNull LocalDataSource localDataSource,
                             @Nullable ActionData data,
                             boolean showPreviewDialog,
                             @NotNull RequestRunner executor) {
    // perform is public and static, so it checks for a helper again; every early exit below calls
    // finish so that onFinished still runs.
    RoutineExecutionHelper provider = RoutineExecutionHelper.EP.forDbms(localDataSource.getDbms());
    if (provider == null) {
      finish(owner, data);
      return;
    }
    // Throws NullPointerException if the project has no DbDataSource for this local data source.
    DbDataSource dataSource = Objects.requireNonNull(DbImplUtil.getDbDataSource(project, localDataSource));
    ScriptingSingleModelTask task = makeTask(routine, model, searchPath, localDataSource, dataSource);
    // Statements are joined with a semicolon and a newline, so statements A and B become "A;\nB"
    // with no trailing semicolon.
    String text = StringUtil.join(ScriptGenerators.INSTANCE.makeScript(project, task).getScriptStatements(), ";\n");
    DasNamespace searchPathObjectForSwitch = DbImplUtil.getSearchPathObjectForSwitch(dataSource, routine);
    // The request's search path comes from the routine's switch namespace, not from the searchPath
    // argument, which only feeds makeTask.
    SearchPath searchPath1 = ObjectPaths.searchPathOf(searchPathObjectForSwitch);
    if (showPreviewDialog) {
      // The user can edit the script here; cancelling the dialog yields null.
      text = showPreviewDialog(dataSource, text, DatabaseBundle.message("dialog.title.execute.routine"), searchPath1);
    }
    // Cancelled or blank text ends the run without sending any request.
    if (text == null || StringUtil.isEmptyOrSpaces(text)) {
      finish(owner, data);
      return;
    }
    // A helper may return null to refuse the routine; that path is also finished without running.
    DataRequest request = provider.makeRequest(project, localDataSource, owner, text, routine, searchPath1);
    if (request == null) {
      finish(owner, data);
      return;
    }
    // The completion hook is attached before the request is run, so finish happens after the
    // promise is processed, including when the request fails.
    request.getPromise().onProcessed(__ -> finish(owner, data));
    executor.runRequest(request);
  }

  private static void finish(@NotNull DataRequest.OwnerEx owner, @Nullable ActionData data) {
    if (data != null) data.onFinished(owner);
  }

  private static @NotNull ScriptingSingleModelTask makeTask(@NotNull BasicRoutine routine,
                                                            @NotNull BasicModel model,
                                                            @Nullable SearchPath searchPath,
                                                            @NotNull LocalDataSource localDataSource,
                                                            @NotNull DbDataSource dataSource) {
    // The EXECUTE category, together with the CALL option below, makes the generator emit a call
    // of the routine rather than its definition.
    ScriptingSingleModelTaskBuilder taskBuilder = new ScriptingSingleModelTaskBuilder(model, ScriptCategory.EXECUTE);
    // With a null search path or current path, the database and schema both stay null and the
    // builder gets no current context.
    ObjectPath path = searchPath == null ? null : searchPath.getCurrent();
    ObjectPath databasePath = path == null ? null : path.findParent(ObjectKind.DATABASE, false);
    ObjectPath schemaPath = path == null ? null : path.findParent(ObjectKind.SCHEMA, false);
    // Takes the first object of the wanted type that the path resolves to; if nothing matches, the
    // value stays null.
    BasicDatabase database = databasePath == null ? null :
                             DbSqlUtil.findObjects(dataSource, databasePath).filter(BasicDatabase.class).first();
    BasicSchema schema = schemaPath == null ? null :
                         DbSqlUtil.findObjects(dataSource, schemaPath).filter(BasicSchema.class).first();
    taskBuilder.setCurrentSchema(schema);
    taskBuilder.setCurrentDatabase(database);
    taskBuilder.setVersion(localDataSource.getVersion());
    // Exactly one element is scripted, the routine itself.
    taskBuilder.setElements(Collections.singletonList(routine));
    taskBuilder.setOptions(new CustomScriptingOptions(ContainerUtil.map2Map(Collections.singletonList(
      Pair.create(ScriptingOptionStatic.CALL, true)))));

    return taskBuilder.build();
  }

  // Uses the owner supplied by the data if any, otherwise lets the user pick a console runner
  private static void withOwner(@NotNull AnActionEvent e,
                                @NotNull ActionData data,
                                @NotNull Consumer<DataRequest.CustomSearchPathOwner> consumer) {
    DataRequest.CustomSearchPathOwner owner = data.owner();
    if (owner != null) {
      consumer.consume(owner);
      return;
    }
    // The consumer goes to the runners and is called later, when a runner is chosen; an empty list
    // means nothing runs and onFinished is never called.
    List<PersistenceConsoleProvider.Runner> runners = data.runners(consumer);
    if (runners.isEmpty()) return;

    RunQueryInConsoleIntentionAction.chooseAndRunRunners(runners, null, e);
  }

  protected abstract @NotNull ActionData getActionData(@NotNull AnActionEvent e);

  protected static @Nullable String showPreviewDialog(@NotNull DbDataSource dbDataSource,
                                                      @NotNull String text,
                                                      @NlsContexts.DialogTitle @NotNull String title,
                                                      @Nullable SearchPath searchPath) {
    // The dialog opens on the given text and search path; a title is required.
    DatabasePreviewDialog dialog =
      new DatabasePreviewDialog(dbDataSource.getProject(), dbDataSource, searchPath, title, "", text, ContainerUtil.emptyList(), false);
    // Only OK returns the possibly edited statement; any other close returns null.
    return dialog.showAndGet() ? dialog.getStatement() : null;
  }

  public interface RoutineExecutionHelper {
    /**
     * Helpers are keyed by DBMS, and forDbms gives null where none is registered; every execution
     * path treats that as "cannot execute".
     */
    DbmsExtension<RoutineExecutionHelper> EP = new DbmsExtension<>("com.intellij.database.routineExecutionHelper");

    @Nullable DataRequest makeRequest(@NotNull Project project,
                                      @NotNull LocalDataSource localDataSource,
                                      @NotNull DataRequest.OwnerEx owner,
                                      @NotNull String query,
                                      @NotNull BasicRoutine routine,
                                      @Nullable SearchPath searchPath);
  }

  public interface RequestRunner {
    void runRequest(@NotNull DataRequest request);
  }

  /**
   * Default runner: sends the request straight to the owner's data producer, with no extra
   * handling.
   */
  private static class SimpleRequestRunner implements RequestRunner {
    private final DataRequest.OwnerEx myOwner;

    SimpleRequestRunner(@NotNull DataRequest.OwnerEx owner) {
      myOwner = owner;
    }

    @Override
    public void runRequest(@NotNull DataRequest request) {
      myOwner.getMessageBus().getDataProducer().processRequest(request);
    }
  }

  /**
   * The base defaults give no owner and no runners, so data that overrides neither never reaches
   * perform through actionPerformed.
   */
  public abstract static class ActionData {
    public final DbDataSource dataSource;
    public final BasicRoutine routine;

    protected ActionData(@Nullable DbDataSource dataSource, @Nullable BasicRoutine routine) {
      this.dataSource = dataSource;
      this.routine = routine;
    }

    public @Nullable DataRequest.CustomSearchPathOwner owner() {
      return null;
    }

    public @NotNull List<PersistenceConsoleProvider.Runner> runners(@NotNull Consumer<DataRequest.CustomSearchPathOwner> consumer) {
      return Collections.emptyList();
    }

    /**
     * Called exactly once for each perform call that received this data; the default does nothing.
     */
    public void onFinished(@NotNull DataRequest.OwnerEx owner) {

    }

    /**
     * Shared sentinel; update compares against it by identity, so subclasses should return this
     * instance when the action is unavailable.
     */
    public static final ActionData DISABLED = new ActionData(null, null) {
    };
  }


  /**
   * Base for data that always carries both a data source and a routine, enforced by the non-null
   * constructor parameters.
   */
  public abstract static class FilledData extends ActionData {

    protected FilledData(@NotNull DbDataSource dataSource, @NotNull BasicRoutine routine) {
      super(dataSource, routine);
    }
  }


  /**
   * Data with no preset owner: it offers console runners that create a fresh session client for
   * each run and dispose it when the run finishes.
   */
  protected static class MyData extends FilledData {

    public MyData(@NotNull DbDataSource dataSource, @NotNull BasicRoutine routine) {
      super(dataSource, routine);
    }

    @Override
    public @NotNull List<PersistenceConsoleProvider.Runner> runners(@NotNull Consumer<DataRequest.CustomSearchPathOwner> consumer) {
      // Both fields are non-null by FilledData's constructor, so these checks only satisfy
      // nullability.
      BasicRoutine routine = Objects.requireNonNull(this.routine);
      DbDataSource dataSource = Objects.requireNonNull(this.dataSource);
      String title = routine.getName();
      // The routine name is used as the runner title; the callback runs once the user picks a
      // session.
      return DatabaseRunners.getRunners(JBIterable.of(dataSource), dataSource.getProject(), null, title, session -> {
        LocalDataSource ldr = DbImplUtil.getLocalDataSource(dataSource);
        Project project = dataSource.getProject();
        // The client's search path is built from the routine's own object path, so unqualified
        // references resolve in the routine's namespace.
        SearchPath path = SearchPath.of(ObjectPaths.of(routine));
        DatabaseDepartment dep = new DGDepartment.RoutineRunner(routine);
        DatabaseSessionManager.Facade facade = DatabaseSessionManager.facade(project, ldr, null, path, false, null, dep);
        VisibleDatabaseSessionClient client = facade.client(session);
        ScriptingClientDataConsumer.install(project, client);
        // The cast assumes the client returned by the facade is a CustomSearchPathOwner; if not,
        // it throws ClassCastException before any request is made.
        consumer.consume((DataRequest.CustomSearchPathOwner)client);
      });
    }

    @Override
    public void onFinished(@NotNull DataRequest.OwnerEx owner) {
      // The owner here is always the client created in runners, because owner() stays null, so
      // disposing it ends that per-run session client.
      Disposer.dispose(owner);
    }
  }
}
