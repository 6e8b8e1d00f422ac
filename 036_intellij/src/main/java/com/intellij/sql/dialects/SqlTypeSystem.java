/*
 * Maps SQL PSI elements and database metadata to SqlType values for one dialect, and gives
 * subclasses defaults they can override. Type names are first normalized with the dialect's
 * casing. They are then put in a category, by substring rules on the upper-cased name with a
 * fallback to the JDBC type code. getSqlType is the central dispatcher: it picks a target from the
 * symbol's database object or else the resolved element, tests it against a fixed chain of kinds
 * and returns the first match, using private helpers for asterisks and reserved names. Primitive
 * types are created lazily, one per category, and cached under a lock.
 */
package com.intellij.sql.dialects;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.psi.DbCustomType;
import com.intellij.database.psi.DbElement;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.util.Case;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateTypeStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlPrimitiveType;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlSelectIntoClause;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.sql.psi.impl.SqlColumnSymbol;
import com.intellij.sql.psi.impl.SqlFileImpl;
import com.intellij.sql.psi.impl.SqlFunctionCallExpressionImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlReferenceImpl;
import com.intellij.sql.psi.impl.SqlScopeProcessorBase;
import com.intellij.sql.psi.impl.SqlTableTypeBase;
import com.intellij.sql.psi.impl.SqlTypeFactory;
import com.intellij.util.ObjectUtils;

import java.sql.Types;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Several public methods return fixed defaults (UNKNOWN, null, EMPTY_TABLE, false, true) so that
 * dialect subclasses only override what differs.
 */
public abstract class SqlTypeSystem {
  private final SqlLanguageDialectEx myDialect;
  /**
   * Guards the lazy creation and filling of myPrimitiveTypes in primitiveType.
   */
  private final Object myLock = new Object();
  /**
   * Stays null until the first primitiveType call, then holds one SqlType per requested category.
   */
  private Map<SqlType.Category, SqlType> myPrimitiveTypes;

  protected SqlTypeSystem(SqlLanguageDialectEx dialect) {
    myDialect = dialect;
  }

  @NotNull
  public final SqlLanguageDialectEx getDialect() {
    return myDialect;
  }

  /**
   * These accessors go through the shared cache, so calling booleanType() twice returns the same
   * instance.
   */
  public SqlType booleanType() {
    return primitiveType(SqlType.Category.BOOLEAN);
  }

  public SqlType stringType() {
    return primitiveType(SqlType.Category.STRING);
  }

  public SqlType integerType() {
    return primitiveType(SqlType.Category.INTEGER);
  }

  public SqlType realType() {
    return primitiveType(SqlType.Category.REAL);
  }

  public SqlType dateTimeType() {
    return primitiveType(SqlType.Category.DATE_TIME);
  }

  @NotNull
  public String getNormalizedTypeName(@NotNull final String name) {
    // A quoted name keeps its exact spelling, so it is returned without case conversion.
    if (NamingServices.getNamingService(myDialect.getDbms()).isQuoted(name)) {
      return name;
    }

    Case casing = myDialect.getCasing(ObjectKind.OBJECT_TYPE, null).plain;
    // A dialect with MIXED casing is normalized to lower case, so "VarChar" becomes "varchar".
    if (casing == Case.MIXED) casing = Case.LOWER;
    return casing.apply(name);
  }

  @NotNull
  public DataType normalizeType(@NotNull final DataType type) {
    String name = getNormalizedTypeName(type.typeName);
    // Returns the same object when the name is already normalized, so no new DataType is built.
    return type.typeName.equals(name) ? type : DataTypeFactory.withTypeName(type, name);
  }

  /**
   * REFERENCE, UNKNOWN, DEFAULT and any unlisted category give null, so callers must handle a
   * missing name.
   */
  @Nullable
  public String getDefaultTypeName(@NotNull SqlType.Category cat) {
    switch (cat) {
      case INTEGER:
        return "integer";
      case REAL:
        return "decimal";
      case STRING:
        return "varchar";
      case BOOLEAN:
        return "boolean";
      case DATE_TIME:
        return "datetime";
      case DATE:
        return "date";
      case TIME:
        return "time";
      case TIMESTAMP:
        return "timestamp";
      case INTERVAL:
        return "interval";
      case BYTES:
        return "bytes";
      case ARRAY:
        return "array";
      case TABLE:
        return "table";
      case RECORD:
        return "record";
      case REFERENCE:
      case UNKNOWN:
      case DEFAULT:
      default:
        return null;
    }
  }

