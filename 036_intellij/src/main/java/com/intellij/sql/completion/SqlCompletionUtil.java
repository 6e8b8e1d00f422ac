package com.intellij.sql.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.database.Dbms;
import com.intellij.database.util.Case;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.SqlCreateTriggerStatement;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import com.intellij.sql.psi.impl.SqlPsiMiscUtil;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlPrefixedElement;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlReferenceImpl;
import com.intellij.sql.psi.impl.SqlScopeProcessorBase;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Completion's helpers: the variants a reference sees at a place, and the symbol an item stands for. */
public final class SqlCompletionUtil {
  private SqlCompletionUtil() {
  }

  /** No completion inside a comment. */
  public static boolean isCompletionAllowed(@NotNull CompletionParameters parameters) {
    PsiElement position = parameters.getPosition();
    return position != null && PsiTreeUtil.getParentOfType(position, PsiComment.class, false) == null;
  }

  /** The symbol an item stands for: its object, or the element of its resolve result. */
  public static @Nullable DasSymbol getTargetSymbol(@NotNull LookupElement item) {
    Object o = item.getObject();
    if (o instanceof ResolveResult) o = ((ResolveResult)o).getElement();
    return o instanceof DasSymbol ? (DasSymbol)o : null;
  }

  /** Walks the names the reference sees (of the kinds expected there) and gives the consumer an item for each name the prefix matches, once. */
  public static void addReferenceCompletionVariants(@NotNull SqlReferenceImpl ref,
                                                    @NotNull PrefixMatcher matcher,
                                                    @NotNull Consumer<? super LookupElement> consumer,
                                                    @NotNull CompletionParameters parameters) {
    PsiElement place = ref.getElement();
    Set<String> seen = new HashSet<>();
    class Processor extends SqlScopeProcessorBase implements SqlCompletionScopeProcessor {
      Processor() {
        super(null, SqlImplUtil.getSqlDialectSafe(place.getContainingFile()), SqlImplUtil.getDataSources(SqlImplUtil.getTopLevelSqlFile(place.getContainingFile())), place);
      }

      @Override
      public @NotNull CompletionParameters getCompletionParameters() {
        return parameters;
      }

      @Override
      public boolean hasAcceptedCompletionVariants() {
        return !seen.isEmpty();
      }

      @Override
      public boolean isResultEmpty() {
        return seen.isEmpty();
      }

      @Override
      public boolean executeTarget(@NotNull DasSymbol target, @Nullable SqlType type, @Nullable Boolean forcedCaseSensitive,
                                   @NotNull ResolveState state) {
        String name = target.getName();
        if (name == null || name.isEmpty() || !checkType(target, type) || !matcher.prefixMatches(name)) return true;
        if (seen.add(name)) consumer.consume(LookupElementBuilder.create(target, name));
        return true;
      }
    }
    Processor processor = new Processor();
    if (ref.initExpectedTargetTypes(processor)) ref.processResolveVariants(processor);
  }

  /** The element's name as the file's dialect and code style would write it (quoted where needed or asked). */
  public static @NotNull String getNameQuotationSettingAware(@NotNull String name, @NotNull PsiFile file) {
    return SqlImplUtil.getSqlDialectSafe(file).quoteIdentifier(file.getProject(), name);
  }

  /** Whether the symbol's name is written in the text as a plain (unquoted) identifier. */
  public static boolean hasPlainIdentifier(@NotNull DasSymbol symbol) {
    PsiElement id = symbol instanceof PsiNameIdentifierOwner ? ((PsiNameIdentifierOwner)symbol).getNameIdentifier() : null;
    return id instanceof SqlIdentifier && ((SqlIdentifier)id).isPlainIdentifier();
  }

  /** The element that qualifies a resolve result (the table of a column), else null. */
  public static @Nullable PsiElement getQualifier(@NotNull ResolveResult result) {
    return SqlImplUtil.getQualifier(result);
  }

  /** The element's name written with a prefix (a variable's @), else null. */
  public static @Nullable SqlPrefixedElement getPrefixed(@NotNull PsiNamedElement element) {
    PsiElement id = element instanceof PsiNameIdentifierOwner ? ((PsiNameIdentifierOwner)element).getNameIdentifier() : element;
    return id instanceof SqlPrefixedElement ? (SqlPrefixedElement)id : null;
  }

  /** Offers the symbol under its name, with the given priority; the name is quoted (and a dot added) as it goes in. */
  public static void addLookupElement(@NotNull SqlLanguageDialectEx dialect, @NotNull DasSymbol symbol, @NotNull Project project,
                                      @NotNull CompletionResultSet result, boolean addDot, int priority, @NotNull Dbms dbms) {
    addLookupElement(dialect, dbms, symbol, null, project, result, addDot, priority, null);
  }

