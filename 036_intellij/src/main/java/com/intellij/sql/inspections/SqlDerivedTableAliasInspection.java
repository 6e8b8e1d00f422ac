/*
 * Reports a parenthesized subquery or UNION placed directly in a FROM clause or JOIN with no
 * alias, and offers a fix that appends one. It runs only for the MySQL, PostgreSQL, Transact-SQL,
 * Derby and Mongo dialects. The visitor first strips redundant nested parentheses to find what
 * they really hold. It then tests the parent of the outermost parentheses and reports the problem
 * on that outer element, with the fix bound to the same element. The fix edits the document text,
 * commits it so the PSI matches, and selects the new alias in the editor so it can be renamed at
 * once.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.Dbms;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.SqlNamesGenerator;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlUnionExpression;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDerivedTableAliasInspection extends SqlInspectionBase {

    @Override
    protected SqlAnnotationVisitor createAnnotationVisitor(@NotNull SqlLanguageDialectEx dialect, @NotNull InspectionManager manager, @NotNull List<ProblemDescriptor> result, boolean onTheFly) {
        final Dbms dbms = dialect.getDbms();
        // Returning null supplies no visitor, so files in any other dialect get no check at all.
        if (!dbms.isMysql() && !dbms.isPostgres() && !dbms.isTransactSql() && !dbms.isDerby() && !dbms.isMongo()) return null;

        return new SqlAnnotationVisitor(manager, dialect, result) {
            @Override
            public void visitSqlParenthesizedExpression(@NotNull SqlParenthesizedExpression o) {
                if (shouldNotCheckElement(o)) return;

                // The parent comes from the outermost expression, because only those parentheses
                // sit directly under the FROM clause or join.
                final PsiElement parent = o.getParent();
                SqlParenthesizedExpression item = o;
                // unwrap nested parentheses around a single expression
                while (true) {
                    final List<SqlExpression> list = item.getExpressionList();
                    final SqlExpression expression = ContainerUtil.getFirstItem(list);
                    if (list.size() != 1 || !(expression instanceof SqlParenthesizedExpression)) break;
                    item = (SqlParenthesizedExpression)expression;
                }

                // The skip test is applied again to the unwrapped content, since it can differ
                // from the outer element.
                if (shouldNotCheckElement(item)) return;

                final List<SqlExpression> list = item.getExpressionList();
                // Only a single query or UNION inside counts, so a list such as "(a, b)" or
                // parentheses around a plain table reference are not reported.
                if ((parent instanceof SqlFromClause || parent instanceof SqlJoinExpression) &&
                    list.size() == 1 && (list.get(0) instanceof SqlQueryExpression || list.get(0) instanceof SqlUnionExpression)) {
                    // The problem and the fix both target the outer element, so the alias lands
                    // after the last closing parenthesis.
                    addDescriptor(myManager.createProblemDescriptor(o, SqlBundle.message("derived.table.alias"), new IntroduceAliasQuickFix(o), ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
                }

                // The base visitor's handling still runs after this check, whether or not a
                // problem was added.
                super.visitSqlParenthesizedExpression(o);
            }
        };
    }

    /**
     * Quick fix that appends " as " and a generated alias after the parenthesized expression, then
     * selects the alias when an editor is available.
     */
    private static class IntroduceAliasQuickFix extends SqlEditorAwareFix<SqlParenthesizedExpression> {
        IntroduceAliasQuickFix(@Nullable SqlParenthesizedExpression element) {
            super(element);
        }

        @NotNull
        @Override
        public String getText() {
            return SqlBundle.message("quickfix.name.introduce.alias");
        }

        @Override
        public void applyFix(@NotNull Project project, @NotNull SqlParenthesizedExpression element, @Nullable Editor editor) {
            PsiDocumentManager instance = PsiDocumentManager.getInstance(project);
            PsiFile file = element.getContainingFile();
            Document document = instance.getDocument(file);
            // With no document for the file there is nothing to edit, so the fix does nothing.
            if (document == null) return;

            String alias = SqlNamesGenerator.suggestAliasName(element);
            String asKeyword = " as ";
            // The end offset is read before the insert, so it still marks the closing parenthesis
            // when the text is added there.
            int insertOffset = element.getTextRange().getEndOffset();
            document.insertString(insertOffset, asKeyword + alias);
            // Committing brings the PSI tree in line with the edited text before the caret is
            // moved.
            instance.commitDocument(document);
            if (editor != null) {
                // With insertOffset 40 and alias "t", the text " as t" spans 40 to 45; the alias
                // starts at 40 + 4 = 44 and the selection covers 44 to 45.
                int startOffset = insertOffset + asKeyword.length();
                editor.getCaretModel().moveToOffset(startOffset);
                editor.getScrollingModel().scrollToCaret(ScrollType.RELATIVE);
                editor.getSelectionModel().setSelection(startOffset, startOffset + alias.length());
            }
        }
    }
}
