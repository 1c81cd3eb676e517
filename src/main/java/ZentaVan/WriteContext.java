package ZentaVan;

import java.io.Writer;

/**
 * What an OData writer works with: the request parameters, the chunk that describes the columns
 * (their types as column_type, and for a relationship rel:column giving the property name and
 * rel_column_type), and the writer the output is flushed to.
 */
class WriteContext {
    private final DataRecord requestParams;
    private final DataRecord chunk;
    private final Writer writer;

    /**
     * All three are kept as given; nothing is checked or copied.
     */
    WriteContext(DataRecord requestParams, DataRecord chunk, Writer writer) {
        this.requestParams = requestParams;
        this.chunk = chunk;
        this.writer = writer;
    }

    DataRecord getRequestParams() {
        return requestParams;
    }

    DataRecord getChunk() {
        return chunk;
    }

    Writer getWriter() {
        return writer;
    }
}
