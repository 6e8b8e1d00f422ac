/*
 * Checks each field and method of a persistent class against the persistence attributes mapped
 * onto it and reports mapping problems. checkClass passes the role's persistent object to
 * checkObjectMembers, which visits the fields and then the methods. For each member,
 * checkObjectMember collects its attributes through a model browser built from the role's facet
 * and persistence unit, then runs up to three checks: duplicate attributes from one source,
 * accessor shape, and, for JPA 1.0 projects not using the Hibernate provider, the attribute kinds
 * allowed in embeddables. Findings go to the ProblemsHolder, and only duplicate attributes come
 * with remove quick fixes.
 */
package com.intellij.jpa.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jam.JamElement;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.javaee.model.common.persistence.mapping.Basic;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.JpaVersion;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.highlighting.JpaHighlightingMessages;
import com.intellij.jpa.highlighting.RemoveQuickFix;
import com.intellij.jpa.model.annotations.mapping.AttributeBaseImpl;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentTransientAttribute;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.ModelMergerUtil;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Inspection whose work is done in the checkClass override; the display name comes from the
 * message bundle and the short name is a fixed string.
 */
public class JpaAttributeMemberSignatureInspection extends AbstractJpaInspection {
    @Nls
    @NotNull
    public String getDisplayName() {
        return JpaMessages.message("inspection.jpa.attribute.member.signature");
    }

    @NotNull
    public String getShortName() {
        return "JpaAttributeMemberSignatureInspection";
    }

    @Override
    protected void checkClass(final PsiClass aClass, final PersistenceClassRole role, final ProblemsHolder holder, final boolean isOnTheFly) {
        final PersistentObject object = role.getPersistentObject();
        // Roles without a persistent object are skipped entirely, so none of their members are
        // examined.
        if (object != null) {
            checkObjectMembers(aClass, object, role, holder);
        }
    }

    private static void checkObjectMembers(final PsiClass psiClass, final PersistentObject object, final PersistenceClassRole role,
                                           final ProblemsHolder holder) {
        // Returning true never stops processing, so every field and every method is checked.
        final Processor<PsiMember> processor = new Processor<PsiMember>() {
            public boolean process(final PsiMember psiMember) {
                checkObjectMember(psiMember, object, role, holder);
                return true;
            }
        };
        ContainerUtil.process(Arrays.asList(psiClass.getFields()), processor);
        ContainerUtil.process(Arrays.asList(psiClass.getMethods()), processor);
    }

    private static void checkObjectMember(final PsiMember psiMember, final PersistentObject object, final PersistenceClassRole role,
                                          final ProblemsHolder holder) {
        final PersistenceModelBrowser modelBrowser = PersistenceCommonUtil.createFacetAndUnitModelBrowser(role.getFacet(), role.getPersistenceUnit(), null);
        final boolean isMethod = psiMember instanceof PsiMethod;
        // The problem anchor is the member's name identifier, so duplicate warnings highlight the
        // name rather than the whole declaration.
        final PsiIdentifier anchor = isMethod ? ((PsiMethod)psiMember).getNameIdentifier() : ((PsiField)psiMember).getNameIdentifier();

        final List<PersistentAttribute> attributes = modelBrowser.getPersistenceAttributes(object, psiMember);
        // An empty collection means no source defined more than one attribute for this member.
        final Collection<LocalQuickFix> _fixes = checkMoreThanOneAttributeConfigured(attributes);
        if (!_fixes.isEmpty()) {
            holder.registerProblem(anchor, isMethod ? JpaHighlightingMessages.message("more.than.one.attribute.configured.for.method", psiMember.getName()) : JpaHighlightingMessages.message("more.than.one.attribute.configured.for.field", psiMember.getName()), _fixes.toArray(LocalQuickFix.EMPTY_ARRAY));
        }

        // Accessor shape is only checked for mapped members, so unmapped helper methods and fields
        // raise nothing.
        if (!attributes.isEmpty()) {
            checkAttributeMembers(psiMember, holder, role);
        }

        role.getFacet().getModelValidator(role.getPersistenceUnit());
        // Each attribute is type-checked on its own, so duplicates can yield repeated embeddable
        // warnings.
        for (PersistentAttribute attribute : attributes) {
            checkAttributeType(psiMember, holder, role, attribute);
        }
    }

