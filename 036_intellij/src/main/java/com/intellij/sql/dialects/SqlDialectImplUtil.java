/*
 * Provides static helpers for SQL dialects in two areas: loading per-dialect text resources (help
 * zips, token lists, entity lists) found on the classpath beside a dialect class, and computing
 * which database objects an SQL file can see, as TreePatterns. buildImports caches a chain of
 * SqlImportState objects: an initial pattern from calcInitialImportState, then one state per USE
 * statement in the file's DDL, each linked to its predecessor through prevState.
 * getNearestImportState walks that chain back to the state in effect at a PSI place, ordering
 * elements with placeBefore through stubs or text offsets. Both cached values, imports and
 * overlay, are invalidated by the file and by DbPsiFacade. The createObjectPattern overloads turn
 * an object path plus data source names into a pattern, and DasObjectTracer feeds DAS parent
 * chains into them.
 */
package com.intellij.sql.dialects;

import com.intellij.database.Dbms;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcConsoleProvider;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.srcStorage.DbSrcUtils;
import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.model.basic.BasicMateNamespace;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.util.SearchPath;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternNode;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.impl.source.PsiFileWithStubSupport;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlUseDatabaseStatement;
import com.intellij.sql.psi.impl.SqlFileImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.sql.psi.impl.SqlTypeFactory;
import com.intellij.util.Function;
import com.intellij.util.SmartList;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBIterator;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.util.DbImplUtil.getForcedDataSource;
import static com.intellij.database.util.TreePatternUtils.create;
import static com.intellij.database.util.TreePatternUtils.union;
import static com.intellij.sql.dialects.SqlImportUtil.DATA_SOURCE;
import static com.intellij.sql.dialects.SqlImportUtil.createDataSources;
import static com.intellij.sql.dialects.SqlImportUtil.createDefaultScopePattern;
import static com.intellij.sql.dialects.SqlImportUtil.getRealDsNames;
import static com.intellij.sql.dialects.SqlImportUtil.getResolveScopePattern;
import static com.intellij.sql.dialects.SqlImportUtil.optAr;
import static com.intellij.sql.dialects.SqlImportUtil.processResolveScopePattern;
import static com.intellij.sql.psi.impl.SqlImplUtil.getDataSources;
import static com.intellij.sql.psi.impl.SqlImplUtil.getSqlDialectSafe;
import static com.intellij.util.ObjectUtils.chooseNotNull;
import static com.intellij.util.ObjectUtils.tryCast;

public final class SqlDialectImplUtil {
  /**
   * Shared logger for the warnings and errors raised when dialect resources cannot be read or
   * parsed.
   */
  public static final Logger LOG = Logger.getInstance(SqlDialectImplUtil.class);

  private SqlDialectImplUtil() {
  }

  /**
   * Looks for "help/<dialect>-help.zip" on dialectClass and then on each superclass, using the
   * first zip found, and returns the entry `name` from it. For a class named a.b.FooDialect the
   * first resource tried is "help/foo-help.zip". Every failure surfaces as an IOException with a
   * localized message: no zip anywhere, a read error, or no matching entry.
   */
  public static @NotNull String getDialectHelpResource(final Class<?> dialectClass, final @NonNls String name) throws IOException {
    @NonNls String resourceName = null;
    InputStream zipIs = null;
    // resourceName keeps the name tried for dialectClass itself while later lookups fail, so the
    // not-found message names the most specific resource; a successful lookup replaces it with the
    // resource actually opened.
    for (Class<?> c = dialectClass; c != null; c = c.getSuperclass()) {
      final String specificResourceName = "help/" + getSqlDialectName(c) + "-help.zip";
      ClassLoader loader = c.getClassLoader();
      // A null class loader is skipped rather than dereferenced, and the search moves on to the
      // superclass.
      zipIs = loader == null ? null : loader.getResourceAsStream(specificResourceName);
      resourceName = zipIs == null && resourceName != null ? resourceName : specificResourceName;
      if (zipIs != null) break;
    }

    if (zipIs == null) {
      throw new IOException(SqlBundle.message("help.file.0.not.found", StringUtil.notNullize(resourceName)));
    }
    final String text;
    try {
      text = loadFileFromZip(zipIs, name);
    } catch (IOException e) {
      LOG.warn(e);
      throw new IOException(SqlBundle.message("help.file.0.not.found", name) + "\n" + e.getMessage(), e);
    }

    // Null here means the zip was read but had no entry matching name, so the message uses the
    // "zip!/entry" form.
    if (text == null) {
      throw new IOException(SqlBundle.message("help.file.0.not.found", resourceName + "!/" + name));
    }

    return text;
  }

  /**
   * Scans the zip entries in order and decodes the first entry whose name equals fileName,
   * ignoring case, as UTF-8. The zip, and the stream under it, is closed in the finally block,
   * even after a successful early return. Returns null for a null stream or when no entry matches.
   */
  public static @Nullable String loadFileFromZip(InputStream stream, final @NonNls String fileName) throws IOException {
    if (stream == null) return null;
    final ZipInputStream zip = new ZipInputStream(stream);
    try {
      ZipEntry zipEntry = zip.getNextEntry();
      while (zipEntry != null) {
        if (zipEntry.getName().equalsIgnoreCase(fileName)) {
          // The ZipInputStream is positioned at the current entry, so reading it yields only that
          // entry's bytes.
          return new String(FileUtil.adaptiveLoadText(new InputStreamReader(zip, StandardCharsets.UTF_8)));
        }
        zipEntry = zip.getNextEntry();
      }
    }
    finally {
      zip.close();
    }
    return null;
  }

