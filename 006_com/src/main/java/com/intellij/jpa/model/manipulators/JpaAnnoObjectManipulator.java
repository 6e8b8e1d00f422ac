/*
 * Edits the Java source of a persistent class so that JPA mapping changes are written as
 * javax.persistence annotations: the table, the id class, named queries, and new basic, id,
 * embedded and relationship attributes. Each public operation first resolves its target through
 * getManipulatorTarget, which rebuilds the JAM element from a smart pointer and the stored class
 * meta once the original element is no longer valid. New attributes go through
 * createAttributeInternal, which parses annotation text, lets ensurePropertyExists add the field
 * or property, and wraps the member in a JAM element. Annotations on classes and members are
 * obtained through createJpaAnnoChildLink, which moves newly created annotations behind existing
 * javax.persistence ones. Values are written by setAnnotationParameter, which skips any value
 * equal to its stated default.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.JdbcUtil;
import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.javaee.model.common.persistence.mapping.CascadeTypeMode;
import com.intellij.javaee.model.common.persistence.mapping.EntityBase;
import com.intellij.javaee.model.common.persistence.mapping.JpaAttributeType;
import com.intellij.javaee.model.xml.persistence.mapping.FetchType;
import com.intellij.javaee.util.AnnotationManipulator;
import com.intellij.javaee.util.AnnotationTextUtil;
import com.intellij.jpa.model.annotations.mapping.EntityImpl;
import com.intellij.jpa.model.annotations.mapping.JamAttributeBase;
import com.intellij.jpa.model.annotations.mapping.PersistentObjectImpl;
import com.intellij.openapi.util.Comparing;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.manipulators.PersistentObjectManipulator;
import com.intellij.persistence.util.JavaContainerType;
import com.intellij.persistence.util.JdbcTypesUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiType;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.ref.AnnotationChildLink;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.IncorrectOperationException;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * 基于Java注解来操作持久化对象的操作器
 */
public class JpaAnnoObjectManipulator extends ObjectManipulatorBase<PersistentObjectImpl> {

    /**
     * 在构造函数中赋值
     */
    private final SmartPsiElementPointer<PsiClass> myLazyPointer;

    /**
     * 在构造函数中赋值
     */
    private final JamClassMeta<? extends PersistentObjectImpl> myMeta;

    /**
     * The target must already have a class, or the assertion fails. The smart pointer lets the
     * class be found again after the PSI is reparsed, and the JAM meta is kept so that a fresh
     * target element can be built from that class later.
     */
    public JpaAnnoObjectManipulator(PersistentObjectImpl target) {
        super(target);
        final PsiClass psiClass = target.getClazz().getValue();
        assert psiClass != null;
        myLazyPointer = SmartPointerManager.getInstance(psiClass.getProject()).createSmartPsiElementPointer(psiClass);
        myMeta = target.getJamMeta();
    }

    /**
     * Supplies the annotation-based attribute action, so attributes created through the base
     * class's action get their annotations from MyAnnoAttributeAction.createAnnotations.
     */
    protected MyAttributeAction<JpaAnnoObjectManipulator> createNewAttributeAction(AttributeType type) {
        return new MyAnnoAttributeAction(this, type);
    }


    @Override
    public PersistentObjectImpl getManipulatorTarget() {
        final PersistentObjectImpl target = super.getManipulatorTarget();
        if (target.isValid()){ //有效就直接返回，否则根据自己的 JamClassMeta 和 SmartPsiElementPointer 动态获取
            return target;
        }

        // The pointer must still resolve here; if the class itself is gone, the assertion fails
        // instead of returning a target that has no class.
        final PsiClass psiClass = myLazyPointer.getElement();
        assert psiClass != null;

        return getClassJamElement(myMeta, psiClass);
    }

    /**
     * Resolved from the smart pointer on every call, so it returns null once the class no longer
     * exists.
     */
    @Override
    public PsiClass getManipulatorTargetClass() {
        return myLazyPointer.getElement();
    }

