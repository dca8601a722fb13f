#!/bin/sh
# Makes the stand-in server's self-signed key for every host of the hosts file, and a trust store holding its certificate.
# Usage: mkkey.sh <hosts file> <output directory>
set -e
hosts="$1"; out="$2"
san=$(awk '!/^#/ && NF > 1 { printf "%sdns:%s", sep, $2; sep = "," }' "$hosts")
stamp="$out/standin.san"
if [ -f "$out/standin.p12" ] && [ "$(cat "$stamp" 2>/dev/null)" = "$san" ]; then exit 0; fi
rm -f "$out/standin.p12" "$out/standin-trust.p12" "$out/standin.cer"
mkdir -p "$out"
keytool -genkeypair -noprompt -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
    -ext "SAN=$san" -keystore "$out/standin.p12" -storetype PKCS12 -storepass standin
keytool -exportcert -alias standin -keystore "$out/standin.p12" -storepass standin -file "$out/standin.cer"
keytool -importcert -noprompt -alias standin -file "$out/standin.cer" -keystore "$out/standin-trust.p12" \
    -storetype PKCS12 -storepass standin
echo "$san" > "$stamp"
