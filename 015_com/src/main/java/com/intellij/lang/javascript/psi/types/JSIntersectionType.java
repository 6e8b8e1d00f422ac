package com.intellij.lang.javascript.psi.types;

/** An intersection of types: a value of all of them. */
public interface JSIntersectionType extends JSUnionOrIntersectionType {
}
