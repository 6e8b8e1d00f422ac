// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.formatter.xml;

public class XmlFormattingPolicy {
}
