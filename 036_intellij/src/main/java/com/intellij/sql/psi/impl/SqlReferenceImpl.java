/*
 * Resolves SQL references to database objects, local definitions, labels and built-in functions.
 * multiResolve answers asterisk references and a definition's own name element directly, and sends
 * every other reference through ResolveCache with MY_RESOLVER. For unqualified references in an
 * SqlFileImpl, MY_RESOLVER also keeps results in the file's SqlResolveCache. resolveInner builds a
 * scope processor that checks names and expected object kinds, then walks the scopes: dialect
 * hooks, built-in functions, the enclosing PSI tree, labels, data sources and finally the bundled
 * snapshot catalog. Clashes between same-named candidates are settled per DBMS by a
 * ResolveConflictPolicy, and getSqlType reuses the single resolved target through a separately
 * cached resolver.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DataSourceSnapshotManager;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.ModelNameIndex;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.NameChecker;
import com.intellij.database.util.Version;
import com.intellij.lang.ASTNode;
import com.intellij.model.SymbolResolveResult;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.resolve.ResolveCache;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.completion.SqlCompletionScopeProcessor;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlImportState;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.JdbcProcedureCall;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlInfoElementType;
import com.intellij.sql.psi.SqlLabelHolder;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlParameterDefinition;
import com.intellij.sql.psi.SqlReference;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResolveCache;
import com.intellij.sql.psi.SqlResolveResult;
import com.intellij.sql.psi.SqlRoutineDefinition;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlSetAssignment;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlUpdateStatement;
import com.intellij.sql.symbols.DasSymbolUtil;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairConsumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.OrderedSet;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base for SQL references; subclasses supply the qualifier expression, the reference name and the
 * rename handling, and this class does all resolving on top of them.
 */
public abstract class SqlReferenceImpl implements SqlReference {
  /**
   * Flag read from the top-level original file in processUnqualifiedResolveVariants; when it is
   * TRUE, lookup stops after local scopes and functions, so neither data sources nor the snapshot
   * catalog are searched.
   */
  public static final Key<Boolean> IGNORE_DATA_SOURCES = Key.create("IGNORE_DATA_SOURCES");
  /**
   * Flag read from the reference's containing file; when it is TRUE, the snapshot catalog is still
   * searched after a local data source was reached, but only if nothing has resolved yet.
   */
  public static final Key<Boolean> LOOK_AT_MINICAT = Key.create("LOOK_AT_MINICAT");

  /**
   * Second cache level: only unqualified references inside an SqlFileImpl go through the file's
   * SqlResolveCache, checked before and filled after resolveInner; qualified references are
   * computed directly and rely only on the surrounding ResolveCache.
   */
  private static final @NotNull ResolveCache.PolyVariantResolver<SqlReferenceImpl> MY_RESOLVER = (r, incompleteCode) -> {
    PsiFile file = r.getElement().getContainingFile();
    if (file instanceof SqlFileImpl && r.getQualifier() == null) {
      SqlResolveCache cache = ((SqlFileImpl)file).getResolveCache();
      ResolveResult[] result = cache.getResult(r);
      if (result != null) return result;
      ResolveResult[] r2 = r.resolveInner();
      cache.cacheResult(r, r2);
      return r2;
    } else {
      return r.resolveInner();
    }
  };

  /**
   * Cached separately from MY_RESOLVER so that the type of a reference can be asked for without
   * re-running resolution whenever the type is already cached.
   */
  private static final @NotNull ResolveCache.AbstractResolver<SqlReferenceImpl, SqlType> MY_TYPE_RESOLVER = (r, incompleteCode) -> {
    return r.getSqlTypeInner();
  };

  /**
   * The PSI element this reference belongs to; equals and hashCode depend only on it, so two
   * references over one element are equal.
   */
  private final SqlElement myElement;

  public SqlReferenceImpl(@NotNull SqlElement element) {
    myElement = element;
  }

  @Override
  public @Nullable SqlExpression getQualifier() {
    return getQualifierExpression();
  }

  public abstract @Nullable SqlExpression getQualifierExpression();

  @Override
  public abstract @NotNull String getReferenceName();

  /**
   * The quoting result feeds the NameChecker built in createResolveProcessor, so it decides how
   * the name is compared against candidate symbols.
   */
  @Override
  public boolean isQuoted() {
    SqlNameElement nameElement = ObjectUtils.tryCast(getElement(), SqlNameElement.class);
    return DbSqlUtil.isQuoted(nameElement);
  }

  @Override
  public @NotNull SqlType getSqlType() {
    SqlType type = ResolveCache.getInstance(getElement().getProject()).resolveWithCaching(this, MY_TYPE_RESOLVER, true, false);
    return type == null ? SqlType.UNKNOWN : type;
  }

  @Override
  public boolean resolveStrict() {
    if (SqlPsiMiscUtil.isDropTarget(myElement) || SqlPsiMiscUtil.isJoinUsingColumn(myElement)) return true;

    SqlSetAssignment assignment = ObjectUtils.tryCast(myElement.getParent(), SqlSetAssignment.class);
    return PsiTreeUtil.getParentOfType(assignment, SqlUpdateStatement.class) != null && assignment.getLValue() == myElement;
  }

