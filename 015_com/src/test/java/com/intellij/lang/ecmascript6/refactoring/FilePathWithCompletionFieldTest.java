package com.intellij.lang.ecmascript6.refactoring;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class FilePathWithCompletionFieldTest {
  /** The job: the path lookup offers the accepted files of the typed folder that start with the name typed before the caret. */
  @Test
  void offersTheFolderFilesMatchingTheTypedName(@TempDir Path dir) throws Exception {
    for (String name : List.of("alpha.js", "Alps.js", "also.txt", "beta.js")) Files.createFile(dir.resolve(name));
    String typed = dir + "/al";
    Editor editor = EditorFactory.getInstance().createEditor(EditorFactory.getInstance().createDocument(typed + "x"), null);
    CompletionParameters parameters = new CompletionParameters() {
      @Override public Editor getEditor() { return editor; }
      @Override public int getOffset() { return typed.length(); }
    };
    CompletionResultSet result = new CompletionResultSet();
    new FilePathWithCompletionField.FilePathCompletionListProvider(f -> !f.getName().endsWith(".txt"))
      .fillCompletionVariants(parameters, "al", result);
    assertEquals(List.of("Alps.js", "alpha.js"), result.getElements().stream().map(LookupElement::getLookupString).toList());
  }

  /** With the caret in the middle of the path, the typed name that the lookup matches ends at the caret. */
  @Test
  void prefixEndsAtTheCaret() {
    assertEquals("al", new FilePathWithCompletionField.FilePathCompletionListProvider(f -> true).getPrefix("/tmp/al/x.js", 7));
  }
}
