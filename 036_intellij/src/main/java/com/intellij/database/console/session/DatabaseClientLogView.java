/*
 * Extends a database log view for a session client bound to a file so that it can also show an
 * execution plan tab and send query results either to the shared log view or into the editor when
 * the console is in notebook mode. Grid hook-ups registered with the view are retargeted whenever
 * the view's target changes, and each is dropped when the disposable it was registered with is
 * disposed. The plan tab is created on the first non-null plan, reused for later plans, and
 * removed when a null plan arrives or the user closes it. A nested chooser decides, per data
 * request, where results go, and a nested controller selects the owner's node in the services
 * view.
 */
package com.intellij.database.console.session;

import com.intellij.database.DataBus;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.console.DatabaseServiceViewContributor;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.client.DatabaseSessionClientWithFile;
import com.intellij.database.console.session.DatabaseInEditorResults.Arguments;
import com.intellij.database.console.session.DatabaseInEditorResults.Result;
import com.intellij.database.console.session.DatabaseInEditorResults.ResultConstructor;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.ConsoleGridDataHookUp;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.plan.PlanModel;
import com.intellij.database.plan.ui.PlanView;
import com.intellij.database.run.ScriptingClientDataConsumer;
import com.intellij.database.run.SqlNotebookModel;
import com.intellij.database.run.session.LogView;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.execution.console.LanguageConsoleView;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.ui.content.Content;
import com.intellij.util.ObjectUtils;

import icons.DatabaseIcons;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

public class DatabaseClientLogView extends DatabaseLogView<DatabaseSessionClientWithFile> {
  /**
   * Stores the PlanView on its Content so that showPlan can reach the view again when it reuses
   * the tab.
   */
  private static final Key<PlanView> PLAN_VIEW_KEY = Key.create("PlanView");

  /**
   * Hook-ups attached to this view; an entry leaves the list when the disposable passed to
   * registerHookUp is disposed.
   */
  private final List<ConsoleGridDataHookUp> myHookUps = new ArrayList<>();
  private final DatabaseChooser myChooser = new DatabaseChooser(this);

  /**
   * Null until a non-null plan is shown; set back to null when the tab is removed by showPlan or
   * disposed after being closed.
   */
  private Content myPlanContent;

  public DatabaseClientLogView(@NotNull LanguageConsoleView languageConsole, @NotNull DatabaseSessionClientWithFile owner) {
    super(languageConsole, owner, new ClientLogViewController(owner), getPlaceholder(owner));
  }

  @NotNull
  public ScriptingClientDataConsumer.ResultsPlaceChooser getResultsPlaceChooser() {
    return myChooser;
  }

  /**
   * All three must hold: no registered hook-ups, no plan tab, and an empty history document in the
   * console.
   */
  public boolean isEmpty() {
    return myHookUps.isEmpty() && myPlanContent == null && getConsoleView().getHistoryViewer().getDocument().getTextLength() == 0;
  }

  @Override
  protected @NotNull LocalDataSource getDataSource() {
    // The data source comes from the client's session target, not from the client itself.
    return getTarget().getSession().getTarget();
  }

  public void registerHookUp(@NotNull Disposable disposable, @NotNull ConsoleGridDataHookUp hookUp) {
    myHookUps.add(hookUp);
    // The caller's disposable owns the registration, so disposing it is the only way an entry is
    // removed.
    Disposer.register(disposable, () -> myHookUps.remove(hookUp));
  }

  public void showPlan(@Nullable PlanModel plan) {
    if (plan != null) {
      // Content is initialized before getUi is used to add the plan tab.
      ensureContentInitialized();
      if (myPlanContent == null) {
        myPlanContent = createPlanContent();
        getUi().addContent(myPlanContent, -1, PlaceInGrid.bottom, false);
        getUi().setBouncing(myPlanContent, true);
      }
      // A reused tab just receives the new model, so repeated plans never stack up extra tabs.
      PLAN_VIEW_KEY.get(myPlanContent).setModel(plan);
      getUi().selectAndFocus(myPlanContent, true, false);
    }
    else {
      if (myPlanContent != null) {
        // Clearing the field makes the next non-null plan build a fresh tab.
        getUi().removeContent(myPlanContent, true);
        myPlanContent = null;
      }
    }
  }

