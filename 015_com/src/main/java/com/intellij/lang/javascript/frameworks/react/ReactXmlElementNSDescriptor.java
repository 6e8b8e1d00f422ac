/*
 * Supplies the XML namespace descriptor for JSX tags. Each tag gets a ReactXmlElementDescriptor
 * that carries the strict flag. The two constructor flags decide what getRootElementsDescriptors
 * returns: nothing inside a namespace, only the component tags TypeScriptReactTagUtil finds around
 * the context in strict mode, and otherwise those tags merged with the roots of the literal's
 * default namespace descriptor. Declaration and name queries return null and init does nothing, so
 * the context element and the flags are the only state.
 */
package com.intellij.lang.javascript.frameworks.react;

import com.intellij.lang.javascript.frameworks.react.tsx.TypeScriptReactTagUtil;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.ecma6.impl.JSXXmlLiteralExpressionImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.Html5SchemaProvider;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.util.XmlUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReactXmlElementNSDescriptor implements XmlNSDescriptor {
  /**
   * This is an instance field rather than a static one because each descriptor it builds copies
   * this instance's myIsStrict. The assert requires every tag element passed in to have a name.
   */
  private final Function<JSElement, XmlElementDescriptor> ELEMENT_DESCRIPTOR_MAPPER = new Function<>() {
    @Override
    public XmlElementDescriptor fun(JSElement element) {
      String name = element.getName();
      assert name != null;
      return new ReactXmlElementDescriptor(name, element, myIsStrict);
    }
  };
  @NotNull
  private final PsiElement myContext;
  private final boolean myIsStrict;
  private final boolean myInNamespace;

  ReactXmlElementNSDescriptor(@NotNull PsiElement context, boolean inNamespace, boolean isStrict) {
    myContext = context;
    myIsStrict = isStrict;
    myInNamespace = inNamespace;
  }

  @Override
  public PsiElement getDeclaration() {
    return null;
  }

  @Override
  public String getName(PsiElement context) {
    return null;
  }

  @Override
  public String getName() {
    return null;
  }

  @Override
  public void init(PsiElement element) {
  }

  @Nullable
  @Override
  public XmlElementDescriptor getElementDescriptor(@NotNull XmlTag tag) {
    // Builds a descriptor from the tag's own name without checking that a component of that name
    // exists, so every tag gets one.
    return new ReactXmlElementDescriptor(tag.getName(), tag, myIsStrict);
  }

  @Override
  public XmlElementDescriptor @NotNull [] getRootElementsDescriptors(@Nullable XmlDocument doc) {
    if (myInNamespace) {
      return XmlElementDescriptor.EMPTY_ARRAY;
    }
    // Tags are mapped in the order getAllTags returns them, and in strict mode this array is the
    // whole result.
    XmlElementDescriptor[] myElementDescriptors =
      ContainerUtil.map2Array(TypeScriptReactTagUtil.getAllTags(myContext), XmlElementDescriptor.class, ELEMENT_DESCRIPTOR_MAPPER);

    if (myIsStrict) {
      return myElementDescriptors;
    }

    XmlNSDescriptor xmlLiteralDefaultDescriptor = JSXXmlLiteralExpressionImpl.getDefaultNSDescriptor(myContext);
    // If the literal has no default descriptor, the component tags are returned on their own.
    if (xmlLiteralDefaultDescriptor == null) return myElementDescriptors;

    XmlElementDescriptor[] parentRootDescriptors = xmlLiteralDefaultDescriptor.getRootElementsDescriptors(doc);
    // Component descriptors come first, followed by the parent descriptor's roots for the same
    // document.
    return ArrayUtil.mergeArrays(myElementDescriptors, parentRootDescriptors);
  }

  @Nullable
  @Override
  public XmlFile getDescriptorFile() {
    // Looks up the HTML5 schema file relative to the context's containing file, and the result may
    // be null.
    return XmlUtil.findXmlFile(myContext.getContainingFile(), Html5SchemaProvider.getHtml5SchemaLocation());
  }
}
