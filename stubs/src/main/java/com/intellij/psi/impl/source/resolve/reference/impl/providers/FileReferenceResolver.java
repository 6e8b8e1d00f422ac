// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiFileSystemItem;

import java.util.Collection;
import java.util.List;

/** A context of file references that resolves their names itself. */
public interface FileReferenceResolver {
  default PsiFileSystemItem resolveFileReference(FileReference reference, String name) {
    return null;
  }

  default Collection<Object> getVariants(FileReference reference) {
    return List.of();
  }
}
