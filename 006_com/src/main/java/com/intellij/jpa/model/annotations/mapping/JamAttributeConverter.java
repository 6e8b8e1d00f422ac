/*
 * Turns string values of JPA annotation attributes into persistent attributes by building an
 * AttributeReferenceSet over the annotation's PSI element. createReferences and fromString share
 * createReferenceSet, which builds a set only when the element has a literal. fromString resolves
 * through the set's last reference. Two preset instances change behaviour through the protected
 * hooks: one filters candidate attributes in acceptsAttribute, and the other swaps the first
 * reference's type in newReferenceSet.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamConverter;
import com.intellij.jam.JamSimpleReferenceConverter;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.openapi.util.TextRange;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.PersistentTransientAttribute;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JamAttributeConverter extends JamSimpleReferenceConverter<PersistentAttribute> {
  /**
   * Rejects relationship and transient attributes, so only basic-style attributes are accepted.
   * The other hooks keep their defaults.
   */
  public static final JamConverter<PersistentAttribute> ATTRIBUTE_CONVERTER = new JamAttributeConverter() {
    protected boolean acceptsAttribute(PersistentAttribute thatAttr, PersistentAttribute thisAttr, boolean resolve) {
      return !(thatAttr instanceof PersistentRelationshipAttribute) && !(thatAttr instanceof PersistentTransientAttribute);
    }
  };

  public static final JamAttributeConverter MAPPED_BY_ID_VALUE_CONVERTER = new JamAttributeConverter() {
    protected AttributeReferenceSet newReferenceSet(final JamStringAttributeElement<PersistentAttribute> context) {
      return new AttributeReferenceSet(this, context.getPsiElement()) {
        @NotNull
        protected JpaAttributeReference createReference(final TextRange range, final int index) {
          // For a set with references at index 0 and 1, index 0 becomes a MappedByIdReference and
          // index 1 gets the default reference.
          return index == 0 ? new JpaAttributeReference.MappedByIdReference(this, index, range) : super.createReference(range, index);
        }
      };
    }
  };

  @NotNull
  public PsiReference[] createReferences(@NotNull JamStringAttributeElement<PersistentAttribute> context) {
    AttributeReferenceSet referenceSet = createReferenceSet(context);
    // Returns an empty array rather than null when the element has no literal.
    return referenceSet == null ? PsiReference.EMPTY_ARRAY : referenceSet.getPsiReferences();
  }

  @Nullable
  private AttributeReferenceSet createReferenceSet(final JamStringAttributeElement<PersistentAttribute> context) {
    final PsiLiteral psiLiteral = context.getPsiLiteral();
    // Without a literal no set is built, so createReferences and fromString both stop early.
    return psiLiteral == null ? null : newReferenceSet(context);
  }

  protected AttributeReferenceSet newReferenceSet(final JamStringAttributeElement<PersistentAttribute> context) {
    return new AttributeReferenceSet(this, context.getPsiElement());
  }

  protected PsiElement getPsiElementFor(@NotNull PersistentAttribute target) {
    return target.getPsiMember();
  }

  public PersistentAttribute fromString(@Nullable String s, JamStringAttributeElement<PersistentAttribute> context) {
    final AttributeReferenceSet referenceSet = createReferenceSet(context);
    // Only the final reference decides the result. Null comes back when there is no literal, no
    // last reference, or nothing resolves.
    final JpaAttributeReference attributeReference = referenceSet == null ? null : referenceSet.getLastReference();
    return attributeReference == null ? null : attributeReference.resolveAttribute();
  }

  /**
   * By default every attribute is accepted, and subclasses narrow this.
   */
  protected boolean acceptsAttribute(PersistentAttribute thatAttr, PersistentAttribute thisAttr, boolean resolve){
     return true; 
  }
  protected boolean traverseCollection(){ return false; }

  @Nullable
  public static PersistentAttribute getAttribute(final PsiMember member) {
    if (member == null) return null;
    // The first meta whose getJamElement returns non-null wins, so the order of getAllJamMetas
    // decides which attribute kind a member maps to.
    for (JamMemberMeta<PsiMember, ? extends JamAttributeBase> jamAttributeBaseJamMemberMeta : AttributeType.getAllJamMetas()) {
       JamAttributeBase attr = jamAttributeBaseJamMemberMeta.getJamElement(member);
       if (attr != null) return attr;
    }
    return null;
  }

}
