/*
 * Models an SQL type reference as a parse-tree element: it derives a DataType from its child
 * tokens, caches that result, and resolves the matching SqlType. getDataType runs the nested
 * parser once and stores its result until clearCaches resets it. The parser walks the children
 * with a small state machine and recurses into nested type elements through their own getDataType.
 * findSqlType resolves the type in one of three ways: through a child reference, through the
 * parsed DataType (with parameters if present), or as a table type built from column definitions
 * or an expression.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DataType;
import com.intellij.database.model.LengthUnit;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlParametrizedType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypeParameterList;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlTypeElementImpl extends SqlCompositeElementImpl implements SqlTypeElement {
  /**
   * Lazily computed parse result; null means not yet parsed. It is written without locking, so
   * concurrent callers may each parse, but volatile makes every reader see a fully assigned value.
   */
  private volatile DataType myDataType;

  public SqlTypeElementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlTypeElement(this);
  }

  @Override
  public void clearCaches() {
    super.clearCaches();
    // Dropping the cache makes the next getDataType reparse the current children after the tree
    // has changed.
    myDataType = null;
  }

  @NotNull
  @Override
  public DataType getDataType() {
    if (myDataType == null) {
      myDataType = new DataTypeParser(this).parse();
    }

    return myDataType;
  }

  /**
   * Single-use parser. myTypeName and mySchema build up while parse runs, so each instance must be
   * parsed only once.
   */
  private static class DataTypeParser {
    private final SqlTypeElementImpl myElement;
    private String mySchema = null;
    private final StringBuilder myTypeName;

    DataTypeParser(@NotNull SqlTypeElementImpl element) {
      myTypeName = new StringBuilder();
      myElement = element;
    }

    @NotNull
    public DataType parse() {
      if (myElement.isTable()) {
        // A leading ROW token names the type "row"; any other table-type element is named "table".
        String typeName = PsiUtilCore.getElementType(myElement.getFirstChild()) == SqlTokens.SQL_ROW ? "row" : "table";
        return DataTypeFactory.ofArgs(null, typeName, myElement.getTableVagueArgs(), false);
      }

      // States: 0 start, 1 reading name words, 2 qualified name done, 3 inside the parentheses
      // before the length, 4 after the length, 5 after the scale or unit, 10 after the closing
      // parenthesis, 11 after the suffix. For "numeric(10, 2)" the name gives state 1, "(" gives
      // 3, 10 gives 4, 2 gives 5, ")" gives 10; the comma matches no branch and is skipped.
      int state = 0;
      String suffix = null;
      int length = -1;
      int scale = 0;
      LengthUnit unit = null;
      boolean setof = false;
      for (PsiElement cur = myElement.getFirstChild(); cur != null; cur = cur.getNextSibling()) {
        ASTNode node = cur.getNode();
        IElementType type = node == null ? null : node.getElementType();
        boolean isIdentToken =
          type instanceof SqlKeywordTokenType ||
          type == SqlCompositeElementTypes.SQL_TYPE_ELEMENT ||
          type == SqlTokens.SQL_IDENT ||
          type == SqlTokens.SQL_IDENT_DELIMITED;
        // A nested type element contributes its own parsed specification, so the parse recurses
        // through it.
        String text = cur instanceof SqlTypeElement ? ((SqlTypeElement)cur).getDataType().getSpecification() : cur.getText();
        if (state == 0 && type == SqlCommonKeywords.SQL_TABLE) {
          return DataTypeFactory.ofArgs(null, "table", myElement.getTableVagueArgs(), false);
        }

        // special handling for `datatype(inner_args)`
        if (state == 0 && isGenericType()) {
          return DataTypeFactory.of(parseGenericType(text));
        }
        // special handling for `type enum(vague_args)`
        if (state == 0 && (type == SqlCommonKeywords.SQL_ENUM ||
                           type == SqlCompositeElementTypes.SQL_TYPE_REFERENCE &&
                           ("enum8".equalsIgnoreCase(text) || "enum16".equalsIgnoreCase(text)))) {
          return DataTypeFactory.ofValues(null, null, "enum", getEnumArgs(), false);
        }
        // special handling for `type set(vague_args)`
        if (state == 0 && type == SqlCommonKeywords.SQL_SET) {
          return DataTypeFactory.ofArgs(null, "set", getEnumVagueArgs(), false);
        }
        // The SETOF prefix is noted and skipped; the final type gets wrapped at the end of parse.
        if (state == 0 && type instanceof SqlKeywordTokenType && text.equalsIgnoreCase("setof")) {
          setof = true;
          continue;
        }
        // A reference expression carries the whole possibly qualified name, and state 2 stops
        // later identifier tokens from being added to it.
        if (state == 0 && cur instanceof SqlReferenceExpression) {
          // dynamically qualified name
          state = 2; // completed
          parseTypeAndSchema((SqlReferenceExpression)cur);
        }
        else if (state < 2 && isIdentToken) {
          // ident token
          state = 1;
          // Multi-word names are joined with single spaces, for example "double precision".
          spAppend(myTypeName, text);
        }
        else if (state < 3 && (type == SqlTokens.SQL_LEFT_BRACKET || type == SqlTokens.SQL_RIGHT_BRACKET)) {
          state = 1;
          myTypeName.append(text);
        }
        else if ((state == 1 || state == 2) && type == SqlTokens.SQL_LEFT_PAREN) {
          state = 3;
        }
        else if (state == 3 && isNumeric(type)) {
          state++;
          // If the text does not parse as an integer, the current value (-1 at first) is kept.
          length = StringUtil.parseInt(text, length);
        }
        else if (state == 3 && type == SqlTokens.SQL_MAX) {
          state++;
          length = Integer.MAX_VALUE;
        }
        else if (state == 4 && isNumeric(type)) {
          state++;
          scale = StringUtil.parseInt(text, scale);
        }
        else if (state == 4 && type instanceof SqlKeywordTokenType) {
          state++;
          unit = LengthUnit.of(text);
        }
        else if (state > 2 && type == SqlTokens.SQL_RIGHT_PAREN) {
          state = 10;
        }
        else if (state < 11 && type == SqlCompositeElementTypes.SQL_TYPE_SUFFIX) {
          state = 11;
          suffix = text;
        }
      }

      // If no name token was found, the name falls back to DasUtil.NO_NAME.
      String name = DasUtil.NO_NAME;
      if (myTypeName.length() != 0) {
        name = myTypeName.toString();
      }
      DataType dataType = DataTypeFactory.of(mySchema, name, length, scale, unit, suffix, unit != null, false);
      if (setof) {
        // The inner type becomes the suffix of a type named "setof", so "setof integer" gets the
        // suffix "integer".
        return DataTypeFactory.of(null, "setof", -1, 0, null, dataType.getSpecification(), false, false);
      }

      return dataType;
    }

    /**
     * Renders "name<...>" from the parameter list. Type-only parameters come out as "map<string,
     * int>", and name-colon-type pairs as "struct<a:int, b:text>". Without a parameter list the
     * text is returned unchanged.
     */
    private String parseGenericType(String text) {
      SqlTypeParameterList parameterList = PsiTreeUtil.getChildOfType(myElement, SqlTypeParameterList.class);
      if (parameterList == null) {
        return text;
      }
      else {
        StringBuilder sb = new StringBuilder(text).append("<");
        boolean first = true;
        boolean hasIdent = false;
        for (PsiElement child : parameterList.getChildren()) {
          IElementType type = SqlImplUtil.getElementType(child);
          if (type == SqlTokens.SQL_COLON) sb.append(child.getText());
          if (type == SqlTokens.SQL_IDENT) {
            if (first) first = false;
            else sb.append(", ");
            hasIdent = true;
            sb.append(child.getText());
          }
          else if (child instanceof SqlTypeElement) {
            // After an identifier has been seen, the identifier carries the separator, so its type
            // is added right after it with no comma.
            if (!hasIdent) {
              if (first) first = false;
              else sb.append(", ");
            }
            sb.append(((SqlTypeElement)child).getDataType().getSpecification());
          }
        }
        return sb.append(">").toString();
      }
    }

    private boolean isGenericType() {
      return PsiTreeUtil.getChildOfType(myElement, SqlTypeParameterList.class) != null;
    }

    /**
     * The name comes from the reference's own identifier, or is empty if there is none. The schema
     * comes from the qualifier only when that qualifier is itself a reference; otherwise it is
     * null.
     */
    public void parseTypeAndSchema(SqlReferenceExpression cur) {
      myTypeName.append(StringUtil.notNullize(getNameAsIs(cur)));
      SqlReferenceExpression schemaRef = ObjectUtils.tryCast(cur.getQualifierExpression(), SqlReferenceExpression.class);
      mySchema = getNameAsIs(schemaRef);
    }

    @Nullable
    public static String getNameAsIs(@Nullable SqlReferenceExpression ref) {
      // The result is the identifier's source text, not a resolved or normalized name.
      SqlIdentifier identifier = ref == null ? null : ref.getIdentifier();
      return identifier == null ? null : identifier.getText();
    }

    private static void spAppend(StringBuilder b, String text) {
      if (b.length() != 0) {
        b.append(' ').append(text);
      }
      else {
        b.append(text);
      }
    }

    public boolean isNumeric(IElementType type) {
      return type == SqlCompositeElementTypes.SQL_NUMERIC_LITERAL || type == SqlTokens.SQL_INTEGER_TOKEN;
    }

    @Nullable
    private String getEnumVagueArgs() {
      SqlExpressionList expressionList = PsiTreeUtil.getChildOfType(myElement, SqlExpressionList.class);
      SqlExpression[] items = PsiTreeUtil.getChildrenOfType(expressionList, SqlExpression.class);
      // Items are joined with ", ", as in "'a', 'b'". The result is null when no expression items
      // are found.
      return items == null ? null : StringUtil.join(items, item -> item.getText(), ", ");
    }

    @NotNull
    private List<String> getEnumArgs() {
      SqlExpressionList expressionList = PsiTreeUtil.getChildOfType(myElement, SqlExpressionList.class);
      SqlExpression[] items = PsiTreeUtil.getChildrenOfType(expressionList, SqlExpression.class);
      // Each item's source text becomes one enum value; an empty list is returned when there are
      // no items.
      return items == null ? ContainerUtil.emptyList() : ContainerUtil.map(items, item -> item.getText());
    }
  }

  @NotNull
  @Override
  public SqlType findSqlType() {
    // The table path is taken both for table-type elements and for elements that contain a TABLE
    // keyword.
    if (!isTable() && findChildByType(SqlCommonKeywords.SQL_TABLE) == null) {
      SqlReferenceExpression ref = findChildByClass(SqlReferenceExpression.class);
      // A reference alone resolves through the reference itself. A reference followed by an
      // expression list instead builds the type from the parsed DataType.
      if (ref != null && findChildByClass(SqlExpressionList.class) == null) return ref.getSqlType();

      SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(this);
      DataType dataType = getDataType();
      SqlTypeParameterList typeParameterList = findChildByClass(SqlTypeParameterList.class);
      if (typeParameterList != null) {
        // Each type parameter resolves its own SqlType recursively before the parametrized type is
        // built.
        return findSqlParametrizedType(typeParameterList, dataType, dialect);
      }
      return SqlTypeFactory.of(dataType, dialect);
    } else {
      return createTableType(this);
    }
  }

  @NotNull
  private static SqlParametrizedType findSqlParametrizedType(@NotNull final SqlTypeParameterList typeParameterList,
                                                             @NotNull final DataType dataType,
                                                             @NotNull final SqlLanguageDialectEx dialect) {
    List<SqlType> typeParameters = new ArrayList<>();
    for (SqlTypeElement typeElement : typeParameterList.getTypeParameters()) {
      typeParameters.add(typeElement.findSqlType());
    }
    return SqlTypeFactory.of(dataType, dialect, typeParameters);
  }

  @NotNull
  protected SqlType createTableType(@Nullable final PsiElement qualifier) {
    final List<SqlTypedDefinition> columns = getColumns();
    if (columns.isEmpty()) {
      SqlExpression expr = PsiTreeUtil.getChildOfType(this, SqlExpression.class);
      return expr != null
                      ? SqlTableTypeBase.ensureTableType(expr.getSqlType(), this, null)
                      : SqlTableTypeBase.EMPTY_TABLE;
    }
    return new TableBasedSqlTableTypeImpl<>(columns, qualifier);
  }

  @NotNull
  private List<SqlTypedDefinition> getColumns() {
    // Direct column children are checked first. Only when there are none is a nested table element
    // list searched.
    List<SqlTypedDefinition> columns = PsiTreeUtil.getChildrenOfTypeAsList(this, SqlTypedDefinition.class);
    if (columns.isEmpty()) {
      // column descriptions may also be nested in a table element list
      PsiElement elements = SqlImplUtil.getChildOfType(this, SqlCompositeElementTypes.SQL_TABLE_ELEMENT_LIST);
      if (elements != null) {
        columns = PsiTreeUtil.getChildrenOfTypeAsList(elements, SqlTypedDefinition.class);
      }
    }
    return columns;
  }

  private boolean isTable() {
    return getNode().getElementType() == SqlCompositeElementTypes.SQL_TABLE_TYPE_ELEMENT;
  }

  @Override
  public String getDisplayName() {
    return getDataType().getSpecification();
  }

  @Nullable
  protected String getTableVagueArgs() {
    // Builds a text like "id int, name text" from each column's name and type specification. The
    // result is null when there are no columns.
    SqlTypedDefinition[] children = PsiTreeUtil.getChildrenOfType(this, SqlTypedDefinition.class);
    if (children == null || children.length == 0) return null;
    StringBuilder builder = new StringBuilder();
    for (SqlTypedDefinition c : children) {
      if (builder.length() != 0) builder.append(", ");
      builder.append(c.getName()).append(" ").append(c.getDataType().getSpecification());
    }
    return builder.toString();
  }
}
