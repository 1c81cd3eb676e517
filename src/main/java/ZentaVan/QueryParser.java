/*
 * Turns one SQL string into a syntax tree by recursive descent over a single token cursor. parse
 * picks a procedure call or a statement by the first token, allows one trailing semicolon and
 * rejects any token left over. Statements branch on their first word. Everything else is a query,
 * which descends through select items, FROM items with their join chains, conditions (OR over AND
 * over NOT over comparisons) and values (||, + and - over *, / and % over operands). Besides the
 * cursor, the only shared state is a counter that numbers ? parameters in the order they appear.
 */
package ZentaVan;

/**
 * Parses SQL statements into the syntax tree:
 * SELECT [DISTINCT] items [FROM from-item [, from-item ...]] [WHERE condition]
 * [GROUP BY expr, ...] [HAVING condition] [ORDER BY expr [ASC|DESC], ...] [LIMIT n [OFFSET m]]
 * [UNION [ALL] SELECT ...]; without FROM the table is DUAL. A from-item is [schema.]table,
 * (SELECT ...) or a bracketed from-item, each with an optional [AS] alias, joined by [NATURAL]
 * [INNER | LEFT/RIGHT/FULL [OUTER] | CROSS] JOIN ... [ON condition | USING (columns)].
 * Conditions take = <> != < <= > >=, [NOT] LIKE, [NOT] IN (... | SELECT ...), IS [NOT] NULL, AND,
 * OR, NOT and parentheses; values are [[schema.]table.]columns, string and number literals, ?
 * parameters, function calls, a || b and @@ system variables. A stored procedure call is
 * EXEC name @input = value, ... or {call name(value, ...)}.
 */
public class QueryParser {
  /**
   * The one cursor every parse method advances; accept, expect and next all consume from it, so
   * the order of calls fixes the grammar.
   */
  private final TokenStream tokens;
  /**
   * Number of the last ? parameter seen; it is incremented before use, so the first ? is 1.
   * Subqueries share this parser, so numbering continues through them.
   */
  private int parameterCount;

  private QueryParser(String sql) throws DriverException {
    tokens = new TokenStream(sql);
  }

  public static SelectStatement parse(String sql) throws DriverException {
    QueryParser parser = new QueryParser(sql);
    try {
      // The choice is made from the first token alone (see isCall); everything that is not a call
      // goes through parseStatement.
      BaseSqlNode statement = parser.isCall() ? parser.parseCall() : parser.parseStatement();
      // One optional semicolon may end the statement; for 'SELECT 1; SELECT 2' the semicolon is
      // consumed, SELECT remains, and the unexpected-token error follows.
      if (parser.tokens.peek().is(";")) {
        parser.tokens.next();
      }
      if (!parser.tokens.atEnd()) {
        throw parser.unexpected();
      }
      return new SelectStatement(statement, sql);
    } catch (DriverException e) {
      // A DriverException is rethrown as it is so its message survives; any other exception is
      // passed to ErrorMessages.wrap.
      throw e;
    } catch (Exception e) {
      throw ErrorMessages.wrap(e);
    }
  }

