/*
 * Record whose five slots hold a version and four timestamps, each read and written through the
 * base class's raw encoding.
 */
package ZentaVan;

class TimestampRecord extends RecordBase {

    public int getVersion() {
        return decodeInt(raw(0), 0);
    }

    public long getCreationTime() {
        return decodeLong(raw(1), 0L);
    }

    public long getModificationTime() {
        return decodeLong(raw(2), 0L);
    }

    public long getAccessTime() {
        return decodeLong(raw(3), 0L);
    }

    public long getExpiryTime() {
        // Unlike the other slots, which default to 0, a missing expiry reads as -1; the version
        // has no setter.
        return decodeLong(raw(4), -1L);
    }

    public void setCreationTime(long timestamp) {
        store(encodeLong(timestamp), 1);
    }

    public void setModificationTime(long timestamp) {
        store(encodeLong(timestamp), 2);
    }

    public void setAccessTime(long timestamp) {
        store(encodeLong(timestamp), 3);
    }

    public void setExpiryTime(long timestamp) {
        store(encodeLong(timestamp), 4);
    }

    /**
     * Type id 17 and tag 192 are fixed for every record of this class.
     */
    public TimestampRecord() {
        setType(typeId(17L));
        setTag(192);
    }
}
