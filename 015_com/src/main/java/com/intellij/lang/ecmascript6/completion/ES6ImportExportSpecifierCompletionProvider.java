/*
 * Supplies completion variants for a name inside an import or export specifier list. A sink is
 * built first that rejects module augmentations and names already written in the same declaration;
 * ES6PsiUtil.processSpecifier fills it and returns types whose inner aliases a VariantsProcessor
 * then collects. Both result sets are merged into one list and added together. For an import with
 * no from clause, the merged list is also handed to JSImportCompletionUtil so that exported
 * variants can be offered alongside what was already added.
 */
package com.intellij.lang.ecmascript6.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.ecmascript6.psi.ES6ExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.completion.JSImportCompletionUtil;
import com.intellij.lang.javascript.completion.JSSymbolCompletionUtil;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.resolve.CompletionResultSink;
import com.intellij.lang.javascript.psi.resolve.VariantsProcessor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6ImportExportSpecifierCompletionProvider extends CompletionProvider<CompletionParameters> {
  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters,
                                @NotNull ProcessingContext context,
                                @NotNull CompletionResultSet result) {
    PsiElement position = parameters.getPosition();
    PsiElement element = position.getParent();
    // The caret's parent must be the specifier being completed; with assertions disabled, any
    // other parent fails at the cast below instead.
    assert element instanceof ES6ImportExportSpecifier;
    ES6ImportExportSpecifier target = (ES6ImportExportSpecifier)element;

    // The sink is built before processSpecifier runs because it carries the filter of names
    // already listed in this declaration.
    CompletionResultSink sink = createResultSink(target);
    List<JSType> resultTypes = ES6PsiUtil.processSpecifier(target, sink);
    VariantsProcessor vp = new VariantsProcessor(element.getContainingFile(), element, true, parameters, result);

    ES6PsiUtil.addInnerAliases(resultTypes, vp);
    JSSymbolCompletionUtil.processCompeteMatchedElements(vp);

    // The merged list is kept, not just added, so addExportedVariants can see which items were
    // already offered.
    List<LookupElement> addedLookupElements =
      ContainerUtil.newArrayList(ContainerUtil.concat(sink.getResultsAsObjects(), vp.getFinalResults()));
    result.addAllElements(addedLookupElements);

    ES6ImportExportDeclaration declaration = target.getDeclaration();
    if (declaration instanceof ES6ImportDeclaration && declaration.getFromClause() == null) {
      // import without a from clause: also offer what modules are exporting
      JSImportCompletionUtil.addExportedVariants(target, addedLookupElements, result);
    }
  }

  /**
   * Collects the reference names of the other specifiers in the declaration, so they are not
   * proposed twice. For example, completing the third slot of `import {a, b, ?}` yields {a, b}:
   * the current specifier is filtered out, and specifiers without a reference name are dropped. A
   * null declaration, or one that is neither an import nor an export, gives an empty set.
   */
  @NotNull
  private static Set<String> getExistingElements(@Nullable ES6ImportExportDeclaration declaration, @NotNull ES6ImportExportSpecifier current) {
    Stream<ES6ImportExportSpecifier> stream = null;
    // Only the first non-whitespace sibling is checked, so if that is a comma rather than a
    // specifier, nextSpecifier is null and nothing extra is excluded.
    PsiElement nextElement = PsiTreeUtil.skipWhitespacesForward(current.getNextSibling());
    ES6ImportExportSpecifier nextSpecifier = nextElement instanceof ES6ImportExportSpecifier ? (ES6ImportExportSpecifier)nextElement : null;

    // when replacing already written name we need to filter elements that already in the list
    if (declaration instanceof ES6ImportDeclaration) {
      stream = Arrays.stream(((ES6ImportDeclaration)declaration).getImportSpecifiers());
    }
    if (declaration instanceof ES6ExportDeclaration) {
      stream = Arrays.stream(((ES6ExportDeclaration)declaration).getExportSpecifiers());
    }

    if (stream == null) {
      return Collections.emptySet();
    }

    //noinspection ConstantConditions
    return stream
      .filter(it -> it != current)
      .filter(it -> it != nextSpecifier)
      .map(it -> it.getReferenceName())
      .filter(it -> it != null)
      .collect(Collectors.toSet());
  }

  /**
   * The set of existing names is computed once per completion call and captured by the anonymous
   * sink, so each candidate check is a simple set lookup.
   */
  @NotNull
  private static CompletionResultSink createResultSink(@NotNull ES6ImportExportSpecifier specifier) {
    ES6ImportExportDeclaration declaration = specifier.getDeclaration();
    Set<String> existingElements = getExistingElements(declaration, specifier);
    return new CompletionResultSink(specifier, null) {
      @Nullable
      @Override
      public String getName() {
        // do not filter by name
        return null;
      }

      @Override
      public boolean accepts(PsiElement el) {
        // module augmentations are not offered in import/export
        if (el instanceof TypeScriptModule && ((TypeScriptModule)el).isAugmentation()) return false;

        if (el instanceof PsiNamedElement) {
          String name = ((PsiNamedElement)el).getName();
          // This compares only by name, so a candidate is rejected even when it is a different
          // symbol that merely shares a listed name; elements that are not PsiNamedElement skip
          // this check and go to the default rules.
          if (existingElements.contains(name)) return false;
        }
        return super.accepts(el);
      }
    };
  }
}
