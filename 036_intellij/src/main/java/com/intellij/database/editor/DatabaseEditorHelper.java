/*
 * Wires project-wide listeners that react to editors of database object files and SQL consoles,
 * and provides the loading, regeneration and display of object definitions (DDL) in those editors.
 * installEditorFactoryListener is the entry point. It subscribes to file editor, editor factory,
 * settings, data-source and data-request events, and hands each event to the static helpers below;
 * a project user-data marker keeps it from registering twice. For a database element file,
 * scheduleReload runs three steps: it waits for data-source storage to initialize, builds the text
 * on a pooled thread, then writes it into the document on the UI thread. The object hash stored
 * with that text is what needsRefresh later compares against to decide on a reload. The remaining
 * helpers open console files, build and colour editor header toolbars, and resolve search paths
 * and namespaces for SQL files.
 */
package com.intellij.database.editor;

import com.intellij.codeInsight.CodeInsightSettings;
import com.intellij.database.DataBus;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.DatabaseNotifications;
import com.intellij.database.Dbms;
import com.intellij.database.access.ConnectionProvider;
import com.intellij.database.console.DbConsoleRootType;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcConsoleProvider;
import com.intellij.database.console.client.DatabaseSessionClient;
import com.intellij.database.console.client.DatabaseSessionClientWithFile;
import com.intellij.database.console.session.DatabaseSession;
import com.intellij.database.console.session.SessionsUtil;
import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.DatabaseOutdatedCheckBuffer;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.connection.DGDepartment;
import com.intellij.database.dataSource.connection.statements.SmartStatements;
import com.intellij.database.dataSource.srcStorage.DbSrcUtils;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.DatabaseGridDataHookUp;
import com.intellij.database.datagrid.GridDataHookUpManager;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.introspection.DBIntrospectorFactory;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModMultiDatabaseRoot;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicMultiDatabaseRoot;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPackage;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbRoutine;
import com.intellij.database.psi.DbTable;
import com.intellij.database.run.AbstractQueryLanguageConsole;
import com.intellij.database.run.actions.ChooseSchemaAction;
import com.intellij.database.run.actions.DebugRoutineAction;
import com.intellij.database.script.DbSrcMigration;
import com.intellij.database.script.generator.ScriptCategory;
import com.intellij.database.script.generator.ScriptGenerator;
import com.intellij.database.script.generator.ScriptGenerators;
import com.intellij.database.script.generator.ScriptingResult;
import com.intellij.database.script.generator.ScriptingSingleModelTaskBuilder;
import com.intellij.database.script.generator.UtilKt;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.util.SearchPath;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.database.view.DatabaseColorManager;
import com.intellij.database.view.DatabaseColorManager.LocalColors;
import com.intellij.execution.console.ConsoleHistoryController;
import com.intellij.ide.DataManager;
import com.intellij.ide.scratch.ScratchFileService;
import com.intellij.injected.editor.VirtualFileWindow;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageUtil;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.ex.ActionUtil;
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.command.undo.DocumentReference;
import com.intellij.openapi.command.undo.DocumentReferenceManager;
import com.intellij.openapi.command.undo.UndoManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.colors.EditorColors;
import com.intellij.openapi.editor.colors.impl.AbstractColorsScheme;
import com.intellij.openapi.editor.event.EditorFactoryEvent;
import com.intellij.openapi.editor.event.EditorFactoryListener;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.ex.util.EditorUtil;
import com.intellij.openapi.editor.impl.EditorHeaderComponent;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerEvent;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.fileEditor.impl.EditorWithProviderComposite;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.FileIndexFacade;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.SqlFileType;
import com.intellij.sql.psi.SqlFile;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.ui.components.JBLoadingPanel;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.update.Activatable;
import com.intellij.util.ui.update.UiNotifyConnector;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentMap;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;

import static com.intellij.database.dataSource.AsyncUtil.runAsync;
import static com.intellij.database.util.DbImplUtil.getSearchPathObject;
import static com.intellij.database.util.ObjectPaths.searchPathOf;
import static com.intellij.database.view.DatabaseTargetElementEvaluator.adjustForNavigation;
import static com.intellij.openapi.actionSystem.CommonDataKeys.VIRTUAL_FILE;
import static com.intellij.openapi.application.ApplicationManager.getApplication;
import static com.intellij.openapi.util.text.StringUtil.nullize;
import static com.intellij.openapi.util.text.StringUtil.trim;
import static com.intellij.psi.util.PsiUtilCore.getPsiFile;
import static com.intellij.util.ExceptionUtil.getUserStackTrace;
import static com.intellij.util.ObjectUtils.notNull;
import static com.intellij.util.ObjectUtils.tryCast;
import static com.intellij.util.containers.ContainerUtil.addAll;
import static com.intellij.util.containers.JBIterable.from;
import static org.jetbrains.concurrency.Promises.cancelledPromise;
import static org.jetbrains.concurrency.Promises.resolvedPromise;

public class DatabaseEditorHelper {
  private static final Logger LOG = Logger.getInstance(DatabaseEditorHelper.class);
  @NlsSafe private static final String DDL_EDITOR_DISPLAY_NAME = "DDL";
  /**
   * Project user-data marker. Only its presence matters: once it is non-null, later calls to
   * installEditorFactoryListener return at once.
   */
  private static final Key<Object> DB_EDITOR_LISTENER_INSTALLED = Key.create("DB_EDITOR_LISTENER_INSTALLED");
  /**
   * Set on a database element file when reloadIfNeeded schedules its first load. Later activations
   * of its editor therefore do not start another automatic load.
   */
  private static final Key<Boolean> FILE_CONTENT_LOADED = Key.create("DBE_CONTENT_LOADED");

