// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;

public class GoCompletionUtil {
  public static class Lazy {
    /** Inserts the name as it is. */
    public static final com.intellij.codeInsight.completion.InsertHandler<LookupElement> VARIABLE_OR_FUNCTION_INSERT_HANDLER = (context, item) -> {
    };
  }

  /** A lookup element of the variable under the options' lookup string. */
  public static LookupElement createVariableLikeLookupElement(com.selradex.psi.GoNamedElement variable, GoLookupElementOptions options) {
    String name = options.getLookupString() != null ? options.getLookupString() : variable.getName();
    LookupElementBuilder builder = LookupElementBuilder.createWithSmartPointer(name, variable);
    return options.getInsertHandler() != null ? builder.withInsertHandler(options.getInsertHandler()) : builder;
  }
}
