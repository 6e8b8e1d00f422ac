// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public interface PsiDirectory extends PsiFileSystemItem {
  default VirtualFile getVirtualFile() {
    return null;
  }

  /** The files in this folder that the project's manager reads. */
  default PsiFile[] getFiles() {
    VirtualFile dir = getVirtualFile();
    if (dir == null) return PsiFile.EMPTY_ARRAY;
    java.util.List<PsiFile> result = new java.util.ArrayList<>();
    for (VirtualFile child : dir.getChildren()) {
      PsiFile file = child.isDirectory() ? null : PsiManager.getInstance(getProject()).findFile(child);
      if (file != null) result.add(file);
    }
    return result.toArray(PsiFile.EMPTY_ARRAY);
  }

  default PsiDirectory getParentDirectory() {
    VirtualFile dir = getVirtualFile();
    return dir == null ? null : PsiManager.getInstance(getProject()).findDirectory(dir.getParent());
  }

  /** The folder's name. */
  @Override
  default String getName() {
    VirtualFile dir = getVirtualFile();
    return dir == null ? null : dir.getName();
  }

  @Override
  default PsiDirectory getParent() {
    return getParentDirectory();
  }

  @Override
  default boolean isDirectory() {
    return true;
  }

  /** A folder has no text: -1, as the host's. */
  @Override
  default int getTextOffset() {
    return -1;
  }

  /** The file of that name in this folder, else null. */
  default PsiFile findFile(String name) {
    VirtualFile dir = getVirtualFile();
    VirtualFile file = dir == null ? null : dir.findChild(name);
    return file == null || file.isDirectory() ? null : PsiManager.getInstance(getProject()).findFile(file);
  }

  PsiDirectory[] EMPTY_ARRAY = new PsiDirectory[0];

  default boolean isWritable() {
    return getVirtualFile() == null || new java.io.File(getVirtualFile().getPath()).canWrite();
  }

  /** Throws where a file of the name cannot be made here: one of that name is there already. */
  default void checkCreateFile(String name) throws com.intellij.util.IncorrectOperationException {
    if (getVirtualFile() != null && getVirtualFile().findChild(name) != null) {
      throw new com.intellij.util.IncorrectOperationException("A file named " + name + " already exists");
    }
  }

  /** The folder of that name in this folder, else null. */
  default PsiDirectory findSubdirectory(String name) {
    VirtualFile dir = getVirtualFile();
    VirtualFile child = dir == null ? null : dir.findChild(name);
    return child == null || !child.isDirectory() ? null : PsiManager.getInstance(getProject()).findDirectory(child);
  }

  /** The folders in this folder. */
  default PsiDirectory[] getSubdirectories() {
    VirtualFile dir = getVirtualFile();
    if (dir == null) return EMPTY_ARRAY;
    java.util.List<PsiDirectory> result = new java.util.ArrayList<>();
    for (VirtualFile child : dir.getChildren()) {
      PsiDirectory directory = child.isDirectory() ? PsiManager.getInstance(getProject()).findDirectory(child) : null;
      if (directory != null) result.add(directory);
    }
    return result.toArray(EMPTY_ARRAY);
  }

  /** A new empty file of the name in this folder. */
  default PsiFile createFile(String name) throws com.intellij.util.IncorrectOperationException {
    checkCreateFile(name);
    VirtualFile dir = getVirtualFile();
    java.io.File file = new java.io.File(dir.getPath(), name);
    try {
      java.nio.file.Files.createFile(file.toPath());
    }
    catch (java.io.IOException e) {
      throw new com.intellij.util.IncorrectOperationException(e.getMessage());
    }
    VirtualFile created = com.intellij.openapi.vfs.LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file);
    return created == null ? null : PsiManager.getInstance(getProject()).findFile(created);
  }
}
