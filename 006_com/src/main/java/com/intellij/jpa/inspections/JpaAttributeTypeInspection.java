/*
 * Reports JPA persistent attributes whose Java types do not fit their mapping. For each class role
 * that has a persistent object, it checks that an annotated id class is Serializable, then visits
 * every field and method, looks up the persistence attributes mapped to that member and validates
 * the member's type with the facet's model validator. Before validation,
 * checkTypeAnnotationsAndSubstitute compares classes named in target-entity, map-key and
 * component-type annotations with the declared container type, reporting mismatches, and swaps
 * those classes into the type info that is validated. Problems are placed on annotation values,
 * type references or the member's anchor.
 */
package com.intellij.jpa.inspections;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jam.JamAttributeElement;
import com.intellij.jam.JamClassAttributeElement;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.highlighting.JpaHighlightingMessages;
import com.intellij.jpa.highlighting.JpaInspectionUtil;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentAttributeType;
import com.intellij.persistence.model.PersistentCollectionAttribute;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.validators.ModelValidator;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.JavaContainerType;
import com.intellij.persistence.util.JavaTypeInfo;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiCompiledElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ModelMergerUtil;

import java.util.List;
import java.util.Optional;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UAnnotation;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UDeclaration;
import org.jetbrains.uast.UDeclarationKt;
import org.jetbrains.uast.UElement;
import org.jetbrains.uast.UTypeReferenceExpression;
import org.jetbrains.uast.UastContextKt;

public class JpaAttributeTypeInspection extends AbstractUastJpaInspection {

  @Nls
  @NotNull
  @Override
  public String getDisplayName() {
    String message = JpaMessages.message("inspection.jpa.attribute.type");
    return message;
  }

  @NotNull
  @Override
  public String getShortName() {
    return "JpaAttributeTypeInspection";
  }

  @Override
  protected void checkClass(UClass aClass, PersistenceClassRole role, ProblemsHolder holder, boolean isOnTheFly) {
    PersistentObject obj = role.getPersistentObject();
    if (obj != null) {
      checkIdClassAnnotation(holder, obj);
      checkObjectMembers(aClass, obj, role, holder);
    }
  }

  /**
   * Only PersistentEntityBase objects carry an id class, and only an id class given through an
   * annotation attribute is checked, so the Serializable warning can sit on that attribute value;
   * a class with no UAST form ends the check silently.
   */
  private static void checkIdClassAnnotation(ProblemsHolder holder, PersistentObject obj) {
    if (obj instanceof PersistentEntityBase) {
      GenericValue<PsiClass> idClass = ((PersistentEntityBase)obj).getIdClassValue();
      JamClassAttributeElement classAttribute = ModelMergerUtil.getImplementation(idClass, JamClassAttributeElement.class);
      if (classAttribute != null) {
        UClass idClassU = UastContextKt.toUElement(classAttribute.getValue(), UClass.class);
        if (idClassU == null) return;
        JpaInspectionUtil.checkClassExtends(idClassU.getJavaPsi(), CommonClassNames.JAVA_IO_SERIALIZABLE, true,
                                            getGenericValueAnchor(classAttribute), holder);
      }
    }
  }

  private static void checkObjectMembers(final UClass aClass, final PersistentObject obj, final PersistenceClassRole role, final ProblemsHolder holder) {
    if (role.getPersistentObject() == null) return;

    // Casting the field array to UDeclaration[] gives the stream the common supertype so methods
    // can be appended; fields are visited before methods.
    StreamEx.of((UDeclaration[])aClass.getFields())
      .append(aClass.getMethods())
      .forEach(declaration -> checkObjectMember(declaration, obj, role, holder));
  }

  private static void checkObjectMember(UDeclaration memberDeclaration,
                                        PersistentObject obj,
                                        PersistenceClassRole role,
                                        ProblemsHolder holder) {
    // A new browser, scoped to the role's facet and persistence unit, is built for each member.
    PersistenceModelBrowser browser = PersistenceCommonUtil.createFacetAndUnitModelBrowser(role.getFacet(), role.getPersistenceUnit(), null);
    PsiElement declarationSourcePsi = memberDeclaration.getJavaPsi();
    // Members whose Java form is not a PsiMember, for example a class initializer, are skipped.
    if (!(declarationSourcePsi instanceof PsiMember)) return;
    final PsiMember member = (PsiMember)declarationSourcePsi;

    // One member can map to several attributes, and each is validated separately; an empty list
    // reports nothing.
    List<PersistentAttribute> attributes = browser.getPersistenceAttributes(obj, member);
    ModelValidator validator = role.getFacet().getModelValidator(role.getPersistenceUnit());
    for (PersistentAttribute attribute : attributes) {
      checkAttributeJavaType(memberDeclaration, member, attribute, validator, browser, holder);
    }
  }

