package com.intellij.database.dataSource.srcStorage.backend;

import com.intellij.database.dataSource.srcStorage.DbSrcUtils;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.ObjectPath;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The first layout of a data source's stored sources, in the data source's own folder (the one that now holds
 * {@link DbSrcStorage#STORAGE_SUBDIR}): the user's copies only, each kind in a folder of its code, an object's source in
 * "name.sql" and what it holds in the folder "name". Migrating moves each copy into the storage and deletes the old files.
 */
final class DbSrcStorageV1 {
  static final Logger LOG = Logger.getInstance(DbSrcStorageV1.class);
  private static final String EXT = ".sql";

  private DbSrcStorageV1() {
  }

  /** Whether the folder holds a storage of the first layout: a folder of a kind. */
  static boolean exists(@NotNull String path) {
    return kindDirs(new File(path)).length > 0;
  }

  /** The user's copies put into the storage; the model the storage is for is not read. */
  static void migrate(@NotNull DbSrcStorage storage, @NotNull String path, @NotNull DasModel model) throws IOException {
    File root = new File(path);
    for (File kindDir : kindDirs(root)) {
      migrate(storage, null, kindDir);
      FileUtil.delete(kindDir);
    }
  }

  private static void migrate(@NotNull DbSrcStorage storage, @Nullable ObjectPath parent, @NotNull File kindDir) throws IOException {
    ObjectKind kind = DbSrcUtils.findKind(kindDir.getName());
    File[] files = kindDir.listFiles();
    if (kind == null || files == null) return;
    Arrays.sort(files);
    for (File file : files) {
      String fileName = file.getName();
      String name = DbSrcUtils.unescapeChars(file.isFile() ? StringUtil.trimEnd(fileName, EXT) : fileName);
      ObjectPath object = parent == null ? ObjectPath.create(name, kind) : parent.append(name, kind, false, null);
      if (file.isFile() && fileName.endsWith(EXT)) {
        storage.putUserContent(object, Files.readAllBytes(file.toPath()));
      }
      else if (file.isDirectory()) {
        for (File childKindDir : kindDirs(file)) migrate(storage, object, childKindDir);
      }
    }
  }

  private static File @NotNull [] kindDirs(@NotNull File dir) {
    File[] dirs = dir.listFiles(f -> f.isDirectory() && DbSrcUtils.findKind(f.getName()) != null);
    return dirs == null ? new File[0] : dirs;
  }
}
