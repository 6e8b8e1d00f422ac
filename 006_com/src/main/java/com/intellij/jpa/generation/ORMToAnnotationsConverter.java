/*
 * Rewrites JPA ORM XML mapping descriptions (entities, embeddables, mapped superclasses and their
 * attributes) as javax.persistence annotations on the matching Java classes, fields and getters.
 * First, createMissingClassesAndFields creates any missing classes, id classes, fields, getters
 * and setters, and generates equals/hashCode from id fields. Then the migrate methods turn each
 * mapping element into annotation text, and each text is queued as a pending add, replace or
 * delete keyed by the PSI element it touches. processUsageInfos applies the whole queue at once,
 * shortens class references in the results and empties the queue. Lookups through findAnnotation
 * and findAddedAnnotation also see queued annotations, so a later call for the same annotation
 * merges with what an earlier call queued.
 */
package com.intellij.jpa.generation;

import com.intellij.codeInsight.generation.GenerateEqualsHelper;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.util.PackageUtil;
import com.intellij.javaee.JavaeeVersion;
import com.intellij.javaee.model.common.persistence.mapping.AttributeBase;
import com.intellij.javaee.model.common.persistence.mapping.Basic;
import com.intellij.javaee.model.common.persistence.mapping.Embedded;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethodContainer;
import com.intellij.javaee.model.common.persistence.mapping.ManyToMany;
import com.intellij.javaee.model.common.persistence.mapping.ManyToOne;
import com.intellij.javaee.model.common.persistence.mapping.OneToMany;
import com.intellij.javaee.model.common.persistence.mapping.OneToOne;
import com.intellij.javaee.model.common.persistence.mapping.PersistentObject;
import com.intellij.javaee.model.common.persistence.mapping.Transient;
import com.intellij.javaee.model.common.persistence.mapping.Version;
import com.intellij.javaee.model.xml.persistence.mapping.AccessType;
import com.intellij.javaee.model.xml.persistence.mapping.AssociationOverride;
import com.intellij.javaee.model.xml.persistence.mapping.AttributeOverride;
import com.intellij.javaee.model.xml.persistence.mapping.AttributeWithColumn;
import com.intellij.javaee.model.xml.persistence.mapping.CascadeType;
import com.intellij.javaee.model.xml.persistence.mapping.CollectionTable;
import com.intellij.javaee.model.xml.persistence.mapping.Column;
import com.intellij.javaee.model.xml.persistence.mapping.ColumnBase;
import com.intellij.javaee.model.xml.persistence.mapping.ColumnResult;
import com.intellij.javaee.model.xml.persistence.mapping.DiscriminatorType;
import com.intellij.javaee.model.xml.persistence.mapping.Embeddable;
import com.intellij.javaee.model.xml.persistence.mapping.EmbeddedId;
import com.intellij.javaee.model.xml.persistence.mapping.Entity;
import com.intellij.javaee.model.xml.persistence.mapping.EntityBase;
import com.intellij.javaee.model.xml.persistence.mapping.EntityListener;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.javaee.model.xml.persistence.mapping.EntityResult;
import com.intellij.javaee.model.xml.persistence.mapping.Enumerated;
import com.intellij.javaee.model.xml.persistence.mapping.FetchType;
import com.intellij.javaee.model.xml.persistence.mapping.FieldResult;
import com.intellij.javaee.model.xml.persistence.mapping.GenerationType;
import com.intellij.javaee.model.xml.persistence.mapping.Id;
import com.intellij.javaee.model.xml.persistence.mapping.InheritanceType;
import com.intellij.javaee.model.xml.persistence.mapping.JoinColumn;
import com.intellij.javaee.model.xml.persistence.mapping.JoinTable;
import com.intellij.javaee.model.xml.persistence.mapping.MapKey;
import com.intellij.javaee.model.xml.persistence.mapping.MappedSuperclass;
import com.intellij.javaee.model.xml.persistence.mapping.NamedNativeQuery;
import com.intellij.javaee.model.xml.persistence.mapping.NamedQuery;
import com.intellij.javaee.model.xml.persistence.mapping.PersistentObjectBase;
import com.intellij.javaee.model.xml.persistence.mapping.PrimaryKeyJoinColumn;
import com.intellij.javaee.model.xml.persistence.mapping.QueryHint;
import com.intellij.javaee.model.xml.persistence.mapping.RelationAttributeBase;
import com.intellij.javaee.model.xml.persistence.mapping.SecondaryTable;
import com.intellij.javaee.model.xml.persistence.mapping.SequenceGenerator;
import com.intellij.javaee.model.xml.persistence.mapping.SqlResultSetMapping;
import com.intellij.javaee.model.xml.persistence.mapping.Table;
import com.intellij.javaee.model.xml.persistence.mapping.TableGenerator;
import com.intellij.javaee.model.xml.persistence.mapping.Temporal;
import com.intellij.javaee.model.xml.persistence.mapping.TemporalType;
import com.intellij.javaee.model.xml.persistence.mapping.UniqueConstraint;
import com.intellij.javaee.module.JavaeeLibrariesUtil;
import com.intellij.javaee.util.AnnotationManipulator;
import com.intellij.javaee.util.AnnotationTextUtil;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiType;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.codeStyle.SuggestedNameInfo;
import com.intellij.psi.codeStyle.VariableKind;
import com.intellij.psi.impl.source.PostprocessReformattingAspect;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;
import com.intellij.psi.util.CreateClassUtil;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericAttributeValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.javaee.util.AnnotationTextUtil.quote;

/**
 * Acts as the AnnotationManipulator handed to AnnotationTextUtil.createMultiAnnotation, so
 * annotations that the helper adds, replaces or removes go into this converter's pending queue
 * instead of straight into the source.
 */
public class ORMToAnnotationsConverter implements AnnotationManipulator<PsiModifierListOwner> {
  private final Module myModule;
  private final JavaCodeStyleManager myCodeStyleManager;
  /**
   * Pending edits keyed by the element they act on: an existing annotation for replace and delete,
   * or a modifier list for additions. A later replace or delete for the same annotation overwrites
   * the earlier one, and additions to the same modifier list are merged.
   */
  private final Map<PsiElement, MyUsageInfo> usageInfos = new HashMap<PsiElement, MyUsageInfo>();
  /**
   * When true, column annotations are built without a default name, so an explicit name is always
   * written. When false, the attribute name is passed as the default, so a name equal to it can be
   * left out.
   */
  private boolean myAddDefaultNames;  
  /**
   * Maps "xmlName:qualifiedClassName" to the real field name and real getter property name
   * recorded by ensurePropertyExists, so later lookups find members whose names differ from the
   * XML name.
   */
  private final Map<String, Pair<String, String>> myAttributeNameMap = new HashMap<String, Pair<String, String>>();

  /**
   * Defaults to writing explicit column names. Only the code style manager is resolved up front,
   * from the module's project.
   */
  public ORMToAnnotationsConverter(final Module module) {
    myModule = module;
    myCodeStyleManager = JavaCodeStyleManager.getInstance(module.getProject());
    myAddDefaultNames = true;
  }

  /**
   * Affects only annotation text built after the call, because column text is generated when each
   * attribute is migrated, not when changes are applied.
   */
  public void setAddDefaultNames(boolean addDefaultNames) {
    myAddDefaultNames = addDefaultNames;
  }

  /**
   * Replace and delete entries always overwrite the slot for their annotation. After that put, the
   * lookup returns the same entry, so neither branch below runs for them.
   */
  private void addUsageInfo(MyUsageInfo info) {
    if (info instanceof ReplaceUsageInfo || info instanceof DeleteUsageInfo) {
      usageInfos.put(info.getElement(), info);
    }

    // For an addition, the first queued element on a modifier list claims the slot. Later
    // additions for the same list are appended to it, so all of them are inserted in one pass, in
    // queued order.
    final MyUsageInfo usageInfo = usageInfos.get(info.getElement());
    if (usageInfo == null) {
      usageInfos.put(info.getElement(), info);
    }
    else if (usageInfo instanceof AddUsageInfo) {
      AddUsageInfo addUsageInfo = (AddUsageInfo)usageInfo;
      addUsageInfo.list.addAll(((AddUsageInfo)info).list);
    }
  }

  /**
   * Applies every queued edit only if all target elements can be written. Otherwise nothing is
   * applied, but the queue is still cleared.
   */
  private void processUsageInfos() throws Exception {
    if (CommonRefactoringUtil.checkReadOnlyStatusRecursively(myModule.getProject(), usageInfos.keySet())) {
      final Collection<MyUsageInfo> myUsageInfos = usageInfos.values();
      List<PsiElement> results = new ArrayList<PsiElement>();
      // All edits run before any shortening. That way a reference is shortened only in its final
      // tree, and the isValid check below skips elements that a later edit has replaced or
      // deleted.
      for (MyUsageInfo info : myUsageInfos) {
        results.add(info.processUsage());
      }

      // Delete entries return null, and entries whose target could not be modified also return
      // null, so these are skipped here.
      for (PsiElement result : results) {
        if (result != null && result.isValid()) {
          myCodeStyleManager.shortenClassReferences(result);
        }
      }
    }
    // Clearing even when the read-only check failed means a retry has to run the migration again
    // to rebuild the queue.
    clear();
  }

  /**
   * Returns the newest version of an annotation, taking queued edits into account. A queued
   * replacement for the existing annotation wins first, then a queued addition with the same
   * qualified name on that modifier list, and otherwise the annotation as it stands in the source
   * (possibly null).
   */
  private PsiAnnotation findAddedAnnotation(PsiModifierList modifierList, PsiAnnotation psiCurrentAnno, String annotationName) {
    if (psiCurrentAnno != null) {
      UsageInfo info = usageInfos.get(psiCurrentAnno);
      if (info instanceof ReplaceUsageInfo) {
        ReplaceUsageInfo replaceUsageInfo = (ReplaceUsageInfo)info;
        return (PsiAnnotation)replaceUsageInfo.myNewElement;
      }
    }

    // Queued additions are matched by qualified name. Because of this, two createAnnotation calls
    // for, say, javax.persistence.Id on one member yield one annotation, not two.
    if (modifierList != null) {
      MyUsageInfo info = usageInfos.get(modifierList);
      if (info instanceof AddUsageInfo) {
        AddUsageInfo addUsageInfo = (AddUsageInfo)info;
        for (PsiElement psiElement : addUsageInfo.list) {
          if (psiElement instanceof PsiAnnotation) {
            PsiAnnotation psiAnnotation = (PsiAnnotation)psiElement;
            if (annotationName.equals(psiAnnotation.getQualifiedName())) {
              return psiAnnotation;
            }
          }
        }
      }
    }
    return psiCurrentAnno;
  }

  private void clear() {
    usageInfos.clear();
  }

  /**
   * Runs the whole conversion. It starts from an empty queue, ensures classes and members exist,
   * converts every entity, then every embeddable, then every mapped superclass of each mapping
   * list, and finally applies all queued edits in one step.
   */
  public void migrateORM(final List<EntityMappings> entityMappingsList) throws Exception {
    clear();

    // A false result means some class needed for the mapping is read-only. In that case no
    // annotations are generated.
    if (!createMissingClassesAndFields(entityMappingsList)) {
      return;
    }

    for (EntityMappings entityMappings : entityMappingsList) {
      for (Entity entity : entityMappings.getEntities()) {
        migrateEntity(entityMappings, entity);
      }

      for (Embeddable embeddable : entityMappings.getEmbeddables()) {
        migrateEmbeddable(entityMappings, embeddable);
      }

      for (MappedSuperclass mappedSuperclass : entityMappings.getMappedSuperclasses()) {
        migrateMappedSuperClass(entityMappings,mappedSuperclass);
      }
    }
    // Nothing reaches the source files until this point. All migrate calls above only fill
    // usageInfos.
    processUsageInfos();
  }

