/*
 * Resolves one segment of a persistent-attribute path held in a PSI element to a model attribute,
 * and supplies completion variants for that segment. Each reference knows its index in a shared
 * AttributeReferenceSet. Segment 0 starts either from the relationship or embedded attribute of
 * the targeted member or from the target class's attributes. Every later segment first resolves
 * the segment before it and walks into the type that segment points to. Resolution and completion
 * share one traversal that feeds attributes, and for maps the synthetic "value" and "key"
 * components, to a callback that can stop it early.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixProvider;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.ORMReferencesUtil;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentAttributeType.AttributeComponent;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.PersistentTransientAttribute;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.JavaContainerType;
import com.intellij.persistence.util.JavaTypeInfo;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.ElementManipulator;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Query;
import com.intellij.util.xml.ElementPresentationManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaAttributeReference extends PsiReferenceBase<PsiElement> implements EmptyResolveMessageProvider, LocalQuickFixProvider {
  protected static final Logger LOG = Logger.getInstance(JpaAttributeReference.class);
  private final AttributeReferenceSet myReferenceSet;
  /**
   * Position of this segment within the reference set; 0 means there is no earlier segment, so the
   * starting context comes from the element itself.
   */
  private final int myIndex;

  public JpaAttributeReference(AttributeReferenceSet referenceSet, int index, TextRange textRange) {
    super(referenceSet.getElement(), textRange, referenceSet.isSoft());
    myReferenceSet = referenceSet;
    myIndex = index;
  }

  @NotNull
  public String getUnresolvedMessagePattern() {
    return JpaMessages.message("cannot.resolve.attribute.0");
  }

  public AttributeReferenceSet getReferenceSet() {
    return myReferenceSet;
  }

  public int getIndex() {
    return myIndex;
  }

  public JamAttributeConverter getConverter() {
    return myReferenceSet.getConverter();
  }
  
  /**
   * Returns the shared empty array, so an unresolved segment offers no fixes.
   */
  public LocalQuickFix[] getQuickFixes() {
    return LocalQuickFix.EMPTY_ARRAY;
  }


  @Override
  public PsiElement resolve() {
    PersistentAttribute attribute = resolveAttribute();
    // Null whenever resolveAttribute rejects the match, so converter rules apply to navigation as
    // well as highlighting.
    return attribute == null ? null : attribute.getIdentifyingPsiElement();
  }

  @Override
  @NotNull
  public Object[] getVariants() {
    final List<LookupElement> result = new ArrayList<LookupElement>();
    // Every attribute reached is collected, and returning true keeps the traversal going to the
    // end.
    processTargetAttributes(new AttrProcessor() {
      public boolean process(PersistentAttribute attribute, AttributeComponent component, PsiType componentType) {
        result.add(createLookupElementFor(attribute, component, componentType));
        return true;
      }
    }, false);
    // Hook for subclasses; whatever it adds comes after the model's attributes.
    addCustomVariants(result);
    return result.toArray();
  }

  protected void addCustomVariants(List<LookupElement> result) {
  }

  @Override
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    // Only members can be bound; the new text is their property name, e.g. a getter getOwner
    // yields "owner".
    if (element instanceof PsiMember) {
      String newName = PropertyUtilBase.getPropertyName((PsiMember)element);
      if (newName == null) {
        LOG.error("new name is null for: " + element.getClass() + "/" + ((PsiMember)element).getName());
        return getElement();
      }

      // The range runs from the start of the first segment to the end of this one, so the whole
      // prefix up to this segment is replaced by the single new name.
      TextRange range = new TextRange(getReferenceSet().getReference(0).getRangeInElement().getStartOffset(), getRangeInElement().getEndOffset());
      final ElementManipulator<PsiElement> manipulator = ElementManipulators.getManipulator(getElement());
      return manipulator.handleContentChange(getElement(), range, newName);
    }

    // Any non-member target is rejected rather than silently ignored.
    throw new IncorrectOperationException("cannot bind to element: " + element.getClass().getName());
  }

  @Nullable
  public PersistentAttribute resolveAttribute() {
    // Segments before the last may stop on a map "key" or "value" component, because the following
    // segment walks into that component's type; Pair.getFirst yields null when nothing matched.
    Pair<PersistentAttribute, AttributeComponent> result = resolveAttributeInner();
    final PersistentAttribute attribute = Pair.getFirst(result);
    // the last reference must point to a whole attribute accepted by the converter
    return attribute != null && (getReferenceSet().getLastReference() != this || result.second == null && getConverter().acceptsAttribute(attribute, getThisAttr(), true)) ? attribute : null;
  }

  private Pair<PersistentAttribute, AttributeComponent> resolveAttributeInner() {
    final String value = getValue();
    final Ref<Pair<PersistentAttribute, AttributeComponent>> resultRef = Ref.create(null);
    processTargetAttributes(new AttrProcessor() {
      public boolean process(PersistentAttribute attribute, AttributeComponent component, PsiType componentType) {
        // Components are named "key" and "value", and for a map they are offered before the
        // attributes of the value class, so they win over any attribute with those names.
        String attrName = component != null ? getComponentName(component) : attribute.getName().getValue();
        if (areAttributeNamesEqual(attrName, value)) {
          resultRef.set(Pair.create(attribute, component));
          // The first match ends the traversal; later attributes with the same name are never
          // considered.
          return false;
        }
        return true;
      }
    }, true);

    return resultRef.get();
  }

  /**
   * Exact, null-tolerant comparison; subclasses can override it to loosen matching.
   */
  protected boolean areAttributeNamesEqual(String attrName, String refName) {
    return Comparing.equal(attrName, refName);
  }

  @Nullable
  private PersistentAttribute getThisAttr() {
    // Only relationship or embedded attributes of the targeted member count, so a basic attribute
    // yields null here.
    return getAttribute(ORMReferencesUtil.getTargetMember(getElement(), false));
  }

  protected PersistenceModelBrowser createBrowser() {
    return PersistenceCommonUtil.createSameUnitsModelBrowser(ORMReferencesUtil.getTargetMember(getElement(), true));
  }

  private void processTargetAttributes(AttrProcessor processor, boolean resolve) {
    // Index 0 has no predecessor. Otherwise the previous segment is re-resolved, which recursively
    // re-resolves the whole chain before it, so the cost grows with the index.
    if (myIndex == 0) {
      processEmptyContext(createBrowser(), processor, resolve);
    }
    else {
      Pair<PersistentAttribute, AttributeComponent> prevAttrPair = getReferenceSet().getReference(myIndex - 1).resolveAttributeInner();
      // If any earlier segment fails to match, this segment has no candidates at all.
      if (prevAttrPair != null) {
        // With emptyContext false, a collection or map that the converter does not traverse yields
        // nothing.
        processTargetAttributes(prevAttrPair.first, prevAttrPair.second, createBrowser(), processor, false, getConverter().traverseCollection());
      }
    }
  }

  protected void processEmptyContext(PersistenceModelBrowser browser, AttrProcessor processor, boolean resolve) {
    PersistentAttribute thisAttr = getThisAttr();
    if (thisAttr != null) {
      // The member's own attribute gives the starting type; emptyContext true lets a
      // collection-typed attribute still descend into its element type even without traversal.
      processTargetAttributes(thisAttr, null, browser, processor, true, getConverter().traverseCollection());
    }
    else {
      // When the member has no relationship or embedded attribute, the candidates are the target
      // class's own attributes.
      processClassAttributes(ORMReferencesUtil.getTargetClass(getElement()), browser, processor);
    }
  }

  /**
   * Transient attributes are skipped, a null class yields nothing, and a false return from the
   * processor ends both loops.
   */
  protected static void processClassAttributes(PsiClass psiClass, PersistenceModelBrowser browser, AttrProcessor processor) {
    if (psiClass == null) {
      return;
    }
    for (PersistentObject object : browser.queryPersistentObjects(psiClass)) {
      for (PersistentAttribute attribute : browser.queryAttributes(object)) {
        if (attribute instanceof PersistentTransientAttribute) {
          continue;
        }

        if (!processor.process(attribute, null, null)) {
          return;
        }
      }
    }
  }

  private static void processTargetAttributes(PersistentAttribute attribute, AttributeComponent component, PersistenceModelBrowser browser,
                                              AttrProcessor processor, boolean emptyContext, boolean traverseCollection) {
    // The last argument is true only when walking into a map's key component.
    final JavaTypeInfo typeInfo = JpaUtil.getSubstitutedTypeInfo(attribute, browser, component == AttributeComponent.COLLECTION_VALUE_KEY);
    if (typeInfo == null) {
      return;
    }

    // Example: for a Map<String, Address> attribute with traversal on and no component, the
    // processor first gets the "value" component typed Address, then the "key" component typed
    // String, and then the attributes of Address.
    if (JavaContainerType.isCollectionOrMap(typeInfo.containerType)) {
      if (traverseCollection) {
        if (typeInfo.containerType == JavaContainerType.MAP && component == null) {
          if (!processor.process(attribute, AttributeComponent.COLLECTION_VALUE, typeInfo.getValueType())) {
            return;
          }
          if (!processor.process(attribute, AttributeComponent.COLLECTION_VALUE_KEY, typeInfo.getKeyType())) {
            return;
          }
        }
      }
      else if (!emptyContext) {
        // Without traversal, a collection is only entered at the start of the path.
        return;
      }
    }

    // A key component walks into the key type; every other case uses the value type.
    final PsiType type = component == AttributeComponent.COLLECTION_VALUE_KEY ? typeInfo.getKeyType() : typeInfo.getValueType();
    final Query<PersistentObject> query = browser.queryPersistentObjects(PsiTypesUtil.getPsiClass(type));
    for (PersistentObject persistentObject : query.findAll()) {
      for (PersistentAttribute persistentAttribute : browser.queryAttributes(persistentObject)) {
        if (persistentAttribute instanceof PersistentTransientAttribute) {
          continue;
        }

        if (!processor.process(persistentAttribute, null, null)) {
          return;
        }
      }
    }

  }

  @Nullable
  public static PersistentAttribute getAttribute(PsiMember member) {
    if (member == null) {
      return null;
    }

    // Returns the first JAM element for the member that is a relationship or embedded attribute,
    // trying the metas in the order AttributeType lists them.
    for (JamMemberMeta<PsiMember, ? extends JamAttributeBase> meta : AttributeType.getAllJamMetas()) {
      final JamAttributeBase attr = meta.getJamElement(member);
      if (attr instanceof PersistentRelationshipAttribute || attr instanceof PersistentEmbeddedAttribute) {
        return attr;
      }
    }

    return null;
  }

  private static LookupElement createLookupElementFor(@NotNull PersistentAttribute target, AttributeComponent component, PsiType componentType) {
    // Components are labelled "key" or "value"; a null attribute name becomes an empty lookup
    // string.
    String name = component != null ? getComponentName(component) : target.getName().getValue();
    LookupElementBuilder lookupElement = LookupElementBuilder.create(StringUtil.notNullize(name));
    if (component != null) {
      // Components are shown bold with their component type, while real attributes get their icon
      // and their own type.
      lookupElement = lookupElement.bold();
      if (componentType != null) {
        lookupElement = lookupElement.withTypeText(componentType.getPresentableText());
      }
    }
    else {
      lookupElement = lookupElement.withIcon(ElementPresentationManager.getIcon(target));
      PsiType psiType = target.getPsiType();
      if (psiType != null) {
        lookupElement = lookupElement.withTypeText(psiType.getPresentableText());
      }
    }
    return lookupElement;
  }

  private static String getComponentName(AttributeComponent component) {
    switch (component) {
      case COLLECTION_VALUE:
        return "value";
      case COLLECTION_VALUE_KEY:
        return "key";
    }

    // Only the two map components are named; any other value fails here.
    throw new AssertionError(component);
  }

  /**
   * Returning false stops the traversal that is calling it.
   */
  protected static interface AttrProcessor {
    boolean process(PersistentAttribute attribute, AttributeComponent component, PsiType componentType);
  }

  /**
   * First segment draws only from identifier attributes of the member's containing class instead
   * of the member's own attribute.
   */
  public static class MappedByIdReference extends JpaAttributeReference {

    public MappedByIdReference(AttributeReferenceSet referenceSet, int index, TextRange textRange) {
      super(referenceSet, index, textRange);
    }

    @Override
    protected void processEmptyContext(PersistenceModelBrowser browser, AttrProcessor processor, boolean resolve) {
      final PsiMember targetMember = ORMReferencesUtil.getTargetMember(getElement(), false);
      if (targetMember == null) {
        return;
      }
      final PsiClass psiClass = targetMember.getContainingClass();
      for (PersistentObject object : browser.queryPersistentObjects(psiClass)) {
        for (PersistentAttribute attribute : browser.queryAttributes(object)) {
          // Relationship attributes and non-id attributes are skipped.
          if (attribute instanceof PersistentRelationshipAttribute || !attribute.getAttributeModelHelper().isIdAttribute()) {
            continue;
          }

          // An embedded id is expanded into the attributes of its embeddable class, so a key class
          // with fields a and b offers a and b rather than the id attribute itself.
          if (attribute instanceof PersistentEmbeddedAttribute) {
            final PsiClass embeddableClass = ((PersistentEmbeddedAttribute) attribute).getTargetEmbeddableClass().getValue();
            for (PersistentObject embeddable : browser.queryPersistentObjects(embeddableClass, PersistenceClassRoleEnum.EMBEDDABLE)) {
              for (PersistentAttribute attr : browser.queryAttributes(embeddable).findAll()) {
                if (!processor.process(attr, null, null)) {
                  return;
                }
              }
            }
          }
          else if (!processor.process(attribute, null, null)) {
            return;
          }
        }
      }
    }
  }}
