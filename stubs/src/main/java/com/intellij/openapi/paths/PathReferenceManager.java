// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.paths;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.ArrayList;
import java.util.List;

/** Path references of an element: those that the registered path reference providers give for its value. */
public class PathReferenceManager {
  private static final PathReferenceManager INSTANCE = new PathReferenceManager();

  public static PathReferenceManager getInstance() {
    return INSTANCE;
  }

  public PsiReference[] createReferences(PsiElement psiElement, boolean soft) {
    TextRange range = ElementManipulators.getValueTextRange(psiElement);
    String text = range.substring(psiElement.getText());
    List<PsiReference> references = new ArrayList<>();
    for (String point : new String[]{"com.intellij.pathReferenceProvider", PathReferenceProviderBase.class.getName()}) {
      for (Object provider : host.Registry.extensions(point)) {
        if (provider instanceof PathReferenceProviderBase) {
          ((PathReferenceProviderBase)provider).createReferences(psiElement, range.getStartOffset(), text, references, soft);
        }
      }
    }
    return references.toArray(PsiReference.EMPTY_ARRAY);
  }

  /**
   * The path reference of a path in the element: the first that a registered path reference provider gives, else the
   * file or folder at the path: where it starts with a slash, below the web roots of the web facets of the element's
   * module, else below the project's folder; otherwise from the element's file's folder.
   */
  public PathReference getPathReference(String path, PsiElement element) {
    for (Object provider : host.Registry.extensions("com.intellij.pathReferenceProvider")) {
      PathReference reference = provider instanceof PathReferenceProviderBase base ? base.getPathReference(path, element)
                                : provider instanceof PathReferenceProvider other ? other.getPathReference(path, element) : null;
      if (reference != null) return reference;
    }
    return new PathReference(path) {
      @Override
      public PsiElement resolve() {
        String trimmed = path.trim();
        com.intellij.openapi.vfs.VirtualFile from;
        if (trimmed.startsWith("/")) {
          // a web path: below the web root mapped to its start, of a web facet of the element's module
          com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleUtilCore.findModuleForPsiElement(element);
          for (com.intellij.javaee.web.facet.WebFacet facet : module == null ? java.util.List.<com.intellij.javaee.web.facet.WebFacet>of()
                                                              : com.intellij.javaee.web.facet.WebFacet.getInstances(module)) {
            for (com.intellij.javaee.web.WebRoot root : facet.getWebRoots()) {
              String uri = root.getRelativePath().endsWith("/") ? root.getRelativePath() : root.getRelativePath() + "/";
              com.intellij.openapi.vfs.VirtualFile found = root.getFile() == null || !trimmed.startsWith(uri) ? null
                                                           : root.getFile().findFileByRelativePath(trimmed.substring(uri.length()));
              if (found != null) return psi(found);
            }
          }
          from = element.getProject().getBaseDir();
          trimmed = trimmed.substring(1);
        }
        else {
          com.intellij.psi.PsiFile file = element.getContainingFile();
          com.intellij.openapi.vfs.VirtualFile virtualFile = file == null ? null : file.getVirtualFile();
          from = virtualFile == null ? null : virtualFile.getParent();
        }
        com.intellij.openapi.vfs.VirtualFile found = from == null ? null : trimmed.isEmpty() ? from : from.findFileByRelativePath(trimmed);
        return found == null ? null : psi(found);
      }

      private PsiElement psi(com.intellij.openapi.vfs.VirtualFile found) {
        com.intellij.psi.PsiManager manager = com.intellij.psi.PsiManager.getInstance(element.getProject());
        return found.isDirectory() ? manager.findDirectory(found) : manager.findFile(found);
      }
    };
  }

  /** As {@link #createReferences(PsiElement, boolean)}; the stand-in's providers take no other flags. */
  public PsiReference[] createReferences(PsiElement psiElement, boolean soft, boolean endingSlashNotAllowed, boolean relativePathsAllowed) {
    return createReferences(psiElement, soft);
  }

  /** The references of the element's path that the registered providers and the given ones make. */
  public PsiReference[] createReferences(PsiElement psiElement, boolean soft, PathReferenceProvider... additionalProviders) {
    List<PsiReference> references = new ArrayList<>(java.util.Arrays.asList(createReferences(psiElement, soft)));
    for (PathReferenceProvider provider : additionalProviders) provider.createReferences(psiElement, references, soft);
    return references.toArray(PsiReference.EMPTY_ARRAY);
  }

  /** The references of the element's path that the given providers alone make. */
  public PsiReference[] createCustomReferences(PsiElement psiElement, boolean soft, PathReferenceProvider... providers) {
    List<PsiReference> references = new ArrayList<>();
    for (PathReferenceProvider provider : providers) provider.createReferences(psiElement, references, soft);
    return references.toArray(PsiReference.EMPTY_ARRAY);
  }
}
