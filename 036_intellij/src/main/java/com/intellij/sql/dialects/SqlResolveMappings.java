package com.intellij.sql.dialects;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternNode;
import com.intellij.lang.LanguagePerFileMappings;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.database.model.ObjectName;
import org.jetbrains.annotations.NotNull;

/** A project's resolve scope per SQL file or folder: the data sources (and their namespaces) its names resolve in. */
public class SqlResolveMappings extends LanguagePerFileMappings<TreePattern> {
  /** Every data source of the project. */
  @SuppressWarnings("unchecked")
  public static final TreePattern ALL_DATA_SOURCES = new TreePattern(new TreePatternNode.Group(
    ObjectKind.ROOT, null, new TreePatternNode<>(new TreePatternNode.NegativeNaming(ObjectName.EMPTY_ARRAY), TreePatternNode.NO_GROUPS)));

  public SqlResolveMappings(@NotNull Project project) {
    super(project);
  }

  public static @NotNull SqlResolveMappings getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, SqlResolveMappings.class);
  }
}
