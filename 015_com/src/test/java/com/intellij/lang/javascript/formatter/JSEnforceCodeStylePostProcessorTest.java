/*
 * Checks JSEnforceCodeStylePostProcessor, picked from the registered post-format processors, by
 * writing a JavaScript file to a temporary folder, loading its PSI file and running processText
 * over the whole text range. Each test turns on options in the JSCodeStyleSettings that
 * CodeStyle.getSettings gives for the file, compares the rewritten file text, and restores those
 * options in a finally block. The restore runs even when an assertion fails, so the changed values
 * do not carry over to later tests reading the same settings.
 */
package com.intellij.lang.javascript.formatter;

import com.intellij.application.options.CodeStyle;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.impl.source.codeStyle.PostFormatProcessor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class JSEnforceCodeStylePostProcessorTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /** The job: after formatting, the registered processor writes the code style's quotes, semicolons and trailing commas. */
  @Test
  void enforcesQuotesSemicolonsAndTrailingCommas(@TempDir Path dir) throws Exception {
    // The input mixes a double-quoted string holding a single quote, missing semicolons, a
    // multiline array without a trailing comma and a one-line object with one.
    String text = "let a = \"it's\"\nlet b = [1,\n  2\n]\nlet o = {a: 1,}\n";
    Path path = Files.writeString(dir.resolve("a.js"), text);
    PsiFile file = PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    // Takes the one processor of that class out of all registered post-format processors;
    // orElseThrow fails the test when it is not registered.
    PostFormatProcessor processor = host.Registry.<PostFormatProcessor>extensions("com.intellij.postFormatProcessor").stream()
      .filter(JSEnforceCodeStylePostProcessor.class::isInstance).findFirst().orElseThrow();
    CodeStyleSettings settings = CodeStyle.getSettings(file);
    JSCodeStyleSettings js = settings.getCustomSettings(JSCodeStyleSettings.class);
    // Turns on enforcing quotes and semicolons; with USE_DOUBLE_QUOTES false the enforced quote is
    // the single one.
    js.FORCE_QUOTE_STYlE = js.FORCE_SEMICOLON_STYLE = true;
    js.USE_DOUBLE_QUOTES = false;
    js.ENFORCE_TRAILING_COMMA = JSCodeStyleSettings.TrailingCommaOption.WhenMultiline;
    try {
      var range = processor.processText(file, file.getTextRange(), settings);
      // The string becomes single-quoted with its inner quote escaped, each statement gets a
      // semicolon, the multiline array gains a trailing comma, and the one-line object loses its
      // comma under WhenMultiline.
      String expected = "let a = 'it\\'s';\nlet b = [1,\n  2,\n];\nlet o = {a: 1};\n";
      assertEquals(expected, file.getText());
      // The returned range must end at the new text's end, since the edits changed the file's
      // length.
      assertEquals(expected.length(), range.getEndOffset());
    }
    finally {
      // Sets the options back to the values the other tests expect: force flags off, double
      // quotes, trailing commas kept.
      js.FORCE_QUOTE_STYlE = js.FORCE_SEMICOLON_STYLE = false;
      js.USE_DOUBLE_QUOTES = true;
      js.ENFORCE_TRAILING_COMMA = JSCodeStyleSettings.TrailingCommaOption.Keep;
    }
  }

  /** Without semicolons, one is dropped only where the next statement cannot join the line: not before "(" or "[". */
  @Test
  void dropsSemicolonsOnlyWhereSafe(@TempDir Path dir) throws Exception {
    // Line two starts with a parenthesis, which could continue the statement before it, so the
    // semicolon ending line one has to stay.
    Path path = Files.writeString(dir.resolve("b.js"), "a = b;\n(c);\nd = 1;\n");
    PsiFile file = PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    PostFormatProcessor processor = host.Registry.<PostFormatProcessor>extensions("com.intellij.postFormatProcessor").stream()
      .filter(JSEnforceCodeStylePostProcessor.class::isInstance).findFirst().orElseThrow();
    CodeStyleSettings settings = CodeStyle.getSettings(file);
    JSCodeStyleSettings js = settings.getCustomSettings(JSCodeStyleSettings.class);
    js.FORCE_SEMICOLON_STYLE = true;
    js.USE_SEMICOLON_AFTER_STATEMENT = false;
    try {
      processor.processText(file, file.getTextRange(), settings);
      // Only the semicolon before "(c)" stays; the ones after "(c)" and "d = 1" go, since what
      // follows them does not start with "(" or "[".
      assertEquals("a = b;\n(c)\nd = 1\n", file.getText());
    }
    finally {
      js.FORCE_SEMICOLON_STYLE = false;
      js.USE_SEMICOLON_AFTER_STATEMENT = true;
    }
  }
}
