/*
 * Models an SQL "expression AS alias" node: it wraps one subexpression, may carry a column alias
 * list, and serves as a local definition during name resolution. getSqlType derives its type from
 * the wrapped expression and renames columns from the alias list. getDefinitionScope decides how
 * far the alias is visible, and getUseScope turns that into a search scope. processDeclarations
 * offers resolvers the alias itself, the wrapped reference's qualifier, or the columns of this
 * element's type, depending on where the lookup starts. getPosition is computed once and cached
 * against the SQL parent.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.icons.AllIcons;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateTableStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDeclareStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlLocalDefinition;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlUnionExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.symbols.DasSymbolUtil;
import com.intellij.util.ObjectUtils;

import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlAsExpressionImpl extends SqlDefinitionImpl implements SqlAsExpression, SqlLocalDefinition {
  public SqlAsExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @NotNull
  @Override
  public SqlType getSqlType() {
    SqlExpression expression = getExpression();
    // With no wrapped expression there is nothing to derive a type from, so the type is unknown.
    if (expression == null) return SqlType.UNKNOWN;
    SqlType type = expression.getSqlType();

    List<SqlDefinition> aliases = getColumnAliasList();
    if (aliases.isEmpty()) {
      if (type instanceof SqlTableType) {
        // In a select list a one-column table type collapses to that column's type: "(SELECT
        // max(x) FROM t) AS m" has column count 1, so m gets the type of column 0; with two or
        // more columns the table type is returned as is.
        if (getParent() instanceof SqlSelectClause) {
          SqlTableType tableType = (SqlTableType)type;
          return tableType.getColumnCount() == 1 ? tableType.getColumnType(0) : type;
        }
        else {
          // Outside a select list the value is forced into a table type and renamed by this
          // element's own name, with the empty alias list leaving column names alone.
          return SqlTableTypeBase.ensureTableType(type, expression, this).aliasByDefs(getName(), this, aliases);
        }
      }
      return type;
    }

    // Aliases rename columns, so the type must be a table type even if the expression gave a
    // scalar.
    SqlTableType tableType = SqlTableTypeBase.ensureTableType(type, expression, this);
    // postgres: expand the alias list to the column count
    if (SqlImplUtil.getSqlDialectSafe(this).getDbms().isPostgres()) {
      aliases = SqlTableTypeBase.expand(aliases, tableType.getColumnCount());
    }
    return tableType.aliasByDefs(getName(), this, aliases);
  }

  @Override
  @Nullable
  public PsiElement getDefinitionScope() {
    PsiElement context = getContext();

    // Declared variables stay visible across the whole outermost enclosing block.
    if (context instanceof SqlDeclareStatement) {
      return getTopmostBlockStatement();
    }
    // A referencing-clause alias spreads to the outermost block only under Postgres; in other
    // dialects it falls through to the checks below.
    if (PsiUtilCore.getElementType(context) == SqlCompositeElementTypes.SQL_REFERENCING_CLAUSE && SqlImplUtil.getSqlDialectSafe(this).getDbms().isPostgres()) {
      return getTopmostBlockStatement();
    }
    // A select-list alias spreads to the outermost block only when an enclosing query creates a
    // table.
    if (context instanceof SqlSelectClause && areAnyContextEnlargersUpwards(context)) {
      return getTopmostBlockStatement();
    }
    // otherwise aliases don't spread beyond the containing statement
    return PsiTreeUtil.getContextOfType(this, SqlStatement.class, true);
  }

  /**
   * Walks the context chain upward from the given element. Select clauses, unions and joins are
   * passed through. A query whose select clause is followed by an INTO-new-table clause, or a
   * create-table statement, returns true. Any other statement, function call or binary expression
   * ends the walk with false, as does running out of contexts.
   */
  private static boolean areAnyContextEnlargersUpwards(@NotNull PsiElement element) {
    for (PsiElement tmp = element; tmp != null; tmp = tmp.getContext()) {
      if (tmp instanceof SqlSelectClause ||
          tmp instanceof SqlUnionExpression ||
          tmp instanceof SqlJoinExpression) {
        continue;
      }

      if (tmp instanceof SqlQueryExpression &&
          PsiTreeUtil.getNextSiblingOfType(((SqlQueryExpression)tmp).getSelectClause(), SqlSelectIntoNewTableClauseImpl.class) != null) {
        return true; // SELECT ... INTO a new table
      }
      if (tmp instanceof SqlCreateTableStatement) {
        return true;
      }
      if (tmp instanceof SqlStatement) {
        break;
      }
      if (tmp instanceof SqlFunctionCallExpression) {
        break;
      }
      if (tmp instanceof SqlBinaryExpression) {
        break;
      }
    }

    return false;
  }

  @NotNull
  public SearchScope getUseScope() {
    PsiElement scope = getDefinitionScope();
    // With no enclosing statement or block, usages are searched across the whole containing file.
    return new LocalSearchScope(scope == null ? getContainingFile() : scope);
  }

  /**
   * Climbs through every nested block statement around this element and returns the outermost one.
   */
  protected SqlBlockStatementImpl getTopmostBlockStatement() {
    SqlBlockStatementImpl answer = PsiTreeUtil.getContextOfType(this, SqlBlockStatementImpl.class);
    for (; ; ) {
      SqlBlockStatementImpl next = PsiTreeUtil.getContextOfType(answer, SqlBlockStatementImpl.class);
      if (next == null) return answer;
      answer = next;
    }
  }

  @NotNull
  @Override
  public List<SqlDefinition> getColumnAliasList() {
    SqlColumnAliasListImpl columnAliasList = findChildByClass(SqlColumnAliasListImpl.class);
    // A missing alias list is reported as an empty list, which getSqlType and processDeclarations
    // read as "no aliases".
    return columnAliasList != null ? columnAliasList.getColumnAliasList() : Collections.emptyList();
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlAsExpression(this);
  }

  @Override
  @Nullable
  public SqlIdentifier getNameElement() {
    return findChildByClass(SqlIdentifier.class);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return SqlDbElementType.LOCAL_ALIAS;
  }

  @Nullable
  @Override
  public PsiReference getReference() {
    return SqlImplUtil.getReference(this, getNameElement());
  }

  @Override
  @Nullable
  public SqlExpression getExpression() {
    return PsiTreeUtil.getChildOfType(this, SqlExpression.class);
  }

  @Override
  public Icon getIcon() {
    return AllIcons.Nodes.Variable;
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     @Nullable PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // True only when the lookup place lies strictly inside this element along the context chain.
    boolean isChild = PsiTreeUtil.isContextAncestor(this, place, true);

    if (isChild) {
      // A lookup from a reference list that is this element's last child is offered only the
      // symbol of the place itself; a missing symbol counts as "keep resolving".
      if (place.getParent() instanceof SqlReferenceList && getLastChild() == place.getParent()) {
        DasSymbol symbol = DasSymbolUtil.getSymbolByPsi(place);
        return symbol == null || processor.execute(symbol, state);
      }

      // A named query definition offers itself to references inside it, so a name used within the
      // query can resolve to that query.
      if (getNode().getElementType() == SqlCompositeElementTypes.SQL_NAMED_QUERY_DEFINITION && !processor.execute(this, state)) {
        return false;
      }
    }

    SqlReferenceExpression asExpression = ObjectUtils.tryCast(getExpression(), SqlReferenceExpression.class);
    // For a plain reference with no column aliases, and a place outside that reference, resolution
    // goes through the reference's qualifier. The step is skipped when the walk has just come up
    // from that same reference (lastParent).
    if (asExpression != null && getColumnAliasList().isEmpty() && !PsiTreeUtil.isContextAncestor(asExpression, place, false)) {
      if (asExpression != lastParent && !SqlImplUtil.processQualifier(asExpression, processor, state, place)) {
        return false;
      }
    }
    else if (!isChild) {
      if (!SqlImplUtil.processDeclarationsInType(this, processor, state, place)) {
        return false;
      }
    }

    return true;
  }

  public short getPosition() {
    // The cached position is tied to the SQL parent, so it is recalculated when that parent
    // changes.
    return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(
      SqlImplUtil.calcPosition(this),
      SqlImplUtil.sqlParent(this))
    );
  }
}
