/*
 * Models a table expression whose rows come from a function call, and gives it a table type that
 * the rest of SQL resolution can use. getSqlType chooses the columns: an explicit column alias
 * list wins; otherwise the call's own type is used, and an ordinality column is appended when a
 * WITH ORDINALITY clause is present. A lazily built FakeTable, holding one FakeColumn, stands in
 * as the table definition that those columns point back to. Names, quoting and renames of every
 * synthetic element go through the function call's name element, and navigation leads back to this
 * expression.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiColumn;
import com.intellij.database.model.PsiObject;
import com.intellij.database.model.PsiTable;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.symbols.DasColumnSymbol;
import com.intellij.database.symbols.DasTableSymbol;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlColumnAliasDefinition;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.SqlWithOrdinalityClause;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlFunctionCallTableExpressionImpl extends SqlExplicitTableExpressionImpl implements SqlDefinition {

  /**
   * Built on first use by getOrCreateTable and set back to null by clearCaches, so types computed
   * after a change get a fresh table. It is volatile so a table created on one thread is seen by
   * others.
   */
  private volatile FakeTable myTable = null;

  public SqlFunctionCallTableExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  @NotNull
  public Dbms getDbms() {
    return SqlImplUtil.getSqlDialectDbms(this);
  }

  @Override
  public void clearCaches() {
    myTable = null;
    super.clearCaches();
  }

  @NotNull
  @Override
  public SqlType getSqlType() {
    // When the alias list yields column definitions, they alone form the type and the method
    // returns early, so neither the function's own columns nor an ordinality column are used.
    SqlColumnAliasListImpl aliases = findChildByClass(SqlColumnAliasListImpl.class);
    if (aliases != null) {
      List<SqlColumnAliasDefinition> columns = new ArrayList<>();
      if (SqlFunctionCallExpressionImpl.collectColumnDefs(columns, aliases, SqlColumnAliasDefinition.class)) {
        return new TableBasedSqlTableTypeImpl<>(columns, getOrCreateTable());
      }
    }
    SqlTableType t = getFunctionTableType();
    SqlTypedDefinition ordinality = getOrdinalityColumn();
    // The ordinality column is added after the function's columns, as one more column bound to the
    // same fake table.
    if (ordinality != null) t = t.add(new TableBasedSqlTableTypeImpl<>(Collections.singletonList(ordinality), getOrCreateTable()));
    return t;
  }

  private SqlTableType getFunctionTableType() {
    SqlFunctionCallExpression call = getFunctionCall();
    if (call == null) {
      // With no call child there is nothing to derive columns from, so the result is an empty
      // column list still tied to the fake table.
      return SqlTableTypeBase.createType(this, new TableBasedSqlTableTypeImpl<>(ContainerUtil.emptyList(), null), null, false, getOrCreateTable(), null);
    }

    SqlReferenceExpression nameElement = call.getNameElement();
    SqlType callType = call.getSqlType();
    String name = nameElement == null ? null : nameElement.getName();
    FakeTable fakeTable = getOrCreateTable();
    // A table-valued call is renamed to the function name. Its columns keep their own names unless
    // the single-unnamed-column case below supplies one.
    if (callType instanceof SqlTableType) {
      SqlTableType tableType = (SqlTableType)callType;
      List<SqlNameElement> names = Collections.emptyList();
      // a single unnamed column takes the function name
      if (tableType.getColumnCount() == 1 && StringUtil.isEmpty(tableType.getColumnName(0))) {
        names = ContainerUtil.createMaybeSingletonList(nameElement);
      }
      return tableType.alias(name, fakeTable, names);
    }
    else {
      // A scalar call becomes a one-column table backed by FakeColumn. It is named after the
      // function, and quoting is taken from the name element.
      return SqlTableTypeBase.createType(fakeTable.myColumn, callType, name, DbSqlUtil.isQuoted(nameElement), fakeTable, null);
    }
  }

  @Nullable
  private SqlFunctionCallExpression getFunctionCall() {
    return PsiTreeUtil.getChildOfType(this, SqlFunctionCallExpression.class);
  }

  @Nullable
  private SqlTypedDefinition getOrdinalityColumn() {
    // The result is cached until any PSI modification. Between edits the same OrdinalityColumn
    // instance is returned, so repeated type requests do not create new synthetic elements.
    return CachedValuesManager.getCachedValue(
      this, () -> CachedValueProvider.Result.create(calcOrdinalityColumn(), PsiModificationTracker.MODIFICATION_COUNT));
  }

  @Nullable
  private SqlTypedDefinition calcOrdinalityColumn() {
    SqlWithOrdinalityClause clause = findChildByClass(SqlWithOrdinalityClause.class);
    if (clause == null) return null;

    // A column the clause defines itself is used as is; only an undefined one is synthesized.
    SqlTypedDefinition definedColumn = clause.getOrdinalityDefinition();
    if (definedColumn != null) return definedColumn;

    return new OrdinalityColumn(getOrCreateTable(), clause);
  }

  @Override
  @NotNull
  public String getName() {
    SqlNameElement nameElement = getNameElement();
    return nameElement == null ? DasUtil.NO_NAME : nameElement.getName();
  }

  /**
   * Renaming changes the function call's name element and returns this expression. When there is
   * no call it does nothing.
   */
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    SqlNameElement nameElement = getNameElement();
    if (nameElement != null) nameElement.setName(name);
    return this;
  }

  @Override
  @Nullable
  public SqlNameElement getNameElement() {
    SqlFunctionCallExpression call = getFunctionCall();
    return call == null ? null : call.getNameElement();
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  @Nullable
  public PsiElement getNameIdentifier() {
    return null;
  }

  @Override
  public boolean isNameQuoted() {
    return DbSqlUtil.isQuoted(getNameElement());
  }

  /**
   * Not synchronized: two threads racing here can each build a table, and the last write wins.
   * Callers only need some FakeTable bound to this expression.
   */
  private FakeTable getOrCreateTable() {
    FakeTable table = myTable;
    if (table == null) {
      myTable = table = new FakeTable();
    }
    return table;
  }

  /**
   * Base for the synthetic table and column elements. Name, quoting and rename all delegate to the
   * function call's name element, so renaming any of them renames the function reference.
   * Navigation goes to the outer expression. Visitors, children and declaration processing are all
   * no-ops.
   */
  private abstract class FakeDefinition extends RenameableFakePsiElement implements SqlDefinition, SqlNameElement {

    protected FakeDefinition(PsiElement owner) {
      super(owner);
    }

    @NotNull
    private SqlFunctionCallTableExpressionImpl getOuter() {
      return SqlFunctionCallTableExpressionImpl.this;
    }

    @Override
    public boolean isNameQuoted() {
      return DbSqlUtil.isQuoted(getNameElement());
    }

    @Nullable
    public PsiElement getNameIdentifier() {
      return getNameElement();
    }

    @NotNull
    @Override
    public String getName() {
      SqlNameElement nameElement = getNameElement();
      return nameElement == null ? DasUtil.NO_NAME : nameElement.getName();
    }

    public String getTypeName() {
      return "";
    }

    @Nullable
    public Icon getIcon() {
      return DbPresentation.getIcon(this);
    }

    @Override
    @Nullable
    public SqlNameElement getNameElement() {
      SqlFunctionCallExpression call = getFunctionCall();
      return call == null ? null : call.getNameElement();
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.NONE;
    }

    @Override
    public boolean isPlainIdentifier() {
      SqlNameElement nameElement = getNameElement();
      // An element with no name element counts as plain but not quoted.
      return nameElement == null || nameElement.isPlainIdentifier();
    }

    @Override
    public boolean isQuotedIdentifier() {
      SqlNameElement nameElement = getNameElement();
      return nameElement != null && nameElement.isQuotedIdentifier();
    }

    @Override
    public void accept(SqlVisitor visitor) {
    }

    public void acceptChildren(SqlVisitor visitor) {
    }

    @Override
    public FakeDefinition setName(@NonNls @NotNull String name) throws IncorrectOperationException {
      SqlNameElement nameElement = getNameElement();
      if (nameElement != null) nameElement.setName(name);
      return this;
    }

    @Override
    @NotNull
    public PsiElement getNavigationElement() {
      return getOuter();
    }

    @Override
    public boolean isEquivalentTo(PsiElement another) {
      // Two fake elements are equivalent when they have the same concrete class and belong to the
      // same outer expression. So a table rebuilt after clearCaches still matches one handed out
      // earlier.
      return another != null &&
             another.getClass().equals(getClass()) &&
             getOuter().equals(((FakeDefinition)another).getOuter());

    }

    public boolean processDeclarations(@NotNull SqlScopeProcessor processor,
                                       @NotNull ResolveState state,
                                       @Nullable PsiElement lastParent,
                                       @NotNull PsiElement place) {
      // Declares nothing; returning true tells the processor to keep going.
      return true;
    }
  }

  /**
   * Synthetic table whose only child is its FakeColumn. As a database-model object it acts as its
   * own das object.
   */
  private class FakeTable extends FakeDefinition implements PsiTable, DasTableSymbol {

    private final FakeColumn myColumn = new FakeColumn();

    protected FakeTable() {
      super(SqlFunctionCallTableExpressionImpl.this);
    }

    @NotNull
    @Override
    public Dbms getDbms() {
      return SqlFunctionCallTableExpressionImpl.this.getDbms();
    }

    @NotNull
    @Override
    public DasTable getDasObject() {
      return this;
    }

    @Override
    public boolean isSystem() {
      return false;
    }

    @Override
    public boolean isTemporary() {
      return false;
    }

    @NotNull
    @Override
    public JBIterable<PsiObject> getDasChildren(@Nullable ObjectKind kind) {
      // The single column passes the kind filter only for a matching kind. For example, asking for
      // COLUMN yields the column, while TABLE yields nothing.
      return JBIterable.<PsiObject>of(myColumn).filter(DasUtil.byKind(kind));
    }

    @NotNull
    @Override
    public Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn columnInfo) {
      return Collections.emptySet();
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    /**
     * The only column of the fake table, used when the call returns a scalar value. Its parent
     * chain is FakeTable, then the outer expression.
     */
    private class FakeColumn extends FakeDefinition implements PsiColumn, DasColumnSymbol {
      @Override
      public @NotNull JBIterable<? extends DasObject> getDasChildren(@Nullable ObjectKind kind) {
        return JBIterable.empty();
      }

      @Override
      public @Nullable String getComment() {
        return null;
      }

      protected FakeColumn() {
        super(FakeTable.this);
      }

      @NotNull
      @Override
      public Dbms getDbms() {
        return SqlFunctionCallTableExpressionImpl.this.getDbms();
      }

      @NotNull
      @Override
      public DasColumn getDasObject() {
        return this;
      }

      @Override
      public short getPosition() {
        // Always reports position 0, as it is the table's sole column.
        return 0;
      }

      @NotNull
      @Override
      public String getName() {
        // An alias from an enclosing AS expression takes priority over the function name. In f(x)
        // AS t the column is named t; without the AS it takes f's name.
        SqlAsExpression asExpr = ObjectUtils.tryCast(SqlFunctionCallTableExpressionImpl.this.getParent(), SqlAsExpression.class);
        String name = asExpr == null ? null : asExpr.getName();
        return name == null ? super.getName() : name;
      }

      @Override
      public DasTable getTable() {
        return FakeTable.this;
      }

      @Nullable
      @Override
      public DasObject getDasParent() {
        return getTable();
      }

      @NotNull
      @Override
      public ObjectKind getKind() {
        return ObjectKind.COLUMN;
      }

      @NotNull
      @Override
      public DataType getDataType() {
        SqlFunctionCallExpression call = SqlFunctionCallTableExpressionImpl.this.getFunctionCall();
        // The type mirrors the call's SQL type, and is UNKNOWN when there is no call.
        return call == null ? DataType.UNKNOWN : call.getSqlType().getDataType();
      }

      @Override
      public boolean isNotNull() {
        return false;
      }

      @Nullable
      @Override
      public String getDefault() {
        return null;
      }
    }
  }

  /**
   * Synthesized integer column for a WITH ORDINALITY clause that has no explicit column
   * definition. It is owned by the fake table rather than by this expression.
   */
  private class OrdinalityColumn extends FakeDefinition implements SqlTypedDefinition {

    private final SqlWithOrdinalityClause myClause;

    protected OrdinalityColumn(PsiTable owner, SqlWithOrdinalityClause clause) {
      super(owner);
      myClause = clause;
    }

    @NotNull
    @Override
    public Dbms getDbms() {
      return SqlFunctionCallTableExpressionImpl.this.getDbms();
    }

    @NotNull
    @Override
    public String getName() {
      // The definition is checked again on each call, so the name follows edits to the clause.
      // Otherwise it falls back to the text of the clause's last child.
      SqlTypedDefinition def = myClause.getOrdinalityDefinition();
      if (def != null) return def.getName();
      return myClause.getLastChild().getText();
    }

    @Override
    public DasObject getDasParent() {
      // The owner given to the constructor is a PsiTable, so this cast holds for every instance.
      return (PsiTable)getParent();
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @NotNull
    @Override
    public DataType getDataType() {
      return getSqlType().getDataType();
    }

    @Override
    public boolean isNotNull() {
      return false;
    }

    @Nullable
    @Override
    public String getDefault() {
      return null;
    }

    @NotNull
    @Override
    public SqlType getSqlType() {
      // Ordinality values are row numbers, so the type is this dialect's integer type.
      return SqlFunctionCallTableExpressionImpl.this.getSqlTypeForCategory(SqlType.Category.INTEGER);
    }

    @NotNull
    @Override
    public PsiElement getNavigationElement() {
      // Overrides the base behaviour so that navigation lands on the ordinality clause instead of
      // the whole table expression.
      return myClause;
    }
  }
}
