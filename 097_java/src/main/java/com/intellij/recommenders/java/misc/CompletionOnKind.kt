/*
 * Names the seven contexts a completion request can be classified under.
 */
package com.intellij.recommenders.java.misc

enum class CompletionOnKind {
    CONSTRUCTOR_INVOKE, STATIC_MEMBER_ACCESS, SUPER_MEMBER_ACCESS, THIS_MEMBER_ACCESS, VARIABLE_MEMBER_ACCESS, METHOD_CALL_CHAIN, ANY
}
