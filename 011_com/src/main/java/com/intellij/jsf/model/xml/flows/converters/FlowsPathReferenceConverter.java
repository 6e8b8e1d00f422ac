/*
 * Resolves flow path values as file references whose starting directories are the META-INF/flows
 * folders of the module's source roots. createReferences delegates to PathReferenceManager with a
 * single private provider. That provider builds a FileReferenceSet and overrides its default
 * contexts so that resolving begins in those folders and not in the usual locations. If no module
 * can be found, the set falls back to the default contexts of FileReferenceSet.
 */
package com.intellij.jsf.model.xml.flows.converters;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.paths.PathReferenceManager;
import com.intellij.openapi.paths.PathReferenceProvider;
import com.intellij.openapi.paths.StaticPathReferenceProvider;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.util.xml.converters.PathReferenceConverter;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlowsPathReferenceConverter extends PathReferenceConverter {

  @Override
  public @NotNull
  PsiReference[] createReferences(@NotNull final PsiElement psiElement, final boolean soft) {
    // Only the META-INF/flows provider is passed, so no other path providers take part in these
    // references.
    return PathReferenceManager.getInstance().createReferences(psiElement, soft, new PathReferenceProvider[]{new MetaInfFlowsPathReferenceProvider()});
  }

  /**
   * This provider only creates file references. It has no static path mapping, so getPathReference
   * always returns null.
   */
  private static class MetaInfFlowsPathReferenceProvider extends StaticPathReferenceProvider {

    MetaInfFlowsPathReferenceProvider() {
      super(null);
    }

    @Override
    public boolean createReferences(@NotNull final PsiElement psiElement,
                                    final int offset,
                                    final String text,
                                    @NotNull final List<PsiReference> references,
                                    final boolean soft) {
      // The set is case-sensitive and allows a trailing slash. It has no custom provider and no
      // suggested file types.
      final FileReferenceSet set = new FileReferenceSet(text, psiElement, offset, null, true, false, null) {

        // URL-encoded path text is decoded before its segments are matched against file names.
        protected boolean isUrlEncoded() {
          return true;
        }

        @Override
        public @NotNull Collection<PsiFileSystemItem> getDefaultContexts() {
          final Module module = ModuleUtilCore.findModuleForPsiElement(getElement());

          if (module != null) {
            // Flows packaged in libraries live under META-INF/flows of the source roots
            final Set<PsiFileSystemItem> directories = new HashSet<PsiFileSystemItem>();
            // Every source root is searched, and a root adds a context only if it has a META-INF
            // child containing a flows child, and that folder maps to a PSI directory.
            final VirtualFile[] virtualFiles = ModuleRootManager.getInstance(module).getSourceRoots();
            for (final VirtualFile root : virtualFiles) {
              final VirtualFile metaInf = root.findChild("META-INF");
              if (metaInf != null) {
                final VirtualFile flows = metaInf.findChild("flows");
                if (flows != null) {
                  final PsiDirectory directory = PsiManager.getInstance(module.getProject()).findDirectory(flows);
                  if (directory != null) {
                    directories.add(directory);
                  }
                }
              }
            }
            // If no root has META-INF/flows, this set is empty, and it is still returned in place
            // of the defaults whenever a module exists.
            return directories;
          }

          return super.getDefaultContexts();
        }
        
        // The references are soft, so a path that does not resolve is not reported as an error.
        protected boolean isSoft() {
         return true;
        }
      };
      // All segment references are added to the caller's list, so each path component can be
      // navigated on its own.
      Collections.addAll(references, set.getAllReferences());
      // Returning true reports that this provider created references for the text.
      return true;
    }

    @Override
    @Nullable
    public PathReference getPathReference(@NotNull final String path, @NotNull final PsiElement element) {
      return null;
    }
  }
}
