package ZentaVan;

/**
 * Builds the driver's DriverException errors.
 */
public final class ErrorMessages {
  private ErrorMessages() {
  }

  public static DriverException error(String message) {
    return new DriverException(message);
  }

  public static DriverException formattedError(String pattern, Object... args) {
    return new DriverException(Messages.format(pattern, args));
  }

  /** The category names where the error comes from; the text carries it only in the message. */
  public static DriverException create(String category, String message, Object... args) {
    // The category is dropped, and only the formatted message reaches the exception.
    return formattedError(message, args);
  }

  public static DriverException create(ErrorMessage message) {
    // Only the text is kept; the category and code are lost.
    return new DriverException(message.getMessage());
  }

  public static DriverException invalidQuery(String message) {
    return new DriverException(message);
  }

  /** A DriverException is returned as it is; anything else is wrapped with its message. */
  public static DriverException wrap(Throwable e) {
    if (e instanceof DriverException) {
      return (DriverException) e;
    }
    // The original exception is kept as the cause.
    return new DriverException(StringUtils.getMessage(e), e);
  }

  public static DriverException wrapWith(Throwable e, ErrorMessage message) {
    // The text comes from the descriptor, not from e, which is kept only as the cause.
    return new DriverException(message.getMessage(), e);
  }

  public static Builder builder(String message) {
    return new Builder(message);
  }

  /** Builds an ErrorMessage: builder(text).category(..).code(..).build(). */
  public static class Builder {
    private String message;
    /**
     * Defaults to DATA_SOURCE and code 0 unless category() or code() is called.
     */
    private ErrorCategory category = ErrorCategory.DATA_SOURCE;
    private int code;

    Builder(String message) {
      this.message = message;
    }

    public Builder category(ErrorCategory category) {
      this.category = category;
      return this;
    }

    /** The severity of the error; the driver's errors are all of one kind, so it is not kept. */
    public Builder severity(int severity) {
      return this;
    }

    public Builder message(String pattern, Object[] args) {
      // Replaces the text that was given to builder().
      this.message = Messages.format(pattern, args);
      return this;
    }

    /** A property of the error; only its message is reported, so it is not kept. */
    public Builder property(String name, String value) {
      return this;
    }

    public Builder code(int code) {
      this.code = code;
      return this;
    }

    public ErrorMessage build() {
      return new ErrorMessage(category, code, message);
    }
  }
}
