/*
 * Checks that the registered SpringSecurityPathPatternsReferenceContributor gives a URL path
 * reference on a pathMatchers string literal only when the call's receiver class extends
 * AbstractServerWebExchangeMatcherRegistry. The test first requires that the "112_security" report
 * from Launcher.load() lists no failures. It then builds two literals by hand: one on an
 * AuthorizeExchangeSpec receiver and one on an unrelated class. An identity map from each literal
 * to its ULiteralExpression backs a UastLanguagePlugin that is registered as an extension. The
 * contributor's providers are run on both literals, and the test expects exactly one reference on
 * the first and none on the second.
 */
package com.intellij.spring.security.references;

import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.PsiType;
import com.intellij.util.ProcessingContext;
import host.Launcher;
import host.Registry;
import org.jetbrains.uast.UCallExpression;
import org.jetbrains.uast.UElement;
import org.jetbrains.uast.UExpression;
import org.jetbrains.uast.ULiteralExpression;
import org.jetbrains.uast.UastLanguagePlugin;
import org.junit.jupiter.api.Test;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The registered contributor on {@code exchanges.pathMatchers("/admin/**")}: the pattern is a URL path reference where
 * the receiver extends the server matcher registry, and not on another receiver. The Java code and its UAST are made
 * by hand, as the host's parser and UAST plugin (not here) give them.
 */
class SpringSecurityPathPatternsReferenceContributorTest {
  /**
   * Lets one anonymous object be both the injection host that the test hands to the providers and
   * the PSI key that the UAST plugin converts.
   */
  private interface Literal extends PsiLiteralExpression, PsiLanguageInjectionHost {
  }

  /**
   * Only the qualified name and the superclass are given. These are the two things the test
   * varies: spec reaches registry through its superclass, and the second class has no superclass.
   */
  private static PsiClass aClass(String name, PsiClass superClass) {
    return new PsiClass() {
      @Override
      public String getQualifiedName() {
        return name;
      }

      @Override
      public PsiClass getSuperClass() {
        return superClass;
      }
    };
  }

  /** {@code receiver.pathMatchers(literal)}, the literal's UAST put in the map. */
  private static PsiLanguageInjectionHost pathMatchers(PsiClass receiver, String text, Map<PsiElement, UExpression> uast) {
    Literal literal = new Literal() {
      @Override
      public String getText() {
        return text;
      }

      @Override
      public Language getLanguage() {
        return JavaLanguage.INSTANCE;
      }

      @Override
      public Project getProject() {
        // Code that asks this literal for its project gets the one held by Registry.
        return Registry.project();
      }
    };
    // The stubbed call answers only its method name and receiver type, so the match can depend
    // only on these two.
    UCallExpression call = new UCallExpression() {
      @Override
      public String getMethodName() {
        return "pathMatchers";
      }

      @Override
      public PsiType getReceiverType() {
        return new PsiClassType(receiver);
      }
    };
    // The literal's UAST parent is the call, which is how code walking up from the literal finds
    // pathMatchers and its receiver.
    uast.put(literal, new ULiteralExpression() {
      @Override
      public PsiElement getSourcePsi() {
        return literal;
      }

      @Override
      public UElement getUastParent() {
        return call;
      }
    });
    return literal;
  }

  @Test
  void aPathPatternOfTheMatcherRegistryIsAUrlReference() throws Exception {
    // orElseThrow fails the test when no report for the part exists. The assertion then prints the
    // whole report when any failure is listed.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("112_security")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());

    PsiClass registry = aClass("org.springframework.security.config.web.server.AbstractServerWebExchangeMatcherRegistry", null);
    PsiClass spec = aClass("org.springframework.security.config.web.server.ServerHttpSecurity.AuthorizeExchangeSpec", registry);
    // Identity keys, so each anonymous literal is found by reference and not by equals, which the
    // stubs leave as Object's.
    Map<PsiElement, UExpression> uast = new IdentityHashMap<>();
    PsiLanguageInjectionHost admin = pathMatchers(spec, "\"/admin/**\"", uast);
    PsiLanguageInjectionHost other = pathMatchers(aClass("com.example.Paths", null), "\"/admin/**\"", uast);
    // Conversion answers only from the map: any element that pathMatchers did not put there
    // converts to null.
    Registry.addExtension("org.jetbrains.uast.uastLanguagePlugin", new UastLanguagePlugin() {
      @Override
      public Language getLanguage() {
        return JavaLanguage.INSTANCE;
      }

      @Override
      public UElement convertElementWithParent(PsiElement element, Class<? extends UElement> requiredType) {
        return uast.get(element);
      }
    });

    // Takes the contributor from the PsiReferenceContributor extension list, so the test fails if
    // it is not registered there.
    PsiReferenceContributor contributor = ExtensionPointName.<PsiReferenceContributor>create(PsiReferenceContributor.class.getName())
      .getExtensionList().stream().filter(SpringSecurityPathPatternsReferenceContributor.class::isInstance).findFirst().orElseThrow();
    PsiReferenceRegistrar registrar = new PsiReferenceRegistrar();
    contributor.registerReferenceProviders(registrar);

    List<PsiReference> references = references(registrar, admin);
    assertEquals(1, references.size(), references.toString());
    // The cast is needed because getValue belongs to PsiReferenceBase and not to the PsiReference
    // interface.
    assertEquals("/admin/**", ((PsiReferenceBase<?>)references.get(0)).getValue());
    // The same text on a receiver outside the registry's hierarchy must give an empty list, not
    // merely a different reference.
    assertEquals(List.of(), references(registrar, other));
  }

  /**
   * Concatenates every registered provider's array in registration order, so a provider that
   * answers with an empty array adds nothing.
   */
  private static List<PsiReference> references(PsiReferenceRegistrar registrar, PsiElement element) {
    return registrar.getProviders().stream()
      .flatMap((PsiReferenceProvider provider) -> Stream.of(provider.getReferencesByElement(element, new ProcessingContext())))
      .toList();
  }
}
