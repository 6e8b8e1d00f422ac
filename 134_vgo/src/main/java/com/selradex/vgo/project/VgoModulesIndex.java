/*
 * Maintains a file-based index from each module path declared in a go.mod file to the files
 * declaring it, so a go.mod can be found by its module path. The platform feeds the indexer only
 * files of the go.mod file type. The path text is unquoted before it becomes a key, and keys carry
 * no values.
 */
package com.selradex.vgo.project;

import com.selradex.vgo.mod.VgoFileType;
import com.selradex.vgo.mod.psi.VgoModuleDirective;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.DefaultFileTypeSpecificInputFilter;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.indexing.ScalarIndexExtension;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** The go.mod files by the module path their module directive declares. */
public class VgoModulesIndex extends ScalarIndexExtension<String> {
  /**
   * The index is stored and queried under this name, so lookups elsewhere must use this same ID.
   */
  public static final ID<String, Void> KEY = ID.create("go.modules.paths");

  @NotNull
  @Override
  public ID<String, Void> getName() {
    return KEY;
  }

  @NotNull
  @Override
  public DataIndexer<String, Void, FileContent> getIndexer() {
    return inputData -> {
      Map<String, Void> result = new HashMap<>();
      PsiFile file = inputData.getPsiFile();
      // Only top-level directives are read. A file without PSI, or without any module directive,
      // yields an empty map and so adds no key.
      VgoModuleDirective[] directives = file != null ? PsiTreeUtil.getChildrenOfType(file, VgoModuleDirective.class) : null;
      if (directives != null) {
        for (VgoModuleDirective directive : directives) {
          PsiElement identifier = directive.getIdentifier();
          // A quoted path and the same path unquoted become one key. Several module directives
          // give several keys, and repeats collapse in the map; a directive with no identifier is
          // skipped.
          if (identifier != null) result.put(StringUtil.unquoteString(identifier.getText()), null);
        }
      }
      return result;
    };
  }

  @NotNull
  @Override
  public KeyDescriptor<String> getKeyDescriptor() {
    return EnumeratorStringDescriptor.INSTANCE;
  }

  @NotNull
  @Override
  public FileBasedIndex.InputFilter getInputFilter() {
    return new DefaultFileTypeSpecificInputFilter(VgoFileType.INSTANCE);
  }

  @Override
  public int getVersion() {
    // Raising this number makes the platform rebuild the stored index, which is needed whenever
    // the keys the indexer produces change.
    return 1;
  }
}