    /**
     * 表名与实体名不同时，将表信息写入 @Table 注解
     */
    @Override
    public void setTable(final Object table) throws IncorrectOperationException {
        // The caller must pass a DasTable and the target must be an entity; any other type fails
        // the cast or the assertion.
        final DasTable tableInfo = (DasTable)table;
        final PersistentObjectImpl target = getManipulatorTarget();
        assert target instanceof EntityImpl;

        final EntityImpl entity = (EntityImpl)target;
        final PsiClass psiClass = target.getPsiClass();

        // The names are compared without regard to case, so a table called ORDERS for an entity
        // named Orders leaves the class unchanged. Only a real difference in name creates or
        // reuses @Table.
        if (!Comparing.strEqual(tableInfo.getName(), entity.getName().getValue(),false)) {
            // ensurePsiElementExists reuses an existing @Table, so earlier values of name, schema
            // and catalog are replaced on it rather than duplicated in a second annotation.
            final PsiAnnotation annotation = createJpaAnnoChildLink(psiClass, "javax.persistence.Table").ensurePsiElementExists();
            setAnnotationParameter(annotation, "name", AnnotationTextUtil.quote(tableInfo.getName()), null);
            setAnnotationParameter(annotation, "schema", AnnotationTextUtil.quote(DasUtil.getSchema(tableInfo)), null);
            setAnnotationParameter(annotation, "catalog", AnnotationTextUtil.quote(DasUtil.getCatalog(tableInfo)), null);
        }
    }

    public static void setAnnotationParameter(final PsiAnnotation annotation, final String nameParam, final String value, final String defValue){
        if (Comparing.equal(value, defValue)) return;
        final PsiAnnotationMemberValue psiValue = JavaPsiFacade.getElementFactory(annotation.getProject()).createAnnotationFromText("@A(" + value + ")", annotation).getParameterList().getAttributes()[0].getValue();
        annotation.setDeclaredAttributeValue(nameParam, psiValue);
    }

    @Override
    public PersistentEmbeddedAttribute addEmbeddedAttribute(final PersistentEmbeddable embeddable, final String attributeName, final PropertyMemberType accessMode) throws IncorrectOperationException {
        final PsiClass curClass = getManipulatorTarget().getPsiClass();
        assert curClass != null;

        // The embeddable's own manipulator is asked to create its class if needed. Without a
        // manipulator or a class the member type cannot be built, so an AssertionError is thrown.
        PersistentObjectManipulator<PersistentEmbeddable> manipulator = PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(embeddable, PersistentObjectManipulator.class);
        PsiClass embeddableClass;
        if (manipulator == null || (embeddableClass = manipulator.ensureClassExists()) == null) {
            throw new AssertionError();
        }

        // The @Embedded text is built relative to curClass, and the new member is typed with the
        // embeddable class.
        final String annotationText = AnnotationTextUtil.createAnnotationText(curClass, JpaAttributeType.EMBEDDED.getAttributeAnnotation(), true, null);
        assert annotationText != null;

        return (PersistentEmbeddedAttribute)createAttributeInternal(curClass.getManager(), JpaAttributeType.EMBEDDED, attributeName, accessMode,
                                                                    JavaPsiFacade.getInstance(curClass.getProject()).getElementFactory().createType(embeddableClass), annotationText);
    }

