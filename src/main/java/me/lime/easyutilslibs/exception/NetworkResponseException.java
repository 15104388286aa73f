/*
 * Defines a checked exception that pairs an integer response code with a readable message. Either
 * constructor passes the code to buildMessage, which uses the caller's text when given. Otherwise
 * it picks a Chinese description of that HTTP status code, or a fixed text for -1 or for codes it
 * does not list. The code is also stored so callers can read it back without parsing the message.
 */
package me.lime.easyutilslibs.exception;

public class NetworkResponseException extends Exception {
    /**
     * Set once in the constructor and only read through getResponseCode.
     */
    private int mResponseCode;
    /**
     * Passing null makes buildMessage choose the text from the code alone.
     */
    public NetworkResponseException(int responseCode) {
        this(responseCode, null);
    }
    public NetworkResponseException(int responseCode, String message) {
        // buildMessage is static because it must run before the superclass constructor, the only
        // point where the message can be set.
        super(buildMessage(responseCode, message));
        mResponseCode = responseCode;
    }

    private static String buildMessage(int responseCode, String message) {
        // A caller's message, even an empty string, skips the table and is used as given.
        if (message == null) {
            switch (responseCode) {
                // -1 lies outside the HTTP status range and is labelled as a Java exception rather
                // than a server reply.
                case -1: message = "Java Exception!"; break;
                case 100: message = "（继续）请求者应当继续提出请求。 服务器返回此代码表示已收到请求的第一部分，正在等待其余部分。"; break;
                case 101: message = "101 （切换协议）请求者已要求服务器切换协议，服务器已确认并准备切换。"; break;
                case 200: message = "完全正常的运行，你可能随意抛出异常"; break;
                case 201: message = "（已创建） 请求成功并且服务器创建了新的资源。"; break;
                case 202: message = "（已接受） 服务器已接受请求，但尚未处理。"; break;
                case 203: if (message == null) message = "（非授权信息） 服务器已成功处理了请求，但返回的信息可能来自另一来源。";break;
                case 204: message = "（无内容） 服务器成功处理了请求，但没有返回任何内容。"; break;
                case 205: message = "（重置内容） 服务器成功处理了请求，但没有返回任何内容。"; break;
                case 206: message = "（部分内容） 服务器成功处理了部分 GET 请求。"; break;
                case 301: message = "（永久移动） 请求的网页已永久移动到新位置。 服务器返回此响应（对 GET 或 HEAD 请求的响应）时，会自动将请求者转到新位置。"; break;
                case 302: message = "（临时移动） 服务器目前从不同位置的网页响应请求，但请求者应继续使用原有位置来进行以后的请求。"; break;
                case 303: message = "（查看其他位置） 请求者应当对不同的位置使用单独的 GET 请求来检索响应时，服务器返回此代码。"; break;
                case 304: message = "（未修改） 自从上次请求后，请求的网页未修改过。 服务器返回此响应时，不会返回网页内容。"; break;
                case 305: message = "（使用代理） 请求者只能使用代理访问请求的网页。 如果服务器返回此响应，还表示请求者应使用代理。"; break;
                case 307: message = "（临时重定向） 服务器目前从不同位置的网页响应请求，但请求者应继续使用原有位置来进行以后的请求。"; break;
                case 400: message = "（错误请求） 服务器不理解请求的语法。"; break;
                case 401: message = "（未授权） 请求要求身份验证。 对于需要登录的网页，服务器可能返回此响应"; break;
                case 403: message = "（禁止） 服务器拒绝请求。"; break;
                case 404: message = "（未找到） 服务器找不到请求的网页。"; break;
                case 405: message = "（方法禁用） 禁用请求中指定的方法。"; break;
                case 406: message = "（不接受） 无法使用请求的内容特性响应请求的网页。"; break;
                case 408: message = "（请求超时） 服务器等候请求时发生超时。"; break;
                case 409: message = "（冲突） 服务器在完成请求时发生冲突。 服务器必须在响应中包含有关冲突的信息。"; break;
                case 410: message = "（已删除） 如果请求的资源已永久删除，服务器就会返回此响应。"; break;
                case 411: message = "（需要有效长度） 服务器不接受不含有效内容长度标头字段的请求。"; break;
                case 412: message = "（未满足前提条件） 服务器未满足请求者在请求中设置的其中一个前提条件。"; break;
                case 413: message = "（请求实体过大） 服务器无法处理请求，因为请求实体过大，超出服务器的处理能力。"; break;
                case 414: message = "（请求的 URI 过长） 请求的 URI（通常为网址）过长，服务器无法处理"; break;
                case 415: message = "（不支持的媒体类型） 请求的格式不受请求页面的支持。"; break;
                case 416: message = "（请求范围不符合要求） 如果页面无法提供请求的范围，则服务器会返回此状态代码。"; break;
                case 417: message = "（未满足期望值） 服务器未满足\"期望\"请求标头字段的要求。"; break;
                case 500: message = "（服务器内部错误） 服务器遇到错误，无法完成请求"; break;
                case 501: message = "（尚未实施） 服务器不具备完成请求的功能。 例如，服务器无法识别请求方法时可能会返回此代码。"; break;
                case 502: message = "（错误网关） 服务器作为网关或代理，从上游服务器收到无效响应。"; break;
                case 503: message = "（服务不可用） 服务器目前无法使用（由于超载或停机维护）。 通常，这只是暂时状态。"; break;
                case 504: message = "（网关超时） 服务器作为网关或代理，但是没有及时从上游服务器收到请求。"; break;
                case 505: message = "（HTTP 版本不受支持） 服务器不支持请求中所用的 HTTP 协议版本。"; break;
                // Codes without a case, such as 418, get a generic "unknown error" text instead of
                // null.
                default: message = "未知错误！"; break;
            }
        }
        // For example, code 500 with message "boom" gives "Response Code: 500; Message: boom".
        return new StringBuffer()
                .append("Response Code: ").append(responseCode)
                .append("; Message: ").append(message)
                .toString();
    }

    public int getResponseCode() {
        return mResponseCode;
    }
}
