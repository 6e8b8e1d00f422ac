/*
 * Models a class annotated with Spring-WS @Endpoint as a stereotype Spring bean and lists its
 * @PayloadRoot and @Action handler methods. The class meta is keyed under the Spring bean member
 * key. Two children queries registered in the static block turn the annotated methods into payload
 * root and action models each time the getters run.
 */
package com.intellij.spring.ws.jam;

import com.intellij.jam.reflect.JamChildrenQuery;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;
import com.intellij.spring.model.jam.JamPsiMemberSpringBean;
import com.intellij.spring.model.jam.stereotype.SpringStereotypeElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class SpringWebServiceEndpoint extends SpringStereotypeElement {

  public static final JamClassMeta<SpringWebServiceEndpoint> META =
    new JamClassMeta<>(null, SpringWebServiceEndpoint.class,
                       JamPsiMemberSpringBean.PSI_MEMBER_SPRING_BEAN_JAM_KEY.subKey("SpringWebServiceEndpoint"));

  private static final JamChildrenQuery<SpringWebServicePayloadRoot> PAYLOAD_ROOTS_QUERY =
    JamChildrenQuery.annotatedMethods(SpringWebServicePayloadRoot.ANNOTATION_META, SpringWebServicePayloadRoot.METHOD_META);

  private static final JamChildrenQuery<SpringWebServiceAction> ACTIONS_QUERY =
    JamChildrenQuery.annotatedMethods(SpringWebServiceAction.ANNOTATION_META, SpringWebServiceAction.METHOD_META);

  static {
    META.addChildrenQuery(PAYLOAD_ROOTS_QUERY);
    META.addChildrenQuery(ACTIONS_QUERY);
  }

  public SpringWebServiceEndpoint(@NotNull final PsiClass psiClass) {
    // Hands the @Endpoint qualified name to the stereotype base class.
    super("org.springframework.ws.server.endpoint.annotation.Endpoint");
  }

  public List<SpringWebServicePayloadRoot> getPayloadRoots() {
    // Each call queries the current class afresh, so the list reflects whichever methods carry
    // @PayloadRoot at that moment.
    return PAYLOAD_ROOTS_QUERY.findChildren(PsiElementRef.<PsiClass>real(getPsiElement()));
  }

  /** The endpoint's WS-Addressing {@code @Action} methods. */
  public List<SpringWebServiceAction> getActions() {
    return ACTIONS_QUERY.findChildren(PsiElementRef.<PsiClass>real(getPsiElement()));
  }

}
