/*
 * Immutable holder for one string set at construction and read back through getText; null is kept
 * as given.
 */
package com.elnofen.hai360.model;

public class StringWrapper {
    private final String text;
    
    public StringWrapper(String text) {
        this.text = text;
    }
    
    public String getText() {
        return text;
    }
}
