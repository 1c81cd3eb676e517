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
	public int transform(byte[] block, int offset, boolean encryption)
	{
		if (encryption)
			decryptBlock(state, step, block, offset);
		else
			encryptBlock(state, step, block, offset);
		return offset;
	}
	
	@Override
	public void init(byte[] buffer)
	{
		if (buffer != null && buffer.length > 0)
			step = 1 + (buffer[0] & 0xFF);
	}
	
	private static void decryptBlock(byte[] baState, int step, byte[] block, int bytes)
	{
		int i;
		int j;
		byte ab[];
		ab = new byte[256];
		copyBytes(ab, 0, baState, 0, step);
		j = 0;
		i = 0;
		while (i < bytes)
		{
			j = 0;
			for (; j < step && i < bytes; j++)
			{
				byte byte0 = block[i];
				block[i] = (byte)(byte0 - ab[j]);
				ab[j] = byte0;
				i++;
			}
		}
		if (j == step)
			j = 0;
		copyBytes(baState, 0, ab, j, step - j);
		copyBytes(baState, step - j, ab, 0, j);
	}

	private static void copyBytes(byte[] bytesNew, int j, byte[] bytesOld, int k, int l)
	{
		for (int i = 0; i < l; i++)
			bytesNew[j + i] = bytesOld[k + i];
	}

	private static void encryptBlock(byte baState[], int step, byte block[], int bytes)
	{
		int i;
		int j;
		byte ab[];
		ab = new byte[256];
		i = 0;
		copyBytes(ab, 0, baState, 0, step);
		j = 0;
		while (j < bytes)
		{
			i = 0;
			for (; i < step && j < bytes; j++)
			{
				ab[i] = block[j] = (byte)(ab[i] + block[j] & 0xFF);
				i++;
			}
		}
		if (i == step)
			i = 0;
		copyBytes(baState, 0, ab, i, step - i);
		copyBytes(baState, step - i, ab, 0, i);
	}
}
