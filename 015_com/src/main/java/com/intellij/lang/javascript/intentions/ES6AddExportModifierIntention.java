/*
 * Adds or removes the export keyword on a declaration by editing its attribute list directly. The
 * keyword goes on the owner, which is the var statement when a variable has one, so all variables
 * of `export let a, b` change together.
 */
package com.intellij.lang.javascript.intentions;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import org.jetbrains.annotations.NotNull;

/** Exporting a declaration: {@code export} put on it or taken off (for a variable, off its statement). */
public class ES6AddExportModifierIntention {
  public static void applyExportStatus(@NotNull JSAttributeListOwner declaration, boolean export) {
    JSAttributeListOwner owner = declaration instanceof JSVariable variable && variable.getStatement() != null ? variable.getStatement() : declaration;
    JSAttributeList list = owner.getAttributeList();
    PsiElement keyword = list == null ? null : list.findModifierElement(JSAttributeList.ModifierType.EXPORT);
    // Nothing to do when the state already matches: exporting an exported declaration or
    // unexporting a plain one.
    if (export == (keyword != null)) return;
    if (export) {
      // Without an attribute list the keyword goes at the start of the owner itself.
      PsiElement parent = list != null ? list : owner;
      PsiElement first = parent.getFirstChild();
      JSChangeUtil.doAddBefore(parent, JSChangeUtil.createTokenElement(owner, JSTokenTypes.EXPORT_KEYWORD, "export"), first);
      // Both are added before the same first child, in this order, so the text reads `export `
      // followed by what was there.
      JSChangeUtil.doAddBefore(parent, JSChangeUtil.createTokenElement(owner, JSTokenTypes.WHITE_SPACE, " "), first);
      return;
    }
    // The sibling is read before the keyword is deleted, while the keyword still sits in the tree.
    PsiElement space = keyword.getNextSibling();
    keyword.delete();
    // When the list held only the keyword it is now empty, and the space lies after the list
    // rather than inside it.
    if (!(space instanceof PsiWhiteSpace) && list.getTextLength() == 0) space = list.getNextSibling();
    // So `export const x` becomes `const x`, with no leading space left behind.
    if (space instanceof PsiWhiteSpace) space.delete();
  }
}
