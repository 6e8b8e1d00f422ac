/*
 * Drives the Vertica view and function source loaders against a stub transaction instead of a
 * database. The stub's runner ignores parameters and paging and answers every query with the same
 * two rows, for object ids 7 and 8. Both loaders share one SchemaRetriever and match rows to the
 * view and routine created with those ids in the same modify call. The assertions read the
 * introspector's model afterwards.
 */
package com.intellij.database.dialects.vertica.introspector;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.vertica.model.VertRoot;
import com.intellij.database.dialects.vertica.model.VertSchema;
import com.intellij.database.introspection.DBIntrospectorFactory;
import com.intellij.database.layoutedQueries.DBQueryRunner;
import com.intellij.database.layoutedQueries.DBTransaction;
import com.intellij.database.model.MemoryTextStorage;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.openapi.project.ProjectManager;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Vertica's registered native introspector reads view and function sources by object id: trimmed, an empty one as none, unknown ids skipped. */
class VertIntrospectorTest {
  @Test
  void sources() throws Exception {
    Launcher.load();
    VertIntrospector introspector = (VertIntrospector)DBIntrospectorFactory.EP.forDbms(Dbms.VERTICA)
      .createIntrospector(Dbms.VERTICA, ProjectManager.getInstance().getDefaultProject(), new ModelFactory(new MemoryTextStorage()));
    // Every query, whatever its text, gets this runner. nextPack yields null, so a caller that
    // pages through results finds no pack beyond what run returns.
    DBTransaction catalog = query -> new DBQueryRunner() {
      int packs;
      public DBQueryRunner withParams(Object... parameters) { return this; }
      public DBQueryRunner packBy(int packSize) { return this; }
      // Both loaders get the same list. The view loader sees id 8, which is the routine, and the
      // function loader sees id 7, which is the view, so each must skip a row.
      @SuppressWarnings("unchecked") public <T> T run() { return (T)List.of(src(7, "  select 1\n"), src(8, "")); }
      public <T> T nextPack() { return null; }
      public <T> T runOnce() { return run(); }
      public void close() { }
    };
    introspector.init(null).modify(BasicModRoot.class, root -> {
      // renew takes an object id and a name, and the source rows refer to objects by id. The cast
      // exposes renew on the schemas family.
      VertSchema schema = (VertSchema)((ModNamingIdentifyingFamily<?>)((VertRoot)root).getDatabases().renew(1, "db").getSchemas()).renew(2, "public");
      schema.getViews().renew(7, "v");
      schema.getRoutines().renew(8, "f");
      VertIntrospector.SchemaRetriever retriever = introspector.new SchemaRetriever(catalog, schema);
      new VertViewSourcesLoader(retriever, schema).run();
      new VertFunctionSourcesLoader(retriever, schema).run();
    });
    VertSchema schema = (VertSchema)((VertRoot)introspector.getModel().getRoot()).getDatabases().get("db").getSchemas().get("public");
    // The source text "  select 1\n" comes back trimmed to select 1.
    assertEquals("select 1", schema.getViews().get("v").getSourceText().getText().toString());
    // The function's empty source text leaves no source at all, so getSourceText returns null.
    assertNull(schema.getRoutines().get("f").getSourceText());
  }

  private static VertIntroQueries.ViewSrcInfo src(long id, String text) {
    VertIntroQueries.ViewSrcInfo row = new VertIntroQueries.ViewSrcInfo();
    row.id = id;
    row.src = text;
    return row;
  }
}