  /**
   * Passes both the resolved PSI target, which may be null, and the DAS symbol of the first result
   * to the dialect's type system, which derives the type from them.
   */
  private @NotNull SqlType getSqlTypeInner() {
    SqlLanguageDialectEx dialect = getSqlDialect();
    ResolveResult resolveResult = resolveSingle();
    PsiElement target = resolveResult != null ? resolveResult.getElement() : null;
    DasSymbol inlineSymbol = DasSymbolUtil.getSymbol(resolveResult);
    return dialect.getTypeSystem().getSqlType(this, target, inlineSymbol);
  }

  @Override
  public @NotNull ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    SqlExpression qual = getQualifier();
    // For an asterisk such as t.*, the qualifier is resolved separately; if the type system
    // reports a table type, the target becomes an SqlAsteriskSymbol over the type's element (or
    // over the asterisk itself when that element is null), otherwise the asterisk element is its
    // own target.
    if (SqlImplUtil.isAsteriskRef(myElement)) {
      PsiElement resolve = qual instanceof SqlReferenceExpression ? ((SqlReferenceExpression)qual).resolve() : null;
      DasSymbol inlineSymbol = DasSymbolUtil.getInlineSymbol(this);
      SqlType sqlType = getSqlDialect().getTypeSystem().getSqlType(this, myElement, inlineSymbol);
      PsiElement target = myElement;
      if (sqlType instanceof SqlTableType) {
        PsiElement typeElement = ((SqlTableType)sqlType).getTypeElement();
        target = new SqlAsteriskSymbol(typeElement == null ? myElement : typeElement, (SqlTableType)sqlType);
      }
      return SqlResolveResultImpl.createSingleSqlResults(resolve, target, myElement, inlineSymbol);
    }

    PsiElement parent = myElement.getParent();
    // When the parent is a read-only file created by SqlPsiElementFactory, its context stands in
    // for it, so the definition check below sees the real enclosing element.
    if (SqlPsiElementFactory.isROFile(parent)) parent = parent.getContext();

    // The name element of a definition resolves to that definition, so a declared name never
    // searches scopes for itself.
    if (parent instanceof SqlDefinition && ((SqlDefinition)parent).getNameElement() == myElement) {
      return SqlResolveResultImpl.createSingleSqlResults(null, parent, parent, (SqlDefinition)parent);
    }

