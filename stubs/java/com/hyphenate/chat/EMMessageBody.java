// Stand-in for the message body of the outside chat SDK com.hyphenate (no registry serves it).
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
