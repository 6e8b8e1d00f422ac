/*
 * Describes the Vertica flavour of SQL to the editor: its type system, keyword and operator sets,
 * built-in functions and editing helpers, and how unqualified names are resolved. Resolution
 * starts from a default schema and database taken from the data source's connection. When no
 * namespace is found, it falls back to the public schema. Three system schemas are always added as
 * implicit imports. The shared keyword, function and operator tables live in LazyData and are
 * built the first time one of them is read. Every @NotNull parameter or result is checked, and a
 * null ends in an exception naming the parameter or method.
 */
package com.intellij.sql.dialects.vertica;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.database.Dbms;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.SearchPath;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternNode;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.database.util.Version;
import com.intellij.openapi.util.Couple;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlImportUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.SqlTypeSystem;
import com.intellij.sql.dialects.base.SqlLexer;
import com.intellij.sql.dialects.base.TokenClasses;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.dialects.vertica.refactoring.VertExtractFunctionHelper;
import com.intellij.sql.editor.SqlCloseBlockProcessorImpl;
import com.intellij.sql.editor.SqlEnterHandlerImpl;
import com.intellij.sql.editor.SubstitutionDescriptorImpl;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlMergeStatement;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlUpdateStatement;
import com.intellij.sql.refactoring.extractFunction.SqlExtractFunctionHelper;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.NullableFunction;
import com.intellij.util.ObjectUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VertDialect extends SqlLanguageDialectEx {
  /**
   * Shared instance; LazyData loads its function definitions against it, so it must exist before
   * LazyData is first touched.
   */
  public static final VertDialect INSTANCE = new VertDialect();

  public VertDialect() {
    super("Vertica");
  }

  public @NotNull SqlTypeSystem getTypeSystem() {
    VertTypeSystem system = VertTypeSystem.INSTANCE;
    // A null here reaches the reporter with index 0, which falls to the default branch and names
    // getTypeSystem.
    if (system == null) {
      $$$reportNull$$$0(0);
    }

    return system;
  }

  /**
   * The inherited types are added first, then two simple types registered under the names geom and
   * uuid.
   */
  protected void addTypes(Map<String, SqlFunctionDefinition.Type> myTypes) {
    super.addTypes(myTypes);
    SqlFunctionDefinition.addSimpleType(myTypes, "geom", "geometry", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "uuid", "uuid", this);
  }

  @Override
  public @NotNull Dbms getDbms() {
    Dbms dbms = Dbms.VERTICA;
    if (dbms == null) {
      $$$reportNull$$$0(1);
    }

    return dbms;
  }

  public boolean isReservedKeyword(IElementType tokenType) {
    // Only keyword token types can be reserved, and the reserved-token provider is looked up by
    // the token's string form, so operators and identifiers always answer false.
    return tokenType instanceof SqlKeywordTokenType && LazyData.ourReservedTokens.fun(tokenType.toString()) != null;
  }

  public @NotNull BuiltinFunctions getSupportedFunctions() {
    BuiltinFunctions functions = LazyData.ourFunctionMap;
    if (functions == null) {
      $$$reportNull$$$0(2);
    }

    return functions;
  }

  public boolean isOperatorSupported(@Nullable IElementType tokenType) {
    // A null token is never supported; otherwise the answer is membership in the fixed operator
    // set built in LazyData.
    return tokenType != null && LazyData.ourSupportedOperators.contains(tokenType);
  }

  public @NotNull Set<String> getKeywords() {
    // The same shared set held by LazyData is handed out on every call.
    Set keywords = LazyData.ourKeywords;
    if (keywords == null) {
      $$$reportNull$$$0(3);
    }

    return keywords;
  }

  public @NotNull Set<String> getReservedKeywords() {
    Set reservedKeywords = LazyData.ourReservedKeywords;
    if (reservedKeywords == null) {
      $$$reportNull$$$0(4);
    }

    return reservedKeywords;
  }

  public @NotNull Set<String> getSystemVariables() {
    Set variables = Collections.emptySet();
    if (variables == null) {
      $$$reportNull$$$0(5);
    }

    return variables;
  }

  public @NotNull TreePattern forcedContextPattern(@Nullable DbDataSource dataSource, @Nullable SearchPath searchPath) {
    // Yields the default schema name (first) and database name (second); see getScAndDb for the
    // fallbacks.
    Couple<ObjectName> scAndDb = getScAndDb(dataSource);
    // The schema group built here is reused as the child of the database group, so the forced
    // context is a database containing that single schema.
    TreePatternNode.Group[] groups = SqlImportUtil.optAr(TreePatternUtils.create(scAndDb.first, SqlDbElementType.SCHEMA));
    // After the search path expands the context to schemas, applyImplicitImports adds the three
    // system schemas on top.
    TreePattern pattern = this.applyImplicitImports(SqlImportUtil.getRealDsNames(dataSource),
                                                    SqlDialectImplUtil.forcedContextExpandedToSchemas(dataSource, this.getDbms(), searchPath, groups,
                                                                                   SqlImportUtil.optAr(
                                                                                     TreePatternUtils.create(scAndDb.second,
                                                                                                             SqlDbElementType.DATABASE,
                                                                                                             groups))));
    if (pattern == null) {
      $$$reportNull$$$0(6);
    }

    return pattern;
  }

  public boolean isValidRawToken(@NotNull IElementType type, @NotNull CharSequence text) {
    if (type == null) {
      $$$reportNull$$$0(7);
    }

    if (text == null) {
      $$$reportNull$$$0(8);
    }

    // The result comes from the text alone, through the lexer's raw-copy check.
    return SqlLexer.isValidRawCopyToken(text);
  }

  public boolean supportsJoinUsing() {
    return true;
  }

  public boolean supportsNaturalJoin() {
    return true;
  }

  public boolean isTableAliasAllowedAt(@NotNull PsiElement element) {
    if (element == null) {
      $$$reportNull$$$0(9);
    }

    // An alias is allowed wherever the base dialect allows it, and also anywhere that has an
    // UPDATE or MERGE statement among its contexts.
    return super.isTableAliasAllowedAt(element) || PsiTreeUtil.getContextOfType(element, new Class[]{SqlUpdateStatement.class, SqlMergeStatement.class}) != null;
  }

  protected boolean supportsOverloadResolution() {
    return true;
  }

  public @NotNull TreePattern getBaseImports(@Nullable DbDataSource dataSource, @Nullable ObjectName @Nullable [] dsNames) {
    ObjectName dbName = getDbName(dataSource);
    DasNamespace namespace = getDefaultNamespace(dataSource, dbName);
    // A found namespace that is not itself a schema gets public as its schema qualifier, so names
    // still land in a schema.
    if (namespace != null) {
      TreePatternNode.Group qualifier = namespace.getKind() == SqlDbElementType.SCHEMA ? null : TreePatternUtils.create(LazyData.PUBLIC_NAME, SqlDbElementType.SCHEMA);
      TreePattern pattern = SqlDialectImplUtil.createObjectPattern(dsNames, namespace, qualifier);
      if (pattern == null) {
        $$$reportNull$$$0(10);
      }

      return pattern;
    }
    else {
      // With no namespace known, the pattern becomes data sources, then the configured database,
      // then the public schema; the null-data-source flag is passed through to
      // createPositiveDatabase.
      return new TreePattern(SqlImportUtil.createDataSources(dsNames, SqlImportUtil.optAr(SqlImportUtil.createPositiveDatabase(dataSource == null, dbName, TreePatternUtils.create(LazyData.PUBLIC_NAME, SqlDbElementType.SCHEMA)))));
    }
  }

  public @NotNull TreePattern applyImplicitImports(@Nullable ObjectName @Nullable [] dsNames, @NotNull TreePattern pattern) {
    if (pattern == null) {
      $$$reportNull$$$0(11);
    }

    // The quoted system schemas v_internal, v_catalog and v_monitor are imported by path at schema
    // level, under each data source and database, so their objects resolve without qualification.
    List<ObjectName> list = Arrays.asList(ObjectName.quoted("v_internal"),
                                          ObjectName.quoted("v_catalog"),
                                          ObjectName.quoted("v_monitor"));
    TreePattern imported = SqlImportUtil.addObjectsByPath(pattern, dsNames, list, false,
                                                          new ObjectKind[]{SqlImportUtil.DATA_SOURCE,
                                                                           SqlDbElementType.DATABASE,
                                                                           SqlDbElementType.SCHEMA});
    if (imported == null) {
      $$$reportNull$$$0(12);
    }

    return imported;
  }

  public @Nullable EnterHandlerDelegate getEnterHandler() {
    // Built once in LazyData and shared by every caller.
    return LazyData.ENTER_HANDLER;
  }

  public @NotNull Collection<ObjectKind> getMajorChildKinds() {
    Collection kinds = LazyData.MAJOR_CHILD_KINDS;
    if (kinds == null) {
      $$$reportNull$$$0(13);
    }

    return kinds;
  }

  public @Nullable SqlExtractFunctionHelper getExtractFunctionHelper() {
    return VertExtractFunctionHelper.INSTANCE;
  }

  public int getMaxIdentifierLength(@NotNull SqlIdentifier identifier, Version version) {
    if (identifier == null) {
      $$$reportNull$$$0(14);
    }

    // The limit is 128 for every identifier and version.
    return 128;
  }

  public <T extends Collection<ObjectKind>> T getParentDbTypes(T result, ObjectKind type) {
    // A projection gets SCHEMA as a parent kind before the base dialect adds its own kinds to the
    // same collection, which is then returned.
    if (type == SqlDbElementType.PROJECTION) result.add(SqlDbElementType.SCHEMA);
    return super.getParentDbTypes(result, type);
  }

  private static @Nullable ObjectName getDbName(@Nullable DbDataSource dataSource) {
    RawConnectionConfig config = SqlImportUtil.getConnectionConfig(dataSource);
    // Uses the database name from the connection config, or the user name when that is null; the
    // chosen string is wrapped as a plain (unquoted) name.
    return ObjectName.plain(ObjectUtils.chooseNotNull(SqlDialectImplUtil.getDatabaseName(config), SqlDialectImplUtil.getUserName(config)));
  }

  /**
   * Example: a default namespace that is schema s1 inside database d1 gives (s1, d1), both quoted.
   * No namespace gives (public, the config's database or user name). A namespace whose parent is
   * not a database keeps the config name for the database.
   */
  private static Couple<ObjectName> getScAndDb(@Nullable DbDataSource dataSource) {
    ObjectName dbName = getDbName(dataSource);
    ObjectName scName = null;
    DasNamespace namespace = getDefaultNamespace(dataSource, dbName);
    if (namespace != null) {
      if (namespace.getKind() == SqlDbElementType.SCHEMA) {
        scName = ObjectName.quoted(namespace.getName());
      }

      DasObject parent = namespace.getDasParent();
      if (parent != null && parent.getKind() == SqlDbElementType.DATABASE) {
        dbName = ObjectName.quoted(parent.getName());
      }
    }

    if (scName == null) {
      scName = LazyData.PUBLIC_NAME;
    }

    return Couple.of(scName, dbName);
  }

  private static void $$$reportNull$$$0(int index) {
    String className = "com/intellij/sql/dialects/vertica/VertDialect";
    String parameter = null;
    String method = null;
    // Indices 7, 8, 9, 11 and 14 stand for null parameters and throw IllegalArgumentException.
    // Every other index falls through to the second switch and throws IllegalStateException for a
    // null result.
    switch (index) {
      case 7:
        parameter = "type";
        method = "isValidRawToken";
        break;
      case 8:
        parameter = "text";
        method = "isValidRawToken";
        break;
      case 9:
        parameter = "element";
        method = "isTableAliasAllowedAt";
        break;
      case 11:
        parameter = "pattern";
        method = "applyImplicitImports";
        break;
      case 14:
        parameter = "identifier";
        method = "getMaxIdentifierLength";
        break;
      default:
        break;
    }
    if (parameter != null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", parameter, className, method));
    }

    switch (index) {
      case 1:
        method = "getDbms";
        break;
      case 2:
        method = "getSupportedFunctions";
        break;
      case 3:
        method = "getKeywords";
        break;
      case 4:
        method = "getReservedKeywords";
        break;
      case 5:
        method = "getSystemVariables";
        break;
      case 6:
        method = "forcedContextPattern";
        break;
      case 10:
        method = "getBaseImports";
        break;
      case 12:
        method = "applyImplicitImports";
        break;
      case 13:
        method = "getMajorChildKinds";
        break;
      default:
        // Index 0, from getTypeSystem, lands in this default branch.
        method = "getTypeSystem";
        break;
    }
    throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, method));
  }

  /**
   * As a nested holder class, these tables are built on first use of LazyData, not when
   * VertDialect is loaded.
   */
  static class LazyData {
    static final TokenClasses ourClasses = new TokenClasses(VertTokens.class);
    static final BuiltinFunctions ourFunctionMap = SqlFunctionsUtil.loadFunctionDefinition(VertDialect.INSTANCE);
    static final ObjectName PUBLIC_NAME = ObjectName.quoted("public");
    static final NullableFunction<String, IElementType> ourReservedTokens;
    static Set<String> ourKeywords;
    static Set<String> ourReservedKeywords;
    static final Set<IElementType> ourSupportedOperators;
    private static final EnterHandlerDelegate ENTER_HANDLER;
    private static final Collection<ObjectKind> MAJOR_CHILD_KINDS;

    static {
      // The lexer setup runs before the registry lookups below, which read the reserved and full
      // token classes of ourClasses.
      SqlLexer.initTokens(ourFunctionMap, ourClasses);
      // Returns a token for reserved keyword text and null otherwise; isReservedKeyword relies on
      // that null.
      ourReservedTokens = SqlTokenRegistry.getTokenProvider(ourClasses.reserved);
      ourKeywords = SqlTokenRegistry.getTokens(ourClasses.all);
      ourReservedKeywords = SqlTokenRegistry.getTokens(ourClasses.reserved);
      // Set.of gives an immutable set and rejects duplicate members when it is built.
      ourSupportedOperators = Set.of(SqlTokens.SQL_QUESTION_MARK, SqlTokens.PG_OP_ABS, SqlTokens.SQL_OP_NOT2, SqlTokens.PG_OP_BITWISE_XOR, SqlTokens.SQL_OP_INVERT, SqlTokens.SQL_OP_CONCAT, SqlTokens.SQL_OP_NULLSAFE_EQ, SqlTokens.SQL_OP_LEFT_SHIFT, SqlTokens.SQL_OP_RIGHT_SHIFT, SqlTokens.SQL_OP_BITWISE_AND, SqlTokens.SQL_OP_BITWISE_OR, SqlTokens.SQL_OP_PLUS, SqlTokens.SQL_OP_MINUS, SqlTokens.SQL_OP_MUL, SqlTokens.SQL_OP_DIV, SqlTokens.SQL_OP_LT, SqlTokens.SQL_OP_GT, SqlTokens.SQL_OP_LE, SqlTokens.SQL_OP_GE, SqlTokens.SQL_OP_EQEQ, SqlTokens.SQL_OP_EQ, SqlTokens.SQL_OP_MODULO, SqlTokens.SQL_OP_BITWISE_XOR, SqlTokens.SQL_OP_NEQ, SqlTokens.SQL_OP_NEQ2);
      // The single close-block rule pairs BEGIN within a block statement with the text end;, with
      // a tail check on END followed by a semicolon.
      ENTER_HANDLER = new SqlEnterHandlerImpl(new SqlCloseBlockProcessorImpl(new SqlCloseBlockProcessorImpl.SubstitutionDescriptor[]{new SubstitutionDescriptorImpl(new IElementType[]{SqlCommonKeywords.SQL_BEGIN, SqlCompositeElementTypes.SQL_BLOCK_STATEMENT}, "", "end;", 1, new SubstitutionDescriptorImpl.TailCheck[]{SubstitutionDescriptorImpl.TailCheck.tail(SqlCommonKeywords.SQL_END, SqlTokens.SQL_SEMICOLON).mask(true, false)})}));
      // Keys, indexes and projections are reported as the major child kinds, in that order.
      MAJOR_CHILD_KINDS = Arrays.asList(SqlDbElementType.KEY, SqlDbElementType.INDEX, SqlDbElementType.PROJECTION);
    }

    LazyData() {
    }
  }
}
