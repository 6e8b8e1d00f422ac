/*
 * Maps completion contexts to CompletionOnKind and offers small checks on lookup elements and
 * expected types, plus a shared key and recommender.
 */
@file:JvmName("MlCompletionFeatureProvidersKt")

package com.intellij.recommenders.java.misc

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.lang.jvm.JvmModifier
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiField
import com.intellij.psi.PsiMember
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiPrimitiveType
import com.intellij.recommenders.java.statics.StaticsRecommender
import com.intellij.recommenders.java.util.CompletionOnAny
import com.intellij.recommenders.java.util.CompletionOnConstructorInvoke
import com.intellij.recommenders.java.util.CompletionOnMethodCallChain
import com.intellij.recommenders.java.util.CompletionOnStaticMemberAccess
import com.intellij.recommenders.java.util.CompletionOnSuperMemberAccess
import com.intellij.recommenders.java.util.CompletionOnThisMemberAccess
import com.intellij.recommenders.java.util.CompletionOnVariableMemberAccess
import com.jetbrains.recommenders.java.commons.names.IMemberName

/**
 * User-data key whose value maps each member name to a Double score.
 */
internal val CONTEXT_RECOMMENDATIONS = Key.create<Map<IMemberName, Double>>("rec-recommendations")
/**
 * Fetched once when this file's class initializes, then shared.
 */
internal val STATICS = StaticsRecommender.getInstance()

fun CompletionOnAny.toKind(): CompletionOnKind {
    // Branches are tested in order, so the first matching subtype wins; any other context,
    // including the base type itself, maps to ANY.
    return when (this) {
        is CompletionOnConstructorInvoke -> CompletionOnKind.CONSTRUCTOR_INVOKE
        is CompletionOnVariableMemberAccess -> CompletionOnKind.VARIABLE_MEMBER_ACCESS
        is CompletionOnStaticMemberAccess -> CompletionOnKind.STATIC_MEMBER_ACCESS
        is CompletionOnThisMemberAccess -> CompletionOnKind.THIS_MEMBER_ACCESS
        is CompletionOnSuperMemberAccess -> CompletionOnKind.SUPER_MEMBER_ACCESS
        is CompletionOnMethodCallChain -> CompletionOnKind.METHOD_CALL_CHAIN
        else -> CompletionOnKind.ANY
    }
}

/**
 * A null psiElement fails both checks and yields false; the cast runs only after it is known to be
 * a method or field.
 */
internal fun LookupElement.isStaticFieldOrMethod() =
        (psiElement is PsiMethod || psiElement is PsiField)
                && (psiElement as PsiMember).hasModifier(JvmModifier.STATIC)

internal fun CompletionOnAny.hasExpectedTypes() = !expectedTypes.isEmpty()

/**
 * True when at least one expected type is primitive; an empty list gives false.
 */
internal fun CompletionOnAny.isExpectedTypePrimitive() = expectedTypes.find { it is PsiPrimitiveType } != null
