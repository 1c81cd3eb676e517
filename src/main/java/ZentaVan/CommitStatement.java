/*
 * Parses a COMMIT statement with an optional single name and rejects any further token. accept
 * does nothing, so visitors skip this node.
 */
package ZentaVan;

public class CommitStatement extends BaseSqlNode
{
	private String commitName;

	public CommitStatement(final ParseContext ctx) {
		super(ctx);
	}

	@Override
	public void accept(final SqlVisitor visitor) throws Exception {
	}

	/**
	 * Accepts "COMMIT" or "COMMIT name"; for example, "COMMIT t1" stores t1, while "COMMIT t1 x"
	 * throws on x.
	 */
	public CommitStatement(final TokenStream tokens, final ParseContext ctx) throws Exception {
		super(ctx);
		tokens.expect("COMMIT");
		final Token nameToken = tokens.next();
		if (!nameToken.isEnd()) {
			this.commitName = nameToken.text;
			final Token extraToken = tokens.next();
			if (!extraToken.isEnd()) {
				throw ErrorMessages.formattedError("Unexpected token encountered: [{0}].", extraToken.text);
			}
		}
	}

	public String getCommitName() {
		return this.commitName;
	}

	@Override
	public Object clone() {
		// The copy starts with a null context; copyFrom then fills in the base fields and the
		// commit name.
		final CommitStatement copy = new CommitStatement(null);
		copy.copyFrom(this);
		return copy;
	}

	@Override
	protected void copyFrom(final BaseSqlNode src) {
		super.copyFrom(src);
		this.commitName = ((CommitStatement)src).getCommitName();
	}
}
