package com.intellij.sql.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlReferenceImpl;
import com.intellij.sql.psi.impl.SqlScopeProcessorBase;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashSet;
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
}
