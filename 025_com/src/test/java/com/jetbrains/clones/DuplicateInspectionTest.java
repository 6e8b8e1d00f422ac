/*
 * Tests that the duplicated-code inspection registered as a "com.intellij.localInspection"
 * extension reports a fragment two project files share, once for XML and once for Java. Each test
 * loads the registered parts through Launcher, picks the inspection by class and adds a module
 * rooted at the temporary directory. It then writes three files through psiFile and runs
 * processFile on one file with a shared block and on one without. The Java test also asks
 * HashFragmentIndex for the groups of duplicated ranges before running the inspection.
 */
package com.jetbrains.clones;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.module.ModuleManager;
import com.jetbrains.clones.index.HashFragmentIndex;
import com.jetbrains.clones.languagescope.DuplicateScopeExtension;
import com.jetbrains.clones.languagescope.xml.XmlIndexConfiguration;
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
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The registered duplicated-code inspection finds a block of tags that two XML files of the project share, through the registered index. */
class DuplicateInspectionTest {
  @TempDir
  Path dir;

  private static final String SHARED = """
      <server name="main">
        <port>8080</port><host>localhost</host><timeout>30</timeout>
        <pool><min>1</min><max>10</max><idle>5</idle></pool>
        <log><level>info</level><file>server.log</file></log>
      </server>
    """;

  @Test
  void reportsTheTagBlockThatTwoFilesShareAndNothingInAFileWithoutOne() throws Exception {
    // Takes the launcher report for the "025_com" part; orElseThrow fails the test when no such
    // report exists.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("025_com")).findFirst().orElseThrow();
    // Any failure in loading the part fails here, with the whole report as the message.
    assertTrue(report.failed.isEmpty(), report.toString());
    // The inspection is taken from the registered extensions rather than constructed, so its
    // registration is tested too.
    LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(DuplicateInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();

    // the user turns the XML duplicate index on (it is off by default)
    ((XmlIndexConfiguration)DuplicateScopeExtension.Companion.findDuplicateScope(XMLLanguage.INSTANCE).getIndexConfiguration()).setEnabled(true);
    // The files written below lie under this module's root, so they belong to the project the
    // inspection and index look at.
    ModuleManager.getInstance(Registry.project()).newModule("config", dir);
    // The shared block sits after a name tag here and before an extra tag in second.xml, so only
    // the block itself is common to the two files.
    PsiFile first = psiFile("first.xml", "<config>\n  <name>first</name>\n" + SHARED + "</config>\n");
    psiFile("second.xml", "<settings>\n" + SHARED + "  <extra>yes</extra>\n</settings>\n");
    // Shares tag names such as config and port with first.xml but not the block, and must give no
    // problems.
    PsiFile other = psiFile("other.xml", "<config><name>other</name><port>1</port></config>\n");

    InspectionManager manager = InspectionManager.getInstance(Registry.project());
    List<String> problems = inspection.processFile(first, manager).stream().map(ProblemDescriptor::getDescriptionTemplate).toList();
    // Exactly one descriptor is expected, naming the one other file that holds the block.
    assertEquals(List.of("Duplicated code fragment, also in second.xml"), problems);
    assertEquals(List.of(), inspection.processFile(other, manager));
  }

  private static final String BODY = """
        int total = 0;
        for (int i = 0; i < items.length; i++) {
          if (items[i] > limit) total += items[i] * 2; else total -= items[i];
        }
        String text = "total " + total + " of " + items.length;
        System.out.println(text.trim().toUpperCase());
        return total;
      }
    }
    """;

  /** The registered index maps Java files through the Java scope, and the registered inspection reports the shared body. */
  @Test
  void reportsTheMethodBodyThatTwoJavaFilesShareThroughTheJavaScope() throws Exception {
    Launcher.load();
    LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(DuplicateInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    ModuleManager.getInstance(Registry.project()).newModule("java", dir);
    PsiFile first = psiFile("First.java", "class First {\n  int sum(int[] items, int limit) {\n" + BODY);
    // Identifiers in the body are renamed here, yet the test still expects the body to count as
    // shared.
    psiFile("Second.java", "class Second {\n  int count(int[] values, int max) {\n" + BODY.replace("items", "values").replace("limit", "max"));
    PsiFile other = psiFile("Other.java", "class Other {\n  int one() {\n    return 1;\n  }\n}\n");
    // Passes when some group of ranges found for First.java spans exactly First.java and
    // Second.java.
    assertTrue(HashFragmentIndex.Companion.findTextRangesInFile(first).stream()
                 .anyMatch(group -> group.stream().map(f -> f.getFile().getName()).collect(Collectors.toSet()).equals(Set.of("First.java", "Second.java"))));
    // A file with no shared fragment gives an empty list of groups.
    assertEquals(List.of(), HashFragmentIndex.Companion.findTextRangesInFile(other));
    InspectionManager manager = InspectionManager.getInstance(Registry.project());
    assertEquals(List.of("Duplicated code fragment, also in Second.java"),
                 inspection.processFile(first, manager).stream().map(ProblemDescriptor::getDescriptionTemplate).toList());
    assertEquals(List.of(), inspection.processFile(other, manager));
  }

  private PsiFile psiFile(String name, String text) throws Exception {
    // Writes the text into the temporary directory, finds it in the local file system and returns
    // the PSI file for it.
    return PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve(name), text)));
  }
}
