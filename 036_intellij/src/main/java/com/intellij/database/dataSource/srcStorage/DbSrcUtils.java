package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.diff.DiffManager;
import com.intellij.diff.DiffRequestFactory;
import com.intellij.diff.InvalidDiffRequestException;
import com.intellij.diff.merge.MergeResult;
import com.intellij.diff.merge.TextMergeRequest;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcStorage;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcStorageManager;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ObjectUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class DbSrcUtils {
  private DbSrcUtils() {
  }

  /** The folder of a project's stored sources: the project's location hash, or the global one for no project. */
  public static @NotNull String getProjectId(@Nullable Project project) {
    return project == null ? "app" : project.getLocationHash(); // "app": DbSrcFileSystem.APP_PROJECT_ID
  }

  /** The names of a stored source's path, from the top: the parts between slashes, empty ones skipped. */
  public static @NotNull List<String> splitPath(@NotNull String path) {
    List<String> result = new ArrayList<>();
    for (String part : path.split("/")) {
      if (!part.isEmpty()) result.add(part);
    }
    return result;
  }

  /**
   * A name as it stands in a stored source's path: the escape sign, the path's separators, the signs that the path
   * gives a meaning ('@' before an object's id, '&' at a name's end) and those that no file name may hold are
   * written as %XX.
   */
  public static @NotNull String escapeChars(@NotNull String name) {
    StringBuilder sb = new StringBuilder(name.length());
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if (c < ' ' || ESCAPED.indexOf(c) >= 0) sb.append('%').append(String.format("%02X", (int)c));
      else sb.append(c);
    }
    return sb.toString();
  }

  /** The name that {@link #escapeChars} wrote. */
  public static @NotNull String unescapeChars(@NotNull String name) {
    StringBuilder sb = new StringBuilder(name.length());
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if (c == '%' && i + 2 < name.length() && isHex(name.charAt(i + 1)) && isHex(name.charAt(i + 2))) {
        sb.append((char)Integer.parseInt(name.substring(i + 1, i + 3), 16));
        i += 2;
      }
      else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  private static final String ESCAPED = "%/\\:*?\"<>|@&";

  private static boolean isHex(char c) {
    return Character.digit(c, 16) >= 0;
  }

  /** The kind whose code a stored source's folder names ({@link ObjectKind#code()}), if there is one. */
  public static @Nullable ObjectKind findKind(@NotNull String code) {
    return ObjectKind.ourKinds.get(code);
  }

  /** The hash of a source text, as the storage hashes the text's stored (UTF-8) content. */
  public static int hashCode(@NotNull CharSequence text) {
    return StringHashBuilder.hashStep(0, text.toString().getBytes(StandardCharsets.UTF_8));
  }

  public static final class StringHashBuilder {
    private StringHashBuilder() {
    }

    /** The hash {@code h} continued over the bytes. */
    public static int hashStep(int h, byte @NotNull [] bytes) {
      for (byte b : bytes) {
        h = 31 * h + b;
      }
      return h;
    }
  }

  /** Whether the file is one of the stored sources' files (or folders). */
  public static boolean isDbSrcFile(@Nullable VirtualFile file) {
    return file != null && file.getFileSystem() instanceof DbSrcFileSystem;
  }

  /** Whether the file is the original source of an object (as read from the database), not the user's copy. */
  public static boolean isOriginal(@NotNull VirtualFile file) {
    return DbSrcFileSystem.ItemType.identify(file.getName()) == DbSrcFileSystem.ItemType.ORIG;
  }

  /** The project that a stored source's path names: a reference to null for the global sources, null for none open. */
  public static @Nullable Ref<Project> getProject(@NotNull String path) {
    return DbSrcFileSystem.processPath(path, new DbSrcFileSystem.ItemProcessor<Ref<Project>>() {
      @Override
      public Ref<Project> processProject(@Nullable Project project) {
        return Ref.create(project);
      }

      @Override
      public Ref<Project> processDataSource(@Nullable Project project, @NotNull String dataSourceId) {
        return Ref.create(project);
      }

      @Override
      public Ref<Project> processFolder(@Nullable Project project, @NotNull String dataSourceId, @Nullable ObjectPath path,
                                        @Nullable ObjectKind group) {
        return Ref.create(project);
      }

      @Override
      public Ref<Project> processFile(@Nullable Project project, @NotNull String dataSourceId, @NotNull ObjectPath path,
                                      @NotNull DbSrcFileSystem.ItemType type) {
        return Ref.create(project);
      }
    });
  }

  /** The id of the data source whose stored sources hold the file. */
  public static @Nullable String getDataSource(@Nullable VirtualFile file) {
    if (!isDbSrcFile(file)) return null;
    return DbSrcFileSystem.processPath(file, new DbSrcFileSystem.ItemProcessor<String>() {
      @Override
      public String processDataSource(@Nullable Project project, @NotNull String dataSourceId) {
        return dataSourceId;
      }

      @Override
      public String processFolder(@Nullable Project project, @NotNull String dataSourceId, @Nullable ObjectPath path,
                                  @Nullable ObjectKind group) {
        return dataSourceId;
      }

      @Override
      public String processFile(@Nullable Project project, @NotNull String dataSourceId, @NotNull ObjectPath path,
                                @NotNull DbSrcFileSystem.ItemType type) {
        return dataSourceId;
      }
    });
  }

  /** The data source whose stored sources hold the file. */
  public static @Nullable LocalDataSource findDataSource(@NotNull VirtualFile file) {
    String dataSourceId = getDataSource(file);
    Ref<Project> project = dataSourceId == null ? null : getProject(file.getPath());
    return project == null ? null : findDataSource(project.get(), dataSourceId);
  }

  /** The project's data source (or, for no project, the global one) of the id. */
  public static @Nullable LocalDataSource findDataSource(@Nullable Project project, @NotNull String dataSourceId) {
    return DataSourceStorage.getProjectStorage(project).getDataSourceById(dataSourceId);
  }

  /** The data sources that the project sees: its own and the global ones. */
  public static @NotNull List<LocalDataSource> getDataSources(@Nullable Project project) {
    return DataSourceStorage.getProjectStorage(project).getDataSources();
  }

  /** The path of the object (or of the folder of its kind) that a stored source's path names. */
  public static @Nullable ObjectPath getFullPath(@NotNull String path) {
    return DbSrcFileSystem.processPath(path, new DbSrcFileSystem.ItemProcessor<ObjectPath>() {
      @Override
      public ObjectPath processFolder(@Nullable Project project, @NotNull String dataSourceId, @Nullable ObjectPath path,
                                      @Nullable ObjectKind group) {
        return path;
      }

      @Override
      public ObjectPath processFile(@Nullable Project project, @NotNull String dataSourceId, @NotNull ObjectPath path,
                                    @NotNull DbSrcFileSystem.ItemType type) {
        return path;
      }
    });
  }

  /** The kind of the object whose stored source the path names. */
  public static @Nullable ObjectKind getKind(@NotNull String path) {
    ObjectPath objectPath = getFullPath(path);
    return objectPath == null ? null : objectPath.kind;
  }

  /** The object of the data source's model that a stored source's path names, if it is of the class. */
  public static <T> @Nullable T findObject(@Nullable Project project, @NotNull String path, @NotNull Class<T> clazz) {
    ObjectPath objectPath = getFullPath(path);
    Ref<Project> pathProject = getProject(path);
    String dataSourceId = objectPath == null || pathProject == null ? null : getDataSourceId(path);
    LocalDataSource dataSource = dataSourceId == null ? null : findDataSource(project != null ? project : pathProject.get(), dataSourceId);
    DasModel model = dataSource == null ? null : dataSource.getModel();
    if (model == null) return null;
    for (DasObject object : model.traverser().traverse()) {
      if (matches(objectPath, object)) return ObjectUtils.tryCast(object, clazz);
    }
    return null;
  }

  /** The code-model element of the object that a stored source's path names, if it is of the class. */
  public static <T extends DbElement> @Nullable T findDbElement(@NotNull Project project, @NotNull String path, @NotNull Class<T> clazz) {
    String dataSourceId = getDataSourceId(path);
    ObjectPath objectPath = getFullPath(path);
    DbDataSource dataSource = dataSourceId == null ? null : DbPsiFacade.getInstance(project).findDataSource(dataSourceId);
    if (dataSource == null || objectPath == null) return null;
    for (DasObject object : dataSource.getModel().traverser().traverse()) {
      if (matches(objectPath, object)) return ObjectUtils.tryCast(DbImplUtil.findElement(dataSource, object), clazz);
    }
    return null;
  }

  /** The file of the element's stored source, or the data source's folder where no element is given. */
  public static @Nullable VirtualFile findDbSrcFile(@NotNull DbDataSource dataSource, @Nullable DbElement element, boolean refresh) {
    LocalDataSource local = ObjectUtils.tryCast(dataSource.getDelegate(), LocalDataSource.class);
    Project project = local != null && local.isGlobal() ? null : dataSource.getProject();
    String dataSourceId = dataSource.getUniqueId();
    String path = element == null || element == dataSource
                  ? DbSrcFileSystem.getDataSourcePath(project, dataSourceId)
                  : DbSrcFileSystem.getPathFromNormalized(project, dataSourceId, ObjectPaths.of((DasObject)element.getDelegate()),
                                                          DbSrcFileSystem.ItemType.SRC);
    DbSrcFileSystem fs = DbSrcFileSystem.getInstance();
    return refresh ? fs.refreshAndFindFileByPath(path) : fs.findFileByPath(path);
  }

  public static @Nullable VirtualFile findDbSrcFile(@NotNull DbElement element, boolean refresh) {
    return findDbSrcFile(element.getDataSource(), element, refresh);
  }

  /** Brings the source files up to date with the storages (after a load wrote them). */
  public static void refresh() {
    DbSrcFileSystem.getInstance().refresh(true);
  }

  /** Drops the user's changes of the files' objects: each goes back to its original source. */
  public static void revert(@NotNull Iterable<? extends VirtualFile> files) throws IOException {
    for (VirtualFile file : files) {
      if (!isDbSrcFile(file)) continue;
      String dataSourceId = getDataSource(file);
      Ref<Project> project = getProject(file.getPath());
      ObjectPath path = getFullPath(file.getPath());
      DbSrcStorage storage = dataSourceId == null || project == null || path == null
                             ? null : DbSrcStorageManager.getInstance(project.get()).getStorage(dataSourceId, false);
      if (storage != null) storage.putUserContent(path, null);
    }
  }

  /** Keeps the user's changes of the files' objects over the database's: the conflict's base is dropped. */
  public static void resolveMy(@NotNull Iterable<? extends VirtualFile> files) throws IOException {
    for (VirtualFile file : files) {
      if (!isDbSrcFile(file)) continue;
      String dataSourceId = getDataSource(file);
      Ref<Project> project = getProject(file.getPath());
      ObjectPath path = getFullPath(file.getPath());
      DbSrcStorage storage = dataSourceId == null || project == null || path == null
                             ? null : DbSrcStorageManager.getInstance(project.get()).getStorage(dataSourceId, false);
      if (storage != null) storage.removeBaseContent(path);
    }
  }

  /**
   * Merges the user's version of the file with the database's one over their common base; once the merge is
   * applied, the merged text is the user's and the conflict is resolved.
   */
  public static void merge(@NotNull Project project, @NotNull VirtualFile file) throws IOException {
    DbSrcFileSystem fs = DbSrcFileSystem.getInstance();
    VirtualFile base = fs.getSatelliteFile(file, DbSrcFileSystem.ItemType.USER_BASE, false);
    if (base == null) return;
    VirtualFile orig = fs.getSatelliteFile(file, DbSrcFileSystem.ItemType.ORIG, false);
    List<byte[]> contents = List.of(file.contentsToByteArray(), base.contentsToByteArray(),
                                    orig == null ? new byte[0] : orig.contentsToByteArray());
    List<String> titles = List.of(DatabaseBundle.message("merge.title.local.changes"),
                                  DatabaseBundle.message("merge.title.base"),
                                  DatabaseBundle.message("merge.title.database"));
    try {
      TextMergeRequest request = DiffRequestFactory.getInstance().createTextMergeRequest(
        project, file, contents, DatabaseBundle.message("merge.title.object", file.getName()), titles, result -> {
          if (result == MergeResult.CANCEL) return;
          try {
            resolveMy(List.of(file));
          }
          catch (IOException e) {
            Logger.getInstance(DbSrcUtils.class).warn(e);
          }
        });
      DiffManager.getInstance().showMerge(project, request);
    }
    catch (InvalidDiffRequestException e) {
      throw new IOException(e);
    }
  }

  /** Moves the data source's stored sources from one project's storage (or the global one, for null) to another's. */
  public static void moveStorage(@NotNull LocalDataSource dataSource, @Nullable Project from, @Nullable Project to) throws IOException {
    String dataSourceId = dataSource.getUniqueId();
    DbSrcStorage source = DbSrcStorageManager.getInstance(from).getStorage(dataSourceId, false);
    if (source == null) return;
    Objects.requireNonNull(DbSrcStorageManager.getInstance(to).getStorage(dataSourceId, true)).consume(source);
  }

  /** Whether the stream's content differs from the bytes (a null array differs from any content). */
  public static boolean contentDiffers(@NotNull InputStream stream, byte @Nullable [] bytes) throws IOException {
    if (bytes == null) return true;
    byte[] content = stream.readAllBytes();
    return !java.util.Arrays.equals(content, bytes);
  }

  private static @Nullable String getDataSourceId(@NotNull String path) {
    List<String> parts = splitPath(path);
    return parts.size() < 2 ? null : parts.get(1);
  }

  private static boolean matches(@Nullable ObjectPath path, @Nullable DasObject object) {
    if (path == null || object == null || object.getKind() == ObjectKind.ROOT) return path == null && (object == null || object.getKind() == ObjectKind.ROOT);
    if (path.kind != object.getKind() || !path.name.equals(object.getName())) return false;
    if (path.getIdentity() != null && object instanceof BasicIdentifiedElement &&
        !path.getIdentity().equals(String.valueOf(((BasicIdentifiedElement)object).getObjectId()))) {
      return false;
    }
    return matches(path.parent, object.getDasParent());
  }
}
