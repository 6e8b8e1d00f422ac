/*
 * Models a variable that a JSP tag declares through one of its attributes, and works out that
 * variable's Java type for EL analysis. getType starts from a class name given by the supplied
 * provider, which forTokens and set replace with String and catch with Exception. It then tries to
 * derive a type from the tag's items attribute, falling back to its value attribute, by reading
 * the EL or scriptlet expression held in that attribute. A derived type passes through handleType,
 * which can reduce it to an element type: an array component, a List or Collection element, a Map
 * value, or a Map.Entry when forEach iterates a map. The static helpers look up library classes in
 * the file's module runtime scope, and collect generic substitutions through supertypes when a
 * type carries none directly.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.psi.GenericsUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.impl.source.jsp.JspImplicitVariableImpl;
import com.intellij.psi.impl.source.jsp.jspXml.JspExpression;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.jsp.el.ELFunctionCallExpression;
import com.intellij.psi.jsp.el.ELSliceExpression;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.NotNullFunction;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class TagImplicitVariable extends JspImplicitVariableImpl {

  @NonNls private static final String SET_TAG_NAME = "set";

  /**
   * Supplies the fallback class name used when no type can be derived from the tag's attributes;
   * forTokens, set and catch discard its result.
   */
  private final NotNullFunction<? super XmlTag, String> myDefaultVarTypeProvider;

  /**
   * The provider is kept and called on every getType call, even when its result is later
   * overridden.
   */
  TagImplicitVariable(XmlTag tag, XmlAttribute attribute, String range, NotNullFunction<? super XmlTag, String> defaultVarTypeProvider){
    super(tag, attribute.getValue(), null, attribute.getValueElement(), range);
    myDefaultVarTypeProvider = defaultVarTypeProvider;
  }

  @Override
  @NotNull
  public SearchScope getUseScope(){
    // declaration range 1: uses are limited to the declaring tag
    if(getDeclarationRange() == 1){
      return new LocalSearchScope(getDeclarationScope());
    } else return super.getUseScope();
  }

  /**
   * Example: a forEach tag whose items expression resolves to Map<String, Integer> gets
   * Map.Entry<String, Integer>; with no items and a List<String> value attribute, set keeps
   * List<String> while other tags get String.
   */
  @Override
  @NotNull
  public PsiType getType(){
    final XmlTag tag = (XmlTag)getDeclarationScope();
    final String localName = tag.getLocalName();
    String typeQName = myDefaultVarTypeProvider.fun(tag);

    if("forTokens".equals(localName) || SET_TAG_NAME.equals(localName)){
      typeQName = "java.lang.String";
    } else if("catch".equals(localName)){
      typeQName = "java.lang.Exception";
    }
    PsiType varType = null;

    // items always has its element type taken; conversion of a Map to its entry type applies only
    // to forEach.
    PsiType componentType = tryDoEvalTypeFromAttributeValue(tag, "items", true, "forEach".equals(localName));

    if(componentType != null){
      varType = componentType;
    } else {
      // For set the value expression's own type is kept; any other tag takes the element type of
      // value.
      componentType = tryDoEvalTypeFromAttributeValue(tag, "value", !SET_TAG_NAME.equals(localName), false);

      if(componentType != null){
        varType = componentType;
      }
    }

    // Wildcards are removed only from derived types; the fallback type is built from a plain class
    // name.
    if(varType != null){
      varType = GenericsUtil.eliminateWildcards(varType, false);
    }

    // Reached when neither attribute yields a type, e.g. a catch tag with neither attribute gives
    // java.lang.Exception.
    if(varType == null){
      varType = JavaPsiFacade.getElementFactory(tag.getProject()).createTypeByFQClassName(typeQName);
    }
    return varType;
  }

  /**
   * Returns null when the attribute is absent, when its value has fewer than three children, or
   * when the second child is neither an EL holder nor a scriptlet expression; only that second
   * child is examined.
   */
  @Nullable
  private static PsiType tryDoEvalTypeFromAttributeValue(final XmlTag tag,
                                                         @NonNls final String attrName,
                                                         boolean evaluateComponentType,
                                                         final boolean treatMapComponentTypeAsEntry) {
    if(tag.getAttributeValue(attrName) == null) return null;
    final XmlAttribute attribute = tag.getAttribute(attrName,null);
    final XmlAttributeValue value = attribute != null ? attribute.getValueElement():null;
    final PsiElement[] itemsValueChildren = value != null ? value.getChildren() : PsiElement.EMPTY_ARRAY;

    if (itemsValueChildren.length > 2) {
      PsiElement child = itemsValueChildren[1];
      if (child instanceof ELExpressionHolder) {
        final PsiElement[] expressionHolderChildren = child.getChildren();
        if (expressionHolderChildren.length > 0) {
          PsiElement expressionElement = expressionHolderChildren[0];
          // For a function call only the method part is resolved; for a slice the sliced
          // expression is used and its element type is always taken, whatever the caller asked
          // for.
          if(expressionElement instanceof ELFunctionCallExpression) expressionElement = ((ELFunctionCallExpression)expressionElement).getMethod();
          else if(expressionElement instanceof ELSliceExpression) {
            expressionElement = ((ELSliceExpression)expressionElement).getFrom();
            evaluateComponentType = true;
          }

          // The reference at the last character is taken, so in a chain such as a.b.c the final
          // segment c is the one resolved.
          final PsiReference psiReference = expressionElement.findReferenceAt(expressionElement.getTextLength() - 1);

          if (psiReference instanceof ELReference) {
            return handleType(
              tag,
              evaluateComponentType,
              treatMapComponentTypeAsEntry,
              ELResolveUtil.resolveContextAsType(((ELReference)psiReference).getElement())
            );
          }
        }
      }
      else if (child instanceof JspExpression) {
        // Skips the scriptlet opener so the offset points into the Java code, then steps one
        // character at a time past whitespace, stopping if no Java element exists at an offset.
        int offset = child.getTextOffset() + "<%=".length();
        PsiElement at;
        do {
          at = tag.getContainingFile().getViewProvider().findElementAt(offset, JavaLanguage.INSTANCE);
          if(at == null) break;
          offset++;
        } while(at instanceof PsiWhiteSpace);
        if(at != null) {
          PsiExpression currentExpression = PsiTreeUtil.getParentOfType(at, PsiExpression.class, false);
          PsiExpression expression = null;
          PsiExpression prevexpression = null;

          // walk up to the outermost expression, remembering the one just below it
          while(currentExpression != null) {
            prevexpression = expression;
            expression = currentExpression;
            currentExpression = PsiTreeUtil.getParentOfType(currentExpression, PsiExpression.class);
          }

          // The expression just below the outermost one supplies the type; if the first element
          // found is itself the outermost expression, nothing is returned.
          if(prevexpression != null) {
            return handleType(
              tag,
              evaluateComponentType,
              treatMapComponentTypeAsEntry,
              prevexpression.getType()
            );
          }
        }
      }
    }
    return null;
  }

  /**
   * Null gives null, and when evaluateComponentType is false the type is returned unchanged.
   */
  @Nullable
  static PsiType handleType(XmlTag tag, boolean evaluateComponentType, boolean treatMapComponentTypeAsEntry, PsiType type) {
    if (type == null) return null;
    if (evaluateComponentType) {
      if (treatMapComponentTypeAsEntry && type instanceof PsiClassType) {
        PsiClassType.ClassResolveResult classResolveResult = ((PsiClassType)type).resolveGenerics();

        PsiFile file = tag.getContainingFile();
        if (isInheritor(getCachedClass(file,
                                       "java.util.Map"),
                        classResolveResult)) {
          // The Map type's substitutions, gathered from supertypes when the type has none
          // directly, are matched onto Map.Entry by type parameter name, so Map<K, V> becomes
          // Map.Entry<K, V>.
          PsiSubstitutor classSubstitutor = getSubstitutions(classResolveResult);
          JavaPsiFacade facade = JavaPsiFacade.getInstance(file.getProject());
          PsiClass entryClass = facade.findClass("java.util.Map.Entry", getElementDependenciesScope(file));
          assert entryClass != null;
          PsiSubstitutor entrySubstitutor = GenericsUtil.substituteByParameterName(entryClass, classSubstitutor);
          return facade.getElementFactory().createType(entryClass, entrySubstitutor);
        }
      }
      // Non-map class types, and every type when entry conversion is off, take the element type
      // instead.
      return evaluateComponentType(type, tag);
    }
    return type;
  }

  @Nullable
  static PsiClass getCachedClass(PsiFile psiFile, final String clazzName) {
    return JavaPsiFacade.getInstance(psiFile.getProject()).findClass(clazzName,getElementDependenciesScope(psiFile));
  }

  /**
   * Elements in a module search that module's runtime scope without tests; elements outside any
   * module search the whole project.
   */
  static GlobalSearchScope getElementDependenciesScope(final PsiElement psiFile) {
    final Module module = ModuleUtilCore.findModuleForPsiElement(psiFile);
    return module != null ? GlobalSearchScope.moduleRuntimeScope(module, false) : GlobalSearchScope.allScope(psiFile.getProject());
  }

  /**
   * The visited set starts with the given class so each class in a cyclic or diamond-shaped
   * hierarchy is walked once.
   */
  static PsiSubstitutor fillSubstitutionMapFromSupers(PsiClass psiClass, PsiSubstitutor substitutor){
    HashSet<PsiClass> visited = new HashSet<PsiClass>(Collections.singleton(psiClass));
    return fillSubstitutionMapFromSupers(psiClass,
                                         substitutor,
                                         visited
    );
  }

  private static PsiSubstitutor fillSubstitutionMapFromSupers(PsiClass psiClass, PsiSubstitutor substitutor,
                                                       Set<PsiClass> visited){
    PsiClassType[] classTypes = psiClass.getSuperTypes();
    for (PsiClassType superType : classTypes) {
      if (superType != null) {
        PsiClassType.ClassResolveResult classResolveResult = superType.resolveGenerics();
        // Each direct supertype's substitutor is merged before recursing into it, so parameters
        // bound at any level of the hierarchy end up in the result.
        substitutor = substitutor.putAll(
          classResolveResult.getSubstitutor());
        PsiClass superClass = classResolveResult.getElement();
        if (superClass != null && !visited.contains(superClass)) {
          visited.add(superClass);
          substitutor = fillSubstitutionMapFromSupers(superClass, substitutor, visited);
        }
      }
    }
    return substitutor;
  }

  /**
   * List is tried before Collection, then Map with parameter index 1, so a Map yields its value
   * type; String[] gives String, Map<String, Integer> gives Integer. Unresolved classes and any
   * other type give null.
   */
  @Nullable
  static PsiType evaluateComponentType(PsiType fromResolved, final PsiElement context) {
    if (fromResolved instanceof PsiArrayType) {
      return ((PsiArrayType)fromResolved).getComponentType();
    } else if (fromResolved instanceof PsiClassType) {
      PsiClassType psiClassType = (PsiClassType)fromResolved;

      final PsiClassType.ClassResolveResult classResolveResult = psiClassType.resolveGenerics();
      if(classResolveResult.getElement() != null){
        final PsiFile psiFile = context.getContainingFile();
        final Project project = psiFile.getProject();
        final PsiManager manager = PsiManager.getInstance(project);
        final GlobalSearchScope scope = GlobalSearchScope.allScope(project);
        PsiType type = evaluateSpecialType(getCachedClass(psiFile, "java.util.List"), classResolveResult, manager, scope, 0);
        if (type != null) return type;

        type = evaluateSpecialType(getCachedClass(psiFile, "java.util.Collection"), classResolveResult, manager, scope, 0);
        if (type != null) return type;

        return evaluateSpecialType(getCachedClass(psiFile, "java.util.Map"), classResolveResult, manager, scope, 1);
      }
    }
    return null;
  }

  /**
   * Returns null unless the resolved class is listClass or inherits from it. The argument is
   * looked up first by listClass's own parameter at the index, then by the resolved class's
   * parameter at the same index, which covers maps keyed by a generic subclass's parameters; if
   * neither is bound the result is Object.
   */
  @Nullable
  static PsiType evaluateSpecialType(PsiClass listClass,
                              final PsiClassType.ClassResolveResult classResolveResult,
                              final PsiManager manager,
                              final GlobalSearchScope scope, final int typeParameterIndex) {
    if(isInheritor(listClass, classResolveResult)){
      PsiTypeParameter[] typeParameters = listClass.getTypeParameters();
      if (typeParameters.length > typeParameterIndex) {
        PsiSubstitutor psiSubstitutor = getSubstitutions(classResolveResult);
        PsiType type = psiSubstitutor.getSubstitutionMap().get(typeParameters[typeParameterIndex]);
        if(type != null) return type;

        PsiClass psiClass = classResolveResult.getElement();
        assert psiClass != null;
        PsiTypeParameter[] typeParametersFromResolveResult = psiClass.getTypeParameters();
        if (typeParametersFromResolveResult.length > typeParameterIndex) {
          type = psiSubstitutor.getSubstitutionMap().get(typeParametersFromResolveResult[typeParameterIndex]);
          if(type != null) return type;
        }
      }
      return JavaPsiFacade.getInstance(manager.getProject()).getElementFactory().createTypeByFQClassName("java.lang.Object", scope);
    }
    return null;
  }

  /**
   * Only when the type has no direct substitutions, as with a non-generic class extending a
   * generic one, is the map rebuilt from its supertypes.
   */
  static PsiSubstitutor getSubstitutions(PsiClassType.ClassResolveResult classResolveResult) {
    PsiSubstitutor psiSubstitutor = classResolveResult.getSubstitutor();
    if(psiSubstitutor.getSubstitutionMap().isEmpty()) psiSubstitutor = fillSubstitutionMapFromSupers(classResolveResult.getElement(),psiSubstitutor);
    return psiSubstitutor;
  }

  /**
   * True when the resolved class is listClass itself or a subclass at any depth; false when
   * listClass could not be found or the type did not resolve.
   */
  static boolean isInheritor(final PsiClass listClass, final PsiClassType.ClassResolveResult classResolveResult) {
    final PsiClass element = classResolveResult.getElement();
    return listClass != null && (element == listClass || (element != null && element.isInheritor(listClass, true)));
  }
}
