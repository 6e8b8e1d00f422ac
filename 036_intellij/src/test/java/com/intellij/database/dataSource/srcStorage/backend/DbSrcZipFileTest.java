/*
 * Exercises DbSrcZipFile over several sessions on one path, reopening after each session to see
 * what close saved. The sessions write two entries into a new file, then erase, add and replace
 * entries, then drop an entry while iterating. Changes show through getData and iterate before
 * close. Close saves them by putting the new archive in place of the old one. The names helper
 * walks an It cursor, whose advance moves to the next entry and returns false at the end.
 */
package com.intellij.database.dataSource.srcStorage.backend;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class DbSrcZipFileTest {
  /**
   * UTF-8 bytes for entry contents.
   */
  private static byte[] bytes(String s) {
    return s.getBytes(StandardCharsets.UTF_8);
  }

  /**
   * Collects entry names in iteration order, so the tests check the order as well as the set.
   */
  private static List<String> names(DbSrcZipFile zip) {
    List<String> names = new ArrayList<>();
    DbSrcZipFile.It it = zip.iterate();
    while (it.advance()) names.add(it.getName());
    return names;
  }

  /** The job: a zip of stored sources takes new, changed and erased entries, shows them before it is saved, and on
   *  close puts the new archive in place of the old one (no temporary or old copy left). */
  @Test
  void entriesAreChangedAndSavedInPlace(@TempDir File dir) throws Exception {
    File path = new File(dir, "ds/src.zip");
    // Nothing exists at the path yet; the isFile check after the block shows close wrote the file,
    // its missing ds folder included.
    try (DbSrcZipFile zip = new DbSrcZipFile(path)) {
      assertFalse(zip.fileExists());
      zip.putData("/schema/public.meta", bytes("name: public"), 1_000_000L, "public");
      zip.putData("/schema/public/table/t.sql", bytes("create table t(i int);"), 1_000_000L, "t");
    }
    assertTrue(path.isFile());

    try (DbSrcZipFile zip = new DbSrcZipFile(path)) {
      // Reopened entries come back in the order they were written.
      assertEquals(List.of("/schema/public.meta", "/schema/public/table/t.sql"), names(zip));
      zip.eraseEntry("/schema/public/table/t.sql");
      zip.putData("/schema/public/table/u.sql", bytes("create table u(j int);"), 2_000_000L, "u");
      zip.putData("/schema/public.meta", bytes("name: public2"), 2_000_000L, "public");
      assertNull(zip.getData("/schema/public/table/t.sql"), "an erased entry is gone before the zip is saved");
      // The expected order lists the new u.sql before the replaced meta entry, and the erased
      // t.sql is absent.
      assertEquals(List.of("/schema/public/table/u.sql", "/schema/public.meta"), names(zip));
    }
    // After close the folder holds only src.zip, so no temporary or old copy from the swap stays
    // behind.
    assertEquals(List.of("src.zip"), List.of(path.getParentFile().list()), "no .tmp or .old copy is left");

    try (DbSrcZipFile zip = new DbSrcZipFile(path)) {
      assertEquals("name: public2", new String(zip.getData("/schema/public.meta"), StandardCharsets.UTF_8));
      assertEquals("create table u(j int);", new String(zip.getData("/schema/public/table/u.sql"), StandardCharsets.UTF_8));
      assertNull(zip.getData("/schema/public/table/t.sql"));
      DbSrcZipFile.It it = zip.iterate();
      while (it.advance()) {
        if (it.getName().endsWith("u.sql")) {
          // The timestamp read back is the one given to putData for u.sql.
          assertEquals(2_000_000L, it.getTimestamp());
          // drop removes the current entry through the cursor while the walk goes on.
          it.drop();
        }
      }
      // The drop shows at once in the same session.
      assertEquals(List.of("/schema/public.meta"), names(zip));
    }
    // A last session shows the drop was saved by close as well.
    try (DbSrcZipFile zip = new DbSrcZipFile(path)) {
      assertEquals(List.of("/schema/public.meta"), names(zip));
    }
  }
}