  @NotNull
  public SqlType.Category getTypeCategoryByName(@NotNull String typeName) {
    final String fixed = StringUtil.toUpperCase(typeName);

    // Order matters because most tests match substrings and the first hit wins: "VARBINARY"
    // becomes BYTES before the CHAR test, and "TIMESTAMP WITH TIME ZONE" becomes DATE_TIME because
    // only an exact "TIMESTAMP" gives TIMESTAMP.
    if (fixed.contains("BINARY")) return SqlType.Category.BYTES;
    if (fixed.contains("BOOL")) return SqlType.Category.BOOLEAN;
    if (fixed.equals("DATE")) return SqlType.Category.DATE;
    if (fixed.equals("TIME")) return SqlType.Category.TIME;
    if (fixed.equals("TIMESTAMP")) return SqlType.Category.TIMESTAMP;
    if (fixed.contains("DATE") || fixed.contains("TIME")) return SqlType.Category.DATE_TIME;
    if (fixed.contains("REAL") || fixed.contains("DOUBLE") || fixed.contains("FLOAT") || fixed.contains("NUMBER")) {
      return SqlType.Category.REAL;
    }
    // INTERVAL must be tested before INT, since "INTERVAL" contains "INT" and would otherwise
    // become INTEGER.
    if (fixed.contains("INTERVAL")) return SqlType.Category.INTERVAL;
    if (fixed.contains("INT")) return SqlType.Category.INTEGER;
    if (fixed.contains("CHAR")) return SqlType.Category.STRING;
    if (fixed.contains("TEXT")) return SqlType.Category.STRING;
    if (fixed.contains("REFERENCE")) return SqlType.Category.REFERENCE;
    if (fixed.contains("RECORD")) return SqlType.Category.RECORD;
    return SqlType.Category.UNKNOWN;
  }

  @NotNull
  public SqlType.Category getTypeCategory(@NotNull DataType dataType) {
    String name = getNormalizedTypeName(dataType.typeName);
    final SqlType.Category cat = getTypeCategoryByName(name);
    if (cat != SqlType.Category.UNKNOWN) return cat;
    // Reached only when the name gives UNKNOWN; a jdbcType of 0 is treated as unset, so the
    // dialect's native-type mapping supplies the code.
    final int type = dataType.jdbcType == 0 ? myDialect.getDatabaseDialect().getJavaTypeForNativeType(name) : dataType.jdbcType;
    // cat is UNKNOWN at this point, so Types.OTHER yields UNKNOWN, while any other code is mapped
    // through findByJdbcType.
    return type != Types.OTHER ? SqlType.Category.findByJdbcType(type) : StringUtil.isEmpty(name) ? SqlType.Category.UNKNOWN : cat;
  }

  @NotNull
  public SqlType getDefinitionType(@NotNull SqlTypedDefinition definition, @Nullable PsiElement usage) {
    // Subclasses override this to type definitions; the base gives no information.
    return SqlType.UNKNOWN;
  }

