/*
 * Keeps application-wide watcher settings: the task list held by the parent component plus a
 * separate list of global watchers. Both persist as one XML element. getState writes the tasks
 * and, when any exist, a nested global-watchers block. loadState rebuilds both and always resets
 * the global list, so listeners are notified on every load. addOrUpdate merges tasks by name into
 * the stored list.
 */
package com.intellij.plugins.watcher.model;

import com.google.common.collect.ImmutableList;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.util.Pair;
import com.intellij.util.EventDispatcher;

import gnu.trove.THashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventListener;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "ApplicationTasksOptions", storages = @Storage("watcherDefaultTasks.xml"))
public class ApplicationTasksOptions extends TasksPersistentComponent {
    private static final String GLOBAL_WATCHERS = "global-watchers";
    /**
     * Private list; readers get a copy and writers replace its whole contents through
     * setGlobalWatchers.
     */
    private final List<TaskOptions> myGlobalWatchers = new ArrayList<>();

    public void addWatcherListListener(@NotNull WatcherListListener listener, @NotNull Disposable parentDisposable) {
        // The listener is removed when parentDisposable is disposed.
        myDispatcher.addListener(listener, parentDisposable);
    }

    public static ApplicationTasksOptions getInstance() {
        return ApplicationManager.getApplication().getService(ApplicationTasksOptions.class);
    }

    @Nullable
    @Override
    public Element getState() {
        Element externalTools = createElementRespectEnabledState(getTasks());

        // An empty list writes no block at all; loadState reads a missing block back as an empty
        // list, so the round trip keeps the state.
        if (!myGlobalWatchers.isEmpty()) {
            Element globalWatcherElement = new Element(GLOBAL_WATCHERS);

            for (TaskOptions watcher : myGlobalWatchers) {
                globalWatcherElement.addContent(serializeWatcher(watcher));
            }

            externalTools.addContent(globalWatcherElement);
        }

        return externalTools;
    }

    @Override
    public void loadState(@NotNull Element state) {
        setTasks(loadFileWatcherList(state));

        Element globalWatchers = state.getChild(GLOBAL_WATCHERS);
        if (globalWatchers != null) {
            List<TaskOptions> watchers = new ArrayList<>();
            // Only children named TaskOptions are read, in document order, and any other child is
            // skipped.
            for (Element globalWatcher : (List<Element>)globalWatchers.getChildren("TaskOptions")) {
                watchers.add(deserializeWatcher(globalWatcher));
            }

            setGlobalWatchers(watchers);
        } else {
            setGlobalWatchers(Collections.emptyList());
        }
    }

    public void addOrUpdate(List<Pair<TaskOptions, Boolean>> tasks) {
        // Maps each task name to its list position. If stored names repeat, the last index wins.
        Map<String, Integer> map2index = new THashMap<>();

        List<Pair<TaskOptions, Boolean>> myTasks = getTasks();
        for (int i = 0; i < myTasks.size(); i++) {
            Pair<TaskOptions, Boolean> optionsPair = myTasks.get(i);
            map2index.put(optionsPair.getFirst().getName(), i);
        }

        for (Pair<TaskOptions, Boolean> optionsPair : tasks) {
            TaskOptions options = optionsPair.getFirst();

            // Existing [A, B] merged with [B', C] gives [A, B', C]: B' replaces B in place and C
            // is appended. A name repeated in the input replaces the entry added earlier, because
            // the new index is recorded.
            Integer index = map2index.get(options.getName());
            if (index == null) {
                map2index.put(options.getName(), myTasks.size());
                myTasks.add(optionsPair);
                continue;
            }

            myTasks.set(index, optionsPair);
        }
    }

    @Nullable
    public TaskOptions getLastEditedWatcherWithName(@NotNull String name) {
        for (Pair<TaskOptions, Boolean> taskOptions : getTasks()) {
            // Returns the first stored task whose name matches exactly; a null stored name never
            // matches.
            if (name.equals(taskOptions.first.getName())) return taskOptions.first;
        }
        return null;
    }

    public List<TaskOptions> getGlobalWatchers() {
        // Guava's immutable copy, so callers cannot change the internal list; it throws on null
        // elements.
        return ImmutableList.copyOf(myGlobalWatchers);
    }

    public void setGlobalWatchers(@NotNull List<TaskOptions> globalWatchers) {
        // Clears the list and copies the given one in, then notifies listeners even when the
        // contents are unchanged.
        myGlobalWatchers.clear();
        myGlobalWatchers.addAll(globalWatchers);
        fireWatcherListUpdated();
    }

    private final EventDispatcher<WatcherListListener> myDispatcher = EventDispatcher.create(WatcherListListener.class);

    private void fireWatcherListUpdated() {
        myDispatcher.getMulticaster().watcherListUpdated();
    }

    public interface WatcherListListener extends EventListener {
        void watcherListUpdated();
    }

}
