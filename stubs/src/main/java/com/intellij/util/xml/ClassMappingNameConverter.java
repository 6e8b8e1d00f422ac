// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

public class ClassMappingNameConverter extends Converter<String> {
}
