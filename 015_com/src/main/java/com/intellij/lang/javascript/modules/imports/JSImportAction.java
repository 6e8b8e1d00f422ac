/*
 * Finds and applies an import for an unresolved name at one place in a JavaScript or TypeScript
 * file. executeForAllVariants marks the place with NO_HINT_KEY and computes candidates in a read
 * action, on a pooled thread or inline in unit-test mode. getRawCandidates gathers candidates from
 * the providers and myFilter, and filterAndSort prunes and orders them through a fixed pipeline of
 * steps that share one map of module-name infos. executeForSingleOrShowPopup then runs the only
 * candidate as an undoable command or shows a popup whose processor does the same. executeFor
 * inserts the import through runAction and afterwards runs the caller's post-processing and moves
 * the file header in one undo-transparent write action.
 */
package com.intellij.lang.javascript.modules.imports;

import com.intellij.codeInsight.hint.QuestionAction;
import com.intellij.javascript.JSFileReference;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.actions.ES6AddImportExecutor;
import com.intellij.lang.ecmascript6.psi.impl.ES6CreateImportUtil;
import com.intellij.lang.ecmascript6.psi.impl.ES6ImportPsiUtil;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.ecmascript6.ES6QualifiedNamedElementRenderer;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.flex.JSQualifiedNamedElementRenderer;
import com.intellij.lang.javascript.frameworks.react.references.JSXResolveUtil;
import com.intellij.lang.javascript.inspections.FileHeaderKeeper;
import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.lang.javascript.modules.JSImportPlaceInfo;
import com.intellij.lang.javascript.modules.JSModuleNameInfo;
import com.intellij.lang.javascript.modules.JsModulesSuggester;
import com.intellij.lang.javascript.modules.imports.providers.JSImportCandidatesProvider;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpressionCodeFragment;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSXmlLiteralExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

/**
 * Implementation of import for JS/TS
 */
public class JSImportAction implements QuestionAction {
  /**
   * Should be set to {@code Boolean.TRUE} to disable hints popup
   */
  public static final Key<Boolean> NO_HINT_KEY = Key.create("ES6.auto.import.no.hint");
  /**
   * Should be set to debug name. Name can be obtained from {@link #getDebugNameForElement}
   */
  @TestOnly
  public static final Key<String> NAME_TO_IMPORT = Key.create("name.for.import");
  /**
   * Module-path markers for removeSrcLikeLibraryFiles; a marker counts only at the end of the path
   * or before a slash, so "pkg/esm" and "pkg/esm/index" match but "pkg/esmodule" does not.
   */
  private static final String[] EXCLUDED_DIRS = {"/cjs", "/src", "/esm"};
  /**
   * Orders higher priority first (the priority is negated), then shorter module name of the single
   * descriptor; a candidate with several descriptors counts as length 0. For equal priorities,
   * "./a" (3 chars) sorts before "../lib/a" (8 chars) and wins in deduplicateByElements.
   */
  private static final Comparator<JSImportCandidate> COMPARE_CANDIDATES = Comparator
    .comparing((JSImportCandidate el) -> -el.getPriority())
    .thenComparing(el -> {
      JSImportDescriptor descriptor = el.getSingleDescriptorOrNull();
      return descriptor == null ? 0 : descriptor.getModuleName().length();
    });
  /**
   * May be null; then chooseElement shows no popup and executeFor commits no document before
   * moving the header.
   */
  @Nullable
  protected final Editor myEditor;
  @NotNull
  protected final String myName;
  @NotNull
  protected final JSImportPlaceInfo myPlaceInfo;
  /**
   * Applied to the provider results in getRawCandidates, before any sorting or pruning.
   */
  protected final JSImportElementFilter myFilter;

  public JSImportAction(@Nullable Editor editor,
                        @NotNull String name,
                        @NotNull JSImportPlaceInfo placeInfo,
                        @NotNull JSImportElementFilter filter) {
    myEditor = editor;
    myName = name;
    myPlaceInfo = placeInfo;
    myFilter = filter;
  }

