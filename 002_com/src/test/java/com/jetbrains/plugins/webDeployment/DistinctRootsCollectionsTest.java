package com.jetbrains.plugins.webDeployment;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.VFS;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The remote items that the upload and download actions take: a folder's items go with the folder, once. */
class DistinctRootsCollectionsTest {
  @Test
  void nestedItemsGoWithTheirFolder(@TempDir Path dir) throws Exception {
    FileObject site = VFS.getManager().resolveFile(dir.resolve("site").toUri());
    FileObject page = site.resolveFile("index.html");
    FileObject css = site.resolveFile("css/site.css");
    FileObject sibling = VFS.getManager().resolveFile(dir.resolve("sites").toUri());

    // an item before its folder is replaced by the folder; a folder whose name begins another's is no parent of it
    assertEquals(List.of(site, sibling), List.copyOf(new DistinctRootsCollections.FileObjects(new FileObject[]{page, site, css, sibling})));
    assertTrue(new DistinctRootsCollections.FileObjects(null).isEmpty());
  }
}
