/*
 * Builds a tree node for a container of entity listener callback methods. Its children are one
 * MethodNodeDescriptor for each listener method that resolves to a Java method, kept only when the
 * tree parameters allow members and enable that node. A node with a parent takes its project from
 * the parent; a root node takes it from the container's PSI manager.
 */
package com.intellij.jpa.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethod;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethodContainer;
import com.intellij.javaee.module.view.nodes.MethodNodeDescriptor;
import com.intellij.jpa.JpaMessages;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class EntityListenerMethodsNodeDescriptor<T extends EntityListenerMethodContainer> extends PersistenceNodeDescriptor<T> {

  /**
   * Child-node form: the superclass reads the project from the parent descriptor, so the parent
   * must not be null.
   */
  public EntityListenerMethodsNodeDescriptor(T container, NodeDescriptor parentDescriptor, Object parameters) {
    super(container, parentDescriptor, parameters);
  }

  /**
   * Root form with no parent descriptor; the container must not be null, since its PSI manager
   * supplies the project.
   */
  public EntityListenerMethodsNodeDescriptor(final T container, final Object parameters) {
    super(container, container.getPsiManager().getProject(), parameters);

  }

  @Override
  @NotNull
  public JamNodeDescriptor[] getChildren() {
    // The parameters are cast without a check, so passing any other object to the constructor
    // fails here with a ClassCastException.
    final JamTreeParameters parameters = (JamTreeParameters)getParameters();
    if (!parameters.showMembers()) {
      return JamNodeDescriptor.EMPTY_ARRAY;
    }
    final List<JamNodeDescriptor> children = new ArrayList<JamNodeDescriptor>();
    // The processor returns true for every method, so the walk visits the whole container; a
    // method whose getMethod() is null gets no node.
    getJamElement().processEntityListenerMethods(null, new Processor<EntityListenerMethod>() {
      @Override
      public boolean process(final EntityListenerMethod method) {
        if (method.getMethod() != null) {
          MethodNodeDescriptor desc = new MethodNodeDescriptor(method.getMethod(), EntityListenerMethodsNodeDescriptor.this, getParameters());
          if (parameters.isNodeEnabled(desc)) {
            children.add(desc);
          }
        }
        return true;
      }
    });

    return children.toArray(JamNodeDescriptor.EMPTY_ARRAY);
  }

  public int getWeight() {
    return 10;
  }

  public String getNewNodeText() {
    // An invalid container yields null text rather than the title message.
    if (!getJamElement().isValid()) return null;
    return JpaMessages.message("entity.listener.method.container.node.title");
  }

  public Icon getNewIcon() {
    return JavaeeIcons.ENTITY_LISTENER_ICON;
  }

  @NotNull
  public Object[] getEqualityObjects() {
    // Adding the runtime class keeps the arrays of two descriptors of different classes apart even
    // when they wrap the same element.
    return new Object[] { getJamElement(), getClass() };
  }
}
