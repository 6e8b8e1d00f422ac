/*
 * Stores one table's source under a schema path in a file-backed DbSrcBackend and flushes it with
 * finish. It then moves everything from that schema path to a renamed one and lists the tables
 * under the new path. The listener passed in ignores every notification, so only the stored result
 * is checked.
 */
package com.intellij.database.dataSource.srcStorage.backend;

import com.intellij.database.dataSource.srcStorage.DbSrcStorageDsMetadata.MetaData;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcBackendUtils.SrcType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.ObjectPath;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class DbSrcBackendTest {
  /**
   * Every callback is empty: the backend needs a listener, but the move and change notifications
   * are not checked here.
   */
  private static final DbSrcBackend.Listener QUIET = new DbSrcBackend.Listener() {
    @Override
    public void fileMoved(@NotNull ObjectPath from, @NotNull ObjectPath to) { }

    @Override
    public void fileChanged(@NotNull ObjectPath path, @NotNull SrcType srcType) { }

    @Override
    public void dirChanged(@Nullable ObjectPath parent, boolean recursive, boolean allBranches) { }
  };

  /** A renamed schema keeps the sources stored for its objects. */
  @Test
  void renamedSchemaKeepsItsSources(@TempDir File dir) throws Exception {
    // The backend stores under the temporary directory, which JUnit removes after the test.
    DbSrcBackend backend = new DbSrcBackend(dir.getPath(), QUIET);
    // Schema paths have no parent and no identity; the two differ only by name.
    ObjectPath from = DbSrcBackendUtils.createPath(null, "sales", ObjectKind.SCHEMA, null);
    ObjectPath to = DbSrcBackendUtils.createPath(null, "shop", ObjectKind.SCHEMA, null);
    // One ORIGINAL source with empty metadata is written for table t under the old schema.
    backend.putContent(DbSrcBackendUtils.createPath(from, "t", ObjectKind.TABLE, null), SrcType.ORIGINAL,
                       "create table t(i int);".getBytes(StandardCharsets.UTF_8), MetaData.EMPTY);
    // finish runs before moveAll so the write is complete before the move.
    backend.finish();

    backend.moveAll(from, to);
    List<ObjectPath> listed = new ArrayList<>();
    // The callback gets each found object and its source type; only the objects are kept.
    backend.list(to, ObjectKind.TABLE, false, (object, type) -> listed.add(object));
    // Exactly the one table is expected, now with the renamed schema as its parent.
    assertEquals(List.of(DbSrcBackendUtils.createPath(to, "t", ObjectKind.TABLE, null)), listed);
  }
}
