/*
 * Adds gutter navigation icons to JPA-related classes, fields, methods and parameters, computing
 * them only in the slow marker pass. collectSlowLineMarkers passes each element to annotate, which
 * finds the UAST declaration named by the identifier and branches on its kind. Classes with
 * persistence roles get a class marker. Parameters, and fields or methods of classes with roles,
 * get an attribute marker. Attribute markers target each attribute's DOM implementation plus the
 * targets of relationship and embedded attributes. Class markers target each role's persistent
 * object or entity listener, and both kinds are built by createMarker.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProvider;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.codeInsight.navigation.JamNavigationGutterIconBuilder;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.PairProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ElementPresentationManager;
import com.intellij.util.xml.ModelMergerUtil;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UDeclaration;
import org.jetbrains.uast.UElement;
import org.jetbrains.uast.UField;
import org.jetbrains.uast.UMethod;
import org.jetbrains.uast.UParameter;
import org.jetbrains.uast.UastUtils;

public class JpaClassLineMarkerProvider implements LineMarkerProvider {
  /**
   * The fast pass adds nothing, so every marker from this provider comes from
   * collectSlowLineMarkers.
   */
  @Nullable
  @Override
  public LineMarkerInfo getLineMarkerInfo(@NotNull PsiElement element) {
    return null;
  }

  @Override
  public void collectSlowLineMarkers(@NotNull List<? extends PsiElement> elements, @NotNull Collection<? super LineMarkerInfo<?>> result) {
    for (PsiElement element : elements) {
      // Throws when highlighting is cancelled, so a long element list stops between elements
      // instead of running to the end.
      ProgressManager.checkCanceled();
      annotate(element, result);
    }
  }

  /**
   * Appends at most one marker for the element. getUParentForIdentifier maps only identifiers to
   * their owning declaration, so each declaration is handled once, through its name, and every
   * other element returns at once.
   */
  public static void annotate(PsiElement element, Collection<? super LineMarkerInfo<?>> result) {
    UElement uParent = UastUtils.getUParentForIdentifier(element);
    if (uParent == null) return;
    PsiElement psiParent = uParent.getJavaPsi();
    // Java PSI is required because the field/method branch casts it to PsiMember.
    if (psiParent == null) return;
    if (uParent instanceof UClass) {
      PersistenceClassRole[] roles = getPersistenceRolesFor(((UClass)uParent).getJavaPsi());
      if (roles.length != 0) {
        ContainerUtil.addIfNotNull(result, createClassLineMarkerInfo((UClass)uParent, roles));
      }
    }
    else if (uParent instanceof UParameter) {
      // A parameter first takes the attributes of the methods JpaUtil reports as accessing it;
      // only when they give none does it fall back to the corresponding fields.
      List<PersistentAttribute> attributes = collectAttributesFromAccessingMethods(element);
      if (attributes.isEmpty()) {
        attributes = collectAttributesFromCorrespondingFields((UParameter)uParent);
      }
      if (!attributes.isEmpty()) {
        ContainerUtil.addIfNotNull(result, createAttributeLineMarkerInfo(uParent, attributes));
      }
    }
    else if (uParent instanceof UField ||
             uParent instanceof UMethod) {
      UClass containingClass = UastUtils.getContainingUClass(uParent);
      if (containingClass == null) return;

      PsiClass containingPsiClass = containingClass.getJavaPsi();
      // Members of a class with no persistence roles never get a marker; the role lookup is
      // cached, so checking it for every member stays cheap.
      if (getPersistenceRolesFor(containingPsiClass).length == 0) return;

      List<PersistentAttribute> attributes = getPersistentAttributesFor((PsiMember)psiParent);
      // The accessing-method fallback runs only when the member itself maps to no attribute and
      // the identifier has no enclosing PsiClass in its own PSI tree.
      if (attributes.isEmpty() && PsiTreeUtil.getParentOfType(element, PsiClass.class) == null) {
        attributes = collectAttributesFromAccessingMethods(element);
      }
      if (!attributes.isEmpty()) {
        ContainerUtil.addIfNotNull(result, createAttributeLineMarkerInfo(uParent, attributes));
      }
    }
  }

  /**
   * Roles are cached on the class and dropped on any PSI modification, so the class and all its
   * members share one computation per change.
   */
  private static PersistenceClassRole[] getPersistenceRolesFor(PsiClass psiClass) {
    return CachedValuesManager.getCachedValue(psiClass, () -> CachedValueProvider.Result.create(
      PersistenceCommonUtil.getPersistenceRoles(psiClass), PsiModificationTracker.MODIFICATION_COUNT));
  }

  private static List<PersistentAttribute> collectAttributesFromCorrespondingFields(UParameter uParameter) {
    // Uses whichever single corresponding field findAny yields; no field gives an empty list.
    return JpaUtil.getCorrespondingFieldsFor(uParameter).stream().findAny().map(value -> getPersistentAttributesFor(value))
      .orElseGet(ContainerUtil::emptyList);
  }

  /**
   * Concatenates the attributes of every accessing method in order; the same attribute reached
   * through two methods appears twice.
   */
  private static List<PersistentAttribute> collectAttributesFromAccessingMethods(PsiElement element) {
    return JpaUtil.getAccessingMethodsFor(element).stream()
                  .flatMap(item -> getPersistentAttributesFor(item).stream())
                  .collect(Collectors.toList());
  }

  private static List<PersistentAttribute> getPersistentAttributesFor(PsiMember value) {
    return PersistenceHelper.getHelper().getSharedModelBrowser().getPersistenceAttributes(value);
  }

  @Nullable
  private static LineMarkerInfo<?> createAttributeLineMarkerInfo(UElement uParent,
                                                       List<? extends PersistentAttribute> attributes) {
    // Declarations anchor on their UAST anchor, other elements on themselves; a missing anchor or
    // source PSI yields no marker.
    UElement uAnchor = (uParent instanceof UDeclaration) ? ((UDeclaration)uParent).getUastAnchor() : uParent;
    if (uAnchor == null) return null;
    PsiElement psiAnchor = uAnchor.getSourcePsi();
    if (psiAnchor == null) return null;

    Collection<CommonModelElement> collection = collectAttributeTargets(uParent, attributes);
    // The icon comes from the first attribute only; callers pass a non-empty list, so index 0
    // exists.
    PersistentAttribute attribute = attributes.get(0);
    JamNavigationGutterIconBuilder<CommonModelElement> builder =
      JamNavigationGutterIconBuilder.createJamGutterBuilder(ElementPresentationManager.getIcon(attribute), CommonModelElement.class);
    return createMarker(psiAnchor, builder, collection, attribute);
  }

  private static Collection<CommonModelElement> collectAttributeTargets(UElement scope,
                                                                        List<? extends PersistentAttribute> attributes) {
    // A set, so a target reached through several attributes is listed once.
    THashSet<CommonModelElement> result = new THashSet<>();
    for (PersistentAttribute attribute : attributes) {
      DomElement domElement = ModelMergerUtil.getImplementation(attribute, DomElement.class);
      // The DOM implementation is cast to PersistentAttribute; an attribute without one gives
      // null, which addIfNotNull skips.
      ContainerUtil.addIfNotNull(result, (PersistentAttribute)domElement);
      UClass uClass = UastUtils.getContainingUClass(scope);
      // Without a containing class only the DOM implementation is added and relationship or
      // embedded targets are skipped.
      if (uClass == null) continue;
      // Adds the other-side relationship attribute when there is one, else the target object
      // itself; returning true keeps the walk going.
      processAttributeTargets(uClass.getJavaPsi(), attribute, (persistentObject, attribute1) -> {
        if (attribute1 != null) {
          result.add(attribute1);
        }
        else {
          result.add(persistentObject);
        }
        return true;
      });
    }
    return result;
  }

  /**
   * Only relationship and embedded attributes report targets; any other attribute reports nothing.
   * Queries use a browser limited to the persistence units of psiClass.
   */
  private static void processAttributeTargets(PsiClass psiClass,
                                              PersistentAttribute attribute,
                                              PairProcessor<? super PersistentObject, ? super PersistentRelationshipAttribute> processor) {

    if (attribute instanceof PersistentRelationshipAttribute) {
      PersistenceModelBrowser browser = PersistenceCommonUtil.createSameUnitsModelBrowser(psiClass);
      PersistentRelationshipAttribute relationshipAttribute = (PersistentRelationshipAttribute)attribute;
      Collection<PersistentObject> targetObjects = browser.queryTargetPersistentObjects(relationshipAttribute).findAll();
      for (PersistentObject targetObject : targetObjects) {
        PersistentEntity entity = (PersistentEntity)targetObject;
        Collection<PersistentRelationshipAttribute> collection =
          browser.queryTheOtherSideAttributes(relationshipAttribute, false).findAll();
        // A target with no other-side attribute is reported alone; otherwise it is reported once
        // per other-side attribute. For example, one target entity and one inverse attribute give
        // a single call with that pair.
        if (collection.isEmpty()) {
          processor.process(entity, null);
        }
        else {
          for (PersistentRelationshipAttribute targetAttribute : collection) {
            processor.process(entity, targetAttribute);
          }
        }
      }
    }
    else if (attribute instanceof PersistentEmbeddedAttribute) {
      PersistentEmbeddedAttribute embeddedAttribute = (PersistentEmbeddedAttribute)attribute;
      PersistenceModelBrowser browser = PersistenceCommonUtil.createSameUnitsModelBrowser(psiClass);
      Collection<PersistentObject> targetObjects = browser.queryTargetPersistentObjects(embeddedAttribute).findAll();
      for (PersistentObject targetObject : targetObjects) {
        // Embedded targets are always reported without an attribute, so only the embeddable object
        // itself is added.
        processor.process(targetObject, null);
      }
    }
  }

  @Nullable
  private static LineMarkerInfo<?> createClassLineMarkerInfo(UClass uClass, PersistenceClassRole[] roles) {
    UElement uAnchor = uClass.getUastAnchor();
    if (uAnchor == null) return null;
    PsiElement psiAnchor = uAnchor.getSourcePsi();
    if (psiAnchor == null) return null;
    // The first role picks the icon and the tooltip source, which is its persistent object or,
    // when that is null, its entity listener.
    PersistenceClassRole role = roles[0];
    JamNavigationGutterIconBuilder<CommonModelElement> builder =
      JamNavigationGutterIconBuilder.createJamGutterBuilder(role.getIcon(), CommonModelElement.class);
    Collection<? extends CommonModelElement> collection = collectClassTargets(roles);
    CommonModelElement source = role.getPersistentObject() == null ? role.getEntityListener() : role.getPersistentObject();
    return createMarker(psiAnchor, builder, collection, source);
  }

  @NotNull
  private static LineMarkerInfo<?> createMarker(PsiElement psiAnchor,
                                      JamNavigationGutterIconBuilder<CommonModelElement> builder,
                                      Collection<? extends CommonModelElement> collection, CommonModelElement source) {
    // With no targets the icon would say nothing, so the tooltip title falls back to the source's
    // presentation string; a null string leaves the title unset.
    if (collection.isEmpty()) {
      String title = JamNavigationGutterIconBuilder.getElementString(source);
      if (title != null) {
        builder.setTooltipTitle(title);
      }
    }

    return builder.setTargets(collection)
             .setAlignment(GutterIconRenderer.Alignment.RIGHT)
             .setPopupTitle(JpaHighlightingMessages.message("title.popup.choose.psi.target"))
             .createLineMarkerInfo(psiAnchor);
  }

  private static Collection<? extends CommonModelElement> collectClassTargets(PersistenceClassRole[] roles) {
    THashSet<CommonModelElement> result = new THashSet<>();
    for (PersistenceClassRole role : roles) {
      // Each role contributes its persistent object, or its entity listener when there is none;
      // roles whose element has no DOM implementation add nothing.
      CommonModelElement element = role.getPersistentObject() != null ? role.getPersistentObject() : role.getEntityListener();
      DomElement domElement = ModelMergerUtil.getImplementation(element, DomElement.class);
      if (domElement == null) continue;
      result.add((CommonModelElement)domElement);
    }
    return result;
  }
}
