package com.selradex.vgo.mod.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One entry of a replace directive: the replaced module spec, "=>" and its target.
 */
public interface VgoReplacement extends PsiElement {

  @NotNull
  List<VgoModuleSpec> getModuleSpecList();

  @NotNull
  VgoModuleSpec getSource();

  /**
   * Null while the part after "=>" is missing.
   */
  @Nullable
  VgoModuleSpec getTarget();

}