  @Override
  public void setTarget(@NotNull DatabaseSessionClientWithFile target, DataBus.@NotNull Consuming bus) {
    try {
      // The field can be null only if this override runs before the field initializers, as during
      // a call from the superclass constructor.
      if (myHookUps != null) {
        for (ConsoleGridDataHookUp hookUp : myHookUps) {
          hookUp.setParent(target);
          hookUp.setSession(target.getSession());
        }
      }
    }
    finally {
      // The base target is always updated, even if retargeting a hook-up throws.
      super.setTarget(target, bus);
    }
  }

  @Override
  public boolean isValid() {
    // The view stops being valid once the client's backing virtual file is invalid.
    return super.isValid() && getTarget().getVirtualFile().isValid();
  }

  private @NotNull Content createPlanContent() {
    PlanView view = PlanView.createView(getProject());
    Content content = getUi().createContent("Input", view.getComponent(),
                                            DatabaseBundle.message("DatabaseClientViewLog.plan"), DatabaseIcons.Table,
                                            view.getPreferredFocusedComponent());
    content.setCloseable(true);
    PLAN_VIEW_KEY.set(content, view);
    // The view is disposed together with its content.
    Disposer.register(content, view);
    // Closing the tab disposes the content, and this clears the field so showPlan does not reuse a
    // dead tab.
    Disposer.register(content, new Disposable() {
      @Override
      public void dispose() {
        myPlanContent = null;
      }
    });
    return content;
  }

  private static @NlsContexts.StatusText @NotNull String getPlaceholder(@NotNull DatabaseSessionClientWithFile owner) {
    // The owner's department common name, capitalized, fills the output tab title message.
    return DatabaseBundle.message("jdbc.console.tab.title.output", StringUtil.capitalize(owner.getDepartment().getCommonName()));
  }

  private static class DatabaseChooser implements ScriptingClientDataConsumer.ResultsPlaceChooser {
    private final ScriptingClientDataConsumer.ResultsPlace myDefaultPlace;
    private final DatabaseInEditorResults myResults;
    private final LogView<?> myView;

    /**
     * The default place always shows results in the given log view; in-editor results are tracked
     * by one shared DatabaseInEditorResults.
     */
    DatabaseChooser(@NotNull LogView<?> view) {
      myDefaultPlace = new ScriptingClientDataConsumer.LogViewResultsPlace(view);
      myView = view;
      myResults = new DatabaseInEditorResults();
    }

    @Override
    public @NotNull ScriptingClientDataConsumer.ResultsPlace getDefaultPlace() {
      return myDefaultPlace;
    }

    @Override
    public @NotNull ScriptingClientDataConsumer.ResultsPlace getResultsPlace(DataRequest.@NotNull Context context) {
      Arguments arguments = getArguments(context);
      // Only requests from a JdbcConsole in notebook mode get the in-editor wrapper; all others
      // use the log view place.
      if (arguments != null && arguments.console.isNotebookMode()) {
        return new InEditorPlaceWrapper(myDefaultPlace, arguments, myResults);
      }
      else {
        return myDefaultPlace;
      }
    }

    @Override
    public @NotNull Collection<RunnerLayoutUi> getAllUis() {
      List<RunnerLayoutUi> uis = new ArrayList<>();
      uis.add(myView.getUi());
      // The log view's UI comes first, followed by every UI held by the in-editor results.
      uis.addAll(myResults.getUis());
      return uis;
    }

    @Override
    public @NotNull Collection<? extends DatabaseInEditorResults.Result> getEmbeddedResults(@NotNull Editor editor) {
      return myResults.getResults(editor);
    }

