/*
 * Maps HTTP status codes to their standard reason phrases through one fixed table that a single
 * static lookup reads. The class holds no other state and cannot be instantiated.
 */
package com.lf.commons.net;

import java.util.Map;

/**
 * The reason phrases of the HTTP status codes.
 */
public final class HttpStatus {

  /**
   * Map.ofEntries builds an unmodifiable map and throws at class initialization on a duplicate
   * code, so each code appears once. Codes not listed here, such as 418 or 306, are simply absent
   * from the table.
   */
  private static final Map<Integer, String> PHRASES = Map.ofEntries(
    Map.entry(100, "Continue"), Map.entry(101, "Switching Protocols"),
    Map.entry(200, "OK"), Map.entry(201, "Created"), Map.entry(202, "Accepted"),
    Map.entry(203, "Non-Authoritative Information"), Map.entry(204, "No Content"),
    Map.entry(205, "Reset Content"), Map.entry(206, "Partial Content"),
    Map.entry(300, "Multiple Choices"), Map.entry(301, "Moved Permanently"), Map.entry(302, "Found"),
    Map.entry(303, "See Other"), Map.entry(304, "Not Modified"), Map.entry(307, "Temporary Redirect"),
    Map.entry(308, "Permanent Redirect"),
    Map.entry(400, "Bad Request"), Map.entry(401, "Unauthorized"), Map.entry(402, "Payment Required"),
    Map.entry(403, "Forbidden"), Map.entry(404, "Not Found"), Map.entry(405, "Method Not Allowed"),
    Map.entry(406, "Not Acceptable"), Map.entry(407, "Proxy Authentication Required"),
    Map.entry(408, "Request Timeout"), Map.entry(409, "Conflict"), Map.entry(410, "Gone"),
    Map.entry(411, "Length Required"), Map.entry(412, "Precondition Failed"),
    Map.entry(413, "Content Too Large"), Map.entry(414, "URI Too Long"),
    Map.entry(415, "Unsupported Media Type"), Map.entry(416, "Range Not Satisfiable"),
    Map.entry(417, "Expectation Failed"), Map.entry(422, "Unprocessable Content"),
    Map.entry(426, "Upgrade Required"), Map.entry(428, "Precondition Required"),
    Map.entry(429, "Too Many Requests"), Map.entry(431, "Request Header Fields Too Large"),
    Map.entry(500, "Internal Server Error"), Map.entry(501, "Not Implemented"),
    Map.entry(502, "Bad Gateway"), Map.entry(503, "Service Unavailable"),
    Map.entry(504, "Gateway Timeout"), Map.entry(505, "HTTP Version Not Supported"));

  /**
   * The private constructor keeps the class to its static lookup.
   */
  private HttpStatus() {
  }

  /**
   * Returns null for a code without a standard reason phrase.
   */
  public static String getReasonPhrase(int code) {
    // The int is boxed and can never be null, so the lookup cannot throw. For example, 404 gives
    // "Not Found" and 299 gives null.
    return PHRASES.get(code);
  }
}
