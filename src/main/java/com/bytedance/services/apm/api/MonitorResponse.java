/*
 * Immutable holder for an HTTP-style monitor reply: status code, optional headers and raw body
 * bytes.
 */
package com.bytedance.services.apm.api;

import java.util.Map;

public class MonitorResponse {
   private int statusCode;
   private Map<String, String> headers;
   private byte[] body;

   /**
    * This constructor leaves headers unset, so getHeaders returns null for responses built with
    * it.
    */
   public MonitorResponse(int statusCode, byte[] body) {
      this.statusCode = statusCode;
      this.body = body;
   }

   public Map<String, String> getHeaders() {
      return this.headers;
   }

   public byte[] getBody() {
      return this.body;
   }

   public int getStatusCode() {
      return this.statusCode;
   }

   /**
    * Body and headers are stored as given, without copying.
    */
   public MonitorResponse(int statusCode, Map<String, String> headers, byte[] body) {
      this.statusCode = statusCode;
      this.headers = headers;
      this.body = body;
   }
}
