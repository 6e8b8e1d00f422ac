/*
 * Inspects JPA persistence classes through UAST: entity listener classes must have a public no-arg
 * constructor, and any class whose role carries listener callbacks has those callback methods
 * checked. Callbacks are grouped by listener method type, so a type declared on several methods is
 * reported on each of them, with a fix that removes the annotation. Every callback must return
 * void, and parameters are checked one way for standalone listener classes and another way for
 * callbacks declared on the persistent class itself.
 */
package com.intellij.jpa.inspections

import com.intellij.codeInspection.ProblemsHolder
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethodContainer
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethodType
import com.intellij.jpa.JpaMessages
import com.intellij.jpa.highlighting.JpaHighlightingMessages
import com.intellij.jpa.highlighting.JpaInspectionUtil
import com.intellij.jpa.highlighting.RemoveQuickFix
import com.intellij.persistence.roles.PersistenceClassRole
import com.intellij.persistence.roles.PersistenceClassRoleEnum
import com.intellij.persistence.util.PersistenceCommonUtil
import com.intellij.psi.PsiType
import com.intellij.psi.util.PsiTypesUtil
import com.intellij.psi.util.TypeConversionUtil

import org.jetbrains.annotations.Nls
import org.jetbrains.uast.UClass
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.UastVisibility
import org.jetbrains.uast.anchorPsi

class JpaEntityListenerInspection : AbstractUastJpaInspection() {
  @Nls
  override fun getDisplayName(): String {
    return JpaMessages.message("inspection.jpa.entity.listener")
  }

  override fun getShortName(): String {
    return "JpaEntityListenerInspection"
  }

  override fun checkClass(aClass: UClass, role: PersistenceClassRole, holder: ProblemsHolder, isOnTheFly: Boolean) {
    if (role.type == PersistenceClassRoleEnum.ENTITY_LISTENER) {
      JpaInspectionUtil.checkNoArgConstructorExists(aClass, holder, UastVisibility.PUBLIC)
    }
    // Callbacks are checked when either the listener or the persistent object of the role exposes
    // listener methods, so entities with their own callbacks are covered as well as listener
    // classes.
    if (role.entityListener is EntityListenerMethodContainer || role.persistentObject is EntityListenerMethodContainer) {
      checkListenerMethods(aClass, role, holder)
    }
  }

  private fun checkListenerMethods(aClass: UClass, role: PersistenceClassRole, holder: ProblemsHolder) {
    val groupedMethods = JpaInspectionUtil.findEntityListenerMethods(aClass).grouping()
    groupedMethods.forEach { (type, methods) ->
      methods.forEach {
        // Every method in a group with more than one member is flagged, not only the extras: two
        // methods for the same type give two problems, and each still gets its signature check.
        if (methods.size > 1) {
          reportMultipleAnnotationsOfSameType(it, type, aClass, holder)
        }
        checkEntityListenerMethodSignature(it, role, holder)
      }
    }
  }

  private fun reportMultipleAnnotationsOfSameType(method: UMethod, type: EntityListenerMethodType, aClass: UClass, holder: ProblemsHolder) {
    // Without a source anchor nothing is reported; the quick fix targets this type's annotation on
    // the method, which may not be found.
    method.anchorPsi?.let {
      holder.registerProblem(it,
                             JpaHighlightingMessages.message("more.than.one.method.defined.for.entity.listener.method.type", type.typeName, aClass.javaPsi.name),
                             RemoveQuickFix(method.findAnnotation(type.methodAnnotation)?.javaPsi))
    }
  }

  private fun checkEntityListenerMethodSignature(uMethod: UMethod, role: PersistenceClassRole, holder: ProblemsHolder) {
    JpaInspectionUtil.checkMethodReturnType(uMethod, holder, PsiType.VOID)
    if (role.type == PersistenceClassRoleEnum.ENTITY_LISTENER) {
      // Model browser for the role's facet and persistence unit, used below to accept only roles
      // that belong to this unit.
      val definedClasses = PersistenceCommonUtil.createFacetAndUnitModelBrowser(role.facet, role.persistenceUnit, null)
      val parameterType = PsiType.getJavaLangObject(uMethod.javaPsi.manager, uMethod.javaPsi.resolveScope) as PsiType
      val params = uMethod.uastParameters
      // A single parameter assignable to Object whose erased class is an entity or mapped
      // superclass of this unit ends the check without a report; erasure lets a parameterized type
      // resolve to its plain class. Any other parameter list falls through to the parameter check
      // with Object as the expected type.
      if (params.size == 1 && TypeConversionUtil.isAssignable(parameterType, params[0].type)) {
        val p = PsiTypesUtil.getPsiClass(TypeConversionUtil.erasure(params[0].type))
        PersistenceCommonUtil.getPersistenceRoles(p).any {
          if (definedClasses.acceptsRole(it)) {
            (it.type == PersistenceClassRoleEnum.ENTITY) || (it.type == PersistenceClassRoleEnum.MAPPED_SUPERCLASS)
          }
          else {
            false
          }
        }.let {
          if (it) {
            return
          }
        }
      }
      JpaInspectionUtil.checkMethodParameters(uMethod, holder, parameterType)
    }
    else {
      // Callbacks declared on the persistent class itself get the parameter check with no expected
      // type.
      JpaInspectionUtil.checkMethodParameters(uMethod, holder)
    }
  }
}
