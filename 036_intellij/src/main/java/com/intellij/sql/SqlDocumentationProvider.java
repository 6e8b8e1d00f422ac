/*
 * Supplies editor documentation popups, quick-navigate text and the documentation target for SQL
 * code. Definitions are shown as their kind, qualified name and highlighted source text. Function
 * references are answered from dialect help pages picked by the best-matching call prototype.
 * Asterisk references list their expanded columns. The findRelatedDbElements methods climb from an
 * element through enclosing references and definitions, resolve them to database model elements,
 * and add the file's own element and data source; RecursionManager turns cyclic resolution into an
 * empty result.
 */
package com.intellij.sql;

import com.intellij.codeInsight.TargetElementUtil;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.QNameUtil;
import com.intellij.lang.Language;
import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.psi.SqlAlterInstruction;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.impl.SqlAsteriskSymbol;
import com.intellij.sql.psi.impl.SqlElementDescriptionProvider;
import com.intellij.sql.psi.impl.SqlFileImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.sql.symbols.DasSymbolUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDocumentationProvider implements DocumentationProvider {
  /**
   * Definitions give the kind name, a space and the qualified name. Other elements are resolved to
   * a symbol: builtin functions give just their name, any remaining reference expression gives its
   * own name, and everything else gives null.
   */
  public String getQuickNavigateInfo(PsiElement element, PsiElement originalElement) {
    if (element instanceof SqlDefinition) {
      SqlDefinition def = (SqlDefinition)element;
      String type = SqlElementDescriptionProvider.getKindName(def);
      return type + " " + QNameUtil.getQualifiedName(def);
    }

    // A missing symbol leaves das null, so the builtin check below simply fails.
    DasSymbol symbol = DasSymbolUtil.getOrResolveSymbol(element);
    DasObject das = symbol == null ? null : symbol.getDasObject();

    if (das instanceof BuiltinFunction) {
      return das.getName();
    }

    return element instanceof SqlReferenceExpression ? ((SqlReferenceExpression)element).getName() : null;
  }

  public String generateDoc(PsiElement element, PsiElement originalElement) {
    // Both the definition branch and the asterisk branch need the dialect to highlight SQL as
    // HTML.
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(element);
    if (element instanceof SqlDefinition) {
      // A definition inside an ALTER instruction shows the whole instruction, so the popup
      // contains the statement and not just the defined fragment.
      PsiElement defDoc = element.getParent() instanceof SqlAlterInstruction ? element.getParent() : element;
      SqlDefinition def = (SqlDefinition)element;
      String obj = SqlElementDescriptionProvider.getKindName(def);
      // A null source text is highlighted as an empty string.
      return obj + " <b>" + QNameUtil.getQualifiedName(def) + "</b>" + "<br><pre><code>" +
             DbSqlUtil.sql2Html(element.getProject(), dialect, ObjectUtils.notNull(defDoc.getText(), "")) +
             "</code></pre>";
    }

    DasSymbol symbol = DasSymbolUtil.getOrResolveSymbol(element);
    DasObject das = symbol == null ? null : symbol.getDasObject();

    // Function help needs the original element to find the file language and the enclosing call.
    // Without it the function branch is skipped and the asterisk check runs instead.
    if (das instanceof SqlFunctionDefinition && originalElement != null) {
      // The language class of the file holding the original element decides which dialect's help
      // resources are read.
      Class<? extends Language> c = originalElement.getContainingFile().getLanguage().getClass();
      SqlFunctionCallExpression call = (SqlFunctionCallExpression)PsiTreeUtil.getParentOfType(originalElement, SqlFunctionCallExpression.class);
      // With no enclosing call the prototype stays null, and getDocumentation then falls back to
      // the general page.
      SqlFunctionDefinition.Prototype prototype = call == null ? null : SqlFunctionsUtil.chooseTheBestPrototype(call, false);

      return getDocumentation((SqlFunctionDefinition)das, prototype, c);
    }

    if (SqlImplUtil.isAsteriskRef(element)) return generateAsteriskDocumentation(element, dialect);

    return null;
  }

  @Nullable
  private static String generateAsteriskDocumentation(PsiElement element, SqlLanguageDialectEx dialect) {
    // Reached only after isAsteriskRef accepted the element, and the cast relies on that.
    SqlReferenceExpression expr = (SqlReferenceExpression)element;
    ResolveResult resolved = expr.resolveSingle();
    SqlAsteriskSymbol asterisk =
      ObjectUtils.tryCast(SqlImplUtil.getImmediateTarget(resolved), SqlAsteriskSymbol.class);
            
    // If the reference's immediate target is not an asterisk symbol, there is nothing to list.
    if (asterisk == null) return null;

    SqlTableType sqlTableType = asterisk.getTableType();
    int columnCount = sqlTableType.getColumnCount();
    // The naming service of the dialect's DBMS re-quotes column names that were quoted in the
    // source.
    NamingService namingService = NamingServices.getNamingService(dialect.getDbms());

    StringBuilder doc = new StringBuilder();
    doc.append("<pre><code>");

    // Each column becomes "name type" and is highlighted separately. For example, columns id INT
    // and a quoted Name VARCHAR give two lines joined by a comma and a newline.
    for (int i = 0; i < columnCount; i++) {
      String columnName = sqlTableType.getColumnName(i);
      if (sqlTableType.isColumnQuoted(i)) {
        columnName = namingService.enquoteName(columnName);
      }

      String columnDef = columnName + " " + sqlTableType.getColumnType(i).getDataType().getSpecification();

      // The separator goes before every column except the first, so no trailing comma appears.
      if (i > 0) {
        doc.append(",\n");
      }

      doc.append(DbSqlUtil.sql2Html(element.getProject(), dialect, columnDef));
    }

    doc.append("</code></pre>");

    return doc.toString();
  }

  @Nullable
  public static String getDocumentation(@NotNull SqlFunctionDefinition das,
                                        @Nullable SqlFunctionDefinition.Prototype prototype,
                                        @NotNull Class<? extends Language> c) {
    // Prototype id 0, for a null or unnumbered prototype, skips the prototype-specific page.
    int nPrototype = prototype == null ? 0 : prototype.getPrototypeId();

    String alias = das.getAliasedFunction();

    // For example, alias foo@bar with prototype 2 first tries functions/foo_bar-2.html and then
    // functions/foo_bar.html.
    String link = "functions/" + alias.replace('@', '_');

    // prefer the prototype-specific page, fall back to the general one
    if (nPrototype > 0) {
      // A missing prototype page throws IOException, which is ignored so the general page is tried
      // next.
      try {
        return SqlDialectImplUtil.getDialectHelpResource(c, link + "-" + nPrototype + ".html");
      }
      catch (IOException ignore) {
      }
    }

    try {
      return SqlDialectImplUtil.getDialectHelpResource(c, link + ".html");
    }
    catch (IOException ioe) {
      // Null means neither page could be read.
      return null;
    }
  }

  /**
   * Completion items that are function prototypes are documented through their function wrapped as
   * PSI. Other lookup objects return null.
   */
  public PsiElement getDocumentationElementForLookupItem(PsiManager psiManager, Object object, PsiElement element) {
    if (object instanceof SqlFunctionDefinition.Prototype) {
      return SqlImplUtil.wrapObjectToPsi(((SqlFunctionDefinition.Prototype)object).getFunction(), psiManager.getProject());
    }
    return null;
  }

  @Nullable
  public PsiElement getCustomDocumentationElement(@NotNull Editor editor, @NotNull PsiFile file, @Nullable PsiElement contextElement, int targetOffset) {
    // The context element's offset wins over the caret target offset when one is given.
    PsiReference ref = TargetElementUtil.findReference(editor, contextElement == null ? targetOffset : contextElement.getTextOffset());
    // Picks the first related element that passes CAN_CONNECT_TO, most specific first, or null if
    // none does.
    return findRelatedDbElements(ref, null).filter(DbImplUtil.CAN_CONNECT_TO).first();
  }

  @NotNull
  public static JBIterable<DbElement> findRelatedDbElements(@Nullable PsiElement each, boolean leaf) {
    // Null or invalidated elements yield nothing rather than failing during resolution.
    if (each == null || !each.isValid()) return JBIterable.empty();
    if (each instanceof DbElement) return JBIterable.of((DbElement)each);
    // In leaf mode only the element itself is examined; otherwise the whole chain of parents is.
    JBIterable<PsiElement> parents = leaf ? JBIterable.of(each) : SyntaxTraverser.psiApi().parents(each);
    // Only the nearest reference expression found on that chain is resolved.
    SqlReferenceExpression ref = parents.filter(SqlReferenceExpression.class).first();
    DbDataSource dataSource = null;
    DbElement element = null;
    // The file-level database element and data source are added only outside leaf mode.
    if (!leaf) {
      VirtualFile file = PsiUtilCore.getVirtualFile(each);
      dataSource = DbImplUtil.findDataSource(each.getProject(), file);
      element = DbImplUtil.findElement(each.getProject(), file);
    }
    JBIterable<DbElement> result1 = ref != null ? findRelatedDbElements(ref.getReference(), null) : JBIterable.empty();
    JBIterable<DbElement> result2 = parents.filter(SqlDefinition.class)
      .filter(SqlDefinition.class)
      .flatMap(o -> findRelatedDbElements(null, o));
    // Results run from most to least specific: reference targets, then enclosing definitions, then
    // the file element and data source. Duplicates are dropped.
    return result1.append(result2).append(element).append(dataSource).unique();
  }

  @NotNull
  private static JBIterable<DbElement> findRelatedDbElements(@Nullable PsiReference ref, @Nullable SqlDefinition def) {
    // Resolution needs either a poly-variant reference or a definition.
    if (!(ref instanceof PsiPolyVariantReference) && def == null) return JBIterable.empty();
    // The guard key is the reference when present, else the definition. Re-entering with the same
    // key returns null, which is turned into an empty result.
    JBIterable<DbElement> result = RecursionManager.doPreventingRecursion(
      ObjectUtils.coalesce(ref, def), false, () ->
        ref instanceof PsiPolyVariantReference ?
        findRelatedDbElementsImpl((PsiPolyVariantReference)ref) :
        findRelatedDbElementsImpl(def));
    return result != null ? result : JBIterable.empty();
  }

  @NotNull
  private static JBIterable<DbElement> findRelatedDbElementsImpl(@NotNull PsiPolyVariantReference ref) {
    // Every resolve variant is used. Database elements are kept, SQL definitions are mapped
    // through their own lookup, and other targets are dropped.
    return JBIterable.of(ref.multiResolve(false))
      .map(ResolveResult::getElement)
      .flatMap(o -> o instanceof DbElement ? JBIterable.of((DbElement)o) :
                    o instanceof SqlDefinition ? findRelatedDbElementsImpl((SqlDefinition)o) :
                    JBIterable.empty())
      .filter(DbElement.class);
  }

  @NotNull
  private static JBIterable<DbElement> findRelatedDbElementsImpl(@NotNull SqlDefinition def) {
    ObjectKind kind = def.getKind();
    PsiElement nameElement = def.getNameElement();
    // A definition without a name element cannot be looked up.
    if (nameElement == null) return JBIterable.empty();

    // An existing reference keeps its element type; otherwise column definitions use column
    // references and all other kinds use generic references.
    SqlReferenceElementType elementType =
      nameElement instanceof SqlReferenceExpression ? ((SqlReferenceExpression)nameElement).getReferenceElementType() :
      kind == ObjectKind.COLUMN ? SqlCompositeElementTypes.SQL_COLUMN_REFERENCE : SqlCompositeElementTypes.SQL_REFERENCE;
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(nameElement);
    // Unescaped text lets names inside injected string literals parse without the host language's
    // escaping.
    String unescapedText = InjectedLanguageManager.getInstance(def.getProject()).getUnescapedText(nameElement);
    // The synthetic reference uses nameElement as context so it resolves in the same scope as the
    // definition.
    SqlReferenceExpression newExpr = SqlPsiElementFactory.createReferenceFromText(unescapedText, dialect, elementType, nameElement);
    if (newExpr == null) return JBIterable.empty();

    JBIterable<DbElement> immediate =
      JBIterable.of(newExpr.multiResolve(false)).transform(ResolveResult::getElement).filter(DbElement.class);
    // A direct resolution to database elements is final, and parents are consulted only when it
    // finds nothing.
    if (immediate.isNotEmpty()) return immediate;

    // otherwise resolve the parent definitions and look the name up inside their database elements
    DasObject parentDas = def.getDasParent();
    // A group parent contributes each of its delegates; otherwise the parent is used only if it is
    // itself a definition.
    JBIterable<SqlDefinition> parents = parentDas instanceof SqlFileImpl.GroupImpl
                                        ? ((SqlFileImpl.GroupImpl)parentDas).delegates()
                                        : JBIterable.of(ObjectUtils.tryCast(parentDas, SqlDefinition.class));
    return parents.flatten(o -> findRelatedDbElementsImpl(o)
      .flatMap(e -> {
        // The name is rebuilt with the parent's database element as context, so it resolves one
        // level inside it. For example, a column is looked up within its table's resolved database
        // table. A failed creation throws here.
        SqlReferenceExpression immediateLevelRef = SqlPsiElementFactory.createReferenceFromText(unescapedText, dialect, elementType, e);
        return findRelatedDbElementsImpl(Objects.requireNonNull(immediateLevelRef).getReference());
      }));
  }
}
