/*
 * Callbacks for the mail engine's events: mailbox status, flags and access rights, message and
 * part listings, headers, transfer progress, logging, errors, and the server certificate and
 * security status.
 */
package ZentaVan;

/**
 * Mailbox events of the mail engine; MailboxClient passes them on to its own listener.
 */
public interface MailboxListener {
    void onStatus(String mailbox, int count, String text);
    void onTransferEnd(int direction);
    void onHeader(String field, String value);
    /**
     * flags is an array, so values a handler writes into it are seen by the caller after the call
     * returns.
     */
    void onMailboxFlags(String mailbox, boolean[] flags);
    void onLog(String level, String message, String type);
    void onAccessRights(String mailbox, String user, String rights);
    void onMessage(String id, String subject, String from, String date, String flags, long size);
    void onMessagePart(String partId, long size, String contentType, String encoding, String name, String fileName, String disposition, String contentId, String description);
    void onError(int code, String message);
    /**
     * A handler can write its decision into accept, and the caller sees it once the call returns.
     */
    void onCertificate(byte[] certificate, String fingerprint, String issuer, String status, boolean[] accept);
    void onSecurityStatus(String message);
    void onTransferStart(int direction);
    /**
     * The direction here matches the one passed to onTransferStart and onTransferEnd.
     */
    void onTransfer(int direction, long bytes, int percent, String text);
}
