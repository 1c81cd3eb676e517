package ZentaVan;

/**
 * Routes each instruction to a handler indexed by opcode in a 127-slot table.
 */
final class OpcodeDispatcher implements OpcodeHandler {
    private final ClientConnection context;
    private final StatementStore scratch = new StatementStore();
    private ExecutionOptions options;
    /**
     * Slot 126 is the fallback and must always be filled; execute relies on it for unknown
     * opcodes.
     */
    private OpcodeHandler[] handlers = new OpcodeHandler[127];

    public OpcodeDispatcher(ClientConnection context, ExecutionOptions options) {
        this.context = context;
        this.options = options;
        registerHandlers();
    }

    /**
     * Opcodes 22 to 26 share one StatementStore, so those handlers see each other's scratch state.
     * Unassigned slots stay null and fall back at dispatch time.
     */
    private void registerHandlers() {
        DefaultHandler def = new DefaultHandler(context, options);
        handlers[0] = def;
        handlers[1] = new ConstantHandler(context, options);
        handlers[2] = new UseDatabaseHandler(context, options);
        handlers[3] = new GotoHandler(context, options);
        handlers[4] = new CallHandler(context, options);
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
        handlers[22] = new LoadHandler(context, options, scratch);
        handlers[23] = new StoreHandler(context, options, scratch);
        handlers[24] = new ParamAppendHandler(context, options, scratch);
        handlers[25] = new PushHandler(context, options, scratch);
        handlers[26] = new PopHandler(context, options, scratch);
        handlers[27] = def;
        handlers[28] = def;
        handlers[126] = def;
    }

    @Override
    public CommandResult execute(Command instruction) throws Exception {
        Object result = null;
        OpcodeHandler handler = instruction.getOpcode() >= handlers.length ?
            handlers[126] : handlers[instruction.getOpcode()];
        if (null == handler) handler = handlers[126];
        return handler.execute(instruction);
    }
}
