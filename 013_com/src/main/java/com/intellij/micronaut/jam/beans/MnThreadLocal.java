/*
 * Models a class carrying Micronaut's thread-local scope annotation as a bean element, and
 * registers its class metadata through addPomTargetProducer when the class is first initialized.
 */
package com.intellij.micronaut.jam.beans;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;

public abstract class MnThreadLocal extends MnBean {
  @SuppressWarnings({"ConstantConditions", "unchecked"})
  public static final JamClassMeta<MnThreadLocal> META =
    new JamClassMeta(null, MnThreadLocal.class, BEAN_JAM_KEY.subKey("MnThreadLocal"));

  public MnThreadLocal(@NotNull PsiClass psiClass) {
    super("io.micronaut.runtime.context.scope.ThreadLocal", psiClass);
  }

  static {
    // Runs once on class initialization, so META is registered before any instance of a subclass
    // is built.
    addPomTargetProducer(META);
  }
}
