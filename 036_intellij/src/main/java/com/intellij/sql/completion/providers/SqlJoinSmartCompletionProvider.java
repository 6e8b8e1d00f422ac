/*
 * Offers SQL join completions: tables that can be joined to the tables already on the left of a
 * JOIN, ON conditions built from foreign keys between them, and USING column lists. Completion
 * enters through addCompletions or suggestForPredictedJoin. Candidate tables come from the resolve
 * variants of the reference being typed, kept only when a real foreign key or a guessed "fuzzy"
 * key links them to a left table. suggestJoinConditions then pairs left and right TableInfos in
 * processTables, which renders each key through foreignKeyStatement with a dialect-aware
 * DdlBuilder. Each text is handed to a ResultConsumer with a priority: 120 for a plain key, 115
 * for an external key or a same-name guess, and 110 for an id-name guess.
 */
package com.intellij.sql.completion.providers;

import com.google.common.collect.Iterables;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.database.Dbms;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasExternal;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.ModelRelationManager;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.QNameUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.UnorderedPair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.psi.formatter.FormatterUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlNamesGenerator;
import com.intellij.sql.completion.SqlCompletionContributor;
import com.intellij.sql.completion.SqlCompletionUtil;
import com.intellij.sql.completion.options.SqlCodeCompletionSettings;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.editor.SqlEditorOptions;
import com.intellij.sql.intentions.UtilsKt;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlJoinConditionClause;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlUsingClause;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlReferenceExpressionImpl;
import com.intellij.sql.psi.impl.SqlReferenceImpl;
import com.intellij.sql.psi.impl.SqlScopeProcessorBase;
import com.intellij.sql.symbols.DasSymbolUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBIterator;
import com.intellij.util.containers.MultiMap;

