/*
 * Checks that the expression language the determiner picks follows which Web Flow classes the
 * module can resolve. A fake JavaPsiFacade, registered in the host registry, returns a class only
 * for names in classPath, so the test can add library classes step by step.
 */
package com.intellij.spring.webflow.el.inject;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import host.Registry;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ExpressionLanguageConfigurationDeterminerTest {
  /** The names of the Web Flow library classes on the module's class path. */
  private final Set<String> classPath = new HashSet<>();
  private final Module module = new Module() {
    @Override
    public Project getProject() {
      return Registry.project();
    }
  };

  {
    // Each test instance registers its own fake, so the facade reads this instance's classPath.
    Registry.addService(JavaPsiFacade.class.getName(), new JavaPsiFacade() {
      @Override
      public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
        return classPath.contains(qualifiedName) ? new PsiClass() {} : null;
      }
    });
  }

  @AfterEach
  void restoreFacade() {
    // Puts back a plain facade so later tests do not resolve through this instance's fake.
    Registry.addService(JavaPsiFacade.class.getName(), new JavaPsiFacade());
  }

  @Test
  void withoutFlowBuilderServicesTheLibraryVersionDecides() {
    ExpressionLanguageConfigurationDeterminer determiner = ExpressionLanguageConfigurationDeterminer.getInstance(module);
    // With no class resolvable the answer is OGNL; the same determiner is asked again after each
    // addition, so each call must look at the current class path.
    assertEquals(ExpressionLanguageConfiguration.OGNL, determiner.determine());

    classPath.add("org.springframework.webflow.mvc.servlet.FlowHandlerAdapter");
    assertEquals(ExpressionLanguageConfiguration.EL, determiner.determine());

    classPath.add("org.springframework.webflow.expression.spel.WebFlowSpringELExpressionParser");
    assertEquals(ExpressionLanguageConfiguration.SPRING_EL, determiner.determine());
  }
}
