/*
 * Base JAM model for a JPA persistent class wrapping a `PsiClass`, with subclasses supplying the
 * JAM meta and the defining annotation reference. The constructor infers an access type once from
 * where `javax.persistence` annotations sit, and sets up a cached default access mode. The
 * effective access type is the explicit `@Access` value, otherwise that inferred type. The default
 * access mode takes the first effective access type found in the persistent-object hierarchy of
 * the same units, then the persistence-unit defaults, then `GETTER`. `getAttributes` combines
 * annotated members with implicitly mapped basic ones, picked from fields or getters according to
 * that mode.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.common.ManualModelMergerUtil;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamEnumAttributeMeta;
import com.intellij.jam.reflect.JamMemberArchetype;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.javaee.model.common.persistence.mapping.PersistentObject;
import com.intellij.javaee.model.xml.persistence.mapping.AccessType;
import com.intellij.openapi.project.IndexNotReadyException;
import com.intellij.openapi.util.Comparing;
import com.intellij.persistence.facet.PersistencePackageDefaults;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.helpers.PersistentObjectModelHelper;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.NullableFunction;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ModelMergerUtil;
import com.intellij.util.xml.ReadOnlyGenericValue;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PersistentObjectImpl extends CommonModelElement.PsiBase implements PersistentObject, PersistentObjectModelHelper,
                                                                                          JamElement {
  public static final JamEnumAttributeMeta.Single<AccessType> ACCESS_VALUE_ATTR_META = JamAttributeMeta.singleEnum("value", AccessType.class);

  public static final JamAnnotationMeta ACCESS_ANNO_META = new JamAnnotationMeta("javax.persistence.Access")
    .addAttribute(ACCESS_VALUE_ATTR_META);

  public static final JamMemberArchetype<PsiClass, PersistentObjectImpl> PERSISTENT_OBJECT_ARCHETYPE =
    new JamMemberArchetype<PsiClass, PersistentObjectImpl>(null).addAnnotation(ACCESS_ANNO_META);

  private final PsiClass myPsiClass;
  private final AccessType myAccessType;
  private final CachedValue<PropertyMemberType> myDefaultAccessModeValue;

  protected PersistentObjectImpl(PsiClass psiClass) {
    myPsiClass = psiClass;
    myAccessType = calculateAccessType(psiClass);
    // The cached mode depends on `OUT_OF_CODE_BLOCK_MODIFICATION_COUNT`, so edits inside method
    // bodies keep it, while changes to declarations or annotations force recomputation.
    myDefaultAccessModeValue = CachedValuesManager.getManager(psiClass.getProject()).createCachedValue(() -> {
      return CachedValueProvider.Result.create(calcDefaultAccessMode(), PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
    }, false);
  }

  public PsiClass getPsiClass() {
    return myPsiClass;
  }

  @Override
  @NotNull
  public PsiElement getPsiElement() {
    return myPsiClass;
  }

    public abstract JamClassMeta<? extends PersistentObjectImpl> getJamMeta();

    protected abstract PsiElementRef<PsiAnnotation> getAnnoRef();

  @Override
  public boolean isValid() {
    try {
      // An instance counts as valid only if JAM still maps the class to an equal element, so a
      // stale wrapper reports invalid. If indexes are not ready, it reports false instead of
      // propagating the exception.
      return super.isValid() && Comparing.equal(getJamMeta().getJamElement(getPsiClass()), this);
    }
    catch (IndexNotReadyException e) {
      return false;
    }
  }

  @Override
  @Nullable
  public AccessType getEffectiveAccessType() {
    // `@Access` value when present, else the inferred `myAccessType` passed as default; null when
    // neither exists.
    return ACCESS_VALUE_ATTR_META.getJam(ACCESS_ANNO_META.getAnnotationRef(getPsiClass()), myAccessType).getValue();
  }

  @Override
  public GenericValue<PsiClass> getClazz() {
    return AnnotationGenericValue.getInstance(getPsiClass(), getAnnoRef().getPsiElement(), null);
  }

  public List<JamAttributeBase> getAllAttributes() {
    final JamService service = JamService.getJamService(myPsiClass.getProject());
    // Collects the class's members that carry any of the attribute-kind JAM metas, passing the
    // flag value as given.
    return service.getAnnotatedMembersList(myPsiClass, 6, AttributeType.getAllJamMetas());
  }

  @Override
  @NotNull
  public PersistentObjectModelHelper getObjectModelHelper() {
    return this;
  }

  /**
   * The persistent attributes: the members annotated as attributes, and, as JPA maps them by default, the class's other fields
   * (field access) or simple property getters (property access) that are neither static, transient nor @Transient, as basic ones.
   */
  @Override
  @NotNull
  public List<? extends PersistentAttribute> getAttributes() {
    // The list is copied so implicit attributes can be appended. The set of already mapped members
    // keeps a member from appearing twice.
    List<PersistentAttribute> result = new java.util.ArrayList<>(getAllAttributes());
    java.util.Set<PsiMember> mapped = new java.util.HashSet<>();
    for (PersistentAttribute attribute : result) mapped.add(attribute.getPsiMember());
    // Example with `FIELD` mode: a plain private field with no annotations becomes a `BasicAttr`.
    // A static or transient field, or one marked `@Transient`, is skipped. In `GETTER` mode only
    // methods are scanned, and only simple property getters qualify.
    boolean fields = getDefaultAccessMode() == PropertyMemberType.FIELD;
    for (PsiMember member : fields ? myPsiClass.getFields() : myPsiClass.getMethods()) {
      // The `PsiMethod` cast is reached only when `!fields`, so in field mode it never runs on a
      // field; the modifier-list null check guards the annotation lookup.
      if (mapped.contains(member) || member.hasModifierProperty(PsiModifier.STATIC) || member.hasModifierProperty(PsiModifier.TRANSIENT) ||
          !fields && !PropertyUtilBase.isSimplePropertyGetter((PsiMethod)member) ||
          member.getModifierList() != null && member.getModifierList().findAnnotation("javax.persistence.Transient") != null) {
        continue;
      }
      result.add(new AttributeBaseImpl.BasicAttr(member));
    }
    return result;
  }

  @Override
  public PropertyMemberType getDefaultAccessMode() {
    return myDefaultAccessModeValue.getValue();
  }

  private PropertyMemberType calcDefaultAccessMode() {
    AccessType effectiveAccessType = null;
    final PersistenceModelBrowser browser = PersistenceCommonUtil.createSameUnitsModelBrowser(getPsiElement());
    // The persistent objects in the hierarchy are scanned in the browser's order, and each one's
    // implementations are asked for an effective access type. The first object that yields a
    // non-null type stops the scan.
    for (com.intellij.persistence.model.PersistentObject psiTypePersistentObject : browser.queryPersistentObjectHierarchy(this).findAll()) {
      effectiveAccessType =
        ManualModelMergerUtil.findLast(ModelMergerUtil.getImplementations(psiTypePersistentObject, PersistentObject.class),
                                       persistentObject -> persistentObject.getEffectiveAccessType(), null);
      if (effectiveAccessType != null) {
        break;
      }
    }

    if (effectiveAccessType != null) {
      // An explicit or inferred `FIELD` maps to `FIELD`, and any other access type maps to
      // `GETTER`.
      return effectiveAccessType == AccessType.FIELD ? PropertyMemberType.FIELD : PropertyMemberType.GETTER;
    }

    // Starting from a null value makes `getCurrentValueOrDefault` always consult the
    // persistence-unit defaults for this class.
    PropertyMemberType defaultAccess =
      getCurrentValueOrDefault(AnnotationGenericValue.nullInstance(), packageDefaults -> packageDefaults.getAccess(), getPsiClass())
      .getValue();

    // With no access type anywhere and no unit default, property access (`GETTER`) is assumed.
    return defaultAccess == null ? PropertyMemberType.GETTER : defaultAccess;
  }


  @Override
  public boolean isAccessModeFixed() {
    // Fixed whenever an `@Access` value or an inferred access type exists, even though the default
    // mode may still come from elsewhere.
    return getEffectiveAccessType() != null;
  }


  /**
   * Returns `currentValue` unchanged when it already holds a value, when the class is null, or
   * when no default is found. Otherwise the default is wrapped read-only.
   */
  static <T> GenericValue<T> getCurrentValueOrDefault(GenericValue<T> currentValue, NullableFunction<? super PersistencePackageDefaults, ? extends T> processor,
                                                      PsiClass psiClass) {
    if (currentValue.getValue() != null) return currentValue;

    if (psiClass == null) {
      return currentValue;
    }

    final T value = getDefaultValue(psiClass, processor);
    if (value != null) {
      return ReadOnlyGenericValue.getInstance(value);
    }
    return currentValue;
  }


  @Nullable
  public static <T> T getDefaultValue(PsiMember psiMember, NullableFunction<? super PersistencePackageDefaults, ? extends T> processor) {
      // For a member, the roles are taken from its containing class. Roles without a persistent
      // object are skipped, and the first non-null value from a unit's defaults is returned.
      for (PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(
                psiMember instanceof PsiClass ? ((PsiClass) psiMember) : psiMember.getContainingClass())) {
        if (role.getPersistentObject() == null) {
          continue;
        }
        final PersistencePackageDefaults defaults = role.getFacet().getPersistenceUnitDefaults(role.getPersistenceUnit());
        final T t = processor.fun(defaults);
        if (t != null) {
          return t;
        }
      }
      return null;
    }

    @Nullable
  private static AccessType calculateAccessType(PsiClass aClass) {
    // Fields are checked before getters, so a class with both an annotated field and an annotated
    // getter infers `FIELD`; static and transient fields never count.
    for (PsiField member : aClass.getFields()) {
      if (!member.hasModifierProperty(PsiModifier.STATIC) &&
          !member.hasModifierProperty(PsiModifier.TRANSIENT) &&
          isJpaAnnotated(member)) {
        return AccessType.FIELD;
      }
    }
    for (PsiMethod member : aClass.getMethods()) {
      if (PropertyUtilBase.isSimplePropertyGetter(member) && isJpaAnnotated(member)) {
        return AccessType.PROPERTY;
      }
    }
    return null;
  }

  private static boolean isJpaAnnotated(PsiMember member) {
    final PsiModifierList modifierList = member.getModifierList();
    if (modifierList == null) return false;
    for (PsiAnnotation annotation : modifierList.getAnnotations()) {
      final String qName = annotation.getQualifiedName();
      if (qName != null && !qName.equals("javax.persistence.Transient") &&
          qName.startsWith("javax.persistence.")) {
        return true;
      }
    }
    return false;
  }
}
