package com.intellij.lang.javascript.frameworks.modules;

import com.intellij.javascript.JSFileReference;
import com.intellij.javascript.nodejs.ModuleType;
import com.intellij.javascript.nodejs.NodeModuleDirectorySearchProcessor;
import com.intellij.javascript.nodejs.ResolvedModuleInfo;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/** A part of a module's path: its last part may leave out the extension, and a folder stands for its main file. */
public class JSModuleReferenceBase extends JSFileReference {
  public JSModuleReferenceBase(String text, int index, TextRange textRange, @NotNull FileReferenceSet fileReferenceSet) {
    super(text, index, textRange, fileReferenceSet);
  }

  public JSModuleReferenceBase(String text, int index, TextRange textRange, @NotNull FileReferenceSet fileReferenceSet,
                               String[] implicitExtensions) {
    super(text, index, textRange, fileReferenceSet, implicitExtensions);
  }

  /** The file template a missing module is made from; null for the file type's own. */
  public @Nullable String getNewFileTemplateName() {
    return null;
  }

  /** How a folder's main file is found. */
  protected NodeModuleDirectorySearchProcessor getNodeModuleSearchProcessor() {
    return NodeModuleDirectorySearchProcessor.PROCESSOR;
  }

  public int getWeight() {
    return com.intellij.javascript.JSModuleBaseReference.ModuleTypes.DEFAULT.weight();
  }

  /** A folder named last resolves to its main file (by its package.json, else its index file). */
  @Override
  protected @NotNull Collection<ResolveResult> resolveDirectory(@NotNull PsiFileSystemItem directory) {
    VirtualFile dir = directory.getVirtualFile();
    ResolvedModuleInfo info = dir == null ? null : getNodeModuleSearchProcessor().loadDirectory(null, dir, ModuleType.NODE_MODULES_DIR, true);
    PsiFile main = info == null || info.getModuleMainFile() == null ? null : directory.getManager().findFile(info.getModuleMainFile());
    return main == null ? ContainerUtil.emptyList() : ContainerUtil.newArrayList(new PsiElementResolveResult(main));
  }

  /** The file itself where it is no symbolic link, else the file it links to (where that is known). */
  public static @NotNull VirtualFile getCanonicalPreferredFile(@NotNull Project project, @NotNull VirtualFile file) {
    VirtualFile canonical = file.getCanonicalFile();
    return canonical != null ? canonical : file;
  }
}
