package ZentaVan;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Reads rows from rowSource, groups them into batches whose combined OR query stays under a size
 * limit, runs each batch as a QueryBatchTask on a thread pool, and writes the results through
 * ResultWriter.
 */
public class BatchQueryProcessor implements TaskListener {

    private final RecordFactory recordFactory;
    private final ConnectionProperties options;
    private final DataRecord template;
    private final ResultTable rowSource;
    private final FieldCatalog fieldResolver;
    private final ItemList<SelectItem> columns;
    private final XmlRequest xmlParams;
    private final int contentLengthBase;

    private List<FieldInfo> fields;
    private String[] fieldNames;
    private int fixedLength;
    private AtomicLong processedCount = new AtomicLong(0);
    private ResultWriter resultWriter;
    private int batchNumber = 1;
    private int completedBatches = 0;
    private volatile DriverException firstError = null;

    public BatchQueryProcessor(RecordFactory recordFactory, ConnectionProperties options, DataRecord template, ResultTable rowSource, FieldCatalog fieldResolver, ItemList<SelectItem> columns, XmlRequest xmlParams) {
        this.recordFactory = recordFactory;
        this.options = options;
        this.template = template;
        this.rowSource = rowSource;
        this.fieldResolver = fieldResolver;
        this.columns = columns;
        this.xmlParams = xmlParams;

        // The XML request text before any query is set is measured once; every batch size estimate
        // starts from this length.
        this.contentLengthBase = xmlParams.toString().length();
    }

    public void execute() throws DriverException {

        // Defaults are 10000 rows per batch and 5 worker threads.
        int batchSize = options.getInt("BatchSize", 10000);

        TaskExecutor batchExecutor = new TaskExecutor(this, options.getInt("MaxThreads", 5));

        // Must run before loadFields, because it fills fieldNames, and estimateHeaderLength needs
        // the fields that loadFields resolves.
        Hashtable columnIndexes = buildColumnMap();
        loadFields();

        fixedLength = estimateHeaderLength(fields);
        resultWriter = new ResultWriter(options, fields);

        try {
            processBatches(batchExecutor, columnIndexes, batchSize);
            // batchNumber starts at 1 and grows by one per submitted batch, so this equals the
            // number of batches submitted.
            this.completedBatches = batchNumber - 1;

            // Polls every 100 ms until the writer has written every batch or a batch has failed.
            waitForWriter();
        }
        finally {
            batchExecutor.shutdown();

            // Thrown from finally after shutdown, this replaces any exception from the try block.
            if (firstError != null) {
                throw firstError;
            }
        }
    }

    private void loadFields() throws DriverException {
        this.fields = new ArrayList<FieldInfo>();

        for(String name : fieldNames) {
            this.fields.add(fieldResolver.getField(name));
        }
    }

    private Hashtable buildColumnMap() {
        Hashtable columnIndexes = new Hashtable();

        for(SelectItem item : columns) {
            String name = item.getName();
            // The stored column index is later read back in buildRecord as an Integer.
            columnIndexes.put(name, rowSource.findColumn(name));
        }

        // Duplicate column names collapse into one entry because they share a key.
        this.fieldNames = StringUtils.toKeyArray(columnIndexes);
        return columnIndexes;
    }

    private void processBatches(TaskExecutor batchExecutor, Hashtable columnIndexes, int batchSize) throws DriverException {
        BatchBuffer batchBuffer = new BatchBuffer(contentLengthBase, fieldNames.length);
        int recordTotal = rowSource.getRowCount(), recordCount = 0;

        // overflows adds the row's length to the running estimate only when it answers false (the row
        // fits), so it must answer false at most once per row: for the batch the row goes into.
        while(rowSource.next()) {
            DataRecord record = buildRecord(fieldNames, columnIndexes);
            int rowLength = computeRowLength(fields, record, fixedLength);
            // true when the row does not fit into the current batch.
            boolean overflow = batchBuffer.overflows(rowLength);

            // The row fits and the batch is not yet full, so it is added and the next row is read.
            if (!overflow && !batchBuffer.isFull(batchSize, recordTotal, recordCount)) {
                batchBuffer.addRow(record);
                continue;
            }
            // A row that overflows an empty batch can never fit; it gets the error fields and is
            // never submitted, but counts as read so that the last row is still found.
            if (overflow && batchBuffer.isEmpty()) {
                // row is too large to be processed.
                markError(record, "The row exceeds the maximum allowed content length and cannot be processed.");
                recordCount++;
                continue;
            }
            // The batch is full but this row fits, so it goes into the batch that is flushed now.
            if (!overflow) {
                batchBuffer.addRow(record);
            }
            // recordCount counts submitted rows and rows too large for any batch; isFull uses it to
            // detect the final row. This relies on getRowCount matching the number of rows next()
            // returns.
            recordCount += batchBuffer.getRows().size();
            submitBatch(batchExecutor, batchBuffer);
            batchBuffer.reset();
            // An overflowing row starts the next batch, and its length starts the new estimate.
            if (overflow) {
                batchBuffer.overflows(rowLength);
                batchBuffer.addRow(record);
            }
        }
        // A row carried into a new batch as the last row read is submitted here.
        submitBatch(batchExecutor, batchBuffer);
    }

