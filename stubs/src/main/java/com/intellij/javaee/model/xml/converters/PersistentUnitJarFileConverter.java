// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.converters;

/** Converts a jar file's path in persistence.xml to the file. */
public class PersistentUnitJarFileConverter extends com.intellij.util.xml.ResolvingConverter<com.intellij.psi.PsiFile> {
  /** The element the value resolves to: the file. */
  public com.intellij.psi.PsiElement resolve(com.intellij.psi.PsiFile file, com.intellij.util.xml.ConvertContext context) {
    return file;
  }
}
