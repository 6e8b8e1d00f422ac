/*
 * Holds a project's file watcher setup: its own tasks, each with an enabled flag, the names of
 * application-level global watchers switched on for this project, and task names the user has
 * suppressed. These are saved to and loaded from XML. Every change goes through onTasksUpdated,
 * which rebuilds the enabled global watcher list and the set of configured file type names, then
 * notifies listeners on the UI thread and restarts code analysis. The query methods read those
 * rebuilt caches, so their answers reflect the state as of the last update.
 */
package com.intellij.plugins.watcher.model;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.plugins.watcher.FwTaskConfigurationListener;
import com.intellij.util.EventDispatcher;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "ProjectTasksOptions", storages = @Storage("watcherTasks.xml"))
public class ProjectTasksOptions extends TasksPersistentComponent implements Disposable {
  /**
   * Project-level service lookup, so each project has its own instance.
   */
  public static ProjectTasksOptions getInstance(Project project) {
    return ServiceManager.getService(project, ProjectTasksOptions.class);
  }

  /**
   * Attribute holding every suppressed name joined with ';', for example names a and b are written
   * as "a;b".
   */
  private static final String SUPPRESSED_TASK_NAMES = "suppressed-tasks";
  private static final String ENABLED_GLOBAL = "enabled-global";

  private final Project myProject;

  /**
   * The list keeps order for saving and the set gives fast lookups; both are replaced wholesale
   * with immutable copies rather than mutated, so readers never see a half-built collection.
   */
  private volatile List<String> mySuppressedTaskNames = Collections.emptyList();
  private volatile Set<String> mySuppressedTaskNameSet = Collections.emptySet();

  /**
   * Saved names only; they are matched against the application's global watchers on each update,
   * and a name with no matching watcher is kept but contributes nothing.
   */
  private final List<String> myEnabledGlobalWatcherNames = new ArrayList<>();

  /**
   * Derived from myEnabledGlobalWatcherNames in updateEnabledGlobalWatcherList.
   */
  private final List<TaskOptions> myEnabledGlobalWatchers = new ArrayList<>();

  /**
   * Filled from all global watchers and all project tasks, enabled or not.
   */
  private final Set<String> myConfiguredWatcherFileTypeNames = new THashSet<>();

  @NotNull
  private final EventDispatcher<FwTaskConfigurationListener> myDispatcher = EventDispatcher.create(FwTaskConfigurationListener.class);

  public ProjectTasksOptions(Project project) {
    myProject = project;
  }

  @Override
  @Nullable
  public Element getState() {
    // The base-class helper writes the tasks with their enabled flags; the suppressed names and
    // enabled global names are added to the same element after it.
    final Element element = createElementRespectEnabledState(getTasks());
    if (!mySuppressedTaskNames.isEmpty()) {
      final String allSuppressedTaskNames = StringUtil.join(mySuppressedTaskNames, ";");
      element.setAttribute(SUPPRESSED_TASK_NAMES, allSuppressedTaskNames);
    }

    if (!myEnabledGlobalWatcherNames.isEmpty()) {
      final Element enabledGlobalsElement = new Element(ENABLED_GLOBAL);
      for (String watcher : myEnabledGlobalWatcherNames) {
        enabledGlobalsElement.addContent(new Element("option").setAttribute("value", watcher));
      }
      element.addContent(enabledGlobalsElement);
    }
    return element;
  }

  @Override
  public void loadState(@NotNull final Element state) {
    // setTasks already triggers a recompute, but the enabled global names are loaded later, so the
    // final recompute comes from setEnabledGlobalWatcherNames below.
    setTasks(loadFileWatcherList(state));
    final String suppressedTaskNamesStr = state.getAttributeValue(SUPPRESSED_TASK_NAMES);
    // A missing or blank attribute resets the list to empty, so names from an earlier state do not
    // survive a reload.
    if (!StringUtil.isEmptyOrSpaces(suppressedTaskNamesStr)) {
      setSuppressedTaskNames(StringUtil.split(suppressedTaskNamesStr, ";"));
    }
    else {
      setSuppressedTaskNames(Collections.emptyList());
    }

    final Element enabledGlobalElement = state.getChild(ENABLED_GLOBAL);
    if (enabledGlobalElement != null) {
      List<String> enabledGlobalWatchers = new ArrayList<>();
      for (Element optionElement : (List<Element>)enabledGlobalElement.getChildren("option")) {
        String value = optionElement.getAttributeValue("value");
        // Blank values are dropped rather than stored as watcher names.
        if (!StringUtil.isEmptyOrSpaces(value)) {
          enabledGlobalWatchers.add(value);
        }
      }

      setEnabledGlobalWatcherNames(enabledGlobalWatchers);
    }
    else {
      setEnabledGlobalWatcherNames(Collections.emptyList());
    }
  }

