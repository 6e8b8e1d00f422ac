package com.intellij.spring.data.commons.ql;

import com.intellij.lang.Language;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SpringDataQLInjectorTest {
  @Test
  void registeredInjectorLoadsAndInjectsNothingIntoAnElementThatIsNoStringHost() throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("007_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    SpringDataQLInjector injector = ExtensionPointName.<MultiHostInjector>create("com.intellij.multiHostInjector")
      .getExtensionList().stream().filter(SpringDataQLInjector.class::isInstance).map(SpringDataQLInjector.class::cast)
      .findFirst().orElseThrow();

    List<Language> started = new ArrayList<>();
    PsiElement notAHost = new PsiElement() {
    };
    injector.getLanguagesToInject(new MultiHostRegistrar() {
      @Override
      public MultiHostRegistrar startInjecting(Language language) {
        started.add(language);
        return this;
      }
    }, notAHost);
    assertTrue(started.isEmpty());
    assertFalse(injector.isQueryAnnotationHost(notAHost));
  }
}
