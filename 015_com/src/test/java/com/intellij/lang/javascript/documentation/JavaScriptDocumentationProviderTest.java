/*
 * Checks two registered documentation providers. Both are found by exact class among the
 * documentation provider extensions and run on in-memory JavaScript files. One renders a
 * function's definition, JSDoc text and tag sections as HTML. The other answers quick-navigate
 * requests on process.env properties with the variable's value.
 */
package com.intellij.lang.javascript.documentation;

import com.intellij.javascript.nodejs.documentation.NodeProcessEnvDocumentationProvider;
import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JavaScriptDocumentationProviderTest {
  /**
   * Loads the host once for the whole class, and every load report must be free of failures.
   */
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /**
   * Matches with getClass() == kind rather than instanceof, so an instance of a subclass is not
   * picked.
   */
  private static DocumentationProvider provider(Class<?> kind) {
    return (DocumentationProvider)host.Registry.<Object>extensions("com.intellij.lang.documentationProvider").stream()
      .filter(p -> p.getClass() == kind).findFirst().orElseThrow();
  }

  private static PsiFile file(String text) {
    return PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.js", JavascriptLanguage.INSTANCE, text);
  }

  /** The job: a function's documentation is its definition, then its JSDoc comment's text and its tags' sections. */
  @Test
  void rendersTheJSDocComment() {
    // The comment carries a description, a typed @param, an untyped @param with default 1,
    // @returns and a custom tag. bare has no comment at all.
    PsiFile file = file("/**\n * Adds two numbers.\n * @param {number} a the first\n * @param [b=1] the second\n * @returns {number} the sum\n" +
                        " * @customTag not shown\n */\nfunction add(a, b) { return a + b; }\nfunction bare() {}\n");
    DocumentationProvider provider = provider(JavaScriptDocumentationProvider.class);
    // findChildrenOfType yields the functions in document order, so index 0 is add and index 1 is
    // bare.
    JSFunction[] functions = PsiTreeUtil.findChildrenOfType(file, JSFunction.class).toArray(new JSFunction[0]);
    String doc = provider.generateDoc(functions[0], null);
    assertTrue(doc.startsWith("<html><body><div class='definition'><pre>function add(a, b) "), doc);
    // b's default shows as = 1, and no row appears for @customTag: only Params and Returns
    // sections follow the content.
    assertTrue(doc.endsWith("</pre></div><div class='content'>Adds two numbers.</div><table class='sections'>" +
                            "<tr><td valign='top' class='section'><p>Params:</td><td valign='top'><p><code>a</code> {number} &ndash; the first<br>" +
                            "<code>b</code> = 1 &ndash; the second</td></tr>" +
                            "<tr><td valign='top' class='section'><p>Returns:</td><td valign='top'><p>{number} &ndash; the sum</td></tr></table></body></html>"), doc);
    String bare = provider.generateDoc(functions[1], null);
    // A function without a JSDoc comment still gets its definition but no content div.
    assertTrue(bare.contains("<pre>function bare() ") && !bare.contains("class='content'"), bare);
  }

  /** The job: a process.env variable's documentation is its value in the Node.js environment. */
  @Test
  void processEnvVariables() {
    // Offset 12 falls in PATH on the first line, 31 in NO_SUCH_VARIABLE_H69C on the second (its
    // line starts at 18), and 63 in PATH of other.env on the third (its line starts at 53).
    PsiFile file = file("process.env.PATH;\nprocess.env.NO_SUCH_VARIABLE_H69C;\nother.env.PATH;\n");
    DocumentationProvider provider = provider(NodeProcessEnvDocumentationProvider.class);
    // The expected value comes from this test process's own environment.
    assertEquals("PATH = " + System.getenv("PATH"), provider.getQuickNavigateInfo(null, file.findElementAt(12)));
    assertEquals("NO_SUCH_VARIABLE_H69C is undefined", provider.getQuickNavigateInfo(null, file.findElementAt(31)));
    // A qualifier other than process gives null.
    assertNull(provider.getQuickNavigateInfo(null, file.findElementAt(63)));
  }
}
