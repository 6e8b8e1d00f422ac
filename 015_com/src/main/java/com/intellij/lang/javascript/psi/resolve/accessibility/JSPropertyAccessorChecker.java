package com.intellij.lang.javascript.psi.resolve.accessibility;

import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Checks a reference to a class's property accessor against how it is used: a property with only a getter cannot be
 * written, one with only a setter cannot be read.
 */
public final class JSPropertyAccessorChecker {
  public static final String READ_ONLY_PROPERTY = "javascript.validation.message.read.only.property";
  public static final String WRITE_ONLY_PROPERTY = "javascript.validation.message.write.only.property";

  private JSPropertyAccessorChecker() {
  }

  /**
   * The message key of the problem in reaching the element from the place, null where there is none. In completion
   * (no use known yet) a setter alone is the problem, as completing a name reads it.
   */
  public static @Nullable String getPropertyAccessError(@Nullable PsiElement place, @NotNull PsiElement element, boolean forCompletion) {
    if (!(element instanceof JSFunction)) return null;
    JSFunction function = (JSFunction)element;
    boolean getter = function.isGetProperty();
    if (!getter && !function.isSetProperty()) return null;
    boolean write = !forCompletion && place != null && place.getParent() instanceof JSDefinitionExpression;
    if (getter == !write) return null;
    if (hasOtherAccessor(function, getter)) return null;
    return getter ? READ_ONLY_PROPERTY : WRITE_ONLY_PROPERTY;
  }

  private static boolean hasOtherAccessor(@NotNull JSFunction accessor, boolean getter) {
    String name = accessor.getName();
    JSClass aClass = JSResolveUtil.getClassOfContext(accessor);
    if (name == null || aClass == null) return false;
    for (Object member : aClass.getMembers()) {
      if (!(member instanceof JSFunction)) continue;
      JSFunction each = (JSFunction)member;
      if (name.equals(each.getName()) && (getter ? each.isSetProperty() : each.isGetProperty())) return true;
    }
    return false;
  }
}
