/*
 * Reads one tag-library function declaration from an XML tag, taking its name, function-class and
 * function-signature sub-tags into fields. init reads the sub-tag values and passes the signature
 * to setFunctionSignature, which splits it into return type, method name and parameter type
 * strings. getName runs init again whenever setName has cleared the cached name. getResultType
 * turns the return-type text into a cached PsiType, and getReferencedMethod resolves the method
 * through the signature sub-tag's references.
 */
package com.intellij.jsp.impl;

import com.intellij.javaee.ExternalResourceManager;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.TaglibReferenceProvider;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FunctionDescriptorImpl implements FunctionDescriptor {
  private XmlTag myTag;
  private String myName;
  private String myFunctionName;
  private String myFunctionClass;
  private String myFunctionSignature;
  private List<String> myFunctionParameters;
  private int myParameterCount;
  private String myFunctionReturnType;
  private PsiType myFunctionPsiType;

  /**
   * Sub-tag the name was read from, so setName writes back to the same one; it changes only when
   * just "function-name" holds a value.
   */
  private String myUsedTagName = NAME_TAG_NAME;

  @NonNls private static final String NAME_TAG_NAME = "name";
  @NonNls private static final String NAME2_TAG_NAME = "function-name";
  @NonNls private static final String FUNCTION_SIGNATURE = "function-signature";

  public FunctionDescriptorImpl() {}

  public PsiElement getDeclaration() {
    return myTag;
  }

  public String getName(final PsiElement context) {
    return getName();
  }

  public String getName() {
    // A null name means init has not run or setName cleared it, so the tag is read again.
    if (myName == null) init(myTag);
    return myName;
  }

  public void init(final PsiElement element) {
    final XmlTag tag = (XmlTag)element;
    myTag = tag;
    CustomTagSupportUtil.ValueAccessor subTagAccessor = CustomTagSupportUtil.ValueAccessor.SUB_TAG_ACCESSOR;
    myName = subTagAccessor.getValue(tag,NAME_TAG_NAME);

    if (myName == null) {
      myName = subTagAccessor.getValue(tag,NAME2_TAG_NAME);
      if (myName != null) myUsedTagName = NAME2_TAG_NAME;
    }

    setFunctionSignature(subTagAccessor.getValue(tag,FUNCTION_SIGNATURE));
    myFunctionClass = subTagAccessor.getValue(tag,"function-class");
  }

  @NotNull
  public Object[] getDependencies() {
    return new Object[] {myTag,ExternalResourceManager.getInstance()};
  }

  public void setName(final String name) throws IncorrectOperationException {
    CustomTagSupportUtil.ValueAccessor.SUB_TAG_ACCESSOR.setValue(myTag, myUsedTagName, name);
    // Clears the cached name so the next getName reads it back from the edited tag.
    myName = null;
  }

  public String getFunctionClass() {
    return myFunctionClass;
  }

  public void setFunctionClass(final String functionClass) {
    myFunctionClass = functionClass;
  }

  public String getFunctionSignature() {
    return myFunctionSignature;
  }

  public void setFunctionSignature(final String functionSignature) {
    myFunctionSignature = functionSignature;
    myParameterCount = 0;
    // A missing signature leaves every parsed part empty rather than null.
    if (functionSignature == null) {
      myFunctionSignature = "";
      myFunctionReturnType = "";
      myFunctionParameters = Collections.emptyList();
      myFunctionName = "";
      return;
    }
    final String s = myFunctionSignature.trim();
    // The parentheses are found in the untrimmed text, which is the same string s2 is cut from; s2
    // stays empty unless both are present.
    final int ind = functionSignature.indexOf('(');
    final int ind2 = functionSignature.indexOf(')',ind);
    String s2 = "";

    if (ind != -1 && ind2 != -1) {
      s2 = myFunctionSignature.substring(ind+1,ind2);
    }

    int returnTypeDelimiterInd = -1;

    // The return type ends at the first whitespace of the trimmed signature; with no whitespace
    // the return type is empty and the name starts at index 0.
    for(int i = 0; i < s.length() ; ++i) {
      if (Character.isWhitespace(s.charAt(i))) {
        returnTypeDelimiterInd = i;
        break;
      }
    }

    final int endIndex = s.indexOf('(',returnTypeDelimiterInd + 1);
    myFunctionReturnType = s.substring(0,returnTypeDelimiterInd != -1 ? returnTypeDelimiterInd : 0);
    // For "java.lang.String concat( java.lang.String, int )" this gives return type
    // "java.lang.String", name "concat", then parameters "java.lang.String" and "int" with a count
    // of 2.
    myFunctionName = endIndex != -1? s.substring(returnTypeDelimiterInd + 1, endIndex) : s.substring(returnTypeDelimiterInd + 1);
    myFunctionName = myFunctionName.trim();
    // Splitting on spaces, tabs, line breaks and commas means empty slots between commas add no
    // parameter.
    final StringTokenizer tokenizer = new StringTokenizer(s2," \t,\n\r");
    myFunctionParameters = new ArrayList<String>(1);

    while(tokenizer.hasMoreElements()) {
      ++myParameterCount;
      myFunctionParameters.add((String)tokenizer.nextElement());
    }
  }

  public XmlTag getTag() {
    return myTag;
  }

  public int getParameterCount() {
    return myParameterCount;
  }

  public String getFunctionName() {
    return myFunctionName;
  }

  public List<String> getFunctionParameters() {
    return myFunctionParameters;
  }

  public String getFunctionReturnType() {
    return myFunctionReturnType;
  }

  FunctionDescriptorImpl(final XmlTag tag) {
    init(tag);
  }

  @Nullable
  public PsiType getResultType() {
    // The type is rebuilt only when it is absent, invalid or its canonical text differs from the
    // stored return type; text that fails to parse gives PsiType.VOID.
    if (myFunctionReturnType == null || myFunctionReturnType.length() == 0) {
      myFunctionPsiType = null;
    }
    else if (
      myFunctionPsiType == null || !myFunctionPsiType.isValid() ||
      !myFunctionReturnType.equals(myFunctionPsiType.getCanonicalText())
    ) {
      try {
        myFunctionPsiType =
          JavaPsiFacade.getInstance(myTag.getProject()).getElementFactory().createTypeFromText(myFunctionReturnType, myTag);
      }
      catch(Exception ex) {
        myFunctionPsiType = PsiType.VOID;
      }
    }
    return myFunctionPsiType;
  }

  @Nullable
  public PsiMethod getReferencedMethod() {
    final XmlTag subTag = myTag.findFirstSubTag(FUNCTION_SIGNATURE);
    if (subTag != null) {
      final PsiReference[] references = subTag.getReferences();
      // Resolves only the last reference, and only when there are more than two and it is a method
      // reference.
      return references.length > 2 && references[references.length-1] instanceof TaglibReferenceProvider.MethodReference ?
             (PsiMethod)references[references.length-1].resolve():
             null;
    } else
      return null;
  }
}
