/*
 * Runs the push-in refactoring through the platform's refactoring processor. findUsages walks the
 * selected elements with PushInVisitor, expanding a project home or module content root directory
 * into its source roots. preprocessUsages keeps the inter-type usages, turns everything else into
 * conflict messages and adds name and reference conflicts. performRefactoring passes the remaining
 * usages to PushInProcessingTask inside a modal progress task. The elements to write are the
 * source aspects and target classes of those usages.
 */
package com.intellij.lang.aspectj.refactoring.pushIn;

import com.intellij.ide.projectView.impl.ProjectRootsUtil;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.EmptyRunnable;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.refactoring.BaseRefactoringProcessor;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;
import com.intellij.usageView.UsageViewUtil;
import com.intellij.util.SequentialModalProgressTask;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class PushInProcessor extends BaseRefactoringProcessor {
  private final List<? extends PsiElement> myElements;
  private final boolean myDeleteAspects;

  public PushInProcessor(Project project, List<? extends PsiElement> elements, boolean deleteAspects) {
    super(project, EmptyRunnable.INSTANCE);
    myElements = elements;
    myDeleteAspects = deleteAspects;
  }

  @NotNull
  @Override
  protected UsageInfo[] findUsages() {
    PushInVisitor visitor = new PushInVisitor();
    // Shared across all selected elements so a directory reached twice, directly or through root
    // expansion, is only expanded once.
    Set<PsiDirectory> visited = ContainerUtil.newHashSet();

    for (PsiElement element : myElements) {
      collectUsages(element, visitor, visited);
    }

    return UsageViewUtil.toUsageInfoArray(visitor.getUsages());
  }

  private static void collectUsages(PsiElement element, PushInVisitor visitor, Set<PsiDirectory> visited) {
    if (element instanceof PsiDirectory) {
      PsiDirectory directory = (PsiDirectory)element;
      if (!visited.add(directory)) return;

      Project project = directory.getProject();
      VirtualFile[] roots;
      // The project home directory stands for every content source root in the project.
      if (ProjectRootsUtil.isProjectHome(directory)) {
        roots = ProjectRootManager.getInstance(project).getContentSourceRoots();
        collectUsages(visitor, visited, directory, roots);
        return;
      }
      else if (ProjectRootsUtil.isModuleContentRoot(directory)) {
        ProjectFileIndex fileIndex = ProjectRootManager.getInstance(project).getFileIndex();
        Module module = fileIndex.getModuleForFile(directory.getVirtualFile());
        roots = ModuleRootManager.getInstance(module).getSourceRoots();
        collectUsages(visitor, visited, directory, roots);
        return;
      }
      else if (!ProjectRootsUtil.isSourceRoot(directory) && !ProjectRootsUtil.isInSource(directory)) return;
    }

    element.accept(visitor);
  }

  /**
   * A root equal to the directory being expanded is visited directly, because recursing on it
   * would stop at the visited check and skip it.
   */
  private static void collectUsages(PushInVisitor visitor, Set<PsiDirectory> visited, PsiDirectory directory, VirtualFile[] roots) {
    PsiManager psiManager = directory.getManager();
    for (VirtualFile root : roots) {
      final PsiDirectory rootDirectory = psiManager.findDirectory(root);
      // Each source root is expected to resolve to a PSI directory.
      assert rootDirectory != null : root;
      if (rootDirectory.equals(directory)) {
        rootDirectory.accept(visitor);
      }
      else {
        collectUsages(rootDirectory, visitor, visited);
      }
    }
  }

  @Override
  protected boolean preprocessUsages(@NotNull Ref<UsageInfo[]> refUsages) {
    // Returns early if the base class preprocessing rejects the usages.
    if (!super.preprocessUsages(refUsages)) return false;

    // Anything other than an inter-type usage becomes a conflict entry, with a generic message for
    // unrecognised usage types.
    final Collection<InterTypeUsageInfo> filtered = ContainerUtil.newArrayListWithCapacity(refUsages.get().length);
    final MultiMap<PsiElement, String> conflicts = new MultiMap<>();

    for (UsageInfo usage : refUsages.get()) {
      if (usage instanceof InterTypeUsageInfo) {
        filtered.add((InterTypeUsageInfo)usage);
      }
      else if (usage instanceof ConflictUsageInfo) {
        conflicts.putValue(usage.getElement(), ((ConflictUsageInfo)usage).getMessage());
      }
      else {
        conflicts.putValue(usage.getElement(), "Unknown usage of element " + usage.getElement());
      }
    }

    PushInConflictsUtil.checkNameConflicts(filtered, conflicts);
    PushInConflictsUtil.checkReferenceConflicts(filtered, conflicts);

    // With neither usages nor conflicts there is nothing to push in, so an error is shown and the
    // refactoring stops.
    if (filtered.isEmpty() && conflicts.isEmpty()) {
      final String message = AspectJBundle.message("action.push.in.nothing.found");
      CommonRefactoringUtil.showErrorMessage(PushInHandler.getRefactoringName(), message, "Using_the_Push_ITDs_In_refactoring", myProject);
      return false;
    }

    // Without conflicts the original usage array is kept unchanged.
    if (conflicts.isEmpty()) return true;

    // With conflicts the usage array is narrowed to the inter-type usages, and showConflicts
    // receives null when none are left.
    final UsageInfo[] usages = UsageViewUtil.toUsageInfoArray(filtered);
    refUsages.set(usages);
    return showConflicts(conflicts, usages.length > 0 ? usages : null);
  }

  @NotNull
  @Override
  protected UsageViewDescriptor createUsageViewDescriptor(@NotNull UsageInfo[] usages) {
    return new MyUsageViewDescriptor(PsiUtilCore.toPsiElementArray(myElements), usages);
  }

  @Override
  @NotNull
  protected Collection<? extends PsiElement> getElementsToWrite(@NotNull UsageViewDescriptor descriptor) {
    // A set, so an aspect or class shared by many usages is listed once.
    final Collection<PsiElement> elementsToWrite = ContainerUtil.newHashSet();
    // The cast holds because the descriptor is the one built by createUsageViewDescriptor.
    for (UsageInfo usage : ((MyUsageViewDescriptor)descriptor).getUsages()) {
      if (usage instanceof InterTypeUsageInfo) {
        elementsToWrite.add(((InterTypeUsageInfo)usage).getSource());
        elementsToWrite.add(((InterTypeUsageInfo)usage).getTarget());
      }
    }
    return elementsToWrite;
  }

  @NotNull
  @Override
  protected String getCommandName() {
    return AspectJBundle.message("action.push.in.title");
  }

  @Override
  protected void performRefactoring(@NotNull UsageInfo[] usages) {
    final SequentialModalProgressTask progressTask = new SequentialModalProgressTask(myProject, PushInHandler.getRefactoringName(), false);
    progressTask.setMinIterationTime(200);
    // The task receives the progress task itself so it can read that task's indicator when
    // reporting progress.
    progressTask.setTask(new PushInProcessingTask(usages, progressTask, myDeleteAspects));
    ProgressManager.getInstance().run(progressTask);
  }

  /**
   * Holds the selected elements and the found usages for the preview, and supplies the localized
   * header and usage-count texts.
   */
  private static class MyUsageViewDescriptor implements UsageViewDescriptor {
    @NotNull
    private final PsiElement[] myElements;
    @NotNull
    private final UsageInfo[] myUsages;

    MyUsageViewDescriptor(@NotNull PsiElement[] elements, @NotNull UsageInfo[] usages) {
      myUsages = usages;
      myElements = elements;
    }

    @Override
    @NotNull
    public PsiElement[] getElements() {
      return myElements;
    }

    @Override
    @NotNull
    public UsageInfo[] getUsages() {
      return myUsages;
    }

    @Override
    public String getProcessedElementsHeader() {
      return AspectJBundle.message("action.push.in.preview.sources", myElements.length);
    }

    @Override
    public String getCodeReferencesText(int usagesCount, int filesCount) {
      return AspectJBundle.message("action.push.in.preview.usages", usagesCount, filesCount);
    }

    @Override
    public String getCommentReferencesText(int usagesCount, int filesCount) {
      return null;
    }
  }

}