  /**
   * Applies edits queued by direct calls to the public create*Attribute methods, which queue edits
   * but do not apply them.
   */
  public void applyChanges() throws Exception {
    processUsageInfos();
  }

  /**
   * Returns false without changing anything if any already resolved entity, embeddable, mapped
   * superclass or id class is read-only. Otherwise it creates the missing classes and members for
   * each mapping list. The first member-creation failure is rethrown once all objects of that list
   * have been handled.
   */
  public boolean createMissingClassesAndFields(List<EntityMappings> entityMappingsList) throws Exception {
    // Flushes formatting that the platform has postponed, so the PSI edits below work on an
    // up-to-date tree.
    PostprocessReformattingAspect.getInstance(myModule.getProject()).doPostponedFormatting();

    // Only classes that already resolve are collected for the read-only check. Classes created
    // below are new and do not need it.
    final List<PsiClass> psiClasses = new ArrayList<PsiClass>();
    for (EntityMappings entityMappings : entityMappingsList) {
      for (Entity entity : entityMappings.getEntities()) {
        ContainerUtil.addIfNotNull(psiClasses, entity.getClazz().getValue());
        ContainerUtil.addIfNotNull(psiClasses, entity.getIdClass().getClazz().getValue());
      }

      for (Embeddable embeddable : entityMappings.getEmbeddables()) {
        ContainerUtil.addIfNotNull(psiClasses, embeddable.getClazz().getValue());
      }

      for (MappedSuperclass mappedSuperclass : entityMappings.getMappedSuperclasses()) {
        ContainerUtil.addIfNotNull(psiClasses, mappedSuperclass.getClazz().getValue());
        ContainerUtil.addIfNotNull(psiClasses, mappedSuperclass.getIdClass().getClazz().getValue());
      }
    }

    if (!CommonRefactoringUtil.checkReadOnlyStatusRecursively(myModule.getProject(), psiClasses)) {
      return false;
    }

    // Holds only the first IncorrectOperationException from ensurePropertiesImplemented, so a
    // failing attribute does not stop the other attributes or objects.
    final Ref<Exception> exception = new Ref<Exception>();
    for (final EntityMappings entityMappings : entityMappingsList) {
      // The same processor serves entities, embeddables and mapped superclasses. It always returns
      // true, so a failure on one object never stops the rest.
      final Processor<PersistentObjectBase> processor = persistentObject -> {
        PsiClass psiObjectClass;
        try {
          psiObjectClass = ensureClassExists(persistentObject);
        }
        catch (IncorrectOperationException e) {
          // A class that cannot be created is reported in a dialog, and that object is skipped;
          // its attributes and id class are not processed.
          Messages.showErrorDialog(myModule.getProject(), e.getMessage(), IdeBundle.message("title.cannot.create.class"));
          return true;
        }

        // The access type decides whether each attribute becomes a field or a getter with setter
        // and backing field.
        final AccessType accessType = getAccessType(persistentObject, entityMappings);
        final List<? extends AttributeBase> attrList = persistentObject.getAllAttributes();

        // ensureClassExists may return null, for example when the object has no usable class name.
        // In that case no members are created, but the id class below is still handled.
        if (psiObjectClass != null) {
          ensurePropertiesImplemented(psiObjectClass, accessType, false, attrList, entityMappingsList, exception);
        }

        // Only entity-like objects can name an id class; embeddables never reach this branch.
        if (persistentObject instanceof EntityBase) {
          final EntityBase entityBase = (EntityBase)persistentObject;
          final GenericAttributeValue<PsiClass> clazz = entityBase.getIdClass().getClazz();
          PsiClass idClass = clazz.getValue();
          try {
            // An id class named in XML but not resolved is created. JpaUtil.getQualifiedName
            // resolves the written name against the object's mapping, so a short name can get a
            // package prefix.
            if (!StringUtil.isEmpty(clazz.getStringValue()) && idClass == null) {
              //noinspection ConstantConditions
              idClass = createClass(myModule, JpaUtil.getQualifiedName(persistentObject, clazz.getStringValue()));
            }

            if (idClass != null) {
              final PsiClass serializableClass = JavaPsiFacade.getInstance(idClass.getProject()).findClass(
                "java.io.Serializable", ProjectScope.getAllScope(idClass.getProject()));
              // The id class is made to implement java.io.Serializable unless it already does
              // directly or through a supertype. This step is skipped if Serializable itself
              // cannot be found in the project scope.
              if (serializableClass != null && !idClass.isInheritor(serializableClass, true)) {
                idClass.getImplementsList().addAfter(JavaPsiFacade.getInstance(idClass.getProject()).getElementFactory()
                                                       .createClassReferenceElement(serializableClass), null);
              }
            }

          }
          catch (IncorrectOperationException e) {
            Messages.showErrorDialog(myModule.getProject(), e.getMessage(), IdeBundle.message("title.cannot.create.class"));
            return true;
          }

          // Only Id and EmbeddedId attributes are copied to the id class, and they get the same
          // access type and default types as on the owning class.
          if (idClass != null) {
            ensurePropertiesImplemented(idClass, accessType, true, attrList, entityMappingsList, exception);
          }
        }
        return true;
      };

      // For each mapping list, entities run first, then embeddables, then mapped superclasses. The
      // collected exception is checked only after all three, so the rest of the list is still
      // processed.
      ContainerUtil.process(entityMappings.getEntities(), processor);
      ContainerUtil.process(entityMappings.getEmbeddables(), processor);
      ContainerUtil.process(entityMappings.getMappedSuperclasses(), processor);

      if (!exception.isNull()) {
        throw exception.get();
      }
    }
    return true;
  }

  /**
   * Ensures each attribute has a backing member and collects the fields of the id attributes,
   * which then drive equals/hashCode generation. A failure on one attribute is recorded in the
   * shared Ref, but only if it is the first one, and the loop goes on.
   */
  private void ensurePropertiesImplemented(final PsiClass psiClass, final AccessType accessType, boolean idAttrsOnly,
                                           final List<? extends AttributeBase> attrList, final List<EntityMappings> entityMappingsList, Ref<Exception> exception) {
    final List<PsiField> idFields = new ArrayList<PsiField>();
    for (AttributeBase attributeBase : attrList) {
      try {
        // Both Id and EmbeddedId count as id attributes. With idAttrsOnly true (the id class
        // case), every other attribute is skipped.
        final boolean idAttr = attributeBase instanceof Id || attributeBase instanceof EmbeddedId;
        if (!idAttr && idAttrsOnly) continue;
        final PsiField psiField =
          ensurePropertyExists(attributeBase.getName().getValue(), accessType,
                               getDefaultType((com.intellij.javaee.model.xml.persistence.mapping.AttributeBase)attributeBase, entityMappingsList), psiClass);
        // Under property access ensurePropertyExists can return null when a getter exists without
        // a field. That id then adds nothing to equals/hashCode.
        if (idAttr) {
          ContainerUtil.addIfNotNull(idFields, psiField);
        }
      }
      catch (IncorrectOperationException e) {
        if (exception.isNull()) {
          exception.set(e);
        }
      }
    }
    // Runs even when some attributes failed, using whatever id fields were collected. With no id
    // fields it does nothing.
    ensureEqualsAndHashCodeImplemented(psiClass, idFields);
  }

  public static void ensureEqualsAndHashCodeImplemented(PsiClass aClass, final Collection<PsiField> idFields) {
    // Nothing to compare, so no equals/hashCode is generated.
    if (idFields.isEmpty()) return;
    final PsiField[] psiFields = idFields.toArray(PsiField.EMPTY_ARRAY);
    // The same id fields are used for equals and for hashCode, and no field is marked non-null.
    // The helper's default template is used when the current one does not apply.
    new GenerateEqualsHelper(aClass.getProject(), aClass, psiFields, psiFields, PsiField.EMPTY_ARRAY, false)
      .executeWithDefaultTemplateWhenNotApplicable();
  }

  /**
   * Makes sure a field (field access) or a getter with setter and backing field (property access) exists
   * for property 'name' in the 'psiClass', creating the missing members with the given type.
   *
   * @param name name of the property
   * @param accessType type of access. Getter used if it is property access, or field access otherwise.
   * @param defaultType name of the type to use for created members
   * @param psiClass target class
   * @return the field of the property, or null if there is none.
   * @throws IncorrectOperationException Something went wrong
   */
  public PsiField ensurePropertyExists(String name, final AccessType accessType, final String defaultType, final PsiClass psiClass) throws IncorrectOperationException {
    // The XML name becomes a valid Java identifier first, for example "class" becomes "clazz" and
    // "first name" becomes "first_name". The name map below is keyed by this fixed name.
    name = fixPropertyName(name, PsiNameHelper.getInstance(psiClass.getProject()));

    // Looked up in FIELD order, so slot 0 is always the field and slot 1 the getter, whatever the
    // real access type is.
    final PsiMember[] psiMember = findPropertyPsiMember(name, AccessType.FIELD, psiClass);
    // A missing field is created only for field access or unknown access. Under property access a
    // missing getter is created instead, and that path also creates the backing field and a
    // setter.
    if (psiMember[0] == null && (accessType == null || accessType == AccessType.FIELD)) {
      psiMember[0] = createPropertyField(psiClass, name, name, defaultType, true); //use field access
    }
    else if (psiMember[1] == null && accessType == AccessType.PROPERTY) {
      psiMember[1] = createPropertyGetter(psiClass, name, defaultType, psiMember);
    }

    // The member that must exist for the chosen access. A field for FIELD or null access, a getter
    // for PROPERTY.
    final PsiMember targetMember = psiMember[accessType == null || accessType == AccessType.FIELD ? 0 : 1];
    assert targetMember != null;
    // Records the real member names under "fixedName:qualifiedClassName". Later lookups through
    // findPropertyPsiMember then resolve to these exact members, even when the generated getter's
    // property name differs.
    myAttributeNameMap.put(name + ":" + psiClass.getQualifiedName(), Pair.create(psiMember[0] == null ? null : psiMember[0].getName(),
                                                                                 psiMember[1] == null
                                                                                    ? null : PropertyUtilBase.getPropertyNameByGetter((PsiMethod)psiMember[1])));
    // Field and getter lookups include superclasses. If the member was found in a superclass, that
    // superclass is marked as a mapped superclass so its mapping annotations are honored.
    if (targetMember.getContainingClass() != psiClass) {
      createAnnotation(targetMember.getContainingClass(), "javax.persistence.MappedSuperclass", true);
    }
    // The field is returned even under property access, so callers can use it for equals/hashCode.
    // It is null if a getter already existed without a field.
    return (PsiField)psiMember[0];
  }

  /**
   * Returns the class the mapping already resolves to, or creates one from the object's qualified
   * name. A failure to create the class surfaces as IncorrectOperationException.
   */
  @Nullable
  public PsiClass ensureClassExists(final PersistentObject obj) throws IncorrectOperationException {
    final PsiClass aClass = obj.getClazz().getValue();
    if (aClass != null) return aClass;
    return createClass(myModule, JpaUtil.getQualifiedName(obj));
  }

  /**
   * Mapped superclasses with no resolved class are skipped. Missing classes should already have
   * been created by createMissingClassesAndFields.
   */
  private void migrateMappedSuperClass(final EntityMappings entityMappings, final MappedSuperclass mappedSuperclass) throws Exception {
    final PsiClass psiTargetClass = mappedSuperclass.getClazz().getValue();
    if (psiTargetClass == null) return;

    // The true argument passed to createAnnotation is the merge flag, so existing attributes of an
    // existing annotation are combined with the new ones.
    createAnnotation(psiTargetClass, "javax.persistence.MappedSuperclass", true);

    migrateEntityBase(entityMappings, mappedSuperclass, psiTargetClass);

    // Shortens references already in the class. Queued annotations are shortened separately once
    // processUsageInfos applies them.
    JavaCodeStyleManager.getInstance(psiTargetClass.getProject()).shortenClassReferences(psiTargetClass);
  }

