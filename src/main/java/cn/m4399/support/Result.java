/*
 * Immutable outcome with a code, a success flag, optional data and a message given either as text
 * or as a string resource id. OK is a shared success result with code 0.
 */
package cn.m4399.support;

public class Result<T> {
    public static final Result<Void> OK = new Result<>(0, true, "success");

    private final int code;
    private final boolean success;
    private final String message;
    private final int messageId;
    private final T data;

    /**
     * The public constructors set exactly one of message or messageId; the other stays null or 0.
     */
    private Result(int code, boolean success, String message, int messageId, T data) {
        this.code = code;
        this.success = success;
        this.message = message;
        this.messageId = messageId;
        this.data = data;
    }

    public Result(int code, boolean success, int messageId) {
        this(code, success, null, messageId, null);
    }

    public Result(int code, boolean success, String message) {
        this(code, success, message, 0, null);
    }

    public Result(int code, boolean success, String message, T data) {
        this(code, success, message, 0, data);
    }

    public Result(int code, boolean success, int messageId, T data) {
        this(code, success, null, messageId, data);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        // A non-zero messageId takes priority and is resolved through the app context, so
        // AppContextProvider must be initialised; new Result<>(1, false, id) returns that
        // resource's text.
        return messageId != 0 ? AppContextProvider.getAppContext().getString(messageId) : message;
    }

    public T getData() {
        return data;
    }
}
