/*
 * Flags SQL variable and parameter definitions that nothing refers to, highlighting them like
 * unused symbols. The visitor first skips definitions the check does not apply to for the current
 * Dbms. It then finds the nearest enclosing file, create statement, procedure or block, and gives
 * up when a procedure has no usable body or when a parameter sits in any other kind of scope.
 * Finally it asks foundAnyRefs whether any reference other than the definition's own elements
 * exists in its use scope.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.Dbms;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlReturnsClause;
import com.intellij.sql.psi.SqlVariableDefinition;
import com.intellij.sql.psi.impl.SqlBlockStatementImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlObjectAttributeDefinitionImpl;
import com.intellij.sql.psi.impl.SqlProcedureDefinitionImpl;
import com.intellij.util.ObjectUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlUnusedVariableInspection extends SqlInspectionBase {
  @Nullable
  @Override
  protected SqlAnnotationVisitor createAnnotationVisitor(@NotNull SqlLanguageDialectEx dialect,
                                                         @NotNull InspectionManager manager,
                                                         @NotNull List<ProblemDescriptor> result,
                                                         boolean onTheFly) {
    final Dbms dbms = dialect.getDbms();

    // dbms is read once when the visitor is created, so every Dbms-specific skip below follows the
    // dialect passed in.
    return new SqlAnnotationVisitor(manager, dialect, result) {
      @Override
      public void visitSqlVariableDefinition(SqlVariableDefinition o) {
        // Returns clauses and object attributes pass through this visit method as variable
        // definitions but are never reported.
        if (o instanceof SqlReturnsClause || o instanceof SqlObjectAttributeDefinitionImpl) return;
        // Members of an Exasol script, Postgres OUT arguments and any definition with an Oracle
        // package among its SQL parents are skipped as well.
        if (dbms.isExasol() && DasUtil.getKind(o.getDasParent()) == ObjectKind.SCRIPT) return;
        if (dbms.isPostgres() && o instanceof DasArgument && ((DasArgument)o).getArgumentDirection() == ArgumentDirection.OUT) return;
        if (dbms.isOracle() && SqlImplUtil.sqlParents(o)
          .filter(p -> p instanceof SqlDefinition && ((SqlDefinition)p).getKind() == ObjectKind.PACKAGE)
          .isNotEmpty()) return;

        // The nearest of these ancestors decides the rules below; if none is found, nothing is
        // reported.
        PsiElement scope = PsiTreeUtil.getParentOfType(o, PsiFile.class, SqlCreateStatement.class,
                                                       SqlProcedureDefinitionImpl.class,
                                                       SqlBlockStatementImpl.class);
        if (scope == null) return;

        // A procedure is not checked when it has neither a body nor a lazy body block child, or
        // when its body is a lazy body block with no nested lazy block inside.
        if (scope instanceof SqlProcedureDefinitionImpl) {
          PsiElement body = ((SqlProcedureDefinitionImpl)scope).getBody().first();
          if (body == null) {
            body = SqlImplUtil.sqlChildren(scope).filter(p -> SqlImplUtil.isBodyLazyBlock(p)).first();
          }
          if (body == null ||
              SqlImplUtil.isBodyLazyBlock(body) && SqlImplUtil.sqlChildren(body).filter(q -> SqlImplUtil.isBodyLazyBlock(q)).isEmpty()) {
            return; // e.g. MySQL or empty or broken block
          }
        }

        // Parameters are checked only when their scope is a create statement or a procedure; a
        // parameter whose nearest scope is a file or a block is skipped.
        if (o.getNode().getElementType() == SqlCompositeElementTypes.SQL_PARAMETER_DEFINITION &&
            !(scope instanceof SqlCreateStatement) && !(scope instanceof SqlProcedureDefinitionImpl)) {
          return;
          // FIXME: we exclude block statement with parameters now,
          // actually unused parameter definition in Oracle/Postgres might be significant (for resolving method by signature)
        }

        // References that are the definition itself or its name element are ignored, so the
        // definition counts as used only when some other reference exists in its use scope.
        if (foundAnyRefs(o, e -> o == e || o.getNameElement() == e, o.getUseScope())) return;

        // The problem goes on the name element when there is one, otherwise on the whole
        // definition. true asks for a tooltip, and the message puts the capitalized Dbms-specific
        // kind name before the variable's name.
        final PsiElement element = ObjectUtils.chooseNotNull(o.getNameElement(), o);
        addDescriptor(myManager.createProblemDescriptor(element,
                                                        SqlBundle.message("inspection.message.never.used", StringUtil.capitalize(DbPresentation.getPresentableName(o.getKind(), dbms)), o.getName()),
                                                        true,
                                                        ProblemHighlightType.LIKE_UNUSED_SYMBOL,
                                                        onTheFly));
      }
    };
  }

  /**
   * Stops the search at the first reference that skip does not match: returning true from the
   * processor continues the search and returning false stops it. The Ref carries the result out of
   * the lambda, so a search that finds no references, or only skipped ones, returns false.
   */
  static boolean foundAnyRefs(PsiElement o, Condition<? super SqlElement> skip, SearchScope searchScope) {
    Ref<Boolean> found = Ref.create(false);
    ReferencesSearch.search(o, searchScope).forEach(ref -> {
      final PsiElement element = ref.getElement();
      if (element instanceof SqlElement && skip.value((SqlElement)element)) return true;
      found.set(true);
      return false;
    });

    if (found.get()) {
      return true;
    }
    return false;
  }
}
