/*
 * Raises a warning when a SQL data source's files, its roots and its parent data source map to
 * dialects of more than one DBMS, and attaches link actions to fix that. Dialects are kept in a
 * set that sorts and deduplicates them by display name. The warning text carries one "$ACTIONn"
 * link per dialect and a final configure link. Each n is the index of the matching runnable in the
 * actions array passed to DataSourceProblem.
 */
package com.intellij.sql.database;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.validation.DataSourceProblem;
import com.intellij.database.dataSource.validation.DatabaseConfigValidator;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.view.ui.DatabaseConfigEditor;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlDialectsConfigurable;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDataSourceValidator extends DatabaseConfigValidator<SqlDataSourceImpl> {
  @Override
  public Class<SqlDataSourceImpl> getTargetClass() {
    return SqlDataSourceImpl.class;
  }

  @Override
  public void collectProblems(@NotNull Project project,
                              @NotNull SqlDataSourceImpl target,
                              @NotNull Consumer<? super DataSourceProblem> problems,
                              @Nullable DatabaseConfigEditor editor) {
    Set<SqlLanguageDialect> dialects = collectDialects(project, target);
    DbDataSource parentDs = target.getParentDataSource();
    SqlLanguageDialect parentDsDialect = parentDs == null ? null : DbSqlUtil.getSqlDialect(parentDs);
    ContainerUtil.addIfNotNull(dialects, parentDsDialect);
    // Counting distinct DBMS, not dialects, means two dialects that share one DBMS raise no
    // warning.
    Set<Dbms> dbms = ContainerUtil.map2LinkedSet(dialects, sqlDialect -> sqlDialect.getDbms());
    // warn only when files and the parent data source use different DBMS
    if (dbms.size() < 2) return;

    // The choice argument is 0 when a parent data source exists and 1 otherwise.
    @Nls String msg = SqlBundle.message("inconsistent.dialects.for.files.0.choice.0.and.parent.data.source.1", parentDs != null ? 0 : 1);
    List<Runnable> actions = new ArrayList<>(dialects.size());
    @NlsSafe StringBuilder actionsText = new StringBuilder(SqlBundle.message("sql.data.source.dialect.set.all.to")).append(" ");
    // The prefix length lets the loop tell the first link, which gets no leading comma, from later
    // ones.
    int sz = actionsText.length();
    for (SqlLanguageDialect dialect : dialects) {
      if (actionsText.length() != sz) actionsText.append(", ");
      // actions.size() is read before the runnable is added, so with dialects A and B the links
      // are $ACTION0 and $ACTION1 and the configure link becomes $ACTION2.
      actionsText.append("<a href='$ACTION").append(actions.size()).append("'>");
      actionsText.append(dialect.getDisplayName());
      actionsText.append("</a>");
      actions.add(() -> setAllFilesTo(project, target, dialect));
    }
    actionsText.append(". ").append("<a href='$ACTION").append(actions.size()).append("'>").append(SqlBundle.message("sql.data.source.dialect.configure")).append("</a>");
    actions.add(() -> configureMappings(project, target));
    problems.consume(new DataSourceProblem(target, this, DataSourceProblem.Level.WARNING,
                                           new DataSourceProblem.HyperText(msg, actionsText.toString(), actionsText.toString(),
                                                                           actions.toArray()),
                                           null));
  }

  @NotNull
  private static Set<SqlLanguageDialect> collectDialects(@NotNull Project project, @NotNull SqlDataSourceImpl target) {
    // Ordering by display name also means two dialects with equal display names count as one
    // entry.
    Set<SqlLanguageDialect> dialects = new TreeSet<>(Comparator.comparing(Language::getDisplayName));
    SqlDialectMappings mapping = SqlDialectMappings.getInstance(project);
    target.processFilesInner(true, file -> {
      // Gathers the immediate dialect mapping of each file of the data source; files with no
      // mapping add nothing.
      ContainerUtil.addIfNotNull(dialects, mapping.getImmediateMapping(file));
      return true;
    });
    for (VirtualFile root : target.getRoots()) {
      SqlLanguageDialect dialect = mapping.getDirectlyConfiguredMapping(root);
      // For each root the first non-null dialect wins: its directly configured mapping, then the
      // immediate mapping for null, then the default mapping for the root.
      if (dialect == null) dialect = mapping.getImmediateMapping(null);
      if (dialect == null) dialect = mapping.getDefaultMapping(root);
      ContainerUtil.addIfNotNull(dialects, dialect);
    }
    return dialects;
  }

  /**
   * Opens the dialect settings for the data source's roots.
   */
  private static void configureMappings(Project project, SqlDataSourceImpl target) {
    List<VirtualFile> files = target.getRoots();
    SqlDialectsConfigurable.openDialectsConfigurable(project, files);
  }

  private static void setAllFilesTo(@NotNull Project project, SqlDataSourceImpl target, SqlLanguageDialect dialect) {
    SqlDialectMappings instance = SqlDialectMappings.getInstance(project);
    for (VirtualFile file : target.getRoots()) {
      Language mapping = instance.getMapping(file);
      // Roots already mapped to this exact dialect instance are skipped, so only differing roots
      // are changed.
      if (mapping == dialect) {
        continue;
      }
      instance.setMapping(file, dialect);
    }
  }
}