  /** INSERT, UPDATE, DELETE, CREATE TABLE, ALTER TABLE and COMMIT; any other statement is a query. */
  private BaseSqlNode parseStatement() throws Exception {
    // INSERT needs an explicit column list; each VALUES row is its own list, appended in order,
    // with one entry per value.
    if (accept("INSERT")) {
      tokens.expect("INTO");
      InsertQuery insert = new InsertQuery();
      insert.setTable(target());
      tokens.expect("(");
      do {
        insert.getColumns().getItems().add(new ColumnExpression(name(), null));
      } while (accept(","));
      tokens.expect(")");
      tokens.expect("VALUES");
      do {
        tokens.expect("(");
        ItemList<Expression> row = new ItemList<Expression>();
        do {
          // The NULL keyword becomes a null entry rather than a literal node, so the row keeps its
          // position for that column.
          row.add(accept("NULL") ? null : parseValue());
        } while (accept(","));
        tokens.expect(")");
        insert.getRows().add(row);
      } while (accept(","));
      return insert;
    }
    if (accept("UPDATE")) {
      UpdateQuery update = new UpdateQuery();
      update.setTable(target());
      tokens.expect("SET");
      do {
        update.getColumns().getItems().add(new ColumnExpression(name(), null));
        tokens.expect("=");
        // Columns and values are added in pairs, so value i of getValues belongs to column i of
        // getColumns; NULL again becomes a null entry.
        update.getValues().add(accept("NULL") ? null : parseValue());
      } while (accept(","));
      // Without WHERE the predicate is set explicitly to null.
      update.setWhere(accept("WHERE") ? parseCondition() : null);
      return update;
    }
    if (accept("DELETE")) {
      tokens.expect("FROM");
      DeleteQuery delete = new DeleteQuery();
      delete.setTable(target());
      delete.setWhere(accept("WHERE") ? parseCondition() : null);
      return delete;
    }
    if (accept("CREATE")) {
      tokens.expect("TABLE");
      TableReference table = target();
      ItemList<ExpressionArgument> columns = new ItemList<ExpressionArgument>();
      tokens.expect("(");
      do {
        // Column definitions are read by SqlParser from the same token stream, which leaves the
        // cursor after each definition.
        columns.add(SqlParser.parseColumnDefinition(tokens, null, null));
      } while (accept(","));
      tokens.expect(")");
      return new CreateTableStatement(table, columns, null);
    }
    if (accept("ALTER")) {
      tokens.expect("TABLE");
      return parseAlterAction(target());
    }
    // COMMIT is only peeked here; the CommitStatement constructor receives the stream while it
    // still stands at COMMIT.
    return tokens.peek().is("COMMIT") ? new CommitStatement(tokens, null) : parseQuery();
  }

  /** The ALTER TABLE forms: DROP COLUMN, DROP CONSTRAINT, ADD CONSTRAINT and ADD FOREIGN KEY. */
  private BaseSqlNode parseAlterAction(TableReference table) throws Exception {
    if (accept("DROP")) {
      if (accept("CONSTRAINT")) {
        // The constraint name is read to move past it but is not kept; the command receives only
        // the table.
        name();
        return new DropConstraintCommand(table);
      }
      tokens.expect("COLUMN");
      ItemList<ExpressionArgument> dropped = new ItemList<ExpressionArgument>();
      do {
        ColumnDefinition column = new ColumnDefinition();
        column.name = name();
        dropped.add(column);
      } while (accept(","));
      return new DropColumnQuery(dropped, false);
    }
    tokens.expect("ADD");
    if (accept("FOREIGN")) {
      tokens.expect("KEY");
      ItemList<SelectItem> columns = columnList();
      tokens.expect("REFERENCES");
      return new AddForeignKeyAction(columns, target(), columnList());
    }
    tokens.expect("CONSTRAINT");
    TableConstraint constraint = new TableConstraint();
    constraint.name = name();
    // PRIMARY KEY and UNIQUE are the only kinds; for UNIQUE the token's own text is upper-cased,
    // so 'unique' is stored as 'UNIQUE'.
    constraint.kind = accept("PRIMARY") ? "PRIMARY KEY" : tokens.expect("UNIQUE").text.toUpperCase();
    // Only PRIMARY was consumed above, so its KEY must be read here.
    if (constraint.kind.equals("PRIMARY KEY")) {
      tokens.expect("KEY");
    }
    constraint.columns.addAll(columnList());
    return new AddConstraintAction(table, constraint);
  }

  /** A parenthesised list of column names. */
  private ItemList<SelectItem> columnList() throws Exception {
    ItemList<SelectItem> columns = new ItemList<SelectItem>();
    tokens.expect("(");
    do {
      columns.add(new ColumnExpression(name(), null));
    } while (accept(","));
    tokens.expect(")");
    return columns;
  }

  /** The [schema.]table a statement changes. */
  private TableReference target() throws Exception {
    String first = name();
    // One name is the table; with a dot, 'a.b' gives schema a and table b.
    return accept(".") ? TableReference.of(null, first, name()).build() : TableReference.of(null, null, first).build();
  }