  /**
   * Call once per project. The editor factory listener and the data auditor are registered with
   * the project as parent, so they go away with it. The opening loop replays fileOpened for files
   * that are already open, so they get the same setup as files opened later.
   */
  public static void installEditorFactoryListener(@NotNull final Project project) {
    // The marker is set before any subscription, so a nested or repeated call made during setup
    // also returns here.
    if (project.getUserData(DB_EDITOR_LISTENER_INSTALLED) != null) return;
    project.putUserData(DB_EDITOR_LISTENER_INSTALLED, Boolean.TRUE);
    final FileEditorManager fileEditorManager = FileEditorManager.getInstance(project);

    FileEditorManagerListener listener = new FileEditorManagerListener() {
      @Override
      public void fileOpened(@NotNull FileEditorManager source, @NotNull final VirtualFile file) {
        // Database element files get a header toolbar, "DDL" tab titles and a queued outdated
        // check. Every other file only gets a chance to restore or attach a console.
        if (DbImplUtil.isDatabaseVirtualFile(file)) {
          DatabaseEditorHelper.configureToolbar(file, source);
          DatabaseEditorHelper.setDdlEditorsDisplayName(file, source);
          DatabaseEditorHelper.scheduleOutdatedCheck(project, file);
        }
        else {
          DatabaseEditorHelper.restoreAttachedConsole(source.getProject(), file);
        }
      }

      @Override
      public void selectionChanged(@NotNull FileEditorManagerEvent event) {
        DatabaseElementVirtualFileImpl vf = tryCast(event.getNewFile(), DatabaseElementVirtualFileImpl.class);
        // Only source element files are refreshed on selection. Files the user has edited are
        // never reloaded here, so unsaved edits are not overwritten. A reload happens only when
        // the model hash differs from the hash stored with the loaded text.
        if (vf == null || !vf.isSource()) return;
        if (!vf.isModifiedByUser() && needsRefresh(vf, project)) {
          scheduleReload(project, vf);
        }
      }

      @Override
      public void fileClosed(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
        // fileClosed also fires when one split of several is closed. While the file is still open
        // elsewhere, its console stays attached.
        if (source.isFileOpen(file)) return;
        JdbcConsole console = JdbcConsoleProvider.getConsole(source.getProject(), file);
        if (console != null) {
          console.detached(DatabaseSessionClient.DetachTrigger.FILE_CLOSED);
        }
      }
    };

    // On each DbPsiFacade.TOPIC event, only the currently selected files are rechecked, using the
    // same rule as selectionChanged. Open but unselected files wait until they are selected.
    project.getMessageBus().connect().subscribe(DbPsiFacade.TOPIC, ds -> {
      for (VirtualFile file : fileEditorManager.getSelectedFiles()) {
        DatabaseElementVirtualFileImpl vf = tryCast(file, DatabaseElementVirtualFileImpl.class);
        if (vf == null || !vf.isSource()) continue;
        if (!vf.isModifiedByUser() && needsRefresh(vf, project)) {
          scheduleReload(project, vf);
        }
      }
    });

    EditorFactory.getInstance().addEditorFactoryListener(new EditorFactoryListener() {
      @Override
      public void editorCreated(@NotNull EditorFactoryEvent event) {
        Editor editor = event.getEditor();
        Document document = editor.getDocument();
        VirtualFile file = FileDocumentManager.getInstance().getFile(document);
        // A new editor for a file that already has a console copies the console's current progress
        // state, so a second split shows the same running indicator.
        JdbcConsole console = file == null ? null : JdbcConsoleProvider.getConsole(project, file);
        if (console != null) {
          console.getProgressHelper().applyState(editor);
        }
      }
    }, project);

    MessageBusConnection connection = project.getMessageBus().connect();
    connection.subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, listener);
    connection.subscribe(DatabaseSettings.TOPIC, new DatabaseSettings.Listener() {
      // Holds the last seen toolbar setting, so settingsChanged acts only when
      // alwaysShowConsoleToolbar actually flips and ignores changes to other settings.
      private boolean myShowToolbar = DatabaseSettings.getSettings().alwaysShowConsoleToolbar;

      @Override
      public void settingsChanged() {
        boolean settingsValue = DatabaseSettings.getSettings().alwaysShowConsoleToolbar;
        if (myShowToolbar == settingsValue) return;
        myShowToolbar = settingsValue;
        DatabaseEditorHelper.getAllOpenedEditors(project)
          .filter(editor -> {
            VirtualFile file = editor.getVirtualFile();
            PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
            return psiFile != null && DbSqlUtil.isSqlFile(psiFile) &&
                   JdbcConsoleProvider.isItPossibleToAttachConsoleTo(file) &&
                   !DbImplUtil.isDatabaseVirtualFile(file) &&
                   JdbcConsoleProvider.getValidConsole(project, file) == null;
          })
          .forEach(e -> {
            // When switched on, a console-less header is built. When switched off, the header and
            // its colours are removed.
            if (myShowToolbar) {
              DatabaseEditorHelper.configureConsoleToolbar(project, null, e.getVirtualFile());
            }
            else {
              DatabaseEditorHelper.removeConsoleToolbar(project, e.getVirtualFile());
            }
          });
      }
    });

    // process files that were already open before the listener was installed
    for (VirtualFile virtualFile : fileEditorManager.getOpenFiles()) {
      listener.fileOpened(fileEditorManager, virtualFile);
    }

