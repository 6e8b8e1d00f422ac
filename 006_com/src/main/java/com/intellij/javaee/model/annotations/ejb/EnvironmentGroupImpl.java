/*
 * Base for model elements tied to one PsiClass that gather annotation-declared Java EE environment
 * entries: EJB references, resources and web service references. Each collector walks the class
 * list from JamCommonUtil.getSuperClassList. For each class it first adds the entries nested in
 * the plural container annotation, then the single annotations found on members.
 * ENV_GROUP_ARCHETYPE registers both forms so that archetypes built on it, such as the EJB one,
 * recognise them. Subclasses supply the class meta that isValid checks against.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMemberArchetype;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.semantic.SemKey;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class EnvironmentGroupImpl extends CommonModelElement.PsiBase implements EnvironmentGroup, JamElement {
  /**
   * A sub-key of the JAM element key, so environment groups form their own kind within the generic
   * JAM element key.
   */
  public static final SemKey<EnvironmentGroupImpl> JAVAEE_ENVIRONMENT_KEY = JamService.JAM_ELEMENT_KEY
    .subKey("JAVAEE_ENVIRONMENT_KEY");

  /**
   * Each value array holds nested annotations read with the single-annotation meta of its entry
   * type. As a result, a plural container and a lone annotation produce the same element classes.
   */
  public static final JamAttributeMeta<List<EjbReferenceImpl>> EJBS_VALUE_META = JamAttributeMeta.annoCollection("value", EjbReferenceImpl.EJB_ANNO_META, EjbReferenceImpl.class);
  public static final JamAttributeMeta<List<ResourceImpl>> RESOURCES_VALUE_META = JamAttributeMeta.annoCollection("value", ResourceImpl.RESOURCE_ANNO_META, ResourceImpl.class);
  public static final JamAttributeMeta<List<ServiceRefImpl>> SERVICES_VALUE_META = JamAttributeMeta.annoCollection("value", ServiceRefImpl.SERVICE_ANNO_META, ServiceRefImpl.class);

  private static final JamAnnotationMeta EJBS_ANNO_META = new JamAnnotationMeta("javax.ejb.EJBs")
    .addAttribute(EJBS_VALUE_META);
  private static final JamAnnotationMeta RESOURCES_ANNO_META = new JamAnnotationMeta("javax.annotation.Resources")
    .addAttribute(RESOURCES_VALUE_META);
  private static final JamAnnotationMeta SERVICES_ANNO_META = new JamAnnotationMeta("javax.xml.ws.WebServiceRefs")
    .addAttribute(SERVICES_VALUE_META);

  /**
   * A null parent makes this the root archetype. Both the single and the container annotation of
   * each kind are listed, so either placement is recognised.
   */
  public static final JamMemberArchetype<PsiClass, EnvironmentGroupImpl> ENV_GROUP_ARCHETYPE =
    new JamMemberArchetype<PsiClass, EnvironmentGroupImpl>(null)
      .addAnnotation(EjbReferenceImpl.EJB_ANNO_META)
      .addAnnotation(EJBS_ANNO_META)
      .addAnnotation(RESOURCES_ANNO_META)
      .addAnnotation(ResourceImpl.RESOURCE_ANNO_META)
      .addAnnotation(SERVICES_ANNO_META)
      .addAnnotation(ServiceRefImpl.SERVICE_ANNO_META);
  
  private final PsiClass myPsiClass;

  protected EnvironmentGroupImpl(final PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  public PsiClass getPsiClass() {
    return myPsiClass;
  }

  /**
   * Besides the base check, this instance must equal the element that the class meta currently
   * yields for its class. An instance the meta no longer returns therefore reports invalid. The
   * cast relies on the subclass meta producing EnvironmentGroupImpl elements.
   */
  @Override
  public boolean isValid() {
    if (!super.isValid()) return false;
    final EnvironmentGroupImpl environmentGroup = (EnvironmentGroupImpl)getClassMeta().getJamElement(getPsiClass());
    return Comparing.equal(environmentGroup, this);
  }

  protected abstract JamClassMeta<?> getClassMeta();

  @Nullable
  protected PsiAnnotation findAnnotation(final String name) {
    // This checks only annotations written on this class's modifier list, not those on
    // superclasses.
    return myPsiClass.getModifierList().findAnnotation(name);
  }

  public List<EjbReferenceImpl> getEjbReferences() {
    final JamService jamService = JamService.getJamService(myPsiClass.getProject());
    final List<EjbReferenceImpl> result = new ArrayList<>();
    // Results follow the order of the class list, and an entry is added once for each class that
    // declares it, with no merging.
    for (PsiClass aClass : JamCommonUtil.getSuperClassList(getPsiClass())) {
      result.addAll(EJBS_ANNO_META.getAttribute(aClass, EJBS_VALUE_META));
      result.addAll(jamService.getAnnotatedMembersList(aClass, 7, EjbReferenceImpl.EJB_META));
    }
    return result;
  }

  public List<ResourceImpl> getResources() {
    final JamService jamService = JamService.getJamService(myPsiClass.getProject());
    final List<ResourceImpl> result = new ArrayList<>();
    for (PsiClass aClass : JamCommonUtil.getSuperClassList(getPsiClass())) {
      result.addAll(RESOURCES_ANNO_META.getAttribute(aClass, RESOURCES_VALUE_META));
      result.addAll(jamService.getAnnotatedMembersList(aClass, 7, ResourceImpl.RESOURCE_META));
    }
    return result;
  }

  public List<ServiceRefImpl> getServiceRefs() {
    final JamService jamService = JamService.getJamService(myPsiClass.getProject());
    final List<ServiceRefImpl> result = new ArrayList<>();
    for (PsiClass aClass : JamCommonUtil.getSuperClassList(getPsiClass())) {
      result.addAll(SERVICES_ANNO_META.getAttribute(aClass, SERVICES_VALUE_META));
      result.addAll(jamService.getAnnotatedMembersList(aClass, 7, ServiceRefImpl.SERVICE_META));
    }
    return result;
  }

  @NotNull
  public PsiElement getPsiElement() {
    return myPsiClass;
  }

}
