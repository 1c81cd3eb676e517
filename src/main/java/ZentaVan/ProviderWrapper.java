/*
 * Wraps a ProviderComponent and relays its events to an optional ProviderListener. The
 * constructors chain to the three-argument form. That form creates the component with this object
 * as event target, and as owner when none is given, then sets defaults while the initializing flag
 * is on. Accessors read the component's primary and secondary item lists by index. Calls that can
 * raise ArchiveException rethrow it as ComponentException.
 */
package ZentaVan;

public class ProviderWrapper implements ProviderListener {

   private ProviderComponent client = null;
   private ProviderListener listener = null;


   public ProviderWrapper() {
      this((ProviderListener)null);
   }

   public ProviderWrapper(ProviderListener listener) {
      this(listener, (Object)null);
   }

   public ProviderWrapper(ProviderListener listener, Object owner) {
      this.listener = listener;

      try {
         // A null owner is replaced by this wrapper.
         this.client = new ProviderComponent(this, owner == null?this:owner);
         this.client.initializing = true;
         // The defaults are inactive, enabled, recursive and no overwrite, with empty strings for
         // header, credentials, server, paths, filter, target and encoding.
         this.client.setActive(false);
         this.client.setEnabled(true);
         this.client.setHeader("");
         this.client.setUser("");
         this.client.setPassword("");
         this.client.setServer("");
         this.client.setOverwrite(false);
         this.client.setRecursive(true);
         this.client.setLocalPath("");
         this.client.setRemotePath("");
         this.client.setFilter("");
         this.client.setTarget("");
         this.client.setEncoding("");
      } catch (ArchiveException e) {
      }

      this.client.initializing = false;
   }

   public void setEnabled(boolean enabled) {
      try {
         this.client.setEnabled(enabled);
      } catch (ArchiveException e) {
         throw new ComponentException(e);
      }
   }

   public void setHeader(String header) {
      try {
         this.client.setHeader(header);
      } catch (ArchiveException e) {
         throw new ComponentException(e);
      }
   }

   /**
    * Item accessors take an index from 0 to getItemCount() - 1 and fetch the list again on every
    * call. Name and value therefore line up for one index only while the list is unchanged between
    * calls.
    */
   public int getItemCount() {
      return this.client.getItems().size();
   }

   public String getItemName(int index) {
      return this.client.getItems().get(index).getName();
   }

   public String getItemValue(int index) {
      return this.client.getItems().get(index).getValue();
   }

   public int getSecondaryCount() {
      return this.client.getSecondaryItems().size();
   }

   /**
    * Secondary items expose only a name here; their count comes from getSecondaryCount.
    */
   public String getSecondaryName(int index) {
      return this.client.getSecondaryItems().get(index).getName();
   }

   public String getSourceName() {
      return this.client.getSourceName();
   }

   /**
    * Returns the component's value for the named setting.
    */
   public String lookupValue(String setting) {
      try {
         return this.client.config(setting);
      } catch (ArchiveException e) {
         throw new ComponentException(e);
      }
   }

   /**
    * Asks the component to flush; failures come back as ComponentException.
    */
   public void flushChanges() {
      try {
         this.client.flush();
      } catch (ArchiveException e) {
         throw new ComponentException(e);
      }
   }

   /**
    * Reports whether the component has an item with this name.
    */
   public boolean hasItem(String name) {
      try {
         return this.client.hasItem(name);
      } catch (ArchiveException e) {
         throw new ComponentException(e);
      }
   }

   @Override
   public void onConnected(String message) {
      // Every callback forwards only when a listener was given; otherwise the event is dropped.
      if(this.listener != null) {
         this.listener.onConnected(message);
      }

   }

   @Override
   public void onDisconnected(String message) {
      if(this.listener != null) {
         this.listener.onDisconnected(message);
      }

   }

   @Override
   public void onEntry(String name, String path, String value, boolean directory) {
      if(this.listener != null) {
         this.listener.onEntry(name, path, value, directory);
      }

   }

   @Override
   public void onEnd(String message) {
      if(this.listener != null) {
         this.listener.onEnd(message);
      }

   }

   @Override
   public void onError(int code, String message) {
      if(this.listener != null) {
         this.listener.onError(code, message);
      }

   }

   @Override
   public void onHeader(String name, String[] values) {
      if(this.listener != null) {
         // The values array is handed over as the same reference.
         this.listener.onHeader(name, values);
      }

   }

   @Override
   public void onLog(String message) {
      if(this.listener != null) {
         this.listener.onLog(message);
      }

   }

   @Override
   public void onStart(String message) {
      if(this.listener != null) {
         this.listener.onStart(message);
      }

   }

   @Override
   public void onStatus(String message) {
      if(this.listener != null) {
         this.listener.onStatus(message);
      }

   }

   @Override
   public void onProgress(String name, String value) {
      if(this.listener != null) {
         this.listener.onProgress(name, value);
      }

   }

   @Override
   public void onEntryRemoved(String name, String path, String value, boolean directory) {
      if(this.listener != null) {
         this.listener.onEntryRemoved(name, path, value, directory);
      }

   }

   @Override
   public void onRedirect(String source, String target) {
      if(this.listener != null) {
         this.listener.onRedirect(source, target);
      }

   }
}
