/*
 * Runs the server side of a TLS handshake for one connection over a TlsEngine, tracking progress
 * in handshakeState. start moves from idle to waiting for the client hello. Each receive then
 * feeds input to the engine and advances the state: the first input is treated as the client hello
 * and the second as finishing the key exchange. Outgoing data goes through the engine once the
 * handshake is done, is sent raw while idle, and is queued otherwise; the queue is flushed on a
 * later receive after the engine reports completion. Engine output goes to the config's send, and
 * decrypted data goes to the record sink.
 */
package ZentaVan;

import java.io.ByteArrayOutputStream;

final class TlsHandshakeHandler implements TlsSession, TlsEngineCallback
{
    private final TlsEngine handshakeEngine;
    private final TlsServerConfig config;
    private final String connectionId;
    private ByteSink recordSink;
    private HandshakeState handshakeState;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private boolean finished;

    public TlsHandshakeHandler(String connectionId, TlsServerConfig config)
    {
        handshakeState = HandshakeState.IDLE_STATE;
        this.connectionId = connectionId;
        handshakeEngine = new TlsEngine(this, this);
        handshakeEngine.setClientMode(false);
        // The certificate array holds an Integer followed by three strings, passed on in that
        // order.
        if(config.getCertificate() != null)
            handshakeEngine.setCertificate(((Integer)config.getCertificate()[0]).intValue(), (String)config.getCertificate()[1], (String)config.getCertificate()[2], (String)config.getCertificate()[3]);
        handshakeEngine.setProtocols(config.getProtocols());
        handshakeEngine.setCipherSuites(config.getCipherSuites());
        handshakeEngine.setRequireClientCertificate(false);
        this.config = config;
        handshakeState = HandshakeState.IDLE_STATE;
    }

    @Override
    public void start()
    {
        handshakeEngine.startHandshake();
        handshakeState = HandshakeState.WAIT_CLIENT_HELLO_STATE;
    }

    @Override
    public void send(byte data[], int offset, int len)
        throws TlsException
    {
        if(handshakeState == HandshakeState.HAND_SHAKE_DONE_STAGE)
            handshakeEngine.writeApplicationData(data, offset, len, 1);
        else
        if(handshakeState == HandshakeState.IDLE_STATE)
            config.send(connectionId, data, offset, len);
        else
        {
            // Data sent during the handshake is kept until the handshake is done.
            pending.write(data, offset, len);
            return;
        }
        // Only data actually sent is traced; queued data is traced when it is flushed through
        // send.
        if(config.trace != null)
            config.trace.onSent(connectionId, data, offset, len);
    }

    @Override
    public void receive(byte data[], int offset, int len)
        throws TlsException
    {
        if(handshakeState == HandshakeState.WAIT_CLIENT_HELLO_STATE)
        {
            handshakeState = HandshakeState.RECV_CLIENT_HELLO_STATE;
            handshakeEngine.processInput(data, offset, len);
            handshakeState = HandshakeState.SENT_SERVER_HELLO_STATE;
        } else
        if(handshakeState == HandshakeState.SENT_SERVER_HELLO_STATE)
        {
            handshakeState = HandshakeState.RECV_KEY_CHANGE_STATE;
            handshakeEngine.processInput(data, offset, len);
            // The state becomes done after the second input whether or not the engine reported
            // completion, which is tracked separately in finished.
            handshakeState = HandshakeState.HAND_SHAKE_DONE_STAGE;
        } else
        if(handshakeState == HandshakeState.HAND_SHAKE_DONE_STAGE)
            handshakeEngine.processInput(data, offset, len);
        else
        if(handshakeState == HandshakeState.IDLE_STATE)
            recordSink.write(data, offset, len);
        // The pending bytes are copied and reset before resending, because send may queue them
        // again if the state is not yet done.
        if(finished && pending.size() > 0)
        {
            byte[] queued = pending.toByteArray();
            pending.reset();
            send(queued, 0, queued.length);
        }
    }

    @Override
    public void setRecordSink(ByteSink recordSink)
    {
        this.recordSink = recordSink;
    }

    @Override
    public void onApplicationData(byte data[], int offset, int len)
    {
        recordSink.write(data, offset, len);
    }

    @Override
    public void onError(int type, String message)
    {
        config.reportError(connectionId, type, message);
    }

    @Override
    public void onVerifyCertificate(byte certificate[], String subject, String issuer, String status, boolean confirm[])
    {
        // Every client certificate is accepted by setting the first confirm element.
        confirm[0] = true;
    }

    @Override
    public void onHandshakeComplete() {
        finished = true;
	}

	@Override
	public void onOutput(byte data[], int offset, int length) {
		try
        {
            config.send(connectionId, data, offset, length);
            return;
        }
        catch(Exception ex)
        {
            // A send failure is rethrown unchecked, since this callback declares no exceptions.
            throw new RuntimeException(ex);
        }
	}

	@Override
	public void onClose() {
	}

	@Override
	public void onCertificateRequest(byte certificate[], String subject, String issuer, String status, boolean confirm[]) {
	}

	@Override
	public void onServerName(String hostname) {
        config.reportServerName(connectionId, hostname);
	}
}