    /**
     * Groups attributes by source and offers remove fixes for groups holding more than one. XML
     * attributes are keyed by their enclosing persistent object and annotation attributes all
     * share Boolean.TRUE, so a field with two mapping annotations forms one group of size 2 and
     * gets two RemoveQuickFix entries. One annotation plus one XML element land under different
     * keys and are not reported.
     */
    private static Collection<LocalQuickFix> checkMoreThanOneAttributeConfigured(final List<PersistentAttribute> attributes) {
        final Map<Object, Set<PersistentAttribute>> valueMap = new THashMap<Object, Set<PersistentAttribute>>(1);
        // A one-element array lets the anonymous processor set the flag.
        final boolean[] problemFound = {false};
        ContainerUtil.process(attributes, ModelMergerUtil.createFilteringProcessor(new Processor<PersistentAttribute>() {
            public boolean process(PersistentAttribute e) {
                // XML attributes are grouped by their owning object, annotation attributes share one group
                final Object key;
                if (e instanceof DomElement) {
                    key = DomUtil.getParentOfType((DomElement)e, PersistentObject.class, true);
                }
                else if (e instanceof JamElement) {
                    key = Boolean.TRUE;
                }
                else {
                    // Attributes that are neither DOM nor JAM elements take no part in duplicate
                    // detection.
                    key = null;
                }
                if (key != null) {
                    Set<PersistentAttribute> set = valueMap.get(key);
                    if (set == null) {
                        valueMap.put(key, set = new THashSet<PersistentAttribute>(1));
                    }
                    else if (!problemFound[0]){
                        problemFound[0] = true;
                    }
                    set.add(e);
                }
                return true;
            }
        }));

        // Fixes come only from groups larger than one, so a lone attribute in another group is
        // never offered for removal.
        if (problemFound[0]) {
            final ArrayList<LocalQuickFix> quickFixes = new ArrayList<LocalQuickFix>();
            final Processor<PersistentAttribute> processor = new Processor<PersistentAttribute>() {
                public boolean process(final PersistentAttribute attributeBase) {
                    final PsiElement targetElement;
                    // Annotation attributes are removed through their annotation's PSI element and
                    // XML attributes through their XML element; attributes with neither get no
                    // fix.
                    if (attributeBase instanceof AttributeBaseImpl) {
                        targetElement = ((AttributeBaseImpl)attributeBase).getAnnoRef().getPsiElement();
                    }
                    else if (attributeBase instanceof DomElement) {
                        targetElement = ((DomElement)attributeBase).getXmlElement();
                    }
                    else {
                        targetElement = null;
                    }
                    if (targetElement != null) {
                        quickFixes.add(new RemoveQuickFix(targetElement));
                    }
                    return true;
                }
            };
            for (Object key : valueMap.keySet()) {
               final Set<PersistentAttribute> set = valueMap.get(key);
               if (set.size() > 1) {
                   ContainerUtil.process(set, processor);
               }
            }
            return quickFixes;
        }
        return Collections.emptyList();
    }

    /**
     * Accepts fields and simple getters. A getter in any role other than a mapped superclass also
     * needs a setter of the same property type, so a getter returning Long paired with a setter
     * taking long is flagged.
     */
    private static void checkAttributeMembers(final PsiMember psiMember, final ProblemsHolder holder, final PersistenceClassRole role) {
        if (psiMember instanceof PsiMethod) {
            final PsiMethod method = (PsiMethod)psiMember;
            if (!PropertyUtilBase.isSimplePropertyGetter(method)) {
                holder.registerProblem(getProblemElement(method), JpaHighlightingMessages.message("attribute.member.should.be.field.or.getter"), new LocalQuickFix[0]);
            }
            else if (role.getType() != PersistenceClassRoleEnum.MAPPED_SUPERCLASS) {
                // Looks up the setter by the property name derived from the getter within the
                // member's containing class.
                final PsiMethod setterMethod = PropertyUtilBase.findPropertySetter(psiMember.getContainingClass(), PropertyUtilBase.getPropertyNameByGetter(method), false, true);
                if (setterMethod == null || !Comparing.equal(PropertyUtilBase.getPropertyType(setterMethod), PropertyUtilBase.getPropertyType(method))) {
                    final PsiElement element = getProblemElement(method);
                    // Non-physical elements are not reported, so members with no source text raise
                    // no setter warning.
                    if (element.isPhysical()) {
                        holder.registerProblem(element, JpaHighlightingMessages.message("attribute.definition.lacks.setter"), new LocalQuickFix[0]);
                    }
                }
            }
        }
        else if (!(psiMember instanceof PsiField)) {
            // Members that are neither methods nor fields are flagged as a whole, since they have
            // no name identifier to anchor on.
            holder.registerProblem(psiMember, JpaHighlightingMessages.message("attribute.member.should.be.field.or.getter"), new LocalQuickFix[0]);
        }
    }

    @NotNull
    private static PsiElement getProblemElement(@NotNull PsiMethod method) {
      // Falls back to the whole method when the identifier is missing, invalid or not physical, so
      // the result is never null.
      final PsiIdentifier nameIdentifier = method.getNameIdentifier();
      return nameIdentifier != null && nameIdentifier.isValid() && nameIdentifier.isPhysical() ? nameIdentifier : method;
    }

    /**
     * Applies only when the facet is a JpaFacet at JPA 1.0 and the provider is not Hibernate. In
     * an embeddable, only Basic and transient attributes pass; any other kind, for example a
     * relationship, is reported with its type name and attribute name.
     */
    private static void checkAttributeType(final PsiMember psiMember, final ProblemsHolder holder, PersistenceClassRole role,
                                           final PersistentAttribute attribute) {
        PersistenceFacet facet = role.getFacet();
        if (!JpaUtil.isHibernateProvider(role) && facet instanceof JpaFacet && JpaUtil.getJpaVersion((JpaFacet)facet) == JpaVersion.JPA_1_0) {
            if (role.getType() == PersistenceClassRoleEnum.EMBEDDABLE && !(attribute instanceof Basic) &&
                    !(attribute instanceof PersistentTransientAttribute)) {
                final String typeName = AttributeType.getAttributeType(attribute).getTypeName();
                String name = attribute.getName().getValue();
                // The property name identifier of the member, rather than the attribute
                // definition, is highlighted.
                final PsiIdentifier nameIdentifier = PropertyUtilBase.getPropertyNameIdentifier(psiMember);
                holder.registerProblem(nameIdentifier, JpaHighlightingMessages.message("attribute.type.not.valid.for.embeddable", typeName, name), new LocalQuickFix[0]);
            }
        }
    }

}
