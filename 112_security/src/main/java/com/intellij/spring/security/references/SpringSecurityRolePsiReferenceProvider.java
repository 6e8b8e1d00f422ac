/*
 * Builds one SpringSecurityRolePsiReference for each comma-separated role in a value. Java
 * literals come in through getSecurityRolesReferences and XML attribute values through
 * XmlAttributeValueProvider. Both paths end in getRolesReferences, which needs the element's
 * module and places each reference over the trimmed role text inside the element.
 */
package com.intellij.spring.security.references;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Role references over a comma separated role list, one for each role.
 */
public class SpringSecurityRolePsiReferenceProvider {

  @NotNull
  public static PsiReference[] getSecurityRolesReferences(@NotNull PsiLiteral literal, String value, boolean soft, boolean keepEmpty) {
    return getRolesReferences(literal, value, soft, keepEmpty);
  }

  /**
   * Splits on ',' and trims each piece, as the XML role converter does; empty pieces give references
   * with an empty role name when keepEmpty is set.
   */
  @NotNull
  private static PsiReference[] getRolesReferences(@NotNull PsiElement element, String value, boolean soft, boolean keepEmpty) {
    // With no module or a null value, the result is an empty array.
    final Module module = ModuleUtilCore.findModuleForPsiElement(element);
    if (value == null || module == null) return PsiReference.EMPTY_ARRAY;

    final int valueStart = ElementManipulators.getValueTextRange(element).getStartOffset();
    final List<PsiReference> references = new ArrayList<>();
    // pieceStart is the offset of the current piece within the value. The split drops separators
    // but keeps empty pieces, so these offsets stay aligned with the text.
    int pieceStart = 0;
    for (String piece : StringUtil.split(value, ",", true, false)) {
      final String role = piece.trim();
      if (!role.isEmpty() || keepEmpty) {
        final SpringSecurityRolePsiReference reference = new SpringSecurityRolePsiReference(element, role, module, soft);
        // Example: for "A, B" the pieces are "A" and " B". The second piece starts at 2 and its
        // role "B" sits at index 1, so the offset is 3. An empty role gives indexOf 0.
        final int offset = pieceStart + Math.max(piece.indexOf(role), 0);
        // This replaces the range set by the constructor, which finds only the first occurrence of
        // the name. With it, each copy in "R, R" gets its own position.
        reference.setRangeInElement(TextRange.from(valueStart + offset, role.length()));
        references.add(reference);
      }
      // Adds one for the comma that the split dropped.
      pieceStart += piece.length() + 1;
    }
    return references.toArray(PsiReference.EMPTY_ARRAY);
  }

  public static class XmlAttributeValueProvider extends PsiReferenceProvider {
    private final boolean mySoft;

    public XmlAttributeValueProvider(boolean soft) {
      mySoft = soft;
    }

    @NotNull
    @Override
    public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
      // XML attribute values keep empty pieces as references with an empty role name, and such
      // references resolve to nothing.
      if (!(element instanceof XmlAttributeValue)) return PsiReference.EMPTY_ARRAY;
      return getRolesReferences(element, ((XmlAttributeValue)element).getValue(), mySoft, true);
    }
  }
}
