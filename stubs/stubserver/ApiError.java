/* Part of the replacement backend (see StubServer): a failed answer with its code and readable msg. */
package stubserver;

public class ApiError extends RuntimeException {
    public final int code;
    public Object data;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }

    /** A refusal the app shows as its message (code 400). */
    public static ApiError fail(String msg) {
        return new ApiError(400, msg);
    }
}
