/*
 * Offers named-argument completions inside a function call's argument list for T-SQL, Postgres and
 * Oracle, which write name = value, name := value and name => value. addCompletions finds the call
 * and the argument under the caret, and stops if the caret follows text already in that argument.
 * It then collects the callee's parameters that are not yet named. It adds one item per parameter
 * and, when no argument is named yet, one item that names them all. Accepting the combined item
 * starts an inline template over each value. Accepting a single item appends the separator after
 * the name.
 */
package com.intellij.sql.completion.providers;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateBuilderImpl;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.completion.SqlCompletionUtil;
import com.intellij.sql.completion.SqlInsertHandlers;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.impl.SqlFunctionCallExpressionImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlNamedParameterValueExpression;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.JBIterable;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlParameterNamesCompletionProvider extends CompletionProvider<CompletionParameters>{
  /**
   * Returned when the call has no parameter list; addCompletions only reads it.
   */
  private final Set<String> EMPTY_STRING_SET = new HashSet<>();


  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters,
                                @NotNull ProcessingContext context,
                                @NotNull CompletionResultSet result) {
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(parameters.getOriginalFile());
    String separator = getSeparator(dialect);
    // Other dialects have no separator here, so nothing is offered for them.
    if (separator == null) return;
    PsiElement position = parameters.getPosition();

    int offset = position.getTextRange().getStartOffset();
    SqlExpressionList params = PsiTreeUtil.getParentOfType(position, SqlExpressionList.class);
    SqlFunctionCallExpressionImpl call = ObjectUtils.tryCast(params == null ? null : params.getParent(), SqlFunctionCallExpressionImpl.class);
    // The caret must be inside an argument list whose direct parent is a function call.
    if (call == null) return;

    // the argument expression that contains the caret
    SqlExpression slot = SqlImplUtil.sqlTraverser(params)
      .expand(e -> e == params)
      .filter(SqlExpression.class)
      .filter(e -> e.getTextRange().contains(offset))
      .first();
    // The traversal expands only params, so slot is a direct argument. Nothing is offered when the
    // caret lies between arguments (slot is null) or inside an argument already written as
    // name-separator-value.
    if (slot != null && !(slot instanceof SqlNamedParameterValueExpression)) {
      // Finds the nearest visible leaf before the caret's own leaf, skipping comments and
      // whitespace.
      PsiElement nonEmpty = JBIterable.generate(position, e -> PsiTreeUtil.prevVisibleLeaf(e)).skip(1).skipWhile(e ->
        e instanceof PsiComment || e instanceof PsiWhiteSpace)
        .first();
      // If that leaf starts inside the same argument, as in f(a + |), the caret follows typed
      // text, so no name is offered. Names are offered only at the start of an argument.
      if (nonEmpty != null && slot.getTextRange().contains(nonEmpty.getTextRange().getStartOffset())) return;

      SqlExpressionList list = call.getParameterList();

      Set<String> existingParams = getExistingParamNames(separator, list);
      // The LinkedHashMap keeps the callee's parameter order and one symbol per name.
      Map<String, DasSymbol> entries = new LinkedHashMap<>();
      SqlFunctionCallExpressionImpl.processParameters(call.getNameElement(), (DasSymbol p) -> {
        String objectName = p.getName();
        if (!StringUtil.isEmpty(objectName) && !existingParams.contains(objectName)) {
          entries.put(objectName,p);
        }
        return true;
      }, position);

      // Priority is 0 on the first invocation and 150 on repeated invocations (count 2 or more).
      int priority = parameters.getInvocationCount() <= 1 ? 0 : 150;
      Icon icon = DbPresentation.getIcon(ObjectKind.ARGUMENT);
      // The combined item is offered only when no argument is named yet. For Postgres parameters a
      // and b its text is "a := _, b := _".
      if (existingParams.isEmpty() && !entries.isEmpty()) {
        String allParamText = StringUtil.join(entries.values(), e -> {
          String name = e.getName();
          // The name is quoted according to the file's quotation settings unless avoidQuoting
          // allows it plain.
          if(!avoidQuoting(e, name, dialect)) name = SqlCompletionUtil.getNameQuotationSettingAware(name, parameters.getOriginalFile());
          return name + " " + separator + " _";
        }, ", ");

        result.addElement(PrioritizedLookupElement.withPriority(
          LookupElementBuilder.create(allParamText).withIcon(icon).withInsertHandler((ctx, item) -> {
            // Committing makes the PSI reflect the inserted text before the argument list is
            // looked up.
            ctx.commitDocument();
            PsiElement inserted = ctx.getFile().findElementAt(ctx.getStartOffset());
            SqlExpressionList originalParams = PsiTreeUtil.getParentOfType(inserted, SqlExpressionList.class);
            if (originalParams == null) return;
            TemplateBuilderImpl builder = new TemplateBuilderImpl(originalParams);
            for (SqlExpression expression : originalParams.getExpressionList()) {
              if (!(expression instanceof SqlNamedParameterValueExpression)) continue;
              SqlExpression argument = ((SqlNamedParameterValueExpression)expression).getROperand();
              if (argument == null) continue;
              // Each value, initially the "_" placeholder, becomes a template field that starts
              // with its current text.
              builder.replaceElement(argument, argument.getText());
            }
            Template template = builder.buildInlineTemplate();
            Editor editor = ctx.getEditor();
            // The caret is placed at the start of the list, the element the inline template was
            // built on, before the template starts.
            editor.getCaretModel().moveToOffset(originalParams.getTextRange().getStartOffset());
            TemplateManager.getInstance(ctx.getProject()).startTemplate(editor, template);
          }), priority));
      }

      for (Map.Entry<String, DasSymbol> entry : entries.entrySet()) {
        result.addElement(PrioritizedLookupElement.withPriority(
          LookupElementBuilder.create(entry.getKey()).appendTailText(" " + separator, true).withIcon(icon).withInsertHandler((ctx, item) -> {
            // The quoting insert handler runs unless the name can stay plain.
            if(!avoidQuoting(entry.getValue(), entry.getKey(), dialect)) {
              SqlInsertHandlers.QUOT_INSERT_HANDLER.handleInsert(ctx, item);
            }
            String suffix = " " + separator + " ";
            ctx.getDocument().insertString(ctx.getTailOffset(), suffix);
            // After insertion the caret sits after the separator, for example after "p => " in
            // Oracle, ready for the value.
            ctx.getEditor().getCaretModel().moveCaretRelatively(suffix.length(), 0, false, false, false);
          }), priority));
      }
    }
  }

  @NotNull
  private Set<String> getExistingParamNames(@NotNull String separator, @Nullable SqlExpressionList list) {
    // A call without a parameter list has no named arguments.
    if (list == null) return EMPTY_STRING_SET;
    List<SqlExpression> expressionList = list.getExpressionList();
    Set<String> result = new HashSet<>(expressionList.size());
    for (SqlExpression expression : expressionList) {
      if (!(expression instanceof SqlNamedParameterValueExpression)) continue;
      String name = ((SqlNamedParameterValueExpression)expression).getName();
      if (name == null) continue;
      // A name that contains the separator is cut to the trimmed text before it, so "p1 => 5"
      // gives "p1".
      if (name.contains(separator)) name = name.split(separator)[0].trim();
      result.add(name);
    }
    return result;
  }

  private static boolean avoidQuoting(@NotNull DasSymbol symbol, @NotNull String name, @NotNull SqlLanguageDialectEx dialect) {
    if(SqlCompletionUtil.hasPlainIdentifier(symbol)) return true;
    if(!dialect.getDbms().isMicrosoft()) return false;

    if(StringUtil.isEmpty(name)) return false;
    if(name.charAt(0) == '@') {
      NamingService namingService = NamingServices.getNamingService(symbol.getDbms());
      return namingService.isPlain(name.substring(1), true);
    }
    return false;
  }

  /**
   * Maps the dialect to its named-argument separator; null means named arguments are not offered.
   */
  @Nullable
  private static String getSeparator(SqlLanguageDialectEx dialect) {

    if (dialect.getDbms().isTransactSql()) return "=";
    if (dialect.getDbms().isPostgres()) return ":=";
    if (dialect.getDbms().isOracle()) return  "=>";
    return null;
  }
}
