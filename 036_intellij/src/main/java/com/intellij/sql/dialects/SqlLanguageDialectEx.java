/*
 * An abstract base for SQL language dialects that supplies default answers for resolving reserved
 * names, checking and quoting identifiers, building import patterns and hiding overloads that a
 * call cannot match. Subclasses must supply the type system and the built-in function set; most
 * other methods return neutral defaults for subclasses to override. Import patterns flow from
 * getDefaultImports through getBaseImports into the applyImplicitImports hook, and processImports
 * merges each USE statement into the pattern that came before it. Built-in types are built lazily
 * once under a lock and shared. Overload hiding runs from shouldHide through checkArgumentMatch,
 * which reads getParametersForCallCheck and the type system's implicit-conversion rule.
 */
package com.intellij.sql.dialects;

import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.Dbms;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamed;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasOperator;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicTableColumn;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.SearchPath;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternNode;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.database.util.Version;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dataFlow.DFABuildingVisitor;
import com.intellij.sql.dataFlow.SqlErrorSpecHelper;
import com.intellij.sql.dialects.dateTime.SqlDateTimeLanguageHelper;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.editor.QuoteIdentifierQuickFix;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.formatter.settings.SqlCodeStyles;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlCompositeElement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlUseDatabaseStatement;
import com.intellij.sql.psi.impl.SqlBlockStatementImpl;
import com.intellij.sql.psi.impl.SqlColumnDefinitionImpl;
import com.intellij.sql.psi.impl.SqlFunctionCallTableExpressionImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlNamedParameterValueExpression;
import com.intellij.sql.psi.impl.SqlReferenceImpl;
import com.intellij.sql.psi.impl.SqlSelectIntoNewTableClauseImpl;
import com.intellij.sql.psi.impl.SqlTableTypeBase;
import com.intellij.sql.psi.stubs.SqlColumnStub;
import com.intellij.sql.refactoring.SqlExtractVariableHelper;
import com.intellij.sql.refactoring.extractFunction.SqlExtractFunctionHelper;
import com.intellij.sql.slicer.SqlPsiUtilKt;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import gnu.trove.THashMap;

import icons.DatabaseIcons;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Casing questions are answered by delegating to the database dialect for the same Dbms, so the
 * two layers agree on identifier case.
 */
public abstract class SqlLanguageDialectEx extends SqlLanguageDialect implements CasingProvider {
  /**
   * Guards the one-time creation and filling of myTypes in getBuiltInTypes.
   */
  private final Object myLock = new Object();

  /** Whether the dialect takes the operator; a dialect that lists no operators of its own takes every one. */
  public boolean isOperatorSupported(@org.jetbrains.annotations.Nullable com.intellij.psi.tree.IElementType operator) {
    // A null element type is accepted as well.
    return true;
  }

  /**
   * Null until the first getBuiltInTypes call; after that it holds the same filled map for the
   * dialect's lifetime.
   */
  private Map<String, SqlFunctionDefinition.Type> myTypes;

  /**
   * These initializers call getDbms() while the object is being built: after super(id) returns but
   * before any subclass field initializer or constructor body runs. An override of getDbms must
   * therefore not depend on subclass fields.
   */
  private final ReservedEntity myNextValEntity = new ReservedEntity(getDbms(), "nextval", ObjectKind.COLUMN);
  private final ReservedEntity myCurrValEntity = new ReservedEntity(getDbms(), "currval", ObjectKind.COLUMN);
  private final ReservedEntity myDualEntity = new ReservedEntity(getDbms(), "dual", ObjectKind.TABLE);

  /**
   * Lookup over the dialect's built-in functions: by exact name, by completion prefix, as a whole
   * collection, and per data type, where typeMethods may return null for a type that has no
   * methods.
   */
  @SuppressWarnings("UnusedDeclaration")
  public interface BuiltinFunctions {
    @Nullable
    SqlFunctionDefinition get(@Nullable String name);

    boolean contains(@Nullable String name);

    @NotNull Iterable<SqlFunctionDefinition> byMatcher(@NotNull PrefixMatcher matcher);

    @NotNull
    Collection<SqlFunctionDefinition> forTokens();

    @Nullable BuiltinFunctions typeMethods(@NotNull String type, boolean varcharLike);
  }

  public SqlLanguageDialectEx(@NonNls @NotNull String id) {
    super(id);
  }

  /**
   * Builds a dialect layered on an existing base dialect under its own id.
   */
  protected SqlLanguageDialectEx(@NotNull SqlLanguageDialect base, @NonNls @NotNull String id) {
    super(base, id);
  }

  @NotNull
  public abstract SqlTypeSystem getTypeSystem();

  @NotNull
  @Override
  public String getDisplayName() {
    return getDbms().getDisplayName();
  }

  @NotNull
  @Override
  public DatabaseDialectEx getDatabaseDialect() {
    // Resolved afresh on each call from the Dbms through DbImplUtil.
    return DbImplUtil.getDatabaseDialect(getDbms());
  }

  @NotNull
  @Override
  public Icon getIcon() {
    Dbms dbms = getDbms();
    // A dialect with no known DBMS falls back to the generic SQL icon.
    return dbms == Dbms.UNKNOWN ? DatabaseIcons.Sql : dbms.getIcon();
  }

