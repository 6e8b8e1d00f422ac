// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring;

import com.intellij.openapi.project.Project;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;

/** Finds the usages and performs the refactoring on them at once: no preview on the stand-in host. */
public class BaseRefactoringProcessor implements Runnable {
  protected final Project myProject;

  private boolean myPreviewUsages;
  private Runnable myPrepareSuccessfulCallback;

  protected BaseRefactoringProcessor(Project project) {
    myProject = project;
  }

  protected BaseRefactoringProcessor(Project project, Runnable prepareSuccessfulCallback) {
    this(project);
    myPrepareSuccessfulCallback = prepareSuccessfulCallback;
  }

  /** The usages are found and checked: the callback runs, before the refactoring is done. */
  protected void prepareSuccessful() {
    if (myPrepareSuccessfulCallback != null) myPrepareSuccessfulCallback.run();
  }

  /** Runs once the usages are found and checked, before the refactoring is done. */
  public void setPrepareSuccessfulSwingThreadCallback(Runnable callback) {
    myPrepareSuccessfulCallback = callback;
  }

  /** Whether to go on despite the conflicts: the stand-in host asks no one, so it goes on only where there are none (and prints them). */
  public static boolean processConflicts(Project project, com.intellij.util.containers.MultiMap<com.intellij.psi.PsiElement, String> conflicts) {
    conflicts.values().forEach(System.err::println);
    return conflicts.isEmpty();
  }

  public void setPreviewUsages(boolean previewUsages) {
    myPreviewUsages = previewUsages;
  }

  public boolean isPreviewUsages() {
    return myPreviewUsages;
  }

  /** Checks the usages before the refactoring; the base has nothing to check. */
  protected boolean preprocessUsages(com.intellij.openapi.util.Ref<UsageInfo[]> refUsages) {
    return true;
  }

  /** The stand-in shows no dialog: with conflicts, it prints them and stops. */
  protected boolean showConflicts(com.intellij.util.containers.MultiMap<com.intellij.psi.PsiElement, String> conflicts, UsageInfo[] usages) {
    if (conflicts.isEmpty()) return true;
    for (com.intellij.psi.PsiElement element : conflicts.keySet()) {
      for (String message : conflicts.get(element)) System.out.println(getCommandName() + ": " + message);
    }
    return false;
  }

  protected java.util.Collection<? extends com.intellij.psi.PsiElement> getElementsToWrite(UsageViewDescriptor descriptor) {
    return java.util.Arrays.asList(descriptor.getElements());
  }

  protected UsageViewDescriptor createUsageViewDescriptor(UsageInfo[] usages) {
    return null;
  }

  protected UsageInfo[] findUsages() {
    return UsageInfo.EMPTY_ARRAY;
  }

  protected void performRefactoring(UsageInfo[] usages) {
  }

  protected String getCommandName() {
    return "";
  }

  @Override
  public void run() {
    doRun();
  }

  /** The conflicts' dialog; the stand-in shows none, so it prints them and closes as cancelled. */
  protected com.intellij.refactoring.ui.ConflictsDialog prepareConflictsDialog(
    com.intellij.util.containers.MultiMap<com.intellij.psi.PsiElement, String> conflicts, UsageInfo[] usages) {
    return new com.intellij.refactoring.ui.ConflictsDialog(myProject, conflicts);
  }

  /** Finds the usages, checks them and does the refactoring. */
  public void doRun() {
    com.intellij.openapi.util.Ref<UsageInfo[]> usages = new com.intellij.openapi.util.Ref<>(findUsages());
    if (!preprocessUsages(usages)) return;
    prepareSuccessful();
    execute(usages.get());
  }

  /** Does the refactoring on the usages found. */
  protected void execute(UsageInfo[] usages) {
    performRefactoring(usages);
    performPsiSpoilingRefactoring();
  }

  /** The part of the refactoring that leaves the code model invalid; it runs last. */
  protected void performPsiSpoilingRefactoring() {
  }

  /** Adds to the preview of the usages (the stand-in host shows none). */
  protected void customizeUsagesView(UsageViewDescriptor viewDescriptor, com.intellij.usages.UsageView usageView) {
  }

  /** The conflicts a refactoring found, thrown in tests in place of the dialog. */
  public static class ConflictsInTestsException extends RuntimeException {
    public ConflictsInTestsException(java.util.Collection<? extends String> messages) {
      super(String.join("\n", messages));
    }
  }
}
