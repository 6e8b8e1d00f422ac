/*
 * Offers completion for the operand typed on one side of a comparison or on the right of a SET
 * assignment. It first lets join smart completion take over, and returns at once for JOIN USING
 * columns. Otherwise it finds the unqualified reference or string literal at the caret and checks
 * the enclosing expression. A SET assignment gets items matching the assigned column's type. A
 * comparison other than AND/OR gets column candidates whose type category fits the other operand,
 * filtered on the first invocation of '=' by foreign key links, with an alias or table name
 * inserted before unqualified candidates. Expected-type items are added in both cases.
 */
package com.intellij.sql.completion.providers;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementDecorator;
import com.intellij.database.Dbms;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelRelationManager;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.completion.SqlCompletionContributor;
import com.intellij.sql.completion.SqlCompletionUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSetAssignment;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiMiscUtil;
import com.intellij.sql.psi.impl.SqlReferenceImpl;
import com.intellij.sql.psi.impl.SqlTypeFactory;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlBinaryExpressionCompletionProvider extends CompletionProvider<CompletionParameters> {
  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters,
                                @NotNull final ProcessingContext context,
                                @NotNull final CompletionResultSet result) {
    // If join-specific items were offered, this provider adds nothing more.
    if (SqlJoinSmartCompletionProvider.suggestJoinStuff(parameters, result)) return;
    if (SqlPsiMiscUtil.isJoinUsingColumn(parameters.getPosition())) return;

    final PsiElement position = parameters.getPosition();
    final PsiFile file = parameters.getOriginalFile();
    final SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(file);
    final SqlReferenceExpression ref = PsiTreeUtil.getParentOfType(position, SqlReferenceExpression.class);

    // The outermost reference is used so that a dotted name counts as one operand; without any
    // reference the caret may be inside a string literal, as in status = 'x'.
    SqlExpression expression = ref == null ?
                               PsiTreeUtil.getParentOfType(position, SqlStringLiteralExpression.class) :
                               PsiTreeUtil.getTopmostParentOfType(position, SqlReferenceExpression.class);

    // A qualified operand such as t.col is left to other providers.
    if (expression == null || expression instanceof SqlReferenceExpression && ((SqlReferenceExpression)expression).getQualifierExpression() != null) return;

    final PsiElement parent = expression.getParent();

    // In SET col = <caret> only items matching the assigned column's type are offered; the
    // comparison logic below is skipped.
    if (parent instanceof SqlSetAssignment) {
      final SqlElement lValue = ((SqlSetAssignment)parent).getLValue();
      if (!(lValue instanceof SqlExpression)) return;

      final SqlType expectedType = ((SqlExpression)lValue).getSqlType();
      SqlCompletionUtil.addItemsFromExpectedColumnType(result, expression, expectedType, dialect);
      return;
    }
    if (!(parent instanceof SqlBinaryExpression)) return;

    final SqlBinaryExpression binaryExpression = (SqlBinaryExpression)parent;
    final IElementType op = binaryExpression.getOpSign();

    // AND/OR combine conditions, so the other side gives no column type to match.
    if (op == SqlCommonKeywords.SQL_OR || op == SqlCommonKeywords.SQL_AND) return;

    final SqlExpression anotherOperand;
    // The operand is matched by identity. If it is neither side, there is no partner to take a
    // type from.
    if (binaryExpression.getLOperand() == expression) {
      anotherOperand = binaryExpression.getROperand();
    }
    else {
      anotherOperand = binaryExpression.getROperand() == expression ?  binaryExpression.getLOperand() : null;
    }
    if (anotherOperand == null) return;

    final boolean isEquals = op == SqlCommonTokens.SQL_OP_EQ || op == SqlCommonTokens.SQL_OP_EQEQ;

    // completion of a column in this case
    final SqlExpression refQualifier = ref == null ? null : ref.getQualifierExpression();

    final SqlType expectedType = anotherOperand.getSqlType();
    final SqlType.Category category = expectedType.getCategory();
    // leftColumn is set only when the other side resolves to a real column, as in t1.dept_id =
    // <caret>; otherwise the foreign key filter cannot pass.
    final PsiElement anotherOperandResolved = anotherOperand instanceof SqlReferenceExpression ?
                                              ((SqlReferenceExpression)anotherOperand).resolve() : null;
    final DasColumn leftColumn = anotherOperandResolved instanceof DasColumn ? (DasColumn)anotherOperandResolved : null;
    // Filled while candidates are streamed. calcQualifier only sees aliases reported before the
    // column it is prefixing.
    final List<SqlAsExpression> asExps = new ArrayList<>();

    if (ref != null) {
      SqlReferenceImpl sqlRef = (SqlReferenceImpl)ref.getReference();

      SqlCompletionUtil.addReferenceCompletionVariants(sqlRef, result.getPrefixMatcher(), element -> {
        DasSymbol resolved = SqlCompletionUtil.getTargetSymbol(element);
        DasObject o = resolved == null ? null : resolved.getDasObject();
        if (o instanceof SqlAsExpression) {
          asExps.add((SqlAsExpression)o);
          return;
        }
        if (!(o instanceof DasColumn)) return;
        DasColumn column = (DasColumn)o;

        DataType dataType = column.getDataType();
        SqlType sqlTypeBySqlType = SqlTypeFactory.findByJdbcType(dataType.jdbcType, dialect);
        SqlType sqlType = SqlTypeFactory.of(dataType, dialect);

        // approximately correct
        boolean suitable = category.is(sqlTypeBySqlType) || (sqlTypeBySqlType != sqlType && category.is(sqlType));
        if (!suitable) return;

        DasTable table = column.getTable();
        if (table == null) return;

        // On the first invocation of = or ==, only foreign-key-linked columns pass. For example,
        // with orders.cust_id = <caret> and a key orders(cust_id) to customers(id), customers.id
        // is offered; invoking completion again, or using < or LIKE, offers every type-compatible
        // column.
        if (parameters.getInvocationCount() > 1 || !isEquals || leftColumn != null && areColumnsConnected(position.getProject(), leftColumn, column)) {
          // Unqualified candidates get their alias or table name plus '.' inserted in front, so
          // e.g. id is inserted as c.id.
          LookupElement e = refQualifier == null
                            ? prefix(element, calcQualifier(table, asExps, SqlImplUtil.getDbms(file), SqlPsiMiscUtil.settings(file)) +".")
                            : element;
          result.addElement(PrioritizedLookupElement.withPriority(e, 90));
        }
      }, parameters);
    }

    // Runs even with no reference at the caret, so string literal operands still get expected-type
    // items.
    SqlCompletionUtil.addItemsFromExpectedColumnType(result, expression, expectedType, dialect);
  }

  /**
   * The key may point either way between the two tables, so both directions are tried with the
   * names swapped to match.
   */
  private static boolean areColumnsConnected(@NotNull Project project, @NotNull DasColumn c1, @NotNull DasColumn c2) {
    DasTable t1 = c1.getTable();
    DasTable t2 = c2.getTable();
    String n1 = c1.getName();
    String n2 = c2.getName();
    return isInFk(project, t1, t2, n1, n2) || isInFk(project, t2, t1, n2, n1);
  }

  /**
   * True when some foreign key from t1 to t2 pairs n1 with n2 at the same position in its column
   * lists; names are compared case-insensitively, and a null table gives false.
   */
  private static boolean isInFk(@NotNull Project project, @Nullable DasTable t1, @Nullable DasTable t2, @Nullable String n1, @Nullable String n2) {
    if (t1 == null || t2 == null) return false;
    Iterable<DasForeignKey> fks = ModelRelationManager.getForeignKeys(project, t1, t2);
    for (DasForeignKey fk : fks) {
      Iterator<String> it1 = fk.getColumnsRef().names().iterator();
      Iterator<String> it2 = fk.getRefColumns().names().iterator();
      // The loop stops at the end of the shorter list, so extra columns on one side are never
      // compared.
      while (it1.hasNext() && it2.hasNext()) {
        // advance both iterators together so column pairs stay aligned
        String name1 = it1.next();
        String name2 = it2.next();
        if (Comparing.equal(n2, name2, false) && Comparing.equal(n1, name1, false)) return true;
      }
    }
    return false;
  }

  private static LookupElementDecorator<LookupElement> prefix(LookupElement lookupElement, final String prefix) {
    return LookupElementDecorator.withInsertHandler(lookupElement, new InsertHandler<LookupElementDecorator<LookupElement>>() {
      @Override
      public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElementDecorator<LookupElement> item) {
        // The delegate inserts its own text first, then the prefix goes at the start offset in
        // front of it, turning name into e.name.
        item.getDelegate().handleInsert(context);
        context.getDocument().insertString(context.getStartOffset(), prefix);
      }
    });
  }

  /**
   * The first alias whose expression resolves to the same table wins. If that alias has no name,
   * the loop stops and the table name is used, scripted by the dialect's naming service from the
   * table's quoting and the quote priority in code style.
   */
  private static @NotNull String calcQualifier(@NotNull DasTable table, @NotNull List<SqlAsExpression> asExps, @NotNull Dbms dbms, @NotNull SqlCodeStyleSettings settings) {
    for (SqlAsExpression expression : asExps) {
      SqlExpression expr = expression.getExpression();
      DasTable element = SqlCompletionContributor.retrieveTable(expr);
      if (element != null && areTablesEqual(table, element)) {
        String name = expression.getName();
        if (name != null) return name;
        break;
      }
    }
    //noinspection ConstantConditions
    return NamingServices.getNamingService(dbms).nameToScript(table.getName(), !DbSqlUtil.isQuoted(table), settings.getQuotesPriority());
  }

  /**
   * Tables match only when name, schema and catalog are all equal ignoring case, so same-named
   * tables in different schemas stay distinct.
   */
  private static boolean areTablesEqual(@NotNull DasTable t1, @NotNull DasTable t2) {
    return Comparing.equal(t1.getName(), t2.getName(), false) &&
           Comparing.equal(DasUtil.getSchema(t1), DasUtil.getSchema(t2), false) &&
           Comparing.equal(DasUtil.getCatalog(t1), DasUtil.getCatalog(t2), false);
  }

}
