/*
 * Treats classes with the Micronaut Infrastructure annotation as beans, under their own sub key of
 * BEAN_JAM_KEY; the static block passes META to addPomTargetProducer once, when the class is
 * initialized.
 */
package com.intellij.micronaut.jam.beans;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.micronaut.MicronautBundle;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;

public abstract class MnInfrastructure extends MnBean {
  public static final JamClassMeta<MnInfrastructure> META = new JamClassMeta<>(null, MnInfrastructure.class, BEAN_JAM_KEY.subKey("MnInfrastructure"));
  static {
    addPomTargetProducer(META);
  }

  public MnInfrastructure(@NotNull PsiClass psiClass) {
    super("io.micronaut.context.annotation.Infrastructure", psiClass);
  }

  @Override
  public String getBeanDescription() {
    // The tooltip text comes from the message bundle.
    return MicronautBundle.INSTANCE.message("micronaut.infrastructure.class.tooltip.text");
  }
}
