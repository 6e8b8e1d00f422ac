/*
 * Checks the AspectJ push-in refactoring: when its registered action is enabled, and what
 * PushInProcessor does to the files. The tests that move members create a module named shipping
 * rooted at the temporary folder and write sources under its shipping package folder. They dispose
 * of the module in a finally block. PushInProcessor is given the project, the aspects and a
 * boolean flag, and its run moves inter-type members into their Java target class, rewriting both
 * files. The helpers file and aspect map a path to its PSI file and to that file's first aspect.
 */
package com.intellij.lang.aspectj.refactoring.pushIn;

import com.intellij.lang.aspectj.AspectJLanguage;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;

import host.Launcher;
import host.Registry;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PushInActionTest {
  /** The registered action takes an aspect or its file; a folder only in a module with the AspectJ runtime. */
  @Test
  void isEnabledOnAspectsAndNotOnAFolderOutsideAnAspectJModule(@TempDir Path dir) throws Exception {
    Launcher.load();
    // The action is looked up by its registered id and must be a PushInAction.
    PushInAction action = assertInstanceOf(PushInAction.class, ActionManager.getInstance().getAction("AspectJ.PushIn"));
    PsiAspectJFile file = assertInstanceOf(PsiAspectJFile.class, PsiFileFactory.getInstance(Registry.project())
      .createFileFromText("Tracing.aj", AspectJLanguage.INSTANCE, "aspect Tracing {\n  int Service.count;\n}\n"));

    // Both an aspect element and its whole file enable the action.
    assertTrue(action.isEnabledOnElements(new PsiElement[]{file.getAspects().get(0)}));
    assertTrue(action.isEnabledOnElements(new PsiElement[]{file}));
    // The temporary folder is not made part of any module in this test, so the folder case is
    // expected to be disabled.
    PsiElement folder = PsiManager.getInstance(Registry.project()).findDirectory(LocalFileSystem.getInstance().findFileByNioFile(dir));
    assertFalse(action.isEnabledOnElements(new PsiElement[]{folder}));
  }

  /** The push-in moves an inter-type method onto its Java class, written there as the class's own method, and out of its aspect. */
  @Test
  void pushesAnInterTypeMethodIntoItsJavaClass(@TempDir Path dir) throws Exception {
    Launcher.load();
    Module module = ModuleManager.getInstance(Registry.project()).newModule("shipping", dir);
    try {
      // Box already has a field size, which the moved method reads.
      Path box = write(dir, "Box.java", "package shipping;\npublic class Box {\n  int size;\n}\n");
      Path clean = write(dir, "Clean.aj", "package shipping;\npublic aspect Clean {\n  public int Box.weight(int k) { return k * size; }\n}\n");
      // The list holds aspect elements, not files; the flag is false here and true in the other
      // two tests.
      new PushInProcessor(Registry.project(), List.of(aspect(clean)), false).run();
      // The method lands after Box's existing member, at the class's indent, with the Box.
      // qualifier removed.
      assertEquals("package shipping;\npublic class Box {\n  int size;\n  public int weight(int k) { return k * size; }\n}\n", file(box).getText());
      // The aspect's text no longer mentions weight; the failure message shows what is left.
      assertFalse(file(clean).getText().contains("weight"), file(clean).getText());
    }
    finally {
      ModuleManager.getInstance(Registry.project()).disposeModule(module);
    }
  }

  /**
   * An aspect left with a pointcut stays, and its file on disk loses the moved field, which names in Box the classes that the
   * aspect's file imports.
   */
  @Test
  void keepsAnAspectWithAPointcutAndSavesItsFile(@TempDir Path dir) throws Exception {
    Launcher.load();
    Module module = ModuleManager.getInstance(Registry.project()).newModule("shipping", dir);
    try {
      Path box = write(dir, "Box.java", "package shipping;\npublic class Box {}\n");
      // The aspect keeps a pointcut after the push-in, and the field's types List and ArrayList
      // come from import java.util.*.
      Path watch = write(dir, "Watch.aj", "package shipping;\nimport java.util.*;\naspect Watch {\n  pointcut sized(): execution(* Box.*(..));\n"
                                          + "  public List<String> Box.names = new ArrayList<>();\n}\n");
      new PushInProcessor(Registry.project(), List.of(aspect(watch)), true).run();
      // The file is read from disk rather than from PSI, which shows the change was saved; the
      // types are written fully qualified and Box gets no import.
      assertEquals("package shipping;\npublic class Box {\n  public java.util.List<String> names = new java.util.ArrayList<>();\n}\n",
                   Files.readString(box));
      String aj = Files.readString(watch);
      // The pointcut stays and nothing named names is left in the aspect file on disk.
      assertTrue(aj.contains("pointcut sized()") && !aj.contains("names"), aj);
    }
    finally {
      ModuleManager.getInstance(Registry.project()).disposeModule(module);
    }
  }

  /** Two aspects' Box.stamp() refuse the push-in, which names the aspect by its package and name. */
  @Test
  void conflictNamesTheAspectByItsQualifiedName(@TempDir Path dir) throws Exception {
    Launcher.load();
    Module module = ModuleManager.getInstance(Registry.project()).newModule("shipping", dir);
    // The original System.out is kept so that finally can restore it whatever run does.
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    try {
      write(dir, "Box.java", "package shipping;\npublic class Box {}\n");
      Path clean = write(dir, "Clean.aj", "package shipping;\npublic aspect Clean {\n  public void Box.stamp() {}\n}\n");
      Path tag = write(dir, "Tag.aj", "package shipping;\naspect Tag {\n  public void Box.stamp() {}\n}\n");
      // Output is redirected, with autoflush, only around the run, so the conflict message printed
      // to standard output lands in printed.
      System.setOut(new PrintStream(printed, true));
      // Both aspects add Box.stamp(), so their members clash on Box.
      new PushInProcessor(Registry.project(), List.of(aspect(clean), aspect(tag)), true).run();
    }
    finally {
      // Restoring System.out before disposing of the module keeps the redirect from reaching later
      // tests, even when run throws.
      System.setOut(out);
      ModuleManager.getInstance(Registry.project()).disposeModule(module);
    }
    // Either Clean or Tag may be the aspect named, so both are accepted; (?s) lets .* span lines,
    // and \R matches the line break after the name.
    assertTrue(printed.toString().matches("(?s).*Method stamp already exists in shipping\\.(Clean|Tag)\\R.*"), printed.toString());
  }

  /**
   * Creates dir/shipping if needed, to match the package line of each source, and writes text
   * there under name.
   */
  private static Path write(Path dir, String name, String text) throws Exception {
    return Files.writeString(Files.createDirectories(dir.resolve("shipping")).resolve(name), text);
  }

  /**
   * Maps a disk path to its PSI file through the local file system.
   */
  private static PsiFile file(Path path) {
    return PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
  }

  /**
   * Casts to PsiAspectJFile, so path must be an aspect file, and returns that file's first aspect.
   */
  private static PsiElement aspect(Path path) {
    return ((PsiAspectJFile)file(path)).getAspects().get(0);
  }
}
