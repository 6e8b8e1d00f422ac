/*
 * Flags comparisons of an expression with a NULL literal through = or any not-equal operator,
 * outside Sybase dialects, and offers a fix that rewrites them as IS NULL or IS NOT NULL.
 * visitSqlBinaryExpression tries process with NULL on the left first, then on the right, so each
 * visit adds at most one problem. process builds the replacement text and hands it to a
 * MyConvertFix, which later replaces the whole binary expression's text in the document.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.database.Dbms;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlImplUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlNullComparisonInspection extends SqlInspectionBase {
  @Override
  protected SqlInspectionBase.SqlAnnotationVisitor createAnnotationVisitor(@NotNull SqlLanguageDialectEx dialect,
                                                                           @NotNull InspectionManager manager,
                                                                           @NotNull List<ProblemDescriptor> result,
                                                                           boolean onTheFly) {
    Dbms dbms = dialect.getDbms();
    // Sybase dialects get no visitor, so nothing is reported there.
    if (dbms.isSybase()) {
      return null;
    }

    return new SqlInspectionBase.SqlAnnotationVisitor(manager, dialect, result) {

      @Override
      public void visitSqlBinaryExpression(@NotNull SqlBinaryExpression o) {
        // Comparisons nested anywhere inside a function call are left alone.
        if (PsiTreeUtil.getParentOfType(o, SqlFunctionCallExpression.class) != null) return;
        // With NULL on both sides the left check wins; the right one runs only when the left found
        // nothing or stopped at the Transact-SQL assignment case.
        if (!process(o, true)) process(o, false);
        super.visitSqlBinaryExpression(o);
      }

      // Returns true only when a problem was added; left selects which operand must be the NULL
      // literal, and the other operand is kept in the rewrite.
      public boolean process(@NotNull SqlBinaryExpression o, boolean left) {
        IElementType sign = o.getOpSign();
        SqlExpression r = o.getROperand();
        SqlExpression l = o.getLOperand();
        SqlExpression operand = left ? l : r;
        SqlExpression opposite = left ? r : l;
        boolean eq = sign == SqlTokens.SQL_OP_EQ;
        boolean neq = sign == SqlTokens.SQL_OP_NEQ
                      || sign == SqlTokens.SQL_OP_NEQ2
                      || sign == SqlTokens.SQL_OP_NEQ3
                      || sign == SqlTokens.SQL_OP_NEQ_WS
                      || sign == SqlTokens.SQL_OP_NEQ2_WS
                      || sign == SqlTokens.SQL_OP_NEQ3_WS;

        // The NULL must be a special literal whose text is null in any letter case; a missing
        // operand on either side skips the check.
        if (operand != null
            && opposite != null
            && operand.getNode().getElementType() == SqlCompositeElementTypes.SQL_SPECIAL_LITERAL
            && StringUtil.equalsIgnoreCase("null", operand.getText())) {
          if (eq || neq) {
            // In Transact-SQL, SELECT @v = NULL assigns the variable instead of comparing, so a
            // variable opposite NULL inside the enclosing query's SELECT clause is not reported.
            if (dbms.isTransactSql() &&
                opposite instanceof SqlReferenceExpression &&
                ((SqlReferenceExpression)opposite).getReferenceElementType().getTargetKind() == ObjectKind.VARIABLE) {
              SqlQueryExpression query = PsiTreeUtil.getParentOfType(o, SqlQueryExpression.class);
              SqlSelectClause selectClause = query == null ? null : query.getSelectClause();
              if (PsiTreeUtil.isAncestor(selectClause, o, true)) return false; // variable assignment inside SELECT clause
            }

            // Keywords are cased by the project's code style for this file's dialect, so the text
            // may come out lower case.
            DdlBuilder builder = new DdlBuilder()
                                    .applyCodeStyle(o.getProject(), SqlImplUtil.getSqlDialectSafe(o))
                                    .keyword("IS");
            if (neq) builder.space().keyword("NOT");
            String what = builder.space().keyword("NULL").getStatement();
            String text = SqlBundle.message("inspection.message.suspicious.comparison.with.null.probably.operator.should.be.used", what);
            // The fix title shows the operator in upper case, whatever the code style.
            String title = SqlBundle.message("intention.family.name.use.operator", StringUtil.toUpperCase(what));

            // Operand order is normalized: NULL <> a and a <> NULL both become a IS NOT NULL, and
            // x = null becomes x IS NULL.
            String replacement = opposite.getText() + " " + what;
            // The problem spans the whole binary expression, which is exactly the range the fix
            // later replaces.
            addDescriptor(myManager
                            .createProblemDescriptor(o, text, new MyConvertFix(title, replacement),
                                                     ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
            return true;
          }
        }
        return false;
      }
    };
  }

  /**
   * Holds only precomputed strings, so applying the fix does not need the visitor.
   */
  private static class MyConvertFix implements LocalQuickFix {
    @IntentionFamilyName
    private final String myTitle;

    @NotNull
    private final String myReplacement;

    protected MyConvertFix(@IntentionFamilyName @NotNull String title, @NotNull String replacement) {
      this.myTitle = title;
      this.myReplacement = replacement;
    }


    @IntentionFamilyName
    @NotNull
    @Override
    public String getFamilyName() {
      return myTitle;
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      PsiElement element = descriptor.getPsiElement();

      PsiDocumentManager instance = PsiDocumentManager.getInstance(project);
      PsiFile file = element.getContainingFile();
      Document document = instance.getDocument(file);
      // Edits the document text directly; when the file has no document the fix does nothing.
      if (document != null) {
        TextRange range = element.getTextRange();

        // For example, the text a = NULL at offsets 10 to 18 is replaced in full by a IS NULL.
        document.replaceString(range.getStartOffset(), range.getEndOffset(), myReplacement);
      }
    }
  }
}
