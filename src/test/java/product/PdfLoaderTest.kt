/*
 * Checks that PdfLoader downloads a PDF and passes it to the PDFView held in AppConstants, over
 * HTTPS and plain HTTP, and that a failed download still reaches the viewer. A self-signed TLS
 * context serves one MockWebServer. Set as the default HttpsURLConnection factory, the same
 * context makes the client trust that server; a second server speaks plain HTTP. The loader runs
 * three times in order, and after each run the test waits for its callback and for one more
 * PDFView log error, whose kind shows what the viewer received. The default factory, the viewer
 * and both servers are restored or shut down in finally.
 */
package product

import app.util.PdfLoader
import com.github.barteksc.pdfviewer.PDFView
import com.qualaro.model.AppConstants
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.GeneralName
import org.bouncycastle.asn1.x509.GeneralNames
import org.bouncycastle.x509.X509V3CertificateGenerator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowLog
import testing.Backend
import java.math.BigInteger
import java.net.InetAddress
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.util.Date
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.security.auth.x500.X500Principal

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PdfLoaderTest {
    /** TLS for 127.0.0.1 with a self-signed certificate, trusted by both ends (okhttp-tls is not on the class path; bcprov is). */
    @Suppress("DEPRECATION")
    private fun tls(): SSLContext {
        // Uses a 2048-bit RSA key pair. The certificate is valid from one minute ago to one hour
        // ahead.
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val cert = X509V3CertificateGenerator().run {
            val me = X500Principal("CN=127.0.0.1")
            setSerialNumber(BigInteger.ONE); setIssuerDN(me); setSubjectDN(me); setPublicKey(keys.public)
            setNotBefore(Date(System.currentTimeMillis() - 60_000)); setNotAfter(Date(System.currentTimeMillis() + 3_600_000))
            setSignatureAlgorithm("SHA256WithRSA")
            addExtension(Extension.subjectAlternativeName, false, GeneralNames(GeneralName(GeneralName.iPAddress, "127.0.0.1")))
            generate(keys.private)
        }
        val store = KeyStore.getInstance("PKCS12").apply {
            // The store holds the private key with its certificate as the chain for serving, and
            // the same certificate as a trusted entry.
            load(null); setKeyEntry("key", keys.private, CharArray(0), arrayOf(cert)); setCertificateEntry("cert", cert) }
        return SSLContext.getInstance("TLS").apply {
            // Key and trust managers are built from the same store, so this one context both
            // presents and trusts the certificate.
            init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, CharArray(0)) }.keyManagers,
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(store) }.trustManagers, null)
        }
    }

    @Test
    fun theDownloadedPdfReachesTheViewerAndAFailedDownloadReachesItEmpty() {
        val tls = tls()
        // false means no tunnel proxy. Port 0 lets the server pick a free port.
        val server = MockWebServer().apply { useHttps(tls.socketFactory, false); start(InetAddress.getByName("127.0.0.1"), 0) }
        val plain = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
        // The default factory is process-wide, so the previous one is kept and restored in
        // finally.
        val before = HttpsURLConnection.getDefaultSSLSocketFactory()
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.socketFactory)
        try {
            // The HTTPS server answers the first request with a minimal PDF body and the second
            // with 404.
            server.enqueue(MockResponse().setBody("%PDF-1.4\n%%EOF\n"))
            server.enqueue(MockResponse().setResponseCode(404))
            // the viewer loads only once laid out, as on its page
            AppConstants.pdfView = screen().let { a -> PDFView(a, null).also { a.setContentView(it) } }
            // Lists the exception classes logged under the PDFView tag, in order.
            val errors = { ShadowLog.getLogsForTag("PDFView").mapNotNull { it.throwable?.javaClass } }
            plain.enqueue(MockResponse().setBody("%PDF-1.4\n%%EOF\n"))
            val https = "https://127.0.0.1:${server.port}"
            // Runs two HTTPS loads and then one HTTP load. n counts the loads already finished.
            for ((n, host) in listOf(https, https, "http://127.0.0.1:${plain.port}").withIndex()) {
                var finished = false
                PdfLoader { finished = true }.execute("$host/catalogue.pdf")
                // A load counts as done once its callback has run and the viewer has logged its
                // n+1th error.
                Backend.until { finished && errors().size == n + 1 }
            }
            // Both queued HTTPS responses were used.
            assertEquals(2, server.requestCount)
            // pdfium, which is native, got the bytes; the 404 left the viewer no stream; a plain http address loads too
            assertEquals(listOf(UnsatisfiedLinkError::class.java, NullPointerException::class.java, UnsatisfiedLinkError::class.java), errors())
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(before)
            // Clears the shared viewer so no later code uses this test's view.
            AppConstants.pdfView = null
            server.shutdown()
            plain.shutdown()
        }
    }
}