  /**
   * Adds the keyword names of every prototype of every definition into the caller's set and
   * returns that same set, so a prefilled set is extended rather than replaced.
   */
  public static Set<String> getAllKeywordsFromDefinition(Collection<SqlFunctionDefinition> definitions, final Set<String> keywords) {
    for (SqlFunctionDefinition definition : definitions) {
      for (SqlFunctionDefinition.Prototype prototype : definition.getPrototypes()) {
        getAllKeywordsFromDefinition(prototype, keywords);
      }
    }

    return keywords;
  }

  /**
   * Recurses into nested parameter blocks, so keywords at any depth are collected. Parameters that
   * are neither Keyword nor ParameterBlock are ignored, and duplicates collapse in the set.
   */
  public static void getAllKeywordsFromDefinition(SqlFunctionDefinition.ParameterBlock block, Set<String> keywords) {
    for (SqlFunctionDefinition.Parameter parameter : block.getParams()) {
      if (parameter instanceof SqlFunctionDefinition.Keyword) {
        keywords.add(((SqlFunctionDefinition.Keyword)parameter).getName());
      }
      else if (parameter instanceof SqlFunctionDefinition.ParameterBlock) {
        getAllKeywordsFromDefinition(((SqlFunctionDefinition.ParameterBlock)parameter), keywords);
      }
    }
  }

  /**
   * Takes the simple class name up to the first "Dialect" and lowercases it. For example,
   * a.b.MysqlDialect gives "mysql". A name without "Dialect", such as a.b.Foo, gives the whole
   * simple name lowercased, "foo".
   */
  private static @NotNull String getSqlDialectName(final @NotNull Class<?> dialectClass) {
    String className = dialectClass.getName();
    int endIndex = className.indexOf("Dialect");
    return StringUtil.toLowerCase(className.substring(className.lastIndexOf('.') + 1, endIndex > -1 ? endIndex : className.length()));
  }

  /**
   * LinkedHashMap keeps the entities in argument order. A repeated name keeps its first position,
   * but its value is replaced by the entity built for the later occurrence.
   */
  public static @NotNull Map<String, ReservedEntity> buildEntities(@NotNull Dbms dbms, @NotNull ObjectKind kind, String... names) {
    Map<String, ReservedEntity> result = new LinkedHashMap<>();
    for (String name : names) {
      result.put(name, new ReservedEntity(dbms, name, kind));
    }
    return result;
  }

  public static boolean checkImports(@NotNull SqlImportState checker, @Nullable DasDataSource dataSource, DasObject object) {
    return checker.isImported(dataSource, object);
  }

  /**
   * A SqlFile found along the way replaces the argument, and the loop stops at once, so the first
   * SQL file in the context chain is the one whose imports are built. If no containing file is an
   * SqlFile, place ends as null and the initial state of the given file is returned.
   */
  public static @NotNull SqlImportState getImportCheckerAt(@NotNull SqlFile sqlFile, @Nullable PsiElement place) {
    // climb through file contexts until the place lies in the target SQL file
    for (PsiFile file; place != null; place = file.getContext()) {
      if ((file = place.getContainingFile()) instanceof SqlFile) sqlFile = (SqlFile)file;
      if (file == sqlFile) break;
    }

    return getNearestImportState(place, buildImports(sqlFile));
  }

  /**
   * Picks the state of the newest USE statement that precedes place. A chain with a single state
   * is returned at once without any PSI walking.
   */
  public static @NotNull SqlImportState getNearestImportState(PsiElement place, SqlImportState state) {
    if (state.prevState == null) return state;

    PsiElement p = place;
    // Climbs to the nearest element that already has a stub, or a file with a stub tree, so that
    // ordering can be decided on stubs without loading the AST. Read-only files are passed through
    // without checks. Reaching a plain PsiFile first clears p, so the place itself is compared
    // instead.
    for (; p != null; p = p.getContext()) {
      if (SqlPsiElementFactory.isROFile(p)) continue;
      if ((p instanceof StubBasedPsiElement && ((StubBasedPsiElement)p).getStub() != null) ||
          (p instanceof PsiFileWithStubSupport && ((PsiFileWithStubSupport)p).getStubTree() != null)) break;
      if (p instanceof PsiFile) {
        p = null;
        break;
      }
    }

    if (p == null) p = place;

    // The chain runs newest first, so the first statement found before p wins. For "USE a; USE b;
    // SELECT ...", the chain is b→a→initial. A place after b gets b's state, a place between a and
    // b gets a's state, and a place before a gets the initial state. A null p also yields the
    // initial state.
    while (state.prevState != null) {
      if (p != null && placeBefore(state.element, p)) return state;
      state = state.prevState;
    }

    return state;
  }

  /**
   * Decides whether p1 starts before p2, returning true when either is null. When both have stubs,
   * the order is taken from the stub tree; otherwise, or when the stubs share no ancestor, start
   * offsets are compared. In that case a missing range counts as 0 and equal offsets give false.
   */
  public static boolean placeBefore(PsiElement p1, PsiElement p2) {
    if (p1 == null || p2 == null) return true;
    if (p1 instanceof StubBasedPsiElement && p2 instanceof StubBasedPsiElement) {
      StubElement s1 = ((StubBasedPsiElement<?>)p1).getStub(), s2 = ((StubBasedPsiElement<?>)p2).getStub();
      if (s1 != null && s2 != null) {
        ArrayList<StubElement> parents1 = new ArrayList<>();
        // Collects s1 and all its stub ancestors. Walking up from s2, the first element also in
        // this list is the closest common ancestor.
        for (StubElement e = s1; e != null; e = e.getParentStub()) parents1.add(e);
        StubElement e = s2, prevE = null;
        while (e != null) {
          if (e == s1) return true;
          int idx = parents1.indexOf(e);
          if (idx != -1) {
            // prevE is null when s2 itself is an ancestor of s1, which counts as before, like s1
            // being an ancestor of s2.
            if (idx == 0 || prevE == null) return true;
            StubElement prev1 = parents1.get(idx - 1);
            // prev1 and prevE are the children of the common ancestor on the paths to s1 and s2,
            // so whichever comes first among its children decides the order. Both must be found
            // among its children, hence the AssertionError when neither is.
            for (Object element : e.getChildrenStubs()) {
              if (element == prev1) return true;
              if (element == prevE) return false;
            }
            throw new AssertionError();
          }
          e = (prevE = e).getParentStub();
        }
      }
    }
    TextRange r1 = p1.getTextRange(), r2 = p2.getTextRange();
    return (r1 == null ? 0 : r1.getStartOffset()) < (r2 == null ? 0 : r2.getStartOffset());
  }

