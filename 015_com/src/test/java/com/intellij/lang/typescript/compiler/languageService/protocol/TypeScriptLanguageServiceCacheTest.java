/*
 * Feeds the language-service cache a sequence of update commands, each carrying file stamps and
 * unsaved documents. It checks the batched request the cache returns each time: open with the full
 * text the first time, a whole-range change against the previously sent text, and close when the
 * file drops out. A stamp bump without a document yields no change, while new files still open.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptChangeRequestArgs;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptCommandSetRequest;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptLanguageServiceUpdateCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptOpenEditorCommand;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class TypeScriptLanguageServiceCacheTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /**
   * Sends one update and casts the result to a batch request; every update here is expected to
   * produce one.
   */
  private static TypeScriptCommandSetRequest update(TypeScriptLanguageServiceCache cache, Map<VirtualFile, Long> stamps,
                                                    Map<VirtualFile, Document> texts) {
    return (TypeScriptCommandSetRequest)cache.updateCacheAndGetServiceObject(new TypeScriptLanguageServiceUpdateCommand(stamps, texts));
  }

  /**
   * The nested requests are keyed by their argument objects, so the command names are read from
   * the values.
   */
  private static List<String> names(TypeScriptCommandSetRequest set) {
    return set.nestedRequests.values().stream().map(JSLanguageServiceCommand::getCommand).toList();
  }

  /** The job: an editor's file is opened in the server with its text, then changed as a whole against what was sent, then closed. */
  @Test
  void opensChangesAndClosesFiles(@TempDir Path dir) throws Exception {
    // An empty disk file is written so the local file system can find a virtual file for it.
    Path path = Files.writeString(dir.resolve("a.ts"), "");
    VirtualFile file = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(path.toFile());
    TypeScriptLanguageServiceCache cache = new TypeScriptLanguageServiceCache(host.Registry.project());

    TypeScriptCommandSetRequest open = update(cache, Map.of(file, 1L), Map.of(file, new DocumentImpl("let a = 1;\nlet bb = 2;")));
    assertEquals(List.of("open"), names(open));
    // The only key is the open command's arguments, which carry the text sent to the server.
    JSLanguageServiceObject args = open.nestedRequests.keySet().iterator().next();
    assertEquals("let a = 1;\nlet bb = 2;", ((TypeScriptOpenEditorCommand.Arguments)args).fileContent);
    // An unchanged stamp with no documents leaves nothing to send, so the cache returns null
    // instead of an empty batch.
    assertNull(cache.updateCacheAndGetServiceObject(new TypeScriptLanguageServiceUpdateCommand(Map.of(file, 1L), Map.of())), "same stamp");

    TypeScriptCommandSetRequest change = update(cache, Map.of(file, 2L), Map.of(file, new DocumentImpl("let c;")));
    assertEquals(List.of("change"), names(change));
    TypeScriptChangeRequestArgs changeArgs = (TypeScriptChangeRequestArgs)change.nestedRequests.keySet().iterator().next();
    assertEquals(List.of(1, 1, 2, 12, "let c;"), List.of(changeArgs.line, changeArgs.offset, changeArgs.endLine, changeArgs.endOffset,
                                                           changeArgs.insertString));

    // Empty maps mean the file is no longer open anywhere, so the only request is close.
    assertEquals(List.of("close"), names(update(cache, Map.of(), Map.of())));
  }

  /** A file saved since it was sent comes with a new stamp but no unsaved text: the update goes on without a change for it. */
  @Test
  void savedFileSendsNoChange(@TempDir Path dir) throws Exception {
    VirtualFile file = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(Files.writeString(dir.resolve("a.ts"), "").toFile());
    VirtualFile other = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(Files.writeString(dir.resolve("b.ts"), "").toFile());
    TypeScriptLanguageServiceCache cache = new TypeScriptLanguageServiceCache(host.Registry.project());
    update(cache, Map.of(file, 1L), Map.of(file, new DocumentImpl("let a = 1;")));

    // The first file has a new stamp but no document, so it gets no change request; the other file
    // is new and is opened.
    assertEquals(List.of("open"), names(update(cache, Map.of(file, 2L, other, 1L), Map.of(other, new DocumentImpl("let b;")))));
  }
}
