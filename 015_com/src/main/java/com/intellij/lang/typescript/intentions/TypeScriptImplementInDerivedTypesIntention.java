/*
 * Offers, on a member declared in an interface or abstract class, to add that member to derived
 * types that lack it. isAvailable finds the enclosing member and its class and searches
 * implementations or inheritors. It keeps the derived types whose unimplemented members include
 * one of the same name, and stores a caption naming the member for getText. invoke repeats the
 * search: one candidate is implemented at once, while several are offered in a multi-select popup
 * with an extra "all" entry. Each implementation runs inside a command and a write action, opens
 * the target's file, generates the member and moves the caret to it.
 */
package com.intellij.lang.typescript.intentions;

import com.intellij.codeInspection.util.IntentionName;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.ecmascript6.ES6QualifiedNamedElementRenderer;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.flex.JSQualifiedNamedElementRenderer;
import com.intellij.lang.javascript.intentions.JavaScriptIntention;
import com.intellij.lang.javascript.presentable.JSNamedElementPresenter;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptField;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeMember;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.search.JSClassSearch;
import com.intellij.lang.javascript.validation.fixes.TypeScriptImplementMemberUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.PopupChooserBuilder;
import com.intellij.openapi.vfs.ReadonlyStatusHandler;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.ui.components.JBList;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Query;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptImplementInDerivedTypesIntention extends JavaScriptIntention {
  /**
   * Mutable state: starts as the family message and is overwritten by every isAvailable call that
   * gets past the class check, so getText reflects the last member examined.
   */
  @NotNull
  @IntentionName
  private String myText = JavaScriptBundle.message("javascript.fix.implement.family");

  @NotNull
  @Override
  public String getText() {
    return myText;
  }

  /**
   * Accepts only a direct parent that is a type member, field or function; any other caret
   * position yields null and the action is not offered.
   */
  @Nullable
  private static PsiElement findClassMember(@NotNull PsiElement element) {
    PsiElement parent = element.getParent();
    if (parent instanceof TypeScriptTypeMember || parent instanceof TypeScriptField || parent instanceof TypeScriptFunction) {
      return parent;
    }

    return null;
  }

  /**
   * Interfaces are searched for implementations and classes for inheritors, both with the same
   * true flag.
   */
  private static JSClass[] getDerivedTypes(final JSClass jsClass) {
    final Query<JSClass> candidates = jsClass.isInterface() ?
                                      JSClassSearch.searchInterfaceImplementations(jsClass, true) :
                                      JSClassSearch.searchClassInheritors(jsClass, true);

    return candidates.toArray(JSClass.EMPTY_ARRAY);
  }

  /**
   * The match is by name only, not by signature or declaring type; a null name never matches.
   */
  private static boolean hasMissingMember(final JSClass jsClass, @Nullable final String name) {
    if (name == null) return false;
    return TypeScriptUtil.getUnimplementedMembers(jsClass, false).keySet()
      .stream().anyMatch(e -> name.equals(e.getElement().getName()));
  }

  /**
   * A popup entry; ALL carries a null class, is recognised by identity, and is skipped when
   * implementing.
   */
  private final static class Item {
    @Nullable
    private final static Item ALL = new Item(null);

    JSClass clazz;

    private Item(final JSClass clazz) {
      this.clazz = clazz;
    }
  }

  /**
   * An interface always qualifies; a class only when its attribute list exists and carries the
   * abstract modifier.
   */
  @Contract("null -> false")
  private static boolean isAbstractClassOrInterface(@Nullable JSClass clazz) {
    if (clazz == null) return false;
    if (clazz.isInterface()) return true;
    final JSAttributeList attrs = clazz.getAttributeList();
    return attrs != null && attrs.hasModifier(JSAttributeList.ModifierType.ABSTRACT);
  }

  @Override
  public void invoke(@NotNull final Project project, Editor editor, @NotNull final PsiElement element) throws IncorrectOperationException {
    final PsiElement classMember = findClassMember(element);
    // These asserts restate conditions isAvailable already checked before the action could be
    // invoked.
    assert classMember instanceof PsiNamedElement;
    final JSClass jsClass = JSResolveUtil.getClassOfContext(classMember);
    assert isAbstractClassOrInterface(jsClass);
    final JSClass[] derivedTypes = getDerivedTypes(jsClass);
    final String name = ((PsiNamedElement)classMember).getName();
    // The same name-based filter as isAvailable, so at least one candidate is expected.
    final List<Item> filtered = Arrays.stream(derivedTypes).filter(c -> hasMissingMember(c, name)).map(c -> new Item(c)).collect(Collectors.toList());
    assert filtered.size() > 0;
    // With exactly one candidate no popup is shown and the member is implemented directly.
    if (filtered.size() == 1) {
      implementMember(classMember, filtered.get(0).clazz, project);
      return;
    }
    final ES6QualifiedNamedElementRenderer<JSClass> elementListCellRenderer = new ES6QualifiedNamedElementRenderer<JSClass>() ;
    ListCellRenderer<TypeScriptImplementInDerivedTypesIntention.Item> renderer = new ListCellRenderer<Item>() {
      @Override
      public Component getListCellRendererComponent(JList<? extends Item> list,
                                                    Item value,
                                                    int index,
                                                    boolean isSelected,
                                                    boolean cellHasFocus) {
        // The ALL entry is drawn as a plain text label; class entries use the qualified-name
        // renderer.
        return value == Item.ALL ? new DefaultListCellRenderer()
          .getListCellRendererComponent(list, JavaScriptBundle.message("javascript.fix.implement.chooser.all"), index, isSelected, cellHasFocus)
                                 : elementListCellRenderer.getListCellRendererComponent(list, value.clazz, index, isSelected, cellHasFocus);
      }
    };

    // Appended after filtering, so "all" is the last entry; the list passed to
    // implementInAllClasses then contains it, but its null class is skipped there.
    filtered.add(Item.ALL);
    final JBList myList = new JBList(filtered);
    // Several derived types can be chosen at once.
    myList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    final Runnable runnable = () -> {
      // Every selected item is read; choosing "all" among them implements in every listed type.
      final List<Item> selectedValues = myList.getSelectedValuesList();
      if (selectedValues.contains(Item.ALL)) {
        implementInAllClasses(project, (JSNamedElement)classMember, filtered);
      }
      else {
        implementInAllClasses(project, (JSNamedElement)classMember, selectedValues);
      }
    };
    myList.setCellRenderer(renderer);
    final PopupChooserBuilder builder = new PopupChooserBuilder(myList);
    // Popup filtering matches ALL by its label and classes by element text followed by container
    // text.
    builder.setNamerForFiltering(o -> {
      if (o == Item.ALL) {
        return JavaScriptBundle.message("javascript.fix.implement.chooser.all");
      }
      if (o instanceof Item) {
        final String elementText = elementListCellRenderer.getElementText(((Item)o).clazz);
        return elementText + " " + JSQualifiedNamedElementRenderer.getContainerText(((Item)o).clazz);
      }
      return o.toString();
    });
    builder
      .setTitle(JavaScriptBundle.message("javascript.fix.implement.chooser.title"))
      .setItemChoosenCallback(runnable)
      .createPopup().showInBestPositionFor(editor);
  }

  /**
   * All chosen types are implemented within one command; each type still gets its own write action
   * in doImplement.
   */
  private static void implementInAllClasses(@NotNull final Project project,
                                            @NotNull final JSNamedElement classMember,
                                            @NotNull final List<Item> filtered) {
    executeFix(project, () -> {
      for (Item aClass : filtered) {
        if (aClass.clazz != null) {
          doImplement(classMember, aClass.clazz, project);
        }
      }
    });
  }

  /**
   * invoke shows a popup and opens editors, so write access is taken explicitly inside doImplement
   * instead.
   */
  @Override
  public boolean startInWriteAction() {
    return false;
  }

  /**
   * The command is named with the family message and has no group id.
   */
  private static void executeFix(final Project project, final Runnable action) {
    CommandProcessor.getInstance()
      .executeCommand(project, action, JavaScriptBundle.message("javascript.fix.implement.family"), null);
  }

  private static void implementMember(final PsiElement member, final JSClass target, final Project project) {
    executeFix(project, () -> doImplement(((JSNamedElement)member), target, project));
  }

  private static void doImplement(final JSNamedElement member, final JSClass target, final Project project) {
    ApplicationManager.getApplication().runWriteAction(() -> {
      VirtualFile virtualFile = target.getContainingFile().getVirtualFile();
      // The target's file is made writable and opened in an editor before editing, so the caret
      // can then move to the new member. If it cannot be made writable, nothing is changed.
      if (!ReadonlyStatusHandler.ensureFilesWritable(project, virtualFile)) return;
      Editor editor = FileEditorManager.getInstance(project).openTextEditor(new OpenFileDescriptor(project, virtualFile), true);
      // After generation, the target's members are scanned for the first field or function with
      // the member's name to place the caret there.
      TypeScriptImplementMemberUtil.implementMembersForMemberOwner(target, ContainerUtil.createMaybeSingletonSet(member), null, false);
      final String memberName = member.getName();
      assert memberName != null;
      for (Object m : target.getMembers()) {
        if (m instanceof TypeScriptField || m instanceof TypeScriptFunction) {
          String name = ((JSNamedElement)m).getName();
          if (memberName.equals(name)) {
            scrollToMember(editor, ((JSNamedElement)m));
            break;
          }
        }
      }
    });
  }

  /**
   * Does nothing when no editor was opened; otherwise puts the caret at the member's text offset
   * and centres it.
   */
  private static void scrollToMember(final Editor editor, final JSNamedElement m) {
    if (editor != null) {
      editor.getCaretModel().moveToOffset(m.getTextOffset());
      editor.getScrollingModel().scrollToCaret(ScrollType.CENTER);
    }
  }

  @Override
  public boolean isAvailable(@NotNull final Project project, Editor editor, @NotNull final PsiElement element) {
    // The base class check runs first, before any PSI or search work.
    if (!super.isAvailable(project, editor, element)) {
      return false;
    }
    final PsiElement classMember = findClassMember(element);
    if (!(classMember instanceof PsiNamedElement)) {
      return false;
    }

    final JSClass jsClass = JSResolveUtil.getClassOfContext(classMember);
    if (!isAbstractClassOrInterface(jsClass)) {
      return false;
    }

    final JSClass[] derivedTypes = getDerivedTypes(jsClass);

    final String name = ((PsiNamedElement)classMember).getName();
    // Set before the final check, so the caption changes even when this call returns false.
    myText = JavaScriptBundle.message("javascript.fix.implement", new JSNamedElementPresenter(classMember).describeWithShortName());

    // True when at least one derived type misses a member of the same name, which is the condition
    // invoke asserts.
    return Arrays.stream(derivedTypes).anyMatch(c -> hasMissingMember(c, name));
  }

  @Nls
  @NotNull
  @Override
  public String getFamilyName() {
    return JavaScriptBundle.message("javascript.fix.implement.family");
  }
}
