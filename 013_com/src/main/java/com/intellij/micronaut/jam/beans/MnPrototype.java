/*
 * Models a class annotated with io.micronaut.context.annotation.Prototype as a Micronaut bean,
 * keyed under a sub key of BEAN_JAM_KEY, with a prototype-specific tooltip in place of the
 * inherited description.
 */
package com.intellij.micronaut.jam.beans;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.micronaut.MicronautBundle;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;

public abstract class MnPrototype extends MnBean {
  public static final JamClassMeta<MnPrototype> META =
    new JamClassMeta<>(null, MnPrototype.class, BEAN_JAM_KEY.subKey("MnPrototype"));

  public MnPrototype(@NotNull final PsiClass psiClass) {
    super("io.micronaut.context.annotation.Prototype", psiClass);
  }

  @Override
  public String getBeanDescription() {
    return MicronautBundle.message("micronaut.prototype.class.tooltip.text");
  }
}
