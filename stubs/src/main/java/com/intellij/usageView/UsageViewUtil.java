// Stand-in for the host platform: only what the parts call.
package com.intellij.usageView;

/** The kind of an element in words, from its class name: a GoTypeSpec is a "type spec". */
public class UsageViewUtil {
  public static UsageInfo[] toUsageInfoArray(java.util.Collection<? extends UsageInfo> usages) {
    return usages.toArray(UsageInfo.EMPTY_ARRAY);
  }

  public static String getType(com.intellij.psi.PsiElement element) {
    Class<?> type = element.getClass().isAnonymousClass() || element.getClass().isSynthetic() ? element.getClass().getInterfaces().length > 0 ? element.getClass().getInterfaces()[0] : element.getClass().getSuperclass() : element.getClass();
    String name = type.getSimpleName().replaceAll("^(Go|Psi)", "").replaceAll("Impl$", "");
    return name.replaceAll("([a-z])([A-Z])", "$1 $2").toLowerCase(java.util.Locale.ROOT);
  }
}
