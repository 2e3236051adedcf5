#!/usr/bin/env bash
# Makes (if missing) the stand-in server's key and self-signed certificate (SAN = every host in
# stubs/server/hosts) and the JVM trust store holding it (storepass changeit), in target/server.
set -e
cd "$(dirname "$0")/../.."
d=target/server
mkdir -p $d
if [ ! -s $d/server.key ] || [ ! -s $d/server.pem ]; then
  san=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "DNS:%s,", $i }' stubs/server/hosts)IP:127.0.0.1
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=stub-server \
    -addext "subjectAltName=$san" -keyout $d/server.key -out $d/server.pem 2>/dev/null
  rm -f $d/truststore.jks
fi
[ -s $d/truststore.jks ] || keytool -importcert -noprompt -alias stub-server -file $d/server.pem \
  -keystore $d/truststore.jks -storepass changeit >/dev/null 2>&1
