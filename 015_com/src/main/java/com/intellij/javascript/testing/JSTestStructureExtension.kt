/*
 * Adds test nodes to the structure view of JavaScript and TypeScript test files. For each element
 * asked about, getChildren reads the test structures cached by the registered file-structure
 * builders. It turns the test nodes that fall inside that element into structure entries with a
 * test or test-group icon. filterChildren then drops the ordinary entries whose PSI lies inside
 * one of those test entries, so the test tree takes their place.
 */
package com.intellij.javascript.testing

import com.intellij.icons.AllIcons
import com.intellij.ide.structureView.StructureViewExtension
import com.intellij.ide.structureView.StructureViewTreeElement
import com.intellij.javascript.testFramework.AbstractTestStructureElement
import com.intellij.javascript.testFramework.JsTestFileIndexingHandler
import com.intellij.lang.javascript.DialectDetector
import com.intellij.lang.javascript.psi.JSElement
import com.intellij.lang.javascript.psi.JSFile
import com.intellij.lang.javascript.structureView.JSStructureViewElement
import com.intellij.lang.javascript.structureView.SimpleItemPresentation
import com.intellij.lang.typescript.structureView.TypeScriptStructureViewElement
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil

class JSTestStructureExtension : StructureViewExtension {

  override fun getCurrentEditorElement(editor: Editor?, parent: PsiElement?): Any? {
    return null
  }

  override fun getType() = JSElement::class.java

  override fun filterChildren(currentChildren: MutableCollection<StructureViewTreeElement>,
                              extensionChildren: MutableList<out StructureViewTreeElement>) {
    if (extensionChildren.isEmpty()) return
    // Each test entry's PSI is a root, and any ordinary child equal to it or nested in it is
    // removed, because the ancestor check is not strict. For example, a callback function inside a
    // describe call goes away when that call is a test entry. Entries whose value is not a
    // PsiElement are removed in every case.
    val elementsToReject = extensionChildren.mapNotNull { it.value as? PsiElement }
    currentChildren.removeIf {
      val value = it.value
      !(value is PsiElement)
      || !extensionChildren.contains(it)
      && elementsToReject.firstOrNull { e -> PsiTreeUtil.isAncestor(e, value, false) } != null
    }
  }

  override fun getChildren(element: PsiElement): Array<StructureViewTreeElement>? {
    val containingFile = element.containingFile as? JSFile ?: return null
    if (!containingFile.isTestFile) return null

    val fileStructureBuilders = JsTestFileIndexingHandler.getFileStructureBuilders()
    // Builders with nothing cached and empty structures are skipped, so a test file with no cached
    // structure yields an empty array, not null.
    val structures = fileStructureBuilders.mapNotNull { b -> b.fetchCachedTestFileStructure(containingFile) }.filterNot { it.isEmpty }

    val result: MutableList<StructureViewTreeElement> = ArrayList()
    for (struct in structures) {
      for (child in struct.children) {
        addChildren(child, element, result)
      }
    }
    return result.toTypedArray()
  }

  private fun addChildren(child: AbstractTestStructureElement<AbstractTestStructureElement<*>>, element: PsiElement, result: MutableList<StructureViewTreeElement>) {
    if (child.enclosingPsiElement == null) return

    // A node whose PSI contains or equals the element is not shown; the walk goes into its tests
    // instead. A node inside the element is shown, but its own tests are not added at this level.
    // Nodes outside both are ignored.
    if (PsiTreeUtil.isAncestor(child.enclosingPsiElement, element, false)) {
      // traverse nested
      for (test in child.children) {
        addChildren(test, element, result)
      }
    } else if (PsiTreeUtil.isAncestor(element, child.enclosingPsiElement, false)) {
      // draw this node
      val presentation = SimpleItemPresentation(child.name, null, if (child.children.size > 0) AllIcons.Nodes.TestGroup else AllIcons.Nodes.Test)
      val testElement = if (DialectDetector.isTypeScript(element)) {
        TypeScriptStructureViewElement(child.enclosingPsiElement, presentation)
      } else {
        JSStructureViewElement(child.enclosingPsiElement, presentation)
      }
      result.add(testElement)
    }
  }
}