  /**
   * Wraps the context in a fresh JSImportPlaceInfo, so the place and its project come from that
   * element.
   */
  public JSImportAction(@Nullable Editor editor,
                        @NotNull PsiElement context,
                        @NonNls @NotNull String name,
                        @NotNull JSImportElementFilter filter) {
    this(editor, name, new JSImportPlaceInfo(context), filter);
  }

  @NotNull
  protected PsiElement getContext() {
    // Every step re-checks this element's validity, because the PSI can change between the
    // background computation and the later UI step.
    return myPlaceInfo.getPlace();
  }

  @Override
  public boolean execute() {
    executeForAllVariants();
    return true;
  }

  public void executeForAllVariants() {
    executeForAllVariants(null);
  }

  /**
   * Must be called on the UI thread. The no-hint flag is set before the work starts and cleared
   * either when no candidate is found or when executeForSingleOrShowPopup begins. In unit-test
   * mode everything runs synchronously, so a test sees the import applied when the call returns.
   */
  public void executeForAllVariants(@Nullable Consumer<? super JSImportCandidate> postProcess) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    PsiElement context = getContext();
    if (!context.isValid()) {
      return;
    }
    Project project = context.getProject();
    Runnable calcModuleNamesAndShowPopupIfNecessary = () -> {
      List<? extends JSImportCandidate> newCandidates = ReadAction.compute(() -> {
        // A closed project, an invalid element or a place rejected by isValidPlace all yield an
        // empty list, which takes the same path as finding nothing.
        if (project.isDisposed() || !project.isOpen() || !context.isValid()) {
          return ContainerUtil.emptyList();
        }
        if (!isValidPlace()) {
          return Collections.emptyList();
        }
        List<? extends JSImportCandidate> candidates = getRawCandidates();
          return filterAndSort(candidates);
        }
      );
      if (newCandidates.isEmpty()) {
        // This branch may run on a pooled thread, so the user data is written inside a read
        // action.
        ReadAction.run(() -> setNoHintFlag(false));
        return;
      }
      // Only the unit-test path is still on the UI thread here; otherwise the result is posted
      // with NON_MODAL and dropped if the project is disposed first.
      if (ApplicationManager.getApplication().isDispatchThread()) {
        executeForSingleOrShowPopup(project, postProcess, newCandidates);
      }
      else {
        ApplicationManager.getApplication().invokeLater(
          () -> executeForSingleOrShowPopup(project, postProcess, newCandidates),
          ModalityState.NON_MODAL,
          project.getDisposed());
      }
    };
    // Set before the computation starts, so that hints stay suppressed for this place while
    // candidates are being found.
    setNoHintFlag(true);
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      calcModuleNamesAndShowPopupIfNecessary.run();
    }
    else {
      ApplicationManager.getApplication().executeOnPooledThread(calcModuleNamesAndShowPopupIfNecessary);
    }
  }

  /**
   * The candidates were computed earlier, possibly on another thread, so the context is checked
   * again before anything is inserted.
   */
  public void executeForSingleOrShowPopup(Project project,
                                          @Nullable Consumer<? super JSImportCandidate> postProcess,
                                          List<? extends JSImportCandidate> newCandidates) {
    setNoHintFlag(false);
    PsiElement context = getContext();
    if (newCandidates.isEmpty() || !context.isValid()) return;
    if (!shouldShowPopup(newCandidates)) {
      // After filterAndSort the first item is the best-ranked one; the assert cannot fail because
      // an empty list returned above.
      var item = ContainerUtil.getFirstItem(newCandidates);
      assert item != null;
      Runnable runnable = () -> executeFor(item, postProcess);
      CommandProcessor.getInstance().executeCommand(project, runnable, getName(), this);
    }
    else {
      chooseElement(newCandidates, postProcess);
    }
  }

  protected boolean shouldShowPopup(@NotNull List<? extends JSImportCandidate> candidates) {
    // Overridable; by default a popup appears for two or more candidates and a single one is
    // imported without asking.
    return candidates.size() > 1;
  }

  /**
   * Does nothing for an invalid context. For an identifier token the flag goes on the identifier
   * and on its parent, for example the enclosing reference expression; for any other element only
   * on that element.
   */
  private void setNoHintFlag(boolean value) {
    PsiElement context = getContext();
    if (!context.isValid()) {
      return;
    }

    PsiElement toSet;
    if (context.getNode().getElementType() == JSTokenTypes.IDENTIFIER) {
      context.putUserData(NO_HINT_KEY, value);
      PsiElement parent = context.getParent();
      toSet = parent == null ? context : parent;
    }
    else {
      toSet = context;
    }

    toSet.putUserData(NO_HINT_KEY, value);
  }

  /**
   * Inserts the import directly: no validity check, no post-processing and no header move, unlike
   * executeFor.
   */
  public final void executeWithoutPrepare(@NotNull JSImportCandidate candidate) {
    runAction(myEditor, candidate, getContext());
  }

  public final void executeFor(@NotNull JSImportCandidate candidate, @Nullable Consumer<? super JSImportCandidate> postProcess) {
    PsiElement context = getContext();
    if (!context.isValid()) {
      return;
    }
    Project project = context.getProject();
    // Created before the import is inserted, so the keeper sees the file header as it was before
    // the edit.
    FileHeaderKeeper keeper = new FileHeaderKeeper(ES6CreateImportUtil.getExternalModuleScope(getContext()));
    executeWithoutPrepare(candidate);
    // The follow-up work is undo-transparent, so undo goes back to before the import and the
    // header move together with it.
    if (postProcess != null || keeper.canMove()) {
      CommandProcessor.getInstance().runUndoTransparentAction(
        () -> WriteAction.run(() -> {
          if (postProcess != null) {
            postProcess.consume(candidate);
          }
          if (keeper.canMove()) {
            if (myEditor != null && !myEditor.isDisposed()) {
              Document document = myEditor.getDocument();
              // The document is committed first so that the header move works on PSI that matches
              // the text just edited.
              PsiDocumentManager.getInstance(project).commitDocument(document);
            }
            keeper.moveHeader();
          }
        }));
    }
  }

  @NotNull
  public List<? extends JSImportCandidate> getFilteredCandidates() {
    // Runs the same pipeline as the background path, synchronously; the caller needs read access,
    // since the first step asserts it.
    return filterAndSort(getRawCandidates());
  }

  @NotNull
  public List<? extends JSImportCandidate> getRawCandidates() {
    // The place info and the name go to the providers; the filter then sees the place and the full
    // raw list.
    return myFilter.filterCandidates(getContext(), JSImportCandidatesProvider.getCandidatesFromProviders(myPlaceInfo, myName));
  }

  protected void runAction(@Nullable Editor editor, @NotNull JSImportCandidate candidate, @NotNull PsiElement place) {
    // In an expression code fragment the element is imported into the fragment itself and no
    // import statement is written; a candidate without an element then does nothing.
    PsiFile containingFile = getContext().getContainingFile();
    if (containingFile instanceof JSExpressionCodeFragment) {
      JSElement element = candidate.getElement();
      if (element != null) {
        ((JSExpressionCodeFragment)containingFile).importElement(element);
      }
      return;
    }
    ES6AddImportExecutor executor = new ES6AddImportExecutor(editor, place);
    // Every descriptor of the candidate is passed, so a candidate may add more than one import.
    executor.createImports(candidate.getDescriptors());
  }

  @NotNull
  protected List<? extends JSImportCandidate> filterAndSort(@NotNull List<? extends JSImportCandidate> candidates) {
    if (candidates.isEmpty()) {
      return candidates;
    }
    Map<JSImportCandidate, JSModuleNameInfo> renderedTexts = new HashMap<>();
    candidates = fillModuleNamesAndFilterByBlacklist(renderedTexts, candidates);
    candidates = removeForPredefinedLibraries(candidates);
    if (candidates.size() <= 1) {
      return candidates;
    }

    // Computed before removeMergedElements, because that step skips library candidates.
    Collection<? extends JSImportCandidate> elementsFromLibraries = getElementsFromLibraries(candidates);
    candidates = removeMergedElements(candidates, elementsFromLibraries);
    candidates = deduplicateByImportText(candidates);

    // Built from library candidates only, so it maps only library candidates that have a module
    // name info.
    Map<JSImportCandidate, JSModuleNameInfo> libraryExternalModules = createLibraryModulesInfos(elementsFromLibraries, renderedTexts);

    // Uses the infos of all candidates, while the next two steps see only library candidates'
    // infos.
    candidates = removeSimilarModules(candidates, renderedTexts);
    candidates = removeNestedLibraryModules(candidates, libraryExternalModules);
    candidates = deduplicateByElements(candidates);

    ArrayList<? extends JSImportCandidate> toSort = new ArrayList<>(removeSrcLikeLibraryFiles(candidates, libraryExternalModules));
    // For example, "./foo" (5 chars) comes before "lodash/foo" (10 chars).
    ContainerUtil.sort(toSort, Comparator.comparing(el -> {
      JSModuleNameInfo info = renderedTexts.get(el);
      return info == null ? Integer.MAX_VALUE : info.getModuleName().length();
    }));

    return toSort;
  }

  @NotNull
  private List<? extends JSImportCandidate> removeForPredefinedLibraries(@NotNull List<? extends JSImportCandidate> candidates) {

    // Candidates with no element file are kept; any other candidate whose file is one of these
    // predefined libraries is dropped.
    Set<VirtualFile> predefinedLibraries = JsModulesSuggester.getPredefinedLibraries(getContext());

    return StreamEx.of(candidates).filter(el -> {
      VirtualFile file = el.getElementFile();
      return file == null || !predefinedLibraries.contains(file);
    }).toList();
  }

  /**
   * Keeps the first candidate for each generated import text. Candidates with several descriptors
   * are always kept, because they have no single text to compare.
   */
  @NotNull
  private List<? extends JSImportCandidate> deduplicateByImportText(@NotNull List<? extends JSImportCandidate> candidates) {
    if (candidates.size() <= 1) {
      return candidates;
    }
    final Set<String> visited = new HashSet<>();
    return ContainerUtil.filter(candidates, el -> {
      JSImportDescriptor single = el.getSingleDescriptorOrNull();
      if (single == null) {
        return true;
      }

      // Set.add returns false for a text already seen, which drops the later candidate.
      return visited.add(ES6ImportPsiUtil.createImportOrExportText(getContext(), single, false));
    });
  }

  @NotNull
  private static List<? extends JSImportCandidate> deduplicateByElements(List<? extends JSImportCandidate> candidates) {
    if (candidates.size() <= 1) return candidates;

    Map<Pair<JSElement, Pair<JSImportExportType, Boolean>>, JSImportCandidate> map = new HashMap<>();
    Set<JSImportCandidate> toRemove = new HashSet<>();
    for (JSImportCandidate candidate : candidates) {
      JSElement element = candidate.getElement();
      if (element == null) {
        continue;
      }
      JSImportDescriptor descriptor = candidate.getSingleDescriptorOrNull();
      if (descriptor == null) {
        continue;
      }

      String newModuleName = descriptor.getModuleName();
      boolean isRelative = newModuleName.startsWith(".");
      Pair<JSElement, Pair<JSImportExportType, Boolean>> key =
        Pair.create(element, Pair.create(descriptor.getImportType(), isRelative));

      JSImportCandidate oldCandidate = map.get(key);
      if (oldCandidate == null) {
        map.put(key, candidate);
        continue;
      }
      // A result of 0 or less means the stored candidate is at least as good, so on a tie the
      // earlier one stays.
      if (COMPARE_CANDIDATES.compare(oldCandidate, candidate) <= 0) {
        toRemove.add(candidate);
      }
      else {
        map.put(key, candidate);
        toRemove.add(oldCandidate);
      }
    }
    return ContainerUtil.filter(candidates, el -> !toRemove.contains(el));
  }

  @NotNull
  protected static Map<JSImportCandidate, JSModuleNameInfo> createLibraryModulesInfos(@NotNull Collection<? extends JSImportCandidate> elementsFromLibraries,
                                                                                      @NotNull Map<JSImportCandidate, JSModuleNameInfo> renderedTexts) {
    Map<JSImportCandidate, JSModuleNameInfo> result = new HashMap<>();
    elementsFromLibraries.forEach(
      el -> {
        JSModuleNameInfo info = renderedTexts.get(el);
        if (info != null) {
          result.put(el, info);
        }
      });
    return result;
  }

  private void chooseElement(@NotNull List<? extends JSImportCandidate> candidates,
                             @Nullable Consumer<? super JSImportCandidate> postProcess) {
    // Without a usable editor, several candidates lead to no import at all.
    if (myEditor == null || myEditor.isDisposed()) {
      return;
    }

    ApplicationManager.getApplication().assertIsDispatchThread();
    Project project = getContext().getProject();
    Processor<JSImportCandidate> processor = createModuleProcessor(project, postProcess);

    // In unit-test mode the editor's NAME_TO_IMPORT value picks the candidate by debug name. A
    // missing value or no match both end in the AssertionError, which lists the available names.
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      processor.process(
        Optional
          .ofNullable(myEditor.getUserData(NAME_TO_IMPORT))
          .map(name -> ContainerUtil.find(candidates, el -> getDebugNameForElement(el).equals(name)))
          .orElseThrow(() -> new AssertionError(
          "Import name must be specified for multiple candidates. Available names: " +
          StreamEx.of(candidates).map(candidate -> getDebugNameForElement(candidate)).joining(",")))
      );
      return;
    }

    // The popup renders each candidate with createRenderer, and a choice goes to the processor,
    // which runs executeFor as a command.
    JSImportPopup.createPopup(project, this::createRenderer, candidates, getModuleSelectionPopupTitle(), processor)
      .showInBestPositionFor(myEditor);
  }

  @NotNull
  protected String getDebugNameForElement(@NotNull JSImportCandidate element) {
    ES6QualifiedNamedElementRenderer<JSElement> renderer = createRenderer(element);
    JSElement psiElement = element.getElement();
    return psiElement != null
               ? StringUtil.notNullize(renderer.getContainerText(psiElement, renderer.getElementText(psiElement)))
               : element.getName();
  }

  protected @NlsContexts.PopupTitle String getModuleSelectionPopupTitle() {
    return JavaScriptBundle.message("choose.class.to.import.title");
  }

  public @NotNull @NlsContexts.Command String getName() {
    // The same command name is used whether the candidate was chosen automatically or in the
    // popup.
    return JavaScriptBundle.message("command.name.import", myName);
  }

  /**
   * Override to implement additional checks for place before processing
   */
  protected boolean isValidPlace() {
    // Called from the background read action in executeForAllVariants.
    return isValidImportPlace(getContext());
  }

  @NotNull
  private Processor<JSImportCandidate> createModuleProcessor(@NotNull final Project project,
                                                             @Nullable final Consumer<? super JSImportCandidate> postProcess) {
    // Returns false after the first chosen element, which stops further processing.
    return new Processor<>() {
      @Override
      public boolean process(@NotNull JSImportCandidate element) {
        CommandProcessor.getInstance().executeCommand(
          project, () -> executeFor(element, postProcess), getName(), this);
        return false;
      }
    };
  }

  @NotNull
  public ES6QualifiedNamedElementRenderer<JSElement> createRenderer(@NotNull JSImportCandidate candidate) {
    return new ES6QualifiedNamedElementRenderer<>() {
      @Override
      public String getContainerText(JSElement element, String name) {
        // Replaces the container text with the candidate's own container text, wrapped in
        // parentheses.
        return "(" + candidate.getContainerText() + ")";
      }
    };
  }

  // must be called in a read action
  protected static List<? extends JSImportCandidate> fillModuleNamesAndFilterByBlacklist(@NotNull Map<JSImportCandidate, JSModuleNameInfo> renderedText,
                                                                                         @NotNull Collection<? extends JSImportCandidate> candidates) {
    // Drops only candidates without any descriptor. The first descriptor's module descriptor is
    // recorded in the map when it is a JSModuleNameInfo; other candidates are kept but get no map
    // entry.
    ApplicationManager.getApplication().assertReadAccessAllowed();
    List<JSImportCandidate> filtered = new ArrayList<>();
    for (JSImportCandidate candidate : candidates) {
      List<JSImportDescriptor> descriptors = candidate.getDescriptors();
      JSImportDescriptor descriptor = ContainerUtil.getFirstItem(descriptors);
      if (descriptor == null) {
        continue;
      }
      filtered.add(candidate);
      JSModuleDescriptor moduleDescriptor = descriptor.getModuleDescriptor();
      if (moduleDescriptor instanceof JSModuleNameInfo) {
        renderedText.put(candidate, (JSModuleNameInfo)moduleDescriptor);
      }
    }
    return filtered;
  }

  @NotNull
  protected Collection<? extends JSImportCandidate> getElementsFromLibraries(@NotNull Collection<? extends JSImportCandidate> candidates) {
    // A candidate counts as a library candidate only when its element lies in a CommonJS JS file
    // under a directory named in JSLibraryUtil.LIBRARY_DIR_NAMES; an element without a virtual
    // file does not count.
    return ContainerUtil.filter(candidates, el -> {
      JSElement element = el.getElement();
      if (element == null) {
        return false;
      }
      final PsiFile file = element.getContainingFile();

      if (file instanceof JSFile && ((JSFile)file).isCommonJSModule()) {
        VirtualFile fileToSearch = file.getVirtualFile();
        VirtualFile virtualFile = PsiUtilCore.getVirtualFile(file);
        if (virtualFile == null) return false;
        Pair<VirtualFile, VirtualFile> parentLibraryDirectory =
          ES6CreateImportUtil.findParentLibraryDirectory(myPlaceInfo.getProject(), fileToSearch, JSLibraryUtil.LIBRARY_DIR_NAMES);
        return parentLibraryDirectory != null;
      }

      return false;
    });
  }

  @NotNull
  protected static List<? extends JSImportCandidate> removeMergedElements(@NotNull List<? extends JSImportCandidate> candidates,
                                                                          @NotNull Collection<? extends JSImportCandidate> elementsFromLibraries) {
    Set<String> qNames = new HashSet<>();
    Set<JSImportCandidate> toRemove = new HashSet<>();
    for (JSImportCandidate candidate : candidates) {
      if (elementsFromLibraries.contains(candidate)) continue;

      JSElement element = candidate.getElement();
      if (element == null) continue;

      String qName = JSQualifiedNamedElementRenderer.getQualifiedName(element);
      if (StringUtil.isEmpty(qName)) continue;

      PsiElement module = ES6PsiUtil.findExternalModule(element);
      if (module != null) continue;

      if (!qNames.add(qName)) {
        toRemove.add(candidate);
      }
    }

    if (toRemove.isEmpty()) {
      return candidates;
    }

    return ContainerUtil.filter(candidates, el -> !toRemove.contains(el));
  }

  /**
   * Leave at most one candidate from each module.
   */
  @NotNull
  private static List<? extends JSImportCandidate> removeSimilarModules(@NotNull List<? extends JSImportCandidate> candidates,
                                                                        @NotNull Map<JSImportCandidate, ? extends JSModuleDescriptor> externalModules) {
    // First drops .d.ts candidates that have a matching TypeScript source. Then the first
    // candidate per module name stays, counted separately for TypeScriptModule elements and for
    // other symbols. A namespace and a symbol both from "react" survive, but a second symbol from
    // "react" is dropped. Candidates without a module info or element, and symbols exported from
    // internal TypeScript modules, are never removed here.
    if (externalModules.isEmpty() || candidates.size() <= 1) return candidates;

    Set<JSImportCandidate> toRemove = new HashSet<>(getDtsDuplicates(candidates));

    Set<String> uniqueModuleNamesForSymbols = new HashSet<>();
    Set<String> uniqueModuleNamesForModules = new HashSet<>();
    candidates.forEach(candidate -> {
      JSModuleDescriptor moduleInfo = externalModules.get(candidate);
      if (moduleInfo == null) {
        return;
      }
      JSElement elementToImport = candidate.getElement();
      if (elementToImport == null) {
        return;
      }
      if (toRemove.contains(candidate)) {
        return;
      }
      String pathText = moduleInfo.getModuleName();
      if (!StringUtil.isEmpty(pathText)) {
        if (elementToImport instanceof TypeScriptModule) {
          if (!uniqueModuleNamesForModules.add(pathText)) {
            toRemove.add(candidate);
          }
        }
        else {
          if (isFromInternalModule(elementToImport)) return;
          if (!uniqueModuleNamesForSymbols.add(pathText)) {
            toRemove.add(candidate);
          }
        }
      }
    });

    return StreamEx.of(candidates)
      .filter(el -> !toRemove.contains(el))
      .toList();
  }

  @NotNull
  private static Set<JSImportCandidate> getDtsDuplicates(@NotNull List<? extends JSImportCandidate> candidates) {
    Set<String> uniqueTsFiles = new HashSet<>();
    MultiMap<String, JSImportCandidate> elementsFromDts = MultiMap.create();
    for (JSImportCandidate candidate : candidates) {
      VirtualFile file = PsiUtilCore.getVirtualFile(candidate.getElement());
      if (file != null) {
        String path = file.getPath();
        String extension = JSFileReference.findImplicitExtension(path);
        if (extension != null) {
          String pathWithoutExtension = path.substring(0, path.length() - extension.length());
          if (ArrayUtil.contains(extension, TypeScriptUtil.TYPESCRIPT_EXTENSIONS_WITHOUT_DTS)) {
            uniqueTsFiles.add(pathWithoutExtension);
          }
          else if (".d.ts".equals(extension)) {
            elementsFromDts.putValue(pathWithoutExtension, candidate);
          }
        }
      }
    }

    if (!elementsFromDts.isEmpty() && !uniqueTsFiles.isEmpty()) {
      Set<JSImportCandidate> toRemove = new HashSet<>();
      for (Map.Entry<String, Collection<JSImportCandidate>> entry : elementsFromDts.entrySet()) {
        if (uniqueTsFiles.contains(entry.getKey())) {
          toRemove.addAll(entry.getValue());
        }
      }
      return toRemove;
    }

    return Collections.emptySet();
  }

  public static boolean isFromInternalModule(PsiElement elementToImport) {
    // True only when the element's export scope is a TypeScript module that reports itself as
    // internal.
    JSElement scope = ES6PsiUtil.getExportScope(elementToImport);
    if (scope instanceof TypeScriptModule && ((TypeScriptModule)scope).isInternal()) {
      return true;
    }
    return false;
  }

  /**
   * When candidates from both root package of library and some of its subdirectories are available - remove
   * candidates from subdirectories.
   */
  @NotNull
  private static List<? extends JSImportCandidate> removeNestedLibraryModules(@NotNull List<? extends JSImportCandidate> candidates,
                                                                              @NotNull Map<JSImportCandidate, JSModuleNameInfo> libraryExternalModules) {
    // A root package is a library module file or directory that has a package.json child.
    // isAncestor is called with strict true, so the root itself stays. With node_modules/foo as a
    // root, a candidate whose module directory is node_modules/foo/lib is dropped. Module files
    // and candidates without a library info are always kept.
    if (candidates.size() <= 1) return candidates;

    List<VirtualFile> rootPackages =
      StreamEx.of(libraryExternalModules.values()).map(el -> el.getModuleFileOrDirectory()).filter(el -> el.findChild("package.json") != null)
        .toList();

    if (rootPackages.isEmpty()) {
      return candidates;
    }

    return StreamEx.of(candidates)
      .filter(el -> {
        JSModuleNameInfo moduleInfo = libraryExternalModules.get(el);
        if (moduleInfo == null) {
          return true;
        }
        VirtualFile moduleFileOrDirectory = moduleInfo.getModuleFileOrDirectory();
        if (!moduleFileOrDirectory.isDirectory()) {
          return true;
        }
        return rootPackages
          .stream().noneMatch(root -> VfsUtilCore.isAncestor(root, moduleFileOrDirectory, true));
      }).toList();
  }

  /**
   * If we have both files which look like it's root, and files which probably placed in subdirectory 'src', then leave only root files.
   */
  @NotNull
  protected static List<? extends JSImportCandidate> removeSrcLikeLibraryFiles(@NotNull List<? extends JSImportCandidate> candidates,
                                                                               @NotNull Map<JSImportCandidate, ? extends JSModuleDescriptor> libraryExternalModules) {

    // Removes library candidates whose module name matches an EXCLUDED_DIRS marker. For example,
    // "pkg/esm/index" goes and "pkg" stays. If that would remove every candidate, the original
    // list is returned instead.
    if (candidates.size() <= 1) return candidates;

    List<JSImportCandidate> newCandidates = ContainerUtil.filter(candidates, el -> {
      JSModuleDescriptor info = libraryExternalModules.get(el);
      if (info == null) {
        return true;
      }
      String path = info.getModuleName();
      for (String dir : EXCLUDED_DIRS) {
        if (path.endsWith(dir) || path.contains(dir + "/")) {
          return false;
        }
      }
      return true;
    });

    return newCandidates.size() > 0 ? newCandidates : candidates;
  }

  public static boolean isValidImportPlace(@Nullable PsiElement context) {
    // A null or invalid element is never a valid place.
    if (context == null || !context.isValid()) return false;

    // In JSX the enclosing literal's top-level tag reference must exist and must not resolve
    // locally. A JSX tag-name token with no enclosing literal is accepted.
    if (isJSXContextPlace(context)) {
      JSXmlLiteralExpression expression =
        PsiTreeUtil.getParentOfType(context, JSXmlLiteralExpression.class, false);
      if (expression != null) {
        PsiPolyVariantReference topLevelReference = JSXResolveUtil.getTopLevelReference(expression);
        if (topLevelReference == null) {
          return false;
        }

        return JSStubBasedPsiTreeUtil.resolveReferenceLocally(topLevelReference, topLevelReference.getCanonicalText()) == null;
      }
      return true;
    }

    if (context instanceof JSReferenceExpression) {
      // Any other kind of element is accepted as a place without further checks.
      return checkReferenceExpressionAcceptable((JSReferenceExpression)context);
    }

    return true;
  }

  public static boolean isJSXContextPlace(@NotNull PsiElement context) {
    // getNode may return null; doIfNotNull then yields null, which never equals XML_TAG_NAME.
    return context instanceof JSXmlLiteralExpression ||
           ObjectUtils.doIfNotNull(context.getNode(), ASTNode::getElementType) == JSTokenTypes.XML_TAG_NAME;
  }

  private static boolean checkReferenceExpressionAcceptable(@NotNull JSReferenceExpression referenceExpression) {
    // A qualified reference such as a.b is never offered an import; an unqualified one is offered
    // only when its name does not resolve locally.
    if (!referenceExpression.isValid() ||
        referenceExpression.getQualifier() != null) {
      return false;
    }
    String name = referenceExpression.getReferenceName();
    return JSStubBasedPsiTreeUtil.resolveReferenceLocally(referenceExpression, name) == null;
  }
}
