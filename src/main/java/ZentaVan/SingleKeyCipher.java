/*
 * Wraps a SingleKeyEngine configured with overwrite and append mode off. encrypt passes strings to
 * the engine. The engine reports status, progress and messages back through this object's listener
 * methods, which forward them to the optional listener. Engine ArchiveExceptions surface as
 * unchecked ComponentException.
 */
package ZentaVan;

public class SingleKeyCipher implements SingleKeyListener {
   private SingleKeyEngine engine = null;
   private SingleKeyListener listener = null;

   public SingleKeyCipher() {
      this(null);
   }

   public SingleKeyCipher(SingleKeyListener pListener) {
      this(pListener, null);
   }

   public SingleKeyCipher(SingleKeyListener pListener, Object owner) {
      this.listener = pListener;

      try {
         // With no owner given, this object acts as its own owner.
         this.engine = new SingleKeyEngine(this, owner == null ? this : owner);
         // configuring is raised before the setters run.
         this.engine.configuring = true;
         this.engine.setOverwrite(false);
         this.engine.setAppendMode(false);
      } catch (ArchiveException e) {
         throw new ComponentException(e);
      }

      // Cleared once configuration is done; an engine failure is rethrown unchecked above.
      this.engine.configuring = false;
   }

   public String encrypt(String target) {
      try {
         return this.engine.encrypt(target);
      } catch (ArchiveException e) {
         throw new ComponentException(e);
      }
   }

   @Override
   public void onStatus(int code, String desc) {
      // With no listener, as after the no-argument constructor, events are dropped; the same holds
      // for the other two callbacks.
      if (this.listener != null) {
         this.listener.onStatus(code, desc);
      }

   }

   @Override
   public void onProgress(long position, int rating, int severity, boolean[] flags) {
      if (this.listener != null) {
         this.listener.onProgress(position, rating, severity, flags);
      }

   }

   @Override
   public void onMessage(String key) {
      if (this.listener != null) {
         this.listener.onMessage(key);
      }

   }
}
