/*
 * Stub-based attribute of an XML-like tag inside JavaScript, whose language is computed from the
 * surrounding dialect. When it sits on a tag literal whose name passes the component-name check,
 * it contributes indexing data: an optional public implicit property named after the attribute, in
 * the namespace "<tag>.props". References come from the registered providers or, for unprefixed
 * attributes, from a fallback attribute reference that matches by local name. New attributes are
 * made by parsing a one-tag snippet as a JavaScript file, and the delegate routes its attribute
 * creation through that path.
 */
package com.intellij.lang.javascript.psi.e4x.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.frameworks.react.references.JSXResolveUtil;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSIndexingDataHolder;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.JSXXmlLiteralExpressionImpl;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.impl.JSImplicitElementProviderImpl;
import com.intellij.lang.javascript.psi.resolve.JSReferenceUtil;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.impl.JSElementIndexingDataImpl;
import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitElementImpl;
import com.intellij.lang.javascript.psi.stubs.impl.JSXmlAttributeStubImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceService;
import com.intellij.psi.XmlElementFactoryImpl;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.impl.source.xml.XmlAttributeDelegate;
import com.intellij.psi.impl.source.xml.XmlAttributeReference;
import com.intellij.psi.impl.source.xml.XmlStubBasedAttributeBase;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSXmlAttributeImpl extends XmlStubBasedAttributeBase<JSXmlAttributeStubImpl> implements JSElement, JSIndexingDataHolder {
  public JSXmlAttributeImpl(@NotNull final JSXmlAttributeStubImpl stub, @NotNull final IStubElementType<JSXmlAttributeStubImpl, XmlAttribute> nodeType) {
    super(stub, nodeType);
  }

  public JSXmlAttributeImpl(@NotNull final ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public Language getLanguage() {
    // The language is not fixed: it depends on the dialect detected for this element.
    return DialectDetector.calculateJSLanguage(this);
  }

  @Override
  @Nullable
  public JSElementIndexingData calculateIndexingData() {
    PsiElement parent = getParent();
    // Only attributes whose direct parent is a tag literal count, and the tag name must then pass
    // the component check. For an attribute title on a tag Button that passes, the element is
    // named title in namespace Button.props.
    if (!(parent instanceof JSXXmlLiteralExpressionImpl)) return null;
    String tagName = ((JSXXmlLiteralExpressionImpl)parent).getName();
    if (!JSXResolveUtil.isComponentName(tagName)) return null;
    String propName = getName();
    JSImplicitElementImpl result = new JSImplicitElementImpl.Builder(propName, this)
      .setNamespace(JSQualifiedNameImpl.fromQualifiedName(tagName + ".props"))
      .setAccessType(JSAttributeList.AccessType.PUBLIC)
      .setProperties(JSImplicitElement.Property.MinorImportance)
      .setOptional(true)
      .setType(JSImplicitElement.Type.Property)
      .toImplicitElement();
    JSElementIndexingDataImpl indexingData = new JSElementIndexingDataImpl();
    indexingData.addImplicitElement(result);
    return indexingData;
  }

  @NotNull
  @Override
  public PsiReference[] getReferences(PsiReferenceService.@NotNull Hints hints) {
    if (hints.offsetInElement != null) {
      XmlElement nameElement = getNameElement();
      // With a name starting at 0 and 5 characters long, offset 6 yields no references, while
      // offset 5 still continues because the comparison is strict. A missing name element also
      // yields none.
      if (nameElement == null || hints.offsetInElement > nameElement.getStartOffsetInParent() + nameElement.getTextLength()) {
        return PsiReference.EMPTY_ARRAY;
      }
    }

    final PsiReference[] result = ReferenceProvidersRegistry.getReferencesFromProviders(this,  hints);
    if (result.length == 0) {
      final String prefix = getNamespacePrefix();
      // When no provider supplied a reference and there is no namespace prefix, one attribute
      // reference is returned that matches targets by the attribute's local name. Otherwise the
      // base class computes the references.
      if (prefix.isEmpty()) {
        return new PsiReference[] {
          new XmlAttributeReference(this) {
            @Override
            public boolean isReferenceTo(@NotNull PsiElement element) {
              return JSReferenceUtil.isReferenceTo(this, JSXmlAttributeImpl.this.getLocalName(), element);
            }
          }
        };
      }
    }

    return super.getReferences(hints);
  }

  @Override
  @Nullable
  public JSElementIndexingData getIndexingData() {
    // Obtained through JSImplicitElementProviderImpl rather than by calling calculateIndexingData
    // directly.
    return JSImplicitElementProviderImpl.getIndexingData(this);
  }


  /**
   * "{count}" and "{}" count as expressions, while null, "count" and "{" do not.
   */
  public static boolean isExpressionValue(@Nullable String text) {
    return text != null && text.startsWith("{") && text.endsWith("}");
  }

  public static JSXmlAttributeImpl createAttribute(PsiElement element, String name, String value) {
    // Plain values are quoted, and expression values such as {count} are inserted bare so they
    // parse as embedded expressions.
    if (!isExpressionValue(value)) {
      value = XmlElementFactoryImpl.quoteValue(value);
    }

    // For example, name id with value {x} gives the snippet <a id={x}/>.
    final String psiTag = "<a " + name + "=" + value + "/>";
    final PsiFile file =
      PsiFileFactory.getInstance(element.getProject()).createFileFromText("foo.js", element.getLanguage(), psiTag, false, false);

    PsiElement child = file.getFirstChild();
    assert child instanceof JSExpressionStatement : "Failed to parse as tag " + psiTag;
    JSExpression expr = ((JSExpressionStatement)child).getExpression();

    assert expr instanceof JSXmlLiteralExpressionImpl : "Failed to parse as tag " + psiTag;
    // The cast assumes the parser produced this attribute class for the named attribute.
    return (JSXmlAttributeImpl) ((JSXmlLiteralExpressionImpl)expr).getAttribute(name);
  }

  @Override
  public String toString() {
    // Returns a fixed label, no matter what the attribute's name or value is.
    return "PsiElement(XML_ATTRIBUTE)";
  }

  @NotNull
  @Override
  protected XmlAttributeDelegate createDelegate() {
    // Base-class operations that need a new attribute get one built by the JavaScript snippet
    // parser instead of an XML factory.
    return new JSXmlAttributeImplDelegate();
  }

  private class JSXmlAttributeImplDelegate extends XmlStubBasedAttributeBaseDelegate {
    private JSXmlAttributeImplDelegate() {
      super(JSXmlAttributeImpl.this);
    }

    @NotNull
    @Override
    protected XmlAttribute createAttribute(@NotNull String name, @NotNull String valueText) {
      return JSXmlAttributeImpl.createAttribute(JSXmlAttributeImpl.this, name, valueText);
    }
  }
}
