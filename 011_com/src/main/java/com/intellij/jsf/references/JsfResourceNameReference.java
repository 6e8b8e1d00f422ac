package com.intellij.jsf.references;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReferenceBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The name of a JSF resource: it resolves to the file of that name in the first of its libraries' folders that
 * holds one.
 */
public abstract class JsfResourceNameReference<T extends PsiElement> extends PsiReferenceBase<T> {
  @SuppressWarnings("unchecked")
  protected JsfResourceNameReference(PsiElement element, TextRange range, boolean soft) {
    super((T)element, range, soft);
  }

  protected JsfResourceNameReference(T element) {
    super(element);
  }

  /** The folders the resource is looked for in. */
  public abstract Set<PsiDirectory> getLibraries();

  @Override
  public PsiElement resolve() {
    String name = getValue();
    if (name == null || name.isEmpty()) return null;
    for (PsiDirectory library : getLibraries()) {
      PsiFile file = library.findFile(name);
      if (file != null) return file;
    }
    return null;
  }

  @Override
  public Object[] getVariants() {
    List<Object> variants = new ArrayList<>();
    for (PsiDirectory library : getLibraries()) {
      for (PsiFile file : library.getFiles()) variants.add(file);
    }
    return variants.toArray();
  }
}
