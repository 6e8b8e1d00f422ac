/*
 * Wraps a Java package so it can be browsed as a directory: children are the files found in the
 * package's directories within the given scope, followed by subpackages wrapped the same way, and
 * the parent is the parent package wrapped the same way. It has no text or AST, so the text and
 * offset methods return null, zero or empty values. Each wrapper it creates carries the same
 * scope.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.search.PsiFileSystemItemProcessor;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PackageFileSystemItem extends PsiElementBase implements PsiFileSystemItem {

  private final PsiPackage myPackage;
  private final GlobalSearchScope myScope;

  public PackageFileSystemItem(PsiPackage aPackage, GlobalSearchScope scope) {
    myPackage = aPackage;
    myScope = scope;
  }

  public PsiFile getContainingFile() {
    // Belongs to no file, since a package is not a file.
    return null;
  }

  @NotNull
  public String getName() {
    return StringUtil.notNullize(myPackage.getName());
  }

  public boolean isValid() {
    return myPackage.isValid();
  }

  @NotNull
  public Project getProject() {
    return myPackage.getProject();
  }

  public boolean isDirectory() {
    // Always a directory, which is also what processChildren passes to acceptItem for any wrapped
    // subpackage.
    return true;
  }

  @NotNull
  public Language getLanguage() {
    return JavaLanguage.INSTANCE;
  }

  @NotNull
  public PsiFileSystemItem[] getChildren() {
    final List<PsiFileSystemItem> result = new ArrayList<>();
    // Files from each of the package's directories in scope are collected, with same-named files
    // from different roots all kept. Subdirectories are skipped here because subpackages are added
    // afterwards.
    for (final PsiDirectory directory : myPackage.getDirectories(myScope)) {
      final PsiElement[] children = directory.getChildren();
      for (PsiElement child : children) {
        if (child instanceof PsiFile) {
          result.add((PsiFile)child);
        }
      }
    }

    for (final PsiPackage aPackage : myPackage.getSubPackages(myScope)) {
      result.add(new PackageFileSystemItem(aPackage, myScope));
    }

    //noinspection ToArrayCallWithZeroLengthArrayArgument
    return result.toArray(new PsiFileSystemItem[0]);
  }

  @Nullable
  public PsiFileSystemItem getParent() {
    final PsiPackage parentPackage = myPackage.getParentPackage();
    // A package without a parent yields null, ending upward walks.
    return parentPackage == null ? null : new PackageFileSystemItem(parentPackage, myScope);
  }

  public TextRange getTextRange() {
    return null;
  }

  public int getStartOffsetInParent() {
    return 0;
  }

  public int getTextLength() {
    return 0;
  }

  @Nullable
  public PsiElement findElementAt(int offset) {
    return null;
  }

  public int getTextOffset() {
    return 0;
  }

  public String getText() {
    return null;
  }

  @NotNull
  public char[] textToCharArray() {
    return new char[0];
  }

  public ASTNode getNode() {
    return null;
  }

  @Nullable
  protected Icon getElementIcon(@Iconable.IconFlags int flags) {
    return myPackage.getIcon(flags);
  }

  public VirtualFile getVirtualFile() {
    final PsiDirectory[] directories = myPackage.getDirectories(myScope);
    // Uses only the first directory and returns null when the package has no directory in this
    // scope.
    return directories.length > 0 ? directories[0].getVirtualFile() : null;
  }

  public boolean processChildren(@NotNull PsiElementProcessor<? super PsiFileSystemItem> processor) {
    for (PsiFileSystemItem element : getChildren()) {
      // When the processor is a PsiFileSystemItemProcessor, items its acceptItem rejects are
      // skipped and do not count as a stop. The first false from execute returns false.
      if ((!(processor instanceof PsiFileSystemItemProcessor) || ((PsiFileSystemItemProcessor)processor).acceptItem(element.getName(), element.isDirectory())) &&
          !processor.execute(element)) {
        return false;
      }
    }
    return true;
  }

  public void checkSetName(String name) throws IncorrectOperationException {
    // Name validation is delegated to the wrapped package.
    myPackage.checkSetName(name);
  }

  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    // Renames the real package and returns a new wrapper with the same scope, leaving this
    // instance pointing at the old package object.
    return new PackageFileSystemItem((PsiPackage)myPackage.setName(name), myScope);
  }
}
