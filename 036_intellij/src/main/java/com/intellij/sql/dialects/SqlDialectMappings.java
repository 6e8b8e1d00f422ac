/*
 * Stores a per-file SQL dialect choice for each project under the sqldialects.xml storage, and
 * supplies an application-wide default dialect as the default mapping. The default is read from
 * the properties component into one lazily computed value shared by all projects. That value is
 * recomputed only after setDefaultSqlDialect drops it. The static getMapping picks a project for a
 * file, either the given one or an open project whose content holds the file, and asks that
 * project's instance. Dialects are persisted by their ID.
 */
package com.intellij.sql.dialects;

import com.intellij.database.util.SqlDialects;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.Language;
import com.intellij.lang.LanguagePerFileMappings;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.impl.FilePropertyPusher;
import com.intellij.openapi.util.ClearableLazyValue;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.psi.SqlDialectPusher;
import com.intellij.util.ObjectUtils;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "SqlDialectMappings", storages = @Storage("sqldialects.xml"))
public class SqlDialectMappings extends LanguagePerFileMappings<SqlLanguageDialect> {
  /**
   * Property key holding the default dialect's ID. Clearing the default writes an empty value
   * here.
   */
  public static final String DEFAULT_DIALECT_PROPERTY = "DBE.Default.Dialect";

  public static final Key<SqlLanguageDialect> SQL_DIALECT_KEY = Key.create("SQL_LANGUAGE_DIALECT");
  /**
   * Shared by all projects and computed on the first getValue. If no ID is stored or the ID
   * matches no language, Language.ANY is cached instead of null, so the lookup is not repeated
   * until drop().
   */
  private static final ClearableLazyValue<Language> ourDefaultDialect = new ClearableLazyValue<>() {
    @Override
    protected @NotNull Language compute() {
      // Dialects must be registered before findLanguageByID runs, or a valid ID would miss and ANY
      // would stay cached until the next drop.
      SqlDialects.ensureSqlDialectsLoaded(); // wait any loader

      PropertiesComponent properties = PropertiesComponent.getInstance();
      String dialectId = properties != null ? properties.getValue(DEFAULT_DIALECT_PROPERTY) : null;
      Language language = dialectId != null ? Language.findLanguageByID(dialectId) : null;
      return ObjectUtils.notNull(language, Language.ANY); // special marker that we already tried to resolve
    }
  };

  private final SqlDialectPusher myPusherInstance = new SqlDialectPusher();

  public static SqlDialectMappings getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, SqlDialectMappings.class);
  }

  @Override
  protected FilePropertyPusher<SqlLanguageDialect> getFilePropertyPusher() {
    return myPusherInstance;
  }

  /**
   * Never null: falls back to the generic dialect when getConfiguredDefaultSqlDialect yields
   * nothing.
   */
  public static @NotNull SqlLanguageDialect getDefaultSqlDialect() {
    SqlLanguageDialect result = getConfiguredDefaultSqlDialect();
    return result != null ? result : SqlDialects.getGenericDialect();
  }

  public static @Nullable SqlLanguageDialect getConfiguredDefaultSqlDialect() {
    // The cast yields null for the cached ANY marker and for any language that is not an
    // SqlLanguageDialectEx.
    return ObjectUtils.tryCast(ourDefaultDialect.getValue(), SqlLanguageDialectEx.class);
  }

  public static void setDefaultSqlDialect(@Nullable SqlLanguageDialect dialect) {
    // The drop makes the next read recompute from the property; without it the previous default
    // would stay in effect.
    PropertiesComponent.getInstance().setValue(SqlDialectMappings.DEFAULT_DIALECT_PROPERTY, dialect == null ? "" : dialect.getID());
    ourDefaultDialect.drop();
  }

  /**
   * Resolution order: the explicit project first, then the first open project whose content
   * contains the file. A null file, or one outside every open project, falls to the default
   * dialect.
   */
  public static @NotNull SqlLanguageDialect getMapping(@Nullable Project project, @Nullable VirtualFile file) {
    if (project != null) {
      return getInstance(project).getMapping(file);
    }
    else if (file != null) {
      ProjectManager projectManager = ProjectManager.getInstance();
      for (Project p : projectManager.getOpenProjects()) {
        if (ProjectFileIndex.getInstance(p).isInContent(file)) {
          return getInstance(p).getMapping(file);
        }
      }
    }
    return getDefaultSqlDialect();
  }

  public SqlDialectMappings(@NotNull Project project) {
    super(project);
  }

  @Override
  public @NotNull SqlLanguageDialect getMapping(@Nullable VirtualFile file) {
    // Narrows the base result to non-null and throws NullPointerException if the base returns
    // null.
    return Objects.requireNonNull(super.getMapping(file));
  }

  @Override
  public @NotNull SqlLanguageDialect getDefaultMapping(@Nullable VirtualFile file) {
    return getDefaultSqlDialect();
  }

  @Override
  protected String serialize(SqlLanguageDialect o) {
    return o.getID();
  }

  /**
   * Only top-level dialects are offered as choices.
   */
  public @NotNull List<SqlLanguageDialect> getAvailableValues() {
    return SqlDialects.getTopLevelSqlDialects();
  }
}
