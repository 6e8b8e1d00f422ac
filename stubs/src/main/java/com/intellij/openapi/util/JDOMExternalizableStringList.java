// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

import java.util.ArrayList;

/** A list of strings that a JDOM externalizer writes and reads as a field. */
public class JDOMExternalizableStringList extends ArrayList<String> {
}
