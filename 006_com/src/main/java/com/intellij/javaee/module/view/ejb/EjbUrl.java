/*
 * Declares an empty public class with no fields or methods.
 */
package com.intellij.javaee.module.view.ejb;

public class EjbUrl{
}
