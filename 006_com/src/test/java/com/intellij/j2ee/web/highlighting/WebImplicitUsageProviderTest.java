/*
 * Finds the registered implicit-usage provider and asks it about stub elements that each carry a
 * single annotation. A servlet or listener annotation makes the element count as used; an
 * unrelated annotation does not.
 */
package com.intellij.j2ee.web.highlighting;

import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiModifierListOwner;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The registered provider counts a class that the container creates (a servlet, filter or listener) as used. */
class WebImplicitUsageProviderTest {
  /**
   * Builds a bare element whose only annotation reports the given qualified name, so the provider
   * can be tried without parsing any Java source.
   */
  private static PsiModifierListOwner annotated(String annotation) {
    PsiAnnotation psiAnnotation = new PsiAnnotation() {
      @Override public String getQualifiedName() { return annotation; }
    };
    return new PsiModifierListOwner() {
      @Override public PsiAnnotation[] getAnnotations() { return new PsiAnnotation[]{psiAnnotation}; }
    };
  }

  @Test
  void servletsAreUsedAndOtherClassesAreNot() throws Exception {
    Launcher.load();
    // The provider is picked out of the implicit-usage extensions by its class; orElseThrow fails
    // the test if it is not registered.
    ImplicitUsageProvider provider = Registry.<Object>extensions("com.intellij.implicitUsageProvider").stream()
      .filter(WebImplicitUsageProvider.class::isInstance).map(ImplicitUsageProvider.class::cast).findFirst().orElseThrow();
    assertTrue(provider.isImplicitUsage(annotated("javax.servlet.annotation.WebServlet")));
    assertTrue(provider.isImplicitUsage(annotated("javax.servlet.annotation.WebListener")));
    // An injection annotation does not mark a class the container creates, so the element is not
    // counted as used.
    assertFalse(provider.isImplicitUsage(annotated("javax.inject.Named")));
  }
}
