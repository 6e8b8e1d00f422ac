/*
 * Supplies ClickHouse-specific type rules to the generic SQL type system. It maps type spellings
 * and type categories to ClickHouse type names, and turns member types reached through array-typed
 * qualifiers into arrays of the same depth. It also derives the row type seen by an unqualified
 * asterisk and infers return types for a few built-in array and map functions. A query with no
 * FROM clause gets a synthetic single-column table type, which is built per table expression and
 * cached on it.
 */
package com.intellij.sql.dialects.clickhouse;

import com.intellij.database.symbols.DasSymbol;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlTypeSystem;
import com.intellij.sql.dialects.clickhouse.psi.CHouseJoinExpression;
import com.intellij.sql.dialects.clickhouse.psi.CHouseLambdaLiteral;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlArrayType;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlReferenceImpl;
import com.intellij.sql.psi.impl.SqlTypeFactory;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Singleton; the private constructor binds it to the ClickHouse dialect.
 */
public final class CHouseTypeSystem extends SqlTypeSystem {
  public static final CHouseTypeSystem INSTANCE = new CHouseTypeSystem();

  private CHouseTypeSystem() {
    super(CHouseDialect.INSTANCE);
  }

  @Override
  public @NotNull String getNormalizedTypeName(@NotNull String name) {
    // Only the case-insensitive spellings int and integer are rewritten. For example, INTEGER
    // becomes Int32, but any other name, such as bigint or INT32, passes through unchanged.
    if (name.equalsIgnoreCase("int")) {
      return "Int32";
    }
    if (name.equalsIgnoreCase("integer")) {
      return "Int32";
    }
    return name;
  }

  @Override
  public @Nullable String getDefaultTypeName(@NotNull SqlType.Category cat) {
    // Picks one ClickHouse type per category: TIME and TIMESTAMP share DateTime with DATE_TIME,
    // and BOOLEAN maps to UInt8. Any category not listed yields null.
    switch (cat) {
      case INTEGER:
        return "Int64";
      case REAL:
        return "Float64";
      case STRING:
        return "String";
      case BOOLEAN:
        return "UInt8";
      case DATE_TIME:
        return "DateTime";
      case DATE:
        return "Date";
      case TIME:
        return "DateTime";
      case TIMESTAMP:
        return "DateTime";
      case INTERVAL:
        return "Interval";
      case BYTES:
        return "FixedString";
      case ARRAY:
        return "Array";
      case RECORD:
        return "Tuple";
      case TABLE:
        return "Nested";
      default:
        return null;
    }
  }

  @Override
  public @NotNull SqlType getSqlType(@Nullable SqlReferenceImpl ref, @Nullable final PsiElement resolved, @Nullable DasSymbol symbol) {
    SqlType type = super.getSqlType(ref, resolved, symbol);
    // Without a reference, or without a qualifier, the base type is returned unchanged.
    if (ref == null) return type;

    SqlExpression qualifier = ref.getQualifier();
    if (qualifier == null) return type;

    // a member accessed through an array-typed qualifier yields an array of the same depth
    SqlType qualifierType = qualifier.getSqlType();
    // For example, a qualifier typed as a depth-2 array whose member is String yields a depth-2
    // array of String, while a non-array qualifier leaves the type as is.
    return qualifierType instanceof SqlArrayType ? SqlArrayType.of(type, ((SqlArrayType)qualifierType).getDepth()) : type;
  }

  @Override
  public @Nullable SqlType getUnqualifiedAsteriskType(@NotNull PsiElement element) {
    // The search for the enclosing query starts strictly above element. Without a query or its
    // table expression, no type is known.
    SqlQueryExpression queryExpression = PsiTreeUtil.getParentOfType(element, SqlQueryExpression.class, true);
    SqlTableExpression tableExpression = queryExpression == null ? null : queryExpression.getTableExpression();
    if (tableExpression == null) {
      return null;
    }

    SqlFromClause fromClause = tableExpression.getFromClause();
    if (fromClause == null) {
      // A query with no FROM clause still has a row source: the cached dummy table.
      return getDummyType(tableExpression);
    }

    SqlExpression expr = fromClause.getFromExpression();
    if (expr == null) return null;

    // Join expressions compute their combined type through calcJoinType, while other FROM
    // expressions report their own type.
    SqlType type = expr instanceof CHouseJoinExpression
                   ? ((CHouseJoinExpression)expr).calcJoinType(null, true)
                   : expr.getSqlType();
    // Table types go through CHouseDialect.filterComputedColumns before being returned. Any other
    // type, including null, is returned as is.
    return type instanceof SqlTableType ? CHouseDialect.filterComputedColumns((SqlTableType)type) : type;
  }

  @Override
  public @Nullable SqlType getBuiltinFunctionReturnType(@NotNull SqlFunctionDefinition.Prototype prototype,
                                                        @Nullable SqlReferenceExpression nameElement,
                                                        @Nullable PsiElement params,
                                                        @NotNull PsiElement routineElement) {
    // Only calls with an expression-list argument and a name element are handled; anything else
    // yields null.
    if (!(params instanceof SqlExpressionList) || nameElement == null) return null;

    SqlExpressionList expressionList = (SqlExpressionList) params;
    List<SqlExpression> expressions = expressionList.getExpressionList();

    switch (nameElement.getName()) {
      case "arrayMap":
        // The result is an array of the first lambda literal child's return type. With no lambda,
        // or no known return type, the result is null.
        CHouseLambdaLiteral lambda = PsiTreeUtil.getChildOfType(expressionList, CHouseLambdaLiteral.class);
        SqlType lambdaBodyType = lambda != null ? lambda.getReturnType() : null;
        return lambdaBodyType != null ? SqlArrayType.of(lambdaBodyType) : null;
      case "arrayFirst":
        // Returns the element type of the first argument, so an array of String gives String. A
        // missing or non-array first argument gives null.
        if (expressions.size() < 1) {
          return null;
        }
        SqlType arrayType = expressions.get(0).getSqlType();
        return arrayType instanceof SqlArrayType ? ((SqlArrayType) arrayType).getElementType() : null;
      case "sumMap":
        // The result is a tuple type built from the whole argument list.
        return SqlImplUtil.getTupleType(expressionList);
      default:
        return null;
    }
  }

  private SqlType getDummyType(final @NotNull SqlTableExpression tableExpression) {
    // Caches the dummy type on the table expression, with that expression as its dependency, so
    // calcDummyType runs only when the cached value is missing or invalidated.
    return CachedValuesManager.getCachedValue(tableExpression, () -> CachedValueProvider.Result.create(
      calcDummyType(tableExpression), tableExpression));
  }

  // a query without FROM exposes a single boolean column named "dummy"
  private SqlType calcDummyType(@NotNull SqlTableExpression tableExpression) {
    // The single dummy column uses the dialect's default boolean type. The resulting table type is
    // created relative to the table expression's parent.
    SqlType dummy = SqlTypeFactory.defaultType(SqlType.Category.BOOLEAN, getDialect());
    return SqlImplUtil.createType(Collections.singletonList(SqlDialectImplUtil.col(tableExpression, null, "dummy", dummy)),
                                  tableExpression.getParent());
  }
}
