/*
 * Checks the keys that the registered InterTypeDeclarationIndex produces for an aspect file. The
 * file is parsed from text and handed to the index's indexer through a FileContent that only
 * returns that PSI file. The resulting key set is compared with the expected short class names.
 */
package com.intellij.lang.aspectj.index;

import com.intellij.lang.aspectj.AspectJLanguage;
import com.intellij.lang.aspectj.index.file.InterTypeDeclarationIndex;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;

import host.Launcher;
import host.Registry;

import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class InterTypeDeclarationIndexTest {
  /** An aspect file is indexed under the short names of the classes its inter-type declarations target. */
  @Test
  void aspectFileIsKeyedByTheTargetsShortNames() throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // There are three inter-type members: demo.Service is qualified, Service is not, and
    // Registry<T> has a type parameter. The expected keys, Service once and Registry, show that
    // package parts and type arguments are dropped and that duplicates merge.
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText("Counting.aj", AspectJLanguage.INSTANCE, """
      aspect Counting {
        int demo.Service.count = 0;
        void Service.reset() { count = 0; }
        java.util.List<String> Registry<T>.names() { return null; }
      }
      """);
    FileBasedIndexExtension<?, ?> index = Registry.<Object>extensions("com.intellij.fileBasedIndex").stream()
      .filter(InterTypeDeclarationIndex.class::isInstance).map(FileBasedIndexExtension.class::cast).findFirst().orElseThrow();
    // Only getPsiFile is overridden, so the indexer works from the parsed file, not from text.
    FileContent content = new FileContent() {
      @Override
      public PsiFile getPsiFile() {
        return file;
      }
    };
    // The expected keys are compared as a Set, so their order does not matter; the map's values
    // are not checked.
    assertEquals(Set.of("Service", "Registry"), index.getIndexer().map(content).keySet());
  }
}
