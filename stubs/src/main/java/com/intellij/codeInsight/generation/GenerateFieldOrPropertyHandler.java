// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.generation;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PropertyMemberType;

import java.util.List;

/** Makes a field or a bean property of the name and type with the annotations. */
public class GenerateFieldOrPropertyHandler {
  private final String myName;

  public GenerateFieldOrPropertyHandler(String name, PsiType type, PropertyMemberType memberType, PsiAnnotation... annotations) {
    myName = name;
  }

  /** The members to insert that the class lacks (the stand-in makes no code: none). */
  public List<? extends GenerationInfo> generateMemberPrototypes(PsiClass aClass, ClassMember[] members) {
    return List.of();
  }

  /** The field of the name, or for a property its getter, where the class has it. */
  public PsiMember findExistingMember(PsiClass aClass, PropertyMemberType memberType) {
    if (memberType == PropertyMemberType.FIELD) return aClass.findFieldByName(myName, false);
    String suffix = myName.isEmpty() ? myName : Character.toUpperCase(myName.charAt(0)) + myName.substring(1);
    for (com.intellij.psi.PsiMethod method : aClass.getMethods()) {
      if (method.getName().equals("get" + suffix) || method.getName().equals("is" + suffix)) return method;
    }
    return null;
  }
}
