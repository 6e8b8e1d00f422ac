/*
 * Builds the query-language model on top of JPA or Hibernate persistence mappings. Subclasses
 * supply the mappings, the facets and the Hibernate flag, and this class wraps each persistent
 * entity in a MappingQlEntity. The entity array is cached until Java structure or JPA facets
 * change. Table and schema names resolve against the data sources of the same mappings before the
 * base model is asked. Unresolved references inside an entity get quick fixes that run the entity
 * manipulator's create actions with the typed name as default. Entities build their attributes
 * lazily, adding "class", "id" and "size" pseudo-attributes where the mode and type call for them.
 */
package com.intellij.jpa;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.IntentionAndQuickFixAction;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.facet.FacetFinder;
import com.intellij.ide.DataManager;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.javaee.model.common.persistence.mapping.Basic;
import com.intellij.javaee.model.common.persistence.mapping.ElementCollection;
import com.intellij.javaee.model.xml.persistence.mapping.Enumerated;
import com.intellij.jpa.actions.NewGroupPersistence;
import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.jpa.ql.model.QlAttribute;
import com.intellij.jpa.ql.model.QlElement;
import com.intellij.jpa.ql.model.QlEntity;
import com.intellij.jpa.ql.model.QlModel;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentObjectNameProvider;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.PersistentTransientAttribute;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.PersistentObjectManipulator;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.JavaTypeInfo;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.persistence.util.PersistenceUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.refactoring.rename.PsiElementRenameHandler;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.NullableFunction;
import com.intellij.util.PairProcessor;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractQlModel extends QlModel {
  /**
   * Persistence name used both for the Hibernate alias of a single primary key attribute and for
   * the composite id attribute.
   */
  @NonNls private static final String ID_ATTR = "id";

  /**
   * Cached entity array; the provider pairs the result of getEntitiesInner with the dependencies
   * from getDependenciesForEntitiesCache, so the array is rebuilt when any of them changes.
   */
  private final CachedValue<QlEntity[]> myEntitiesValue;

  /**
   * The provider runs only when getEntities first asks for the value, so the abstract hooks it
   * reaches are not called while this constructor runs.
   */
  public AbstractQlModel(Project project) {
    myEntitiesValue = CachedValuesManager.getManager(project).createCachedValue(
      () -> CachedValueProvider.Result.create(getEntitiesInner(), getDependenciesForEntitiesCache(project)),
      false);
  }

  /**
   * Subclasses hand each persistence mappings object, with the browser used to query it, to the
   * processor; both entity collection and data source collection go through this hook.
   */
  protected abstract void processPersistenceMappings(PairProcessor<PersistenceMappings, PersistenceModelBrowser> processor);

  /**
   * Passed to every MappingQlEntity; when true, entities also match class names and gain the
   * "class" and "id" pseudo-attributes.
   */
  protected abstract boolean isHibernate();

  /**
   * The first facet in this list is given to create actions as the persistence facet of their data
   * context.
   */
  @NotNull
  protected abstract List<? extends PersistenceFacet> getPersistenceFacets();

  @Override
  public QlEntity[] getEntities() {
    return myEntitiesValue.getValue();
  }

  /**
   * Gathers entities into a hash set, so an entity reached through more than one mappings object
   * appears once. MappingQlEntity equality compares the wrapped PersistentObject, which is what
   * collapses the duplicates. Null entities are dropped by addIfNotNull, and the array order
   * follows the set, not the mappings.
   */
  private QlEntity[] getEntitiesInner() {
    final THashSet<QlEntity> entities = new THashSet<>();
    processPersistenceMappings((persistenceMappings, browser) -> {
      for (PersistentEntity p : persistenceMappings.getModelHelper().getPersistentEntities()) {
        ContainerUtil.addIfNotNull(entities, getPersistenceEntity(p, browser, isHibernate()));
      }
      return false;
    });

    return entities.toArray(new QlEntity[entities.size()]);
  }

  /**
   * Protected so subclasses can return further dependencies; by default the cache follows Java
   * structure changes and the modification tracker of JPA facets.
   */
  protected Object[] getDependenciesForEntitiesCache(Project project) {
    final FacetFinder facetFinder = FacetFinder.getInstance(project);
    return new Object[] {
      PsiModificationTracker.JAVA_STRUCTURE_MODIFICATION_COUNT,
      facetFinder.getAllFacetsOfTypeModificationTracker(JpaFacetType.getInstance().getId())
    };
  }

  @Nullable
  private static MappingQlEntity getPersistenceEntity(PersistentEntity entity, PersistenceModelBrowser browser, boolean isHibernate) {
    return entity == null ? null : new MappingQlEntity(entity, browser, isHibernate);
  }

  @Override
  public boolean processInDbTable(@NotNull String tableName, @NotNull PsiScopeProcessor processor, @NotNull ResolveState state, @NotNull PsiElement place) {
    for (DbDataSource ds : getDataSources()) {
      final DasObject table = DasUtil.getTables(ds).filter(DasUtil.byName(tableName)).first();
      DbElement dbTable = DbImplUtil.findElement(ds, table);
      if (dbTable != null) {
        if (!dbTable.processDeclarations(processor, state, null, place)) return false;
      }
    }
    return super.processInDbTable(tableName, processor, state, place);
  }

  @Override
  public boolean processInDbSchema(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state) {
    for (DbDataSource ds : getDataSources()) {
      for (DasTable t : DasUtil.getTables(ds)) {
        DbElement dbTable = DbImplUtil.findElement(ds, t);
        if (dbTable != null) {
          if (!processor.execute(dbTable, state)) return false;
        }
      }
    }
    return super.processInDbSchema(processor, state);
  }

  /**
   * A LinkedHashSet drops data sources shared by several mappings objects while keeping first-seen
   * order, so lookups visit sources in the order the mappings are processed.
   */
  private Collection<DbDataSource> getDataSources() {
    final Collection<DbDataSource> result = new LinkedHashSet<>();
    processPersistenceMappings((persistenceMappings, browser) -> {
      result.addAll(PersistenceUtil.getDataSources(persistenceMappings));
      return false;
    });
    return result;
  }

  @Override
  public Collection<IntentionAction> getUnresolvedReferenceQuickFixes(QlReferenceExpression expression, final QlEntity ql) {
    final PsiElement identifier = expression.getIdentifier();
    final String elementName = identifier.getText();
    if (elementName == null) return super.getUnresolvedReferenceQuickFixes(expression, ql);
    final PersistentObject entity = ((MappingQlEntity)ql).myEntity;
    final PersistentObjectManipulator<PersistentObject> manipulator = PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(entity, PersistentObjectManipulator.class);
    if (manipulator == null) return super.getUnresolvedReferenceQuickFixes(expression, ql);
    final List<PersistenceAction> createActions = manipulator.getCreateActions();
    // Only create actions whose group id equals 50 become intentions; the rest map to null and
    // mapNotNull drops them. For an unresolved name "foo", each kept action gets "foo" as its
    // default name.
    return ContainerUtil.mapNotNull(createActions, (NullableFunction<PersistenceAction, IntentionAction>)given -> given.getGroupId() == 50 ?
                                                                                                                  new MyCreateIntentionAction(expression.getProject(), given, elementName) :
                                                                                                                  null);
  }

  /**
   * Adapts a persistence create action to an intention by running an AnAction built from it. The
   * class is inner so its data context can reach getPersistenceFacets.
   */
  private class MyCreateIntentionAction extends IntentionAndQuickFixAction {
    private final String myDefaultName;
    private final PersistenceAction myCreateAction;
    private final AnAction myAction;

    MyCreateIntentionAction(Project project, PersistenceAction action, String defaultName) {
      myDefaultName = defaultName;
      myCreateAction = action;
      myAction = NewGroupPersistence.createAnAction(project, action, null);
    }

    /**
     * Layers a context over the editor component's own. The default name answers with the
     * unresolved identifier, the persistence facet key answers with the first facet or null when
     * there is none, and every other key goes to the editor's context.
     */
    private DataContext getDataContext(final Editor editor) {
      final DataContext dataContext = DataManager.getInstance().getDataContext(editor.getContentComponent());
      return new DataContext() {
        @Override
        public Object getData(@NotNull @NonNls String dataId) {
          if (PsiElementRenameHandler.DEFAULT_NAME.is(dataId)) return myDefaultName;
          if (PersistenceDataKeys.PERSISTENCE_FACET.is(dataId)) {
            final List<? extends PersistenceFacet> facets = getPersistenceFacets();
            return facets.isEmpty() ? null : facets.get(0);
          }
          return dataContext.getData(dataId);
        }
      };
    }

    @NotNull
    @Override
    public String getName() {
      // Prefixes the action's presentation text, so a text of "Attribute" yields "Add Attribute".
      return "Add " + myCreateAction.getPresentation().getText();
    }

    @Override
    @NotNull
    public String getFamilyName() {
      // Uses the displayed text as the family name, so each create action forms its own family.
      return getText();
    }

    @Override
    public void applyFix(@NotNull Project project, PsiFile file, @Nullable Editor editor) {
      // Runs the wrapped action with the layered data context, so the action sees the unresolved
      // name and the facet.
      myAction.actionPerformed(AnActionEvent.createFromAnAction(myAction, null, "", getDataContext(editor)));
    }

    @Override
    public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
      // update runs first so the presentation's enabled flag reflects the current context before
      // it is read.
      myAction.update(AnActionEvent.createFromAnAction(myAction, null, "", getDataContext(editor)));
      return myCreateAction.getPresentation().isEnabled();
    }

    @Override
    public boolean startInWriteAction() {
      // Returns false, so the platform does not start a write action around applyFix.
      return false;
    }
  }

  /**
   * Pseudo-attribute "size" of int type, linked to Collection.size() for navigation. All instances
   * are equal and share one hash code, which keeps equals and hashCode consistent.
   */
  private static class SizeQlAttribute extends QlAttribute {
    private final PsiClass myCollectionClass;

    SizeQlAttribute(Project project, GlobalSearchScope scope) {
      // findClass yields null when Collection is not in the scope; getPsiElement then returns
      // null.
      myCollectionClass = JavaPsiFacade.getInstance(project).findClass("java.util.Collection", scope);
    }

    @Override
    @Nullable
    public Icon getIcon() {
      return JavaeeIcons.ATTRIBUTE_ICON;
    }

    @Override
    public final PsiType getPsiType() {
      return PsiType.INT;
    }

    @Nullable
    public ComponentTarget getComponentTarget(ComponentType component) {
      // Only the single component is supported, and it is a plain value.
      return component == ComponentType.SINGLE ? ComponentTarget.VALUE : null;
    }

    @Override
    @Nullable
    public QlElement getComponentValue(ComponentType component) {
      return component == ComponentType.SINGLE ? this : null;
    }

    @Override
    @NotNull
    @NonNls
    public String getPersistenceElementName() {
      return "size";
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof SizeQlAttribute;
    }

    @Override
    public int hashCode() {
      return 42;
    }

    @Nullable
    @Override
    public PsiElement getPsiElement() {
      if (myCollectionClass != null) {
        // Passing false for checkBases limits the search to methods declared in Collection itself;
        // the first match is used.
        final PsiMethod[] psiMethods = myCollectionClass.findMethodsByName("size", false);
        if (psiMethods.length >= 1) {
          return psiMethods[0];
        }
      }
      return null;
    }
  }

  /**
   * Pseudo-attribute "class", offered only in Hibernate mode. Its type is String, while navigation
   * goes to Object.getClass.
   */
  private static class ClassQlAttribute extends QlAttribute {
    private final Project myProject;
    private final GlobalSearchScope myScope;
    private final PsiClass myObjectClass;

    ClassQlAttribute(Project project, GlobalSearchScope scope) {
      myProject = project;
      myScope = scope;
      myObjectClass = JavaPsiFacade.getInstance(project).findClass("java.lang.Object", scope);
    }

    @Override
    @Nullable
    public Icon getIcon() {
      return JavaeeIcons.ATTRIBUTE_ICON;
    }

    @Nullable
    public ComponentTarget getComponentTarget(ComponentType component) {
      return component == ComponentType.SINGLE ? ComponentTarget.VALUE : null;
    }

    @Override
    @Nullable
    public QlElement getComponentValue(ComponentType component) {
      return component == ComponentType.SINGLE ? this : null;
    }

    @Override
    public final PsiType getPsiType() {
      // The String type is built anew on each call from the project and scope kept by the
      // constructor.
      return JavaPsiFacade.getInstance(myProject).getElementFactory().createTypeByFQClassName("java.lang.String", myScope);
    }

    @Override
    @NotNull
    @NonNls
    public String getPersistenceElementName() {
      return "class";
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof ClassQlAttribute;
    }

    @Override
    public int hashCode() {
      // A constant hash matches equals, which treats every instance as equal.
      return 239;
    }

    @Nullable
    @Override
    public PsiElement getPsiElement() {
      if (myObjectClass != null) {
        final PsiMethod[] psiMethods = myObjectClass.findMethodsByName("getClass", false);
        // Navigation succeeds only when Object declares exactly one getClass in the scope;
        // otherwise it returns null.
        if (psiMethods.length == 1) {
          return psiMethods[0];
        }
      }
      return null;
    }
  }

  /**
   * Query entity backed by a PersistentObject. Equality and hash use only the wrapped object, so
   * wrappers built by separate lookups compare equal. Attributes and element name are computed on
   * first use and then kept on the instance.
   */
  public static class MappingQlEntity extends QlEntity {
    private final PersistentObject myEntity;
    private final PersistenceModelBrowser myBrowser;
    private final boolean myHibernate;
    private List<QlAttribute> myAttributes;
    private String myElementName;

    public MappingQlEntity(PersistentObject entity, PersistenceModelBrowser qlModel, boolean hibernate) {
      myEntity = entity;
      myBrowser = qlModel;
      myHibernate = hibernate;
    }

    @Override
    @Nullable
    public PsiType getPsiType() {
      // The type comes from the mapped class and is null while that class does not resolve.
      final PsiClass psiClass = myEntity.getClazz().getValue();
      if (psiClass != null) {
        return JavaPsiFacade.getInstance(psiClass.getProject()).getElementFactory().createType(psiClass);
      }
      return null;
    }

    @Override
    @Nullable
    public Icon getIcon() {
      return JavaeeIcons.ENTITY_ICON;
    }

    @Override
    public boolean acceptsName(@NotNull String name) {
      if (myHibernate) {
        final PsiClass aClass = myEntity.getClazz().getValue();
        if (aClass != null && (name.equals(aClass.getQualifiedName()) || name.equals(aClass.getName()))) return true;
      }
      return super.acceptsName(name);
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      MappingQlEntity that = (MappingQlEntity)o;

      if (myEntity != null ? !myEntity.equals(that.myEntity) : that.myEntity != null) return false;

      return true;
    }

    @Override
    public int hashCode() {
      return myEntity != null ? myEntity.hashCode() : 0;
    }

    /**
     * Built on the first call and then reused; since entities sit in the cached array, the list
     * lives until that cache is rebuilt.
     */
    public List<QlAttribute> getAttributes() {
      if (myAttributes == null) {
        myAttributes = getAttributesInner();
      }
      return myAttributes;
    }

    private List<QlAttribute> getAttributesInner() {
      final List<QlAttribute> result = new ArrayList<>();
      final List<PersistentAttribute> pk = new ArrayList<>();
      for (PersistentAttribute base : myBrowser.queryAttributes(myEntity)) {
        if (base instanceof PersistentTransientAttribute) {
          continue;
        }
        if (base instanceof PersistentRelationshipAttribute) {
          result.add(new MappingRelationshipAttribute((PersistentRelationshipAttribute)base, myBrowser));
        } else {
          result.add(new MappingQlAttribute(base, myBrowser));
        }
        if (base.getAttributeModelHelper().isIdAttribute()) {
          pk.add(base);
        }
      }
      if (myHibernate) {
        final PsiFile psiFile = myEntity.getContainingFile();
        if (psiFile != null) {
          result.add(new ClassQlAttribute(myEntity.getPsiManager().getProject(), psiFile.getResolveScope()));
        }
        if (pk.size() == 1) {
          // The anonymous subclass overrides only the name. Its runtime class differs from
          // MappingQlAttribute, so equals never treats it as the plain wrapper of the same
          // attribute, and both stay in the list.
          result.add(new MappingQlAttribute(pk.get(0), myBrowser) {
            @Override
            public @NotNull String getPersistenceElementName() {
              return ID_ATTR;
            }
          });
        }
        else if (pk.size() > 1) {
          result.add(new CompositeIdQlAttribute(myEntity, myBrowser, pk));
        }
      }
      return result;
    }

    @Override
    public String getPersistenceElementName() {
      if (myElementName == null) {
        // notNullize turns a missing name into "", which is also cached, so the lookup runs once
        // per instance.
        myElementName = StringUtil.notNullize(PersistentObjectNameProvider.getPresentableName(myEntity));
      }
      return myElementName;
    }

    @Nullable
    @Override
    public PsiElement getPsiElement() {
      return myEntity.getIdentifyingPsiElement();
    }

    /**
     * Hibernate "id" for an entity with several id attributes. Its type comes from the id class
     * when the entity is a PersistentEntityBase and is null otherwise. The id parts are exposed as
     * special attributes.
     */
    private class CompositeIdQlAttribute extends QlAttribute {
      private final PersistenceModelBrowser myBrowser;
      private final List<PersistentAttribute> myAttributes;
      private final PsiClass myIdClass;

      CompositeIdQlAttribute(PersistentObject entity, PersistenceModelBrowser browser, List<PersistentAttribute> attributes) {
        myBrowser = browser;
        myAttributes = attributes;
        myIdClass = entity instanceof PersistentEntityBase ? ((PersistentEntityBase)entity).getIdClassValue().getValue() : null;
      }

      @Override
      @Nullable
      public Icon getIcon() {
        return JavaeeIcons.ID_ATTRIBUTE_ICON;
      }

      @Override
      public PsiType getPsiType() {
        // No id class means no type.
        return myIdClass == null ? null : PsiElementFactory.getInstance(myIdClass.getProject()).createType(myIdClass);
      }

      @Nullable
      @Override
      public ComponentTarget getComponentTarget(ComponentType component) {
        return component == ComponentType.SINGLE ? ComponentTarget.VALUE : null;
      }

      @Nullable
      @Override
      public QlElement getComponentValue(ComponentType component) {
        return component == ComponentType.SINGLE ? this : null;
      }

      @Override
      @NotNull
      public String getPersistenceElementName() {
        return ID_ATTR;
      }

      @Override
      public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CompositeIdQlAttribute that = (CompositeIdQlAttribute)o;

        // Equal when both hold the same id attribute list and the same browser; hashCode combines
        // the same two fields.
        if (!myAttributes.equals(that.myAttributes)) return false;
        if (!myBrowser.equals(that.myBrowser)) return false;

        return true;
      }

      @Override
      public int hashCode() {
        int result = myBrowser.hashCode();
        result = 31 * result + myAttributes.hashCode();
        return result;
      }

      @Nullable
      @Override
      public PsiElement getPsiElement() {
        // Has no single PSI element, since it stands for several attributes.
        return null;
      }

      @Override
      public List<? extends QlAttribute> getSpecialAttributes() {
        // Each id part is rewrapped as a plain attribute on every call.
        return ContainerUtil.map(myAttributes, attribute -> new MappingQlAttribute(attribute, myBrowser));
      }
    }

    /**
     * Wraps one persistent attribute. Its type info is resolved once in the constructor through
     * the browser and then drives the type and the component lookups.
     */
    private class MappingQlAttribute extends QlAttribute {
      private final PersistentAttribute myAttributeBase;
      private final AttributeType myType;
      private final JavaTypeInfo myTypeInfo;

      MappingQlAttribute(PersistentAttribute base, PersistenceModelBrowser browser) {
        myAttributeBase = base;
        myType = AttributeType.getAttributeType(myAttributeBase);
        myTypeInfo = JpaUtil.getSubstitutedTypeInfo(myAttributeBase, browser, null);
      }

      public PersistentAttribute getAttribute() {
        return myAttributeBase;
      }

      public AttributeType getType() {
        return myType;
      }

      @Override
      @Nullable
      public Icon getIcon() {
        return JavaeeIcons.ATTRIBUTE_ICON;
      }

      @Override
      @NotNull
      public String getPersistenceElementName() {
        // An unnamed attribute yields "".
        return StringUtil.notNullize(myAttributeBase.getName().getValue());
      }

      @Override
      public final PsiType getPsiType() {
        return myTypeInfo == null ? null : myTypeInfo.baseType;
      }

      @Override
      @Nullable
      public PsiElement getPsiElement() {
        return myAttributeBase.getIdentifyingPsiElement();
      }

      @Override
      public List<? extends QlAttribute> getSpecialAttributes() {
        // Offers "size" when the model marks the attribute as a container or its declared type has
        // a container type. A containing file is required to obtain the scope.
        final PsiFile psiFile = myAttributeBase.getContainingFile();
        if (psiFile != null && (myAttributeBase.getAttributeModelHelper().isContainer()
                                || PersistenceCommonUtil.getTypeInfo(myAttributeBase.getPsiType()).containerType != null)) {
          return Collections.singletonList(new SizeQlAttribute(psiFile.getProject(), psiFile.getResolveScope()));
        }
        return super.getSpecialAttributes();
      }

      @Nullable
      public ComponentTarget getComponentTarget(ComponentType component) {
        // The cases fall through on purpose. SINGLE on a type with parameters goes on to VALUE,
        // and VALUE without parameters goes on to KEY. For List<Order>, with one parameter, SINGLE
        // and VALUE both give the target of Order, while KEY gives null. VALUE uses parameter 0
        // and KEY uses parameter 1.
        if (myTypeInfo == null) return null;
        switch (component) {
          case SINGLE:
            if (myTypeInfo.parameters.length == 0) { //not a container
              return getComponentTarget(myTypeInfo.baseType);
            }
          case VALUE:
            if (myTypeInfo.parameters.length >= 1) {
              return getComponentTarget(myTypeInfo.parameters[0]);
            }
          case KEY:
            if (myTypeInfo.parameters.length >= 2) {
              return getComponentTarget(myTypeInfo.parameters[1]);
            }
        }
        return null;
      }

      /**
       * The first role the browser accepts that is not a mapped superclass and is embeddable or an
       * entity decides the target. Without one the component is treated as a plain value.
       */
      private ComponentTarget getComponentTarget(PsiType baseType) {
        for (PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(PsiTypesUtil.getPsiClass(baseType))) {
          if (myBrowser.acceptsRole(role) && role.getType() != PersistenceClassRoleEnum.MAPPED_SUPERCLASS) {
            if (role.getType() == PersistenceClassRoleEnum.EMBEDDABLE) return ComponentTarget.EMBEDDABLE;
            if (role.getType() == PersistenceClassRoleEnum.ENTITY) return ComponentTarget.ENTITY;
          }
        }
        return ComponentTarget.VALUE;
      }

      @Nullable
      public QlElement getComponentValue(ComponentType component) {
        if (myTypeInfo == null) return null;
        switch (component) {
          case SINGLE:
            return myTypeInfo.parameters.length == 0 ? getComponentValue(myTypeInfo.baseType) : null; //not a container
          case VALUE:
            return myTypeInfo.parameters.length >= 1 ? getComponentValue(myTypeInfo.parameters[0]) : null;
          case KEY:
            return myTypeInfo.parameters.length >= 2 ? getComponentValue(myTypeInfo.parameters[1]) : null;
        }
        return null;
      }

      @Nullable
      private QlElement getComponentValue(PsiType baseType) {
        for (PersistenceClassRole base : PersistenceCommonUtil.getPersistenceRoles(PsiTypesUtil.getPsiClass(baseType))) {
          if (myBrowser.acceptsRole(base) && base.getType() != PersistenceClassRoleEnum.MAPPED_SUPERCLASS) {
            if (base.getType() == PersistenceClassRoleEnum.EMBEDDABLE || base.getType() == PersistenceClassRoleEnum.ENTITY) {
              return new MappingQlEntity(base.getPersistentObject(), myBrowser, myHibernate);
            }
          }
        }
        final MappingQlAttribute delegate = this;
        return baseType == null ? null : new QlElement() {
          @Override
          public String getPersistenceElementName() {
            return delegate.getPersistenceElementName();
          }

          @Override
          public PsiElement getPsiElement() {
            return delegate.getPsiElement();
          }

          @Override
          public PsiType getPsiType() {
            return baseType;
          }
        };
      }

      @Override
      public boolean isEnumAsString() {
        // An @Enumerated STRING setting on a basic attribute or an element collection marks enum
        // values as stored as strings; otherwise the base rule applies.
        if (myAttributeBase instanceof Basic && ((Basic)myAttributeBase).getEnumerated().getValue() == Enumerated.STRING) return true;
        if (myAttributeBase instanceof ElementCollection && ((ElementCollection)myAttributeBase).getEnumerated().getValue() == Enumerated.STRING) return true;
        return super.isEnumAsString();
      }

      @Override
      public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MappingQlAttribute that = (MappingQlAttribute)o;

        if (myAttributeBase != null ? !myAttributeBase.equals(that.myAttributeBase) : that.myAttributeBase != null) return false;

        return true;
      }

      @Override
      public int hashCode() {
        return myAttributeBase != null ? myAttributeBase.hashCode() : 0;
      }
    }

    /**
     * Relationship attribute: it narrows getAttribute to the relationship type and shows the
     * relationship icon.
     */
    private class MappingRelationshipAttribute extends MappingQlAttribute {
      MappingRelationshipAttribute(PersistentRelationshipAttribute base, PersistenceModelBrowser browser) {
        super(base, browser);
      }

      @Override
      public PersistentRelationshipAttribute getAttribute() {
        return (PersistentRelationshipAttribute)super.getAttribute();
      }

      @Override
      @Nullable
      public Icon getIcon() {
        return JavaeeIcons.RELATIONSHIP_ICON;
      }
    }
  }
}