  private Query parseQuery() throws Exception {
    Query query = parseSelect();
    // UNIONs nest to the left: 'A UNION B UNION ALL C' becomes CompoundQuery(CompoundQuery(A, B,
    // false), C, true), each level with its own ALL flag.
    while (accept("UNION")) {
      boolean all = accept("ALL");
      query = new CompoundQuery(query, parseSelect(), all);
    }
    if (query instanceof CompoundQuery) {
      // ORDER BY, LIMIT and OFFSET after the last SELECT belong to the whole UNION.
      Query last = ((CompoundQuery) query).getRight();
      // These clauses are moved rather than copied: the last SELECT's values are cleared below so
      // they apply once. Only the rightmost SELECT is checked; an ORDER BY or LIMIT inside an
      // earlier SELECT stays with that SELECT.
      query.setOrderBy(last.getOrderBy());
      query.setLimit(last.getLimit());
      query.setOffset(last.getOffset());
      last.setOrderBy(new ItemList<OrderItem>());
      last.setLimit(null);
      last.setOffset(null);
    }
    return query;
  }

  private SelectQuery parseSelect() throws Exception {
    tokens.expect("SELECT");
    SelectQuery query = new SelectQuery();
    if (tokens.peek().is("DISTINCT")) {
      tokens.next();
      query.setDistinct(true);
    }
    ItemList<SelectItem> items = new ItemList<SelectItem>();
    do {
      items.add(parseSelectItem());
    } while (accept(","));
    query.setSelectItems(items);
    if (accept("FROM")) {
      query.setTable(parseJoins());
      while (accept(",")) {
        // Each further comma-separated FROM item is a separate join chain stored in getJoins, with
        // no condition linking it to the first.
        query.getJoins().add(parseJoins());
      }
    } else {
      // A SELECT without FROM gets DUAL as its table, so every SELECT this parser builds has a
      // table.
      query.setTable(TableReference.of("DUAL").build());
    }
    if (accept("WHERE")) {
      query.setWhere(parseCondition());
    }
    if (accept("GROUP")) {
      tokens.expect("BY");
      ItemList<Expression> groupBy = new ItemList<Expression>();
      do {
        groupBy.add(parseValue());
      } while (accept(","));
      query.setGroupBy(groupBy, false);
    }
    if (accept("HAVING")) {
      query.setHaving(parseCondition());
    }
    if (accept("ORDER")) {
      tokens.expect("BY");
      ItemList<OrderItem> order = new ItemList<OrderItem>();
      do {
        Expression expression = parseValue();
        // The direction defaults to ASC; an explicit keyword is upper-cased, so 'desc' is stored
        // as 'DESC'.
        String direction = tokens.peek().is("ASC") || tokens.peek().is("DESC") ? tokens.next().text.toUpperCase() : "ASC";
        order.add(new OrderItem(expression, direction, null, null));
      } while (accept(","));
      query.setOrderBy(order);
    }
    if (accept("LIMIT")) {
      query.setLimit(parseValue());
      if (accept("OFFSET")) {
        query.setOffset(parseValue());
      }
    }
    return query;
  }

  private boolean isCall() {
    Token first = tokens.peek();
    // '{', EXEC, EXECUTE or CALL as the very first token marks a procedure call.
    return first.is("{") || first.is("EXEC") || first.is("EXECUTE") || first.is("CALL");
  }

