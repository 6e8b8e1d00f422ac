/*
 * Builds an expression code fragment whose context is a variable in a file on disk. It checks that
 * a name in the fragment resolves through that context and that its top-level completion variants
 * follow the mode it was created with.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.completion.JSKeywordsCompletionProvider;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSElementFactoryTest {
  /** The job: an expression fragment is read in the context it is made for, and offers the top-level variants it was made with. */
  @Test
  void fragmentResolvesInItsContextAndOffersItsVariants() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // The context file is written to a temporary directory and then found through the local file
    // system, so it is a file on disk rather than one made from text.
    Path path = Files.writeString(Files.createTempDirectory("jsfragment").resolve("c.js"), "var a = 1;\n");
    PsiFile context = PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    JSVariable a = PsiTreeUtil.findChildOfType(context, JSVariable.class);
    // The variable a is the context element, so the fragment's own a resolves to that declaration;
    // the remaining arguments are passed as null.
    JSExpressionCodeFragment fragment = JSElementFactory.createExpressionCodeFragment(
      host.Registry.project(), "a + 1", a, null, null, JSElementFactory.TopLevelCompletion.LITERAL_VALUES, null);
    JSReferenceExpression ref = PsiTreeUtil.findChildOfType(fragment, JSReferenceExpression.class);
    assertSame(a, ref.resolve());
    // With LITERAL_VALUES the variants equal the keyword provider's type literal values in the
    // same order; with NO, even the same reference gets an empty list.
    assertEquals(Arrays.asList(JSKeywordsCompletionProvider.TYPE_LITERAL_VALUES), fragment.getTopLevelVariants(ref));
    assertEquals(List.of(), JSElementFactory.createExpressionCodeFragment(
      host.Registry.project(), "a", a, null, null, JSElementFactory.TopLevelCompletion.NO, null).getTopLevelVariants(ref));
  }
}
