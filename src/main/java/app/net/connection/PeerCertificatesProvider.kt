package app.net.connection

import java.security.cert.X509Certificate

class PeerCertificatesProvider(val connection: RealConnection) :
    Function0<List<X509Certificate>> {
    override fun invoke(): List<X509Certificate> {
        val unverifiedHandshake = connection.handshake
        // Throws if handshake is null or any certificate in it is not an X509Certificate.
        return unverifiedHandshake!!.peerCertificates.map { it as X509Certificate }
    }
}
