/*
 * Supplies references for tags of a tag-library descriptor, chosen by the tag's local name.
 * Name-like tags resolve to their enclosing tag. A function-signature tag resolves to a public
 * static method of the class named in the sibling function-class tag, matched on the name from the
 * parent's FunctionDescriptor metadata, parameter types and return type. Path and source tags
 * become file references. MethodReference records why its last resolve failed in a field that
 * getUnresolvedMessagePattern returns, so that message is only meaningful after resolve has run.
 */
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.jsp.impl.FunctionDescriptor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiBundle;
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
  public TaglibReferenceProvider() {
  }

  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull final ProcessingContext context) {
    // The cast means this provider must only be handed XmlTag elements; anything else throws
    // ClassCastException.
    XmlTag tag = (XmlTag)element;
    String name = tag.getLocalName();

    // A tag not listed below gets no references.
    if ("name".equals(name)) return new PsiReference[] { new NameReference(tag) };
    if ("name-given".equals(name) || "function-name".equals(name) || "tag-name".equals(name)) {
      return new PsiReference[] { new NameReference(tag) };
    }
    else if ("function-signature".equals(name)) {
      return new PsiReference[] { new MethodReference(tag) };
    }
    else if ("path".equals(name) || "source".equals(name)) {
      // The value range's start offset places the file references on the tag's text rather than on
      // its markup; the text itself is trimmed before being split.
      final TextRange range = ElementManipulators.getValueTextRange(tag);
      final FileReferenceSet referenceOwner =
        new FileReferenceSet(tag.getValue().getText().trim(), tag, range.getStartOffset(), this, true);

      return referenceOwner.getAllReferences();
    }

    return PsiReference.EMPTY_ARRAY;
  }

  /**
   * A name tag names its parent, so resolving points at the enclosing tag. Rename rewrites the
   * text, and binding does nothing.
   */
  static class NameReference extends XmlValueReference {
    protected NameReference(final XmlTag tag) {
      super(tag);
    }

    @Override
    @Nullable
    public PsiElement resolve() {
      // For a name child of some declaring tag, this returns that declaring tag.
      return myTag.getParent();
    }

    @Override
    public PsiElement handleElementRename(@NotNull final String newElementName) throws IncorrectOperationException {
      // Only the tag's text is replaced; null is returned instead of the changed element.
      replaceContent(newElementName);
      return null;
    }

    @Override
    public PsiElement bindToElement(@NotNull final PsiElement element) throws IncorrectOperationException {
      return null;
    }
  }

  public static class MethodReference extends XmlValueReference implements EmptyResolveMessageProvider {
    /**
     * Overwritten step by step as resolve passes each check, so the value left behind names the
     * furthest check reached. It is null until resolve first runs and empty after a successful
     * match.
     */
    private String myUnresolvedMessage;

    MethodReference(final XmlTag tag) {
      super(tag);
    }

    /**
     * Looks in the parent tag for the first function-class child. It uses only the last of that
     * child's references, and only if that one is a JavaClassReference; otherwise it returns null.
     */
    private JavaClassReference findFunctionClassReference() {
      final PsiElement parent = myTag.getParent();

      if (parent instanceof XmlTag) {
        final XmlTag tag = (XmlTag)parent;
        final XmlTag functionClassTag = tag.findFirstSubTag("function-class");

        if (functionClassTag != null) {
          final PsiReference[] references = functionClassTag.getReferences();

          if (references.length > 0) {
            final PsiReference reference = references[references.length - 1];

            if (reference instanceof JavaClassReference) {
              return (JavaClassReference)reference;
            }
          }
        }
      }
      return null;
    }

    private PsiClass resolveClass() {
      final JavaClassReference functionClassReference = findFunctionClassReference();
      if (functionClassReference != null) {
        final PsiElement e = functionClassReference.resolve();

        if (e instanceof PsiClass) {
          return (PsiClass)e;
        }
      }
      return null;
    }

    @Override
    @Nullable
    public PsiElement resolve() {
      // Set first so that a missing or unresolvable class leaves this message in place.
      myUnresolvedMessage = PsiBundle.message("jsp.taglib.method.reference.error.class.is.not.valid");

      final PsiClass clazz = resolveClass();

      if (clazz == null) return null;

      if (!clazz.hasModifierProperty(PsiModifier.PUBLIC)) {
        myUnresolvedMessage = PsiBundle.message("jsp.taglib.method.reference.error.class.is.not.public");
        return null;
      }

      // The cast holds here because a non-null class means findFunctionClassReference already saw
      // an XmlTag parent. If the metadata is not a FunctionDescriptor, the class-not-valid message
      // stays.
      final PsiMetaData metaData = ((XmlTag)myTag.getParent()).getMetaData();

      if (metaData instanceof FunctionDescriptor) {
        final FunctionDescriptor functionDescriptor = (FunctionDescriptor)metaData;
        // Passing false skips methods inherited from base classes.
        final PsiMethod[] methodsByName = clazz.findMethodsByName(functionDescriptor.getFunctionName(), false);

        myUnresolvedMessage =
            methodsByName.length == 0 ?
            PsiBundle.message("jsp.taglib.method.reference.error.no.such.method") :
            PsiBundle.message("jsp.taglib.method.reference.error.method.should.be.public.or.static");

        // Overloads that are not both public and static are skipped. The first public static one
        // whose parameter types all match decides the outcome: a matching return type returns it,
        // a different one stops the search without trying later overloads.
        for (PsiMethod psiMethod : methodsByName) {
          if (psiMethod.hasModifierProperty(PsiModifier.STATIC) && psiMethod.hasModifierProperty(PsiModifier.PUBLIC)) {
            final PsiParameter[] parameters = psiMethod.getParameterList().getParameters();
            myUnresolvedMessage = PsiBundle.message("jsp.taglib.method.reference.error.signature.is.different");

            // This count check keeps index i inside parameters, provided getFunctionParameters
            // yields as many entries as getParameterCount reports.
            if (parameters.length == functionDescriptor.getParameterCount()) {
              int i = 0;
              boolean status = true;

              for (String signature : functionDescriptor.getFunctionParameters()) {
                if (!isSameType(signature, parameters[i].getType().getCanonicalText())) {
                  status = false;
                  break;
                }
                ++i;
              }

              if (status) {
                if (isSameType(functionDescriptor.getFunctionReturnType(), psiMethod.getReturnType().getCanonicalText())) {
                  myUnresolvedMessage = "";
                  return psiMethod;
                }
                else {
                  myUnresolvedMessage = PsiBundle.message("jsp.taglib.method.reference.error.different.return.type");
                  return null;
                }
              }
            }
          }
        }
      }
      return null;
    }

    // A raw type name also matches its generic form, e.g. "java.util.List" matches "java.util.List<String>"
    private static boolean isSameType(String functionReturnType, String returnTypeText) {
      // A near-prefix does not match. For "java.util.Lis" against "java.util.List<X>", the
      // character at index 13 is 't', not '<', so the result is false.
      return functionReturnType.equals(returnTypeText) || (
        returnTypeText.startsWith(functionReturnType) &&
        returnTypeText.charAt(functionReturnType.length()) == '<' &&
        returnTypeText.charAt(returnTypeText.length()-1) == '>'
      );
    }

    @Override
    public PsiElement handleElementRename(@NotNull final String newElementName) throws IncorrectOperationException {
      // The signature is rebuilt only when the parent carries FunctionDescriptor metadata;
      // otherwise the text is left unchanged.
      final PsiMetaData metaData = ((XmlTag)myTag.getParent()).getMetaData();

      if (metaData instanceof FunctionDescriptor) {
        final FunctionDescriptor functionDescriptor = (FunctionDescriptor)metaData;
        final StringBuilder builder = new StringBuilder(functionDescriptor.getFunctionSignature().length());

        // For return type "java.lang.String", parameters "int" and "java.lang.String", and the new
        // name "trim2", this builds "java.lang.String trim2(int,java.lang.String)". Any spacing
        // from the original text is dropped.
        builder.append(functionDescriptor.getFunctionReturnType()).append(" ").append(newElementName).append('(');
        boolean first = true;

        for (String signature : functionDescriptor.getFunctionParameters()) {
          if (!first) builder.append(',');
          first = false;
          builder.append(signature);
        }
        builder.append(')');

        replaceContent(builder.toString());
      }

      return null;
    }

    @Override
    public PsiElement bindToElement(@NotNull final PsiElement element) throws IncorrectOperationException {
      // Binding is passed to the function-class reference with the target's parent, so it changes
      // the class tag and never the signature text.
      final JavaClassReference functionClassReference = findFunctionClassReference();
      if (functionClassReference != null) {
        functionClassReference.bindToElement(element.getParent());
      }
      return null;
    }

    /**
     * Offers one signature string per public static method, including inherited ones from
     * getAllMethods, with generic arguments stripped. It is empty under the same class conditions
     * that make resolve fail early.
     */
    @NotNull
    public Object[] getVariants() {
      final PsiClass psiClass = resolveClass();

      if (psiClass == null || !psiClass.hasModifierProperty(PsiModifier.PUBLIC)) return ArrayUtilRt.EMPTY_OBJECT_ARRAY;
      final PsiMethod[] methods = psiClass.getAllMethods();
      final List<String> signatures = new ArrayList<String>(1);

      for (PsiMethod method : methods) {
        if (method.hasModifierProperty(PsiModifier.PUBLIC) && method.hasModifierProperty(PsiModifier.STATIC)) {
          final StringBuilder signature = new StringBuilder();

          signature.append(buildTypeImage(method.getReturnType()));
          signature.append(" ");
          signature.append(method.getName());
          signature.append("(");
          // True only before the first parameter, so no separator precedes it.
          boolean comma = true;

          for (PsiParameter parameter : method.getParameterList().getParameters()) {
            if (!comma) signature.append(",");
            signature.append(buildTypeImage(parameter.getType()));
            comma = false;
          }
          signature.append(")");
          signatures.add(signature.toString());
        }
      }
      return ArrayUtilRt.toStringArray(signatures);
    }

    /**
     * For "java.util.Map<K,V>" this yields "java.util.Map". A null type gives null.
     */
    private static String buildTypeImage(final PsiType returnType) {
      if (returnType == null) return null;
      final String image = returnType.getCanonicalText();
      final int index = image.indexOf('<');
      return (index != -1) ? image.substring(0, index):image;
    }

    @NotNull
    public String getUnresolvedMessagePattern() {
      return myUnresolvedMessage;
    }
  }
}
