/*
 * Static checks for EJB inspections. Each public method tests one structural rule on a PSI class,
 * method or field: its supertype, a modifier, a thrown exception, its return type, its parameters,
 * a constructor or whether it is an interface. On failure it registers a problem on the given
 * ProblemsHolder with a message from EjbHighlightingBundle, usually with a quick fix. Classes
 * named by string are resolved through checkClassAvailable, which also reports a missing java. or
 * javax. class as an unlinked library. Problems are anchored on the narrowest element found,
 * falling back to the name identifier or the class declaration range.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeInsight.daemon.impl.analysis.HighlightNamesUtil;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingBundle;
import com.intellij.codeInsight.intention.QuickFixFactory;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRoleEnum;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.module.JavaeeLibrariesUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiReferenceList;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class EjbHighlightUtil {
  /**
   * Written to only when parsing a return type in checkMethodReturns throws
   * IncorrectOperationException.
   */
  private static final Logger LOG = Logger.getInstance("#EjbHighlightUtil");

  /**
   * Only the start is anchored, so any qualified name beginning with one of these prefixes
   * matches; java.lang.ThreadGroup matches through the java.lang.Thread entry, for example.
   */
  @NonNls
  public static final String ILLEGAL_CLASSES_PATERN = "^(java\\.io\\.File|java\\.awt|javax\\.swing|java\\.lang\\.reflect|java\\.security\\.Policy|java\\.security\\.Security|java\\.security\\.Provider|java\\.security\\.Signer|java\\.security\\.Identity|java\\.net\\.ServerSocket|java\\.lang\\.ClassLoader|java\\.lang\\.SecurityManager|java\\.lang\\.Thread).*$";

  @NonNls public static final String EJB_SELECT_METHOD_PREFIX = "ejbSelect";
  @NonNls public static final String EJB_FINDER_METHOD_PREFIX = "ejbFind";
  @NonNls public static final String FINALIZE_METHOD_NAME = "finalize";
  @NonNls public static final String CREATE_METHOD_SUFFIX = "Create";

  /**
   * Source text of a public no-arg ejbCreate method that declares javax.ejb.CreateException, in a
   * form that can be parsed into a method.
   */
  @NonNls public static final String EJB_CREATE_METHOD_TEMPLATE = "public void ejbCreate() throws javax.ejb.CreateException{}";

  @NonNls public static final String FIND_BY_PRIMKEY_METHOD = "findByPrimaryKey";
  @NonNls public static final String CREATE_METHOD = "create";
  @NonNls public static final String FIND_METHOD = "find";

  /**
   * Holds only static members, so it is never instantiated.
   */
  private EjbHighlightUtil() {
  }

  /**
   * Reports when deep inheritance from baseClass differs from shouldExtend. The problem is placed
   * on the extends list, then on the implements list, then on the class declaration range if both
   * are empty, and carries a fix that adds or removes the supertype.
   */
  public static void checkClassExtends(ProblemsHolder holder, PsiClass aClass, String baseClass, boolean shouldExtend) {
    PsiIdentifier identifier = aClass.getNameIdentifier();
    // Without a name identifier there is nothing to anchor checkClassAvailable's report to, so the
    // check is skipped.
    if (identifier == null) {
      return;
    }

    // A missing base class was already reported here as an unlinked library, so no inheritance
    // problem is added on top of it.
    PsiClass aBaseClass = checkClassAvailable(holder, identifier, baseClass);
    if (aBaseClass == null) {
      return;
    }

    if (aClass.isInheritor(aBaseClass, true) != shouldExtend) {
      PsiReferenceList extendsList = aClass.getExtendsList();
      // A class that extends nothing has an empty extends list, so the implements list becomes the
      // anchor instead.
      if (extendsList == null || extendsList.getReferenceElements().length == 0) extendsList = aClass.getImplementsList();
      assert extendsList != null;

      @NonNls String messageKey;

      if (aClass.isInterface()) {
        messageKey = shouldExtend ? "interface.should.extend" : "interface.should.not.extend";
      }
      else if (aBaseClass.isInterface() == aClass.isInterface()) {
        messageKey = shouldExtend ? "class.should.extend" : "class.should.not.extend";
      }
      else {
        messageKey = shouldExtend ? "class.should.implement" : "class.should.not.implement";
      }

      LocalQuickFix quickFix = QuickFixFactory.getInstance().createExtendsListFix(
        aClass,
        JavaPsiFacade.getInstance(aClass.getProject()).getElementFactory().createType(aBaseClass),
        shouldExtend);

      // An empty reference list has no text to highlight, so the class header range is used
      // instead.
      if (extendsList.getReferenceElements().length == 0) {
        holder.registerProblem(
          aClass, getClassDeclarationRange(aClass), EjbHighlightingBundle.message(messageKey, aClass.getName(), baseClass),
          quickFix
        );
      }
      else {
        holder.registerProblem(extendsList, EjbHighlightingBundle.message(messageKey, aClass.getName(), baseClass), quickFix);
      }
    }
  }

  @Nullable
  public static PsiClass checkClassAvailable(ProblemsHolder holder, PsiElement context, String baseClass) {
    // allScope also covers libraries, so a class is found if any module or library in the project
    // provides it.
    PsiClass aClass = JavaPsiFacade.getInstance(context.getProject()).findClass(baseClass, GlobalSearchScope.allScope(context.getProject()));
    // Only platform-style names are reported; other missing names just return null without a
    // problem.
    if (aClass == null && (baseClass.startsWith("java.") || baseClass.startsWith("javax."))) {
      final Module module = ModuleUtilCore.findModuleForPsiElement(context);
      LocalQuickFix[] quickFixes;
      // The add-library fix is offered only for javax. names in a module that has a Java EE facet;
      // java. names and facet-less modules get no fix.
      if (module != null && JavaeeFacetUtil.getInstance().getAllJavaeeFacets(module).length > 0 && baseClass.startsWith("javax.")) {
        quickFixes =
        new LocalQuickFix[]{JavaeeLibrariesUtil.createAddJavaeeLibraryQuickFix(module, J2EEBundle.message("inspection.ejb.display.name"))};
      }
      else {
        quickFixes = LocalQuickFix.EMPTY_ARRAY;
      }
      holder.registerProblem(context, EjbHighlightingBundle.message("ejb.library.not.linked", baseClass),
                             quickFixes);
    }

    return aClass;
  }

  /**
   * Finds the throws entry that decides the rule, or null. An exact qualified-name match always
   * counts. When the exception is required, a broader declared type also satisfies it, so "throws
   * Exception" covers CreateException. When it is forbidden, a declared subclass also offends.
   * Unresolved entries are skipped. Returns null at once when the exception class cannot be found.
   */
  @Nullable
  private static PsiJavaCodeReferenceElement findMethodThrowsElement(ProblemsHolder holder,
                                                                    PsiMethod method,
                                                                    String exception,
                                                                    boolean shouldHave) {
    PsiClass targetException = checkClassAvailable(holder, method.getNameIdentifier(), exception);

    if (targetException != null) {
      PsiElementFactory psiElementFactory = JavaPsiFacade.getInstance(method.getProject()).getElementFactory();

      for (PsiJavaCodeReferenceElement element : method.getThrowsList().getReferenceElements()) {
        PsiClassType classType = psiElementFactory.createType(element);
        PsiClass throwException = classType.resolve();
        if (throwException != null) {
          if (exception.equals(throwException.getQualifiedName())){
            return element;
          }
          if (shouldHave && targetException.isInheritor(throwException, true)){
            return element;
          }
          if (!shouldHave && throwException.isInheritor(targetException, true)) {
            return element;
          }
        }
      }
    }

    return null;
  }

  /**
   * Returns true when a problem was registered. A missing required exception is reported on the
   * method name. A forbidden one is reported on the throws entry that matched. If the exception
   * class itself cannot be found and shouldHave is true, the method is also reported as not
   * throwing it.
   */
  public static boolean checkMethodThrows(ProblemsHolder holder,
                                          PsiMethod method,
                                          String exception,
                                          boolean shouldHave) {
    PsiJavaCodeReferenceElement element = findMethodThrowsElement(holder, method, exception, shouldHave);
    final boolean doThrows = element != null;
    if (doThrows != shouldHave) {
      PsiElement context = element == null ? method.getNameIdentifier() : element;
      // The type is built from the qualified name in the method's resolve scope so the fix can be
      // created even from a plain string.
      PsiClassType type = JavaPsiFacade.getInstance(method.getProject()).getElementFactory().createTypeByFQClassName(exception, method.getResolveScope());
      holder.registerProblem(
        context,
        EjbHighlightingBundle.message(shouldHave ? "method.should.throw" : "method.should.not.throw", method.getName(), exception),
        QuickFixFactory.getInstance().createMethodThrowsFix(method, type, shouldHave, false));
      return true;
    }
    return false;
  }


  /**
   * Each allowed type may be a String, parsed in the method's context, or a PsiType. The method
   * passes silently on the first type equal to its return type. Otherwise it gets one return-type
   * fix per allowed type and a message listing them all. A parse failure is logged and no problem
   * is registered.
   */
  static void checkMethodReturns(ProblemsHolder holder, PsiMethod method, Object... returnTypes) {
    try {
      for (Object o : returnTypes) {
        PsiType type = o instanceof String ? JavaPsiFacade.getInstance(method.getProject()).getElementFactory()
          .createTypeFromText((String)o, method) : (PsiType)o;
        if (Comparing.equal(method.getReturnType(), type)) return;
      }
      PsiElement context = method.getReturnTypeElement();
      // Constructors have no return type element, so the name is highlighted instead.
      if (context == null) context = method.getNameIdentifier();

      final List<LocalQuickFix> quickFixes = new ArrayList<LocalQuickFix>();
      // Strings are parsed a second time here because the first loop keeps none of its types.
      for (Object o : returnTypes) {
        PsiType type = o instanceof String ? JavaPsiFacade.getInstance(method.getProject()).getElementFactory()
          .createTypeFromText((String)o, method) : (PsiType)o;
        quickFixes.add(QuickFixFactory.getInstance().createMethodReturnFix(method, type, false));
      }

      String message = EjbHighlightingBundle.message(
        returnTypes.length > 1?
          "method.should.return.one.of" : "method.should.return",
          method.getName(),
          getReturnTypesCommaSeparatedList(returnTypes)
      );
      if (context != null) {
        holder.registerProblem(context, message, quickFixes.toArray(LocalQuickFix.EMPTY_ARRAY));
      }
    }
    catch (IncorrectOperationException e) {
      LOG.error(e);
    }
  }

  /**
   * Quotes and joins the types, writing strings as given and PsiTypes in canonical text; for
   * {"int", a java.lang.String type} it yields 'int', 'java.lang.String'.
   */
  static String getReturnTypesCommaSeparatedList(Object[] returnTypes) {
    StringBuilder returnMessage = new StringBuilder();
    for(int i=0; i < returnTypes.length; i++) {
      Object o = returnTypes[i];
      if (i>0) returnMessage.append(", ");
      returnMessage.append("'");
      returnMessage.append(o instanceof String? o:((PsiType)o).getCanonicalText());
      returnMessage.append("'");
    }
    return returnMessage.toString();
  }

  /**
   * Compares parameters with the expected types by position and reports each mismatch on its
   * parameter, with a fix changing that type. Expected (A, B) against declared (A, C, D, E)
   * reports C as mismatched, then one "too many" problem whose fix removes D; E gets no problem of
   * its own.
   */
  public static void checkMethodParameters(ProblemsHolder holder, PsiMethod method, PsiType... types) {
    PsiParameter [] parameters = method.getParameterList().getParameters();

    for (int i = 0; i < parameters.length; i++) {
      PsiParameter parameter = parameters[i];
      PsiType parameterType = parameter.getType();

      if (i < types.length) {
        PsiType type = types[ i ];

        if (!parameterType.equals(type)) {
          holder.registerProblem(
            parameter,
            EjbHighlightingBundle.message("method.parameter.of.type.expected", method.getName(), type.getPresentableText()),
            QuickFixFactory.getInstance().createMethodParameterTypeFix(method, i, type, true)
          );
        }
      }
      else if (i == types.length) {
        holder.registerProblem(
          method.getParameterList(),
          EjbHighlightingBundle.message("method.too.many.parameters", method.getName(), types.length ),
          QuickFixFactory.getInstance().createRemoveUnusedParameterFix(parameter)
        );
      }
    }


    // Only the first missing expected type is reported. Expected (A, B) against declared (A) asks
    // for B at index 1.
    if (parameters.length < types.length) {
      holder.registerProblem(
        method.getParameterList(),
        EjbHighlightingBundle.message("method.parameter.of.type.expected", method.getName(), types[parameters.length].getPresentableText()),
        QuickFixFactory.getInstance().createMethodParameterTypeFix(method, parameters.length, types[parameters.length], true)
      );
    }
  }

  static void checkMethodReturns(ProblemsHolder holder, PsiMethod method, String returnType) {
    // Wrapping the value in Object[] makes the call pick the varargs overload rather than this
    // one, which would recurse forever.
    checkMethodReturns(holder, method, new Object[]{returnType});
  }

  static void checkMethodReturns(ProblemsHolder holder, PsiMethod method, PsiType returnType) {
    checkMethodReturns(holder, method, new Object[]{returnType});
  }

  /**
   * Classes without a modifier list are skipped. A forbidden modifier is highlighted on its
   * keyword; a missing one, having no keyword, is highlighted on the class declaration range.
   */
  public static void checkClassModifier(ProblemsHolder holder, PsiClass aClass, @PsiModifier.ModifierConstant String modifier, boolean shouldHave) {
    PsiModifierList modifierList = aClass.getModifierList();
    if (modifierList != null && modifierList.hasModifierProperty(modifier) != shouldHave) {
      PsiElement keyword = PsiUtil.findModifierInList(modifierList, modifier);

      String messageKey = getMessageKey(aClass.isInterface(), shouldHave);

      if (keyword != null) {
        holder.registerProblem(keyword,
                               EjbHighlightingBundle.message(messageKey, aClass.getName(), modifier),
                               QuickFixFactory.getInstance().createModifierListFix(aClass, modifier, shouldHave, false));
      }
      else {
        holder.registerProblem(aClass, getClassDeclarationRange(aClass),
                               EjbHighlightingBundle.message(messageKey, aClass.getName(), modifier),
                               QuickFixFactory.getInstance().createModifierListFix(aClass, modifier, shouldHave, false));
      }
    }
  }

  @NonNls
  private static String getMessageKey(boolean anInterface, boolean shouldHave) {
    if (anInterface) {
      return shouldHave ? "interface.should.have.modifier" : "interface.should.not.have.modifier";
    }
    else {
      return shouldHave ? "class.should.have.modifier" : "class.should.not.have.modifier";
    }
  }

  /**
   * Anchors on the modifier keyword when present. Otherwise it uses the name identifier if no
   * modifiers are written, since an empty modifier list has no text, or else the whole modifier
   * list.
   */
  public static void checkMethodModifier(ProblemsHolder holder, PsiMethod method, @PsiModifier.ModifierConstant String modifier, boolean shouldHave) {
    PsiModifierList modifierList = method.getModifierList();
    if (modifierList.hasModifierProperty(modifier) != shouldHave) {
      PsiElement context = PsiUtil.findModifierInList(modifierList, modifier);
      if (context == null) {
        context = modifierList.getTextLength() == 0 ? method.getNameIdentifier() : method.getModifierList();
      }
      holder.registerProblem(
        context,
        EjbHighlightingBundle.message(shouldHave ? "method.should.have.modifier" : "method.should.not.have.modifier", method.getName(), modifier),
        QuickFixFactory.getInstance().createModifierListFix(method, modifier, shouldHave, false)
      );
    }
  }

  /**
   * Same anchoring as checkMethodModifier, plus a guard for fields that have no modifier list.
   */
  public static void checkFieldModifier(ProblemsHolder holder, PsiField field, @PsiModifier.ModifierConstant String modifier, boolean shouldHave) {
    PsiModifierList modifierList = field.getModifierList();
    if (modifierList != null && modifierList.hasModifierProperty(modifier) != shouldHave) {
      PsiElement context = PsiUtil.findModifierInList(modifierList, modifier);
      if (context == null) {
        context = modifierList.getTextLength() == 0 ? field.getNameIdentifier() : field.getModifierList();
      }
      holder.registerProblem(
        context,
        EjbHighlightingBundle.message(shouldHave ? "field.should.have.modifier" : "field.should.not.have.modifier", field.getName(), modifier),
        QuickFixFactory.getInstance().createModifierListFix(field, modifier, shouldHave, false)
      );
    }
  }

  /**
   * The role's bean must be an EntityBean or the cast fails. It returns quietly when the CMR
   * field, its class or that class's qualified name cannot be found. Getter roles must return the
   * qualified type; setter roles must take exactly one parameter of that type. No quick fix is
   * offered, and other roles are ignored.
   */
  public static void checkCmrAccessorSignature(ProblemsHolder holder, PsiMethod method, EjbMethodRole methodRole) {
    EntityBean entityBean = (EntityBean)methodRole.getEnterpriseBean();

    CmrField cmrField = EjbUtil.findCmrField(entityBean, method);
    if (cmrField == null) return;

    PsiClass cmrType = EjbUtil.findClass(cmrField);
    if (cmrType == null) return;

    String type = cmrType.getQualifiedName();
    if (type == null) return;

    EjbMethodRoleEnum roleType = methodRole.getType();

    if (roleType == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_GETTER_IMPL ||
        roleType == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_GETTER_DECL) {
      checkMethodReturns(holder, method, type);
    }
    else if (roleType == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_SETTER_DECL ||
        roleType == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_SETTER_IMPL){
      PsiParameter [] parameters = method.getParameterList().getParameters();

      // equalsToText compares against the qualified name, so a parameter of another type with the
      // same simple name still fails.
      if (parameters.length != 1  || !parameters[0].getType().equalsToText(type)) {
        holder.registerProblem(
          parameters.length == 0 ? method.getNameIdentifier() : parameters[0].getTypeElement(),
          EjbHighlightingBundle.message("cmr.field.setter.should.have.parameter", type)
        );
      }
    }
  }

  /**
   * Passes if no constructors are declared or any declared one is public with no parameters.
   * Otherwise it reports on the class name, with a fix adding a default constructor; a class
   * without a name identifier is not reported.
   */
  public static void checkPublicNoArgsConstructorDefined(ProblemsHolder holder, PsiClass aClass) {
    PsiMethod [] constructors = aClass.getConstructors();
    if (constructors.length == 0) return; // ignore since we have an autogenerated noargs constructor

    for (PsiMethod method : constructors) {
      if (method.hasModifierProperty(PsiModifier.PUBLIC) && method.getParameterList().getParametersCount() == 0) {
        return; // ok, we have a public constructor with no parameters..
      }
    }
    PsiIdentifier identifier = aClass.getNameIdentifier();
    if (identifier != null) {
      holder.registerProblem(
        identifier,
        EjbHighlightingBundle.message("public.no.args.constructor.required", aClass.getName() ),
        QuickFixFactory.getInstance().createAddDefaultConstructorFix(aClass)
      );
    }
  }

  /**
   * Reports on the class declaration range when interface-ness differs from shouldBe, with a fix
   * converting between class and interface.
   */
  public static void checkClassIsInterface(ProblemsHolder holder, PsiClass aClass, boolean shouldBe) {
    if (shouldBe != aClass.isInterface()) {
      holder.registerProblem(
        aClass, getClassDeclarationRange(aClass),
        EjbHighlightingBundle.message(shouldBe ? "should.be.interface" : "should.not.be.interface", aClass.getName()),
        QuickFixFactory.getInstance().createMakeClassInterfaceFix(aClass, shouldBe)
      );
    }
  }

  /**
   * Returns true when the base class cannot be found, after checkClassAvailable has reported it on
   * the whole class, so callers don't add a second problem; otherwise checks deep inheritance.
   */
  public static boolean isInheritor(final ProblemsHolder holder, final PsiClass aClass, final String baseClass) {
    final PsiClass remoteClass = checkClassAvailable(holder, aClass, baseClass);
    return remoteClass == null || aClass.isInheritor(remoteClass, true);
  }

  /**
   * HighlightNamesUtil returns a file-absolute range, but registerProblem with an element expects
   * one relative to that element, so the class start is subtracted: a class starting at offset 100
   * whose header spans 120..140 yields 20..40.
   */
  public static TextRange getClassDeclarationRange(final PsiClass aClass) {
    return HighlightNamesUtil.getClassDeclarationTextRange(aClass).shiftRight(-aClass.getTextRange().getStartOffset());
  }

}
