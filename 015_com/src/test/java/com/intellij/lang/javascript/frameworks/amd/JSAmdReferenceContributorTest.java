/*
 * Checks which references the AMD contributor puts on string literals and what each resolves to.
 * resolved writes a small app folder holding dep.js, lib/jquery.js and the file under test,
 * gathers every literal's references except the plain text ones, and turns each into a
 * "target@offset" string through target, keyed by the literal's source text. The tests compare
 * those lists literal by literal.
 */
package com.intellij.lang.javascript.frameworks.amd;

import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class JSAmdReferenceContributorTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /** The literals of the file (by their text) with what their references resolve to (a file's name, "-" for none). */
  private static Map<String, List<String>> resolved(String name, String text) throws Exception {
    // The extra app folder gives relative paths a named parent, which is why a "./" segment
    // resolves to app.
    Path dir = Files.createDirectories(Files.createTempDirectory("amd").resolve("app"));
    Files.createDirectories(dir.resolve("lib"));
    Files.writeString(dir.resolve("dep.js"), "define([], function() { return 1; });");
    Files.writeString(dir.resolve("lib/jquery.js"), "");
    Files.writeString(dir.resolve(name), text);
    PsiFile file = PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(dir.resolve(name)));
    // A literal text seen twice keeps the first one's list through the merge function (a, b) -> a;
    // keys keep their quotes.
    return PsiTreeUtil.findChildrenOfType(file, JSLiteralExpression.class).stream().collect(Collectors.toMap(
      PsiElement::getText, l -> Arrays.stream(l.getReferences()).filter(r -> !(r.getClass().getName().contains("JSLiteralText")))
        .map(JSAmdReferenceContributorTest::target).toList(), (a, b) -> a));
  }

  /**
   * Formats a reference as [named:]name@start: "named:" marks a JSNonFileAmdModuleReference, name
   * is the resolved file or folder or "-" otherwise, and start is the offset inside the literal.
   * For './dep' offset 1 skips the quote and 3 skips "./" too.
   */
  private static String target(PsiReference reference) {
    PsiElement target = reference.resolve();
    return (reference instanceof JSNonFileAmdModuleReference ? "named:" : "") +
           (target instanceof PsiFileSystemItem ? ((PsiFileSystemItem)target).getName() : "-") + "@" + reference.getRangeInElement().getStartOffset();
  }

  /** The job: a define's dependency resolves to its module's file, past a loader plugin; require.config's paths to theirs. */
  @Test
  void amdDependenciesResolve() throws Exception {
    Map<String, List<String>> refs = resolved("main.js",
      "define(['./dep', 'css!./dep', 'text!./a.html', 'require', 'https://x/y.js', 'jquery'], function(dep) {});\n" +
      "require.config({paths: {jq: 'lib/jquery.js'}});\nx.require(['./dep']);\nother({paths: {q: 'lib'}});");
    // The "." segment at 1 resolves to app and "dep" at 3 to dep.js, found without its extension.
    assertEquals(List.of("app@1", "dep.js@3"), refs.get("'./dep'"));
    // The "css!" prefix is skipped: the references start at 5 and 7, four characters later than
    // for './dep'.
    assertEquals(List.of("app@5", "dep.js@7"), refs.get("'css!./dep'"));
    assertEquals(List.of(), refs.get("'text!./a.html'"));
    assertEquals(List.of(), refs.get("'require'"));
    assertEquals(List.of(), refs.get("'https://x/y.js'"));
    // A bare module name with no path mapping gets a file reference and a named one, neither of
    // which resolves.
    assertEquals(List.of("-@1", "named:-@1"), refs.get("'jquery'"));
    // A paths value inside require.config resolves part by part, while the one under other(...)
    // gets no references.
    assertEquals(List.of("lib@1", "jquery.js@5"), refs.get("'lib/jquery.js'"));
    assertEquals(List.of(), refs.get("'lib'"));
  }

  /** TypeScript files get no AMD references. */
  @Test
  void typeScriptHasNone() throws Exception {
    // The same dependency as in the JavaScript test, but in a .ts file the literal has no
    // references left after filtering.
    assertEquals(List.of(), resolved("main.ts", "define(['./dep'], function(dep) {});").get("'./dep'"));
  }
}
