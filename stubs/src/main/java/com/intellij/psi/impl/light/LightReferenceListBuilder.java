// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.light;

import com.intellij.lang.java.JavaLanguage;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReferenceList;

import java.util.ArrayList;
import java.util.List;

/** A reference list that no file's text holds: the types of the classes added. */
public class LightReferenceListBuilder extends LightElement implements PsiReferenceList {
  private final List<PsiClassType> myTypes = new ArrayList<>();
  private final Role myRole;

  public LightReferenceListBuilder(PsiManager manager, Role role) {
    super(manager, JavaLanguage.INSTANCE);
    myRole = role;
  }

  public void addReference(PsiClass aClass) {
    myTypes.add(JavaPsiFacade.getInstance(aClass.getProject()).getElementFactory().createType(aClass));
  }

  @Override
  public PsiClassType[] getReferencedTypes() {
    return myTypes.toArray(new PsiClassType[0]);
  }
}
