/*
 * Builds a throwaway module in a temporary directory, writes a Java class and a Spring XML file
 * into it, and asks the injected-language manager which SpEL fragments each host receives. The
 * first check runs before any facet exists and expects nothing, which shows that the Spring core
 * class alone is not enough. After the facet state is loaded, the same host gets its template. The
 * module is disposed of in finally so that it does not stay in the shared project.
 */
package com.intellij.spring.el;

import com.intellij.facet.FacetManager;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import host.Launcher;
import host.Registry;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * In a module whose saved settings hold a Spring facet and whose sources hold Spring's core, the registered injector gives
 * SpEL to the templates of {@code @Value}, {@code @Scheduled} and Spring XML attributes, and none to another annotation's.
 */
class SpringElInjectorTest {
  @Test
  void templatesOfValueScheduledAndSpringXmlGetSpEl(@TempDir Path dir) throws Exception {
    // Every loaded component must report no failures before the test relies on the registry.
    assertTrue(Launcher.load().stream().allMatch(r -> r.failed.isEmpty()));
    Module module = ModuleManager.getInstance(Registry.project()).newModule("app", dir);
    try {
      // Puts org.springframework.core.SpringVersion among the module's sources, giving the module
      // Spring's core.
      Files.writeString(Files.createDirectories(dir.resolve("org/springframework/core")).resolve("SpringVersion.java"),
                        "package org.springframework.core; public class SpringVersion {}");
      Path java = Files.writeString(dir.resolve("Jobs.java"), """
        import org.springframework.beans.factory.annotation.Value;
        import org.springframework.scheduling.annotation.Scheduled;
        public class Jobs {
          @Value("#{systemProperties['home']}") String home;
          @Deprecated(since = "#{other}") String old;
          @Scheduled(cron = "${jobs.cron}") void run() {}
        }
        """);
      Path xml = Files.writeString(dir.resolve("beans.xml"), """
        <beans xmlns="http://www.springframework.org/schema/beans"><bean id="a" class="Jobs"><property name="home" value="#{a.home}"/></bean></beans>
        """);
      assertEquals(List.of(), injected(java, "#{systemProperties"));
      // Loads the facet settings as if they had been read from a saved module file; the
      // configuration element is left empty.
      FacetManager.getInstance(module).loadState(new SAXBuilder().build(new StringReader(
        "<component name=\"FacetManager\"><facet type=\"Spring\" name=\"Spring\"><configuration/></facet></component>")).getRootElement());
      assertEquals(List.of("#{systemProperties['home']}"), injected(java, "#{systemProperties"));
      // The Deprecated annotation is not a Spring one, so its template gets no SpEL.
      assertEquals(List.of(), injected(java, "#{other}"));
      // Property placeholders are injected too, with the whole ${...} text as the injected file.
      assertEquals(List.of("${jobs.cron}"), injected(java, "${jobs"));
      assertEquals(List.of("#{a.home}"), injected(xml, "#{a.home}"));
    }
    finally {
      ModuleManager.getInstance(Registry.project()).disposeModule(module);
    }
  }

  /** The SpEL texts that the registered injectors inject into the host at the text. */
  private static List<String> injected(Path path, String text) {
    PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    // The lookup is non-strict, so the element at the offset counts if it is itself the host; for
    // Java, that host is the string literal holding the text.
    PsiLanguageInjectionHost host = PsiTreeUtil.getParentOfType(file.findElementAt(file.getText().indexOf(text)), PsiLanguageInjectionHost.class, false);
    List<String> texts = new ArrayList<>();
    InjectedLanguageManager.getInstance(Registry.project()).enumerate(host, (injected, places) -> {
      // Other injected languages in the same host are ignored.
      if (injected.getLanguage() == SpringELLanguage.INSTANCE) texts.add(injected.getText());
    });
    return texts;
  }
}
