/*
 * Reads a DER sequence whose three optional parts carry the tags 160, 161 and 162. Each part is
 * read only if its tag is present, and its field stays null otherwise.
 */
package ZentaVan;

import java.util.Vector;

/****************************************************************************************
 * Field packet.
 */
class TaggedFields
{
	/**
	 * Field header.
	 */
	public RecordBlock headerPart = null;
	/**
	 * Field items.
	 */
	public Vector<ItemEntry> itemList = null;
	/**
	 * Field trailer.
	 */
	public TrailerBlock trailerPart = null;

	/****************************************************************************************
	 * Reads the optional parts tagged 160, 161 and 162 from the current sequence.
	 */
	public void readFields(DerReader reader)
	{

		reader.beginSequence();
		// The tags are checked in fixed order, so a part that appears after a later tag is not
		// read here.
		if (reader.hasNext() && reader.peekTag() == 160)
		{
			headerPart = new RecordBlock();
			headerPart.read(reader, 160);
		}
		if (reader.hasNext() && reader.peekTag() == 161)
		{
			itemList = new Vector<ItemEntry>();
			ItemEntry.readAll(reader, 161, itemList);
		}
		if (reader.hasNext() && reader.peekTag() == 162)
		{
			trailerPart = new TrailerBlock();
			trailerPart.read(reader, 162);
		}
		reader.endSequence();
	}
}
