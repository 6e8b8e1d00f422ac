/*
 * Application service that, when first created, instantiates every SQL dialect registered on the
 * dialect extension point and logs how long that took, then exposes the loaded dialects. Dialects
 * are listed by walking the language tree below the base SQL language. Static accessors fetch the
 * service first, so the dialects get loaded before any lookup.
 */
package com.intellij.database.util;

import com.intellij.database.DbmsExtension;
import com.intellij.lang.InjectableLanguage;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.util.Function;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Service
public final class SqlDialects {
  private static final Logger LOG = Logger.getInstance(SqlDialects.class);

  private SqlDialects() {
    long t = System.currentTimeMillis();
    initSqlDialects();
    LOG.info("SQL dialects initialized in " + StringUtil.formatDuration(System.currentTimeMillis() - t));
  }

  public static @NotNull SqlDialects getInstance() {
    return ApplicationManager.getApplication().getService(SqlDialects.class);
  }

  private static void initSqlDialects() {
    // Without any registered dialect there is nothing to load or check, so an error is logged and
    // initialization stops.
    List<DbmsExtension.Bean<SqlLanguageDialect>> dialects = SqlLanguageDialect.EP.allExtensions();
    if (dialects.isEmpty()) {
      LOG.error("No sql dialects found");
      return;
    }

    Set<String> names = new HashSet<>();
    for (DbmsExtension.Bean<SqlLanguageDialect> bean : dialects) {
      try {
        // Each bean is instantiated so its dialect gets created; a failing bean is logged and the
        // loop goes on with the rest.
        bean.getInstance();
        // The short class name minus a trailing "Dialect" is recorded, e.g. "a.b.Sql92Dialect"
        // becomes "Sql92".
        names.add(StringUtil.trimEnd(StringUtil.getShortName(StringUtil.notNullize(bean.implementationClass)), "Dialect"));
      }
      catch (Exception e) {
        LOG.error(e);
      }
    }
    // The Sql92 and Generic dialects are both required; if either is missing, the names that were
    // found go into the error log.
    if (!names.containsAll(Arrays.asList("Sql92", "Generic"))) {
      LOG.error("Required SQL dialects not found among: " + names);
    }
  }

  public static @Nullable SqlLanguageDialect findDialectById(@NotNull String id) {
    // The service is created first so the dialect languages are loaded before the lookup; an
    // unknown id or a non-SQL language yields null.
    ensureSqlDialectsLoaded();
    Language result = Language.findLanguageByID(id);
    return result instanceof SqlLanguageDialect ? (SqlLanguageDialect)result : null;
  }

  public static @NotNull List<SqlLanguageDialect> getSqlDialects() {
    return getInstance().getSqlDialectsImpl().toList();
  }

  private @NotNull JBIterable<SqlLanguageDialect> getSqlDialectsImpl() {
    // Traverses the dialect tree from SqlLanguage.INSTANCE through each language's getDialects and
    // keeps only SqlLanguageDialect nodes.
    return JBTreeTraverser
      .from(((Function<Language, Iterable<Language>>)o -> o.getDialects())::fun)
      .withRoot(SqlLanguage.INSTANCE)
      .filter(SqlLanguageDialect.class);
  }

  public static @NotNull List<SqlLanguageDialect> getTopLevelSqlDialects() {
    // Injectable dialects are left out, and the rest are sorted by display name.
    return getInstance().getSqlDialectsImpl().filter(o -> !(o instanceof InjectableLanguage))
                                             .sort(Comparator.comparing(Language::getDisplayName)).toList();
  }

  public static @NotNull SqlLanguageDialect getGenericDialect() {
    return SqlLanguageDialect.getGenericDialect();
  }

  public static boolean isGenericDialect(@NotNull SqlLanguageDialect dialect) {
    // The generic dialect is recognized by its exact language ID "GenericSQL".
    return dialect.getID().equals("GenericSQL");
  }

  public static void ensureSqlDialectsLoaded() {
    SqlDialects.getInstance(); // creating the service loads all dialects
  }
}