    private static @Nullable Arguments getArguments(DataRequest.@NotNull Context context) {
      // Arguments exist only if the request is coupled with an editor, that editor is an EditorEx,
      // and the owner is a JdbcConsole; any failed cast returns null.
      DataRequest.CoupledWithEditor request = ObjectUtils.tryCast(context.request, DataRequest.CoupledWithEditor.class);
      EditorEx editor = request == null ? null : ObjectUtils.tryCast(request.getEditor(), EditorEx.class);
      JdbcConsole console = editor == null ? null : ObjectUtils.tryCast(context.request.owner, JdbcConsole.class);
      return console == null ? null : new Arguments(editor, request, console);
    }

    /**
     * Asks the helper for an in-editor result on the first getOrCreateUi; when the helper returns
     * null, every later call delegates to the services place.
     */
    private static class InEditorPlaceWrapper implements ScriptingClientDataConsumer.ResultsPlace {
      private final DatabaseInEditorResults myHelper;
      private final Arguments myArguments;
      private final ScriptingClientDataConsumer.ResultsPlace myServicesPlace;
      /**
       * Null means not yet resolved, while a Ref holding null means fall back to the services
       * place; show, readyToShow and getActionGroupName read it directly, so getOrCreateUi must
       * run first.
       */
      private Ref<ResultConstructor> myResult;

      InEditorPlaceWrapper(@NotNull ScriptingClientDataConsumer.ResultsPlace servicesPlace,
                           @NotNull Arguments arguments,
                           @NotNull DatabaseInEditorResults helper) {
        myServicesPlace = servicesPlace;
        myArguments = arguments;
        myHelper = helper;

        PsiFile file = arguments.console.getFile();
        SqlNotebookModel.getCellAccessor(file, arguments.console.getScriptModel(), Conditions.alwaysTrue());
      }

      @Override
      public @NotNull RunnerLayoutUi getOrCreateUi() {
        if (myResult == null) {
          ResultConstructor result = myHelper.getOrCreateResult(myArguments);
          myResult = Ref.create(result);
          if (result != null) {
            // The result stays marked in progress until requestFinished clears the flag.
            result.setInProgress(true);
          }
        }
        Result result = myResult.get();
        return result == null ? myServicesPlace.getOrCreateUi() : result.getUi();
      }

      @Override
      public @NotNull Promise<Void> show(boolean activate, boolean focus) {
        Result result = myResult.get();
        if (result == null) {
          return myServicesPlace.show(activate, focus);
        }
        if (activate) {
          // Activation scrolls the editor to the embedded result instead of opening a tool window,
          // so the promise is already resolved.
          myHelper.scrollTo(result, myArguments.editor);
        }
        return Promises.resolvedPromise();
      }

      @Override
      public void requestFinished() {
        // A request can finish without a UI ever being requested, in which case nothing was marked
        // in progress.
        if (myResult == null) return;
        ResultConstructor constructor = myResult.get();
        if (constructor != null) {
          constructor.setInProgress(false);
        }
      }

      @Override
      public void readyToShow(@NotNull Content content) {
        Result result = myResult.get();
        if (result != null) {
          myHelper.show(result, content, myArguments.editor);
        }
        else {
          myServicesPlace.readyToShow(content);
        }
      }

      @Override
      public boolean showImmediate() {
        return false;
      }

      @Override
      public @NotNull String getActionGroupName() {
        // Embedded results use a fixed common action group, and fallback results keep the services
        // place's group.
        return myResult.get() == null ? myServicesPlace.getActionGroupName() : "Console.TableResult.Group.Common";
      }
    }
  }

  /**
   * Selects the owner's node in the database services view when the log view is brought forward.
   */
  private static class ClientLogViewController extends DatabaseServiceViewController<DatabaseSessionClientWithFile> {

    ClientLogViewController(@NotNull DatabaseSessionClientWithFile owner) {
      super(owner);
    }

    @Override
    protected @NotNull Promise<Void> selectNode(@NotNull Project project, @NotNull DatabaseSessionClientWithFile owner, boolean activate, boolean requestFocus) {
      // With the output-in-tab setting on, the owner's node is extracted before it is selected.
      if (DatabaseSettings.getSettings().showOutputInTab) {
        DatabaseServiceViewContributor.extractNode(project, owner);
      }
      return DatabaseServiceViewContributor.selectNode(project, owner, activate, requestFocus);
    }
  }
}
