/*
 * Callbacks, one per kind of event, that the XMPP engine calls on its owner. Each of the 17
 * methods has a namesake in XmppClientListener, with fire in place of on and the same parameters
 * in the same order.
 */
package ZentaVan;

/**
 * Events the XMPP client engine raises to its owner.
 */
public interface XmppClientEvents {
    void onCode(int code);
    void onMessage(int from, String message);
    void onLine(String text, int code, String detail);
    void onError(int errorCode, String description);
    void onResponse(int code, String name, String namespace, boolean responded);
    void onNotice(int code, String message);
    void onAuth(String mechanism, String user, String realm, String challenge, boolean[] extra);
    /**
     * Ten positional arguments, nine of them strings, so swapping two of them still compiles.
     */
    void onInvite(String from, String jid, String room, String reason, int code, String nick, String affiliation, String role, String status, String password);
    void onWarning(int code, String message);
    void onPresence(String from, String show, String status, int joinRequests, String detail);
    void onConnected();
    void onData(byte[] payload, String name, String type, String detail, boolean[] extra);
    void onText(String text);
    void onRoster(int type, String jid, String group, String subscription, String status, String[] name, String detail, long size, boolean[] extra);
    void onChange(String from, String value, boolean[] extra);
    void onDisconnected();
    void onTransfer(int direction, String from, String fileName, long offset, int length, byte[] data, boolean[] extra);
}