  /**
   * Applies only to configs backed by a LocalDataSource and returns null otherwise. A non-empty
   * stored username wins; failing that, the "user" parameter parsed from the JDBC URL is used.
   * Empty strings from either source are treated as absent.
   */
  public static @Nullable String getUserName(@Nullable RawConnectionConfig config) {
    final LocalDataSource ds = DbImplUtil.getMaybeLocalDataSource((DasDataSource)config);
    if (ds == null) return null;

    String username = StringUtil.nullize(ds.getUsername());
    if (username != null) return username;

    final JdbcUrlParser parser = getParsed(config);
    return parser == null ? null : StringUtil.nullize(parser.getParameter("user"));
  }

  /**
   * Picks a URL parser suited to the config, takes its stateful form and loads the config URL into
   * it, so getParameter reads values from that URL. Null when config is null or no parser applies.
   */
  public static @Nullable JdbcUrlParser getParsed(@Nullable RawConnectionConfig config) {
    if (config == null) return null;
    final JdbcUrlParser stateful = JdbcUrlParserUtil.stateful(JdbcUrlParserUtil.select(config));
    if (stateful != null) {
      stateful.setUrlText(config.getUrl());
      return stateful;
    }
    return null;
  }

  /**
   * Reads the "database" parameter from the parsed URL, with an empty value reported as null.
   */
  public static @Nullable String getDatabaseName(@Nullable RawConnectionConfig config) {
    final JdbcUrlParser stateful = getParsed(config);
    return stateful != null ? StringUtil.nullize(stateful.getParameter("database")) : null;
  }

  /**
   * Cached on the file and recomputed after a change to the file or to the DbPsiFacade dependency.
   * Callers therefore get a shared, immutable-in-use chain and must not rebuild it per lookup.
   */
  public static @NotNull SqlImportState buildImports(final SqlFile sqlFile) {
    return CachedValuesManager.getCachedValue(sqlFile, () -> CachedValueProvider.Result
      .create(calcImports(sqlFile), sqlFile, DbPsiFacade.getInstance(sqlFile.getProject())));
  }

  /**
   * Uses the same dependencies as buildImports, which reads this value while computing imports, so
   * both caches go stale together.
   */
  public static @Nullable TreePattern buildOverlayPattern(final SqlFile sqlFile) {
    return CachedValuesManager.getCachedValue(sqlFile, () -> CachedValueProvider.Result
      .create(calcOverlayPattern(sqlFile), sqlFile, DbPsiFacade.getInstance(sqlFile.getProject())));
  }

  @Contract("null,null,null->null")
  public static @Nullable TreePattern createObjectPattern(@Nullable ObjectName[] dsNames,
                                              @Nullable DasObject object,
                                              @Nullable TreePatternNode.Group... tail) {
    // Returns null only when both the object and the data source names are null, matching the
    // contract. Otherwise the levels traced from the object come first, and the DATA_SOURCE level
    // with dsNames is appended last.
    if (object == null && dsNames == null) return null;
    List<ObjectKind> kinds = new SmartList<>();
    List<ObjectName[]> names = new SmartList<>();
    SqlImportState.getPartialTrace(trace(object), kinds, names, null);
    kinds.add(DATA_SOURCE);
    names.add(dsNames);
    return SqlImportUtil.createPattern(names, kinds, tail);
  }

  @Contract("null,_,null,null->null")
  public static @Nullable TreePattern createObjectPattern(@Nullable ObjectName[] dsNames,
                                              @NotNull Dbms dbms,
                                              @Nullable ObjectPath object,
                                              @Nullable TreePatternNode.Group... tail) {
    // Walks the dialect's single root path for the object's kind, pairing each kind but the last
    // with the object's name, then its parent's name, and so on upward. With a path of three
    // kinds, two named levels are added before DATA_SOURCE. A null path adds only the data source
    // level.
    if (object == null && dsNames == null) return null;
    List<ObjectKind> kinds = new SmartList<>();
    // Raw list so it can hold single ObjectNames for path levels and, last, the ObjectName[] of
    // data source names.
    List names = new SmartList<>();
    if (object != null) {
      List<ObjectKind> path = SqlImportUtil.getSingleRootPath(object.kind, dbms);
      if (path != null) {
        for (int i = 0, e = path.size() - 1; i < e; i++) {
          kinds.add(path.get(i));
          // If the path is longer than the object's parent chain, the remaining levels get
          // ObjectName.quoted("") as their name.
          names.add(object != null ? new ObjectName(object.name, object.isQuoted()) : ObjectName.quoted(""));
          object = object == null ? null : object.parent;
        }
      }
    }
    kinds.add(DATA_SOURCE);
    names.add(dsNames);
    return SqlImportUtil.createPattern(names, kinds, tail);
  }

