/*
 * Collects the properties files that sit in the same directory as the file hosting the element's
 * containing file and whose names start with that host file's name without its extension.
 */
package com.intellij.thymeleaf.lang.support.messages;

import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.thymeleaf.lang.support.ThymeleafBundleProvider;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * This is a simple fallback provider that will look for all Properties Files in the same directory as the the containing .html file.
 *
 */
public class DefaultBundleProvider extends ThymeleafBundleProvider {

  @Override
  @NotNull
  public Collection<PropertiesFile> getPropertiesFile(@NotNull PsiElement contextElement) {
    final List<PropertiesFile> propertiesFiles = ContainerUtil.newArrayList();

    PsiFile thFile = contextElement.getContainingFile();
    if (thFile != null) {
      // The element's own file is not used for the lookup: its context element's file is, and
      // every null on the way yields an empty list.
      PsiElement context = thFile.getContext();
      if (context != null) {
        PsiFile containingFile = context.getContainingFile();
        if (containingFile != null) {
          // The directory is taken from the original file, so a copy of the host file still
          // resolves to the real directory.
          PsiDirectory directory = containingFile.getOriginalFile().getContainingDirectory();
          if (directory != null) {
            PsiFile[] files = directory.getFiles();

            String baseName = FileUtil.getNameWithoutExtension(containingFile.getName());
            for(PsiFile file : files) {
              // This is a prefix test, so for a host named "page.html" the files
              // "page.properties", "page_en.properties" and also "pages.properties" all match.
              if (file instanceof PropertiesFile && file.getName().startsWith(baseName)) {
                propertiesFiles.add((PropertiesFile)file);
              }
            }
          }
        }
      }
    }
    return propertiesFiles;
  }
}
