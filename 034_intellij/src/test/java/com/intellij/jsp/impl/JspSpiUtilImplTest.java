/*
 * Builds stub PSI methods and a stub bean class, then checks how JspSpiUtil maps a property name
 * onto the bean's accessors. The method helper fakes only the name, return type, parameter count
 * and public modifier. The property helper wraps a name as a reference's canonical text. The test
 * puts these into a class whose method list mixes a non-accessor, a boolean is-getter and two
 * distinct getEmail stubs.
 */
package com.intellij.jsp.impl;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.jsp.JspSpiUtil;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

/**
 * A bean property that a page names ({@code <jsp:getProperty name="user" property="email"/>}), as the host resolves it
 * through the registered JSP SPI: to the bean class's getter when read, its setter when written; the variants are the
 * readable properties, each once.
 */
class JspSpiUtilImplTest {
  /**
   * Each stub answers true to hasModifierProperty only for PsiModifier.PUBLIC, and its parameter
   * count is what sets a getter (0) apart from a setter (1).
   */
  private static PsiMethod method(String name, PsiType returnType, int parameters) {
    return new PsiMethod() {
      @Override
      public String getName() {
        return name;
      }

      @Override
      public PsiType getReturnType() {
        return returnType;
      }

      @Override
      public PsiParameterList getParameterList() {
        return new PsiParameterList() {
          @Override
          public int getParametersCount() {
            return parameters;
          }
        };
      }

      @Override
      public boolean hasModifierProperty(String modifier) {
        return PsiModifier.PUBLIC.equals(modifier);
      }
    };
  }

  /**
   * Only getCanonicalText is overridden, and it carries the property name, for example "email".
   */
  private static PsiReference property(String name) {
    return new PsiReference() {
      @Override
      public String getCanonicalText() {
        return name;
      }
    };
  }

  @Test
  void propertyOfABeanResolvesToItsGetterOrSetter() throws Exception {
    Launcher.load();
    PsiMethod getEmail = method("getEmail", PsiType.INT, 0);
    PsiMethod setEmail = method("setEmail", PsiType.VOID, 1);
    PsiMethod isActive = method("isActive", PsiType.BOOLEAN, 0);
    PsiClass bean = new PsiClass() {
      @Override
      public PsiMethod[] getAllMethods() {
        // The list starts with run, which is no accessor, and ends with a second getEmail stub
        // that is not the same object as the first, so the getter assertion below pins the earlier
        // one.
        return new PsiMethod[]{method("run", PsiType.VOID, 0), getEmail, setEmail, isActive, method("getEmail", PsiType.INT, 0)};
      }
    };
    assertSame(getEmail, JspSpiUtil.resolveMethodPropertyReference(property("email"), bean, true));
    assertSame(setEmail, JspSpiUtil.resolveMethodPropertyReference(property("email"), bean, false));
    // isActive exists but there is no setActive, so asking for the written side of active yields
    // null.
    assertNull(JspSpiUtil.resolveMethodPropertyReference(property("active"), bean, false));
    // Of the five methods, run and setEmail are not readable, and the duplicate getEmail adds
    // nothing, which leaves email and active as the two variants.
    assertEquals(2, JspSpiUtil.getMethodPropertyReferenceVariants(property(""), bean, true).length);
  }
}
