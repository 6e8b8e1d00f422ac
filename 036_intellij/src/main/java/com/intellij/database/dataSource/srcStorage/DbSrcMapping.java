package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.model.PsiObject;
import com.intellij.database.psi.DbElement;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Between a database object and its stored source: the elements of the object's source file, the object of a source's element. */
public class DbSrcMapping {
  private static final DbSrcMapping INSTANCE = new DbSrcMapping();

  public static @NotNull DbSrcMapping getInstance() {
    return INSTANCE;
  }

  /** Passes the top elements of the object's stored source (its statements) to the processor; false where it stopped. */
  public boolean processSources(@NotNull DbElement element, @NotNull Processor<? super PsiElement> processor) {
    VirtualFile file = DbSrcUtils.findDbSrcFile(element, false);
    PsiFile psiFile = file == null ? null : PsiManager.getInstance(element.getProject()).findFile(file);
    if (psiFile == null) return true;
    for (PsiElement child = psiFile.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!processor.process(child)) return false;
    }
    return true;
  }

  /** The object whose stored source holds the element; null for an element of any other file. */
  public @Nullable DbElement getDbElement(@NotNull PsiObject element) {
    PsiFile psiFile = element.getContainingFile();
    VirtualFile file = psiFile == null ? null : psiFile.getVirtualFile();
    if (!DbSrcUtils.isDbSrcFile(file)) return null;
    return DbSrcUtils.findDbElement(element.getProject(), file.getPath(), DbElement.class);
  }
}