  /**
   * Resolution order: a file copy reuses the cached pattern of its original, and SQL injected into
   * an SQL host takes the host's pattern. Database source files get no overlay at all. Every other
   * file gets the dialect's forced context from the editor search path and the forced data source.
   */
  protected static @Nullable TreePattern calcOverlayPattern(final SqlFile sqlFile) {
    final SqlFile original = tryCast(sqlFile.getOriginalFile(), SqlFile.class);
    if (original != null && original != sqlFile) {
      return buildOverlayPattern(original);
    }

    final PsiLanguageInjectionHost host =
      InjectedLanguageManager.getInstance(sqlFile.getProject()).getInjectionHost(sqlFile);
    final PsiFile hostFile = host == null ? null : host.getContainingFile();
    if (hostFile instanceof SqlFile) {
      return calcOverlayPattern(((SqlFile)hostFile));
    }

    if (DbSrcUtils.isDbSrcFile(sqlFile.getVirtualFile())) {
      return null;
    }

    final SearchPath searchPath = DatabaseEditorHelper.getSearchPath(sqlFile);
    final DbDataSource dataSource = getForcedDataSource(sqlFile);
    return ((SqlLanguageDialectEx)sqlFile.getSqlLanguage()).forcedContextPattern(dataSource, searchPath);
  }

  /**
   * Starts from the initial pattern and derives one new state per USE statement, in DDL order,
   * through the dialect's processImports. Each state links to its predecessor and all share one
   * Shared holder. A file without USE statements yields a single state whose prevState is null.
   */
  protected static @NotNull SqlImportState calcImports(final SqlFile sqlFile) {
    final SqlImportState.Shared shared = new SqlImportState.Shared(sqlFile, buildOverlayPattern(sqlFile));

    SqlImportState current = new SqlImportState(null, shared, calcInitialImportState(sqlFile), null);
    SqlLanguageDialectEx language = (SqlLanguageDialectEx)sqlFile.getSqlLanguage();
    for (final SqlUseDatabaseStatement statement : JBIterable.from(sqlFile.getDdl()).filter(SqlUseDatabaseStatement.class)) {
      current = new SqlImportState(statement, shared, language.processImports(statement, current.state), current);
    }

    return current;
  }

  /**
   * Chooses the starting scope from the first case that applies: the original file of a copy; an
   * SQL host of the same dialect, taking its import state at the host position; a database source
   * file; a database element file; a restricting resolve scope; or, failing all those, the
   * defaults.
   */
  private static @NotNull TreePattern calcInitialImportState(@NotNull SqlFile sqlFile) {
    final SqlFile orig = tryCast(sqlFile.getOriginalFile(), SqlFile.class);
    if (orig != null && orig != sqlFile) return calcInitialImportState(orig);

    final VirtualFile vfile = sqlFile.getVirtualFile();
    PsiElement host = InjectedLanguageManager.getInstance(sqlFile.getProject()).getInjectionHost(sqlFile);
    // A file that is not injected still inherits from its PSI context when it has one.
    if (host == null) host = sqlFile.getContext();
    SqlFile hostFile = host == null ? null : tryCast(host.getContainingFile(), SqlFile.class);
    // A host of another dialect does not pass on its import state; such files fall through to the
    // later branches.
    if (hostFile != null && getSqlDialectSafe(hostFile) == getSqlDialectSafe(sqlFile)) {
      SqlImportState at = getImportCheckerAt(hostFile, host);
      return at.state;
    }
    else if (DbSrcUtils.isDbSrcFile(vfile)) {
      final SqlLanguageDialectEx language = (SqlLanguageDialectEx)sqlFile.getSqlLanguage();
      final String dataSourceId = DbSrcUtils.getDataSource(vfile);
      final DbDataSource ds = dataSourceId == null
                             ? null
                             : DbPsiFacade.getInstance(sqlFile.getProject()).findDataSource(dataSourceId);
      SearchPath searchPath = DatabaseEditorHelper.dbSrcSearchPath(sqlFile.getProject(), vfile, true);
      // Without a search path the source file starts from TreePattern.EMPTY.
      return searchPath != null ? language.srcFilePattern(ds, searchPath) : TreePattern.EMPTY;
    }
    else if (vfile instanceof DatabaseElementVirtualFileImpl) {
      final SqlLanguageDialectEx language = (SqlLanguageDialectEx)sqlFile.getSqlLanguage();
      final DbElement o = ((DatabaseElementVirtualFileImpl)vfile).findElement(sqlFile.getProject());
      SearchPath searchPath = ObjectPaths.searchPathOf(DbImplUtil.getSearchPathObject(language.getDatabaseDialect(), o));
      // Both the element and a search path for it are needed; otherwise the pattern is
      // TreePattern.EMPTY.
      return searchPath != null && o != null ? language.srcFilePattern(o.getDataSource(), searchPath) : TreePattern.EMPTY;
    }

    final JdbcConsole console = JdbcConsoleProvider.getValidConsole(sqlFile.getProject(), vfile);
    // A file backed by a valid JDBC console ignores the resolve scope and ends in
    // getDefaultInitialPattern with no filter, which covers every data source of the file.
    final TreePattern resolvePattern = console == null ? getResolveScopePattern(sqlFile) : null;
    // A wildcard data-source group does not restrict data sources, so this branch is skipped and
    // the defaults are used.
    if (resolvePattern != null && !TreePatternUtils.isWildcard(resolvePattern.root.getGroup(DATA_SOURCE))) {
      final SqlLanguageDialectEx language = (SqlLanguageDialectEx)sqlFile.getSqlLanguage();

      // Builds the defaults for each allowed data source, merges the scope with a data-source
      // level, and combines them through processResolveScopePattern. The reduce then threads the
      // pattern through each data source's implicit imports in turn, and finally adds the dialect
      // default that has no data source.
      final JBIterable<DbDataSource> dataSources = getFilteredDataSources(sqlFile, resolvePattern);
      @SuppressWarnings("unchecked") TreePattern defaultPattern = union(dataSources.transform(ds -> createDefaultScopePattern(ds, language)));
      TreePattern pattern = union(resolvePattern, new TreePattern(createDataSources(null)));
      pattern = processResolveScopePattern(pattern, defaultPattern);
      pattern = dataSources.reduce(pattern, (pat, ds) -> language.applyImplicitImports(getRealDsNames(ds), pat));
      return union(pattern, createDefaultScopePattern(null, language));
    }

    return getDefaultInitialPattern(sqlFile, null);
  }

