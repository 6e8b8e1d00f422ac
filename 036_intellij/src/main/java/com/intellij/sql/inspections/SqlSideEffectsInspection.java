/*
 * Warns about SQL elements run from a console whose data source is read-only when the dialect's
 * execution-flow analyzer cannot prove them free of side effects, and offers a quick fix that
 * turns read-only mode off. The visitor looks up the analyzer for the element's language, finds
 * the valid JDBC console for the element's file and its data source, and goes on only when that
 * source is read-only and the analyzer accepts the element. The analyzed flow is turned into a
 * message through TRANSFORMER, and a null message means nothing is reported. The fix keeps the
 * data source and clears its read-only flag when applied.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcConsoleProvider;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.ExecutionFlowAnalyzer;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.util.ThreeState;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlSideEffectsInspection extends SqlInspectionBase {
  /**
   * Maps each kind of flow to its warning text; flow.transform chooses which of these applies and
   * may return null, in which case no warning is added.
   */
  public static final ExecutionFlowAnalyzer.FlowTransformer<@InspectionMessage String> TRANSFORMER = new ExecutionFlowAnalyzer.FlowTransformer<>() {
    @Override
    public @InspectionMessage String common() {
      return SqlBundle.message("inspection.message.this.statement.may.cause.side.effects");
    }

    @Override
    public @InspectionMessage String dml() {
      return SqlBundle.message("inspection.message.this.statement.will.lead.to.modification.data");
    }

    @Override
    public @InspectionMessage String ddl() {
      return SqlBundle.message("inspection.message.this.statement.will.lead.to.modification.database");
    }

    @Override
    public @InspectionMessage String routine() {
      return SqlBundle.message("inspection.message.this.routine.may.cause.side.effects");
    }
  };

  @Override
  protected @Nullable SqlAnnotationVisitor createAnnotationVisitor(@NotNull final SqlLanguageDialectEx dialect,
                                                                   @NotNull final InspectionManager manager,
                                                                   @NotNull final List<ProblemDescriptor> result, final boolean onTheFly) {
    return new SqlAnnotationVisitor(manager, dialect, result) {
      @Override
      public void visitSqlElement(SqlElement o) {
        super.visitSqlElement(o);
        ExecutionFlowAnalyzer<PsiElement> analyzer = SqlPsiFacade.getInstance(o.getProject()).getExecutionFlowAnalyzer(o.getLanguage());
        if (analyzer == null) return;

        VirtualFile file = o.getContainingFile().getVirtualFile();
        JdbcConsole console = JdbcConsoleProvider.getValidConsole(o.getProject(), file);
        LocalDataSource dataSource = console == null ? null : console.getDataSource();
        // Elements in files with no valid console, or on a writable data source, are skipped, as
        // are elements the analyzer does not accept.
        if (dataSource == null || !dataSource.isReadOnly() || !analyzer.isAcceptable(o)) return;
        ExecutionFlowAnalyzer.Flow flow = analyzer.analyze(o);
        // Only a definite YES skips the element; NO and UNSURE both go on, so a statement whose
        // purity cannot be decided is still reported.
        if (flow.isPure() == ThreeState.YES) return;

        String reason = flow.transform(TRANSFORMER);
        if (reason == null) return;

        // The fix keeps this exact data source instance, so applying it changes that source's
        // setting and leaves the SQL text unchanged.
        LocalQuickFix fix = new MakeDataSourceWritable(dataSource);

        addDescriptor(myManager.createProblemDescriptor(o, reason, true, ProblemHighlightType.WEAK_WARNING, onTheFly, fix));
      }
    };
  }

  public static class MakeDataSourceWritable implements LocalQuickFix {
    private final @NotNull LocalDataSource myDataSource;

    public MakeDataSourceWritable(@NotNull LocalDataSource dataSource) {
      myDataSource = dataSource;
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      // Clears the read-only flag on the stored data source, after which the read-only check in
      // the visitor no longer holds for it.
      myDataSource.setReadOnly(false);
    }

    @Override
    public @Nls @NotNull String getName() {
      return SqlBundle.message("disable.read.only.mode");
    }
    @Override
    public @Nls @NotNull String getFamilyName() {
      return SqlBundle.message("sql.quickfix.family");
    }
  }
}
