/*
 * Gives a plain, mutable-in-package implementation of GenericValue that simply holds a value and
 * renders it as text. A null value gives a null string, a PsiClass gives its qualified name, and
 * anything else gives toString(). The static NULL instance is a shared read-only value holding
 * null.
 */
package com.intellij.javaee.model.xml.impl;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;

public class GenericValueImpl<T> implements GenericValue<T> {
   /**
    * This raw, shared instance is handed out for every type argument by nullInstance through an
    * unchecked conversion.
    */
   public static GenericValue NULL = ReadOnlyGenericValue.getInstance(null);
   T value;

   public static <T> GenericValue<T> nullInstance() {
      return NULL;
   }

   public static <T> GenericValueImpl<T> getInstance(T value) {
      return new GenericValueImpl<T>(value);
   }

   /**
    * This overload takes over PsiClass arguments. Its subclass returns the qualified name, the
    * same text the base getStringValue gives for a PsiClass.
    */
   public static GenericValueImpl<PsiClass> getInstance(PsiClass value) {
      return new GenericValueImpl<PsiClass>(value) {
         public String getStringValue() {
            return this.value == null ? null : this.value.getQualifiedName();
         }
      };
   }

   public GenericValueImpl() {
   }

   public GenericValueImpl(T value) {
      this.value = value;
   }

   public String getStringValue() {
      if (value == null) return null;
      if (value instanceof String) return (String)value;
      if (value instanceof PsiClass) return ((PsiClass)value).getQualifiedName();
      return value.toString();
   }

   public T getValue() {
      return value;
   }
}
