package com.intellij.database.view;

import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMixinElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaUtils;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Copies a model element with its parents, without what they hold, into another model.
 */
public final class ModelLightCopier {
  private ModelLightCopier() {
  }

  /** The copy of the element in the target model, made under copies of its parents; the root is the target's root. */
  public static @NotNull BasicModElement copy(@NotNull BasicElement element, @NotNull BasicModModel target) {
    BasicElement parent = element.getParent();
    if (parent == null) {
      BasicMetaUtils.copyProperties(element, target.getRoot(), true);
      return target.getRoot();
    }
    BasicModElement targetParent = copy(parent, target);
    ModFamily<? extends BasicModElement> family =
      Objects.requireNonNull(((BasicModMixinElement)targetParent).familyOf(element.getKind()), "no family");
    BasicModElement copy = family.createNewOne();
    BasicMetaUtils.copyProperties(element, copy, true);
    return copy;
  }

  /** A copy of the whole model, made by the factory: each element under its parent's copy, with its properties (and source texts where asked). */
  public static @NotNull BasicModModel copy(@NotNull BasicModel model, @NotNull ModelFactory factory, boolean withSources) {
    BasicModModel target = factory.createModel(model.getDbms());
    target.modify(BasicModRoot.class, root -> copyTree(model.getRoot(), root, withSources));
    return target;
  }

  private static void copyTree(@NotNull BasicElement from, @NotNull BasicModElement to, boolean withSources) {
    BasicMetaUtils.copyProperties(from, to, withSources);
    for (BasicElement child : from.getChildren()) {
      ModFamily<? extends BasicModElement> family =
        Objects.requireNonNull(((BasicModMixinElement)to).familyOf(child.getKind()), "no family");
      copyTree(child, family.createNewOne(), withSources);
    }
  }
}