    DataBus.addRootAuditor(project, new DataAuditor.Adapter() {
      // Weak concurrent map from a request context to the last query text reported in an error for
      // it. Entries disappear once the context is no longer referenced.
      final ConcurrentMap<DataRequest.Context, String> myReportedQueries = ContainerUtil.createConcurrentWeakMap();

      @Override
      public void jobSubmitted(@NotNull DataRequest r, @NotNull DataProducer producer) {
        updateToolbars(r);
      }

      @Override
      public void jobFinished(@NotNull DataRequest r, @NotNull DataProducer producer) {
        updateToolbars(r);
      }

      void updateToolbars(@NotNull DataRequest r) {
        // Only requests owned by a data grid or a query console refresh toolbars. The refresh
        // itself runs on the UI thread.
        if (!(r.owner instanceof DataGrid) && !(r.owner instanceof AbstractQueryLanguageConsole)) return;
        UIUtil.invokeLaterIfNeeded(() -> ActionToolbarImpl.updateAllToolbarsImmediately());
      }

      @Override
      public void print(@NotNull DataRequest.Context context, @NlsContexts.NotificationContent @Nullable String message) {
        // Info, warning and error notifications are raised only for internal owners, as decided by
        // needLog. Blank messages are dropped for print and warn.
        if (!needLog(context)) return;
        if (StringUtil.isEmptyOrSpaces(message)) return;

        DatabaseNotifications.DATABASE_EXECUTION_GROUP.createNotification(message, MessageType.INFO).notify(project);
      }

      @Override
      public void warn(@NotNull DataRequest.Context context, @NlsContexts.NotificationContent @Nullable String message) {
        if (!needLog(context)) return;
        if (StringUtil.isEmptyOrSpaces(message)) return;

        DatabaseNotifications.DATABASE_EXECUTION_GROUP.createNotification(message, MessageType.WARNING).notify(project);
      }

      @Override
      public void error(@NotNull DataRequest.Context context, @NlsContexts.NotificationContent @Nullable String message, @Nullable Throwable t) {
        if (!needLog(context)) return;

        @NlsSafe String query = nullize(trim(context.getQuery()));
        // Includes the query only the first time it is reported for a context. Example: the first
        // error with query "SELECT 1" stores it, put returns null, and the query is kept. A second
        // error for the same context and query gets "SELECT 1" back from put, so the query is
        // dropped and only the message and stack trace are shown.
        if (query != null && Objects.equals(query, myReportedQueries.put(context, query))) query = null;
        @NlsSafe String content = (query == null ? "" : query + "\n") +
                     (message == null ? "" : message) +
                     (t == null ? "" : getUserStackTrace(t, LOG));
        // Reached when there is no query, no message and no usable stack trace. A bundled fallback
        // text is used so the notification is never empty.
        if (StringUtil.isEmptyOrSpaces(content)) {
          content = DatabaseBundle.message("notification.content.missing.error.message");
        }
        DatabaseNotifications.DATABASE_EXECUTION_GROUP.createNotification(content, MessageType.ERROR).notify(project);
      }

      // True when SessionsUtil treats the owner as internal, or the owner is a DatabaseSession
      // that reports itself as internal.
      private boolean needLog(@NotNull DataRequest.Context context) {
        DatabaseSession session = tryCast(context.request.owner, DatabaseSession.class);
        return SessionsUtil.isInternalOwner(context.request.owner) || session != null && session.isInternal();
      }
    }, project);
  }

  /**
   * Returns false when the file no longer resolves to an element. Otherwise it recomputes the hash
   * and compares it with the one stored by the last loadContent, which stores 0 when hashing never
   * ran.
   */
  public static boolean needsRefresh(DatabaseElementVirtualFileImpl vf, @NotNull Project project) {
    DbElement element = vf.findElement(project);
    if (element == null) return false;
    return computeObjectHashCode(element) != vf.getObjectHash();
  }

  /**
   * Starts from the element's own metadata hash and folds in, one by one, the hash of each child
   * that navigation maps back to this element. Objects.hash depends on order, so the same children
   * in a different order give a different value.
   */
  private static int computeObjectHashCode(DbElement element) {
    int h = hashCode(element);
    for (DbElement child : element.getDasChildren(null)) {
      // Identity comparison. Children that navigation resolves to some other object do not affect
      // the hash.
      if (adjustForNavigation(child) == element) {
        h = Objects.hash(h, hashCode(child));
      }
    }
    return h;
  }

  private static int hashCode(DbElement element) {
    // Hashes the delegate through BasicMetaUtils. A delegate that is not a BasicElement is passed
    // as null.
    return BasicMetaUtils.hashCode(tryCast(element.getDelegate(), BasicElement.class));
  }

  public static void scheduleOutdatedCheck(@NotNull Project project, @NotNull VirtualFile file) {
    DbElement element = DbImplUtil.findElement(project, file);
    BasicElement basic = DbImplUtil.getMaybeBasicElement(element);
    LocalDataSource ds = element == null ? null : DbImplUtil.getMaybeLocalDataSource(element.getDataSource());
    // Queues the check only when the file resolves to an element that has both a basic model
    // element and a local data source. Otherwise nothing happens.
    if (ds != null && basic != null) {
      DatabaseOutdatedCheckBuffer.getInstance(project).scheduleOutdatedCheck(ds, basic);
    }
  }

  @NotNull
  public static JBIterable<EditorEx> getAllOpenedEditors(@NotNull Project project) {
    // Collects the text editors of all open files, narrowed to EditorEx instances that have a
    // virtual file.
    return JBIterable.of(FileEditorManager.getInstance(project).getAllEditors())
        .filter(TextEditor.class)
        .map(TextEditor::getEditor)
        .filter(EditorEx.class)
        .filter(o -> {
                  VirtualFile v = o.getVirtualFile();
                  return v != null;
                }
        );
  }

  /**
   * The order matters. Files that cannot host a console, files under ignored roots and files
   * without PSI stop early. An existing valid console only gets its toolbar refreshed. Otherwise a
   * session is found or created and attached. When none is available, SQL files get a console-less
   * toolbar, which configureConsoleToolbar builds only if alwaysShowConsoleToolbar is on.
   */
  private static void restoreAttachedConsole(@NotNull Project project, @NotNull VirtualFile file) {
    if (!JdbcConsoleProvider.isItPossibleToAttachConsoleTo(file)) return;
    if (FileIndexFacade.getInstance(project).isUnderIgnored(file)) {
      LOG.warn(file.getPresentableUrl() + " is under ignored root, console not initialized");
      return;
    }

    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    if (psiFile == null) return;

    // console already attached - only configure its toolbar
    JdbcConsole existing = JdbcConsoleProvider.getValidConsole(project, file);
    if (existing != null) {
      configureConsoleToolbar(project, existing, file);
      return;
    }

    DatabaseSession attached = JdbcConsoleProvider.findOrCreateSession(project, file);
    if (attached != null) {
      JdbcConsoleProvider.attachConsole(project, attached, file);
    }
    else if (DbSqlUtil.isSqlFile(psiFile)) {
      // add toolbar for sql files
      configureConsoleToolbar(project, null, file);
    }
  }

  /**
   * Undoes configureConsoleToolbar on every editor of the file. With the always-show setting on,
   * the header stays but its colours are cleared; otherwise the header is removed. In both cases
   * the editor and gutter backgrounds fall back to the scheme's inherited colour.
   */
  public static void removeConsoleToolbar(@NotNull Project project, @NotNull VirtualFile file) {
    DatabaseSettings settings = DatabaseSettings.getSettings();
    for (FileEditor fileEditor : FileEditorManager.getInstance(project).getAllEditors(file)) {
      EditorEx editor = EditorUtil.getEditorEx(fileEditor);
      if (editor != null) {
        if (settings.alwaysShowConsoleToolbar) {
          JComponent headerComponent = editor.getPermanentHeaderComponent();
          headerComponent.setBackground(null);
          for (Component component : UIUtil.uiTraverser(headerComponent).filter(c -> c instanceof ActionToolbar)) {
            component.setBackground(null);
          }
        }
        else {
          editor.setPermanentHeaderComponent(null);
          editor.setHeaderComponent(null);
        }
        editor.setBackgroundColor(null);
        editor.getColorsScheme().setColor(EditorColors.GUTTER_BACKGROUND, AbstractColorsScheme.INHERITED_COLOR_MARKER);
      }
    }
  }

  public static void configureConsoleToolbar(@NotNull Project project, @Nullable JdbcConsole console, @NotNull VirtualFile file) {
    // A null console builds a header only when the always-show setting is on. A real console
    // always gets a header on each editor of the file.
    if (console == null && !DatabaseSettings.getSettings().alwaysShowConsoleToolbar) return;
    FileEditorManager manager = FileEditorManager.getInstance(project);
    for (FileEditor fileEditor : manager.getAllEditors(file)) {
      EditorEx editor = EditorUtil.getEditorEx(fileEditor);
      if (editor != null) {
        JdbcConsole.buildHeaderComponent(editor, console);
      }
    }
  }

  @Nullable
  public static DatabaseSessionClientWithFile findClient(@NotNull VirtualFile file, @NotNull FileEditorManager source) {
    JdbcConsole console = JdbcConsoleProvider.getValidConsole(source.getProject(), file);
    // Prefers a valid console. Otherwise it asks the grid hook-up manager for a client bound to
    // the file, which may also be null.
    return console != null ? console : GridDataHookUpManager.getInstance(source.getProject()).getClient(source.getProject(), file);
  }

  private static void configureToolbar(@NotNull VirtualFile file, @NotNull FileEditorManager source) {
    // For each text editor of the file, builds the header toolbar. Element files also get their
    // loading spinner and deferred first load.
    for (FileEditor fileEditor : source.getAllEditors(file)) {
      if (fileEditor instanceof TextEditor) {
        Editor editor = ((TextEditor)fileEditor).getEditor();
        configureToolbar(source.getProject(), file, editor);
        if (file instanceof DatabaseElementVirtualFileImpl) {
          processLoading(source.getProject(), fileEditor, (DatabaseElementVirtualFileImpl)file);
        }
      }
    }
  }

  /**
   * The spinner starts only while a load is running. If the content was never loaded and nothing
   * is running, the first load waits until the editor component is actually shown, and
   * UiNotifyConnector.Once calls showNotify a single time. While busy, no hook is added because a
   * load is already in progress.
   */
  private static void processLoading(final Project project, FileEditor fileEditor, final DatabaseElementVirtualFileImpl vf) {
    JComponent editorComponent = fileEditor.getComponent();

    if (editorComponent instanceof JBLoadingPanel && vf.isBusy()) {
      ((JBLoadingPanel)editorComponent).startLoading();
    }

    boolean fileContentLoaded = Boolean.TRUE.equals(FILE_CONTENT_LOADED.get(vf));
    if (!fileContentLoaded) {
      if (!vf.isBusy()) {
        new UiNotifyConnector.Once(editorComponent, new Activatable() {
          @Override
          public void showNotify() {
            reloadIfNeeded(project, vf);
          }
        });
      }
    }
  }

  @NotNull
  public static Promise<Void> reloadIfNeeded(@NotNull Project project, DatabaseElementVirtualFileImpl vf) {
    // Skips when a load is running, the file is not a source file, or the content was loaded once
    // already; it then returns an already-resolved promise. The flag is set before scheduling, so
    // an immediate second call is skipped even though the load has not finished.
    if (!vf.isBusy() && vf.isSource() && !Boolean.TRUE.equals(FILE_CONTENT_LOADED.get(vf))) {
      FILE_CONTENT_LOADED.set(vf, Boolean.TRUE);
      return scheduleReload(project, vf);
    }
    return resolvedPromise();
  }

  private static void setDdlEditorsDisplayName(@NotNull VirtualFile file, @NotNull FileEditorManager fem) {
    // Not done in unit test mode. Every text-editor tab in each composite showing the file is
    // titled "DDL". The cast assumes the manager is a FileEditorManagerEx.
    if (ApplicationManager.getApplication().isUnitTestMode()) return;
    for (EditorWithProviderComposite composite : ((FileEditorManagerEx)fem).getSplitters().findEditorComposites(file)) {
      for (FileEditor editor : composite.getEditors()) {
        if (editor instanceof TextEditor) {
          composite.setDisplayName(editor, DDL_EDITOR_DISPLAY_NAME);
        }
      }
    }
  }

  public static boolean isTableDataAvailable(@Nullable DbElement element) {
    // Requires a non-null element whose kind is a data-table kind and which belongs to a local
    // data source.
    return element != null && DbImplUtil.isDataTable(element.getKind()) && DbImplUtil.isInLocalDataSource(element);
  }

  public static boolean isDefinitionAvailable(@Nullable DbElement element) {
    // Plain DbTable elements of kind TABLE need only a local data source. All other elements need
    // either a BasicElement delegate, so a script can be generated, or dialect support for loading
    // the raw definition from the server.
    if (element instanceof DbTable && element.getKind() == ObjectKind.TABLE) {
      return DbImplUtil.isInLocalDataSource(element);
    }
    else {
      return hasNewCodegen(element) || isRawDefinitionAvailable(element);
    }
  }

  public static boolean isRawDefinitionAvailable(@Nullable DbElement element) {
    // Requires an element the IDE can connect to. Package-related kinds are checked first:
    // package, body, or anything whose parent is a package. Then come routines, then table-like
    // objects by kind. System views use a separate dialect flag, and any other kind returns false.
    if (element == null || !DbImplUtil.canConnectTo(element)) return false;
    DatabaseDialect dialect = DbImplUtil.getDatabaseDialect(element);
    ObjectKind kind = element.getKind();
    if (kind == ObjectKind.PACKAGE || kind == ObjectKind.BODY || element.getParent() instanceof DbPackage) {
      return dialect.supportsPackageDefinition();
    }
    else if (kind == ObjectKind.ROUTINE) {
      return dialect.supportsProcedureDefinition();
    }
    else if (element instanceof DbTable) {
      boolean system = ((DbTable)element).isSystem();
      if (kind == ObjectKind.VIEW) {
        return system ? dialect.supportsSystemViewDefinition() : dialect.supportsViewDefinition();
      }
      else if (kind == ObjectKind.SEQUENCE) {
        return dialect.supportsSequenceDefinition();
      }
      else if (kind == ObjectKind.SYNONYM) {
        return dialect.supportsSynonymDefinition();
      }
      else if (kind == ObjectKind.TABLE) {
        return dialect.supportsTableDefinition();
      }
    }
    return false;
  }

  @NotNull
  public static StringBuilder generateDefinition(@NotNull DbElement element, @NotNull StringBuilder sb) {
    Project project = element.getProject();
    if (element.getDelegate() instanceof BasicElement) {
      BasicElement e = (BasicElement)element.getDelegate();
      CharSequence def = generateDefinitionUsingScriptingService(project, e);
      sb.append(def);
    }
    else {
      sb.append("-- Unexpected: ").append(element.getDelegate().getClass().getSimpleName()).append("\n");
    }
    return sb;
  }

  public static boolean hasNewCodegen(@Nullable DbElement element) {
    if (element == null) return false;
    // True exactly when generateDefinition can produce a script rather than its "Unexpected" line.
    return element.getDelegate() instanceof BasicElement;
  }

  @NotNull
  public static CharSequence generateDefinitionUsingScriptingService(@NotNull Project project, @NotNull BasicElement element) {
    if (element instanceof BasicSourceAware && ((BasicSourceAware)element).isObfuscated()) {
      return "-- The source text is obfuscated\n";
    }
    BasicModel model = element.getModel();
    BasicDatabase database = element.getDatabase();
    // An element directly under a multi-database root has no database of its own. The root's
    // current database is used, but only to pass the null check below.
    BasicMultiDatabaseRoot root = database == null ? tryCast(element.getParent(), BasicMultiDatabaseRoot.class) : null;
    if (root != null) {
      database = root.getCurrentDatabase();
    }
    if (model == null) return "-- no model\n";
    if (database == null) return "-- no database\n";
    ScriptGenerator scriptGenerator = ScriptGenerators.INSTANCE.byModel(model);
    ScriptingSingleModelTaskBuilder task = new ScriptingSingleModelTaskBuilder(model, ScriptCategory.CREATE_DEFINITION);
    if (element instanceof BasicSchema) {
      // A schema is expanded into its scriptable major objects so the whole schema is scripted.
      // Any other element is scripted alone.
      addAll(task.getElements(), UtilKt.getScriptableMajorObjects((BasicSchema)element));
    }
    else  {
      task.getElements().add(element);
    }
    DatabaseDialectEx ddl = DbImplUtil.getDatabaseDialect(model.getDbms());
    // The dialect's search-path object becomes the task's current namespace. When that object is
    // not a BasicNamespace, tryCast yields null and no namespace is set.
    BasicNamespace spObject = tryCast(getSearchPathObject(ddl, element), BasicNamespace.class);
    task.setCurrentNamespace(spObject);
    ScriptingResult result = scriptGenerator.makeScript(project, task.build());
    CharSequence src = DbSrcMigration.formatCompositeText(project, DbSqlUtil.getSqlDialect(model.getDbms()), null, result.getScript()).getText();
    if (src.length() == 0) {
      src = "-- No source text available\n";
    }
    return src;
  }

  @NotNull
  public static StringBuilder loadOrGenerateDefinition(@NotNull DbElement element, @NotNull StringBuilder sb) {
    DdlBuilder builder;
    try {
      int length = sb.length();
      loadDefinition(element, sb);
      if (length != sb.length()) return sb;
      builder = new DdlBuilder(sb).configureFor(element).comment("definition is not available or empty\n");
    }
    catch (Exception e) {
      LOG.info(e);
      // Text that loadDefinition appended before failing stays in the builder, ahead of these
      // comments. The exception is only logged at info level.
      builder = new DdlBuilder(sb).configureFor(element).comment("Failed to load definition\n").comment(ExceptionUtil.getNonEmptyMessage(e, "") + "\n\n");
    }
    builder.comment("auto-generated definition\n\n");
    return generateDefinition(element, sb);
  }

  @NotNull
  public static StringBuilder loadDefinition(@NotNull DbElement element, @NotNull StringBuilder sb) throws Exception {
    // Uses a connection provider for the element's data source in the introspection department.
    return loadDefinition(ConnectionProvider.forElement(element, DGDepartment.INTROSPECTION), element, sb);
  }

  @NotNull
  public static StringBuilder loadDefinition(@NotNull ConnectionProvider provider,
                                             @NotNull DbElement element,
                                             @NotNull StringBuilder sb) throws Exception {
    try {
      // acquire and release are paired through finally, so release runs even when acquire fails or
      // loading throws. A failed acquire rethrows the provider's last exception. With no exception
      // recorded, the builder comes back unchanged, which loadOrGenerateDefinition treats as "not
      // available".
      if (provider.acquire()) {
        return loadDefinitionImpl(provider, element, sb);
      }
      Exception fail = provider.getLastException();
      if (fail != null) throw fail;
      return sb;
    }
    finally {
      provider.release();
    }
  }

  public static void setCurrentSchemaSafe(@NotNull DatabaseDialectEx dialect, @Nullable ObjectPath path, @NotNull DatabaseConnection connection) {
    // Does nothing when the path gives no SearchPath or the dialect has no set-search-path
    // statement for it. An execution failure is logged as a warning together with the statement
    // and swallowed, so the caller carries on with the previous schema.
    SearchPath searchPath = SearchPath.of(path);
    @NlsSafe String statement = searchPath == null ? null : dialect.sqlSetSearchPath(searchPath);
    if (statement == null) return;
    try {
      SmartStatements.poweredBy(connection).simple().barren().execute(statement);
    }
    catch (Exception e) {
      LOG.warn(statement, e);
    }
  }

  @NotNull
  private static StringBuilder loadDefinitionImpl(@NotNull ConnectionProvider provider,
                                                  DbElement element,
                                                  @NotNull StringBuilder sb) throws Exception {
    ObjectKind kind = element.getKind();
    // Package elements, bodies and package members all load through their enclosing DbPackage.
    // kind == PACKAGE decides between the package specification and the body.
    DbPackage pkg = (kind == ObjectKind.PACKAGE || kind == ObjectKind.BODY || element.getParent() instanceof DbPackage)
                    ? DasUtil.getParentOfClass(element, DbPackage.class, false) : null;
    if (pkg != null) {
      DbImplUtil.tryLoadPackageDefinition(provider, pkg, kind == ObjectKind.PACKAGE, sb);
    }
    else if (element instanceof DbRoutine) {
      DbImplUtil.tryLoadProcedureDefinition(provider, (DbRoutine)element, sb);
    }
    else if (element instanceof DbTable) {
      // DbTable elements of any other kind append nothing, so the caller sees no change and falls
      // back to generation.
      if (kind == ObjectKind.TABLE) {
        DbImplUtil.tryLoadTableDefinition(provider, (DbTable)element, sb);
      }
      else if (kind == ObjectKind.VIEW) {
        DbImplUtil.tryLoadViewDefinition(provider, (DbTable)element, sb);
      }
      else if (kind == ObjectKind.SEQUENCE) {
        DbImplUtil.tryLoadSequenceDefinition(provider, (DbTable)element, sb);
      }
      else if (kind == ObjectKind.SYNONYM) {
        DbImplUtil.tryLoadSynonymDefinition(provider, (DbTable)element, sb);
      }
    }
    else {
      // Any other element type throws. Through loadOrGenerateDefinition this turns into a "Failed
      // to load definition" comment followed by generated text.
      throw new IllegalArgumentException("unknown element: " + element);
    }
    // Adds a trailing newline only when the builder is non-empty. An empty result stays empty, so
    // length checks by callers still see that nothing was loaded.
    if (sb.length() != 0 && sb.charAt(sb.length() - 1) != '\n') {
      sb.append('\n');
    }
    return sb;
  }

  @NotNull
  public static Promise<Void> scheduleReload(@NotNull final Project project, @NotNull final DatabaseElementVirtualFileImpl virtualFile) {
    if (!virtualFile.isSource()) return resolvedPromise();
    return new Computable<Promise<Void>>() {
      @Override
      public Promise<Void> compute() {
        // Set synchronously, before anything async runs, so processLoading and reloadIfNeeded see
        // a load in progress. loadContent clears it in its finally.
        virtualFile.setBusy(true);
        return runAsync(() -> onReady(), DataSourceStorage.getProjectStorage(project)::doWhenInitialized);
      }

      public Promise<Void> onReady() {
        // The spinner is started separately on the UI thread. The returned promise does not wait
        // for it.
        UIUtil.invokeLaterIfNeeded(() -> {
          if (!project.isDisposed()) {
            setVisualProgress(project, virtualFile, true);
          }
        });
        return runAsync(() -> loadContent(), getApplication()::executeOnPooledThread).
          thenAsync(ignored -> runAsync(() -> finish(), getApplication()::invokeLater));
      }

      public Promise<Void> loadContent() {
        // A disposed project cancels here, and the cancellation stops finish from running.
        if (project.isDisposed()) return cancelledPromise();
        StringBuilder sb = new StringBuilder();
        // Stays 0 when the element is missing or an exception happens before hashing, and the
        // content is still written with that value.
        int objectHash = 0;
        try {
          DbElement element = virtualFile.findElement(project);
          if (element == null) {
            sb.append("-- invalid target");
          }
          else {
            objectHash = DatabaseEditorHelper.computeObjectHashCode(element);
            Dbms dbms = DbImplUtil.getDbms(element);
            // DBMSs with a native introspector, or elements whose raw definition cannot be loaded,
            // always get a generated script with a header comment. Others try the server first and
            // fall back to generation.
            if (DBIntrospectorFactory.hasNativeIntrospector(dbms) || !isRawDefinitionAvailable(element)) {
              sb.append("-- auto-generated definition\n");
              generateDefinition(element, sb);
            }
            else {
              loadOrGenerateDefinition(element, sb);
            }
            // Placeholder used when both loading and generation produced nothing.
            if (sb.length() == 0) {
              sb.append("-- definition is not available or empty");
            }
          }
        }
        catch (Exception e) {
          String trace = getUserStackTrace(e, LOG);
          // Each stack-trace line is written as a "-- " comment line, so the editor shows the
          // failure as valid SQL comment text.
          for (String s : trace.split("\n")) {
            sb.append("-- ").append(s).append("\n");
          }
        }
        finally {
          // Runs on success and on failure alike. Line separators are normalised, the text and
          // hash are stored together for needsRefresh, and busy is always cleared.
          String content = StringUtil.convertLineSeparators(sb.toString());
          virtualFile.setContent(content, objectHash);
          virtualFile.setBusy(false);
        }
        return resolvedPromise();
      }

      public Promise<Void> finish() {
        // Stops when the project is gone or the file became invalid. The spinner is hidden before
        // the document is touched.
        if (project.isDisposed() || !virtualFile.isValid()) return cancelledPromise();

        setVisualProgress(project, virtualFile, false);
        final Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
        if (document == null) return cancelledPromise();
        // Sets the PSI file's search path from the element's search-path object, then reloads the
        // document from the file content set in loadContent. When paste reformatting is
        // REFORMAT_BLOCK, the document is committed first so the reformatted PSI matches the new
        // text.
        Runnable docUpdateRunnable = () -> {
          PsiFile file = PsiDocumentManager.getInstance(project).getPsiFile(document);
          DbElement element = virtualFile.findElement(project);
          DasNamespace object = element == null ? null : getSearchPathObject(element);
          DatabaseDataKeys.SEARCH_PATH_KEY.set(file, searchPathOf(object));
          FileDocumentManager.getInstance().reloadFromDisk(document);
          boolean reformatOnPaste = CodeInsightSettings.getInstance().REFORMAT_ON_PASTE == CodeInsightSettings.REFORMAT_BLOCK;
          if (file != null && reformatOnPaste) {
            PsiDocumentManager.getInstance(project).commitDocument(document);
            CodeStyleManager.getInstance(project).reformat(file);
          }
        };
        // The file and document are made writable only for the duration of the update. finally
        // restores both to the file's original writability, so read-only files stay read-only
        // afterwards.
        boolean writable = virtualFile.isWritable();
        try {
          virtualFile.setWritableInner(true);
          document.setReadOnly(false);
          WriteCommandAction.runWriteCommandAction(project, () -> {
            // On the first fill of an empty document, a non-undoable action is recorded for it.
            // Undo therefore does not return to the empty state.
            if (document.getTextLength() == 0) {
              DocumentReference ref = DocumentReferenceManager.getInstance().create(document);
              UndoManager.getInstance(project).nonundoableActionPerformed(ref, false);
            }
            docUpdateRunnable.run();
          });
        }
        finally {
          virtualFile.setWritableInner(writable);
          document.setReadOnly(!writable);
        }
        return resolvedPromise();
      }
    }.compute();
  }

  /**
   * Applies to every text editor of the file whose component is a JBLoadingPanel. Other editors
   * are left alone.
   */
  private static void setVisualProgress(@NotNull Project project, @NotNull VirtualFile file, boolean loading) {
    for (FileEditor fileEditor : FileEditorManager.getInstance(project).getAllEditors(file)) {
      if (fileEditor instanceof TextEditor) {
        JComponent editorComponent = fileEditor.getComponent();
        if (editorComponent instanceof JBLoadingPanel) {
          JBLoadingPanel component = (JBLoadingPanel)editorComponent;
          if (loading) {
            component.startLoading();
          }
          else {
            component.stopLoading();
          }
        }
      }
    }
  }

  /**
   * Toolbar action that regenerates a database element file. It is enabled and visible only for
   * source element files. Unlike selection changes, it reloads even after user edits and without a
   * hash check.
   */
  public static class Regenerate extends DumbAwareAction {
    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Project project = e.getProject();
      DatabaseElementVirtualFileImpl vf = tryCast(e.getData(VIRTUAL_FILE), DatabaseElementVirtualFileImpl.class);
      if (project != null && vf != null) {
        scheduleReload(project, vf);
      }
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      DatabaseElementVirtualFileImpl vf = tryCast(e.getData(VIRTUAL_FILE), DatabaseElementVirtualFileImpl.class);
      boolean reloadEnabled = vf != null && vf.isSource();
      e.getPresentation().setEnabledAndVisible(reloadEnabled);
    }
  }

  /**
   * Runs once per editor, because a header that already exists makes it return. The left toolbar
   * holds, for db-source files, a run-routine action and, only for Oracle SQL files, a debug
   * action. It then adds a group chosen by file type and the data action last. Db-source files
   * also get a session chooser on the right. The header is installed as both the permanent and the
   * current header, then coloured.
   */
  private static void configureToolbar(@NotNull Project project, @NotNull VirtualFile virtualFile, @NotNull Editor editor) {
    if (((EditorEx)editor).getPermanentHeaderComponent() != null) return;

    DefaultActionGroup group = new DefaultActionGroup();
    boolean isDbSrc = DbSrcUtils.isDbSrcFile(virtualFile);
    if (isDbSrc) {
      group.add(new ExecuteRoutineFromFileAction());
      PsiFile psiFile = getPsiFile(project, virtualFile);
      if (psiFile instanceof SqlFile && ((SqlFile)psiFile).getSqlLanguage().getDbms().isOracle()) {
        group.add(new DebugRoutineAction());
      }
    }

    AnAction dataAction = new DumbAwareAction() {
      @Override
      public void update(@NotNull AnActionEvent e) {
        VirtualFile file = e.getData(VIRTUAL_FILE);
        // Takes the object kind from the db-source storage for db-source files, or from the file
        // itself for source element files. Any other file gives a null kind, which isDataTable
        // decides on.
        ObjectKind kind = DbSrcUtils.isDbSrcFile(file) ? DbImplUtil.getKind(file) :
                          file instanceof DatabaseElementVirtualFileImpl && ((DatabaseElementVirtualFileImpl)file).isSource()
                          ? ((DatabaseElementVirtualFileImpl)file).getObjectKind() : null;
        boolean enabled = DbImplUtil.isDataTable(kind);
        e.getPresentation().setEnabledAndVisible(enabled);
      }

      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        Project project = e.getProject();
        if (project == null) return;
        VirtualFile file = e.getData(VIRTUAL_FILE);
        DbElement element = DbImplUtil.findElement(project, file);
        // Opens the table data only when the element and its virtual file are both still valid.
        // Otherwise the action does nothing.
        if (element != null && element.isValid()) {
          VirtualFile tableVirtualFile = PsiUtilCore.getVirtualFile(element);
          if (tableVirtualFile != null && tableVirtualFile.isValid()) {
            new OpenDataFileDescriptor(project, tableVirtualFile).navigate(true);
          }
        }
      }
    };
    // Copies text, icon and shortcuts from the registered "Jdbc.OpenEditor.Data" action, and
    // registers those shortcuts on this editor's component.
    ActionUtil.copyFrom(dataAction, "Jdbc.OpenEditor.Data");
    dataAction.registerCustomShortcutSet(editor.getComponent(), null);

    ActionManager actionManager = ActionManager.getInstance();
    // Element files and db-source storage files each get their own registered action group. Other
    // files get neither.
    if (virtualFile instanceof DatabaseElementVirtualFileImpl) {
      group.add(actionManager.getAction("DDL.Editor.Specific.LightFile"));
    }
    else if (isDbSrc) {
      group.add(actionManager.getAction("DDL.Editor.Specific.StorageFile"));
    }
    group.add(dataAction);
    ActionToolbar leftToolbar = actionManager.createActionToolbar("EditorToolbar", group, true);
    leftToolbar.setTargetComponent(editor.getContentComponent());
    JComponent component = leftToolbar.getComponent();

    JPanel headerComponent = new EditorHeaderComponent();
    headerComponent.add(component, BorderLayout.WEST);

    if (isDbSrc) {
      AnAction action = ActionManager.getInstance().getAction("Console.Jdbc.ChooseSession");
      ActionToolbar rightToolbar = actionManager.createActionToolbar("EditorToolbar", new DefaultActionGroup(action), true);
      rightToolbar.setTargetComponent(editor.getContentComponent());
      headerComponent.add(rightToolbar.getComponent(), BorderLayout.EAST);
    }

    ((EditorEx)editor).setPermanentHeaderComponent(headerComponent);
    editor.setHeaderComponent(headerComponent);
    configureEditorHeader(project, virtualFile, headerComponent);
  }

  public static void openConsoleFile(@Nullable DbElement element){
    // Reuses the data source's existing console file rather than creating a new one.
    openConsoleFile(element, false);
  }

  public static void openConsoleFile(@Nullable DbElement element, boolean newInstance) {
    // Returns silently for a null element or one outside a local data source. A data-source
    // element opens in its model's current root namespace; any other element opens in its nearest
    // namespace ancestor.
    LocalDataSource dataSource = element == null ? null : DbImplUtil.getMaybeLocalDataSource(element.getDataSource());
    if (dataSource == null) return;
    DasNamespace context = element instanceof DbDataSource
                           ? ((DbDataSource)element).getModel().getCurrentRootNamespace()
                           : DasUtil.getParentOfClass(element, DasNamespace.class, false);
    openConsoleFile(element.getProject(), dataSource, context, newInstance);
  }

  public static void openConsoleFile(@NotNull Project project, @NotNull DasDataSource dataSource, @Nullable DasNamespace schema, boolean newInstance) {
    // newInstance creates a fresh console file every time. Otherwise the data source's default
    // console file is found or created. A null file means nothing is opened.
    VirtualFile file = newInstance ? createNewConsoleVirtualFile(dataSource) : getConsoleVirtualFile(dataSource);
    if (file != null) {
      openConsoleForFile(project, dataSource, schema, file);
    }
  }

  public static void openConsoleForFile(@NotNull Project project, @NotNull DasDataSource dataSource, @Nullable DasNamespace schema,
                                        @NotNull VirtualFile file) {
    // The file is opened first. Without a schema, nothing else changes.
    FileEditorManager.getInstance(project).openFile(file, true);
    if (schema == null) return;
    JdbcConsole console = JdbcConsoleProvider.getValidConsole(project, file);
    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(dataSource.getDbms());
    DasNamespace spObject = getSearchPathObject(dialect, schema);
    List<DasNamespace> namespaces = Collections.singletonList(spObject);
    // The schema is mapped to the dialect's search-path object and then to the data source's
    // auto-switch path. A live console switches schema; otherwise the choice is stored on the file
    // for a console attached later.
    SearchPath searchPath = DbImplUtil.getAutoSwitchPath(DbImplUtil.getMaybeLocalDataSource(dataSource), ObjectPaths.of(namespaces));
    if (searchPath != null) {
      if (console != null) {
        console.switchSchema(searchPath, false);
      }
      else {
        ChooseSchemaAction.setSelectedSearchPath(project, file, searchPath);
      }
    }
    // Caches the resulting path on the PSI file, or clears it when no auto-switch path came back.
    DatabaseDataKeys.SEARCH_PATH_KEY.set(PsiManager.getInstance(project).findFile(file), searchPath);
  }

  @Nullable
  public static VirtualFile getConsoleRootDir(@NotNull DasDataSource dataSource) {
    // The console root directory is derived from the data source's unique id. The lookup refreshes
    // the file system and may return null when the directory does not exist.
    String rootPath = DbConsoleRootType.getInstance().getContentRootPath(dataSource.getUniqueId());
    return LocalFileSystem.getInstance().refreshAndFindFileByPath(rootPath);
  }

  @Nullable
  public static VirtualFile getConsoleVirtualFile(@NotNull DasDataSource dataSource) {
    // Finds the data source's console content file, creating it when missing.
    return ConsoleHistoryController.getContentFile(DbConsoleRootType.getInstance(), dataSource.getUniqueId(),
                                                   ScratchFileService.Option.create_if_missing);
  }

  @Nullable
  public static VirtualFile findExistingConsoleVirtualFile(@NotNull DasDataSource dataSource) {
    // Same lookup as getConsoleVirtualFile, but never creates a file, so it may return null.
    return ConsoleHistoryController.getContentFile(DbConsoleRootType.getInstance(), dataSource.getUniqueId(),
                                                   ScratchFileService.Option.existing_only);
  }

  @Nullable
  public static VirtualFile createNewConsoleVirtualFile(@NotNull DasDataSource dataSource) {
    // Always creates a new console content file, which is how openConsoleFile opens extra console
    // instances.
    return ConsoleHistoryController.getContentFile(DbConsoleRootType.getInstance(), dataSource.getUniqueId(),
                                                   ScratchFileService.Option.create_new_always);
  }

  /**
   * A colour applies only when a project is given and its local colour state enables colours.
   * Toolbars use it only if useInToolbars is set, and editors and grids only if useInEditor is
   * set; otherwise null resets them. For console files whose grid is bound to a database table,
   * the colour comes from that table's file instead.
   */
  public static void configureEditorHeader(@Nullable Project project, @Nullable VirtualFile virtualFile, @Nullable JComponent headerComponent) {
    if (headerComponent == null) return;
    DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(DataManager.getInstance().getDataContext(headerComponent));
    DatabaseGridDataHookUp hookup = DbConsoleRootType.isConsoleFile(virtualFile) ? DataGridUtil.getDatabaseHookUp(dataGrid) : null;
    DasTable table = hookup == null ? null : hookup.getDatabaseTable();
    VirtualFile adjustedFile = table instanceof DbElement ? ((DbElement)table).getVirtualFile() : virtualFile;
    LocalColors state = project == null ? null : DatabaseColorManager.getLocalColorManager(project).getState();
    Color color = state != null && state.useColors ? DatabaseColorManager.getColor(project, adjustedFile, true) : null;
    Color toolbarColor = state != null && state.useInToolbars ? color : null;
    headerComponent.setBackground(toolbarColor);
    for (Component c : UIUtil.uiTraverser(headerComponent).filter(o -> o instanceof ActionToolbar)) {
      c.setBackground(toolbarColor);
    }
    Color editorColor = state != null && state.useInEditor ? color : null;
    Editor editor = CommonDataKeys.EDITOR.getData(DataManager.getInstance().getDataContext(headerComponent));
    if (editor instanceof EditorEx) {
      // Only editors whose PSI language is tied to the SQL file type are recoloured. A null colour
      // resets the gutter to the inherited scheme colour.
      Language lang = project == null ? null : LanguageUtil.getLanguageForPsi(project, ((EditorEx)editor).getVirtualFile());
      if (lang != null && lang.getAssociatedFileType() == SqlFileType.INSTANCE) {
        ((EditorEx)editor).setBackgroundColor(editorColor);
        editor.getColorsScheme().setColor(EditorColors.GUTTER_BACKGROUND,
                                          notNull(editorColor, AbstractColorsScheme.INHERITED_COLOR_MARKER));
      }
    }
    if (dataGrid != null) {
      dataGrid.getColorsScheme().setDefaultBackground(editorColor);
      dataGrid.getResultView().defaultBackgroundChanged();
    }
  }

  @Nullable
  public static SearchPath getSearchPath(@NotNull PsiFile psiFile) {
    // A path cached on the PSI file is returned directly. A missing one is computed by
    // initSearchPath, which caches null as well, so files without a path recompute on every call.
    SearchPath res = DatabaseDataKeys.SEARCH_PATH_KEY.get(psiFile);
    return res != null ? res : initSearchPath(psiFile);
  }

  @Nullable
  public static SearchPath dbSrcSearchPath(@NotNull Project project, @Nullable VirtualFile vfile, boolean schema) {
    // Resolves the data source recorded for the storage file, then the object path encoded in the
    // file path, and returns the nearest ancestor of the dialect's search-path kind. Any missing
    // step, including a dialect without a search-path kind, gives null.
    String dataSourceId = vfile == null ? null : DbSrcUtils.getDataSource(vfile);
    DbDataSource dataSource = dataSourceId == null ? null : DbPsiFacade.getInstance(project).findDataSource(dataSourceId);
    if (dataSource != null) {
      ObjectPath path = DbSrcUtils.getFullPath(vfile.getPath());
      if (path != null) {
        DatabaseDialect dialect = DbImplUtil.getDatabaseDialect(dataSource);
        ObjectKind spKind = dialect.getSearchPathObjectKind();
        if (spKind == null) return null;
        ObjectPath spPath = path.findParent(spKind, false);
        if (spPath != null) {
          return SearchPath.of(spPath);
        }
      }
    }
    return null;
  }

  @Nullable
  public static SearchPath initSearchPath(@NotNull PsiFile psiFile) {
    VirtualFile vfile = psiFile.getViewProvider().getVirtualFile();
    Project project = psiFile.getProject();
    if (DbSrcUtils.isDbSrcFile(vfile)) {
      SearchPath path = dbSrcSearchPath(project, vfile, false);
      DatabaseDataKeys.SEARCH_PATH_KEY.set(psiFile, path);
      return path;
    }
    // Light files are unwrapped to their original file and injected windows to their host, so
    // consoles attached to the real file are found.
    if (vfile instanceof LightVirtualFile && ((LightVirtualFile)vfile).getOriginalFile() != null) {
      vfile = ((LightVirtualFile)vfile).getOriginalFile();
    }
    if (vfile instanceof VirtualFileWindow) {
      vfile = ((VirtualFileWindow)vfile).getDelegate();
    }
    JdbcConsole console = JdbcConsoleProvider.getValidConsole(project, vfile);
    DbDataSource forcedDataSource = console != null ? DbImplUtil.getDbDataSource(project, console.getTarget()) : null;
    if (forcedDataSource != null) {
      SearchPath path = console.getSearchPath();
      DatabaseDataKeys.SEARCH_PATH_KEY.set(psiFile, path);
      return path;
    }
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      SearchPath path = DatabaseDataKeys.SEARCH_PATH_KEY.get(vfile);
      DatabaseDataKeys.SEARCH_PATH_KEY.set(psiFile, path);
      return path;
    }
    DatabaseDataKeys.SEARCH_PATH_KEY.set(psiFile, null);
    return null;
  }

  @Nullable
  private static BasicNamedElement getNamed(@Nullable BasicElement element, @NotNull ObjectKind kind, @NotNull String name) {
    NamingFamily<?> family = element == null ? null : (NamingFamily<?>)element.familyOf(kind);
    return family == null ? null : family.get(name);
  }

  @Nullable
  public static DasNamespace findNamespace(@NotNull Project project, @NotNull DasDataSource dataSource, @Nullable ObjectPath objectPath) {
    if (objectPath == null) return null;
    dataSource = dataSource instanceof DbDataSource ? ((DbDataSource)dataSource).getDelegate() : dataSource;
    BasicModel model = tryCast(dataSource.getModel(), BasicModel.class);
    ObjectKind k = objectPath.kind;
    if (model == null || k != ObjectKind.SCHEMA && k != ObjectKind.DATABASE) return null;
    BasicRoot root = model.getRoot();
    if (root instanceof BasicModMultiDatabaseRoot) {
      if (k == ObjectKind.DATABASE) return (DasNamespace)getNamed(root, ObjectKind.DATABASE, objectPath.getName());
      ObjectPath parent = objectPath.parent;
      if (parent != null) {
        return (DasNamespace)getNamed(getNamed(root, ObjectKind.DATABASE, parent.getName()), ObjectKind.SCHEMA, objectPath.getName());
      }
    }
    // Without a multi-database match, only schema paths continue. The first schema with exactly
    // the same name wins, regardless of its database.
    if (k != ObjectKind.SCHEMA) return null;
    for (BasicSchema schema : root.getAllSchemas()) {
      if (schema.getName().equals(objectPath.getName())) return schema; // O(n)
    }
    return null;
  }

  @Nullable
  public static List<DasNamespace> findNamespaces(@NotNull Project project,
                                                  @NotNull DasDataSource dataSource,
                                                  @Nullable SearchPath searchPath) {
    // Resolves each search-path element with findNamespace. A null search path, or an empty
    // result, returns null rather than an empty list.
    if (searchPath == null) return null;
    List<DasNamespace> sp = from(searchPath.elements)
      .transform(path -> findNamespace(project, dataSource, path))
      .toList();
    return sp.isEmpty() ? null : sp;
  }
}
