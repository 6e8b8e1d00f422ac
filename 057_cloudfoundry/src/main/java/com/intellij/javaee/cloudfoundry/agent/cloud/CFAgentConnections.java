/*
 * Holds the helpers that both agent versions share: building the REST client that carries every
 * request, and turning a deployment source into one file to upload. A directory becomes a
 * temporary zip that the caller owns and must delete. Any other file is passed back as it is, so
 * the caller can tell the two cases apart by identity.
 */
package com.intellij.javaee.cloudfoundry.agent.cloud;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

/**
 * What the agents of both API versions share: the REST client for a server and the packing of an exploded
 * application for upload.
 */
final class CFAgentConnections {
  /**
   * Only static helpers; the class is never instantiated.
   */
  private CFAgentConnections() {
  }

  /**
   * A REST client; where self-signed certificates are trusted, it accepts any server certificate.
   */
  static RestTemplate createRestTemplate(boolean trustSelfSignedCert) {
    return new RestTemplate(new SimpleClientHttpRequestFactory() {
      @Override
      protected void prepareConnection(HttpURLConnection connection, String httpMethod) throws IOException {
        // The base setup runs first, so the request method and timeouts are set whatever the rest
        // of this method does.
        super.prepareConnection(connection, httpMethod);
        if (trustSelfSignedCert && connection instanceof HttpsURLConnection https) {
          try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{new X509TrustManager() {
              @Override
              public void checkClientTrusted(X509Certificate[] chain, String authType) {
              }

              @Override
              public void checkServerTrusted(X509Certificate[] chain, String authType) {
              }

              @Override
              public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
              }
            }}, null);
            https.setSSLSocketFactory(context.getSocketFactory());
            https.setHostnameVerifier((host, session) -> true);
          }
          catch (GeneralSecurityException e) {
            throw new IOException(e);
          }
        }
      }
    });
  }

  /**
   * The file to upload for a deployment source: an archive as it is, a directory packed into a temporary zip.
   */
  static File toUploadFile(File file) throws IOException {
    if (!file.isDirectory()) return file;
    Path dir = file.toPath();
    Path zip = Files.createTempFile("cf-app", ".zip");
    try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip)); Stream<Path> files = Files.walk(dir)) {
      // Only regular files get entries, so empty directories do not appear in the zip.
      for (Path path : (Iterable<Path>)files.filter(Files::isRegularFile)::iterator) {
        // Entry names are relative to the directory and always use '/': a file at WEB-INF\web.xml
        // under the directory on Windows becomes the entry WEB-INF/web.xml.
        out.putNextEntry(new ZipEntry(dir.relativize(path).toString().replace(File.separatorChar, '/')));
        Files.copy(path, out);
        out.closeEntry();
      }
    }
    catch (IOException | RuntimeException e) {
      // A failed pack deletes its partial zip; a failure to delete is attached as suppressed, so
      // the first error is the one thrown.
      try {
        Files.deleteIfExists(zip);
      }
      catch (IOException deleteError) {
        e.addSuppressed(deleteError);
      }
      throw e;
    }
    return zip.toFile();
  }
}
