/*
 * Enumerates seven token categories, from identifiers and literals to other.
 */
package com.jetbrains.clones.languagescope

enum class TokenType {
    Identifier,
    Literal,
    Function,
    Class,
    Type,
    Field,
    Other
}
