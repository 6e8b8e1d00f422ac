/*
 * Supplies references for the text of tags in a tag library descriptor. Name-like tags resolve to
 * their enclosing tag, and "path" or "source" tags become file references. A "function-signature"
 * tag resolves to a public static Java method of the class named by the sibling "function-class"
 * tag. MethodReference.resolve records why it failed in a field, and getUnresolvedMessagePattern
 * reads that field, so the message is only meaningful after resolve has run.
 */
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.jsp.JavaeeJspBundle;
import com.intellij.jsp.impl.FunctionDescriptor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiType;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TaglibReferenceProvider extends PsiReferenceProvider {

  @Override
  public PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    // The cast requires an XmlTag; any other element throws ClassCastException.
    final XmlTag tag = (XmlTag)element;
    final String localName = tag.getLocalName();
    if ("name".equals(localName)) return new PsiReference[]{new NameReference(tag)};
    // These tags get the same NameReference as "name", so each of them declares its enclosing tag.
    if ("name-given".equals(localName) || "function-name".equals(localName) || "tag-name".equals(localName)) {
      return new PsiReference[]{new NameReference(tag) };
    } else if ("function-signature".equals(localName)) {
      return new PsiReference[]{new MethodReference(tag)};
    } else if ("path".equals(localName) || "source".equals(localName)) {
      final TextRange textRange = ElementManipulators.getValueTextRange(tag);
      // The value is trimmed, and the file references start at the offset of the value range, so
      // they land inside the tag text rather than on its markup.
      final FileReferenceSet fileReferenceSet = new FileReferenceSet(tag.getValue().getText().trim(), tag, textRange.getStartOffset(), this, true);
      return fileReferenceSet.getAllReferences();
    } 
    // Any other tag name yields no references.
    return PsiReference.EMPTY_ARRAY;
  }

  static class NameReference extends XmlValueReference {
    protected NameReference(XmlTag tag) {
      super(tag);
    }

    @Override
    @Nullable
    public PsiElement resolve() {
      // The name tag declares the tag that contains it, so resolving goes straight to the parent.
      return myTag.getParent();
    }

    @Override
    public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
      // Renaming rewrites the tag text only; returning null leaves no new element for the caller.
      replaceContent(newElementName);
      return null;
    }

    @Override
    public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
      // Binding is not supported and changes nothing.
      return null;
    }
  }

  public static class MethodReference extends XmlValueReference implements EmptyResolveMessageProvider {
    /**
     * Written by resolve at every step it reaches, so it names the furthest check that failed; it
     * is null until resolve first runs.
     */
    private String myUnresolvedMessage;

    MethodReference(XmlTag tag) {
      super(tag);
    }

    @Nullable
    private JavaClassReference findFunctionClassReference() {
      final PsiElement parent = myTag.getParent();
      if (parent instanceof XmlTag) {
        final XmlTag functionClassTag = ((XmlTag)parent).findFirstSubTag("function-class");
        if (functionClassTag != null) {
          final PsiReference[] refs = functionClassTag.getReferences();
          if (refs.length > 0) {
            final PsiReference lastRef = refs[refs.length - 1];
            if (lastRef instanceof JavaClassReference) {
              return (JavaClassReference)lastRef;
            }
          }
        }
      }
      return null;
    }

    private PsiClass resolveClass() {
      final JavaClassReference reference = findFunctionClassReference();
      if (reference != null) {
        final PsiElement resolve = reference.resolve();
        if (resolve instanceof PsiClass) {
          return (PsiClass)resolve;
        }
      }
      return null;
    }

    @Override
    @Nullable
    public PsiElement resolve() {
      // The default covers a missing or unresolvable class; each later check overwrites it.
      myUnresolvedMessage = JavaeeJspBundle.message("jsp.taglib.method.reference.error.class.is.not.valid");
      
      PsiClass cls = resolveClass();
      if (cls == null) return null;
      if (!cls.hasModifierProperty(PsiModifier.PUBLIC)) {
        myUnresolvedMessage = JavaeeJspBundle.message("jsp.taglib.method.reference.error.class.is.not.public");
        return null;
      }

      // The cast holds here because a non-null class means findFunctionClassReference already saw
      // an XmlTag parent.
      final PsiMetaData metaData = ((XmlTag)myTag.getParent()).getMetaData();
      if (metaData instanceof FunctionDescriptor) {
        FunctionDescriptor signature = (FunctionDescriptor)metaData;
        
        // Passing false looks only at methods declared in the class itself, not inherited ones.
        final PsiMethod[] methods = cls.findMethodsByName(signature.getFunctionName(), false);
        // No method by that name gives one message; methods that exist but are not all public
        // static give the other.
        myUnresolvedMessage = methods.length == 0 ? JavaeeJspBundle.message("jsp.taglib.method.reference.error.no.such.method") :
                              JavaeeJspBundle.message("jsp.taglib.method.reference.error.method.should.be.public.or.static");

        methodsLoop:
        for (PsiMethod method : methods) {
          if (method.hasModifierProperty(PsiModifier.STATIC) && method.hasModifierProperty(PsiModifier.PUBLIC)) {
            final PsiParameter[] parameters = method.getParameterList().getParameters();
            // Once a public static candidate exists, any mismatch after this point is reported as
            // a different signature.
            myUnresolvedMessage = JavaeeJspBundle.message("jsp.taglib.method.reference.error.signature.is.different");
            if (parameters.length != signature.getParameterCount()) continue;
            int i = 0;
            for (String parameterType : signature.getFunctionParameters()) {
              // A parameter type mismatch abandons this overload and moves on to the next one.
              if (!isSameType(parameterType, parameters[i].getType().getCanonicalText())) continue methodsLoop;
              i++;
            }
            // The first overload whose parameters match decides the result; a wrong return type
            // ends the search without trying the others.
            if (!isSameType(signature.getFunctionReturnType(), method.getReturnType().getCanonicalText())) {
              myUnresolvedMessage = JavaeeJspBundle.message("jsp.taglib.method.reference.error.different.return.type");
              return null;
            }
            // An empty message marks success.
            myUnresolvedMessage = "";
            return method;
          }
        }
      }
      return null;
    }

    // A parameterized type also matches its raw name.
    private static boolean isSameType(final String functionReturnType, final String canonicalText) {
      // For example, "java.util.List" against "java.util.List<java.lang.String>" passes
      // startsWith, finds '<' at index 14 and '>' at the end. "java.util.Lis" fails because the
      // next character is 't'. charAt cannot overflow, since an equal-length prefix is caught by
      // equals.
      return (functionReturnType.equals(canonicalText)) || 
             (canonicalText.startsWith(functionReturnType) &&
              canonicalText.charAt(functionReturnType.length()) == '<' && canonicalText.charAt(canonicalText.length() - 1) == '>');
    }

    @Override
    public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
      // Rebuilds the signature with the new name but the old types. For example, return type "int"
      // with parameters ["int","int"] and new name "max" gives "int max(int,int)". Nothing is
      // written if the parent's metadata is not a FunctionDescriptor.
      final PsiMetaData metaData = ((XmlTag)myTag.getParent()).getMetaData();
      if (metaData instanceof FunctionDescriptor) {
        final FunctionDescriptor descriptor = (FunctionDescriptor)metaData;
        // The old signature length is only a capacity hint.
        final StringBuilder newsignature = new StringBuilder(descriptor.getFunctionSignature().length());
        newsignature.append(descriptor.getFunctionReturnType()).append(" ").append(newElementName).append('(');
        boolean first = true;
        for (String parameterType : descriptor.getFunctionParameters()) {
          if (!first) newsignature.append(',');
          first = false;
          newsignature.append(parameterType);
        }
        newsignature.append(')');
        replaceContent(newsignature.toString());
      }
      return null;
    }

    @Override
    public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
      final JavaClassReference ref = findFunctionClassReference();
      if (ref != null) {
        // Rebinds the function-class reference to the element's parent rather than to the element
        // itself.
        ref.bindToElement(element.getParent());
      }
      return null;
    }

    @Override
    public Object @NotNull [] getVariants() {
      final PsiClass psiClass = resolveClass();
      if (psiClass != null && psiClass.hasModifierProperty(PsiModifier.PUBLIC)) {
        // getAllMethods includes inherited methods, whereas resolve searches only those declared
        // in the class.
        final PsiMethod[] allMethods = psiClass.getAllMethods();
        final List<String> variants = new ArrayList<>(1);
        for (PsiMethod method : allMethods) {
          if (method.hasModifierProperty(PsiModifier.PUBLIC) && method.hasModifierProperty(PsiModifier.STATIC)) {
            final StringBuilder sb = new StringBuilder();
            // Generic arguments are stripped so the variant text matches the raw-name rule in
            // isSameType.
            sb.append(buildTypeImage(method.getReturnType()));
            sb.append(" ");
            sb.append(method.getName());
            sb.append("(");
            boolean first = true;
            for (PsiParameter parameter : method.getParameterList().getParameters()) {
              if (!first) {
                sb.append(",");
              }
              sb.append(buildTypeImage(parameter.getType()));
              first = false;
            }
            sb.append(")");
            variants.add(sb.toString());
          }
        }
        return ArrayUtilRt.toStringArray(variants);
      }
      return ArrayUtilRt.EMPTY_OBJECT_ARRAY;
    }

    /**
     * For example, "java.util.Map<K,V>" becomes "java.util.Map"; a null type yields null.
     */
    private static String buildTypeImage(final PsiType returnType) {
      if (returnType == null) return null;
      String image = returnType.getCanonicalText();
      final int i = image.indexOf('<');
      if (i != -1) {
        image = image.substring(0, i);
      }
      return image;
    }

    @Override
    public @NotNull String getUnresolvedMessagePattern() {
      return myUnresolvedMessage;
    }
  }
}