    private DataRecord buildRecord(String[] fieldNames, Hashtable columnIndexes) throws DriverException{
        DataRecord record = recordFactory.createRecord();

        for(String name : fieldNames) {
            // Every value in columnIndexes must be an Integer column index.
            record.set(name, rowSource.getString(((Integer) columnIndexes.get(name)).intValue()));
        }
        return record;
    }

    private void markError(DataRecord record, String errorMessage) throws DriverException {
        // Same field set that onTaskError writes for rejected rows, with status 400 and zero
        // affected rows.
        record.set("Success", "false");
        record.set("ErrorStatusCode", "400");
        record.set("ErrorMessage", errorMessage);
        record.set("ErrorDescription", errorMessage);
        record.set("AffectedRows", "0");
    }

    private void submitBatch(TaskExecutor batchExecutor, BatchBuffer batchBuffer) throws DriverException {
        // An empty buffer submits nothing and leaves batchNumber unchanged.
        if (batchBuffer.hasRows()) {
            Vector rows = batchBuffer.getRows();
            QueryBatchTask batch = new QueryBatchTask(recordFactory, buildBatchRecord(rows, template), rows, StringUtils.formatNumber(batchNumber));
            submit(batchExecutor, batch);
            batchNumber++;
            batchBuffer.reset();
        }
    }

    private void waitForWriter() {
        while(this.firstError == null && this.completedBatches > this.resultWriter.getCompletedCount()) {
            try {
                Thread.sleep(100);
            }
            catch (Exception e) {
                Diagnostics.log(e);
            }
        }
    }

    private void submit(TaskExecutor batchExecutor, QueryBatchTask batch) {
        batchExecutor.submit(batch);
    }

    private DataRecord buildBatchRecord(Vector<DataRecord> rows, DataRecord template) throws DriverException {
        DataRecord record = recordFactory.createRecord();

        StringUtils.copyRecord(template, record, false);

        // xmlParams is shared and changed for every batch; postdata is copied out as a string at
        // once, so later batches do not alter it.
        String where = buildOrClause(fields, rows);
        xmlParams.set("/qdbapi/query", where);

        record.set("postdata", xmlParams.toString());

        return record;
    }

    @Override
    public void onJobStart(TaskJob job) {
    }

    @Override
    public void onJobEnd(TaskJob job) {
    }

    @Override
    public void onJobAbort(TaskJob job) {
    }

    @Override
    public void onTaskStart(TaskJob job, Task task) {
    }

    @Override
    public void onTaskSuccess(TaskJob job, Task task) {
        // Runs on worker threads; processedCount is atomic for that reason.
        QueryBatchTask batch = (QueryBatchTask) task;
        int count = batch.getAffectedRows();
        processedCount.addAndGet(count);

        try {
            resultWriter.write(task.getResult(), batch.getRows());
        }
        catch (DriverException e) {
            // Keeps an earlier recorded error rather than overwriting it.
            if (firstError == null) {
                firstError = e;
            }
        }
    }

    @Override
    public void onTaskError(TaskJob job, Task task, Exception e) {
        String invalidInputMessage = "Invalid input. ";

        String message = StringUtils.getMessage(e);
        if (StringUtils.contains(message, invalidInputMessage, true)) {
            int pos = message.indexOf(invalidInputMessage);
            // "[123] Invalid input. Bad value" yields errorNo "123", err "Invalid input." and
            // description "Bad value".
            String errorNo = StringUtils.trim(message.substring(0, pos).replace("[", "").replace("]", ""));
            String msg = StringUtils.trim(message.substring(pos + invalidInputMessage.length()));
            String err = StringUtils.trim(invalidInputMessage);

            QueryBatchTask batch = (QueryBatchTask) task;

            try {
                // Invalid-input failures are recorded on each row of the batch, which is written
                // like a finished one, and do not abort the run.
                for (DataRecord rec : batch.getRows()) {
                    rec.set("Success", "false");
                    rec.set("ErrorStatusCode", errorNo);
                    rec.set("ErrorMessage", err);
                    rec.set("ErrorDescription", msg);
                    rec.set("AffectedRows", "0");
                }
                resultWriter.write(task.getResult(), batch.getRows());
            }
            catch (DriverException dbe) {
                if (firstError == null) {
                    firstError = dbe;
                }
            }
        }
        else {
            // Any other failure is kept and rethrown by execute.
            if (firstError == null) {
                firstError = ErrorMessages.wrap(e);
            }
        }
    }

    @Override
    public void onMessage(String message) {
    }

