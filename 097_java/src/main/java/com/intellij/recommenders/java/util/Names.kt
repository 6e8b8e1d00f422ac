/*
 * Converts IntelliJ PSI methods, types, classes and fields into JVM-style names, and pairs type
 * names with module revision coordinates. Class names become "L" plus the slash-separated JVM
 * class name, arrays prefix one "[" per dimension, and primitives use their binary name. Method
 * and field names are built only when the declaring class and every involved type resolve;
 * otherwise null is returned.
 */
package com.intellij.recommenders.java.util

import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiArrayType
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiField
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiPrimitiveType
import com.intellij.psi.PsiType
import com.intellij.psi.PsiTypeParameter
import com.intellij.psi.util.ClassUtil
import com.intellij.recommenders.java.resolver.ModuleRevisionIdService
import com.jetbrains.recommenders.java.commons.names.IFieldName
import com.jetbrains.recommenders.java.commons.names.IMethodName
import com.jetbrains.recommenders.java.commons.names.IName
import com.jetbrains.recommenders.java.commons.names.ITypeName
import com.jetbrains.recommenders.java.commons.names.VmFieldName
import com.jetbrains.recommenders.java.commons.names.VmMethodName
import com.jetbrains.recommenders.java.commons.names.VmTypeName

/**
 * Dispatches on the element's kind; a null receiver or any other element kind yields null.
 */
fun PsiElement?.toName(): IName? {
    return when (this) {
        is PsiMethod -> toMethodName()
        is PsiType -> toTypeName()
        is PsiClass -> toTypeName()
        is PsiField -> toFieldName()
        else -> null
    }
}

fun PsiTypeParameter?.toTypeName(): ITypeName? {
    this ?: return null
    // A type parameter without bounds is named as Object; otherwise the name of its superClass is
    // used.
    if (bounds.isEmpty()) return VmTypeName.OBJECT
    return this.superClass.toTypeName()
}
fun PsiClass?.toTypeName(): ITypeName? {
    this ?: return null
    // For example, a JVM class name of java.util.Map$Entry becomes "Ljava/util/Map$Entry", with no
    // trailing semicolon.
    return ClassUtil.getJVMClassName(this)?.replace('.', '/')?.let { ITypeName.of("L$it") }
}
fun PsiClassType.toTypeName(): ITypeName? {
    // The type parameter branch must come first because a PsiTypeParameter is also a PsiClass; an
    // unresolvable type gives null.
    return when (val clazz = resolve()) {
        is PsiTypeParameter -> clazz.toTypeName()
        is PsiClass -> clazz.toTypeName()
        else -> null
    }
}
fun PsiPrimitiveType.toTypeName(): ITypeName {
    return ITypeName.of(kind.binaryName)
}
fun PsiArrayType.toTypeName(): ITypeName? {
    // For int[][], two "[" are prefixed to the innermost component name "I", giving "[[I".
    val arrayDimensions = "[".repeat(arrayDimensions)
    return deepComponentType.toTypeName()?.let { VmTypeName.of("$arrayDimensions$it") }
}

fun PsiType?.toTypeName(): ITypeName? {
    return when (this) {
        is PsiPrimitiveType -> this.toTypeName()
        is PsiArrayType -> this.toTypeName()
        is PsiClassType -> this.toTypeName()
        else -> null
    }
}

fun PsiMethod.toMethodName(): IMethodName? {
    // Only a method whose direct parent is a class gets a declaring type.
    val declaringType = (this.parent as? PsiClass)?.toTypeName()
    // A missing return type means void; an unresolvable one yields no name
    val returnType = if (this.returnType == null) VmTypeName.VOID else this.returnType.toTypeName()
    // Parameter types that cannot be named are dropped here, so the size comparison below detects
    // them.
    val parameterTypes = this.parameterList.parameters.map { it.type.toTypeName() }.filterNotNull()
    // Every parameter type must resolve
    return if (declaringType != null && returnType != null && parameterTypes.size == this.parameters.size) {
        VmMethodName.of(name, declaringType, parameterTypes, returnType)
    } else {
        null
    }
}
fun PsiField.toFieldName(): IFieldName? {
    val fieldType = this.type.toTypeName()
    val declaringType = (this.parent as? PsiClass)?.toTypeName()
    // Both the field type and the declaring class must resolve to a name.
    return if (fieldType != null && declaringType != null) {
        VmFieldName.of(declaringType, this.name, fieldType)
    } else {
        null
    }

}

fun PsiClass.toModuleRevisionId() = ModuleRevisionIdService.getInstance().resolveModuleRevisionId(this)
/**
 * Needs both a type name and a module revision id, and copies the group, module and revision into
 * the result.
 */
fun PsiType.toResolvedType() : ResolvedTypeName? {
    val typeName = this.toTypeName()
    val mrid = ModuleRevisionIdService.getInstance().resolveModuleRevisionId(this)
    if(mrid != null && typeName != null){
        return ResolvedTypeName(typeName,mrid.group,mrid.module,mrid.revision)
    }else{
        return null
    }
}
/**
 * Same as the PsiType variant, but resolves the module revision from the class itself.
 */
fun PsiClass.toResolvedType() : ResolvedTypeName? {
    val typeName = this.toTypeName()
    val mrid = ModuleRevisionIdService.getInstance().resolveModuleRevisionId(this)
    if(mrid != null && typeName != null){
        return ResolvedTypeName(typeName,mrid.group,mrid.module,mrid.revision)
    }else{
        return null
    }
}
fun PsiType.toModuleRevisionId() = ModuleRevisionIdService.getInstance().resolveModuleRevisionId(this)
/**
 * Builds the class's type with the element factory of the class's own project.
 */
fun PsiClass.toPsiType() : PsiType {
    val f = JavaPsiFacade.getInstance(project)
    return f.elementFactory.createType(this)
}