  /**
   * A null filter or a wildcard data-source group keeps every data source of the file. A filter
   * without any data-source group keeps none. Otherwise a data source is kept if it is an
   * SqlDataSource containing the file, or if its name matches the group with exact casing.
   */
  private static @NotNull JBIterable<DbDataSource> getFilteredDataSources(final @NotNull SqlFile sqlFile, @Nullable final TreePattern filter) {
    final TreePatternNode.Group group = filter == null ? null : filter.root.getGroup(DATA_SOURCE);
    final boolean all = filter == null || TreePatternUtils.isWildcard(group);
    if (!all && group == null) return JBIterable.empty();

    JBIterable<DbDataSource> res = JBIterable.from(getDataSources(sqlFile));
    if (!all) {
      res = res.filter(ds -> {
        final SqlDataSource sql = tryCast(ds.getDelegate(), SqlDataSource.class);
        return (sql != null && sql.containsFile(sqlFile.getVirtualFile())) ||
               group.matchedChildren(SqlImportUtil.getDataSourceName(ds), Casing.EXACT, null);
      });
    }
    return res;
  }

  /**
   * Uses the file's resolve scope as the filter, unlike the null filter passed from
   * calcInitialImportState.
   */
  public static @NotNull TreePattern getDefaultInitialPattern(final @NotNull SqlFile sqlFile) {
    return getDefaultInitialPattern(sqlFile, getResolveScopePattern(sqlFile));
  }

  /**
   * The data-source-free default is always appended, so even a file with no matching data sources
   * gets the dialect default.
   */
  private static @NotNull TreePattern getDefaultInitialPattern(final @NotNull SqlFile sqlFile, final @Nullable TreePattern filter) {
    final SqlLanguageDialectEx language = (SqlLanguageDialectEx)sqlFile.getSqlLanguage();
    final JBIterable<DbDataSource> dataSources = getFilteredDataSources(sqlFile, filter);
    return TreePatternUtils.union(dataSources
                                                   .transform(ds -> createDefaultScopePattern(ds, language))
                                                   .append(createDefaultScopePattern(null, language)));
  }

  /**
   * Reads whitespace-separated tokens from systemVars.txt in the dialect class's package; the
   * result matches case-insensitively.
   */
  public static Set<String> loadSystemVars(SqlLanguageDialect dialect) {
    return loadTokens(dialect, "systemVars.txt");
  }

  /**
   * getFields returns only public fields, so only public static fields whose declared type fits
   * fieldC are read. Null values and fields that cannot be read are dropped, and the final filter
   * keeps only values that are instances of fieldC.
   */
  public static <T> JBIterable<T> staticFields(@NotNull Class<?> clazz, @NotNull final Class<T> fieldC) {
    return JBIterable.of(clazz.getFields())
      .filter(field -> Modifier.isStatic(field.getModifiers()) && fieldC.isAssignableFrom(field.getType()))
      .transform(field -> {
        try {
          return field.get(null);
        }
        catch (IllegalAccessException e) {
          return null;
        }
      })
      .filter(Conditions.notNull())
      .filter(fieldC);
  }

  /**
   * Reads simpleEntities.txt, where each line is "NAME:KIND" or "NAME:KIND:TYPE". KIND is resolved
   * case-insensitively against the ObjectKind constants of SqlDbElementType. TYPE becomes an
   * SqlType shared by all lines naming the same type, ignoring case. Read errors are logged and
   * return what was collected so far, which is an empty list, since reading happens first.
   */
  public static List<ReservedEntity.Typed> loadEntities(SqlLanguageDialectEx dialect) {
    List<ReservedEntity.Typed> result = new ArrayList<>();
    String invalid = null;
    Map<String, ObjectKind> kindMap = new THashMap<>(CaseInsensitiveStringHashingStrategy.INSTANCE);
    for (ObjectKind kind : staticFields(SqlDbElementType.class, ObjectKind.class)) {
      kindMap.put(kind.name(), kind);
    }
    Map<String, SqlType> typeMap = new THashMap<>(CaseInsensitiveStringHashingStrategy.INSTANCE);
    try {
      String tokens = loadDialectResource(dialect.getClass(), "simpleEntities.txt");
      if (StringUtil.isNotEmpty(tokens)) {
        // Each part is trimmed, so spaces around colons and a trailing carriage return do not
        // reach the names.
        for (String typed : tokens.split("(?m)\\n")) {
          String[] split = typed.split(":");
          String name = split[0].trim();
          ObjectKind objectType = kindMap.get(split[1].trim());
          String typeName = split.length < 3 ? null : split[2].trim();

          SqlType type = null;
          if (typeName != null) {
            type = typeMap.get(typeName);
            if (type == null) {
              typeMap.put(typeName, type = SqlTypeFactory.of(DataTypeFactory.of(typeName), dialect));
            }
          }
          // Lines with an unknown kind or too many parts are skipped. Only the first bad line is
          // logged.
          if (split.length > 3 || objectType == null) {
            if (invalid == null) invalid = typed;
            continue;
          }

          result.add(new ReservedEntity.Typed(dialect.getDbms(), name, objectType, type));
        }
      }
      if (invalid != null) {
        LOG.error("Invalid entity: `" + invalid + "`");
      }
    }
    catch (IOException e) {
      LOG.error(e);
    }
    return result;
  }

