package com.ralbebex.jaltatia.protocol;

/**
 * 操作结果: success with optional data, or the error that made the operation fail.
 */
public class OperationResponse {

    private final boolean success;
    private final Object data;
    private final Exception error;

    private OperationResponse(boolean success, Object data, Exception error) {
        this.success = success;
        this.data = data;
        this.error = error;
    }

    public static OperationResponse success() {
        return new OperationResponse(true, null, null);
    }

    public static OperationResponse success(Object data) {
        return new OperationResponse(true, data, null);
    }

    public static OperationResponse error(Exception error) {
        return new OperationResponse(false, null, error);
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getData() {
        return data;
    }

    public Exception getError() {
        return error;
    }
}
