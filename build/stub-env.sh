#!/usr/bin/env bash
# The address setting: every host that the app names maps to this machine (the JVM's hosts file),
# where the stand-ins listen, and a self-signed certificate for them with a trust store for the app.
# Run by Maven in generate-test-resources; the tests and the start command pass both files to the JVM.
set -euo pipefail
cd "$(dirname "$0")/.."
D=target/stub
N=${OKMS_STUB_NET:-0}   # 127.N.K.x: another N lets a second checkout run its own stand-ins beside this one,
mkdir -p $D             # and each test JVM K (surefire's fork number) has its own
# web hosts (and AMap's place search, for the place stand-in): the stand-in server (stubs/server) on 127.0.N.2; chat socket on .3; MQTT broker on .4
# (also the push server, push.example, which the push stand-in names)
WEB="server.example api.example recsys.example recsys.portal.example portal.example km.portal.example km.example
 km.dev.example km.docs.example km.teamhub.example reader.example reader.docs.example wenku.docs.example avatars.example
 share.example invite.example teams.example my.example km.drarorel.net ss1.bdstatic.com imtt.dd.qq.com
 restapi.amap.com"
CHAT="chat.example chat-dev.example"
MQTT="mqtt.example push.example"
for K in $(seq 1 64); do
  {
    echo "127.0.0.1 localhost"
    for h in $WEB; do echo "127.$N.$K.2 $h"; done
    for h in $CHAT; do echo "127.$N.$K.3 $h"; done
    for h in $MQTT; do echo "127.$N.$K.4 $h"; done
  } > $D/hosts-$K
done
if [[ ! -f $D/truststore.jks ]]; then
  san=$(for h in $WEB $CHAT $MQTT; do printf 'dns:%s,' "$h"; done); san=${san%,}
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=server.example \
    -ext "SAN=$san" -keystore $D/keystore.jks -storepass changeit -keypass changeit -storetype JKS >/dev/null 2>&1
  keytool -exportcert -alias stub -keystore $D/keystore.jks -storepass changeit -file $D/stub.cer >/dev/null 2>&1
  keytool -importcert -noprompt -alias stub -file $D/stub.cer -keystore $D/truststore.jks -storepass changeit \
    -storetype JKS >/dev/null 2>&1
fi
