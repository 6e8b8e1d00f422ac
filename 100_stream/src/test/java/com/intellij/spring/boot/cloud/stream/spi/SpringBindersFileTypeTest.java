/*
 * Checks that a spring.binders file gets the binders file type only under META-INF, and that only
 * such a file is exempt from the unsorted-properties check. It first asserts that the 100_stream
 * part loaded without failures, then writes identical content at two paths so that location alone
 * separates them. It then queries the registered suppressor for both files.
 */
package com.intellij.spring.boot.cloud.stream.spi;

import com.intellij.codeInspection.unsorted.AlphaUnsortedPropertiesFileInspectionSuppressor;
import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class SpringBindersFileTypeTest {
  /**
   * JUnit injects a fresh temporary directory into this field for each test.
   */
  @TempDir
  Path dir;

  /**
   * Writes the same one-line binder mapping at any relative path and returns its virtual file.
   */
  private VirtualFile file(String path) throws Exception {
    Path file = dir.resolve(path);
    Files.createDirectories(file.getParent());
    Files.writeString(file, "kafka=org.springframework.cloud.stream.binder.kafka.config.KafkaBinderConfiguration\n");
    return LocalFileSystem.getInstance().findFileByNioFile(file);
  }

  /** Only META-INF/spring.binders has the binders type, and only there is the unsorted-properties check turned off. */
  @Test
  void bindersFileInMetaInfIsKnownAndNotCheckedForOrder() throws Exception {
    // Keeps the load report for 100_stream and fails with the report's text if any of its items
    // failed.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("100_stream")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    VirtualFile binders = file("lib/META-INF/spring.binders");
    VirtualFile elsewhere = file("lib/config/spring.binders");
    // assertSame compares against the single FILE_TYPE instance, not just an equal type.
    assertSame(SpringBindersFileType.FILE_TYPE, binders.getFileType());
    assertNotSame(SpringBindersFileType.FILE_TYPE, elsewhere.getFileType());

    // Picks the suppressor among its extension point's registrations by type; orElseThrow fails
    // the test if it is missing.
    AlphaUnsortedPropertiesFileInspectionSuppressor suppressor =
      Registry.<Object>extensions(AlphaUnsortedPropertiesFileInspectionSuppressor.class.getName()).stream()
        .filter(AlphaUnsortedPropertiesFileInspectionSuppressor.class::isInstance).map(AlphaUnsortedPropertiesFileInspectionSuppressor.class::cast)
        .findFirst().orElseThrow();
    assertTrue(suppressor.suppressInspectionFor(properties(binders)));
    assertFalse(suppressor.suppressInspectionFor(properties(elsewhere)));
  }

  /**
   * Wraps a virtual file in a PropertiesFile that overrides only getVirtualFile, so both
   * suppressor calls differ only in the file they carry.
   */
  private static PropertiesFile properties(VirtualFile file) {
    return new PropertiesFile() {
      @Override
      public VirtualFile getVirtualFile() {
        return file;
      }
    };
  }
}