  /**
   * Annotates each resolved callback method with the annotation its listener type names. Methods
   * that do not resolve are skipped. Only the last failure is kept, and it is rethrown after every
   * method has been tried.
   */
  private void createEntityListenerAnnotations(final EntityListenerMethodContainer entity) throws Exception {
    Ref<IncorrectOperationException> ref = new Ref<IncorrectOperationException>();
    // The callback returns true on every path, so one failing method does not stop the walk over
    // the remaining listener methods.
    entity.processEntityListenerMethods(null, listenerMethod -> {
      if (listenerMethod.getMethod() != null) {
        try {
          createAnnotation(listenerMethod.getMethod(), listenerMethod.getType().getMethodAnnotation(), true);
        }
        catch (IncorrectOperationException e) {
          ref.set(e);
        }
      }
      return true;
    });

    if (ref.get() != null) {
      throw ref.get();
    }
  }

  /**
   * Embeddables get the class-level annotation and their attributes only. Listeners, id classes
   * and table settings belong to entities and mapped superclasses.
   */
  private void migrateEmbeddable(final EntityMappings entityMappings, final Embeddable embeddable) throws Exception {
    final PsiClass psiTargetClass = embeddable.getClazz().getValue();
    if (psiTargetClass == null) return;

    createAnnotation(psiTargetClass, "javax.persistence.Embeddable", true);

    // Attribute annotations are queued after the class annotation, but all of them are written
    // together later by processUsageInfos.
    migrateAttributes(embeddable, psiTargetClass, entityMappings);

    JavaCodeStyleManager.getInstance(psiTargetClass.getProject()).shortenClassReferences(psiTargetClass);
  }

  /**
   * Converts one entity. The steps below queue the class annotations first, then listener and
   * attribute annotations through migrateEntityBase, then table, key, inheritance, discriminator,
   * generator, override, query and result-mapping annotations.
   */
  private void migrateEntity(final EntityMappings entityMappings, final Entity entity) throws Exception {
    final PsiClass psiTargetClass = entity.getClazz().getValue();
    if (psiTargetClass == null) return;

    String entityName = entity.getName().getValue();
    // createAnnotation arguments come in triples: attribute name, value text, and the value
    // treated as the default. Here the entity name is checked against the quoted simple class
    // name, e.g. entity "Order" on class Order.
    createAnnotation(psiTargetClass, "javax.persistence.Entity", true, "name",
                     AnnotationTextUtil.quote(entityName), AnnotationTextUtil.quote(psiTargetClass.getName()));
    migrateEntityBase(entityMappings, entity, psiTargetClass);

    // The entity name serves as the default table name, so a table whose name matches the entity
    // name compares equal to the default.
    createTableAnnotation(psiTargetClass, entity.getTable(), entityName);
    createSecondaryTablesAnnotation(entity.getSecondaryTables(), psiTargetClass);

    // An empty list produces no annotation at all, rather than an empty array.
    if (entity.getPrimaryKeyJoinColumns().size() > 0) {
      createAnnotation(psiTargetClass, "javax.persistence.PrimaryKeyJoinColumns", true, "value",
                       createPkJoinColumnsArray(entity.getPrimaryKeyJoinColumns(), psiTargetClass), null);
    }

    // The strategy is written as a constant reference, e.g. JOINED becomes
    // "javax.persistence.InheritanceType.JOINED", and SINGLE_TABLE is given as the default.
    final InheritanceType inheritanceType = entity.getInheritance().getStrategy().getValue();
    if (inheritanceType != null) {
      createAnnotation(psiTargetClass, "javax.persistence.Inheritance", true, "strategy",
                       "javax.persistence.InheritanceType." + inheritanceType.name(),
                       "javax.persistence.InheritanceType." + InheritanceType.SINGLE_TABLE.name());
    }

    final String discriminatorValue = entity.getDiscriminatorValue().getValue();
    if (discriminatorValue != null) {
      createAnnotation(psiTargetClass, "javax.persistence.DiscriminatorValue", true,
                       "value", AnnotationTextUtil.quote(discriminatorValue), null);
    }

    // These XML elements are used only if their tag is present. A tag with no attributes still
    // yields a bare annotation.
    if (entity.getDiscriminatorColumn().getXmlTag() != null) {
      final DiscriminatorType type = entity.getDiscriminatorColumn().getDiscriminatorType().getValue();

      createAnnotation(psiTargetClass, "javax.persistence.DiscriminatorColumn", true,
                       "name", AnnotationTextUtil.quote(entity.getDiscriminatorColumn().getName().getValue()), null,
                       "discriminatorType", type == null ? null : "javax.persistence.DiscriminatorType." + type.name(),
                       "javax.persistence.DiscriminatorType." + DiscriminatorType.STRING.name(),
                       "columnDefinition", AnnotationTextUtil.quote(entity.getDiscriminatorColumn().getColumnDefinition().getValue()), null,
                       "length", toString(entity.getDiscriminatorColumn().getLength().getValue()), null);
    }

    // initialValue and allocationSize are turned into text by the null-keeping toString helper, so
    // an attribute missing from XML stays null.
    if (entity.getSequenceGenerator().getXmlTag() != null) {
      final SequenceGenerator generator = entity.getSequenceGenerator();
      createAnnotation(psiTargetClass, "javax.persistence.SequenceGenerator", true,
                       "name", AnnotationTextUtil.quote(generator.getName().getValue()), null,
                       "sequenceName", AnnotationTextUtil.quote(generator.getTableName().getValue()), null,
                       "initialValue", toString(generator.getInitialValue().getValue()), null,
                       "allocationSize", toString(generator.getAllocationSize().getValue()), null);
    }

    if (entity.getTableGenerator().getXmlTag() != null) {
      final TableGenerator generator = entity.getTableGenerator();
      createAnnotation(psiTargetClass, "javax.persistence.TableGenerator", true,
                       "name", AnnotationTextUtil.quote(generator.getName().getValue()), null,
                       "catalog", AnnotationTextUtil.quote(generator.getCatalog().getStringValue()), null,
                       "schema", AnnotationTextUtil.quote(generator.getSchema().getStringValue()), null,
                       "pkColumnName", AnnotationTextUtil.quote(generator.getPkColumnName().getStringValue()), null,
                       "valueColumnName", AnnotationTextUtil.quote(generator.getValueColumnName().getStringValue()), null,
                       "pkColumnValue", AnnotationTextUtil.quote(generator.getPkColumnValue().getStringValue()), null,
                       "initialValue", toString(generator.getInitialValue().getValue()), null,
                       "allocationSize", toString(generator.getAllocationSize().getValue()), null,
                       "uniqueConstraints", createUniqueConstraintsArray(generator.getUniqueConstraints(), psiTargetClass), null);
    }

    // Overrides, queries and result-set mappings may each hold several items.
    // createMultiAnnotation decides between a single annotation and the plural container form.
    createAttributeOverridesAnnotation(entity.getAttributeOverrides(), psiTargetClass);
    createAssociationOverridesAnnotation(entity.getAssociationOverrides(), psiTargetClass);

    createNamedQueriesAnnotation(entity.getNamedQueries(), psiTargetClass, false);
    createNamedQueriesAnnotation(entity.getNamedNativeQueries(), psiTargetClass, true);

    createSqlResultSetMappingsAnnotation(entity.getSqlResultSetMappings(), psiTargetClass, entityMappings);

    // Shortens class references already in the entity class. The queued annotations are shortened
    // when they are applied.
    JavaCodeStyleManager.getInstance(psiTargetClass.getProject()).shortenClassReferences(psiTargetClass);
  }

  /**
   * Each mapping is turned into annotation text. A mapping whose text fails is dropped from the
   * list, so annotations for the remaining mappings are still queued before the first stored
   * failure is rethrown.
   */
  private void createSqlResultSetMappingsAnnotation(List<SqlResultSetMapping> list, PsiClass psiTargetClass,
                                                    final EntityMappings entityMappings) throws Exception {
    final Ref<IncorrectOperationException> error = new Ref<IncorrectOperationException>();

    createMultiAnnotation(list, psiTargetClass, "javax.persistence.SqlResultSetMapping", "javax.persistence.SqlResultSetMappings", mapping -> {
      try {
        return createSqlResultSetMappingsAnnotationText(mapping, psiTargetClass, entityMappings);
      }
      catch (IncorrectOperationException e) {
        error.set(e);
      }
      return null;
    });

    if (!error.isNull()) {
      throw error.get();
    }
  }

  private String createSqlResultSetMappingsAnnotationText(final SqlResultSetMapping mapping,
                                                          PsiClass psiTargetClass,
                                                          final EntityMappings entityMappings) throws IncorrectOperationException {
    final List<String> entityResultList = new ArrayList<String>();
    for (EntityResult entityResult : mapping.getEntityResults()) {
      // An unqualified class name gets the mapping's package, e.g. "Order" with package "com.acme"
      // becomes "com.acme.Order". A name that already contains a dot is kept as written.
      String className = getClassQName(entityResult.getEntityClass().getStringValue(), entityMappings.getPackage().getStringValue());

      final List<String> fieldResultList = new ArrayList<String>();
      for (FieldResult fieldResult : entityResult.getFieldResults()) {
        String text = AnnotationTextUtil.createAnnotationText(psiTargetClass, "javax.persistence.FieldResult",
                                                              true, null,
                                                              "name", quote(fieldResult.getName().getValue()), null,
                                                              "column", quote(fieldResult.getColumn().getStringValue()), null);
        fieldResultList.add(text);
      }

      // A null class name leaves entityClass out. The field results become an array initializer of
      // annotation texts.
      String text = AnnotationTextUtil.createAnnotationText(psiTargetClass, "javax.persistence.EntityResult",
                                                            true, null,
                                                            "entityClass", className == null ? null : className + ".class", null,
                                                            "fields", AnnotationTextUtil.createStringArrayInitializer(fieldResultList), null,
                                                            "discriminatorColumn", quote(entityResult.getDiscriminatorColumn().getStringValue()), null);
      entityResultList.add(text);
    }

    // Column results become plain names, not annotations. The extra quote argument in the return
    // statement below turns them into string literals.
    final List<String> columnResultList = new ArrayList<String>();
    for (ColumnResult columnResult : mapping.getColumnResults()) {
      columnResultList.add(columnResult.getName().getStringValue());
    }

    // Built with merge set to false and no current annotation, since the text is always a fresh
    // element for the multi-annotation helper.
    return AnnotationTextUtil.createAnnotationText(psiTargetClass, "javax.persistence.SqlResultSetMapping",
                                                            false, null,
                                                            "name", quote(mapping.getName().getValue()), null,
                                                            "entities", AnnotationTextUtil.createStringArrayInitializer(entityResultList), null,
                                                            "columns", AnnotationTextUtil.createStringArrayInitializer(columnResultList, "\""), null);
  }

  private void createNamedQueriesAnnotation(List<? extends NamedQuery> list,
                                            PsiClass psiTargetClass,
                                            final boolean isNative) throws Exception {
    // The isNative flag picks both the single and the plural annotation names. The text builder
    // below checks the concrete query type again, because native queries carry extra attributes.
    final Ref<IncorrectOperationException> error = new Ref<IncorrectOperationException>();

    //noinspection unchecked
    createMultiAnnotation(list, psiTargetClass, isNative ? "javax.persistence.NamedNativeQuery" : "javax.persistence.NamedQuery",
                          isNative ? "javax.persistence.NamedNativeQueries" : "javax.persistence.NamedQueries", namedQuery -> {
      try {
        return createNamedQueryAnnotationText(namedQuery, psiTargetClass);
      }
      catch (IncorrectOperationException e) {
        error.set(e);
      }
      return null;
    });

    if (!error.isNull()) {
      throw error.get();
    }
  }

