/*
 * Represents an SQL collection literal, such as an array, set, map, record or table-shaped
 * constructor. It works out the type its context expects, and resolves names written inside it
 * against that type. getExpectedSqlType reads the parent element, stepping over a map entry if
 * there is one: a surrounding literal, a parenthesized value row, a SET clause or a binary
 * expression. For nested literals it recurses up through each parent literal's own expected type.
 * processDeclarations offers the columns of that type to name resolution, and getMapLiteralType
 * builds a table type from a map literal's entries.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.symbols.DasSymbol;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlValuesParameterInfoHandler;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlParametrizedType;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlPrimitiveType;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlSetAssignment;
import com.intellij.sql.psi.SqlSetClause;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.symbols.DasSymbolUtil;
import com.intellij.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlCollectionLiteralExpressionImpl extends SqlLiteralExpressionImpl {
  public SqlCollectionLiteralExpressionImpl(@NotNull IElementType tokenType) {
    super(tokenType);
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    // Only places sitting directly in this literal, or map keys, are resolved here; returning true
    // for anything else lets the processor keep searching outer scopes.
    if (!isParentOf(place)) return true;

    // A single-parameter type modifier is stripped first; if what remains is not a table type, no
    // declarations are offered and the search continues.
    SqlTableType sqlTableType = ObjectUtils.tryCast(unwrap(getExpectedSqlType()), SqlTableType.class);
    return sqlTableType == null || SqlImplUtil.processDeclarationsInType(sqlTableType, processor, state, place);
  }

  /**
   * Hands the symbol of each map entry's key to the processor, so a key resolves to itself, and
   * returns false as soon as the processor stops. No entries means nothing to offer, so the result
   * is true.
   */
  protected boolean resolveKeyToSelf(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state) {
    SqlSetAssignment[] elements = PsiTreeUtil.getChildrenOfType(this, SqlSetAssignment.class);
    if (elements == null) return true;
    for (SqlSetAssignment element : elements) {
      DasSymbol dasSymbol = DasSymbolUtil.getSymbolByPsi(element.getLValue());
      if (dasSymbol != null && !processor.execute(dasSymbol, state)) return false;
    }
    return true;
  }

  @NotNull
  protected SqlType getExpectedSqlType() {
    // When this literal is a map entry's key or value, the entry is stepped over so the checks
    // below see the enclosing element; the entry is kept to tell key from value.
    PsiElement parent = getParent();
    SqlSetAssignment setAssignment = null;
    if (parent instanceof SqlSetAssignment) {
      setAssignment = (SqlSetAssignment)parent;
      parent = setAssignment.getParent();
    }
    // Nested literals take their type from the parent literal's expected type, so the lookup
    // climbs to the outermost literal.
    if (parent instanceof SqlCollectionLiteralExpressionImpl) {
      return getExpectedTypeInCollectionLiteral((SqlCollectionLiteralExpressionImpl)parent, setAssignment);
    }
    else if (parent instanceof SqlParenthesizedExpression) {
      // In a parenthesized row the column at the same position in the DML target decides the type;
      // if no column name is found, the result falls through to UNKNOWN.
      String nameFromExpr = getExpectedTypeNameInParenExpr();
      if (nameFromExpr != null) {
        return getExpectedTypeInDmlInstruction(nameFromExpr);
      }
    }
    else if (parent instanceof SqlSetClause && setAssignment != null) {
      SqlElement lValue = setAssignment.getLValue();
      SqlType type = lValue instanceof SqlExpression ? ((SqlExpression)lValue).getSqlType() : SqlType.UNKNOWN;
      assert type != null;
      return type;
    }
    else if (parent instanceof SqlBinaryExpression) {
      SqlType type = ((SqlBinaryExpression)parent).getLOperand().getSqlType();
      assert type != null;
      return type;
    }
    SqlPrimitiveType unknown = SqlType.UNKNOWN;
    assert unknown != null;
    return unknown;
  }

  @NotNull
  private static SqlType unwrap(@NotNull SqlType type) {
    // Recursion strips stacked modifiers, so a modifier around a modifier around ARRAY(INT) yields
    // ARRAY(INT); a modifier with zero or two parameters is kept unchanged.
    SqlType result = type instanceof SqlParametrizedType
                     && SqlType.Category.TYPE_MODIFIER.is(type)
                     && ((SqlParametrizedType)type).getTypeParametersCount() == 1
                     ? unwrap(((SqlParametrizedType)type).getTypeParameter(0))
                     : type;
    assert result != null;
    return result;
  }

  @NotNull
  private SqlType getExpectedTypeInCollectionLiteral(@NotNull SqlCollectionLiteralExpressionImpl parent, @Nullable SqlSetAssignment setAssignment) {
    SqlType parentLiteralTypeRaw = parent.getExpectedSqlType();
    SqlType parentLiteralType = unwrap(parentLiteralTypeRaw);

    if (parentLiteralType instanceof SqlParametrizedType) {
      SqlParametrizedType type = (SqlParametrizedType)parentLiteralType;
      // A parametrized type with no parameters gives no element type to pick.
      if (type.getTypeParametersCount() == 0) {
        SqlPrimitiveType unknown = SqlType.UNKNOWN;
        assert unknown != null;
        return unknown;
      }
      if (parentLiteralType.getCategory() == SqlType.Category.MAP) {
        // Map keys, and elements not inside an entry, take parameter 0 and entry values take
        // parameter 1. For MAP(TEXT, INT), a value gets INT; a map with one parameter leaves
        // values UNKNOWN.
        SqlType sqlType = setAssignment != null && setAssignment.getLValue() != this
                          ? type.getTypeParametersCount() > 1 ? type.getTypeParameter(1) : SqlType.UNKNOWN
                          : type.getTypeParameter(0);
        assert sqlType != null;
        return sqlType;
      }
      else if (parentLiteralType.getCategory() == SqlType.Category.SETOF || parentLiteralType.getCategory() == SqlType.Category.ARRAY) {
        // Arrays and sets give every element the same, first, parameter type.
        SqlType sqlType = type.getTypeParameter(0);
        assert sqlType != null;
        return sqlType;
      }
      else if (parentLiteralType.getCategory() == SqlType.Category.RECORD) {
        // For records, this literal's position among the parent's expression children picks the
        // field: the third child gets parameter 2, or UNKNOWN if fewer are declared. If it is not
        // found among those children, the result falls to UNKNOWN.
        List<SqlExpression> expressions = PsiTreeUtil.getChildrenOfTypeAsList(parent, SqlExpression.class);
        for (int i = 0; i < expressions.size(); i++) {
          SqlExpression expression = expressions.get(i);
          if (expression == this) {
            SqlType sqlType = i < type.getTypeParametersCount()
                                     ? type.getTypeParameter(i)
                                     : SqlType.UNKNOWN;
            assert sqlType != null;
            return sqlType;
          }
        }
      }
    }
    else if (parentLiteralType instanceof SqlTableType) {
      // Under a table type the field is matched by name: the entry key's name inside an
      // assignment, otherwise this literal's own name.
      String name = setAssignment == null
                    ? getName()
                    : setAssignment.getLValue().getName();
      SqlType sqlType = name != null ? getExpectedSqlType((SqlTableType)parentLiteralType, name) : SqlType.UNKNOWN;
      assert sqlType != null;
      return sqlType;
    }

    SqlPrimitiveType unknown = SqlType.UNKNOWN;
    assert unknown != null;
    return unknown;
  }

  @NotNull
  private SqlType getExpectedTypeInDmlInstruction(@NotNull String forwardName) {
    // The nearest enclosing DML instruction supplies the target table; without one, or without a
    // target type, the type stays UNKNOWN.
    SqlDmlInstructionImpl dmlInstruction =
      PsiTreeUtil.getParentOfType(this, SqlDmlInstructionImpl.class);
    if (dmlInstruction == null) {
      SqlPrimitiveType unknown = SqlType.UNKNOWN;
      assert unknown != null;
      return unknown;
    }
    SqlTableType parentType = dmlInstruction.getTargetType();
    if (parentType == null) {
      SqlPrimitiveType unknown = SqlType.UNKNOWN;
      assert unknown != null;
      return unknown;
    }
    return getExpectedSqlType(parentType, forwardName);
  }

  @NotNull
  private static SqlType getExpectedSqlType(@NotNull SqlTableType parentType, @NotNull String forwardName) {
    // Column names are compared exactly and the first match wins, so with duplicate names the
    // earlier column's type is used.
    for (int i = 0; i < parentType.getColumnCount(); ++i) {
      if (forwardName.equals(parentType.getColumnName(i))) {
        SqlType columnType = parentType.getColumnType(i);
        assert columnType != null;
        return columnType;
      }
    }
    SqlPrimitiveType unknown = SqlType.UNKNOWN;
    assert unknown != null;
    return unknown;
  }

  @Nullable
  private String getExpectedTypeNameInParenExpr() {
    SqlExpressionList exprs = SqlValuesParameterInfoHandler.findExpressions(this);
    if (exprs == null) return null;
    // The start offset locates which slot of the expression list this literal fills, and that
    // index names the target's column at the same position: index 1 gives the second column. A
    // negative index, or one at or past the column count, yields null.
    int offset = getStartOffset();
    int index = SqlValuesParameterInfoHandler.getCurrentParameterIndex(exprs, offset);
    SqlDmlInstruction dmlInstruction = PsiTreeUtil.getParentOfType(this, SqlDmlInstruction.class);
    if (dmlInstruction == null || index < 0) return null;
    SqlTableType columns = dmlInstruction.getTargetType();
    return index >= columns.getColumnCount() ? null : columns.getColumnName(index);
  }

  // for a map entry only its key counts as a direct child of this literal
  protected boolean isParentOf(PsiElement place) {
    PsiElement parent = place.getParent();
    return parent instanceof SqlSetAssignment
           ? parent.getParent() == this && ((SqlSetAssignment)parent).getLValue() == place
           : parent == this;
  }

  @NotNull
  public static SqlTableType getMapLiteralType(@NotNull SqlCollectionLiteralExpressionImpl mapLiteral) {
    // Each entry becomes a column named after its key and typed by its value; a value that is not
    // an expression gets the dialect's default UNKNOWN type. No entries yields an empty table
    // type.
    List<SqlImplUtil.Column> columns = new ArrayList<>();
    SqlSetAssignment[] elements = PsiTreeUtil.getChildrenOfType(mapLiteral, SqlSetAssignment.class);
    if (elements == null) return new SqlTableTypeBase.Empty();
    for (SqlSetAssignment element : elements) {
      SqlElement rValue = element.getRValue();
      SqlType type = rValue instanceof SqlExpression
                     ? ((SqlExpression)rValue).getSqlType()
                     : SqlTypeFactory.defaultType(SqlType.Category.UNKNOWN, SqlImplUtil.getSqlDialectSafe(mapLiteral));
      SqlElement value = element.getLValue();
      columns.add(new SqlImplUtil.Column(value.getName(), type, value, null));
    }
    // Columns keep the entries' source order.
    SqlTableType type = SqlImplUtil.createType(null, ":", columns, mapLiteral);
    assert type != null;
    return type;
  }
}
