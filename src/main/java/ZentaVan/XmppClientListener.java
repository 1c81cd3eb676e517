/*
 * Mirror of XmppClientEvents for listeners: each on-callback there has a fire method here with the
 * same parameters in the same order, so changing a signature on one side means changing its twin.
 */
package ZentaVan;

/**
 * Receives the XMPP client events an XmppClientAdapter passes on.
 */
public interface XmppClientListener {
    void fireCode(int code);
    void fireMessage(int from, String message);
    void fireLine(String text, int code, String detail);
    void fireError(int errorCode, String description);
    void fireResponse(int code, String name, String namespace, boolean responded);
    void fireNotice(int code, String message);
    void fireAuth(String mechanism, String user, String realm, String challenge, boolean[] extra);
    void fireInvite(String from, String jid, String room, String reason, int code, String nick, String affiliation, String role, String status, String password);
    void fireWarning(int code, String message);
    void firePresence(String from, String show, String status, int joinRequests, String detail);
    void fireConnected();
    void fireData(byte[] payload, String name, String type, String detail, boolean[] extra);
    void fireText(String text);
    /**
     * Unlike its neighbours, name is a String array and size a long.
     */
    void fireRoster(int type, String jid, String group, String subscription, String status, String[] name, String detail, long size, boolean[] extra);
    void fireChange(String from, String value, boolean[] extra);
    void fireDisconnected();
    void fireTransfer(int direction, String from, String fileName, long offset, int length, byte[] data, boolean[] extra);
}