  @NotNull
  public SqlType getSqlType(@Nullable SqlReferenceImpl ref, @Nullable PsiElement resolved, @Nullable DasSymbol symbol) {
    // With neither a reference nor a resolved element there is nothing to type.
    if (ref == null && resolved == null) {
      return SqlType.UNKNOWN;
    }
    PsiElement refElement = ref == null ? null : ref.getElement();
    DasObject dasObject = symbol != null ? symbol.getDasObject() : null;

    // Typed reserved entities carry their type directly, so no further lookup is needed.
    if (dasObject instanceof ReservedEntity.Typed) {
      return ((ReservedEntity.Typed)dasObject).type;
    }
    // The symbol's object is preferred unless it is an untyped reserved entity; in that case the
    // resolved PSI element is dispatched instead.
    Object target = dasObject != null && !(dasObject instanceof ReservedEntity) ? dasObject : resolved;

    if (target instanceof DbElement) {
      DbElement dbElement = (DbElement)target;
      // Database elements ask their own database dialect first; a null answer falls through to the
      // generic rules below.
      SqlType dbType = DbImplUtil.getDatabaseDialect(dbElement).getSqlType(refElement, dbElement);
      if (dbType != null) return dbType;
    }

    // Without a reference the kind is NONE, so kind-based branches below do not fire.
    ObjectKind kind = ref == null ? ObjectKind.NONE : ref.getReferenceElementType().getTargetKind();

    // A reference that is its own target and is an asterisk gets its type from the star rules in
    // getAsteriskType.
    if (target == refElement && SqlImplUtil.isAsteriskRef(refElement)) {
      return getAsteriskType(refElement);
    }

    // A sequence is recognized either by the reference's expected kind or by the target object's
    // kind; the reference element is preferred as the context element.
    if (kind == ObjectKind.SEQUENCE || target instanceof DasObject && ((DasObject)target).getKind() == ObjectKind.SEQUENCE) {
      return createSequenceType(refElement == null ? resolved : refElement, resolved);
    }

    if (target instanceof DasRoutine && refElement instanceof SqlReferenceExpression) {
      return SqlFunctionCallExpressionImpl.createFunctionReturnType((SqlReferenceExpression)refElement, refElement);
    }

    if (target instanceof DasTable) {
      return SqlTableTypeBase.createType((DasTable)target, resolved, refElement);
    }

    if (target instanceof SqlCreateTypeStatement) {
      SqlType[] result = {((SqlCreateTypeStatement)target).getSqlType()};
      // A statement that cannot produce a type yields UNKNOWN rather than null, keeping the
      // NotNull contract.
      return result[0] == null ? SqlType.UNKNOWN : result[0];
    }

    if (target instanceof SqlFileImpl.GroupImpl && ((SqlFileImpl.GroupImpl)target).getKind() == ObjectKind.OBJECT_TYPE) {
      // For a group of object-type declarations, the first CREATE TYPE statement among its
      // delegates decides the type.
      SqlCreateTypeStatement safe = (SqlCreateTypeStatement)((SqlFileImpl.GroupImpl)target).delegates().filter(SqlCreateTypeStatement.class).first();
      SqlType safeType = safe == null ? null : safe.getSqlType();
      return safeType == null ? SqlType.UNKNOWN : safeType;
    }

    if (target instanceof SqlTypedDefinition) {
      SqlTypedDefinition definition = (SqlTypedDefinition)target;
      final SqlType result = SqlImplUtil.getSqlType(definition, myDialect, refElement);
      // When the definition's own type is unknown, a reserved entity of the same name may still
      // supply one.
      return result == SqlType.UNKNOWN ? getReservedEntityType(definition.getName(), kind, definition) : result;
    }

    if (target instanceof DasObject && ((DasObject)target).getKind() == ObjectKind.OBJECT_TYPE) {
      DasUserDefinedType delegate = ObjectUtils.tryCast(target, DasUserDefinedType.class);
      // A user-defined type with no supertype and no typed attributes is treated as a scalar type:
      // the dialect's conversion is tried first, then the generic UDT typing.
      if (delegate != null && delegate.getSuperType() == null &&
          delegate.getDasChildren(ObjectKind.OBJECT_ATTRIBUTE).filter(DasTypedObject.class).isEmpty()) {
        DataType type = myDialect.getDatabaseDialect().convertUDTToDataType(delegate);
        SqlType customSqlType = type == null ? null : SqlTypeFactory.of(type, myDialect);
        if (customSqlType != null) return customSqlType;
        return resolved != null ? SqlImplUtil.getSqlType(delegate, resolved, myDialect) : SqlType.UNKNOWN;
      }
      // Other object types, including any target that is not a DasUserDefinedType, are typed like
      // tables of their attributes; this needs a resolved element.
      return resolved != null ? SqlTableTypeBase.createObjectTypeType((DasObject)target, resolved, refElement) : SqlType.UNKNOWN;
    }


    if (target instanceof DasSynonym) {
      // Synonyms are followed to their final target, and only a table target yields a type,
      // wrapped as PSI in the resolved element's project.
      DasObject ref2 = DasUtil.resolveFinalTarget((DasSynonym)target);
      DasTable as = ref2 instanceof DasTable ? (DasTable)ref2 : null;
      if (as != null && resolved != null) {
        PsiElement psi = SqlImplUtil.wrapObjectToPsi(as, resolved.getProject());
        return SqlTableTypeBase.createType(as, psi, refElement);
      }
      return SqlType.UNKNOWN;
    }

    if (target instanceof DasColumn) {
      return resolved != null
             ? SqlImplUtil.getSqlType((DasColumn)target, myDialect, resolved)
             : SqlType.UNKNOWN;
    }


    // An unresolved reference in a type position is typed from its own name, for example "varchar"
    // becomes that data type.
    if (target == null && DbImplUtil.isTypeKind(kind)) {
      final String name = ref.getReferenceName();
      return StringUtil.isEmpty(name) ? SqlType.UNKNOWN : SqlTypeFactory.of(DataTypeFactory.of(name), myDialect);
    }


    if (target == refElement) {
      // A reference resolved to itself, which is not an asterisk, is looked up among the dialect's
      // reserved entities by name.
      return getReservedEntityType(ref.getReferenceName(), kind, refElement);
    }

    // A built-in function used in a call takes the call expression's type, so the arguments can
    // influence the result.
    if (target instanceof BuiltinFunction && refElement != null && refElement.getParent() instanceof SqlFunctionCallExpression) {
      return ((SqlFunctionCallExpression)refElement.getParent()).getSqlType();
    }

    if (target instanceof SqlExpression) {
      return ((SqlExpression)target).getSqlType();
    }

    if (target instanceof SqlColumnSymbol) {
      return ((SqlColumnSymbol)target).getType();
    }

    // A definition inside SELECT INTO takes the row type of the preceding select clause's
    // expressions; if no such clause exists the else-if branches are skipped and UNKNOWN is
    // returned.
    if (target instanceof SqlDefinition && ((SqlDefinition)target).getParent() instanceof SqlSelectIntoClause) {
      final SqlSelectClause into = PsiTreeUtil.getPrevSiblingOfType(((SqlDefinition)target).getParent(), SqlSelectClause.class);
      if (into != null) {
        return (SqlTableType)SqlImplUtil.getSelectType(into.getExpressions(), (PsiElement)target);
      }
    }
    else if (kind == ObjectKind.TABLE) {
      // A table reference that resolved to nothing still gets a table type built from the
      // reference.
      return SqlTableTypeBase.createUnresolvedTableType(ref);
    }
    else if (target instanceof DbCustomType && ((DbCustomType)target).getDelegate() instanceof DasTypedObject) {
      return resolved != null
             ? SqlImplUtil.getSqlType((DasTypedObject)((DbCustomType)target).getDelegate(), myDialect, resolved)
             : SqlType.UNKNOWN;
    }
    else if (target instanceof DasTypedObject) {
      return resolved != null
             ? SqlImplUtil.getSqlType((DasTypedObject)target, myDialect, resolved)
             : SqlType.UNKNOWN;
    }
    else if (target instanceof DasUserDefinedType) {
      return resolved != null
             ? SqlImplUtil.getSqlType((DasUserDefinedType)target, resolved, myDialect)
             : SqlType.UNKNOWN;
    }
    // Any target not matched above has no known type.
    return SqlType.UNKNOWN;
  }