  /**
   * Native queries add resultClass and resultSetMapping. resultClass is used as written in XML
   * with ".class" appended; unlike entity results, no package is prepended.
   */
  private String createNamedQueryAnnotationText(final NamedQuery queryBase,
                                          PsiClass psiTargetClass) throws IncorrectOperationException {
    if (queryBase instanceof NamedNativeQuery) {
      NamedNativeQuery query = (NamedNativeQuery)queryBase;
      final String resultClass = query.getResultClass().getStringValue();
      return AnnotationTextUtil.createAnnotationText(psiTargetClass, "javax.persistence.NamedNativeQuery", true, null,
                                                     "name", AnnotationTextUtil.quote(query.getName().getValue()), null,
                                                     "query", AnnotationTextUtil.quote(query.getQuery().getValue()), null,
                                                     "hints", createHintsArray(query.getHints(), psiTargetClass), null,
                                                     "resultClass", resultClass == null ? null : resultClass + ".class", null,
                                                     "resultSetMapping", AnnotationTextUtil.quote(query.getResultSetMapping().getValue()), null);
    }

    final NamedQuery query = queryBase;
    return AnnotationTextUtil.createAnnotationText(psiTargetClass, "javax.persistence.NamedQuery", true, null,
                                                   "name", AnnotationTextUtil.quote(query.getName().getValue()), null,
                                                   "query", AnnotationTextUtil.quote(query.getQuery().getValue()), null,
                                                   "hints", createHintsArray(query.getHints(), psiTargetClass), null);
  }

  /**
   * Returns null for no hints, so the hints attribute is treated like any other absent value.
   */
  private static String createHintsArray(List<QueryHint> hints, PsiClass psiTargetClass) throws IncorrectOperationException {
    if (hints.size() == 0) return null;

    List<String> annoList = new ArrayList<String>();
    for (QueryHint hint : hints) {
      String text =
        AnnotationTextUtil.createAnnotationText(psiTargetClass, "javax.persistence.QueryHint", true, null,
                                                "name", AnnotationTextUtil.quote(hint.getName().getValue()), null,
                                                "value", AnnotationTextUtil.quote(hint.getValue().getValue()), null);

      annoList.add(text);
    }
    return AnnotationTextUtil.createStringArrayInitializer(annoList);
  }

  /**
   * Shared by entities and mapped superclasses. It covers the object's own listener methods, the
   * listener exclusion flags, the entity listener classes with their callbacks, the id class, and
   * then all attributes.
   */
  private void migrateEntityBase(final EntityMappings entityMappings, final EntityBase entity, final PsiClass psiTargetClass)
    throws Exception {
    createEntityListenerAnnotations(entity);

    // A flag that is missing or false adds nothing. Only an explicit true produces the marker
    // annotation.
    Boolean exludeDefListeners = entity.getExcludeDefaultListeners().getValue();
    if (exludeDefListeners != null && exludeDefListeners) {
      createAnnotation(psiTargetClass, "javax.persistence.ExcludeDefaultListeners", true);
    }

    Boolean exludeSuperListeners = entity.getExcludeSuperclassListeners().getValue();
    if (exludeSuperListeners != null && exludeSuperListeners) {
      createAnnotation(psiTargetClass, "javax.persistence.ExcludeSuperclassListeners", true);
    }

    // Listener classes are listed as written in XML, each followed by ".class". Their callback
    // methods are annotated only when the listener class resolves.
    if (entity.getEntityListeners().getEntityListeners().size() > 0) {
      final List<String> classNamesList = new ArrayList<String>();
      for (EntityListener entityListener : entity.getEntityListeners().getEntityListeners()) {
        classNamesList.add(entityListener.getClazz().getStringValue());
        final PsiClass psiListenerClass = entityListener.getClazz().getValue();
        if (psiListenerClass != null) {
          createEntityListenerAnnotations(entityListener);
        }
      }

      createAnnotation(psiTargetClass, "javax.persistence.EntityListeners", true, "value",
                       AnnotationTextUtil.createStringArrayInitializer(classNamesList, null, ".class"), null);
    }

    // The id class name is qualified with the mapping's package the same way result classes are. A
    // tag without a class name yields null and no annotation.
    if (entity.getIdClass().getXmlTag() != null) {
      final String idClass = getClassQName(entity.getIdClass().getClazz().getStringValue(), entityMappings.getPackage().getStringValue());
      if (idClass != null) {
        createAnnotation(psiTargetClass, "javax.persistence.IdClass", true, "value", idClass + ".class", null);
      }
    }

    // Attributes are migrated last, after the class-level annotations.
    migrateAttributes(entity, psiTargetClass, entityMappings);
  }

  /**
   * Dispatches each attribute to the creator for its kind, using the object's effective access
   * type. Relation creators also get the mapping's package so short target entity names can be
   * qualified.
   */
  private void migrateAttributes(final PersistentObjectBase persistent, final PsiClass psiTargetClass, final EntityMappings entityMappings)
    throws IncorrectOperationException {
    Ref<IncorrectOperationException> error = new Ref<IncorrectOperationException>();

    final AccessType accessType = getAccessType(persistent, entityMappings);
    String defaultPackage = entityMappings.getPackage().getStringValue();

    // Each attribute goes to at most one branch; the first matching instanceof wins. An attribute
    // of a kind not listed here is left without annotations.
    for (PersistentAttribute attribute : persistent.getObjectModelHelper().getAttributes()) {
      try {
        if (attribute instanceof Basic) {
          Basic basic = (Basic)attribute;

          createBasicAttribute(basic, accessType, psiTargetClass);
        }
        else if (attribute instanceof com.intellij.javaee.model.common.persistence.mapping.EmbeddedId) {
          com.intellij.javaee.model.common.persistence.mapping.EmbeddedId embeddedId =
            (com.intellij.javaee.model.common.persistence.mapping.EmbeddedId)attribute;

          createEmbeddedIdAttribute(embeddedId, accessType, psiTargetClass);
        }
        else if (attribute instanceof com.intellij.javaee.model.common.persistence.mapping.Id) {
          com.intellij.javaee.model.common.persistence.mapping.Id id = (com.intellij.javaee.model.common.persistence.mapping.Id)attribute;

          createIdAttribute(id, accessType, psiTargetClass);
        }
        else if (attribute instanceof Embedded) {
          Embedded embedded = (Embedded)attribute;

          createEmbeddedAttribute(embedded, accessType, psiTargetClass);
        }
        else if (attribute instanceof Version) {
          Version version = (Version)attribute;

          createVersionAttribute(version, accessType, psiTargetClass);
        }
        else if (attribute instanceof Transient) {
          Transient transientAttribute = (Transient)attribute;

          createTransientAttribute(transientAttribute, accessType, psiTargetClass);
        }
        else if (attribute instanceof ManyToOne) {
          ManyToOne manyToOne = (ManyToOne)attribute;

          createManyToOneAttribute(manyToOne, accessType, psiTargetClass, defaultPackage);
        }
        else if (attribute instanceof OneToMany) {
          OneToMany oneToMany = (OneToMany)attribute;

          createOneToManyAttribute(oneToMany, accessType, psiTargetClass, defaultPackage);
        }
        else if (attribute instanceof OneToOne) {
          OneToOne oneToOne = (OneToOne)attribute;

          createOneToOneAttribute(oneToOne, accessType, psiTargetClass, defaultPackage);
        }
        else if (attribute instanceof ManyToMany) {
          ManyToMany manyToMany = (ManyToMany)attribute;

          createManyToManyAttribute(manyToMany, accessType, psiTargetClass, defaultPackage);
        }
      }
      catch (IncorrectOperationException e) {
        error.set(e);
      }
    }
  }

  /**
   * Every relation creator follows the same pattern. It finds the annotated member (slot 0) and
   * the other member (slot 1), returns if slot 0 is missing, writes the relation annotation on
   * slot 0 and removes it from slot 1, drops the competing relation annotations, then adds map
   * key, order and join annotations.
   */
  public void createManyToManyAttribute(ManyToMany commonManyToMany,
                                        AccessType accessType,
                                        PsiClass psiTargetClass,
                                        String defaultPackage) throws IncorrectOperationException {
    final com.intellij.javaee.model.xml.persistence.mapping.ManyToMany manyToMany =
      (com.intellij.javaee.model.xml.persistence.mapping.ManyToMany)commonManyToMany;
    // Slot order follows the access type: field first for field access, getter first for property
    // access.
    final PsiMember[] psiMember = findPropertyPsiMember(manyToMany.getName().getValue(), accessType, psiTargetClass);
    if (psiMember[0] == null) return;
    final FetchType fetch = manyToMany.getFetch().getValue();
    String targetEntity = getClassQName(manyToMany.getTargetEntityClass().getStringValue(), defaultPackage);
    // The target entity type is deduced from the member's declared type, so a targetEntity equal
    // to it compares equal to the default.
    String targetEntityDef = getTargetEntityClassName(psiMember[0]);
    createAnnotation(psiMember, "javax.persistence.ManyToMany", true,
                     "cascade", createCascadeArrayInitializer(manyToMany.getCascade()), null,
                     "fetch", fetch == null ? null : "javax.persistence.FetchType." + fetch.name(), null,
                     "mappedBy", quote(manyToMany.getMappedBy().getStringValue()), null,
                     "targetEntity", targetEntity == null ? null : targetEntity + ".class", targetEntityDef == null ? null : targetEntityDef + ".class");

    // A member can carry only one relation kind, so the other relation annotations are queued for
    // removal from both members.
    dropAnnotations(psiMember, "javax.persistence.OneToOne", "javax.persistence.ManyToOne", "javax.persistence.OneToMany");

    // MapKey and OrderBy appear only when their XML tags exist. Both are placed on slot 0 and
    // removed from slot 1.
    if (manyToMany.getMapKey().getXmlTag() != null) {
      createAnnotation(psiMember, "javax.persistence.MapKey", true, "name", quote(manyToMany.getMapKey().getTargetAttribute().getStringValue()), null);
    }

    if (manyToMany.getOrderBy().getXmlTag() != null) {
      createAnnotation(psiMember, "javax.persistence.OrderBy", true, "value", quote(manyToMany.getOrderBy().getValue()), null);
    }

    // Join table and join column annotations go on slot 0, and any stale ones on slot 1 are
    // removed.
    createJoinTableOrColumnsAnnotation(manyToMany, psiMember);
  }

  /**
   * Same pattern as many-to-many, but with optional instead of map key and order-by. Join columns
   * are allowed here.
   */
  public void createOneToOneAttribute(OneToOne commonOneToOne,
                                      AccessType accessType,
                                      PsiClass psiTargetClass,
                                      String defaultPackage) throws IncorrectOperationException {
    final com.intellij.javaee.model.xml.persistence.mapping.OneToOne oneToOne =
      (com.intellij.javaee.model.xml.persistence.mapping.OneToOne)commonOneToOne;
    final PsiMember[] psiMember = findPropertyPsiMember(oneToOne.getName().getValue(), accessType, psiTargetClass);
    if (psiMember[0] == null) return;
    final FetchType fetch = oneToOne.getFetch().getValue();
    // optional stays null when absent, so the attribute is left out instead of written as false.
    final Boolean optional = oneToOne.getOptional().getValue();
    String targetEntity = getClassQName(oneToOne.getTargetEntityClass().getStringValue(), defaultPackage);
    String targetEntityDef = getTargetEntityClassName(psiMember[0]);
    createAnnotation(psiMember, "javax.persistence.OneToOne", true,
                     "cascade", createCascadeArrayInitializer(oneToOne.getCascade()), null,
                     "fetch", fetch == null ? null : "javax.persistence.FetchType." + fetch.name(), null,
                     "mappedBy", quote(oneToOne.getMappedBy().getStringValue()), null,
                     "optional", optional == null ? null : optional.toString(), null,
                     "targetEntity", targetEntity == null ? null : targetEntity + ".class", targetEntityDef == null ? null : targetEntityDef + ".class");

    dropAnnotations(psiMember, "javax.persistence.ManyToMany", "javax.persistence.ManyToOne", "javax.persistence.OneToMany");

    createJoinTableOrColumnsAnnotation(oneToOne, psiMember);
  }

