package com.selradex.quickfix;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.refactoring.rename.RenameProcessor;
import com.selradex.i18n.GoBundle;

/** Renames the folder that an import path names, where the folder's name is not a valid import path element. */
public class GoRenameDirectoryQuickFix implements LocalQuickFix {
  private final PsiFileSystemItem myDirectory;

  public GoRenameDirectoryQuickFix(PsiFileSystemItem directory) {
    myDirectory = directory;
  }

  @Override
  public String getName() {
    return GoBundle.message("go.fix.rename.directory.text", myDirectory.getName());
  }

  @Override
  public String getFamilyName() {
    return GoBundle.message("go.fix.rename.directory.name");
  }

  /** The new name: the name's characters that an import path may hold, the others replaced by "_". */
  static String validName(String name) {
    return name.replaceAll("[^\\p{L}\\p{N}_.\\-~]", "_");
  }

  @Override
  public void applyFix(Project project, ProblemDescriptor descriptor) {
    if (!myDirectory.isValid()) return;
    new RenameProcessor(project, myDirectory, validName(myDirectory.getName()), false, false).run();
  }
}
