/*
 * Supplies completion variants for a property name inside an object destructuring pattern.
 * addCompletions climbs from the caret to the destructuring property and collects the names
 * already written in the enclosing pattern. It evaluates the type of the destructured object
 * through a dialect-specific item processor and turns those members into smart-priority lookup
 * elements. It then adds general symbol variants from a VariantsProcessor. Both batches pass
 * through filterResults, which drops names already written, a default export once "default" is
 * used, and members whose namespace is listed in JSCommonTypeNames.OBJECT_FUNCTION_CLASS_NAMES.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.psi.JSCommonTypeNames;
import com.intellij.lang.javascript.psi.JSDestructuringObject;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSNamedElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.CompletionResultSink;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.resolve.QualifiedItemProcessor;
import com.intellij.lang.javascript.psi.resolve.ResultSink;
import com.intellij.lang.javascript.psi.resolve.VariantsProcessor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Completes properties for {@link JSDestructuringProperty}
 */
public class JSDestructuringPropertyCompletionProvider extends CompletionProvider<CompletionParameters> {

  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters,
                                @NotNull ProcessingContext context,
                                @NotNull CompletionResultSet result) {
    PsiElement position = parameters.getPosition();
    PsiElement destructuringProperty = position.getParent();
    // When the caret's parent is a JSVariable, the destructuring property sits one level higher,
    // so the walk takes one more step before the assertion checks the type.
    if (destructuringProperty instanceof JSVariable) {
      destructuringProperty = destructuringProperty.getParent();
    }
    assert destructuringProperty instanceof JSDestructuringProperty : "must be filtered in JSPatternBasedCompletionContributor";

    JSDestructuringProperty property = (JSDestructuringProperty)destructuringProperty;
    JSDestructuringObject destructuringObject =
      property.getParent() instanceof JSDestructuringObject ? (JSDestructuringObject)property.getParent() : null;
    // A property whose parent is not a destructuring object gets no variants from this provider.
    if (destructuringObject == null) {
      return;
    }
    // These are the names of the properties already present in the pattern, and filterResults uses
    // them to hide duplicates. The cast assumes every property is a named element.
    Set<String> properties = ContainerUtil.map2Set(destructuringObject.getProperties(), element -> ((JSNamedElementBase)element).getName());

    PsiFile psiFile = destructuringObject.getContainingFile();
    QualifiedItemProcessor<? extends ResultSink> itemProcessor =
      createCompletionItemProcessor(property, result.getPrefixMatcher());
    // The destructured object's type is evaluated, and its members are fed into itemProcessor,
    // whose CompletionResultSink matches them against the current prefix.
    JSTypeEvaluator.evaluateExpressionOrElementTypes(psiFile, itemProcessor, destructuringObject);
    List<PsiElement> localResults = itemProcessor.getResults();

    VariantsProcessor processor = new VariantsProcessor(psiFile, property, true, parameters, result);
    // getResults may return null when nothing was collected; in that case only the general symbol
    // pass below contributes.
    if (localResults != null) {
      List<LookupElement> localResultElements = toLookupElements(localResults);
      processor.populateCompletionList(filterResults(localResultElements, properties), false, result);
    }

    // This second pass fills the processor with general matching symbols. They go through the same
    // filter, so a name already written in the pattern is not offered by either pass.
    JSSymbolCompletionUtil.processCompeteMatchedElements(processor);
    Collection<? extends LookupElement> elements = processor.getCurrentResults();
    processor.populateCompletionList(filterResults(elements, properties), false, result);
  }

  private static List<LookupElement> filterResults(@NotNull Collection<? extends LookupElement> results, @NotNull Set<String> properties) {
    return ContainerUtil.filter(results, element -> {
      PsiElement psiElement = element.getPsiElement();
      // A default export is offered under the name "default" (see toLookupElements), so it is
      // hidden once the pattern already destructures "default".
      if (psiElement instanceof ES6ExportDefaultAssignment && properties.contains("default")) {
        return false;
      }

      if (psiElement instanceof JSQualifiedNamedElement) {
        JSQualifiedName namespace = ((JSQualifiedNamedElement)psiElement).getNamespace();
        // Members declared in a namespace whose name is in OBJECT_FUNCTION_CLASS_NAMES are dropped
        // rather than offered as properties.
        if (namespace != null && JSCommonTypeNames.OBJECT_FUNCTION_CLASS_NAMES.contains(namespace.getName())) {
          return false;
        }
      }

      // For example, with the pattern { foo, | } a variant named foo is removed here.
      if (psiElement instanceof PsiNamedElement && properties.contains(((PsiNamedElement)psiElement).getName())) {
        return false;
      }

      return true;
    });
  }

  /**
   * Type-derived members get SMART_PRIORITY. An ES6 default export assignment is labelled
   * "default", and elements that are not PsiNamedElement map to null, which mapNotNull discards.
   */
  private static @NotNull List<LookupElement> toLookupElements(@NotNull List<PsiElement> localResults) {
    return ContainerUtil.mapNotNull(localResults, element -> {
      if (element instanceof ES6ExportDefaultAssignment) {
        return PrioritizedLookupElement.withPriority(JSLookupUtilImpl.createLookupElement(element, "default"),
                                                     JSLookupPriority.SMART_PRIORITY.getPriorityValue());
      }

      if (!(element instanceof PsiNamedElement)) {
        return null;
      }

      return JSLookupUtilImpl.createPrioritizedLookupElement((PsiNamedElement)element, JSLookupPriority.SMART_PRIORITY);
    });
  }

  /**
   * The handler for the property's dialect builds the processor around a sink holding the property
   * and the prefix matcher, so only members matching the typed prefix are collected.
   */
  private static @NotNull QualifiedItemProcessor<? extends ResultSink> createCompletionItemProcessor(@NotNull JSElement destructuringProperty,
                                                                                                    PrefixMatcher prefixMatcher) {
    return JSDialectSpecificHandlersFactory.forElement(destructuringProperty)
        .createCompletionItemProcessor(
          new CompletionResultSink(destructuringProperty, prefixMatcher),
          destructuringProperty.getContainingFile());
  }
}
