// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

/** The names of persistent objects as the host shows them: the name the model holds (an entity's name), else the class's short name. */
public class PersistentObjectNameProvider {
  public static String getPresentableName(Object persistentObject) {
    GenericValue<String> name = persistentObject instanceof PersistentEntity entity ? entity.getName() : null;
    if (name != null && name.getValue() != null && !name.getValue().isEmpty()) return name.getValue();
    GenericValue<PsiClass> clazz = persistentObject instanceof PersistentObject object ? object.getClazz() : null;
    PsiClass psiClass = clazz == null ? null : clazz.getValue();
    return psiClass == null ? null : psiClass.getName();
  }
}