  /**
   * Validates one attribute of a member in order: annotation checks and substitution first, then
   * the validator's type check, then either the relationship check against the other side or, for
   * ids, the Serializable check, never both.
   */
  private static void checkAttributeJavaType(UDeclaration memberDeclaration,
                                             PsiMember member,
                                             PersistentAttribute attribute,
                                             ModelValidator validator,
                                             PersistenceModelBrowser browser,
                                             ProblemsHolder holder) {
    // A member with Hibernate's Type annotation is skipped entirely, because its type is mapped by
    // that annotation.
    if (AnnotationUtil.isAnnotated(member, "org.hibernate.annotations.Type", 0)) {
      return;
    }
    AttributeType attributeType = AttributeType.getAttributeType(attribute);

    @Nullable UTypeReferenceExpression typeReference = JpaInspectionUtil.getMemberTypeReference(memberDeclaration);
    @Nullable PsiType containingType = JpaInspectionUtil.getMemberType(memberDeclaration);

    @Nullable PsiElement typeReferencePsi = typeReference == null ? null : typeReference.getSourcePsi();
    PsiElement anchorPsi = UDeclarationKt.getAnchorPsi(memberDeclaration);
    // Without an anchor no problem could be placed, so the member is skipped before any annotation
    // check runs.
    if (anchorPsi == null) return;
    // A null result means a container-kind mismatch was already reported, so the type is not
    // validated again.
    JavaTypeInfo page = checkTypeAnnotationsAndSubstitute(member, containingType, attributeType, attribute, browser, holder);
    if (page != null) {
      boolean isLob = attribute.getAttributeModelHelper().isLob();
      String error = validator.getAttributeTypeProblem(page, attributeType, isLob);
      if (error != null) {
        // The declared type reference is preferred, with the member's anchor as fallback when the
        // member has no type reference.
        registerProblem(holder, typeReferencePsi == null ? anchorPsi : typeReferencePsi, error);
      }
      else if (attribute instanceof PersistentRelationshipAttribute) {
        PersistentRelationshipAttribute relationship = (PersistentRelationshipAttribute)attribute;
        // stops at the first reported relationship problem
        browser.queryTheOtherSideAttributes(relationship, false).forEach(f -> {
          // Each attribute on the other side of the relationship is checked against this one.
          String typeProblem = validator.getRelationshipProblem(relationship, (PersistentRelationshipAttribute) f);
          if (typeProblem != null) {
            registerProblem(holder, anchorPsi, typeProblem);
            return false;
          }
          return true;
        });
      }
      else if (attribute.getAttributeModelHelper().isIdAttribute()) {
        JpaInspectionUtil.checkClassExtends(PsiTypesUtil.getPsiClass(containingType), CommonClassNames.JAVA_IO_SERIALIZABLE, true,
                                            typeReferencePsi, holder);
      }
    }
  }

  /**
   * Null, invalid or non-physical elements are dropped, so problems are placed only on elements in
   * real source files.
   */
  private static void registerProblem(@NotNull ProblemsHolder holder, @Nullable PsiElement psiElement, @NotNull String message) {
    if (psiElement != null && psiElement.isValid() && psiElement.isPhysical()) {
      holder.registerProblem(psiElement, message);
    }
  }