  /** EXEC[UTE] [schema.]name [@input = value, ...] or [{] CALL [schema.]name[(value, ...)] [}]. */
  private ProcedureCall parseCall() throws Exception {
    // The opening words are accepted in any mix, with or without braces, so both '{EXEC p}' and
    // 'CALL p' parse.
    boolean braced = accept("{");
    if (!accept("EXEC") && !accept("EXECUTE")) {
      tokens.expect("CALL");
    }
    String name = name();
    // With a schema prefix only the part after the dot is kept as the procedure name.
    if (accept(".")) {
      name = name();
    }
    ProcedureCall call = new ProcedureCall(name);
    boolean parenthesized = accept("(");
    // Arguments are read only when something other than ')', '}', ';' or the end follows, so 'CALL
    // p()' and 'EXEC p' give no arguments.
    if (!tokens.atEnd() && !tokens.peek().is(")") && !tokens.peek().is("}") && !tokens.peek().is(";")) {
      do {
        String input = null;
        // A token starting with @ followed by '=' names the input. '@id = 5' adds 5 under the name
        // 'id'; otherwise the argument is positional with a null name.
        if (tokens.peek().text.startsWith("@") && tokens.peekAhead(2)[1].is("=")) {
          input = tokens.next().text.substring(1);
          tokens.next();
        }
        call.addArgument(input, parseValue());
      } while (accept(","));
    }
    if (parenthesized) {
      tokens.expect(")");
    }
    if (braced) {
      tokens.expect("}");
    }
    return call;
  }

  private SelectItem parseSelectItem() throws Exception {
    if (accept("*")) {
      return new AsteriskColumn();
    }
    // Three tokens are looked at without consuming them to spot 't.*'; the next() inside the call
    // consumes t, which becomes both table name and alias.
    Token[] ahead = tokens.peekAhead(3);
    if (isName(ahead[0]) && ahead[1].is(".") && ahead[2].is("*")) {
      AsteriskColumn all = new AsteriskColumn();
      all.setTable(TableReference.of(ahead[0].text).alias(tokens.next().text).build());
      tokens.next();
      tokens.next();
      return all;
    }
    Expression value = parseValue();
    String alias = null;
    // An alias follows AS or is any bare name that is not a keyword, so 'SELECT a b' names a as b,
    // while 'SELECT a FROM t' stops at FROM.
    if (accept("AS") || isName(tokens.peek()) && !isKeyword(tokens.peek())) {
      alias = name();
    }
    if (value instanceof FunctionCall) {
      FunctionCall call = (FunctionCall) value;
      // Aggregate calls become an AggregateItem built from name, alias and arguments. Other calls
      // are rebuilt with the alias given here, keeping the call's own alias when none is given,
      // and keeping its window.
      return RowEvaluator.isAggregate(call) ? new AggregateItem(call.getName(), alias, call.getArguments())
          : new FunctionCall(call.getName(), alias == null ? call.getAlias() : alias, call.getArguments(), call.getWindow());
    }
    if (value instanceof LiteralExpression) {
      // A bare literal is selected as a call with an empty name and the literal as its sole
      // argument; without an alias its column is named by the literal's text.
      ItemList<Expression> arguments = new ItemList<Expression>();
      arguments.add(value);
      return new FunctionCall("", alias == null ? ((LiteralExpression) value).getText() : alias, arguments);
    }
    if (value instanceof ColumnExpression) {
      ColumnExpression column = new ColumnExpression(((ColumnExpression) value).getName(), alias);
      column.setTable(((ColumnExpression) value).getTable());
      return column;
    }
    if (value instanceof BinaryExpression || value instanceof CaseExpression) {
      return new ExpressionColumn(value, alias);
    }
    // ahead[0] was peeked before the item was parsed, so the position reported is where the
    // rejected item starts.
    throw ErrorMessages.error("Malformed SQL: only columns, *, values, functions, CASE and operator expressions may be selected, at position " + ahead[0].position + ".");
  }

