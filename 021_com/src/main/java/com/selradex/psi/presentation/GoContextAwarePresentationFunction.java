package com.selradex.psi.presentation;

import com.selradex.codeInsight.imports.GoImport;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Writes a named type as it is written in the context file: unqualified in the type's own package, else with the
 * qualifier the file uses for the package's import, or with the package's name, in which case the import is noted
 * in {@link #getPathsToImport()} for the caller to add.
 */
public class GoContextAwarePresentationFunction implements GoPsiPresentationFunction {
  @NotNull private final GoFile myContext;
  private final Map<String, GoImport> myPathsToImport = new LinkedHashMap<>();

  public GoContextAwarePresentationFunction(@NotNull GoFile context) {
    myContext = context;
  }

  /** The imports the presented text needs and the context file lacks, by import path. */
  @NotNull
  public Map<String, GoImport> getPathsToImport() {
    return myPathsToImport;
  }

  @Override
  public String fun(PsiElement element) {
    if (!(element instanceof GoType)) return element.getText();
    // A spec type is the named type its type spec declares.
    PsiElement resolved = element instanceof GoSpecType ? element.getParent() : ((GoType)element).resolve(myContext);
    PsiFile declarationFile = resolved instanceof GoTypeSpec ? resolved.getContainingFile() : null;
    if (!(declarationFile instanceof GoFile) || GoPsiImplUtil.builtin(resolved)) return element.getText();
    String name = ((GoTypeSpec)resolved).getName();
    String path = ((GoFile)declarationFile).getImportPath(false);
    if (path == null || path.equals(myContext.getImportPath(false))) return name;
    GoImportSpec imported = myContext.getImportedPackagesMap().get(path);
    String qualifier = imported != null
                       ? ContainerUtil.getFirstItem(GoPsiImplUtil.getImportQualifiersToUseInFile(imported))
                       : ((GoFile)declarationFile).getPackageName();
    if (imported == null) myPathsToImport.put(path, new GoImport(path, null));
    return qualifier == null || ".".equals(qualifier) ? name : qualifier + "." + name;
  }
}
