/*
 * Builds a translator end to end through TranslatorFactory from a zipped change log and a JAR
 * holding a class compiled once from SOURCE. The class's two methods share the name a, which the
 * log maps to count and name, so only the frame's line, checked in the class file, tells them
 * apart.
 */
package com.intellij.zkm.bytecode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.tools.ToolProvider;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The unscrambling below the support's licence check: the translator that TranslatorFactory makes from the
 * obfuscator's log archive and the program's JAR.
 */
class TranslatorTest {
  // the obfuscated program: one name "a" for two original methods, told apart by the line of the frame
  private static final String SOURCE = String.join("\n",
    "package a;",
    "public class b {",
    "  public int a(int x) {",
    "    return x + 1;",                   // line 4
    "  }",
    "  public String a(String s) {",
    "    return s.trim();",                // line 7
    "  }",
    "}");
  /**
   * Each method line maps an original signature to the shipped name a; the two closing empty
   * strings end the text with a blank line.
   */
  private static final String CHANGE_LOG = String.join("\n",
    "Class: public com.acme.Greeter\t=>\ta.b",
    "\tSource: \"Greeter.java\"",
    "\tMethodsOf: com.acme.Greeter",
    "\t\tpublic int count(int)\t=>\ta",
    "\t\tpublic java.lang.String name(java.lang.String)\t=>\ta",
    "", "");

  @TempDir
  static Path dir;
  static byte[] classFile;

  @BeforeAll
  static void compileTheProgram() throws Exception {
    Path src = Files.createDirectories(dir.resolve("src/a")).resolve("b.java");
    Files.writeString(src, SOURCE);
    // The compiler returns 0 on success, and its default flags keep the line number table the
    // translator reads.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.resolve("out").toString(), src.toString()));
    classFile = Files.readAllBytes(dir.resolve("out/a/b.class"));
  }

  private static File zip(String name, String entry, byte[] content) throws Exception {
    Path file = dir.resolve(name);
    try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(file))) {
      out.putNextEntry(new ZipEntry(entry));
      out.write(content);
    }
    return file.toFile();
  }

  /**
   * Only the class bytes vary between tests; the log is always the full CHANGE_LOG.
   */
  private static Translator translator(String name, byte[] classBytes) throws Exception {
    return TranslatorFactory.create(zip(name + "-log.zip", "ChangeLog.txt", CHANGE_LOG.getBytes(StandardCharsets.UTF_8)),
                                    zip(name + ".jar", "a/b.class", classBytes));
  }

  @Test
  void overloadIsToldApartByTheLineTheClassFileCarries() throws Exception {
    String trace = "java.lang.NullPointerException\n\tat a.b.a(Unknown Source:7)\n\tat a.b.a(Unknown Source:4)\n\tat java.lang.Thread.run(Thread.java:1)";
    assertEquals("java.lang.NullPointerException\n\tat com.acme.Greeter.name(Greeter.java:7)\n\tat com.acme.Greeter.count(Greeter.java:4)" +
                 "\n\tat java.lang.Thread.run(Thread.java:1)", translator("whole", classFile).translate(trace));
  }

  @Test
  void lastClassIsReadWithoutAnEmptyLineAfterIt() throws Exception {
    // strip() drops the closing blank line, so the last entry must be read at end of input.
    Translator translator = TranslatorFactory.create(zip("unended-log.zip", "ChangeLog.txt", CHANGE_LOG.strip().getBytes(StandardCharsets.UTF_8)),
                                                     zip("unended.jar", "a/b.class", classFile));
    assertEquals("\tat com.acme.Greeter.count(Greeter.java:4)", translator.translate("\tat a.b.a(Unknown Source:4)"));
  }

  @Test
  void truncatedClassFileCannotBeRead() throws Exception {
    // The class file is read only because two names compete and the line is known, and half its
    // bytes cannot be parsed.
    Translator translator = translator("truncated", Arrays.copyOf(classFile, classFile.length / 2));
    TranslationException e = assertThrows(TranslationException.class, () -> translator.translate("\tat a.b.a(Unknown Source:7)"));
    assertEquals("Cannot read the class file of a.b", e.getMessage());
  }
}
