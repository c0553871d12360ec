#!/usr/bin/env bash
# Self-signed server cert for the stand-in HTTPS server + a truststore holding it.
# Called by exec-maven-plugin (phase generate-test-resources). $1 = target dir, $2 = java.home
set -euo pipefail
D="$1/tls"; KT="$2/bin/keytool"; [ -x "$KT" ] || KT=keytool
[ -f "$D/truststore.p12" ] && exit 0
rm -rf "$D"; mkdir -p "$D"
"$KT" -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=api-one.example" -ext "SAN=dns:api-one.example,dns:api-two.example,dns:upload.example,dns:pict.example" \
  -storetype PKCS12 -keystore "$D/server.p12" -storepass changeit -keypass changeit
"$KT" -exportcert -alias standin -keystore "$D/server.p12" -storepass changeit -rfc -file "$D/server.crt"
"$KT" -importcert -noprompt -alias standin -file "$D/server.crt" \
  -storetype PKCS12 -keystore "$D/truststore.p12" -storepass changeit