import icons.DatabaseIcons;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlJoinSmartCompletionProvider extends CompletionProvider<CompletionParameters> {
  /**
   * Compared against lower-cased column names. It is used both to pick the left "xxx_id" columns
   * and to strip the suffix to get the prefix that is matched against table names.
   */
  public static final String ID_POSTFIX = "_id";

  /**
   * Only used to raise the priority by one for conditions whose key direction matches the outer
   * side of the join (see processTables).
   */
  public enum JoinKind {
    LEFT,
    RIGHT,
    OTHER
  }

  /**
   * Substring test on the lower-cased operator, so "LEFT OUTER JOIN" gives LEFT. "left" is checked
   * before "right".
   */
  private static JoinKind detectJoinKind(@NotNull String joinOp) {
    String s = StringUtil.toLowerCase(joinOp);
    if (s.contains("left")) {
      return JoinKind.LEFT;
    }
    else if (s.contains("right")) {
      return JoinKind.RIGHT;
    }
    return JoinKind.OTHER;
  }

  /**
   * Same classification taken from the parsed join; a missing join counts as OTHER.
   */
  private static JoinKind detectJoinKind(@Nullable SqlJoinExpression joinExpression) {
    if (joinExpression == null) return JoinKind.OTHER;
    if (joinExpression.isLeft()) return JoinKind.LEFT;
    if (joinExpression.isRight()) return JoinKind.RIGHT;
    return JoinKind.OTHER;
  }

  @NotNull
  private static Icon getIcon(int priority) {
    return priority < 120 ? DatabaseIcons.ColGreyKey : DatabaseIcons.ColBlueKey;
  }

  /**
   * Fuzzy keys carry their own 110 or 115, so they rank below real keys.
   */
  private static int getPriority(@NotNull DasForeignKey key) {
    if (key instanceof FuzzyKey) return ((FuzzyKey)key).priority;
    if (key instanceof DasExternal) return 115;
    return 120;
  }

  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
    suggestJoinStuff(parameters, result);
  }

  /**
   * Used while the join operator itself is being completed. Every condition item is prefixed with
   * joinOp and a space, e.g. "left join" + " " + "orders o on o.customer_id = c.id". Each table
   * found around the preceding token is treated separately as the single left table.
   */
  public static void suggestForPredictedJoin(@NotNull String joinOp,
                                             @NotNull CompletionParameters parameters,
                                             @NotNull CompletionResultSet result) {
    final PsiFile file = parameters.getOriginalFile();
    if (!(file instanceof SqlFile)) return;

    PsiElement position = parameters.getPosition();
    PsiElement parent = position.getParent();
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(file);

    ResultConsumer consumer = (priority, statement) -> addFkItem(result, priority, joinOp + " " + statement);

    final JoinKind joinKind = detectJoinKind(joinOp);
    // The caret is where the join keyword goes, so the left side is looked up from the previous
    // visible leaf rather than from the position.
    final PsiElement token = PsiTreeUtil.prevVisibleLeaf(position);

    final SqlJoinExpression joinExpression = PsiTreeUtil.getParentOfType(token, SqlJoinExpression.class);

    Iterable<PsiElement> tableRefs;
    if (joinExpression != null) {
      // Nested joins are expanded and other subtrees are not, so only the direct table references
      // and aliased tables of the join chain are collected.
      tableRefs = SqlImplUtil.sqlTraverser(joinExpression).
        expand(e -> e instanceof SqlJoinExpression).
        filter(e -> e instanceof SqlReferenceExpression || e instanceof SqlAsExpression);
    }
    else {
      tableRefs = JBIterable.of(PsiTreeUtil.getParentOfType(token, SqlReferenceExpression.class, SqlAsExpression.class));
    }

    for (PsiElement tableRef : tableRefs) {
      // The cast holds because both branches yield only reference or alias expressions. Entries
      // that don't resolve to a table are skipped.
      TableInfo leftTable = retrieveTable((SqlExpression)tableRef);
      if (leftTable == null) continue;
      Collection<TableInfo> tables = collectTablesForPredictedJoin(parent, leftTable, dialect);
      suggestJoinConditions(parent, joinKind, dialect, tables, consumer, Collections.singleton(leftTable));
    }

    // USING items are added unprefixed, straight to the result set.
    suggestJoinUsing(parent, dialect, result);
  }

  /**
   * Returns true when it bails out before adding anything (not an SQL file, more content after the
   * identifier, or a qualified reference). Returns false once suggestions have been added.
   */
  public static boolean suggestJoinStuff(@NotNull CompletionParameters parameters,
                                         @NotNull CompletionResultSet result) {
    final PsiFile file = parameters.getOriginalFile();
    if (!(file instanceof SqlFile)) return true;

    final PsiElement position = parameters.getPosition();
    final PsiElement parent = position.getParent();
    // Only completes when the identifier being typed is the last child of its parent element.
    if (parent.getNextSibling() != null) return true;

    final PsiElement grandPa = parent.getParent();
    // A qualified name such as "s.ta|" is left to other providers.
    if (grandPa instanceof SqlReferenceExpression && ((SqlReferenceExpression)grandPa).getQualifierExpression() != null) return true;

    final SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(file);

    ResultConsumer consumer = (priority, statement) -> addFkItem(result, priority, statement);
    // The LinkedHashSet drops duplicates by qualified name (TableInfo.equals) and keeps the
    // first-found order.
    final Collection<TableInfo> tables = new LinkedHashSet<>(collectTablesForJoin(parent, dialect));

    Project project = file.getProject();
    for (TableInfo table : tables) {
      // Each candidate table becomes a lookup item; tables found only through fuzzy keys get the
      // lower TableInfo.getPriority values.
      SqlCompletionUtil.addLookupElement(dialect, DasSymbolUtil.wrapObjectToSymbol(table.table, project), project,
                                         result, false, table.getPriority(), SqlImplUtil.getDbms(file));
    }
    final SqlJoinExpression joinExpression = PsiTreeUtil.getParentOfType(position, SqlJoinExpression.class);
    final JoinKind joinKind = detectJoinKind(joinExpression);
    // Passing null as left makes suggestJoinConditions take the left tables from the enclosing
    // join.
    suggestJoinConditions(parent, joinKind, dialect, tables, consumer, null);
    suggestJoinUsing(parent, dialect, result);

    return false;
  }

  /**
   * Only a left table written as a plain reference has a reference whose resolve variants can be
   * enumerated. Otherwise there are no candidates. With mainJoin null, fromLeft is just that one
   * table.
   */
  private static Collection<TableInfo> collectTablesForPredictedJoin(@NotNull PsiElement position,
                                                                     @NotNull TableInfo leftTable,
                                                                     @NotNull SqlLanguageDialectEx dialect) {
    final SqlExpression place = leftTable.place;

    if (!(place instanceof SqlReferenceExpressionImpl)) return Collections.emptyList();

    SqlReferenceImpl reference = ((SqlReferenceExpressionImpl)place).getReference();
    return collectTablesForJoin(dialect, position, reference, Collections.singleton(leftTable.table), null);
  }

  /**
   * Requires the caret inside a join, directly after JOIN or a comma, within a reference
   * expression backed by SqlReferenceImpl. Any other shape yields an empty list.
   */
  @NotNull
  private static Collection<TableInfo> collectTablesForJoin(@NotNull PsiElement position, @NotNull SqlLanguageDialectEx dialect) {
    SqlJoinExpression join = PsiTreeUtil.getParentOfType(position, SqlJoinExpression.class);

    if (join == null) return ContainerUtil.emptyList();

    PsiElement parent = position.getParent();
    if (parent == null) return ContainerUtil.emptyList();

    ASTNode joinNode = FormatterUtil.getPreviousNonWhitespaceSibling(parent.getNode());
    if (joinNode == null || (joinNode.getElementType() != SqlCommonKeywords.SQL_JOIN &&
                             joinNode.getElementType() != SqlCommonTokens.SQL_COMMA)) {
      return ContainerUtil.emptyList();
    }

    if (!(parent instanceof SqlReferenceExpression)) return ContainerUtil.emptyList();
    PsiReference reference = parent.getReference();
    if (!(reference instanceof SqlReferenceImpl)) return ContainerUtil.emptyList();

    Collection<DasTable> fromLeft = new HashSet<>();
    // Starting from the topmost join makes every table of a chain such as "a join b join c join |"
    // count as a left table, not just the nearest operand.
    SqlJoinExpression topmost = PsiTreeUtil.getTopmostParentOfType(join, SqlJoinExpression.class);
    return collectTablesForJoin(dialect, parent, (SqlReferenceImpl)reference, fromLeft, topmost == null ? join : topmost);
  }

  /**
   * fromLeft is filled in place by the walk over mainJoin, so callers' collections are mutated. A
   * resolve variant is returned when a left table's foreign key references it, when a key relates
   * it to a left table, or, for tables not already on the left, when fuzzy keys are found. Left
   * tables themselves are kept only through the first two, e.g. a self-reference.
   */
  @NotNull
  public static Collection<TableInfo> collectTablesForJoin(@NotNull SqlLanguageDialectEx dialect,
                                                           @NotNull PsiElement context,
                                                           @NotNull SqlReferenceImpl reference,
                                                           @NotNull Collection<DasTable> fromLeft,
                                                           @Nullable PsiElement mainJoin) {
    if (mainJoin != null) {
      mainJoin.accept(new PsiRecursiveElementWalkingVisitor() {
        @Override
        public void visitElement(@NotNull PsiElement element) {
          // Every element in the join subtree is tried, so tables in nested joins are picked up
          // too.
          ContainerUtil.addAllNotNull(fromLeft, SqlCompletionContributor.retrieveTable(element));
          super.visitElement(element);
        }
      });
    }

    // When the setting is off, the column index below stays empty and addFuzzyKeys returns
    // nothing.
    boolean findFuzzyKeys = SqlCodeCompletionSettings.getInstance().isSupportNonStrictForeignKeys();

    Collection<DasForeignKey> fks = new HashSet<>();
    MultiMap<String, DasColumn> leftColumnsByName = new MultiMap<>();
    List<DasColumn> leftIdColumns = new ArrayList<>();

    // The column index maps lower-case names to left columns for same-name matching. leftIdColumns
    // holds the "_id" columns for matching against a candidate's "id".
    for (DasTable table : fromLeft) {
      Iterables.addAll(fks, ModelRelationManager.getForeignKeys(context.getProject(), table));
      if (findFuzzyKeys) {
        for (DasColumn column : DasUtil.getColumns(table)) {
          String name = StringUtil.toLowerCase(column.getName());
          leftColumnsByName.putValue(name, column);
          if (name.endsWith(ID_POSTFIX)) {
            leftIdColumns.add(column);
          }
        }
      }
    }

    // The alias is generated against the whole join when there is one, so it avoids names already
    // used in that statement.
    PsiElement aliasContext = mainJoin != null ? mainJoin : reference.getElement();
    Collection<TableInfo> result = new ArrayList<>();

    reference.processResolveVariants(new SqlScopeProcessorBase(null, dialect, SqlImplUtil.getDataSources(context), context) {
      @Override
      public boolean isResultEmpty() {
        return false;
      }

      @Override
      public boolean executeTarget(@NotNull DasSymbol symbol,
                                   @Nullable SqlType sqlType,
                                   Boolean forcedCaseSens,
                                   @NotNull ResolveState state) {
        final DasObject dasObject = symbol.getDasObject();

        if (dasObject instanceof DasTable) addLookupElement((DasTable)dasObject);
        // Returning true keeps the processor going through all variants.
        return true;
      }

      private void addLookupElement(@NotNull DasTable table) {
        for (DasForeignKey fk : fks) {
          // cheapEquals compares names first, so the full equals runs only for name matches.
          if (cheapEquals(table, fk) && table.equals(fk.getRefTable())) {
            result.add(new TableInfo(table, ObjectName.plain(suggestAlias(table, aliasContext)), null));
            return;
          }
        }
        for (DasTable info : fromLeft) {
          // Covers keys that cheapEquals on the left tables' own keys did not find, such as keys
          // declared on the candidate pointing at a left table.
          if (!ModelRelationManager.getForeignKeys(context.getProject(), table, info).isEmpty()) {
            result.add(new TableInfo(table, ObjectName.plain(suggestAlias(table, aliasContext)), null));
            return;
          }
        }
        // Checked only after the key tests, so a left table is still offered when a real key
        // relates it to a left table.
        if (fromLeft.contains(table)) return;

        List<FuzzyKey> fuzzyKeys = addFuzzyKeys(table);
        if (!fuzzyKeys.isEmpty())
          result.add(new TableInfo(table, ObjectName.plain(suggestAlias(table, aliasContext)), null, fuzzyKeys));
      }

      // Guesses relations by column naming conventions: "id" <-> "<table>_id" and equally named columns
      @NotNull
      private List<FuzzyKey> addFuzzyKeys(@NotNull DasTable table) {
        if (!findFuzzyKeys) return Collections.emptyList();

        String tableNameKey = getNormalizedName(table);
        ArrayList<FuzzyKey> fuzzyKeys = new ArrayList<>();

        for (DasColumn column : DasUtil.getColumns(table)) {
          String name = StringUtil.toLowerCase(column.getName());
          // A candidate column named exactly "id" is matched only through the left "_id" columns,
          // never by same name.
          if (name.equals("id")) {
            for (DasColumn refColumn : leftIdColumns) {
              String prefix = StringUtil.trimEnd(StringUtil.toLowerCase(refColumn.getName()), ID_POSTFIX);
              if (tableNameKey.endsWith(prefix)) {
                fuzzyKeys.add(new FuzzyKey(column, refColumn, 110));
              }
            }
          }
          else {
            for (DasColumn refColumn : leftColumnsByName.get(name)) {
              fuzzyKeys.add(new FuzzyKey(column, refColumn, 115));
            }
            if (name.endsWith(ID_POSTFIX)) {
              String prefix = StringUtil.trimEnd(name, ID_POSTFIX);
              for (DasColumn refColumn : leftColumnsByName.get("id")) {
                DasTable refTable = refColumn.getTable();
                // Left "id" columns without a table are skipped.
                String refTableName = refTable != null ? getNormalizedName(refTable) : null;
                if (refTableName == null) continue;
                if (StringUtil.endsWith(refTableName, prefix)) {
                  fuzzyKeys.add(new FuzzyKey(column, refColumn, 110));
                }
              }
            }
          }
        }

        return fuzzyKeys;
      }

      // Lower-cased singular form of the table name
      @NotNull
      private String getNormalizedName(@NotNull DasTable table) {
        String lowerCased = StringUtil.toLowerCase(table.getName());
        // Falls back to the lower-cased name when unpluralize yields null.
        return ObjectUtils.notNull(StringUtil.unpluralize(lowerCased), lowerCased);
      }

      @Nullable
      private String suggestAlias(@NotNull DasTable table, @NotNull PsiElement element) {
        // A null alias makes the table reference and qualifiers use the table name instead.
        if (!SqlCodeCompletionSettings.getInstance().isUseAliasInJoinCompletion()) return null;

        String tableName = table.getName();
        Collection<String> existingNames = SqlNamesGenerator.collectExistingNamesForContainingStatement(element);
        // The table's own name is reserved so the alias differs from it.
        existingNames.add(tableName);

        return SqlNamesGenerator.suggestAliasName(element, existingNames, tableName);
      }
    });

    return result;
  }

  /**
   * Name match ignoring case. Schema and catalog are compared only when both sides have one, so an
   * unqualified key reference matches a table in any schema.
   */
  private static boolean cheapEquals(@NotNull DasTable table, @NotNull DasForeignKey fk) {
    return Comparing.strEqual(table.getName(), fk.getRefTableName(), false)
           && (StringUtil.isEmpty(DasUtil.getSchema(table)) || StringUtil.isEmpty(fk.getRefTableSchema()) ||
               Comparing.strEqual(DasUtil.getSchema(table), fk.getRefTableSchema(), false))
           && (StringUtil.isEmpty(DasUtil.getCatalog(table)) || StringUtil.isEmpty(fk.getRefTableCatalog()) ||
               Comparing.strEqual(DasUtil.getCatalog(table), fk.getRefTableCatalog(), false));
  }


  /**
   * Flattens nested joins recursively into one TableInfo per operand that resolves to a table.
   */
  private static void collectTables(@Nullable SqlExpression e, @NotNull Collection<TableInfo> tables) {
    if (e instanceof SqlJoinExpression) {
      collectTables(((SqlJoinExpression)e).getLOperand(), tables);
      collectTables(((SqlJoinExpression)e).getROperand(), tables);
    }
    else {
      ContainerUtil.addAllNotNull(tables, retrieveTable(e));
    }
  }

  private static TableInfo retrieveTable(@Nullable SqlExpression o) {
    SqlAsExpression as = ObjectUtils.tryCast(o, SqlAsExpression.class);
    if (as != null) {
      // For "orders o" the table comes from the inner expression and the alias from the AS
      // expression.
      return retrieveTable(as.getExpression(), DbSqlUtil.getName(as));
    }
    return retrieveTable(o, null);
  }

  @Nullable
  private static TableInfo retrieveTable(@Nullable SqlExpression place, @Nullable ObjectName alias) {
    DasTable table = SqlCompletionContributor.retrieveTable(place);
    // place is the query element the table came from. A null place marks a table not yet in the
    // query, which processTables prefixes with its table reference.
    return table == null ? null : new TableInfo(table, alias, place);
  }

  /**
   * Lower-cased table qualifier and column name, used to match column pairs in the existing ON
   * condition without regard to case.
   */
  private static final class ColumnQName {
    @NotNull
    final String tableName;
    @NotNull
    final String columnName;

    private ColumnQName(@NotNull String tableName, @NotNull String columnName) {
      this.tableName = StringUtil.toLowerCase(tableName);
      this.columnName = StringUtil.toLowerCase(columnName);
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      ColumnQName name = (ColumnQName)o;
      return tableName.equals(name.tableName) &&
             columnName.equals(name.columnName);
    }

    @Override
    public int hashCode() {
      return Objects.hash(tableName, columnName);
    }
  }

  @Nullable
  private static ColumnQName getColumnQName(@Nullable SqlExpression place) {
    if (!(place instanceof SqlReferenceExpression)) return null;
    String columnName = ((SqlReferenceExpression)place).getName();
    SqlExpression qualifierExpression = ((SqlReferenceExpression)place).getQualifierExpression();
    // The qualifier is kept as written (alias or table name). An unqualified column gets "", which
    // matches getJoinRefQualifier when no qualification is used.
    String tableName = qualifierExpression != null ? qualifierExpression.getText() : "";
    return new ColumnQName(tableName, columnName);
  }

  /**
   * Suggests ON conditions in two modes. appendTable (an explicit left, or right after JOIN)
   * produces "table alias on condition" items. appendCondition (inside an ON clause) produces bare
   * conditions. Inside a join, left is always rebuilt from the join's left operand. In
   * condition-only mode the join's right tables are added to right, which is mutated.
   */
  public static void suggestJoinConditions(@NotNull PsiElement position,
                                           @NotNull JoinKind joinKind,
                                           @NotNull SqlLanguageDialectEx sqlDialect,
                                           @NotNull Collection<TableInfo> right,
                                           @NotNull ResultConsumer result,
                                           @Nullable Collection<TableInfo> left) {
    PsiElement parent = position.getParent();
    if (parent == null) return;

    ASTNode sibling = FormatterUtil.getPreviousNonWhitespaceSibling(parent.getNode());
    IElementType type = sibling == null ? null : sibling.getElementType();
    final SqlJoinConditionClause conditionClause = PsiTreeUtil.getParentOfType(position, SqlJoinConditionClause.class);
    boolean appendCondition = conditionClause != null;
    boolean appendTable = left != null || type == SqlCommonKeywords.SQL_JOIN;
    if (!appendCondition && !appendTable) return;

    SqlJoinExpression join = PsiTreeUtil.getParentOfType(position, SqlJoinExpression.class);
    // Without a join, an explicit left is required.
    if (left == null && join == null) return;

    if (join != null) {
      left = new LinkedHashSet<>();
      collectTables(join.getLOperand(), left);
    }

    if (!appendTable) {
      // join is non-null here: appendTable is false only when left was null, and a null left with
      // a null join returned above.
      collectTables(join.getROperand(), right);
    }

    Project project = position.getProject();
    // column pairs already compared in the existing condition
    Set<UnorderedPair<ColumnQName>> usedColumns = new HashSet<>();
    Dbms dbms = sqlDialect.getDbms();
    // Only equalities with column references on both sides are recorded, e.g. "a.id = b.a_id"
    // stores the pair (a,id)-(b,a_id) in either order, and foreignKeyStatement skips that key.
    for (SqlBinaryExpression equality : SqlImplUtil.sqlTraverser(conditionClause).filter(SqlBinaryExpression.class)) {
      if (!UtilsKt.isEquality(equality, dbms)) continue;
      ColumnQName qName1 = getColumnQName(equality.getLOperand());
      ColumnQName qName2 = getColumnQName(equality.getROperand());
      if (qName1 == null || qName2 == null) continue;
      usedColumns.add(new UnorderedPair<>(qName1, qName2));
    }

    // The join's left operand lets foreignKeyStatements tell which table is written on the left.
    processTables(project, left, right, sqlDialect, joinKind, usedColumns, result, join == null ? null : join.getLOperand());
  }

  /**
   * Fills toColumn (left column name to symbol) and usingCandidates (names present on both sides
   * and unique on each). It returns a combined list only for two or more candidates while the
   * USING list has at most one entry; otherwise it returns null.
   */
  @Nullable
  public static String collectUsingCandidatesAndGetStatement(@NotNull PsiElement position,
                                                             @NotNull SqlLanguageDialectEx sqlDialect,
                                                             @NotNull Map<String, DasSymbol> toColumn,
                                                             @NotNull List<String> usingCandidates) {
    SqlUsingClause using = PsiTreeUtil.getParentOfType(position, SqlUsingClause.class);
    SqlJoinExpression join = using == null ? null : ObjectUtils.tryCast(using.getParent(), SqlJoinExpression.class);
    if (join == null) return null;

    SqlReferenceList refs = using.getReferenceList();
    // Only applies when the caret is inside the USING reference list.
    if (refs == null || !PsiTreeUtil.isContextAncestor(refs, position, false)) return null;

    SqlExpression right = join.getROperand();
    SqlTableType ltype = ObjectUtils.tryCast(join.getLOperand().getSqlType(), SqlTableType.class);
    SqlTableType rtype = ObjectUtils.tryCast(right == null ? null : right.getSqlType(), SqlTableType.class);
    if (ltype == null || rtype == null) return null;

    Set<String> lnames = DasUtil.newCaseAwareSet(false);
    Set<String> rnames = DasUtil.newCaseAwareSet(false);
    // names occurring more than once on one side are ambiguous
    Set<String> excluded = new HashSet<>();

    // Left pass records column symbols and marks names repeated on the left as ambiguous.
    for (int i = 0; i < ltype.getColumnCount(); i++) {
      String name = ltype.getColumnName(i);
      DasSymbol columnSymbol = DasSymbolUtil.getSymbolByPsi(ltype.getColumnElement(i));
      if (columnSymbol != null) {
        toColumn.put(name, columnSymbol);
      }
      if (!lnames.add(name)) {
        excluded.add(name);
      }
    }

    for (int i = 0; i < rtype.getColumnCount(); i++) {
      String name = rtype.getColumnName(i);
      if (!rnames.add(name)) {
        excluded.add(name);
      }
    }

    // Candidates follow the left side's column order.
    for (int i = 0; i < ltype.getColumnCount(); i++) {
      String name = ltype.getColumnName(i);
      if (rnames.contains(name) && !excluded.contains(name)) {
        usingCandidates.add(name);
      }
    }

    // Example: left (id, name, created) and right (id, name) give [id, name] and the statement
    // "id, name". With only [id], null is returned and just the single column item is offered.
    if (usingCandidates.size() < 2 || refs.getReferenceList().size() > 1) return null;

    DdlBuilder builder = newBuilder(position.getProject(), sqlDialect);

    for (String candidate : usingCandidates) {
      // The separator goes only between entries.
      if (!builder.isEmpty()) builder.symbol(", ");
      builder.columnRef(candidate);
    }
    return builder.getStatement();
  }

  /**
   * Adds the combined USING list and each candidate column, all at priority 90. The combined list
   * gets the blue key icon.
   */
  private static void suggestJoinUsing(@NotNull PsiElement position,
                                       @NotNull SqlLanguageDialectEx sqlDialect,
                                       @NotNull CompletionResultSet result) {
    Map<String, DasSymbol> toColumn = new HashMap<>();
    List<String> usingCandidates = new ArrayList<>();
    String statement = collectUsingCandidatesAndGetStatement(position, sqlDialect, toColumn, usingCandidates);

    if (!StringUtil.isEmptyOrSpaces(statement)) {
      result.addElement(PrioritizedLookupElement.withPriority(LookupElementBuilder.create(statement).withIcon(DatabaseIcons.ColBlueKey), 90));
    }

    Dbms dbms = SqlImplUtil.getDbms(position);
    for (String candidate : usingCandidates) {
      DasSymbol columnSymbol = toColumn.get(candidate);
      SqlCompletionUtil.addLookupElement(sqlDialect, dbms, columnSymbol, null, position.getProject(), result, false, 90,
                                         PsiTreeUtil.getParentOfType(position, SqlReferenceExpression.class));
    }
  }

  private static void processForeignKeys(@NotNull Project project,
                                         @NotNull SqlLanguageDialectEx sqlDialect,
                                         @NotNull TableInfo first,
                                         @NotNull TableInfo second,
                                         @NotNull Set<UnorderedPair<ColumnQName>> usedColumns,
                                         @NotNull KeyConsumer result,
                                         @Nullable SqlExpression lOperand) {
    // Plain pass-through; the argument order differs from foreignKeyStatements.
    foreignKeyStatements(project, sqlDialect, first, second, lOperand, usedColumns, result);
  }

  @FunctionalInterface
  public interface KeyConsumer {
    void consume(@NotNull DasForeignKey key, @NotNull String statement);
  }

  @FunctionalInterface
  public interface ResultConsumer extends KeyConsumer {
    /**
     * The default method turns a key into its getPriority value, so key-based producers can feed a
     * priority-based sink.
     */
    void consume(int priority, @NotNull String statement);

    @Override
    default void consume(@NotNull DasForeignKey key, @NotNull String text) {
      consume(getPriority(key), text);
    }
  }

  /**
   * The icon follows the priority threshold in getIcon.
   */
  private static void addFkItem(@NotNull CompletionResultSet result, int priority, String s) {
    Icon icon = getIcon(priority);
    final LookupElementBuilder item = LookupElementBuilder.create(s).withIcon(icon);
    result.addElement(PrioritizedLookupElement.withPriority(item, priority));
  }

  /**
   * Key columns belong to secondTable and referenced columns to firstTable. ancestor is true when
   * secondTable is written inside the join's left operand. XOR with the invert setting then
   * decides which side is printed first. Real keys are tried first, then secondTable's fuzzy keys;
   * only fuzzy keys referencing firstTable are rendered.
   */
  private static void foreignKeyStatements(@NotNull Project project,
                                           @NotNull SqlLanguageDialectEx sqlDialect,
                                           @NotNull TableInfo firstTable,
                                           @NotNull TableInfo secondTable,
                                           @Nullable SqlExpression lOperand,
                                           @NotNull Set<UnorderedPair<ColumnQName>> usedColumns,
                                           @NotNull KeyConsumer result) {
    boolean ancestor = secondTable.place != null
                       && PsiTreeUtil.isContextAncestor(lOperand, secondTable.place, false);
    boolean leftToRight = ancestor ^ SqlCodeCompletionSettings.getInstance().isInvertOrderInOnClause();
    // foreignKeyStatement drops keys whose referenced table is not firstTable.
    for (DasForeignKey key : ModelRelationManager.getForeignKeys(project, secondTable.table, firstTable.table)) {
      foreignKeyStatement(project, sqlDialect, firstTable, secondTable, leftToRight, key, usedColumns, result);
    }

    for (FuzzyKey key : secondTable.fuzzyKeys) {
      foreignKeyStatement(project, sqlDialect, firstTable, secondTable, leftToRight, key, usedColumns, result);
    }
  }

  /**
   * Renders "col = refCol" pairs joined by "and", pairing columns by position. Nothing is emitted
   * if the column counts differ, if a key table is null, or if any pair already appears in the
   * existing condition.
   */
  private static void foreignKeyStatement(@NotNull Project project,
                                          @NotNull SqlLanguageDialectEx sqlDialect,
                                          @NotNull TableInfo firstTable,
                                          @NotNull TableInfo secondTable,
                                          boolean leftToRight,
                                          DasForeignKey key,
                                          @NotNull Set<UnorderedPair<ColumnQName>> usedColumns,
                                          @NotNull KeyConsumer result) {
    if (!firstTable.table.equals(key.getRefTable())) return;
    MultiRef<? extends DasTypedObject> cols = key.getColumnsRef();
    MultiRef<? extends DasTypedObject> refCols = key.getRefColumns();
    if (cols.size() != refCols.size()) return;

    DdlBuilder builder = newBuilder(project, sqlDialect);
    boolean first = true;
    Iterator<ObjectName> refIt = iterateNames(refCols);
    // refIt is advanced in step with the key columns; the equal sizes checked above keep it from
    // running out.
    for (ObjectName name : JBIterable.once(iterateNames(cols))) {
      if (first) {
        first = false;
      }
      else {
        builder.space().keyword("and").space();
      }
      ObjectName refName = refIt.next();
      DasTable table = key.getTable();
      DasTable refTable = key.getRefTable();
      if (table == null || refTable == null) return;
      // The qualifiers follow the same rule as appendJoinPart, so the pair matches how the
      // condition would be written.
      if (!usedColumns.isEmpty()) {
        ColumnQName colQName = new ColumnQName(getJoinRefQualifier(name, secondTable, firstTable, table), name.name);
        ColumnQName refColQName = new ColumnQName(getJoinRefQualifier(refName, firstTable, secondTable, refTable), refName.name);
        // Returning here drops the whole key, even when only one pair of a multi-column key is
        // already present.
        if (usedColumns.contains(new UnorderedPair<>(colQName, refColQName))) return;
      }

      Runnable leftPart = () -> appendJoinPart(name, secondTable, firstTable, table, builder);
      Runnable rightPart = () -> appendJoinPart(refName, firstTable, secondTable, refTable, builder);
      (leftToRight ? leftPart : rightPart).run();
      builder.space().symbol("=").space();
      (leftToRight ? rightPart : leftPart).run();
    }

    result.consume(key, builder.getStatement());
  }

  @NotNull
  private static DdlBuilder newBuilder(@NotNull Project project, @NotNull SqlLanguageDialectEx sqlDialect) {
    return new DdlBuilder()
      .withDialect(sqlDialect.getDatabaseDialect())
      .applyCodeStyle(project, sqlDialect);
  }


  /**
   * Yields the resolved object's name when the reference resolves, otherwise a plain name from the
   * stored text.
   */
  private static Iterator<ObjectName> iterateNames(MultiRef<? extends DasObject> ref) {
    MultiRef.It<? extends DasObject> it = ref.iterate();
    return new JBIterator<ObjectName>() {
      @Override
      protected ObjectName nextImpl() {
        if (!it.hasNext()) return stop();
        String name = it.next();
        DasObject obj = it.resolve();

        return obj == null ? ObjectName.plain(name) : DbSqlUtil.getName(obj);
      }
    };
  }

  /**
   * Produces the "table alias on " prefix (alias omitted when null), ending with a space so the
   * condition can follow directly.
   */
  private static DdlBuilder appendTableReference(@NotNull DdlBuilder builder, @NotNull TableInfo info) {
    builder.identifier(info.table).space();
    if (info.alias != null) builder.identifier(info.alias, ObjectKind.TABLE).space();
    return builder.keyword("on").space();
  }

  /**
   * Passes 2 to the editor's qualification option when the paired table has a column with the same
   * name, otherwise 1.
   */
  private static boolean shouldQualifyJoinRef(@NotNull ObjectName columnName, @NotNull TableInfo pairedInfo) {
    SqlEditorOptions.QualificationType qualification = SqlEditorOptions.getInstance().getJoinConditionQualification();
    final DasColumn sameColumnInPairedTable = DasUtil.getColumns(pairedInfo.table)
      .find(o -> columnName.equals(DbSqlUtil.getName(o)));
    return qualification.shouldQualify(sameColumnInPairedTable != null ? 2 : 1);
  }

  /**
   * Returns the same qualifier appendJoinPart would print: the alias, else the related table's
   * name, or "" when no qualification is used.
   */
  @NotNull
  private static String getJoinRefQualifier(@NotNull ObjectName columnName,
                                            @NotNull TableInfo info,
                                            @NotNull TableInfo pairedInfo,
                                            @NotNull DasTable relatedTable) {
    if (!shouldQualifyJoinRef(columnName, pairedInfo)) return "";
    return info.alias == null ? relatedTable.getName() : info.alias.name;
  }

  private static void appendJoinPart(@NotNull ObjectName columnName,
                                     @NotNull TableInfo info,
                                     @NotNull TableInfo pairedInfo,
                                     @NotNull DasTable relatedTable,
                                     @NotNull DdlBuilder builder) {
    if (shouldQualifyJoinRef(columnName, pairedInfo)) {
      (info.alias == null ? builder.identifier(relatedTable) : builder.identifier(info.alias, ObjectKind.TABLE)).symbol(".");
    }
    builder.identifier(columnName, ObjectKind.COLUMN);
  }

  /**
   * For each right table not already on the left, conditions are collected against every left
   * table in both key directions. When the right table is not yet in the query, each item is
   * prefixed with its "table alias on " reference. Items are grouped by priority before being
   * passed on.
   */
  private static void processTables(@NotNull Project project,
                                    @NotNull Collection<TableInfo> left,
                                    @NotNull Collection<TableInfo> right,
                                    @NotNull SqlLanguageDialectEx sqlDialect,
                                    @NotNull JoinKind joinKind,
                                    @NotNull Set<UnorderedPair<ColumnQName>> usedColumns,
                                    @NotNull ResultConsumer result,
                                    @Nullable SqlExpression lOperand) {
    DdlBuilder builder = newBuilder(project, sqlDialect);
    // "and" is rendered once through the builder so it follows the configured keyword case.
    String and = builder.keyword("and").getStatement();
    MultiMap<Integer, String> allStatements = new MultiMap<>();
    for (TableInfo r : right) {
      // Containment uses TableInfo.equals, i.e. the qualified name.
      if (left.contains(r)) continue;

      // The shared builder is cleared here and reused for each right table.
      String tableRef = r.place == null ? appendTableReference(builder.clear(), r).getStatement() : "";
      List<Pair<Integer, String>> currentStatements = new ArrayList<>();
      KeyConsumer keyConsumer = (key, statement) -> {
        DasTable fromTable = key.getTable();
        DasTable toTable = key.getRefTable();
        int adjustedPriority = getPriority(key);
        // && binds tighter than ||. Example: in a LEFT join, a key declared on the right table r
        // rises from 120 to 121.
        if (joinKind == JoinKind.LEFT && fromTable == r.table || joinKind == JoinKind.RIGHT && toTable == r.table) {
          adjustedPriority++;
        }
        currentStatements.add(Pair.create(adjustedPriority, statement));
      };
      for (TableInfo l : left) {
        processForeignKeys(project, sqlDialect, r, l, usedColumns, keyConsumer, lOperand);
        processForeignKeys(project, sqlDialect, l, r, usedColumns, keyConsumer, lOperand);
      }

      // Exactly two keys, e.g. order_items referencing orders and products, also give a combined
      // "oi.order_id = o.id and oi.product_id = p.id" item at the lower of the two priorities.
      if (currentStatements.size() == 2) {
        final Pair<Integer, String> firstStatement = currentStatements.get(0);
        final Pair<Integer, String> secondStatement = currentStatements.get(1);
        final String text = tableRef + firstStatement.second + " " + and + " " + secondStatement.second;
        final int priority = Math.min(firstStatement.first, secondStatement.first);
        allStatements.putValue(priority, text);
      }
      for (Pair<Integer, String> statement : currentStatements) {
        allStatements.putValue(statement.first, tableRef + statement.second);
      }
    }

    for (Map.Entry<Integer, Collection<String>> entry : allStatements.entrySet()) {
      int priority = entry.getKey();
      for (String statements : entry.getValue()) {
        result.consume(priority, statements);
      }
    }
  }

  /**
   * Equality and hash use only the qualified name, so alias, place and fuzzy keys don't affect set
   * membership.
   */
  public static class TableInfo {
    final DasTable table;
    final ObjectName alias;
    final SqlExpression place;
    @NotNull
    private final String qualifiedName;
    @NotNull
    final Collection<FuzzyKey> fuzzyKeys;

    public TableInfo(@NotNull DasTable table, @Nullable ObjectName alias, @Nullable SqlExpression place) {
      this(table, alias, place, Collections.emptyList());
    }

    public TableInfo(@NotNull DasTable table,
                     @Nullable ObjectName alias,
                     @Nullable SqlExpression place,
                     @NotNull Collection<FuzzyKey> fuzzyKeys) {
      this.table = table;
      this.alias = alias;
      this.place = place;
      this.qualifiedName = QNameUtil.getQualifiedName(table);
      this.fuzzyKeys = fuzzyKeys;
    }

    /**
     * 90 for tables related through real keys. For fuzzy matches it is 90 − (120 − best fuzzy
     * priority): 85 for a 115 match, 80 for a 110 match.
     */
    public int getPriority() {
      if (fuzzyKeys.isEmpty()) return 90;
      int max = 0;
      for (FuzzyKey key : fuzzyKeys) {
        if (key.priority > max) max = key.priority;
      }
      int diff = 120 - max;
      return 90 - diff;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      TableInfo info = (TableInfo)o;
      return qualifiedName.equals(info.qualifiedName);
    }

    @Override
    public int hashCode() {
      return Objects.hash(qualifiedName);
    }
  }

  /**
   * A synthetic one-column foreign key from a candidate table's column to a left table's column.
   * getTable and getRefTable come from those columns and throw if a column has no table.
   */
  private static final class FuzzyKey implements DasForeignKey {
    @NotNull
    private final DasColumn column;
    @NotNull
    private final DasColumn refColumn;
    final int priority;

    private FuzzyKey(@NotNull DasColumn column, @NotNull DasColumn refColumn, int priority) {
      this.column = column;
      this.refColumn = refColumn;
      this.priority = priority;
    }

    @Override
    public @NotNull JBIterable<? extends DasObject> getDasChildren(@Nullable ObjectKind kind) {
      return JBIterable.empty();
    }

    @Override
    public @Nullable String getComment() {
      return null;
    }

    @Override
    public @Nullable DasObject getDasParent() {
      return getTable();
    }

    @Override
    public String getRefTableName() {
      return getRefTable().getName();
    }

    @Override
    public String getRefTableSchema() {
      return DasUtil.getSchema(getRefTable());
    }

    @Override
    public String getRefTableCatalog() {
      return DasUtil.getCatalog(getRefTable());
    }

    @Override
    @NotNull
    public DasTable getRefTable() {
      return Objects.requireNonNull(refColumn.getTable());
    }

    @Override
    @NotNull
    public MultiRef<? extends DasTypedObject> getRefColumns() {
      return DasUtil.asRef(Collections.singletonList(refColumn));
    }

    @Override
    public RuleAction getDeleteRule() {
      return null;
    }

    @Override
    public RuleAction getUpdateRule() {
      return null;
    }

    @Override
    public Deferrability getDeferrability() {
      return null;
    }

    @Override
    @NotNull
    public MultiRef<? extends DasTypedObject> getColumnsRef() {
      return DasUtil.asRef(Collections.singletonList(column));
    }

    @Override
    @NotNull
    public DasTable getTable() {
      return Objects.requireNonNull(column.getTable());
    }

    @Override
    @NotNull
    public String getName() {
      return "";
    }

    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.FOREIGN_KEY;
    }

    public boolean isQuoted() {
      return true;
    }
  }
}
