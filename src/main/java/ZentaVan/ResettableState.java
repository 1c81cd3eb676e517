package ZentaVan;

/**
 * A text buffer with a mode and a sequence number that reset together.
 */
public class ResettableState implements Cloneable
{
    private TextBuffer buffer;
    private int mode;
    private int sequence;

    public ResettableState()
    {
        buffer = new TextBuffer();
        reset();
    }

    public void reset()
    {
        // A mode of -1 means no mode has been set yet.
        mode = -1;
        sequence = 0;
        buffer.clear();
    }

    public void append(String value)
    {
        buffer.append(value);
    }

    public void setSequence(int sequence)
    {
        this.sequence = sequence;
    }

    /**
     * Returns a shallow copy.
     *
     * @return the clone.
     * @throws CloneNotSupportedException if an error occurs.
     */
    @Override
    public Object clone()
        throws CloneNotSupportedException
    {
        return super.clone();
    }

} // class ResettableState