  /**
   * Parses a list file made of a header line naming a kind, with an optional trailing ':',
   * followed by items each starting with " - ". For example, "KIND:" followed by " - a" and " - b"
   * yields two entities of that kind. Blank lines are skipped, and a missing resource or a read
   * error gives an empty list.
   */
  public static List<ReservedEntity> loadObjects(SqlLanguageDialect dialect, String fileName) {
    InputStream stream = SqlDialectImplUtil.openDialectResource(dialect.getClass(), fileName);
    if (stream == null) return Collections.emptyList();
    try (BufferedReader r = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
      List<ReservedEntity> res = new ArrayList<>();
      String cur = r.readLine();
      while (cur != null) {
        if (StringUtil.isEmptyOrSpaces(cur)) {
          cur = r.readLine();
          continue;
        }
        cur = StringUtil.trimEnd(cur, ":");
        // Kinds are looked up first among ObjectKind.ourKinds and then among the SQL-specific
        // kinds. An unknown kind is logged once and its items are consumed but not added.
        ObjectKind kind = ObjectKind.ourKinds.get(cur);
        if (kind == null) kind = SqlDbElementType.ourSqlKinds.get(cur);
        if (kind == null) {
          LOG.error("Unknown kind: " + cur);
        }
        // The first line that is not an item stays in cur and is handled as the next header, so
        // sections follow one another without separators.
        while ((cur = r.readLine()) != null && cur.startsWith(" - ")) {
          if (kind == null) continue;
          cur = StringUtil.trimStart(cur, " - ");
          res.add(new ReservedEntity(dialect.getDbms(), cur, kind));
        }
      }
      return res;
    }
    catch (IOException e) {
      LOG.error(e);
      return Collections.emptyList();
    }
  }

  /**
   * Splits the resource on whitespace into a case-insensitive set. A missing resource gives an
   * empty set, and read errors are logged rather than thrown.
   */
  public static Set<String> loadTokens(SqlLanguageDialect dialect, String fileName) {
    Set<String> result = new THashSet<>(CaseInsensitiveStringHashingStrategy.INSTANCE);
    try {
      String tokens = loadDialectResource(dialect.getClass(), fileName);
      if (StringUtil.isNotEmpty(tokens)) {
        Collections.addAll(result, tokens.split("(?m)\\s+"));
      }
    }
    catch (IOException e) {
      LOG.error(e);
    }
    return result;
  }

  /**
   * A missing resource becomes "", so callers treat absent and empty files alike; the reader is
   * closed after loading.
   */
  public static String loadDialectResource(Class<?> dialectClass, String name) throws IOException {
    InputStream xmlIs = openDialectResource(dialectClass, name);
    return xmlIs == null ? "" :
           FileUtil.loadTextAndClose(new InputStreamReader(xmlIs, StandardCharsets.UTF_8));
  }

  /**
   * Resolves name inside the dialect class's package; for a.b.FooDialect and "keywords.txt" the
   * path is "a/b/keywords.txt". Unlike the help lookup, superclasses are not searched.
   */
  public static @Nullable InputStream openDialectResource(Class<?> dialectClass, String name) {
    String dialectName = dialectClass.getName();
    String packageName = dialectName.substring(0, dialectName.lastIndexOf('.') + 1).replace('.', '/');
    String xmlResource = packageName + name;
    return dialectClass.getClassLoader().getResourceAsStream(xmlResource);
  }

