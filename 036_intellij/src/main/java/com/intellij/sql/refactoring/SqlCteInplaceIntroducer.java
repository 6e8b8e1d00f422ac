/*
 * Runs the in-place Introduce CTE refactoring on an SQL subquery. When the template starts,
 * createFieldToStartTemplateOn rebuilds the statement's WITH clause as text with a new named entry
 * holding the subquery. It parses that text through a throwaway statement, splices the resulting
 * clause into the context element and hands the new entry to the base class as the template
 * variable to rename. The myDeleteSelf flag separates setup from the running template: until the
 * entry exists, restoreState runs and deleteTemplateField is ignored, and afterwards the reverse
 * holds. Most other hooks are stubbed out, so there is no options panel, no name suggestion and no
 * replace-all mode.
 */
package com.intellij.sql.refactoring;

import com.intellij.database.util.DdlBuilder;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.introduce.inplace.AbstractInplaceIntroducer;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.SqlNamesGenerator;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.sql.psi.SqlWithClause;
import com.intellij.sql.psi.SqlWithQueryExpression;
import com.intellij.sql.psi.impl.SqlColumnAliasListImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.util.CommonProcessors;
import com.intellij.util.MergeQuery;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Query;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SqlCteInplaceIntroducer extends AbstractInplaceIntroducer<SqlAsExpression, PsiElement> {
  /**
   * The subquery as passed in, before expansion to its alias; its text becomes the body of the new
   * CTE, and its position decides where the entry is inserted.
   */
  private final SqlExpression myInnerExpr;

  /**
   * The new CTE entry, set while the template is built and used as the template variable and caret
   * anchor.
   */
  private SqlAsExpression myId;
  private boolean myDeleteSelf;

  /**
   * Element whose WITH clause is extended, or before whose first child a new clause is added when
   * it has none.
   */
  private final PsiElement myContext;

  SqlCteInplaceIntroducer(Project project, Editor editor, @NotNull SqlExpression subquery, @NotNull PsiElement context, FileType fileType) {
    // The subquery widened to its enclosing alias expression is both the expression and the single
    // occurrence the base class works on.
    super(project, editor, SqlSubqueryUtils.expandedToAlias(subquery), null, new PsiElement[]{SqlSubqueryUtils.expandedToAlias(subquery)},
          SqlBundle.message("command.name.introduce.cte"), fileType);
    this.myInnerExpr = subquery;
    this.myContext = context;
  }

  @Override
  public PsiElement restoreExpression(@NotNull PsiFile containingFile, @NotNull SqlAsExpression variable, @NotNull RangeMarker marker, String exprText) {
    // Takes the tokens at the marker's first and last characters and returns their nearest common
    // parent, or null when either offset has no element.
    PsiElement start = containingFile.findElementAt(marker.getStartOffset());
    PsiElement end = containingFile.findElementAt(marker.getEndOffset() - 1);
    return start != null && end != null ? PsiTreeUtil.findCommonParent(start, end) : null;
  }

  @Override
  protected String getActionName() {
    return "Introduce CTE";
  }

  @Nullable
  @Override
  protected SqlAsExpression createFieldToStartTemplateOn(boolean replaceAll, String @NotNull [] names) {
    Language language = myContext.getContainingFile().getLanguage();
    assert language instanceof SqlLanguageDialect : "Expected an instance of SqlLanguageDialect but got: " + language.getClass();

    SqlLanguageDialect dialect = (SqlLanguageDialect)language;
    StringBuilder out = new StringBuilder();
    DdlBuilder builder = new DdlBuilder(out);
    builder.applyCodeStyle(myProject, dialect);

    SqlWithClause with = SqlSubqueryUtils.extractWithClause(myContext);

    List<SqlExpression> allExpressions = PsiTreeUtil.getChildrenOfTypeAsList(with, SqlExpression.class);
    // Index of the WITH entry that contains the subquery; stays -1 when the subquery lies outside
    // every entry, for example in the main query.
    int parent = -1;
    for (int i = 0; i < allExpressions.size(); i++) {
      SqlExpression expression = allExpressions.get(i);
      if (PsiTreeUtil.isAncestor(expression, myInnerExpr, true)) {
        parent = i;
        break;
      }
    }

    // Entries placed before the new one: for entries a, b, c with the subquery inside b (parent 1)
    // this is the text of a; with parent 0 it is empty; with -1 it is the whole existing clause,
    // keyword included, so the new entry goes last.
    String prepend =
      with  == null || parent == 0 ? "" :
      parent== -1 ? with.getText() :
      allExpressions.stream().limit(parent).map(PsiElement::getText).collect(Collectors.joining(", "));

    // Entries placed after the new one, from the containing entry onward, so with parent 1 this is
    // b, c and the CTE is declared before the entry that uses it.
    String append =
      with == null || parent == -1 || parent >= allExpressions.size() ? "" :
      allExpressions.stream().skip(parent).map(PsiElement::getText).collect(Collectors.joining(", "));

    boolean noPrepend = StringUtil.isEmptyOrSpaces(prepend);
    // The keyword is emitted only when the prepended text does not already start with it, as it
    // does when the whole existing clause was copied.
    if (noPrepend || !StringUtil.startsWithIgnoreCase(prepend.trim(), "with")) {
      builder.keyword("with").space();
    }

    if (!noPrepend) {
      builder.plain(prepend).symbol(",").space();
    }

    String aliasName = null;
    SqlColumnAliasListImpl columnAliasList = null;

    // An alias around the subquery supplies the CTE name and column list, so names used through
    // that alias carry over; otherwise a name is generated from the subquery.
    PsiElement enclosingElement = SqlImplUtil.sqlParent(SqlSubqueryUtils.expanded(myInnerExpr));
    if (enclosingElement instanceof SqlAsExpression) {
      aliasName = ((SqlAsExpression)enclosingElement).getNameElement().getName();
      columnAliasList = PsiTreeUtil.getChildOfType(enclosingElement, SqlColumnAliasListImpl.class);
    }

    if (aliasName == null) aliasName = SqlNamesGenerator.suggestAliasName(myInnerExpr);

    // Offset of the name in the generated text; the parsed clause starts at offset 0 of that text,
    // so the same offset finds the name inside the inserted clause.
    int idPos = builder.length();
    builder.identifier(aliasName);
    if (columnAliasList != null) {
      builder.plain(columnAliasList.getText());
    }

    builder.space().keyword("as");
    builder.space().symbol("(").plain(myInnerExpr.getText()).symbol(")");
    if (!StringUtil.isEmptyOrSpaces(append)) {
      builder.symbol(",").space().plain(append);
    }

    // A dummy main query makes the text a complete SELECT statement so it parses; only its WITH
    // clause is kept.
    builder.newLine().plain("SELECT * from aaa");

    SqlSelectStatement select = PsiTreeUtil.findChildOfType(SqlPsiElementFactory.createStatementFromText(out.toString(), SqlImplUtil.getSqlDialectSafe(myContext), myProject, myContext), SqlSelectStatement.class, false);
    assert select != null;

    SqlWithQueryExpression withEx = ObjectUtils.tryCast(select.getQueryExpression(), SqlWithQueryExpression.class);
    assert withEx != null;
    SqlWithClause newWith = withEx.getWithClause();

    if (with != null) {
      with = (SqlWithClause)with.replace(newWith);
    } else {
      // Without an existing clause, the new one is added before the context's first child together
      // with what lies between it and the dummy query, such as the line break, or alone when the
      // parse has no main expression.
      with = (SqlWithClause)myContext.addRangeBefore(withEx.getWithClause(), (withEx.getExpression() != null ? withEx.getExpression().getPrevSibling() : withEx.getWithClause()), myContext.getFirstChild());
    }
    myId = PsiTreeUtil.getParentOfType(with.findElementAt(idPos), SqlAsExpression.class);
    if (myId == null) return null;

    // A smart pointer tracks the entry across the document commit, which can rebuild the PSI it
    // came from.
    SmartPsiElementPointer<SqlAsExpression> smartId = SmartPointerManager.getInstance(myProject).createSmartPsiElementPointer(myId);
    try {
      PsiDocumentManager.getInstance(myProject).doPostponedOperationsAndUnblockDocument(myEditor.getDocument());

      if (smartId.getElement() != null) {
        restoreState(smartId.getElement());
      }
      myId = smartId.getElement();
    }
    finally {
      // Set in finally so that from here on restoreState does nothing and deleteTemplateField may
      // remove the entry.
      myDeleteSelf = true;
      SmartPointerManager.getInstance(myProject).removePointer(smartId);
    }

    myEditor.getCaretModel().moveToOffset(myId.getTextRange().getStartOffset());
    return myId;
  }

  @Override
  @SuppressWarnings({"UnstableApiUsage"})
  protected Collection<PsiReference> collectRefs(SearchScope referencesSearchScope) {
    // For an aliased subquery, references to both the new entry and the old alias are gathered and
    // merged, and neither declaration is counted as a usage of itself.
    if (!(myExpr instanceof SqlAsExpression)) return super.collectRefs(referencesSearchScope);

    Query<PsiReference> searchExtracted = ReferencesSearch.search(myElementToRename, referencesSearchScope, false);
    Query<PsiReference> searchOriginal = ReferencesSearch.search(myExpr, referencesSearchScope, false);

    MergeQuery<PsiReference> query = new MergeQuery<>(searchExtracted, searchOriginal);
    CommonProcessors.CollectProcessor<PsiReference> processor = new CommonProcessors.CollectProcessor<PsiReference>() {
      @Override
      protected boolean accept(PsiReference reference) {
        return acceptReference(reference);
      }
    };
    query.forEach(processor);

    return processor.getResults();
  }


  protected boolean acceptReference(PsiReference reference) {
    PsiElement element = reference.getElement();
    return element != myExpr && element != myElementToRename;
  }

  @Override
  protected void addReferenceAtCaret(Collection<PsiReference> refs) {
    // intentionally does nothing
  }

  @Override
  protected void deleteTemplateField(SqlAsExpression variable) {
    if (!myDeleteSelf) {
      return;
    }

    super.deleteTemplateField(variable);
  }

  @Override
  protected int getCaretOffset() {
    if (myId != null) {
      PsiElement identifier = myId.getNameIdentifier();
      if (identifier != null) return identifier.getTextOffset();
    }

    return super.getCaretOffset();
  }

  @Override
  protected String @NotNull [] suggestNames(boolean replaceAll, @Nullable SqlAsExpression variable) {
    return new String[0];
  }

  @Override
  protected void performIntroduce() {
  }

  @Override
  public boolean isReplaceAllOccurrences() {
    // Only the one subquery is ever replaced; the setter below ignores its argument.
    return false;
  }

  @Override
  public void setReplaceAllOccurrences(boolean allOccurrences) {
  }

  @Nullable
  @Override
  protected JComponent getComponent() {
    return null;
  }

  @Override
  protected void saveSettings(@NotNull SqlAsExpression variable) {
  }

  @Override
  protected SqlAsExpression getVariable() {
    return myId;
  }

  @Override
  protected void restoreState(@NotNull SqlAsExpression psiField) {
    if (myDeleteSelf) {
      return;
    }

    super.restoreState(psiField);
  }
}
