package ZentaVan;

import java.io.File;
import java.util.Vector;

/**
 * Entries are found by linear search on label and are never removed.
 */
class ResultCache
{
	// Properties
	private Vector<ParameterBundle > m_cache;

	public ResultCache()
	{
		m_cache = new Vector<ParameterBundle>();
	}
	
	// Cache the results for the given label, overwriting any existing value
	public void cacheResult(String label, Vector<ConfigEntry> results)
	{
		synchronized (m_cache)
		{
			// Zero marks a label that was not an existing file; such entries never expire.
			long timestamp = 0;

			// Read the timestamp from the file system, if the label names an existing file
			if (new File(label).exists())
				timestamp = new File(label).lastModified();

			ParameterBundle entry = findEntry(label);
			
			// Create a new cache entry
			if (entry == null)
			{
				entry = new ParameterBundle();
				m_cache.add(entry);
			}

			// Cache the details for this cache entry
			entry.label = label;
			entry.timestamp = timestamp;
			entry.parameters = results;
		}
	}

	// Retrieve the results for a given label, returning NULL if the label is not cached or has expired
	public Vector<ConfigEntry> getCachedResult(String label)
	{
		synchronized (m_cache)
		{
			Vector<ConfigEntry> cachedResult = null;
			
			ParameterBundle entry = findEntry(label);
			if (entry != null)
			{
				// A file entry stays valid only while the modification time is unchanged; a
				// deleted file reads as zero and so invalidates a nonzero entry.
				if (entry.timestamp == 0 || entry.timestamp == new File(label).lastModified())
					cachedResult = entry.parameters;
			}

			return cachedResult;
		}
	}
	
	// Find a cache entry for the given label, returning NULL if not found
	private ParameterBundle findEntry(String label)
	{
		ParameterBundle entry = null;
		
		for (int i = 0; i < m_cache.size(); i++)
		{
			if (StringUtils.isEqual(m_cache.get(i).label, label))
			{
				entry = m_cache.get(i);
				break;
			}
		}
		
		return entry;
	}
}
