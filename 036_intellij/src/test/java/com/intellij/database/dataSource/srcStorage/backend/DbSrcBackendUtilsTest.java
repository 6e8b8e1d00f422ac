/*
 * Checks how DbSrcBackendUtils maps an object path to a storage file, and how it writes and reads
 * an object's stamp. getSrc builds the file path from the store root, each path level's kind and
 * name, and the source type. serializeMetaData writes the name, identity and MetaData, which
 * extractNameAndIdentity and deserializeMetaData read back separately.
 */
package com.intellij.database.dataSource.srcStorage.backend;

import com.intellij.database.dataSource.srcStorage.DbSrcStorageDsMetadata.MetaData;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.ObjectPath;
import com.intellij.openapi.util.Pair;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class DbSrcBackendUtilsTest {
  /** The job: an object's stored source gets a file under its path, and its stamp file (name, identity and metadata)
   *  is read back as written. */
  @Test
  void sourceStampIsWrittenAndReadBack() {
    ObjectPath schema = DbSrcBackendUtils.createPath(null, "public", ObjectKind.SCHEMA, null);
    // The name has a non-ASCII letter, a line break and quotes, and there is an identity string,
    // so the test exercises how names are made safe for file names.
    ObjectPath routine = DbSrcBackendUtils.createPath(schema, "Größe\n\"x\"", ObjectKind.ROUTINE, "(int)");

    Path src = DbSrcBackendUtils.getSrc("/store", routine, DbSrcBackendUtils.SrcType.USER_BASE);
    // The expected shape is the staging folder, then per level the kind folder and the name with a
    // six-character suffix. Größe becomes Grosse, and the line break and quotes become
    // underscores. The path ends in .base.sql for USER_BASE.
    assertTrue(src.toString().matches("/store/_staging_/schema/public\\.[\\w-]{6}/routine/Grosse__x_\\.[\\w-]{6}\\.base\\.sql"), src.toString());
    // Same name, different identity: the paths differ, so overloaded routines get separate files.
    assertNotEquals(src, DbSrcBackendUtils.getSrc("/store", DbSrcBackendUtils.createPath(schema, "Größe\n\"x\"", ObjectKind.ROUTINE, "(text)"),
                                                  DbSrcBackendUtils.SrcType.USER_BASE), "the identity tells overloads apart");

    // Non-empty metadata: a hash, a version, two offsets with their kinds, and two further
    // numbers.
    MetaData md = new MetaData(42L, 7, new int[]{3, 10}, new char[]{'c', 'p'}, 1, 2);
    byte[] bytes = DbSrcBackendUtils.serializeMetaData(routine, md);
    // Name and identity are read straight from the stamp bytes, without going through MetaData.
    assertEquals(Pair.create(routine.getName(), "(int)"), DbSrcBackendUtils.extractNameAndIdentity(bytes));
    assertEquals(md, DbSrcBackendUtils.deserializeMetaData(new ByteArrayInputStream(bytes)));

    byte[] empty = DbSrcBackendUtils.serializeMetaData(schema, MetaData.EMPTY);
    // A schema has no identity, so the stamp gives null for it.
    assertEquals(Pair.create("public", null), DbSrcBackendUtils.extractNameAndIdentity(empty));
    // Empty metadata reads back as the shared EMPTY instance itself, not an equal copy.
    assertSame(MetaData.EMPTY, DbSrcBackendUtils.deserializeMetaData(new ByteArrayInputStream(empty)));
  }
}
