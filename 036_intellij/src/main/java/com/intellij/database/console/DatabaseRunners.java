/*
 * Builds the menu entries ("runners") that let a user choose where SQL statements or consoles run:
 * an existing database session, a new session on a data source, or a console file. Each entry is a
 * MyRunner that holds a display name, icon, optional color and two flags, and its run() calls a
 * stored Runnable. PriorityRunner adds a PriorityAction priority for ordering. createRunners and
 * getRunners return flat lists with matching sessions before per-data-source entries. The
 * data-source entries build their sub-entries lazily in getSubRunners. Colors come from the
 * project's local color settings through getRunnerColor.
 */
package com.intellij.database.console;

import com.intellij.codeInsight.intention.PriorityAction;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.console.session.DatabaseSession;
import com.intellij.database.console.session.DatabaseSessionManager;
import com.intellij.database.console.session.SessionsUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.script.PersistenceConsoleProvider;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.view.DatabaseColorManager;
import com.intellij.icons.AllIcons;
import com.intellij.injected.editor.EditorWindow;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.EmptyRunnable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.ui.LayeredIcon;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.TreeTraversal;

import icons.DatabaseIcons;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holder for static factories only; the private constructor stops instances from being created.
 */
public final class DatabaseRunners {
  private DatabaseRunners() {
  }

  /**
   * Session entries go through createRunner, so they are always flagged as already running.
   * Callers pass qualify as true when more than one data source is in play, so that same-named
   * sessions from different sources can be told apart. The icon shows whether the session is
   * connected.
   */
  public static @NotNull PersistenceConsoleProvider.Runner createSessionRunner(final @NotNull DatabaseSession session, final @NotNull Runnable runnable, boolean qualify) {
    String title = qualify ? SessionsUtil.qualifiedName(session) : session.getTitle();
    String ds = session.getTarget().getUniqueId();
    return createRunner(title, ds, session.getProject(), DatabaseSession.getIcon(session.isConnected()), runnable);
  }

  /**
   * Uses the root type's substituted name for the console file and falls back to the console's
   * display name when that is null.
   */
  public static @NotNull PersistenceConsoleProvider.Runner createConsoleRunner(final @NotNull JdbcConsole console, final @NotNull Runnable runnable) {
    DbConsoleRootType myRootType = DbConsoleRootType.getInstance();
    String name = myRootType.substituteName(console.getProject(), console.getVirtualFile(), false);
    name = name != null? name : console.getDisplayName();
    return createRunner(name, console.getTarget().getUniqueId(), console.getProject(), console.getTarget().getIcon(), runnable);
  }

  /**
   * A plain data-source entry: not running, not a default sub-runner, and it runs the given
   * Runnable directly.
   */
  public static @NotNull PersistenceConsoleProvider.Runner createDataSourceRunner(final @NotNull DbDataSource dataSource, final @NotNull Runnable runnable) {
    return new MyRunner(dataSource.getName(), false, false, dataSource.getIcon(), getRunnerColor(dataSource), runnable);
  }

  /**
   * The parent entry's own run() does nothing (EmptyRunnable). The real choices are in
   * getSubRunners, which is rebuilt on every call, so the session list reflects the sessions that
   * exist when it is asked for.
   */
  public static PersistenceConsoleProvider.Runner createDataSourceRunner(@NotNull DbDataSource dataSource, final @NotNull @Nls String title, final @NotNull Consumer<? super DatabaseSession> consumer) {
    final Project project = dataSource.getProject();
    return new MyRunner(dataSource.getName(), false, false, dataSource.getIcon(), getRunnerColor(dataSource), EmptyRunnable.getInstance()) {
      @Override
      public @NotNull List<PersistenceConsoleProvider.Runner> getSubRunners() {
        VirtualFile root = DatabaseEditorHelper.getConsoleRootDir(dataSource);
        // The "new session" entry becomes the default sub-runner only when the data source has no
        // console root directory.
        PersistenceConsoleProvider.Runner session = newSessionRunner(consumer, title, project, dataSource, root == null);
        // Sessions are looked up by the local data source. Their titles stay unqualified because
        // they all share this one source, and choosing one hands that session to the consumer.
        List<DatabaseSession> sessions = DatabaseSessionManager.getSessions(project, DbImplUtil.getLocalDataSource(dataSource));
        JBIterable<PersistenceConsoleProvider.Runner> sessionRunners = JBIterable.from(sessions).map(s -> createSessionRunner(s, () -> consumer.consume(s), false));
        // Order: "new session" first, then the existing sessions in the order the manager returned
        // them.
        return JBIterable.of(session).append(sessionRunners).addAllTo(new ArrayList<>());
      }
    };
  }

