/*
 * Drives a DbSrcBackendZipWriter through reference-counted use of one zip file. openZip hands out
 * a GuardedRef, and closing that ref fires the release callback given to the constructor. close
 * succeeds only while no ref is open. After a successful close the data can be reopened, and
 * dropFile removes the file.
 */
package com.intellij.database.dataSource.srcStorage.backend;

import com.intellij.database.util.GuardedRef;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.*;

class DbSrcBackendZipWriterTest {
  /** A zip root's zip is written only once nobody uses it: each reference given back asks for a close. */
  @Test
  void closesOnlyWhenNoReferenceIsOpen(@TempDir File dir) throws Exception {
    File path = new File(dir, "ds/_src_/schema/public.zip");
    AtomicInteger released = new AtomicInteger();
    // The callback counts each reference given back.
    DbSrcBackendZipWriter writer = new DbSrcBackendZipWriter(path.getPath(), released::incrementAndGet);
    assertFalse(writer.isExists());

    GuardedRef<DbSrcZipFile> ref = writer.openZip();
    ref.get().putData("/table/t.sql", "create table t(i int);".getBytes(StandardCharsets.UTF_8), 2_000L, "t");
    assertFalse(writer.canClose());
    // With a reference still open, close returns false.
    assertFalse(writer.close());
    ref.close();
    // Giving back the one reference calls the callback exactly once.
    assertEquals(1, released.get());

    assertTrue(writer.canClose());
    assertTrue(writer.close());
    // The file exists only after the close that wrote it.
    assertTrue(writer.isExists());
    // try-with-resources gives the reference back, so the close after it can succeed again.
    try (GuardedRef<DbSrcZipFile> again = writer.openZip()) {
      assertEquals("create table t(i int);", new String(again.get().getData("/table/t.sql"), StandardCharsets.UTF_8));
    }
    assertTrue(writer.close());
    writer.dropFile();
    assertFalse(path.exists());
  }
}
