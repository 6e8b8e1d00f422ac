/*
 * Registers three reference providers. XML abstract-schema-name tags get a reference that resolves
 * to the tag itself. The name literal of the four EJB component annotations gets one reference per
 * enterprise bean role of the enclosing class. The beanName literal of the EJB injection
 * annotation gets a reference to the bean found by link, with completion listing the beans visible
 * from the literal's facet and module. Each provider works only from the element it is given and
 * recomputes its lookups on every call, so no state is shared between them.
 */
package com.intellij.openapi.module;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.JavaeeAnnoNameReference;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.ejb.nodes.EjbNodeDescriptor;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.util.XmlUtil;

import org.jetbrains.annotations.NotNull;

public class EjbReferenceContributor extends PsiReferenceContributor {

  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    // The tag's reference points back at the tag itself, so the schema name acts as its own
    // declaration target; ABSTRACT_SCHEMA_FILTER decides which tags take part.
    XmlUtil.registerXmlTagReferenceProvider(registrar, new String[] {"abstract-schema-name"}, EjbMetaDataContributor.ABSTRACT_SCHEMA_FILTER, true, new PsiReferenceProvider() {

      @Override
      public PsiReference @NotNull [] getReferencesByElement(@NotNull final PsiElement element, @NotNull final ProcessingContext context) {
        return new PsiReference [] {PsiReferenceBase.createSelfReference(element, element)};
      }
    });
    registrar.registerReferenceProvider(
      PsiJavaPatterns.literalExpression().annotationParam(StandardPatterns.string().oneOf("javax.ejb.Stateless", "javax.ejb.Stateful", "javax.ejb.Singleton", "javax.ejb.MessageDriven"), "name"),
      new PsiReferenceProvider() {
        @Override
        public PsiReference @NotNull [] getReferencesByElement(@NotNull final PsiElement element,
                                                               @NotNull final ProcessingContext context) {
          // The bean class is the class that encloses the annotation; a literal outside any class
          // gets no references.
          final PsiClass psiClass = PsiTreeUtil.getParentOfType(element, PsiClass.class);
          if (psiClass != null) {
            // One reference is made per EJB role of the class, so a class that plays two roles
            // gives two references on the same literal.
            return ContainerUtil.map2Array(OldEjbRolesUtil.getEjbRoles(psiClass), PsiReference.class, ejbClassRole -> new JavaeeAnnoNameReference(element, ejbClassRole.getEnterpriseBean()));
          }
          return PsiReference.EMPTY_ARRAY;
        }
      }

    );
    registrar.registerReferenceProvider(PsiJavaPatterns.literalExpression().annotationParam("javax.ejb.EJB", "beanName"),
                                        new PsiReferenceProvider() {
                                          @Override
                                          public PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element,
                                                                                                 @NotNull ProcessingContext context) {
                                            // Both an enclosing class and an enclosing annotation
                                            // are required; if either is missing, an empty array
                                            // is returned instead of a reference with no context.
                                            final PsiClass psiClass = PsiTreeUtil.getParentOfType(element, PsiClass.class);
                                            if (psiClass == null) return PsiReference.EMPTY_ARRAY;
                                            PsiAnnotation ann = PsiTreeUtil.getParentOfType(element, PsiAnnotation.class);
                                            if (ann == null) return PsiReference.EMPTY_ARRAY;
                                            // The class named by the beanInterface attribute and
                                            // the literal's value are passed together to
                                            // findEjbByLink to pick the target bean.
                                            final PsiClass psiInterface =
                                              JamCommonUtil.getPsiClass(ann.findAttributeValue("beanInterface"));

                                            // String.valueOf turns a null computed value into the
                                            // text "null" instead of throwing.
                                            final String memberName = String.valueOf(JamCommonUtil.computeMemberValue(element));
                                            EjbFacet facet = JavaeeFacetUtil.getInstance().getJavaeeFacet(element, EjbFacet.ID);
                                            EnterpriseBean enterpriseBean = EjbUtil.findEjbByLink(facet, psiInterface, memberName);
                                            // facet is null when the element lies outside an EJB
                                            // facet, and module is then null too; both are
                                            // captured for the variants below.
                                            final Module module = facet != null ? facet.getModule() : null;

                                            return new PsiReference[]{
                                              new JavaeeAnnoNameReference(element, enterpriseBean) {
                                                @Override
                                                public Object @NotNull [] getVariants() {
                                                  return ContainerUtil.map2Array(EjbCommonModelUtil.getAllEjbs(element.getProject(), module, facet), LookupElement.class, bean -> LookupElementBuilder.create(bean.getEjbName().getValue()).withIcon(EjbNodeDescriptor.getEjbIcon(bean)));
                                                }
                                              }
                                            };
                                          }
                                        });
  }
}
