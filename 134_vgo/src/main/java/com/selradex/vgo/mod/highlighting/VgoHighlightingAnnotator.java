/*
 * Colors the module name in module directives as a package name. In module specs it colors the
 * identifier as a string and the version with a module-version color. Each colored range first
 * gets an erase marker that removes the default semantic highlighting. A second annotation then
 * applies the chosen attributes.
 */
package com.selradex.vgo.mod.highlighting;

import com.selradex.highlighting.GoSyntaxHighlightingColors;
import com.selradex.vgo.mod.psi.VgoModuleDirective;
import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class VgoHighlightingAnnotator implements Annotator {
  @Override
  public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
    if (element instanceof VgoModuleDirective) {
      PsiElement moduleName = ((VgoModuleDirective)element).getIdentifier();
      // The directive's identifier is nullable, so a directive without one is left uncolored.
      if (moduleName != null) {
        setHighlighting(moduleName, holder, GoSyntaxHighlightingColors.PACKAGE);
      }
    }
    else if (element instanceof VgoModuleSpec) {
      // Unlike the directive, the spec's identifier is used without a null check, while the
      // version is optional.
      setHighlighting(((VgoModuleSpec)element).getIdentifier(), holder, DefaultLanguageHighlighterColors.STRING);
      PsiElement version = ((VgoModuleSpec)element).getModuleVersion();
      if (version != null) {
        setHighlighting(version, holder, VgoSyntaxHighlightingColors.MODULE_VERSION);
      }
    }
  }

  /**
   * Two annotations are laid on the same range: the erase marker clears existing attributes, and
   * the second annotation sets the key's attributes.
   */
  private static void setHighlighting(@NotNull PsiElement element,
                                      @NotNull AnnotationHolder holder,
                                      @NotNull TextAttributesKey key) {
    // this is to erase default semantic highlighting
    holder.newSilentAnnotation(HighlightSeverity.INFORMATION).range(element).enforcedTextAttributes(TextAttributes.ERASE_MARKER).create();
    AnnotationBuilder builder;
    // In unit test mode the annotation's message is the key's external name, which makes the
    // applied color visible to tests. Otherwise the annotation is silent and adds no message or
    // tooltip.
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      builder = holder.newAnnotation(HighlightSeverity.INFORMATION, key.getExternalName());
    } else {
      builder = holder.newSilentAnnotation(HighlightSeverity.INFORMATION);
    }
    builder.range(element).textAttributes(key).create();
  }
}
