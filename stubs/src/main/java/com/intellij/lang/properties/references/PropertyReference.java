// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.properties.references;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;

/** A reference to a key of a properties file: of the bundle where one is named, else of any in the project's modules. */
public class PropertyReference extends PsiReferenceBase<PsiElement> {
  protected final String myKey;
  private final String myBundleName;

  public PropertyReference(String key, PsiElement element, String bundleName, boolean soft) {
    super(element);
    myKey = key;
    myBundleName = bundleName;
  }

  @Override
  public PsiElement resolve() {
    return null;
  }

  @Override
  public String getCanonicalText() {
    return myKey;
  }

  /** The properties files that hold the key (java.util.Properties reads them), each as a result. */
  public com.intellij.psi.ResolveResult[] multiResolve(boolean incompleteCode) {
    java.util.List<com.intellij.psi.ResolveResult> results = new java.util.ArrayList<>();
    com.intellij.openapi.project.Project project = getElement() == null ? null : getElement().getProject();
    if (project == null || myKey == null) return com.intellij.psi.ResolveResult.EMPTY_ARRAY;
    String bundlePath = myBundleName == null ? null : myBundleName.replace('.', '/');
    java.util.ArrayDeque<com.intellij.openapi.vfs.VirtualFile> files = new java.util.ArrayDeque<>();
    for (com.intellij.openapi.module.Module module : com.intellij.openapi.module.ModuleManager.getInstance(project).getModules()) {
      files.addAll(java.util.Arrays.asList(com.intellij.openapi.roots.ModuleRootManager.getInstance(module).getContentRoots()));
    }
    while (!files.isEmpty()) {
      com.intellij.openapi.vfs.VirtualFile file = files.pop();
      if (file == null) continue;
      if (file.isDirectory()) {
        files.addAll(java.util.Arrays.asList(file.getChildren()));
        continue;
      }
      String path = file.getPath();
      if (!path.endsWith(".properties") || bundlePath != null && !path.replaceFirst("(_[A-Za-z]{2,3})*\\.properties$", "").endsWith("/" + bundlePath)) continue;
      java.util.Properties properties = new java.util.Properties();
      String text;
      try (java.io.Reader reader = new java.io.StringReader(text = com.intellij.openapi.vfs.VfsUtilCore.loadText(file))) {
        properties.load(reader);
      }
      catch (java.io.IOException e) {
        continue;
      }
      if (!properties.containsKey(myKey)) continue;
      PsiElement found = com.intellij.psi.PsiManager.getInstance(project).findFile(file);
      results.add(new com.intellij.psi.PsiElementResolveResult(
        found != null ? found : com.intellij.psi.PsiFileFactory.getInstance(project).createFileFromText(file.getName(), file.getFileType(), text)));
    }
    return results.toArray(com.intellij.psi.ResolveResult.EMPTY_ARRAY);
  }

  /** The files the key is looked for in; null for all of the project's. */
  protected java.util.List<com.intellij.lang.properties.psi.PropertiesFile> getPropertiesFiles() {
    return null;
  }

  public String getUnresolvedMessagePattern() {
    return "Cannot resolve property key '" + myKey + "'";
  }

  public com.intellij.codeInspection.LocalQuickFix[] getQuickFixes() {
    return new com.intellij.codeInspection.LocalQuickFix[0];
  }
}
