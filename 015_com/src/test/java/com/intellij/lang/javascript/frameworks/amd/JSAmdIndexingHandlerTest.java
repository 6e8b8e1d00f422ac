/*
 * Checks JSAmdIndexingHandler, taken from the registered framework indexing handlers into a static
 * field once before all tests. Each test writes source to a new temporary main.js, loads it as a
 * PSI file and hands its properties, calls or string literals to the handler, which fills a new
 * JSElementIndexingDataImpl for each call. The first test covers the paths and baseUrl properties
 * of require.config; the second covers define calls and the module name literal they carry.
 */
package com.intellij.lang.javascript.frameworks.amd;

import com.intellij.lang.javascript.index.FrameworkIndexingHandler;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.impl.JSElementIndexingDataImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class JSAmdIndexingHandlerTest {
  /**
   * Set once in load and shared by every test; null until load has run.
   */
  static JSAmdIndexingHandler handler;

  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // The instanceof filter makes the cast hold; orElseThrow fails setup when the handler is not
    // registered.
    handler = (JSAmdIndexingHandler)FrameworkIndexingHandler.getIndexingHandlers().stream()
      .filter(h -> h instanceof JSAmdIndexingHandler).findFirst().orElseThrow();
  }

  private static PsiFile file(String text) throws Exception {
    // Each call makes its own temporary folder, so files from different calls never share a path.
    Path path = Files.createTempDirectory("amd").resolve("main.js");
    Files.writeString(path, text);
    return PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
  }

  /**
   * Runs the handler on the first property with that name, asserts processProperty gave true, and
   * returns the data it filled.
   */
  private static JSElementIndexingDataImpl property(PsiFile file, String name) {
    JSElementIndexingDataImpl data = new JSElementIndexingDataImpl();
    JSProperty property = PsiTreeUtil.findChildrenOfType(file, JSProperty.class).stream()
      .filter(p -> name.equals(p.getName())).findFirst().orElseThrow();
    assertTrue(handler.processProperty(name, property, data));
    return data;
  }

  /** The job: require.config's paths are kept as one serialized alias map, read back whole; its baseUrl is kept unless a URL. */
  @Test
  void requireConfigPathsAreIndexed() throws Exception {
    // The paths object holds two plain string entries, a key containing '|' and an entry whose
    // value is the identifier y rather than a string; a second require.config sets baseUrl to a
    // URL.
    PsiFile file = file("require.config({baseUrl: 'js', paths: {jquery: 'lib/jquery', 'a|b': 'x', app: 'src/app', v: y}});\n" +
                        "other({paths: {q: 'r'}});\nrequire.config({baseUrl: 'http://cdn'});");
    // All the paths are kept in one implicit element, the first the data holds, whose type string
    // is the serialized map.
    JSImplicitElement paths = property(file, "paths").getImplicitElements().iterator().next();
    assertEquals("jsRequirePathAliases", paths.getName());
    assertEquals(JSAmdIndexingHandler.REQUIRE_PATH_USER_STRING, paths.getUserString());
    // Only jquery and app come back, so the 'a|b' key and the non-string value of v are not kept.
    assertEquals(Map.of("jquery", "lib/jquery", "app", "src/app"), JSAmdIndexingHandler.deserializeMap(paths.getTypeString()));

    List<JSProperty> baseUrls = PsiTreeUtil.findChildrenOfType(file, JSProperty.class).stream().filter(p -> "baseUrl".equals(p.getName())).toList();
    JSElementIndexingDataImpl data = new JSElementIndexingDataImpl();
    // The first baseUrl, 'js', is kept as an implicit element's type string; the second, a URL,
    // leaves the implicit elements null.
    handler.processProperty("baseUrl", baseUrls.get(0), data);
    assertEquals("js", data.getImplicitElements().iterator().next().getTypeString());
    data = new JSElementIndexingDataImpl();
    handler.processProperty("baseUrl", baseUrls.get(1), data);
    assertNull(data.getImplicitElements());
    // paths outside a config call are not kept
    JSProperty other = PsiTreeUtil.findChildrenOfType(file, JSProperty.class).stream().filter(p -> "paths".equals(p.getName())).toList().get(1);
    data = new JSElementIndexingDataImpl();
    handler.processProperty("paths", other, data);
    // Not inside a config call, so the handler adds nothing at all.
    assertTrue(data.isEmpty());
  }

  /** A define call keeps the name its factory returns, and its leading string literal names the module. */
  @Test
  void defineCallsAreIndexed() throws Exception {
    // Four calls: a named define whose factory returns Foo, an anonymous one returning a.Foo, one
    // with only a name, and define called as a method on x.
    PsiFile file = file("define('my/mod', ['dep'], function(dep) { return Foo; });\ndefine(function() { return a.Foo; });\ndefine('only');\nx.define('q', f);");
    // The indexes below take findChildrenOfType to give the calls in text order.
    List<JSCallExpression> calls = List.copyOf(PsiTreeUtil.findChildrenOfType(file, JSCallExpression.class));
    JSElementIndexingDataImpl data = new JSElementIndexingDataImpl();
    handler.processCallExpression(calls.get(0), data);
    assertEquals("Foo", data.getUserString("def"));
    data = new JSElementIndexingDataImpl();
    handler.processCallExpression(calls.get(1), data);
    // A factory returning the qualified a.Foo is stored as an empty string under "def", not as
    // Foo.
    assertEquals("", data.getUserString("def"));
    data = new JSElementIndexingDataImpl();
    handler.processCallExpression(calls.get(3), data);
    // x.define is a method call, so nothing is indexed for it.
    assertTrue(data.isEmpty());

    JSLiteralExpression name = (JSLiteralExpression)calls.get(0).getArguments()[0];
    assertTrue(handler.hasSignificantValue(name));
    // Only the name of a define that also has a factory counts: the lone 'only' and x.define's 'q'
    // do not.
    assertFalse(handler.hasSignificantValue((JSLiteralExpression)calls.get(2).getArguments()[0]));
    assertFalse(handler.hasSignificantValue((JSLiteralExpression)calls.get(3).getArguments()[0]));
    data = new JSElementIndexingDataImpl();
    // The provider made for "define" turns the literal into a Namespace element named by its text
    // without quotes.
    handler.createLiteralImplicitElementProvider("define").fillIndexingData(name, calls.get(0), data);
    JSImplicitElement module = data.getImplicitElements().iterator().next();
    assertEquals("my/mod", module.getName());
    assertEquals(JSImplicitElement.Type.Namespace, module.getType());
  }
}