  @Nullable
  public SqlExtractVariableHelper getExtractVariableHelper() {
    // Null means the dialect offers no extract-variable helper; the extract-function getter below
    // follows the same convention.
    return null;
  }

  @Nullable
  public SqlExtractFunctionHelper getExtractFunctionHelper() { return null; }

  public boolean isVariablePrefix(@Nullable String prefix) {
    // No prefix marks a variable by default.
    return false;
  }

  /*
   * NEXTVAL/CURRVAL
   *
   * */

  @Override
  public boolean processReservedEntitiesWithType(@Nullable String name,
                                                 @NotNull PsiElement place,
                                                 boolean resolve,
                                                 @NotNull SqlScopeProcessor processor) {
    // Offers the nextval and currval pseudo-columns, typed as the dialect's integer type, but only
    // when the reference's qualifier is a sequence. The outer test checks the sequence qualifier
    // once; each inner test then feeds its own entity, so both can be offered when the name test
    // passes for both.
    SqlTypeSystem typeSystem = getTypeSystem();

    if ((SqlImplUtil.equalsInsensitiveOrTrue(name, myNextValEntity.name, resolve) ||
         SqlImplUtil.equalsInsensitiveOrTrue(name, myCurrValEntity.name, resolve)) &&
        SqlImplUtil.getQualifierKind(place) == ObjectKind.SEQUENCE) {
      // A false from executeTarget means the processor wants to stop; it is passed straight back
      // so the caller stops its search too.
      if (SqlImplUtil.equalsInsensitiveOrTrue(name, myNextValEntity.name, resolve) &&
          !processor.executeTarget(myNextValEntity, typeSystem.integerType(), false, ResolveState.initial())) { return false; }
      if (SqlImplUtil.equalsInsensitiveOrTrue(name, myCurrValEntity.name, resolve) &&
          !processor.executeTarget(myCurrValEntity, typeSystem.integerType(), false, ResolveState.initial())) { return false; }
    }

    // True tells the caller to keep looking at other declarations.
    return true;
  }

  @Nullable
  public ProblemDescriptor checkIdentifierText(SqlIdentifier o, InspectionManager manager, boolean onTheFly) {
    // The default check reports only identifiers whose first token is a reserved keyword of the
    // plain (non-PL) set.
    return checkIdentifierIsKeyword(o, manager, onTheFly, false);
  }

  @Nullable
  protected ProblemDescriptor checkIdentifierIsKeyword(SqlIdentifier o, InspectionManager manager, boolean onTheFly, boolean pl) {
    // Only the first child token is examined. The pl flag picks isReservedKeywordPL instead of
    // isReservedKeyword, and the offered quick fix quotes the identifier.
    IElementType type = PsiUtilCore.getElementType(o.getFirstChild());
    if (type instanceof SqlKeywordTokenType && (pl ? isReservedKeywordPL(type) : isReservedKeyword(type))) {
      return manager.createProblemDescriptor(o, SqlBundle.message("identifier.1.should.be.quoted", o.getName()),
                                             new QuoteIdentifierQuickFix(this), ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly);
    }

    return null;
  }

  @Nullable
  protected ProblemDescriptor checkIdentifierStartsWithLetter(SqlIdentifier o, InspectionManager manager, boolean onTheFly) {
    // Any empty text yields no problem. Text such as "1abc" or "_x" is reported as an error,
    // because neither a digit nor an underscore counts as a letter for Character.isLetter.
    String text = o.getText();
    if (text.length() > 0 && !Character.isLetter(text.charAt(0))) {
      return manager.createProblemDescriptor(o, SqlBundle.message("identifier.should.start.with.letter"),
                                             new QuoteIdentifierQuickFix(this), ProblemHighlightType.GENERIC_ERROR, onTheFly);
    }

    return null;
  }

  public int getMaxIdentifierLength(@NotNull SqlIdentifier identifier, @Nullable Version version) {
    // No length limit by default, whatever the identifier or version.
    return Integer.MAX_VALUE;
  }

  /*
  * Oracle-like
  * */

  protected boolean processReservedEntitiesWithTypeDual(@Nullable String name,
                                                        @NotNull PsiElement element,
                                                        boolean resolve,
                                                        @NotNull SqlScopeProcessor processor) {
    // Each early true means "not handled here, keep searching". The dual table is offered only
    // when no column is expected, when the element sits in a FROM clause (the parent search stops
    // at the enclosing statement), and when the reference has no qualifier.
    if (processor.isExpected(ObjectKind.COLUMN)) return true;
    if (PsiTreeUtil.getParentOfType(element, SqlFromClause.class, true, SqlStatement.class) == null) return true;
    if (element instanceof SqlReferenceExpression && ((SqlReferenceExpression)element).getQualifierExpression() != null) return true;

    // Dual resolves to the empty table type. checkType is true, so it is offered only when the
    // processor expects its TABLE kind.
    return processReservedEntitiesWithTypeSimple(myDualEntity, SqlTableTypeBase.EMPTY_TABLE, name, element, resolve, processor, true, false);
  }

