// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.reflect;

import com.intellij.semantic.SemKey;

public class JamMemberMeta<Psi, Jam> extends JamMemberArchetype<Psi, Jam> {
  private static final SemKey<JamMemberMeta<?, ?>> META_KEY = SemKey.createKey("JamMemberMeta");

  public SemKey<JamMemberMeta<?, ?>> getMetaKey() {
    return META_KEY;
  }

  /** Registers the meta for the code elements that the pattern takes (the stand-in computes no elements over code). */
  public void register(com.intellij.semantic.SemRegistrar registrar, com.intellij.patterns.ElementPattern<? extends Psi> pattern) {
  }
}