  /** A FROM item and the joins after it: each join hangs on the item before it, a JOIN b JOIN c as a -> b -> c. */
  private TableReference parseJoins() throws Exception {
    // Join i links tables i and i+1; both lists grow together in the loop.
    java.util.List<TableReference> tables = new java.util.ArrayList<TableReference>();
    java.util.List<Join> joins = new java.util.ArrayList<Join>();
    tables.add(parseTable());
    // A join starts at JOIN or at one of the JOINS words; that word must be a plain word, so a
    // quoted identifier spelled LEFT does not start a join.
    while (tokens.peek().is("JOIN") || StringUtils.contains(JOINS, tokens.peek().text, true) && tokens.peek().type == LexerTokenType.WORD) {
      boolean natural = accept("NATURAL");
      JoinType type = accept("LEFT") ? JoinType.LEFT : accept("RIGHT") ? JoinType.RIGHT : accept("FULL") ? JoinType.FULL : JoinType.INNER;
      // CROSS is looked for only when no LEFT, RIGHT or FULL came first. An optional INNER (inner
      // joins) or OUTER (the others) is then skipped, so 'LEFT OUTER JOIN', 'CROSS JOIN' and
      // 'INNER JOIN' all parse.
      boolean cross = type == JoinType.INNER && accept("CROSS");
      accept(type == JoinType.INNER ? "INNER" : "OUTER");
      tokens.expect("JOIN");
      tables.add(parseTable());
      Predicate condition = null;
      ItemList<String> using = null;
      // NATURAL and CROSS joins take no condition; any other join needs USING (columns) or else
      // ON, so 'a JOIN b' with neither fails at expect("ON").
      if (!natural && !cross && accept("USING")) {
        tokens.expect("(");
        using = new ItemList<String>();
        do {
          using.add(name());
        } while (accept(","));
        tokens.expect(")");
      } else if (!natural && !cross) {
        tokens.expect("ON");
        condition = parseCondition();
      }
      joins.add(new Join(type, null, condition, using, natural));
    }
    // The tree is folded from the right. For tables a, b, c and joins j0, j1, chain starts as c,
    // becomes rewriteTable(b, c, j1), then rewriteTable(a, that, j0).
    TableReference chain = tables.get(tables.size() - 1);
    for (int i = joins.size() - 1; i >= 0; i--) {
      Join join = joins.get(i);
      chain = ExpressionRewriter.rewriteTable(tables.get(i), chain, join.getType(), join.isNatural(), join.getUsing(), join.getCondition());
    }
    return chain;
  }

  /** A table, a derived table (SELECT ...) or a bracketed FROM item, with its alias. */
  private TableReference parseTable() throws Exception {
    if (accept("(")) {
      // After '(' a SELECT makes a derived table; anything else is a bracketed FROM item parsed as
      // a join chain of its own.
      boolean derived = tokens.peek().is("SELECT");
      Query query = derived ? parseQuery() : null;
      TableReference inner = derived ? null : parseJoins();
      tokens.expect(")");
      TableReference.Builder builder = derived ? TableReference.builderFor(query) : TableReference.bracketed(inner);
      if (accept("AS") || isName(tokens.peek()) && !isKeyword(tokens.peek())) {
        builder.alias(name());
      }
      return builder.build();
    }
    String first = name();
    String schema = null;
    String table = first;
    if (accept(".")) {
      schema = first;
      table = name();
    }
    TableReference.Builder builder = TableReference.of(null, schema, table);
    // The same alias rule as for select items: AS, or a bare non-keyword name.
    if (accept("AS") || isName(tokens.peek()) && !isKeyword(tokens.peek())) {
      builder.alias(name());
    }
    return builder.build();
  }

  private Predicate parseCondition() throws Exception {
    // OR binds loosest and groups to the left, so 'a OR b AND c' is a OR (b AND c).
    Predicate left = parseAnd();
    while (accept("OR")) {
      left = new BinaryPredicate(left, LogicalOperator.Or, parseAnd());
    }
    return left;
  }

  private Predicate parseAnd() throws Exception {
    Predicate left = parseNot();
    while (accept("AND")) {
      left = new BinaryPredicate(left, LogicalOperator.And, parseNot());
    }
    return left;
  }

  private Predicate parseNot() throws Exception {
    if (accept("NOT")) {
      // NOT applies to the whole following NOT-level term, so 'NOT a = 1 AND b = 2' is (NOT a = 1)
      // AND b = 2.
      return new NotPredicate(parseNot());
    }
    // A '(' at this point always opens a nested condition; a parenthesised value is not tried
    // here.
    if (tokens.peek().is("(")) {
      tokens.next();
      Predicate inner = parseCondition();
      tokens.expect(")");
      return inner;
    }
    return parseComparison();
  }

