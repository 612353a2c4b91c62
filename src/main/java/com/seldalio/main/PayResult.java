/*
 * Splits the string on ';' and keeps what lies between the first '{' and last '}' of the
 * resultStatus and result parts, so "resultStatus={9000}" gives 9000. Null input leaves both null.
 */
package com.seldalio.main;

/**
 * Reads a payment result string: resultStatus={..};result={..};memo={..}
 */
public class PayResult
{
  private String resultStatus;
  private String result;

  public PayResult(String rawResult)
  {
    if (rawResult == null) {
      return;
    }
    for (String part : rawResult.split(";")) {
      if (part.startsWith("resultStatus")) {
        resultStatus = valueOf(part, "resultStatus");
      } else if (part.startsWith("result")) {
        result = valueOf(part, "result");
      }
    }
  }

  private static String valueOf(String part, String key)
  {
    String value = part.substring(key.length() + 1);
    return value.substring(value.indexOf("{") + 1, value.lastIndexOf("}"));
  }

  public String getResultStatus()
  {
    return resultStatus;
  }

  public String getResult()
  {
    return result;
  }
}
