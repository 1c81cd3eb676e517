/*
 * Delta-encodes or decodes a block in place, subtracting or adding the byte seen step positions
 * earlier. The last step bytes are kept in state, so consecutive blocks continue as one stream
 * until reset clears it.
 */
package ZentaVan;

class DeltaFilter implements BlockTransform
{
    int step;
	byte[] state;
	
	public DeltaFilter()
	{
		step = 1;
		state = new byte[256];
	}
	
	private void resetState()
	{
		for (int i = 0; i < 256; i++)
			state[i] = 0;
	}
	
	@Override
	public void reset()
	{
		resetState();
	}

	@Override
	public int transform(byte[] block, int size, boolean encode)
	{
		if (encode)
			encodeDelta(state, step, block, size);
		else
			decodeDelta(state, step, block, size);
		return size;
	}
	
	@Override
	public void init(byte[] properties)
	{
		if (properties != null && properties.length > 0)
			step = 1 + (properties[0] & 0xFF);
	}
	
	private static void encodeDelta(byte[] history, int step, byte[] block, int bytes)
	{
		int i;
		int j;
		byte previous[];
		previous = new byte[256];
		copyBytes(previous, 0, history, 0, step);
		j = 0;
		i = 0;
		while (i < bytes)
		{
			j = 0;
			for (; j < step && i < bytes; j++)
			{
				byte byte0 = block[i];
				block[i] = (byte)(byte0 - previous[j]);
				previous[j] = byte0;
				i++;
			}
		}
		// Rotates previous so that history starts at the next lane to be used. With step 4 and a
		// 5-byte block, the loop ends at j=1, so history gets previous[1..3] and then previous[0].
		if (j == step)
			j = 0;
		copyBytes(history, 0, previous, j, step - j);
		copyBytes(history, step - j, previous, 0, j);
	}

	private static void copyBytes(byte[] target, int targetOffset, byte[] source, int sourceOffset, int count)
	{
		for (int i = 0; i < count; i++)
			target[targetOffset + i] = source[sourceOffset + i];
	}

	private static void decodeDelta(byte history[], int step, byte block[], int bytes)
	{
		int i;
		int j;
		byte previous[];
		previous = new byte[256];
		i = 0;
		copyBytes(previous, 0, history, 0, step);
		j = 0;
		while (j < bytes)
		{
			i = 0;
			for (; i < step && j < bytes; j++)
			{
				previous[i] = block[j] = (byte)(previous[i] + block[j] & 0xFF);
				i++;
			}
		}
		if (i == step)
			i = 0;
		copyBytes(history, 0, previous, i, step - i);
		copyBytes(history, step - i, previous, 0, i);
	}
}
