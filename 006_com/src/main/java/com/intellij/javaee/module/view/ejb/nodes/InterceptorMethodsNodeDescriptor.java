/*
 * Builds a tree node for a container of interceptor methods, with one method child for each
 * interceptor method that resolves to a PSI method. The node's children depend on the parameters
 * object. getChildren casts that object to J2EEModuleParameters, so it must be of that type
 * whenever children are requested. The same parameters object is handed on to each child method
 * node.
 */
package com.intellij.javaee.module.view.ejb.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.common.ejb.InterceptorMethod;
import com.intellij.javaee.model.common.ejb.InterceptorMethodContainer;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeObjectDescriptor;
import com.intellij.javaee.module.view.nodes.MethodNodeDescriptor;
import com.intellij.util.JavaeeIcons;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class InterceptorMethodsNodeDescriptor<T extends InterceptorMethodContainer> extends JavaeeObjectDescriptor<T> {
  public static final Icon INTERCEPTOR_METHOD_CONTAINER = JavaeeIcons.EJB_INTERCEPTOR_CLASS_ICON;

  @NotNull
  public Object[] getEqualityObjects() {
    // Equality uses both the wrapped element and the runtime class, so a subclass node wrapping
    // the same container is not treated as the same node.
    return new Object[]{getJamElement(), getClass()};
  }

  public InterceptorMethodsNodeDescriptor(final T interceptorMethodContainer, final NodeDescriptor parent, final Object parameters) {
    super(interceptorMethodContainer, parent, parameters);
  }

  public InterceptorMethodsNodeDescriptor(T interceptorMethodContainer, Object parameters) {
    // Has no parent descriptor, so the project is taken from the container's PSI manager.
    super(interceptorMethodContainer, interceptorMethodContainer.getPsiManager().getProject(), parameters);
  }

  @NotNull
  public JavaeeNodeDescriptor[] getChildren() {
    J2EEModuleParameters parameters = (J2EEModuleParameters)getParameters();
    // When members are hidden the node has no children at all.
    if (!parameters.showMembers()) return EMPTY_ARRAY;

    final List<JavaeeNodeDescriptor> children = new ArrayList<>();
    getJamElement().processInterceptorMethods(null,
      (InterceptorMethod interceptorMethod) -> {
        // Interceptor methods whose PSI method does not resolve are skipped and get no node.
        if (interceptorMethod.getMethod() != null) {
          // The anonymous subclass changes only the icon; text and behaviour come from
          // MethodNodeDescriptor.
          MethodNodeDescriptor nodeDescriptor = new MethodNodeDescriptor(interceptorMethod.getMethod(), this, getParameters()) {
            @Override
            public Icon getNewIcon() {
              return JavaeeIcons.EJB_INTERCEPTOR_METHOD_ICON;
            }
          };
          // The parameters decide per node whether it is shown, so a disabled method is dropped
          // here.
          if (parameters.isNodeEnabled(nodeDescriptor)) {
            children.add(nodeDescriptor);
          }
        }
        // Returns true for each method, so processing goes on through every interceptor method.
        return true;
      });

    return children.toArray(JavaeeNodeDescriptor.EMPTY_ARRAY);
  }

  public int getWeight() {
    // Sort weight for this node; a managed bean node uses 7.
    return 10;
  }

  public String getNewNodeText() {
    return J2EEBundle.message("interceptor.method.container.node.title");
  }

  public Icon getNewIcon() {
    return INTERCEPTOR_METHOD_CONTAINER;
  }
}
