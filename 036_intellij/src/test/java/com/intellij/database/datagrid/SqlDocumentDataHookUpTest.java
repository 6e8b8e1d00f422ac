/*
 * Checks that deleting grid rows backed by a document of INSERT statements removes the matching
 * value tuples from the document's text. The hook-up's markup builder is overridden to return a
 * hand-built markup of the two INSERTs in TEXT, whose ranges come from the helpers at and insert.
 * The loader then reads the rows from that markup, and the mutator's delete edits the document.
 */
package com.intellij.database.datagrid;

import com.intellij.database.datagrid.DataConsumer.Column;
import com.intellij.database.datagrid.DataConsumer.Row;
import com.intellij.database.datagrid.SqlDocumentDataHookUp.InsertBlock;
import com.intellij.database.datagrid.SqlDocumentDataHookUp.SqlInsertsMarkup;
import com.intellij.database.datagrid.SqlDocumentDataHookUp.ValuesBlock;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.util.TextRange;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SqlDocumentDataHookUpTest {
  /**
   * The first statement holds tuples (1) to (3) and the second holds (4) and (5); the second
   * starts at offset 36, just after the newline.
   */
  private static final String TEXT = "INSERT INTO t VALUES (1), (2), (3);\nINSERT INTO t VALUES (4), (5);\n";

  /**
   * The part must occur at or after from, since a miss gives indexOf's -1 as the start.
   */
  private static TextRange at(String part, int from) {
    int start = TEXT.indexOf(part, from);
    return new TextRange(start, start + part.length());
  }

  /** An INSERT of the statement from {@code from}, its tuples as the SQL parser gives them: "(n)" with its comma, if any. */
  private static InsertBlock insert(int from, String... tuples) {
    List<ValuesBlock> blocks = new ArrayList<>();
    for (int i = 0; i < tuples.length; i++) {
      TextRange tuple = at(tuples[i], from);
      // The value range drops the parentheses: "(2)" at 26–29 gives 27–28. Only a tuple followed
      // by another gets its comma range; the last one is followed by the semicolon and gets null.
      blocks.add(new ValuesBlock(tuple, List.of(new TextRange(tuple.getStartOffset() + 1, tuple.getEndOffset() - 1)),
                                 i + 1 < tuples.length ? at(",", tuple.getEndOffset()) : null));
    }
    // The statement range ends before its ';', so for the first INSERT it is 0–34 and the
    // semicolon is 34–35.
    return new InsertBlock(new TextRange(from, TEXT.indexOf(';', from)), blocks, null, at(";", from));
  }

  /** The grid's rows 2 and 5 of a document's INSERTs are deleted from the text, each tuple with its comma. */
  @Test
  void deletedRowsLeaveTheirInsertTuples() {
    Document document = new DocumentImpl(TEXT);
    SqlDocumentDataHookUp hookUp = new SqlDocumentDataHookUp(null, null, document, null) {
      @Override
      protected SqlInsertsMarkup buildMarkup(CharSequence sequence, GridRequestSource<Row, Column> source) {
        // The markup fits only the unedited text; for any other sequence the builder gives null.
        return TEXT.contentEquals(sequence) ? new SqlInsertsMarkup(sequence, List.of(insert(0, "(1)", "(2)", "(3)"),
                                                                                        insert(TEXT.indexOf('\n') + 1, "(4)", "(5)")), null)
                                            : null;
      }
    };
    GridRequestSource<Row, Column> source = new GridRequestSource<>(null);
    // The first page must be loaded before the delete, so that the model has rows to index.
    hookUp.getLoader().loadFirstPage(source);
    // Zero-based rows 1 and 4 are tuples (2) and (5). The expected text shows that the last tuple
    // of a statement also takes the comma and space before it.
    hookUp.getMutator().deleteRows(source, ModelIndexSet.forRows(hookUp.getModel(), 1, 4));
    assertEquals("INSERT INTO t VALUES (1), (3);\nINSERT INTO t VALUES (4);\n", document.getText());
  }
}