  /**
   * Same pattern as many-to-many. The package-qualified target entity is compared with the type
   * deduced from the member.
   */
  public void createOneToManyAttribute(OneToMany commonOneToMany,
                                       AccessType accessType,
                                       PsiClass psiTargetClass,
                                       String defaultPackage) throws IncorrectOperationException {
    final com.intellij.javaee.model.xml.persistence.mapping.OneToMany oneToMany =
      (com.intellij.javaee.model.xml.persistence.mapping.OneToMany)commonOneToMany;
    final PsiMember[] psiMember = findPropertyPsiMember(oneToMany.getName().getValue(), accessType, psiTargetClass);
    if (psiMember[0] == null) return;
    final FetchType fetch = oneToMany.getFetch().getValue();
    String defaultTargetType = getClassQName(oneToMany.getTargetEntityClass().getStringValue(), defaultPackage);
    String targetEntityDef = getTargetEntityClassName(psiMember[0]);
    createAnnotation(psiMember, "javax.persistence.OneToMany", true,
                     "cascade", createCascadeArrayInitializer(oneToMany.getCascade()), null,
                     "fetch", fetch == null ? null : "javax.persistence.FetchType." + fetch.name(), null,
                     "mappedBy", quote(oneToMany.getMappedBy().getStringValue()), null,
                     "targetEntity", defaultTargetType == null ? null : defaultTargetType + ".class",
                     targetEntityDef == null ? null : targetEntityDef + ".class");

    dropAnnotations(psiMember, "javax.persistence.ManyToMany", "javax.persistence.ManyToOne", "javax.persistence.OneToOne");

    if (oneToMany.getMapKey().getXmlTag() != null) {
      createAnnotation(psiMember, "javax.persistence.MapKey", true, "name", quote(oneToMany.getMapKey().getTargetAttribute().getStringValue()), null);
    }

    if (oneToMany.getOrderBy().getXmlTag() != null) {
      createAnnotation(psiMember, "javax.persistence.OrderBy", true, "value", quote(oneToMany.getOrderBy().getValue()), null);
    }

    createJoinTableOrColumnsAnnotation(oneToMany, psiMember);
  }

  /**
   * Many-to-one has no mappedBy, mapKey or orderBy. Only cascade, fetch, optional, targetEntity
   * and join settings are written.
   */
  public void createManyToOneAttribute(ManyToOne commonManyToOne,
                                       AccessType accessType,
                                       PsiClass psiTargetClass,
                                       String defaultPackage) throws IncorrectOperationException {
    final com.intellij.javaee.model.xml.persistence.mapping.ManyToOne manyToOne =
      (com.intellij.javaee.model.xml.persistence.mapping.ManyToOne)commonManyToOne;
    final PsiMember[] psiMember = findPropertyPsiMember(manyToOne.getName().getValue(), accessType, psiTargetClass);
    if (psiMember[0] == null) return;
    final FetchType fetch = manyToOne.getFetch().getValue();
    final Boolean optional = manyToOne.getOptional().getValue();
    String targetEntity = getClassQName(manyToOne.getTargetEntityClass().getStringValue(), defaultPackage);
    String targetEntityDef = getTargetEntityClassName(psiMember[0]);
    createAnnotation(psiMember, "javax.persistence.ManyToOne", true,
                     "cascade", createCascadeArrayInitializer(manyToOne.getCascade()), null,
                     "fetch", fetch == null ? null : "javax.persistence.FetchType." + fetch.name(), null,
                     "optional", optional == null ? null : optional.toString(), null,
                     "targetEntity", targetEntity == null ? null : targetEntity + ".class", targetEntityDef == null ? null : targetEntityDef + ".class");

    dropAnnotations(psiMember, "javax.persistence.ManyToMany", "javax.persistence.OneToMany", "javax.persistence.OneToOne");
    createJoinTableOrColumnsAnnotation(manyToOne, psiMember);
  }

  /**
   * A transient attribute only gets the marker annotation on slot 0, and the marker is removed
   * from slot 1.
   */
  public void createTransientAttribute(Transient commonTransient,
                                       AccessType accessType,
                                       PsiClass psiTargetClass) throws IncorrectOperationException {
    final com.intellij.javaee.model.xml.persistence.mapping.Transient aTransient =
      (com.intellij.javaee.model.xml.persistence.mapping.Transient)commonTransient;
    final PsiMember[] psiMember = findPropertyPsiMember(aTransient.getName().getValue(), accessType, psiTargetClass);
    if (psiMember[0] == null) return;
    createAnnotation(psiMember, "javax.persistence.Transient", true);
  }

  /**
   * Version attributes also get the shared temporal and column handling.
   */
  public void createVersionAttribute(Version commonVersion,
                                     AccessType accessType,
                                     PsiClass psiTargetClass) throws IncorrectOperationException {
    final com.intellij.javaee.model.xml.persistence.mapping.Version version =
      (com.intellij.javaee.model.xml.persistence.mapping.Version)commonVersion;
    PsiMember[] psiMember = findPropertyPsiMember(version.getName().getValue(), accessType, psiTargetClass);
    if (psiMember[0] == null) return;
    createAnnotation(psiMember, "javax.persistence.Version", true);

    createAttributeWithColumnCommonAnnotations(version, psiMember);
  }

  /**
   * Attribute overrides go on slot 0 directly. Any override annotations on slot 1 are queued for
   * removal so they are not duplicated.
   */
  public void createEmbeddedAttribute(Embedded commonEmbedded,
                                      AccessType accessType,
                                      PsiClass psiTargetClass) throws IncorrectOperationException {
    final com.intellij.javaee.model.xml.persistence.mapping.Embedded embedded =
      (com.intellij.javaee.model.xml.persistence.mapping.Embedded)commonEmbedded;
    final PsiMember[] psiMember = findPropertyPsiMember(embedded.getName().getValue(), accessType, psiTargetClass);
    if (psiMember[0] == null) return;

    createAnnotation(psiMember, "javax.persistence.Embedded", true);
    createAttributeOverridesAnnotation(embedded.getAttributeOverrides(), psiMember[0]);

    dropAnnotations(psiMember[1], "javax.persistence.AttributeOverride", "javax.persistence.AttributeOverrides");
  }

  /**
   * Fetch is compared with EAGER as the default. Lob and Enumerated appear only when their XML
   * tags exist, and Enumerated is compared with STRING as its default.
   */
  public void createBasicAttribute(Basic commonBasic,
                                   AccessType accessType,
                                   PsiClass psiTargetClass) throws IncorrectOperationException {
    final com.intellij.javaee.model.xml.persistence.mapping.Basic basic =
      (com.intellij.javaee.model.xml.persistence.mapping.Basic)commonBasic;
    final PsiMember[] psiMember = findPropertyPsiMember(basic.getName().getValue(), accessType, psiTargetClass);
    if (psiMember[0] == null) return;
    FetchType fetch = basic.getFetch().getValue();
    Boolean optional = basic.getOptional().getValue();
    createAnnotation(psiMember, "javax.persistence.Basic", true,
                     "fetch", fetch == null ? null : "javax.persistence.FetchType." + fetch.name(), "javax.persistence.FetchType." + FetchType.EAGER.name(),
                     "optional", optional == null ? null : optional.toString(), null);

    if (basic.getLob().getXmlTag() != null) {
      createAnnotation(psiMember, "javax.persistence.Lob", true);
    }

    if (basic.getEnumerated().getXmlTag() != null) {
      final Enumerated enumerated = basic.getEnumerated().getValue();
      createAnnotation(psiMember, "javax.persistence.Enumerated", true, "value", enumerated == null ? null : "javax.persistence.EnumType." + enumerated.name(), "javax.persistence.EnumType." + Enumerated.STRING.name());
    }

    createAttributeWithColumnCommonAnnotations(basic, psiMember);
  }

  /**
   * Embedded ids carry only the marker and attribute overrides. Column handling does not apply
   * here.
   */
  public void createEmbeddedIdAttribute(com.intellij.javaee.model.common.persistence.mapping.EmbeddedId commonEmbeddedId,
                                        AccessType accessType,
                                        PsiClass psiTargetClass) throws IncorrectOperationException {
    final EmbeddedId embeddedId = (EmbeddedId)commonEmbeddedId;
    final PsiMember[] psiMember = findPropertyPsiMember(embeddedId.getName().getValue(), accessType, psiTargetClass);
    if (psiMember[0] == null) return;
    createAnnotation(psiMember, "javax.persistence.EmbeddedId", true);

    createAttributeOverridesAnnotation(embeddedId.getAttributeOverrides(), psiMember[0]);

    dropAnnotations(psiMember[1], "javax.persistence.AttributeOverride", "javax.persistence.AttributeOverrides");
  }

  public void createIdAttribute(com.intellij.javaee.model.common.persistence.mapping.Id commonId,
                                AccessType accessType,
                                PsiClass psiTargetClass) throws IncorrectOperationException {
    Id id = (Id)commonId;
    final PsiMember[] psiMember = findPropertyPsiMember(id.getName().getValue(), accessType, psiTargetClass);
    if (psiMember[0] == null) return;
    createAnnotation(psiMember, "javax.persistence.Id", true);

    // Strategy is compared with AUTO as its default. The generator name is quoted, or left out
    // when absent.
    if (id.getGeneratedValue().getXmlTag() != null) {
      final GenerationType generatorType = id.getGeneratedValue().getStrategy().getValue();
      createAnnotation(psiMember, "javax.persistence.GeneratedValue", true, "strategy", generatorType == null ? null : "javax.persistence.GenerationType."+generatorType.name(), "javax.persistence.GenerationType." + GenerationType.AUTO.name(), "generator", quote(id.getGeneratedValue().getGenerator().getValue()), null);
    }

    createAttributeWithColumnCommonAnnotations(id, psiMember);
  }

  /**
   * Shared by id, basic and version attributes. Temporal is compared with TIMESTAMP as its
   * default, and the attribute name serves as the default column name.
   */
  private void createAttributeWithColumnCommonAnnotations(AttributeWithColumn attributeWithColumn,
                                               final PsiMember[] psiMember) throws IncorrectOperationException {
    if (attributeWithColumn.getTemporal().getValue() != null) {
      Temporal temporal = attributeWithColumn.getTemporal().getValue();
      createAnnotation(psiMember, "javax.persistence.Temporal", true, "value", temporal == null ? null : "javax.persistence.TemporalType." + temporal.name(), "javax.persistence.TemporalType." + TemporalType.TIMESTAMP.name());
    }

    // The column annotation replaces or extends any on slot 0 and is removed from slot 1. Without
    // a column tag, nothing is touched.
    if (attributeWithColumn.getColumn().getXmlTag() != null) {
      createColumnAnnotation(psiMember[0], attributeWithColumn.getColumn(), attributeWithColumn.getName().getValue());
      dropAnnotations(psiMember[1], getColumnAnnotationName(attributeWithColumn.getColumn()));
    }
  }

  /**
   * Only flags set to true are collected, always in the order ALL, MERGE, PERSIST, REFRESH,
   * REMOVE. For example, merge plus persist gives CascadeType.MERGE and CascadeType.PERSIST.
   */
  private String createCascadeArrayInitializer(final CascadeType cascade) {
    final ArrayList<String> list = new ArrayList<String>();
    if (Boolean.TRUE.equals(cascade.getCascadeAll().getValue())) {
      list.add("ALL");
    }

    if (Boolean.TRUE.equals(cascade.getCascadeMerge().getValue())) {
      list.add("MERGE");
    }

    if (Boolean.TRUE.equals(cascade.getCascadePersist().getValue())) {
      list.add("PERSIST");
    }

    if (Boolean.TRUE.equals(cascade.getCascadeRefresh().getValue())) {
      list.add("REFRESH");
    }

    if (Boolean.TRUE.equals(cascade.getCascadeRemove().getValue())) {
      list.add("REMOVE");
    }
    return AnnotationTextUtil.createStringArrayInitializer(list, "javax.persistence.CascadeType.", "");
  }