  /**
   * Builds the type info of the member's declared type, with a Convert converter class if present,
   * and replaces its element types with classes named in annotations: a MapKeyClass or MapKey type
   * goes to parameters[1], a target entity or collection component type goes to parameters[0], or
   * becomes the base type when the declared type is not a container. Example: a Map field with
   * targetEntity Foo and MapKeyClass Bar ends with parameters[0] Foo and parameters[1] Bar.
   * Returns null as soon as an annotation is used with the wrong container kind.
   */
  @Nullable
  private static JavaTypeInfo checkTypeAnnotationsAndSubstitute(PsiMember member,
                                                                PsiType containingPsiType,
                                                                AttributeType attributeType,
                                                                PersistentAttribute attribute,
                                                                PersistenceModelBrowser browser, ProblemsHolder holder) {
    PsiElementFactory elementFactory = JavaPsiFacade.getElementFactory(member.getProject());
    JavaTypeInfo page = PersistenceCommonUtil.getTypeInfo(containingPsiType, getConvertClass(member));

    PsiType mapKeyClass = null;
    PsiType type = null;
    GenericValue<PsiClass> mapKey1 = attribute.getAttributeModelHelper().getMapKeyClass();
    PsiClass psiClass = mapKey1.getValue();

    // A map key class that is a type parameter is neither checked nor substituted.
    if (psiClass != null && !(psiClass instanceof PsiTypeParameter)) {
      if (!checkContainerComponentType(page, mapKey1, psiClass, PersistentAttributeType.AttributeComponent.COLLECTION_VALUE_KEY, holder)) {
        return null;
      }
      mapKeyClass = elementFactory.createType(psiClass);
    }
    if (attribute instanceof PersistentRelationshipAttribute) {
      PersistentRelationshipAttribute persistentRelationshipAttribute = (PersistentRelationshipAttribute)attribute;

      GenericValue<PsiClass> targetEntityClassValue = persistentRelationshipAttribute.getTargetEntityClass();
      PsiClass entityClass = targetEntityClassValue.getValue();
      if (entityClass != null) {
        type = elementFactory.createType(entityClass);

        // The target entity is checked as the collection value when the declared type is a
        // collection or map, otherwise against the single base type.
        if (!checkContainerComponentType(page,
                                         targetEntityClassValue,
                                         entityClass,
                                         JavaContainerType.isCollectionOrMap(page.containerType)?
                                         PersistentAttributeType.AttributeComponent.COLLECTION_VALUE : PersistentAttributeType.AttributeComponent.SINGLE,
                                         holder)) {
          return null;
        }
        // A target class not found among the browser's entities gets a warning, but substitution
        // still goes ahead.
        PersistentObject persistentObject = browser.queryPersistentObjects(entityClass, PersistenceClassRoleEnum.ENTITY).findFirst();
        if (persistentObject == null) {
          PsiElement anchor = getGenericValueAnchor(targetEntityClassValue);
          if (anchor != null) {
            holder.registerProblem(anchor, JpaHighlightingMessages.message("attribute.should.be.entity", attributeType.getTypeName()));
          }
        }
        GenericValue<PersistentAttribute> mapKey = persistentRelationshipAttribute.getAttributeModelHelper().getMapKey();
        PersistentAttribute value = mapKey.getValue();
        // The key type comes from the attribute named by MapKey; if MapKey is present without a
        // value and the target is an entity, it defaults to the target's primary key class;
        // otherwise there is no key type.
        PsiType psiType = value != null
                          ? value.getPsiType()
                          : persistentObject instanceof PersistentEntityBase && mapKey instanceof JamAttributeElement && ((JamAttributeElement)mapKey).getPsiElement() == null &&
                            ((JamAttributeElement)mapKey).getParentAnnotationElement().getPsiElement() != null ?
                            PersistenceCommonUtil.getPrimaryKeyClass((PersistentEntityBase)persistentObject, browser) : null;

        if (psiType != null) {
          if (!checkContainerComponentType(page, mapKey, PsiTypesUtil.getPsiClass(psiType), PersistentAttributeType.AttributeComponent.COLLECTION_VALUE_KEY, holder)) {
            return null;
          }
          // A key type from MapKey overrides the one from MapKeyClass.
          mapKeyClass = psiType;
        }
        // An explicit MapKey value conflicts with MapKeyClass, and the conflict is reported on the
        // MapKeyClass annotation when that annotation resolves to UAST.
        if (mapKey instanceof JamAttributeElement && ((JamAttributeElement<?>)mapKey).getPsiElement() != null) {
          registerAnnotationProblem(mapKey1,
                                    JpaHighlightingMessages.message("attribute.mapkeyclass.with.mapkey.conflict"), holder);
        }
      }
    }
    else if (attribute instanceof PersistentCollectionAttribute) {
      PersistentCollectionAttribute collectionAttribute = (PersistentCollectionAttribute)attribute;
      GenericValue<PsiType> componentTypeValue = collectionAttribute.getComponentType();

      type = componentTypeValue.getValue();
      if(type != null) {
        // Primitive component types are boxed, int to Integer for instance, so their class can be
        // compared with the declared element class; an unresolved class skips the check.
        PsiClass entityClass = type instanceof PsiPrimitiveType ? Optional.ofNullable(((PsiPrimitiveType)type).getBoxedType(member)).map(PsiClassType::resolve).orElse(null): PsiTypesUtil.getPsiClass(type);
        if (entityClass !=null && !checkContainerComponentType(page, componentTypeValue, entityClass,
                                        JavaContainerType.isCollectionOrMap(page.containerType)?
                                        PersistentAttributeType.AttributeComponent.COLLECTION_VALUE : PersistentAttributeType.AttributeComponent.SINGLE,
                                        holder)) {
          return null;
        }
      }
    }
    if (mapKeyClass != null || type != null) {
      // The key slot is filled only for a Map whose type info has at least two parameters; the
      // parameters array of page is changed in place.
      if (mapKeyClass != null && page.containerType == JavaContainerType.MAP && page.parameters.length > 1) {
        page.parameters[1] = mapKeyClass;
      }
      if (type != null) {
        if (JavaContainerType.isCollectionOrMap(page.containerType) && page.parameters.length > 0) {
          page.parameters[0] = type;
        }
        else {
          // A non-container type, or a container without parameters, gets a fresh type info whose
          // base type is the substituted type.
          page = new JavaTypeInfo(page.containerType, type, new PsiType[0]);
        }
      }
    }
    return page;
  }

