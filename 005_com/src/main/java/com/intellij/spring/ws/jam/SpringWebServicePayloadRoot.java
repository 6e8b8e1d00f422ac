/*
 * Models a method annotated with Spring-WS @PayloadRoot, reading its localPart and namespace
 * attributes and listing the parameters that carry the XPath parameter annotation. The namespace
 * attribute is available both as raw text and, through its converter, as a PsiFile. The XPath
 * reference converter uses both of these, together with the local part, to resolve expressions
 * against that file. All getters re-read the annotation from the PsiMethod on each call.
 */
package com.intellij.spring.ws.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamChildrenQuery;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.semantic.SemKey;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SpringWebServicePayloadRoot implements SpringWebServiceEndpointMethod {

  public static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("org.springframework.ws.server.endpoint.annotation.PayloadRoot");
  public static final SemKey<SpringWebServicePayloadRoot> PAYLOAD_ROOT_JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("SpringWebServicePayloadRoot");
  /**
   * Public so that the Endpoint children query can build payload root models from annotated
   * methods. The semantic contributor also registers this meta for methods carrying the
   * annotation.
   */
  public static final JamMethodMeta<SpringWebServicePayloadRoot> METHOD_META = new JamMethodMeta<>(null, SpringWebServicePayloadRoot.class, PAYLOAD_ROOT_JAM_KEY).addAnnotation(ANNOTATION_META);

  public static final JamStringAttributeMeta.Single<String> LOCAL_PART_META = JamAttributeMeta.singleString("localPart", new LocalPartReferenceConverter());
  /**
   * Typed as PsiFile because the converter maps the namespace string to a file. getNamespaceFile
   * returns that file, while getNamespace returns the unconverted text.
   */
  public static final JamStringAttributeMeta.Single<PsiFile> NAMESPACE_META = JamAttributeMeta.singleString("namespace", new NamespaceReferenceConverter());

  private static final JamChildrenQuery<SpringWebServiceXPathParam> XPATH_PARAMETERS_QUERY =
    JamChildrenQuery.annotatedParameters(SpringWebServiceXPathParam.XPATH_PARAMETER_META, SpringWebServiceXPathParam.class);

  static {
    ANNOTATION_META.addAttribute(LOCAL_PART_META).addAttribute(NAMESPACE_META);
    // Attached to the method meta so that getXPaths can query the parameters of this method.
    METHOD_META.addChildrenQuery(XPATH_PARAMETERS_QUERY);
  }

  @JamPsiConnector
  @NotNull
  public abstract PsiMethod getPsiElement();

  @JamPsiValidity
  public abstract boolean isPsiValid();

  @Nullable
  public PsiAnnotation getAnnotation() {
    return ANNOTATION_META.getAnnotation(getPsiElement());
  }

  @Nullable
  public String getLocalPart() {
    return getLocalPartStringAttributeElement().getStringValue();
  }

  @NotNull
  public String getNamespace() {
    final String namespace = getNamespaceStringAttributeElement().getStringValue();
    // Null, empty or blank text becomes "", so callers never receive null; for example, a
    // namespace of "  " yields "".
    return StringUtil.isEmptyOrSpaces(namespace) ? "" : namespace;
  }

  @Nullable
  public PsiFile getNamespaceFile() {
    // Unlike getNamespace, this returns the converter's resolved file, which may be null.
    return getNamespaceStringAttributeElement().getValue();
  }

  @NotNull
  private JamStringAttributeElement<String> getLocalPartStringAttributeElement() {
    return (JamStringAttributeElement<String>)ANNOTATION_META.getAttribute(getPsiElement(), LOCAL_PART_META);
  }

  @NotNull
  private JamStringAttributeElement<PsiFile> getNamespaceStringAttributeElement() {
    return (JamStringAttributeElement<PsiFile>)ANNOTATION_META.getAttribute(getPsiElement(), NAMESPACE_META);
  }

  public List<SpringWebServiceXPathParam> getXPaths() {
    return XPATH_PARAMETERS_QUERY.findChildren(PsiElementRef.<PsiMethod>real(getPsiElement()));
  }

}
