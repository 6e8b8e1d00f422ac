/*
 * Checks the registered NamedMethodResolveConverter, which returns the classes a descriptor's
 * named method is looked up in. Every descriptor element is a java.lang.reflect.Proxy answering
 * from a map. The converter therefore sees only the tag name, the enclosing interceptor binding
 * and the enclosing bean that each case chooses.
 */
package com.intellij.javaee.model;

import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.model.xml.ejb.InterceptorBinding;
import com.intellij.javaee.model.xml.ejb.NamedMethod;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericDomValue;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered resolver: the classes that a descriptor's named method is looked up in, by its tag and place. */
class NamedMethodResolveConverterTest {
  /** An element answering its getters from the map (a parent by "parent:" and the class's simple name). */
  static Object dom(Map<String, Object> answers, Class<?>... types) {
    // Each proxy compares and hashes by identity, so distinct empty PsiClass proxies stay distinct
    // in the list equality checks.
    return Proxy.newProxyInstance(NamedMethodResolveConverterTest.class.getClassLoader(), types, (p, m, a) -> switch (m.getName()) {
      case "equals" -> p == a[0];
      case "hashCode" -> System.identityHashCode(p);
      // getParentOfType(SomeType.class, ...) is answered by the key "parent:SomeType", e.g.
      // "parent:EjbBase" for the enclosing bean.
      case "getParentOfType" -> answers.get("parent:" + ((Class<?>)a[0]).getSimpleName());
      // Any other getter returns the map entry for its method name, or null when there is none.
      default -> answers.get(m.getName());
    });
  }

  /**
   * Wraps a value so that getValue returns it.
   */
  static GenericDomValue<?> value(Object v) {
    return (GenericDomValue<?>)dom(Map.of("getValue", v), GenericDomValue.class);
  }

  @Test
  void looksUpByTagAndPlace() throws Exception {
    Launcher.load();
    NamedMethodResolveConverter converter = Registry.service(NamedMethodResolveConverter.class);
    PsiClass beanClass = (PsiClass)dom(Map.of(), PsiClass.class), home = (PsiClass)dom(Map.of(), PsiClass.class),
      localHome = (PsiClass)dom(Map.of(), PsiClass.class), other = (PsiClass)dom(Map.of(), PsiClass.class);
    // Implements both EjbBase and EjbWithHome, so its home and local home getters are reachable.
    Object bean = dom(Map.of("getEjbClass", value(beanClass), "getHome", value(home), "getLocalHome", value(localHome)),
                      EjbBase.class, EjbWithHome.class);
    // The binding names a different bean whose class is other, so the first check can tell which
    // bean was used.
    Object binding = dom(Map.of("getEnterpriseBean", value(dom(Map.of("getEjbClass", value(other)), EjbBase.class))),
                         InterceptorBinding.class);

    // A plain method inside a binding resolves against the binding's bean, not the enclosing one.
    assertEquals(List.of(other), converter.getPsiClasses(method("method", binding, bean), null));
    // Without a binding, a plain method tag yields no classes even when a bean encloses it.
    assertEquals(List.of(), converter.getPsiClasses(method("method", null, bean), null));
    // timeout-method ignores the binding and uses the enclosing bean's class.
    assertEquals(List.of(beanClass), converter.getPsiClasses(method("timeout-method", binding, bean), null));
    // create-method looks in the home and then the local home, in that order.
    assertEquals(List.of(home, localHome), converter.getPsiClasses(method("create-method", null, bean), null));
    // A bean that is only EjbBase has no home getters, so create-method finds nothing.
    assertEquals(List.of(), converter.getPsiClasses(method("create-method", null,
                                                           dom(Map.of("getEjbClass", value(beanClass)), EjbBase.class)), null));
    // With neither a binding nor a bean the result is an empty list, not an error.
    assertEquals(List.of(), converter.getPsiClasses(method("timeout-method", null, null), null));
  }

  static NamedMethod method(String tag, Object binding, Object bean) {
    // A HashMap rather than Map.of, because binding and bean may be null and Map.of rejects null
    // values.
    java.util.HashMap<String, Object> answers = new java.util.HashMap<>(Map.of("getXmlElementName", tag));
    answers.put("parent:InterceptorBinding", binding);
    answers.put("parent:EjbBase", bean);
    return (NamedMethod)dom(answers, NamedMethod.class);
  }
}
