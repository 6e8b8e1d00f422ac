/*
 * Treats classes with the Micronaut Refreshable annotation as beans; the static block passes META
 * to addPomTargetProducer once, at class initialization.
 */
package com.intellij.micronaut.jam.beans;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;

public abstract class MnRefreshable extends MnBean {
  public static final JamClassMeta<MnRefreshable> META = new JamClassMeta<>(null, MnRefreshable.class, BEAN_JAM_KEY.subKey("MnRefreshable"));
  static {
    addPomTargetProducer(META);
  }

  public MnRefreshable(@NotNull PsiClass psiClass) {
    super("io.micronaut.runtime.context.scope.Refreshable", psiClass);
  }
}
