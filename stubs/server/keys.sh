#!/bin/sh
# Stand-in for the services' certificates: makes the server's self-signed key store and the tests'
# trust store with keytool, for every host in stubs/hosts. Kept while both files exist.
# Usage: keys.sh [out dir, default target/server] [hosts file, default stubs/hosts]
set -e
out=${1:-target/server}
hosts=${2:-stubs/hosts}
pass=changeit
[ -f "$out/server.p12" ] && [ -f "$out/trust.p12" ] && exit 0
mkdir -p "$out"
rm -f "$out/server.p12" "$out/trust.p12" "$out/server.cer"
san=$(sed 's/#.*//' "$hosts" | awk '{for (i = 2; i <= NF; i++) printf "dns:%s,", $i}')ip:127.0.0.1
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
  -ext "SAN=$san" -storetype PKCS12 -keystore "$out/server.p12" -storepass $pass -keypass $pass
keytool -exportcert -rfc -alias server -keystore "$out/server.p12" -storetype PKCS12 -storepass $pass -file "$out/server.cer"
keytool -importcert -noprompt -alias server -file "$out/server.cer" -storetype PKCS12 -keystore "$out/trust.p12" -storepass $pass