  /**
   * Rebuilds prev so that each of its data sources is narrowed to the database named by ref.
   * Without a data-source group in prev, the dialect's forced context for that database is used
   * with no data source.
   */
  public static TreePattern refPatternExpandedToSchema(@NotNull TreePattern prev,
                                                       final @NotNull SqlReferenceExpression ref,
                                                       final @NotNull SqlLanguageDialectEx dialect) {
    final ObjectName refName = new ObjectName(ref.getName(), ref.isQuotedIdentifier());
    final SearchPath refPath = SearchPath.of(
      ObjectPath.create(refName.name, ObjectKind.DATABASE, refName.quoted, null, null));
    TreePatternNode.Group dsGroup = prev.root.getGroup(SqlImportUtil.DATA_SOURCE);
    if (dsGroup == null) {
      return dialect.forcedContextPattern(null, refPath);
    }

    // Groups under the negative child of the forced context's data-source group, computed at most
    // once and only when a branch below needs them.
    final NotNullLazyValue<TreePatternNode.Group[]> anyGroups = new NotNullLazyValue<TreePatternNode.Group[]>() {
      @Override
      protected TreePatternNode.Group @NotNull [] compute() {
        TreePatternNode.Group d = dialect.forcedContextPattern(null, refPath).root.getGroup(SqlImportUtil.DATA_SOURCE);
        TreePatternNode<TreePatternNode.NegativeNaming> dc = d == null ? null : d.negativeChild;
        TreePatternNode.Group[] groups = dc == null ? TreePatternNode.NO_GROUPS : dc.groups;
        return groups;
      }
    };
    TreePattern n = null;
    // A negative naming in prev is kept, but its children are replaced by the forced-context
    // groups; no groups means no such pattern.
    if (dsGroup.negativeChild != null) {
      TreePatternNode.Group[] any = anyGroups.getValue();
      n = any.length == 0 ? null : new TreePattern(new TreePatternNode.Group(
        SqlImportUtil.DATA_SOURCE, null, new TreePatternNode<>(dsGroup.negativeChild.naming, any)));
    }

    DbPsiFacade facade = DbPsiFacade.getInstance(ref.getProject());
    final SqlFile file = tryCast(ref.getContainingFile(), SqlFile.class);
    final TreePattern scopePattern = file == null ? null : getResolveScopePattern(file);
    final List<TreePatternNode<?>> matched = new ArrayList<>();
    final List<TreePatternNode<?>> matched2 = new ArrayList<>();
    final Casing casing = dialect.getCasing(ObjectKind.DATABASE, null);
    // Each positively named data source is resolved in order. First come matching DATABASE nodes
    // from the file's resolve scope, merged under the reference name. Next, if a data source with
    // that name exists, its forced context is used. Last, the NON_MATCHING_NAME placeholder,
    // compared by identity, receives the forced-context groups. Other names are dropped, since
    // filterMap skips nulls.
    return TreePatternUtils.union(
      JBIterable.of(dsGroup.positiveChildren)
        .flatten(node -> JBIterable.of(node.naming.getNames()))
        .filterMap(dsName -> {
          // The two lists are reused across names and must be cleared before each one.
          matched.clear();
          if (scopePattern != null) {
            scopePattern.root.matchedChildren(dsName, Casing.EXACT, SqlImportUtil.DATA_SOURCE, matched);
          }
          matched2.clear();
          for (TreePatternNode node : matched) {
            node.matchedChildren(refName, casing, ObjectKind.DATABASE, matched2);
          }
          if (!matched2.isEmpty()) {
            TreePatternNode.PositiveNaming naming = new TreePatternNode.PositiveNaming(refName);
            return new TreePattern(create(
              dsName, SqlImportUtil.DATA_SOURCE, create(
                refName, ObjectKind.DATABASE, TreePatternUtils.UNION_PROCESSOR.mergeNodes(naming, ObjectKind.DATABASE, matched2))));
          }
          DbDataSource ds = facade.findDataSource(dsName.name);
          if (ds != null) {
            return dialect.forcedContextPattern(ds, refPath);
          }
          if (dsName != SqlImportUtil.NON_MATCHING_NAME) return null;
          TreePatternNode.Group[] any = anyGroups.getValue();
          return any.length == 0 ? null : new TreePattern(create(dsName, SqlImportUtil.DATA_SOURCE, any));
        })
        .append(n)
        .collect());
  }

  /**
   * Builds one pattern per search path element under the real names of the data source. An element
   * with no kind, or a NONE kind, gets the databases groups. A DATABASE element gets that
   * database's current schemas when introspection marks any, otherwise the given schemas. Other
   * kinds get no tail.
   */
  public static @NotNull TreePattern forcedContextExpandedToSchemas(@Nullable final DbDataSource dataSource,
                                                                    @NotNull final Dbms dbms,
                                                                    @Nullable final SearchPath searchPath,
                                                                    final TreePatternNode.Group[] schemas,
                                                                    final TreePatternNode.Group[] databases) {
    final ObjectName[] dsNames = SqlImportUtil.getRealDsNames(dataSource);
    Function<ObjectPath, TreePattern> expandPath = path -> {
      TreePatternNode.Group[] tail = null;
      if (path == null || path.kind == ObjectKind.NONE) {
        tail = databases;
      }
      else if (path.kind == ObjectKind.DATABASE) {
        ObjectName[] currentSchemas = getCurrentSchemasFor(dataSource, path);
        if (currentSchemas == null) tail = schemas;
        else tail = optAr(TreePatternUtils.create(currentSchemas, ObjectKind.SCHEMA));
      }
      return createObjectPattern(dsNames, dbms, path, tail);
    };
    List<ObjectPath> elements = SearchPath.getElements(searchPath);
    // An empty search path covers the whole data source with the databases tail, or gives
    // TreePattern.EMPTY when there are no data source names.
    if (elements.isEmpty()) {
      return dsNames == null ? TreePattern.EMPTY : expandPath.fun(null);
    }
    return TreePatternUtils.union(JBIterable.from(elements).transform(expandPath));
  }

  /**
   * Finds the databases matching db in the data source and collects their SCHEMA children that are
   * BasicMateNamespace instances marked current, keeping each name's quoting. Null when there is
   * no data source or no current schema, which tells the caller to fall back.
   */
  private static @Nullable ObjectName[] getCurrentSchemasFor(@Nullable DbDataSource dataSource, @NotNull ObjectPath db) {
    if (dataSource == null) return null;
    List<ObjectName> names = DbSqlUtil.findObjects(dataSource, db)
      .filter(DasUtil.byKind(ObjectKind.DATABASE))
      .flatten(o -> o.getDasChildren(ObjectKind.SCHEMA).filter(BasicMateNamespace.class).filter(BasicMateNamespace::isCurrent))
      .map(ns -> new ObjectName(ns.getName(), DbSqlUtil.isQuoted(ns)))
      .toList();
    return names.isEmpty() ? null : ObjectName.toArray(names);
  }

  /**
   * True only for LABEL or ROUTINE kinds with a place. If an element is given, its scope must
   * enclose the place: the parent for a label, the routine itself otherwise. The place must then
   * be a reference and either be under completion or be an unqualified reference whose parent is a
   * reference. In "lbl.x", the "lbl" part qualifies, because its parent is the reference "lbl.x".
   */
  public static boolean isLabelOrRoutineQualification(@Nullable PsiElement element,
                                                      ObjectKind type,
                                                      @Nullable PsiElement place,
                                                      boolean isCompletion) {
    if (type == SqlDbElementType.LABEL || type == ObjectKind.ROUTINE) {
      if (place == null) return false;
      final SqlReferenceExpression ref = tryCast(place, SqlReferenceExpression.class);
      if (element != null) {
        PsiElement sc = type == SqlDbElementType.LABEL ? element.getParent() : element;
        if (!isAncestorOrOriginalAncestor(sc, place)) return false;
      }
      if (ref != null && (isCompletion || (ref.getQualifierExpression() == null && ref.getParent() instanceof SqlReferenceExpression))) {
        return true;
      }
    }

    return false;
  }

