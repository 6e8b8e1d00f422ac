/*
 * Presents Java duplicate-code results and turns them into extract-method refactorings. For a
 * result node, getEnclosingElement resolves its text range to PSI. getType then classifies it as a
 * whole method body or as a text fragment. isFixAvailable dry-runs an extract-method processor
 * with no dialogs, and applyFix either extracts the fragment or reuses the enclosing method before
 * replacing duplicates across the group's files. createExtractMethodFix serves the inspection
 * path: it searches the duplicates index by two hashes, keeps the other writable occurrences, and
 * offers a quick fix only when JavaDuplicatesMatcher confirms the fragments match.
 */
package com.intellij.dupLocator;

import com.intellij.analysis.AnalysisScope;
import com.intellij.codeInsight.CodeInsightUtil;
import com.intellij.codeInsight.FileModificationService;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.dupLocator.index.DuplicatesInspection;
import com.intellij.dupLocator.resultUI.BaseDuplicatesView;
import com.intellij.dupLocator.resultUI.CodeFragmentType;
import com.intellij.dupLocator.resultUI.CodeNode;
import com.intellij.dupLocator.resultUI.DuplicatesView;
import com.intellij.dupLocator.resultUI.GroupNode;
import com.intellij.dupLocator.resultUI.InvalidatedException;
import com.intellij.dupLocator.resultUI.MethodBodyType;
import com.intellij.dupLocator.resultUI.TextFragmentType;
import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Segment;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.extractMethod.ExtractMethodHandler;
import com.intellij.refactoring.extractMethod.ExtractMethodProcessor;
import com.intellij.refactoring.extractMethod.JavaDuplicatesExtractMethodProcessor;
import com.intellij.refactoring.extractMethod.PrepareFailedException;
import com.intellij.refactoring.util.duplicates.MethodDuplicatesHandler;
import com.intellij.usageView.UsageInfo;
import com.intellij.usages.UsageInfo2UsageAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaDuplicatesPresentation implements DuplicatesPresentation {
  private static final Logger LOG = Logger.getInstance(JavaDuplicatesPresentation.class);

  /**
   * Resolved once per instance; getProfile looks up the duplicates profile registered for this
   * language.
   */
  private final JavaLanguage myLanguage = Language.findInstance(JavaLanguage.class);
  /**
   * Used both as the processor's refactoring title and as the quick fix family name.
   */
  public static final String REFACTORING_NAME = RefactoringBundle.message("refactoring.extract.method.from.duplicate.code");

  @NotNull
  @Override
  public DuplicatesProfile getProfile() {
    return DuplicatesProfile.findProfileForLanguage(myLanguage);
  }

  @Nullable
  private static PsiClass getContainingClass(@NotNull CodeNode node) throws InvalidatedException {
    PsiManager psiManager = PsiManager.getInstance(node.getProject());
    PsiFile psiFile = psiManager.findFile(node.getVirtualFile());
    if (psiFile == null) return null;
    // Only the start offset matters here; the search below includes this leaf itself because
    // strict is false.
    PsiElement leaf = psiFile.findElementAt(node.getRangeMarker().getStartOffset());
    PsiClass cls = PsiTreeUtil.getParentOfType(leaf, PsiClass.class, false);
    // skip anonymous classes up to the nearest named one
    while (cls instanceof PsiAnonymousClass) {
      // strict is true so the search moves above the anonymous class; with false it would return
      // the same class and the loop would not advance.
      cls = PsiTreeUtil.getParentOfType(cls, PsiClass.class, true);
    }
    return cls;
  }

  /**
   * Finds the file through the range marker's document, then returns the smallest PSI element
   * whose range covers the node's text range. Returns null when the file is gone or invalid, or
   * has no PSI.
   */
  @Nullable
  public static PsiElement getEnclosingElement(@NotNull CodeNode node) throws InvalidatedException {
    final FileDocumentManager documentManager = FileDocumentManager.getInstance();
    final VirtualFile file = documentManager.getFile(node.getRangeMarker().getDocument());
    if (file == null || !file.isValid()) return null;

    final PsiManager psiManager = PsiManager.getInstance(node.getProject());
    final PsiFile psiFile = psiManager.findFile(file);

    return psiFile != null ? PsiUtil.getElementInclusiveRange(psiFile, node.getTextRange()) : null;
  }

  /**
   * Returns MethodBodyType only when the covering element spans exactly the node's range and its
   * parent is a method, so the duplicate is a whole method body. Otherwise it returns a
   * TextFragmentType holding the nearest named class and the live range marker. Returns null when
   * no element can be resolved.
   */
  @Nullable
  @Override
  public CodeFragmentType getType(@NotNull CodeNode node) throws InvalidatedException {
    PsiElement enclosingElement = getEnclosingElement(node);
    if (enclosingElement == null) return null;

    RangeMarker rangeMarker = node.getRangeMarker();
    // A covering element larger than the duplicate means the fragment is only part of it.
    if (!enclosingElement.getTextRange().equals(node.getTextRange())) {
      return new TextFragmentType(getContainingClass(node), rangeMarker);
    }

    PsiElement enclosingElementParent = enclosingElement.getParent();
    if (enclosingElementParent instanceof PsiMethod) {
      return new MethodBodyType((PsiMethod)enclosingElementParent);
    }
    else {
      return new TextFragmentType(getContainingClass(node), rangeMarker);
    }
  }

  @Override
  public boolean isFixAbilityProvided() {
    return true;
  }

  /**
   * Checks silently by one of two routes. If the range forms extractable elements, a prepared
   * processor is asked whether duplicates exist in the group's affected files. Otherwise, when the
   * range is a method body, each affected file is scanned for duplicates of that method. An
   * invalidated node yields false.
   */
  @Override
  public boolean isFixAvailable(@NotNull CodeNode node) {
    try {
      final PsiElement enclosingElement = getEnclosingElement(node);
      if (enclosingElement == null) return false;
      
      final JavaDuplicatesExtractMethodProcessor processor = getProcessor(node.getTextRange(), enclosingElement, false);
      if (processor != null) {
        // Supplies the method name and visibility a dialog would otherwise provide, so the
        // processor can be queried without user input.
        processor.applyDefaults("newMethod", "private");
        final GroupNode parent = node.getParent();
        final Set<VirtualFile> workFiles = parent.getAffectedFiles();
        if (processor.hasDuplicates(workFiles)) return true;
      }
      else {
        final PsiElement parent = enclosingElement.getParent();
        if (parent instanceof PsiMethod) {
          final PsiMethod method = (PsiMethod)parent;
          // A method without a body has nothing to match against.
          if (method.getBody() == null) return false;
          final PsiManager psiManager = PsiManager.getInstance(node.getProject());
          final GroupNode parent1 = node.getParent();
          final Set<VirtualFile> workFiles = parent1.getAffectedFiles();
          for (VirtualFile file : workFiles) {
            final PsiFile psiFile = psiManager.findFile(file);
            if (!MethodDuplicatesHandler.hasDuplicates(psiFile, method).isEmpty()) {
              return true;
            }
          }
        }
      }
    }
    catch (InvalidatedException e) {
      return false;
    }
    return false;
  }

  @Override
  public void applyFix(@NotNull CodeNode node) {
    try {
      final Project project = node.getProject();
      // PSI must reflect the current editor text before the node's offsets are resolved against
      // it.
      PsiDocumentManager.getInstance(project).commitAllDocuments();
      final GroupNode group = node.getParent();
      final PsiElement enclosingElement = getEnclosingElement(node);
      LOG.assertTrue(enclosingElement != null);

      final PsiFile file = enclosingElement.getContainingFile();
      final PsiElement parent = enclosingElement.getParent();

      final Set<VirtualFile> workFiles = group.getAffectedFiles();
      final PsiMethod extractedMethod;
      // When the duplicate is a whole method body, that method becomes the target and nothing new
      // is extracted.
      if (parent instanceof PsiMethod) {
        extractedMethod = (PsiMethod)parent;
      }
      else {
        // With dialogs enabled, an editor is opened and preparation problems are shown to the
        // user.
        final ExtractMethodProcessor processor = getProcessor(node.getTextRange(), enclosingElement, true);
        LOG.assertTrue(processor != null);
        // If extraction does not complete, the method stops before touching any other file.
        if (!ExtractMethodHandler.invokeOnElements(project, processor, file, false)) return;
        extractedMethod = processor.getExtractedMethod();
        // After extraction only the group's other files are searched for duplicates of the new
        // method.
        workFiles.remove(file.getVirtualFile());
      }
      // With no files left, for example when the group's duplicates were all in the source file,
      // no scope search runs.
      if (!workFiles.isEmpty()) {
        MethodDuplicatesHandler.invokeOnScope(project, extractedMethod, new AnalysisScope(project, workFiles));
      }
    }
    catch (InvalidatedException e) {
      // Unlike isFixAvailable, an invalidated node here is logged as an error instead of silently
      // yielding false.
      LOG.error(e);
    }
  }

  @NotNull
  @Override
  public DuplicatesView createView(@NotNull Project project) {
    return new BaseDuplicatesView(project);
  }

  /**
   * Builds a processor for the expression or statements the range covers in the enclosing
   * element's file. Returns null when the range maps to no elements or prepare rejects the
   * selection. An editor is opened only when dialogs are allowed, so the dry run from
   * isFixAvailable does not open one.
   */
  @Nullable
  private static JavaDuplicatesExtractMethodProcessor getProcessor(@NotNull TextRange textRange,
                                                                   @NotNull PsiElement enclosingElement,
                                                                   boolean showErrorDialogs) {
    final PsiFile file = enclosingElement.getContainingFile();
    final PsiElement[] elements = getSegmentElements(textRange, file);
    if (elements.length == 0) return null;

    final Editor editor = showErrorDialogs ? ExtractMethodHandler.openEditor(file) : null;
    final JavaDuplicatesExtractMethodProcessor processor = new JavaDuplicatesExtractMethodProcessor(elements, editor, REFACTORING_NAME);
    if (!processor.prepare(showErrorDialogs)) return null;
    return processor;
  }

  /**
   * Creates a settings editor where a user can specify Duplocator options.
   */
  @Override
  @NotNull
  public DuplocatorSettingsEditor createEditor(@NotNull DuplocatorState state) {
    return new JavaDuplocatorSettingsEditor();
  }

  /**
   * Returns null when the target maps to no elements, cannot be extracted, has no other indexed
   * occurrences, or the matcher finds the occurrences do not correspond.
   */
  @Override
  public LocalQuickFix createExtractMethodFix(@NotNull PsiElement targetElement, @Nullable TextRange rangeInElement, int hash, int hash2) {
    final FileRange fileRange = FileRange.create(targetElement, rangeInElement);
    if (fileRange == null || fileRange.isEmpty() || !fileRange.isExtractable()) return null;
    final List<UsageInfo> duplicates = findDuplicates(hash, hash2, fileRange);
    if (!duplicates.isEmpty()) {
      List<PsiElement[]> duplicateElements = getDuplicateElements(duplicates);
      // Occurrences whose ranges map to no PSI have already been dropped by getDuplicateElements.
      JavaDuplicatesMatcher matcher = new JavaDuplicatesMatcher(fileRange.myElements, duplicateElements);
      if (matcher.compare()) {
        return new ExtractMethodFix(duplicates);
      }
    }
    return null;
  }

  @NotNull
  private static List<PsiElement[]> getDuplicateElements(List<UsageInfo> duplicates) {
    // Occurrences whose segment maps to no expression or statements are dropped, so the result can
    // be shorter than the input.
    return StreamEx.of(duplicates).map(JavaDuplicatesPresentation::getUsageInfoElements).nonNull().toList();
  }

  @NotNull
  private static List<UsageInfo> findDuplicates(int hash, int hash2, @NotNull FileRange fileRange) {
    final List<UsageInfo> duplicates = new ArrayList<>();
    final Project project = fileRange.myFile.getProject();
    final GlobalSearchScope projectScope = GlobalSearchScope.allScope(project);
    DuplicatesInspection.DupeUsageSearcher searcher =
      new DuplicatesInspection.DupeUsageSearcher(projectScope, hash, hash2, project);
    searcher.generate(usage -> {
      final UsageInfo info = ((UsageInfo2UsageAdapter)usage).getUsageInfo();
      final PsiFile file = info.getFile();
      final Segment segment = info.getSegment();
      if (file != null && file.isValid()) {
        if (file.isWritable() && segment != null && !fileRange.equalsToRange(file, segment)) {
          duplicates.add(info);
        }
      }
      return true;
    });
    return duplicates;
  }

  @Nullable
  public static PsiElement[] getUsageInfoElements(@NotNull UsageInfo usageInfo) {
    final Segment segment = usageInfo.getSegment();
    final PsiFile file = usageInfo.getFile();
    if (segment != null && file != null) {
      final PsiElement[] elements = getSegmentElements(segment, file);
      if (elements.length != 0) return elements;
    }
    return null;
  }

  @NotNull
  public static PsiElement[] getSegmentElements(@NotNull Segment textRange, @NotNull PsiFile file) {
    PsiExpression expr = CodeInsightUtil.findExpressionInRange(file, textRange.getStartOffset(), textRange.getEndOffset());
    if (expr != null) {
      PsiElement[] result = {expr};
      return result;
    }
    else {
      return CodeInsightUtil.findStatementsInRange(file, textRange.getStartOffset(), textRange.getEndOffset());
    }
  }

  /**
   * Holds the occurrences found when the fix was offered; their PSI is resolved again from the
   * stored usages when the fix is applied.
   */
  private static class ExtractMethodFix implements LocalQuickFix {
    private final List<UsageInfo> myDuplicates;

    ExtractMethodFix(List<UsageInfo> duplicates) {
      myDuplicates = duplicates;
    }

    @Nls
    @NotNull
    @Override
    public String getFamilyName() {
      return REFACTORING_NAME;
    }

    @Override
    public boolean startInWriteAction() {
      // The framework does not wrap this fix in a write action; applyFix requests write access
      // itself through preparePsiElementsForWrite.
      return false;
    }

    @Override
    public void applyFix(@NotNull final Project project, @NotNull ProblemDescriptor descriptor) {
      // The target is rebuilt from the descriptor when the fix runs, so edits made after it was
      // offered are taken into account.
      PsiElement targetElement = descriptor.getPsiElement();
      TextRange rangeInElement = descriptor.getTextRangeInElement();
      if (targetElement == null) return;
      final FileRange fileRange = FileRange.create(targetElement, rangeInElement);
      if (fileRange == null || fileRange.isEmpty()) return;

      final List<PsiElement[]> duplicateElements = getDuplicateElements(myDuplicates);
      // Takes the first element of each occurrence and of the target to pick the files to make
      // writable; no array is empty here, because empty ones were filtered out earlier.
      final List<PsiElement> fileElements = StreamEx.of(duplicateElements).append(fileRange.myElements).map(a -> a[0]).toList();
      final FileModificationService modificationService = FileModificationService.getInstance();
      if (!modificationService.preparePsiElementsForWrite(fileElements)) return;

      final JavaDuplicatesMatcher matcher = new JavaDuplicatesMatcher(fileRange.myElements, duplicateElements);
      // The comparison is repeated against the current PSI, and extraction runs only if the
      // fragments still match.
      if (matcher.compare()) {
        matcher.extract();
      }
    }
  }

  /**
   * A file, an absolute text range in it, and the non-empty PSI elements that the range covers.
   */
  private static class FileRange {
    final PsiFile myFile;
    final TextRange myRange;
    final PsiElement[] myElements;

    FileRange(@NotNull PsiFile file, @NotNull TextRange range, @NotNull PsiElement[] elements) {
      myFile = file;
      myRange = range;
      myElements = elements;
    }

    boolean isEmpty() {
      return myElements.length == 0;
    }

    /**
     * Requests a processor without dialogs; a PrepareFailedException counts as not extractable.
     */
    boolean isExtractable() {
      final ExtractMethodProcessor processor = ExtractMethodHandler.getProcessor(myFile.getProject(), myElements, myFile, false);
      if (processor != null) {
        processor.setShowErrorDialogs(false);
        try {
          return processor.prepare();
        } catch (PrepareFailedException ignore) {}
      }
      return false;
    }

    boolean equalsToRange(PsiFile file, Segment segment) {
      // Matches only the same file with exactly the same start and end offsets.
      return myFile.equals(file) && myRange.equalsToRange(segment.getStartOffset(), segment.getEndOffset());
    }

    @Nullable
    static FileRange create(@NotNull PsiElement targetElement, @Nullable TextRange rangeInElement) {
      final PsiFile file;
      final TextRange range;
      if (targetElement instanceof PsiFile) {
        file = (PsiFile)targetElement;
        range = rangeInElement;
      } else {
        file = targetElement.getContainingFile();
        final TextRange targetElementRange = targetElement.getTextRange();
        range = rangeInElement != null ? rangeInElement.shiftRight(targetElementRange.getStartOffset()) : targetElementRange;
      }
      if (file != null && range != null) {
        final PsiElement[] elements = getSegmentElements(range, file);
        if (elements.length != 0) {
          return new FileRange(file, range, elements);
        }
      }
      return null;
    }
  }
}
