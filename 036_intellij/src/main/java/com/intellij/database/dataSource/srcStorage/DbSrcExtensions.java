package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/** How the stored sources ({@link DbSrcFileSystem}) show themselves. */
public final class DbSrcExtensions {
  private DbSrcExtensions() {
  }

  public static final class FilePresentation {
    private FilePresentation() {
    }

    /**
     * A stored source's tab title: its object's name, or the names from the outermost object when qualified, with
     * its data source's name when asked. Null for a path that names no object ("/project/dataSource/kind/name...").
     */
    public static @Nls @Nullable String getEditorTabTitle(@Nullable Project project, @NotNull VirtualFile file,
                                                          boolean qualified, boolean withDataSource) {
      List<String> parts = DbSrcUtils.splitPath(file.getPath());
      if (parts.size() < 4) return null;
      List<String> names = new ArrayList<>();
      for (int i = 3; i < parts.size(); i += 2) {
        names.add(objectName(parts.get(i)));
      }
      String title = qualified ? String.join(".", names) : names.get(names.size() - 1);
      if (withDataSource) {
        LocalDataSource dataSource = DataSourceStorage.getProjectStorage(project).getDataSourceById(parts.get(1));
        if (dataSource != null) title += " [" + dataSource.getName() + "]";
      }
      return title;
    }

    /** A path's name without its extension and its object's identity ("name@id.sql"). */
    private static @NotNull String objectName(@NotNull String part) {
      DbSrcFileSystem.ItemType type = DbSrcFileSystem.ItemType.identify(part);
      String name = type == null ? part : type.trim(part);
      int at = name.indexOf('@');
      return DbSrcUtils.unescapeChars(at < 0 ? name : name.substring(0, at));
    }
  }
}
