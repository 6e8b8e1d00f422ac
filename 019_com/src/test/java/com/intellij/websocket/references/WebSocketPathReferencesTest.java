/*
 * Checks the path reference provider on its own. The host must load with no failure reported for
 * 019_com, and the provider is taken from what the registered websocket contributor puts into a
 * fresh registrar. It is then fed anonymous literals that report only a value, to check the names,
 * ranges, softness and resolve targets of placeholder references, and that bad input gives no
 * references.
 */
package com.intellij.websocket.references;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.util.ProcessingContext;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class WebSocketPathReferencesTest {
  /**
   * Builds a literal that reports just the given value, so strings and non-strings can both be
   * passed.
   */
  private static PsiLiteralExpression literal(Object value) {
    return new PsiLiteralExpression() {
      @Override
      public Object getValue() {
        return value;
      }
    };
  }

  @Test
  void eachPlaceholderOfAnEndpointPathGetsASoftReferenceToItsParameter() throws Exception {
    // Picks the load report for 019_com and fails, showing that report, if it lists any failure.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("019_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    PsiReferenceContributor contributor = ExtensionPointName.<PsiReferenceContributor>create(PsiReferenceContributor.class.getName())
      .getExtensionList().stream().filter(WebSocketReferenceContributor.class::isInstance).findFirst().orElseThrow();
    // A fresh registrar collects what the contributor registers, so the provider can then be
    // picked out by type.
    PsiReferenceRegistrar registrar = new PsiReferenceRegistrar();
    contributor.registerReferenceProviders(registrar);
    PsiReferenceProvider provider = registrar.getProviders().stream()
      .filter(WebSocketPathReferenceProvider.class::isInstance).findFirst().orElseThrow();

    PsiLiteralExpression path = literal("/chat/{room}/{user}");
    PsiReference[] references = provider.getReferencesByElement(path, new ProcessingContext());

    assertEquals(List.of("room", "user"), Arrays.stream(references).map(r -> ((WebSocketPathReference)r).getName()).collect(Collectors.toList()));
    // the range skips the literal's opening quote and the brace: "/chat/{room}..." -> room at 8
    assertEquals(8, references[0].getRangeInElement().getStartOffset());
    // A length of 4 is room with its braces left out.
    assertEquals(4, references[0].getRangeInElement().getLength());
    // A soft reference is not flagged as an error when it does not resolve.
    assertTrue(references[0].isSoft());
    PsiElement target = references[1].resolve();
    assertInstanceOf(WebSocketPathParamPsiElement.class, target);
    assertEquals("user", ((WebSocketPathParamPsiElement)target).getName());
    // The target's parent is the literal itself, which ties the parameter element to the path it
    // came from.
    assertSame(path, target.getParent());

    // a template the parser rejects, an empty path and a non-string constant give none
    assertEquals(0, provider.getReferencesByElement(literal("/chat/{room"), new ProcessingContext()).length);
    assertEquals(0, provider.getReferencesByElement(literal(""), new ProcessingContext()).length);
    // 42 is an integer value, not a string, so there is no path to parse.
    assertEquals(0, provider.getReferencesByElement(literal(42), new ProcessingContext()).length);
  }
}
