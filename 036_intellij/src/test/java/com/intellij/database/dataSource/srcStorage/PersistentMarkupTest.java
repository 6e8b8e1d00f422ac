package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.dataSource.srcStorage.DbSrcStorageDsMetadata.MetaData;
import com.intellij.database.script.CompositeText;
import com.intellij.database.script.CompositeText.Kind;
import com.intellij.openapi.util.TextRange;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PersistentMarkupTest {
  /** The job: a routine's stored source is marked up (the text around it and its definition as read), its definition
   *  is found, and the stamp expected for it keeps the markup, so the text read back later is marked up the same. */
  @Test
  void storedSourceKeepsItsMarkup() {
    String text = "-- header\ncreate function f() returns int as $$ select 1 $$;\n-- end";
    int start = text.indexOf("create");
    int end = text.indexOf(";") + 1;
    PersistentMarkup.Builder builder = new PersistentMarkup.Builder();
    builder.add(Kind.ORIGINAL_TEXT, start, end, null);
    builder.add(Kind.PLAIN_TEXT, end + 1, null);
    builder.add(Kind.PLAIN_TEXT, text.length(), null); // joins the plain run before it
    PersistentMarkup markup = builder.build(text);

    assertEquals(3, markup.getFragments().size());
    assertEquals(TextRange.create(start, end), markup.getContentRange());
    CompositeText content = markup.getContent();
    assertNotNull(content);
    assertEquals(text.substring(start, end), content.getText().toString());
    assertEquals(Kind.ORIGINAL_TEXT, content.getFragments().get(0).getKind());

    MetaData md = markup.getExpectedMetaData(null, 3, 4);
    assertEquals(DbSrcUtils.hashCode(text), md.contentHash);
    assertEquals(3, md.introContentVersion);
    PersistentMarkup reread = new PersistentMarkup(text, md.offsets, md.kinds, null);
    assertEquals(markup.getContentRange(), reread.getContentRange());
    assertEquals(md, reread.getExpectedMetaData(md, 3, 4));
  }
}
