/*
 * Uses the shared XML duplicate scope unchanged, under the name XML.
 */
package com.jetbrains.clones.languagescope.xml

class XMLDuplicateScope : BaseXMLDuplicateScope("XML")