  /**
   * Lists console files for a data source; choosing an entry passes a VirtualFile to the consumer.
   * As above, the parent run() is empty and getSubRunners is rebuilt on each call.
   */
  public static @NotNull PersistenceConsoleProvider.Runner createDataSourceConsolesRunner(@NotNull DbDataSource dataSource, final @NotNull Consumer<? super VirtualFile> consumer) {
    final Project project = dataSource.getProject();
    return new MyRunner(dataSource.getName(), false, false, dataSource.getIcon(0), getRunnerColor(dataSource), EmptyRunnable.getInstance()) {
      @Override
      public @NotNull List<PersistenceConsoleProvider.Runner> getSubRunners() {
        VirtualFile root = DatabaseEditorHelper.getConsoleRootDir(dataSource);
        Icon icon = dataSource.getIcon(0);
        Color color = getRunnerColor(dataSource);
        Icon newIcon = LayeredIcon.create(DatabaseIcons.ConsoleRun, AllIcons.Actions.New);
        // The new-console file is created only when this entry runs, not when the list is built.
        // The entry is the default sub-runner exactly when there is no root directory.
        PersistenceConsoleProvider.Runner newCons = newPriorityRunner(PriorityAction.Priority.HIGH, DatabaseBundle.message("console.new.console"), false, root == null, newIcon, color,
                                           () -> consumer.consume(DatabaseEditorHelper.createNewConsoleVirtualFile(dataSource)));
        // With no console root directory there is nothing to list, so only "new console" is
        // offered.
        if (root == null) return Collections.singletonList(newCons);

        VirtualFile defConsFile = DatabaseEditorHelper.findExistingConsoleVirtualFile(dataSource);
        // Keys each active console by its virtual file, so files that are already open in a
        // console can be flagged or excluded below.
        Map<VirtualFile, JdbcConsole> map = JBIterable.from(JdbcConsole.getActiveConsoles(project)).toReverseMap(c -> c.getVirtualFile());
        // The default console is flagged as running when an active console already uses its file,
        // and it is always the default sub-runner here. When run, it uses the existing file if
        // there is one; otherwise it asks for the console file, which must then be non-null.
        PersistenceConsoleProvider.Runner defConsole = newPriorityRunner(PriorityAction.Priority.HIGH, DatabaseBundle.message("console.default"),
                                              map.containsKey(defConsFile), true, icon, color,
                                              () -> consumer.consume(ObjectUtils.notNull(defConsFile, () -> Objects.requireNonNull(DatabaseEditorHelper.getConsoleVirtualFile(dataSource)))));
        DbConsoleRootType myRootType = DbConsoleRootType.getInstance();
        // Walks the root's leaf files breadth first and caps them at 100 before any filtering, so
        // fewer than 100 may appear. Files that cannot be resolved to a VirtualFile are dropped.
        // The default console file and files open in active consoles are skipped. substituteName
        // must return non-null here, or requireNonNull throws.
        JBIterable<PersistenceConsoleProvider.Runner> runnerRunners = FileUtil.fileTraverser(VfsUtilCore.virtualToIoFile(root))
          .traverse(TreeTraversal.LEAVES_BFS)
          .take(100)
          .filterMap(file -> LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file))
          .filter(f -> !f.equals(defConsFile))
          .filter(f -> !map.containsKey(f))
          .map(f -> new MyRunner(Objects.requireNonNull(myRootType.substituteName(project, f, false)),
                                 false, false, icon, color, () -> consumer.consume(f)));
        // A low-priority entry that opens the console directory; it does nothing if PSI cannot
        // find the directory.
        PersistenceConsoleProvider.Runner openFolder =
          newPriorityRunner(PriorityAction.Priority.LOW, DatabaseBundle.message("jump.to.console.files"),
                            false, false, null, color, () -> {
                              PsiManager pm = PsiManager.getInstance(project);
                              PsiFileSystemItem dir = pm.findDirectory(root);
                              if (dir != null) dir.navigate(true);
                            });
        // Final order: default console, new console, other console files, then the folder entry.
        return JBIterable.of(defConsole, newCons).append(runnerRunners).append(openFolder).addAllTo(new ArrayList<>());
      }
    };
  }

  /**
   * Returns an empty list when there is no info, no parsed statements, or no data source to
   * execute on. Otherwise, matching sessions come first, then one entry for each connectable data
   * source. Every choice ends in runInner with the same info.
   */
  public static @NotNull List<PersistenceConsoleProvider.Runner> createRunners(final @Nullable JdbcConsoleProvider.Info info, boolean ignoreForced) {
    if (info == null || info.model.statements().isEmpty()) return Collections.emptyList();
    final Project project = info.originalFile.getProject();
    JBIterable<DbDataSource> dataSources = DbImplUtil.getDataSourcesForExec(info.file, ignoreForced, false);
    if (dataSources.isEmpty()) return Collections.emptyList();
    // Collects target ids into a set; its size decides whether session titles are qualified (more
    // than one id).
    Set<String> ids = new HashSet<>();
    for (DbDataSource ds : dataSources) ids.add(ds.getUniqueId());
    List<PersistenceConsoleProvider.Runner> result = new ArrayList<>();
    // Only sessions whose target is one of the execution data sources are offered.
    for (final DatabaseSession session : DatabaseSessionManager.getSessions(project)) {
      String id = session.getTarget().getUniqueId();
      if (!ids.contains(id)) continue;
      result.add(createSessionRunner(session, () -> runInner(session, info), ids.size() > 1));
    }
    for (final DbDataSource ds : dataSources) {
      if (!DbImplUtil.canConnectTo(ds)) continue;
      // The title for any new session comes from the original file, computed now rather than when
      // the entry runs.
      result.add(DatabaseRunners.createDataSourceRunner(ds, DatabaseSession.getTitle(project, info.originalFile.getVirtualFile()),
                                                        s -> runInner(s, info)));
    }
    return result;
  }

  /**
   * Same as the overload below, with the detach entry allowed.
   */
  public static @NotNull List<PersistenceConsoleProvider.Runner> getRunners(@NotNull JBIterable<DbDataSource> dataSources,
                                                                            @NotNull Project project,
                                                                            @Nullable DatabaseSession current,
                                                                            @NotNull @Nls String title,
                                                                            @NotNull Consumer<? super DatabaseSession> consumer) {
    return getRunners(dataSources, project, current, title, consumer, true);
  }

  public static @NotNull List<PersistenceConsoleProvider.Runner> getRunners(@NotNull JBIterable<DbDataSource> dataSources,
                                                                            @NotNull Project project,
                                                                            @Nullable DatabaseSession current,
                                                                            @NotNull @Nls String title,
                                                                            @NotNull Consumer<? super DatabaseSession> consumer,
                                                                            boolean allowDetach) {
    // The id set serves both the session filter and the qualification check (size greater than
    // one).
    Set<String> ids = dataSources.map(dataSource -> dataSource.getUniqueId()).toSet();
    List<PersistenceConsoleProvider.Runner> result = new ArrayList<>();
    // The detach entry passes null to the consumer. It appears only when detaching is allowed and
    // a current session exists, and it always comes first.
    if (allowDetach && current != null) {
      result.add(newPriorityRunner(PriorityAction.Priority.HIGH, DatabaseBundle.message("detach.session"),
                                   false, false, AllIcons.Actions.Cancel, null,
                                   () -> consumer.consume(null)));
    }
    for (DatabaseSession candidate : DatabaseSessionManager.getSessions(project)) {
      // The current session is skipped by identity, since the detach entry or the caller already
      // covers it.
      if (candidate == current) continue;
      String id = candidate.getTarget().getUniqueId();
      if (!ids.contains(id)) continue;
      result.add(createSessionRunner(candidate, () -> consumer.consume(candidate), ids.size() > 1));
    }
    // Unlike createRunners, data sources are not filtered by canConnectTo here.
    for (final DbDataSource dataSource : dataSources) {
      result.add(DatabaseRunners.createDataSourceRunner(dataSource, title, consumer));
    }
    return result;
  }

  /**
   * Returns a color only when both useColors and inDatabaseView are on in the project's local
   * color state; otherwise null, so entries show no color.
   */
  private static @Nullable Color getRunnerColor(@NotNull DbDataSource o) {
    DatabaseColorManager.LocalColors state = DatabaseColorManager.getLocalColorManager(o.getProject()).getState();
    boolean useColor = state.useColors && state.inDatabaseView;
    return useColor ? DatabaseColorManager.getColor(o) : null;
  }

  /**
   * hasDefault becomes the entry's defaultSubRunner flag. The session is opened only when the
   * entry runs, against the local data source and with the given title.
   */
  private static @NotNull PersistenceConsoleProvider.Runner newSessionRunner(@NotNull Consumer<? super DatabaseSession> consumer,
                                                                             @Nls @NotNull String title,
                                                                             @NotNull Project project,
                                                                             @NotNull DbDataSource dataSource, boolean hasDefault) {
    // The "New" overlay sits on the disconnected-session icon.
    Icon icon = LayeredIcon.create(DatabaseSession.getIcon(false), AllIcons.Actions.New);
    Color color = getRunnerColor(dataSource);
    Runnable runnable = () -> {
      LocalDataSource localDataSource = DbImplUtil.getLocalDataSource(dataSource);
      DatabaseSession session = DatabaseSessionManager.openSession(project, localDataSource, title);
      consumer.consume(session);
    };
    return newPriorityRunner(PriorityAction.Priority.HIGH, DatabaseBundle.message("new.session"), false, hasDefault, icon, color, runnable);
  }

  private static @NotNull PersistenceConsoleProvider.Runner newPriorityRunner(@NotNull PriorityAction.Priority priority, @NotNull @Nls String title, boolean running,
                                                   boolean defaultSubRunner, @Nullable Icon icon, @Nullable Color color, @NotNull Runnable r) {
    return new PriorityRunner(title, running, defaultSubRunner, icon, color, r, priority);
  }

  /**
   * Quietly does nothing if the session is no longer valid, if the injected editor window has
   * become invalid, or if there is no editor at all.
   */
  private static void runInner(@NotNull DatabaseSession session, @NotNull JdbcConsoleProvider.Info info) {
    if (!session.isValid()) return;
    if (info.editor instanceof EditorWindow && !((EditorWindow)info.editor).isValid()) return;
    if (info.editor != null) {
      // Resolves an injected fragment to its top-level host file, so the console is attached to
      // the real file and not the fragment.
      PsiFile top = InjectedLanguageManager.getInstance(info.originalFile.getProject()).getTopLevelFile(info.originalFile);
      VirtualFile console = PsiUtilCore.getVirtualFile(top);
      if (console != null) {
        // The query runs only if attaching returned a console.
        JdbcConsole cons = JdbcConsoleProvider.attachConsole(session.getProject(), session, console);
        if (cons != null) JdbcConsoleProvider.doRunQueryInConsole(cons, info);
      }
    }
  }

  /**
   * Resolves the data source by unique id only to get its color. requireNonNull throws if the id
   * is unknown to the project. Entries made here are always flagged as running.
   */
  private static @NotNull PersistenceConsoleProvider.Runner createRunner(@Nls(capitalization = Nls.Capitalization.Title) @NotNull String title,
                                              @NotNull String dsId,
                                              @NotNull Project project,
                                              @NotNull Icon icon,
                                              @NotNull Runnable runnable) {
    DbPsiFacade dbPsiFacade = DbPsiFacade.getInstance(project);
    final DbDataSource dataSource = Objects.requireNonNull(dbPsiFacade.findDataSource(dsId));
    return new MyRunner(title, true, false, icon, getRunnerColor(dataSource), runnable);
  }

  /**
   * A runner that holds all its values as given at construction. Its getters return those fields,
   * and run() delegates to the stored Runnable. Icon and color may be null.
   */
  static class MyRunner extends PersistenceConsoleProvider.Runner {
    final @Nls(capitalization = Nls.Capitalization.Title) String displayName;
    final boolean running;
    final boolean defaultSubRunner;
    final Icon icon;
    final Color color;
    final Runnable runnable;

    MyRunner(@Nls(capitalization = Nls.Capitalization.Title) @NotNull String displayName,
             boolean running,
             boolean defaultSubRunner,
             @Nullable Icon icon,
             @Nullable Color color,
             @NotNull Runnable runnable) {
      this.displayName = displayName;
      this.running = running;
      this.defaultSubRunner = defaultSubRunner;
      this.icon = icon;
      this.color = color;
      this.runnable = runnable;
    }

    @Override
    public String getDisplayName() {
      return displayName;
    }

    @Override
    public Icon getIcon() {
      return icon;
    }

    @Override
    public @Nullable Color getColor() {
      return color;
    }

    @Override
    public boolean isAlreadyRunning() {
      return running;
    }

    @Override
    public boolean isDefaultSubRunner() {
      return defaultSubRunner;
    }

    @Override
    public void run() {
      runnable.run();
    }
  }

  /**
   * Adds a fixed PriorityAction priority to MyRunner. The factories use HIGH for new, default and
   * detach entries and LOW for the folder-navigation entry.
   */
  static class PriorityRunner extends MyRunner implements PriorityAction {
    private final PriorityAction.Priority myPriority;

    PriorityRunner(@Nls(capitalization = Nls.Capitalization.Title) @NotNull String displayName,
                   boolean running,
                   boolean defaultSubRunner,
                   @Nullable Icon icon,
                   @Nullable Color color,
                   @NotNull Runnable runnable,
                   @NotNull PriorityAction.Priority priority) {
      super(displayName, running, defaultSubRunner, icon, color, runnable);
      myPriority = priority;
    }

    @Override
    public @NotNull Priority getPriority() {
      return myPriority;
    }
  }
}
