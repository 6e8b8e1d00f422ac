// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.light;

import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiModifierListOwner;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** A modifier list that no file's text holds: the modifiers given or added, or those of an owner. */
public class LightModifierList extends LightElement implements PsiModifierList {
  private final Set<String> myModifiers = new LinkedHashSet<>();

  public LightModifierList(PsiManager manager) {
    this(manager, JavaLanguage.INSTANCE);
  }

  public LightModifierList(PsiManager manager, Language language, String... modifiers) {
    super(manager, language);
    myModifiers.addAll(List.of(modifiers));
  }

  /** The owner's modifiers, as they are now. */
  public LightModifierList(PsiModifierListOwner owner) {
    this(owner.getManager());
    PsiModifierList list = owner.getModifierList();
    for (String modifier : List.of("public", "protected", "private", "static", "abstract", "final", "native", "synchronized",
                                   "strictfp", "transient", "volatile", "default")) {
      if (list != null ? list.hasModifierProperty(modifier) : owner.hasModifierProperty(modifier)) myModifiers.add(modifier);
    }
  }

  public void addModifier(String modifier) {
    myModifiers.add(modifier);
  }

  @Override
  public boolean hasModifierProperty(String name) {
    return myModifiers.contains(name);
  }
}
