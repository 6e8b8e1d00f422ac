/*
 * Classifies a PSI element from JavaScript, TypeScript, ActionScript, ES6 module or XML code into
 * a fixed set of named-element kinds, each paired with a property key in the JavaScript message
 * bundle that names a human-readable term. The static kind method runs one ordered chain of type
 * checks. For parameters, variables, functions and classes it also looks at modifiers, const-ness,
 * accessor flags, the enclosing parent and the file's module status. Because the chain is ordered,
 * an element matching several types gets the kind of the earliest branch. Anything unmatched
 * yields UNKNOWN.
 */
package com.intellij.lang.javascript.presentable;

import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6ExportedDefaultBinding;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.ecmascript6.psi.impl.ES6NamespaceExportImpl;
import com.intellij.lang.ecmascript6.resolve.ES6ImportHandler;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSDestructuringArrayRestElement;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSLabeledStatement;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.ES6Decorator;
import com.intellij.lang.javascript.psi.ecma6.ES6DecoratorDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptGenericOrMappedTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptGlobalModuleExportDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecmal4.JSAttribute;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeNameValuePair;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSNamespaceDeclaration;
import com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSPackageWrapper;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTag;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTagValue;
import com.intellij.lang.javascript.psi.resolve.ActionScriptResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.typescript.psi.TypeScriptEntityName;
import com.intellij.lang.typescript.psi.TypeScriptExternalModuleReference;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlToken;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Each constant carries only its bundle key; the enum keeps no other state, so comparing kinds is
 * plain enum identity.
 */
public enum JSNamedElementKind {

  PARAMETER("javascript.language.term.parameter"),
  LOCAL_VAR("javascript.language.term.local.variable"),
  VAR("javascript.language.term.variable"),
  FIELD("javascript.language.term.field"),
  CONSTANT("javascript.language.term.const"),
  CONSTANT_FIELD("javascript.language.term.const.field"),
  READONLY_FIELD("javascript.language.term.readonly.field"),
  METHOD("javascript.language.term.method"),
  CONSTRUCTOR("javascript.language.term.constructor"),
  CLASS("javascript.language.term.class"),
  /**
   * The AS_INNER_* kinds are produced only for symbols that ActionScriptResolveUtil reports as
   * file-local.
   */
  AS_INNER_CLASS("javascript.language.term.inner.class"),
  INTERFACE("javascript.language.term.interface"),
  AS_INNER_INTERFACE("javascript.language.term.inner.interface"),
  ENUM("javascript.language.term.enum"),
  TYPE_ALIAS("javascript.language.term.type.alias"),
  DEFINITION("javascript.language.term.definition"),
  PROPERTY("javascript.language.term.property"),
  DESTRUCTURING_PROPERTY("javascript.language.term.destructuring.property"),
  NAMESPACE("javascript.language.term.namespace"),
  MODULE("javascript.language.term.module"),
  FUNCTION("javascript.language.term.function"),
  AS_INNER_FUNCTION("javascript.language.term.inner.function"),
  MODULE_REFERENCE("javascript.language.term.external.module.reference"),
  ES6_IMPORT_SPECIFIER("javascript.language.term.import.specifier"),
  ES6_DEFAULT_IMPORT("javascript.language.term.imported.default.binding"),
  ES6_NAMESPACE_IMPORT("javascript.language.term.namespace.import"),
  ES6_EXPORT_SPECIFIER("javascript.language.term.export.specifier"),
  ES6_DEFAULT_EXPORT("javascript.language.term.default.export"),
  ES6_EXPORT_BINDING("javascript.language.term.exported.default.binding"),
  ES6_NAMESPACE_EXPORT("javascript.language.term.namespace.export"),
  XML_ATTRIBUTE_VALUE("javascript.language.term.attribute.value"),
  XML_TAG("javascript.language.term.tag"),
  LABEL("javascript.language.term.label"),
  PACKAGE("javascript.language.term.package"),
  JSDOC_TAG("javascript.language.term.jsdoc.tag"),
  TS_IMPORT("javascript.language.term.import.statement"),
  TYPE_PARAMETER("javascript.language.term.type.parameter"),
  TYPE_NAME("javascript.language.term.entity.name"),
  FILE("javascript.language.term.file"),
  JS_ATTRIBUTE("javascript.language.term.attribute"),
  DECORATOR("javascript.language.term.decorator"),
  /**
   * UNKNOWN is the fallback of kind and uses a key under the javascript.kind prefix, unlike every
   * other constant here.
   */
  UNKNOWN("javascript.kind.unknown");