  @Nullable
  public SqlType getUnqualifiedAsteriskType(@NotNull PsiElement element) {
    // The search is strict, so the element itself is not taken as the query; null results when
    // there is no enclosing query or it has no table expression.
    SqlTableExpression tableExpression = Optional.<SqlQueryExpression>ofNullable(PsiTreeUtil.getParentOfType(element, SqlQueryExpression.class, true))
      .map(SqlQueryExpression::getTableExpression)
      .orElse(null);
    return tableExpression == null ? null : tableExpression.getSqlType();
  }

  @Nullable
  public SqlType getBuiltinFunctionReturnType(@NotNull SqlFunctionDefinition.Prototype prototype,
                                              @Nullable SqlReferenceExpression nameElement,
                                              @Nullable PsiElement params,
                                              @NotNull PsiElement routineElement) {
    // Subclasses supply return types for built-in functions; null means the base knows none.
    return null;
  }

  @NotNull
  public SqlTableType createSequenceType(@NotNull PsiElement element, @Nullable PsiElement object) {
    // Subclasses override this to describe a sequence's columns; the base returns a table with no
    // columns.
    return SqlTableTypeBase.EMPTY_TABLE;
  }

  public boolean isTriggerFunctionType(@NotNull DataType returnType) {
    return false;
  }

  public boolean supportsImplicitConversion(@NotNull DataType fromType, @NotNull DataType toType) {
    // The base permits every conversion; subclasses may restrict it.
    return true;
  }