  /**
   * Returns false only when the name test passes, the entity's kind is expected (or checkType is
   * off), and the processor then asks to stop. forcedCaseSense is a boxed Boolean that is handed
   * on to the processor untouched.
   */
  protected static boolean processReservedEntitiesWithTypeSimple(ReservedEntity entity, SqlType result, @Nullable String name,
                                                                 @NotNull PsiElement place, boolean resolve,
                                                                 @NotNull SqlScopeProcessor processor, boolean checkType, Boolean forcedCaseSense) {
    if (SqlImplUtil.equalsInsensitiveOrTrue(name, entity.getName(), resolve) &&
        (!checkType || processor.isExpected(entity.getKind())) &&
        !processor.executeTarget(entity, result, forcedCaseSense, ResolveState.initial())) {
      return false;
    }

    return true;
  }

  @Override
  public TokenSet getStatementSeparators() {
    return SqlCommonTokens.STATEMENT_SEPARATORS;
  }

  public boolean isAutoIncrementColumn(@NotNull DasColumn column) {
    // When the column has a stub, the answer comes only from the stub's model element: it must be
    // a BasicTableColumn marked auto-increment, and the AST is not consulted.
    SqlColumnStub stub = column instanceof SqlColumnDefinitionImpl ? ((SqlColumnDefinitionImpl)column).getGreenStub() : null;
    if (stub != null) {
      BasicTableColumn tc = ObjectUtils.tryCast(stub.getElement(), BasicTableColumn.class);
      return tc != null && tc.isAutoInc();
    }

    // Without a stub, the column's syntax tree is searched for a GENERATED AS IDENTITY clause. A
    // column that is not a PSI element gives false.
    ASTNode node = column instanceof PsiElement ? ((PsiElement)column).getNode() : null;
    if (node != null && node.findChildByType(SqlCompositeElementTypes.SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE) != null) return true;

    return false;
  }

  @NotNull
  public JBIterable<ObjectKind> getExtraKindsStrict(@NotNull SqlReferenceImpl reference) {
    // References that target object types may also resolve to collection, alias and table types;
    // every other reference kind gets no extra kinds.
    return reference.getReferenceElementType().getTargetKind() == ObjectKind.OBJECT_TYPE
           ? JBIterable.of(ObjectKind.COLLECTION_TYPE, ObjectKind.ALIAS_TYPE, ObjectKind.TABLE_TYPE)
           : JBIterable.empty();
  }

  @Override
  public <T extends Collection<ObjectKind>> T getParentDbTypes(T result, ObjectKind type) {
    // Fills the caller's collection and returns it, so duplicates depend on that collection's
    // type. For example, INDEX adds SCHEMA and then whatever the meta-model lists as parents of
    // the unaliased INDEX kind. Variables, users and system variables also list their own kind, so
    // they may nest inside one another.
    if (type instanceof SqlDbElementType) ContainerUtil.addIfNotNull(result, ((SqlDbElementType)type).parentType);
    if (type == ObjectKind.VARIABLE) result.add(ObjectKind.VARIABLE);
    if (type == ObjectKind.INDEX) result.add(ObjectKind.SCHEMA);
    if (type == ObjectKind.TRIGGER) result.add(ObjectKind.SCHEMA);
    if (type == ObjectKind.OBJECT_TYPE) result.add(ObjectKind.SCHEMA);
    if (type == ObjectKind.PARTITION) result.add(ObjectKind.TABLE);
    // The meta-model is queried with the unaliased kind, so a dialect-specific alias kind maps
    // onto the model's own kind first.
    DbImplUtil.getMetaModel(getDbms()).getParentKinds(unaliased(type)).addAllTo(result);
    if (type == ObjectKind.USER) result.add(ObjectKind.USER);
    if (type == SqlDbElementType.SYSTEM_VARIABLE) result.add(SqlDbElementType.SYSTEM_VARIABLE);
    return result;
  }

  public boolean canBeCalledWithoutParens(@NotNull SqlFunctionDefinition.Prototype prototype) {
    SqlFunctionDefinition def = prototype.getFunction();
    // Only prototypes with zero parameters qualify. A function whose "parens" attribute is
    // "required", or whose "analytic" attribute is "true", still needs parentheses even with no
    // parameters.
    return prototype.getParams().length == 0 &&
           !"required".equals(def.getDialectAttribute("parens")) &&
           !"true".equals(def.getDialectAttribute("analytic"));
  }

  public String quoteIdentifier(@NotNull SqlIdentifier identifier, @NotNull String newElementName) {
    // Looks up the code style settings through the identifier's project.
    return quoteIdentifier(identifier.getProject(), newElementName);
  }