    @Override
    public PersistentRelationshipAttribute addRelationshipAttribute(final PersistentEntityBase entity,
                                                                    final RelationshipType relationshipType,
                                                                    final JavaContainerType containerType,
                                                                    final String attributeName,
                                                                    final String targetAttributeName,
                                                                    final boolean inverse,
                                                                    final boolean optional,
                                                                    final String fetchType,
                                                                    Collection<String> cascadeVariants,
                                                                    final PropertyMemberType accessMode) throws IncorrectOperationException {

        final PersistentObjectImpl thisEntity = getManipulatorTarget();
        // sameAttr marks a relation from this entity to itself through the same attribute name;
        // together with inverse, it decides whether mappedBy is filled in.
        final boolean sameAttr = thisEntity == entity && attributeName.equals(targetAttributeName);

        final PsiClass curClass = getManipulatorTarget().getPsiClass();
        assert curClass != null;

        PersistentObjectManipulator<PersistentEntityBase> manipulator = PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(entity, PersistentObjectManipulator.class);
        assert manipulator != null: "target entity manipulator null";
        PsiClass entityClass = manipulator.ensureClassExists();
        assert entityClass != null: "target entity class null";

        final PsiClassType entityClassType = JavaPsiFacade.getInstance(curClass.getProject()).getElementFactory().createType(entityClass);
        // A collection-valued side, as decided by isMany(false), gets the container type's
        // collection of the target class. A single-valued side uses the entity class type itself.
        final PsiType propertyType = relationshipType.isMany(false) ? containerType.createCollectionType(curClass, entityClassType, null) :
                                     entityClassType ;

        // Cascade choices arrive as display names and are turned into enum constant names. Names
        // that match no CascadeTypeMode are dropped, and the set removes duplicates.
        final THashSet<String> cascades = new THashSet<String>();
        for (final CascadeTypeMode mode : CascadeTypeMode.values()) {
            if (cascadeVariants.contains(mode.getDisplayName())) {
                cascades.add(mode.name());
            }
        }

        // Fetch stays null when fetchType is null or matches no FetchType value, and fetchString
        // is then null too.
        @SuppressWarnings("LocalVariableUsedAndDeclaredInDifferentSwitchBranches") FetchType fetch = null;
        if (fetchType != null) {
            for (final FetchType type : FetchType.values()) {
                if (type.getValue().equals(fetchType)) {
                    fetch = type;
                    break;
                }
            }
        }

        @NonNls AttributeType attributeType;
        String[] annotationArguments;

        // mappedBy names the attribute on the other side; it is set only for the inverse side or
        // for a self-relation through the same attribute, and is null otherwise.
        final String mappedBy = sameAttr || inverse
                                ? targetAttributeName
                                : null;

        final String cascadesString = AnnotationTextUtil.createStringArrayInitializer(cascades, "javax.persistence.CascadeType.", "");
        final String fetchString = fetch == null ? null : "javax.persistence.FetchType." + fetch.name();
        @NonNls final String entityClassName = entityClass.getQualifiedName();
        // The default given for targetEntity equals its value exactly when the property's type
        // text already names the class. For example, a field typed java.util.List<com.acme.Order>
        // pointing at com.acme.Order gets a default equal to the value. If the type text does not
        // mention the class, the default is null.
        final String targetEntityString = entityClassName + ".class";

        //noinspection ConstantConditions
        String targetEntityDefString = propertyType.getCanonicalText().contains(entityClassName) ?
                                       targetEntityString :
                                       null;
        // Each case lists name, value and default triples. Only MANY_TO_ONE lacks mappedBy, and
        // MANY_TO_ONE and ONE_TO_ONE also carry optional with a default of true. Any other
        // relationship type ends in an AssertionError.
        switch (relationshipType) {

            case MANY_TO_MANY:
                attributeType = JpaAttributeType.MANY_TO_MANY;
                annotationArguments = new String[]{
                        "cascade", cascadesString, null,
                        "fetch", fetchString, null,
                        "mappedBy", AnnotationTextUtil.quote(mappedBy), null,
                        "targetEntity", targetEntityString, targetEntityDefString,
                };
                break;

            case MANY_TO_ONE:
                attributeType = JpaAttributeType.MANY_TO_ONE;
                annotationArguments = new String[]{
                        "cascade", cascadesString, null,
                        "fetch", fetchString, null,
                        "optional", String.valueOf(optional), String.valueOf(true),
                        "targetEntity", targetEntityString, targetEntityDefString,
                };
                break;

            case ONE_TO_MANY:
                attributeType = JpaAttributeType.ONE_TO_MANY;
                annotationArguments = new String[]{
                        "cascade", cascadesString, null,
                        "fetch", fetchString, null,
                        "mappedBy", AnnotationTextUtil.quote(mappedBy), null,
                        "targetEntity", targetEntityString, targetEntityDefString,
                };
                break;

            case ONE_TO_ONE:
                attributeType = JpaAttributeType.ONE_TO_ONE;
                annotationArguments = new String[]{
                        "cascade", cascadesString, null,
                        "fetch", fetchString, null,
                        "mappedBy", AnnotationTextUtil.quote(mappedBy), null,
                        "optional", String.valueOf(optional), String.valueOf(true),
                        "targetEntity", targetEntityString, targetEntityDefString,
                };
                break;

            default:
                throw new AssertionError();
        }

        // The assembled text is parsed and attached by createAttributeInternal, which checks that
        // the relationship annotation landed on the new member before the JAM element is cast.
        final String annotationText = AnnotationTextUtil.createAnnotationText(curClass, attributeType.getAttributeAnnotation(), true, null, annotationArguments);
        assert annotationText != null;

        return (PersistentRelationshipAttribute)createAttributeInternal(curClass.getManager(), attributeType, attributeName, accessMode, propertyType, annotationText);
    }

