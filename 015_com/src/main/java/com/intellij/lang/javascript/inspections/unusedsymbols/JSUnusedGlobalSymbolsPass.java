/*
 * Highlighting pass that finds global JavaScript and TypeScript symbols declared in the current
 * file that no other code references, and paints them as unused. doCollectInformation checks that
 * the inspection is enabled, gathers candidate elements with a visitor, and hands them to
 * searchForUnusedSymbols, which fills a concurrent queue. doApplyInformationToEditor later turns
 * each queued element into a highlight through registerProblem. The search runs in stages over
 * UnusedElementsData: pair each element to report with the elements to search for, consult
 * JSUnusedGlobalSymbolCache and the word index to find files that may mention their names, then
 * resolve references only inside those files and record the outcome back in the cache.
 */
package com.intellij.lang.javascript.inspections.unusedsymbols;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeHighlighting.TextEditorHighlightingPass;
import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInsight.daemon.impl.DaemonCodeAnalyzerEx;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.HighlightInfoType;
import com.intellij.codeInsight.daemon.impl.SeverityRegistrar;
import com.intellij.codeInsight.daemon.impl.UpdateHighlightersUtil;
import com.intellij.codeInsight.daemon.impl.analysis.HighlightingLevelManager;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptorUtil;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ex.InspectionProfileImpl;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.javascript.JSFileReference;
import com.intellij.lang.ASTNode;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.lang.annotation.ProblemGroup;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.ecmascript6.resolve.JSFileReferencesUtil;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.highlighting.JSFixFactory;
import com.intellij.lang.javascript.inspections.JSUnusedGlobalSymbolsInspection;
import com.intellij.lang.javascript.inspections.JSUnusedLocalSymbolsInspection;
import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.lang.javascript.presentable.JSNamedElementPresenter;
import com.intellij.lang.javascript.psi.JSCallLikeExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.validation.JSAnnotatorProblemReporter;
import com.intellij.lang.javascript.validation.fixes.FixAndIntentionAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.PsiSearchHelper;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.NullableFunction;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.BidirectionalMultiMap;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSUnusedGlobalSymbolsPass extends TextEditorHighlightingPass {
  @NotNull private final PsiFile myFile;
  /**
   * Filled during doCollectInformation and iterated in doApplyInformationToEditor; it holds the
   * elements to report, not their identifiers.
   */
  private final Queue<PsiElement> myUnusedSymbols = new ConcurrentLinkedQueue<>();

  protected JSUnusedGlobalSymbolsPass(@NotNull PsiFile  file, final @NotNull Document document) {
    super(file.getProject(), document);
    myFile = file;
  }

  public void doCollectInformation(@NotNull final ProgressIndicator progress) {
    // Returning early leaves the queue empty, so the apply step passes an empty list to the editor
    // for the dirty range.
    if (!HighlightingLevelManager.getInstance(myProject).shouldInspect(myFile)) {
      return;
    }

    final InspectionProfileImpl profile = InspectionProjectProfileManager.getInstance(myProject).getCurrentProfile();
    final HighlightDisplayKey toolKey = HighlightDisplayKey.find(JSUnusedGlobalSymbolsInspection.SHORT_NAME);
    // A disabled tool, or one whose level is DO_NOT_SHOW, yields no results, so the costly
    // cross-file search is skipped.
    if (!profile.isToolEnabled(toolKey, myFile) || profile.getErrorLevel(toolKey, myFile) == HighlightDisplayLevel.DO_NOT_SHOW) {
      return;
    }

    // The unwrapped tool carries the inspection's settings for the collector; a null tool ends the
    // pass with nothing found.
    final JSUnusedGlobalSymbolsInspection tool =
      (JSUnusedGlobalSymbolsInspection)profile.getUnwrappedTool(JSUnusedGlobalSymbolsInspection.SHORT_NAME, myFile);
    if (tool == null) {
      return;
    }

    // A set, so an element the collector reaches more than once is searched only once.
    final Set<PsiElement> candidates = new THashSet<>();
    final JSUnusedGlobalCandidatesCollector collector = new JSUnusedGlobalCandidatesCollector(candidates, tool);
    // Every PSI element of the file is visited; the collector decides which of them become
    // candidates.
    for (PsiElement element : SyntaxTraverser.psiTraverser(myFile)) {
      element.accept(collector);
    }

    searchForUnusedSymbols(myFile, candidates, myUnusedSymbols);
  }

  /**
   * Static and public so the same search can run over any candidate set. Its stages must run in
   * order: the visitor records pairs, the index search narrows to candidate files, the in-file
   * search resolves references, and only then are the survivors copied into outUnusedSymbols.
   */
  public static void searchForUnusedSymbols(@NotNull PsiFile file,
                                            @NotNull Set<PsiElement> candidates,
                                            @NotNull Queue<PsiElement> outUnusedSymbols) {
    UnusedElementsData unusedElementsData = new UnusedElementsData(file);
    // The visitor may emit several elements to search for one element to report, each through
    // addProcessedCandidate.
    JSUnusedSymbolsVisitor inspectionVisitor = new JSUnusedSymbolsVisitor(unusedElementsData::addProcessedCandidate);
    for (PsiElement candidate : candidates) {
      candidate.accept(inspectionVisitor);
    }

    unusedElementsData.searchForCandidateReferencingFiles();
    unusedElementsData.searchInCandidateFiles();
    unusedElementsData.fillElementsToReport(outUnusedSymbols);
  }

  /**
   * Returns the words to look up in the index. For a default export, importers name the module by
   * path, so the file name without its implicit extension is used, plus the directory name for an
   * index file: for utils/index.ts the set is {index, utils}. An empty set, from a null name or an
   * unknown element type, makes the caller treat the element as used.
   */
  @NotNull
  private static Set<String> getNamesToSearch(@NotNull PsiElement elementToSearch) {
    String candidateName = null;

    if (ES6PsiUtil.getDefaultElement(elementToSearch) != null) {
      final PsiFile file = elementToSearch.getContainingFile();
      final String nameWithoutExtension = JSFileReference.getFileNameWithoutExtension(file.getName(), JSFileReference.IMPLICIT_EXTENSIONS);
      if ("index".equals(nameWithoutExtension)) {
        final PsiDirectory directory = file.getContainingDirectory();
        if (directory != null) {
          return ContainerUtil.set(nameWithoutExtension, directory.getName());
        }
      }
      return Collections.singleton(nameWithoutExtension);
    }
    else if (elementToSearch instanceof JSNamedElement) {
      candidateName = ((JSNamedElement)elementToSearch).getName();
    }
    else if (elementToSearch instanceof ES6ImportSpecifier) {
      candidateName = ((ES6ImportSpecifier)elementToSearch).getReferenceName();
    } else {
      Logger.getInstance(JSUnusedSymbolsVisitor.class).error("Unknown element passed: " + elementToSearch.getClass().getSimpleName());
    }

    return candidateName != null ? Collections.singleton(candidateName) : Collections.emptySet();
  }

  /**
   * Returns null for elements outside the project's own sources (no virtual file, library or
   * probable library file, or not in the project's all-scope) and for non-global use scopes;
   * callers then treat the element as used rather than search it.
   */
  @Nullable
  public static GlobalSearchScope getScopeForSearch(@NotNull PsiElement elementToSearch) {
    final Project project = elementToSearch.getProject();

    final ProjectFileIndex projectFileIndex = ProjectRootManager.getInstance(project).getFileIndex();
    final VirtualFile file = elementToSearch.getContainingFile().getVirtualFile();
    if (file == null || projectFileIndex.isInLibrary(file) || JSLibraryUtil.isProbableLibraryFile(file, project)) {
      return null;
    }

    final SearchScope scope = elementToSearch.getUseScope();
    if (!(scope instanceof GlobalSearchScope)) return null;

    if (!GlobalSearchScope.allScope(project).contains(file)) return null;
    return (GlobalSearchScope)scope;
  }

  public void doApplyInformationToEditor() {
    // A null dirty scope means this pass has nothing to refresh in the document.
    final TextRange dirtyScope = DaemonCodeAnalyzerEx.getInstanceEx(myProject).getFileStatusMap().getFileDirtyScope(myDocument, getId());
    if (dirtyScope == null) return;

    final List<HighlightInfo> infos = new ArrayList<>(myUnusedSymbols.size());
    // Problems registered with this reporter become HighlightInfo objects collected into infos
    // instead of annotations.
    final JSAnnotatorProblemReporter reporter = new JSAnnotatorProblemReporter(myFile) {
      @Override
      protected void createAnnotation(@NotNull TextRange range,
                                      @NotNull @InspectionMessage String message,
                                      @NotNull ProblemHighlightType type,
                                      @Nullable HighlightDisplayKey key,
                                      @NotNull HighlightSeverity severity,
                                      @Nullable ProblemGroup problemGroup,
                                      @NotNull List<? extends IntentionAction> fixesToRegister) {
        // The problem type and severity are mapped to a highlight type through the project's
        // severity registrar, so custom severities are respected.
        HighlightInfoType highlightInfoType =
          ProblemDescriptorUtil.getHighlightInfoType(type, severity,
                                                     SeverityRegistrar.getSeverityRegistrar(myProject));

        HighlightInfo.Builder builder = HighlightInfo.newHighlightInfo(highlightInfoType).
          range(range).severity(severity).
          descriptionAndTooltip(message);

        if (problemGroup != null) {
          builder.problemGroup(problemGroup);
        }

        HighlightInfo highlightInfo = builder.create();
        // create() may yield null; such problems are dropped along with their fixes.
        if (highlightInfo != null) {
          for (IntentionAction action : fixesToRegister) {
            // Each fix is tied to the whole problem range and to the inspection key, so its
            // display name and settings come from the inspection.
            highlightInfo.registerFix(action, null, HighlightDisplayKey.getDisplayNameByKey(key), range, key);
          }
          infos.add(highlightInfo);
        }
      }
    };
    for (PsiElement unusedSymbol : myUnusedSymbols) {
      JSUnusedSymbolProblemDescriptor descriptor = registerProblem(unusedSymbol);
      if (descriptor != null) {

        // LIKE_UNUSED_SYMBOL gives the unused-symbol styling; the descriptor's fixes are passed as
        // quick fixes and no extra intention actions are added.
        reporter.registerProblem(descriptor.myIdentifier, descriptor.myRange, descriptor.myMessage,
                                 ProblemHighlightType.LIKE_UNUSED_SYMBOL,
                                 JSUnusedGlobalSymbolsInspection.SHORT_NAME,
                                 descriptor.myFixes,
                                 IntentionAction.EMPTY_ARRAY);
      }
    }
    // Replaces this pass's previous highlighters within the dirty range with the new list, which
    // also clears marks for symbols now used.
    UpdateHighlightersUtil.setHighlightersToEditor(myProject, myDocument, dirtyScope.getStartOffset(), dirtyScope.getEndOffset(), infos,
                                                   getColorsScheme(), getId());
  }

  /**
   * An interface named ImportMeta is never reported.
   */
  private static boolean isToSkipFromUnused(PsiElement element) {
    return element instanceof TypeScriptInterface &&
      "ImportMeta".equals(((TypeScriptInterface)element).getName());
  }

  @Nullable
  public static JSUnusedSymbolProblemDescriptor registerProblem(@NotNull PsiElement element) {
    if (isToSkipFromUnused(element)) return null;

    TextRange highlightRang = null;
    PsiElement nameIdentifier;
    if (element instanceof JSNamedElement) {
      nameIdentifier = ((JSNamedElement)element).getNameIdentifier();
    }
    else {
      nameIdentifier = element;
      if (nameIdentifier instanceof ES6ExportDefaultAssignment) {
        highlightRang = exportDefaultHighlightRangeCorrection(element);
      }
    }
    if (nameIdentifier == null) {
      return null; // dont know what to display
    }

    // One quick fix that removes the declaration, labelled with the element's short description
    // and bound to the name identifier.
    final LocalQuickFix[] fixes = new LocalQuickFix[1];
    final FixAndIntentionAction removeUnusedDeclarationQuickfix =
      JSFixFactory.getInstance().removeElementLocalQuickFix(new JSNamedElementPresenter(element).describeWithShortName());

    removeUnusedDeclarationQuickfix.registerElementRefForFix(nameIdentifier, null);
    fixes[0] = removeUnusedDeclarationQuickfix;


    String message = JSUnusedLocalSymbolsInspection.unusedMessage(element);

    // The message template carries a #ref placeholder; for default exports and export specifiers
    // it is removed and the remaining text trimmed, leaving no empty slot in the message.
    if (element.getParent() instanceof ES6ExportDefaultAssignment
      || element instanceof ES6ExportDefaultAssignment
      || element instanceof ES6ExportSpecifier) {
      message = message.replace("#ref", "").trim();
    }

    return new JSUnusedSymbolProblemDescriptor(nameIdentifier, highlightRang, message, fixes);
  }

  /**
   * For "export default foo" at offset 0 this yields the range 0 to 14, covering "export default".
   * Null when either keyword is absent or export does not precede default, and the caller then
   * uses the default highlight range.
   */
  private static TextRange exportDefaultHighlightRangeCorrection(@NotNull PsiElement element) {
    ASTNode node = element.getNode();
    ASTNode exportKeyword = node.findChildByType(JSTokenTypes.EXPORT_KEYWORD);
    ASTNode defaultKeyword = node.findChildByType(JSTokenTypes.DEFAULT_KEYWORD);
    if (exportKeyword == null || defaultKeyword == null || exportKeyword.getStartOffset() >= defaultKeyword.getStartOffset()) {
      return null;
    }
    return TextRange.create(exportKeyword.getTextRange().getStartOffset(), defaultKeyword.getTextRange().getEndOffset());
  }

  /**
   * Carries what the apply step needs: the anchor element, an optional range override, the message
   * and the fixes.
   */
  public static class JSUnusedSymbolProblemDescriptor {
    @NotNull public final PsiElement myIdentifier;
    @Nullable public final TextRange myRange;
    @NotNull public final @InspectionMessage String myMessage;
    public final LocalQuickFix @NotNull [] myFixes;

    public JSUnusedSymbolProblemDescriptor(@NotNull PsiElement nameIdentifier,
                                           @Nullable TextRange range,
                                           @NotNull @InspectionMessage String message,
                                           final LocalQuickFix @NotNull [] fixes) {
      myIdentifier = nameIdentifier;
      myRange = range;
      myMessage = message;
      myFixes = fixes;
    }
  }

  /**
   * Holds the search state. processedCandidates pairs each element to report with the elements to
   * search for, in both directions; candidateReferencingFiles lists, per file, the search elements
   * whose names occur in it; definitelyUnusedElementsToReport holds elements settled as unused
   * without any file check.
   */
  private static class UnusedElementsData {
    private final BidirectionalMultiMap<PsiElement /*elementToReport*/, PsiElement /*elementToSearch*/> processedCandidates;
    private final MultiMap<VirtualFile, PsiElement /*elementToSearch*/> candidateReferencingFiles;
    private final Set<PsiElement> definitelyUnusedElementsToReport;
    @NotNull
    private final PsiFile myFile;

    UnusedElementsData(@NotNull PsiFile baseFile) {
      processedCandidates = new BidirectionalMultiMap<>();
      candidateReferencingFiles = MultiMap.create();
      definitelyUnusedElementsToReport = new HashSet<>();

      myFile = baseFile;
    }

    /**
     * The arguments are stored in the reverse order, keyed by the element to report.
     */
    void addProcessedCandidate(@NotNull PsiElement elementToSearch, @NotNull PsiElement elementToReport) {
      processedCandidates.put(elementToReport, elementToSearch);
    }

    /**
     * For each element to report, a cache YES, a missing scope, no names or a too-common name
     * settles it as used. A cache NO skips the search element unless it is a public static member,
     * whose class is searched instead. If no search element gave files to check, the element is
     * settled as unused. Both settled groups are then removed from processedCandidates, leaving
     * only pending ones.
     */
    void searchForCandidateReferencingFiles() {
      Set<PsiElement> definitelyUsedElementsToReport = new HashSet<>();
      outer:
      for (PsiElement elementToReport : processedCandidates.getKeys()) {
        boolean hasFilesToCheck = false;
        for (PsiElement elementToSearch : processedCandidates.getValues(elementToReport)) {
          ThreeState isUsed = JSUnusedGlobalSymbolCache.isUsedImplicitlyOrFromCache(elementToSearch);
          if (isUsed == ThreeState.YES) {
            definitelyUsedElementsToReport.add(elementToReport);
            continue outer;
          }
          else if (isUsed == ThreeState.NO) {
            elementToSearch = substituteForStaticTsMember(elementToSearch);
            if (elementToSearch == null) {
              continue;
            }
          }

          final PsiSearchHelper helper = PsiSearchHelper.getInstance(elementToSearch.getProject());
          final GlobalSearchScope scope = getScopeForSearch(elementToSearch);
          if (scope == null) {
            // no searchable project scope, treat as used
            definitelyUsedElementsToReport.add(elementToReport);
            continue outer;
          }

          Set<String> names = getNamesToSearch(elementToSearch);
          if (names.isEmpty()) {
            definitelyUsedElementsToReport.add(elementToReport);
            continue outer;
          }

          boolean haveHugeCount = false;
          for (String name : names) {
            // A name with too many occurrences is too costly to check and is treated as used,
            // preferring a missed warning to a false one.
            if (helper.isCheapEnoughToSearch(name, scope, myFile, null) == PsiSearchHelper.SearchCostResult.TOO_MANY_OCCURRENCES) {
              definitelyUsedElementsToReport.add(elementToReport);
              haveHugeCount = true;
              break;
            }
          }
          if (haveHugeCount) continue outer;
          hasFilesToCheck = true;

          for (String name : names) {
            final PsiElement finalElementToSearch = elementToSearch;

            // search in all usage contexts
            helper.processCandidateFilesForText(scope,
                                                (short)255,
                                                true,
                                                name,
                                                virtualFile -> {
                                                  candidateReferencingFiles.putValue(virtualFile, finalElementToSearch);
                                                  return true;
                                                });
          }
        }

        // Reached when every search element was skipped after a cache NO without a static
        // substitute.
        if (!hasFilesToCheck) definitelyUnusedElementsToReport.add(elementToReport);
      }

      removeCandidateElementsToReport(definitelyUnusedElementsToReport);
      removeCandidateElementsToReport(definitelyUsedElementsToReport);
    }

    private void removeCandidateElementsToReport(@NotNull Collection<PsiElement> elementsToReport) {
      for (PsiElement elementToReport : elementsToReport) {
        processedCandidates.removeKey(elementToReport);
      }
    }

    /**
     * Resolves references file by file. A direct reference marks all elements reported through
     * that search element as used; otherwise a public static member is checked through its class,
     * and a default export through a whole-module dynamic import of its file. Search elements left
     * pending at the end are cached as unreferenced.
     */
    void searchInCandidateFiles() {
      for (Map.Entry<VirtualFile, Collection<PsiElement>> entry : candidateReferencingFiles.entrySet()) {
        VirtualFile candidateReferencingFile = entry.getKey();
        Collection<PsiElement> elementsToSearch = entry.getValue();
        // Drops search elements already proven used by earlier files, so each is resolved only
        // until a first reference is found.
        elementsToSearch.retainAll(processedCandidates.getValues());

        if (elementsToSearch.isEmpty()) {
          continue;
        }

        final PsiFile psiFile = myFile.getManager().findFile(candidateReferencingFile);
        if (psiFile == null) continue;
        final GlobalSearchScope fileScope = GlobalSearchScope.fileScope(psiFile);

        for (PsiElement elementToSearch : elementsToSearch) {
          PsiReference reference = JSUnusedGlobalSymbolCache.findAnyReference(elementToSearch, fileScope);
          if (reference != null) {
            // The keys are copied because removeKey changes the map being read.
            removeCandidateElementsToReport(new ArrayList<>(processedCandidates.getKeys(elementToSearch)));
            JSUnusedGlobalSymbolCache.saveFoundReference(reference, elementToSearch);
          }
          else if (handleSubstitutedElement(elementToSearch, fileScope,
                                            UnusedElementsData::substituteForStaticTsMember,
                                            UnusedElementsData::isOwnStaticAccess)) ;
          else if (handleSubstitutedElement(elementToSearch, fileScope,
                                            UnusedElementsData::substituteForExportDefault,
                                            JSFileReferencesUtil::isDynamicWholeModuleImport)) ;
        }
      }

      // Whatever is still pending had no reference in any candidate file; a null reference records
      // that in the cache.
      for (PsiElement elementToSearch : processedCandidates.getValues()) {
        JSUnusedGlobalSymbolCache.saveFoundReference(null, elementToSearch);
      }
    }

    /**
     * Returns true whenever a substitute exists, even if no acceptable reference was found, so the
     * caller tries no further substitution for that element.
     */
    private boolean handleSubstitutedElement(PsiElement elementToSearch,
                                             GlobalSearchScope fileScope,
                                             NullableFunction<PsiElement, PsiElement> substitute,
                                             Condition<PsiReference> isAcceptableReference) {
      final PsiElement substitutedElementToSearch = substitute.fun(elementToSearch);
      if (substitutedElementToSearch != null) {
        PsiReference reference = JSUnusedGlobalSymbolCache.findAnyReference(substitutedElementToSearch, fileScope);
        if (reference != null && isAcceptableReference.value(reference)) {
          removeCandidateElementsToReport(new ArrayList<>(processedCandidates.getKeys(elementToSearch)));
          JSUnusedGlobalSymbolCache.saveFoundReference(reference, elementToSearch);
        }
        return true;
      }
      return false;
    }

    @Nullable
    private static PsiElement substituteForStaticTsMember(@Nullable final PsiElement elementToSearch) {
      if (elementToSearch instanceof JSAttributeListOwner) {
        JSAttributeList list = ((JSAttributeListOwner)elementToSearch).getAttributeList();
        if (list != null &&
            list.getAccessType() == JSAttributeList.AccessType.PUBLIC &&
            list.hasModifier(JSAttributeList.ModifierType.STATIC)) {
          return JSResolveUtil.getClassOfContext(elementToSearch);
        }
      }
      return null;
    }

    /**
     * A class reference in a call-like context is rejected; inside a larger reference expression
     * it is accepted only when it is not that expression's qualifier; any other context is
     * accepted, and a non-JS reference is rejected.
     */
    private static boolean isOwnStaticAccess(@NotNull PsiReference reference) {
      if (reference instanceof JSReferenceExpression) {
        PsiElement parent = ((JSReferenceExpression)reference).getContext();
        if (parent instanceof JSCallLikeExpression) {
          return false;
        }
        if (parent instanceof JSReferenceExpression) {
          return ((JSReferenceExpression)parent).getQualifier() != reference;
        }
        return true;
      }
      return false;
    }

    @Nullable
    private static PsiElement substituteForExportDefault(@Nullable PsiElement elementToSearch) {
      // A default export is replaced by its file, so a reference to the module itself can count as
      // a use.
      return elementToSearch instanceof ES6ExportDefaultAssignment ? elementToSearch.getContainingFile() : null;
    }

    /**
     * Reports both the elements settled as unused before any file search and those still pending
     * after it.
     */
    void fillElementsToReport(@NotNull Collection<PsiElement> outElementsToReport) {
      outElementsToReport.addAll(definitelyUnusedElementsToReport);
      outElementsToReport.addAll(processedCandidates.getKeys());
    }
  }
}
