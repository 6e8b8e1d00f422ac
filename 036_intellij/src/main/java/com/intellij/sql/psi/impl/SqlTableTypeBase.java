/*
 * Models the table-shaped SqlType that describes a row set. The static factories build one from a
 * single scalar column, from a database table, or from an object type and its supertype chain;
 * they can also build an empty table or an unresolved reference. The base class supplies defaults
 * for type-element, type-name and alias queries. It routes the set and alias operations (join,
 * add, subtract, alias, aliasByDefs, flattenedAlias, concretize) to helper table types. Empty
 * gives zero columns, so its per-column accessors throw for any index, and several of its
 * operations return the empty instance itself.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiColumn;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.psi.DbCustomTypeImpl;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @see SqlTableTypeBase#createType(PsiElement, SqlType, String, boolean, PsiElement, String)
 * @see SqlTableTypeBase#createType(DasTable, PsiElement, PsiElement)
 */
public abstract class SqlTableTypeBase extends SqlTableType {
  /**
   * Shared empty table that acts as an identity for join and add: combining it with any type
   * returns that other type as is, so folding a list of column sets can start from it.
   */
  public static final SqlTableType EMPTY_TABLE = new Empty() {
    @Override
    public SqlTableType join(SqlTableType type) {
      return type;
    }

    @Override
    public SqlTableType add(SqlTableType type) {
      return type;
    }
  };

  /**
   * Table types pass through unchanged. Any other type becomes a one-column table. A
   * SqlNameElement supplies its name and quoting, while any other element supplies its raw text as
   * the name and counts as unquoted. No alias name is set.
   */
  public static SqlTableType ensureTableType(SqlType type, @NotNull PsiElement element, @Nullable PsiElement qualifier) {
    if (type instanceof SqlTableType) return (SqlTableType)type;

    return createType(element,
                      type, element instanceof SqlNameElement ? ((SqlNameElement)element).getName(): element.getText(),
                      element instanceof SqlNameElement && ((SqlNameElement)element).isQuotedIdentifier(),
                      qualifier,
                      null);
  }

  /**
   * Builds an anonymous one-column table over a scalar type. Every index-taking accessor below
   * ignores its index, because the only valid column is index 0.
   */
  public static SqlTableType createType(@NotNull final PsiElement element,
                                        @NotNull final SqlType type, @Nullable final String name,
                                        final boolean quoted,
                                        @Nullable final PsiElement qualifier,
                                        @Nullable String aliasName) {
    String colTypeSpec = type.getDataType().getSpecification();

    // The data type is "table" with one argument: the column name followed by the column type
    // spec, or just the spec when name is null. For example, name "id" with spec "int" gives the
    // argument "id int".
    final DataType dataType = DataTypeFactory.ofArgs(null, "table", name == null ? colTypeSpec : name + " " + colTypeSpec, false);
    return new SqlTableTypeBase() {
      @Override
      public int getColumnCount() {
        return 1;
      }

      @NotNull
      @Override
      public List<DasObject> getMethods() {
        return Collections.emptyList();
      }

      @NotNull
      @Override
      public DataType getDataType() {
        return dataType;
      }

      @Override
      public String getColumnName(int index) {
        return name;
      }

      @Override
      public boolean isColumnQuoted(int index) {
        return quoted;
      }

      @Override
      public SqlType getColumnType(int index) {
        return type;
      }

      @Nullable
      @Override
      public PsiElement getColumnQualifier(int index) {
        return qualifier;
      }

      @NotNull
      @Override
      public PsiElement getColumnElement(int index) {
        return element;
      }

      @Override
      public PsiElement getSourceColumnElement(int index) {
        // A reference expression is resolved to its target, which is null when resolution fails.
        // Any other element is its own source column.
        return element instanceof SqlReferenceExpression ? ((SqlReferenceExpression)element).resolve() : element;
      }

      @Nullable
      @Override
      public PsiElement getImmediateSourceColumnElement(int index) {
        return element;
      }

      @Nullable
      @Override
      public PsiElement getTypeElement() {
        // The column is resolved the same way as the source column. The type element is then the
        // owning table, but only when the target is a PsiColumn whose table is also a PsiElement;
        // otherwise it is null.
        PsiElement e = element instanceof SqlReferenceExpression ? ((SqlReferenceExpression)element).resolve() : element;

        DasTable table = e instanceof PsiColumn ? ((PsiColumn)e).getTable() : null;
        return table instanceof PsiElement ? (PsiElement)table : null;
      }

      @Nullable
      @Override
      public String getColumnTypeAlias(int index) {
        return aliasName;
      }
    };
  }

