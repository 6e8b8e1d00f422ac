/*
 * Loads the host and requires the 112_security part to load without failures. It stubs
 * JavaPsiFacade so that only the web expression root resolves, with three public methods. A module
 * is created over a temporary folder holding a security XML with three intercept-url access
 * values. One test asks the registered SpringSecuritySpElAccessInjector which access values get
 * SpEL. The other asks SpringSecurityELContextVariables for root methods from an element inside an
 * access value and from one inside a pattern value. The facade is reset after each test.
 */
package com.intellij.spring.security.el;

import com.intellij.lang.Language;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.spring.el.SpringELLanguage;
import com.intellij.spring.el.contextProviders.SpringElContextsExtension;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The access attributes of a security XML file in a module whose libraries hold the web expression root
 * ({@code permitAll()}, {@code hasRole(String)}, {@code getPrincipal()}): expressions get SpEL from the registered
 * injector and the root's methods from the registered context variables; a role list gets neither.
 */
class SpringSecurityAccessExpressionTest {
  private static final String WEB_ROOT = "org.springframework.security.web.access.expression.WebSecurityExpressionRoot";

  @TempDir
  Path dir;
  private XmlTag[] urls;

  /**
   * A method stub that has only a name and reports itself public, which is enough to count as a
   * public root method.
   */
  private static PsiMethod method(String name) {
    return new PsiMethod() {
      @Override
      public String getName() {
        return name;
      }

      @Override
      public boolean hasModifierProperty(String modifier) {
        return PsiModifier.PUBLIC.equals(modifier);
      }
    };
  }

  /**
   * These exact instances are returned by the root class, so the later comparison checks that the
   * same methods come back, in this order.
   */
  private static final PsiMethod[] ROOT_METHODS = {method("permitAll"), method("hasRole"), method("getPrincipal")};

  @BeforeEach
  void securityXml() throws Exception {
    // The load report is put into the assertion message, so any parts that failed to load are
    // shown.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("112_security")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    Registry.addService(JavaPsiFacade.class.getName(), new JavaPsiFacade() {
      @Override
      public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
        // Any other class name gives null, so only the web root is found.
        return WEB_ROOT.equals(qualifiedName) ? new PsiClass() {
          @Override
          public PsiMethod[] getMethods() {
            return ROOT_METHODS;
          }
        } : null;
      }
    });

    Project project = Registry.project();
    ModuleManager.getInstance(project).newModule("web", dir);
    // The three access values are an expression, permitAll (a bare name of a root method) and a
    // role list.
    Path path = Files.writeString(dir.resolve("security.xml"),
      "<beans:beans xmlns=\"http://www.springframework.org/schema/security\"\n" +
      "             xmlns:beans=\"http://www.springframework.org/schema/beans\">\n" +
      "  <http>\n" +
      "    <intercept-url pattern=\"/admin/**\" access=\"hasRole('ADMIN')\"/>\n" +
      "    <intercept-url pattern=\"/login\" access=\"permitAll\"/>\n" +
      "    <intercept-url pattern=\"/**\" access=\"ROLE_USER, IS_AUTHENTICATED_FULLY\"/>\n" +
      "  </http>\n" +
      "</beans:beans>\n");
    XmlFile file = (XmlFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    // The tags are in document order: 0 is hasRole, 1 is permitAll and 2 is the role list.
    urls = file.getDocument().getRootTag().findFirstSubTag("http").findSubTags("intercept-url");
  }

  @AfterEach
  void restoreFacade() {
    Registry.addService(JavaPsiFacade.class.getName(), new JavaPsiFacade());
  }

  private XmlAttributeValue access(int index) {
    return urls[index].getAttribute("access").getValueElement();
  }

  private static <T> T extension(Class<?> point, Class<T> type) {
    return extension(point.getName(), type);
  }

  /**
   * Returns the first extension of the point that is an instance of type, and throws if there is
   * none.
   */
  private static <T> T extension(String point, Class<T> type) {
    return ExtensionPointName.<Object>create(point).getExtensionList().stream()
      .filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
  }

  @Test
  void expressionsGetSpElAndRoleListsDoNot() {
    MultiHostInjector injector = extension("com.intellij.multiHostInjector", SpringSecuritySpElAccessInjector.class);
    // The hasRole expression and permitAll are each injected over their whole value, while the
    // role list gets no place.
    assertEquals(List.of("hasRole('ADMIN')"), injected(injector, access(0)));
    assertEquals(List.of("permitAll"), injected(injector, access(1)));
    assertEquals(List.of(), injected(injector, access(2)));
  }

  @Test
  void accessExpressionsSeeTheWebRootMethods() {
    SpringElContextsExtension variables = extension(SpringElContextsExtension.class, SpringSecurityELContextVariables.class);
    // Inside an access value, the context variables give the root's methods; inside the pattern
    // value of the same tag, they give none.
    assertEquals(List.of(ROOT_METHODS), List.copyOf(variables.getRootMethods(inside(access(0)))));
    assertEquals(List.of(), List.copyOf(variables.getRootMethods(inside(urls[0].getAttribute("pattern").getValueElement()))));
  }

  /** The texts that the injector gives SpEL in the host. */
  private static List<String> injected(MultiHostInjector injector, XmlAttributeValue host) {
    // The registrar records only the injected texts. Each place must be registered for Spring EL.
    List<String> texts = new ArrayList<>();
    injector.getLanguagesToInject(new MultiHostRegistrar() {
      private Language myLanguage;

      @Override
      public MultiHostRegistrar startInjecting(Language language) {
        myLanguage = language;
        return this;
      }

      @Override
      public MultiHostRegistrar addPlace(String prefix, String suffix, PsiLanguageInjectionHost place, TextRange range) {
        assertSame(SpringELLanguage.INSTANCE, myLanguage);
        // The range is relative to the host's text, so it picks out the injected part of the
        // attribute value.
        texts.add(range.substring(place.getText()));
        return this;
      }
    }, host);
    return texts;
  }

  /** An element of an expression injected in the host, whose context is the host. */
  private static PsiElement inside(PsiElement host) {
    // Stands for an element injected into the host. Only getContext is given, and it returns the
    // host.
    return new PsiElement() {
      @Override
      public PsiElement getContext() {
        return host;
      }
    };
  }
}