  /**
   * Set once by the constructor and never changed; the annotation lets tooling check that the
   * string exists in the bundle.
   */
  @PropertyKey(resourceBundle = "messages.JavaScriptBundle")
  private final String myHumanReadableKey;

  JSNamedElementKind(@PropertyKey(resourceBundle = "messages.JavaScriptBundle") String key) {
    myHumanReadableKey = key;
  }

  /**
   * Returns the bundle key itself, not localized text, hence NonNls.
   */
  @NotNull
  @NonNls
  public String humanReadableKey() {
    return myHumanReadableKey;
  }

  /**
   * Never returns null; ends in UNKNOWN when no branch matches.
   */
  @NotNull
  public static JSNamedElementKind kind(@NotNull PsiElement element) {
    // Implicit elements are mapped by their declared Type rather than by their PSI class.
    if (element instanceof JSImplicitElement) {
      JSImplicitElement.Type type = ((JSImplicitElement)element).getType();
      switch (type) {
        case Function:
          return FUNCTION;
        case Method:
          return METHOD;
        case Class:
          return CLASS;
        case Interface:
          return INTERFACE;
        case Namespace:
          return NAMESPACE;
        case Property:
          return PROPERTY;
        case Variable:
          return VAR;
        case Tag:
          return XML_TAG;
        default:
          // With assertions disabled an unlisted type does not return here but falls through to
          // the instanceof chain below.
          assert false : "find usages type is not provided for implicit element with type " + type;
      }
    }
    if (element instanceof JSParameter) {
      // An invalid parameter is reported as a plain parameter without its modifiers being
      // inspected.
      if (!element.isValid()) return PARAMETER;
      // Readonly wins over an access modifier. A parameter declared private readonly x yields
      // READONLY_FIELD, private x yields FIELD, and a bare x yields PARAMETER.
      return JSPsiImplUtils.hasModifier(((JSParameter)element), JSAttributeList.ModifierType.READONLY) ? READONLY_FIELD : JSPsiImplUtils
        .getExplicitAccessType(((JSParameter)element)) != null ? FIELD : PARAMETER;
    }
    else if (element instanceof JSDestructuringArrayRestElement) {
      // This branch precedes the JSVariable one, so a destructuring rest element always gets VAR
      // whatever the variable rules would give.
      return VAR;
    }
    else if (element instanceof JSVariable) {
      if (!element.isValid()) return VAR;
      final PsiElement parent = JSResolveUtil.findParent(element);
      final boolean clazzMember = parent instanceof JSClass;
      // A const class member is CONSTANT_FIELD in ActionScript and READONLY_FIELD in other
      // dialects; a const outside a class is CONSTANT.
      if ((((JSVariable)element)).isConst()) {
        return clazzMember ?
               (DialectDetector.isActionScript(element) ? CONSTANT_FIELD : READONLY_FIELD)
               : CONSTANT;
      }
      if (clazzMember) return FIELD;
      // LOCAL_VAR needs all four conditions: the parent is not a package statement, the symbol is
      // not ActionScript file-local, it is not exported by name or as default, and the parent is
      // not a file or is a module file. A top-level var in a file with module status NONE is VAR;
      // the same var in a module file is LOCAL_VAR unless exported.
      return !(parent instanceof JSPackageStatement) &&
             !ActionScriptResolveUtil.isFileLocalSymbol(element) &&
             !ES6ImportHandler.isExportedWithNameOrDefault(element) &&
             (!(parent instanceof JSFile) || ((JSFile)parent).getModuleStatus() != JSFile.ModuleStatus.NONE) ? LOCAL_VAR : VAR;
    }
    else if (element instanceof JSFunction) {
      // Tested before the validity check, so a decorator declaration is DECORATOR even when
      // invalid.
      if (element instanceof ES6DecoratorDeclaration) {
        return DECORATOR;
      }
      if (!element.isValid()) return FUNCTION;
      // Accessors are tested before constructor and class membership, so a getter or setter inside
      // a class yields PROPERTY, never METHOD.
      if (((JSFunction)element).isGetProperty() || ((JSFunction)element).isSetProperty()) return PROPERTY;
      if (((JSFunction)element).isConstructor()) return CONSTRUCTOR;
      final PsiElement parent = JSResolveUtil.findParent(element);
      final boolean clazzMember = parent instanceof JSClass;
      // A function whose parent is a class is METHOD; otherwise ActionScript file-local functions
      // get AS_INNER_FUNCTION and the rest FUNCTION.
      return clazzMember ? METHOD : (ActionScriptResolveUtil.isFileLocalSymbol(element) ? AS_INNER_FUNCTION : FUNCTION);
    }
    else if (element instanceof TypeScriptEnum) {
      return ENUM;
    }
    else if (element instanceof TypeScriptTypeAlias) {
      return TYPE_ALIAS;
    }
    else if (element instanceof JSClass) {
      if (!element.isValid()) return CLASS;
      // Interface versus class is decided by isInterface in both the file-local and the ordinary
      // case.
      if (ActionScriptResolveUtil.isFileLocalSymbol(element)) return ((JSClass)element).isInterface() ? AS_INNER_INTERFACE : AS_INNER_CLASS;
      return ((JSClass)element).isInterface() ? INTERFACE : CLASS;
    }
    else if (element instanceof JSNamespaceDeclaration || element instanceof TypeScriptModule || element instanceof TypeScriptGlobalModuleExportDeclaration) {
      // Only an external TypeScript module is MODULE. Internal modules, namespace declarations and
      // global module export declarations all fall to NAMESPACE.
      if (element instanceof TypeScriptModule && ((TypeScriptModule)element).isExternal()) {
        return MODULE;
      }

      return NAMESPACE;
    }
    else if (element instanceof JSProperty || element instanceof TypeScriptPropertySignature) {
      return PROPERTY;
    }
    else if (element instanceof JSDestructuringProperty) {
      return DESTRUCTURING_PROPERTY;
    }
    else if (element instanceof JSDefinitionExpression) {
      return DEFINITION;
    }
    else if (element.getParent() instanceof ES6ExportDefaultAssignment || element instanceof ES6ExportDefaultAssignment) {
      return ES6_DEFAULT_EXPORT;
    }
    else if (element instanceof XmlTag) {
      return XML_TAG;
    }
    else if (element instanceof XmlToken) {
      // Every XmlToken reaching this point is reported as an attribute value, whatever its token
      // type.
      return XML_ATTRIBUTE_VALUE;
    }
    else if (element instanceof TypeScriptExternalModuleReference) {
      return MODULE_REFERENCE;
    }
    else if (element instanceof ES6ImportedBinding) {
      // The same binding class covers both import shapes; isNamespaceImport separates the
      // namespace form from the default one.
      return ((ES6ImportedBinding)element).isNamespaceImport() ? ES6_NAMESPACE_IMPORT : ES6_DEFAULT_IMPORT;
    }
    else if (element instanceof ES6ImportSpecifier ||
             element instanceof ES6ImportSpecifierAlias) {
      return ES6_IMPORT_SPECIFIER;
    }
    else if (element instanceof ES6ExportSpecifier ||
             element instanceof ES6ExportSpecifierAlias) {
      return ES6_EXPORT_SPECIFIER;
    }
    else if (element instanceof ES6NamespaceExportImpl) {
      return ES6_NAMESPACE_EXPORT;
    }
    else if (element instanceof ES6ExportedDefaultBinding) {
      return ES6_EXPORT_BINDING;
    }
    else if (element instanceof JSDocTag || element instanceof JSDocTagValue) {
      // A JSDoc tag and its value share one kind.
      return JSDOC_TAG;
    }
    else if (element instanceof TypeScriptImportStatement) {
      return TS_IMPORT;
    }
    else if (element instanceof TypeScriptGenericOrMappedTypeParameter) {
      return TYPE_PARAMETER;
    }
    else if (element instanceof TypeScriptEntityName) {
      return TYPE_NAME;
    }
    else if (element instanceof JSFile) {
      return FILE;
    }
    else if (element instanceof JSPackageWrapper || element instanceof JSPackageStatement) {
      return PACKAGE;
    }
    else if ((element instanceof JSAttribute) || (element instanceof JSAttributeNameValuePair)) {
      return JS_ATTRIBUTE;
    }
    else if (element instanceof ES6Decorator) {
      // Decorator usages and the declarations handled in the JSFunction branch both map to
      // DECORATOR.
      return DECORATOR;
    }
    else if (element instanceof JSLabeledStatement) {
      return LABEL;
    }
    // Reached by any element that no branch above matched, and by implicit elements of an unlisted
    // type when assertions are off.
    return UNKNOWN;
  }
}