    @Override
    public PersistentAttribute addAttribute(final String attributeName, final PsiType attributeType, final PropertyMemberType accessType, final Collection<?> columns) throws IncorrectOperationException {
        final PsiClass curClass = getManipulatorTarget().getPsiClass();
        assert curClass != null;

        final String annotationText = AnnotationTextUtil.createAnnotationText(curClass, JpaAttributeType.BASIC.getAttributeAnnotation(), true, null);
        assert annotationText != null;

        final String[] annotationTexts;
        @NonNls final String typeText = attributeType.getCanonicalText();
        if ("java.sql.Blob".equals(typeText) || "java.sql.Clob".equals(typeText)) {
            annotationTexts = new String[]{annotationText, "@javax.persistence.Lob"};
        } else {
            annotationTexts = new String[]{annotationText};
        }

        final PersistentAttribute attribute = createAttributeInternal(curClass.getManager(), JpaAttributeType.BASIC, attributeName, accessType, attributeType, annotationTexts);

        if (!columns.isEmpty()) {
            setColumn(attribute, (DasColumn)columns.iterator().next());
        }
        return attribute;
    }

    @Override
    public PersistentAttribute addIdAttribute(final boolean compositeId, final String attributeName, final PsiType attributeType, final PropertyMemberType accessType, final Collection<?> columns) throws IncorrectOperationException {
        assert getManipulatorTarget() instanceof EntityBase;

        final PsiClass curClass = getManipulatorTarget().getPsiClass();
        assert curClass != null;

        final String annotationText = AnnotationTextUtil.createAnnotationText(curClass, JpaAttributeType.ID.getAttributeAnnotation(), true, null);
        assert annotationText != null;

        final PersistentAttribute attribute = createAttributeInternal(curClass.getManager(), JpaAttributeType.ID, attributeName, accessType, attributeType, annotationText);

        if (!columns.isEmpty()) {
            setColumn(attribute, (DasColumn)columns.iterator().next());
        }
        return attribute;
    }

    private void setColumn(final PersistentAttribute attribute, final DasColumn columnInfo) throws IncorrectOperationException {
        // Only an entity has a default table, taken from its table mapping. For other targets this
        // is null, so any table name of a column counts as different.
        final String defaultTableName = getManipulatorTarget() instanceof EntityImpl
                                        ? ((EntityImpl)getManipulatorTarget()).getTable().getTableName().getValue()
                                        : null;

        final PsiMember psiMember = attribute.getPsiMember();

        assert psiMember != null;

        // Reuses an existing @Column, or creates one placed after the member's other
        // javax.persistence annotations.
        final PsiAnnotation annotation = createJpaAnnoChildLink(psiMember, "javax.persistence.Column").ensurePsiElementExists();

        setAnnotationParameter(annotation, "name", AnnotationTextUtil.quote(columnInfo.getName()), null);
        final String tableName = columnInfo.getTable().getName();
        // The table attribute is considered only when the column's table differs from the entity's
        // table, ignoring case. For example, a column from ORDER_ITEMS on an entity mapped to
        // ORDERS gets table set to ORDER_ITEMS.
        if (!Comparing.strEqual(tableName, defaultTableName,false)) {
            setAnnotationParameter(annotation, "table", AnnotationTextUtil.quote(tableName), AnnotationTextUtil.quote(defaultTableName));
        }

        // Extra properties depend on the JDBC type of the column. A length-bearing type of size
        // 255 gives length 255. A type with precision and scale, of size 10 and scale 2, gives
        // precision 10 and scale 2. Any other type gets only nullable.
        if (isGenerateColumnProperties()) {
            setAnnotationParameter(annotation, "nullable", String.valueOf(!columnInfo.isNotNull()), null);
            final int jdbcType = JdbcTypesUtil.getJdbcType(columnInfo, null);
            if (JdbcUtil.hasLength(jdbcType)) {
                setAnnotationParameter(annotation, "length", String.valueOf(columnInfo.getDataType().size), null);
            }
            else if (JdbcUtil.hasScaleAndPrecision(jdbcType)) {
                setAnnotationParameter(annotation, "precision",String.valueOf(columnInfo.getDataType().size), null);
                setAnnotationParameter(annotation, "scale",String.valueOf(columnInfo.getDataType().scale), null);
            }
        }
        // An empty @Column, left when no parameter was written, is deleted so that no bare
        // annotation stays on the member.
        if (annotation.getParameterList().getAttributes().length == 0) {
            annotation.delete();
        }
    }

