/*
 * For Transact-SQL only, flags each column dropped by an ALTER TABLE when that column belongs to
 * an index or key of the resolved table. The visitor resolves the altered table and gathers its
 * indexes and keys. It then walks the DROP instructions and resolves each column reference inside
 * them, matching the column by name. Indexes come from getIndices, which adds the CREATE INDEX
 * statements in the same file to the model's indexes. Each matching index or key yields its own
 * problem, with no quick fix.
 */
package com.intellij.sql.inspections;

import com.google.common.collect.Iterables;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiTable;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.util.Conditions;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlAlterInstruction;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCreateIndexStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.containers.JBIterable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlDropIndexedColumnInspection extends SqlInspectionBase {

    @Override
    protected SqlAnnotationVisitor createAnnotationVisitor(@NotNull SqlLanguageDialectEx dialect, @NotNull InspectionManager manager, @NotNull List<ProblemDescriptor> result, boolean onTheFly) {
        if (!dialect.getDbms().isTransactSql()) return null;

        return new SqlAnnotationVisitor(manager, dialect, result) {
            @Override
            public void visitSqlAlterStatement(SqlAlterStatement o) {
                SqlReferenceExpression reference = o.getAlterTargetReference();
                // Only ALTER statements that target a table are checked; a reference that does not
                // resolve to a PsiTable ends the visit.
                if (reference == null || reference.getReferenceElementType().getTargetKind() != ObjectKind.TABLE) return;
                final PsiElement table = reference.resolve();
                if (!(table instanceof PsiTable)) return;

                // getIndices is a protected instance method, so it is reached through the outer
                // inspection and a subclass can change where indexes come from.
                Iterable<? extends DasIndex> indices = SqlDropIndexedColumnInspection.this.getIndices((PsiTable)table);
                Iterable<? extends DasTableKey> keys = DasUtil.getTableKeys(((DasTable)table));
                // Nothing is examined when the table has neither indexes nor keys.
                if (Iterables.isEmpty(indices) && Iterables.isEmpty(keys)) return;

                // The traverser does not descend into reference expressions, so a qualified name
                // such as t.col is visited once, as its outermost reference, rather than part by
                // part.
                SyntaxTraverser<PsiElement> traverser = SqlImplUtil.sqlTraverser().expand(Conditions.notInstanceOf(SqlReferenceExpression.class));
                for (SqlAlterInstruction instruction : o.getAlterInstructions()) {
                    // Only DROP instructions matter; ADD or other alter actions in the same
                    // statement are skipped.
                    if (instruction.getInstructionType() != SqlCommonKeywords.SQL_DROP) continue;

                    for (SqlReferenceExpression ref : traverser.withRoot(instruction).filter(SqlReferenceExpression.class)) {
                        // References of any kind other than column, such as a dropped constraint
                        // name, are ignored.
                        if (ref.getReferenceElementType().getTargetKind() != ObjectKind.COLUMN) continue;

                        final PsiElement refTarget = ref.resolve();
                        if (!(refTarget instanceof DasColumn)) continue;

                        String columnName = ((DasColumn)refTarget).getName();
                        // Columns match by name alone; a column that is in both an index and a key
                        // gets two problems on the same reference, one for each.
                        for (DasIndex index : indices) {
                            if (DasUtil.containsName(columnName, index.getColumnsRef())) {
                                String indexName = index.getName();
                                // The last argument is 1 when the index has a name and 0 for the
                                // NO_NAME marker, selecting the message variant with or without
                                // the name.
                                String message = SqlBundle.message("inspection.message.attempt.to.dropping.indexed.column.choice.drop.index.before.dropping.this.column", indexName, indexName != DasUtil.NO_NAME ? 1 : 0);
                                addDescriptor(myManager.createProblemDescriptor(ref, message, (LocalQuickFix)null, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
                            }
                        }
                        for (DasTableKey key : keys) {
                            if (DasUtil.containsName(columnName, key.getColumnsRef())) {
                                String keyName = key.getName();
                                // Chooses the key message variant the same way, by whether the key
                                // has a name.
                                String message = SqlBundle.message("inspection.message.attempt.to.dropping.indexed.column.choice.drop.key.before.dropping.this.column", keyName, keyName != DasUtil.NO_NAME ? 1 : 0);
                                addDescriptor(myManager.createProblemDescriptor(ref, message, (LocalQuickFix)null, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Returns the model's indexes for the table. For a table defined by SQL inside an SQL file, it
     * also returns that file's CREATE INDEX statements that target the table. Model indexes come
     * first in the result.
     */
    @NotNull
    protected JBIterable<? extends DasIndex> getIndices(PsiTable table) {
        JBIterable<? extends DasIndex> indices = DasUtil.getIndices(table);
        // A table that is not an SQL definition only has the indexes from the model.
        if (!(table instanceof SqlDefinition)) return indices;

        PsiFile file = table.getContainingFile();
        if (!(file instanceof SqlFile)) return indices;

        // indices created by separate CREATE INDEX statements in the same file
        JBIterable<DasIndex> fileIndices = JBIterable.from(((SqlFile)file).getDdl()).filter(DasIndex.class).filter(dasIndex -> {
            // The cast treats every DasIndex found among the file's DDL as a CREATE INDEX
            // statement; a statement with no target reference is dropped.
            SqlReferenceExpression ref = ((SqlCreateIndexStatement)dasIndex).getTargetReference();
            return ref != null && ref.getReference().isReferenceTo(table);
        });
        // Starting from an empty DasIndex iterable gives both sources one element type despite the
        // wildcard on the model indexes.
        return JBIterable.<DasIndex>empty().append(indices).append(fileIndices);
    }
}
