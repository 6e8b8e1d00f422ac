/*
 * Builds anonymous PSI objects that answer only the calls this test makes. annotations() wraps one
 * annotation of a given name, and method() builds a named method with that single annotation and
 * the given parameters. The test expects an AroundInvoke interceptor and its parameter to count as
 * used. An @EJB setter with one parameter counts as used, but not an @EJB method without
 * parameters nor an @Inject setter. A @Resource field counts as implicitly written but not as
 * used.
 */
package com.intellij.codeInspection.ejb;

import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The registered provider: interceptor callbacks and their parameters are used, injected setters and fields written. */
class EjbImplicitUsageProviderTest {
  /**
   * The anonymous annotation answers only getQualifiedName, so only the qualified name can decide
   * the provider's answer.
   */
  private static PsiAnnotation[] annotations(String name) {
    return new PsiAnnotation[]{new PsiAnnotation() {
      @Override public String getQualifiedName() { return name; }
    }};
  }

  private static PsiMethod method(String name, String annotation, PsiParameter... parameters) {
    return new PsiMethod() {
      @Override public String getName() { return name; }
      @Override public PsiAnnotation[] getAnnotations() { return annotations(annotation); }
      @Override public PsiParameterList getParameterList() {
        return new PsiParameterList() {
          @Override public PsiParameter[] getParameters() { return parameters; }
        };
      }
    };
  }

  @Test
  void interceptorsAndInjectionPoints() throws Exception {
    Launcher.load();
    ImplicitUsageProvider provider = Registry.<Object>extensions("com.intellij.implicitUsageProvider").stream()
      .filter(EjbImplicitUsageProvider.class::isInstance).map(ImplicitUsageProvider.class::cast).findFirst().orElseThrow();
    // The parameter needs its method as parent, but the method needs the parameter in its list.
    // The holder is filled after both exist, and getParent reads it lazily.
    PsiMethod[] holder = new PsiMethod[1];
    PsiParameter context = new PsiParameter() {
      @Override public PsiElement getParent() { return holder[0]; }
    };
    holder[0] = method("intercept", "javax.interceptor.AroundInvoke", context);
    assertTrue(provider.isImplicitUsage(holder[0]));
    // The parameter carries no annotation; its only link to the interceptor is getParent returning
    // holder[0].
    assertTrue(provider.isImplicitUsage(context));

    PsiParameter dao = new PsiParameter() {};
    assertTrue(provider.isImplicitUsage(method("setDao", "javax.ejb.EJB", dao)));
    // Same @EJB annotation but an empty parameter list, so it does not count as used.
    assertFalse(provider.isImplicitUsage(method("init", "javax.ejb.EJB")));
    // One parameter and a setter name, but an @Inject annotation, which this provider does not
    // count.
    assertFalse(provider.isImplicitUsage(method("setDao", "javax.inject.Inject", dao)));

    PsiField field = new PsiField() {
      @Override public PsiAnnotation[] getAnnotations() { return annotations("javax.annotation.Resource"); }
    };
    assertTrue(provider.isImplicitWrite(field));
    // A @Resource field counts as written from outside, but not as read.
    assertFalse(provider.isImplicitUsage(field));
  }
}
