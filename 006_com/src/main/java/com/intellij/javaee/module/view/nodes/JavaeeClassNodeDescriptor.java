/*
 * Tree node for a Java class that, when member display is on, lists one method node for each
 * method declared in the class.
 */
package com.intellij.javaee.module.view.nodes;

import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaeeClassNodeDescriptor extends ClassNodeDescriptor {

  public JavaeeClassNodeDescriptor(PsiClass aClass, JavaeeNodeDescriptor parentDescriptor, Object parameters) {
    super(aClass, parentDescriptor, parameters);
  }

  @NotNull
  public JavaeeNodeDescriptor[] getChildren() {
    final PsiClass aClass = getJamElement();

    List<JavaeeNodeDescriptor> result = new ArrayList<JavaeeNodeDescriptor>();

    // Assumes the parameters object is a JamTreeParameters; any other object makes the cast throw.
    if (((JamTreeParameters)getParameters()).showMembers()) {
      // getMethods lists only methods declared in this class, not inherited ones.
      for (PsiMethod method : aClass.getMethods()) {
        result.add(new MethodNodeDescriptor(method, this, getParameters()));
      }
    }

    return result.toArray(JavaeeNodeDescriptor.EMPTY_ARRAY);
  }

  public int getWeight() {
    // Fixed weight used when ordering this node among its siblings.
    return 100;
  }
}
