/*
 * Offers quick fixes that register the web facet's root directory as the context folder for a
 * file, or for that file's directory. create offers them only when the reference's first path
 * segment resolves from that root. invoke stores the mapping through WebContextManager and
 * restarts code analysis.
 */
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.web.WebContextManager;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SetContextFolderFix implements LocalQuickFix, IntentionAction {
  private final PsiFileSystemItem myTarget;
  private final PsiFileSystemItem myContextFolder;

  /**
   * Returns null when no fix applies. Otherwise it returns one fix, or two when the file has a
   * parent directory.
   */
  public static SetContextFolderFix @Nullable [] create(@NotNull final FileReference reference, @NotNull final WebFacet facet) {
    // Absolute path references get no fix.
    if (reference.getFileReferenceSet().isAbsolutePathReference()) {
      return null;
    }
    final PsiFile psiFile = reference.getElement().getContainingFile();
    if (psiFile == null) {
      return null;
    }
    final WebDirectoryElement root = WebUtil.getWebUtil().findWebDirectoryElement("/", facet);
    if (root == null) {
      return null;
    }
    final FileReference[] all = reference.getFileReferenceSet().getAllReferences();
    // Copies the first reference but limits its contexts to the web root alone. This tests whether
    // the path would resolve if the root were the context folder.
    final FileReference ref = new FileReference(all[0]) {
      @Override
      @NotNull
      protected Collection<PsiFileSystemItem> getContexts() {
        return Collections.singleton(root);
      }
    };
    final PsiDirectory parent = psiFile.getParent();
    // If the first segment resolves to nothing from the root, changing the context folder would
    // not help, so no fix is offered.
    if (ref.multiResolve(false).length == 0) {
      return null;
    }
    else if (parent != null) {
      // The first fix targets only the file. The second targets its whole directory.
      return new SetContextFolderFix[]{new SetContextFolderFix(root, psiFile), new SetContextFolderFix(root, parent)};
    }
    return new SetContextFolderFix[]{new SetContextFolderFix(root, psiFile)};
  }

  public SetContextFolderFix(@NotNull final PsiFileSystemItem contextFolder, @NotNull final PsiFileSystemItem target) {
    myContextFolder = contextFolder;
    myTarget = target;
  }

  @NotNull
  public String getName() {
    // Picks the message key by whether the target is a directory. Both messages take the target's
    // name.
    return !myTarget.isDirectory() ? J2EEBundle.message("web.context.fix", myTarget.getName())
                                   : J2EEBundle.message("web.context.fix.for.directory", myTarget.getName());
  }

  @Override
  @NotNull
  public String getText() {
    return getName();
  }

  @Override
  @NotNull
  public String getFamilyName() {
    return J2EEBundle.message("web.context.family");
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    // Once created, the fix is always shown as available.
    return true;
  }

  @Nullable
  public PsiElement getElementToMakeWritable(@NotNull final PsiFile file) {
    // No element needs to be made writable before invoke runs.
    return null;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    WebContextManager.getInstance(project).setContextFolder(myTarget, myContextFolder);
    // Restarts analysis so references are re-resolved with the new context folder.
    DaemonCodeAnalyzer.getInstance(project).restart();
  }

  /**
   * invoke runs inside a write action.
   */
  public boolean startInWriteAction() {
    return true;
  }

  //LocalQuickFix
  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
  }
}