  /**
   * Decides whether an asterisk is legal where it stands; if it is, the result is the table type
   * it expands to, otherwise UNKNOWN or EMPTY_TABLE.
   */
  @NotNull
  private SqlType getAsteriskType(@NotNull PsiElement element) {
    PsiElement parent = element.getParent();
    SqlExpression qualifier = element instanceof SqlReferenceExpression ? ((SqlReferenceExpression)element).getQualifierExpression() : null;
    // A qualified star such as t.* takes the qualifier's type; a bare star takes the enclosing
    // query's FROM type.
    SqlType targetType = qualifier != null ? qualifier.getSqlType() : getUnqualifiedAsteriskType(element);
    if (targetType == null) {
      return SqlTableTypeBase.EMPTY_TABLE;
    }
    Dbms dbms = myDialect.getDbms();
    // For ClickHouse and Vertica a star is accepted in any position.
    if (dbms == Dbms.CLICKHOUSE || dbms == Dbms.VERTICA) {
      return targetType;
    }

    // Postgres accepts a qualified star inside any expression list.
    if (parent instanceof SqlExpressionList && dbms.isPostgres() && qualifier != null) {
      return targetType;
    }

    // As a function argument a star is valid only for count (and count_big on Microsoft), matched
    // case-insensitively, and a qualified star only if the dialect supports it; count(t.*) without
    // that support yields UNKNOWN.
    if (parent instanceof SqlExpressionList && parent.getParent() instanceof SqlFunctionCallExpression) {
      BuiltinFunction definition = ((SqlFunctionCallExpression)parent.getParent()).getFunctionDefinition();
      if (definition == null) {
        return SqlType.UNKNOWN;
      }
      if ((qualifier == null || myDialect.getDatabaseDialect().supportsQualifiedAsteriskInCalls()) &&
          (Comparing.strEqual(definition.getName(), "count", false) ||
           dbms.isMicrosoft() && Comparing.strEqual(definition.getName(), "count_big", false))) {
        return targetType;
      }
      return SqlType.UNKNOWN;
    }

    PsiElement curParent = parent;

    // Enclosing reference expressions are skipped so that the clause holding the whole reference
    // is checked.
    while (curParent instanceof SqlReferenceExpression) {
      curParent = curParent.getParent();
    }
    // For Postgres, HSQLDB and H2 parentheses are transparent, so a parenthesized star in a select
    // list is still accepted.
    if (dbms.isPostgres() || dbms.isHsqldb() || dbms.isH2()) {
      while (curParent instanceof SqlParenthesizedExpression) {
        curParent = curParent.getParent();
      }
    }
    // A star is valid directly in a SELECT clause, in a DML statement, in a FROM clause of a DML
    // statement, or in a MySQL generic clause of a DML statement.
    if (curParent instanceof SqlSelectClause ||
        curParent instanceof SqlDmlInstruction ||
        (curParent instanceof SqlFromClause && curParent.getParent() instanceof SqlDmlInstruction) ||
        (dbms.isMysql() &&
         PsiUtilCore.getElementType(curParent) == SqlCompositeElementTypes.SQL_CLAUSE &&
         curParent.getParent() instanceof SqlDmlInstruction)) {
      return targetType;
    }

    return SqlType.UNKNOWN;
  }

  private SqlType getReservedEntityType(@Nullable String name, @NotNull ObjectKind kind, @NotNull PsiElement element) {
    Ref<SqlType> ref = Ref.create();
    // The processor stops at the first reserved entity that has a type: executeTarget returns
    // false once a type is stored.
    myDialect.processReservedEntitiesWithType(name, element, true, new SqlScopeProcessorBase(name, myDialect, Collections.emptyList(), element) {
      @Override
      public boolean isResultEmpty() {
        return ref.isNull();
      }

      @Override
      public boolean executeTarget(@NotNull DasSymbol symbol, @Nullable SqlType sqlType, Boolean forcedCaseSens, @NotNull ResolveState state) {
        if (sqlType != null) {
          ref.set(sqlType);
        }
        // Returning true for an entity without a type lets the search go on to the next candidate.
        return sqlType == null;
      }
    });
    if (!ref.isNull()) return ref.get();
    // Without a typed reserved entity, a table position gets an empty table and a named type
    // position is typed from the name itself.
    if (kind == ObjectKind.TABLE) {
      return SqlTableTypeBase.EMPTY_TABLE;
    }
    else if (StringUtil.isNotEmpty(name) && DbImplUtil.isTypeKind(kind)) {
      return SqlTypeFactory.of(DataTypeFactory.of(name), myDialect);
    }
    return SqlType.UNKNOWN;
  }

  private SqlType primitiveType(SqlType.Category category) {
    synchronized (myLock) {
      Map<SqlType.Category, SqlType> types = myPrimitiveTypes;
      if (types == null) {
        myPrimitiveTypes = types = new EnumMap<>(SqlType.Category.class);
      }
      // computeIfAbsent runs inside the lock, so each category's default type is created once and
      // shared between threads.
      return types.computeIfAbsent(category, c -> SqlTypeFactory.defaultType(c, myDialect));
    }
  }
}