  public void addTaskConfigurationListener(@NotNull final FwTaskConfigurationListener listener) {
    // The application-level hook is registered only once, with this as its parent disposable, so
    // changes to global watchers trigger one recompute however many listeners are added.
    if (!myDispatcher.hasListeners()) {
      // first own listener
      ApplicationTasksOptions.getInstance().addWatcherListListener(() -> onTasksUpdated(), this);
    }

    myDispatcher.addListener(listener, this);
  }

  @Override
  public void setTasks(List<Pair<TaskOptions, Boolean>> tasks) {
    super.setTasks(tasks);
    onTasksUpdated();
  }

  public void addTask(TaskOptions options, boolean isEnabled) {
    getTasks().add(Pair.create(options, isEnabled));
    onTasksUpdated();
  }

  private void onTasksUpdated() {
    // This has to run first, because the file type scan ignores it but fireConfigurationEvents
    // reads myEnabledGlobalWatchers.
    updateEnabledGlobalWatcherList();

    myConfiguredWatcherFileTypeNames.clear();
    for (TaskOptions watcher : ApplicationTasksOptions.getInstance().getGlobalWatchers()) {
      myConfiguredWatcherFileTypeNames.add(watcher.getFileType().getName());
    }

    for (Pair<TaskOptions, Boolean> task : getTasks()) {
      myConfiguredWatcherFileTypeNames.add(task.first.getFileType().getName());
    }

    fireConfigurationEvents();
    // Restarts analysis so open files are re-evaluated against the new configuration.
    DaemonCodeAnalyzer.getInstance(myProject).restart();
  }

  private void updateEnabledGlobalWatcherList() {
    myEnabledGlobalWatchers.clear();
    for (TaskOptions watcher : ApplicationTasksOptions.getInstance().getGlobalWatchers()) {
      // only enabled watchers
      if (myEnabledGlobalWatcherNames.contains(watcher.getName())) {
        myEnabledGlobalWatchers.add(watcher);
      }
    }
  }

  private void fireConfigurationEvents() {
    // Both flags are computed on the calling thread before the hop to the UI thread, so listeners
    // receive the values as they were at the moment of the change.
    final boolean hasEnabledTasks = hasEnabledTasks();
    final boolean hasEnabledTasksWithImmediateSync = hasEnabledTasksWithImmediateSync();

    UIUtil.invokeLaterIfNeeded(() -> myDispatcher.getMulticaster()
      .taskConfigurationChanged(hasEnabledTasks, hasEnabledTasksWithImmediateSync));
  }

  public boolean hasEnabledTasks() {
    // Any global watcher in the enabled list counts, since that list already holds only enabled
    // ones.
    if (!myEnabledGlobalWatchers.isEmpty()) return true;
    for (Pair<TaskOptions, Boolean> task : getTasks()) {
      if (Boolean.TRUE.equals(task.getSecond())) {
        return true;
      }
    }
    return false;
  }

  public boolean hasEnabledTasksWithImmediateSync() {
    for (TaskOptions watcher : myEnabledGlobalWatchers) {
      if (watcher.isImmediateSync()) {
        return true;
      }
    }
    for (Pair<TaskOptions, Boolean> pair : getTasks()) {
      // A project task counts only if it is enabled and set to immediate sync; a disabled
      // immediate-sync task gives false.
      if (Boolean.TRUE.equals(pair.getSecond()) && pair.getFirst().isImmediateSync()) {
        return true;
      }
    }
    return false;
  }

  public void setSuppressedTaskNames(@NotNull List<String> suppressedTaskNames) {
    ImmutableList<String> immutableList = ImmutableList.copyOf(suppressedTaskNames);
    ImmutableSet<String> immutableSet = ImmutableSet.copyOf(immutableList);
    mySuppressedTaskNames = immutableList;
    mySuppressedTaskNameSet = immutableSet;

    // Example: a, b, a gives a list of three and a set of two, so both are rebuilt from a copy
    // with the repeat removed.
    if (immutableSet.size() != immutableList.size()) {
      // some names are duplicated
      ArrayList<String> mutableCopy = new ArrayList<>(immutableList);
      ContainerUtil.removeDuplicates(mutableCopy);
      mySuppressedTaskNames = ImmutableList.copyOf(mutableCopy);
      mySuppressedTaskNameSet = ImmutableSet.copyOf(mutableCopy);
    }
  }

  @NotNull
  public List<String> getEnabledGlobalWatcherNames() {
    // Returns a copy, so callers cannot change the stored names through it.
    return ImmutableList.copyOf(myEnabledGlobalWatcherNames);
  }

