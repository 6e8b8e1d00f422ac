/*
 * Tests the ES6 support for moving module members in JavaScript: which top-level declarations a
 * file offers to move, which of them start checked, what text goes with a moved member, and how a
 * destination path with no file becomes a new module on first request. parse loads the host, fails
 * if any part reports failures and builds an in-memory a.js.
 */
package com.intellij.lang.ecmascript6.refactoring;

import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class ES6MoveModuleMembersTest {
  private static PsiFile parse(String text) throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    return PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.js", JavascriptLanguage.INSTANCE, text);
  }

  /** The job: the members a module offers to move, checked where selected, and what moves with one (its comments, its property assignments). */
  @Test
  void membersAndMovedRange() throws Exception {
    // The text mixes a commented function, a property assignment on it, one on an unrelated name,
    // a let with two names and a single const, so the test can see which of them are offered.
    PsiFile file = parse("// the answer\nfunction foo() {} // tail\nfoo.x = 1;\nbar.y = 2;\nlet a, b;\nconst c = 1;\n");
    List<ES6ModuleMemberInfo> members = ES6ModuleMemberInfo.getModuleMembers(file, List.of());
    // Only foo and c are offered: the two-name let is not among them, and neither assignment
    // counts as a member.
    assertEquals(List.of("foo", "c"), members.stream().map(m -> m.getMember().getName()).collect(Collectors.toList()));
    JSQualifiedNamedElement foo = members.get(0).getMember();
    // Passing foo as selected marks its entry checked, while c stays unchecked when nothing is
    // selected.
    assertTrue(ES6ModuleMemberInfo.getModuleMembers(file, List.of(foo)).get(0).isChecked());
    assertFalse(members.get(1).isChecked());

    String moved = ES6ModuleMemberInfo.findMovedRange(foo).getElements().stream().map(PsiElement::getText).collect(Collectors.joining());
    // The range takes foo's leading and trailing comments and foo.x = 1, but not bar.y = 2.
    assertEquals("// the answer\nfunction foo() {} // tail\nfoo.x = 1;", moved);
    assertEquals("const c = 1;", ES6ModuleMemberInfo.findMovedRange(members.get(1).getMember()).getElements().stream()
      .map(PsiElement::getText).collect(Collectors.joining()));
  }

  /** A destination path with no file is made, with its folders, when the module is first asked for; then it is an existing module. */
  @Test
  void newFileDestination(@TempDir Path dir) throws Exception {
    PsiFile context = parse("const c = 1;\n");
    String path = dir.resolve("sub/dir/m.js").toString();
    ES6MoveModuleDestination destination = ES6MoveModuleDestination.getModuleDestination(context, path);
    assertTrue(destination.isNewFile());
    assertFalse(Files.exists(Path.of(path)));
    PsiElement module = destination.getOrCreateModule();
    // The file, with its sub and dir folders, exists only once getOrCreateModule has run.
    assertTrue(Files.isRegularFile(Path.of(path)));
    assertTrue(module instanceof PsiFile);
    assertFalse(ES6MoveModuleDestination.getModuleDestination(context, path).isNewFile());
  }
}
