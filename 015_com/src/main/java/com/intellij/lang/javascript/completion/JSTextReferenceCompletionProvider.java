/*
 * Leaves finding the JSTextReference at the caret to JSCompletionUtil.addCompletions; in its
 * callback, each of that reference's variants becomes an item.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.javascript.psi.impl.JSTextReference;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

/** Completes a name written in text (a string, an attribute's value, or a doc comment where asked): its reference's variants. */
public class JSTextReferenceCompletionProvider extends CompletionProvider<CompletionParameters> {
  /**
   * Set once at construction; it only decides whether items are raised in priority.
   */
  private final boolean myInDocComment;

  public JSTextReferenceCompletionProvider(boolean inDocComment) {
    myInDocComment = inDocComment;
  }

  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
    JSCompletionUtil.addCompletions(parameters, result, JSTextReference.class, (reference, params, resultSet) -> {
      for (Object variant : reference.getVariants()) {
        // Variants that already are lookup items are kept as they are; any other object is wrapped
        // by LookupElementBuilder.
        LookupElement item = variant instanceof LookupElement ? (LookupElement)variant : LookupElementBuilder.create(variant);
        // In a doc comment each item gets SMART_PRIORITY (value 8), above keywords (at most 3) and
        // plain symbols (0).
        resultSet.addElement(myInDocComment ? JSCompletionUtil.withJSLookupPriority(item, JSLookupPriority.SMART_PRIORITY) : item);
      }
    });
  }
}