  public void setEnabledGlobalWatcherNames(@NotNull List<String> enabledGlobalWatcherNames) {
    myEnabledGlobalWatcherNames.clear();
    myEnabledGlobalWatcherNames.addAll(enabledGlobalWatcherNames);
    onTasksUpdated();
  }

  @NotNull
  public List<TaskOptions> findTasksForFile(@NotNull final VirtualFile file) {
    // These files are excluded before any scope is checked.
    if (ProjectUtil.isProjectOrWorkspaceFile(file) || Comparing.equal(file.getNameSequence(), "npm-debug.log", file.isCaseSensitive())) {
      // project/workspace files and npm-debug.log are never watched
      return Collections.emptyList();
    }

    // Cheap exit before taking a read action when nothing could match.
    if (getTasks().isEmpty() && myEnabledGlobalWatchers.isEmpty()) {
      return Collections.emptyList();
    }
    // The scope checks run inside a read action. Enabled project tasks are added first, then
    // enabled global watchers, each in list order.
    return ReadAction.compute(() -> {
      List<TaskOptions> result = new SmartList<>();
      for (Pair<TaskOptions, Boolean> task : getTasks()) {
        final boolean enabled = task.getSecond();
        if (!enabled) {
          continue;
        }

        final TaskOptions options = task.getFirst();
        //noinspection ConstantConditions
        if (options.getFileScope(myProject).contains(file)) {
          result.add(options);
        }
      }

      for (TaskOptions watcher : myEnabledGlobalWatchers) {
        if (watcher.getFileScope(myProject).contains(file)) {
          result.add(watcher);
        }
      }

      return result;
    });
  }

  public boolean containWatcherWithFileType(@NotNull FileType type) {
    // Matches by type name and includes disabled watchers, because the set is built from every
    // configured watcher.
    return myConfiguredWatcherFileTypeNames.contains(type.getName());
  }

  public boolean hasWatcherWithName(@NotNull String name) {
    // Checks every global watcher, whether or not it is enabled for this project.
    for (TaskOptions watcher : ApplicationTasksOptions.getInstance().getGlobalWatchers()) {
      if (name.equals(watcher.getName())) {
        return true;
      }
    }

    for (Pair<TaskOptions, Boolean> task : getTasks()) {
      if (name.equals(task.first.getName())) {
        return true;
      }
    }
    return false;
  }

  public boolean hasEnabledWatcherWithName(@NotNull String name) {
    // Presence in the name list is enough, even if no global watcher currently has that name.
    if (myEnabledGlobalWatcherNames.contains(name)) {
      return true;
    }

    for (Pair<TaskOptions, Boolean> task : getTasks()) {
      if (name.equals(task.first.getName()) && task.second) {
        return true;
      }
    }
    return false;
  }

  public void disableWatcher(String name) {
    // an enabled global watcher is disabled by removing it from the enabled list
    if (myEnabledGlobalWatcherNames.removeIf(s -> s.equals(name))) {
      myEnabledGlobalWatchers.removeIf(watcher -> watcher.getName().equals(name));
      onTasksUpdated();
      return;
    }

    // Otherwise the task list is rebuilt with every task of that name flagged false, and setTasks
    // triggers the recompute.
    final List<Pair<TaskOptions, Boolean>> oldTasks = getTasks();
    final int size = oldTasks.size();
    final List<Pair<TaskOptions, Boolean>> newTasks = new ArrayList<>(size);

    for (Pair<TaskOptions, Boolean> pair : oldTasks) {
      TaskOptions options = pair.first;
      if (name.equals(options.getName())) {
        newTasks.add(Pair.create(options, false));
      }
      else {
        newTasks.add(pair);
      }
    }

    setTasks(newTasks);
  }

  public boolean isWatcherEnabled(@NotNull TaskOptions watcher) {
    // True if the watcher equals an enabled global watcher or an enabled project task; a disabled
    // project task that equals it does not count.
    return myEnabledGlobalWatchers.contains(watcher)
           || ContainerUtil.exists(getTasks(), task -> task.second && watcher.equals(task.first));
  }

  public boolean isSuppressedTaskName(@NotNull final String taskName) {
    return mySuppressedTaskNameSet.contains(taskName);
  }

  public void suppressTaskName(@NotNull final String taskName) {
    // Does nothing if the name is already suppressed; otherwise the name is appended and the list
    // and set are published again.
    if (!isSuppressedTaskName(taskName)) {
      List<String> list = new ArrayList<>(mySuppressedTaskNames);
      list.add(taskName);
      setSuppressedTaskNames(list);
    }
  }

  /**
   * Nothing to release here; it serves as the parent disposable for the listeners registered in
   * addTaskConfigurationListener.
   */
  @Override
  public void dispose() {
  }
}
