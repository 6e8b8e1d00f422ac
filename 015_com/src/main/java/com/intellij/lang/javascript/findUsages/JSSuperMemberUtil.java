/*
 * Asks the user whether find-usages on a class member should target the member it overrides or
 * implements in a base type. The context class is resolved first, then the map of declaring
 * classes. The dialog is shown only when there is a single declaring class, or when the element is
 * not TypeScript, and that class differs from the context class. The chosen answer picks which
 * element is returned.
 */
package com.intellij.lang.javascript.findUsages;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.presentable.JSFormatUtil;
import com.intellij.lang.javascript.presentable.JSNamedElementPresenter;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public final class JSSuperMemberUtil {
  private JSSuperMemberUtil() {
  }

  @Nullable
  public static JSQualifiedNamedElement checkSuperMember(JSQualifiedNamedElement namedElement, @NlsContexts.DialogTitle String actionTitle, String questionText) {
    final JSClass contextClass = JSResolveUtil.getClassOfContext(namedElement);
    // Elements outside any class are returned unchanged, with no prompt.
    if (contextClass == null) return namedElement;
    final Map<JSClass, JSPsiElementBase> namedElementClasses = JSInheritanceUtil.findDeclaringClassesMap(namedElement);

    // An empty map means nothing is overridden, so the element itself is used.
    if (namedElementClasses.size() == 0) {
      return namedElement;
    }

    // In TypeScript, several declaring classes give null at once without a prompt. Other dialects
    // go on and use only the first entry of the map.
    if (namedElementClasses.size() != 1 && DialectDetector.isTypeScript(namedElement)) return null;

    var item = ContainerUtil.getFirstItem(namedElementClasses.entrySet());
    assert item != null;
    final JSClass baseClass = item.getKey();

    // If the member is declared in its own class, there is no base member to offer.
    if (baseClass == null || contextClass == baseClass) {
      return namedElement;
    }

    // Functions are shown by their formatted signature and other elements by their name, quoted on
    // the next line for the message.
    String shortDescription = namedElement instanceof JSFunction
                              ? JSFormatUtil.formatMethod((JSFunction)namedElement, 257, 2)
                              : namedElement.getName();
    shortDescription = "'" + shortDescription + "'";
    final String question = JavaScriptBundle.message(baseClass.isInterface() ? "find.usages.of.base.interface" : "find.usages.of.base.class",
                                             shortDescription,
                                             new JSNamedElementPresenter(contextClass).describeWithQualifiedName(),
                                             new JSNamedElementPresenter(baseClass).describeWithQualifiedName(),
                                             questionText);

    // escape XML entities, but keep apostrophes readable
    String message = StringUtil.escapeXmlEntities(question).replaceAll("&#39;", "'");
    // The message is XML-escaped with apostrophes restored, and passed as the dialog text.
    final int choice = Messages.showYesNoCancelDialog(namedElement.getProject(), message, actionTitle, Messages.getQuestionIcon());

    switch (choice) {
      case Messages.YES:
        // Yes returns the base-class declaration, or null if it is not a JSQualifiedNamedElement.
        return ObjectUtils.tryCast(item.getValue(), JSQualifiedNamedElement.class);
      case Messages.NO:
        return namedElement;
      default:
        // Cancel, or any other dialog result, gives null.
        return null;
    }
  }
}
