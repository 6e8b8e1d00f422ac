/*
 * Registers JAM metadata with the semantic registrar so that JPA model elements are attached to
 * PSI classes, members and methods. Classes match either a persistence annotation or an
 * XML-declared role of the same kind. Annotated members match by annotation, with Id and
 * ElementCollection split by whether the property's value type is an embeddable. Every attribute
 * meta is also registered a second time with a pattern for unannotated fields and getters, whose
 * kind comes from XML attributes or the class's default access mode. The set of metas that apply
 * to such a member is computed once and cached on the member itself.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.javaee.model.common.persistence.mapping.JpaAttributeType;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Key;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PsiClassPattern;
import com.intellij.patterns.PsiMemberPattern;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.roles.PersistenceRoleHolder;
import com.intellij.persistence.util.JavaTypeInfo;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;
import com.intellij.util.CommonProcessors;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ModelMergerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

import static com.intellij.patterns.PsiJavaPatterns.or;
import static com.intellij.patterns.PsiJavaPatterns.psiClass;
import static com.intellij.patterns.PsiJavaPatterns.psiMember;
import static com.intellij.patterns.PsiJavaPatterns.psiMethod;

final class JpaJamContributor extends SemContributor {
  @Override
  public void registerSemProviders(@NotNull final SemRegistrar registrar, @NotNull final Project project) {
    // result unused; called for its side effect
    JpaAttributeType.BASIC.getAttributeClass();

    // A class becomes an entity either through the annotation or through an XML entity role
    // accepted by createClassPattern; the embeddable and mapped-superclass registrations below
    // follow the same scheme.
    EntityImpl.ENTITY_META.register(registrar, or(psiClass().withAnnotation("javax.persistence.Entity"),
                                                  createClassPattern(PersistenceClassRoleEnum.ENTITY)));
    EmbeddableImpl.EMBEDDABLE_META.register(registrar, or(psiClass().withAnnotation("javax.persistence.Embeddable"),
                                                          createClassPattern(PersistenceClassRoleEnum.EMBEDDABLE)));
    MappedSuperclassImpl.MAPPED_SUPERCLASS_META.register(registrar,
                                                          or(psiClass().withAnnotation("javax.persistence.MappedSuperclass"),
                                                             createClassPattern(PersistenceClassRoleEnum.MAPPED_SUPERCLASS)));
    EntityListenerImpl.ENTITY_LISTENER_META.register(registrar, createEntityListenerPattern());

    AttributeBaseImpl.TRANSIENT_ATTR_META.register(registrar, psiMember().withAnnotation("javax.persistence.Transient"));
    AttributeBaseImpl.BASIC_ATTR_META.register(registrar, psiMember().withAnnotation("javax.persistence.Basic"));
    // An Id whose value type is embeddable is left to EMBEDDED_ID_ATTR_META below, and an Id that
    // also carries OneToOne or ManyToOne is left to the relationship metas.
    AttributeBaseImpl.ID_ATTR_META.register(registrar, psiMember().withAnnotation("javax.persistence.Id").andNot(createHasEmbeddableTargetPattern()).andNot(
      psiMember().withAnnotations("javax.persistence.OneToOne", "javax.persistence.ManyToOne")));
    AttributeBaseImpl.VERSION_ATTR_META.register(registrar, psiMember().withAnnotation("javax.persistence.Version"));
    AttributeBaseImpl.EMBEDDED_ATTR_META.register(registrar, psiMember().withAnnotation("javax.persistence.Embedded"));
    AttributeBaseImpl.EMBEDDED_ID_ATTR_META.register(registrar, or(psiMember().withAnnotation("javax.persistence.EmbeddedId"),
                                                                   psiMember().withAnnotation("javax.persistence.Id").and(
                                                                     createHasEmbeddableTargetPattern())));

    AttributeBaseImpl.MANY_TO_ONE_ATTR_META.register(registrar, psiMember().withAnnotation("javax.persistence.ManyToOne"));
    AttributeBaseImpl.MANY_TO_MANY_ATTR_META.register(registrar, psiMember().withAnnotation("javax.persistence.ManyToMany"));
    AttributeBaseImpl.ONE_TO_ONE_ATTR_META.register(registrar, psiMember().withAnnotation("javax.persistence.OneToOne"));
    AttributeBaseImpl.ONE_TO_MANY_ATTR_META.register(registrar, psiMember().withAnnotation("javax.persistence.OneToMany"));

    // This pattern and the next are complementary, so each ElementCollection member gets exactly
    // one of the two collection metas, depending on whether its value type is embeddable.
    AttributeBaseImpl.BASIC_COLLECTION_ATTR_META.register(registrar,
                                                          psiMember().withAnnotation("javax.persistence.ElementCollection").andNot(
                                                            createHasEmbeddableTargetPattern()));
    AttributeBaseImpl.EMBEDDED_COLLECTION_ATTR_META.register(registrar,
                                                             psiMember().withAnnotation("javax.persistence.ElementCollection").and(
                                                               createHasEmbeddableTargetPattern()));

    // Each meta gets a second pattern that accepts unannotated members only when
    // createAttributeMetaSet lists that same meta for the member.
    for (final JamMemberMeta<PsiMember, ? extends JamAttributeBase> meta : AttributeType.getAllJamMetas()) {
      meta.register(registrar, createNotAnnotatedOrXmlPattern(meta));
    }

    // A method matches if it carries any one of these seven lifecycle callback annotations.
    EntityListenerMethodImpl.METHOD_META.register(registrar, psiMethod().withAnnotations(
      "javax.persistence.PostLoad",
      "javax.persistence.PostPersist",
      "javax.persistence.PostRemove",
      "javax.persistence.PostUpdate",
      "javax.persistence.PrePersist",
      "javax.persistence.PreRemove",
      "javax.persistence.PreUpdate"
    ));
  }

  private static PsiMemberPattern.Capture createHasEmbeddableTargetPattern() {
    return psiMember().with(new PatternCondition<PsiMember>("hasEmbeddableTarget") {
      @Override
      public boolean accepts(@NotNull final PsiMember psiMember, final ProcessingContext context) {
        return hasEmbeddableTarget(psiMember);
      }
    });
  }

  /**
   * The value type comes from the type info of the property's type, and the member counts as
   * embeddable-targeted when that type has the EMBEDDABLE persistence role.
   */
  private static boolean hasEmbeddableTarget(PsiMember psiMember) {
    final JavaTypeInfo pair = PersistenceCommonUtil.getTypeInfo(PropertyUtilBase.getPropertyType(psiMember));
    return JpaUtil.isPersistentObject(pair.getValueType(), PersistenceClassRoleEnum.EMBEDDABLE);
  }

  /**
   * A single key is used for every meta's pattern, so one cached set per member serves all of the
   * registrations made in the loop above.
   */
  private static final Key<CachedValue<Collection<JamMemberMeta<?, ?>>>> NOT_ANNOTATED_METAS_KEY = Key.create("NOT_ANNOTATED_METAS_KEY");

  private static PsiMemberPattern.Capture createNotAnnotatedOrXmlPattern(final JamMemberMeta<PsiMember, ? extends JamAttributeBase> meta) {
    return psiMember().with(new PatternCondition<PsiMember>("notAnnotatedAttribute") {
      @Override
      public boolean accepts(@NotNull final PsiMember member, final ProcessingContext context) {
        // Only fields and methods can be implicit attributes.
        if (!(member instanceof PsiField) && !(member instanceof PsiMethod)) {
          return false;
        }

        // A containing class is required, because createAttributeMetaSet asserts that it exists
        // and uses it to find the counterpart member and the persistence roles.
        if (member.getContainingClass() == null) {
          return false;
        }

        if (member.hasModifierProperty(PsiModifier.STATIC) || member.hasModifierProperty(PsiModifier.TRANSIENT)) {
          return false;
        }

        // The cached set is created lazily on first use. It is recomputed after any
        // out-of-code-block modification count change, so edits inside method bodies keep the
        // cached set.
        CachedValue<Collection<JamMemberMeta<?, ?>>> cachedValue = member.getUserData(NOT_ANNOTATED_METAS_KEY);
        if (cachedValue == null) {
          member.putUserData(NOT_ANNOTATED_METAS_KEY, cachedValue = CachedValuesManager.getManager(member.getProject()).createCachedValue(
            () -> new CachedValueProvider.Result<>(createAttributeMetaSet(member), PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT), false));
        }
        return cachedValue.getValue().contains(meta);
      }

    });
  }

  /**
   * Returns the metas that apply to an unannotated field or simple getter, based on XML attributes
   * of the same name or, failing that, on the default Basic or Embedded kind.
   */
  private static Collection<JamMemberMeta<?, ?>> createAttributeMetaSet(final PsiMember member) {
    final boolean isMethod = member instanceof PsiMethod;
    final PsiClass containingClass = member.getContainingClass();
    assert containingClass != null;
    final PsiMember counterPart;
    // A getter is paired with the field of the same property name, and a field with its getter.
    // Any other method, such as a setter, yields an empty list.
    if (member instanceof PsiMethod && PropertyUtilBase.isSimplePropertyGetter((PsiMethod)member)) {
      counterPart = containingClass.findFieldByName(PropertyUtilBase.getPropertyNameByGetter((PsiMethod)member), false);
    } else if (member instanceof PsiField) {
      counterPart = PropertyUtilBase.findPropertyGetter(containingClass, member.getName(), false, false);
    } else {
      return Collections.emptyList();
    }
    // If either side of the property carries an attribute annotation, the annotation-based
    // patterns handle it, so no implicit meta applies.
    if (AnnotationUtil.findAnnotation(member, AttributeType.getAttributeAnnotations()) != null ||
        AnnotationUtil.findAnnotation(counterPart, AttributeType.getAttributeAnnotations()) != null) {
      return Collections.emptyList();
    }
    final PersistenceClassRole[] classRoles = PersistenceCommonUtil.getPersistenceRoles(containingClass);
    if (classRoles.length == 0) return Collections.emptyList();

    final ArrayList<JamMemberMeta<?, ?>[]> metasList = new ArrayList<>();
    boolean addDefaultAttr = false;

    // Roles without a persistent object, or whose object has no annotation-model implementation,
    // contribute nothing.
    for (final PersistenceClassRole role : classRoles) {
      final PersistentObject object = role.getPersistentObject();
      if (object == null) continue;
      final PersistentObjectImpl annoObject = ModelMergerUtil.getImplementation(object, PersistentObjectImpl.class);
      if (annoObject == null) continue;

      final PropertyMemberType memberType = object.getObjectModelHelper().getDefaultAccessMode();
      // A getter is skipped under FIELD default access and a field under GETTER access. Any other
      // access mode lets both through.
      if (isMethod && memberType == PropertyMemberType.FIELD || !isMethod && memberType == PropertyMemberType.GETTER) continue;

      // The flag is set again for every role that passes the access check, so after the loop it
      // reflects the last such role.
      addDefaultAttr = true;
      final String name = PropertyUtilBase.getPropertyName(member);
      //noinspection ConstantConditions
      implementations:
      for (final PersistentObject impl : ModelMergerUtil.getImplementations(object)) {
        if (!(impl instanceof DomElement)) continue;
        for (final PersistentAttribute attribute : impl.getObjectModelHelper().getAttributes()) {
          if (Comparing.equal(name, attribute.getName().getValue())) {
            addDefaultAttr = false;
            // When a same-named attribute is bound to a different PSI member, for example the
            // counterpart, the default is dropped and scanning of this role's implementations
            // stops.
            if (!member.getManager().areElementsEquivalent(member, attribute.getPsiMember())) break implementations;

            final AttributeType type = AttributeType.getAttributeType(attribute);
            JamMemberMeta<PsiMember, ? extends JamAttributeBase>[] metas = type.getJamMetas();
            // Each matching attribute type's meta array is recorded, and its first entry is
            // treated as the primary one.
            if (metas.length > 0) {
              metasList.add(metas);
            }
          }
        }
      }
    }

    // The default is Embedded for embeddable value types and Basic otherwise. It is null when no
    // role asked for it.
    final JamMemberMeta<?, ?> defaultMeta = !addDefaultAttr ? null : hasEmbeddableTarget(member) ? AttributeBaseImpl.EMBEDDED_ATTR_META : AttributeBaseImpl.BASIC_ATTR_META;
    if (metasList.isEmpty()) {
      // Gives an empty list when defaultMeta is null and a one-element list otherwise.
      return ContainerUtil.createMaybeSingletonList(defaultMeta);
    }

    final ArrayList<JamMemberMeta<?,?>> result = new ArrayList<JamMemberMeta<?, ?>>(metasList.size());
    for (JamMemberMeta<?, ?>[] metas : metasList) {
      result.add(metas[0]);
    }
    if (defaultMeta != null && !result.contains(defaultMeta)) {
      result.add(defaultMeta);
    }

    // A secondary meta is dropped when the primary of its own array is also present. Example:
    // arrays [A,B] and [B,C] give [A,B] at first. Then B is removed because A is present, and C is
    // absent, so the result is [A].
    for (final JamMemberMeta<?, ?>[] metas : metasList) {
      for (int i = 1; i < metas.length; i++) {
        final JamMemberMeta<?, ?> meta = metas[i];
        if (result.contains(meta) && result.contains(metas[0])) {
          result.remove(meta);
        }
      }
    }
    
    return result;
  }

  /**
   * Matches classes that have an XML role of the given type whose facet has annotation mappings
   * for that role's persistence unit. When those mappings are ScopedEntityMappingsImpl, their
   * condition must also accept the class.
   */
  private static PsiClassPattern createClassPattern(final PersistenceClassRoleEnum type) {
    return psiClass().with(new PatternCondition<PsiClass>("xmlEnterpriseBean") {
      public boolean accepts(@NotNull final PsiClass psiClass, final ProcessingContext context) {
        final CommonProcessors.FindFirstProcessor<PersistenceClassRole> processor = new CommonProcessors.FindFirstProcessor<PersistenceClassRole>() {
          protected boolean accept(final PersistenceClassRole role) {
            if (role.getType() != type) return false;

            final PersistenceMappings annoMappings = role.getFacet().getAnnotationEntityMappings(role.getPersistenceUnit());
            return annoMappings != null && (!(annoMappings instanceof ScopedEntityMappingsImpl) || ((ScopedEntityMappingsImpl)annoMappings).getCondition().value(psiClass));
          }
        };
        final PersistenceRoleHolder holder = PersistenceRoleHolder.getInstance(psiClass.getProject());

        holder.processXmlRoles(psiClass, processor);

        // isFound becomes true once accept has returned true for some role.
        return processor.isFound();
      }
    });
  }

  /**
   * Matches classes listed as entity listeners in the project, or public classes with an XML
   * ENTITY_LISTENER role whose facet has annotation mappings for the role's unit.
   */
  private static ElementPattern<? extends PsiClass> createEntityListenerPattern() {
    return or(
      psiClass().with(new PatternCondition<PsiClass>("isInEntityListenersAnnotation") {
        @Override
        public boolean accepts(@NotNull final PsiClass psiClass, final ProcessingContext context) {
          return JpaUtil.getEntityListenerClasses(psiClass.getProject()).contains(psiClass);
        }
      }),
      psiClass().with(new PatternCondition<PsiClass>("xmlEntityListener") {
        public boolean accepts(@NotNull final PsiClass psiClass, final ProcessingContext context) {

          // The public-modifier check applies only to the XML branch, not to classes found through
          // the listener list.
          if (!psiClass.hasModifierProperty(PsiModifier.PUBLIC)) return false;

          final CommonProcessors.FindFirstProcessor<PersistenceClassRole> findFirstProcessor = new CommonProcessors.FindFirstProcessor<PersistenceClassRole>() {
            protected boolean accept(final PersistenceClassRole persistenceRole) {
              return persistenceRole.getType() == PersistenceClassRoleEnum.ENTITY_LISTENER
                     && persistenceRole.getFacet().getAnnotationEntityMappings(persistenceRole.getPersistenceUnit()) != null;
            }
          };

          PersistenceRoleHolder.getInstance(psiClass.getProject()).processXmlRoles(psiClass, findFirstProcessor);
          return findFirstProcessor.isFound();
        }
      })
    );
  }
}