  /**
   * Within one file this is a strict context-ancestor test. When place sits in a copy whose
   * original is the ancestor's file, the trees differ, so the start offset of place is tested
   * against the ancestor's text range instead.
   */
  private static boolean isAncestorOrOriginalAncestor(final @NotNull PsiElement ancestor, final @NotNull PsiElement place) {
    final PsiFile placeFile = place.getContainingFile();
    final PsiFile ancestorFile = ancestor.getContainingFile();
    if (ancestorFile == placeFile) return PsiTreeUtil.isContextAncestor(ancestor, place, true);
    if (placeFile != null && ancestorFile == placeFile.getOriginalFile())
      return ancestor.getTextRange().contains(place.getTextRange().getStartOffset());

    return false;
  }

  /**
   * Shorthand that creates a column with a quoted name.
   */
  public static SqlImplUtil.Column col(@NotNull PsiElement element, @Nullable PsiElement object, @NotNull String name, @NotNull SqlType type) {
    return col(element, object, name, type, true);
  }

  /**
   * Wraps a synthetic COLUMN definition anchored at element. Its DBMS comes from element's
   * dialect, and its DAS parent is object when that is a DasObject, else element when that is one,
   * else null.
   */
  public static SqlImplUtil.Column col(@NotNull final PsiElement element,
                                      @Nullable final PsiElement object,
                                      @NotNull String name,
                                      @NotNull SqlType type,
                                      final boolean isQuoted) {
    return new SqlImplUtil.Column(name, type, new SqlFileImpl.FakeDefinition(element, name) {
      @Override
      public @NotNull Dbms getDbms() {
        return SqlImplUtil.getSqlDialectDbms(element);
      }

      @Override
      public @NotNull ObjectKind getKind() {
        return ObjectKind.COLUMN;
      }

      @Override
      public @Nullable DasObject getDasParent() {
        return chooseNotNull(tryCast(object, DasObject.class), tryCast(element, DasObject.class));
      }

      @Override
      public boolean isNameQuoted() {
        return isQuoted;
      }
    }, null);
  }

  /**
   * Null for null objects and for NONE or ROOT kinds, so such objects add no levels to object
   * patterns.
   */
  public static @Nullable ObjectTracer<DasObject> trace(@Nullable final DasObject element) {
    return element == null || element.getKind() == ObjectKind.NONE || element.getKind() == ObjectKind.ROOT
           ? null
           : new DasObjectTracer(element);
  }

  /**
   * Exposes a DasObject and its DAS parent chain through the ObjectTracer interface.
   */
  private static class DasObjectTracer extends ObjectTracer<DasObject> {
    private final DasObject myElement;

    DasObjectTracer(@NotNull DasObject element) {
      myElement = element;
    }

    @Override
    public ObjectTraceIt<DasObject> trace() {
      // Iterates the chain from DasUtil.dasParents with ROOT objects removed.
      return new ObjectTraceIt<DasObject>(DasUtil.dasParents(myElement).filter(o -> o.getKind() != ObjectKind.ROOT).iterator()) {
        private DasObject myCurrent;

        @Override
        public DasObject next() {
          // Records the returned object so that getKind, getName and isQuoted describe it; those
          // methods must not be called before the first next.
          return myCurrent = super.next();
        }

        @Override
        public ObjectKind getKind() {
          return myCurrent.getKind();
        }

        @Override
        public String getName() {
          return myCurrent.getName();
        }

        @Override
        public boolean isQuoted() {
          return DbSqlUtil.isQuoted(myCurrent);
        }
      };
    }

    @Override
    public ObjectKind getKind() {
      return myElement.getKind();
    }

    @Override
    public String getName() {
      return myElement.getName();
    }

    @Override
    public @Nullable ObjectTracer<DasObject> getParent(int steps) {
      if (steps == 0) return this;
      DasObject parent = myElement;
      int i = 0;
      for (; i < steps && parent != null; parent = parent.getDasParent(), i++) {
      }
      return parent == null ? null : SqlDialectImplUtil.trace(parent);
    }
  }

  /**
   * Abstraction over an object that reports its kind and name, reaches ancestors by step count,
   * and iterates its trace of ancestors.
   */
  public abstract static class ObjectTracer<T extends Object> {
    public abstract ObjectTraceIt<T> trace();

    public abstract ObjectKind getKind();

    public abstract String getName();

    public abstract @Nullable ObjectTracer<T> getParent(int steps);

    /**
     * Iterator over a trace whose getKind, getName and isQuoted describe the element last returned
     * by next; iteration and removal are delegated to a JBIterator.
     */
    public abstract static class ObjectTraceIt<T> implements Iterator<T> {
      private final JBIterator<? extends T> myIt;

      public ObjectTraceIt(Iterator<? extends T> it) {
        myIt = JBIterator.from(it);
      }

      @Override
      public boolean hasNext() {
        return myIt.hasNext();
      }

      @Override
      public T next() {
        return myIt.next();
      }

      @Override
      public void remove() {
        myIt.remove();
      }

      public abstract ObjectKind getKind();

      public abstract String getName();

      public abstract boolean isQuoted();
    }
  }
}
