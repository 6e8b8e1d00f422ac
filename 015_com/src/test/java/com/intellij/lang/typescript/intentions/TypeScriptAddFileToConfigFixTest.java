/*
 * Builds a temp module whose tsconfig.json lists only a.ts and resolves a.ts's use of a name
 * imported from b.ts. It takes the first TypeScript config fix the JS fix factory offers for that
 * pair and invokes it, checking that b.ts is appended to the config's "files" list on disk.
 */
package com.intellij.lang.typescript.intentions;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.javascript.highlighting.JSFixFactory;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class TypeScriptAddFileToConfigFixTest {
  /**
   * The job: for a name imported from a file that the tsconfig's "files" leave out, the factory's config fix (through
   * the registered config service) adds that file to the list and saves the config.
   */
  @Test
  void addsTheImportedFileToTheConfigsFiles() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // Resolves any symbolic links so the module root matches the paths found through the local
    // file system.
    Path dir = Files.createTempDirectory("tsconfigfix").toRealPath();
    Path config = Files.writeString(dir.resolve("tsconfig.json"), "{\n  \"files\": [\"a.ts\"]\n}\n");
    Files.writeString(dir.resolve("b.ts"), "export const x = 1;\n");
    Path a = Files.writeString(dir.resolve("a.ts"), "import {x} from './b';\nlet y = x;\n");
    Project project = host.Registry.project();
    // The module makes the tsconfig govern the files in the directory; it is disposed in the
    // finally block.
    Module module = ModuleManager.getInstance(project).newModule("tsconfigfix", dir);
    try {
      PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(a));
      List<JSReferenceExpression> refs = List.copyOf(PsiTreeUtil.findChildrenOfType(file, JSReferenceExpression.class));
      // The last reference in document order is the x in the initializer.
      JSReferenceExpression x = refs.get(refs.size() - 1);
      PsiElement target = x.resolve();
      // The name must resolve into b.ts, the file the config leaves out.
      assertEquals("b.ts", target.getContainingFile().getName());

      IntentionAction fix = (IntentionAction)List.copyOf(JSFixFactory.getInstance().typeScriptConfigFixes(x, target)).get(0);
      assertEquals("Add 'b.ts' to tsconfig.json", fix.getText());
      assertTrue(fix.isAvailable(project, null, file));
      // Both calls pass a null editor, so the fix must work without one.
      fix.invoke(project, null, file);
      // Read from disk, which shows the fix saved the config; the new entry follows a comma with
      // no space and the rest of the layout is kept.
      assertEquals("{\n  \"files\": [\"a.ts\",\"b.ts\"]\n}\n", Files.readString(config));
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }
}
