// Stand-in for the command body of the outside chat SDK com.hyphenate (no registry serves it).
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {

    /** The action is taken as the app gives it: command messages are not kept (see EMChatManager). */
    public EMCmdMessageBody(String action) {
    }
}