    return ResolveCache.getInstance(getElement().getProject()).resolveWithCaching(this, MY_RESOLVER, true, incompleteCode);
  }

  @Override
  public ResolveResult resolveSingle() {
    ResolveResult[] results = multiResolve(false);

    for (ResolveResult result : results) {
      if (!isFakeGroup(result)) return result;
    }

    return results.length == 0 ? null : results[0];
  }

  @Override
  public @Nullable PsiElement resolveImmediate() {
    ResolveResult resolveResult = resolveSingle();
    PsiElement target = resolveResult instanceof SqlResolveResult ? ((SqlResolveResult)resolveResult).getImmediateTarget() : null;
    return target != null ? target : resolve();
  }

  private static boolean isFakeGroup(ResolveResult res) {
    return SqlFileImpl.isFakeGroup(res.getElement());
  }

  @Override
  public PsiElement resolve() {
    ResolveResult r = resolveSingle();
    return r == null ? null : r.getElement();
  }


  @Override
  public @NotNull Collection<? extends SymbolResolveResult> resolveReference() {
    return SqlImplUtil.resolveVisible(this).toList();
  }

  @Override
  public @NotNull PsiElement getElement() {
    return myElement;
  }

  @Override
  public @NotNull String getCanonicalText() {
    return myElement.getText();
  }

  @Override
  public PsiElement bindToElement(@NotNull PsiElement target) throws IncorrectOperationException {
    if (isReferenceTo(target)) return myElement;
    if (target instanceof PsiNamedElement) return handleElementRename(((PsiNamedElement)target).getName());
    return myElement;
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement target) {
    PsiElement e1 = myElement;

    // A wrapper reference whose only child is another reference defers to that inner reference
    // before its own results are checked.
    if (isEmptyReferenceTo(e1, target)) return true;

    SqlReferenceElementType elementType = getReferenceElementType();
    // Each result is compared through the PSI manager's equivalence, not by identity.
    for (ResolveResult result : multiResolve(false)) {
      PsiElement e2 = result.getElement();
      if (myElement.getManager().areElementsEquivalent(target, e2)) return true;

      // for label back-references, referring to the label itself counts as referring to the label definition
      if (elementType == SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE && e2 instanceof SqlDefinition) {
        // A label back-reference also counts as pointing at the target when its resolved
        // definition's name element refers to the target through the wrapper rule.
        SqlNameElement element = ((SqlDefinition)e2).getNameElement();
        if (element != null && isEmptyReferenceTo(element, target)) return true;
      }
    }
    return false;
  }

  /**
   * True only when e1 is a reference expression whose first and last child are the same nested
   * reference expression; the question is then delegated to that inner reference, which may repeat
   * the same check. Any other shape gives false.
   */
  private static boolean isEmptyReferenceTo(PsiElement e1, PsiElement target) {
    PsiElement qualifier = e1 instanceof SqlReferenceExpression ? e1.getLastChild() : null;
    if (e1.getFirstChild() == qualifier && qualifier instanceof SqlReferenceExpression) {
      SqlReferenceExpression ref = (SqlReferenceExpression)qualifier;
      return ref.getReference().isReferenceTo(target);
    }
    return false;
  }

  @Override
  public @NotNull SqlReferenceElementType getReferenceElementType() {
    ASTNode node = myElement.getNode();
    IElementType type = node == null ? null : node.getElementType();
    return type instanceof SqlReferenceElementType ? (SqlReferenceElementType)type : SqlCompositeElementTypes.SQL_REFERENCE;
  }

  /**
   * Each symbol that passes the name and type checks is handed to the consumer together with its
   * resolve state; resolveInner and completion decide what to do with it.
   */
  public @NotNull SqlScopeProcessor createResolveProcessor(@NotNull final PairConsumer<? super DasSymbol, ? super ResolveState> consumer) {
    final String referenceName = getReferenceName();
    SqlLanguageDialectEx dialect = getSqlDialect();
    // Data sources are taken from the top-level SQL file, so injected fragments see the same
    // sources as their host.
    List<DbDataSource> dataSources = SqlImplUtil.getDataSources(SqlImplUtil.getTopLevelSqlFile(myElement.getContainingFile()));
    // A qualified reference with an empty name skips name checking, so every member reachable
    // through the qualifier passes.
    boolean dontCheckName = StringUtil.isEmpty(referenceName) && getQualifierExpression() != null;
    final NameChecker nameChecker =
      dontCheckName
      ? null
      : new NameChecker(referenceName, isQuoted(), SqlImplUtil.getCasingProvider(dialect, dataSources), dialect);

    return new SqlScopeProcessorBase(referenceName, dialect, dataSources, myElement) {
      // Set to false on the first accepted symbol; resolveInner reads it to decide whether the
      // reserved-entity and SET fallbacks run.
      boolean isEmpty = true;

      @Override
      public boolean isResultEmpty() {
        return isEmpty;
      }

      @Override
      public boolean executeTarget(@NotNull DasSymbol symbol,
                                   @Nullable SqlType sqlType,
                                   @Nullable Boolean forcedCaseSens, @NotNull ResolveState state)
      {
        // Positional references are matched by position, not by name, so they skip the name check.
        if (nameChecker != null && !(myElement instanceof SqlPositionalReference)) {
          if (!nameChecker.checkName(symbol, forcedCaseSens)) return true;
        }
        if (!checkType(symbol, sqlType)) return true;
        isEmpty = false;
        consumer.consume(symbol, state);
        // Returning false stops the scope walk: once a symbol with a known SQL type is accepted,
        // no more candidates are gathered, while candidates without a type let the search
        // continue.
        if (sqlType != null) return false;
        return true;
      }
    };
  }

  /**
   * Only two clashes are detected: a new parameter against an existing column, and, on Snowflake
   * or Redshift only, a new column against an existing AS alias. The first matching earlier result
   * is returned.
   */
  private @Nullable SqlResolveResult findConflictingResult(@NotNull OrderedSet<SqlResolveResult> result,
                                                           @NotNull PsiElement newTarget) {
    if (newTarget instanceof SqlParameterDefinition) {
      return ContainerUtil.find(result, r -> r.getElement() instanceof DasColumn);
    }
    else if (newTarget instanceof DasColumn) {
      Dbms dbms = getSqlDialect().getDbms();
      return dbms.isSnowflake() || dbms.isRedshift()
             ? ContainerUtil.find(result, r -> r.getElement() instanceof SqlAsExpression)
             : null;
    }
    return null;
  }

  /**
   * DROP_EXISTING replaces the earlier result, DROP_NEW discards the new one, HIDE_NEW keeps the
   * new one hidden, KEEP_BOTH adds it normally.
   */
  private enum ResolveConflictPolicy {
    DROP_EXISTING, DROP_NEW, HIDE_NEW, KEEP_BOTH
  }

  /**
   * Only called with a conflicting earlier result, so DROP_EXISTING always has an element to
   * remove.
   */
  private @NotNull ResolveConflictPolicy getPreference(@NotNull SqlResolveResult currentResult, @NotNull SqlResolveResult newResult) {
    Dbms dbms = getSqlDialect().getDbms();
    PsiElement newPsi = newResult.getElement();
    PsiElement currentPsi = currentResult.getElement();
    if (currentPsi instanceof DasColumn && newPsi instanceof SqlParameterDefinition) {
      // On Oracle, HSQLDB and Db2 the column wins, but the parameter is still kept as a hidden
      // result.
      if (dbms.isOracle() || dbms.isHsqldb() || dbms.isDb2()) return ResolveConflictPolicy.HIDE_NEW;
      // On MySQL, Snowflake and Greenplum the parameter replaces the column.
      if (dbms.isMysql() || dbms.isSnowflake() || dbms.isGreenplum()) return ResolveConflictPolicy.DROP_EXISTING;

      // PostgreSQL honours a #variable_conflict directive found among the siblings returned by
      // revSiblings for the routine's first body statement; a missing routine, an empty body or no
      // directive keeps both results.
      if (dbms == Dbms.POSTGRES) {
        SqlRoutineDefinition routine = PsiTreeUtil.getParentOfType(newPsi, SqlRoutineDefinition.class);
        if (routine == null) return ResolveConflictPolicy.KEEP_BOTH;
        SqlElement statement = routine.getBody().first();
        if (statement == null) return ResolveConflictPolicy.KEEP_BOTH;

        for (PsiElement c : SqlImplUtil.revSiblings(statement)) {
          if (c instanceof SqlClause) {
            PsiElement mark = c.getFirstChild();
            if (PsiUtilCore.getElementType(mark) != SqlCommonTokens.SQL_HASHMARK) continue;
            PsiElement kind = PsiTreeUtil.skipWhitespacesAndCommentsForward(mark);
            // Example: a clause reading #variable_conflict use_column yields DROP_NEW, so the
            // column stays; use_variable yields DROP_EXISTING; any other value leaves the scan
            // running.
            if (kind != null && "variable_conflict".equalsIgnoreCase(kind.getText())) {
              PsiElement value = PsiTreeUtil.skipWhitespacesAndCommentsForward(kind);
              String valueText = value != null ? value.getText() : null;
              if ("use_column".equalsIgnoreCase(valueText)) return ResolveConflictPolicy.DROP_NEW;
              if ("use_variable".equalsIgnoreCase(valueText)) return ResolveConflictPolicy.DROP_EXISTING;
            }
          }
        }
      }
    }
    // On Snowflake and Redshift a table column replaces an earlier select alias with the same
    // name.
    if ((dbms.isSnowflake() || dbms.isRedshift()) &&
        currentPsi instanceof SqlAsExpression &&
        newPsi instanceof DasColumn) return ResolveConflictPolicy.DROP_EXISTING;
    return ResolveConflictPolicy.KEEP_BOTH;
  }

  /**
   * Results go into an OrderedSet, so insertion order is kept and duplicates are dropped.
   */
  private ResolveResult[] resolveInner() {
    OrderedSet<SqlResolveResult> result = new OrderedSet<>();
    SqlScopeProcessor processor = createResolveProcessor((symbol, state) -> {
      // Symbols without a single PSI source are attributed to the reference element itself.
      PsiElement psi = DasSymbolUtil.getSinglePsiSource(symbol);
      if (psi == null) psi = myElement;
      SqlResolveResultImpl newResult =
        new SqlResolveResultImpl(SqlImplUtil.getQualifier(state), SqlImplUtil.getImmediateTarget(state),
                                 SqlImplUtil.getImmediateQualifier(state), psi, symbol);
      ResolveConflictPolicy preference;
      SqlResolveResult currentResult = null;
      // Symbols the dialect hides are added hidden at once without any conflict lookup, so
      // currentResult stays null on this path.
      if (getSqlDialect().shouldHide(symbol, myElement)) {
        preference = ResolveConflictPolicy.HIDE_NEW;
      }
      else {
        currentResult = findConflictingResult(result, psi);
        preference = currentResult == null ? ResolveConflictPolicy.KEEP_BOTH : getPreference(currentResult, newResult);
      }

      // DROP_NEW has no branch, so the new result is simply never added.
      switch (preference) {
        case KEEP_BOTH -> result.add(newResult);

        case DROP_EXISTING -> {
          result.remove(currentResult);
          result.add(newResult);
        }

        case HIDE_NEW -> result.add(newResult.hide());

        // DROP_NEW - ignore newResult here
      }
    });
    // Oracle database-link table references and references whose kinds should not be checked are
    // not searched; they resolve to the element itself with its inline symbol.
    // initExpectedTargetTypes must run before processResolveVariants because it sets the
    // processor's kinds and strictness.
    if (!SqlImplUtil.isOracleDbLinkedTableRef(myElement) && initExpectedTargetTypes(processor)) {
      processResolveVariants(processor);
    }
    else {
      result.add(new SqlResolveResultImpl(null, myElement, null, myElement, DasSymbolUtil.getInlineSymbol(this)));
    }
    // Positional references return straight away, without the reserved-entity or SET fallbacks.
    if (myElement instanceof SqlPositionalReference) {
      return SqlResolveResultImpl.createSqlResults(result);
    }
    // Only when nothing matched are the dialect's reserved entities offered with the same name.
    if (processor.isResultEmpty()) {
      processor.getDialect().processReservedEntitiesWithType(processor.getReferenceName(), myElement, true, processor);
    }
    // A reference still unresolved under a SET assignment whose left side is a system reference
    // resolves to itself, replacing whatever result holds.
    if (processor.isResultEmpty()) {
      PsiElement parent = myElement.getParent();
      SqlElement setLValue = parent instanceof SqlSetAssignment ? ((SqlSetAssignment)parent).getLValue() : null;
      if (setLValue instanceof SqlReferenceExpression &&
          ((SqlReferenceExpression)setLValue).getReferenceElementType() == SqlCompositeElementTypes.SQL_SYSTEM_REFERENCE) {
        return SqlResolveResultImpl.createSingleSqlResults(null, getElement(), getElement(), DasSymbolUtil.getInlineSymbol(this));
      }
    }

    return SqlResolveResultImpl.createSqlResults(result);
  }

  @Override
  public boolean isSoft() {
    return false;
  }

  @Override
  public boolean processResolveVariants(@NotNull SqlScopeProcessor processor) {
    ResolveState state = ResolveState.initial();
    if (getReferenceElementType() == SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE) {
      return processLabelBackRef(processor, state);
    }

    SqlExpression qualifierExpression = getQualifierExpression();
    if (qualifierExpression == null) {
      return processUnqualifiedResolveVariants(processor, state);
    }

    if (qualifierExpression instanceof SqlReferenceExpression) {
      if (!SqlImplUtil.processQualifier((SqlReferenceExpression)qualifierExpression, processor, state, myElement)) return false;
    }

    if (!processor.getDialect().processQualifiedResolve(processor, state, this, qualifierExpression)) return false;

    if (!SqlImplUtil.processDeclarationsInType(qualifierExpression, processor, state, myElement)) return false;

    // A qualified function call with no match yet falls back to built-in functions, such as type
    // methods of the qualifier.
    if (myElement.getParent() instanceof SqlFunctionCallExpression && processor.isResultEmpty()) {
      return processFunctionVariants(processor);
    }

    return true;
  }

  /**
   * Uses the nearest enclosing procedure definition or statement. If that element is itself a
   * symbol, only it is offered; otherwise the label definitions before its first nested statement
   * are offered, then its parent if that is a symbol. No enclosing element offers nothing.
   */
  protected boolean processLabelBackRef(@NotNull SqlScopeProcessor processor, ResolveState state) {
    SqlElement labeled = PsiTreeUtil.getParentOfType(myElement, SqlProcedureDefinitionImpl.class, SqlStatement.class);
    if (labeled == null) return true;

    if (labeled instanceof DasSymbol) {
      return processor.execute(((DasSymbol)labeled), state);
    }

    for (SqlLabelDefinitionImpl def : SqlImplUtil.sqlChildren(labeled).takeWhile(c -> !(c instanceof SqlStatement)).filter(SqlLabelDefinitionImpl.class)) {
      if (!processor.execute(def, state)) return false;
    }

    // the parent definition of the labeled element may be addressed as well
    DasSymbol parentDef = ObjectUtils.tryCast(labeled.getParent(), DasSymbol.class);
    return parentDef == null || processor.execute(parentDef, state);
  }


  @Override
  public Set<ObjectKind> getExpectedTargetTypes(boolean forResolve, boolean strict) {
    PsiFile containingFile = myElement.getContainingFile();
    int maxLev = forResolve && containingFile == containingFile.getOriginalFile() ? 0 : -1;
    return getExpectedTargetTypes(forResolve, SqlImplUtil.getSqlDialectSafe(containingFile), -1, maxLev, strict);
  }

  @Override
  public boolean initExpectedTargetTypes(@NotNull SqlScopeProcessor processor) {
    boolean strict = resolveStrict();
    // A processor with a reference name is treated as resolving, one without as gathering
    // variants.
    Set<ObjectKind> set = getExpectedTargetTypes(processor.getReferenceName() != null, strict);

    if (shouldNotBeChecked(set)) return false;

    processor.setExpectedKinds(set);
    processor.setStrict(strict);
    return true;
  }

  @Override
  public @NotNull Set<ObjectKind> getExpectedTypes(boolean resolve) {
    PsiFile containingFile = myElement.getContainingFile();
    int maxLev = resolve && containingFile == containingFile.getOriginalFile() ? 0 : -1;
    return getExpectedTargetTypes(resolve, getSqlDialect(), -1, maxLev, resolveStrict());
  }

  /**
   * Routines called inside a JDBC procedure-call escape are never checked. Unqualified quoted type
   * names on Transact-SQL or PostgreSQL are not checked unless the dialect says such a quoted name
   * must be.
   */
  private boolean shouldNotBeChecked(@NotNull Set<ObjectKind> expectedTypes) {
    SqlLanguageDialectEx dialect = getSqlDialect();
    PsiElement parent = myElement.getParent();
    if (expectedTypes.contains(ObjectKind.ROUTINE) && parent != null && parent.getParent() instanceof JdbcProcedureCall) return true;

    if (expectedTypes.contains(ObjectKind.OBJECT_TYPE) && parent instanceof SqlTypeElement && getQualifierExpression() == null &&
        PsiTreeUtil.getDeepestFirst(myElement).getNode().getElementType() == SqlTokens.SQL_IDENT_DELIMITED) {
      Dbms dbms = dialect.getDbms();
      if (dbms.isTransactSql() || dbms.isPostgres()) {
        String name = getReferenceName();
        return !dialect.shouldQuotedTypeReferenceBeChecked(name);
      }
    }
    return false;
  }

  /**
   * Null when the dialect is not an SqlLanguageDialectEx, which disables built-in function lookup.
   */
  private @Nullable SqlLanguageDialectEx.BuiltinFunctions getGlobalBuiltins(SqlLanguageDialect dialect) {
    return dialect instanceof SqlLanguageDialectEx ? ((SqlLanguageDialectEx)dialect).getSupportedFunctions() : null;
  }

  /**
   * A qualified reference narrows the built-ins to the qualifier type's methods with addMethods
   * true; an unqualified one uses the scoping type with addMethods false. Without a type, the
   * global list is returned unchanged.
   */
  public SqlLanguageDialectEx.BuiltinFunctions getRelevantBuiltins(SqlLanguageDialect dialect) {
    SqlLanguageDialectEx.BuiltinFunctions builtinFunctions = getGlobalBuiltins(dialect);
    SqlExpression qualifier = getQualifier();
    SqlType type;
    boolean addMethods;
    if (qualifier != null) {
      type = qualifier.getSqlType();
      addMethods = true;
    }
    else {
      type = SqlImplUtil.getScopingType(getElement());
      addMethods = false;
    }
    if (builtinFunctions != null && type != null) {
      builtinFunctions = builtinFunctions.typeMethods(type.getDisplayName(), addMethods);
    }
    return builtinFunctions;
  }

  /**
   * Does nothing without a reference name or when the subclass does not opt in. When the narrowed
   * list exists, the global list is never consulted; when it is null but a qualifier is present,
   * only a global function with a postfix type is accepted.
   */
  private boolean processFunctionVariants(@NotNull SqlScopeProcessor processor) {
    SqlLanguageDialect dialect = processor.getDialect();
    if (processor.getReferenceName() == null || !shouldProcessFunctionVariants()) return true;

    SqlLanguageDialectEx.BuiltinFunctions builtinFunctions = getRelevantBuiltins(dialect);
    SqlFunctionDefinition info = null;
    if (builtinFunctions != null) {
      info = builtinFunctions.get(getReferenceName());
    }
    else if (getQualifier() != null) {
      builtinFunctions = getGlobalBuiltins(dialect);
      SqlFunctionDefinition infoGlobalLookup = builtinFunctions != null ? builtinFunctions.get(getReferenceName()) : null;
      if (infoGlobalLookup != null && infoGlobalLookup.getPostfixType() != null) {
        info = infoGlobalLookup;
      }
    }
    // The function must also fit the locations the dialect allows for this expression; MySQL
    // forces case-insensitive name matching, while other dialects pass null and let the checker
    // decide.
    if (info != null &&
        SqlImplUtil.hasLocationOf(info, ((SqlLanguageDialectEx)dialect).getExpectedFunctionLocations(ObjectUtils.tryCast(myElement, SqlExpression.class))) &&
        !processor.executeTarget(info, null, dialect.getDbms().isMysql() ? false : null, ResolveState.initial())) {
      return false;
    }

    return true;
  }

  private SqlLanguageDialectEx getSqlDialect() {
    return SqlImplUtil.getSqlDialectSafe(myElement);
  }


  /**
   * Hook for subclasses; with false, processFunctionVariants returns without offering anything.
   */
  protected boolean shouldProcessFunctionVariants() {
    return false;
  }

  /**
   * An invalid element yields nothing. Otherwise the order is: dialect hook, functions if a
   * routine is expected, the PSI tree up to the file's resolve scope, labels, more functions, data
   * sources, then the snapshot catalog. Each false aborts the rest.
   */
  public boolean processUnqualifiedResolveVariants(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state) {
    if (!myElement.isValid()) return true;

    PsiFile containingFile = myElement.getContainingFile();

    PsiFile topContainingFile = SqlImplUtil.getTopLevelSqlFile(containingFile);
    PsiFile topOriginalFile = topContainingFile.getOriginalFile();

    if (!processor.getDialect().processUnqualifiedResolve(processor, state, this)) return false;

    PsiElement maxScope = SqlImplUtil.getResolveScope(topContainingFile);
    boolean callableExpected = processor.isExpected(ObjectKind.ROUTINE);
    if (callableExpected && !processFunctionVariants(processor)) return false;

    if (!SqlImplUtil.treeWalkUp(processor, myElement, maxScope, state)) return false;

    SqlReferenceElementType elementType = getReferenceElementType();
    ObjectKind targetType = elementType.getTargetKind();

    // Label lookup is skipped on MySQL; variable and label references never reach functions or
    // data sources.
    if (targetType == SqlDbElementType.LABEL && !processor.getDialect().getDbms().isMysql() && !processLabels(processor)) return false;
    if (targetType == ObjectKind.VARIABLE || targetType == SqlDbElementType.LABEL) return true;

    // When a routine was not expected, functions are still offered for nameless processors or
    // references that are the callee of a function call.
    if (!callableExpected &&
        (processor.getReferenceName() == null || myElement.getParent() instanceof SqlFunctionCallExpression) &&
        !processFunctionVariants(processor)) {
      return false;
    }

    if (Boolean.TRUE.equals(IGNORE_DATA_SOURCES.get(topOriginalFile))) {
      return true;
    }

    SqlImportState importChecker = topOriginalFile instanceof SqlFile ? SqlDialectImplUtil.getImportCheckerAt((SqlFile)topOriginalFile, myElement) : null;
    // Only completion invoked more than twice widens the import filter to every top-level
    // namespace.
    boolean includeAllTopLevelNamespaces = processor instanceof SqlCompletionScopeProcessor &&
                                           ((SqlCompletionScopeProcessor)processor).getCompletionParameters().getInvocationCount() > 2;

    // Breadth-first walk over data sources, deduplicated by unique id, so a parent chain that
    // loops back is visited once. Example: A with parent B with parent A visits A, then B, then
    // skips A.
    Set<String> handled = new HashSet<>();
    List<DbDataSource> queue = new LinkedList<>(processor.getDataSources());
    boolean resolvesToLocalDataSource = false;
    while (!queue.isEmpty()) {
      DbDataSource dataSource = queue.remove(0);
      if (!handled.add(dataSource.getUniqueId())) continue;
      if (importChecker != null && !importChecker.isImported(dataSource.getDelegate(), null)) continue;

      // Records whether any reached data source is local; this decides below whether the snapshot
      // catalog is consulted.
      resolvesToLocalDataSource |= DbImplUtil.getMaybeLocalDataSource(dataSource) != null;

      DasDataSource d = dataSource.getDelegate();
      // Data sources made of SQL files are searched through their files' declarations, and their
      // parent data source is queued next.
      if (d instanceof SqlDataSource) {
        SqlDataSource sqlDataSource = (SqlDataSource)d;
        for (SqlFile file : sqlDataSource.getSqlFiles()) {
          if (!file.processDeclarations(processor, state, topContainingFile, myElement)) return false;
        }

        // continue with the parent data source
        ContainerUtil.addIfNotNull(queue, sqlDataSource.getParentDataSource());
      }
      else {
        // Other data sources are filtered by the import checker, or accept every object when no
        // checker exists.
        Condition<DasObject> condition = importChecker != null
                                         ? SqlFileImpl.importedCondition(importChecker, d, includeAllTopLevelNamespaces)
                                         : Conditions.alwaysTrue();

        if (!SqlFileImpl.processDeclarationsImpl(processor, state, dataSource, condition, true)) return false;
      }
    }
    // Example: a local data source was reached and LOOK_AT_MINICAT is unset, so the catalog is
    // skipped; with the flag set and nothing resolved, it is searched.
    if (resolvesToLocalDataSource &&
        (!Boolean.TRUE.equals(LOOK_AT_MINICAT.get(myElement.getContainingFile())) || !processor.isResultEmpty())) {
      return true;
    }

    return processMiniCatalog(processor, state, topContainingFile, importChecker, includeAllTopLevelNamespaces);
  }

  /**
   * Uses the snapshot model for the dialect's DBMS at Version.INFINITY. Named lookups go through
   * its name index; nameless ones traverse the whole model breadth-first, expanding only objects
   * the import filter allows. A missing snapshot offers nothing and continues.
   */
  public boolean processMiniCatalog(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state, PsiFile topContainingFile, SqlImportState importChecker, boolean includeAllTopLevelNamespaces) {
    Condition<DasObject> expandCondition = importChecker != null
                                           ? SqlFileImpl.importedCondition(importChecker, null, includeAllTopLevelNamespaces)
                                           : Conditions.alwaysTrue();

    Project project = topContainingFile.getProject();
    Function<DasObject, DasSymbol> mapper = o -> DasSymbolUtil.wrapObjectToSymbol(o, project);
    Dbms dbms = processor.getDialect().getDbms();

    if (processor.getReferenceName() != null) {
      @Nullable ModelNameIndex miniCatIndex = DataSourceSnapshotManager.INSTANCE.getSnapshotModelIndex(dbms, Version.INFINITY);
      if (miniCatIndex == null) return true;

      return SqlFileImpl.processNameIndex(processor, state, miniCatIndex, expandCondition, mapper);
    }

    BasicModel miniCatModel = DataSourceSnapshotManager.INSTANCE.getSnapshotModel(dbms, Version.INFINITY);
    if (miniCatModel == null) return true;

    JBIterable<DasObject> candidates = miniCatModel.traverser().expand(expandCondition).bfsTraversal();

    return SqlFileImpl.processCandidateObjects(processor, state, candidates, mapper);
  }

  private boolean processLabels(@NotNull SqlScopeProcessor processor) {
    // try labels in the topmost enclosing label holder
    SqlLabelHolder block = PsiTreeUtil.getTopmostParentOfType(myElement, SqlLabelHolder.class);

    if (block != null) {
      for (SqlDefinition label : block.getLabels()) {
        if (!processor.execute(label, ResolveState.initial())) return false;
      }
    }

    return true;
  }

  /**
   * Starts from the strict kinds, then widens them only for non-strict references.
   */
  private @NotNull Set<ObjectKind> getExpectedTargetTypes(boolean resolve, SqlLanguageDialectEx dialect, int minLev, int maxLev, boolean strict) {
    Set<ObjectKind> expectedStrict = getExpectedTargetTypesStrict(dialect);

    boolean addCallable = false;
    PsiElement parent = myElement.getParent();
    Dbms dbms = dialect.getDbms();

    // On PostgreSQL, a reference expecting a column inside a function call's argument list also
    // accepts a table.
    if (!strict && dbms.isPostgres() && parent instanceof SqlExpressionList && parent.getParent() instanceof SqlFunctionCallExpression) {
      if (expectedStrict.contains(ObjectKind.COLUMN)) {
        expectedStrict = makeMutable(expectedStrict);
        expectedStrict.add(ObjectKind.TABLE);
      }
    }

    // Routines are added only when the next sibling that is not whitespace or a comment carries no
    // reference-parameter info.
    if (!resolve && !strict && (expectedStrict.contains(ObjectKind.COLUMN) || expectedStrict.contains(ObjectKind.TABLE))) {
      PsiElement info = myElement.getNextSibling();
      while (info instanceof PsiWhiteSpace || info instanceof PsiComment) info = info.getNextSibling();
      addCallable = SqlInfoElementType.getValue(info, SqlFunctionDefinition.ReferenceParameter.class) == null;
    }

    // With maxLev 0 the kinds stay as they are plus ROUTINE if needed; otherwise the result is
    // rebuilt from the parent kinds of each expected kind.
    if (maxLev == 0) {
      if (addCallable) {
        expectedStrict = makeMutable(expectedStrict);
        expectedStrict.add(ObjectKind.ROUTINE);
      }
    }
    else {
      THashSet<ObjectKind> parents = new THashSet<>();
      if (addCallable) parents.add(ObjectKind.ROUTINE);
      for (ObjectKind type : expectedStrict) {
        getParentTypes(dialect, type, minLev, maxLev, parents);
      }
      expectedStrict = parents;
    }

    return expectedStrict == null ? null : expectedStrict;
  }

  /**
   * Copies into a fresh THashSet unless the set already is one, since the inputs may be immutable
   * sets such as JBIterable results or singletons.
   */
  private static @NotNull Set<ObjectKind> makeMutable(Set<ObjectKind> expectedStrict) {
    if (!(expectedStrict instanceof THashSet)) {
      Set<ObjectKind> result = new THashSet<>();
      result.addAll(expectedStrict);
      expectedStrict = result;
    }
    return expectedStrict == null ? null : expectedStrict;
  }

  /**
   * Parent kinds the dialect ignores for this element and its target kind are excluded before
   * SqlImplUtil collects the levels.
   */
  private int getParentTypes(@NotNull SqlLanguageDialectEx dialect, ObjectKind type, int minLevel, int maxLevel, Set<ObjectKind> result) {
    Set<ObjectKind> ignored = dialect.getIgnoredParentKinds(myElement, getReferenceElementType().getTargetKind());
    return SqlImplUtil.getParentTypes(dialect, type, minLevel, maxLevel, ignored, result);
  }

  /**
   * A typed reference expects its own kind plus the dialect's extra kinds. An ANY reference climbs
   * the chain of enclosing references and asks which parent kinds its depth implies.
   */
  public @NotNull Set<ObjectKind> getExpectedTargetTypesStrict(@NotNull SqlLanguageDialectEx dialect) {
    ObjectKind thisTargetType = getReferenceElementType().getTargetKind();
    if (thisTargetType != SqlDbElementType.ANY) {
      Set<ObjectKind> expectedKinds = JBIterable.of(thisTargetType).append(dialect.getExtraKindsStrict(this)).toSet();
      return expectedKinds == null ? null : expectedKinds;
    }

    SqlElement lastRefElement = myElement;
    SqlReferenceImpl lastRef = this;
    int inParentLevel = 0;
    int starCount = 0;
    boolean linkReached = false;
    PsiElement parent = myElement.getParent();
    while (parent instanceof SqlElement && parent.getReference() instanceof SqlReferenceImpl) {
      lastRefElement = (SqlElement)parent;
      lastRef = (SqlReferenceImpl)parent.getReference();
      // Levels and asterisks are counted only until an element with a sibling generic at-reference
      // is met; the climb still continues to the outermost reference.
      if (!linkReached) {
        inParentLevel++;
        if (Objects.equals("*", lastRef.getReferenceName())) starCount++;
      }
      linkReached |= TreeUtil.findSibling(lastRefElement.getNode(), SqlCompositeElementTypes.SQL_GENERIC_AT_REFERENCE) != null;
      parent = parent.getParent();
    }

    ObjectKind lastRefType = lastRef != this ? lastRef.getReferenceElementType().getTargetKind() : SqlDbElementType.ANY;
    // If the outermost reference is untyped, the enclosing composite element is asked which kind
    // it expects there.
    ObjectKind realLastRefType = lastRefType == SqlDbElementType.ANY && parent instanceof SqlCompositeElementImpl
                                 ? ((SqlCompositeElementImpl)parent).getExpectedReferenceTargetType(lastRefElement)
                                 : lastRefType;
    if (realLastRefType != SqlDbElementType.ANY) {
      Set<ObjectKind> curType = new THashSet<>();
      // Example: for a in a.b.*, the levels are a.b and a.b.*, so inParentLevel is 2 and starCount
      // is 1, giving parent levels 1 to 2 of the outer kind.
      getParentTypes(dialect, realLastRefType, inParentLevel - starCount, inParentLevel, curType);
      for (ObjectKind extraKind : dialect.getExtraKindsStrict(lastRef)) {
        getParentTypes(dialect, extraKind, inParentLevel - starCount, inParentLevel, curType);
      }
      return curType == null ? null : curType;
    }
    else {
      // With no typed outer reference and no kind from the enclosing element, the kind is left open as ANY.
      Set<ObjectKind> set = Collections.singleton(SqlDbElementType.ANY);
      return set == null ? null : set;
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    SqlReferenceImpl that = (SqlReferenceImpl)o;

    if (!myElement.equals(that.myElement)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    return myElement.hashCode();
  }
}
