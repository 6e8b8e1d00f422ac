// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.structureView.impl.java;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.impl.common.PsiTreeElementBase;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The structure view's node of a Java class: its inner classes, methods and fields are its children. */
public class JavaClassTreeElement extends PsiTreeElementBase<PsiClass> {
  private final boolean myInherited;

  public JavaClassTreeElement(PsiClass aClass, boolean inherited) {
    super(aClass);
    myInherited = inherited;
  }

  public boolean isInherited() {
    return myInherited;
  }

  @Override
  public Collection<StructureViewTreeElement> getChildrenBase() {
    PsiClass aClass = getElement();
    List<StructureViewTreeElement> children = new ArrayList<>();
    for (PsiClass inner : aClass.getInnerClasses()) children.add(new JavaClassTreeElement(inner, false));
    List<PsiMember> members = new ArrayList<>(List.of(aClass.getMethods()));
    members.addAll(List.of(aClass.getFields()));
    for (PsiMember member : members) {
      // Each method and field gets a bare name-only node here, where the platform gives methods
      // and fields their own node types with more text.
      children.add(new PsiTreeElementBase<PsiMember>(member) {
        @Override
        public String getPresentableText() {
          return member.getName();
        }
      });
    }
    return children;
  }

  @Override
  public String getPresentableText() {
    return getElement().getName();
  }
}
