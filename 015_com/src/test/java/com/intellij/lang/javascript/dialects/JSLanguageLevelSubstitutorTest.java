/*
 * Checks that, under the FLOW language level, a JavaScript file on disk is parsed as Flow. The
 * test saves the project's stored level, switches to FLOW and loads a file with a Flow maybe type
 * through the local file system. It asserts the file's language and the type's inner text, and the
 * finally block always restores the saved level.
 */
package com.intellij.lang.javascript.dialects;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.ecma6.FlowJSMaybeType;
import com.intellij.lang.javascript.settings.JSRootConfiguration;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class JSLanguageLevelSubstitutorTest {
  /** The job: under the Flow language level a JavaScript file on disk is read in the Flow dialect, its types included. */
  @Test
  void aFlowFileOnDiskUnderTheFlowLevelParsesAsFlow(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = Registry.project();
    // The header comment marks the file as Flow, and ?string is a maybe type whose inner type is
    // string.
    Path path = Files.writeString(dir.resolve("a.js"), "// @flow\nlet x: ?string;\n");
    JSRootConfiguration configuration = JSRootConfiguration.getInstance(project);
    JSLanguageLevel stored = configuration.getStoredLanguageLevel();
    // The level is switched before the file is first looked up below.
    configuration.storeLanguageLevelAndUpdateCaches(JSLanguageLevel.FLOW);
    try {
      PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
      assertSame(JavaScriptSupportLoader.FLOW_JS, file.getLanguage());
      // findChildOfType returns the first FlowJSMaybeType in the tree; its inner type's text is
      // expected to be string.
      assertEquals("string", PsiTreeUtil.findChildOfType(file, FlowJSMaybeType.class).getInnerType().getText());
    }
    finally {
      configuration.storeLanguageLevelAndUpdateCaches(stored);
    }
  }
}
