/*
 * Defines a project search scope whose membership is decided by a predicate on data-source unique
 * ids plus a set of DDL root directories. Database element files, data-source source files and
 * database console files match when the id they carry passes the predicate. Any other file matches
 * only if it lies under one of the DDL roots. Display name, icon, weight and color are stored as
 * given so scope choosers can label, order and tint the scope.
 */
package com.intellij.database.scopes;

import com.intellij.database.console.DbConsoleRootType;
import com.intellij.database.dataSource.srcStorage.DbSrcUtils;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.ide.scratch.RootType;
import com.intellij.ide.util.treeView.WeighedItem;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ColoredItem;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Color;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbDataSourceScope extends GlobalSearchScope implements WeighedItem, ColoredItem {
  @Nls private final String myDisplayName;
  private final Icon myIcon;
  private final int myWeight;
  private final Color myColor;
  private final Condition<? super String> myIdCondition;
  private final Set<VirtualFile> myDdlFiles;

  public DbDataSourceScope(@NotNull Project project,
                           @Nls @NotNull String displayName,
                           @Nullable Icon icon,
                           int weight,
                           @Nullable Color color,
                           @NotNull Condition<? super String> myIdCondition,
                           @NotNull Set<VirtualFile> myDdlFiles) {
    super(project);
    myDisplayName = displayName;
    myIcon = icon;
    myWeight = weight;
    myColor = color;
    this.myIdCondition = myIdCondition;
    this.myDdlFiles = myDdlFiles;
  }

  /**
   * Tests the data source's unique id against the same predicate used for files, so a data source
   * and its files agree on membership.
   */
  public boolean contains(DasDataSource dataSource) {
    return myIdCondition.value(dataSource.getUniqueId());
  }

  @Override
  public @NotNull String getDisplayName() {
    return myDisplayName;
  }


  @Override
  public @Nullable Icon getIcon() {
    return myIcon;
  }

  /**
   * Module content is searched only when the scope has DDL roots, since id-based matches are
   * database or console files rather than module sources; with an empty set no module content is
   * included.
   */
  @Override
  public boolean isSearchInModuleContent(@NotNull Module aModule) {
    return !myDdlFiles.isEmpty();
  }

  @Override
  public boolean isSearchInLibraries() {
    return true;
  }

  @Override
  public boolean contains(@NotNull VirtualFile file) {
    // The three id checks are tried first, each only for its own file kind, so one failing check
    // still falls through to the next.
    if (file instanceof DatabaseElementVirtualFileImpl && myIdCondition.value(((DatabaseElementVirtualFileImpl)file).getDataSourceId())) {
      return true;
    }
    if (DbSrcUtils.isDbSrcFile(file) && myIdCondition.value(DbSrcUtils.getDataSource(file))) {
      return true;
    }
    if (RootType.forFile(file) instanceof DbConsoleRootType && myIdCondition.value(DbConsoleRootType.getDataSourceId(file))) {
      return true;
    }
    // The non-strict ancestor check means a DDL root itself also counts as inside the scope, not
    // just files below it.
    return ContainerUtil.exists(myDdlFiles, ddlFile -> VfsUtilCore.isAncestor(ddlFile, file, false));
  }

  @Override
  public int getWeight() {
    return myWeight;
  }

  @Nullable
  @Override
  public Color getColor() {
    return myColor;
  }
}
