/*
 * Makes stylesheet paths, and paths in files that embed CSS, resolve from the directory holding
 * the nearest package.json and from the file's own directory. It also resolves "~name" references
 * against node_modules directories. getContexts builds up to three contexts: the package root, a
 * synthetic tilde resolver and the parent directory. The resolver handles only the first path
 * segment, for both resolution and completion. It relies on findRootDirectories, which lists
 * node_modules directories from the nearest outward and stops at the edge of the project content.
 */
package com.intellij.lang.javascript.frameworks.webpack;

import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.CssSupportLoader;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.psi.css.resolve.StylesheetFileReference;
import com.intellij.psi.impl.SyntheticFileSystemItem;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceHelper;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceResolver;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileTargetContext;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebpackCssFileReferenceHelper extends FileReferenceHelper {
  @Override
  public @NotNull Collection<PsiFileSystemItem> getContexts(@NotNull Project project, @NotNull VirtualFile file) {
    // When no package.json is found above the file, the whole method yields an empty collection,
    // so this helper adds no contexts.
    VirtualFile packageJson = PackageJsonUtil.findUpPackageJson(file);
    VirtualFile rootDir = packageJson != null ? packageJson.getParent() : null;
    PsiDirectory rootPsiDir = rootDir != null ? PsiManager.getInstance(project).findDirectory(rootDir) : null;
    if (rootPsiDir != null) {
      List<PsiFileSystemItem> result = new ArrayList<>(3);
      result.add(rootPsiDir);
      // For /app/src/a.css with /app/package.json the list is /app, this resolver, then /app/src;
      // a file directly in /app gets only the first two, because its parent equals the root and is
      // skipped.
      result.add(new WebpackTildeFileReferenceResolver(project, file));
      VirtualFile parentDir = file.getParent();
      if (parentDir != null && !parentDir.equals(rootDir)) ContainerUtil.addIfNotNull(result, rootPsiDir.getManager().findDirectory(parentDir));
      return result;
    } else return Collections.emptyList();
  }

  @Override
  public @NotNull Collection<FileTargetContext> getTargetContexts(@NotNull Project project, @NotNull VirtualFile file, boolean isAbsoluteReference) {
    // Only absolute references get the base behaviour; relative ones target the file's own
    // directory, or nothing when that directory has no PSI counterpart.
    if (isAbsoluteReference) {
      return super.getTargetContexts(project, file, true);
    }

    VirtualFile parentDir = file.getParent();
    PsiDirectory psiDirectory = parentDir != null ? PsiManager.getInstance(project).findDirectory(parentDir) : null;
    return psiDirectory != null ? FileTargetContext.toTargetContexts(psiDirectory) : Collections.emptyList();
  }

  @Override
  public boolean isMine(Project project, @NotNull VirtualFile file) {
    PsiFileSystemItem psiFile = getPsiFileSystemItem(project, file);
    // The helper applies to stylesheet files and to files that can carry embedded CSS.
    return psiFile instanceof StylesheetFile || CssSupportLoader.isInFileThatSupportsEmbeddedCss(psiFile);
  }

  // Resolves "~name" stylesheet references against node_modules directories up the content tree
  protected static class WebpackTildeFileReferenceResolver extends SyntheticFileSystemItem implements FileReferenceResolver {
    private final @NotNull VirtualFile myContextFile;

    public WebpackTildeFileReferenceResolver(@NotNull Project project, @NotNull VirtualFile contextFile) {
      super(project);
      myContextFile = contextFile;
    }

    @Override
    public @NotNull String getName() {
      // A fixed display name; with no parent and no children, this item takes part only through
      // the FileReferenceResolver methods.
      return "<WebPack root>";
    }

    @Override
    public @Nullable PsiFileSystemItem getParent() {
      return null;
    }

    @Override
    public VirtualFile getVirtualFile() {
      return myContextFile;
    }

    @Override
    public boolean processChildren(@NotNull PsiElementProcessor<? super PsiFileSystemItem> processor) {
      return false;
    }

    @Override
    public @Nullable PsiFileSystemItem resolveFileReference(@NotNull FileReference reference, @NotNull String name) {
      // Only index 0, the first segment, is handled here; later segments resolve relative to the
      // item returned for it.
      if (reference instanceof StylesheetFileReference && reference.getIndex() == 0) {
        String referenceText = reference.getText();
        // The length check keeps a bare "~" from being looked up as an empty child name. For
        // "~bootstrap", the child "bootstrap" is searched in each node_modules from the nearest
        // outward, and the first hit wins.
        if (referenceText.length() > 1 && StringUtil.startsWithChar(referenceText, '~')) {
          for (VirtualFile modulesDir : findRootDirectories(myContextFile, getProject())) {
            VirtualFile virtualFile = modulesDir.findChild(referenceText.substring(1));
            if (virtualFile != null) {
              return getPsiFileSystemItem(getManager(), virtualFile);
            }
          }
        }
      }
      return null;
    }

    @Override
    public Collection<Object> getVariants(@NotNull FileReference reference) {
      if (reference instanceof StylesheetFileReference && reference.getIndex() == 0) {
        PsiElement element = reference.getElement();
        // The original file is used because completion runs on a copy of the file; without a
        // virtual file there is nothing to walk up from, so no variants are offered.
        final VirtualFile context = element.getContainingFile().getOriginalFile().getVirtualFile();
        if (context != null) {
          final Project project = element.getProject();
          Collection<Object> result = new HashSet<>();
          // Unlike resolution, completion gathers entries from every node_modules level, not just
          // the first one that matches.
          for (VirtualFile modulesDir : findRootDirectories(context, project)) {
            PsiManager psiManager = element.getManager();
            for (VirtualFile file : modulesDir.getChildren()) {
              PsiDirectory directory = psiManager.findDirectory(file);
              // Plain files and dot-directories such as hidden tool folders are left out; the
              // lookup text keeps the "~" prefix.
              if (directory != null && !StringUtil.startsWithChar(directory.getName(), '.')) {
                LookupElementBuilder item = LookupElementBuilder.create(directory, "~" + directory.getName())
                  .withIcon(directory.getIcon(0));
                // A priority of -1.0 ranks these variants below ordinary items of default
                // priority.
                result.add(PrioritizedLookupElement.withPriority(item, -1.0));
              }
            }
          }
          return result;
        }
      }
      return Collections.emptyList();
    }

    protected Collection<VirtualFile> findRootDirectories(final @NotNull VirtualFile context, final @NotNull Project project) {
      Collection<VirtualFile> result = new SmartList<>();

      VirtualFile dir = context;
      // A file context is replaced by its directory so the walk starts where the file lives.
      if (!dir.isDirectory()) dir = context.getParent();

      final ProjectFileIndex index = ProjectFileIndex.SERVICE.getInstance(project);
      // For /app/src/a.css with content root /app, /app/src and /app are checked, and the walk
      // stops at / because it is outside content.
      while (dir != null && index.getContentRootForFile(dir, false) != null) {
        VirtualFile modulesDir = dir.findChild("node_modules");
        // Only an existing, valid directory named node_modules is kept, in nearest-first order.
        if (modulesDir != null && modulesDir.isDirectory() && modulesDir.isValid()) {
          result.add(modulesDir);
        }
        dir = dir.getParent();
      }
      return result;
    }
  }
}
