/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.intellij.javaee.module.view.ejb;

public class CmpFieldUrl {
}
