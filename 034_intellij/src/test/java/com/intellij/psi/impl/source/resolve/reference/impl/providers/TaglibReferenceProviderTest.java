package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.jsp.impl.FunctionDescriptorImpl;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

/** A tag library function's signature, read from its .tld entry and matched against the methods of its class. */
class TaglibReferenceProviderTest {
  /**
   * Shared by all fake tags: only the tag named "function" returns it as metadata, and init fills
   * it from that tag's sub-tags.
   */
  private static final FunctionDescriptorImpl DESCRIPTOR = new FunctionDescriptorImpl();
  /**
   * Read on every resolve call rather than captured, so reassigning it after the references exist
   * changes what they resolve to.
   */
  private static PsiClass functionClass;

  /**
   * A type that carries only its canonical text, which is all that signature matching compares
   * here.
   */
  private static PsiType type(String text) {
    return new PsiType() {
      @Override
      public String getCanonicalText() {
        return text;
      }
    };
  }

  /**
   * A method described by its modifiers, return type text and parameter type texts; the parameter
   * array is rebuilt on each call.
   */
  private static PsiMethod method(String returnType, Set<String> modifiers, String... parameterTypes) {
    return new PsiMethod() {
      @Override
      public boolean hasModifierProperty(String name) {
        return modifiers.contains(name);
      }

      @Override
      public PsiType getReturnType() {
        return type(returnType);
      }

      @Override
      public PsiParameterList getParameterList() {
        return new PsiParameterList() {
          @Override
          public PsiParameter[] getParameters() {
            return Arrays.stream(parameterTypes).map(t -> new PsiParameter() {
              @Override
              public PsiType getType() {
                return type(t);
              }
            }).toArray(PsiParameter[]::new);
          }
        };
      }
    };
  }

  /** A .tld entry: a tag with text or sub-tags; "function" carries the descriptor, "function-class" the class. */
  private static XmlTag entry(XmlTag[] parent, String name, String text, XmlTag... subTags) {
    XmlTag tag = new XmlTag() {
      @Override
      public String getLocalName() {
        return name;
      }

      @Override
      public PsiElement getParent() {
        // The parent is read from the array at call time, so a sub-tag made before its parent
        // still sees it once the array slot is filled.
        return parent[0];
      }

      @Override
      public XmlTag[] findSubTags(String subName) {
        // Keeps the given order of the sub-tags and matches on local name only, so an unknown name
        // gives an empty array.
        return Arrays.stream(subTags).filter(t -> t.getLocalName().equals(subName)).toArray(XmlTag[]::new);
      }

      @Override
      public XmlTagValue getValue() {
        return new XmlTagValue() {
          @Override
          public String getText() {
            return text;
          }
        };
      }

      @Override
      public PsiMetaData getMetaData() {
        return "function".equals(name) ? DESCRIPTOR : null;
      }

      @Override
      public PsiReference[] getReferences() {
        return "function-class".equals(name) ? new PsiReference[]{new JavaClassReference() {
          @Override
          public PsiElement resolve() {
            return functionClass;
          }
        }} : PsiReference.EMPTY_ARRAY;
      }
    };
    return tag;
  }

  @Test
  void signatureIsReadFromTheEntryAndResolvesToTheMatchingPublicStaticMethod() {
    // Empty until the "function" tag is built, after which its sub-tags report it as their parent.
    XmlTag[] function = new XmlTag[1];
    // The surrounding spaces are expected to be dropped: the asserts below want "java.lang.String"
    // and "join" with no padding.
    XmlTag signature = entry(function, "function-signature", " java.lang.String join(java.util.List, int) ");
    // The function tag gets a fresh empty holder, so its own parent is null.
    function[0] = entry(new XmlTag[1], "function", "", entry(function, "name", "join"),
                        entry(function, "function-class", "com.example.Functions"), signature);
    DESCRIPTOR.init(function[0]);
    assertEquals("join", DESCRIPTOR.getName());
    assertEquals("java.lang.String", DESCRIPTOR.getFunctionReturnType());
    assertEquals(List.of("java.util.List", "int"), DESCRIPTOR.getFunctionParameters());

    // Same name, return type and parameters as the signature, but not static, so it must not be
    // chosen.
    PsiMethod instanceJoin = method("java.lang.String", Set.of(PsiModifier.PUBLIC), "java.util.List", "int");
    // The List parameter carries a type argument that the signature lacks, yet this method is the
    // expected match. It is listed last in the class, so the test does not pass by taking the
    // first candidate.
    PsiMethod staticJoin = method("java.lang.String", Set.of(PsiModifier.PUBLIC, PsiModifier.STATIC), "java.util.List<java.lang.String>", "int");
    // Static, but with one parameter instead of two, so it fails on arity.
    PsiMethod otherJoin = method("java.lang.String", Set.of(PsiModifier.PUBLIC, PsiModifier.STATIC), "java.util.List");
    functionClass = new PsiClass() {
      @Override
      public boolean hasModifierProperty(String name) {
        return PsiModifier.PUBLIC.equals(name);
      }

      @Override
      public PsiMethod[] findMethodsByName(String name, boolean checkBases) {
        return "join".equals(name) ? new PsiMethod[]{instanceJoin, otherJoin, staticJoin} : new PsiMethod[0];
      }
    };
    // The provider is asked for the signature tag's references with no context.
    PsiReference[] references = new TaglibReferenceProvider().getReferencesByElement(signature, null);
    assertSame(staticJoin, references[0].resolve());

    // A class that overrides nothing, so its method lookup falls to the interface's defaults; the
    // same reference, resolved again, must now give null.
    functionClass = new PsiClass() {
    };
    assertNull(references[0].resolve());
  }
}
