/*
 * A HostnameVerifier, built from a LoadData, that answers each check with HttpsURLConnection's
 * default verifier.
 */
package com.seldalio.main;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class LoadDataHostnameVerifier
  implements HostnameVerifier
{
  LoadDataHostnameVerifier(LoadData data)
  {
  }

  public final boolean verify(String hostname, SSLSession session)
  {
    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
  }
}
