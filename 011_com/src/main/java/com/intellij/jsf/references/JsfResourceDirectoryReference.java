/*
 * Each instance covers one folder segment of a resource identifier and may resolve to several
 * folders. The first segment looks in the set's library folders, and each later segment looks
 * under whatever the segment before it resolved to, so resolution chains along the path.
 */
package com.intellij.jsf.references;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiPolyVariantReferenceBase;
import com.intellij.psi.ResolveResult;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * One folder segment of a resource identifier: the folders of that name under the folders the segment before
 * resolves to (the set's resource library folders for the first segment).
 */
public class JsfResourceDirectoryReference extends PsiPolyVariantReferenceBase<PsiElement> {
  private final JsfResourceIdentifierReferenceSet myReferenceSet;
  /**
   * Position of this segment in the set. Index 0 uses the library folders as its context.
   */
  private final int myIndex;

  public JsfResourceDirectoryReference(JsfResourceIdentifierReferenceSet referenceSet, TextRange range, int index) {
    super(referenceSet.getElement(), range, referenceSet.isSoft());
    myReferenceSet = referenceSet;
    myIndex = index;
  }

  private Set<PsiDirectory> getContexts() {
    if (myIndex == 0) return myReferenceSet.getResourceLibraryDirectories();
    Set<PsiDirectory> contexts = new LinkedHashSet<>();
    // For "a/b", segment 1 looks for folders named b under every folder that segment 0 resolved
    // to. If an earlier segment resolves to nothing, this one resolves to nothing as well.
    for (ResolveResult result : myReferenceSet.getReference(myIndex - 1).multiResolve(false)) {
      // Results of the earlier segment that are not folders are dropped, since only a folder can
      // hold the next segment.
      if (result.getElement() instanceof PsiDirectory directory) contexts.add(directory);
    }
    return contexts;
  }

  @Override
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    String name = getValue();
    List<ResolveResult> results = new ArrayList<>();
    for (PsiDirectory context : getContexts()) {
      PsiDirectory directory = context.findSubdirectory(name);
      if (directory != null) results.add(new PsiElementResolveResult(directory));
    }
    return results.toArray(ResolveResult.EMPTY_ARRAY);
  }

  @Override
  public Object[] getVariants() {
    List<Object> variants = new ArrayList<>();
    for (PsiDirectory context : getContexts()) {
      for (PsiDirectory directory : context.getSubdirectories()) variants.add(directory);
    }
    return variants.toArray();
  }
}
