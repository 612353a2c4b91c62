/*
 * An X509TrustManager that judges client and server chains by the platform's default trust
 * manager. Each check builds a fresh TrustManagerFactory for the default algorithm, takes its
 * first X509TrustManager and forwards the chain and auth type to it. Setup failures surface as
 * CertificateException, so a caller sees them as a refused chain.
 */
package com.seldalio.main;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class LoadDataTrustManager
  implements X509TrustManager
{
  LoadDataTrustManager(LoadData data)
  {
  }

  public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
  {
    defaultTrustManager().checkClientTrusted(chain, authType);
  }

  public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
  {
    defaultTrustManager().checkServerTrusted(chain, authType);
  }

  public final X509Certificate[] getAcceptedIssuers()
  {
    return null;
  }

  // Platform trust manager that performs the actual certificate validation
  private static X509TrustManager defaultTrustManager() throws CertificateException
  {
    try {
      TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory use the platform's installed trusted CAs.
      factory.init((KeyStore) null);
      for (TrustManager manager : factory.getTrustManagers()) {
        if (manager instanceof X509TrustManager) {
          return (X509TrustManager) manager;
        }
      }
    } catch (GeneralSecurityException e) {
      throw new CertificateException(e);
    }
    // Reached when the factory offers no X509TrustManager; throwing here refuses the chain.
    throw new CertificateException("No default X509TrustManager");
  }
}