  public String quoteIdentifier(@NotNull Project project, @NotNull String newElementName) {
    // Quoting is forced when the QUOTE_IDENTIFIER setting is 2 or when the new name is itself a
    // reserved keyword token. Otherwise the naming service's nameToScript decides whether quotes
    // are needed. Either way, the settings' quote priority picks the quote style.
    final SqlCodeStyleSettings settings = SqlCodeStyles.getSqlSettings(project, this);
    final boolean force = settings.QUOTE_IDENTIFIER == 2 || isReservedKeyword(SqlTokenRegistry.findTokenType(newElementName));
    final NamingService namingService = NamingServices.getNamingService(getDbms());
    // A name that is already quoted comes back unchanged, so it is never quoted twice.
    if (namingService.isQuoted(newElementName)) return newElementName;
    return force ?
           namingService.enquoteName(newElementName, settings.getQuotesPriority()) :
           namingService.nameToScript(newElementName, true, settings.getQuotesPriority());
  }

  public JBIterable<? extends SqlDefinition> extractDefinitions(@NotNull SqlElement statement) {
    // For a SELECT, collects SELECT INTO new-table clauses, and the traversal does not descend
    // into those clauses. For a block, it collects its direct definition children and then,
    // recursively, the definitions inside every composite child, so nested blocks and selects are
    // reached. Any other statement yields nothing.
    if (statement instanceof SqlSelectStatement) {
      return SqlImplUtil
        .sqlTraverser(statement)
        .expand(Conditions.notInstanceOf(SqlSelectIntoNewTableClauseImpl.class))
        .filter(SqlSelectIntoNewTableClauseImpl.class);
    }
    else if (statement instanceof SqlBlockStatementImpl) {
      JBIterable<SqlCompositeElement> children = SqlImplUtil.childrenIt(statement).filter(SqlCompositeElement.class);
      // Direct definitions of the block come first, followed by nested ones in child order.
      return children.filter(SqlDefinition.class).append(
        children.flatten((child) -> extractDefinitions((SqlElement)child))
      );
    }
    else {
      return JBIterable.empty();
    }
  }

  public boolean processTypeExtra(SqlTableType type, SqlScopeProcessor processor, ResolveState state, PsiElement place) {
    // No extra members are offered by default; true lets processing continue.
    return true;
  }

  public boolean shouldWrap(SqlDefinition o, ObjectKind kind) {
    // Package and object-type definitions are wrapped; everything else is not.
    return kind == ObjectKind.PACKAGE || kind == ObjectKind.OBJECT_TYPE;
  }

  public boolean shallResolve(@Nullable SqlReferenceExpression o, ObjectKind type) {
    // References to these kinds are not resolved. Every other kind is resolved, and so is a null
    // expression.
    return type != SqlDbElementType.CHARSET &&
           type != ObjectKind.COLLATION &&
           type != ObjectKind.TABLESPACE &&
           type != SqlDbElementType.GENERIC_AT_LINK &&
           type != ObjectKind.USER &&
           type != SqlDbElementType.SYSTEM_VARIABLE &&
           type != ObjectKind.ROLE &&
           type != ObjectKind.OPERATOR;
  }

  public boolean shouldQuotedTypeReferenceBeChecked(@NotNull String ref) {
    return true;
  }

  @NotNull
  public abstract BuiltinFunctions getSupportedFunctions();

  @NotNull
  public Map<String, SqlFunctionDefinition.Type> getBuiltInTypes() {
    // The map is built once under myLock and then returned as the same shared, mutable instance to
    // every caller. Because synchronized is reentrant, a getBuiltInTypes call made from inside
    // addTypes on the same thread would see the partly filled map.
    synchronized (myLock) {
      if (myTypes == null) {
        myTypes = new HashMap<>();
        addTypes(myTypes);
      }
      return myTypes;
    }
  }

  protected void addTypes(Map<String, SqlFunctionDefinition.Type> myTypes) {
    // The default adds only the simple types; subclasses add their own entries to the map they are
    // given.
    SqlFunctionDefinition.addSimpleTypes(myTypes, this);
  }