  /**
   * A join table takes precedence. Join columns are used only when there is no join table tag and
   * the relation kind supports join columns.
   */
  private void createJoinTableOrColumnsAnnotation(final RelationAttributeBase attribute,
                                                      final PsiMember[] psiMember) throws IncorrectOperationException {
    if (attribute.getJoinTable().getXmlTag() != null) {
      createTableAnnotation(psiMember[0], attribute.getJoinTable(), null);
      dropAnnotations(psiMember[1], getTableAnnotationName(attribute.getJoinTable()));
    }
    else {
      // Many-to-many relations have no join columns of their own, so they only ever get a join
      // table.
      if (attribute instanceof RelationAttributeBase.NonManyToManyBase) {
        RelationAttributeBase.NonManyToManyBase nonManyToManyBase = (RelationAttributeBase.NonManyToManyBase)attribute;
        if (nonManyToManyBase.getJoinColumns().size() > 0) {
          // No default column name is passed for join columns, so their names are always written
          // when present.
          String columnNameDef = null;
          createJoinColumnsAnnotation(nonManyToManyBase.getJoinColumns(), psiMember[0], columnNameDef);
          dropAnnotations(psiMember[1], "javax.persistence.JoinColumn", "javax.persistence.JoinColumns");
        }
      }
    }
  }

  /**
   * Each secondary table becomes one annotation text, and a plural annotation is used when there
   * is more than one. The first failure is rethrown after the rest are queued.
   */
  private void createSecondaryTablesAnnotation(List<SecondaryTable> list, final PsiMember psiMember) throws Exception {
    final Ref<IncorrectOperationException> error = new Ref<IncorrectOperationException>();

    createMultiAnnotation(list, psiMember, "javax.persistence.SecondaryTable", "javax.persistence.SecondaryTables", secondaryTable -> {
      try {
        return createTableAnnotationText(psiMember, secondaryTable, null, null);
      }
      catch (IncorrectOperationException e) {
        error.set(e);
      }
      return null;
    });

    if (!error.isNull()) {
      throw error.get();
    }
  }

  /**
   * Null texts are dropped before delegating. The converter itself is passed as the manipulator,
   * so any resulting additions, replacements or removals land in the pending queue.
   */
  private <T> void createMultiAnnotation(final List<? extends T> list,
                                         PsiMember psiMember,
                                         final String singleAnnoName,
                                         final String multiAnnoName,
                                         final Function<T,String> function) throws IncorrectOperationException {
    AnnotationTextUtil.createMultiAnnotation(ContainerUtil.mapNotNull(list, function), psiMember, singleAnnoName, multiAnnoName, this);
  }

  private void createAttributeOverridesAnnotation(List<AttributeOverride> list, final PsiMember psiMember) throws IncorrectOperationException {
    final Ref<IncorrectOperationException> error = new Ref<IncorrectOperationException>();

    createMultiAnnotation(list, psiMember, "javax.persistence.AttributeOverride", "javax.persistence.AttributeOverrides", attributeOverride -> {
      try {
        String columnAnno = createColumnAnnotationText(psiMember, attributeOverride.getColumn(), attributeOverride.getName().getValue(), null);
        return AnnotationTextUtil.createAnnotationText(psiMember, "javax.persistence.AttributeOverride",
                                                                                true, null, "name", quote(attributeOverride.getName().getValue()), null, "column",
                                                                                columnAnno, null);
      }
      catch (IncorrectOperationException e) {
        error.set(e);
      }
      return null;
    });

    if (!error.isNull()) {
      throw error.get();
    }
  }

  private void createAssociationOverridesAnnotation(List<AssociationOverride> list, final PsiMember psiMember) throws IncorrectOperationException {
    final Ref<IncorrectOperationException> error = new Ref<IncorrectOperationException>();

    createMultiAnnotation(list, psiMember, "javax.persistence.AssociationOverride", "javax.persistence.AssociationOverrides", associationOverride -> {
      try {
        final String joinColumns = AnnotationTextUtil.createStringArrayInitializer(createColumnsAnnosList(associationOverride.getJoinColumns(), psiMember));
        return AnnotationTextUtil.createAnnotationText(psiMember, "javax.persistence.AssociationOverride",
                                                                              true, null, "name", AnnotationTextUtil.quote(associationOverride.getName().getValue()), null,
                                                                              "joinColumns", joinColumns, null);
      }
      catch (IncorrectOperationException e) {
        error.set(e);
      }
      return null;
    });

    if (!error.isNull()) {
      throw error.get();
    }
  }

  private void createJoinColumnsAnnotation(List<JoinColumn> list, final PsiMember psiMember, final String columnNameDef)
    throws IncorrectOperationException {
    final Ref<IncorrectOperationException> error = new Ref<IncorrectOperationException>();

    createMultiAnnotation(list, psiMember, "javax.persistence.JoinColumn", "javax.persistence.JoinColumns", joinColumn -> {
      try {
        return createColumnAnnotationText(psiMember, joinColumn, columnNameDef, null);
      }
      catch (IncorrectOperationException e) {
        error.set(e);
        return null;
      }
    });

    if (!error.isNull()) {
      throw error.get();
    }
  }

  /**
   * Builds standalone column texts with no default name and no existing annotation to merge with.
   * Entries without an XML tag give null texts, which are kept in the list.
   */
  private List<String> createColumnsAnnosList(final List<? extends ColumnBase> list,
                                              final PsiMember psiMember) throws IncorrectOperationException {
    List<String> annoList = new ArrayList<String>();
    for (ColumnBase columnDefaultName : list) {
      String text = createColumnAnnotationText(psiMember, columnDefaultName, null, null);
      annoList.add(text);
    }
    return annoList;
  }

  /**
   * Looks up an existing annotation of the matching kind (Column or JoinColumn) so its text can be
   * merged and the annotation replaced instead of duplicated.
   */
  private void createColumnAnnotation(final PsiMember psiMember, final ColumnBase column, String defColumnName) throws IncorrectOperationException {
    final PsiModifierListOwner owner = psiMember;
    if (column.getXmlTag() == null) return;
    final PsiModifierList modifierList = owner.getModifierList();
    String annotationName = getColumnAnnotationName(column);
    PsiAnnotation annotation = modifierList.findAnnotation(annotationName);

    String text = createColumnAnnotationText(psiMember, column, defColumnName, annotation);

    addAnnotation(owner, text, annotation);
  }

  /**
   * Same as the column case, but for Table, JoinTable, CollectionTable or SecondaryTable, chosen
   * by the concrete table type.
   */
  private void createTableAnnotation(final PsiMember psiMember, final Table table, String defaultTableName) throws IncorrectOperationException {
    final PsiModifierListOwner owner = psiMember;
    if (table.getXmlTag() == null) return;
    final PsiModifierList modifierList = owner.getModifierList();
    final PsiAnnotation anno = modifierList.findAnnotation(getTableAnnotationName(table));

    String text = createTableAnnotationText(psiMember, table, anno, defaultTableName);
    addAnnotation(owner, text, anno);
  }

  /**
   * Returns null for a column without an XML tag, which addAnnotation then ignores. The Column and
   * JoinColumn variants share the common flags, and only the attributes specific to each kind
   * differ.
   */
  @Nullable
  private String createColumnAnnotationText(final PsiMember psiMember, final ColumnBase columnBase, String defColumnName, PsiAnnotation curAnnotation) throws IncorrectOperationException {
    if (columnBase.getXmlTag() == null) return null;

    // For example, with attribute "title" and setAddDefaultNames(false), a column named "title"
    // compares equal to its default. With the flag true there is no default, so the name is always
    // written.
    String realDefColumnName = myAddDefaultNames ? null : defColumnName;
    final Boolean unique = columnBase.getUnique().getValue();
    final Boolean nullable = columnBase.getNullable().getValue();
    final Boolean insertable = columnBase.getInsertable().getValue();
    final Boolean updatable = columnBase.getUpdatable().getValue();
    String annotationName = getColumnAnnotationName(columnBase);

    if (columnBase instanceof Column) {
      Column column = (Column)columnBase;
      return AnnotationTextUtil.createAnnotationText(psiMember, annotationName, true, curAnnotation,
                                                                        "name", quote(columnBase.getName().getStringValue()), quote(realDefColumnName),
                                                                        "unique", unique == null ? null : unique.toString(), null,
                                                                        "nullable", nullable == null ? null : nullable.toString(), null,
                                                                        "insertable", insertable == null ? null : insertable.toString(), null,
                                                                        "updatable", updatable == null ? null : updatable.toString(), null,
                                                                        "columnDefinition", quote(columnBase.getColumnDefinition().getValue()), null,
                                                                        "table", quote(columnBase.getTable().getStringValue()), null,
                                                                        "length", toString(column.getLength().getValue()), null,
                                                                        "precision", toString(column.getPrecision().getValue()), null,
                                                                        "scale", toString(column.getScale().getValue()), null);
    }

    if (columnBase instanceof JoinColumn) {
      JoinColumn column = (JoinColumn)columnBase;
      return AnnotationTextUtil.createAnnotationText(psiMember, annotationName, true, curAnnotation,
                                                                        "name", quote(columnBase.getName().getStringValue()), quote(realDefColumnName),
                                                                        "referencedColumnName", quote(column.getReferencedColumnName().getValue()), null,
                                                                        "unique", unique == null ? null : unique.toString(), null,
                                                                        "nullable", nullable == null ? null : nullable.toString(), null,
                                                                        "insertable", insertable == null ? null : insertable.toString(), null,
                                                                        "updatable", updatable == null ? null : updatable.toString(), null,
                                                                        "columnDefinition", quote(columnBase.getColumnDefinition().getValue()), null,
                                                                        "table", quote(columnBase.getTable().getStringValue()), null);
    }

    assert false : columnBase;
    return null;
  }

  /**
   * Only JoinColumn differs; every other column base maps to Column.
   */
  private static String getColumnAnnotationName(ColumnBase columnBase) {
    return columnBase instanceof JoinColumn ? "javax.persistence.JoinColumn" : "javax.persistence.Column";
  }

  /**
   * The more specific table types are checked first; anything else is a plain Table.
   */
  private static String getTableAnnotationName(Table table) {
    if (table instanceof JoinTable) {
      return "javax.persistence.JoinTable";
    }

    if (table instanceof CollectionTable) {
      return "javax.persistence.CollectionTable";
    }

    if (table instanceof SecondaryTable) {
      return "javax.persistence.SecondaryTable";
    }
    return "javax.persistence.Table";
  }

  /**
   * Returns a two-slot array: the member to annotate in slot 0 and the other member in slot 1. For
   * FIELD or null access that is field then getter, and for PROPERTY getter then field. Either
   * slot may be null.
   */
  public PsiMember[] findPropertyPsiMember(String name, AccessType type, PsiClass psiTargetClass) throws IncorrectOperationException {
    final PsiMember[] result = new PsiMember[2];
    // Uses the real names recorded by ensurePropertyExists when present, and otherwise the XML
    // name itself.
    final Pair<String, String> pair = myAttributeNameMap.get(name + ":" + psiTargetClass.getQualifiedName());
    final PsiField psiField = psiTargetClass.findFieldByName(pair != null ? pair.getFirst() : name, true);
    // The field search and the getter search both include superclasses. The getter search looks
    // only at non-static methods.
    final PsiMethod getter = PropertyUtilBase.findPropertyGetter(psiTargetClass, pair != null ? pair.getSecond() : name, false, true);

    result[type == null || type == AccessType.FIELD ? 0 : 1] = psiField;
    result[type == null || type == AccessType.FIELD ? 1 : 0] = getter;
    return result;
  }

