package ZentaVan;

class TimestampRecord extends RecordBase {

    public int getVersion() {
        return toInt(fieldAt(0), 0);
    }

    public long getCreationTime() {
        return toLong(fieldAt(1), 0L);
    }

    public long getModificationTime() {
        return toLong(fieldAt(2), 0L);
    }

    public long getAccessTime() {
        return toLong(fieldAt(3), 0L);
    }

    /**
     * Expiry defaults to -1 to tell an unset time from zero.
     */
    public long getExpiryTime() {
        return toLong(fieldAt(4), -1L);
    }

    public void setCreationTime(long timestamp) {
        setFieldAt(encodeLong(timestamp), 1);
    }

    public void setModificationTime(long timestamp) {
        setFieldAt(encodeLong(timestamp), 2);
    }

    public void setAccessTime(long timestamp) {
        setFieldAt(encodeLong(timestamp), 3);
    }

    public void setExpiryTime(long timestamp) {
        setFieldAt(encodeLong(timestamp), 4);
    }

    /**
     * Tag class 192 with type 17 sets the record's type tag.
     */
    public TimestampRecord() {
        setType(typeId(17L));
        setTagClass(192);
    }
}