    @Override
    public void setIdClass(final String qualifiedName) throws IncorrectOperationException {
        final PersistentObjectImpl target = getManipulatorTarget();
        assert target instanceof PersistentEntity;

        final EntityImpl entity = (EntityImpl) target;
        final PsiClass psiClass = entity.getClazz().getValue();
        assert psiClass != null;

        final PsiElementRef<PsiAnnotation> ref = createJpaAnnoChildLink(psiClass, "javax.persistence.IdClass");
        if (qualifiedName == null) {
            final PsiAnnotation anno = ref.getPsiElement();
            if (anno != null) {
                anno.delete();
            }
        }
        else {
            final PsiAnnotation annotation = ref.ensurePsiElementExists();
            setAnnotationParameter(annotation, "value", qualifiedName + ".class", null);
        }
    }

    @Override
    public void addNamedQuery(final String queryName, final String queryText) throws IncorrectOperationException {
        final PersistentObjectImpl target = getManipulatorTarget();
        assert target instanceof PersistentEntity;

        final PsiElement context = target.getIdentifyingPsiElement();
        final String annoText = AnnotationTextUtil.createAnnotationText(context, "javax.persistence.NamedQuery", false, null,
                                                                        "name", AnnotationTextUtil.quote(queryName), null,
                                                                        "query", AnnotationTextUtil.quote(queryText), null);

        AnnotationTextUtil.createMultiAnnotation(Collections.singletonList(annoText), getManipulatorTarget().getPsiClass(), "javax.persistence.NamedQuery",
                                                 "javax.persistence.NamedQueries", AnnotationManipulator.PSI_MANIPULATOR);
    }

    private PersistentAttribute createAttributeInternal(final PsiManager manager, final AttributeType attributeType, final String attributeName, final PropertyMemberType accessMode, final PsiType type, final String... annotationTexts)
            throws IncorrectOperationException {

        //noinspection unchecked
        final ArrayList<PsiAnnotation> annos = new ArrayList<PsiAnnotation>();
        for (final String annotationText : annotationTexts) {
            annos.add(JavaPsiFacade.getInstance(manager.getProject()).getElementFactory().createAnnotationFromText(annotationText, null));
        }

        final PsiMember member = ensurePropertyExists(getManipulatorTargetClass(), attributeName, type, accessMode, annos.toArray(PsiAnnotation.EMPTY_ARRAY));

        final String anno = attributeType.getAttributeAnnotation();
        assert anno != null: attributeType;
        final PsiAnnotation annotation = AnnotationUtil.findAnnotation(member, anno);
        assert annotation != null : attributeType;

        return getMemberJamElement(attributeType, member);
    }

    /**
     * Uses only the first JAM meta of the attribute type, and a null element fails the assertion.
     */
    private static JamAttributeBase getMemberJamElement(final AttributeType attributeType, final PsiMember member) {
        final JamAttributeBase result = attributeType.getJamMetas()[0].createJamElement(PsiElementRef.real(member));
        assert result != null;
        return result;
    }

    @NotNull
    public static <T> T getClassJamElement(final JamClassMeta<?> classMeta, final PsiClass clazz) {

        final JamElement result = (JamElement)classMeta.createJamElement(PsiElementRef.real(clazz));
        assert result != null;

        //noinspection unchecked,ConstantConditions
        return (T)result;

    }

