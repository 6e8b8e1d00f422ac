package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.openapi.util.Key;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.impl.source.jsp.JspImplicitVariableImpl;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JavaClassReferenceProvider;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspImplicitVariable;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlComment;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.NotNullFunction;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * EL variables that a page declares in comments, such as {@code <%--@elvariable id="user" type="com.example.User"--%>}
 * (in a JSPX document, {@code <!--@elvariable ...-->}).
 */
public class JspElVariablesProvider extends ElVariablesProvider {
  static final String EL_VARIABLE = "@elvariable";
  private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)\\s*=\\s*\"([^\"]*)\"");

  /** The type of a variable a tag declares in its "var" attribute, where nothing else tells it. */
  public static final NotNullFunction<XmlTag, String> DEFAULT_JSP_VAR_TYPE_PROVIDER = tag -> CommonClassNames.JAVA_LANG_OBJECT;

  /** The implicit objects of the JSP expression language. */
  private static final ELResolveUtil.VariableInfoData JSP_IMPLICIT_OBJECTS = new ELResolveUtil.VariableInfoData(Key.create("jsp el implicit objects"));

  static {
    JSP_IMPLICIT_OBJECTS.add("pageContext", "javax.servlet.jsp.PageContext");
    for (String scope : new String[]{"pageScope", "requestScope", "sessionScope", "applicationScope", "param", "header", "initParam"}) {
      JSP_IMPLICIT_OBJECTS.add(scope, scope.endsWith("Scope") ? CommonClassNames.JAVA_LANG_OBJECT : CommonClassNames.JAVA_LANG_STRING, true);
    }
    JSP_IMPLICIT_OBJECTS.add("paramValues", "java.lang.String[]", true);
    JSP_IMPLICIT_OBJECTS.add("headerValues", "java.lang.String[]", true);
    JSP_IMPLICIT_OBJECTS.add("cookie", "javax.servlet.http.Cookie", true);
  }

  /** The variables of the tags around the expression, then the page's implicit objects and its declared variables. */
  @Override
  public boolean processImplicitVariables(PsiElement element, ELExpressionHolder expressionHolder, ELElementProcessor processor) {
    XmlTag start = ELResolveUtil.getParentTagToStartResolving(element, expressionHolder);
    if (start != null && !ELResolveUtil.walkFromContext(start, processor, DEFAULT_JSP_VAR_TYPE_PROVIDER, expressionHolder)) return false;
    PsiFile file = expressionHolder.getContainingFile();
    if (file == null) return true;
    for (JspImplicitVariable variable : ELResolveUtil.createOrGetPredefinedVariablesMapImpl(file, JSP_IMPLICIT_OBJECTS).values()) {
      if (!processor.processVariable(variable)) return false;
    }
    return true;
  }

  /** The variables that the comments inside the tag declare. */
  public static void addVarsFromComments(XmlTag tag, List<JspImplicitVariable> result) {
    for (PsiElement child = tag.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof XmlComment) addVariable((XmlComment)child, result);
    }
  }

  /** The variables that the comments of the page declare outside its tags. */
  public static void collectVariablesFromFile(JspFile file, List<JspImplicitVariable> result) {
    XmlDocument document = file.getDocument();
    PsiElement holder = document != null ? document : file;
    for (XmlComment comment : PsiTreeUtil.getChildrenOfTypeAsList(holder, XmlComment.class)) addVariable(comment, result);
  }

  /** The class that the declaration's type names, referred to from the comment. */
  public static PsiReference[] getReferencesFromComment(XmlComment comment) {
    String type = getDeclarationAttribute(comment, "type");
    if (type == null) return PsiReference.EMPTY_ARRAY;
    String text = comment.getText();
    Matcher matcher = ATTRIBUTE.matcher(text);
    int start = text.indexOf(EL_VARIABLE);
    while (start >= 0 && matcher.find(start)) {
      if ("type".equals(matcher.group(1))) {
        return new JavaClassReferenceProvider().getReferencesByString(type, comment, matcher.start(2));
      }
      start = matcher.end();
    }
    return PsiReference.EMPTY_ARRAY;
  }

  private static void addVariable(XmlComment comment, List<JspImplicitVariable> result) {
    String name = getDeclarationAttribute(comment, "id");
    if (name == null) return;
    String type = getDeclarationAttribute(comment, "type");
    result.add(new JspImplicitVariableImpl(comment.getContainingFile(), name, JavaPsiFacade.getInstance(comment.getProject()).getElementFactory()
      .createTypeByFQClassName(type != null ? type : CommonClassNames.JAVA_LANG_OBJECT, GlobalSearchScope.allScope(comment.getProject())), comment, null));
  }

  /** Takes the comments that declare an EL variable. */
  public static ElementFilter getImplicitVarDescriptor() {
    return new ElementFilter() {
      @Override
      public boolean isAcceptable(Object element, PsiElement context) {
        return element instanceof XmlComment && getDeclarationAttribute((XmlComment)element, "id") != null;
      }

      @Override
      public boolean isClassAcceptable(Class hintClass) {
        return XmlComment.class.isAssignableFrom(hintClass);
      }
    };
  }

  /** The value of an attribute of the comment's declaration; null where the comment declares no variable. */
  static String getDeclarationAttribute(XmlComment comment, String name) {
    String text = comment.getText();
    int start = text == null ? -1 : text.indexOf(EL_VARIABLE);
    if (start < 0) return null;
    Matcher matcher = ATTRIBUTE.matcher(text.substring(start + EL_VARIABLE.length()));
    while (matcher.find()) {
      if (name.equals(matcher.group(1))) return matcher.group(2);
    }
    return null;
  }
}
