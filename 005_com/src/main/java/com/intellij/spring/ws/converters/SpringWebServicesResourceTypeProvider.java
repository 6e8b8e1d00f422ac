/*
 * Tells the Spring resource support which file types a resource value may point to in Spring Web
 * Services beans. Each map entry pairs a condition on the DOM value with a file filter for a
 * single extension. The constructor fills the map, and getResourceFilter is a lookup over it.
 * Property entries match a bean class and property name, for example SimpleXsdSchema's "xsd"
 * property to xsd files. Constructor-arg entries match any constructor argument of a bean class.
 */
package com.intellij.spring.ws.converters;

import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.spring.model.values.converters.SpringValueConditionFactory;
import com.intellij.spring.model.values.converters.resources.ResourceTypeCondition;
import com.intellij.spring.model.values.converters.resources.SpringResourceTypeProvider;
import com.intellij.util.containers.hash.HashMap;
import com.intellij.util.xml.GenericDomValue;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringWebServicesResourceTypeProvider implements SpringResourceTypeProvider {
  /**
   * Condition objects are created fresh for each entry, and the map is written only in the
   * constructor.
   */
  private final Map<Condition<GenericDomValue>, Condition<PsiFileSystemItem>> myFilterMap;

  public SpringWebServicesResourceTypeProvider() {
    myFilterMap = new HashMap<Condition<GenericDomValue>, Condition<PsiFileSystemItem>>();
    addResourceFilter("org.springframework.ws.wsdl.wsdl11.SimpleWsdl11Definition", "wsdl", "wsdl");
    addResourceFilter("org.springframework.xml.xsd.SimpleXsdSchema", "xsd", "xsd");
    addResourceFilter("org.springframework.ws.soap.server.endpoint.interceptor.PayloadValidatingInterceptor", "schema", "xsd");
    // PayloadTransformingInterceptor needs two entries because requestXslt and responseXslt are
    // separate properties; both accept xslt files.
    addResourceFilter("org.springframework.ws.server.endpoint.interceptor.PayloadTransformingInterceptor", "requestXslt", "xslt");
    addResourceFilter("org.springframework.ws.server.endpoint.interceptor.PayloadTransformingInterceptor", "responseXslt", "xslt");
    addResourceFilter("org.springframework.ws.soap.security.xwss.XwsSecurityInterceptor", "policyConfiguration", "xml");

    // These mirror some of the property entries for values passed as constructor arguments.
    // CommonsXsdSchema appears only here, so its properties get no filter.
    addConstructorArgResourceFilter("org.springframework.ws.wsdl.wsdl11.SimpleWsdl11Definition", "wsdl");
    addConstructorArgResourceFilter("org.springframework.xml.xsd.SimpleXsdSchema", "xsd");
    addConstructorArgResourceFilter("org.springframework.xml.xsd.commons.CommonsXsdSchema", "xsd");
  }

  private void addConstructorArgResourceFilter(final String beanClass, final String fileExtension) {
    myFilterMap.put(SpringValueConditionFactory.createBeanClassConstructorArgCondition(beanClass), new ResourceTypeCondition(new String[]{fileExtension}));
  }

  /**
   * Despite its name, beanProperty receives the fully qualified bean class. The property name and
   * the extension are each wrapped in a one-element array.
   */
  private void addResourceFilter(@NotNull final String beanProperty, @NotNull final String propertyName, @NotNull final String fileExtension) {
    myFilterMap.put(SpringValueConditionFactory.createBeanPropertyCondition(beanProperty, new String[]{propertyName}), new ResourceTypeCondition(new String[]{fileExtension}));
  }

  @Nullable
  public Condition<PsiFileSystemItem> getResourceFilter(@NotNull final GenericDomValue genericDomValue) {
    // The first entry whose condition accepts the value wins, in hash-map iteration order, which
    // is not the order of registration. The method returns null when no condition matches.
    for (Map.Entry<Condition<GenericDomValue>, Condition<PsiFileSystemItem>> entry : myFilterMap.entrySet()) {
      if (entry.getKey().value(genericDomValue)) {
        return entry.getValue();
      }
    }

    return null;
  }
}
