package com.intellij.lang.javascript.formatter;

import com.intellij.application.options.CodeStyle;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.impl.source.codeStyle.PostFormatProcessor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class JSCommentPostFormatProcessorTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /** Runs the registered processor over the whole file with comments wrapped at the margin; gives the file's text. */
  private static String wrap(Path dir, String text, boolean wrapComments) throws Exception {
    return wrap(dir, text, wrapComments, null);
  }

  /** As above, over the range given (the whole file where null); the range given back ends where the text it covered now ends. */
  private static String wrap(Path dir, String text, boolean wrapComments, TextRange rangeToWrap) throws Exception {
    Path path = Files.writeString(dir.resolve("a.js"), text);
    PsiFile file = PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    PostFormatProcessor processor = host.Registry.<PostFormatProcessor>extensions("com.intellij.postFormatProcessor").stream()
      .filter(JSCommentPostFormatProcessor.class::isInstance).findFirst().orElseThrow();
    CodeStyleSettings settings = CodeStyle.getSettings(file);
    CommonCodeStyleSettings js = settings.getCommonSettings(JavascriptLanguage.INSTANCE);
    js.RIGHT_MARGIN = 30;
    js.WRAP_COMMENTS = wrapComments;
    try {
      var range = processor.processText(file, rangeToWrap == null ? file.getTextRange() : rangeToWrap, settings);
      assertEquals(rangeToWrap == null ? file.getTextLength() : rangeToWrap.getEndOffset(), range.getEndOffset());
      return file.getText();
    }
    finally {
      js.RIGHT_MARGIN = 0;
      js.WRAP_COMMENTS = false;
    }
  }

  /** The job: a run of line comments past the margin is rewrapped, the text cut off going before the next comment's. */
  @Test
  void wrapsLineComments(@TempDir Path dir) throws Exception {
    String text = "function f() {\n  // one two three four five six seven\n  // eight\n  return 1;\n}\n";
    assertEquals(text, wrap(dir, text, false));
    assertEquals("function f() {\n  // one two three four five\n  // six seven eight\n  return 1;\n}\n", wrap(dir, text, true));
  }

  /** A doc comment's long line breaks onto a line of its own before a tag, with the comment's leading star. */
  @Test
  void wrapsDocComments(@TempDir Path dir) throws Exception {
    String text = "/**\n * Adds the two numbers given and gives their sum.\n * @param a first\n */\nfunction add(a) {}\n";
    assertEquals("/**\n * Adds the two numbers given\n * and gives their sum.\n * @param a first\n */\nfunction add(a) {}\n",
                 wrap(dir, text, true));
  }

  /** Wrapping a range of the file leaves a doc comment outside the range as it is. */
  @Test
  void docCommentOutsideTheRangeStays(@TempDir Path dir) throws Exception {
    String text = "/**\n * Adds the two numbers given and gives their sum.\n */\nfunction add(a) {}\nadd(1);\n";
    assertEquals(text, wrap(dir, text, true, new TextRange(text.indexOf("add(1)"), text.length())));
  }
}
