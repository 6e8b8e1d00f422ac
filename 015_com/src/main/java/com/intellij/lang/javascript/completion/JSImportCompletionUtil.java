/*
 * Offers code-completion items for names exported from other modules that the current place cannot
 * see yet, and adds the import when one is chosen. A call first skips unsuitable places and checks
 * the existing result count against the completion limit. It then collects names that are already
 * local or imported. Import candidate providers are asked for matching names, and each name's
 * candidates become one merged lookup item at import priority with an import insert handler. A
 * shared AtomicInteger counts items, starting from the results already present, so the overall
 * limit can stop the walk. On insertion the handler commits the document, runs an import action
 * for one candidate or for all variants, and then applies the regular JS insert handler.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionUtilCoreImpl;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclarationPart;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.ecmascript6.psi.JSExportAssignment;
import com.intellij.lang.ecmascript6.psi.impl.ES6ImportPsiUtil;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.modules.JSImportPlaceInfo;
import com.intellij.lang.javascript.modules.imports.JSImportAction;
import com.intellij.lang.javascript.modules.imports.JSImportCandidate;
import com.intellij.lang.javascript.modules.imports.JSPlaceElementFilter;
import com.intellij.lang.javascript.modules.imports.providers.JSCandidatesProcessor;
import com.intellij.lang.javascript.modules.imports.providers.JSImportCandidatesProvider;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpressionCodeFragment;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.resolve.BaseJSSymbolProcessor;
import com.intellij.lang.javascript.psi.resolve.JSCompletionPlaceFilter;
import com.intellij.lang.javascript.settings.JSApplicationSettings;
import com.intellij.lang.typescript.library.TypeScriptLibraryProvider;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.util.Consumer;
import com.intellij.util.PairProcessor;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSImportCompletionUtil {

  /**
   * Every import item is built with this priority in createInfo and gets it again on the final
   * item in fillLookupItemForElements.
   */
  public static final JSLookupPriority IMPORT_PRIORITY = JSLookupPriority.LOWEST_PRIORITY;

  public static void addExportedVariants(@NotNull JSReferenceExpression expression,
                                         @NotNull Collection<LookupElement> sinkResults,
                                         @NotNull CompletionResultSet completionResultSet) {
    // Only unqualified references are expected here; the assertion enforces that precondition when
    // assertions are enabled.
    assert expression.getQualifier() == null;
    addExportedVariants((PsiElement)expression, sinkResults, completionResultSet);
  }

  public static void addExportedVariants(@NotNull ES6ImportExportDeclarationPart specifier,
                                         @NotNull Collection<LookupElement> sinkResults,
                                         @NotNull CompletionResultSet completionResultSet) {
    addExportedVariants((PsiElement)specifier, sinkResults, completionResultSet);
  }

  private static void addExportedVariants(@NotNull PsiElement place,
                                          @NotNull Collection<LookupElement> localAndGlobalElements,
                                          @NotNull CompletionResultSet completionResultSet) {
    // Places that take no exported names are TypeScript indexer types and elements whose context
    // is an export assignment.
    if (skipPlace(place)) {
      return;
    }

    // Results already in the sink count toward the limit: if they alone exceed it, overflow is
    // reported and no import items are added.
    final int count = localAndGlobalElements.size();
    if (!checkLimit(completionResultSet, JSCompletionUtil.getCompletionLimit(), count)) {
      return;
    }

    // The completion place may sit in a copy of the file; mapping back to the original element
    // makes import scopes and the later file comparison use the real file.
    final PsiElement originalPlace = CompletionUtilCoreImpl.getOriginalElement(place);

    if (originalPlace != null) {
      place = originalPlace;
    }

    final PrefixMatcher matcher = completionResultSet.getPrefixMatcher();
    // Names already offered or imported are excluded by keyFilter below, and the same set grows as
    // import items are added, so a name is offered at most once.
    final Set<String> localAndProcessedElements = getLocalElementNames(localAndGlobalElements, place, matcher);

    final JSImportPlaceInfo info = new JSImportPlaceInfo(place);

    // The counter starts at the existing result count, so the limit applies to the whole list and
    // not only to import items.
    final AtomicInteger counter = new AtomicInteger(count);
    processExportedElements(place, completionResultSet, counter, localAndProcessedElements, info);
  }

  private static void processExportedElements(@NotNull PsiElement place,
                                              @NotNull CompletionResultSet completionResultSet,
                                              @NotNull AtomicInteger counter,
                                              @NotNull Set<String> localElements,
                                              @NotNull JSImportPlaceInfo info) {

    final int limit = JSCompletionUtil.getCompletionLimit();
    final PsiFile containingFile = place.getContainingFile().getOriginalFile();
    final PrefixMatcher prefixMatcher = completionResultSet.getPrefixMatcher();
    final boolean excludeNonLatin = isExcludeWithNonLatinFirstSymbol(completionResultSet);
    final JSCompletionPlaceFilter completionPlaceFilter = JSCompletionPlaceFilter.forPlace(place);

    // Example: with an empty prefix, excludeNonLatin is true, so "_foo" and "$x" are rejected
    // because their first character is not A-Z or a-z, and any name already in localElements is
    // rejected even when the prefix matches.
    Predicate<String> keyFilter =
      it -> !it.isEmpty() && !localElements.contains(it) &&
            prefixMatcher.prefixMatches(it) &&
            (!excludeNonLatin || isLatin(it.charAt(0)));

    // The merger accepts only JSPsiElementBase elements that the place's completion filter allows.
    final JSLookupElementMerger merger = new JSLookupElementMerger(place,
                                                                   (el, p) -> el instanceof JSPsiElementBase &&
                                                                              completionPlaceFilter.isAcceptable((JSPsiElementBase)el),
                                                                   limit,
                                                                   true);

    final List<JSImportCandidatesProvider> candidates = JSImportCandidatesProvider.getProviders(info);
    // For each accepted name the callback records it, builds one item and bumps the counter; it
    // returns false once the counter passes the limit, which ends the walk.
    processExportedElements(place, candidates, keyFilter, (elements, name) -> {
      localElements.add(name);
      final InsertHandler<LookupElement> insertHandler = getImportInsertHandler(containingFile, elements);
      fillLookupItemForElements(completionResultSet, insertHandler, name, elements, merger);
      counter.incrementAndGet();
      return checkLimit(completionResultSet, limit, counter.get());
    });
  }

  /**
   * First pass asks every provider for its names that pass keyFilter and keeps each provider's
   * set. The second pass walks the union of names, gathering candidates for a name only from
   * providers that listed it. Returns false as soon as the processor does, otherwise true.
   */
  public static boolean processExportedElements(@NotNull PsiElement place,
                                                @NotNull List<JSImportCandidatesProvider> providers,
                                                @NotNull Predicate<String> keyFilter,
                                                @NotNull PairProcessor<? super Collection<? extends JSImportCandidate>,
                                                                       ? super String> processor) {
    ProgressManager.checkCanceled();
    final HashSet<String> allKeys = new HashSet<>();
    final List<Pair<Set<String>, JSImportCandidatesProvider>> listOfProviders = new ArrayList<>();

    for (JSImportCandidatesProvider candidate : providers) {
      final Set<String> names = candidate.getNames(keyFilter);
      allKeys.addAll(names);
      listOfProviders.add(Pair.create(names, candidate));
    }

    // Names are visited in sorted order, so when the limit cuts the walk the alphabetically first
    // names are kept; for {"b", "a"}, "a" comes first.
    for (String name : allKeys.stream().sorted().collect(Collectors.toList())) {
      ProgressManager.checkCanceled();

      final var collector = new JSCandidatesProcessor();
      for (var provider : listOfProviders) {
        // A provider returning false stops later providers from contributing to this name only;
        // the loop over names goes on.
        if (provider.first.contains(name) && !provider.second.processCandidates(name, collector, true)) {
          break;
        }
      }

      var elements = JSPlaceElementFilter.DEFAULT_FILTER.filterCandidates(place, collector.getResults());

      // Names whose candidates are all removed by the place filter are skipped without calling the
      // processor.
      if (!elements.isEmpty() && !processor.process(elements, name)) {
        return false;
      }
    }
    return true;
  }

  @NotNull
  private static InsertHandler<LookupElement> getImportInsertHandler(@NotNull PsiFile containingFile,
                                                                     @NotNull Collection<? extends JSImportCandidate> elements) {
    // Code fragments get the plain handler, so no import is added there.
    if (containingFile instanceof JSExpressionCodeFragment) {
      return JSInsertHandler.DEFAULT;
    }
    else {
      final JSImportCandidate item = ContainerUtil.getFirstItem(elements);
      // If no candidate allows auto-import, the plain handler is used and nothing is imported.
      if (item == null || elements.stream().noneMatch(it -> it.useAutoImport())) {
        return JSInsertHandler.DEFAULT;
      }
      final List<JSElement> psiElements = StreamEx.of(elements).map(el -> el.getElement()).nonNull().toList();
      final JSElement element = item.getElement();
      // One candidate is chosen only when every candidate has an element, including the first.
      // mergeOverloads picks one of those elements, and the candidate holding that exact instance
      // is found. Otherwise the candidate is null and insertion imports all variants.
      final JSElement toImport = element != null && psiElements.size() == elements.size()
                                 ? JSLookupElementMerger.mergeOverloads(psiElements, element)
                                 : null;

      final JSImportCandidate candidate = toImport == null ? null : ContainerUtil.find(elements, el -> toImport == el.getElement());
      return new ImportInsertHandler(candidate);
    }
  }

  private static boolean isExcludeWithNonLatinFirstSymbol(@NotNull CompletionResultSet completionResultSet) {
    final PrefixMatcher matcher = completionResultSet.getPrefixMatcher();
    final String prefix = matcher.getPrefix();

    // With an empty prefix, non-Latin names are excluded. Completion restarts on any prefix
    // change, so once a character is typed the exclusion is decided again from that prefix.
    if (prefix.isEmpty()) {
      completionResultSet.restartCompletionOnAnyPrefixChange();
      return true;
    }

    // A non-empty prefix excludes non-Latin names only if it starts with a Latin letter; a prefix
    // such as "$" or "_" keeps them all.
    return isLatin(prefix.charAt(0));
  }

  private static boolean checkLimit(@NotNull CompletionResultSet completionResultSet, int limit, int count) {
    // A count equal to the limit still passes; only a count above it reports overflow and returns
    // false.
    if (count > limit) {
      JSCompletionUtil.handleOverflow(completionResultSet);
      return false;
    }

    return true;
  }

  private static boolean skipPlace(@NotNull PsiElement place) {
    return TypeScriptPsiUtil.isTsIndexerType(place) ||
           place.getContext() instanceof JSExportAssignment;
  }

  /**
   * Starts with names bound by imports in enclosing scopes, then adds the lookup strings of
   * results that match the prefix. Results from other files are left out when their file is a
   * TypeScript library or their priority is below SMART_MATCHED_PARAMETER_NAME, so those names can
   * still be offered as imports.
   */
  @NotNull
  public static Set<String> getLocalElementNames(@NotNull Collection<LookupElement> sinkResults,
                                                 @NotNull PsiElement place,
                                                 @NotNull PrefixMatcher matcher) {
    final THashSet<String> localElements = new THashSet<>();

    fillImportedElements(place, localElements);

    final PsiFile containingFile = place.getContainingFile();
    final Set<VirtualFile> libraries = TypeScriptLibraryProvider.getAllLibraries(containingFile.getProject());

    for (LookupElement lookupElement : sinkResults) {
      final PsiElement currentElement = lookupElement.getPsiElement();

      if (currentElement != null) {
        final PsiFile currentFile = currentElement.getContainingFile();

        // Elements from the file being edited are never filtered out here and count as local if
        // they match the prefix.
        if (currentFile != null && currentFile.getOriginalFile() != containingFile) {
          final double priority = JSCompletionUtil.getLookupElementPriority(lookupElement);

          if (libraries.contains(currentFile.getVirtualFile()) ||
              JSLookupPriority.SMART_MATCHED_PARAMETER_NAME.getPriorityValue() > priority) {
            continue;
          }
        }
      }
      // Results without a PSI element also reach this check and count as local when they match.
      if (matcher.prefixMatches(lookupElement)) {
        localElements.add(lookupElement.getLookupString());
      }
    }
    return localElements;
  }

  private static void fillImportedElements(@NotNull PsiElement place, final @NotNull Set<String> localElements) {
    // Walks outward from the place's export scope, collecting names from both imported bindings
    // and import specifiers of every import declaration in each scope.
    JSElement scope = ES6PsiUtil.getExportScope(place);
    while (scope != null) {
      final List<ES6ImportDeclaration> declarations = ES6ImportPsiUtil.getImportDeclarations(scope);

      for (ES6ImportDeclaration declaration : declarations) {
        final ES6ImportSpecifier[] specifiers = declaration.getImportSpecifiers();
        final ES6ImportedBinding[] bindings = declaration.getImportedBindings();

        for (ES6ImportedBinding binding : bindings) {
          final String name = binding.getDeclaredName();
          localElements.add(name);
        }

        for (ES6ImportSpecifier specifier : specifiers) {
          final String name = specifier.getDeclaredName();
          localElements.add(name);
        }
      }
      // The walk stops after the file scope, or earlier when no outer export scope is returned.
      if (scope instanceof PsiFile) break;
      scope = ES6PsiUtil.getExportScope(scope);
    }
  }

  private static void fillLookupItemForElements(@NotNull CompletionResultSet completionResultSet,
                                                @NotNull InsertHandler<LookupElement> insertImportHandler,
                                                @NotNull String name,
                                                @NotNull Collection<? extends JSImportCandidate> candidates,
                                                @NotNull JSLookupElementMerger merger) {
    // Candidates whose element is null or not a JSElement are dropped before infos are built.
    final List<JSElement> elements = StreamEx.of(candidates).map(el -> el.getElement()).select(JSElement.class).nonNull().toList();
    Collection<JSLookupElementInfo> infos = createInfos(name, elements);

    // If candidates exist but none produced an info, a single info with only the name and no
    // element keeps the name in the list.
    if (candidates.size() > 0 && infos.size() == 0) {
      infos = Collections.singleton(createInfo(name, null));
    }

    final Collection<LookupElement> merged = merger.merge(name, infos, true);
    // Of the merged items only the first is added, so each name yields at most one entry.
    LookupElement item = ContainerUtil.getFirstItem(merged);

    if (item != null) {
      // The priority wrapper is removed so the builder can take the import insert handler; the
      // import priority is applied again right after.
      if (item instanceof PrioritizedLookupElement) {
        item = ((PrioritizedLookupElement)item).getDelegate();
      }
      if (item instanceof LookupElementBuilder) {
        item = ((LookupElementBuilder)item).withInsertHandler(insertImportHandler);
      }

      item = JSCompletionUtil.withJSLookupPriority(item, JSImportCompletionUtil.IMPORT_PRIORITY);
      completionResultSet.addElement(item);
    }
  }

  @NotNull
  private static Set<PsiElement> expandElements(final Collection<JSElement> elements) {
    // Export specifiers, their aliases, and default exports with a stub-safe element or an
    // initializer reference are expanded through ES6PsiUtil; other elements stay as they are, and
    // the Set drops duplicates.
    return elements.stream().flatMap(el -> {
      return el instanceof ES6ExportSpecifier || el instanceof ES6ExportSpecifierAlias ||
             (el instanceof ES6ExportDefaultAssignment && (((ES6ExportDefaultAssignment)el).getStubSafeElement() != null ||
                                                           ((ES6ExportDefaultAssignment)el).getInitializerReference() != null))
             ? ES6PsiUtil.expandElements(el, Collections.singleton(el)).stream()
             : Stream.of(el);
    }).collect(Collectors.toSet());
  }

  private static boolean isLatin(char symbol) {
    // Only ASCII letters count; digits, '_', '$' and accented letters return false.
    return symbol >= 'A' && symbol <= 'Z' || symbol >= 'a' && symbol <= 'z';
  }

  private static void importForElement(@NotNull InsertionContext context,
                                       @NotNull LookupElement item,
                                       @Nullable JSImportCandidate candidate) {

    // Runs after the import action; a null candidate or a candidate without an element means
    // nothing more is inserted.
    insertLookupItem(context, item, candidate, importedElement -> {
      if (importedElement == null) {
        return;
      }

      PsiElement elementToHandle = importedElement.getElement();
      if (elementToHandle == null) {
        return;
      }

      // After the import the text at the start offset may resolve differently. An identifier token
      // is replaced by its parent, the document is committed and the reference resolved, and a
      // non-null target replaces the candidate's element.
      PsiElement originalElement = context.getFile().findElementAt(context.getStartOffset());
      if (originalElement != null) {
        PsiElement toProcessPlace = originalElement.getNode().getElementType() == JSTokenTypes.IDENTIFIER ? originalElement.getParent() : originalElement;
        if (toProcessPlace instanceof JSReferenceExpression && toProcessPlace.isValid()) {
          context.commitDocument();

          PsiElement resolved = ((JSReferenceExpression)toProcessPlace).resolve();
          if (resolved != null) {
            elementToHandle = resolved;
          }
        }
      }

      // Postponed PSI operations are flushed and the document unblocked so the plain insert
      // handler can edit it.
      PsiDocumentManager.getInstance(context.getProject()).doPostponedOperationsAndUnblockDocument(context.getDocument());
      // Items that already carry a PSI element keep it; element-less builders get elementToHandle
      // attached first, and other element-less items get no further handling.
      if (item.getPsiElement() != null) {
        new JSInsertHandler().handleInsert(context, item);
      }
      else if (item instanceof LookupElementBuilder) {
        new JSInsertHandler().handleInsert(context, ((LookupElementBuilder)item).withPsiElement(elementToHandle));
      }
    });
  }

  @NotNull
  private static Collection<JSLookupElementInfo> createInfos(@NotNull String name, Collection<JSElement> elements) {
    final Set<PsiElement> expandedElements = expandElements(elements);
    return ContainerUtil.map(expandedElements, el -> createInfo(name, el));
  }

  private static JSLookupElementInfo createInfo(@NotNull String name, @Nullable PsiElement element) {

    // Each info builds a builder with or without an element, rendered at import priority with a
    // COMPLETE match type.
    return new JSLookupElementInfoImpl(element, name, IMPORT_PRIORITY, BaseJSSymbolProcessor.MatchType.COMPLETE, null) {
      @Override
      public LookupElement toLookupElement() {
        LookupElementBuilder builder = element == null ? LookupElementBuilder.create(name) : LookupElementBuilder.create(element, name);
        return new JSLookupElementRenderer(name, IMPORT_PRIORITY, false, null).applyToBuilder(builder);
      }
    };
  }

  /**
   * If the import setting is off or no element sits at the start offset, no import runs and
   * afterInsert is never called.
   */
  public static void insertLookupItem(@NotNull final InsertionContext context,
                                      @NotNull final LookupElement item,
                                      @Nullable JSImportCandidate candidate,
                                      @Nullable Consumer<? super JSImportCandidate> afterInsert) {
    context.commitDocument();
    final CaretModel model = context.getEditor().getCaretModel();
    // With several carets, only the primary caret goes on to import; any other caret returns at
    // once.
    if (model.getCaretCount() > 1 && model.getPrimaryCaret() != model.getCurrentCaret()) {
      return;
    }

    PsiElement originalElement = context.getFile().findElementAt(context.getStartOffset());

    if (originalElement != null && shouldAddImportFromCompletion(originalElement)) {

      // A leaf token is swapped for its parent so the import action gets the enclosing element.
      if (originalElement instanceof LeafElement) {
        originalElement = originalElement.getParent();
      }

      final String name = item.getLookupString();
      JSImportAction action = new JSImportAction(context.getEditor(), originalElement, name, JSPlaceElementFilter.DEFAULT_FILTER);

      // A known candidate is imported directly; a null candidate lets the action handle all
      // variants for the name.
      if (candidate != null) {
        action.executeFor(candidate, afterInsert);
      } else {
        action.executeForAllVariants(afterInsert);
      }
    }
  }

  private static final class ImportInsertHandler implements InsertHandler<LookupElement> {

    /**
     * Candidate chosen when the item was built; null means all variants are handled at insertion.
     */
    private final JSImportCandidate myElement;

    private ImportInsertHandler(@Nullable JSImportCandidate element) {
      myElement = element;
    }

    @Override
    public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
      importForElement(context, item, myElement);
    }
  }

  private static boolean shouldAddImportFromCompletion(@NotNull final PsiElement element) {
    final JSApplicationSettings settings = JSApplicationSettings.getInstance();
    // TypeScript places use the effective TypeScript import-completion setting for the project;
    // all others use the JavaScript auto-import flag.
    return DialectDetector.isTypeScript(element)
           ? settings.hasTSImportCompletionEffective(element.getProject())
           : settings.isUseJavaScriptAutoImport();
  }
}
