/*
 * Specializes the listener-methods node for a single EntityListener. It keeps the inherited method
 * children, labels the node with the listener class's presentable text plus a second rendering as
 * a gray suffix, and answers one string data id with the listener itself.
 */
package com.intellij.jpa.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.common.persistence.mapping.EntityListener;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class EntityListenerNodeDescriptor extends EntityListenerMethodsNodeDescriptor<EntityListener> {
  /**
   * Compared by exact string equality in getData, so a requester must pass this same text to get
   * the listener back.
   */
  @NonNls public static final String ENTITY_LISTENER_SELECTED_OR_PARENT = "EntityListenerImpl";

  public EntityListenerNodeDescriptor(EntityListener entityListener, NodeDescriptor parentDescriptor, Object parameters) {
    super(entityListener, parentDescriptor, parameters);
  }

  public EntityListenerNodeDescriptor(EntityListener entityListener, Object parameters) {
    super(entityListener, parameters);
  }

  @Override
  @NotNull
  public JamNodeDescriptor[] getChildren() {
    // Repeats the showMembers check that the inherited getChildren already performs, so both paths
    // give the same empty result.
    final JamTreeParameters parameters = (JamTreeParameters)getParameters();
    if (!parameters.showMembers()) {
      return EMPTY_ARRAY;
    }

    return super.getChildren();
  }

  @Override
  public int getWeight() {
    return 10;
  }

  @Override
  public Object getData(@NotNull String dataId) {
    // Any other id falls through to the superclass, which serves the persistence, navigation, PSI
    // and module keys.
    if (ENTITY_LISTENER_SELECTED_OR_PARENT.equals(dataId)) {
      return getJamElement();
    }

    return super.getData(dataId);
  }

  @Override
  public String getNewNodeText() {
    if (!getJamElement().isValid()) return null;
    // Label and suffix both render the listener class, with the two boolean flags swapped between
    // them.
    return JavaeeUtil.getClassPresentableText(getJamElement().getClazz(), false, true);
  }

  @Override
  protected String getNewNodeTextExt() {
    if (!getJamElement().isValid()) return null;
    // PersistenceNodeDescriptor.doUpdate wraps this text in parentheses and appends it in gray
    // italics; null when invalid adds no suffix.
    return JavaeeUtil.getClassPresentableText(getJamElement().getClazz(), true, false);
  }

  @Override
  public Icon getNewIcon() {
    return JavaeeIcons.ENTITY_LISTENER_ICON;

  }
}
