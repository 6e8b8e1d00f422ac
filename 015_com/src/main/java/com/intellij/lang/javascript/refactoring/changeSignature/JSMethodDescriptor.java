/*
 * Describes a JavaScript function for the change-signature refactoring. It exposes the function's
 * name, parameters, return type and visibility, and reports which of these may be edited; the
 * answers depend on whether the dialect is ActionScript, ECMAScript 6 or typed. Name, parameters
 * and return type come from the function itself. Visibility and attribute lookups go through the
 * member obtained from the function at construction. The static getParameters overloads turn
 * parameter elements into JSParameterInfo objects that carry each parameter's position, its old
 * modifier text and any type override matched by name.
 */
package com.intellij.lang.javascript.refactoring.changeSignature;

import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.util.JSClassUtils;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.changeSignature.MethodDescriptor;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSMethodDescriptor implements MethodDescriptor<JSParameterInfo, String> {
  protected final JSFunction myMethod;
  protected final boolean myForceConstructor;
  /**
   * Member obtained from the function; it is used for the containing-class check and is preferred
   * as the owner of the attribute list.
   */
  private final JSQualifiedNamedElement myMember;

  public JSMethodDescriptor(@NotNull JSFunction method, boolean forceConstructor) {
    myMethod = method;
    myMember = JSChangeSignatureUtil.getMemberFromFunction(method);
    myForceConstructor = forceConstructor;
  }

  @Override
  public String getName() {
    return StringUtil.notNullize(myMethod.getName());
  }

  @Override
  @NotNull
  public List<JSParameterInfo> getParameters() {
    return getParameters(myMethod);
  }

  public String getReturnType() {
    JSType returnType = myMethod.getReturnType();
    // A function with no return type yields an empty string, not null.
    return StringUtil.notNullize(returnType != null ? returnType.getResolvedTypeText() : null);
  }

  @Override
  public int getParametersCount() {
    final JSParameterList parameterList = myMethod.getParameterList();
    // A function without a parameter list counts as having zero parameters.
    return parameterList == null ? 0 : parameterList.getParameters().length;
  }

  @Override
  @NotNull
  public String getVisibility() {
    // Outside ActionScript the reported visibility is always PACKAGE_LOCAL, whatever the
    // attributes say.
    if (!isActionScript()) {
      return JSAttributeList.AccessType.PACKAGE_LOCAL.name();
    }
    return getVisibilityImpl(JSAttributeList.AccessType.PACKAGE_LOCAL);
  }

  /**
   * Starts from the attribute list's access type, or the given default if there is none. Class
   * members whose visibility cannot be changed, such as interface members, are forced to PUBLIC.
   * Otherwise a constructor function keeps only PUBLIC or PACKAGE_LOCAL: a PRIVATE constructor
   * function is reported as "PUBLIC".
   */
  protected final String getVisibilityImpl(JSAttributeList.AccessType defaultAccessType) {
    final JSAttributeList attributeList = getAttributeList();
    JSAttributeList.AccessType accessType = attributeList != null? attributeList.getAccessType() : defaultAccessType;
    if (!canChangeVisibility() && isClassMember()) {
      if (accessType != JSAttributeList.AccessType.PUBLIC) accessType = JSAttributeList.AccessType.PUBLIC;
    }
    else if (JSResolveUtil.isConstructorFunction(myMethod)) { // constructor function
      if (accessType != JSAttributeList.AccessType.PUBLIC &&
          accessType != JSAttributeList.AccessType.PACKAGE_LOCAL) accessType = JSAttributeList.AccessType.PUBLIC;
    }
    return accessType.name();
  }

  public List<JSAttributeList.AccessType> getPossibleVisibility() {
    if (myMethod.isConstructor()) {
      // Constructors are offered only the two access types that getVisibilityImpl leaves for
      // constructor functions; the force flag is not consulted here.
      return ContainerUtil.newArrayList(JSAttributeList.AccessType.PUBLIC, JSAttributeList.AccessType.PACKAGE_LOCAL);
    }
    return ContainerUtil.newArrayList(
      JSAttributeList.AccessType.PRIVATE,
      JSAttributeList.AccessType.PACKAGE_LOCAL,
      JSAttributeList.AccessType.PROTECTED,
      JSAttributeList.AccessType.PUBLIC
    );
  }

  public boolean isConstructor() {
    // The force flag lets a caller treat the function as a constructor, which blocks renaming and
    // return-type edits.
    return myForceConstructor || myMethod.isConstructor();
  }

  @Override
  @NotNull
  public JSFunction getMethod() {
    return myMethod;
  }

  @Override
  public boolean canChangeVisibility() {
    if (!isActionScript()) return false;
    return canChangeVisibilityImpl();
  }

  public boolean resolveTypes() {
    return isActionScript();
  }

  protected final boolean canChangeVisibilityImpl() {
    // Only members of a class that is not an interface qualify, so top-level functions and
    // interface members do not.
    JSClass clazz = JSUtils.getMemberContainingClass(myMember);
    return clazz != null && !clazz.isInterface();
  }

  @Override
  public boolean canChangeParameters() {
    // Getters keep their parameter list fixed.
    return !myMethod.isGetProperty();
  }

  @Override
  @NotNull
  public ReadWriteOption canChangeReturnType() {
    // Only non-constructor ActionScript functions get an editable return type, and setters get it
    // read-only.
    if (!isConstructor() && isActionScript()) {
      return myMethod.isSetProperty() ? ReadWriteOption.Read : ReadWriteOption.ReadWrite;
    }
    return ReadWriteOption.None;
  }

  boolean isActionScript() {
    return DialectDetector.isActionScript(myMethod);
  }

  boolean isTypeScript() {
    return DialectDetector.isTypeScript(myMethod);
  }

  boolean isEcmaScript6() {
    DialectOptionHolder holder = DialectDetector.dialectOfElement(myMethod);
    // When no dialect is detected, the function counts as not ECMAScript 6.
    return holder != null && holder.isECMA6;
  }

  @Nullable
  DialectOptionHolder dialect() {
    return DialectDetector.dialectOfElement(myMethod);
  }

  boolean canHaveOptional() {
    // This is the exact negation of canHaveInitializers, so every function allows either optional
    // markers or initializers, never both.
    return !isActionScript() && !isEcmaScript6();
  }

  boolean canHaveType() {
    DialectOptionHolder holder = DialectDetector.dialectOfElement(myMethod);
    // Types are allowed only when the detected dialect reports the TYPES feature; with no dialect,
    // none are allowed.
    return holder != null && holder.hasFeature(JSLanguageFeature.TYPES);
  }

  boolean canHaveInitializers() {
    return isActionScript() || isEcmaScript6();
  }

  /**
   * Builds the declaration head from the prefix, accessor keyword and name. For example, a getter
   * "foo" outside an ES6 class gives "function get foo", the same getter inside an ES6 class gives
   * " get foo" with a leading space, and an ordinary ES6 class method gives just "foo".
   */
  String getFunctionNameWithKeyword(String methodName) {
    final StringBuilder buffer = new StringBuilder();
    buffer.append(getFunctionPrefix());
    if (getMethod().isGetProperty()) {
      buffer.append(" get");
    } else if (getMethod().isSetProperty()) {
      buffer.append(" set");
    }
    // The separator is added only when a prefix or accessor keyword was written, so a bare class
    // method gets no leading space.
    if (buffer.length() > 0) {
      buffer.append(" ");
    }
    if (StringUtil.isNotEmpty(methodName)) {
      buffer.append(methodName);
    }
    return buffer.toString();
  }

  protected String getFunctionPrefix() {
    // Members of ES6 class implementations are written without the "function" keyword.
    return JSClassUtils.isES6ClassImplementation(myMethod) && isClassMember() ? "" : "function";
  }

  @Nullable
  JSLanguageDialect getFileLanguage() {
    return DialectDetector.languageDialectOfElement(myMethod);
  }

  @Override
  public boolean canChangeName() {
    if (myMethod instanceof JSFunctionExpression) {
      PsiElement parent = myMethod.getParent();
      // A function expression can be renamed only when a variable, assignment, property or export
      // default binds it. Because && binds tighter than ||, the non-null name check applies only
      // to the export default case.
      return parent instanceof JSVariable ||
             parent instanceof JSAssignmentExpression ||
             parent instanceof JSProperty ||
             parent instanceof ES6ExportDefaultAssignment &&
             myMethod.getName() != null;
    }
    // Constructors, including forced ones, cannot be renamed.
    return !isConstructor();
  }

  protected boolean isClassMember() {
    return JSUtils.getMemberContainingClass(myMember) != null;
  }

  @Nullable
  public JSAttributeList getAttributeList() {
    // The member's attribute list is used when the member owns one; otherwise the function's own
    // list is used.
    final JSAttributeListOwner element = myMember instanceof JSAttributeListOwner ? (JSAttributeListOwner)myMember : myMethod;
    return element.getAttributeList();
  }

  @NotNull
  public static List<JSParameterInfo> getParameters(JSFunction method) {
    return getParameters(method, Collections.emptyMap());
  }

  @NotNull
  public static List<JSParameterInfo> getParameters(@NotNull JSFunction method, @NotNull Map<String, String> typeOverrides) {
    return getParameters(method.getParameters(), typeOverrides);
  }

  @NotNull
  public static List<JSParameterInfo> getParameters(final JSParameterListElement @NotNull [] parameters, @NotNull Map<String, String> typeOverrides) {
    final ArrayList<JSParameterInfo> result = new ArrayList<>();
    for (int i = 0; i < parameters.length; i++) {
      final JSParameterListElement parameter = parameters[i];
      // The index records the parameter's original position, which the refactoring needs to map
      // old parameters to new ones.
      final JSParameterInfo info = JSParameterInfo.build(parameter, i);
      if (parameter instanceof JSParameter) {
        setOldModifiersText(info, ((JSParameter)parameter).getAttributeList());
      }

      // Overrides are keyed by parameter name and replace the type text that build produced.
      String overridden = typeOverrides.get(parameter.getName());
      if (overridden != null) info.setTypeText(overridden);
      result.add(info);
    }
    return result;
  }

  /**
   * Only explicit access is considered. For example, readonly with no access keyword gives "public
   * readonly", and an explicit protected gives "protected". With neither an access keyword nor
   * readonly, no old modifiers are set.
   */
  private static void setOldModifiersText(JSParameterInfo info, JSAttributeList list) {
    if (list == null) return;
    boolean isReadonly = list.hasModifier(JSAttributeList.ModifierType.READONLY);
    final JSAttributeList.AccessType accessType = list.getExplicitAccessType();
    String readonlyPostfix = isReadonly? " readonly":"";
    if (accessType == JSAttributeList.AccessType.PRIVATE) {
      info.setOldModifiers("private" + readonlyPostfix);
    }
    else if (accessType == JSAttributeList.AccessType.PROTECTED) {
      info.setOldModifiers("protected" + readonlyPostfix);
    }
    else if (accessType == JSAttributeList.AccessType.PUBLIC || isReadonly) {
      info.setOldModifiers("public" + readonlyPostfix);
    }
  }
}
