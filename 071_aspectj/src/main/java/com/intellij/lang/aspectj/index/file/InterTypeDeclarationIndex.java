/*
 * Maps each AspectJ file to the short names of the classes that its inter-type declarations
 * target, so a lookup by short name finds the files that may add members to that class. The
 * indexer walks every aspect's inter-type declarations, cuts each reference text down to a short
 * name and stores it as a key with no value. The input filter limits indexing to AspectJ files,
 * and getFilesByKey reads the keys back within the project scope.
 */
package com.intellij.lang.aspectj.index.file;

import com.intellij.lang.aspectj.AjFileType;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;
import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.DefaultFileTypeSpecificInputFilter;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.indexing.ScalarIndexExtension;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The AspectJ files that hold inter-type declarations, by the short name of the class each declaration targets.
 */
public class InterTypeDeclarationIndex extends ScalarIndexExtension<String> {
  /**
   * Both the lookup and getName use this one ID, so queries read the same index that the indexer
   * writes.
   */
  public static final ID<String, Void> NAME = ID.create("aspectj.inter.type.declarations");

  @NotNull
  public static Collection<VirtualFile> getFilesByKey(@NotNull String shortClassName, @NotNull Project project) {
    // Only project scope is searched, so library files are never returned for a name.
    return FileBasedIndex.getInstance().getContainingFiles(NAME, shortClassName, GlobalSearchScope.projectScope(project));
  }

  @NotNull
  @Override
  public ID<String, Void> getName() {
    return NAME;
  }

  @NotNull
  @Override
  public DataIndexer<String, Void, FileContent> getIndexer() {
    return inputData -> {
      // Keys of a map are unique, so two declarations on the same target in one file give one key.
      Map<String, Void> result = new HashMap<>();
      PsiFile file = inputData.getPsiFile();
      if (file instanceof PsiAspectJFile) {
        for (PsiAspect aspect : ((PsiAspectJFile)file).getAspects()) {
          for (PsiInterTypeDeclaration declaration : aspect.getInterTypeDeclarations()) {
            // The key comes from the reference's source text, not from resolving it, so an
            // unresolvable target is still indexed.
            result.put(shortName(declaration.getInterTypeReference().getText()), null);
          }
        }
      }
      return result;
    };
  }

  /** "a.b.Target<T>" gives "Target". */
  private static String shortName(String reference) {
    int typeArguments = reference.indexOf('<');
    // With no '<' the whole text is kept; trim then drops surrounding whitespace.
    String name = (typeArguments < 0 ? reference : reference.substring(0, typeArguments)).trim();
    // With no dot, lastIndexOf gives -1 and substring(0) keeps the whole name, so "Target" stays
    // "Target".
    return name.substring(name.lastIndexOf('.') + 1);
  }

  @NotNull
  @Override
  public KeyDescriptor<String> getKeyDescriptor() {
    return EnumeratorStringDescriptor.INSTANCE;
  }

  @NotNull
  @Override
  public FileBasedIndex.InputFilter getInputFilter() {
    return new DefaultFileTypeSpecificInputFilter(AjFileType.INSTANCE);
  }

  @Override
  public boolean dependsOnFileContent() {
    // The keys come from the parsed PSI of the file, so the index needs the file's content.
    return true;
  }

  @Override
  public int getVersion() {
    // Raise this when the key derivation in shortName changes, so that stored keys are rebuilt.
    return 1;
  }
}