  private Predicate parseComparison() throws Exception {
    Expression left = parseValue();
    if (accept("IS")) {
      boolean not = accept("NOT");
      tokens.expect("NULL");
      // IS NULL is a comparison with no right side; IS NOT NULL wraps it in a NotPredicate.
      Predicate isNull = new ComparisonExpression(left, ComparisonOperator.IS_NULL, null);
      return not ? new NotPredicate(isNull) : isNull;
    }
    // NOT after a value is valid only before IN or LIKE; 'a NOT = b' reaches the throw below.
    boolean not = accept("NOT");
    if (accept("IN")) {
      tokens.expect("(");
      if (tokens.peek().is("SELECT")) {
        // An IN subquery is a full query, UNIONs included, and it shares the parameter counter.
        Predicate in = new ComparisonExpression(left, ComparisonOperator.IN, new SubqueryExpression(parseQuery()));
        tokens.expect(")");
        return not ? new NotPredicate(in) : in;
      }
      java.util.List<Expression> values = new java.util.ArrayList<Expression>();
      do {
        values.add(parseValue());
      } while (accept(","));
      tokens.expect(")");
      Predicate in = new ComparisonExpression(left, ComparisonOperator.IN, new CompositeExpression(values.toArray(new Expression[0])));
      return not ? new NotPredicate(in) : in;
    }
    if (accept("LIKE")) {
      Predicate like = new ComparisonExpression(left, ComparisonOperator.LIKE, parseValue());
      return not ? new NotPredicate(like) : like;
    }
    if (not) {
      throw unexpected();
    }
    ComparisonOperator comparator;
    String symbol = tokens.peek().text;
    // Only SYMBOL tokens are matched, so a word or string whose text is '=' falls to default and
    // throws.
    switch (tokens.peek().type == LexerTokenType.SYMBOL ? symbol : "") {
      case "=":
        comparator = ComparisonOperator.EQUAL;
        break;
      case "<>":
      case "!=":
        comparator = ComparisonOperator.NOT_EQUAL;
        break;
      case "<":
        comparator = ComparisonOperator.SMALLER;
        break;
      case "<=":
        comparator = ComparisonOperator.SMALLER_EQUAL;
        break;
      case ">":
        comparator = ComparisonOperator.BIGGER;
        break;
      case ">=":
        comparator = ComparisonOperator.BIGGER_EQUAL;
        break;
      default:
        throw unexpected();
    }
    // The operator token is consumed only after it has matched, so the error above still points at
    // it.
    tokens.next();
    return new ComparisonExpression(left, comparator, parseValue());
  }

  /** Terms joined by ||, + and -, left to right. */
  private Expression parseValue() throws Exception {
    // Terms bind tighter than ||, + and -, so 'a + b * c' is a + (b * c), while 'a - b - c' is (a
    // - b) - c.
    Expression value = parseTerm();
    for (Operator operator = operator("||+-"); operator != null; operator = operator("||+-")) {
      value = new BinaryExpression(value, operator, parseTerm());
    }
    return value;
  }

  /** Operands joined by *, / and %, left to right. */
  private Expression parseTerm() throws Exception {
    Expression value = parseOperand();
    for (Operator operator = operator("*/%"); operator != null; operator = operator("*/%")) {
      value = new BinaryExpression(value, operator, parseOperand());
    }
    return value;
  }

  /** The next token as one of the operators listed, consumed; null when it is none of them. */
  private Operator operator(String symbols) {
    Token token = tokens.peek();
    for (Operator operator : Operator.values()) {
      // The token must be a symbol, equal an operator's text and appear in symbols; the first
      // Operator in declaration order that matches is returned and its token consumed.
      if (token.type == LexerTokenType.SYMBOL && token.text.equals(operator.getText()) && symbols.contains(token.text)) {
        tokens.next();
        return operator;
      }
    }
    return null;
  }

