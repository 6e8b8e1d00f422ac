/*
 * Supplies per-segment file references for a tag-directory path by building a FileReferenceSet
 * whose segments use a custom FileReference. For paths under /WEB-INF/tags, resolving the WEB-INF
 * segment also yields the module's WEB-INF package directories. Completion offers known jsptagdir
 * URIs, trimmed to the part from the current segment onward. Both need the module that owns the
 * element and fall back to the plain or empty result without one.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TagdirReferenceProvider extends PsiReferenceProvider {
  @Override
  public PsiReference @NotNull [] getReferencesByElement(@NotNull final PsiElement element, @NotNull final ProcessingContext context) {
    // The anonymous set overrides only segment creation, so getAllReferences returns one reference
    // per path segment, each built by createFileReference.
    return new FileReferenceSet(element) {
      @Override
      public FileReference createFileReference(final TextRange range, final int index, final String text){
        return new FileReference(this,range,index,text) {
          @Override
          protected ResolveResult @NotNull [] innerResolve(final boolean caseSensitive, @NotNull final PsiFile containingFile) {
            // Standard lookup runs first and the rest only appends to it, so every early return
            // keeps ordinary resolution.
            final ResolveResult[] results = super.innerResolve(caseSensitive, containingFile);
            final String pathString = getFileReferenceSet().getPathString();
            if(!pathString.startsWith(TagdirSupport.WEB_INF+"tags")){
              return results;
            }
            // Only the segment whose text is exactly WEB-INF gets extra targets; the tags segment
            // and later ones resolve normally.
            if(!"WEB-INF".equals(getCanonicalText())){
              return results;
            }
            // /WEB-INF/tags becomes the package name WEB-INF.tags by dropping the leading slash
            // and turning slashes into dots; its parent, WEB-INF, supplies the directories.
            final PsiPackage psiPackage = JavaPsiFacade.getInstance(getElement().getProject()).findPackage((TagdirSupport.WEB_INF + "tags").substring(1).replace('/', '.'));
            if (psiPackage == null) {
              return results;
            }
            final Module module = ModuleUtilCore.findModuleForPsiElement(getElement());
            if (module == null) {
              return results;
            }
            final PsiPackage webInf = psiPackage.getParentPackage();
            assert webInf!=null;
            final List<ResolveResult> list = new ArrayList<>(Arrays.asList(results));
            // The false argument leaves out test sources, while dependencies and libraries stay in
            // scope.
            final PsiDirectory[] directories = webInf.getDirectories(module.getModuleWithDependenciesAndLibrariesScope(false));
            list.addAll(ContainerUtil.map(directories, (Function<PsiDirectory, ResolveResult>)PsiElementResolveResult::new));
            return list.toArray(ResolveResult.EMPTY_ARRAY);
          }

          @Override
          public Object @NotNull [] getVariants() {
            final Module module = ModuleUtilCore.findModuleForPsiElement(getElement());
            if (module == null) {
              return EMPTY_ARRAY;
            }
            final JspManager jspManager = JspManager.getInstance(getElement().getProject());
            final String[] uris = jspManager.getPossibleTldUris(module);
            final ArrayList<String> list = new ArrayList<>();
            // shift counts the path characters before this segment: for a quoted value
            // /WEB-INF/tags/x, start is 1 and the tags segment begins at 10, so shift is 9.
            final int start = ElementManipulators.getOffsetInElement(getElement());
            final int end = getRangeInElement().getStartOffset();
            final int shift = end-start;
            for (final String uri : uris) {
              // Each matching URI is reduced to its directory path, and its first shift characters
              // are cut so the variant replaces only this segment onward, e.g. /WEB-INF/tags/x
              // becomes tags/x; paths no longer than shift are skipped.
              if (StringUtil.startsWithConcatenation(uri, "urn:jsptagdir:", TagdirSupport.WEB_INF + "tags")) {
                final String tagdir = uri.substring("urn:jsptagdir:".length());
                if (tagdir.length() > shift) {
                  list.add(tagdir.substring(shift));
                }
              }
            }
            return ArrayUtil.toObjectArray(list);
          }

        };
      }
    }.getAllReferences();
  }
}
