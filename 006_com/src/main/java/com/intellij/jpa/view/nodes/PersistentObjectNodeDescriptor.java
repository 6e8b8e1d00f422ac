/*
 * Builds the project-view node for one persistent object. Its children are an optional group of
 * entity listener methods, then every non-transient attribute found through a model browser. That
 * browser is scoped to the enclosing facet and persistence unit. The type parameter lets callers
 * narrow the kind of persistent object the node holds, and getData exposes the object, unit and
 * facet to context lookups.
 */
package com.intellij.jpa.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.common.persistence.mapping.EntityBase;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethod;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentTransientAttribute;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.util.CommonProcessors;
import com.intellij.util.xml.ElementPresentationManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class PersistentObjectNodeDescriptor<MyObject extends PersistentObject> extends PersistenceNodeDescriptor<MyObject> {

  public PersistentObjectNodeDescriptor(MyObject obj, NodeDescriptor parentDescriptor, Object parameters) {
    super(obj, parentDescriptor, parameters);
  }

  public PersistentObjectNodeDescriptor(MyObject obj, Object parameters) {
    super(obj, obj.getPsiManager().getProject(), parameters);
  }

  @NotNull
  public JamNodeDescriptor[] getChildren() {
    final PersistentObject persistentObject = getElement();
    // Validity is checked before the parameters, so an invalid object never has children whatever
    // the tree settings.
    if (!persistentObject.isValid()) {
      return EMPTY_ARRAY;
    }

    final JamTreeParameters parameters = (JamTreeParameters) getParameters();

    if (!parameters.showMembers()) {
      return JamNodeDescriptor.EMPTY_ARRAY;
    }

    final List<JamNodeDescriptor> children = new ArrayList<JamNodeDescriptor>();

    // add group node for listener methods
    if (hasEntityListenerMethods()) {
      final EntityListenerMethodsNodeDescriptor nodeDescriptor = new EntityListenerMethodsNodeDescriptor<EntityBase>((EntityBase)getElement(), this, parameters);
      if (parameters.isNodeEnabled(nodeDescriptor)) {
        children.add(nodeDescriptor);
      }
    }

    // Attributes are looked up in the context of the enclosing facet and unit, so the same object
    // can show different attributes under different units.
    final PersistenceModelBrowser browser = PersistenceCommonUtil.createFacetAndUnitModelBrowser(
      getParentElementOfType(PersistenceFacet.class),
      getParentElementOfType(PersistencePackage.class),
      null
    );

    for (PersistentAttribute attribute : browser.queryAttributes(persistentObject).findAll()) {
      // Transient attributes are not shown as members.
      if (attribute instanceof PersistentTransientAttribute) {
        continue;
      }
      final PersistentAttributeNodeDescriptor nodeDescriptor = new PersistentAttributeNodeDescriptor(attribute, this, parameters);
      if (parameters.isNodeEnabled(nodeDescriptor)) {
        children.add(nodeDescriptor);
      }
    }

    return children.toArray(JamNodeDescriptor.EMPTY_ARRAY);
  }

  public int getWeight() {
    // Object nodes weigh 10, below the 11 to 14 used by attribute nodes.
    return 10;
  }

  public Object getData(@NotNull String dataId) {
    // Both object keys return this element, so actions asking for either the object or its context
    // get it.
    if (PersistenceDataKeys.PERSISTENT_OBJECT.is(dataId) || PersistenceDataKeys.PERSISTENT_OBJECT_CONTEXT.is(dataId)) {
      return getElement();
    }
    if (PersistenceDataKeys.PERSISTENCE_UNIT.is(dataId)) {
      return getParentElementOfType(PersistencePackage.class);
    }
    if (PersistenceDataKeys.PERSISTENCE_FACET.is(dataId)) {
      return getParentElementOfType(PersistenceFacet.class);
    }
    return super.getData(dataId);
  }

  public String getNewNodeText() {
    if (!getElement().isValid()) {
      return null;
    }
    // The main text is the element's presentable name, while getNewNodeTextExt supplies the class
    // text shown beside it.
    return ElementPresentationManager.getElementName(getElement());
  }

  protected String getNewNodeTextExt() {
    if (!getElement().isValid()) {
      return null;
    }
    // Returns null for an invalid object, otherwise the presentable text of its mapped class.
    return JavaeeUtil.getClassPresentableText(getElement().getClazz(), true, false);
  }

  public Icon getNewIcon() {
    return ElementPresentationManager.getIcon(getElement());
  }

  private boolean hasEntityListenerMethods() {
    if (!(getElement() instanceof EntityBase)) {
      return false;
    }
    // The find-first processor stops at the first listener method, so isFound is true exactly when
    // the entity has at least one.
    final CommonProcessors.FindFirstProcessor<EntityListenerMethod> processor = new CommonProcessors.FindFirstProcessor<EntityListenerMethod>();
    ((EntityBase)getElement()).processEntityListenerMethods(null, processor);
    return processor.isFound();
  }

}
