/*
 * Wraps a MailComponent and relays its events to an optional MailboxListener. The constructors
 * chain down to the three-argument form. That form creates the component with this object as its
 * event target, and as its owner when none is given, then applies defaults while the component's
 * initializing flag is set. Configuration methods call through to the component and rethrow
 * ArchiveException as ComponentException. Each event callback forwards to the listener, or does
 * nothing when there is none.
 */
package ZentaVan;

public class MailboxClient implements MailboxListener {

   private MailComponent client = null;
   private MailboxListener listener = null;


   public MailboxClient() {
      this(null);
   }

   public MailboxClient(MailboxListener listener) {
      this(listener, null);
   }

   /**
    * A null owner is replaced by this wrapper, so the component always receives a non-null owner.
    */
   public MailboxClient(MailboxListener listener, Object owner) {
      this.listener = listener;

      try {
         this.client = new MailComponent(this, owner == null?this:owner);
         // The defaults are set between initializing = true and false. The component starts
         // inactive, with mailbox Inbox, 3 retries and a timeout of 60.
         this.client.initializing = true;
         this.client.setActive(false);
         this.client.setAuthMode(0);
         this.client.setAutoDecode(false);
         this.client.setServer("");
         this.client.setMailbox("Inbox");
         this.client.setMessageSet("");
         this.client.setPassword("");
         this.client.setPeekMode(false);
         this.client.setSortCriteria("");
         this.client.setHashAlgorithm("SHA256");
         this.client.setUser("");
         this.client.setSecurityMode(0);
         this.client.setRetryCount(3);
         this.client.setTimeout(60);
         this.client.setLocalFile("");
      } catch (ArchiveException e) {
      }

      this.client.initializing = false;
   }

   public void addEntry(String text) {
      try {
         // Builds the entry from raw text, while addTypedEntry below passes its four parts
         // separately.
         this.client.addEntry(new ConfigEntry(text));
      } catch (ArchiveException e) {
         throw new ComponentException(e);
      }
   }

   public void addTypedEntry(int type, String name, String value, String extra) {
      try {
         this.client.addEntry(new ConfigEntry(type, name, value, extra));
      } catch (ArchiveException e) {
         throw new ComponentException(e);
      }
   }

   public String getValue(String setting) {
      try {
         // Returns whatever the component reports for the setting name; failures surface as
         // ComponentException.
         return this.client.config(setting);
      } catch (ArchiveException e) {
         throw new ComponentException(e);
      }
   }

   @Override
   public void onStatus(String mailbox, int count, String text) {
      // With no listener the event is discarded; the same null check guards every callback below.
      if(this.listener != null) {
         this.listener.onStatus(mailbox, count, text);
      }

   }

   @Override
   public void onTransferEnd(int direction) {
      if(this.listener != null) {
         this.listener.onTransferEnd(direction);
      }

   }

   @Override
   public void onHeader(String field, String value) {
      if(this.listener != null) {
         this.listener.onHeader(field, value);
      }

   }

   @Override
   public void onMailboxFlags(String mailbox, boolean[] flags) {
      if(this.listener != null) {
         // The flags array is passed as the same reference, so the listener sees and may change
         // the caller's elements.
         this.listener.onMailboxFlags(mailbox, flags);
      }

   }

   @Override
   public void onLog(String level, String message, String type) {
      if(this.listener != null) {
         this.listener.onLog(level, message, type);
      }

   }

   @Override
   public void onAccessRights(String mailbox, String user, String rights) {
      if(this.listener != null) {
         this.listener.onAccessRights(mailbox, user, rights);
      }

   }

   @Override
   public void onMessage(String id, String subject, String from, String date, String flags, long size) {
      if(this.listener != null) {
         this.listener.onMessage(id, subject, from, date, flags, size);
      }

   }

   @Override
   public void onMessagePart(String partId, long size, String contentType, String encoding, String name, String fileName, String disposition, String contentId, String description) {
      if(this.listener != null) {
         this.listener.onMessagePart(partId, size, contentType, encoding, name, fileName, disposition, contentId, description);
      }

   }

   @Override
   public void onError(int code, String message) {
      if(this.listener != null) {
         this.listener.onError(code, message);
      }

   }

   @Override
   public void onCertificate(byte[] certificate, String fingerprint, String issuer, String status, boolean[] accept) {
      if(this.listener != null) {
         // The accept array is passed through as is, so any element the listener sets is visible
         // to the code that supplied it.
         this.listener.onCertificate(certificate, fingerprint, issuer, status, accept);
      }

   }

   @Override
   public void onSecurityStatus(String message) {
      if(this.listener != null) {
         this.listener.onSecurityStatus(message);
      }

   }

   @Override
   public void onTransferStart(int direction) {
      if(this.listener != null) {
         this.listener.onTransferStart(direction);
      }

   }

   @Override
   public void onTransfer(int direction, long bytes, int percent, String text) {
      if(this.listener != null) {
         this.listener.onTransfer(direction, bytes, percent, text);
      }

   }
}
