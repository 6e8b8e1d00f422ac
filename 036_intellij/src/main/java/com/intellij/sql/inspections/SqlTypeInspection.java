/*
 * Reports SQL problems found while walking the tree: a column-count mismatch between an expression
 * and the type given by its AS alias or a view's column list, repeated names among aliases, view
 * columns or table columns, repeated result-column names that need aliases on some databases, and
 * operators the dialect rejects. Each visit method calls its super first and then adds problem
 * descriptors through addDescriptor. The helpers checkTypesMatching, checkNamesUnique and
 * checkColumnAliasesRequired are shared by the visits and build fresh local sets and maps on each
 * call. The public static isNotInspectable lets callers skip types whose column count cannot be
 * relied on.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.Dbms;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlCreateTableStatement;
import com.intellij.sql.psi.SqlCreateViewStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlPrimitiveType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlUnaryExpression;
import com.intellij.sql.psi.impl.SqlColumnAliasListImpl;
import com.intellij.sql.psi.impl.SqlTableTypeBase;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlTypeInspection extends SqlInspectionBase {
  @Override
  protected SqlAnnotationVisitor createAnnotationVisitor(@NotNull final SqlLanguageDialectEx dialect,
                                                         @NotNull final InspectionManager manager,
                                                         @NotNull final List<ProblemDescriptor> result,
                                                         final boolean onTheFly) {
    // The anonymous visitor captures dialect and onTheFly from this call, so one visitor serves
    // one dialect and reports every problem with the same onTheFly setting.
    return new SqlAnnotationVisitor(manager, dialect, result) {
      @Override
      public void visitSqlAsExpression(SqlAsExpression o) {
        super.visitSqlAsExpression(o);
        if (shouldNotCheckElement(o)) {
          return;
        }

        SqlExpression expression = o.getExpression();
        if (expression == null) {
          return;
        }

        SqlType type = expression.getSqlType();
        SqlType asType = o.getSqlType();

        List<SqlDefinition> aliases = o.getColumnAliasList();

        boolean checkType = true;
        // On Postgres, if the first alias has a type element as a child, the alias declares its
        // column types itself; the count check is kept only when getChildrenOfType finds no such
        // child and returns null.
        if (dialect.getDbms().isPostgres() && !aliases.isEmpty()) {
          checkType = PsiTreeUtil.getChildrenOfType(aliases.get(0), SqlTypeElement.class) == null;
        }
        // A table expression whose type is EMPTY_TABLE is also left out of the count check.
        checkType &= !(expression instanceof SqlTableExpression) || type != SqlTableTypeBase.EMPTY_TABLE;

        if (checkType) checkTypesMatching(type, asType, o.getNameElement());

        // Aliases are checked with no qualifying statement, so every repeated alias is marked on
        // itself.
        checkNamesUnique(aliases, null);

        // Only a table-valued alias type has per-column names that can repeat.
        if (asType instanceof SqlTableType) {
          checkColumnAliasesRequired((SqlTableType)asType, o.getNameElement());
        }
      }

      // Runs only for Derby, H2, MySQL, Microsoft or an UNKNOWN Dbms. The first column with a
      // given name passes, and each later column with that non-empty name is a repeat. A repeat
      // that is a reference or an AS expression is marked on itself, and the other repeats are
      // joined into one message on the alias name. Example: for columns a, b, a where the third is
      // a literal, only the alias is marked, and its message lists the third column's display
      // name.
      private void checkColumnAliasesRequired(SqlTableType type, SqlIdentifier elementToHighlight) {
        final Dbms dbms = dialect.getDbms();
        if (!dbms.isDerby() && !dbms.isH2() && !dbms.isMysql() && !dbms.isMicrosoft() && dbms != Dbms.UNKNOWN) return;

        THashSet<String> s = new THashSet<>();
        List<String> toReportOnAlias = new ArrayList<>();

        for (int i = 0; i < type.getColumnCount(); ++i) {
          final String name = type.getColumnName(i);
          // Null or empty names never count as repeats, so unnamed columns may appear any number
          // of times.
          if (StringUtil.isNotEmpty(name) && !s.add(name)) {
            PsiElement columnElement = type.getColumnElement(i);
            final String columnDescription = type.getColumnDisplayName(i);
            if (columnElement instanceof SqlReferenceExpression || columnElement instanceof SqlAsExpression) {
              addDescriptor(myManager.createProblemDescriptor(columnElement,
                                                              SqlBundle.message("column.alias.required", columnDescription),
                                                              (LocalQuickFix)null,
                                                              ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
            }
            else {
              toReportOnAlias.add(columnDescription);
            }
          }
        }

        if (!toReportOnAlias.isEmpty()) {
          addDescriptor(myManager.createProblemDescriptor(elementToHighlight,
                                                          SqlBundle.message("inspection.message.column.alias.required.for",
                                                                            StringUtil.join(toReportOnAlias, ", ")), (LocalQuickFix)null,
                                                          ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
        }
      }

      @Override
      public void visitSqlCreateViewStatement(SqlCreateViewStatement o) {
        super.visitSqlCreateViewStatement(o);
        if (shouldNotCheckElement(o)) {
          return;
        }

        // Without an explicit column alias list there are no view column names to compare with the
        // query or to check for repeats.
        SqlColumnAliasListImpl columnAliasList = PsiTreeUtil.getChildOfType(o, SqlColumnAliasListImpl.class);
        if (columnAliasList == null) {
          return;
        }

        final SqlExpression expression = o.getQueryExpression();
        SqlType type = expression != null ? expression.getSqlType() : null;
        // A missing query, a null type or the EMPTY_TABLE type skips only the count check; the
        // alias uniqueness check below still runs.
        if (type != null && type != SqlTableTypeBase.EMPTY_TABLE) {
          // The second type is built from the view statement itself, and any mismatch is reported
          // on the view's name.
          checkTypesMatching(type, SqlTableTypeBase.createType(o, o, null), o.getNameElement());
        }

        // Passing the view as the qualifying statement marks repeated aliases that lie strictly
        // inside it.
        checkNamesUnique(Arrays.asList(o.getColumnAliases()), o);
      }

      @Override
      public void visitSqlCreateTableStatement(SqlCreateTableStatement o) {
        super.visitSqlCreateTableStatement(o);
        // Columns whose DAS parent is itself a column are filtered out, so only top-level column
        // definitions are compared for repeats.
        checkNamesUnique(o.getDasChildren(ObjectKind.COLUMN)
                           .filter(SqlDefinition.class)
                           .filter(definition -> DasUtil.getKind(definition.getDasParent()) != ObjectKind.COLUMN).toList(), o);
      }

      @Override
      public void visitSqlUnaryExpression(SqlUnaryExpression o) {
        super.visitSqlUnaryExpression(o);

        final IElementType sign = o.getOpSign();
        // With any known Dbms this check always passes, so the problem can only appear for an
        // UNKNOWN Dbms whose dialect rejects the operator.
        if (!isOperatorSupported(sign, dialect)) {
          addDescriptor(myManager.createProblemDescriptor(o.getOpSignElement(),
                                                          SqlBundle.message("operator.0.not.supported.by.dialect.1", sign.toString(),
                                                                            dialect.getDisplayName()), (LocalQuickFix)null,
                                                          ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
        }
      }

      @Override
      public void visitSqlBinaryExpression(SqlBinaryExpression o) {
        super.visitSqlBinaryExpression(o);

        final IElementType sign = o.getOpSign();
        if (!isOperatorSupported(sign, dialect)) {
          addDescriptor(myManager.createProblemDescriptor(o.getOpSignElement(),
                                                          SqlBundle.message("operator.0.not.supported.by.dialect.1", sign.toString(),
                                                                            dialect.getDisplayName()), (LocalQuickFix)null,
                                                          ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
        }
      }

      // Each name after casing is kept with the first element that used it; a repeat marks both
      // elements if qualifyingStatement is null or they lie strictly inside it, otherwise the statement's name.
      private void checkNamesUnique(List<? extends SqlDefinition> definitions, @Nullable SqlCreateStatement qualifyingStatement) {
        if (definitions.isEmpty()) return;
        // this map contains elements anchors marked for column definition inside the statement
        final Map<PsiElement, String> toMark = new THashMap<>();
        // this map contains elements anchors marked for column definition outside the statement
        final Map<PsiElement, String> toMark2 = new THashMap<>();
        final Map<String, SqlElement> map = new THashMap<>();
        for (SqlDefinition definition : definitions) {
          final boolean isPlain = !DbSqlUtil.isQuoted(definition);
          // The dialect's casing for the definition's kind is chosen by whether the name is
          // quoted. Two names collide only when they case to the same string, and that cased
          // string is also what the message shows.
          final String name = myDialect.getCasing(definition.getKind(), definition).choose(isPlain).apply(definition.getName());
          // A definition whose cased name is null or empty gets no name element here and is never
          // compared.
          final SqlElement nameElement = StringUtil.isNotEmpty(name) ? definition.getNameElement() : null;
          if (nameElement != null) {
            // put stores the newer element and returns the older one, so with three repeats the
            // third is compared with the second, not the first.
            SqlElement oldElement = map.put(name, nameElement);
            if (oldElement != null) {
              boolean added = false;
              // With a null qualifyingStatement, as for aliases of an AS expression, both
              // duplicate elements are marked directly.
              if (qualifyingStatement == null || PsiTreeUtil.isAncestor(qualifyingStatement, oldElement, true)) {
                toMark.put(oldElement, name);
                added = true;
              }
              if (qualifyingStatement == null || PsiTreeUtil.isAncestor(qualifyingStatement, nameElement, true)) {
                toMark.put(nameElement, name);
                added = true;
              }
              // When neither element lies strictly inside the statement, the statement's own name
              // gets a duplicate-column problem instead. Since that map is keyed by the one name
              // element, it is reported at most once, with the last name stored.
              if (!added && qualifyingStatement != null) {
                final SqlNameElement element = qualifyingStatement.getNameElement();
                ContainerUtil.putIfNotNull(element, name, toMark2);
              }
            }
          }
        }

        // Problems are added only after the whole list is scanned, so an element matched by
        // several repeats is still reported once.
        for (PsiElement psiElement : toMark.keySet()) {
          addDescriptor(myManager.createProblemDescriptor(psiElement, SqlBundle.message("already.exists", toMark.get(psiElement)),
                                                          (LocalQuickFix)null, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
        }
        for (PsiElement psiElement : toMark2.keySet()) {
          addDescriptor(myManager.createProblemDescriptor(psiElement, SqlBundle.message("duplicate.column", toMark2.get(psiElement)),
                                                          (LocalQuickFix)null, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
        }
      }

      // Only column counts are compared: a table type counts its columns and any other type counts
      // as 1. Example: an expression with 2 columns against an alias type with 3 gives 2 != 3, and
      // a problem on anchor2 whose message names type2 first and then type1. Unknown or
      // non-inspectable types, and a null or non-physical anchor, report nothing.
      private void checkTypesMatching(@NotNull final SqlType type1, @NotNull final SqlType type2, PsiElement anchor2) {
        if (type1 == SqlType.UNKNOWN || type2 == SqlType.UNKNOWN) return;

        if (isNotInspectable(type1) || isNotInspectable(type2)) return;

        int count1 = type1 instanceof SqlTableType ? ((SqlTableType)type1).getColumnCount() : 1;
        int count2 = type2 instanceof SqlTableType ? ((SqlTableType)type2).getColumnCount() : 1;

        if (count1 != count2) {
          if (anchor2 == null || !anchor2.isPhysical()) {
            return;
          }
          final String localizedMessage = SqlBundle.message("incompatible.types", type2.getDisplayName(), type1.getDisplayName());
          addDescriptor(myManager.createProblemDescriptor(anchor2, localizedMessage, (LocalQuickFix)null,
                                                          ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
        }
      }

    };
  }

  /**
   * Any known Dbms counts as supporting every operator; only an UNKNOWN Dbms asks the dialect.
   */
  private static boolean isOperatorSupported(final IElementType sign, final SqlLanguageDialectEx dialect) {
    final Dbms dbms = dialect.getDbms();
    return dbms != Dbms.UNKNOWN || dialect.isOperatorSupported(sign);
  }

  /**
   * Returns true for unresolved reference types, for a table type that has any column of
   * RECORD-category primitive type, and for such a record type on its own.
   */
  public static boolean isNotInspectable(@NotNull SqlType type) {
    if (type instanceof SqlTableTypeBase.UnresolvedRefType) {
      return true; // complicated scope resolving
    }
    int c;
    SqlTableType tableType = ObjectUtils.tryCast(type, SqlTableType.class);
    if (tableType != null) {
      c = tableType.getColumnCount();
      for (int i = 0; i < c; i++) {
        SqlType columnType = tableType.getColumnType(i);
        if (isUnknownRecordType(columnType)) return true;
      }
      return false; // we can deduce column count
    }
    return isUnknownRecordType(type);
  }

  private static boolean isUnknownRecordType(SqlType columnType) {
    return columnType instanceof SqlPrimitiveType && columnType.getCategory() == SqlType.Category.RECORD;
  }
}
