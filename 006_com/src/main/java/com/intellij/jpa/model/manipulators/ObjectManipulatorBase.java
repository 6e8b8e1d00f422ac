/*
 * Edits the Java class behind a persistent model object. It finds or creates that class, adds a
 * field or getter property with given annotations, and builds an ID class that implements
 * Serializable and gets equals and hashCode over its id fields. The nested action runs the
 * create-attribute flow in three steps that must come in order. update records the facet, unit and
 * default name from the event, preInvoke asks the user for the attribute and finds a manipulator
 * for the other side of a relationship, and invokeAction generates the member and sets mappedBy on
 * that other side.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.codeInsight.generation.ClassMember;
import com.intellij.codeInsight.generation.GenerateFieldOrPropertyHandler;
import com.intellij.codeInsight.generation.GenerateMembersUtil;
import com.intellij.codeInsight.generation.GenerationInfo;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.generation.ORMToAnnotationsConverter;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.manipulators.AbstractPersistenceAction;
import com.intellij.persistence.model.manipulators.AbstractPersistenceManipulator;
import com.intellij.persistence.model.manipulators.PersistentObjectManipulator;
import com.intellij.persistence.model.manipulators.PersistentRelationshipAttributeManipulator;
import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiReferenceList;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.ProjectScope;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.psi.util.PsiUtil;
import com.intellij.refactoring.rename.PsiElementRenameHandler;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ObjectManipulatorBase<T extends PersistentObject> extends AbstractPersistenceManipulator<T> implements PersistentObjectManipulator<T> {

  /**
   * Written by setGenerateColumnProperties and read back by isGenerateColumnProperties.
   */
  private boolean myUseExtendedColumnProperties;

  public ObjectManipulatorBase(T target) {
    super(target);
  }

  @Nullable
  public PsiClass getManipulatorTargetClass() {
    // Null when the model's class reference does not resolve; ensureClassExists relies on that
    // null to decide whether to create the class.
    return getManipulatorTarget().getClazz().getValue();
  }

  @Nullable
  protected static PersistentRelationshipAttribute getRelationshipTarget(PsiType type, String attributeName) {
    PsiClass psiClass = type instanceof PsiClassType? ((PsiClassType)type).resolve() : null;
    for (PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(psiClass)) {
      if (role.getType() == PersistenceClassRoleEnum.ENTITY) {
        for (PersistentAttribute attribute : role.getPersistentObject().getObjectModelHelper().getAttributes()) {
          if (attribute instanceof PersistentRelationshipAttribute &&
              Comparing.equal(attribute.getName().getValue(), attributeName)) {
            return (PersistentRelationshipAttribute)attribute;
          }
        }
      }
    }
    return null;
  }

  @Override
  public void addAffectedElements(@NotNull Collection<PsiElement> affectedElements) {
    super.addAffectedElements(affectedElements);
    // Adds the backing class to the affected set; addIfNotNull skips it when the class does not
    // resolve.
    ContainerUtil.addIfNotNull(affectedElements, getManipulatorTargetClass());
  }

  @Override
  public void setGenerateColumnProperties(boolean useIt) {
    myUseExtendedColumnProperties = useIt;
  }

  public boolean isGenerateColumnProperties() {
    return myUseExtendedColumnProperties;
  }

  @Override
  public PsiClass ensureClassExists() throws IncorrectOperationException {
    PsiClass psiClass = getManipulatorTargetClass();
    if (psiClass != null) {
      return psiClass;
    }
    // With no resolved class, the qualified name comes from the model object and the class is
    // created in the object's module.
    String qname = JpaUtil.getQualifiedName(getManipulatorTarget());
    return ORMToAnnotationsConverter.createClass(getManipulatorTarget().getModule(), qname);
  }

  @Override
  public PsiClass ensureIdClassExists(List<PersistentAttribute> idAttributes) throws IncorrectOperationException {
    // Only entities carry an id class, so callers must pass an entity target.
    assert getManipulatorTarget() instanceof PersistentEntityBase;

    PersistentEntityBase entity = (PersistentEntityBase)getManipulatorTarget();
    PsiClass existingClass = entity.getIdClassValue().getValue();
    // The name is worked out from the id class's string value, so it can be created even when that
    // value does not resolve to a class yet.
    String qName = JpaUtil.getQualifiedName(entity, entity.getIdClassValue().getStringValue());
    PsiClass aClass = existingClass == null ? ORMToAnnotationsConverter.createClass(getManipulatorTarget().getModule(), qName) : existingClass;
    if (aClass != null) {
      PsiClass serializableClass =  JavaPsiFacade.getInstance(aClass.getProject())
        .findClass("java.io.Serializable", ProjectScope.getAllScope(aClass.getProject()));
      // If Serializable cannot be found in the project scope, the reference is added anyway by its
      // fully qualified name. If it can be found, the reference is added only when the class does
      // not already inherit it, directly or through a supertype.
      if (serializableClass == null || !aClass.isInheritorDeep(serializableClass, null)) {
        PsiReferenceList implementsList = aClass.getImplementsList();
        assert implementsList != null;
        implementsList.addBefore(JavaPsiFacade.getInstance(aClass.getProject()).getElementFactory()
                                     .createReferenceElementByFQClassName("java.io.Serializable", aClass.getResolveScope()),
                                 null);
      }
      List<PsiField> fields = new ArrayList<PsiField>();
      for (PersistentAttribute attribute: idAttributes) {
        // Entries in idAttributes that are not flagged as id attributes are skipped.
        if (attribute.getAttributeModelHelper().isIdAttribute()) {
          PsiMember psiMember = attribute.getPsiMember();
          PsiAnnotation[] psiAnnotations =
            psiMember != null ? psiMember.getModifierList().getAnnotations() : PsiAnnotation.EMPTY_ARRAY;
          GenerateFieldOrPropertyHandler handler = ensurePropertyExistsInner(aClass, attribute.getName().getValue(),
                                                                             JpaUtil.getAttributeTypeOrDefault(attribute),
                                                                             attribute.getAttributeModelHelper().isFieldAccess() ? PropertyMemberType.FIELD : PropertyMemberType.GETTER,
                                                                             psiAnnotations);
          // The field is looked up whatever the access type; a null result is dropped, so equals
          // and hashCode cover only the fields actually found.
          ContainerUtil.addIfNotNull(fields, (PsiField)handler.findExistingMember(aClass, PropertyMemberType.FIELD));
        }
      }
      ORMToAnnotationsConverter.ensureEqualsAndHashCodeImplemented(aClass, fields);
    }
    return aClass;
  }

  public PsiMember ensurePropertyExists(final PsiClass psiClass, String name, PsiType type, final PropertyMemberType memberType,
                                        PsiAnnotation... psiAnnotations) throws IncorrectOperationException {
    GenerateFieldOrPropertyHandler handler = ensurePropertyExistsInner(psiClass, name, type, memberType, psiAnnotations);
    // Returns the member of the requested kind, which was either made just now or was already in
    // the class.
    return handler.findExistingMember(psiClass, memberType);
  }

  /**
   * Builds member prototypes for one property, inserts them into psiClass, and returns the handler
   * so callers can look up the resulting member through findExistingMember.
   */
  private static GenerateFieldOrPropertyHandler ensurePropertyExistsInner(final PsiClass psiClass,
                                                                          String name,
                                                                          PsiType type,
                                                                          final PropertyMemberType memberType,
                                                                          PsiAnnotation... psiAnnotations) throws IncorrectOperationException {
    GenerateFieldOrPropertyHandler handler =
      new GenerateFieldOrPropertyHandler(name, type, memberType, psiAnnotations);
    List<? extends GenerationInfo> prototypes = handler.generateMemberPrototypes(psiClass, ClassMember.EMPTY_ARRAY);
    // The last child's offset is used as the insertion point, so the new members go at the end of
    // the class body.
    int offset = psiClass.getLastChild().getTextOffset();
    List<? extends GenerationInfo> resultMembers = GenerateMembersUtil.insertMembersAtOffset(psiClass, offset, prototypes);
    for (GenerationInfo member: resultMembers) {
      PsiMember psiMember = member.getPsiMember();
      // generated accessors are public, fields are not
      PsiUtil.setModifierProperty(psiMember, PsiModifier.PUBLIC, !(psiMember instanceof PsiField));
    }
    return handler;
  }

  /**
   * An action that adds one attribute of a fixed AttributeType to the manipulator's target;
   * subclasses can override createAnnotations to annotate the new member.
   */
  public abstract static class MyAttributeAction<T extends ObjectManipulatorBase<? extends PersistentObject>> extends AbstractPersistenceAction<T> {

    /**
     * myFacet and myUnit are filled in by update; myInfo and myTargetManipulator are filled in by
     * preInvoke and read by invokeAction.
     */
    protected PersistenceFacet myFacet;
    protected PersistencePackage myUnit;
    protected UserResponse.AttributeInfo myInfo;
    protected PersistentRelationshipAttributeManipulator<?> myTargetManipulator;
    protected final AttributeType myAttributeType;
    /**
     * Set in update and offered as the suggested name in preInvoke.
     */
    private String myDefaultName;

    public MyAttributeAction(final T manipulator, AttributeType attributeType) {
      super(manipulator, JpaMessages.message("action.create.attr.1", attributeType.getTypeName()),
            attributeType.getTypeName(), attributeType.getIcon());
      myAttributeType = attributeType;
    }

    public Object getActionKey() {
      AttributeType annoType = AttributeType.getAnnotationAttributeType(myAttributeType);
      // Uses the annotation variant of the type when one exists, so a type and its annotation form
      // share a key.
      return annoType != null ? annoType : myAttributeType;
    }

    @Override
    public int getGroupId() {
      return 50;
    }

    @Override
    public void update(AnActionEvent event) {
      myFacet = event.getData(PersistenceDataKeys.PERSISTENCE_FACET);
      myUnit = event.getData(PersistenceDataKeys.PERSISTENCE_UNIT);
      // A type name such as "Many To One" becomes "many To One" after decapitalize, then
      // "manyToOne" once the spaces are removed.
      String defaultName = StringUtil.decapitalize(myAttributeType.getTypeName()).replace(" ", "");
      // A default name from the event takes priority over the name derived from the type.
      myDefaultName = StringUtil.notNullize(event.getData(PsiElementRenameHandler.DEFAULT_NAME), defaultName);
      // The action is enabled only with a facet; preInvoke calls myFacet without a null check, so
      // it depends on this.
      getPresentation().setEnabled(myFacet != null);
    }

    @Override
    public boolean preInvoke(UserResponse response) {
      myInfo = response.getAttributeName(
        getManipulator().getManipulatorTarget(),
        myAttributeType, getRelationshipType(), myFacet.getModelValidator(myUnit),
        JpaMessages.message("dialog.title.new.typename", getPresentation().getText()), myDefaultName);
      // Only relationship types look for the other side, which is the attribute named
      // myInfo.targetAttribute on the chosen target type.
      if (myInfo != null && getRelationshipType() != null) {
        PersistentRelationshipAttribute targetAttribute = ObjectManipulatorBase.getRelationshipTarget(myInfo.type, myInfo.targetAttribute);
        PersistentRelationshipAttributeManipulator tmp = PersistenceHelper.getHelper()
          .getManipulatorsRegistry().getManipulator(targetAttribute, PersistentRelationshipAttributeManipulator.class);
        // The registry is queried even when no target was found, but its result is dropped in that
        // case.
        myTargetManipulator = targetAttribute == null ? null : tmp;
      }
      else {
        myTargetManipulator = null;
      }
      // A cancelled dialog (null info) or an empty name stops the action.
      return myInfo != null && StringUtil.isNotEmpty(myInfo.name);
    }

    @Nullable
    protected RelationshipType getRelationshipType() { return myAttributeType.getRelationshipType(); }

    @Override
    public void addAffectedElements(@NotNull Collection<PsiElement> affectedElements) {
      getManipulator().addAffectedElements(affectedElements);
      if (myTargetManipulator != null) {
        myTargetManipulator.addAffectedElements(affectedElements);
      }
    }

    protected PsiElement getTargetElement() {
      return getManipulator().getManipulatorTarget().getIdentifyingPsiElement();
    }

    @Override
    public void invokeAction(@NotNull Collection<PsiElement> result) throws IncorrectOperationException {
      PsiClass psiClass = getManipulator().getManipulatorTargetClass();
      if (psiClass != null) {
        try {
          PsiAnnotation[] psiAnnotations = createAnnotations(psiClass);
          PsiMember targetMember = getManipulator().ensurePropertyExists(
            psiClass, myInfo.name, myInfo.type, myInfo.fieldAccess? PropertyMemberType.FIELD : PropertyMemberType.GETTER, psiAnnotations);
          if (myTargetManipulator != null) {
            // Gives the other side the new attribute's name as mappedBy, together with the
            // negation of the user's inverse choice.
            myTargetManipulator.setMappedByAndInverse(myInfo.name, !myInfo.inverse);
          }
          result.add(targetMember);
        }
        catch (IncorrectOperationException e) {
          // The checked exception is rethrown unchecked. When the target class does not resolve,
          // nothing is generated and result is left as it is.
          throw new RuntimeException(e);
        }
      }
    }

    protected PsiAnnotation[] createAnnotations(PsiClass context) throws IncorrectOperationException {
      // Default hook: the new member gets no annotations.
      return PsiAnnotation.EMPTY_ARRAY;
    }

    public AttributeType getAttributeType() {
      return myAttributeType;
    }
  }
}