    /**
     * Returns a reference to the annotation named anno on psiMember. getPsiElement yields it only
     * if it is already present, while ensurePsiElementExists creates it through the overridden
     * createChild below.
     */
    public static PsiElementRef<PsiAnnotation> createJpaAnnoChildLink(final PsiMember psiMember, final String anno) {
        /*
         * @see com.intellij.psi.ref.AnnotationChildLink#createChild(com.intellij.psi.PsiModifierListOwner) 覆盖
         */
        return new AnnotationChildLink(anno) {
            @NotNull
            @Override
            public PsiAnnotation createChild(@NotNull final PsiModifierListOwner member) throws IncorrectOperationException {
                /*
                 * 排序，把新创建的注解移动到已存在的 javax.persistence. 包名的最后一个注解后面
                 */
                final PsiAnnotation child = super.createChild(member);
                final PsiElement parent = child.getParent();
                // Walks backwards from the last child of the modifier list until it reaches the
                // new annotation, so the first javax.persistence annotation met is the last one
                // after the new child. For example, if the new annotation sits before @Entity and
                // @Table, the walk meets @Table first.
                for (PsiElement e = parent.getLastChild(); e != null && e != child ; e = e.getPrevSibling()) {
                    final String qualifiedName = e instanceof PsiAnnotation? ((PsiAnnotation)e).getQualifiedName(): null;
                    if (qualifiedName != null && qualifiedName.startsWith("javax.persistence.")){
                        // 把新创建的 child 的注解移动到已存在的 javax.persistence. 包名的 child 注解后面

                        final PsiElement copy = child.copy();
                        child.delete();
                        return ((PsiAnnotation)parent.addAfter(copy, e));
                    }
                }
                // No javax.persistence annotation follows the new one, so it stays where the base
                // class placed it.
                return child;
            }
        }.createChildRef(psiMember);
    }

    /**
     * MyJpaAttributeAction 的派生类，定制 createAnnotations 方法
     *
     * @see JpaAnnoObjectManipulator#createNewAttributeAction(com.intellij.javaee.model.common.persistence.mapping.AttributeType)
     */
    public static class MyAnnoAttributeAction extends MyAttributeAction<JpaAnnoObjectManipulator> {
        public MyAnnoAttributeAction(final JpaAnnoObjectManipulator manipulator, final AttributeType attributeType) {
            super(manipulator, attributeType);
        }

        @Override
        protected PsiAnnotation[] createAnnotations(final PsiClass c) throws IncorrectOperationException {

            @NonNls final String[] annotationParameters;
            // Only MANY_TO_MANY, ONE_TO_MANY and ONE_TO_ONE written from the inverse side get
            // mappedBy, which names the target attribute. Every other case gets an empty argument
            // list.
            if (myAttributeType == JpaAttributeType.MANY_TO_MANY || myAttributeType == JpaAttributeType.ONE_TO_MANY || myAttributeType == JpaAttributeType.ONE_TO_ONE) {
                if (myInfo.inverse) {
                    annotationParameters = new String[]{"mappedBy", AnnotationTextUtil.quote(myInfo.targetAttribute), null};
                }
                else {
                    annotationParameters = ArrayUtilRt.EMPTY_STRING_ARRAY;
                }
            }
            else {
                annotationParameters = ArrayUtilRt.EMPTY_STRING_ARRAY;
            }

            final String anno = myAttributeType.getAttributeAnnotation();
            final String annotationText = AnnotationTextUtil.createAnnotationText(c, anno, true, null, annotationParameters);
            final PsiElementFactory factory = JavaPsiFacade.getInstance(c.getProject()).getElementFactory();
            // 注解的获取
            final PsiAnnotation typeAnno = factory.createAnnotationFromText(annotationText, null);

            // An ID attribute marked as generated also gets a bare @GeneratedValue, returned after
            // the type annotation.
            if (myAttributeType == JpaAttributeType.ID && myInfo.generated) {

                String generatedAnno = AnnotationTextUtil.createAnnotationText(c, "javax.persistence.GeneratedValue", true, null, ArrayUtilRt.EMPTY_STRING_ARRAY);
                return new PsiAnnotation[]{typeAnno, factory.createAnnotationFromText(generatedAnno, null)};
            }
            else {
                return new PsiAnnotation[]{typeAnno};
            }
        }
    }
}