  /** CASE [operand] WHEN ... THEN ... [ELSE ...] END; without an operand each WHEN is a condition. */
  private Expression parseCase() throws Exception {
    // If the token after CASE is not WHEN, the CASE is the simple kind and each WHEN is a value
    // compared with the operand; otherwise each WHEN is parsed as a full condition.
    Expression operand = tokens.peek().is("WHEN") ? null : parseValue();
    java.util.List<Expression> whens = new java.util.ArrayList<Expression>();
    java.util.List<Expression> thens = new java.util.ArrayList<Expression>();
    do {
      tokens.expect("WHEN");
      whens.add(operand == null ? parseCondition() : parseValue());
      tokens.expect("THEN");
      thens.add(parseValue());
    } while (tokens.peek().is("WHEN"));
    Expression otherwise = accept("ELSE") ? parseValue() : null;
    tokens.expect("END");
    return new CaseExpression(operand, whens, thens, otherwise);
  }

  /** OVER ([PARTITION BY values] [ORDER BY items [ASC]]) after a function call. */
  private OverClause parseOver() throws Exception {
    tokens.expect("(");
    ItemList<Expression> partitionBy = new ItemList<Expression>();
    ItemList<SelectItem> orderBy = new ItemList<SelectItem>();
    if (accept("PARTITION")) {
      tokens.expect("BY");
      do {
        partitionBy.add(parseValue());
      } while (accept(","));
    }
    // PARTITION BY and ORDER BY are both optional, so 'OVER ()' gives two empty lists; only ASC
    // may follow an ORDER BY value, and it is consumed without being recorded.
    if (accept("ORDER")) {
      tokens.expect("BY");
      do {
        Expression value = parseValue();
        // Values that are already select items, such as columns, are kept as they are; others are
        // wrapped in an ExpressionColumn without an alias.
        orderBy.add(value instanceof SelectItem ? (SelectItem) value : new ExpressionColumn(value, null));
        accept("ASC");
      } while (accept(","));
    }
    tokens.expect(")");
    return new OverClause(partitionBy, orderBy, null);
  }

  private Expression parseOperand() throws Exception {
    Token token = tokens.peek();
    if (token.type == LexerTokenType.STRING) {
      return new LiteralExpression(LiteralType.STRING, tokens.next().text);
    }
    if (token.type == LexerTokenType.NUMBER) {
      return new LiteralExpression(LiteralType.NUMBER, tokens.next().text);
    }
    // A minus directly before a number folds into a negative literal: '-5' gives NUMBER '-5'. In
    // 'a - 5', parseValue has already taken the '-' as an operator, so this is subtraction.
    if (token.is("-") && tokens.peekAhead(2)[1].type == LexerTokenType.NUMBER) {
      tokens.next();
      return new LiteralExpression(LiteralType.NUMBER, "-" + tokens.next().text);
    }
    if (token.type == LexerTokenType.PARAMETER) {
      tokens.next();
      // Pre-increment: the first ? becomes parameter 1.
      return new ParameterExpression(++parameterCount);
    }
    if (token.is("(")) {
      tokens.next();
      Expression inner = parseValue();
      tokens.expect(")");
      return inner;
    }
    if (token.type == LexerTokenType.WORD && token.text.startsWith("@@")) {
      // A MySQL system variable: a call of MYSQL_SYSTEM_VARIABLE named as it is written.
      ItemList<Expression> arguments = new ItemList<Expression>();
      // The argument is the name without '@@', while the call's alias keeps the full token text:
      // '@@version' gives argument 'version' and alias '@@version'.
      arguments.add(new LiteralExpression(LiteralType.STRING, tokens.next().text.substring(2)));
      return new FunctionCall("MYSQL_SYSTEM_VARIABLE", token.text, arguments);
    }
    if (accept("CASE")) {
      return parseCase();
    }
    // A keyword may start an operand only as a function name followed by '(', as in LEFT(s, 2);
    // otherwise keywords and non-names are errors here.
    if (!isName(token) || isKeyword(token) && !tokens.peekAhead(2)[1].is("(")) {
      throw unexpected();
    }
    String first = name();
    if (accept("(")) {
      ItemList<Expression> arguments = new ItemList<Expression>();
      // TRIM has its own argument syntax; f(*) gets an AsteriskColumn and f() an empty list.
      if (first.equalsIgnoreCase("TRIM")) {
        parseTrimArguments(arguments);
      } else if (accept("*")) {
        arguments.add(new AsteriskColumn());
      } else if (!tokens.peek().is(")")) {
        do {
          arguments.add(parseValue());
        } while (accept(","));
      }
      tokens.expect(")");
      // OVER is only recognised straight after a call's closing parenthesis.
      return new FunctionCall(first, null, arguments, accept("OVER") ? parseOver() : null);
    }
    if (!accept(".")) {
      return new ColumnExpression(first);
    }
    String second = name();
    if (!accept(".")) {
      ColumnExpression column = new ColumnExpression(second);
      // With two parts the qualifier is stored as both the table name and its alias.
      column.setTable(TableReference.of(first).alias(first).build());
      return column;
    }
    ColumnExpression column = new ColumnExpression(name());
    // Three parts are schema, table and column.
    column.setTable(TableReference.of(null, first, second).build());
    return column;
  }

