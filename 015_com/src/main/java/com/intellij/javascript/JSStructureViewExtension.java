/*
 * Adds JavaScript entries to the structure view of XML tags. It finds the script content of a tag
 * and hands it to the JavaScript structure view classes, which build the child nodes or find the
 * element at the caret. findScriptFile is the shared lookup. For getChildren it first follows the
 * "source" attribute of a Script tag in a language namespace to a referenced JavaScript file. It
 * then checks any tag named script, in any letter case, for a direct JavaScript child or a
 * JavaScript file injected into the tag's value. Both entry points return null when nothing is
 * found.
 */
package com.intellij.javascript;

import com.intellij.ide.structureView.StructureViewExtension;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.structureView.JSStructureViewElement;
import com.intellij.lang.javascript.structureView.JSStructureViewModel;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceUtil;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagChild;

public class JSStructureViewExtension implements StructureViewExtension {
  @Override
  public Class<? extends PsiElement> getType() {
    // Limits this extension to XmlTag nodes; findScriptFile depends on this when it casts its
    // parent.
    return XmlTag.class;
  }

  @Override
  public StructureViewTreeElement [] getChildren(PsiElement parent) {
    final JSElement element = findScriptFile(parent, true);

    if (element != null) {
      // The flag tells JSStructureViewElement whether the script's language is a kind of
      // ECMA_SCRIPT_L4.
      boolean ecma = element.getContainingFile().getLanguage().isKindOf(JavaScriptSupportLoader.ECMA_SCRIPT_L4);

      return new JSStructureViewElement(element, ecma).getChildren();
    }
    return null;
  }

  @Override
  public Object getCurrentEditorElement(Editor editor, PsiElement parent) {
    // File references are not followed here, so the caret element is looked up only in script
    // content inside this tag.
    final JSElement element = findScriptFile(parent, false);

    if (element != null) {
      PsiFile file = element.getContainingFile();
      // For injected script, the host editor is replaced with the injected one, so caret positions
      // line up with the injected file's text.
      if (InjectedLanguageManager.getInstance(element.getProject()).isInjectedFragment(file)) {
        editor = InjectedLanguageUtil.getInjectedEditorForInjectedFile(editor, file);
      }
      return new JSStructureViewModel(element, editor).getCurrentEditorElement();
    }
    return null;
  }

  private static JSElement findScriptFile(PsiElement parent, boolean respectFileReferences) {
    JSElement element = null;
    // The cast relies on getType returning XmlTag.
    final XmlTag xmlTag = (XmlTag)parent;
    String name = xmlTag.getLocalName();

    // This check is case-sensitive and also requires a language namespace, unlike the
    // case-insensitive script check below.
    if (respectFileReferences &&
        "Script".equals(xmlTag.getLocalName()) &&
        JavaScriptSupportLoader.isLanguageNamespace(xmlTag.getNamespace())) {
      final XmlAttribute sourceAttribute = xmlTag.getAttribute("source");
      final PsiFile includedFile = sourceAttribute == null
                                   ? null
                                   : FileReferenceUtil.findFile(sourceAttribute.getValueElement());
      // A referenced file that is not a JSFile, or a missing source attribute, falls through to
      // the inline lookup.
      if (includedFile instanceof JSFile) {
        return (JSFile)includedFile;
      }
    }

    if ("script".equalsIgnoreCase(name)) {
      element = PsiTreeUtil.getChildOfType(xmlTag, JSElement.class);
      if (element == null) {
        // A one-element array lets the lambda store its result. Each injected JSFile overwrites
        // the slot, so when several value children host injections, the last one enumerated wins.
        final JSFile[] injectedFile = new JSFile[1];
        for (XmlTagChild c : xmlTag.getValue().getChildren()) {
          if (c instanceof PsiLanguageInjectionHost) {
            InjectedLanguageManager.getInstance(c.getProject()).enumerate(c, (injectedPsi, places) -> {
              if (injectedPsi instanceof JSFile) {
                injectedFile[0] = (JSFile)injectedPsi;
              }
            });
          }
        }
        if (injectedFile[0] != null) {
          element = injectedFile[0];
        }
      }
    }
    return element;
  }
}
