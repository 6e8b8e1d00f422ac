// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.reflect;

public class JamMemberArchetype<Psi, Jam> {
  public JamMemberArchetype(JamMemberArchetype<? super Psi, ? super Jam> parent) {
  }

  public JamMemberArchetype() {
  }

  /**
   * This stub drops the meta; the platform records it.
   */
  public JamMemberArchetype<Psi, Jam> addAnnotation(JamAnnotationMeta meta) {
    return this;
  }

  public JamMemberArchetype<Psi, Jam> addPomTargetProducer(com.intellij.util.PairConsumer<? super Jam, com.intellij.util.Consumer<com.intellij.pom.PomTarget>> producer) {
    return this;
  }
}
