/*
 * Models the JPA `@NamedQuery` and `@NamedNativeQuery` annotations as JAM elements, each wrapping
 * one `PsiAnnotation`. The static metas give both annotations the same name, query and resultClass
 * attributes. They also describe the plural container annotations, whose "value" collections wrap
 * each nested annotation as `NamedImpl` or `NativeImpl` and publish its POM target. Every accessor
 * reads its attribute through `PsiElementRef.real` on the wrapped annotation. `getPomTarget` picks
 * the navigation target, and `getIdentifyingPsiElement` turns that target back into PSI.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamPomTarget;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationAttributeMeta;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.model.common.persistence.mapping.NamedNativeQuery;
import com.intellij.javaee.model.common.persistence.mapping.NamedQuery;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.persistence.model.PersistenceQuery;
import com.intellij.persistence.model.PersistenceQueryParam;
import com.intellij.pom.PomTarget;
import com.intellij.pom.references.PomService;
import com.intellij.psi.DelegatePsiTarget;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.util.Consumer;
import com.intellij.util.xml.GenericValue;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NamedQueryBaseImpl extends CommonModelElement.PsiBase implements PersistenceQuery, JamElement {
  public static final JamClassAttributeMeta.Single QUERY_RESULT_META = JamAttributeMeta.singleClass("resultClass");
  public static final JamStringAttributeMeta.Single<String> QUERY_VALUE_META = JamAttributeMeta.singleString("query");
  /**
   * Shared attribute layout for both query annotations, so a named query and a native one expose
   * the same name, query and resultClass attributes.
   */
  public static JamAnnotationArchetype QUERY_ANNO_ARCHETYPE =
    new JamAnnotationArchetype().addAttribute(JamStringAttributeMeta.Single.NAME_STRING_VALUE_META).addAttribute(QUERY_VALUE_META).
      addAttribute(QUERY_RESULT_META);

  public static final JamAnnotationMeta NAMED_QUERY_ANNO_META = new JamAnnotationMeta("javax.persistence.NamedQuery",
                                                                                      QUERY_ANNO_ARCHETYPE);
  public static final JamAnnotationAttributeMeta.Collection<NamedImpl> NAMED_QUERIES_VALUE_META =
    JamAttributeMeta.annoCollection("value", NAMED_QUERY_ANNO_META, NamedImpl.class)
      .addPomTargetProducer((named, pomTargetConsumer) -> pomTargetConsumer.consume(named.getPomTarget()));

  public static final JamAnnotationMeta NAMED_NATIVE_QUERY_ANNO_META = new JamAnnotationMeta("javax.persistence.NamedNativeQuery",
                                                                                              QUERY_ANNO_ARCHETYPE);
  public static final JamAnnotationAttributeMeta.Collection<NativeImpl> NAMED_NATIVE_QUERIES_VALUE_META =
    JamAttributeMeta.annoCollection("value", NAMED_NATIVE_QUERY_ANNO_META, NativeImpl.class)
      .addPomTargetProducer((named, pomTargetConsumer) -> pomTargetConsumer.consume(named.getPomTarget()));
  public static final JamAnnotationMeta NAMED_QUERIES_ANNO_META =
    new JamAnnotationMeta("javax.persistence.NamedQueries").addAttribute(NAMED_QUERIES_VALUE_META);
  public static final JamAnnotationMeta NAMED_NATIVE_QUERIES_ANNO_META =
    new JamAnnotationMeta("javax.persistence.NamedNativeQueries").addAttribute(NAMED_NATIVE_QUERIES_VALUE_META);

  @Override
  public PsiElement getIdentifyingPsiElement() {
    // The identifying element comes from the POM target, not from the annotation directly, so a
    // query with a literal name is identified by a PSI wrapper of that name target.
    return PomService.convertToPsi(getPsiElement().getProject(), getPomTarget());
  }

  public static void consumePomTarget(PsiModifierListOwner modifierListOwner,
                                      Consumer<? super PomTarget> pomTargetConsumer) {
    PsiAnnotation namedAnno = NAMED_QUERY_ANNO_META.getAnnotation(modifierListOwner);
    if (namedAnno != null) {
      pomTargetConsumer.consume(new NamedImpl(namedAnno).getPomTarget());
    }
    PsiAnnotation nativeAnno = NAMED_NATIVE_QUERY_ANNO_META.getAnnotation(modifierListOwner);
    if (nativeAnno != null) {
      pomTargetConsumer.consume(new NativeImpl(nativeAnno).getPomTarget());
    }
  }

  private final PsiAnnotation myPsiAnnotation;

  public NamedQueryBaseImpl(PsiAnnotation psiAnnotation) {
    myPsiAnnotation = psiAnnotation;
  }

  public PsiAnnotation getPsiAnnotation() {
    return myPsiAnnotation;
  }

  @Override
  @NotNull
  public PsiElement getPsiElement() {
    return myPsiAnnotation;
  }

  public PomTarget getPomTarget() {
    final JamStringAttributeElement<String> nameValue = getName();
    // When the name attribute has no literal (for example, it is absent), the target falls back to
    // a `DelegatePsiTarget` on the whole annotation. Otherwise the target is a `JamPomTarget` tied
    // to the name element, so the name string itself is what gets resolved.
    return nameValue.getPsiLiteral() == null ? new DelegatePsiTarget(myPsiAnnotation) : new JamPomTarget(this, getName());
  }

  @Override
  public JamStringAttributeElement<String> getName() {
    return JamStringAttributeMeta.Single.NAME_STRING_VALUE_META.getJam(PsiElementRef.real(myPsiAnnotation));
  }

  @Override
  public JamStringAttributeElement<String> getQuery() {
    return QUERY_VALUE_META.getJam(PsiElementRef.real(myPsiAnnotation));
  }

  @Override
  @NotNull
  public List<? extends PersistenceQueryParam> getQueryParams() {
    // Parameters are derived by `JpaUtil` from this element rather than stored, so they follow the
    // current query text.
    return JpaUtil.getQueryParams(this);
  }

  /**
   * Reads the resultClass attribute as a class value from the wrapped annotation.
   */
  public GenericValue<PsiClass> getResultClass() {
    return QUERY_RESULT_META.getJam(PsiElementRef.real(myPsiAnnotation));
  }

  /**
   * Adds no behaviour, only the `NamedQuery` type, so JPQL queries and native ones can be told
   * apart by interface.
   */
  public static class NamedImpl extends NamedQueryBaseImpl implements NamedQuery {
    public NamedImpl(PsiAnnotation psiAnnotation) {
      super(psiAnnotation);
    }
  }

  /**
   * Native counterpart of `NamedImpl`, differing only in implementing `NamedNativeQuery`.
   */
  public static class NativeImpl extends NamedQueryBaseImpl implements NamedNativeQuery {
    public NativeImpl(PsiAnnotation psiAnnotation) {
      super(psiAnnotation);
    }

  }
}
