package com.selradex.vgo.mod.psi;

import com.selradex.vgo.mod.VgoLanguage;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A token of go.mod text; its debug name is what parse errors show.
 */
public class VgoTokenType extends IElementType {
  public VgoTokenType(@NonNls @NotNull String debugName) {
    super(debugName, VgoLanguage.INSTANCE);
  }
}