  /**
   * Precedence is the object's own access, then the mapping file's default, then PROPERTY.
   */
  private static AccessType getAccessType(PersistentObjectBase obj, EntityMappings entityMappings) {
    AccessType access = obj.getAccess().getValue();
    AccessType defaultAccess = entityMappings.getAccess().getValue();
    if (access != null) return access;
    if (defaultAccess != null) return defaultAccess;
    return AccessType.PROPERTY;
  }

  /**
   * All three variants share catalog, schema, name and uniqueConstraints. The table name is
   * compared with the given default, and join tables and secondary tables add their own column
   * arrays.
   */
  @Nullable
  private String createTableAnnotationText(final PsiMember psiMember,
                                           final Table tableBase, PsiAnnotation curAnnotation, String defaultTableName) throws IncorrectOperationException {
    String annotationName = getTableAnnotationName(tableBase);

    if (tableBase instanceof JoinTable) {
      JoinTable table = (JoinTable)tableBase;

      final String joinColumns = AnnotationTextUtil.createStringArrayInitializer(createColumnsAnnosList(table.getJoinColumns(), psiMember));
      final String inverseJoinColumns = AnnotationTextUtil.createStringArrayInitializer(createColumnsAnnosList(table.getInverseJoinColumns(), psiMember));
      return AnnotationTextUtil.createAnnotationText(psiMember,  annotationName, true, curAnnotation,
                                             "catalog", quote(table.getCatalog().getStringValue()), null,
                                             "schema", quote(table.getSchema().getStringValue()), null,
                                             "name", quote(table.getTableName().getStringValue()), quote(defaultTableName),
                                             "joinColumns", joinColumns, null,
                                             "inverseJoinColumns", inverseJoinColumns, null,
                                             "uniqueConstraints", createUniqueConstraintsArray(table.getUniqueConstraints(), psiMember), null);
    }

    if (tableBase instanceof SecondaryTable) {
      SecondaryTable table = (SecondaryTable)tableBase;
      final String pkJoinColumns = createPkJoinColumnsArray(table.getPrimaryKeyJoinColumns(), psiMember);
      return AnnotationTextUtil.createAnnotationText(psiMember, annotationName, true, curAnnotation,
                                             "catalog", quote(table.getCatalog().getStringValue()), null,
                                             "schema", quote(table.getSchema().getStringValue()), null,
                                             "name", quote(table.getTableName().getStringValue()), quote(defaultTableName),
                                             "pkJoinColumns", pkJoinColumns, null,
                                             "uniqueConstraints", createUniqueConstraintsArray(table.getUniqueConstraints(), psiMember), null
      );
    }

    final Table table = tableBase;
    return AnnotationTextUtil.createAnnotationText(psiMember, annotationName, true, curAnnotation,
                                           "catalog", quote(table.getCatalog().getStringValue()), null,
                                           "schema", quote(table.getSchema().getStringValue()), null,
                                           "name", quote(table.getTableName().getStringValue()), quote(defaultTableName),
                                           "uniqueConstraints", createUniqueConstraintsArray(table.getUniqueConstraints(), psiMember), null);
  }

  private static String createPkJoinColumnsArray(List<PrimaryKeyJoinColumn> primaryKeyJoinColumns,
                                          final PsiMember psiMember) throws IncorrectOperationException {
    final List<String> annosList = new ArrayList<String>();
    for (PrimaryKeyJoinColumn column : primaryKeyJoinColumns) {

      String text = AnnotationTextUtil.createAnnotationText(psiMember, "javax.persistence.PrimaryKeyJoinColumn", true, null,
                                         "name", quote(column.getName().getStringValue()), null,
                                         "referencedColumnName", quote(column.getReferencedColumnName().getValue()), null,
                                         "columnDefinition", quote(column.getColumnDefinition().getValue()), null);
      annosList.add(text);
    }
    return AnnotationTextUtil.createStringArrayInitializer(annosList);
  }

  private static String createUniqueConstraintsArray(List<UniqueConstraint> uniqueConstraints, final PsiMember psiMember) throws IncorrectOperationException {
    final List<String> annosList = new ArrayList<String>();
    for (UniqueConstraint uniqueConstraint : uniqueConstraints) {

      String text = AnnotationTextUtil.createAnnotationText(psiMember, "javax.persistence.UniqueConstraint", true, null,
                                                                          "columnNames", AnnotationTextUtil.createGenericValueArrayInitializer(uniqueConstraint.getColumnNames(), "\""), null);
      annosList.add(text);
    }
    return AnnotationTextUtil.createStringArrayInitializer(annosList);
  }

  /**
   * Returns null when there is no name or no directory for its package can be found or created. A
   * name without a package goes into the default package directory.
   */
  @Nullable
  public static PsiClass createClass(Module module, @Nullable String classQName) throws IncorrectOperationException {
    if (classQName == null) return null;

    String pkgName = StringUtil.getPackageName(classQName);
    PsiDirectory psiDirectory =
      PackageUtil.findOrCreateDirectoryForPackage(module, StringUtil.isNotEmpty(pkgName) ? pkgName : "", null, false);
    if (psiDirectory == null) return null;
    // The class body comes from the platform's default class template.
    return CreateClassUtil.createClassNamed(classQName, "#DEFAULT_CLASS_TEMPLATE", psiDirectory);
  }

  /**
   * Creates a getter and setter for fixedName, plus the backing field if missing, and puts the
   * field into slot 0 of the caller's array. The field name follows code style, so a configured
   * field prefix can make it differ from the property name.
   */
  private static PsiMethod createPropertyGetter(PsiClass psiTargetClass, String fixedName, String defaultType, PsiMember[] psiMember) throws IncorrectOperationException {
    final String fieldName = fixFieldName(fixedName, psiTargetClass.getManager());
    // Only this class is searched for the field, not superclasses, so an inherited field with the
    // same name does not stop a new one from being created.
    PsiField field = psiTargetClass.findFieldByName(fieldName, false);
    if (field == null) {
      field = createPropertyField(psiTargetClass, fieldName, fixedName, defaultType, false);
    }

    PsiMethod psiGetter = PropertyUtilBase.generateGetterPrototype(field);
    PsiMethod psiSetter = PropertyUtilBase.generateSetterPrototype(field);
    // For example, a fixedName of "name" always ends up as getName/setName, whatever the field is
    // called.
    if (!PropertyUtilBase.getPropertyNameByGetter(psiGetter).equals(fixedName)) {
      //rename getter/setter if the generated property name differs from the requested one
      final PsiElementFactory factory = JavaPsiFacade.getInstance(psiTargetClass.getProject()).getElementFactory();
      psiGetter.getNameIdentifier().replace(factory.createIdentifier("get" + StringUtil.capitalize(fixedName)));
      psiSetter.getNameIdentifier().replace(factory.createIdentifier("set" + StringUtil.capitalize(fixedName)));
    }
    // The getter returned is the copy now inside the class, not the prototype, so later annotation
    // edits hit the real method.
    final PsiMethod psiMethod = (PsiMethod)psiTargetClass.add(psiGetter);
    psiTargetClass.add(psiSetter);
    psiMember[0] = field;
    return psiMethod;
  }

  /**
   * Creates a private field whose declaration is built from text. defaultType must therefore be
   * valid Java type text, such as "java.util.Collection<com.acme.Order>".
   */
  private static PsiField createPropertyField(final PsiClass psiTargetClass,
                                              final String fixedName,
                                              final String propertyName,
                                              final String defaultType,
                                              final boolean propertyAccessor) throws IncorrectOperationException {
    final PsiElementFactory psiElementFactory = JavaPsiFacade.getInstance(psiTargetClass.getProject()).getElementFactory();

    boolean shouldBeTransient = false;
    final PsiField psiField = psiElementFactory.createFieldFromText("private " + defaultType + " " + fixedName + ";", psiTargetClass);

    return (PsiField)psiTargetClass.add(psiField);
  }

  /**
   * Turns any XML name into a usable Java identifier, keeping valid names unchanged.
   */
  public static
  @NotNull
  String fixPropertyName(String text, PsiNameHelper psiNameHelper) {
    // Checked before the identifier test, because "class" is a keyword and "Class" would clash
    // with java.lang.Class; both become "clazz".
    if (text.equalsIgnoreCase("class")) {
      return "clazz";
    }

    if (psiNameHelper.isIdentifier(text, LanguageLevel.HIGHEST)) return text;

    if (text.length() == 0) return "a";

    StringBuilder sb = new StringBuilder();
    char ch = text.charAt(0);

    // The first character is kept if it can start an identifier or appear inside one, and
    // otherwise becomes an underscore. For example "#id" becomes "_id".
    if (!Character.isJavaIdentifierStart(ch)) {
      if (Character.isJavaIdentifierPart(ch)) {
        sb.append(ch);
      }
      else {
        sb.append('_');
      }
    }
    else {
      sb.append(ch);
    }

    // Every later character that is illegal in an identifier becomes an underscore, e.g.
    // "first-name" becomes "first_name".
    for (int i = 1; i < text.length(); i++) {
      ch = text.charAt(i);
      if (!Character.isJavaIdentifierPart(ch)) {
        sb.append('_');
      }
      else {
        sb.append(ch);
      }
    }

    return sb.toString();
  }

  /**
   * Takes the code style's first suggested field name, which may add a prefix or suffix, and falls
   * back to the property name when there is no suggestion. A suggestion that is not an identifier
   * is repaired.
   */
  public static String fixFieldName(String fixedPropertyName, PsiManager psiManager) {
    SuggestedNameInfo suggestedNameInfo = JavaCodeStyleManager.getInstance(psiManager.getProject()).suggestVariableName(VariableKind.FIELD, fixedPropertyName, null, null);
    String suggestedName = suggestedNameInfo.names.length == 0 ? fixedPropertyName : suggestedNameInfo.names[0];
    if (!PsiNameHelper.getInstance(psiManager.getProject()).isIdentifier(suggestedName, LanguageLevel.HIGHEST)) {
      return StringUtil.fixVariableNameDerivedFromPropertyName(suggestedName);
    }
    else {
      return suggestedName;
    }
  }

  /**
   * Qualifies a bare class name with the mapping package. For example "Order" with "com.acme"
   * gives "com.acme.Order", while "org.x.Order" or an empty package leaves the name as is. Null
   * stays null.
   */
  private static String getClassQName(String className,  String packageName) {
    if (className == null) return null;

    if (className.indexOf('.') < 0) {
      if (packageName != null && packageName.length() > 0) return packageName + "." + className;
    }

    return className;
  }

