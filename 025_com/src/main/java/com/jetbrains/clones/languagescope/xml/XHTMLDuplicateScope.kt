/*
 * Uses the shared XML duplicate scope unchanged, under the name XHTML.
 */
package com.jetbrains.clones.languagescope.xml

class XHTMLDuplicateScope : BaseXMLDuplicateScope("XHTML")