  /** As above, under the given lookup string (else the symbol's name), for a place in the reference (quoted or not). */
  public static void addLookupElement(@NotNull SqlLanguageDialectEx dialect, @NotNull Dbms dbms, @Nullable DasSymbol symbol,
                                      @Nullable String lookupString, @NotNull Project project, @NotNull CompletionResultSet result,
                                      boolean addDot, int priority, @Nullable SqlReferenceExpression place) {
    String name = lookupString != null ? lookupString : symbol == null ? null : symbol.getName();
    if (symbol == null || name == null || name.isEmpty()) return;
    SqlIdentifier id = place == null ? null : place.getIdentifier();
    LookupElementBuilder item = LookupElementBuilder.create(symbol, name).withInsertHandler(
      SqlInsertHandlers.getQuoteAndDotHandler(symbol, project, NamingServices.getNamingService(dbms), addDot, id != null && id.isQuotedIdentifier()));
    result.addElement(PrioritizedLookupElement.withPriority(item, priority));
  }

  /** A keyword item in the case asked for, bold, with its insert handler and weight. */
  public static @NotNull LookupElement createKeywordLookupElement(@NotNull Case keywordCase, @NotNull String keyword,
                                                                  @Nullable InsertHandler<LookupElement> handler, double priority) {
    return createKeywordLookupElement(keywordCase, keyword, handler, priority, Collections.emptyList());
  }

  /** As above, also found under the aliases (a multi-word keyword written with underscores). */
  public static @NotNull LookupElement createKeywordLookupElement(@NotNull Case keywordCase, @NotNull String keyword,
                                                                  @Nullable InsertHandler<LookupElement> handler, double priority,
                                                                  @NotNull Collection<String> aliases) {
    LookupElementBuilder item = LookupElementBuilder.create(keywordCase.apply(keyword)).bold().withInsertHandler(handler);
    for (String alias : aliases) item = item.withLookupString(alias);
    return PrioritizedLookupElement.withPriority(item, priority);
  }

  /** Items that fit the expected type: an enum's or set's values (inside a string literal, its text), TRUE and FALSE for a boolean. */
  public static void addItemsFromExpectedColumnType(@NotNull CompletionResultSet result, @NotNull SqlExpression expression,
                                                    @NotNull SqlType expectedType, @NotNull SqlLanguageDialectEx dialect) {
    boolean inLiteral = expression instanceof SqlStringLiteralExpression;
    List<String> values = expectedType.getDataType().enumValues;
    if (values != null) {
      for (String value : values) {
        result.addElement(PrioritizedLookupElement.withPriority(LookupElementBuilder.create(inLiteral ? StringUtil.unquoteString(value, '\'') : value), 100));
      }
    }
    else if (!inLiteral && SqlType.Category.BOOLEAN.is(expectedType)) {
      Case keywordCase = SqlPsiMiscUtil.settings(expression).getKeywordCase();
      for (String keyword : List.of("TRUE", "FALSE")) result.addElement(createKeywordLookupElement(keywordCase, keyword, null, 100));
    }
  }

  /** Whether the expression stands where CREATE TRIGGER names the function it runs. */
  public static boolean isTriggerFunctionExpected(@Nullable PsiElement expression) {
    return PsiTreeUtil.getParentOfType(expression, SqlStatement.class) instanceof SqlCreateTriggerStatement;
  }

  /** Whether the position is in the table that an INSERT, UPDATE, DELETE or MERGE changes. */
  public static boolean isModificationTarget(@NotNull PsiElement position) {
    SqlDmlInstruction dml = PsiTreeUtil.getParentOfType(position, SqlDmlInstruction.class);
    SqlExpression target = dml == null ? null : dml.getTargetExpression();
    return target != null && PsiTreeUtil.isAncestor(target, position, false);
  }

  /** A built-in function's item: its name, its parameters as tail text, its return type; parentheses go in with it. */
  public static @NotNull LookupElement createLookupItem(@NotNull SqlFunctionDefinition.Prototype prototype, @NotNull SqlLanguageDialectEx dialect) {
    SqlFunctionDefinition function = prototype.getFunction();
    StringBuilder params = new StringBuilder();
    prototype.toString(params, (parameter, start) -> {});
    return LookupElementBuilder.create(prototype, function.getName()).withTailText(params.toString(), true)
      .withTypeText(prototype.getReturnType().getDisplayName())
      .withInsertHandler(new SqlInsertHandlers.FunctionElementInsertHandler(dialect.getDbms(), false, prototype.getParams().length == 0, null, function, prototype));
  }
}
