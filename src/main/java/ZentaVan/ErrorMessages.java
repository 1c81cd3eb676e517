package ZentaVan;

/**
 * Builds the driver's SQLException2 errors.
 */
public final class ErrorMessages {
  private ErrorMessages() {
  }

  public static SQLException2 error(String message) {
    return new SQLException2(message);
  }

  public static SQLException2 formattedError(String pattern, Object... args) {
    return new SQLException2(Messages.format(pattern, args));
  }

  /** The category names where the error comes from; the text carries it only in the message. */
  public static SQLException2 create(String category, String message, Object... args) {
    return formattedError(message, args);
  }

  public static SQLException2 create(ErrorMessage message) {
    return new SQLException2(message.getMessage());
  }

  public static SQLException2 invalidQuery(String message) {
    return new SQLException2(message);
  }

  /** An SQLException2 is returned as it is; anything else is wrapped with its message. */
  public static SQLException2 wrap(Throwable e) {
    if (e instanceof SQLException2) {
      return (SQLException2) e;
    }
    return new SQLException2(StringUtils.getMessage(e), e);
  }

  public static SQLException2 wrapWith(Throwable e, ErrorMessage message) {
    return new SQLException2(message.getMessage(), e);
  }

  public static Builder builder(String message) {
    return new Builder(message);
  }

  /** Builds an ErrorMessage: builder(text).category(..).code(..).build(). */
  public static class Builder {
    private String message;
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
