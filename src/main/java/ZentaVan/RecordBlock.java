/*
 * Holds a DER sequence made of entries, an octet-string header and an optional trailer; read and
 * write handle these in the same order. The overloads without a tag use 48, the universal SEQUENCE
 * tag. A new block has an empty header and a null trailer, so writing it unchanged emits an empty
 * octet string and no trailer.
 */
package ZentaVan;

import java.util.Vector;

class RecordBlock {
   public Vector<RecordEntry> entries = new Vector<>();
   public byte[] header;
   public byte[] trailer;
   
   public RecordBlock() {
	   this.header = EmptyBytes.EMPTY;
	   this.trailer = null;
   }
   
   public void read(DerReader reader)
   {
     this.read(reader, 48);
   }
   
   public void read(DerReader reader,int tag)
   {
     reader.beginSequence(tag);
     RecordEntry.readAll(reader, this.entries);
     this.header = reader.readOctets();
     // The trailer is read only if bytes remain in the sequence; otherwise it keeps its current
     // value, null for a new block.
     if(reader.hasNext())
     {
       this.trailer = reader.readTrailer();
     }
     reader.endSequence();
   }
   
   public void write(DerWriter writer)
   {
     this.write(writer, 48);
   }
   
   public void write(DerWriter writer,int tag)
   {
     writer.beginSequence(tag);
     RecordEntry.writeAll(this.entries, writer);
     writer.writeOctets(this.header);
     // A null trailer writes nothing, so its absence survives a read-write round trip.
     if(this.trailer != null)
     {
       writer.writeTrailer(this.trailer);
     }
     writer.endSequence();
   }
   
   public void addEntries(Vector<DataItem> items) {
       RecordEntry entry = new RecordEntry();
       entry.encoder = new Encoder();
       // The entry holds the caller's vector itself, so later changes to items show up in this
       // entry.
       entry.encoder.items = items;
       this.entries.add(entry);
     }

}
