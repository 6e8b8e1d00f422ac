/*
 * Supplies references for path text in Thymeleaf template elements by combining the platform's
 * path references with a file reference set whose lookup roots are customized. For each file being
 * resolved, the roots are its own directory, or the host file's directory when it has none, plus
 * any web directories named by the module's template resolver prefixes. Prefixes come from every
 * registered ThymeleafViewResolverHelper, so getReferencesByElement relies on
 * getPrefixedContextPaths, which relies on getTemplateResolverPrefixes.
 */
package com.intellij.thymeleaf.references.paths;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.paths.PathReferenceManager;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.impl.source.jsp.WebDirectoryUtil;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.hash.HashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThymeleafPathPsiReferenceProvider extends PsiReferenceProvider {


  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull ProcessingContext context) {

    // Built-in FileReferences (resources: CSS, JS etc)
    final Set<PsiReference> references = new HashSet<PsiReference>();
    Collections.addAll(references, PathReferenceManager.getInstance().createReferences(element, true, false, true));

    // regular file references with custom context roots
    final FileReferenceSet fileReferenceSet = new FileReferenceSet(element.getText(), element, 0, null, true);
    // The default path evaluator is replaced, so each path segment is looked up from the roots
    // this function builds for the file being resolved, not from the default roots.
    fileReferenceSet.addCustomization(FileReferenceSet.DEFAULT_PATH_EVALUATOR_OPTION, (Function<PsiFile, Collection<PsiFileSystemItem>>)psiFile2 -> {
      final Collection<PsiFileSystemItem> roots = new java.util.HashSet<>();
      // use the containing directory, or the host file's directory when the fragment is injected, to resolve relative paths
      final PsiDirectory containingDirectory = psiFile2.getContainingDirectory();
      if (containingDirectory != null) {
        roots.add(containingDirectory);
      } else {
        // A file with no directory is followed through its context element to the host file, whose
        // directory then serves as root; if the context or its file is missing, only the prefixed
        // web roots remain.
        final PsiElement context1 = psiFile2.getContext();
        if (context1 != null) {
          final PsiFile containingFile = context1.getContainingFile();
          if (containingFile != null) {
            ContainerUtil.addIfNotNull(roots, containingFile.getContainingDirectory());
          }
        }
      }

      // add web directories matching the template resolver prefixes of the module
      final Module module = ModuleUtilCore.findModuleForPsiElement(element);
      if (module != null) {
        ContainerUtil.addAllNotNull(roots, getPrefixedContextPaths(module));
      }

      return roots;
    });

    Collections.addAll(references, fileReferenceSet.getAllReferences());

    return references.toArray(PsiReference.EMPTY_ARRAY);
  }

  /**
   * Returns each web directory element that a facet and prefix pair resolves to; for example, two
   * facets and the prefixes "/templates/" and "/views/" give up to four entries. Paths that find
   * nothing are skipped, and the result is empty when the module has no web facet or no prefix.
   */
  @NotNull
  public static Collection<PsiFileSystemItem> getPrefixedContextPaths(@NotNull Module module) {
    final Collection<PsiFileSystemItem> items = new java.util.HashSet<>();
    final Collection<WebFacet> facets = WebFacet.getInstances(module);

    if (facets.size() > 0) {
        final Set<String> prefixes = getTemplateResolverPrefixes(module);
        if (prefixes.size() > 0) {

          final WebDirectoryUtil directoryUtil = WebDirectoryUtil.getWebDirectoryUtil(module.getProject());

          for (WebFacet webFacet : facets) {
            for (String prefix : prefixes) {
              final WebDirectoryElement webRootBase = directoryUtil.findWebDirectoryElementByPath(prefix, webFacet);
              ContainerUtil.addIfNotNull(items, webRootBase);
            }
          }
        }
    }

    return items;
  }

  /**
   * Unions the prefixes reported by every registered helper, so equal prefixes from different
   * helpers count once; a null module yields the immutable empty set, otherwise a new mutable set
   * is returned.
   */
  @NotNull
  public static Set<String> getTemplateResolverPrefixes(@Nullable Module module) {
    if (module == null) return Collections.emptySet();

    final Set<String> strings = new HashSet<>();
    for (ThymeleafViewResolverHelper helper : ThymeleafViewResolverHelper.EP_NAME.getExtensionList()) {
      strings.addAll(helper.getTemplateResolverPrefixes(module));
    }

    return strings;
  }
}
