/*
 * Stores color names for database elements and data sources in two persisted maps keyed by a path
 * string: one shared with the project and one kept in the workspace. A lookup resolves a file or
 * console to a database element and walks up its parents. At each level it takes a local entry
 * before a shared one, then caches the resolved Color on the element until a combined modification
 * count changes. Setting a color requires write access, clears the element's entries in both maps,
 * and bumps the tracker so cached colors expire. The local service also prunes entries of vanished
 * data sources when the project is closing.
 */
package com.intellij.database.view;

import com.intellij.database.console.DatabaseServiceViewContributor;
import com.intellij.database.console.DbConsoleRootType;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcConsoleProvider;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.ide.ui.UISettings;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.FileColorManager;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.xmlb.annotations.MapAnnotation;
import com.intellij.util.xmlb.annotations.OptionTag;
import com.intellij.util.xmlb.annotations.Tag;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseColorManager<T extends DatabaseColorManager.SharedColors> implements PersistentStateComponent<T> {
  /**
   * User-data key holding the cached Color together with the modification count it was computed
   * under.
   */
  private static final Key<CachedColor> COLOR_KEY = Key.create("COLOR_KEY");

  /**
   * Static, so it is shared by every project, and only setColorId increments it.
   */
  private static final SimpleModificationTracker ourModificationTracker = new SimpleModificationTracker();

  protected T myState;

  public static DatabaseColorManager<LocalColors> getLocalColorManager(@NotNull Project project) {
    return project.getService(Local.class);
  }

  public static DatabaseColorManager<SharedColors> getSharedColorManager(@NotNull Project project) {
    return ServiceManager.getService(project, Shared.class);
  }

  /**
   * Sums this tracker's count and the UI settings count, so a change to either makes every cached
   * color stale; e.g. 3 + 10 = 13, and after a color change 14.
   */
  private static long getModCount() {
    return ourModificationTracker.getModificationCount() + UISettings.getInstance().getState().getModificationCount();
  }

  @NotNull
  @Override
  public T getState() {
    return myState;
  }

  @Override
  public void loadState(@NotNull T state) {
    myState = state;

    // convert previous colors data
    final JBIterable<String> iterator = JBIterable.from(myState.colors.keySet());

    // Migration runs only if at least one key still carries a legacy suffix.
    if (iterator.find(entry -> entry.endsWith(":ROOT") || entry.endsWith(":NONE") || entry.endsWith(":data source")) != null) {
      final Map<String, String> orig = myState.colors;
      myState.colors = new HashMap<>();
      for (String key : orig.keySet()) {
        String value = orig.get(key);
        // Suffixes are trimmed in this order, so "id:data source" and "id:ROOT" both become "id".
        // When two old keys collapse to one, whichever is iterated first is kept, and HashMap
        // iteration order is unspecified.
        String newKey = StringUtil.trimEnd(StringUtil.trimEnd(StringUtil.trimEnd(key, ":data source"), ":NONE"), ":ROOT");
        if (!myState.colors.containsKey(newKey)) {
          myState.colors.put(newKey, value);
        }
      }
    }
  }

  @Nullable
  public static Color getColor(@NotNull Project project, @Nullable VirtualFile file, boolean includingAttached) {
    DbElement element;
    // For a database file the table or view is preferred, falling back to its data source.
    if (DbImplUtil.isDatabaseVirtualFile(file)) {
      DbElement tableOrView = DbImplUtil.findElement(project, file);
      element = tableOrView != null ? tableOrView : DbImplUtil.findDataSource(project, file);
    }
    else {
      boolean isConsoleFile = DbConsoleRootType.isConsoleFile(file);
      // A file that is not a console is considered only when attached files are included.
      if (!isConsoleFile && !includingAttached) {
        return null;
      }
      JdbcConsole console = JdbcConsoleProvider.getValidConsole(project, file);
      if (console == null) {
        // Without a valid console, a console file falls back to its stored data source, while
        // other files get no element.
        element = isConsoleFile ? DbConsoleRootType.getDataSource(project, file) : null;
      }
      else {
        DbDataSource dataSource = DbImplUtil.getDbDataSource(project, console.getTarget());
        ObjectPath path = console.getCurrentNamespace();
        // With a current namespace the element at that path is looked up; otherwise the console's
        // data source itself is used.
        element = dataSource != null && path != null ? DbSqlUtil.findElement(dataSource, path) : dataSource;
      }
    }

    return getColor(element);
  }

  @Nullable
  public static Color getColor(@Nullable DbElement element) {
    if (element == null) return null;

    CachedColor info = COLOR_KEY.get(element);
    long modificationCount = getModCount();

    // A cache entry from an older count is discarded and recomputed.
    if (info != null && info.modCount != modificationCount) {
      info = null;
    }

    // The entry is stored even when no color is found, so a null result is also cached until the
    // count changes.
    if (info == null) {
      final String colorName = getColorId(element, null);
      info = new CachedColor();
      info.modCount = modificationCount;
      if (colorName != null) {
        Color c = FileColorManager.getInstance(element.getProject()).getColor(colorName);
        if (c != null) {
          info.color = c;
        }
      }
      COLOR_KEY.set(element, info);
    }

    return info.color;
  }

  public static void setColorId(@NotNull DbElement element, @Nullable @NonNls String colorID, boolean recursively, boolean isShared) {
    ApplicationManager.getApplication().assertWriteAccessAllowed();

    DatabaseColorManager<LocalColors> localColorManager = getLocalColorManager(element.getProject());

    SharedColors local = localColorManager.getState();
    SharedColors shared  = getSharedColorManager(element.getProject()).getState();

    String elementId = getElementId(element);
    // Removing the element's entry from both maps first keeps it in at most one of them.
    boolean changed = shared.colors.remove(elementId) != null;
    changed |= local.colors.remove(elementId) != null;
    if (colorID != null) {
      Ref<Boolean> sharedRef = Ref.create(null);
      // Runs after the removal, so getColorId returns a color inherited from an ancestor. If
      // nothing was removed and that inherited color and its store already match the request, no
      // own entry is added and the element keeps inheriting.
      boolean doNotChange = !changed && colorID.equals(getColorId(element, sharedRef)) && isShared == Boolean.TRUE.equals(sharedRef.get());
      if (!doNotChange) {
        changed = true;
        (isShared ? shared : local).colors.put(elementId, colorID);
      }
    }
    // Descendant entries are dropped so they no longer override the new color.
    if (recursively) {
      changed |= clearChildren(elementId, shared.colors);
      changed |= clearChildren(elementId, local.colors);
    }
    // The tracker is bumped and the view refreshed only on an actual change.
    if (changed) {
      ourModificationTracker.incModificationCount();
      DatabaseServiceViewContributor.refreshView(element.getProject());
    }
  }

  private static boolean clearChildren(String elementId, Map<String, String> colors) {
    boolean changed = false;
    // Keeps the key up to and including its last ':', or appends ':' to a key without one. A
    // descendant's key holds this text right after a "/", because descendants prepend their own
    // names to the parent path.
    int colon = elementId.lastIndexOf(':');
    String id = colon < 0 ? elementId + ":" : elementId.substring(0, colon + 1);
    for (String s : ArrayUtilRt.toStringArray(colors.keySet())) {
      // For schema key "s/ds:SCHEMA" the id is "s/ds:", and table key "t/s/ds:TABLE" matches at
      // index 2 after a '/'. A match at index 0, the element's own key, is excluded by idx > 0.
      int idx = s.indexOf(id);
      if (idx > 0 && s.charAt(idx - 1) == '/') {
        changed |= colors.remove(s) != null;
      }
    }
    return changed;
  }

  /**
   * Looks only at the data source's unique id, local before shared, with no parent walk and no
   * caching.
   */
  public static @Nullable Color getColor(@NotNull Project project, @Nullable DasDataSource dataSource) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    if (dataSource == null) return null;

    String id = dataSource.getUniqueId();
    String colorName = getLocalColorManager(project).getState().colors.get(id);
    colorName = colorName != null ? colorName : getSharedColorManager(project).getState().colors.get(id);
    return colorName == null ? null :  FileColorManager.getInstance(project).getColor(colorName);
  }

  @Nullable
  @NonNls
  public static String getColorId(@Nullable DbElement element, @Nullable Ref<Boolean> sharedRef) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    if (element == null) return null;
    Project project = element.getProject();
    SharedColors local = getLocalColorManager(project).getState();
    SharedColors shared = getSharedColorManager(project).getState();
    // Early exit when no colors are stored at all.
    if (shared.colors.isEmpty() && local.colors.isEmpty()) return null;


    // The nearest element up the parent chain that has an entry wins.
    for (DbElement e = element; e != null; e = e.getParent()) {
      String elementId = getElementId(e);

      String s = local.colors.get(elementId);
      // A local hit means not shared; otherwise shared is true only if the shared map has the
      // entry.
      boolean isShared = s == null;
      if (s == null) {
        s = shared.colors.get(elementId);
        isShared = s != null;
      }

      if (s != null) {
        if (sharedRef != null) {
          sharedRef.set(isShared);
        }

        return s;
      }
    }

    return null;
  }

  @NotNull
  private static String getElementId(@NotNull DbElement element) {
    // Names are joined from the element up to its root, own name first; data sources contribute
    // their unique id and other elements their escaped name.
    StringBuilder sb = new StringBuilder();
    for (DbElement cur = element; cur != null; cur = cur.getParent()) {
      if (sb.length() > 0) {
        sb.append("/");
      }
      sb.append(cur instanceof DbDataSource ? ((DbDataSource)cur).getUniqueId() : DatabaseElementVirtualFileImpl.escape(cur.getName()));
    }
    // Only the element itself gets a kind suffix; e.g. table "t" in schema "s" of data source "ds"
    // gives "t/s/ds:TABLE", while a data source's key has no colon.
    if (!(element instanceof DbDataSource)) {
      sb.append(":").append(element.getKind().name());
    }
    return sb.toString();
  }

  private static void cleanupColors(@NotNull Project project) {
    Map<String, String> local = getLocalColorManager(project).getState().colors;
    Map<String, String> shared = getSharedColorManager(project).getState().colors;
    // Nothing to prune, so the data sources are not queried.
    if (local.isEmpty() && shared.isEmpty()) return;

    List<DbDataSource> dataSources = DbPsiFacade.getInstance(project).getDataSources();
    // Unique ids of the data sources that currently exist in the project.
    Set<String> existingRoots = JBIterable.from(dataSources)
      .map(dataSource -> dataSource.getUniqueId())
      .toSet();
    cleanupColors(local, existingRoots);
    cleanupColors(shared, existingRoots);
  }

  /**
   * A key is kept if it contains any existing root id anywhere as a substring; otherwise it is
   * removed. The loop runs over a copied key array, so removing during it is allowed.
   */
  private static void cleanupColors(Map<String, String> colors, Set<String> roots) {
    loop:
    for (String s : ArrayUtilRt.toStringArray(colors.keySet())) {
      for (String root : roots) {
        if (s.contains(root)) {
          continue loop;
        }
      }
      colors.remove(s);
    }
  }

  /**
   * Project-level shared store written to databaseColors.xml.
   */
  @State(
    name = "DatabaseColorSettings",
    storages = {
      @Storage("databaseColors.xml")
    }
  )
  private static class Shared extends DatabaseColorManager<SharedColors> implements PersistentStateComponent<SharedColors> {
    Shared() {
      myState  = new SharedColors();
    }
  }

  /**
   * Per-user store kept in the workspace file.
   */
  @State(
    name = "DatabaseLocalColorSettings",
    storages = { @Storage("$WORKSPACE_FILE$")}
  )
  private static class Local extends DatabaseColorManager<LocalColors> implements PersistentStateComponent<LocalColors> {
    Local(@NotNull Project project) {
      myState = new LocalColors();
      // drop colors of data sources that no longer exist when the project closes
      project.getMessageBus().connect().subscribe(ProjectManager.TOPIC, new ProjectManagerListener() {
        @Override
        public void projectClosingBeforeSave(@NotNull Project eventProject) {
          // The listener receives events for every project, so it acts only on its own.
          if (project == eventProject) {
            cleanupColors(project);
          }
        }
      });
    }
  }


  /**
   * Maps an element key to a color name that FileColorManager resolves; serialized under a
   * "colors" tag without a wrapper.
   */
  public static class SharedColors {
    @Tag("colors")
    @MapAnnotation(surroundWithTag = false)
    public Map<String, String> colors = new HashMap<>();
  }


  /**
   * Adds persisted display options with their defaults; this class itself reads only the inherited
   * colors map.
   */
  public static class LocalColors extends SharedColors {
    @OptionTag("use-colors")
    public boolean useColors = true;

    @OptionTag("in-editor-tabs")
    public boolean inEditorTabs = true;

    @OptionTag("in-database-view")
    public boolean inDatabaseView = true;

    @OptionTag("in-toolbars")
    public boolean useInToolbars = true;

    @OptionTag("in-editor")
    public boolean useInEditor = false;
  }

  /**
   * A null color means that no color was found for that modification count.
   */
  private static class CachedColor {
    Color color;
    long modCount;
  }
}
