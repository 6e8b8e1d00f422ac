/*
 * Adapts an EJB module's CMP entity beans to the generic persistence diagram: beans become nodes,
 * CMP fields become attributes and CMR fields become relationship edges. startDataModelUpdate
 * snapshots the CMP beans of an ejb-jar into a list and a map from bean class to bean.
 * processEntities and processSuper read these, so they are only usable until finishDataModelUpdate
 * drops both. Every process method stops as soon as the processor returns false. Editing an edge
 * or drawing a new one opens EditEjbRelationshipDialog, and the data provider feeds help, module,
 * delete and navigation actions from the diagram's selection.
 */
package com.intellij.javaee.module.view.ejb.moduleLevel;

import com.intellij.ide.util.PsiNavigationSupport;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.model.common.ejb.CmpField;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.enums.Multiplicity;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.ejb.EjbRelation;
import com.intellij.javaee.module.view.nodes.JavaeeDeleteProvider;
import com.intellij.javaee.ui.DefaultUserResponse;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.TypeSafeDataProvider;
import com.intellij.openapi.graph.view.EditMode;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.diagram.PersistenceDiagram;
import com.intellij.persistence.diagram.PersistenceDiagramSupport;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.util.Function;
import com.intellij.util.PairProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.ElementPresentationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EjbPersistenceDiagramSupport implements PersistenceDiagramSupport<EjbJar, EntityBean, JavaeeModelElement> {
  /**
   * Maps each bean class to its CMP entity bean so processSuper can turn superclasses back into
   * beans; filled by startDataModelUpdate and null outside an update.
   */
  private Map<PsiClass, EntityBean> myClassMap;
  /**
   * CMP entity beans of the current ejb-jar, in the order the ejb-jar lists them; null outside an
   * update.
   */
  private List<EntityBean> myPersistentObjects;
  private final EjbFacet myFacet;

  public EjbPersistenceDiagramSupport(EjbFacet facet) {
    myFacet = facet;
  }

  public EjbFacet getFacet() {
    return myFacet;
  }

  public ModificationTracker getModificationTracker(EjbJar unit) {
    // The unit argument is ignored: any change tracked by the facet counts as a change to the
    // diagram data.
    return myFacet.getModificationTracker();
  }

  public void startDataModelUpdate(EjbJar unit) {
    myPersistentObjects = new ArrayList<EntityBean>();
    for (com.intellij.javaee.model.xml.ejb.EntityBean entityBean : unit.getEnterpriseBeans().getEntities()) {
      // Only beans that EjbUtil reports as CMP are kept, so other entity beans never appear on the
      // diagram.
      if (EjbUtil.isCMP(entityBean, null)) {
        myPersistentObjects.add(entityBean);
      }
    }

    // Keys each bean by the class its ejb-class element resolves to.
    myClassMap = ContainerUtil.newMapFromValues(myPersistentObjects.iterator(), new Function<EntityBean, PsiClass>() {
      public PsiClass fun(EntityBean entityBean) {
        return entityBean.getEjbClass().getValue();
      }
    });
  }

  public void finishDataModelUpdate() {
    myPersistentObjects = null;
    myClassMap = null;
  }

  public String getUniqueId(EntityBean entity) {
    // A null entity is passed on as a null element rather than dereferenced.
    return PersistenceCommonUtil.getUniqueId(entity == null ? null : entity.getIdentifyingPsiElement());
  }

  public void processEntities(PairProcessor<? super EntityBean, String> processor, boolean includeBuiltinTypes, boolean includeEmbeddables) {
    for (EntityBean entity : myPersistentObjects) {
      // Each bean is reported with its ejb-name as its label.
      if (!processor.process(entity, entity.getEjbName().getValue())) return;
    }
  }

  public void processSuper(EntityBean entity, PairProcessor<? super EntityBean, String> processor) {
    final PsiClass baseClass = entity.getEjbClass().getValue();
    if (baseClass == null) return;

    // The lookup starts from the superclass of the bean class, so the bean itself is skipped;
    // ancestor classes that map to no CMP bean are passed over.
    for (PsiClass psiClass : JamCommonUtil.getSuperClassList(baseClass.getSuperClass())) {
      final EntityBean base = myClassMap.get(psiClass);
      if (base != null) {
        if (!processor.process(base, base.getEjbName().getValue())) return;
      }
    }
  }

  public void processRelated(EntityBean entity, PairProcessor<? super JavaeeModelElement, String> processor) {
    // Each CMR field is reported with the ejb-name of the bean on the other side, or null when the
    // field has no opposite field.
    for (CmrField cmrField : entity.getCmrFields()) {
      final CmrField field = cmrField.getOppositeField();
      final String oppositeEntityName = field == null ? null : field.getEntityBeanName();
      if (!processor.process(cmrField, oppositeEntityName)) {
        return;
      }
    }
  }

  public void processEmbedded(EntityBean entity, PairProcessor<? super JavaeeModelElement, String> processor) {
  }

  public void processAttributes(EntityBean entity, PairProcessor<? super JavaeeModelElement, String> processor) {
    // CMP fields become plain attributes, labelled by their field name.
    for (CmpField cmpField : entity.getCmpFields()) {
      if (!processor.process(cmpField, cmpField.getFieldName().getValue())) {
        return;
      }
    }
  }

  public EntityBean getAttributeTarget(JavaeeModelElement attribute) {
    // Only CMR fields, the relationship attributes, are expected here; the target is the bean on
    // the opposite side.
    assert attribute instanceof CmrField;
    return ((CmrField)attribute).getOppositeEntity();
  }

  public JavaeeModelElement getInverseSideAttribute(JavaeeModelElement attribute) {
    // Same CMR-only precondition; the inverse side is the matching field in the other bean, which
    // may be null.
    assert attribute instanceof CmrField;
    return ((CmrField)attribute).getOppositeField();
  }

  @Nullable
  public String getAttributeName(JavaeeModelElement attribute) {
    if (attribute instanceof CmpField) {
      return ((CmpField)attribute).getFieldName().getValue();
    }
    else if (attribute instanceof CmrField) {
      return ((CmrField)attribute).getCmrFieldName().getValue();
    }
    return null;
  }

  @Nullable
  public PsiType getAttributePsiType(JavaeeModelElement attribute) {
    if (attribute instanceof CmpField) {
      return EjbUtil.findType((CmpField)attribute);
    }
    else if (attribute instanceof CmrField) {
      return EjbUtil.findType((CmrField)attribute);
    }
    return null;
  }

  @NotNull
  public String getEntityTypeName(EntityBean entity) {
    final String typeName = ElementPresentationManager.getTypeNameForObject(entity);
    assert typeName != null;
    return typeName;
  }

  @NotNull
  public String getAttributeTypeName(JavaeeModelElement attribute) {
    if (attribute instanceof CmrField) {
      final EjbRelation relation = getEjbRelation(attribute);
      final String ejbRelationName = relation.getEjbRelationName().getValue();
      final String typeName = ElementPresentationManager.getTypeNameForObject(relation);
      // For a CMR field the label describes its enclosing relation: with type name T and relation
      // name Orders the result is "T: Orders", and it is just T when the relation has no name.
      final String result = StringUtil.isEmpty(ejbRelationName) ? typeName : typeName +": " + ejbRelationName;
      assert result != null;
      return result;
    }
    else {
      final String typeName = ElementPresentationManager.getTypeNameForObject(attribute);
      assert typeName != null;
      return typeName;
    }
  }

  public boolean isIdAttribute(JavaeeModelElement attribute) {
    if (attribute instanceof CmpField) {
      final CmpField field = (CmpField)attribute;
      final EntityBean ejb = field.getEntityBean();
      assert ejb != null;
      // Identity comparison: true when this field is the very one the bean's primkey-field element
      // refers to.
      if (ejb.getPrimkeyField().getValue() == attribute) return true;
      final PsiClass pkClass = ejb.getPrimKeyClass().getValue();
      final String name = field.getFieldName().getValue();
      // Otherwise the field also counts as an id when the primary key class, inherited members
      // included, has a field of the same name. For example, CMP field orderId with a key class
      // declaring orderId returns true. CMR fields are never ids.
      if (pkClass != null && StringUtil.isNotEmpty(name) && pkClass.findFieldByName(name, true) != null) return true;
    }
    return false;
  }

  @NotNull
  public String getAttributeMultiplicityLabel(JavaeeModelElement attribute, JavaeeModelElement inverseSideAttribute, boolean sourceSide) {
    assert attribute instanceof CmrField;
    final CmrField field = (CmrField)attribute;
    final Multiplicity multiplicity;
    // On the source side the label shows this field's own multiplicity; on the other side it shows
    // the opposite field's multiplicity.
    if (sourceSide) {
      multiplicity = field.getMultiplicity().getValue();
    }
    else {
      final CmrField oppositeField = field.getOppositeField();
      multiplicity = oppositeField != null ? oppositeField.getMultiplicity().getValue() : null;
    }

    // MANY maps to "*" and ONE to "1"; an unset value or a missing opposite field gives "?".
    return multiplicity == Multiplicity.MANY ? "*" : multiplicity == Multiplicity.ONE ? "1" : "?";
  }

  @Nullable
  public Icon getEntityIcon(EntityBean entity) {
    return ElementPresentationManager.getIcon(entity);
  }

  @Nullable
  public Icon getAttributeIcon(JavaeeModelElement attribute, boolean showAsId) {
    return ElementPresentationManager.getIcon(attribute);
  }

  @NotNull
  public TypeSafeDataProvider createDataProvider(final PersistenceDiagram<EjbJar, EntityBean, JavaeeModelElement> diagram) {
    return new TypeSafeDataProvider() {
      public void calcData(@NotNull final DataKey key, @NotNull final DataSink sink) {
        if (PlatformDataKeys.HELP_ID.equals(key)) {
          sink.put(PlatformDataKeys.HELP_ID, "newEJBedit_module_rel");
        }
        else if (LangDataKeys.MODULE.equals(key)) {
          // Both module keys answer with the module of the diagram's ejb-jar.
          final EjbJar root = diagram.getUnit();
          sink.put(LangDataKeys.MODULE, root.getModule());
        }
        else if (LangDataKeys.MODULE_CONTEXT.equals(key)) {
          final EjbJar root = diagram.getUnit();
          sink.put(LangDataKeys.MODULE_CONTEXT, root.getModule());
        }
        else if (PlatformDataKeys.DELETE_ELEMENT_PROVIDER.equals(key)) {
          // A selected entity takes precedence over a selected attribute; with nothing selected,
          // no delete provider is supplied.
          final JavaeeModelElement selectedNode = (diagram.getSelectedEntity() != null ? diagram.getSelectedEntity() : diagram.getSelectedAttribute());
          if (selectedNode != null) {
            sink.put(PlatformDataKeys.DELETE_ELEMENT_PROVIDER, new JavaeeDeleteProvider(selectedNode, new DefaultUserResponse(selectedNode)));
          }
        }
        else if (CommonDataKeys.NAVIGATABLE.equals(key)) {
          PsiElement psiElement;
          {
            // Navigation targets the selected bean's ejb-class, or else the PSI element that
            // identifies the selected attribute.
            final EnterpriseBean selectedEntity = diagram.getSelectedEntity();
            if (selectedEntity != null) {
              psiElement = selectedEntity.getEjbClass().getValue();
            }
            else {
              final JavaeeModelElement selectedAttribute = diagram.getSelectedAttribute();
              psiElement = selectedAttribute != null ? selectedAttribute.getIdentifyingPsiElement() : null;
            }
          }

          if (psiElement instanceof Navigatable) {
            sink.put(CommonDataKeys.NAVIGATABLE, (Navigatable) psiElement);
          } else if (psiElement != null) {
            // An element that is not Navigatable itself is wrapped in a navigatable that points to
            // its text offset in the containing file.
            final VirtualFile virtualFile = psiElement.getContainingFile().getVirtualFile();
            assert virtualFile != null;
            sink.put(CommonDataKeys.NAVIGATABLE, PsiNavigationSupport.getInstance().createNavigatable(psiElement.getProject(), virtualFile, psiElement.getTextOffset()));
          }
        }
      }
    };
  }

  public boolean processEditNode(final PersistenceDiagram<EjbJar, EntityBean, JavaeeModelElement> diagram, final EntityBean entityBean) {
    // Always reports false, and no node editor is opened here.
    return false;
  }

  public boolean processEditEdge(PersistenceDiagram<EjbJar, EntityBean, JavaeeModelElement> diagram) {
    final JavaeeModelElement element = diagram.getSelectedAttribute();
    // Only relationship edges open a dialog, on the relation that encloses the CMR field; the
    // method returns true whether or not a dialog was shown.
    if (element instanceof CmrField) {
      final EjbRelation ejbRelation = getEjbRelation(element);
      final EditEjbRelationshipDialog dialog = new EditEjbRelationshipDialog(ejbRelation);
      dialog.show();
      return true;
    }

    return true;
  }

  public void processCreateEdge(PersistenceDiagram<EjbJar, EntityBean, JavaeeModelElement> diagram, final EntityBean entityBean, final EntityBean oppositeEntity) {
    // The new relationship dialog is prefilled with the two beans' ejb-names, in the order the
    // diagram passes them.
    final EditEjbRelationshipDialog dialog = new EditEjbRelationshipDialog(diagram.getUnit(), entityBean.getEjbName().getValue(), oppositeEntity.getEjbName().getValue());
    dialog.show();
  }

  public void customizeGraphView(Graph2DView view, final EditMode editMode) {
  }

  static EjbRelation getEjbRelation(final JavaeeModelElement attribute) {
    assert attribute != null;
    // Requires an XML-model CmrField, since other attribute types fail the cast; the enclosing
    // ejb-relation element must exist.
    final EjbRelation ejbRelation = ((com.intellij.javaee.model.xml.ejb.CmrField)attribute).getParentOfType(EjbRelation.class, true);
    assert ejbRelation != null;
    return ejbRelation;
  }
}