  @NotNull
  @Override
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    return getDatabaseDialect().getCasing(kind, context);
  }

  @Nullable
  public EnterHandlerDelegate getEnterHandler() { return null;}

  public boolean supportsSql92CharSetSpecFor(@NotNull IElementType element) {
    // The SQL-92 character set spec is supported for no element by default.
    return false;
  }

  public String getDelimiterAt(@NotNull SqlFile file, int offset) {
    // Always ";", whatever the file and offset.
    return ";";
  }

  public boolean mayContainExternalPsi() {
    return false;
  }

  /**
   * Holder class: MAJOR_CHILD_KINDS is built only when this class is first touched, which happens
   * in getMajorChildKinds.
   */
  static class LazyData {
    /**
     * Arrays.asList gives a fixed-size list shared by every caller; add or remove on it throws.
     */
    private static final Collection<ObjectKind> MAJOR_CHILD_KINDS = Arrays.asList(ObjectKind.TRIGGER, ObjectKind.INDEX);
  }

  @Override
  @NotNull
  public Collection<ObjectKind> getMajorChildKinds() {
    return LazyData.MAJOR_CHILD_KINDS;
  }

  @Override
  public boolean shouldSkipFromQualification(@NotNull ObjectKind kind) {
    // Kinds that count as data tables are left out of qualification.
    return DbImplUtil.isDataTable(kind);
  }

  @NotNull
  public TreePattern getDefaultImports(@Nullable DbDataSource dataSource) {
    // Resolves the data source's real names, builds the base pattern from them, then lets the
    // dialect's implicit-import hook add to it.
    ObjectName[] dsNames = SqlImportUtil.getRealDsNames(dataSource);
    TreePattern imports = getBaseImports(dataSource, dsNames);
    return applyImplicitImports(dsNames, imports);
  }

  @NotNull
  protected TreePattern getBaseImports(@Nullable DbDataSource dataSource, @Nullable ObjectName[] dsNames) {
    // DATABASE is preferred as the root kind when the meta-model lists both it and SCHEMA; a model
    // listing neither fails with an AssertionError.
    JBIterable<ObjectKind> kinds = DbImplUtil.getMetaModel(getDbms()).getRootNamespaceKinds();
    ObjectKind kind;
    if (kinds.contains(ObjectKind.DATABASE)) {
      kind = ObjectKind.DATABASE;
    }
    else if (kinds.contains(ObjectKind.SCHEMA)) {
      kind = ObjectKind.SCHEMA;
    }
    else {
      throw new AssertionError("Unexpected root kind");
    }

    // The connection's user name is taken as a plain, unquoted name. It serves as the fallback
    // namespace name and as the name of the pattern node.
    ObjectName userName = ObjectName.plain(SqlDialectImplUtil.getUserName(SqlImportUtil.getConnectionConfig(dataSource)));

    // When the model has a default namespace, the pattern is built around it. If that namespace is
    // not a schema, a schema node named after the user is added beneath it. Without one, the
    // pattern holds a root-kind node named after the user.
    DasNamespace namespace = getDefaultNamespace(dataSource, userName);
    if (namespace != null) {
      return SqlDialectImplUtil.createObjectPattern(dsNames, namespace,
                                                                   namespace.getKind() == ObjectKind.SCHEMA ? null : SqlImportUtil.createNodeIfNotNull(userName, ObjectKind.SCHEMA));
    }
    return new TreePattern(SqlImportUtil.createDataSources(dsNames, SqlImportUtil.createNodeIfNotNull(userName, kind)));
  }

  @NotNull
  protected TreePattern getSchemaBaseImports(@Nullable DbDataSource dataSource, @Nullable ObjectName[] dsNames, boolean useSchemaDefault) {
    // The connection's database name is used as the schema name. A null name becomes "default"
    // only when useSchemaDefault is set, and the quoted ObjectName keeps its case exact.
    String schemaName = SqlDialectImplUtil.getDatabaseName(SqlImportUtil.getConnectionConfig(dataSource));
    if (schemaName == null && useSchemaDefault) schemaName = "default";
    return new TreePattern(SqlImportUtil.createDataSources(dsNames, SqlImportUtil.createNodeIfNotNull(ObjectName.quoted(schemaName), ObjectKind.SCHEMA)));
  }

  @Nullable
  protected static DasNamespace getDefaultTopNamespace(@Nullable DbDataSource dataSource, @Nullable ObjectName fallback) {
    // Only a LocalDataSource delegate with a model can give a namespace. The model's current root
    // is used first. If there is none, the first root namespace whose name matches the fallback is
    // used, compared case-sensitively only when the fallback is quoted.
    LocalDataSource ds = dataSource == null ? null : ObjectUtils.tryCast(dataSource.getDelegate(), LocalDataSource.class);
    DasModel model = ds == null ? null : ds.getModel();
    if (model == null) return null;
    DasNamespace cur = model.getCurrentRootNamespace();
    if (cur == null && fallback != null) {
      cur = model.getModelRoots().filter(DasNamespace.class)
        .filter((root) -> Comparing.strEqual(fallback.name, root.getName(), fallback.quoted))
        .first();
    }
    return cur;
  }

  @Nullable
  protected static DasNamespace getDefaultSubNamespace(@Nullable DasNamespace cur, @Nullable ObjectName fallback) {
    // Prefers the current schema under cur. Otherwise it takes the first namespace child of any
    // kind whose name matches the fallback, with the same quoted-means-case-sensitive rule.
    if (cur == null) return null;
    DasNamespace schema = getCurrentSchema(cur);
    if (schema == null && fallback != null) {
      return cur.getDasChildren(null).filter(DasNamespace.class)
        .filter((child) -> Comparing.strEqual(fallback.name, child.getName(), fallback.quoted))
        .first();
    }
    return schema;
  }

  @Nullable
  protected static DasNamespace getDefaultNamespace(@Nullable DbDataSource dataSource, @Nullable ObjectName fallback) {
    // The fallback name is applied only at the top level here. A top namespace that is not itself
    // a schema is replaced by its current schema when it has one, and otherwise kept.
    DasNamespace cur = getDefaultTopNamespace(dataSource, fallback);
    if (cur != null && cur.getKind() != ObjectKind.SCHEMA) {
      DasNamespace sc = getCurrentSchema(cur);
      return ObjectUtils.chooseNotNull(sc, cur);
    }
    return cur;
  }

  @Nullable
  protected static DasNamespace getCurrentSchema(@Nullable DasNamespace cur) {
    // The current schema is the first SCHEMA child that is a BasicNamespace with isCurrent set;
    // null when there is none or cur is null.
    return cur == null ? null :
           cur.getDasChildren(ObjectKind.SCHEMA).filter(BasicNamespace.class)
             .filter(BasicNamespace::isCurrent)
             .first();
  }

  @NotNull
  public TreePattern applyImplicitImports(@Nullable ObjectName[] dsNames, @NotNull TreePattern pattern) {
    // Identity hook: subclasses add imports that are implied without a USE statement.
    return pattern;
  }

  @NotNull
  public TreePattern forcedContextPattern(@Nullable DbDataSource dataSource, @Nullable SearchPath searchPath) {
    // A non-empty search path wins, becoming the union of one pattern per path element. Without
    // one, a data source with no real names gives the empty pattern, and otherwise the base
    // imports are used. The hook is applied in every case.
    ObjectName[] dsNames = SqlImportUtil.getRealDsNames(dataSource);
    List<ObjectPath> elements = SearchPath.getElements(searchPath);
    return applyImplicitImports(dsNames, !elements.isEmpty() ?
                                                        TreePatternUtils.union(JBIterable.from(elements).transform(element -> SqlDialectImplUtil.createObjectPattern(dsNames, getDbms(), element, (TreePatternNode.Group[])null))) :
                                                        dsNames == null ? TreePattern.EMPTY : getBaseImports(dataSource, dsNames));
  }

  @NotNull
  public TreePattern srcFilePattern(@Nullable DbDataSource dataSource, @NotNull SearchPath object) {
    // Source files use the same context as a forced search path.
    return forcedContextPattern(dataSource, object);
  }

  @NotNull
  public TreePattern processImports(@NotNull SqlUseDatabaseStatement stmt, @NotNull TreePattern prev) {
    // Builds the import pattern that holds after a USE statement, given the pattern before it.
    List<SqlReferenceExpression> refs = new SmartList<>();
    ObjectKind kind = null;
    boolean reset = false;
    // Scans the USE references from last to first. A null entry anywhere ends the scan and sets
    // reset: for [a, null, b], b is collected and then the null is hit. Collected references are
    // therefore in reverse order.
    for (SqlReferenceExpression ref : ContainerUtil.iterateBackward(stmt.getUseReferences())) {
      if (ref == null) {
        reset = true;
        break;
      }
      refs.add(ref);
      ObjectKind k = ref.getReferenceElementType().getTargetKind();
      // All collected references must target the same kind; this is checked only when assertions
      // are enabled.
      assert kind == null || kind == k;
      kind = k;
    }

    if (reset) {
      // A reset discards prev and starts again from the file's default initial pattern.
      return SqlDialectImplUtil.getDefaultInitialPattern((SqlFile)stmt.getContainingFile());
    }

    boolean empty = refs.isEmpty();
    // With no references or no target kind, dialects that need a current schema keep prev as it
    // is. Others mask prev along the single root path to SCHEMA, or get the empty pattern when no
    // such path exists.
    if (empty || kind == null) {
      if (!canBeWithoutCurrentSchema()) return prev;
      List<ObjectKind> path = SqlImportUtil.getSingleRootPath(ObjectKind.SCHEMA, getDbms());
      if (path == null) {
        return applyImplicitImports(null, TreePattern.EMPTY);
      }
      // Drops the path's first kind and reverses the rest: for a path [A, B, C] this gives kinds
      // [C, B] and an all-true mask of length 2.
      ObjectKind[] kinds = ContainerUtil.reverse(path.subList(1, path.size())).toArray(new ObjectKind[path.size() - 1]);
      boolean[] mask = new boolean[kinds.length];
      Arrays.fill(mask, true);
      return applyImplicitImports(null, TreePatternUtils.mask(prev, kinds, mask, false));
    }

    // One pattern per reference, united; references for which createRefPattern returns null are
    // dropped.
    TreePattern state = TreePatternUtils.union(JBIterable.from(refs).transform(reference -> createRefPattern(prev, reference)).filter(candidate -> {
      return candidate != null;
    }));

    // prev and the new state are merged by a factory whose keep and drop decisions depend on
    // whether the USE statement is inclusive.
    final boolean inclusive = stmt.isInclusive();
    state = new TreePatternUtils.GroupedGroupFactory() {
      @Override
      protected boolean checkGroup(TreePatternNode.BaseNaming naming,
                                   ObjectKind kind,
                                   @NotNull Iterable<TreePatternNode.Group> value) {
        return hasSecond(value);
      }

      @Override
      protected boolean checkNode(TreePatternNode.BaseNaming naming,
                                  ObjectKind kind,
                                  @NotNull Iterable<TreePatternNode<?>> value) {
        return hasSecond(value);
      }

      @Override
      protected boolean willDestroyEmpty(TreePatternNode.BaseNaming naming,
                                         ObjectKind kind,
                                         Iterable<TreePatternNode<?>> groups) {
        // A group with fewer than two usable entries is destroyed when it ends up empty.
        return !hasSecond(groups);
      }

      @Override
      public boolean mergeChildren() {
        return false;
      }

      // Looks at no more than the first two items. With a missing or null second item, the answer
      // is true only if there is a first item and the statement is inclusive. A second item that
      // is not a node, or a node with positive naming, gives true. Any other second node gives
      // true only when the first item is non-null.
      private boolean hasSecond(@NotNull Iterable<?> value){
        Iterator<?> it = value.iterator();
        Object first = it.hasNext() ? it.next() : null;
        Object second = it.hasNext() ? it.next() : null;
        if (second == null) {
          return first != null && inclusive;
        }
        if (!(second instanceof TreePatternNode)) {
          return true;
        }
        else {
          if (((TreePatternNode)second).naming instanceof TreePatternNode.PositiveNaming) {
            return true;
          }

          if (first == null) {
            return false;
          }
          else {
            return true;
          }
        }
      }
    }.merge(Arrays.asList(prev, state));
    // The merged pattern goes through the hook without data source names.
    return applyImplicitImports(null, state);
  }

  protected boolean canBeWithoutCurrentSchema() {
    // The default false makes processImports keep the previous pattern when a USE statement names
    // nothing.
    return false;
  }

  protected TreePattern createRefPattern(@NotNull TreePattern prev, @NotNull SqlReferenceExpression ref) {
    // The pattern is built from the reference's own target kind and the dialect's Dbms.
    return SqlImportUtil.createRefPattern(ref, ref.getReferenceElementType().getTargetKind(), getDbms());
  }

  @NotNull
  public Set<ObjectKind> getIgnoredParentKinds(@Nullable PsiElement context, @NotNull ObjectKind target) {
    // No parent kinds are ignored by default, for any context or target.
    return Collections.emptySet();
  }

  @Nullable
  public IElementType getFunctionParserExtension(@NotNull String name) {
    // touches SqlCompositeElementTypes before the registry lookup
    IElementType unused = SqlCompositeElementTypes.SQL_PARAMETER_REFERENCE;
    // The composite type is looked up under "SQL_" plus the name, so "FOO" is looked up as
    // "SQL_FOO"; null means no such extension.
    return SqlTokenRegistry.findCompositeType("SQL_" + name);
  }

  @NotNull
  public ObjectKind unaliased(@NotNull ObjectKind kind) {
    // Identity by default; dialects with alias kinds map them to their base kind here, and
    // getParentDbTypes relies on that.
    return kind;
  }

  public boolean allowGlobalTableResolve(@NotNull PsiElement place) {
    // Tables are not resolved globally by default.
    return false;
  }

  @NotNull
  public Set<SqlFunctionDefinition.Location> getExpectedFunctionLocations(@Nullable SqlExpression expression) {
    // A null expression, or one not in a table-function position, expects only normal functions.
    // Each call returns a new, mutable EnumSet.
    return expression != null && isTableFunctionCallRef(expression)
           ? EnumSet.of(SqlFunctionDefinition.Location.NORMAL, SqlFunctionDefinition.Location.TABLE_FUNCTION)
           : EnumSet.of(SqlFunctionDefinition.Location.NORMAL);
  }

  private static boolean isTableFunctionCallRef(@NotNull PsiElement expr) {
    PsiElement parent = expr.getParent();
    // && binds tighter than ||. The expression qualifies either as the callee of a call that sits
    // inside a function-call table expression, or when its parent is a query expression.
    return parent instanceof SqlFunctionCallExpression && parent.getParent() instanceof SqlFunctionCallTableExpressionImpl ||
           parent instanceof SqlQueryExpression;
  }

  @NotNull
  public DFABuildingVisitor createDFAVisitor() {
    // A new visitor is created on each call, bound to this dialect.
    return new DFABuildingVisitor(this);
  }

  @NotNull
  public SqlErrorSpecHelper getErrorSpecHelper() {
    // Every dialect that does not override this shares the default helper instance.
    return SqlErrorSpecHelper.DEFAULT_INSTANCE;
  }

  /** The dialect's keywords (by text); none where it names none. */
  public @NotNull Set<String> getKeywords() {
    return Collections.emptySet();
  }

  /** The dialect's system variables (by name); none where it names none. */
  public @NotNull Set<String> getSystemVariables() {
    return Collections.emptySet();
  }

  /** The dialect's predefined exception names; none where it names none. */
  public @NotNull Set<String> getExceptionNames() {
    return Collections.emptySet();
  }

  /** Whether a target of a kind not expected is still taken (a dialect's relaxed rule); none here. */
  public boolean isResolveTargetAccepted(@Nullable DasSymbol symbol, ObjectKind type, @NotNull Set<ObjectKind> expectedTypes,
                                         @Nullable PsiElement place, boolean strict, boolean isCompletion) {
    return false;
  }

  /** Whether a target of an expected kind is still refused (a dialect's rule); none here. */
  public boolean isResolveTargetNotAccepted(@Nullable DasSymbol symbol, ObjectKind type, @NotNull Set<ObjectKind> expectedTypes,
                                            @Nullable PsiElement place, boolean strict, boolean isCompletion) {
    return false;
  }

  public boolean isValidRawToken(@NotNull IElementType type, @NotNull CharSequence text) {
    // No raw token is valid by default, whatever its type or text.
    return false;
  }

  public boolean supportsJoinUsing() { return false; }
  public boolean supportsNaturalJoin() { return false; }

  public boolean isSpecialFunctionReference(@NotNull IElementType elementType) {
    return false;
  }

  public boolean isTableAliasAllowedAt(@NotNull PsiElement element) {
    // getContextOfType follows PSI context rather than only the direct parent, so elements whose
    // context leads into a FROM clause also allow aliases.
    return PsiTreeUtil.getContextOfType(element, SqlFromClause.class) != null;
  }

  public boolean isMultiIdReference(@NotNull SqlReferenceExpression expression) {
    return false;
  }

  @Nullable
  public SqlDateTimeLanguageHelper getDateTimeHelper() {
    return null;
  }

  public boolean shouldHide(@Nullable DasSymbol symbol, @Nullable PsiElement place) {
    // Hiding happens only when the dialect supports overload resolution and place is a callee. A
    // routine is hidden when its parameters cannot accept the enclosing call's arguments. A null
    // symbol, a non-routine object or a missing enclosing call is never hidden.
    if (supportsOverloadResolution() &&
        place != null && SqlPsiUtilKt.isSqlCalleeExpression(place)) {
      SqlFunctionCallExpression call = PsiTreeUtil.getParentOfType(place, SqlFunctionCallExpression.class);
      DasObject dasObject = symbol != null ? symbol.getDasObject() : null;
      return call != null && dasObject instanceof DasRoutine && !checkArgumentMatch((DasRoutine)dasObject, call);
    }
    return false;
  }

  protected boolean supportsOverloadResolution() {
    // The default false turns off overload-based hiding in shouldHide entirely.
    return false;
  }

  @NotNull
  public JBIterable<? extends DasArgument> getParametersForCallCheck(@NotNull DasRoutine routine) {
    //noinspection unchecked
    return DasUtil.getParameters(routine);
  }

  /**
   * Operators always match. The check runs in three passes: positional arguments, then named
   * arguments, then defaults and type conversion. Example: parameters (a, b with a default, c)
   * against f(1, c => 2): a takes 1 and namedArgStart is 1; c is at index 2, which is at least 1,
   * so it is accepted. b is covered by its default, and then both argument types are checked.
   */
  private boolean checkArgumentMatch(@NotNull DasRoutine routine, @NotNull SqlFunctionCallExpression call) {
    if (routine instanceof DasOperator) return true;
    SqlExpressionList parameterList = call.getParameterList();
    // A call without a parameter list is treated as having no arguments.
    List<SqlExpression> arguments = parameterList != null ? parameterList.getExpressionList() : Collections.emptyList();
    List<? extends DasArgument> parameters = getParametersForCallCheck(routine).toList();

    Map<DasArgument, JBIterable<SqlExpression>> argumentMap = new THashMap<>();
    int paramCount = parameters.size();
    int argCount = arguments.size();
    int argIndex = 0;
    // Positional pass: it stops at the first named argument and fails when there are more
    // positional arguments than parameters.
    while (argIndex < argCount) {
      SqlExpression arg = arguments.get(argIndex);
      if (arg instanceof SqlNamedParameterValueExpression) {
        break;
      }

      if (argIndex >= paramCount) {
        return false;
      }

      DasArgument parameter = parameters.get(argIndex);
      if (parameter.isVariadic()) {
        // A variadic parameter takes every remaining argument, named or not, and setting argIndex
        // to argCount ends both loops.
        argumentMap.put(parameter, JBIterable.from(arguments.subList(argIndex, argCount)));
        argIndex = argCount;
      }
      else {
        argumentMap.put(parameter, JBIterable.of(arg));
        argIndex++;
      }
    }

    int namedArgStart = argIndex;
    // After the first named argument, every argument must be named; a positional one there fails
    // the match.
    for (; argIndex < argCount; argIndex++) {
      SqlExpression arg = arguments.get(argIndex);
      if (arg instanceof SqlNamedParameterValueExpression) {
        SqlReferenceExpression paramRef = (SqlReferenceExpression)((SqlNamedParameterValueExpression)arg).getLOperand();
        Condition<DasNamed> condition = DbSqlUtil.byName(paramRef.getName(), paramRef.isQuoted(), null, this);
        int paramIndex = ContainerUtil.indexOf(parameters, condition);
        // A name that matches no parameter gives index -1, which is always below namedArgStart, so
        // it fails. So does a name for a parameter already filled by position.
        if (paramIndex < namedArgStart) return false;
        argumentMap.put(parameters.get(paramIndex), JBIterable.of(arg));
      }
      else {
        return false;
      }
    }

    // Every parameter without a mapped argument needs a default. Every mapped argument's SQL data
    // type must implicitly convert to the parameter's type, or the routine does not match.
    for (DasArgument parameter : parameters) {
      JBIterable<SqlExpression> args = argumentMap.get(parameter);
      if (args == null && parameter.getDefault() == null) return false;
      if (args == null) continue;
      for (SqlExpression arg : args) {
        if (!getTypeSystem().supportsImplicitConversion(arg.getSqlType().getDataType(), parameter.getDataType())) return false;
      }
    }

    return true;
  }
}
