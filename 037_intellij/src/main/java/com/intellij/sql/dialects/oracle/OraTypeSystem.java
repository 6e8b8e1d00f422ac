/*
 * Supplies Oracle type rules for SQL analysis: normalizing type-name spellings, picking default
 * type names per category, deciding implicit conversion between types, and building canonical
 * routine signatures from parameter types. A table maps each predefined type spelling to a family
 * root. Both the conversion check and the canonical-type builder look names up in it after
 * applying the naming service's plain casing. A parameter whose type resolves to a user-defined
 * type climbs supertypes until it reaches a collection or object type, and that result is cached
 * per project.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.database.dialects.oracle.generator.OraNamingService;
import com.intellij.database.dialects.oracle.model.OraCollectionType;
import com.intellij.database.dialects.oracle.model.OraModelUtils;
import com.intellij.database.dialects.oracle.model.OraObjectType;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.psi.DbCustomType;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.Case;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.SqlTypeSystem;
import com.intellij.sql.dialects.oracle.psi.OraCollectionTypeElementImpl;
import com.intellij.sql.psi.SqlParameterDefinition;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlRoutineDefinition;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.impl.SqlCreateTypeStatementImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlTypeDefinitionImpl;
import com.intellij.util.containers.ConcurrentFactoryMap;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OraTypeSystem extends SqlTypeSystem {
  /**
   * Only instance, since the constructor is private; it is bound to the Oracle dialect.
   */
  public static final OraTypeSystem INSTANCE = new OraTypeSystem();

  /**
   * Root shared by character, RAW, LONG and UROWID names, which supportsImplicitConversion handles
   * before any category rule.
   */
  private static final String STRING_ROOT = "CHAR";
  /**
   * Keys are upper-case spellings and values are family roots; for example, PLS_INTEGER and
   * NATURAL both map to BINARY_INTEGER. A name missing from the keys is treated as not predefined.
   * Conversion then allows it, and canonical types fall back to the data type's specification.
   */
  private static final Map<String, String> PREDEFINED_FAMILY_ROOTS = new ContainerUtil.ImmutableMapBuilder<String, String>()
    .put("DATE", "DATE")
    .put("TIME", "DATE")
    .put("TIMESTAMP", "DATE")
    .put("TIME WITH TIME ZONE", "DATE")
    .put("TIMESTAMP WITH TIME ZONE", "DATE")
    .put("INTERVAL YEAR TO MONTH", "DATE")
    .put("INTERVAL DAY TO SECOND", "DATE")
    .put("TIMESTAMP WITH LOCAL TIME ZONE", "DATE")
    .put("TIME_UNCONSTRAINED", "DATE")
    .put("TIME_TZ_UNCONSTRAINED", "DATE")
    .put("TIMESTAMP_UNCONSTRAINED", "DATE")
    .put("TIMESTAMP_TZ_UNCONSTRAINED", "DATE")
    .put("YMINTERVAL_UNCONSTRAINED", "DATE")
    .put("DSINTERVAL_UNCONSTRAINED", "DATE")
    .put("TIMESTAMP_LTZ_UNCONSTRAINED", "DATE")

    .put("NUMBER", "NUMBER")
    .put("FLOAT", "NUMBER")
    .put("REAL", "NUMBER")
    .put("DOUBLE PRECISION", "NUMBER")
    .put("INTEGER", "NUMBER")
    .put("INT", "NUMBER")
    .put("SMALLINT", "NUMBER")
    .put("DECIMAL", "NUMBER")
    .put("NUMERIC", "NUMBER")
    .put("DEC", "NUMBER")
    .put("BINARY_INTEGER", "BINARY_INTEGER")
    .put("NATURAL", "BINARY_INTEGER")
    .put("NATURALN", "BINARY_INTEGER")
    .put("POSITIVE", "BINARY_INTEGER")
    .put("POSITIVEN", "BINARY_INTEGER")
    .put("SIGNTYPE", "BINARY_INTEGER")
    .put("PLS_INTEGER", "BINARY_INTEGER")
    .put("SIMPLE_INTEGER", "BINARY_INTEGER")
    .put("BINARY_FLOAT", "BINARY_FLOAT")
    .put("SIMPLE_FLOAT", "BINARY_FLOAT")
    .put("BINARY_DOUBLE", "BINARY_DOUBLE")
    .put("SIMPLE_DOUBLE", "BINARY_DOUBLE")

    .put("CHAR", STRING_ROOT)
    .put("VARCHAR", STRING_ROOT)
    .put("VARCHAR2", STRING_ROOT)
    .put("CHAR VARYING", STRING_ROOT)
    .put("CHARACTER", STRING_ROOT)
    .put("CHARACTER VARYING", STRING_ROOT)
    .put("NCHAR", STRING_ROOT)
    .put("NVARCHAR2", STRING_ROOT)
    .put("NCHAR VARYING", STRING_ROOT)
    .put("NATIONAL CHAR", STRING_ROOT)
    .put("NATIONAL CHAR VARYING", STRING_ROOT)
    .put("NATIONAL CHARACTER", STRING_ROOT)
    .put("NATIONAL CHARACTER VARYING", STRING_ROOT)
    .put("STRING", STRING_ROOT)
    .put("LONG", STRING_ROOT)
    .put("RAW", STRING_ROOT)
    .put("LONG RAW", STRING_ROOT)
    .put("UROWID", STRING_ROOT)
    
    .put("CLOB", "CLOB")
    .put("CHAR LARGE OBJECT", "CLOB")
    .put("CHARACTER LARGE OBJECT", "CLOB")
    .put("NCLOB", "CLOB")
    .put("NCHAR LARGE OBJECT", "CLOB")
    .put("NATIONAL CHARACTER LARGE OBJECT", "CLOB")
    
    .put("BLOB", "BLOB")
    .put("BINARY LARGE OBJECT", "BLOB")

    .put("BOOLEAN", "BOOLEAN")
    .put("ANYDATA", "ANYDATA")
    .put("ANYTYPE", "ANYTYPE")
    .put("ANYDATASET", "ANYDATASET")
    .put("ROWID", "ROWID")
    .put("MLSLABEL", "MLSLABEL")
    .put("BFILE", "BFILE")
    
    .put("SYS_REFCURSOR", "SYS_REFCURSOR")
    .build();
  /**
   * Name groups used by the large-object and LONG conversion rules.
   */
  private static final Set<String> BLOB_TYPES = ContainerUtil.immutableSet("BLOB", "BINARY LARGE OBJECT");
  private static final Set<String> CLOB_TYPES =
    ContainerUtil.immutableSet("CLOB", "CHAR LARGE OBJECT", "CHARACTER LARGE OBJECT", "NCLOB", "NCHAR LARGE OBJECT", "NATIONAL CHARACTER LARGE OBJECT");
  private static final Set<String> LONG_TYPES = ContainerUtil.immutableSet("LONG", "LONG RAW");

  private OraTypeSystem() {
    super(OraDialect.INSTANCE);
  }

  @Override
  public @NotNull String getNormalizedTypeName(@NotNull String name) {
    // The base normalization runs first, then synonyms collapse; for example, INTEGER becomes
    // NUMBER and DOUBLE PRECISION becomes FLOAT. The checks are exact string matches, so they only
    // catch the spelling the base method returns.
    name = super.getNormalizedTypeName(name);
    if (name.equals("LONG VARCHAR")) return "LONG";
    if (name.equals("NUMERIC")) return "NUMBER";
    if (name.equals("DECIMAL")) return "NUMBER";
    if (name.equals("DEC")) return "NUMBER";
    if (name.equals("INTEGER")) return "NUMBER";
    if (name.equals("INT")) return "NUMBER";
    if (name.equals("SMALLINT")) return "NUMBER";
    if (name.equals("DOUBLE PRECISION")) return "FLOAT";
    if (name.equals("REAL")) return "FLOAT";
    return name;
  }

  @Override
  public @Nullable String getDefaultTypeName(@NotNull SqlType.Category cat) {
    // DATE_TIME and TIME both give "timestamp"; any category without a case gets null.
    switch (cat) {
      case INTEGER:
        return "number";
      case REAL:
        return "float";
      case STRING:
        return "varchar";
      case BOOLEAN:
        return "boolean";
      case DATE_TIME:
      case TIME:
        return "timestamp";
      case DATE:
        return "date";
      case TIMESTAMP:
        return "timestamp";
      case INTERVAL:
        return "interval";
      case BYTES:
        return "blob";
      case ARRAY:
        return "varray";
    }
    return null;
  }

  @Override
  public @NotNull SqlType.Category getTypeCategoryByName(@NotNull String typeName) {
    // Oracle-specific names are checked before the base rules, so ROWID and UROWID count as
    // INTEGER while LONG RAW and BFILE count as BYTES.
    if ("BINARY_FLOAT".equals(typeName)) return SqlType.Category.REAL;
    if ("BINARY_DOUBLE".equals(typeName)) return SqlType.Category.REAL;
    if ("LONG".equals(typeName)) return SqlType.Category.STRING;
    if ("LONG RAW".equals(typeName)) return SqlType.Category.BYTES;
    if ("BFILE".equals(typeName)) return SqlType.Category.BYTES;
    if ("ROWID".equals(typeName)) return SqlType.Category.INTEGER;
    if ("UROWID".equals(typeName)) return SqlType.Category.INTEGER;
    return super.getTypeCategoryByName(typeName);
  }

  /**
   * Rules are tried in a fixed order: identical types, then non-predefined names, then the string
   * family, numeric categories, temporal categories, and finally the RAW, BLOB, LONG and CLOB
   * groups. The first rule that applies decides the answer.
   */
  public boolean supportsImplicitConversion(@NotNull DataType fromType, @NotNull DataType toType) {
    if (fromType.equals(toType)) return true;

    // Lookups only hit the map when this casing yields the same spelling as its keys; any other
    // spelling counts as non-predefined.
    Case plainCase = OraNamingService.INSTANCE.getDefaultCasing().plain;
    String fromTypeName = plainCase.apply(fromType.typeName);
    String toTypeName = plainCase.apply(toType.typeName);

    // If either side is a user-defined or unknown type, conversion is assumed possible.
    if (!PREDEFINED_FAMILY_ROOTS.containsKey(fromTypeName) || !PREDEFINED_FAMILY_ROOTS.containsKey(toTypeName)) return true;

    String fromRoot = PREDEFINED_FAMILY_ROOTS.get(fromTypeName);
    String toRoot = PREDEFINED_FAMILY_ROOTS.get(toTypeName);

    // String-family types convert to and from every predefined type except the BLOB names, which
    // pair only with RAW, so these two checks must stay ahead of the category rules.
    if (toRoot.equals(STRING_ROOT)) return !BLOB_TYPES.contains(fromTypeName) || toTypeName.equals("RAW");
    if (fromRoot.equals(STRING_ROOT)) return !BLOB_TYPES.contains(toTypeName) || fromTypeName.equals("RAW");

    // Categories come from the full data type, not the casing-adjusted name, and are only needed
    // once neither side is in the string family.
    SqlType.Category fromCategory = getTypeCategory(fromType);
    SqlType.Category toCategory = getTypeCategory(toType);

    // Integer and real categories convert in both directions, so BINARY_FLOAT, whose category is
    // REAL, pairs with any INTEGER-category type.
    if (fromCategory == SqlType.Category.INTEGER) return toCategory == fromCategory || toCategory == SqlType.Category.REAL;
    if (fromCategory == SqlType.Category.REAL) return toCategory == fromCategory || toCategory == SqlType.Category.INTEGER;

    // Temporal types convert only within their own category or to a LONG name.
    if (fromCategory == SqlType.Category.INTERVAL || fromCategory == SqlType.Category.DATE_TIME || fromCategory == SqlType.Category.TIMESTAMP) {
      return toCategory == fromCategory || LONG_TYPES.contains(toTypeName);
    }

    if (fromTypeName.equals("RAW")) return LONG_TYPES.contains(toTypeName) || BLOB_TYPES.contains(toTypeName);

    // Large-object names convert within their own group; for example, NCLOB to CLOB is true.
    if (BLOB_TYPES.contains(fromTypeName)) return BLOB_TYPES.contains(toTypeName) || toTypeName.equals("RAW");
    if (LONG_TYPES.contains(fromTypeName)) return toTypeName.equals("RAW") || CLOB_TYPES.contains(toTypeName);
    if (CLOB_TYPES.contains(fromTypeName)) return LONG_TYPES.contains(toTypeName) || CLOB_TYPES.contains(toTypeName);

    // Any predefined pair that no rule above accepted is not convertible.
    return false;
  }
  
  /**
   * Builds a signature from the routine's name and quoting, its kind, a header flag, and one
   * canonical type per parameter in parameter order. getCanonicalType never returns null, so
   * filterMap keeps every parameter.
   */
  public @NotNull OraCanonicalSignature getCanonicalSignature(@NotNull DasRoutine routine, @NotNull Project project) {
    ObjectName name = new ObjectName(routine.getName(), routine.isQuoted());
    List<@NotNull OraCanonicalType> parameterTypes = DasUtil.getParameters(routine)
      .filterMap(argument -> getCanonicalType(argument, project))
      .toList();
    
    DasObject dasParent = routine.getDasParent();
    ObjectKind parentKind = dasParent != null ? dasParent.getKind() : null;
    
    // A routine counts as a header when it is a SQL definition with an empty body, or when its
    // parent is a package or object type. If there is no parent, only the body test applies.
    boolean isHeader = routine instanceof SqlRoutineDefinition routineDefinition && routineDefinition.getBody().isEmpty() ||
                       //  package member functions and procedures are headers
                       parentKind == ObjectKind.PACKAGE ||
                       parentKind == ObjectKind.OBJECT_TYPE;
    
    return new OraCanonicalSignature(name, routine.getRoutineKind(), isHeader, parameterTypes);
  }
  
  /**
   * Built-in names collapse to their family root, so a parameter declared INTEGER and one declared
   * NUMBER both get the path NUMBER. Any other name uses the data type's specification text as the
   * path.
   */
  private static @NotNull OraCanonicalType getCanonicalType(@NotNull DataType dataType) {
    Case fileCase = OraNamingService.INSTANCE.getDefaultCasing().plain;
    String typeName = fileCase.apply(dataType.typeName);
    String intrinsicRootName = PREDEFINED_FAMILY_ROOTS.get(typeName);
    
    @NotNull ObjectPath path = ObjectPath.create(
      Objects.requireNonNullElse(intrinsicRootName, dataType.getSpecification()),
      ObjectKind.OBJECT_TYPE
    );
    return new OraCanonicalType(path);
  }
  
  /**
   * A parameter from SQL source resolves the first reference expression under its type element.
   * Any other model element is resolved through OraModelUtils. The result is null when nothing
   * resolves to a user-defined type, for example with a built-in type.
   */
  private static @Nullable DasUserDefinedType getTypeDefinition(@NotNull DasArgument argument) {
    if (argument instanceof SqlParameterDefinition parameterDefinition) {
      SqlTypeElement typeElement = parameterDefinition.getTypeElement();
      if (typeElement == null) return null;
      
      var typeRef = PsiTreeUtil.getChildOfType(typeElement, SqlReferenceExpression.class);
      if (typeRef == null) return null;
      
      PsiElement typeDefinition = typeRef.resolve();
      return typeDefinition instanceof DasUserDefinedType ? (DasUserDefinedType)typeDefinition : null;
    }
    
    return argument instanceof BasicElement ? OraModelUtils.resolveDataType(argument.getDataType(), (BasicElement)argument) : null;
  }
  
  /**
   * Without a user-defined type, the built-in path is used. Otherwise the result comes from one
   * project-wide map that is rebuilt when the PSI modification count or DbPsiFacade changes. Its
   * soft values may be reclaimed under memory pressure and are then recomputed on the next lookup.
   */
  private static @NotNull OraCanonicalType getCanonicalType(@NotNull DasArgument argument, @NotNull Project project) {
    DasUserDefinedType typeDefinition = getTypeDefinition(argument);
    if (typeDefinition == null) return getCanonicalType(argument.getDataType());
    
    return CachedValuesManager.getManager(project).getCachedValue(project, () -> {
      // A soft value map is used in addition to the caching mechanism itself
      var result = ConcurrentFactoryMap.create((DasUserDefinedType definition) -> computeCanonicalType(definition), ContainerUtil::createConcurrentSoftValueMap);
      return CachedValueProvider.Result.create(result, DbPsiFacade.getInstance(project), PsiModificationTracker.MODIFICATION_COUNT);
    }).get(typeDefinition);
  }
  
  private static boolean isCollectionType(@NotNull DasUserDefinedType type) {
    // A DbCustomType is a wrapper, so its delegate is what gets inspected.
    DasUserDefinedType delegate = type instanceof DbCustomType myType ? (DasUserDefinedType) myType.getDelegate() : type;
    // Either a model collection type, or a SQL type definition whose type element is a collection
    // element, counts as a collection.
    return delegate instanceof OraCollectionType ||
      delegate instanceof SqlTypeDefinitionImpl typeDefinition && typeDefinition.getTypeElement() instanceof OraCollectionTypeElementImpl;
  }
  
  public static boolean isObjectType(@NotNull DasUserDefinedType type) {
    DasUserDefinedType delegate = type instanceof DbCustomType myType ? (DasUserDefinedType) myType.getDelegate() : type;
    if (delegate instanceof OraObjectType) return true;
    
    // Detect an object type without using the model.
    return delegate instanceof SqlCreateTypeStatementImpl element &&
           SqlImplUtil.sqlChildren(element).find(child -> {
             IElementType elementType = PsiUtilCore.getElementType(child);
             return elementType == OraTypes.ORA_OBJECT || elementType == OraTypes.ORA_TYPE_INHERITS_CLAUSE;
           }) != null;
  }
  
  /**
   * Climbs supertypes until it reaches a collection or object type, then uses that type's own
   * path. When a type has no supertype, its underlying data type decides the result through the
   * built-in mapping. If that data type is null or "table", the loop stops and the current type's
   * own path is used. Example: a subtype of an object type yields the object type's path, while a
   * subtype based on NUMBER yields NUMBER.
   */
  private static @NotNull OraCanonicalType computeCanonicalType(@NotNull DasUserDefinedType typeDefinition) {
    DasUserDefinedType type = typeDefinition;
    while (!isCollectionType(type) && !isObjectType(type)) {
      DasUserDefinedType superType = type.getSuperType();
      if (superType == null) {
        DataType dataType = type.getSuperDataType();
        if (dataType == null || dataType.typeName.equals("table")) {
          break;
        }
        return getCanonicalType(dataType);
      }
      
      type = superType;
    }

    return new OraCanonicalType(ObjectPaths.of(type));
  }
}
