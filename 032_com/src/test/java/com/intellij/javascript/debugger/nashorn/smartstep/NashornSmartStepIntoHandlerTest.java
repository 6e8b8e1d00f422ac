/*
 * Looks up the registered NashornSmartStepIntoHandler and asks it for the calls on chosen lines of
 * small scripts written to a temporary folder, checking the labels offered and their order.
 */
package com.intellij.javascript.debugger.nashorn.smartstep;

import com.intellij.debugger.SourcePosition;
import com.intellij.debugger.actions.JvmSmartStepIntoHandler;
import com.intellij.debugger.actions.SmartStepTarget;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The registered smart step into handler offers the calls of a script's line, outer calls first, and none past the end. */
class NashornSmartStepIntoHandlerTest {
  @Test
  void offersTheCallsOfTheLine(@TempDir Path folder) throws Exception {
    Launcher.load();
    // Found among all JvmSmartStepIntoHandler extensions by type; orElseThrow fails the test if it
    // is not registered.
    JvmSmartStepIntoHandler handler = Registry.<JvmSmartStepIntoHandler>extensions(JvmSmartStepIntoHandler.class.getName()).stream()
      .filter(NashornSmartStepIntoHandler.class::isInstance).findFirst().orElseThrow();
    Path script = Files.writeString(folder.resolve("a.js"), "x = first();\nfoo(bar(2)); baz();\n");
    PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(script));

    // Lines count from zero, so 1 is the second line, which holds foo(bar(2)) and baz().
    SourcePosition second = SourcePosition.createFromLine(file, 1);
    assertTrue(handler.isAvailable(second));
    List<SmartStepTarget> targets = handler.findSmartStepTargets(second);
    // foo encloses bar, so it comes first; baz, a separate statement later on the line, comes
    // last.
    assertEquals(List.of("foo", "bar", "baz"), targets.stream().map(SmartStepTarget::getLabel).toList());
    assertEquals(1, targets.get(0).getCallingExpressionLines().getFrom());
    assertEquals(List.of(), handler.findSmartStepTargets(SourcePosition.createFromLine(file, 5)));
  }

  @Test
  void onTheFirstLineItsCallIsOffered(@TempDir Path folder) throws Exception {
    Launcher.load();
    JvmSmartStepIntoHandler handler = Registry.<JvmSmartStepIntoHandler>extensions(JvmSmartStepIntoHandler.class.getName()).stream()
      .filter(NashornSmartStepIntoHandler.class::isInstance).findFirst().orElseThrow();
    Path script = Files.writeString(folder.resolve("a.js"), "x = first();\nfoo(bar(2));\n");
    PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(script));

    // the climb stops at the file, whose folder has no text offset
    List<SmartStepTarget> targets = handler.findSmartStepTargets(SourcePosition.createFromLine(file, 0));
    assertEquals(List.of("first"), targets.stream().map(SmartStepTarget::getLabel).toList());
  }
}
