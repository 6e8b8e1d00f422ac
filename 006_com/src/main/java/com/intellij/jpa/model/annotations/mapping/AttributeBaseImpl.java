/*
 * Models a JPA persistent attribute that is declared by annotations on a field or getter, built on
 * the JAM annotation framework. Static metas say which annotations make up each attribute kind:
 * archetypes hold the annotations every attribute shares, and each member meta adds one root
 * annotation and binds it to a nested subclass. Each subclass only returns its root annotation
 * meta from getMeta, and every base-class getter reads values through the annotation reference
 * that getMeta yields. A per-instance MyHelper answers model questions such as relationship type,
 * inverse side and fetch mode by calling back into the enclosing attribute.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.JamService;
import com.intellij.jam.JamTypeAttributeElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.common.DefaultCommonModelTarget;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jam.reflect.JamAnnotationAttributeMeta;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.jam.reflect.JamEnumAttributeMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.jam.reflect.JamTypeAttributeMeta;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.javaee.model.common.persistence.mapping.AttributeWithColumn;
import com.intellij.javaee.model.common.persistence.mapping.Basic;
import com.intellij.javaee.model.common.persistence.mapping.CascadeType;
import com.intellij.javaee.model.common.persistence.mapping.CascadeTypeMode;
import com.intellij.javaee.model.common.persistence.mapping.CollectionTable;
import com.intellij.javaee.model.common.persistence.mapping.ColumnBase;
import com.intellij.javaee.model.common.persistence.mapping.ElementCollection;
import com.intellij.javaee.model.common.persistence.mapping.Embedded;
import com.intellij.javaee.model.common.persistence.mapping.EmbeddedId;
import com.intellij.javaee.model.common.persistence.mapping.Id;
import com.intellij.javaee.model.common.persistence.mapping.JoinTable;
import com.intellij.javaee.model.common.persistence.mapping.JpaAttributeType;
import com.intellij.javaee.model.common.persistence.mapping.ManyToMany;
import com.intellij.javaee.model.common.persistence.mapping.ManyToOne;
import com.intellij.javaee.model.common.persistence.mapping.OneToMany;
import com.intellij.javaee.model.common.persistence.mapping.OneToOne;
import com.intellij.javaee.model.common.persistence.mapping.PersistentObject;
import com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase;
import com.intellij.javaee.model.common.persistence.mapping.Transient;
import com.intellij.javaee.model.common.persistence.mapping.Version;
import com.intellij.javaee.model.xml.persistence.mapping.Enumerated;
import com.intellij.javaee.model.xml.persistence.mapping.FetchType;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentAttributeType;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.TableInfoProvider;
import com.intellij.persistence.model.helpers.PersistentRelationshipAttributeModelHelper;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.pom.PomTarget;
import com.intellij.pom.references.PomService;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.util.FunctionUtil;
import com.intellij.util.xml.GenericValue;

import gnu.trove.THashSet;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AttributeBaseImpl extends CommonModelElement.PsiBase implements JamAttributeBase {
  public static final JamStringAttributeMeta.Single<PersistentAttribute> MAPS_ID_VALUE_META = JamAttributeMeta.singleString("value", JamAttributeConverter.MAPPED_BY_ID_VALUE_CONVERTER);
  public static final JamAnnotationMeta MAPS_ID_ANNO_META = new JamAnnotationMeta("javax.persistence.MapsId").addAttribute(MAPS_ID_VALUE_META);

  /**
   * Resolves mappedBy to an attribute on the other side. Both attributes must be relationship
   * attributes. When resolving, any such pair is accepted; otherwise the candidate must also have
   * a multiplicity that corresponds to this attribute's.
   */
  public static final JamStringAttributeMeta.Single<PersistentAttribute> MAPPED_BY_PARAM_META = JamAttributeMeta.singleString("mappedBy", new JamAttributeConverter() {
    @Override
    protected boolean acceptsAttribute(PersistentAttribute thatAttr, PersistentAttribute thisAttr, boolean resolve) {
      if (thisAttr instanceof PersistentRelationshipAttribute && thatAttr instanceof PersistentRelationshipAttribute) {
        return resolve
               || PersistenceCommonUtil.haveCorrespondingMultiplicity((PersistentRelationshipAttribute)thisAttr,
                                                                      (PersistentRelationshipAttribute)thatAttr);
      }

      return false;
    }
  });

  /**
   * Declared as a class-valued attribute, so getTargetEntityClass can fall back to a class derived
   * from the member's type.
   */
  public static final JamClassAttributeMeta.Single TARGET_ENTITY_VALUE_META = JamAttributeMeta.singleClass("targetEntity");
  /**
   * Declared as a type-valued attribute rather than a class, so getComponentType can fall back to
   * a PsiType derived from the member.
   */
  public static final JamTypeAttributeMeta.Single ELEMENT_COLLECTION_TARGET_CLASS_ATTR_META = JamAttributeMeta.singleType("targetClass");

  public static final JamAnnotationAttributeMeta.Collection<ColumnImpl.JoinColumnImpl> JOIN_COLUMNS_VALUE_META =
    JamAttributeMeta.annoCollection("value", ColumnImpl.JOIN_COLUMN_ANNO_META, ColumnImpl.JoinColumnImpl.class);
  public static final JamAnnotationMeta JOIN_COLUMNS_ANNO_META = new JamAnnotationMeta("javax.persistence.JoinColumns").addAttribute(JOIN_COLUMNS_VALUE_META);

  /**
   * Parent meta for every attribute kind. It has no root annotation, only the companion
   * annotations that any attribute may carry. Its POM target producer exposes each attribute as a
   * DefaultCommonModelTarget, the same kind of target that getIdentifyingPsiElement converts.
   */
  public static final JamMemberMeta<PsiMember, AttributeBaseImpl> ATTRIBUTE_ARCHETYPE = new JamMemberMeta<PsiMember, AttributeBaseImpl>(null, AttributeBaseImpl.class)
    .addAnnotation(PersistentObjectImpl.ACCESS_ANNO_META)
    .addAnnotation(ColumnImpl.COLUMN_ANNO_META)
    .addAnnotation(JOIN_COLUMNS_ANNO_META)
    .addAnnotation(ColumnImpl.JOIN_COLUMN_ANNO_META)
    .addAnnotation(TableBaseImpl.TableImpl.JOIN_TABLE_ANNO_META)
    .addAnnotation(TableBaseImpl.TableImpl.COLLECTION_TABLE_ANNO_META)
    .addPomTargetProducer((element, consumer) -> consumer.consume(((AttributeBaseImpl)element).getPomTarget()));

  /**
   * Embedded kinds inherit the base annotations and add attribute overrides.
   */
  public static final JamMemberMeta<PsiMember, AttributeBaseImpl> EMBEDDED_ATTRIBUTE_ARCHETYPE = new JamMemberMeta<PsiMember, AttributeBaseImpl>(ATTRIBUTE_ARCHETYPE, AttributeBaseImpl.class)
    .addAnnotation(AttributeOverrideImpl.ATTRIBUTE_OVERRIDES_ANNO_META)
    .addAnnotation(AttributeOverrideImpl.ATTRIBUTE_OVERRIDE_ANNO_META);

  /**
   * Relationship kinds inherit the base annotations and add association overrides.
   */
  public static final JamMemberMeta<PsiMember, AttributeBaseImpl> RELATIONSHIP_ATTRIBUTE_ARCHETYPE = new JamMemberMeta<PsiMember, AttributeBaseImpl>(ATTRIBUTE_ARCHETYPE, AttributeBaseImpl.class)
    .addAnnotation(AssociationOverrideImpl.ASSOCIATION_OVERRIDES_ANNO_META)
    .addAnnotation(AssociationOverrideImpl.ASSOCIATION_OVERRIDE_ANNO_META);

  public static final JamAnnotationMeta TRANSIENT_ANNO_META = new JamAnnotationMeta("javax.persistence.Transient");
  public static final JamAnnotationMeta BASIC_ANNO_META = new JamAnnotationMeta("javax.persistence.Basic");
  public static final JamAnnotationMeta ID_ANNO_META = new JamAnnotationMeta("javax.persistence.Id");
  public static final JamAnnotationMeta VERSION_ANNO_META = new JamAnnotationMeta("javax.persistence.Version");
  public static final JamAnnotationMeta EMBEDDED_ANNO_META = new JamAnnotationMeta("javax.persistence.Embedded");
  public static final JamAnnotationMeta EMBEDDED_ID_ANNO_META = new JamAnnotationMeta("javax.persistence.EmbeddedId");


  public static final JamAnnotationMeta MANY_TO_ONE_ANNO_META = new JamAnnotationMeta("javax.persistence.ManyToOne").addAttribute(TARGET_ENTITY_VALUE_META);
  public static final JamAnnotationMeta MANY_TO_MANY_ANNO_META = new JamAnnotationMeta("javax.persistence.ManyToMany")
    .addAttribute(TARGET_ENTITY_VALUE_META)
    .addAttribute(MAPPED_BY_PARAM_META);
  public static final JamAnnotationMeta ONE_TO_ONE_ANNO_META = new JamAnnotationMeta("javax.persistence.OneToOne")
    .addAttribute(TARGET_ENTITY_VALUE_META)
    .addAttribute(MAPPED_BY_PARAM_META);
  public static final JamAnnotationMeta ONE_TO_MANY_ANNO_META = new JamAnnotationMeta("javax.persistence.OneToMany")
    .addAttribute(TARGET_ENTITY_VALUE_META)
    .addAttribute(MAPPED_BY_PARAM_META);
  public static final JamAnnotationMeta ELEMENT_COLLECTION_ANNO_META = new JamAnnotationMeta("javax.persistence.ElementCollection").addAttribute(ELEMENT_COLLECTION_TARGET_CLASS_ATTR_META);


  public static final JamEnumAttributeMeta.Single<Enumerated> ENUMERATED_VALUE_META = JamAttributeMeta.singleEnum("value", Enumerated.class);
  public static final JamAnnotationMeta ENUMERATED_ANNO_META = new JamAnnotationMeta("javax.persistence.Enumerated").addAttribute(ENUMERATED_VALUE_META);


  /**
   * Each member meta binds one root annotation to the subclass JAM instantiates for a member
   * carrying it, and inherits the companion annotations of its archetype.
   */
  public static final JamMemberMeta<PsiMember, TransientAttr> TRANSIENT_ATTR_META = new JamMemberMeta<PsiMember, TransientAttr>(ATTRIBUTE_ARCHETYPE, TransientAttr.class)
    .addRootAnnotation(TRANSIENT_ANNO_META);
  public static final JamMemberMeta<PsiMember, BasicAttr> BASIC_ATTR_META = new JamMemberMeta<PsiMember, BasicAttr>(ATTRIBUTE_ARCHETYPE, BasicAttr.class)
    .addRootAnnotation(BASIC_ANNO_META).addAnnotation(ENUMERATED_ANNO_META);
  public static final JamMemberMeta<PsiMember, IdAttr> ID_ATTR_META = new JamMemberMeta<PsiMember, IdAttr>(ATTRIBUTE_ARCHETYPE, IdAttr.class)
    .addRootAnnotation(ID_ANNO_META);
  public static final JamMemberMeta<PsiMember, VersionAttr> VERSION_ATTR_META = new JamMemberMeta<PsiMember, VersionAttr>(ATTRIBUTE_ARCHETYPE, VersionAttr.class)
    .addRootAnnotation(VERSION_ANNO_META);
  public static final JamMemberMeta<PsiMember, EmbeddedAttr> EMBEDDED_ATTR_META = new JamMemberMeta<PsiMember, EmbeddedAttr>(EMBEDDED_ATTRIBUTE_ARCHETYPE, EmbeddedAttr.class)
    .addRootAnnotation(EMBEDDED_ANNO_META);
  public static final JamMemberMeta<PsiMember, EmbeddedIdAttr> EMBEDDED_ID_ATTR_META = new JamMemberMeta<PsiMember, EmbeddedIdAttr>(EMBEDDED_ATTRIBUTE_ARCHETYPE, EmbeddedIdAttr.class)
    .addRootAnnotation(EMBEDDED_ID_ANNO_META);
  public static final JamMemberMeta<PsiMember, ManyToOneAttr> MANY_TO_ONE_ATTR_META = new JamMemberMeta<PsiMember, ManyToOneAttr>(RELATIONSHIP_ATTRIBUTE_ARCHETYPE, ManyToOneAttr.class)
    .addRootAnnotation(MANY_TO_ONE_ANNO_META)
    .addAnnotation(MAPS_ID_ANNO_META);
  /**
   * Map key annotations are registered only for the to-many kinds and for element collections.
   */
  public static final JamMemberMeta<PsiMember, ManyToManyAttr> MANY_TO_MANY_ATTR_META = new JamMemberMeta<PsiMember, ManyToManyAttr>(RELATIONSHIP_ATTRIBUTE_ARCHETYPE, ManyToManyAttr.class)
    .addRootAnnotation(MANY_TO_MANY_ANNO_META)
    .addAnnotation(MapKeyImpl.MAP_KEY_ANNO_META)
    .addAnnotation(MapKeyClassImpl.MAP_KEY_CLASS_ANNO_META);
  public static final JamMemberMeta<PsiMember, OneToOneAttr> ONE_TO_ONE_ATTR_META = new JamMemberMeta<PsiMember, OneToOneAttr>(RELATIONSHIP_ATTRIBUTE_ARCHETYPE, OneToOneAttr.class)
    .addRootAnnotation(ONE_TO_ONE_ANNO_META)
    .addAnnotation(MAPS_ID_ANNO_META);
  public static final JamMemberMeta<PsiMember, OneToManyAttr> ONE_TO_MANY_ATTR_META = new JamMemberMeta<PsiMember, OneToManyAttr>(RELATIONSHIP_ATTRIBUTE_ARCHETYPE, OneToManyAttr.class)
    .addRootAnnotation(ONE_TO_MANY_ANNO_META)
    .addAnnotation(MapKeyImpl.MAP_KEY_ANNO_META)
    .addAnnotation(MapKeyClassImpl.MAP_KEY_CLASS_ANNO_META);

  public static final JamMemberMeta<PsiMember, BasicCollectionAttr> BASIC_COLLECTION_ATTR_META = new JamMemberMeta<PsiMember, BasicCollectionAttr>(ATTRIBUTE_ARCHETYPE, BasicCollectionAttr.class)
    .addRootAnnotation(ELEMENT_COLLECTION_ANNO_META)
    .addAnnotation(MapKeyClassImpl.MAP_KEY_CLASS_ANNO_META)
    .addAnnotation(ENUMERATED_ANNO_META);
  public static final JamMemberMeta<PsiMember, EmbeddedCollectionAttr> EMBEDDED_COLLECTION_ATTR_META = new JamMemberMeta<PsiMember, EmbeddedCollectionAttr>(EMBEDDED_ATTRIBUTE_ARCHETYPE, EmbeddedCollectionAttr.class)
    .addRootAnnotation(ELEMENT_COLLECTION_ANNO_META)
    .addAnnotation(MapKeyClassImpl.MAP_KEY_CLASS_ANNO_META);

  /**
   * The field or getter whose annotations define this attribute; all annotation lookups start from
   * it.
   */
  private final PsiMember myPsiMember;
  /**
   * Inner instance, so its methods read the state of this attribute.
   */
  private final PersistentRelationshipAttributeModelHelper myHelper = new MyHelper();

  private static final List<String> MODIFIER_ANNOS = Arrays.asList("javax.persistence.Lob", "javax.persistence.Temporal");
  private static final List<String> COLUMN_ANNOS = Arrays.asList("javax.persistence.Column", "javax.persistence.JoinColumn", "javax.persistence.JoinColumns");
  private static final List<String> TABLE_ANNOS = Arrays.asList("javax.persistence.JoinTable", "javax.persistence.CollectionTable");

  /**
   * Union of the column, table and modifier annotation names, built once in the static block and
   * wrapped to be unmodifiable.
   */
  private static final Set<String> MAPPING_ANNOS;

  static {
    final THashSet<String> mappingSet = new THashSet<>();
    mappingSet.addAll(COLUMN_ANNOS);
    mappingSet.addAll(TABLE_ANNOS);
    mappingSet.addAll(MODIFIER_ANNOS);

    MAPPING_ANNOS = Collections.unmodifiableSet(mappingSet);
  }

  /**
   * True for any name that AttributeType lists as an attribute annotation, or for a column, table
   * or modifier annotation.
   */
  public static boolean isMappingAnnotation(String name) {
    return AttributeType.getAttributeAnnotations().contains(name) || MAPPING_ANNOS.contains(name);
  }

  public AttributeBaseImpl(PsiMember psiMember) {
    myPsiMember = psiMember;
  }

  @Override
  @NotNull
  public PsiMember getPsiMember() {
    return myPsiMember;
  }

  /**
   * Root annotation meta of the concrete attribute kind; getAnnoRef, getAttributeType and most
   * annotation getters depend on it.
   */
  public abstract JamAnnotationMeta getMeta();

  /**
   * Reference to the root annotation on the member. Getters such as getFetch, getCascade,
   * getOptional and getMappedBy read their values from it.
   */
  public PsiElementRef<PsiAnnotation> getAnnoRef() {
    return getMeta().getAnnotationRef(getPsiMember());
  }

  /**
   * Builds a new target on each call, wrapping this attribute.
   */
  private PomTarget getPomTarget() {
    return new DefaultCommonModelTarget(this);
  }

  @Override
  public PsiElement getIdentifyingPsiElement() {
    // Turns the POM target into a PSI element so that navigation and rename see the attribute as a
    // single element.
    return PomService.convertToPsi(getPsiElement().getProject(), getPomTarget());
  }


  @NotNull
  public AttributeType getAttributeType() {
    // The root annotation name selects the attribute type.
    final String annoQName = getMeta().getAnnoName();

    // With no annotation name, the type comes from the class alone: EMBEDDED for Embedded
    // implementations, otherwise BASIC.
    if (StringUtil.isEmpty(annoQName)) {
      return this instanceof Embedded ? JpaAttributeType.EMBEDDED : JpaAttributeType.BASIC;
    }
    AttributeType result = AttributeType.getAttributeType(annoQName);
    // Every non-empty root annotation name must map to a known type; the assertion message names
    // the offending subclass.
    assert result != null: getClass();
    return result;
  }

  @Override
  public PersistentObject getPersistentObject() {
    // Strict search, so the member itself is skipped and the nearest enclosing class is returned.
    final PsiClass psiClass = PsiTreeUtil.getParentOfType(myPsiMember, PsiClass.class, true);

    // The class must be modeled as an entity, embeddable or mapped superclass; null is returned
    // when no enclosing class exists.
    return psiClass == null ? null : (PersistentObject)JamService.getJamService(myPsiMember.getProject()).getJamElement(psiClass, EntityImpl.ENTITY_META, EmbeddableImpl.EMBEDDABLE_META, MappedSuperclassImpl.MAPPED_SUPERCLASS_META);
  }

  @Override
  @NotNull
  public PsiMember getPsiElement() {
    return myPsiMember;
  }

  @Override
  @NotNull
  public PersistentRelationshipAttributeModelHelper getAttributeModelHelper() {
    return myHelper;
  }

  /**
   * Returns the property name of the member, falling back to the member name.
   *
   * @return attribute name
   */
  @Override
  public GenericValue<String> getName() {
    final PsiMember member = getPsiMember();
    // For a getter this gives the property name, for example getFirstName gives firstName. It is
    // null when the member is not a property accessor.
    String value = PropertyUtilBase.getPropertyName(member);

    // The value is null only if there is no property name and the member is null; no annotation or
    // source element is attached.
    return AnnotationGenericValue.getInstance(value != null ? value : member != null ? member.getName() : null, null, null);
  }

  @Override
  @Nullable
  public PsiType getPsiType() {
    return JpaUtil.findType(this, FunctionUtil.nullConstant());

  }

  public JamClassAttributeElement getTargetEntityClass() {
    // Uses the explicit targetEntity class if present. Otherwise it defaults to the class of the
    // member's target entity type, resolved lazily by the supplier.
    return TARGET_ENTITY_VALUE_META.getJam(getAnnoRef(), () -> PsiTypesUtil.getPsiClass(PersistenceCommonUtil.getTargetEntityType(getPsiMember())));
  }

  public JamTypeAttributeElement getComponentType() {
    // Same fallback scheme as getTargetEntityClass, but for targetClass and yielding a type rather
    // than a class.
    return ELEMENT_COLLECTION_TARGET_CLASS_ATTR_META.getJam(getAnnoRef(), () -> PersistenceCommonUtil.getTargetEntityType(getPsiMember()));
  }

  public GenericValue<FetchType> getFetch() {
    // Reads the fetch enum from the root annotation; this needs getAnnoRef to return a
    // PsiAnnotation.
    return AnnotationModelUtil.getObjectValue((PsiAnnotation)getAnnoRef().getPsiElement(),
                                              "fetch", FetchType.class);
  }

  public GenericValue<String> getLob() {
    final PsiAnnotation annotation = AnnotationUtil.findAnnotation(myPsiMember, MODIFIER_ANNOS.get(0));
    // Marker value: non-null when @Lob is present on the member and null otherwise. The annotation
    // is attached so the value can point to it.
    return AnnotationGenericValue.getInstance(annotation == null ? null : "", annotation, null);
  }

  public CascadeType getCascade() {
    // Collects every cascade mode listed in the root annotation's cascade array; CascadeTypeImpl
    // wraps them together with this attribute.
    final List<AnnotationGenericValue<CascadeTypeMode>> list = AnnotationModelUtil.getEnumArrayValue(
      (PsiAnnotation)getAnnoRef().getPsiElement(), "cascade", CascadeTypeMode.class);
    return new CascadeTypeImpl(this, list);
  }

  public JoinTable getJoinTable() {
    // Builds the wrapper from the @JoinTable reference on the member; MyHelper also uses it as the
    // table info provider.
    return new TableBaseImpl.JoinTableImpl(TableBaseImpl.JOIN_TABLE_ANNO_META.getAnnotationRef(getPsiMember()));
  }

  public List<ColumnImpl.JoinColumnImpl> getJoinColumns() {
    // Gathers join columns from both the @JoinColumns container and a single @JoinColumn on the
    // member.
    return JamCommonUtil.getElementsIncludingSingle(getPsiMember(), JOIN_COLUMNS_ANNO_META, JOIN_COLUMNS_VALUE_META);
  }

  public CollectionTable getCollectionTable() {
    return new TableBaseImpl.CollectionTableImpl(TableBaseImpl.COLLECTION_TABLE_ANNO_META.getAnnotationRef(getPsiMember()));
  }

  /**
   * Reads optional from the root annotation. MyHelper treats only an explicit false as mandatory.
   */
  public GenericValue<Boolean> getOptional() {
    return AnnotationModelUtil.getObjectValue((PsiAnnotation)getAnnoRef().getPsiElement(), "optional", Boolean.class);
  }

  public GenericValue<PersistentAttribute> getMappedBy() {
    // mappedBy is read from the root annotation and resolved to the other side through
    // MAPPED_BY_PARAM_META's converter.
    return MAPPED_BY_PARAM_META.getJam(getAnnoRef());
  }

  public GenericValue<PersistentAttribute> getMapsId() {
    // Unlike mappedBy, the id mapping lives in a separate @MapsId annotation on the member.
    return MAPS_ID_VALUE_META.getJam(MAPS_ID_ANNO_META.getAnnotationRef(getPsiMember()));
  }

  public GenericValue<Enumerated> getEnumerated() {
    // Defaults to ORDINAL when @Enumerated or its value is absent.
    return ENUMERATED_VALUE_META.getJam(ENUMERATED_ANNO_META.getAnnotationRef(getPsiMember()), Enumerated.ORDINAL);
  }

  public MapKeyImpl getMapKey() {
    return new MapKeyImpl(MapKeyImpl.MAP_KEY_ANNO_META.getAnnotationRef(getPsiMember()), MapKeyImpl.MAP_KEY_NAME_ATTR_META);
  }

  public MapKeyClassImpl getMapKeyClass() {
    return new MapKeyClassImpl(MapKeyClassImpl.MAP_KEY_CLASS_ANNO_META.getAnnotationRef(getPsiMember()), MapKeyClassImpl.MAP_KEY_CLASS_VALUE_ATTR_META);
  }

  public GenericValue<String> getOrderBy() {
    // Always an empty value.
    return AnnotationGenericValue.nullInstance();
  }

  @Override
  public ColumnBase getColumn() {
    // Column settings come from @Column on the member. MyHelper.getMappedColumns reads the name
    // from here.
    return new ColumnImpl(ColumnImpl.COLUMN_ANNO_META.getAnnotationRef(getPsiMember()));
  }

  public GenericValue<PsiClass> getTargetEmbeddableClass() {
    final PsiMember psiMember = getPsiMember();
    // Resolves the member's target entity type to a class. Primitive or array types, or class
    // types that fail to resolve, give an empty value.
    PsiType psiType = PersistenceCommonUtil.getTargetEntityType(psiMember);
    if (psiType instanceof PsiClassType) {
      final PsiClass psiClass = ((PsiClassType)psiType).resolve();
      if (psiClass != null) {
        return AnnotationGenericValue.getInstance(psiClass, null, null);
      }
    }
    return AnnotationGenericValue.getInstance(null, null, null);
  }

  public List<AttributeOverrideImpl> getAttributeOverrides() {
    // Includes both the @AttributeOverrides container and a single @AttributeOverride.
    return JamCommonUtil.getElementsIncludingSingle(getPsiMember(), AttributeOverrideImpl.ATTRIBUTE_OVERRIDES_ANNO_META, AttributeOverrideImpl.ATTRIBUTE_OVERRIDES_VALUE_META);
  }

  public List<AssociationOverrideImpl> getAssociationOverrides() {
    // Includes both the @AssociationOverrides container and a single @AssociationOverride.
    return JamCommonUtil.getElementsIncludingSingle(getPsiMember(), AssociationOverrideImpl.ASSOCIATION_OVERRIDES_ANNO_META, AssociationOverrideImpl.ASSOCIATION_OVERRIDES_VALUE_META);
  }

  /**
   * Each nested subclass only returns its root annotation meta. The model interface it implements
   * is what instanceof checks elsewhere use to tell the kinds apart.
   */
  public static class BasicAttr extends AttributeBaseImpl implements Basic {
    public BasicAttr(PsiMember psiMember) {
      super(psiMember);
    }

    @Override
    public JamAnnotationMeta getMeta() {
      return BASIC_ANNO_META;
    }
  }

  public static class IdAttr extends AttributeBaseImpl implements Id {
    public IdAttr(PsiMember psiMember) {
      super(psiMember);
    }

    @Override
    public JamAnnotationMeta getMeta() {
      return ID_ANNO_META;
    }
  }

  public static class VersionAttr extends AttributeBaseImpl implements Version {
    public VersionAttr(PsiMember psiMember) {
      super(psiMember);
    }

    @Override
    public JamAnnotationMeta getMeta() {
      return VERSION_ANNO_META;
    }
  }

  public static class EmbeddedAttr extends AttributeBaseImpl implements Embedded {
    public EmbeddedAttr(PsiMember psiMember) {
      super(psiMember);
    }

    @Override
    public JamAnnotationMeta getMeta() {
      return EMBEDDED_ANNO_META;
    }
  }

  public static class EmbeddedIdAttr extends AttributeBaseImpl implements EmbeddedId {
    public EmbeddedIdAttr(PsiMember psiMember) {
      super(psiMember);
    }

    @Override
    public JamAnnotationMeta getMeta() {
      return EMBEDDED_ID_ANNO_META;
    }
  }

  /**
   * The relationship kinds also implement JamRelationAttributeBase, and their helper behavior
   * depends on the relation interfaces they implement.
   */
  public static class ManyToOneAttr extends AttributeBaseImpl implements JamRelationAttributeBase, ManyToOne {
    public ManyToOneAttr(PsiMember psiMember) {
      super(psiMember);
    }

    @Override
    public JamAnnotationMeta getMeta() {
      return MANY_TO_ONE_ANNO_META;
    }
  }

  public static class ManyToManyAttr extends AttributeBaseImpl implements JamRelationAttributeBase, ManyToMany {
    public ManyToManyAttr(PsiMember psiMember) {
      super(psiMember);
    }

    @Override
    public JamAnnotationMeta getMeta() {
      return MANY_TO_MANY_ANNO_META;
    }
  }

  public static class OneToOneAttr extends AttributeBaseImpl implements JamRelationAttributeBase, OneToOne {
    public OneToOneAttr(PsiMember psiMember) {
      super(psiMember);
    }

    @Override
    public JamAnnotationMeta getMeta() {
      return ONE_TO_ONE_ANNO_META;
    }
  }

  public static class OneToManyAttr extends AttributeBaseImpl implements JamRelationAttributeBase, OneToMany {
    public OneToManyAttr(PsiMember psiMember) {
      super(psiMember);
    }

    @Override
    public JamAnnotationMeta getMeta() {
      return ONE_TO_MANY_ANNO_META;
    }
  }

  public static class BasicCollectionAttr extends AttributeBaseImpl implements ElementCollection {
    public BasicCollectionAttr(PsiMember psiMember) {
      super(psiMember);
    }

    @Override
    public JamAnnotationMeta getMeta() {
      return ELEMENT_COLLECTION_ANNO_META;
    }
  }

  public static class EmbeddedCollectionAttr extends AttributeBaseImpl implements ElementCollection, Embedded {
    public EmbeddedCollectionAttr(PsiMember psiMember) {
      super(psiMember);
    }

    @Override
    public JamAnnotationMeta getMeta() {
      return ELEMENT_COLLECTION_ANNO_META;
    }
  }

  public static class TransientAttr extends AttributeBaseImpl implements Transient {
    public TransientAttr(PsiMember psiMember) {
      super(psiMember);
    }

    @Override
    public JamAnnotationMeta getMeta() {
      return TRANSIENT_ANNO_META;
    }
  }

  /**
   * Adapts the attribute to the relationship model helper API. Each answer comes from the
   * enclosing instance's annotations and from its type tests.
   */
  private class MyHelper implements PersistentRelationshipAttributeModelHelper {
    public CommonModelElement getDelegate() {
      // The enclosing attribute; instanceof checks on it select behavior by attribute kind.
      return AttributeBaseImpl.this;
    }

    @Override
    public boolean isFieldAccess() {
      // A field means field access; a getter means property access.
      return getPsiMember() instanceof PsiField;
    }

    @Override
    public boolean isIdAttribute() {
      // Also true when a non-id attribute, such as a many-to-one, carries an additional @Id.
      return getAttributeType().isIdAttribute() || ID_ANNO_META.getAnnotation(getPsiMember()) != null;
    }

    @Override
    public List<? extends GenericValue<String>> getMappedColumns() {
      // Attributes with a column map to exactly the name in their @Column; all others map to none.
      return getDelegate() instanceof AttributeWithColumn
             ? Collections.singletonList(getColumn().getName())
             : Collections.emptyList();
    }

    @Override
    public boolean isContainer() {
      // True when the attribute type accepts a collection value of any component type.
      return getAttributeType().accepts(PersistentAttributeType.AttributeComponent.COLLECTION_VALUE, PersistentAttributeType.ComponentType.ANY);
    }

    @Override
    public boolean isLob() {
      return AnnotationUtil.findAnnotation(myPsiMember, MODIFIER_ANNOS.get(0)) != null;
    }

    @Override
    @NotNull
    public RelationshipType getRelationshipType() {
      // Only relationship attributes have a type here; calling this on any other attribute fails
      // the assertion.
      RelationshipType type = getAttributeType().getRelationshipType();

      assert type != null;
      return type;
    }

    @Override
    public boolean isRelationshipSideOptional(boolean thisSide) {
      // This side is always optional. The other side is mandatory only for many-to-one and
      // one-to-one attributes when optional=false is written explicitly; a missing value counts
      // as optional.
      return thisSide ||
             !(getDelegate() instanceof RelationAttributeBase.AnyToOneBase) ||
             !Boolean.FALSE.equals(getOptional().getValue());
    }

    @Override
    @Nullable
    public String getMappedByAttributeName() {
      // Many-to-one attributes give null, which matches their annotation having no mappedBy.
      return getDelegate() instanceof RelationAttributeBase.NonManyToOneBase ? getMappedBy().getStringValue() : null;
    }

    @Override
    public TableInfoProvider getTableInfoProvider() {
      return getJoinTable();
    }

    @Override
    public boolean isInverseSide() {
      // One-to-many is always the inverse side. Others are inverse when mappedBy names an
      // attribute: @OneToOne(mappedBy = "owner") gives true, while @ManyToOne gives null and so
      // false.
      return getDelegate() instanceof OneToMany || StringUtil.isNotEmpty(getMappedByAttributeName());
    }

    @Override
    public String getFetchType() {
      // Non-relationship attributes report LAZY. Relationship attributes report their fetch value,
      // or LAZY when it is not set; so @ManyToOne with no fetch gives "LAZY".
      FetchType type = getDelegate() instanceof RelationAttributeBase ? getFetch().getValue() : FetchType.LAZY;
      return (type == null ? FetchType.LAZY : type).name();
    }

    @Override
    public Collection<String> getCascadeTypes() {
      // Turns the wrapped cascade modes into name strings through JpaUtil.
      return JpaUtil.getCascadeTypes(getCascade());
    }

    @Override
    public GenericValue<PersistentAttribute> getMapKey() {
      // Resolves @MapKey's name to the attribute it targets on the map value.
      return AttributeBaseImpl.this.getMapKey().getTargetAttribute();
    }

    @Override
    public GenericValue<PsiClass> getMapKeyClass() {
      // The key class given by @MapKeyClass.
      return AttributeBaseImpl.this.getMapKeyClass().getClazz();
    }
  }
}
