/*
 * Describes the @XPathParam annotation for JAM. XPATH_PARAMETER_META names the annotation by its
 * fully qualified class and adds VALUE_META. VALUE_META reads the single string value attribute
 * through SpringWebServiceXPathReferenceConverter. Each element only holds the annotated
 * parameter.
 */
package com.intellij.spring.ws.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.psi.PsiParameter;

/** A handler method's parameter marked {@code @XPathParam}: its value is an XPath into the payload root's element. */
public class SpringWebServiceXPathParam implements JamElement {
  /**
   * The single string attribute named value, converted by SpringWebServiceXPathReferenceConverter.
   */
  public static final JamStringAttributeMeta.Single<String> VALUE_META =
    JamAttributeMeta.singleString("value", new SpringWebServiceXPathReferenceConverter());
  public static final JamAnnotationMeta XPATH_PARAMETER_META =
    new JamAnnotationMeta("org.springframework.ws.server.endpoint.annotation.XPathParam").addAttribute(VALUE_META);

  private final PsiParameter myParameter;

  public SpringWebServiceXPathParam(PsiParameter parameter) {
    myParameter = parameter;
  }

  public PsiParameter getPsiElement() {
    return myParameter;
  }
}
