// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

public class PsiReferenceBase<T extends PsiElement> implements PsiReference {

  public static class Immediate<T extends com.intellij.psi.PsiElement> extends PsiReferenceBase<T> {
    private final PsiElement myResolveTo;

    /** Over the element's whole value. */
    public Immediate(T element, PsiElement resolveTo) {
      this(element, null, resolveTo);
    }

    public Immediate(T element, com.intellij.openapi.util.TextRange range, PsiElement resolveTo) {
      super(element, range);
      myResolveTo = resolveTo;
    }

    public Immediate(T element, com.intellij.openapi.util.TextRange range, boolean soft, PsiElement resolveTo) {
      super(element, range, soft);
      myResolveTo = resolveTo;
    }

    @Override
    public PsiElement resolve() {
      return myResolveTo;
    }

    /** Whether it resolves to the element. */
    @Override
    public boolean isReferenceTo(PsiElement element) {
      return myResolveTo != null && myResolveTo == element;
    }
  }

  /** A reference of the element, over its whole range, that resolves to the given element. */
  public static <T extends PsiElement> PsiReferenceBase<T> createSelfReference(T element, PsiElement resolveTo) {
    return new Immediate<>(element, null, resolveTo);
  }

  protected T myElement;

  private com.intellij.openapi.util.TextRange myRangeInElement;

  protected boolean mySoft;


  public PsiReferenceBase(T element) {
    myElement = element;
  }


  public PsiReferenceBase(T element, com.intellij.openapi.util.TextRange rangeInElement) {
    myElement = element;
    myRangeInElement = rangeInElement;
  }


  public PsiReferenceBase(T element, com.intellij.openapi.util.TextRange rangeInElement, boolean soft) {
    myElement = element;
    myRangeInElement = rangeInElement;
    mySoft = soft;
  }


  public PsiReferenceBase(T element, boolean soft) {
    myElement = element;
    mySoft = soft;
  }


  public T getElement() {
    return myElement;
  }


  public com.intellij.openapi.util.TextRange getRangeInElement() {
    return myRangeInElement != null ? myRangeInElement : calculateDefaultRangeInElement();
  }


  public void setRangeInElement(com.intellij.openapi.util.TextRange range) {
    myRangeInElement = range;
  }


  public String getValue() {
    String text = myElement.getText();
    com.intellij.openapi.util.TextRange range = getRangeInElement();
    return range.getEndOffset() <= text.length() ? text.substring(range.getStartOffset(), range.getEndOffset()) : text;
  }


  public boolean isSoft() {
    return mySoft;
  }


  public String getCanonicalText() {
    return getValue();
  }


  public PsiElement resolve() {
    return null;
  }


  /** Writes the new name over the reference's range in its element, through the element's manipulator. */
  public PsiElement handleElementRename(String newElementName) {
    return ElementManipulators.handleContentChange(myElement, getRangeInElement(), newElementName);
  }


  public PsiElement bindToElement(PsiElement element) {
    return myElement;
  }


  /** Whether it resolves to the element, or to the target of a model element over the element (as an entity's attribute). */
  public boolean isReferenceTo(PsiElement element) {
    PsiElement resolved = resolve();
    return resolved != null && (resolved.equals(element) || resolved instanceof com.intellij.pom.PomTargetPsiElement pom
      && pom.getTarget() instanceof com.intellij.jam.model.common.DefaultCommonModelTarget target
      && target.getCommonElement() instanceof com.intellij.jam.model.common.CommonModelElement.PsiBase base && element.equals(base.getPsiElement()));
  }


  public Object[] getVariants() {
    return new Object[0];
  }


  /** The element's value: a string literal's or attribute value's text inside its quotes, else the whole text. */
  protected com.intellij.openapi.util.TextRange calculateDefaultRangeInElement() {
    return ElementManipulators.getValueTextRange(myElement);
  }

  public static class Poly<T extends PsiElement> extends PsiPolyVariantReferenceBase<T> {
    public Poly(T element) {
      this(element, false);
    }

    public Poly(T element, boolean soft) {
      super(element, soft);
    }

    public Poly(T element, com.intellij.openapi.util.TextRange range, boolean soft) {
      super(element, range, soft);
    }
  }
}
