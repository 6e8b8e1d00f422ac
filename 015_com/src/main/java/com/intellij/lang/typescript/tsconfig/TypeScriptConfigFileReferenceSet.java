/*
 * Resolves a JSON string literal as a path, one FileReference for each part. When the last part
 * finds nothing, it is tried again with ".json" appended, so "./base" can reach base.json.
 */
package com.intellij.lang.typescript.tsconfig;

import com.intellij.json.psi.JsonStringLiteral;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

/** The path of a config's "extends", from the config's folder; a last part that names no file is looked up with ".json". */
public class TypeScriptConfigFileReferenceSet extends FileReferenceSet {
  public TypeScriptConfigFileReferenceSet(@NotNull JsonStringLiteral literal) {
    // The offset of 1 skips the literal's opening quote, so the ranges of the parts line up with
    // the value's text. The final true makes matching case-sensitive.
    super(literal.getValue(), literal, 1, null, true);
  }

  @Override
  public FileReference createFileReference(TextRange range, int index, String text) {
    return new FileReference(this, range, index, text) {
      @Override
      protected void innerResolveInContext(String name, PsiFileSystemItem context, Collection<ResolveResult> result, boolean caseSensitive) {
        super.innerResolveInContext(name, context, result, caseSensitive);
        // Only the last part is retried, so folder parts never match a file named "x.json". An
        // empty result means the plain name resolved to nothing.
        if (result.isEmpty() && isLast()) {
          super.innerResolveInContext(name + ".json", context, result, caseSensitive);
        }
      }
    };
  }
}
