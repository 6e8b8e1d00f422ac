/*
 * Flags columns added by ALTER TABLE ... ADD that existing rows could not be filled for: a NOT
 * NULL column with no DEFAULT (with per-DBMS exceptions), or a column that declares a primary key.
 * The visitor walks each ADD instruction of an ALTER on a table and checks every column definition
 * directly inside it, reporting one problem per offending column. When running on the fly and no
 * primary key is involved, the problem carries AddDefaultFix. That fix starts a live template that
 * inserts " default <value>" where the dialect expects it.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.Dbms;
import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlAlterInstruction;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableKeyDefinition;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlImplUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlAddNotNullColumnInspection extends SqlInspectionBase {
  @Nullable
  @Override
  protected SqlAnnotationVisitor createAnnotationVisitor(@NotNull SqlLanguageDialectEx dialect,
                                                         @NotNull final InspectionManager manager,
                                                         @NotNull final List<ProblemDescriptor> result,
                                                         final boolean onTheFly) {
    // With an unknown DBMS no visitor is created, so nothing is reported.
    if (dialect.getDbms() == Dbms.UNKNOWN) return null;

    return new SqlAnnotationVisitor(manager, dialect, result) {
      @Override
      public void visitSqlAlterStatement(SqlAlterStatement o) {
        SqlReferenceExpression target = o.getAlterTargetReference();

        // ALTERs without a target reference, or whose target is not a table, are ignored.
        if (target == null || target.getReferenceElementType().getTargetKind() != ObjectKind.TABLE) return;

        for (SqlAlterInstruction instruction : o.getAlterInstructions()) {
          IElementType type = instruction.getInstructionType();

          // Non-ADD instructions are skipped, so later ADD instructions are still checked.
          if (type != SqlCommonKeywords.SQL_ADD) continue;

          // Only direct children of the ADD instruction are scanned, so column definitions nested
          // deeper are not seen.
          for (PsiElement e = instruction.getFirstChild(); e != null; e = e.getNextSibling()) {
            if (e instanceof SqlColumnDefinition) {
              ASTNode nullConstraint = e.getNode().findChildByType(SqlCompositeElementTypes.SQL_NULLABLE_CONSTRAINT_DEFINITION);
              ASTNode notNullConstraint = e.getNode().findChildByType(SqlCompositeElementTypes.SQL_NOT_NULL_CONSTRAINT_DEFINITION);
              ASTNode defaultConstraint = e.getNode().findChildByType(SqlCompositeElementTypes.SQL_DEFAULT_CONSTRAINT_DEFINITION);
              SqlTableKeyDefinition pkDefinition = ((SqlColumnDefinition)e).getPrimaryKey();

              Dbms dbms = myDialect.getDbms();
              boolean pkExists = pkDefinition != null;
              boolean autoInc = SqlImplUtil.isAutoVal((SqlColumnDefinition)e);

              if (autoInc) {
                continue;
              }

              // Outside MySQL and DB2, NOT NULL without DEFAULT is flagged; Microsoft is exempt
              // only when the column type is in the TIMESTAMP category. For example, "ADD c int
              // NOT NULL" is flagged, while "ADD c int NOT NULL DEFAULT 0" is not.
              boolean notNullWithoutDefault = notNullConstraint != null && defaultConstraint == null && !dbms.isMysql() && !dbms.isDb2() &&
                                              !(dbms.isMicrosoft() && ((SqlColumnDefinition)e).getSqlType().getCategory() == SqlType.Category.TIMESTAMP);
              // DB2 has its own rule: it is flagged only when NOT NULL appears with neither a
              // DEFAULT nor an explicit NULL constraint.
              boolean notNullAlone = notNullConstraint != null && defaultConstraint == null && nullConstraint == null && dbms.isDb2();

              if (notNullWithoutDefault || notNullAlone || pkExists) {
                addDescriptor(myManager.createProblemDescriptor(e,
                                                                SqlBundle.message(
                                                                  "inspection.message.column.can.not.be.added.because.it.s.mandatory.not.null.but.unknown.how.to.fill.it.for.existing.rows"),
                                                                (pkExists || !onTheFly) ? null : new AddDefaultFix((SqlColumnDefinition)e, myDialect),
                                                                ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
              }
            }
          }
        }
      }
    };
  }

  private static class AddDefaultFix extends SqlEditorAwareFix<SqlColumnDefinition> {
    private final SqlLanguageDialect myLanguage;

    AddDefaultFix(SqlColumnDefinition element, SqlLanguageDialect language) {
      super(element);
      myLanguage = language;
    }

    @NotNull
    @Override
    public String getText() {
      return SqlBundle.message("intention.name.add.default.value");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull SqlColumnDefinition element, @Nullable Editor editor) {
      // The fix works through a live template, which needs an editor, so without one it does
      // nothing.
      if (editor == null) {
        return;
      }
      final TemplateManager templateManager = TemplateManager.getInstance(project);
      // The template text is " default " followed by an editable variable "value" with an empty
      // initial value, and it is reformatted when finished.
      final Template template = templateManager.createTemplate("", "");
      template.addTextSegment(" default ");
      template.addVariable("value", new ConstantNode(""), true);
      template.setToReformat(true);

      Dbms dbms = myLanguage.getDbms();
      // For HSQLDB, Sybase and Oracle the DEFAULT goes before the NOT NULL constraint, with a
      // trailing space to separate them. "c int NOT NULL" becomes roughly "c int default x NOT
      // NULL", and nothing happens if there is no such constraint. Other dialects append at the
      // end, giving "c int NOT NULL default x".
      if (dbms.isHsqldb() || dbms.isSybase() || dbms.isOracle()) {
        ASTNode notNullConstraint = element.getNode().findChildByType(SqlCompositeElementTypes.SQL_NOT_NULL_CONSTRAINT_DEFINITION);
        if (notNullConstraint == null) return;

        editor.getCaretModel().moveToOffset(notNullConstraint.getTextRange().getStartOffset());

        template.addTextSegment(" ");
      }
      else {
        editor.getCaretModel().moveToOffset(element.getTextRange().getEndOffset());
      }

      templateManager.startTemplate(editor, template);
    }
  }

}