  @Nullable
  private static PsiClass getConvertClass(@NotNull PsiMember member) {
    PsiAnnotation ann = AnnotationUtil.findAnnotation(member, "javax.persistence.Convert");
    return ann != null ? AnnotationModelUtil.getPsiClassValue(ann, "converter", null).getValue() : null;
  }

  /**
   * Returns false, after reporting a wrong collection type on the owning annotation, when a key is
   * checked against a non-Map or a collection value against a type with no container; SINGLE never
   * fails here. Otherwise it picks the declared type at that position (base type for SINGLE,
   * parameters[0] for a value, parameters[1] for a key, null if there are too few) and warns when
   * psiClass neither equals nor inherits from it. Example: a declared List with element Number
   * accepts Integer but warns for String. Still returns true after that warning.
   */
  private static boolean checkContainerComponentType(JavaTypeInfo page,
                                                     GenericValue<?> mapKeyClass,
                                                     PsiClass psiClass,
                                                     PersistentAttributeType.AttributeComponent keyComponent,
                                                     ProblemsHolder holder) {

    if (keyComponent == PersistentAttributeType.AttributeComponent.COLLECTION_VALUE_KEY?
        page.containerType != JavaContainerType.MAP :
        (keyComponent == PersistentAttributeType.AttributeComponent.COLLECTION_VALUE? page.containerType == null : false)) {
      registerAnnotationProblem(mapKeyClass, JpaHighlightingMessages.message("attribute.with.wrong.collection.type"), holder);
      return false;
    }

    PsiType registeredType = keyComponent == PersistentAttributeType.AttributeComponent.SINGLE
                             ? page.baseType
                             : page.parameters.length > (keyComponent == PersistentAttributeType.AttributeComponent.COLLECTION_VALUE? 0 : 1)
                               ? page.parameters[keyComponent == PersistentAttributeType.AttributeComponent.COLLECTION_VALUE? 0 : 1]
                               : null;
    PsiClass baseClass = PsiTypesUtil.getPsiClass(registeredType);

    // Declared types that are type parameters, such as the T in List<T>, accept any class.
    if (baseClass != null && psiClass != null && !(baseClass instanceof PsiTypeParameter) &&
        !baseClass.getManager().areElementsEquivalent(baseClass, psiClass) &&
        !psiClass.isInheritor(baseClass, true)
        ) {
      @Nullable PsiElement anchor = getGenericValueAnchor(mapKeyClass);
      if (anchor != null) {
        holder.registerProblem(anchor, JpaHighlightingMessages.message("attribute.types.should.be.compatible", psiClass.getQualifiedName(), baseClass.getQualifiedName()));
      }
    }

    return true;
  }

  /**
   * Places the problem on the annotation that owns the attribute value rather than on the value
   * itself, returning whether a problem was registered.
   */
  private static boolean registerAnnotationProblem(GenericValue<?> mapKeyClass, String message, ProblemsHolder holder) {
    if (!(mapKeyClass instanceof JamAttributeElement)) return false;

    @Nullable UAnnotation anchor = (UAnnotation)UastContextKt.toUElementOfExpectedTypes(((JamAttributeElement<?>)mapKeyClass).getParentAnnotationElement().getPsiElement(), UAnnotation.class);
    if (anchor == null) return false;

    if (anchor.getSourcePsi() != null) {
      holder.registerProblem(anchor.getSourcePsi(), message);
      return true;
    }
    return false;
  }

  @Nullable
  private static PsiElement getGenericValueAnchor(GenericValue<?> mapKeyClass) {
    if (mapKeyClass instanceof JamAttributeElement) {
      JamAttributeElement<?> classAttribute = (JamAttributeElement<?>)mapKeyClass;
      @Nullable PsiElement anchor = null;
      PsiAnnotationMemberValue typeAnnoValue = classAttribute.getPsiElement();
      if (typeAnnoValue != null && !(typeAnnoValue instanceof PsiCompiledElement)) {
        @Nullable UElement anchorUElement = UastContextKt.toUElement(typeAnnoValue);
        if (anchorUElement == null) return null;
        anchor = anchorUElement.getSourcePsi();
      }
      return anchor;
    }
    return null;
  }
}
