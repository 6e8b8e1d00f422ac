/*
 * Adds built-in function completions for the SQL reference at the caret, skipping places where no
 * function call can appear. addFunctionDefinitionCompletions goes from the caret to the enclosing
 * reference or string literal. It rejects non-SQL files, table and type code fragments, qualifiers
 * of unknown type, and qualified references outside Postgres and Microsoft dialects. It then
 * filters the dialect's built-ins by prefix, by name, by expected location and, in trigger
 * contexts, by return type. isApplicable handles Postgres qualified calls, where the qualifier
 * must fit a prototype's only parameter.
 */
package com.intellij.sql.completion.providers;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.database.Dbms;
import com.intellij.database.model.DataType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.completion.SqlCompletionUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.psi.SqlCodeFragment;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlReferenceImpl;
import com.intellij.util.ObjectUtils;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SqlFunctionDefinitionCompletions {
  /**
   * Reference element types at which function names are offered; a dialect can accept further
   * types through isSpecialFunctionReference.
   */
  private static final TokenSet FOR_FUNCTION_COMPLETION = TokenSet.create(SqlCompositeElementTypes.SQL_ANY_CALLABLE_REFERENCE,
                                                                          SqlCompositeElementTypes.SQL_COLUMN_REFERENCE,
                                                                          SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE,
                                                                          SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE,
                                                                          SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE,
                                                                          SqlCompositeElementTypes.SQL_ARGUMENT_REFERENCE,
                                                                          SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE,
                                                                          SqlCompositeElementTypes.SQL_REFERENCE);

  /**
   * Definitions whose name is already in existingFunctionNames are skipped. Every item added here
   * goes through a case-insensitive result set and has priority 0.
   */
  static void addFunctionDefinitionCompletions(@NotNull CompletionParameters parameters,
                                                       @NotNull CompletionResultSet resultSet,
                                                       @NotNull Set<String> existingFunctionNames) {
    PsiFile file = parameters.getOriginalFile();
    if (!(file instanceof SqlFile)) return;

    PsiElement position = parameters.getPosition();

    // String literals are searched as well as reference expressions, but either one must carry a
    // SqlReferenceImpl or nothing is offered.
    SqlExpression expression = PsiTreeUtil.getParentOfType(position, SqlReferenceExpression.class, SqlStringLiteralExpression.class);
    SqlReferenceImpl ref = expression != null ? ObjectUtils.tryCast(expression.getReference(), SqlReferenceImpl.class) : null;
    if (ref == null) return;

    IElementType fragmentType = file instanceof SqlCodeFragment ? ((SqlCodeFragment)file).getElementType() : null;
    // Code fragments parsed as a table reference or a type element are not function contexts.
    if (fragmentType == SqlCompositeElementTypes.SQL_TABLE_REFERENCE || fragmentType == SqlCompositeElementTypes.SQL_TYPE_ELEMENT) return;

    SqlExpression qualifier = ref.getQualifier();
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(file);
    Dbms dbms = dialect.getDbms();
    // A qualified name such as x.f is completed only for Postgres and Microsoft dialects.
    if (qualifier != null && !dbms.isPostgres() && !dbms.isMicrosoft()) return;

    SqlType qualType = qualifier == null ? null : qualifier.getSqlType();
    // qualType is null only when there is no qualifier; a qualifier whose type is UNKNOWN stops
    // completion.
    if (qualType == SqlType.UNKNOWN) return;

    CompletionResultSet result = resultSet.caseInsensitive();
    SqlReferenceElementType type = ref.getReferenceElementType();
    boolean triggerFunctionExpected = SqlCompletionUtil.isTriggerFunctionExpected(expression);
    // References that already resolve strictly, and modification targets, get no function items.
    if ((FOR_FUNCTION_COMPLETION.contains(type) || dialect.isSpecialFunctionReference(type)) &&
        !SqlCompletionUtil.isModificationTarget(position) && !ref.resolveStrict()) {
      Set<SqlFunctionDefinition.Location> locations = dialect.getExpectedFunctionLocations(expression);

      // Builtins specific to this reference are preferred, and the dialect's full supported set is
      // used when there are none.
      SqlLanguageDialectEx.BuiltinFunctions builtins = ref.getRelevantBuiltins(dialect);
      if (builtins == null) {
        builtins = dialect.getSupportedFunctions();
      }

      for (SqlFunctionDefinition def : builtins.byMatcher(result.getPrefixMatcher())) {
        if (existingFunctionNames.contains(def.getName())) continue;

        for (SqlFunctionDefinition.Prototype prototype : def.getPrototypes()) {
          if (locations.contains(prototype.getLocation())) {
            // Only qualified Postgres references are checked with isApplicable. An unqualified
            // reference, or a qualified Microsoft one, accepts every prototype at an expected
            // location.
            if (qualifier == null || !dbms.isPostgres() || isApplicable(prototype, qualifier, qualType)) {
              if (triggerFunctionExpected) {
                SqlFunctionDefinition.Type returnType = prototype.getReturnType();
                DataType returnDataType = returnType != null ? returnType.getDataType() : null;
                // In a trigger context, a prototype with no return type, or with a non-trigger
                // return type, is skipped. Each remaining prototype adds its own item, so an
                // overloaded function can appear several times.
                if (returnDataType == null || !dialect.getTypeSystem().isTriggerFunctionType(returnDataType)) continue;
              }
              result.addElement(PrioritizedLookupElement.withPriority(SqlCompletionUtil.createLookupItem(prototype, dialect), 0));
            }
          }
        }
      }
    }
  }

  /**
   * A prototype fits only with exactly one parameter that isAssignable from the qualifier.
   * Prototypes with zero parameters, or with two, return false.
   */
  private static boolean isApplicable(SqlFunctionDefinition.Prototype prototype, SqlExpression qual, SqlType type) {
    SqlFunctionDefinition.Parameter[] params = prototype.getParams();
    if (params.length != 1) return false;
    return SqlFunctionsUtil.isAssignable(params[0], qual, type);
  }
}
