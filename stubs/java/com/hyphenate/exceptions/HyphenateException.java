// Stand-in for the checked exception of the outside chat SDK com.hyphenate (no registry serves
// it): thrown by the EMMessage attribute getters that take no default when the key is missing.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
