// Stand-in for the group manager of the outside chat SDK com.hyphenate (no registry serves it).
package com.hyphenate.chat;

public class EMGroupManager {

    /** Groups live in memory here, so there is nothing to load. */
    public void loadAllGroups() {
    }
}