  /**
   * Picks the Java type text for a member created for an attribute. An explicit default type name
   * wins; otherwise the attribute kind decides.
   */
  @NonNls
  public static String getDefaultType(com.intellij.javaee.model.xml.persistence.mapping.AttributeBase attr, List<EntityMappings> entityMappingsList) {
    if (attr.getDefaultTypeName() != null) {
      return attr.getDefaultTypeName();
    }

    // Ids and versions default to java.lang.Long, or to a java.sql time type when a temporal type
    // is set.
    if (attr instanceof Id) {
      Id id = (Id)attr;
      if (id.getTemporal().getValue() != null) {
        return getTemporalDefaultType(id.getTemporal().getValue());
      }
      else {
        return "java.lang.Long";
      }
    }

    // Embedded ids and embeddables default to the capitalized attribute name, unqualified; for
    // example "address" gives "Address".
    if (attr instanceof EmbeddedId) {
      final String name = attr.getName().getValue();
      return name == null ? "java.lang.Object" : StringUtil.capitalize(name);
    }

    // Among basic attributes, temporal takes precedence, then Lob (byte[]), then Enumerated
    // (java.lang.Enum), and anything else is String.
    if (attr instanceof com.intellij.javaee.model.xml.persistence.mapping.Basic) {
      com.intellij.javaee.model.xml.persistence.mapping.Basic basic = (com.intellij.javaee.model.xml.persistence.mapping.Basic)attr;
      if (basic.getTemporal().getValue() != null) {
        return getTemporalDefaultType(basic.getTemporal().getValue());
      }
      else if (basic.getLob().getXmlTag() != null) {
        return "byte[]";
      }
      else if (basic.getEnumerated().getXmlTag() != null) {
        return "java.lang.Enum";
      }
      else {
        return "java.lang.String";
      }
    }

    if (attr instanceof com.intellij.javaee.model.xml.persistence.mapping.Embedded) {
      final String name = attr.getName().getValue();
      return name == null ? "java.lang.Object" : StringUtil.capitalize(name);
    }

    if (attr instanceof com.intellij.javaee.model.xml.persistence.mapping.Version) {
      com.intellij.javaee.model.xml.persistence.mapping.Version version =
        (com.intellij.javaee.model.xml.persistence.mapping.Version)attr;
      if (version.getTemporal().getValue() != null) {
        return getTemporalDefaultType(version.getTemporal().getValue());
      }
      else {
        return "java.lang.Long";
      }
    }

    // To-many relations get a collection or map type. To-one relations get the target class
    // itself.
    if (attr instanceof com.intellij.javaee.model.xml.persistence.mapping.ManyToMany) {
      com.intellij.javaee.model.xml.persistence.mapping.ManyToMany manyToMany =
        (com.intellij.javaee.model.xml.persistence.mapping.ManyToMany)attr;
      return getDefaultCMRType(manyToMany, true, manyToMany.getMapKey(), entityMappingsList);
    }

    if (attr instanceof com.intellij.javaee.model.xml.persistence.mapping.ManyToOne) {
      final com.intellij.javaee.model.xml.persistence.mapping.ManyToOne manyToOne =
        (com.intellij.javaee.model.xml.persistence.mapping.ManyToOne)attr;
      return getDefaultCMRType(manyToOne, false, null,  entityMappingsList);
    }

    if (attr instanceof com.intellij.javaee.model.xml.persistence.mapping.OneToMany) {
      com.intellij.javaee.model.xml.persistence.mapping.OneToMany oneToMany =
        (com.intellij.javaee.model.xml.persistence.mapping.OneToMany)attr;
      return getDefaultCMRType(oneToMany, true, oneToMany.getMapKey(), entityMappingsList);
    }
    if (attr instanceof com.intellij.javaee.model.xml.persistence.mapping.OneToOne) {
      com.intellij.javaee.model.xml.persistence.mapping.OneToOne oneToOne =
        (com.intellij.javaee.model.xml.persistence.mapping.OneToOne)attr;
      return getDefaultCMRType(oneToOne, false, null,  entityMappingsList);
    }

    if (attr instanceof com.intellij.javaee.model.xml.persistence.mapping.Transient) {
      return "java.lang.String";
    }

    // Reached only by attribute kinds not listed above.
    return "java.lang.Integer";
  }

  /**
   * DATE, TIME and TIMESTAMP map to the matching java.sql classes.
   */
  private static String getTemporalDefaultType(Temporal value) {
    switch(value) {
      case DATE:
        return "java.sql.Date";
      case TIME:
        return "java.sql.Time";
      case TIMESTAMP:
        return "java.sql.Timestamp";
      default:
        assert false;
        return null;
    }
  }

  /**
   * Builds the relation member type. The target is first looked up as an entity name across all
   * mapping lists; if no entity has that name, it is used as a class name.
   */
  @NonNls
  private static String getDefaultCMRType(RelationAttributeBase mapping, boolean toMany, MapKey mapKey, List<EntityMappings> entityMappingsList) {
    final String s = mapping.getTargetEntityClass().getStringValue();
    // With no target given in XML, the member is typed java.lang.Object.
    if (s == null) {
      return "java.lang.Object";
    }

    Entity targetEntity = null;
    // The first entity whose name matches wins, searching the lists in order.
    outer:
    for (EntityMappings entityMappings : entityMappingsList) {
      for (Entity entity : entityMappings.getEntities()) {
        if (s.equals(entity.getName().getValue())) {
          targetEntity = entity;
          break outer;
        }
      }
    }

    // A matched entity without a class string gives null, which becomes "?" or Object below.
    final String className = targetEntity == null ? s : targetEntity.getClazz().getStringValue();

    // For example, a one-to-many to entity "Order" mapped to com.acme.Order gives
    // "java.util.Collection<com.acme.Order>", or "java.util.Map<java.lang.Object, com.acme.Order>"
    // when a map-key tag is present.
    return toMany ? (mapKey.getXmlTag() != null ? "java.util.Map<java.lang.Object, " + (className == null ? "?" : className) + ">" : "java.util.Collection<" + (className == null ? "?" : className) + ">")
                  : (className == null ? "java.lang.Object" : className);
  }

  /**
   * Queues an annotation instead of inserting it. A null text means nothing to write, which
   * happens for absent columns or tables.
   */
  @Override
  public void addAnnotation(@NotNull PsiModifierListOwner psiMember, String text, PsiAnnotation annotation) throws IncorrectOperationException {
    if (text == null) {
      return;
    }

    // The annotation is created without a context element, so its class names stay fully qualified
    // until processUsageInfos shortens them.
    PsiAnnotation psiAnnotation = JavaPsiFacade.getInstance(psiMember.getProject()).getElementFactory().createAnnotationFromText(text, null);

    // A new annotation is queued as an addition to the owner's modifier list. An existing one is
    // queued for replacement in place.
    if (annotation == null) {
      addUsageInfo(new AddUsageInfo(psiMember.getModifierList(), psiAnnotation));
    }
    else {
      addUsageInfo(new ReplaceUsageInfo(annotation, psiAnnotation));
    }
  }

  /**
   * Deletion is queued like every other edit and happens only when the queue is processed.
   */
  @Override
  public void removeAnnotation(PsiModifierListOwner owner, PsiAnnotation existingAnnotation) throws IncorrectOperationException {
    addUsageInfo(new DeleteUsageInfo(existingAnnotation));
  }

  /**
   * Sees queued additions and replacements as well as the source, so the multi-annotation helper
   * merges with pending work.
   */
  @Override
  public PsiAnnotation findAnnotation(PsiModifierListOwner psiMember, String annotationName) {
    PsiModifierList list = psiMember.getModifierList();
    return findAddedAnnotation(list, list.findAnnotation(annotationName), annotationName);
  }

  @Override
  @NotNull
  public PsiElement getElement(PsiModifierListOwner owner) {
    return owner;
  }

  /**
   * Expects the two-slot array from findPropertyPsiMember. The annotation is written on slot 0,
   * which callers have checked is non-null, and removed from slot 1 so only one member carries it.
   */
  private void createAnnotation(final PsiModifierListOwner[] object, final String annotationName, final boolean merge,
                                final String... arguments) throws IncorrectOperationException {
    assert object.length == 2;
    createAnnotation(object[0], annotationName, merge, arguments);
    dropAnnotations(object[1], annotationName);
  }

  /**
   * Removes the named annotations from both slots; null slots are skipped.
   */
  private void dropAnnotations(PsiModifierListOwner[] object, final String... annotationNames) {
    assert object.length == 2;
    dropAnnotations(object[0], annotationNames);
    dropAnnotations(object[1], annotationNames);
  }

  /**
   * Only annotations already in the source are queued for deletion. Annotations still waiting in
   * the queue are not affected.
   */
  private void dropAnnotations(PsiModifierListOwner object, final String... annotationNames) {
    if (object != null) {
      for (String annotationName : annotationNames) {
        PsiAnnotation psiAnnotation = object.getModifierList().findAnnotation(annotationName);
        if (psiAnnotation != null) {
          addUsageInfo(new DeleteUsageInfo(psiAnnotation));
        }
      }
    }
  }

  private void createAnnotation(final PsiModifierListOwner object,
                                final String annotationName,
                                final boolean merge,
                                final String... arguments) throws IncorrectOperationException {
    final PsiModifierList modifierList = object.getModifierList();
    PsiAnnotation curAnnotation = modifierList.findAnnotation(annotationName);
    // Uses the newest version of the annotation, including queued ones, so repeated calls for the
    // same annotation merge into a single one.
    curAnnotation = findAddedAnnotation(modifierList, curAnnotation, annotationName);
    final String text = AnnotationTextUtil.createAnnotationText(object, annotationName, merge, curAnnotation, arguments);

    addAnnotation(object, text, curAnnotation);
  }

  /**
   * Keeps null as null so a missing numeric value such as length leaves the attribute out, instead
   * of turning into the text "null".
   */
  private static String toString(final Object obj) {
    return obj == null ? null : obj.toString();
  }

  /**
   * Returns false for null. Otherwise it depends on the platform's read-only status check for the
   * element's file.
   */
  public static boolean canModify(PsiElement psiElement) {
    return psiElement != null && CommonRefactoringUtil.checkReadOnlyStatus(psiElement.getProject(), psiElement);
  }

  /**
   * Returns the canonical text of the entity type deduced from the member's declared type, or null
   * if none can be deduced.
   */
  @Nullable
  public static String getTargetEntityClassName(final PsiMember psiMember) {
    final PsiType type = PersistenceCommonUtil.getTargetEntityType(psiMember);
    return type == null ? null : type.getCanonicalText();
  }

  /**
   * Adds the Java EE 6 library to the module only when javax.persistence.Entity cannot be found in
   * the module, its dependencies or its libraries.
   */
  public static void ensureJpaApiLibraryExists(final Module module) {
    PsiClass entityClass = JavaPsiFacade.getInstance(module.getProject()).findClass(
      "javax.persistence.Entity", GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
    if (entityClass == null) {
      JavaeeLibrariesUtil.addJavaeeLibrary(module, JavaeeVersion.JAVAEE_6);
    }
  }

  /**
   * One queued edit, bound to the element it changes. Subclasses apply the edit and return the
   * element whose class references should be shortened, or null.
   */
  abstract static class MyUsageInfo extends UsageInfo {

    MyUsageInfo(PsiElement element) {
      super(element);
    }

    @Nullable
    public abstract PsiElement processUsage() throws Exception;
  }

  /**
   * Deletes the element if it can be modified. It returns null, since nothing is left to shorten.
   */
  static class DeleteUsageInfo extends MyUsageInfo {

    DeleteUsageInfo(final PsiElement element) {
      super(element);
    }

    @Override
    public PsiElement processUsage() throws Exception {
      // An element that cannot be modified is skipped silently, and the rest of the queue is still
      // applied.
      if (!canModify(getElement())) return null;
      getElement().delete();
      return null;
    }
  }

  /**
   * Swaps an existing annotation for a freshly built one.
   */
  static class ReplaceUsageInfo extends MyUsageInfo {
    /**
     * Built from text without context, so it holds fully qualified names.
     */
    PsiElement myNewElement;

    ReplaceUsageInfo(final PsiElement element, final PsiElement newElement) {
      super(element);
      myNewElement = newElement;
    }

    @Override
    public PsiElement processUsage() throws Exception {
      if (!canModify(getElement())) return null;
      // Returns the element now in the tree, which is what gets its class references shortened.
      return getElement().replace(myNewElement);
    }
  }

  /**
   * Adds one or more new annotations to a modifier list, which is the element this entry is bound
   * to.
   */
  static class AddUsageInfo extends MyUsageInfo {
    /**
     * Starts with the first queued annotation, and addUsageInfo appends later additions for the
     * same modifier list.
     */
    List<PsiElement> list = new ArrayList<PsiElement>();

    AddUsageInfo(final PsiElement element, final PsiElement newElement) {
      super(element);
      list.add(newElement);
    }

    @Override
    public PsiElement processUsage() throws Exception {
      if (!canModify(getElement())) return null;
      // Each annotation is added after the one added just before it, so the queued order is kept.
      // The whole modifier list is returned for shortening.
      PsiElement anchor = null;
      for (PsiElement psiElement : list) {
        anchor = getElement().addAfter(psiElement, anchor);
      }
      return getElement();
    }
  }
}
