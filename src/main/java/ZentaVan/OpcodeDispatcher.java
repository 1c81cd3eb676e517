/*
 * Routes each Command to a handler chosen by its opcode from a table of 127 slots. Opcodes 1 to 4
 * and 22 to 26 get dedicated handlers, and the other assigned slots share one DefaultHandler. Slot
 * 126 holds that default and catches both opcodes past the table and slots left empty, namely 29,
 * 30 and 32 to 125.
 */
package ZentaVan;

final class OpcodeDispatcher implements OpcodeHandler {
    private final ClientConnection client;
    private final StatementStore statements = new StatementStore();
    private ExecutionOptions options;
    /**
     * Indexed directly by opcode; a size of 127 makes 126 the highest index.
     */
    private OpcodeHandler[] handlers = new OpcodeHandler[127];

    public OpcodeDispatcher(ClientConnection client, ExecutionOptions options) {
        this.client = client;
        this.options = options;
        registerHandlers();
    }

    /**
     * Opcodes 22 to 26 share one StatementStore, so those handlers see each other's statements.
     * Unassigned slots stay null and fall back at dispatch time.
     */
    private void registerHandlers() {
        // A single DefaultHandler instance fills every generic slot, including fallback slot 126.
        DefaultHandler def = new DefaultHandler(client, options);
        handlers[0] = def;
        handlers[1] = new QuitHandler(client, options);
        handlers[2] = new UseDatabaseHandler(client, options);
        handlers[3] = new QueryHandler(client, options);
        handlers[4] = new FieldListHandler(client, options);
        handlers[5] = def;
        handlers[6] = def;
        handlers[7] = def;
        handlers[8] = def;
        handlers[9] = def;
        handlers[10] = def;
        handlers[11] = def;
        handlers[12] = def;
        handlers[13] = def;
        handlers[14] = def;
        handlers[15] = def;
        handlers[16] = def;
        handlers[17] = def;
        handlers[18] = def;
        handlers[19] = def;
        handlers[20] = def;
        handlers[21] = def;
        handlers[31] = def;
        handlers[22] = new StatementPrepareHandler(client, options, statements);
        handlers[23] = new StatementExecuteHandler(client, options, statements);
        handlers[24] = new ParamAppendHandler(client, options, statements);
        handlers[25] = new StatementCloseHandler(client, options, statements);
        handlers[26] = new StatementResetHandler(client, options, statements);
        handlers[27] = def;
        handlers[28] = def;
        handlers[126] = def;
    }

    @Override
    public CommandResult execute(Command instruction) throws Exception {
        // Example: opcode 200 is past the table and goes to slot 126; opcode 40 is in range but
        // empty, so it also falls back to slot 126.
        OpcodeHandler handler = instruction.getOpcode() >= handlers.length ?
            handlers[126] : handlers[instruction.getOpcode()];
        if (null == handler) handler = handlers[126];
        return handler.execute(instruction);
    }
}
