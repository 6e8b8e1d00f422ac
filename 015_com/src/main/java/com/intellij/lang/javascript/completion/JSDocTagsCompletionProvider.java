/*
 * Offers a fixed list of JSDoc tag names as plain lookup items. Each call adds every tag, and the
 * result set's prefix matcher filters them against what was typed.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.project.DumbAware;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** Completes a JSDoc tag's name after {@code @}: the tags JSDoc defines. */
public class JSDocTagsCompletionProvider extends CompletionProvider<CompletionParameters> implements DumbAware {
  /**
   * Built once by splitting one string on single spaces; List.of makes the list unmodifiable.
   */
  private static final List<String> TAGS = List.of((
    "abstract access alias async augments author borrows callback class classdesc constant constructs copyright default " +
    "deprecated description enum event example exports extends external file fires function generator global ignore " +
    "implements inheritdoc inner instance interface kind lends license listens member memberof mixes mixin module name " +
    "namespace override package param private property protected public readonly requires returns see since static summary " +
    "template this throws todo tutorial type typedef variation version yields").split(" "));

  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
    // When the element's text starts with "@", each item carries it too so that it matches the
    // typed text; e.g. typing "@par" is matched by "@param". Otherwise the bare tag names are
    // offered.
    String prefix = parameters.getPosition().getText().startsWith("@") ? "@" : "";
    for (String tag : TAGS) result.addElement(LookupElementBuilder.create(prefix + tag));
  }
}
