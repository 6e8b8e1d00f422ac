package com.intellij.database.console;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.execution.console.ConsoleRootType;
import com.intellij.ide.scratch.RootType;
import com.intellij.ide.scratch.ScratchFileService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The scratch folder of the database consoles: each data source's console files are in a folder named by its id. */
public class DbConsoleRootType extends ConsoleRootType {
  public DbConsoleRootType() {
    super("databaseConsoles", DatabaseBundle.message("db.console.root.type"));
  }

  public static @NotNull DbConsoleRootType getInstance() {
    return findByClass(DbConsoleRootType.class);
  }

  public static boolean isConsoleFile(@Nullable VirtualFile file) {
    return RootType.forFile(file) instanceof DbConsoleRootType;
  }

  /** The id of the data source whose console the file is: the name of its folder under this root. */
  public static @Nullable String getDataSourceId(@NotNull VirtualFile file) {
    RootType type = RootType.forFile(file);
    if (!(type instanceof DbConsoleRootType)) return null;
    String rootPath = ScratchFileService.getInstance().getRootPath(type);
    if (file.getPath().length() <= rootPath.length()) return null;
    String rest = file.getPath().substring(rootPath.length() + 1);
    int slash = rest.indexOf('/');
    return slash < 0 ? null : rest.substring(0, slash);
  }

  public static @Nullable DbDataSource getDataSource(@NotNull Project project, @NotNull VirtualFile file) {
    return getDataSource(project, getDataSourceId(file));
  }

  public static @Nullable DbDataSource getDataSource(@NotNull Project project, @Nullable String dataSourceId) {
    return dataSourceId == null ? null : DbPsiFacade.getInstance(project).findDataSource(dataSourceId);
  }
}
