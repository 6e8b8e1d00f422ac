/*
 * Runs the registered AspectJ id and to-do indexers over one fixed aspect text and checks what
 * they record. ASPECT is input shared by both tests: an aspect name, a to-do comment, a pointcut,
 * an advice and a string literal. Each test first fails on any failed load report, then picks its
 * indexer from the matching extension list and calls map directly.
 */
package com.intellij.lang.aspectj.index;

import com.intellij.lang.aspectj.index.lexer.AjIdIndexer;
import com.intellij.lang.aspectj.index.lexer.AjTodoIndexer;
import com.intellij.psi.impl.cache.impl.id.LexerBasedIdIndexer;
import com.intellij.psi.impl.cache.impl.todo.LexerBasedTodoIndexer;
import com.intellij.psi.search.UsageSearchContext;
import com.intellij.util.indexing.FileContent;

import host.Launcher;
import host.Registry;

import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AjIndexersTest {
  /**
   * Only getContentAsText is overridden, so the indexers here receive the text and nothing else.
   */
  private static final FileContent ASPECT = new FileContent() {
    @Override
    public CharSequence getContentAsText() {
      return """
        aspect Tracing {
          // TODO trace the calls too
          pointcut calls(): execution(* Service.run(..));
          before(): calls() { log("entering"); }
        }
        """;
    }
  };

  /** The id index keeps an aspect file's names as words of code (AspectJ's keywords are not names), a comment's words as comment words. */
  @Test
  void idIndexerKeepsNamesAndCommentWords() throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Map<String, Integer> words = Registry.<Object>extensions("com.intellij.idIndexer").stream()
      .filter(AjIdIndexer.class::isInstance).map(LexerBasedIdIndexer.class::cast).findFirst().orElseThrow().map(ASPECT);
    // IN_CODE is cast to int to compare with the map's Integer values; equality means the word was
    // recorded with the code bit alone.
    assertEquals((int)UsageSearchContext.IN_CODE, words.get("Tracing"));
    assertEquals((int)UsageSearchContext.IN_CODE, words.get("Service"));
    // Keywords such as aspect and pointcut are not indexed as words at all.
    assertFalse(words.containsKey("aspect"));
    assertFalse(words.containsKey("pointcut"));
    // trace occurs only in the comment, so its mask must lack the IN_CODE bit.
    assertEquals(0, words.get("trace") & UsageSearchContext.IN_CODE);
    // entering comes from the string literal; only its presence is checked, not its context bits.
    assertTrue(words.containsKey("entering"));
  }

  @Test
  void todoIndexerCountsTheCommentsToDo() throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LexerBasedTodoIndexer indexer = Registry.<Object>extensions("com.intellij.todoIndexer").stream()
      .filter(AjTodoIndexer.class::isInstance).map(LexerBasedTodoIndexer.class::cast).findFirst().orElseThrow();
    assertEquals(1, indexer.map(ASPECT));
  }
}
