/*
 * Sends a tag and message on RemoteDebug with id 3, length-prefixing the tag: "net" and "x" give
 * "3:netx".
 */
package app.webview;

import com.gadsme.nativeplugin.Plugin;

public final class RemoteDebugMessage3 implements Runnable {
    public final String tag;
    public final String message;

    public RemoteDebugMessage3(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    @Override
    public final void run() {
        Plugin.SendMessage("RemoteDebug", 3, this.tag.length() + ":" + this.tag + this.message);
    }
}