    public int getProcessedCount() {
        // The count is narrowed to int.
        return (int) processedCount.get();
    }

    public static int estimateHeaderLength(List<FieldInfo> fields) {
        int fieldCount = fields.size();
        // Example: two fields with ids "6" and "7" give 20 + 1 + 1 + 2 + 3 = 27.
        int headerSize = 10 * fieldCount; // add 10 per field
        for(FieldInfo field : fields) {
            headerSize += field.getProperty("other:fieldId").length();
        }

        // Brackets and " AND "-style joiners are only needed for composite conditions.
        if (fieldCount > 1) {
            headerSize += 2; // brackets for composite query
            headerSize += ( 3 * (fieldCount - 1)); // multiple field query
        }

        return headerSize;
    }

    public static int computeRowLength(List<FieldInfo> fields, DataRecord record, int fixedLength) throws DriverException {

        int variableLength = 0;
        for(FieldInfo field : fields) {
            // A row's length is the fixed header plus the formatted length of each field value.
            variableLength += QuickbaseXmlProvider.formatValue(field, record.get(field.getName())).length();
        }

        return fixedLength + variableLength;
    }

    public static String buildWhereClause(List<FieldInfo> fields, DataRecord record) throws DriverException {
        StringBuilder where = new StringBuilder();

        // Parentheses are added only for multi-field conditions, giving "(c1ANDc2)".
        boolean braces = fields.size() > 1;

        if (braces) {
            where.append("(");
        }

        for (FieldInfo field : fields) {
            String fieldName = field.getName();
            // Length greater than one skips the first condition: with braces the buffer holds only
            // "(" until then, and without braces there is a single field.
            if (where.length() > 1) {
                where.append("AND");
            }

            where.append(QuickbaseHelper.buildFilter(field, ComparisonOperator.EQUAL, record.get(fieldName), false));
        }

        if (braces) {
            where.append(")");
        }

        return where.toString();
    }

    public static String buildOrClause(List<FieldInfo> fields, Vector<DataRecord> records) throws DriverException {
        StringBuilder where = new StringBuilder();

        // Row conditions are joined by "OR" with no spaces; an empty list yields "".
        for (int i = 0; i < records.size(); i++) {
            if (i > 0) {
                where.append("OR");
            }
            where.append(buildWhereClause(fields, records.get(i)));
        }

        return where.toString();
    }

    class SizeEstimator {
        private final int fieldCount;
        private int estimatedSize;

        public SizeEstimator(int baseLength, int fieldCount) {
            this.fieldCount = fieldCount;
            // 15 characters are reserved on top of the base URL length.
            this.estimatedSize = baseLength + 15;
        }

        public boolean tryAdd(int rowLength, boolean firstRow) {

            if (!firstRow) {
                // add length of OR operator.
                rowLength += 2;

                // add length of parenthesis
                rowLength += 2;
            }

            // add 20 per field.
            rowLength += (10 * 2 * fieldCount);

            boolean result;
            // Example with 3 fields: a row of 100 characters that is not the first costs 100 + 4 +
            // 60 = 164. The limit of 350000 is exclusive.
            if ((rowLength + estimatedSize) < 350000) {
                estimatedSize += rowLength;
                result = false;
            }
            else {
                result = true;
            }

            // True means the row did not fit, and in that case the estimate is left unchanged.
            return result; // failed to add
        }
    }

    class BatchBuffer {

        private int rowCount = 0;
        private Vector<DataRecord> rows = new Vector<>();
        private SizeEstimator sizer;
        private final int fieldCount;
        private final int baseLength;

        public BatchBuffer(int contentLengthBase, int fieldCount) {
            this.fieldCount = fieldCount;
            this.baseLength = contentLengthBase;
            this.sizer = new SizeEstimator(baseLength, fieldCount);
        }

        public void addRow(DataRecord row) {
            rows.add(row);
            incrementRowCount();
        }

        public boolean overflows(int rowLength) {
            return sizer.tryAdd(rowLength, isEmpty());
        }

        public boolean isFull(int batchSize, int recordTotal, int recordCount) {
            // True when this row would reach batchSize, or when it is the last row left; e.g. with
            // batchSize 10000 and 9999 rows held, the batch is full.
            return (rowCount + 1 >= batchSize ||
                    (recordTotal - recordCount) == (rowCount + 1));
        }

        private void incrementRowCount() {
            rowCount++;
        }

        public boolean isEmpty() {
            return rows.isEmpty();
        }

        public boolean hasRows() {
            return !rows.isEmpty();
        }

        public Vector<DataRecord> getRows() {
            return rows;
        }

        public void reset() {
            this.rowCount = 0;
            // A new vector is created instead of clearing, because the old one was handed to a
            // submitted task that still reads it.
            this.rows = new Vector<>();
            this.sizer = new SizeEstimator(baseLength, fieldCount);

        }
    }


}
