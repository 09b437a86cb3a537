package stubserver;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.util.Properties;

/** Stand-in for the MQTT broker that MQTTManager talks to: moquette on mqtt.example (127.0.0.4:1883). */
public final class MqttBroker {
    public static final String ADDRESS = System.getProperty("okms.stub.mqtt", "127.0.0.4");
    final Server server = new Server();

    MqttBroker() throws Exception {
        Properties p = new Properties();
        p.setProperty("host", ADDRESS);
        p.setProperty("port", "1883");
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        server.startServer(new MemoryConfig(p));
    }
}
