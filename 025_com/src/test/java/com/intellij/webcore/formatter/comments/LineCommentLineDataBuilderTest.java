/*
 * Builds a line-comment line-data builder over comments parsed from small JSON texts. It checks
 * which neighbouring line comments form one block, the block's text range, each line's prefix, and
 * where a long line is split. A fresh settings object comes with each test instance. So enabling
 * formatter tags in one test does not carry over to the other. The comments are taken from a
 * parsed file in document order and passed to the builder one at a time.
 */
package com.intellij.webcore.formatter.comments;

import com.intellij.json.JsonElementTypes;
import com.intellij.json.JsonLanguage;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.util.PsiTreeUtil;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Line comments of one indent, one under the other, are read as one block to rewrap; a formatter tag or a blank line ends it. */
class LineCommentLineDataBuilderTest {
  private final CodeStyleSettings settings = new CodeStyleSettings();

  /**
   * Parses the text as a JSON file in the test project and collects every comment element in tree
   * order into an unmodifiable list.
   */
  private List<PsiComment> comments(String text) {
    return List.copyOf(PsiTreeUtil.findChildrenOfType(
      PsiFileFactory.getInstance(Registry.project()).createFileFromText("a.json", JsonLanguage.INSTANCE, text), PsiComment.class));
  }

  private LineCommentLineDataBuilder builder(PsiComment comment) {
    CommonCodeStyleSettings common = settings.getCommonSettings(JsonLanguage.INSTANCE);
    // The builder works on JSON line comments with the JSON common settings of this test's own
    // settings object.
    return new LineCommentLineDataBuilder(comment, JsonElementTypes.LINE_COMMENT, common, null);
  }

  @Test
  void readsTheBlockAndSplitsALongLineAtABlankWithTheIndent() {
    // The blank line after "six" ends the block, so "apart" starts a new one.
    String text = "{\n  // one two three four five\n  // six\n\n  // apart\n  \"a\": 1\n}\n";
    List<PsiComment> comments = comments(text);
    LineCommentLineDataBuilder builder = builder(comments.get(0));
    List<CommentLineData> lines = builder.getLines();
    assertEquals(2, lines.size());
    // The range starts at the first "//", leaving out the indent before it, but takes in the
    // second line's indent.
    assertEquals("// one two three four five\n  // six", text.substring(builder.getCommentBlockRange().getStartOffset(), builder.getCommentBlockRange().getEndOffset()));
    assertEquals("  //", lines.get(1).getLinePrefix());
    // At width 20, "// one two three" is 16 characters and adding " four" makes 21, so the line
    // splits at the blank before "four".
    assertEquals(Pair.create("// one two three", "four five"), lines.get(0).splitLine(20));
    assertTrue(builder.isMergedWithPrevious(comments.get(1)));
    assertFalse(builder.isMergedWithPrevious(comments.get(2)));
  }

  @Test
  void aFormatterTagIsNotMergedAndEndsTheBlock() {
    settings.FORMATTER_TAGS_ENABLED = true;
    List<PsiComment> comments = comments("{\n  // text\n  // @formatter:off\n  // after\n  \"a\": 1\n}\n");
    LineCommentLineDataBuilder builder = builder(comments.get(0));
    assertEquals(1, builder.getLines().size());
    // With tags enabled, the formatter tag comment cannot join the block.
    assertFalse(builder.canMerge(comments.get(1)));
    // The tag ended the block, so the comment after it is not merged either.
    assertFalse(builder.isMergedWithPrevious(comments.get(2)));
  }
}