  /** TRIM(s) and TRIM([LEADING|TRAILING|BOTH] [chars] FROM s) as TrimFunction's (mode, [chars,] input). */
  private void parseTrimArguments(ItemList<Expression> arguments) throws Exception {
    // The mode defaults to BOTH. 'TRIM(s)' gives (BOTH, s), 'TRIM(LEADING 'x' FROM s)' gives
    // (LEADING, 'x', s), and 'TRIM(FROM s)' gives (BOTH, s), since the null before FROM is not
    // added.
    Token mode = tokens.peek().is("LEADING") || tokens.peek().is("TRAILING") || tokens.peek().is("BOTH") ? tokens.next() : null;
    arguments.add(new LiteralExpression(LiteralType.STRING, mode == null ? "BOTH" : mode.text.toUpperCase()));
    Expression value = tokens.peek().is("FROM") ? null : parseValue();
    if (accept("FROM")) {
      if (value != null) {
        arguments.add(value);
      }
      value = parseValue();
    }
    arguments.add(value);
  }

  private String name() throws Exception {
    Token token = tokens.peek();
    // Keywords pass as names here; callers that must stop at a keyword check isKeyword before
    // calling.
    if (!isName(token)) {
      throw unexpected();
    }
    return tokens.next().text;
  }

  private static boolean isName(Token token) {
    return token.type == LexerTokenType.WORD || token.type == LexerTokenType.QUOTED;
  }

  /**
   * Words that end an implicit alias and that cannot be a bare operand unless '(' follows.
   */
  private static final String[] KEYWORDS = {
    "SELECT", "FROM", "WHERE", "AND", "OR", "NOT", "ORDER", "BY", "LIMIT", "OFFSET", "IN", "LIKE", "IS", "NULL",
    "AS", "ASC", "DESC", "DISTINCT", "GROUP", "HAVING", "JOIN", "ON", "USING", "UNION", "ALL", "OUTER", "NATURAL",
    "INNER", "LEFT", "RIGHT", "FULL", "CROSS", "CASE", "WHEN", "THEN", "ELSE", "END", "OVER"
  };

  /** The words a join starts with. */
  private static final String[] JOINS = { "NATURAL", "INNER", "LEFT", "RIGHT", "FULL", "CROSS" };

  private static boolean isKeyword(Token token) {
    return token.type == LexerTokenType.WORD && StringUtils.contains(KEYWORDS, token.text, true);
  }

  private boolean accept(String value) {
    // Consumes the token only on a match, so optional syntax can be probed without backtracking.
    if (tokens.peek().is(value)) {
      tokens.next();
      return true;
    }
    return false;
  }

  private DriverException unexpected() {
    // Builds the error without throwing it; callers throw it. At the end of input the message says
    // so instead of giving a position.
    Token token = tokens.peek();
    return ErrorMessages.error("Malformed SQL: unexpected " + (token.isEnd() ? "end of the statement"
        : "'" + token.text + "' at position " + token.position) + ".");
  }
}
