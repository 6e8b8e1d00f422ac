/*
 * Seeds the project's JspContextManagerImpl with one page-to-context mapping, then feeds VFS
 * events to the registered JspVirtualFileListener and reads the mappings back. Each test writes
 * real files in a temporary directory and installs its state through loadState. It renames the
 * context on disk before building the property-change event, and applies events through
 * prepareChange followed by afterVfsChange. The two tests differ in whether the rename and the
 * delete come in separate batches or in one.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.openapi.vfs.AsyncFileListener;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/** The registered file listener keeps the project's page-to-context mappings in step with renames and deletes. */
class JspVirtualFileListenerTest {
  @Test
  void renamedContextIsFollowedAndDeletedPageDropsItsMapping(@TempDir Path dir) throws Exception {
    Launcher.load();
    JspContextManagerImpl manager = (JspContextManagerImpl)JspContextManager.getInstance(Registry.project());
    AsyncFileListener listener = Registry.<Object>extensions("com.intellij.vfs.asyncListener").stream()
      .filter(JspVirtualFileListener.class::isInstance).map(AsyncFileListener.class::cast).findFirst().orElseThrow();
    // The page is written to disk first so that the local file system can find it, and its URL
    // becomes the page side of the mapping.
    VirtualFile page = LocalFileSystem.getInstance().findFileByIoFile(Files.writeString(dir.resolve("part.jsp"), "x").toFile());
    Path context = Files.writeString(dir.resolve("ctx.jsp"), "<%@ include file=\"part.jsp\" %>");

    JspContextManagerImpl.JspContextMappingState mapping = new JspContextManagerImpl.JspContextMappingState();
    mapping.setAFileUrl(page.getUrl());
    mapping.setContextFileUrl("file://" + context);
    JspContextManagerImpl.JspContextManagerState state = new JspContextManagerImpl.JspContextManagerState();
    state.getMappings().add(mapping);
    // Before any event, the loaded state holds exactly one mapping, from part.jsp to ctx.jsp.
    manager.loadState(state);

    // The file is moved on disk before it is looked up, so the event describes a rename that has
    // already happened: the renamed file, old name ctx.jsp, new name main.jsp.
    Path renamed = Files.move(context, dir.resolve("main.jsp"));
    VirtualFile main = LocalFileSystem.getInstance().findFileByIoFile(renamed.toFile());
    listener.prepareChange(List.of(new VFilePropertyChangeEvent(null, main, "name", "ctx.jsp", "main.jsp", false))).afterVfsChange();
    List<JspContextManagerImpl.JspContextMappingState> mappings = manager.getState().getMappings();
    assertEquals(1, mappings.size());
    // The mapping survives, and its context now points at the URL of main.jsp.
    assertEquals(main.getUrl(), mappings.get(0).getContextFileUrl());

    // Deleting part.jsp, the page side of the mapping, removes the only mapping.
    listener.prepareChange(List.of(new VFileDeleteEvent(null, page, false))).afterVfsChange();
    assertFalse(manager.hasContextMappings());
  }

  @Test
  void contextRenamedThenDeletedInOneBatchDropsTheMapping(@TempDir Path dir) throws Exception {
    Launcher.load();
    JspContextManagerImpl manager = (JspContextManagerImpl)JspContextManager.getInstance(Registry.project());
    AsyncFileListener listener = Registry.<Object>extensions("com.intellij.vfs.asyncListener").stream()
      .filter(JspVirtualFileListener.class::isInstance).map(AsyncFileListener.class::cast).findFirst().orElseThrow();
    VirtualFile page = LocalFileSystem.getInstance().findFileByIoFile(Files.writeString(dir.resolve("part.jsp"), "x").toFile());
    Path context = Files.writeString(dir.resolve("ctx.jsp"), "<%@ include file=\"part.jsp\" %>");

    JspContextManagerImpl.JspContextMappingState mapping = new JspContextManagerImpl.JspContextMappingState();
    mapping.setAFileUrl(page.getUrl());
    mapping.setContextFileUrl("file://" + context);
    JspContextManagerImpl.JspContextManagerState state = new JspContextManagerImpl.JspContextManagerState();
    state.getMappings().add(mapping);
    manager.loadState(state);

    // Here the rename and the delete of the same context file arrive in one list, rename first.
    VirtualFile main = LocalFileSystem.getInstance().findFileByIoFile(Files.move(context, dir.resolve("main.jsp")).toFile());
    listener.prepareChange(List.of(new VFilePropertyChangeEvent(null, main, "name", "ctx.jsp", "main.jsp", false),
                                   new VFileDeleteEvent(null, main, false))).afterVfsChange();
    // The delete is matched even though the mapping still named ctx.jsp when the batch began, so
    // no mapping remains.
    assertFalse(manager.hasContextMappings());
  }
}
