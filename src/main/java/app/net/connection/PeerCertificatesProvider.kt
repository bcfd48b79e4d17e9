package app.net.connection

import app.net.connection.i_2
import java.security.cert.X509Certificate

class PeerCertificatesProvider(val connection: i_2) :
    Function0<List<X509Certificate>> {
    override fun invoke(): List<X509Certificate> {
        val unverifiedHandshake = connection.d_4
        // Throws if d_4 is null or any certificate in it is not an X509Certificate.
        return unverifiedHandshake!!.peerCertificates.map { it as X509Certificate }
    }
}