  /**
   * The result has no columns but reports the reference's canonical text as its type name and the
   * reference's element as its type element.
   */
  public static SqlTableType createUnresolvedTableType(@NotNull PsiReference reference) {
    return new UnresolvedRefType(reference);
  }

  public static SqlTableType createType(@NotNull final DasTable info,
                                        @Nullable final PsiElement tableElement,
                                        @Nullable final PsiElement place) {
    // The columns are the table's DasColumn children of kind COLUMN.
    return TableBasedSqlTableTypeImpl.createTypeWithColumns(info, tableElement, place, DasColumn.class, ObjectKind.COLUMN);
  }

  @NotNull
  public static SqlTableType createObjectTypeType(@NotNull final DasObject info, @NotNull PsiElement typeElement, @Nullable PsiElement place) {
    // Same as the four-argument overload with the object's attributes included as columns.
    return createObjectTypeType(info, typeElement, place, true);
  }

  @NotNull
  public static SqlTableType createObjectTypeType(@NotNull final DasObject info, @NotNull PsiElement typeElement, @Nullable PsiElement place, boolean withAttributes) {
    // With attributes, the columns are the object's DasTypedObject children of kind
    // OBJECT_ATTRIBUTE; without them, the table type has no columns and carries only the object.
    SqlTableType res = withAttributes ?
                       TableBasedSqlTableTypeImpl.createTypeWithColumns(info, typeElement, place, DasTypedObject.class, ObjectKind.OBJECT_ATTRIBUTE) :
                       TableBasedSqlTableTypeImpl.createTypeWithoutColumns(info, typeElement, place);
    // For a custom type with a supertype, the supertype's table type is built recursively, with
    // attributes and no place, then merged in through inherit.
    if (info instanceof DbCustomTypeImpl) {
      DbCustomTypeImpl superType = ((DbCustomTypeImpl)info).getSuperType();
      if (superType != null) {
        // The guard is keyed on the supertype's delegate. If building it re-enters for the same
        // key, as in a cyclic supertype chain, the call yields null and the type is returned
        // without inheritance.
        SqlTableType superTypeType = RecursionManager.doPreventingRecursion(superType.getDelegate(), true,
                                                                                          () -> createObjectTypeType(superType, superType, null));
        if (superTypeType != null) {
          return inherit(res, superTypeType);
        }
      }
    }
    return res;
  }

  static SqlTableType inherit(SqlTableType type, SqlTableType superType) {
    // Own methods come first, followed by the supertype's methods.
    List<DasObject> methods = ContainerUtil.concat(type.getMethods(), superType.getMethods());
    // The data type is named after the subtype's type name, or an empty string when that name is
    // null.
    final DataType dataType = DataTypeFactory.of(StringUtil.notNullize(type.getTypeName()));
    // The composite receives the supertype first and the subtype second; only the data type and
    // the method list are overridden here.
    return new SqlTableTypeComposite(superType, type) {
      @NotNull
      @Override
      public DataType getDataType() {
        return dataType;
      }

      @NotNull
      @Override
      public List<DasObject> getMethods() {
        return methods;
      }
    };
  }

  @NotNull
  @Override
  public Category getCategory() {
    return Category.TABLE;
  }

  @Nullable
  @Override
  public PsiElement getTypeElement() {
    return null;
  }

  @Nullable
  @Override
  public PsiElement getImmediateTypeElement() {
    // By default the immediate type element is the same as the type element.
    return getTypeElement();
  }

  @Nullable
  @Override
  public String getTypeName() {
    return null;
  }

  @Nullable
  @Override
  public String getColumnTypeAlias(int index) {
    return null;
  }

  @Override
  public boolean isColumnTypeAliasQuoted(int index) {
    // A column type alias counts as quoted when the column's qualifier is quoted. It is false when
    // there is no qualifier or the qualifier is neither a name element nor a DasObject.
    return ObjectUtils.chooseNotNull(isQuoted(getColumnQualifier(index)), false);
  }

  @Nullable
  @Override
  public PsiElement getImmediateSourceColumnElement(int index) {
    // By default the immediate source is the resolved source column.
    return getSourceColumnElement(index);
  }

  @Nullable
  protected static Boolean isQuoted(@Nullable PsiElement element) {
    if (element == null) return null;
    if (element instanceof SqlNameElement) return DbSqlUtil.isQuoted((SqlNameElement)element);
    if (element instanceof DasObject) return DbSqlUtil.isQuoted((DasObject)element);
    return null;
  }


  @Override
  public SqlTableType join(SqlTableType type) {
    // Combining two table types is left to SqlTableTypeComposite; these methods return a new table
    // type object and keep no state of their own.
    return SqlTableTypeComposite.join(this, type);
  }

