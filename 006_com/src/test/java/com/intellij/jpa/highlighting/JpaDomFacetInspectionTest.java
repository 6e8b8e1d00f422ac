/*
 * Runs two registered persistence.xml inspections on real files and compares the description
 * templates they report. Each test picks its inspection by class from the host's local inspection
 * extensions. It writes persistence.xml under src/META-INF of a temp directory, creates a module
 * rooted there, and loads the file's PSI through the local file system. It then calls processFile
 * with the project's inspection manager. The tests compare the full ordered list of templates, so
 * an extra or missing problem fails them as well.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered facet inspection on a persistence.xml of a module that has no JPA facet. */
class JpaDomFacetInspectionTest {
  @Test
  void reportsAPersistenceXmlThatNoFacetLists(@TempDir Path dir) throws Exception {
    Launcher.load();
    LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JpaDomFacetInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    // The descriptor sits under src/META-INF of the module root, and the file exists before the
    // module is created.
    Files.createDirectories(dir.resolve("src/META-INF"));
    Files.writeString(dir.resolve("src/META-INF/persistence.xml"), """
      <persistence version="2.1"><persistence-unit name="shop"/></persistence>
      """);
    // No facet is added to this module, which is the condition the facet inspection reports.
    ModuleManager.getInstance(Registry.project()).newModule("shop", dir);
    PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByIoFile(dir.resolve("src/META-INF/persistence.xml").toFile()));
    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(Registry.project()));
    // Exactly one problem is expected, with nothing else reported for the unit.
    assertEquals(List.of("The file is not listed in any JPA facet"), problems.stream().map(ProblemDescriptor::getDescriptionTemplate).toList());
  }

  /** The registered persistence.xml inspection reports a transaction type, shared cache mode or validation mode that is none of the known ones. */
  @Test
  void reportsUnknownModes(@TempDir Path dir) throws Exception {
    Launcher.load();
    LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JpaDomInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Files.createDirectories(dir.resolve("src/META-INF"));
    // Four units: "store" has a bad transaction type, "stock" a known one, "cache" a bad cache
    // mode and a bad validation mode, and "valid" known values for both.
    Files.writeString(dir.resolve("src/META-INF/persistence.xml"), """
      <persistence version="2.1">
        <persistence-unit name="store" transaction-type="WRONG"/>
        <persistence-unit name="stock" transaction-type="JTA"/>
        <persistence-unit name="cache"><shared-cache-mode>MOSTLY</shared-cache-mode><validation-mode>ALWAYS</validation-mode></persistence-unit>
        <persistence-unit name="valid"><shared-cache-mode>ENABLE_SELECTIVE</shared-cache-mode><validation-mode>CALLBACK</validation-mode></persistence-unit>
      </persistence>
      """);
    ModuleManager.getInstance(Registry.project()).newModule("store", dir);
    PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByIoFile(dir.resolve("src/META-INF/persistence.xml").toFile()));
    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(Registry.project()));
    // Problems come in document order: the transaction type of the first unit, then the shared
    // cache mode and the validation mode of the third; JTA, ENABLE_SELECTIVE and CALLBACK add
    // nothing.
    assertEquals(List.of("Cannot resolve 'WRONG'", "Cannot resolve 'MOSTLY'", "Cannot resolve 'ALWAYS'"), problems.stream().map(ProblemDescriptor::getDescriptionTemplate).toList());
  }
}
