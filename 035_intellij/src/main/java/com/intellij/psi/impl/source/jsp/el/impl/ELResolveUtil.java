/*
 * Resolves names inside expression-language (EL) expressions to Java variables, methods, fields,
 * imported classes and properties-file entries, and collects the implicit variables that tags and
 * pages declare. process finds an element's qualifier with getContext. With no qualifier it offers
 * lambda parameters, imports, context-provider variables and variable providers; otherwise it
 * computes the qualifier's type with resolveContextAsType and feeds that class's members, filtered
 * by a MethodSignatureFilter, to an ELElementProcessor. walkFromContext climbs the XML tag tree
 * and offers tag-declared variables by declaration range. Per-tag and per-file variable lists live
 * in cached values kept as user data and are dropped when the file or the Java structure changes.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.jsp.impl.ExtendedTEI;
import com.intellij.jsp.impl.FunctionDescriptor;
import com.intellij.jsp.impl.JspElementDescriptorEx;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.lang.jsp.JspVersion;
import com.intellij.lang.properties.IProperty;
import com.intellij.lang.properties.PropertiesImplUtil;
import com.intellij.lang.properties.PropertiesReferenceManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.UserDataCache;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiImportList;
import com.intellij.psi.PsiImportStatement;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceList;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.XmlRecursiveElementVisitor;
import com.intellij.psi.impl.PsiImplUtil;
import com.intellij.psi.impl.source.PsiClassReferenceType;
import com.intellij.psi.impl.source.jsp.JspImplUtil;
import com.intellij.psi.impl.source.jsp.JspImplicitVariableImpl;
import com.intellij.psi.impl.source.jsp.JspManager;
import com.intellij.psi.impl.source.jsp.JspManagerImpl;
import com.intellij.psi.impl.source.jsp.el.ELContextProvider;
import com.intellij.psi.impl.source.jsp.el.ElContextProviderEx;
import com.intellij.psi.infos.CandidateInfo;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspImplicitVariable;
import com.intellij.psi.jsp.JspUtil;
import com.intellij.psi.jsp.el.ELBinaryExpression;
import com.intellij.psi.jsp.el.ELCallExpression;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.jsp.el.ELFunctionCallExpression;
import com.intellij.psi.jsp.el.ELLambdaExpression;
import com.intellij.psi.jsp.el.ELLiteralExpression;
import com.intellij.psi.jsp.el.ELMethodCallExpression;
import com.intellij.psi.jsp.el.ELSelectExpression;
import com.intellij.psi.jsp.el.ELSliceExpression;
import com.intellij.psi.jsp.el.ELUnaryExpression;
import com.intellij.psi.jsp.el.ELVariable;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.scope.processor.MethodResolveProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ClassInheritorsSearch;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.NotNullFunction;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.xml.XmlElementDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ELResolveUtil {
  @NonNls public static final String VALUE_ATTRIBUTE_NAME = "value";
  /**
   * Put on a resolved PsiMethod by the resolver so that getContextType can later map the method's
   * generic return type through the qualifier's type arguments.
   */
  public static final Key<PsiSubstitutor> SUBSTITUTOR = Key.create("substitutor");
  /**
   * Set to TRUE on an ELVariable by resolveContextAsType when the variable resolves to a class,
   * and cleared otherwise; getMethodSignatureFilter reads it to offer static members only.
   */
  public static final Key<Boolean> STATIC_CONTEXT = Key.create("el.static.context");
  /**
   * computeTagVariables checks these two loop tag names to give a var attribute NESTED range
   * instead of AT_BEGIN.
   */
  @NonNls static final String FOR_TOKENS_TAG_NAME = "forTokens";
  @NonNls static final String FOR_EACH_TAG_NAME = "forEach";
  /**
   * walkFromContext skips the early own-tag scan for EL written in an attribute with either of
   * these two names.
   */
  @NonNls static final String ITEMS_ATTR_NAME = "items";
  @NonNls static final String VALUE_ATTR_NAME = "value";
  /**
   * Slot keys for the per-tag caches: the first holds the combined tag variables, the second the
   * TagExtraInfo-declared ones.
   */
  private static final Key<CachedValue<List<JspImplicitVariable>>> EL_VARS_MAP = Key.create("el vars");
  private static final Key<CachedValue<List<JspImplicitVariable>>> EL_TEI_VARS_MAP = Key.create("el vars");
  /**
   * evaluate swaps a class from exactly this package for a non-wrapper subclass from the http
   * package.
   */
  @NonNls private static final String SERVLET_PACKAGE = "javax.servlet";
  @NonNls private static final String WRAPPER_CLASS_SUFFIX = "Wrapper";
  @NonNls private static final String SERVLET_HTTP_PACKAGE = "javax.servlet.http.";
  @NonNls private static final String VAR_STATUS_ATTR_NAME = "varStatus";
  private static final JspElVariablesProvider ourJspElVariablesProvider = new JspElVariablesProvider();
  private static final Logger LOG = Logger.getInstance("#com.intellij.psi.impl.source.jsp.el.impl.ELResolveUtil");
  /**
   * Per-thread set of JSP files whose included files walkFromContext is currently walking; an
   * entry is removed in a finally block, so it only lives for the duration of that walk.
   */
  private static final ThreadLocal<Set<PsiFile>> VISITED = ThreadLocal.withInitial(HashSet::new);
  /**
   * Fallback type, read from user data by getContextType, for resolved targets that are neither
   * expressions, methods nor variables.
   */
  public static final Key<PsiType> EL_VARS_TYPE = Key.create("el var type");
  public static final Key<FunctionDescriptor> EL_FUNCTION_DESCRIPTOR = Key.create("el function descriptor");

  private ELResolveUtil() {
  }

  /**
   * Returns the tag's variables from a per-tag cached value. The provider is only consulted when
   * the value is computed, so a later call with a different provider receives the list built with
   * the earlier one until the cache is dropped.
   */
  @Nullable
  public static List<JspImplicitVariable> createOrGetVariables(final XmlTag element,
                                                               NotNullFunction<XmlTag, String> defaultVarTypeProvider) {
    return ourCachedELVarsCache.get(EL_VARS_MAP, element, defaultVarTypeProvider).getValue();
  }

  /**
   * Builds the variables a tag declares when it has no TagExtraInfo variables: ones written in
   * comments, a var attribute and a varStatus attribute, in that order.
   */
  private static List<JspImplicitVariable> computeTagVariables(final XmlTag tag,
                                                               final NotNullFunction<? super XmlTag, String> defaultVarTypeProvider) {
    List<JspImplicitVariable> resultVars = new SmartList<>();
    final JavaPsiFacade facade = JavaPsiFacade.getInstance(tag.getProject());

    JspElVariablesProvider.addVarsFromComments(tag, resultVars);

    XmlAttribute attribute = tag.getAttribute("var");
    if (attribute != null && attribute.getValue() != null) {
      final String localName = tag.getLocalName();
      // A var on forEach or forTokens is visible only inside the tag body (NESTED); a var on any
      // other tag is visible from the tag start onward (AT_BEGIN).
      final String range = localName.equals(FOR_EACH_TAG_NAME) ||
                           localName.equals(FOR_TOKENS_TAG_NAME) ? "NESTED" : "AT_BEGIN";

      final JspImplicitVariableImpl variable = new TagImplicitVariable(tag, attribute, range, defaultVarTypeProvider);
      resultVars.add(variable);
    }

    attribute = tag.getAttribute(VAR_STATUS_ATTR_NAME);
    if (attribute != null && attribute.getValue() != null) {
      // varStatus is always typed as LoopTagStatus, declared by the attribute value element and
      // visible only inside the body.
      resultVars.add(new JspImplicitVariableImpl(tag, attribute.getValue(),
                                                 facade.getElementFactory().createTypeByFQClassName("javax.servlet.jsp.jstl.core.LoopTagStatus"),
                                                 attribute.getValueElement(),
                                                 "NESTED"));
    }

    return resultVars;
  }

  /**
   * Returns the qualifier when element is the member part of a.b, a[b] or a.m(). For a
   * binary-expression parent it returns the context of that binary expression, so the element
   * shares the qualifier of its enclosing expression. Anything else, such as a bare top-level
   * name, yields null, which process treats as the empty context.
   */
  @Nullable
  public static ELExpression getContext(final PsiElement element) {
    final PsiElement parent = element.getParent();
    if (parent instanceof ELSelectExpression && ((ELSelectExpression)parent).getField() == element) {
      return ((ELSelectExpression)parent).getFrom();
    }
    else if (parent instanceof ELSliceExpression && ((ELSliceExpression)parent).getIndex() == element) {
      return ((ELSliceExpression)parent).getFrom();
    }
    else if (parent instanceof ELMethodCallExpression && ((ELMethodCallExpression)parent).getMethod() == element) {
      return ((ELMethodCallExpression)parent).getQualifier();
    }
    else if (parent instanceof ELBinaryExpression) {
      return getContext(parent);
    }
    return null;
  }

  /**
   * Resolves by the element's text with surrounding quotes stripped, so a['name'] and a.name look
   * up the same key, and returns every match the processor collected.
   */
  public static ResolveResult @NotNull [] resolveElement(final PsiElement element,
                                                         final Class<? extends PsiElement> targetClass) {
    final String text = StringUtil.unquoteString(element.getText());
    List<ResolveResult> result = new SmartList<>();
    process(element, getResolver(text, result, element, targetClass));
    return result.toArray(ResolveResult.EMPTY_ARRAY);
  }

  /**
   * Builds a processor that appends name matches to result. A match on a variable, field or class
   * returns false and ends the walk. Method and property matches return true, so overloads and
   * same-keyed properties in several files are all collected.
   */
  private static ELElementProcessor getResolver(final String text,
                                                final List<? super ResolveResult> result,
                                                final PsiElement context,
                                                final Class<? extends PsiElement> targetClass) {
    return new ELElementProcessor() {
      // Methods may also match by their plain name (getFoo rather than foo) when the element is
      // the method of a call or when allowPropertyMethodName permits it.
      private final boolean allowPropertyMethodName = context.getParent() instanceof ELMethodCallExpression || allowPropertyMethodName(context);
      // Filled in by evaluate before members are iterated, then copied onto each matched method.
      private PsiSubstitutor mySubstitutor;

      @Override
      public boolean processNSPrefix(final String prefix) {
        return true;
      }

      @Override
      public boolean processVariable(final ELVariable variable) {
        if (text.equals(variable.getText())) {
          addResult(variable);
          return false;
        }
        return true;
      }

      @Override
      public boolean processVariable(final PsiVariable variable) {
        if (text.equals(variable.getName())) {
          // An implicit variable whose declaring attribute value references a real Java variable
          // resolves to that Java variable, so the result points at the Java declaration rather
          // than at the implicit one.
          if (variable instanceof JspImplicitVariable) {
            final PsiElement declaration = ((JspImplicitVariable)variable).getDeclaration();
            if (declaration instanceof XmlAttributeValue) {
              final PsiReference reference = declaration.getReference();
              if (reference != null) {
                final PsiElement resolve = reference.resolve();
                if (resolve instanceof PsiVariable) {
                  addResult(resolve);
                  return false;
                }
              }
            }
          }
          addResult(variable);
          return false;
        }
        return true;
      }

      @Override
      public boolean processMethod(final PsiMethod method) {
        // Example: for getName() the property is name. The text "name" adds it through the
        // property branch. The text "getName" adds it only when allowPropertyMethodName holds. A
        // non-accessor such as size() has a null property name and matches on its plain name
        // alone.
        final String propertyName = PropertyUtilBase.getPropertyName(method);
        if (propertyName != null && text.equals(propertyName)) {
          createResult(method);
        }
        if ((propertyName == null || allowPropertyMethodName) && text.equals(method.getName())) {
          createResult(method);
          return true;
        }
        return true;
      }

      // Attaches the current substitutor to the shared PsiMethod as user data, overwriting any
      // earlier value, so a later getContextType on this method sees the qualifier's generic
      // arguments.
      private void createResult(final PsiMethod method) {
        addResult(method);
        method.putUserData(SUBSTITUTOR, mySubstitutor);
      }

      private void addResult(PsiElement element) {
        result.add(new PsiElementResolveResult(element));
      }

      @Override
      public boolean processField(final PsiField field) {
        if (text.equals(field.getName())) {
          addResult(field);
          return false;
        }
        return true;
      }

      @Override
      public boolean processClass(PsiClass psiClass, PsiImportStatement importStatement) {
        if (text.equals(psiClass.getName())) {
          // A class is reported as a CandidateInfo carrying the import statement that brought it
          // in, rather than as a plain element result.
          result.add(new CandidateInfo(psiClass, PsiSubstitutor.EMPTY, null, null, false, importStatement));
          return false;
        }
        return true;
      }

      @Override
      public boolean processProperty(IProperty property) {
        if (text.equals(property.getName())) {
          addResult(property.getPsiElement());
        }
        return true;
      }

      @Override
      public void setSubstitutor(final PsiSubstitutor substitutor) {
        mySubstitutor = substitutor;
      }

      @Override
      @Nullable
      public String getNameHint() {
        return text;
      }

      @Override
      @Nullable
      public Class<? extends PsiElement> getTargetClass() {
        return targetClass;
      }
    };
  }

  /**
   * True when the class is the named class or inherits from it at any depth. The base class is
   * looked up through TagImplicitVariable.getCachedClass for the file; if that lookup finds
   * nothing, only an exact name match counts.
   */
  private static boolean isSpecialType(PsiClass psiClass, PsiFile psiFile, String clazzName) {
    final String qualifiedName = psiClass.getQualifiedName();
    if (clazzName.equals(qualifiedName)) return true;

    PsiClass listClass = TagImplicitVariable.getCachedClass(psiFile, clazzName);

    if (listClass != null && psiClass.isInheritor(listClass, true)) return true;

    return false;
  }

  /**
   * Lists, and Maps other than Properties. Example: ArrayList gives true through the List check,
   * HashMap gives true through the Map check, and Properties gives false even though it is a Map.
   */
  public static boolean isMapOrListSpecialType(PsiClass psiClass, PsiFile psiFile) {
    return isSpecialType(psiClass, psiFile, "java.util.List") ||
           !isSpecialType(psiClass, psiFile, "java.util.Properties") &&
           isSpecialType(psiClass, psiFile, CommonClassNames.JAVA_UTIL_MAP);
  }

  /**
   * Builds Map<keyClass, valueClass>, resolving each name in the context's dependency scope and
   * falling back to an unresolved type by name. A value name containing [] is cut at its first []
   * and wrapped in one array level: "String[][]" becomes String, then String[]. If Map itself
   * cannot be found, the raw Map type is returned.
   */
  public static PsiType createTypedMapType(@NotNull PsiElement context,
                                           @NotNull String keyClass,
                                           @NotNull String valueClass) {
    final GlobalSearchScope scope = TagImplicitVariable.getElementDependenciesScope(context);
    final JavaPsiFacade facade = JavaPsiFacade.getInstance(context.getProject());
    PsiClass mapClass = facade.findClass(CommonClassNames.JAVA_UTIL_MAP, scope);
    final PsiElementFactory elementFactory = facade.getElementFactory();
    if (mapClass == null) {
      return elementFactory.createTypeByFQClassName(CommonClassNames.JAVA_UTIL_MAP);
    }
    int arrIndex = valueClass.indexOf("[]");
    if (arrIndex != -1) {
      valueClass = valueClass.substring(0, arrIndex);
    }
    PsiClass valuePsiClass = facade.findClass(valueClass, scope);
    PsiType valueType = valuePsiClass != null
                        ? elementFactory.createType(valuePsiClass)
                        : elementFactory.createTypeByFQClassName(valueClass);
    if (arrIndex != -1) {
      valueType = new PsiArrayType(valueType);
    }
    PsiClass mapKeyClass = facade.findClass(keyClass, scope);
    PsiType keyType = mapKeyClass != null ? elementFactory.createType(mapKeyClass) : elementFactory.createTypeByFQClassName(keyClass);

    // Starts from a raw substitutor and replaces both type parameters, key then value, in
    // declaration order.
    PsiSubstitutor rawSubstitutor = elementFactory.createRawSubstitutor(mapClass);
    PsiSubstitutor psiSubstitutor = rawSubstitutor.putAll(mapClass, new PsiType[]{keyType, valueType});
    return elementFactory.createType(mapClass, psiSubstitutor);
  }

  /**
   * True when the enclosing holder is the direct child or grandchild of a file. The element must
   * have an ELExpressionHolder ancestor; the assert fails otherwise.
   */
  public static boolean isFromInjectedEL(final ELExpression variable) {
    final ELExpressionHolder expressionHolder = PsiTreeUtil.getParentOfType(variable, ELExpressionHolder.class);
    assert expressionHolder != null;
    final PsiElement parent = expressionHolder.getParent();
    if (parent instanceof PsiFile) {
      return true;
    }
    else if (parent.getParent() instanceof PsiFile) {
      return true;
    }

    return false;
  }

  /**
   * Resolves the function name through its first reference. Only a function declared by an XmlTag
   * yields a descriptor; null input or a call without a method name yields null.
   */
  @Nullable
  public static FunctionDescriptor getFunctionDescriptor(final ELCallExpression functionExpr) {
    if (functionExpr != null) {
      final ELVariable method = functionExpr.getMethod();
      if (method == null) return null;
      final PsiElement element = method.getReferences()[0].resolve();
      if (element instanceof XmlTag) return ELReference.getFunctionDescriptor((XmlTag)element);
    }
    return null;
  }

  /**
   * The map is cached on the file under data's own caching key, so VariableInfoData instances with
   * different keys keep separate maps on the same file.
   */
  public static Map<String, JspImplicitVariable> createOrGetPredefinedVariablesMapImpl(PsiFile file,
                                                                                       VariableInfoData data) {
    return ourCachedPredefinedVarsCache.get(data.cachingKey, file, data).getValue();
  }

  /**
   * Feeds the members of a class type to the processor. Types that are not class types, are
   * invalid or do not resolve contribute nothing.
   */
  private static void evaluate(PsiType type, ELElementProcessor processor, @NotNull MethodSignatureFilter methodSignature) {
    if (!(type instanceof PsiClassType) || !type.isValid()) {
      return;
    }
    final PsiClassType.ClassResolveResult classResolveResult = ((PsiClassType)type).resolveGenerics();
    PsiClass psiClass = classResolveResult.getElement();
    if (psiClass == null) {
      return;
    }
    final PsiElement parent = psiClass.getParent();

    if (parent instanceof PsiJavaFile) {
      final String qualifiedName = ((PsiJavaFile)parent).getPackageName();

      // A class in exactly javax.servlet is replaced by the first direct inheritor found whose
      // qualified name starts with javax.servlet.http. and whose name does not end in Wrapper, so
      // http-specific members are offered too; for example, ServletRequest becomes
      // HttpServletRequest.
      if (SERVLET_PACKAGE.equals(qualifiedName)) {
        // search for Http versions
        for (PsiClass inheritor : ClassInheritorsSearch.search(psiClass, false)) {
          if (inheritor.getName() == null || inheritor.getQualifiedName() == null) continue;
          if (!inheritor.getName().endsWith(WRAPPER_CLASS_SUFFIX) &&
              inheritor.getQualifiedName().startsWith(SERVLET_HTTP_PACKAGE)) {
            psiClass = inheritor;
            break;
          }
        }
      }
    }
    // The substitutor starts from the type's own arguments and is extended with arguments fixed by
    // superclasses. It is handed over before iteration because the processor copies it onto each
    // matched method.
    PsiSubstitutor mySubstitutor = classResolveResult.getSubstitutor();
    mySubstitutor = TagImplicitVariable.fillSubstitutionMapFromSupers(psiClass, mySubstitutor);
    processor.setSubstitutor(mySubstitutor);
    iterateClassProperties(psiClass, processor, methodSignature);
  }

  /**
   * Offers public, non-constructor methods, inherited ones included, that the filter accepts;
   * then, if the filter wants fields, all fields of any visibility. Abstract methods are passed
   * over for a concrete class, and offered for interfaces and abstract classes. A false from the
   * processor stops the walk, and false is returned.
   */
  private static boolean iterateClassProperties(PsiClass psiClass, ELElementProcessor processor, @NotNull MethodSignatureFilter signature) {
    PsiModifierList modifierList;
    final boolean myClassIsAbstract = psiClass.isInterface() || ((modifierList = psiClass.getModifierList()) != null && modifierList.hasModifierProperty(PsiModifier.ABSTRACT));

    for (PsiMethod method : MethodResolveProcessor.getAllMethods(psiClass)) {
      if (!method.hasModifierProperty(PsiModifier.PUBLIC) || method.isConstructor()) continue;
      if ((myClassIsAbstract || !method.hasModifierProperty(PsiModifier.ABSTRACT)) && signature.isAcceptable(method)) {
        if (!processor.processMethod(method)) return false;
      }
    }

    if (signature.shouldProcessFields()) {
      for (final PsiField field : psiClass.getAllFields()) {
        if (!processor.processField(field)) return false;
      }
    }

    return true;
  }

  /**
   * Public form that admits only non-static simple getters when readable is true, or simple
   * setters otherwise.
   */
  public static boolean iterateClassProperties(PsiClass psiClass, ELElementProcessor processor, boolean readable) {
    return iterateClassProperties(psiClass, processor, new PropertyAccessorMethodSignatureFilter(readable));
  }

  /**
   * Filter for non-static simple getters or setters. Its null signature means there is no
   * particular signature to match.
   */
  private static class PropertyAccessorMethodSignatureFilter extends MethodSignatureFilter {
    private final boolean myReadable;

    PropertyAccessorMethodSignatureFilter(boolean readable) {
      myReadable = readable;
    }

    @Override
    public boolean isAcceptable(PsiMethod method) {
      if (method.hasModifierProperty(PsiModifier.STATIC)) return false;
      return myReadable ? PropertyUtilBase.isSimplePropertyGetter(method) : PropertyUtilBase.isSimplePropertySetter(method);
    }

    @Override
    @Nullable
    public String getSignature() {
      return null;
    }
  }

  /**
   * Maps a resolved reference target to the type EL sees. An expression gives its own type
   * (literals excluded), a method its return type, a variable its type, and any other element its
   * EL_VARS_TYPE user data; null input gives null.
   */
  @Nullable
  private static PsiType getContextType(@Nullable PsiElement resolvedContext) {
    if (resolvedContext == null) return null;

    if (resolvedContext instanceof PsiExpression && !(resolvedContext instanceof PsiLiteralExpression)) {
      return ((PsiExpression)resolvedContext).getType();
    }
    else if (resolvedContext instanceof PsiMethod) {
      final PsiMethod psiMethod = (PsiMethod)resolvedContext;
      PsiType type = psiMethod.getReturnType();

      final PsiSubstitutor psiSubstitutor = psiMethod.getUserData(SUBSTITUTOR);

      // The loop replaces a type-parameter return type with its substitution and tries again; a
      // generic class type is rebuilt with the qualifier's arguments. Example: for List<T> get()
      // with T mapped to String, the builder produces "java.util.List<java.lang.String>", which is
      // parsed into a type.
      if (psiSubstitutor != null) {
        while (type instanceof PsiClassReferenceType) {
          PsiType originalType = type;
          final PsiClassType.ClassResolveResult classResolveResult = ((PsiClassReferenceType) type).resolveGenerics();
          final PsiClass returnedPsiClass = classResolveResult.getElement();

          if (returnedPsiClass instanceof PsiTypeParameter) {
            type = psiSubstitutor.substitute((PsiTypeParameter) returnedPsiClass);
            // If the parameter itself has no mapping, the whole type is substituted instead. A
            // null result ends the loop and the method returns null.
            if (type == null) type = psiSubstitutor.substitute(originalType);
            continue;
          }
          if (returnedPsiClass == null) return type;

          final PsiTypeParameter[] returnedClassTypeParameters = returnedPsiClass.getTypeParameters();
          if (returnedClassTypeParameters.length == 0) return type;

          final String qName = returnedPsiClass.getQualifiedName();
          final StringBuilder builder = new StringBuilder();
          builder.append(qName).append('<');

          int builderLengthBeforeAppendingTypeParameters = builder.length();

          // Collects, in order, the type parameters that appear as arguments of the return type.
          // When there are none, as with List<String>, the type is returned unchanged.
          LinkedHashSet<PsiTypeParameter> paramsUsedInMethodReturnType = new LinkedHashSet<>();
          for(PsiType substitutionType:classResolveResult.getSubstitutor().getSubstitutionMap().values()) {
            if(substitutionType instanceof PsiClassType) {
              final PsiClass psiClass = ((PsiClassType)substitutionType).resolve();
              if(psiClass instanceof PsiTypeParameter)
                paramsUsedInMethodReturnType.add((PsiTypeParameter)psiClass);
            }
          }

          if (!paramsUsedInMethodReturnType.isEmpty()) {
            for (PsiTypeParameter containingClassTypeParameter : paramsUsedInMethodReturnType) {
              // A comma goes before every argument except the first; the first is detected by the
              // builder still having its length from before the arguments.
              if (builderLengthBeforeAppendingTypeParameters != builder.length()) builder.append(',');

              PsiType psiType = psiSubstitutor.substitute(containingClassTypeParameter);
              // A parameter with no substitution falls back to Object.
              builder.append(psiType != null ? psiType.getCanonicalText() : CommonClassNames.JAVA_LANG_OBJECT);
            }
            builder.append('>');

            try {
              return JavaPsiFacade.getInstance(returnedPsiClass.getProject()).getElementFactory().createTypeFromText(builder.toString(), null);
            }
            catch (IncorrectOperationException e) {
              // Text that fails to parse is logged as a warning and gives no type.
              LOG.warn(e);
              return null;
            }
          }

          return type;
        }
        return type;
      }
      return type;
    }
    else if (resolvedContext instanceof PsiVariable) {
      // A re-entrant call for the same variable returns null instead of recursing.
      return RecursionManager.doPreventingRecursion(resolvedContext, true, () -> ((PsiVariable)resolvedContext).getType());
    }
    return resolvedContext.getUserData(EL_VARS_TYPE);
  }

  /**
   * True at an expression root (see canBeRootMethodExpression). Elsewhere it is false inside a
   * non-JSF holder. Otherwise it is true only for the member of a select expression whose text
   * starts with get, set or is. Example: for bean.getName inside a JSF holder, the result is true.
   */
  public static boolean allowPropertyMethodName(PsiElement element) {
    final PsiElement parent = element.getParent();

    if (canBeRootMethodExpression(parent)) return true;

    ELExpressionHolder expressionHolder = PsiTreeUtil.getParentOfType(parent, ELExpressionHolder.class);
    if (expressionHolder != null && !expressionHolder.isJSFELHolder()) return false;
    String text;
    return parent instanceof ELSelectExpression &&
            ((text = element.getText()).startsWith("get") || text.startsWith("set") || text.startsWith("is"));
  }

  /**
   * Root positions are: directly under a holder, a unary expression that is the direct child of a
   * method call, or a binary expression directly under a holder.
   */
  private static boolean canBeRootMethodExpression(PsiElement parent) {
    if (parent instanceof ELExpressionHolder) return true;
    if (parent instanceof ELUnaryExpression && parent.getParent() instanceof ELMethodCallExpression) return true;
    if (parent instanceof ELBinaryExpression && parent.getParent() instanceof ELExpressionHolder) return true;
    return false;
  }

  /**
   * Method-name completion is allowed outside non-JSF holders, and inside them only when the JSP
   * version is newer than 2.1.
   */
  public static boolean allowMethodNameCompletion(PsiElement element) {
    return !isJspContext(element) || isNewJsp(element);
  }

  /**
   * A context provider extension decides when one is found for the holder; otherwise the JSP
   * version rule applies.
   */
  public static boolean allowMethodParameters(ELExpression element, PsiMethod method) {
    final ELExpressionHolder expressionHolder = PsiTreeUtil.getParentOfType(element, ELExpressionHolder.class);
    if (expressionHolder != null) {
      final ELContextProvider contextData = getELContextData(expressionHolder);
      if (contextData instanceof ElContextProviderEx) {
        return ((ElContextProviderEx)contextData).allowMethodParameters(element, method);
      }
    }
    return isNewJsp(element);
  }

  /**
   * An element without a containing file is treated as being in a new-version file.
   */
  private static boolean isNewJsp(PsiElement element) {
    final PsiFile containingFile = element.getContainingFile();
    if (containingFile == null) return true;
    return JspManager.getInstance(element.getProject()).getJspVersion(containingFile).betterThan(JspVersion.JSP_2_1);
  }

  private static boolean isJspContext(PsiElement element) {
    final PsiElement parent = element.getParent();
    ELExpressionHolder expressionHolder = PsiTreeUtil.getParentOfType(parent, ELExpressionHolder.class);
    return expressionHolder != null && !expressionHolder.isJSFELHolder();
  }

  /**
   * Computes the type of a qualifier expression, recursing into its from or qualifier parts. It
   * returns null when nothing can be inferred; process then falls back to a properties lookup for
   * literal keys.
   */
  @Nullable
  public static PsiType resolveContextAsType(final ELExpression context) {
    if (context instanceof ELSelectExpression) {
      final ELSelectExpression expression = (ELSelectExpression)context;
      final ELVariable field = expression.getField();
      // The member's type comes from the target of its first reference. When that gives nothing,
      // TagImplicitVariable.evaluateComponentType is tried on the qualifier's own type.
      final PsiType type = field != null ? getContextType(field.getReferences()[0].resolve()):null;

      if (type == null && field != null) {
        final PsiType fromResolved = resolveContextAsType(expression.getFrom());
        final PsiType componentType = TagImplicitVariable.evaluateComponentType(fromResolved, context);
        if (componentType != null) return componentType;
      }
      return type;
    }
    else if (context instanceof ELMethodCallExpression) {
      final ELVariable field = ((ELMethodCallExpression)context).getMethod();
      return field != null? getContextType(field.getReferences()[0].resolve()):null;
    }
    else if (context instanceof ELVariable) {
      // A variable that resolves to a class marks itself as a static context and yields the class
      // type; any other target clears a mark left by an earlier resolution.
      final PsiElement resolve = context.getReferences()[0].resolve();
      if (resolve instanceof PsiClass) {
        context.putUserData(STATIC_CONTEXT, Boolean.TRUE);
        return PsiTypesUtil.getClassType((PsiClass)resolve);
      }
      else {
        context.putUserData(STATIC_CONTEXT, null);
      }
      return getContextType(resolve);
    }
    else if (context instanceof ELSliceExpression) {
      final PsiType fromResolved = resolveContextAsType(((ELSliceExpression)context).getFrom());
      final ELExpression index = ((ELSliceExpression)context).getIndex();

      if (fromResolved != null) {
        final PsiType componentType = TagImplicitVariable.evaluateComponentType(fromResolved, context);
        if (componentType != null) return componentType;

        // A quoted literal index such as a['name'] is handled as property access. The qualifier's
        // readable properties are searched for the unquoted key, and the first match's type,
        // substituted through the qualifier's generics, is returned. No match yields null.
        if (index instanceof ELLiteralExpression) {
          final PsiType[] result = new PsiType[1];
          final String text = StringUtil.unquoteString(index.getText());
          evaluate(
            fromResolved,
            new ELElementProcessor() {
              private PsiSubstitutor mySubstitutor;

              @Override
              public boolean processNSPrefix(final String prefix) {
                return true;
              }

              @Override
              public boolean processVariable(final PsiVariable variable) {
                if (text.equals(variable.getName())) {
                  result[0] = variable.getType();
                  return false;
                }
                return true;
              }

              @Override
              public boolean processMethod(final PsiMethod method) {
                if (text.equals(PropertyUtilBase.getPropertyName(method))) {
                  final PsiType returnType = method.getReturnType();
                  result[0] = mySubstitutor != null? mySubstitutor.substitute(returnType) : returnType;

                  return false;
                }
                return true;
              }

              @Override
              public boolean processField(final PsiField field) {
                if (text.equals(field.getName())) {
                  result[0] = field.getType();
                  return false;
                }
                return true;
              }

              @Override
              public boolean processProperty(IProperty property) {
                if (text.equals(property.getName())) {
                  //todo: get type
                  return false;
                }
                return true;
              }

              @Override
              public void setSubstitutor(final PsiSubstitutor substitutor) {
                mySubstitutor = substitutor;
              }

              @Override
              @Nullable
              public String getNameHint() {
                return text;
              }
            },
            new PropertyAccessorMethodSignatureFilter(true)
          );
          return result[0];
        }
      }
    }
    else if (context instanceof ELFunctionCallExpression) {
      // A function's declared return type name is resolved in the project-wide all scope; a
      // function without a declared return type gives null.
      final ELVariable method = ((ELFunctionCallExpression)context).getMethod();
      if (method == null) return null;
      final PsiElement element = method.getReferences()[0].resolve();
      if (element instanceof XmlTag) {
        PsiMetaData metaData = ((XmlTag)element).getMetaData();
        if (metaData instanceof FunctionDescriptor) {
          FunctionDescriptor descriptor = (FunctionDescriptor)metaData;
          if (descriptor.getFunctionReturnType() != null) {
            return JavaPsiFacade.getInstance(context.getProject()).getElementFactory().createTypeByFQClassName(
              descriptor.getFunctionReturnType(),
              GlobalSearchScope.allScope(context.getProject())
            );
          }
        }
      }
    }
    else if (context instanceof TypedELExpression) {
      return ((TypedELExpression)context).getType();
    } else if (context instanceof ELExpressionBase) {
      final Class typeClass = ((ELExpressionBase)context).getTypeClass();
      if (typeClass != null) {
        return PsiType.getTypeByName(typeClass.getName(), context.getProject(), GlobalSearchScope.allScope(context.getProject()));
      }
    }
    return null;
  }

  /**
   * Entry point that reports every candidate for element to the processor. Without a qualifier,
   * parameters of an enclosing lambda come first, then the empty-context sources. With a
   * qualifier, the qualifier's first reference (for a.b, that of b) may resolve to a variable with
   * custom resolution, which can take over completely.
   */
  public static void process(final PsiElement element, final ELElementProcessor processor) {
    final ELExpression context = getContext(element);
    if (context == null) {
      final ELLambdaExpression lambdaExpression = PsiTreeUtil.getParentOfType(element, ELLambdaExpression.class);
      if (lambdaExpression != null) {
        // The processor's answers for lambda parameters are ignored, so the empty context is still
        // processed after a match.
        for (ELVariable variable : lambdaExpression.getVariables()) {
          processor.processVariable(variable);
        }
      }
      processEmptyContext(element, processor);
    }
    else {
      PsiReference[] references = context.getReferences();
      if (context instanceof ELSelectExpression) {
        final ELVariable field = ((ELSelectExpression)context).getField();
        if (field != null) {
          references = field.getReferences();
        }
      }
      final PsiElement contextResolve = references.length > 0 ? references[0].resolve() : null;

      if (contextResolve instanceof JspImplicitVariableWithCustomResolve) {
        final boolean b = ((JspImplicitVariableWithCustomResolve)contextResolve).process((ELExpression)element, processor);
        // When the custom processing returns false, resolution continues by type.
        if (b) return;
      }

      PsiType resolvedContext = resolveContextAsType(context);
      if (resolvedContext != null) {
        if (resolvedContext instanceof PsiClassType && resolvedContext.isValid()) {
          PsiClassType.ClassResolveResult classResolveResult = ((PsiClassType)resolvedContext).resolveGenerics();
          PsiClass psiClass = classResolveResult.isValidResult() ? classResolveResult.getElement():null;

          // A type-parameter qualifier is replaced by its first extends bound, so T extends Bean
          // exposes Bean's members. Without a bound it stays the parameter, whose qualified name
          // is null.
          if (psiClass instanceof PsiTypeParameter) {
            final PsiReferenceList list = psiClass.getExtendsList();
            if (list != null) {
              final PsiClassType[] classTypes = list.getReferencedTypes();
              if (classTypes.length > 0) {
                resolvedContext = classTypes[0];
                psiClass = ((PsiClassType)resolvedContext).resolve();
              }
            }
          }

          final String qName = psiClass != null ? psiClass.getQualifiedName() : null;
          // Properties-like qualifiers resolve keys against properties files instead of Java
          // members.
          if ("java.util.PropertyResourceBundle".equals(qName) ||
              "java.util.Properties".equals(qName)) {
            processProperties(element, processor);
          } else if (element.getParent() instanceof ELSliceExpression && psiClass != null &&
                     isMapOrListSpecialType(psiClass, element.getContainingFile())
          ) {
            processEmptyContext(element, processor); // process [ case; next .xxx case is for properties only
          } else if (!(element.getParent() instanceof ELSliceExpression && element instanceof ELVariable)) {
            final MethodSignatureFilter signature = getMethodSignatureFilter(element, context);

            evaluate(resolvedContext, processor, signature);

            if (element instanceof ELLiteralExpression) {
              // [ case; next .xxx case is for properties only
              processProperties(element, processor);
            }
          }
        }
        else if (resolvedContext instanceof PsiArrayType) {
          processEmptyContext(element, processor); // process [ case; next .xxx case is for properties only
        }
      }
      else {
        if (element instanceof ELLiteralExpression) {
          processProperties(element, processor);
        }
      }
    }
  }

  /**
   * With a name hint, only properties with exactly that key are offered. Without one, every
   * property of every properties file is offered until the processor returns false.
   */
  private static void processProperties(final PsiElement element, final ELElementProcessor processor) {
    final PsiManager psiManager = element.getManager();

    final String key = processor.getNameHint();
    if (key != null) {
      for (IProperty property : PropertiesImplUtil.findPropertiesByKey(psiManager.getProject(), key)) {
        if (!processor.processProperty(property)) break;
      }
    }
    else {
      PropertiesReferenceManager.getInstance(element.getProject()).processAllPropertiesFiles(
        (baseName, propertiesFile) -> {
          for (IProperty property : propertiesFile.getProperties()) {
            if (!processor.processProperty(property)) return false;
          }
          return true;
        }
      );
    }
  }

  /**
   * Picks the member filter in this priority: a context provider decides for non-static contexts;
   * a static context admits only static methods plus fields; a non-JSF holder admits non-static
   * methods except simple setters; anything else accepts every method. The holder assert means the
   * element must sit inside an EL holder.
   */
  private static MethodSignatureFilter getMethodSignatureFilter(final PsiElement element, final ELExpression context) {
    final ELExpressionHolder elExpressionHolder = PsiTreeUtil.getParentOfType(element, ELExpressionHolder.class);
    assert elExpressionHolder != null;
    final ELContextProvider contextProvider = getELContextData(elExpressionHolder);
    // Only the presence of the flag is checked: resolveContextAsType always sets it to TRUE or
    // removes it on a variable, and a typed expression whose members are static ones (a type
    // qualifier) sets it on itself. A static context's members are the class's static ones,
    // whatever a context provider accepts.
    final Boolean staticContext = context.getUserData(STATIC_CONTEXT);
    if (contextProvider != null && staticContext == null) {
      return new MethodSignatureFilter() {
        @Override
        public boolean isAcceptable(final PsiMethod method) {
          // A method passes if it is a getter the provider accepts for get, a setter it accepts
          // for set, or a non-accessor it accepts as such. A getter the provider rejects for get
          // is not tried again as a non-property method.
          final boolean propertyGetter = PropertyUtilBase.isSimplePropertyGetter(method);
          if (contextProvider.acceptsGetMethodForLastReference(method) && propertyGetter) return true;
          final boolean propertySetter = PropertyUtilBase.isSimplePropertySetter(method);
          if (contextProvider.acceptsSetMethodForLastReference(method) && propertySetter) return true;
          if (contextProvider.acceptsNonPropertyMethodForLastReference(method) && !propertyGetter && !propertySetter) return true;
          return false;
        }

        @Override
        public boolean shouldProcessFields() {
          // Field processing follows the extended provider when there is one, and the default
          // otherwise.
          return contextProvider instanceof ElContextProviderEx ? ((ElContextProviderEx)contextProvider).shouldProcessFields() : super.shouldProcessFields();
        }
      };
    }

    if (staticContext != null) {
      return new MethodSignatureFilter() {
        @Override
        public boolean isAcceptable(final PsiMethod method) {
          return method.hasModifierProperty(PsiModifier.STATIC);
        }

        @Override
        public boolean shouldProcessFields() {
          return true;
        }
      };
    }
    return isJspContext(element) ? new MethodSignatureFilter() {
      @Override
      public boolean isAcceptable(final PsiMethod method) {
        if (method.hasModifierProperty(PsiModifier.STATIC)) return false;
        return !PropertyUtilBase.isSimplePropertySetter(method);
      }

      @Override
      @Nullable
      public String getSignature() {
        return null;
      }
    } : MethodSignatureFilter.ANY;
  }

  /**
   * Sources are offered in this order: classes imported in the page's Java view; then a context
   * provider's top-level variables and root methods; then, only if the provider returned no
   * iterator and no methods, the variable providers. A class-only lookup (target PsiClass) stops
   * after the imports.
   */
  private static void processEmptyContext(final PsiElement element, final ELElementProcessor processor) {
    final ELExpressionHolder expressionHolder = PsiTreeUtil.getParentOfType(element, ELExpressionHolder.class);
    assert expressionHolder != null;

    if ((processJavaClasses(processor, expressionHolder)) || (processor.getTargetClass() == PsiClass.class)) return;

    final ELContextProvider contextProvider = getELContextData(expressionHolder);
    if (contextProvider != null) {
      final String namehint = processor.getNameHint();
      final Iterator<? extends PsiVariable> variables = contextProvider.getTopLevelElVariables(namehint);
      if (variables != null) {
        while (variables.hasNext() && processor.processVariable(variables.next()));
      }
      Collection<PsiMethod> methods = contextProvider.getRootMethods(namehint);
      for (PsiMethod method : methods) {
        if (!processor.processMethod(method)) break;
      }
      if (variables != null || methods.size() > 0) return;
    }

    // Extension providers run first and the built-in JSP provider last; a false return skips the
    // remaining providers.
    for (ElVariablesProvider provider : getProviders()) {
      if (!provider.processImplicitVariables(element, expressionHolder, processor)) break;
    }
  }

  /**
   * Reads the Java view of the holder's file and offers each import that resolves to a class;
   * imports resolving to anything else are skipped. It returns true only when the processor
   * stopped on a class, and false when the file has no Java view.
   */
  private static boolean processJavaClasses(ELElementProcessor processor, final ELExpressionHolder expressionHolder) {
    final PsiFile file = expressionHolder.getContainingFile();
    final PsiJavaFile javaFile = (PsiJavaFile)file.getViewProvider().getPsi(JavaLanguage.INSTANCE);
    if (javaFile != null) {
      final PsiImportList importList = javaFile.getImportList();
      if (importList != null) {
        for (final PsiImportStatement statement : importList.getImportStatements()) {
          final PsiElement resolve = statement.resolve();
          if (resolve instanceof PsiClass) {
            if (!processor.processClass((PsiClass)resolve, statement)) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * Looks up the provider in this order: user data on the holder. If there is none and the
   * holder's parent is another holder, that outer holder is used for the later steps. If the
   * remaining parent is a file, the file's context element is checked, then the file itself. Last
   * comes the first extension that accepts the holder. Returns null when every step fails.
   */
  @Nullable
  private static ELContextProvider getELContextData(final @NotNull ELExpressionHolder expressionHolder) {
    ELContextProvider data = expressionHolder.getUserData(ELContextProvider.ourContextProviderKey);
    final PsiElement expressionHolderParent = expressionHolder.getParent();

    ELExpressionHolder holder = expressionHolder;
    PsiElement parent = expressionHolderParent;

    if (data == null && parent instanceof ELExpressionHolder) {
      holder = (ELExpressionHolder)parent;
      parent = holder.getParent();
    }

    if (data == null && parent instanceof PsiFile) {
      final PsiElement context = parent.getContext();
      data = context == null ? null : context.getUserData(ELContextProvider.ourContextProviderKey);
      if (data == null) data = parent.getUserData(ELContextProvider.ourContextProviderKey);
    }

    if (data == null) {
      for (ElContextProviderEx contextProvider : ElContextProviderEx.EXTENSION_POINT.getExtensionList()) {
        if (contextProvider.accept(holder)) {
          return contextProvider;
        }
      }
    }

    return data;
  }

  /**
   * Builds a new list on each call: registered extensions in order, followed by the built-in JSP
   * provider.
   */
  static List<ElVariablesProvider> getProviders() {
    final SmartList<ElVariablesProvider> list = new SmartList<>();
    list.addAll(ElVariablesProvider.JSP_EL_IMPLICIT_VARIABLES_PROVIDER_EXTENSION_POINT.getExtensionList());
    list.add(ourJspElVariablesProvider);
    return list;
  }

  /**
   * For EL inside an attribute value, resolution starts at the parent of the enclosing tag, so
   * that tag's own body-scoped variables, such as a forEach var, are not offered in its own
   * attributes.
   */
  public static XmlTag getParentTagToStartResolving(final PsiElement element, final ELExpressionHolder expressionHolder) {
    XmlTag tag = PsiTreeUtil.getParentOfType(element, XmlTag.class, false);

    if (tag != null && expressionHolder.getParent() instanceof XmlAttributeValue) {
      tag = tag.getParentTag();
    }
    return tag;
  }

  /**
   * One predefined variable: its name, a fully qualified type name, and whether the variable is
   * really a Map from String to that type.
   */
  public static class VariableInfoBean {
    private final String name;
    private final String type;
    private final boolean mapValue;

    private VariableInfoBean(final String name, String type) {
      this(name, type, false);
    }

    private VariableInfoBean(final String name, String type, boolean mapValue) {
      this.name = name;
      this.type = type;
      this.mapValue = mapValue;
    }
    public static VariableInfoBean create(String name, String type) {
      return new VariableInfoBean(name, type);
    }

    public static VariableInfoBean create(String name, String type, boolean mapvalue) {
      return new VariableInfoBean(name, type, mapvalue);
    }

    public String getName() {
      return name;
    }

    public String getType() {
      return type;
    }

    public boolean isMapValue() {
      return mapValue;
    }
  }

  /**
   * Describes predefined variables for createOrGetPredefinedVariablesMapImpl. cachingKey selects
   * the cache slot on the file. The list is read each time the cached map is computed, so later
   * additions appear only after a recomputation.
   */
  public static class VariableInfoData {
    final Key<CachedValue<Map<String, JspImplicitVariable>>> cachingKey;
    private final List<VariableInfoBean> myVars = new ArrayList<>();

    public VariableInfoData(final Key<CachedValue<Map<String, JspImplicitVariable>>> _cachingKey) {
      cachingKey = _cachingKey;
    }

    public void add(String name, String type) {
      add(name, type, false);
    }

    public void add(String name, String type, boolean mapValue) {
      myVars.add(new VariableInfoBean(name, type, mapValue));
    }
  }

  /**
   * Per tag, the variables declared by the TagExtraInfo of the tag's descriptor, computed for the
   * module of the tag's original file. The value is null when there is no extra info or it
   * declares no variables; ourCachedELVarsCache then falls back to attribute-based variables.
   */
  private static final UserDataCache<CachedValue<List<JspImplicitVariable>>, XmlTag, Object> ourCachedTeiVarsCache =
    new UserDataCache<CachedValue<List<JspImplicitVariable>>, XmlTag, Object>() {
      @Override
      protected CachedValue<List<JspImplicitVariable>> compute(final XmlTag tag, final Object dataKey) {
        return CachedValuesManager.getManager(tag.getProject()).createCachedValue(
          () -> {
            List<JspImplicitVariable> resultVars = null;

            final XmlElementDescriptor descriptor = tag.getDescriptor();
            // The original file is used for the module and the virtual-file lookup; without a
            // virtual file no extra info is asked for.
            final PsiFile psiFile = tag.getContainingFile().getOriginalFile();

            final VirtualFile file = psiFile.getVirtualFile();
            final TagExtraInfo extraInfo = descriptor instanceof JspElementDescriptorEx && file != null?
                                           ((JspElementDescriptorEx)descriptor).getExtraInfo(
                                             ProjectRootManager.getInstance(
                                               psiFile.getProject()
                                             ).getFileIndex().getModuleForFile(file)
                                           ) : null;

            final VariableInfo[] variableInfos = extraInfo != null ? extraInfo.getVariableInfo(JspImplUtil.getTagData(tag)) : null;
            if (variableInfos != null && variableInfos.length > 0) {
              resultVars = new SmartList<>();

              for (VariableInfo info : variableInfos) {
                if (info != null) {
                  PsiElement identifierForVariable = null;
                  if (extraInfo instanceof ExtendedTEI) {
                    //noinspection InstanceofIncompatibleInterface
                    identifierForVariable = ((ExtendedTEI)extraInfo).getIdentifierForVariable(info, tag);
                  }
                  // A variable info without a class name is typed as Object.
                  String className = info.getClassName() != null ?
                                     info.getClassName() : CommonClassNames.JAVA_LANG_OBJECT;

                  final PsiType type = PsiImplUtil.buildTypeFromTypeString(className, tag, psiFile);

                  // Each variable is declared by the identifier the extended info supplies, or by
                  // the tag. AT_BEGIN and AT_END map to their names; any other scope, such as
                  // NESTED, becomes null.
                  resultVars.add(
                    new JspImplicitVariableImpl(
                      psiFile, info.getVarName(), type,
                      identifierForVariable != null ? identifierForVariable : tag,
                      info.getScope() == VariableInfo.AT_BEGIN ? "AT_BEGIN" :
                      info.getScope() == VariableInfo.AT_END ? "AT_END" : null
                    )
                  );
                }
              }
            }

            // The value is dropped when the descriptor's dependencies, the file, the roots tracked
            // by JspManagerImpl, or the Java structure change.
            Object[] deps = new Object[]{descriptor != null? descriptor.getDependencies() : ArrayUtilRt.EMPTY_OBJECT_ARRAY,
                                         psiFile,
                                         JspManagerImpl.getInstance(psiFile.getProject()).getRootsModificationTracker(),
                                         PsiModificationTracker.JAVA_STRUCTURE_MODIFICATION_COUNT};
            return new CachedValueProvider.Result<>(resultVars, deps);
          }, false);
      }
    };

  /**
   * Per tag, the final variable list. TagExtraInfo variables, when present, replace the
   * attribute-based ones entirely rather than being merged with them.
   */
  private static final UserDataCache<CachedValue<List<JspImplicitVariable>>, XmlTag, NotNullFunction<XmlTag, String>> ourCachedELVarsCache =
    new UserDataCache<CachedValue<List<JspImplicitVariable>>, XmlTag, NotNullFunction<XmlTag, String>>() {
      @Override
      protected CachedValue<List<JspImplicitVariable>> compute(final XmlTag tag,
                                                               final NotNullFunction<XmlTag, String> defaultVarTypeProvider) {
        return CachedValuesManager.getManager(tag.getProject()).createCachedValue(
          () -> {
            List<JspImplicitVariable> resultVars = ourCachedTeiVarsCache.get(EL_TEI_VARS_MAP, tag, null).getValue();

            if (resultVars == null) resultVars = computeTagVariables(tag, defaultVarTypeProvider);
            Object[] deps = new Object[]{tag.getContainingFile(), PsiModificationTracker.JAVA_STRUCTURE_MODIFICATION_COUNT};
            return new CachedValueProvider.Result<>(resultVars, deps);
          }, false);
      }
    };

  /**
   * Per file and per caching key, a name-to-variable map built from VariableInfoData and, for JSP
   * files, from the page's own declarations.
   */
  private static final UserDataCache<CachedValue<Map<String, JspImplicitVariable>>, PsiFile, VariableInfoData> ourCachedPredefinedVarsCache =
    new UserDataCache<CachedValue<Map<String, JspImplicitVariable>>, PsiFile, VariableInfoData>() {
      @Override
      protected CachedValue<Map<String, JspImplicitVariable>> compute(final PsiFile file, final VariableInfoData data) {
        return CachedValuesManager.getManager(file.getProject()).createCachedValue(
          () -> {
            final Map<String, JspImplicitVariable> predefinedVars = new HashMap<>(data.myVars.size());

            final Project project = file.getProject();
            final PsiElementFactory elementFactory = JavaPsiFacade.getInstance(project).getElementFactory();
            final GlobalSearchScope allScope = GlobalSearchScope.allScope(project);

            for (VariableInfoBean variableInfoBean : data.myVars) {
              final JspImplicitVariable var = new JspImplicitVariableImpl(
                file, variableInfoBean.getName(),
                variableInfoBean.isMapValue() ?
                createTypedMapType(file, CommonClassNames.JAVA_LANG_STRING, variableInfoBean.getType()) :
                elementFactory.createTypeByFQClassName(variableInfoBean.getType(), allScope),
                null
              );
              // Later entries with the same name overwrite earlier ones, so variables from the JSP
              // file itself override predefined ones of the same name.
              predefinedVars.put(var.getName(), var);
            }

            if (file instanceof JspFile) {
              List<JspImplicitVariable> tagFileVars = new ArrayList<>();

              JspImplUtil.addSharedImplicitVars(file, (JspFile)file, tagFileVars);
              JspElVariablesProvider.collectVariablesFromFile((JspFile)file, tagFileVars);

              for (JspImplicitVariable var : tagFileVars) {
                predefinedVars.put(var.getName(), var);
              }
            }

            Object[] deps = new Object[]{file, PsiModificationTracker.JAVA_STRUCTURE_MODIFICATION_COUNT};
            return CachedValueProvider.Result.create(predefinedVars, deps);
          }, false);
      }
    };

  /**
   * Offers the variables visible at expressionHolder, going outward from tag. At each level it
   * takes earlier sibling tags (their after-tag variables, including their bodies), then the
   * ancestor's own inside variables; after all levels it searches the included files. Returns
   * false as soon as the processor stops, and true when everything has been walked.
   */
  public static boolean walkFromContext(
    @Nullable final XmlTag tag, final ELElementProcessor processor, NotNullFunction<XmlTag, String> defaultVarTypeProvider, PsiElement expressionHolder
  ) {
    XmlTag nearestTag = PsiTreeUtil.getParentOfType(expressionHolder, XmlTag.class);
    MyXmlTagProcessor tagProcessor = null;

    XmlTag prevContextTag = null;
    int childIndexOffset = 0;

    // The sibling tag just before the holder, or before the holder's nearest tag, marks where the
    // backward scan starts at the first level.
    if (expressionHolder.getParent() == tag) {
      prevContextTag = PsiTreeUtil.getPrevSiblingOfType(expressionHolder, XmlTag.class);
    } else {
      prevContextTag = (nearestTag != null) ? PsiTreeUtil.getPrevSiblingOfType(nearestTag, XmlTag.class):null;
    }

    // In an attribute other than value or items of an empty tag that has a var attribute, that
    // tag's after-tag variables are offered before anything else.
    if (expressionHolder.getParent() instanceof XmlAttributeValue &&
        nearestTag != null &&
        nearestTag.isEmpty() &&
        nearestTag.getAttributeValue("var") != null
       ) {
      final String attrName = ((XmlAttribute)expressionHolder.getParent().getParent()).getName();
      if (!VALUE_ATTR_NAME.equals(attrName) && !ITEMS_ATTR_NAME.equals(attrName)) {
        tagProcessor = new MyXmlTagProcessor(defaultVarTypeProvider, processor);
        nearestTag.accept(tagProcessor);

        if (tagProcessor.result) return false;
      }
    }

    // At each level, the scan runs backward from prevContextTag's index. At the first level the
    // offset is 0, so that sibling itself is included; above it the offset is 1, so the child just
    // climbed out of is skipped. Example: with subTags [a,b,c] and prev b, the index is 1 and b
    // then a are visited; one level up, with the climbed tag at index 1, only index 0 is visited.
    for(XmlTag contextTag = tag; contextTag != null; contextTag = PsiTreeUtil.getParentOfType(contextTag, XmlTag.class)) {
      int indexOfPrevContextInParent = -1;

      XmlTag[] subTags = contextTag.getSubTags();
      if (prevContextTag != null) {
        for (XmlTag subTag : subTags) {
          indexOfPrevContextInParent++;
          if (subTag == prevContextTag) break;
        }
      } else {
        // With no previous sibling, the index is set past the end, so no siblings are scanned at
        // this level.
        indexOfPrevContextInParent = subTags.length;
      }

      if (indexOfPrevContextInParent < subTags.length) {
        if (tagProcessor == null) {
          tagProcessor = new MyXmlTagProcessor(defaultVarTypeProvider, processor);
        }

        for(int i = indexOfPrevContextInParent - childIndexOffset; i >= 0; --i) {
          subTags[ i ].accept(tagProcessor);
          if (tagProcessor.result) return false;
        }
      }

      childIndexOffset = 1;
      // The ancestor's own variables are offered inside-out, and this tag becomes the previous
      // context for the next level up.
      if (doEval(contextTag, defaultVarTypeProvider, processor, true)) return false;
      prevContextTag = contextTag;
    }

    PsiFile psiFile = tag != null ? tag.getContainingFile() : expressionHolder.getContainingFile();
    // Included files are searched only when the tag's file is the holder's own JSP file, and only
    // once per thread and file at a time. Re-entry while that file's includes are being walked is
    // logged as an error instead of recursing.
    if (psiFile instanceof JspFile && psiFile == expressionHolder.getContainingFile()) {
      if (VISITED.get().add(psiFile)) {
        if (tagProcessor == null) {
          tagProcessor = new MyXmlTagProcessor(defaultVarTypeProvider, processor);
        }

        try {
          JspUtil.visitAllIncludedFilesRecursively((JspFile)psiFile, tagProcessor, false);
        }
        finally {
          VISITED.get().remove(psiFile);
        }
        if (tagProcessor.result) return false;
      }
      else {
        LOG.error("Recursion occurred", new Throwable());
      }
    }

    return true;
  }

  /**
   * Offers contextTag's variables whose declaration range has the bit for the direction:
   * inside-out for enclosing tags, after-tag for earlier siblings. Returns true when the processor
   * stopped.
   */
  private static boolean doEval(XmlTag contextTag, NotNullFunction<XmlTag, String> defaultVarTypeProvider, ELElementProcessor processor, boolean insideOut) {
    final List<JspImplicitVariable> variables = createOrGetVariables(contextTag, defaultVarTypeProvider);
    if (variables != null) {
      boolean processedParent = false;

      for (JspImplicitVariable variable : variables) {
        int declarationRange = variable.getDeclarationRange();

        // bit 1: visible inside the declaring tag, bit 2: visible after it
        if (insideOut && (declarationRange & 1) != 0 ||
            !insideOut && (declarationRange & 2) != 0
           ) {
          PsiElement declarationScope = variable.getDeclarationScope();

          // Before a variable declared by a tag with an empty body, the parent tag's inside
          // variables are offered once per call, so they come ahead of it.
          if (declarationScope instanceof XmlTag &&
              processor.getNameHint() != null && // empty name hint case will be processed later via variables list;
              //otherwise we would get variable twice since parent tags would also contribute
              ((XmlTag)declarationScope).getValue().getTextRange().getLength() == 0 &&
              !processedParent
             ) {
            processedParent = true;
            final PsiElement parent = declarationScope.getParent();
            if (parent instanceof XmlTag && doEval((XmlTag)parent, defaultVarTypeProvider, processor, true)) {
              return true;
            }
          }
          if (!processor.processVariable(variable)) return true;
        }
      }
    }

    return false;
  }

  /**
   * Visits tags depth-first, offering each tag's after-tag variables and descending into its
   * children until the processor stops; result records that stop. It also serves as the per-file
   * callback for included files, returning false to end that walk once result is set.
   */
  private static class MyXmlTagProcessor extends XmlRecursiveElementVisitor implements Processor<JspFile> {
    private final NotNullFunction<XmlTag, String> myDefaultVarTypeProvider;
    private final ELElementProcessor myProcessor;
    boolean result;

    MyXmlTagProcessor(NotNullFunction<XmlTag, String> defaultVarTypeProviderProvider, ELElementProcessor processor) {
      myDefaultVarTypeProvider = defaultVarTypeProviderProvider;
      myProcessor = processor;
    }

    @Override public void visitXmlTag(XmlTag tag) {
      // A tag's children are visited only when its own variables did not stop the processor, and
      // the loop leaves as soon as a child sets result.
      if (!doEval(tag, myDefaultVarTypeProvider, myProcessor, false)) {
        for (XmlTag subTag : tag.getSubTags()) {
          subTag.accept(this);
          if (result) return;
        }
      }
      else {
        result = true;
      }
    }

    /**
     * Visits an included file only while nothing has stopped processing yet.
     */
    @Override public boolean process(final JspFile jspFile) {
      if (!result) {
        visitFile(jspFile);
      }
      return !result;
    }
  }
}