  @Override
  public SqlTableType add(SqlTableType type) {
    return SqlTableTypeComposite.add(this, type);
  }

  @Override
  public SqlTableType subtract(@Nullable PsiElement element) {
    // Subtraction and the alias variants below wrap this type in a dedicated table type that
    // receives the alias name, alias element and new column names or definitions.
    return SubtractedSqlTableTypeImpl.subtract(this, element);
  }

  @Override
  public SqlTableType alias(String aliasName, @Nullable PsiElement aliasElement, @NotNull List<? extends SqlNameElement> newColumns) {
    return AliasedSqlTableType.fromNames(this, aliasName, aliasElement, newColumns);
  }

  @Override
  public SqlTableType aliasByDefs(String aliasName, PsiElement aliasElement, @NotNull List<? extends SqlDefinition> newColumns) {
    return AliasedSqlTableType.fromDefs(this, aliasName, aliasElement, newColumns);
  }

  @Override
  public SqlTableType flattenedAlias(String aliasName, PsiElement aliasElement, SqlElement sourceElement) {
    return new FlattenedAliasedSqlTableType(this, aliasName, aliasElement, sourceElement);
  }

  public SqlTableType concretize(@Nullable Category expectedCategory) {
    // Wraps this type together with the category the caller expects; a null category is allowed.
    return new ConcreteSqlTableType(this, expectedCategory);
  }

  /**
   * A table with zero columns. No index is valid, so every per-column accessor throws
   * NoSuchElementException.
   */
  public static class Empty extends SqlTableTypeBase {
    @Override
    public int getColumnCount() {
      return 0;
    }

    @NotNull
    @Override
    public List<DasObject> getMethods() {
      return Collections.emptyList();
    }

    @NotNull
    @Override
    public DataType getDataType() {
      // The data type is "table()", a table with no column arguments.
      return DataTypeFactory.of("table()");
    }

    @Override
    public String getColumnName(int index) {
      throw new NoSuchElementException();
    }

    @Override
    public boolean isColumnQuoted(int index) {
      throw new NoSuchElementException();
    }

    @Override
    public SqlType getColumnType(int index) {
      throw new NoSuchElementException();
    }

    @Nullable
    @Override
    public PsiElement getColumnQualifier(int index) {
      throw new NoSuchElementException();
    }

    @NotNull
    @Override
    public PsiElement getColumnElement(int index) {
      throw new NoSuchElementException();
    }

    @Override
    public PsiElement getSourceColumnElement(int index) {
      throw new NoSuchElementException();
    }

    @Override
    public String getColumnTypeAlias(int index) {
      throw new NoSuchElementException();
    }

    @Override
    public SqlTableType subtract(PsiElement element) {
      // Subtracting from an empty table leaves it empty, so the same instance is returned.
      return this;
    }

    @Override
    public SqlTableType alias(String aliasName, PsiElement aliasElement, @NotNull List<? extends SqlNameElement> newColumns) {
      // With no new column names, aliasing leaves the empty instance. Otherwise an aliased type is
      // built, so the listed names still appear as columns.
      return newColumns.isEmpty() ? this : AliasedSqlTableType.fromNames(this, aliasName, aliasElement, newColumns);
    }

    @Override
    public SqlTableType aliasByDefs(String aliasName, PsiElement aliasElement, @NotNull List<? extends SqlDefinition> newColumns) {
      return newColumns.isEmpty() ? this : AliasedSqlTableType.fromDefs(this, aliasName, aliasElement, newColumns);
    }

    @Override
    public SqlTableType flattenedAlias(String aliasName, PsiElement aliasElement, SqlElement sourceElement) {
      // Flattening an empty table has nothing to expose, so the instance is returned unchanged.
      return this;
    }
  }

  /**
   * Empty table that stands for a reference that did not resolve. It keeps the reference so the
   * type name and type element can still be reported.
   */
  public static class UnresolvedRefType extends Empty {
    private final PsiReference myReference;

    public UnresolvedRefType(PsiReference reference) {
      myReference = reference;
    }

    @Nullable
    public String getTypeName() {
      return myReference.getCanonicalText();
    }

    @Nullable
    public PsiElement getTypeElement() {
      return myReference.getElement();
    }
  }

  /**
   * Copies the list and pads it with nulls up to size. A list already at or above size is copied
   * without truncation. For example, [a] with size 3 gives [a, null, null].
   */
  public static <T> List<T> expand(List<T> aliases, int size) {
    List<T> res = new ArrayList<>(aliases);
    for (int i = res.size(); i < size; i++) res.add(null);
    return res;
  }
}
