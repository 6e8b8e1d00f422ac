/*
 * Completes property names in object literals. When the caret's parent is a reference expression,
 * the work is handed to ES6PropertyCompletionProvider. Otherwise each property name reference
 * found by JSCompletionUtil goes to calcPropertyNameReferenceVariants, which gathers variants with
 * a VariantsProcessor. If the type info offers no namespace and no record type with properties,
 * and the property is shorthand or followed by an error element, local declarations visible there
 * are added first; in TypeScript, complete matches alone may end the search instead. Indexed
 * symbols and the processor's final results, optionally transformed, are added last.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.ecmascript6.completion.ES6PropertyCompletionProvider;
import com.intellij.lang.ecmascript6.psi.ES6Property;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.impl.JSPropertyNameReference;
import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.lang.javascript.psi.resolve.CompletionResultSink;
import com.intellij.lang.javascript.psi.resolve.SinkResolveProcessor;
import com.intellij.lang.javascript.psi.resolve.VariantsProcessor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.util.ProcessingContext;

import java.util.Collection;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSPropertyNameCompletionProvider extends CompletionProvider<CompletionParameters> {
  @Override
  protected void addCompletions(@NotNull final CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
    PsiElement position = parameters.getPosition();
    // A reference expression parent, such as a shorthand name being typed, is completed by the ES6
    // provider, and nothing else is added here.
    if (position.getParent() instanceof JSReferenceExpression) {
      ES6PropertyCompletionProvider.addCompletions(parameters, result);
      return;
    }
    JSCompletionUtil.addCompletions(parameters, result, JSPropertyNameReference.class,
                                    (reference, completionParameters, resultSet) -> addVariants(reference, completionParameters, resultSet));
  }

  private static void addVariants(@NotNull final JSPropertyNameReference reference, @NotNull final CompletionParameters completionParameters, @NotNull final CompletionResultSet resultSet) {
    calcPropertyNameReferenceVariants(reference.getElement(), completionParameters, resultSet, null);
  }

  public static void calcPropertyNameReferenceVariants(@NotNull JSProperty property,
                                                       @NotNull final CompletionParameters parameters,
                                                       @NotNull final CompletionResultSet resultSet,
                                                       @Nullable final Function<Collection<? extends LookupElement>, Collection<? extends LookupElement>> transformResults) {
    final VariantsProcessor processor = new VariantsProcessor(property.getContainingFile(), property, false, parameters, resultSet);
    final PsiElement context = getShorthandedPropertyContext(property);
    // Local names are considered only when the type info has no explicit namespace, no record type
    // carries properties, and a context element was found; otherwise only indexed symbols are
    // used.
    if (!processor.getTypeInfo().hasExplicitNamespace() &&
        processor.getTypeInfo().getRecordTypes().stream().noneMatch(JSRecordType::hasProperties) &&
        context != null) {
      if (DialectDetector.isTypeScript(context)) {
        // When the processor restricts itself to complete matches, its results are published and
        // the method returns before any local or indexed lookup.
        if (processor.addOnlyCompleteMatches()) {
          final Collection<? extends LookupElement> results = processor.getFinalResults();
          processor.populateCompletionList(results, true, resultSet);
          return;
        }
      }
      // The sink filters local declarations by the current prefix matcher; they are published with
      // true, as in the TypeScript branch, while the final call below passes false.
      final CompletionResultSink sink = new CompletionResultSink(context, resultSet.getPrefixMatcher());
      final SinkResolveProcessor<CompletionResultSink> localProcessor = new SinkResolveProcessor<>(sink);
      JSReferenceExpressionImpl.doProcessLocalDeclarations(context, null, localProcessor, false, true, null);
      processor.populateCompletionList(sink.getResultsAsObjects(), true, resultSet);
    }
    // A false result from the indexed lookup ends the method, so the processor's own final results
    // are then never published.
    final boolean stop = !JSSymbolCompletionUtil.processIndexedSymbols(property, processor, resultSet, null);
    if (stop) return;
    final Collection<? extends LookupElement> results = processor.getFinalResults();
    // The transform applies only to these final results, not to local declarations added earlier.
    processor.populateCompletionList(transformResults == null ? results : transformResults.apply(results), false, resultSet);
  }

  /**
   * Returns the element from which local declarations are searched: the value reference of a
   * shorthand ES6 property, or the name identifier when the property is followed by an error
   * element. Returns null when the dialect is unknown or lacks shorthand property names, which
   * makes the caller skip local lookup.
   */
  @Nullable
  private static PsiElement getShorthandedPropertyContext(@NotNull JSProperty property) {
    final DialectOptionHolder holder = DialectDetector.dialectOfElement(property);
    if (holder != null && holder.hasFeature(JSLanguageFeature.SHORTHAND_PROPERTY_NAMES)) {
      if (property instanceof ES6Property && ((ES6Property)property).isShorthanded() && property.getValue() instanceof JSReferenceExpression) {
        return property.getValue();
      }
      if (property.getNextSibling() instanceof PsiErrorElement) {
        return property.getNameIdentifier();
      }
    }
    return null;
  }
}
