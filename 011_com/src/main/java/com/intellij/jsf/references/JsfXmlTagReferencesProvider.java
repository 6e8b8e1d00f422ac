/*
 * Gives references for the text inside JSF managed-bean XML tags. A `property-name` tag gets a
 * reference to a bean property, checked against the class in the `managed-bean-class` tag two
 * levels up. A `property-class` tag gets a reference that checks its text against the parameter
 * type of the setter that the sibling `property-name` reference resolves to. The type reference
 * depends on the property reference, because it asks the `property-name` tag for its references.
 */
package com.intellij.jsf.references;

import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.MethodPropertyReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.XmlValueReference;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsfXmlTagReferencesProvider extends PsiReferenceProvider {
  @NonNls private static final String PROPERTY_NAME_TAG_NAME = "property-name";
  @NonNls private static final String MANAGED_BEAN_NAME_TAG_NAME = "managed-bean-name";
  @NonNls private static final String PROPERTY_CLASS_TAG_NAME = "property-class";

  /**
   * Three names are listed, but `getReferencesByElement` gives references only for `property-name`
   * and `property-class`, so a `managed-bean-name` tag gets an empty array.
   */
  public String[] getTagNames() {
    return new String[]{PROPERTY_NAME_TAG_NAME,PROPERTY_CLASS_TAG_NAME,MANAGED_BEAN_NAME_TAG_NAME};
  }

  @Override
  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    // Elements that are not tags, and tags with any other local name, fall through to the empty
    // array.
    if (element instanceof XmlTag) {
      final String localName = ((XmlTag)element).getLocalName();
      if (PROPERTY_NAME_TAG_NAME.equals(localName)) {
        return new PsiReference[]{
          new JsfPropertyReference(element)
        };
      } else if (PROPERTY_CLASS_TAG_NAME.equals(localName)) {
        return new PsiReference[]{
          new JSFPropertyTypeReference((XmlTag)element)
        };
      }
    }
    return PsiReference.EMPTY_ARRAY;
  }

  /**
   * Reference over the value of a `property-class` tag. It is always resolved to the tag itself
   * unless the setter's parameter type is known and its text differs.
   */
  static class JSFPropertyTypeReference extends XmlValueReference {
    protected JSFPropertyTypeReference(final XmlTag myElement) {
      super(myElement);
    }

    @Nullable
    public PsiElement resolve() {
      final String text = getCanonicalText();
      // These two primitive names resolve without looking up the setter, so they are accepted for
      // any property.
      if (text.equals("int") || text.equals("double")) return myTag;

      final PsiType methodType = getMyMethodType();
      final String methodTypeString = getMethodTypeString(methodType);

      // If the setter takes `java.lang.String` and the tag says `String`, the texts differ and the
      // reference is unresolved. If no setter type is found, any text resolves.
      if (methodTypeString != null && !text.equals(methodTypeString)) {
        return null;
      }

      return myTag;
    }

    /**
     * A class type yields its resolved qualified name, for example `java.util.List<String>` gives
     * `java.util.List`. Other types, and class types that don't resolve, yield their canonical
     * text. A null type yields null.
     */
    private static String getMethodTypeString(final PsiType methodType) {
      if (methodType == null) return null;
      if (methodType instanceof PsiClassType) {
        final PsiClass psiClass = ((PsiClassType)methodType).resolve();
        if (psiClass != null) return psiClass.getQualifiedName();
      }

      return methodType.getCanonicalText();
    }

    public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
      return null;
    }

    public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
      return null;
    }

    @NotNull
    public Object[] getVariants() {
      // Completion offers at most one item, the setter's parameter type, and offers nothing when
      // no type can be found.
      final PsiType type = getMyMethodType();
      final String methodTypeString = getMethodTypeString(type);

      if (methodTypeString != null) {
        return new LookupElement[]{
          AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE
            .applyPolicy( LookupElementBuilder.create(methodTypeString) )
        };
      }

      return EMPTY_ARRAY;
    }

    /**
     * The parent tag is searched for its first `property-name` child, and that tag's references
     * are scanned for a `JsfPropertyReference` resolving to a method.
     */
    private PsiType getMyMethodType() {
      PsiElement beanCandidate = myTag.getParent();
      if (!(beanCandidate instanceof XmlTag)) return null;
      XmlTag managedBean = (XmlTag)beanCandidate;

      XmlTag propertyNameTag = managedBean.findFirstSubTag(PROPERTY_NAME_TAG_NAME);
      if (propertyNameTag != null) {
        final PsiReference[] references = propertyNameTag.getReferences();

        if (references.length > 2) {
          // The scan starts at index 2, so the first two references of the tag are never
          // inspected.
          for(int i = 2; i < references.length; ++i) {
            PsiReference reference = references[i];
            if (reference instanceof JsfPropertyReference) {
              JsfPropertyReference jsfPropertyReference = (JsfPropertyReference)reference;
              final PsiElement psiElement = jsfPropertyReference.resolve();
              if (psiElement instanceof PsiMethod) {
                final PsiMethod method = (PsiMethod)psiElement;
                final PsiParameter[] parameters = method.getParameterList().getParameters();
                // The first reference that resolves to a method decides the result. A setter with
                // other than one parameter gives null, and later references are not tried.
                return parameters.length == 1 ? parameters[0].getType() : null;
              }
            }
          }
        }
      }

      return null;
    }
  }

  /**
   * Property reference over the text of a `property-name` tag. The bean class is taken from the
   * sibling `managed-bean-class` tag.
   */
  static class JsfPropertyReference extends MethodPropertyReference {
    private TextRange myRange;

    JsfPropertyReference(PsiElement element) {
      super(element, false);
      // `myRange` is computed once from the current tag value and is reused by `getRangeInElement`
      // and `getCanonicalText`.
      myRange = ElementManipulators.getValueTextRange((XmlTag)myElement);
    }

    /**
     * The grandparent of the tag is taken as the bean tag. Null is returned when there is no
     * parent or the grandparent is not a tag.
     */
    protected PsiElement getClassReferencesElement() {
      final PsiElement parent = myElement.getParent();
      if (parent == null) return null;
      final PsiElement grandparent = parent.getParent();
      if (!(grandparent instanceof XmlTag)) return null;
      return ((XmlTag)grandparent).findFirstSubTag("managed-bean-class");
    }

    @Nullable
    public PsiElement resolve() {
      PsiElement psiElement = super.resolve();
      // When the bean class itself cannot be resolved, the reference resolves to its own element
      // so no error is shown. Only a known class without the property yields null.
      if (psiElement == null) {
        if (resolveClass() == null) return myElement;
      }
      return psiElement;
    }

    @NotNull
    public TextRange getRangeInElement() {
      return myRange;
    }

    @NotNull
    public String getCanonicalText() {
      // For `<property-name>age</property-name>` the range covers just `age`, so that is the text
      // returned.
      return myRange.substring(myElement.getText());
    }

    public PsiElement handleElementRename(@NotNull String _newElementName) throws IncorrectOperationException {
      PsiElement res = super.handleElementRename(_newElementName);
      // Renaming changes the length of the value, so the stored range is recomputed from the new
      // text.
      myRange = ElementManipulators.getValueTextRange(myElement);
      return res;
    }
  }
}
