/*
 * Checks quick navigation info. The reference in the first interpolation resolves to the
 * assignment of n, and the provider, given that declaration and the reference, must describe it as
 * "int n".
 */
package com.intellij.freemarker;

import com.intellij.freemarker.psi.FtlInterpolation;
import com.intellij.freemarker.psi.FtlReferenceExpression;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import host.Registry;

import org.junit.jupiter.api.Test;

import static com.intellij.freemarker.psi.FtlParserTest.parse;
import static org.junit.jupiter.api.Assertions.assertEquals;

class FtlDocumentationProviderTest {
  /** Quick navigation on a variable shows its type and name, the type escaped for HTML. */
  @Test
  void variableShowsItsTypeAndName() throws Exception {
    FtlFile file = parse("<#assign n = 3><#assign s = \"a\">${n}${s}");
    DocumentationProvider provider = Registry.<Object>extensions("com.intellij.lang.documentationProvider").stream()
      .filter(FtlDocumentationProvider.class::isInstance).map(DocumentationProvider.class::cast).findFirst().orElseThrow();
    // Only the root tag's direct children are taken, and uses[0] is "${n}" because it comes first.
    FtlInterpolation[] uses = PsiTreeUtil.getChildrenOfType(file.getRootTag(), FtlInterpolation.class);
    PsiElement n = PsiTreeUtil.findChildOfType(uses[0], FtlReferenceExpression.class);
    // The literal 3 gives n the type shown as "int".
    assertEquals("int n", provider.getQuickNavigateInfo(n.getReference().resolve(), n));
  }
}
