/*
 * Serves stored database object sources as a read-mostly virtual file system under the "dbSrc"
 * protocol. Paths are laid out as /project/dataSource followed by alternating kind and name
 * segments. Path building (getPathFromNormalized and its append helpers) and path parsing
 * (processPath into an ItemProcessor) mirror each other. Every attribute, listing, read and write
 * call parses the file's path and dispatches to the callback for the level it reaches: root,
 * project, data source, folder or file. That callback then asks the per-project
 * DbSrcStorageManager for the data. The constructor subscribes to project and data source events
 * so that cached VFS nodes are marked dirty when their backing data changes.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcBackendUtils;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcStorage;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcStorageManager;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileAttributes;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.NewVirtualFile;
import com.intellij.openapi.vfs.newvfs.NewVirtualFileSystem;
import com.intellij.openapi.vfs.newvfs.RefreshQueue;
import com.intellij.openapi.vfs.newvfs.VfsImplUtil;
import com.intellij.openapi.vfs.newvfs.impl.VirtualFileImpl;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.messages.MessageBusConnection;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DbSrcFileSystem extends NewVirtualFileSystem {
  /**
   * Key that getInstance uses to look this file system up in VirtualFileManager, and the value
   * getProtocol reports. The two must stay equal or getInstance returns a different file system or
   * null.
   */
  public static final String PROTOCOL = "dbSrc";
  /**
   * Shared attributes for every synthetic directory (root, project, data source, kind folder,
   * object folder): a directory with zero length and zero timestamp, not writable, with case
   * sensitivity following the host file system.
   */
  public static final FileAttributes DEFAULT_FOLDER_ATTRIBUTES = new FileAttributes(true, false, false, false, 0, 0, false,
                                                                                   SystemInfo.isFileSystemCaseSensitive
                                                                                   ? FileAttributes.CaseSensitivity.SENSITIVE
                                                                                   : FileAttributes.CaseSensitivity.INSENSITIVE);
  /**
   * Path segment for application-level sources. processPath maps it to a null project, and the
   * root listing always puts it first, before the open projects' location hashes.
   */
  public static final String APP_PROJECT_ID = "app";

  public static DbSrcFileSystem getInstance() {
    return (DbSrcFileSystem)VirtualFileManager.getInstance().getFileSystem(PROTOCOL);
  }

  /**
   * Marker that lets the path builders take either a real ItemType, which appends its extension,
   * or the FOLDER sentinel, which appendExt skips because it is not an ItemType.
   */
  public interface ItemTypeOrFolder {}

  /**
   * File suffixes for the three stored variants of one object. Every suffix ends in ".sql", so
   * identify scans the constants from last to first so that the longer suffixes win. For
   * "t.orig.sql", USER_BASE is tried first and fails, then ORIG matches, and SRC is never reached.
   * SRC must therefore stay first in declaration order.
   */
  public enum ItemType implements ItemTypeOrFolder {
    SRC(".sql"),
    ORIG(".orig.sql"),
    USER_BASE(".base.sql");
    /**
     * A sentinel rather than an enum constant, so it is never returned by identify and never gets
     * an extension. toString only gives it a readable name.
     */
    public static final ItemTypeOrFolder FOLDER = new ItemTypeOrFolder() {
      @Override
      public String toString() {
        return "FOLDER";
      }
    };
    public final String ext;

    ItemType(@NotNull String ext) {this.ext = ext;}

    /**
     * Removes one trailing occurrence of this suffix and leaves other names unchanged. For
     * example, ORIG.trim("t.orig.sql") gives "t".
     */
    public @NotNull String trim(@NotNull String name) {
      return StringUtil.trimEnd(name, ext);
    }

    /**
     * True only when this is the most specific suffix of the name. SRC.is("t.orig.sql") is false
     * because identify returns ORIG.
     */
    public boolean is(@NotNull String name) {
      return identify(name) == this;
    }

    /**
     * Returns null for names with no known suffix, such as object folders. escapeName appends '&'
     * to folder names that would otherwise match a suffix.
     */
    public static @Nullable ItemType identify(@NotNull String name) {
      ItemType[] values = values();
      for (int i = values.length - 1; i >= 0; i--) {
        if (name.endsWith(values[i].ext)) return values[i];
      }
      return null;
    }
  }

  /**
   * Path of a project's top folder, "/" plus the project id. It has no data source segment, so its
   * only child level is data source ids.
   */
  public static @NotNull String getProjectPath(@Nullable Project project) {
    return getDataSourcePath(project, null);
  }

  /**
   * "/projectId/dsId", or just the project path when dsId is null.
   */
  public static @NotNull String getDataSourcePath(@Nullable Project project, @Nullable String dsId) {
    return getPathFromNormalized(project, dsId, null, ItemType.FOLDER);
  }

  public static @NotNull String getPath(@Nullable Project project,
                                        @Nullable String dsId,
                                        @Nullable DasObject object,
                                        @Nullable CasingProvider casingProvider, @Nullable ItemType type) {
    // The DasObject is first turned into an ObjectPath, so the rest of the layout matches
    // getPathFromNormalized.
    return getPathFromNormalized(project, dsId, ObjectPaths.of(object, casingProvider), type);
  }

  public static @NotNull String getPathFromNormalized(@Nullable Project project,
                                                      @Nullable String dsId,
                                                      @Nullable ObjectPath object,
                                                      @Nullable DbSrcFileSystem.ItemTypeOrFolder type) {
    // The project id comes from DbSrcUtils.getProjectId, so a null project resolves to whatever id
    // that helper gives for it.
    return getPathFromNormalized(DbSrcUtils.getProjectId(project), dsId, object, type);
  }

  /**
   * The object and type are ignored when dsId is null, and the type only applies when an object is
   * given. Example, when escaping changes nothing: project "app", data source "d1", table t of
   * kind K2 under schema s of kind K1, type SRC. This gives "/app/d1/K1/s/K2/t.sql".
   */
  public static @NotNull String getPathFromNormalized(@NotNull String projectId,
                                                      @Nullable String dsId,
                                                      @Nullable ObjectPath object,
                                                      @Nullable DbSrcFileSystem.ItemTypeOrFolder type) {
    StringBuilder builder = new StringBuilder();
    builder.append('/').append(projectId);
    if (dsId != null) {
      builder.append('/').append(dsId);
      if (object != null) {
        appendPath(builder, object);
        appendExt(builder, type);
      }
    }
    return builder.toString();
  }

  /**
   * Path of a kind folder, which ends in a kind segment instead of a name. Example:
   * "/app/d1/K1/s/K2" holds the K2 objects of s. processPathInner reads it back as processFolder
   * with path s and group K2.
   */
  public static @NotNull String getPathFromNormalized(@NotNull String projectId,
                                                      @NotNull String dsId,
                                                      @Nullable ObjectPath object,
                                                      @NotNull ObjectKind group) {
    StringBuilder builder = new StringBuilder();
    builder.append('/').append(projectId);
    builder.append('/').append(dsId);
    if (object != null) {
      appendPath(builder, object);
    }
    appendKind(builder, group);
    return builder.toString();
  }

  private static void appendPath(@NotNull StringBuilder builder, @NotNull ObjectPath object) {
    // Recursing before appending writes the outermost ancestor first, so segments run from root to
    // leaf.
    if (object.parent != null) appendPath(builder, object.parent);
    appendObj(builder, object);
  }

  private static void appendObj(@NotNull StringBuilder builder, @NotNull ObjectPath object) {
    // Each object adds two segments, "/kind/name". This is the pairing processPathInner relies on
    // when it reads a kind and then a name.
    appendKind(builder, object.kind).append('/');
    appendName(builder, object, null);
  }

  private static @NotNull StringBuilder appendKind(@NotNull StringBuilder builder, ObjectKind kind) {
    // Returns the builder so that appendObj can chain the separator after the kind.
    return builder.append('/')
      .append(escapeGroup(kind.code()));
  }

  public static String getFileName(@NotNull ObjectPath object, @Nullable DbSrcFileSystem.ItemTypeOrFolder type) {
    return appendName(new StringBuilder(), object, type).toString();
  }

  private static StringBuilder appendName(@NotNull StringBuilder builder, @NotNull ObjectPath object, @Nullable DbSrcFileSystem.ItemTypeOrFolder type) {
    // Name and identity are escaped separately, and processPathInner splits them again at the
    // first '@'. Example: a name "x.sql" with no identity and type SRC becomes "x.sql&.sql".
    // Parsing strips ".sql" and then the '&', which gives back "x.sql".
    builder.append(escapeName(object.name));
    String identity = object.getIdentity();
    if (identity != null) builder.append('@').append(escapeName(identity));
    appendExt(builder, type);
    return builder;
  }

  private static void appendExt(@NotNull StringBuilder builder, @Nullable DbSrcFileSystem.ItemTypeOrFolder type) {
    if (type instanceof ItemType) builder.append(((ItemType)type).ext);
  }

  /**
   * True only for ".orig.sql" paths. ".base.sql" and ".sql" paths give false.
   */
  public static boolean isOriginalFilePath(@NotNull String path) {
    return ItemType.ORIG.is(path);
  }

  @Override
  public @NotNull String getProtocol() {
    return PROTOCOL;
  }

  public DbSrcFileSystem() {
    // The application-wide listener has a null project and handles global data sources.
    // Per-project listeners are added as projects open.
    MessageBusConnection appConnection = ApplicationManager.getApplication().getMessageBus().connect();
    appConnection.subscribe(DataSourceStorage.TOPIC, new MyDataSourceUpdater(null));
    appConnection.subscribe(ProjectManager.TOPIC, new ProjectManagerListener() {
      // Makes sure the "app" root is marked dirty once, on the first project open after startup.
      private volatile boolean appRegistered;

      @Override
      public void projectOpened(@NotNull Project project) {
        if (!appRegistered) {
          appRegistered = true;
          refreshProjectStorage(null);
        }
        // Marks the project's cached top folder dirty, then listens for that project's own data
        // source changes.
        refreshProjectStorage(project);
        project.getMessageBus().connect().subscribe(DataSourceStorage.TOPIC, new MyDataSourceUpdater(project));
      }

      @Override
      public void projectClosed(@NotNull Project project) {
        // After a project closes, processPath can no longer resolve its hash and reports it as out
        // of date. Marking the node dirty lets the VFS notice this on its next refresh.
        refreshProjectStorage(project);
      }
    });
  }

  /**
   * Takes the exact cached node if there is one, otherwise the pair's second node. Marking is
   * recursive only when the exact node was found. Nothing happens when neither is cached.
   */
  void refreshProjectStorage(@Nullable Project p) {
    Pair<NewVirtualFile, NewVirtualFile> cached = VfsImplUtil.findCachedFileByPath(this, getProjectPath(p));
    NewVirtualFile vfile = ObjectUtils.chooseNotNull(cached.first, cached.second);
    if (vfile != null) VfsUtil.markDirty(cached.first != null, false, vfile);
  }

  /**
   * Refreshes one data source folder when a source is added or removed. The project-level instance
   * skips global sources, because those live under the "app" path and the null-project instance
   * already handles them.
   */
  private class MyDataSourceUpdater implements DataSourceStorage.Listener {
    private final Project myProject;

    MyDataSourceUpdater(@Nullable Project project) {
      myProject = project;
    }

    @Override
    public void dataSourceAdded(@NotNull LocalDataSource dataSource) {
      refresh(dataSource);
    }

    @Override
    public void dataSourceRemoved(@NotNull LocalDataSource dataSource) {
      refresh(dataSource);
    }

    void refresh(@NotNull LocalDataSource dataSource) {
      if (myProject != null && dataSource.isGlobal()) return;
      // The unique id is the data source path segment, so a source without one fails here with a
      // NullPointerException rather than refreshing a wrong path.
      String dataSourceId = Objects.requireNonNull(dataSource.getUniqueId());
      Pair<NewVirtualFile, NewVirtualFile> cached = VfsImplUtil.findCachedFileByPath(DbSrcFileSystem.this, getDataSourcePath(myProject, dataSourceId));
      VirtualFile vfile = ObjectUtils.chooseNotNull(cached.first, cached.second);
      if (vfile != null) {
        VfsUtil.markDirty(cached.first != null, false, vfile);
        // Queues an asynchronous, recursive refresh of the data source folder after marking it
        // dirty.
        RefreshQueue.getInstance().refresh(true, true, null, vfile);
      }
    }
  }

  @Override
  public @Nullable VirtualFile findFileByPath(@NotNull @NonNls String path) {
    return VfsImplUtil.findFileByPath(this, path);
  }

  @Override
  public @NotNull String extractPresentableUrl(@NotNull String path) {
    // Builds a readable form from project name, data source name, kind and object names joined
    // with File.separator. Example: "/app/d1/K1/s/K2/t.orig.sql" becomes "Application", then the
    // data source name, then K1, s, K2 and "t[orig]". Kinds appear as ObjectKind prints them, and
    // identities follow the name with no '@'.
    StringBuilder res = processPath(path, new ItemProcessor<StringBuilder>() {
      @Override
      public StringBuilder processProject(@Nullable Project project) {
        return new StringBuilder(project == null ? "Application" : project.getName());
      }

      @Override
      public StringBuilder processDataSource(@Nullable Project project, @NotNull
        String dataSourceId) {
        LocalDataSource source = DbSrcUtils.findDataSource(project, dataSourceId);
        // Falls back to the raw id when no data source with that id is found.
        return processProject(project).append(File.separator).append(source == null ? dataSourceId : source.getName());
      }

      @Override
      public StringBuilder processFolder(@Nullable Project project, @NotNull String dataSourceId, @Nullable ObjectPath path, @Nullable ObjectKind group) {
        StringBuilder res = processPath(project, dataSourceId, path);
        if (group != null) res.append(File.separator).append(group);
        return res;
      }

      @Override
      public StringBuilder processFile(@Nullable Project project, @NotNull String dataSourceId, @NotNull ObjectPath path, @NotNull ItemType type) {
        StringBuilder res = processPath(project, dataSourceId, path);
        if (type == ItemType.ORIG) {
          res.append("[orig]");
        }
        else if (type == ItemType.USER_BASE) {
          res.append("[base]");
        }
        return res;
      }

      public StringBuilder processPath(@Nullable Project project, @NotNull String dataSourceId, @Nullable ObjectPath path) {
        StringBuilder res = processDataSource(project, dataSourceId);
        return processObject(res, path);
      }

      public StringBuilder processObject(@NotNull StringBuilder res, @Nullable ObjectPath path) {
        // Recursing on the parent before appending puts ancestors first, as in appendPath.
        if (path == null) return res;
        return processObject(res, path.parent)
          .append(File.separator)
          .append(path.kind)
          .append(File.separator)
          .append(path.name).append(StringUtil.notNullize(path.getIdentity()));
      }
    });
    // Root, out-of-date and invalid paths reach callbacks that are not overridden and return null,
    // so the raw path is shown instead.
    return res == null || res.length() == 0 ? path : res.toString();
  }

  @Override
  public void refresh(boolean asynchronous) {
    Project[] projects = ProjectManager.getInstance().getOpenProjects();
    for (Project project : projects) {
      for (DbSrcStorage storage : DbSrcStorageManager.getInstance(project).getActiveStorages()) {
        storage.flushToFs(asynchronous);
      }
    }
  }

  @Override
  public @Nullable VirtualFile refreshAndFindFileByPath(@NotNull String path) {
    return VfsImplUtil.refreshAndFindFileByPath(this, path);
  }

  @Override
  public @Nullable VirtualFile findFileByPathIfCached(@NotNull String path) {
    return VfsImplUtil.findFileByPathIfCached(this, path);
  }

  @Override
  protected @NotNull String extractRootPath(@NotNull String normalizedPath) {
    return normalizedPath.startsWith("/") ? "/" : "";
  }

  @Override
  protected @NotNull String normalize(@NotNull String path) {
    // A relative path such as "app/d1" becomes "/app/d1".
    return path.startsWith("/") ? path : ("/" + path);
  }

  @Override
  public int getRank() {
    return 1;
  }

  @Override
  public @NotNull VirtualFile copyFile(Object requestor, @NotNull VirtualFile file, @NotNull VirtualFile newParent, @NotNull String copyName)
    throws IOException {
    throw unsupported("copy", file);
  }

  @Override
  public @NotNull VirtualFile createChildDirectory(Object requestor, @NotNull VirtualFile parent, @NotNull String dir) throws IOException {
    throw unsupported("create directory", parent);
  }

  @Override
  public @NotNull VirtualFile createChildFile(Object requestor, @NotNull VirtualFile parent, @NotNull String file) throws IOException {
    throw unsupported("create file", parent);
  }

  @Override
  public void deleteFile(Object requestor, @NotNull VirtualFile file) throws IOException {
    throw unsupported("delete", file);
  }

  @Override
  public void moveFile(Object requestor, @NotNull VirtualFile file, @NotNull VirtualFile newParent) throws IOException {
    throw unsupported("move", file);
  }

  @Override
  public void renameFile(Object requestor, @NotNull VirtualFile file, @NotNull String newName) throws IOException {
    throw unsupported("rename", file);
  }

  private static @NotNull IOException unsupported(@NotNull String op, @NotNull VirtualFile file) {
    // The message is the capitalized operation name followed by the file URL, for example "Copy is
    // unsupported for DbSrcFS: " and then the URL.
    return new IOException(StringUtil.capitalize(op) + " is unsupported for " + "DbSrcFS" + ": " + file.getUrl());
  }

  @Override
  public @Nullable FileAttributes getAttributes(@NotNull VirtualFile file) {
    ensureUtf8(file);
    return processPath(file, new ItemProcessor<FileAttributes>() {
      @Override
      public FileAttributes processRoot() {
        return DEFAULT_FOLDER_ATTRIBUTES;
      }

      @Override
      public FileAttributes processProject(@Nullable Project project) {
        return DEFAULT_FOLDER_ATTRIBUTES;
      }

      @Override
      public FileAttributes processDataSource(@Nullable Project project, @NotNull String dataSourceId) {
        DbSrcStorageManager instance = DbSrcStorageManager.getInstance(project);
        // A data source folder exists only while the manager says it has stored sources for that
        // id.
        return instance.isStored(dataSourceId) ? DEFAULT_FOLDER_ATTRIBUTES : null;
      }

      @Override
      public FileAttributes processFolder(@Nullable Project project, @NotNull String dataSourceId, @Nullable ObjectPath path, @Nullable
        ObjectKind group) {
        DbSrcStorageManager instance = DbSrcStorageManager.getInstance(project);
        DbSrcStorage storage = instance.getStorage(dataSourceId, false);
        if (storage == null) return null;
        // A kind folder such as ".../K2" exists when the storage has that group under the parent.
        // An object folder such as ".../K2/s" exists only when the object has children.
        boolean exists = group != null ? storage.hasGroup(path, group) : storage.hasChildren(path);
        return exists ? DEFAULT_FOLDER_ATTRIBUTES : null;
      }

      @Override
      public FileAttributes processFile(@Nullable Project project, @NotNull String dataSourceId, @NotNull ObjectPath path, @NotNull
        ItemType type) {
        DbSrcStorageManager instance = DbSrcStorageManager.getInstance(project);
        DbSrcStorage storage = instance.getStorage(dataSourceId, false);
        // File attributes come straight from storage for the requested variant. No storage means
        // no file.
        return storage == null ? null : storage.getSrcAttributes(path, type, false);
      }
    });
  }

  @Override
  public boolean exists(@NotNull VirtualFile file) {
    return getAttributes(file) != null;
  }

  @Override
  public @NotNull String[] list(@NotNull VirtualFile file) {
    // Each level lists the names its children would need for processPath to resolve them. The
    // result is sorted because the sets below have no stable order.
    String[] listing = ArrayUtilRt.toStringArray(processPath(file, new ItemProcessor<Collection<String>>() {
      @Override
      public Collection<String> processRoot() {
        // The "app" id comes first, then the location hash of each open project, which is the form
        // processPath resolves through findOpenProjectByHash.
        List<String> res = ContainerUtil.newArrayList(APP_PROJECT_ID);
        for (Project p : ProjectManager.getInstance().getOpenProjects()) res.add(p.getLocationHash());
        return res;
      }

      @Override
      public Collection<String> processOutOfDate() {
        return Collections.emptyList();
      }

      @Override
      public Collection<String> processProject(@Nullable Project project) {
        DbSrcStorageManager instance = DbSrcStorageManager.getInstance(project);
        // A project lists its stored data source ids as its children.
        return instance.getStoredDataSources();
      }

      @Override
      public Collection<String> processDataSource(@Nullable Project project, @NotNull String dataSourceId) {
        return listGroups(project, dataSourceId, null);
      }

      // Kind codes are escaped exactly as appendKind writes them, so every listed name resolves
      // back through processPathInner. The set removes duplicate kinds reported by storage.
      public @NotNull Collection<String> listGroups(@Nullable Project project, @NotNull String dataSourceId, @Nullable ObjectPath path) {
        DbSrcStorageManager instance = DbSrcStorageManager.getInstance(project);
        DbSrcStorage storage = instance.getStorage(dataSourceId, false);
        if (storage == null) return Collections.emptyList();
        Set<ObjectKind> res = new HashSet<>();
        storage.listGroups(path, res::add);
        return JBIterable.from(res).transform(kind -> escapeGroup(kind.code())).toList();
      }

      @Override
      public Collection<String> processFolder(@Nullable Project project, @NotNull String dataSourceId, @Nullable ObjectPath path, @Nullable ObjectKind group) {
        // An object folder lists the kinds of its children. Only a kind folder lists object
        // folders and files.
        if (group == null) return listGroups(project, dataSourceId, path);
        DbSrcStorageManager instance = DbSrcStorageManager.getInstance(project);
        DbSrcStorage storage = instance.getStorage(dataSourceId, false);
        if (storage == null) return Collections.emptyList();
        Set<String> res = new HashSet<>();
        StringBuilder name = new StringBuilder();
        // The storage can report the same folder object more than once, and this set keeps the
        // hasChildren check to one call per object.
        Set<ObjectPath> fUnique = new HashSet<>();
        // Builds one listing from the backend's entries. A FOLDER entry is shown once per object,
        // and only when that object has children. ORIGINAL and USER entries each claim the plain
        // .sql name, and whichever comes second adds the .orig.sql name instead, so the original
        // copy stays visible as the satellite. The outcome does not depend on the callback order.
        storage.list(path, group, (object, type) -> {
          if (type == DbSrcBackendUtils.SrcType.FOLDER) {
            if (!fUnique.add(object)) return;
            if (!storage.hasChildren(object)) return;
            res.add(getName(name, object, ItemType.FOLDER));
          }
          else if (type == DbSrcBackendUtils.SrcType.ORIGINAL) {
            if (!res.add(getName(name, object, ItemType.SRC))) {
              res.add(getName(name, object, ItemType.ORIG));
            }
          }
          else if (type == DbSrcBackendUtils.SrcType.USER) {
            if (!res.add(getName(name, object, ItemType.SRC))) {
              res.add(getName(name, object, ItemType.ORIG));
            }
          }
          else if (type == DbSrcBackendUtils.SrcType.USER_BASE) {
            // The user's base copy is always listed under its own ".base.sql" name, whatever the
            // other entries do.
            res.add(getName(name, object, ItemType.USER_BASE));
          }
        });
        return res;
      }

      // Reuses one builder across calls and clears it after each use. The builder must be empty on
      // entry, or earlier text would leak into the name.
      public @NotNull String getName(StringBuilder builder, ObjectPath dir, ItemTypeOrFolder t) {
        String name = appendName(builder, dir, t).toString();
        builder.setLength(0);
        return name;
      }

      @Override
      public Collection<String> processFile(@Nullable Project project, @NotNull String dataSourceId, @NotNull ObjectPath path, @NotNull ItemType type) {
        // Files have no children.
        return Collections.emptyList();
      }
    }));
    // Sorted in place so that listings keep a stable order across calls.
    Arrays.sort(listing);
    return listing;
  }

  @Override
  public boolean isDirectory(@NotNull VirtualFile file) {
    FileAttributes attributes = getAttributes(file);
    // A missing item is reported as not a directory, and likewise below as not writable, not a
    // link, zero timestamp and zero length.
    return attributes != null && attributes.isDirectory();
  }

  @Override
  public boolean isWritable(@NotNull VirtualFile file) {
    FileAttributes attributes = getAttributes(file);
    return attributes != null && attributes.isWritable();
  }

  @Override
  public boolean isSymLink(@NotNull VirtualFile file) {
    FileAttributes attributes = getAttributes(file);
    return attributes != null && attributes.isSymLink();
  }

  @Override
  public long getTimeStamp(@NotNull VirtualFile file) {
    FileAttributes attributes = getAttributes(file);
    return attributes != null ? attributes.lastModified : 0;
  }

  @Override
  public long getLength(@NotNull VirtualFile file) {
    FileAttributes attributes = getAttributes(file);
    return attributes != null ? attributes.length : 0;
  }

  @Override
  public void setTimeStamp(@NotNull VirtualFile file, long timeStamp) throws IOException {
    // The processor returns true on success and the caught Throwable on failure. Every non-file
    // level returns null from its default callback. SRC maps to USER, ORIG to ORIGINAL, and
    // anything else (USER_BASE) to USER_BASE.
    Object res = processPath(file, new ItemProcessor<Object>() {
      @Override
      public Object processFile(@Nullable Project project, @NotNull String dataSourceId, @NotNull ObjectPath path, @NotNull ItemType type) {
        DbSrcStorage storage = DbSrcStorageManager.getInstance(project).getStorage(dataSourceId, true);
        try {
          storage.setTimestamp(path, type == ItemType.ORIG ? DbSrcBackendUtils.SrcType.ORIGINAL :
                                     type == ItemType.SRC ? DbSrcBackendUtils.SrcType.USER :
                                     DbSrcBackendUtils.SrcType.USER_BASE,
                               timeStamp);
        }
        catch (Throwable e) {
          return e;
        }
        return true;
      }
    });
    // IOExceptions are rethrown as they are, and unchecked throwables propagate through
    // rethrowUnchecked. A null result means the path was a folder or root and gets the
    // "unsupported" IOException.
    if (res instanceof IOException) throw (IOException)res;
    ExceptionUtil.rethrowUnchecked(ObjectUtils.tryCast(res, Throwable.class));
    if (res == null) throw unsupported("set timestamp", file);
  }

  @Override
  public void setWritable(@NotNull VirtualFile file, boolean writableFlag) throws IOException {
    throw unsupported("set writable", file);
  }

  @Override
  public @NotNull byte[] contentsToByteArray(@NotNull VirtualFile file) throws IOException {
    ensureUtf8(file);
    // The callback cannot throw a checked exception, so any IOException is carried out in a Ref
    // and thrown after processPath returns.
    Ref<IOException> exc = Ref.create();
    byte[] res = processPath(file, new ItemProcessor<byte[]>() {
      @Override
      public byte[] processFile(@Nullable Project project, @NotNull String dataSourceId, @NotNull ObjectPath path, @NotNull ItemType type) {
        DbSrcStorage storage = DbSrcStorageManager.getInstance(project).getStorage(dataSourceId, false);
        if (storage == null) return null;
        try {
          return storage.getContent(path, type);
        }
        catch (IOException e) {
          exc.set(e);
          return null;
        }
      }
    });
    if (!exc.isNull()) throw exc.get();
    // A missing storage or a non-file path gives an empty array, not an error.
    return ObjectUtils.chooseNotNull(res, ArrayUtilRt.EMPTY_BYTE_ARRAY);
  }

  /**
   * A file can only be orphaned if it is its own base. getBaseFile(file, false) returns an ORIG
   * file itself, and for an SRC file returns its ".orig.sql" sibling when one exists. Only an SRC
   * file with no such sibling passes, because ORIG files then fail the SRC check below. Example:
   * "t.sql" with no "t.orig.sql" and no original in storage gives true. Object folders are checked
   * the same way, while kind folders and other levels give false.
   */
  public boolean isOrphaned(@NotNull VirtualFile file) {
    if (!file.isDirectory()) {
      VirtualFile base = getBaseFile(file, false);
      if (!file.equals(base)) return false;
    }
    return processPath(file, new DbSrcFileSystem.ItemProcessor<Boolean>() {
      @Override
      public @NotNull Boolean processFolder(@Nullable Project project, @NotNull String dataSourceId, @Nullable ObjectPath path, @Nullable ObjectKind group) {
        if (group == null && path != null) return isOrphaned(project, dataSourceId, path);
        return Boolean.FALSE;
      }

      @Override
      public @NotNull Boolean processFile(@Nullable Project project, @NotNull String dataSourceId, @NotNull ObjectPath path, @NotNull ItemType type) {
        if (type != ItemType.SRC) return Boolean.FALSE;
        return isOrphaned(project, dataSourceId, path);
      }

      private @NotNull Boolean isOrphaned(@Nullable Project project, @NotNull String dataSourceId, @NotNull ObjectPath path) {
        DbSrcStorage storage = DbSrcStorageManager.getInstance(project).getStorage(dataSourceId, false);
        if (storage == null) return false;
        // Orphaned means storage has no original variant recorded for the object. When the data
        // source has no storage, nothing counts as orphaned.
        return storage.getSrcAttributes(path, ItemType.ORIG, true) == null;
      }
    }) == Boolean.TRUE;
  }
  /**
   * With staging false the base is the ".orig.sql" file; with staging true it is the ".sql" file.
   * The given file is the fallback when the sibling is missing.
   */
  public @Nullable VirtualFile getBaseFile(@NotNull VirtualFile file, boolean staging) {
    return getBaseFile(file, staging, false);
  }
  public @Nullable VirtualFile getBaseFile(@NotNull VirtualFile file, boolean staging, boolean refresh) {
    return getBaseFile(file, staging, refresh, false);
  }

  /**
   * ignoreValidness still allows a result for invalidated files, since only the name and parent
   * are used. Names without the SRC or ORIG suffix, including ".base.sql" and folders, give null.
   * Example: "t.sql" with staging false looks up "t.orig.sql" in the same parent.
   */
  public @Nullable VirtualFile getBaseFile(@NotNull VirtualFile file, boolean staging, boolean refresh, boolean ignoreValidness) {
    if (!file.isValid() && !ignoreValidness) return null;
    String name = file.getName();
    ItemType type = ItemType.identify(name);
    if (ItemType.ORIG == type) {
      if (!staging) return file;
      name = type.trim(name) + ItemType.SRC.ext;
      return ObjectUtils.chooseNotNull(findChild(file.getParent(), name, refresh), file);
    }
    if (ItemType.SRC == type) {
      if (staging) return file;
      name = type.trim(name) + ItemType.ORIG.ext;
      return ObjectUtils.chooseNotNull(findChild(file.getParent(), name, refresh), file);
    }
    return null;
  }

  /**
   * Returns the file itself when it already has the wanted suffix, otherwise the same-stem
   * sibling. Example: "t.orig.sql" with USER_BASE looks up "t.base.sql". The result is null when
   * that sibling is missing or the name has no known suffix.
   */
  public @Nullable VirtualFile getSatelliteFile(@NotNull VirtualFile file, @NotNull ItemType type, boolean refresh) {
    if (!file.isValid()) return null;
    String name = file.getName();
    ItemType cur = ItemType.identify(name);
    if (cur == null) return null;
    if (cur == type) return file;
    name = cur.trim(name) + type.ext;
    return findChild(file.getParent(), name, refresh);
  }

  private static VirtualFile findChild(VirtualFile parent, String name, boolean refresh) {
    // With refresh set, the parent must be a NewVirtualFile, or the cast throws
    // ClassCastException. Without it, only the children already loaded in the VFS are consulted.
    return refresh ? ((NewVirtualFile)parent).refreshAndFindChild(name) : parent.findChild(name);
  }

  /**
   * Pins the charset of VirtualFileImpl instances to UTF-8 before attributes are read or content
   * is read or written, so decoding does not depend on project encoding settings.
   */
  private static void ensureUtf8(VirtualFile file) {
    if (file instanceof VirtualFileImpl) {
      file.setCharset(CharsetToolkit.UTF8_CHARSET);
    }
  }

  @Override
  public @NotNull InputStream getInputStream(@NotNull VirtualFile file) throws IOException {
    ensureUtf8(file);
    Ref<IOException> exc = Ref.create();
    // The same Ref pattern as contentsToByteArray. Unlike that method, a missing storage or a
    // non-file path ends in FileNotFoundException.
    InputStream res = processPath(file, new ItemProcessor<InputStream>() {
      @Override
      public InputStream processFile(@Nullable Project project, @NotNull String dataSourceId, @NotNull ObjectPath path, @NotNull ItemType type) {
        DbSrcStorageManager instance = DbSrcStorageManager.getInstance(project);
        DbSrcStorage storage = instance.getStorage(dataSourceId, false);
        if (storage == null) return null;
        try {
          return storage.getContentInputStream(path, type);
        }
        catch (IOException e) {
          exc.set(e);
          return null;
        }
      }
    });
    if (!exc.isNull()) throw exc.get();
    if (res == null) throw new FileNotFoundException(file.getUrl());
    return res;
  }

  @Override
  public @NotNull OutputStream getOutputStream(@NotNull VirtualFile file, Object requestor, long modStamp, long l) throws IOException {
    ensureUtf8(file);
    Ref<IOException> exc = Ref.create();
    // Only the ".sql" source variant accepts writes. ORIG, USER_BASE and folder paths return null
    // and end in FileNotFoundException.
    OutputStream res = processPath(file, new ItemProcessor<OutputStream>() {
      @Override
      public OutputStream processFile(@Nullable Project project, @NotNull String dataSourceId, @NotNull ObjectPath path, @NotNull ItemType type) {
        if (type != ItemType.SRC) return null;
        DbSrcStorageManager instance = DbSrcStorageManager.getInstance(project);
        DbSrcStorage storage = instance.getStorage(dataSourceId, true);
        try {
          OutputStream res = storage.getContentOutputStream(path);
          if (res == null) return null;
          // The wrapper forwards single-byte writes only, so bulk writes reach the storage through
          // OutputStream's per-byte default.
          return new OutputStream() {
            @Override
            public void write(int b) throws IOException {res.write(b);}

            @Override
            public void close() throws IOException {
              // The storage stream is closed first. Only then is the VFS refresh of the ORIG and
              // USER_BASE siblings scheduled, later on the event thread inside a write action.
              res.close();
              ApplicationManager.getApplication().invokeLater(() -> WriteAction.run(() -> {
                VirtualFile f1 = getInstance().refreshAndFindFileByPath(getPathFromNormalized(project, dataSourceId, path, ItemType.ORIG));
                VirtualFile f2 = getInstance().refreshAndFindFileByPath(getPathFromNormalized(project, dataSourceId, path, ItemType.USER_BASE));
                // Keeps whichever of the two siblings were found: both, one, or an empty list when
                // neither exists, in which case no refresh is queued.
                List<VirtualFile> files = f1 != null && f2 != null ? Arrays.asList(f1, f2) : ContainerUtil.createMaybeSingletonList(ObjectUtils.coalesce(f1, f2));
                if (!files.isEmpty()) {
                  RefreshQueue.getInstance().refresh(true, false, null, files);
                }
              }));
            }
          };
        }
        catch (IOException e) {
          exc.set(e);
          return null;
        }
      }
    });
    if (!exc.isNull()) throw exc.get();
    if (res == null) throw new FileNotFoundException(file.getUrl());
    return res;
  }

  public static <R> R processPath(@NotNull VirtualFile file, @NotNull ItemProcessor<R> processor) {
    return processPath(file.getPath(), processor);
  }

  /**
   * Consumes segments level by level. No segments reach processRoot. A first segment that is
   * neither "app" nor the hash of an open project reaches processOutOfDate. One segment is a
   * project, two are a data source, and anything deeper goes to processPathInner. Example:
   * "/app/d1" calls processDataSource(null, "d1").
   */
  public static <R> R processPath(@NotNull String path, @NotNull ItemProcessor<R> processor) {
    Iterator<String> it = DbSrcUtils.splitPath(path).iterator();
    if (!it.hasNext()) return processor.processRoot();
    String projectStr = it.next();
    boolean isApp = projectStr.equals(APP_PROJECT_ID);
    Project project = isApp ? null : ProjectManagerEx.getInstanceEx().findOpenProjectByHash(projectStr);
    if (project == null && !isApp) return processor.processOutOfDate();
    if (!it.hasNext()) return processor.processProject(project);
    String dsId = it.next();
    if (!it.hasNext()) return processor.processDataSource(project, dsId);
    return processPathInner(project, dsId, null, it, processor);
  }

  private static <R> R processPathInner(@Nullable Project p,
                                        @NotNull String dsId, @Nullable ObjectPath parent, @NotNull Iterator<String> it,
                                        @NotNull ItemProcessor<R> processor) {
    String group = it.next();
    group = unescapeGroup(group);
    ObjectKind kind = DbSrcUtils.findKind(group);
    if (kind == null) return processor.processInvalidFolder(p, dsId, parent, null, group);
    if (!it.hasNext()) return processor.processFolder(p, dsId, parent, kind);
    String name = it.next();
    ItemType type = ItemType.identify(name);
    boolean last = !it.hasNext();
    if (!last && type != null) {
      return processor.processInvalidFolder(p, dsId, parent, kind, name);
    }
    // len first excludes the file suffix. If an '@' is present, len is then cut back to the '@' so
    // that the name excludes the identity.
    int len = name.length() - (type == null ? 0 : type.ext.length());
    int pt = name.indexOf('@');
    String id = pt == -1 ? null : unescapeName(name.substring(pt + 1, len));
    if (pt != -1) len = pt;
    name = unescapeName(name.substring(0, len));
    ObjectPath cur = ObjectPath.create(name, kind, true, id, parent);
    if (type != null) return processor.processFile(p, dsId, cur, type);
    // A last segment without a suffix names an object folder, reported with a null group.
    if (last) return processor.processFolder(p, dsId, cur, null);
    return processPathInner(p, dsId, cur, it, processor);
  }

  /**
   * A name that already ends in ".sql", ".orig" or ".base" gets a trailing '&', so a plain object folder
   * can never be taken for a source file by ItemType.identify. unescapeName strips one trailing
   * '&' to undo this.
   */
  private static String escapeName(String s) {
    if (s == null) return null;
    s = DbSrcUtils.escapeChars(s);
    if (s.endsWith(".sql") || s.endsWith(".orig") || s.endsWith(".base")) {
      s += '&';
    }
    return s;
  }

  /**
   * Kind segments never carry a file extension, so they need no trailing '&' guard.
   */
  private static String escapeGroup(String s) {
    return DbSrcUtils.escapeChars(s);
  }

  private static String unescapeName(String s) {
    if (s == null) return null;
    return DbSrcUtils.unescapeChars(StringUtil.trimEnd(s, "&"));
  }

  private static String unescapeGroup(String s) {
    return DbSrcUtils.unescapeChars(s);
  }

  /**
   * Each callback defaults to null, which callers treat as "no such item" or "not applicable".
   * processInvalidFolder falls back to processOutOfDate, so overriding that one method also covers
   * malformed paths.
   */
  public static abstract class ItemProcessor<R> {
    public R processRoot() {
      return null;
    }

    public R processOutOfDate() {
      return null;
    }

    public R processProject(@Nullable Project project) {
      return null;
    }

    public R processDataSource(@Nullable Project project, @NotNull String dataSourceId) {
      return null;
    }

    public R processFolder(@Nullable Project project, @NotNull String dataSourceId, @Nullable ObjectPath path, @Nullable ObjectKind group) {
      return null;
    }

    public R processFile(@Nullable Project project, @NotNull String dataSourceId, @NotNull ObjectPath path, @NotNull ItemType type) {
      return null;
    }

    public R processInvalidFolder(@Nullable Project p,
                                  @NotNull String dataSourceId,
                                  @Nullable ObjectPath path, @Nullable ObjectKind group,
                                  @NotNull String invalid) {
      return processOutOfDate();
    }
  }
}
